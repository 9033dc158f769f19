// Stand-in for the Gigya sign-in SDK (not the real one): a plain in-memory sign-in service with the members the
// app calls. init sets the API key the calls need; register makes an account (one per email), login checks its
// password; both sign in. setSession sets a session, logout clears it. Answers come at once through the callback.
package com.gigya.android.sdk;

import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.api.GigyaApiResponse;
import com.gigya.android.sdk.network.GigyaError;
import com.gigya.android.sdk.session.SessionInfo;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Gigya<A extends GigyaAccount> {
    private static Gigya<?> instance;

    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private Class<A> accountClass;
    private String apiKey;
    private String apiDomain;
    private SessionInfo session;
    private String sessionEmail;

    @SuppressWarnings("unchecked")
    public static synchronized <V extends GigyaAccount> Gigya<V> getInstance(Class<V> accountClass) {
        if (instance == null) instance = new Gigya<V>();
        Gigya<V> gigya = (Gigya<V>) instance;
        gigya.accountClass = accountClass;
        return gigya;
    }

    public void init(String apiKey, String apiDomain) {
        this.apiKey = apiKey;
        this.apiDomain = apiDomain;
    }

    public boolean isLoggedIn() {
        return session != null;
    }

    /**
     * Clearing sessionEmail means accounts.getAccountInfo fails with 403005 after a set session in
     * this stub. The Gigya SDK would instead answer it through that session.
     */
    public void setSession(SessionInfo session) {
        this.session = session;
        this.sessionEmail = null;
    }

    public void register(String email, String password, Map<String, Object> params, GigyaLoginCallback<A> callback) {
        if (!initialized(callback) || !given(callback, "email", email, "password", password)) return;
        if (accounts.containsKey(email)) {
            callback.onError(error(400003, "Login identifier exists"));
            return;
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("email", email);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("UID", UUID.randomUUID().toString().replace("-", ""));
        account.put("profile", profile);
        accounts.put(email, account);
        passwords.put(email, password);
        signIn(email, callback);
    }

    public void login(String email, String password, Map<String, Object> params, GigyaLoginCallback<A> callback) {
        if (!initialized(callback) || !given(callback, "loginID", email, "password", password)) return;
        if (!password.equals(passwords.get(email))) {
            callback.onError(error(403042, "Invalid LoginID"));
            return;
        }
        signIn(email, callback);
    }

    public void getAuthCode(GigyaCallback<String> callback) {
        if (!initialized(callback)) return;
        if (session == null) callback.onError(error(403005, "Unauthorized user"));
        else callback.onSuccess(UUID.randomUUID().toString().replace("-", ""));
    }

    public void logout(GigyaCallback<GigyaApiResponse> callback) {
        if (!initialized(callback)) return;
        session = null;
        sessionEmail = null;
        callback.onSuccess(new GigyaApiResponse(ok()));
    }

    /** The named REST call, answered from the accounts held here. */
    public void send(String api, Map<String, Object> params, GigyaCallback<GigyaApiResponse> callback) {
        if (!initialized(callback) || !given(callback, "api", api, "params", params)) return;
        Map<String, Object> response = ok();
        switch (api) {
            case "accounts.getAccountInfo":
                if (sessionEmail == null) {
                    callback.onError(error(403005, "Unauthorized user"));
                    return;
                }
                response.putAll(accounts.get(sessionEmail));
                break;
            case "accounts.resendVerificationCode":
                if (!accounts.containsKey(params.get("email"))) {
                    callback.onError(error(403047, "No user with this email"));
                    return;
                }
                break;
            default:
                callback.onError(error(400006, "Unknown API method: " + api));
                return;
        }
        callback.onSuccess(new GigyaApiResponse(response));
    }

    private void signIn(String email, GigyaLoginCallback<A> callback) {
        session = new SessionInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString(), 0);
        sessionEmail = email;
        Map<String, Object> response = ok();
        response.putAll(accounts.get(email));
        callback.onSuccess(gson.fromJson(gson.toJson(response), accountClass));
    }

    private boolean initialized(GigyaCallback<?> callback) {
        if (apiKey != null && apiDomain != null) return true;
        callback.onError(error(400093, "Invalid ApiKey parameter: call init first"));
        return false;
    }

    private boolean given(GigyaCallback<?> callback, String name1, Object value1, String name2, Object value2) {
        String missing = value1 == null ? name1 : value2 == null ? name2 : null;
        if (missing == null) return true;
        callback.onError(error(400002, "Missing required parameter: " + missing));
        return false;
    }

    private Map<String, Object> ok() {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("callId", UUID.randomUUID().toString().replace("-", ""));
        response.put("errorCode", 0);
        response.put("statusCode", 200);
        return response;
    }

    private GigyaError error(int code, String message) {
        Map<String, Object> response = ok();
        response.put("errorCode", code);
        response.put("errorMessage", message);
        response.put("statusCode", code / 1000);
        return new GigyaError(code, message, gson.toJson(response));
    }
}
