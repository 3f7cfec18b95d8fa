/*
 * Retrofit suspend call that posts a store purchase receipt as four form fields and receives the
 * resulting UserInfo inside a BaseResponse. Unlike the sign-in calls, it sends no unAuthorized
 * header.
 */
package com.dortatra.ricevpn.data.api;

import com.dortatra.ricevpn.data.model.UserInfo;
import com.dortatra.ricevpn.data.model.response.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

public interface PaymentApi {
    @POST("payment/v2/addReceipt")

    @FormUrlEncoded
    Object addReceipt(@Field("type") String type, @Field("packageName") String packageName, @Field("subscriptionId") String subscriptionId, @Field("purchaseToken") String purchaseToken, Continuation<? super BaseResponse<UserInfo>> continuation);
}
