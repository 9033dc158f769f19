/*
 * Wraps suspend Retrofit calls so callers get a value or null instead of an exception. Each public
 * method runs the call through a private helper that maps the Response to Output.Success or
 * Output.Error. It also catches IOException from the call and logs any Error before returning
 * null.
 */
package com.vl.viewlift.playersdk.module.network

import android.util.Log
import java.io.IOException
import retrofit2.Response

open class BaseRepository {

    /**
     * A non-2xx status becomes an Error carrying errorMessage, while a 2xx returns the body, which
     * must be non-null here.
     */
    private suspend fun <T : Any> apiOutput(apiCall: suspend () -> Response<T>, errorMessage: String): Output<T> {

        val response = apiCall()
        return if (response.isSuccessful) {
            Output.Success(response.body()!!)
        } else {
            val exception = IOException("OOps... Something went wrong due to $errorMessage")
            Output.Error(exception)
        }
    }

    /**
     * Only the status matters here: the body is dropped, and success yields a fixed confirmation
     * string.
     */
    private suspend fun <T : Any> beaconTrackingEventApiOutput(apiCall: suspend () -> Response<T>,
                                                               errorMessage: String): Output<String> {

        val response = apiCall()
        return if (response.isSuccessful) {
            Output.Success("beaconTrackingEventCall successfully")
        } else {
            val exception = IOException("OOps... Something went wrong due to $errorMessage")
            Output.Error(exception)
        }
    }

    suspend fun <T : Any> beaconTrackingEventCall(apiCall: suspend () -> Response<T>,
                                                  errorMessage: String): String? {

        // An IOException thrown by apiCall, such as a network failure, becomes an Error so it is
        // logged like an HTTP failure; other exceptions propagate to the caller.
        val output = try {
            beaconTrackingEventApiOutput(apiCall = apiCall, errorMessage = errorMessage)
        } catch (e: IOException) {
            Output.Error(e)
        }
        return when (output) {
            is Output.Success -> output.output
            is Output.Error -> {
                Log.e("Error", "The $errorMessage and the ${output.exception}")
                null
            }
        }
    }

    suspend fun <T : Any> safeApiCall(apiCall: suspend () -> Response<T>,
                                             errorMessage: String): T? {

        // As in beaconTrackingEventCall, only IOException is caught, so an HTTP error and a
        // network error both end as a logged null.
        val output = try {
            apiOutput(apiCall = apiCall, errorMessage = errorMessage)
        } catch (e: IOException) {
            Output.Error(e)
        }
        return when (output) {
            is Output.Success -> output.output
            is Output.Error -> {
                Log.e("Error", "The $errorMessage and the ${output.exception}")
                null
            }
        }
    }
}
