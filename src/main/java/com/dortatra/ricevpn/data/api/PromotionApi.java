/*
 * A single GET that fetches the promotion list for a platform given as a query parameter. It
 * carries the unAuthorized header and returns a BaseResponse wrapping a list.
 */
package com.dortatra.ricevpn.data.api;

import com.dortatra.ricevpn.data.model.PromotionInfo;
import com.dortatra.ricevpn.data.model.response.BaseResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

public interface PromotionApi {
    @GET("promotion/v2/get")
    @Headers({"unAuthorized:1"})
    Object getPromotion(@Query("platform") String platform, Continuation<? super BaseResponse<List<PromotionInfo>>> continuation);
}
