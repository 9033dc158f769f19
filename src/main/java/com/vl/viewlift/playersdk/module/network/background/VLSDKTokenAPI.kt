/*
 * Fetches an anonymous site token with a GET that authenticates through the x-api-key header. The
 * URL is built from a string resource formatted with the base URL. The request goes through
 * ServiceUtils.enqueueWithRetry, and the reply body is parsed into a SiteTokenResponse for the
 * NetworkCallback.
 */
package com.vl.viewlift.playersdk.module.network.background

import android.content.Context

import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.api.authentication.SiteTokenResponse
import com.vl.viewlift.playersdk.module.network.BaseAPI
import com.vl.viewlift.playersdk.module.network.NetworkCallback
import com.vl.viewlift.playersdk.module.network.ServiceUtils
import com.vl.viewlift.playersdk.utils.VLUtils

import com.google.gson.Gson

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.Url

class VLSDKTokenAPI(private val context: Context) :
    BaseAPI() {
    private val filmRequest: AnonymousTokenRequest = getBaseRetrofitService(
        AnonymousTokenRequest::class.java
    )
    /**
     * Each call clears and refills this map, so only the current x-api-key is sent.
     */
    private val headers: MutableMap<String, String> = HashMap()

    /**
     * The value of limit is sent as the "limit" query parameter.
     */
    fun getAnonymousAuthToken(limit: Int, networkCallback: NetworkCallback<SiteTokenResponse>) {
        // The resource is a format string, and its only argument is the base URL from VLUtils.
        val url = context.getString(
            R.string.vl_sdk_site_auth_token_api_url,
            VLUtils.getBaseURL(context)
        )
        headers.clear()
        headers["x-api-key"] = VLUtils.get_X_API_KEY(context) ?: ""
        val anonymousToken = filmRequest.getAnonymousToken(url, headers, limit)
        ServiceUtils.enqueueWithRetry(anonymousToken, object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Only the cause is wrapped, so a Throwable that has no cause produces an
                // Exception whose cause is null.
                networkCallback.onFailure(Exception(t.cause))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val gson = Gson()
                // There is no null-body branch here, unlike the beacon and video calls. A missing
                // body, such as on any non-2xx reply, throws at !!, and the catch reports it
                // through onFailure rather than onErrorResponse.
                try {
                    networkCallback.onSuccess(
                        gson.fromJson(
                            response.body()!!.string(),
                            SiteTokenResponse::class.java
                        )
                    )
                } catch (e: Exception) {
                    networkCallback.onFailure(e)
                }
            }
        })
    }

    interface AnonymousTokenRequest {
        @GET
        fun getAnonymousToken(
            @Url url: String, @HeaderMap headers: Map<String, String>,
            @Query("limit") limit: Int
        ): Call<ResponseBody>
    }
}
