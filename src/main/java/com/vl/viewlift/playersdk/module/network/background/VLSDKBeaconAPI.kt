/*
 * Posts a list of beacon requests to the beacon URL that VLUtils provides and passes the outcome
 * to a NetworkCallback. getInstance creates one shared object on first use, and that object builds
 * the Retrofit service once. Each call clears and refills a single header map before the request
 * is built, then sends it through ServiceUtils.enqueueWithRetry. A non-null body is parsed into a
 * BeaconResponse, a missing body becomes an error response, and transport, read or parse errors
 * become failures.
 */
package com.vl.viewlift.playersdk.module.network.background

import android.content.Context

import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.data.beacon.AppCMSBeaconRequest
import com.vl.viewlift.playersdk.module.data.beacon.BeaconRequest
import com.vl.viewlift.playersdk.module.data.beacon.BeaconResponse
import com.vl.viewlift.playersdk.module.network.BaseAPI
import com.vl.viewlift.playersdk.module.network.NetworkCallback
import com.vl.viewlift.playersdk.module.network.ServiceUtils
import com.vl.viewlift.playersdk.utils.VLUtils

import com.google.gson.Gson

import java.util.ArrayList
import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

class VLSDKBeaconAPI(private val context: Context) :
    BaseAPI() {
    private val filmRequest: BeaconRequestIML = getBaseRetrofitService(
        BeaconRequestIML::class.java
    )
    /**
     * This map is reused by every call on this object, and clear() empties it before each request,
     * so headers from an earlier request never carry over.
     */
    private val headers: MutableMap<String, String> = HashMap()
    fun getBeaconResponseData(
        appCMSBeaconRequest: AppCMSBeaconRequest,
        networkCallback: NetworkCallback<BeaconResponse>
    ) {
        val beaconURL = VLUtils.getBeaconURL(context)
        headers.clear()
        headers["Content-Type"] = "application/json"
        // A missing user agent or site token is sent as an empty header value; the header is still
        // sent.
        headers["user-agent"] = USER_AGENT ?: ""
        headers["Authorization"] = VLUtils.getSiteToken(context) ?: ""
        // Only the list inside appCMSBeaconRequest goes out as the JSON body. The target URL is
        // passed per call, not taken from an annotation.
        val beaconResponse = filmRequest.getBeaconResponse(
            beaconURL,
            headers,
            appCMSBeaconRequest.beaconRequest
        )
        ServiceUtils.enqueueWithRetry(beaconResponse, object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // The cause is passed on, or the Throwable itself when it has none.
                networkCallback.onFailure(Exception(t.cause ?: t))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val gson = Gson()
                try {
                    // A null body (any non-2xx reply) is reported as the server's error, its status
                    // code as the errorCode.
                    if (response.body() != null) networkCallback.onSuccess(
                        gson.fromJson(
                            response.body()!!.string(),
                            BeaconResponse::class.java
                        )
                    ) else networkCallback.onErrorResponse(ErrorResponseEntitlement().apply { errorCode = "" + response.code() })

                } catch (e: Exception) {
                    // A body that cannot be read, or does not parse, is reported as a failure.
                    networkCallback.onFailure(e)
                }
            }
        })
    }

    interface BeaconRequestIML {
        @POST
        fun getBeaconResponse(
            @Url url: String?,
            @HeaderMap headers: Map<String, String>,
            @Body beaconRequests: ArrayList<BeaconRequest>?
        ): Call<ResponseBody>
    }

    companion object {
        /**
         * This holds the first object created. Later getInstance calls ignore their context
         * argument and return that same object.
         */
        private var instance: VLSDKBeaconAPI? = null
        @JvmStatic
        fun getInstance(context: Context): VLSDKBeaconAPI? {
            if (instance == null) instance = VLSDKBeaconAPI(context)
            return instance
        }
    }
}
