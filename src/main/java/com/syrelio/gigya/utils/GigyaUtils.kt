/*
 * Adapts Gigya SDK callbacks to Kotlin lambdas and answers a Flutter MethodChannel.Result with
 * their outcome. The send helpers each answer the result in one of three ways: mapped through
 * asMap or toMap, passed through unchanged, or as an error built from a GigyaError.
 */
package com.syrelio.gigya.utils

import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaCallback
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.api.GigyaApiResponse
import com.gigya.android.sdk.network.GigyaError
import com.google.gson.Gson
import com.syrelio.gigya.parseMap
import com.syrelio.gigya.toMap
import io.flutter.plugin.common.MethodChannel

/**
 * Typed to MyAccount, so login callbacks built here receive that class.
 */
fun getGigyaInstance(): Gigya<MyAccount> = Gigya.getInstance(MyAccount::class.java)

fun gigyaCallback(
    onSuccess: (GigyaApiResponse) -> Unit,
    onError: (GigyaError) -> Unit
) =
    object : GigyaCallback<GigyaApiResponse>() {
        override fun onSuccess(response: GigyaApiResponse) = onSuccess.invoke(response)
        override fun onError(e: GigyaError) = onError.invoke(e)
    }

fun gigyaCallbackStr(
    onSuccess: (String) -> Unit,
    onError: (GigyaError) -> Unit
) =
    object : GigyaCallback<String>() {
        override fun onSuccess(str: String) = onSuccess.invoke(str)
        override fun onError(e: GigyaError) = onError.invoke(e)
    }

fun loginCallback(
    onSuccess: (MyAccount) -> Unit,
    onError: (GigyaError) -> Unit
) =
    object : GigyaLoginCallback<MyAccount>() {
        override fun onSuccess(account: MyAccount) = onSuccess.invoke(account)
        override fun onError(e: GigyaError) = onError.invoke(e)
    }

fun sendSuccess(result: MethodChannel.Result, response: GigyaApiResponse?) {
    // A null response is sent to the Dart side as null rather than failing.
    result.success(response?.asMap())
}

/**
 * A GigyaApiResponse argument resolves to the more specific overload above; any other value goes
 * through toMap.
 */
fun<T> sendSuccess(result: MethodChannel.Result, value: T) {
    result.success(value.toMap())
}

fun sendError(result: MethodChannel.Result, e: GigyaError?) {
    // With a null error, Kotlin's nullable toString sends the code as the text "null" and the
    // message as null.
    result.error(e?.errorCode.toString(), e?.localizedMessage, e?.data.parseMap())
}

fun<T> sendSuccessWithoutMap(result: MethodChannel.Result, value: T) {
    // Sends the value without conversion, unlike sendSuccess.
    result.success(value)
}

/**
 * A new Gson instance is built on every call.
 */
fun Any.toJson(): String = Gson().toJson(this)
