package com.vl.viewlift.playersdk.module.network

import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement

/**
 * Result of an API call: the parsed body, the server's error (an HTTP error code), or an exception
 * (no connection after the retries, or a body that does not parse).
 */
abstract class NetworkCallback<in T> {

    abstract fun onSuccess(result: T)

    abstract fun onErrorResponse(errorResponse: ErrorResponseEntitlement?)

    abstract fun onFailure(e: Exception?)
}
