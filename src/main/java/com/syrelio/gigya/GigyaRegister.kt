/*
 * Starts account registration on the object from getGigyaInstance(). The outcome arrives through
 * loginCallback, which completes the Flutter result with either success or error.
 */
package com.syrelio.gigya

import com.syrelio.gigya.utils.getGigyaInstance
import com.syrelio.gigya.utils.loginCallback
import com.syrelio.gigya.utils.sendError
import com.syrelio.gigya.utils.sendSuccess
import io.flutter.plugin.common.MethodChannel

class GigyaRegister {
    fun register(email: String, password: String, params: Map<*, *>?, result: MethodChannel.Result) {
        getGigyaInstance().register(
            email,
            password,
            params?.sanitizeNestedMaps() ?: mapOf<String, Any?>(),
            loginCallback(
                { data -> sendSuccess(result, data) },
                { error -> sendError(result, error) })
        )
    }
}
