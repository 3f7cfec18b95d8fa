/*
 * Retrofit declarations for device-based sign-in: QR code generation, anonymous accounts, email
 * one-time codes and social tokens. Each call posts form-encoded fields and is written as a Kotlin
 * suspend function whose trailing Continuation receives a BaseResponse. Every call except generate
 * adds the request header unAuthorized with value 1.
 */
package com.dortatra.ricevpn.data.api;

import com.dortatra.ricevpn.data.model.response.AuthData;
import com.dortatra.ricevpn.data.model.response.BaseResponse;
import com.dortatra.ricevpn.data.model.response.GenerateResponse;
import com.dortatra.ricevpn.data.model.response.OTPData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

public interface AuthApi {
    /**
     * Unlike the other calls here, generate carries no unAuthorized header, so it is sent with
     * whatever headers the client adds by default.
     */
    @POST("user/v3/qrcode/generate")
    @FormUrlEncoded
    Object generate(@Field("deviceId") String deviceId, Continuation<? super BaseResponse<GenerateResponse>> continuation);

    @POST("user/v2/auth/anonymousUser")
    @FormUrlEncoded
    @Headers({"unAuthorized:1"})
    Object anonymousUser(@Field("deviceId") String deviceId, Continuation<? super BaseResponse<AuthData>> continuation);

    @POST("user/v2/auth/otp/send")
    @FormUrlEncoded
    @Headers({"unAuthorized:1"})
    Object sendOTP(@Field("deviceId") String deviceId, @Field("email") String email, Continuation<? super BaseResponse<OTPData>> continuation);
    /**
     * The id and code are sent as separate form fields, together with the same deviceId and email
     * fields that sendOTP takes.
     */
    @POST("user/v2/auth/otp/verify")

    @FormUrlEncoded
    @Headers({"unAuthorized:1"})
    Object verifyOTP(@Field("deviceId") String deviceId, @Field("email") String email, @Field("id") String id, @Field("code") String code, Continuation<? super BaseResponse<AuthData>> continuation);

    /**
     * token and type are passed through as plain form fields, with no encoding beyond standard
     * form URL encoding.
     */
    @POST("user/v2/auth/social")

    @FormUrlEncoded
    @Headers({"unAuthorized:1"})
    Object social(@Field("deviceId") String deviceId, @Field("token") String token, @Field("type") String type, Continuation<? super BaseResponse<AuthData>> continuation);
}
