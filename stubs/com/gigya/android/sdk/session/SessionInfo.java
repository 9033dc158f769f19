// Stand-in for the Gigya sign-in SDK (not the real one): a session's secret, token and expiration time.
package com.gigya.android.sdk.session;

public class SessionInfo {
    private final String sessionSecret;
    private final String sessionToken;
    private final long expirationTime;

    public SessionInfo(String sessionSecret, String sessionToken, long expirationTime) {
        this.sessionSecret = sessionSecret;
        this.sessionToken = sessionToken;
        this.expirationTime = expirationTime;
    }
}
