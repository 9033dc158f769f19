/*
 * Thin wrappers over the object from getGigyaInstance(). Each asynchronous method wraps a success
 * lambda and an error lambda into a callback, and that callback completes the Flutter result
 * through sendSuccess or sendError. Parameter maps are flattened with sanitizeNestedMaps before
 * they reach the SDK.
 */
package com.syrelio.gigya

import com.gigya.android.sdk.session.SessionInfo
import com.syrelio.gigya.utils.getGigyaInstance
import com.syrelio.gigya.utils.gigyaCallback
import com.syrelio.gigya.utils.gigyaCallbackStr
import com.syrelio.gigya.utils.loginCallback
import com.syrelio.gigya.utils.sendError
import com.syrelio.gigya.utils.sendSuccess
import com.syrelio.gigya.utils.sendSuccessWithoutMap
import io.flutter.plugin.common.MethodChannel

class GigyaMisc {
    fun getAuthCode(result: MethodChannel.Result) {
        // The auth code goes through gigyaCallbackStr and sendSuccessWithoutMap, unlike the other
        // methods, which use sendSuccess.
        getGigyaInstance().getAuthCode(gigyaCallbackStr(
            { data -> sendSuccessWithoutMap(result, data) },
            { error -> sendError(result, error) })
        )
    }

    fun init(apiKey: String, apiDomain: String) {
        getGigyaInstance().init(apiKey, apiDomain)
    }

    fun isLoggedIn(): Boolean {
        return getGigyaInstance().isLoggedIn()
    }

    fun login(email: String?, password: String?, params: Map<*, *>?, result: MethodChannel.Result) {
        getGigyaInstance().login(
            email,
            password,
            params?.sanitizeNestedMaps() ?: mapOf<String, Any?>(),
            loginCallback(
                { data -> sendSuccess(result, data) },
                { error -> sendError(result, error) })
        )
    }

    fun logout(result: MethodChannel.Result) {
        getGigyaInstance().logout(
            gigyaCallback(
                { data -> sendSuccess(result, data) },
                { error -> sendError(result, error) })
        )
    }

    fun send(call: String?, params: Map<*, *>?, result: MethodChannel.Result) {
        // The call name is passed on even when it is null.
        getGigyaInstance().send(
            call,
            params?.sanitizeNestedMaps() ?: mapOf<String, Any?>(),
            gigyaCallback(
                { data -> sendSuccess(result, data) },
                { error -> sendError(result, error) })
        )
    }

    fun setSession(sessionSecret: String, sessionToken: String, expirationTime: Long?) {
        val sessionInfo = SessionInfo(
            sessionSecret,
            sessionToken,
            expirationTime ?: 0
        )
        getGigyaInstance().setSession(sessionInfo)
    }

}
