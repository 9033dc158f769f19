// Stand-in for the Gigya sign-in SDK (not the real one): an error answer; data is the error response as JSON.
package com.gigya.android.sdk.network;

public class GigyaError {
    private final int errorCode;
    private final String localizedMessage;
    private final String data;

    public GigyaError(int errorCode, String localizedMessage, String data) {
        this.errorCode = errorCode;
        this.localizedMessage = localizedMessage;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLocalizedMessage() {
        return localizedMessage;
    }

    public String getData() {
        return data;
    }
}
