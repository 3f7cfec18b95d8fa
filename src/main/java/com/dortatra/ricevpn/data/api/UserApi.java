/*
 * Retrofit suspend declarations for account deletion, server lists, favorites, tags and the
 * profile. The server-list calls share keyword, page, limit and os query parameters and return
 * BaseResponse-wrapped VpnServer lists. The delete and favorite add and remove calls are declared
 * with Unit, so no response model is produced for them.
 */
package com.dortatra.ricevpn.data.api;

import com.dortatra.ricevpn.data.model.Tag;
import com.dortatra.ricevpn.data.model.VpnServer;
import com.dortatra.ricevpn.data.model.response.BaseResponse;
import com.dortatra.ricevpn.data.model.response.UserData;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface UserApi {
    @DELETE("user/v2/delete")
    Object delete(Continuation<? super Unit> continuation);

    @GET("user/v3/server/favorite")
    Object favorites(@Query("keyword") String keyword, @Query("page") int page, @Query("limit") int limit, @Query("os") String os, Continuation<? super BaseResponse<List<VpnServer>>> continuation);

    /**
     * Retrofit substitutes the id into the path and URL-encodes it by default, so ids containing
     * slashes cannot escape the segment.
     */
    @POST("user/v2/addToFavorites/{id}")
    Object addToFavorites(@Path("id") String id, Continuation<? super Unit> continuation);

    /**
     * This is the DELETE counterpart of addToFavorites and takes the same id in the path.
     */
    @DELETE("user/v2/removeFromFavorites/{id}")
    Object removeFromFavorites(@Path("id") String id, Continuation<? super Unit> continuation);

    @GET("user/v3/server/best")
    Object getBestConnectionServers(Continuation<? super BaseResponse<List<VpnServer>>> continuation);

    /**
     * category and tag narrow the listing. Passing null for either drops that parameter from the
     * query string.
     */
    @GET("user/v3/server")
    Object getServers(@Query("keyword") String keyword, @Query("page") int page, @Query("limit") int limit, @Query("os") String os, @Query("category") String category, @Query("tag") String tag, Continuation<? super BaseResponse<List<VpnServer>>> continuation);

    @GET("user/v3/server/staticip")
    Object getStaticIpServers(@Query("keyword") String keyword, @Query("page") int page, @Query("limit") int limit, @Query("os") String os, Continuation<? super BaseResponse<List<VpnServer>>> continuation);

    @GET("user/v3/tags")
    Object getTags(Continuation<? super BaseResponse<List<Tag>>> continuation);

    @GET("user/v2/profile")
    Object profile(Continuation<? super BaseResponse<UserData>> continuation);
}
