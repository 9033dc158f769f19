/*
 * Models an entitlement error reply that Gson fills from JSON: a success flag, a playable flag,
 * two separate error codes and a message. The class only stores and returns what was parsed, so
 * readers decide what a given mix of flags and codes means.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class ErrorResponseEntitlement {


    /**
     * This is a primitive boolean, so a missing or null success key reads as false, the same as an
     * explicit false.
     */
    @SerializedName("success")
    private boolean isSuccess;

    /**
     * This is kept apart from errorCode because the two map to distinct JSON keys, and either may
     * be null on its own.
     */
    @SerializedName("vl_errorCode")
    private String vlErrorCode;

    @SerializedName("errorMessage")
    private String errorMessage;

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("playable")
    private boolean isPlayable;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getVlErrorCode() {
        return vlErrorCode;
    }

    public boolean isPlayable() {
        return isPlayable;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPlayable(boolean playable) {
        isPlayable = playable;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setVlErrorCode(String vlErrorCode) {
        this.vlErrorCode = vlErrorCode;
    }

    @Override
    public String toString() {
        return
                "ErrorResponseEntitlement{" +
                        "success = '" + isSuccess + '\'' +
                        ",vl_errorCode = '" + vlErrorCode + '\'' +
                        ",errorMessage = '" + errorMessage + '\'' +
                        ",errorCode = '" + errorCode + '\'' +
                        ",playable = '" + isPlayable + '\'' +
                        "}";
    }
}
