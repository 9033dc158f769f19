/*
 * Routes Flutter method-channel calls by name to GigyaMisc or GigyaRegister after pulling their
 * arguments from the call. The init, is_logged_in and set_session cases reply on the result right
 * away. The other known cases pass the result along, so the callee must complete it later. Unknown
 * method names are answered with notImplemented.
 */
package com.syrelio.gigya

import com.syrelio.gigya.utils.toJson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class GigyaMethodCallHandler(
    private val gigyaMisc: GigyaMisc,
    private val gigyaRegister: GigyaRegister
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "init" -> {
                // The !! operators throw if api_key or api_domain is missing, and this handler
                // catches nothing, so the result is never completed in that case.
                gigyaMisc.init(
                    call.argument<String>("api_key")!!,
                    call.argument<String>("api_domain")!!
                )
                result.success(null)
            }

            "is_logged_in" -> result.success(gigyaMisc.isLoggedIn())

            "set_session" -> {
                val sessionSecret: String = call.argument<String>("session_secret")!!
                val sessionToken: String = call.argument<String>("session_token")!!
                // The expiration time arrives as a string. For example, "3600" becomes 3600, while
                // a missing or non-numeric value such as "abc" becomes null.
                val expirationTime: Long? = call.argument<String>("expiration_time")?.toLongOrNull()
                gigyaMisc.setSession(sessionSecret, sessionToken, expirationTime)
                result.success(null)
            }

            "get_auth_code" -> gigyaMisc.getAuthCode(result)

            "logout" -> gigyaMisc.logout(result)
            "resend_email_verification" -> gigyaMisc.send(
                "accounts.resendVerificationCode", mapOf(
                    "email" to (call.argument<String>("email") ?: ""),
                    "regToken" to (call.argument<String>("token") ?: "")
                ), result
            )

            "login" -> gigyaMisc.login(
                call.argument<String>("email"),
                call.argument<String>("password"),
                call.argument<Map<*, *>>("params"),
                result
            )

            "register" -> gigyaRegister.register(
                call.argument<String>("email")!!,
                call.argument<String>("password")!!,
                call.argument<Map<*, *>>("params"),
                result
            )

            "send" -> {
                val api = call.argument<String>("api_call")
                var params = call.argument<Map<*, *>>("params")
                // Each nested map value is replaced by its toJson form before the call.
                // GigyaMisc.send sanitizes the map again, but that second pass only changes values
                // that are still maps.
                val out = HashMap<Any?, Any?>()
                if (params != null) {
                    for ((paramKey, paramValue) in params) {
                        out[paramKey] =
                            if (paramValue is Map<*, *>) paramValue.toJson() else paramValue
                    }
                }
                gigyaMisc.send(
                    api, out,
                    result
                )
            }

            else -> result.notImplemented()
        }
    }
}
