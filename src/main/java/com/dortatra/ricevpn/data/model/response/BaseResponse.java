/*
 * Envelope for every API response, with data, message and success filled by Gson from the matching
 * JSON keys. success is a boxed Integer, so a missing key reads as null rather than 0. data is
 * null when absent.
 */
package com.dortatra.ricevpn.data.model.response;

import com.google.gson.annotations.SerializedName;

public final class BaseResponse<T> {

    @SerializedName("data")
    private final T data;

    @SerializedName("message")
    private final String message;

    @SerializedName("success")
    private final Integer success;

    public BaseResponse(T data, String message, Integer success) {
        this.data = data;
        this.message = message;
        this.success = success;
    }

    public final T getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Integer getSuccess() {
        return this.success;
    }
}
