/*
 * Holds an error reply that Gson reads from JSON. The "error" and "code" keys fill two string
 * fields, which stay null when their key is missing and can also be set directly through the
 * setters.
 */
package com.vl.viewlift.playersdk.module.data.api.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ErrorResponse
{
    @Expose
    @SerializedName("error")
    private String error;

    @Expose
    @SerializedName("code")

    private String code;

    public final String getCode() {
        return this.code;
    }

    public final String getError() {
        return this.error;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setError(String error) {
        this.error = error;
    }
}
