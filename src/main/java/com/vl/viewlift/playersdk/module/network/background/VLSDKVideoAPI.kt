/*
 * Fetches the signature data for one video with a GET authorised by the stored site token. The
 * request sends limit, the HBA flag, the household id and the device coordinates as query
 * parameters. A reply body is parsed into a VideoSignatureResponse. Without one, an
 * ErrorResponseEntitlement is built or parsed and passed to onErrorResponse, while transport, read
 * and parse errors go to onFailure. Each call clears and refills the shared header map before it
 * builds the request and sends it through ServiceUtils.enqueueWithRetry.
 */
package com.vl.viewlift.playersdk.module.network.background

import android.content.Context

import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.api.AdobePassParams
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.VideoSignatureResponse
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

import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement

/**
 * Requests a signed playback URL for videoId, with optional HBA, household and location query
 * parameters.
 */
class VLSDKVideoAPI(private val context: Context) :
    BaseAPI() {
    private val filmRequest: VideoSignatureRequest = getBaseRetrofitService(
        VideoSignatureRequest::class.java
    )
    private val headers: MutableMap<String, String> = HashMap()
    /**
     * latitude and longitude have defaults and come before networkCallback. A Kotlin caller that
     * leaves them out must therefore pass networkCallback by name.
     */
    fun getVideoSignatureData(
        videoId: String?,
        limit: Int,
        params: AdobePassParams?,
        latitude: Double? = null,
        longitude: Double?  = null,
        networkCallback: NetworkCallback<VideoSignatureResponse>
    ) {
        // videoId is inserted into the URL template after the base URL; a null videoId is formatted
        // into the URL as the text "null".
        val url = context.getString(
            R.string.vl_sdk_video_signature_api_url,
            VLUtils.getBaseURL(context),
            videoId
        )
        headers.clear()
        headers["Authorization"] = VLUtils.getSiteToken(context) ?: ""
        // When params is null, isHbaEnabled and householdID are null. Retrofit then leaves those
        // query parameters off the URL, as it does for null coordinates.
        val videoSignature = filmRequest.getVideoSignature(
            url,
            headers,
            limit,
            params?.isHbaEnabled,
            params?.householdID,
            latitude,
            longitude
        )
        ServiceUtils.enqueueWithRetry(videoSignature, object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Only the cause is wrapped, so a Throwable without a cause reaches onFailure with
                // a null cause.
                networkCallback.onFailure(Exception(t.cause))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val gson = Gson()
                try {
                    if (response.body() != null) networkCallback.onSuccess(
                        gson.fromJson(
                            response.body()!!.string(),
                            VideoSignatureResponse::class.java
                        )
                    ) else {
                        var errorResponse: ErrorResponseEntitlement
                        // The 401 check comes before the error-body check. A 401 therefore always
                        // yields the fixed VL_401 error, whatever the server put in its error
                        // body.
                        if (response.code() == 401) {
                            errorResponse = ErrorResponseEntitlement()
                            errorResponse.vlErrorCode = "VL_401"
                            errorResponse.errorCode = "Token Invalid"
                            errorResponse.errorMessage = "There was an error playing the video!"
                        } else if (response.errorBody() != null) {
                            // For any other failing status with an error body, that body is parsed
                            // as JSON. A malformed body throws here and is reported through
                            // onFailure instead of onErrorResponse.
                            errorResponse = gson.fromJson(
                                response.errorBody()!!.string(),
                                ErrorResponseEntitlement::class.java
                            )
                        } else {
                            // This branch is reached when there is no body, the status is not 401
                            // and there is no error body. For example, a 204 reply has no body and
                            // no error body, so it arrives here with errorCode "204".
                            errorResponse = ErrorResponseEntitlement()
                            errorResponse.vlErrorCode = "VL_null"
                            errorResponse.errorCode = "" + response.code()
                            errorResponse.errorMessage = "ResponseBody is null"
                        }
                        networkCallback.onErrorResponse(errorResponse)
                    }

                } catch (e: Exception) {
                    networkCallback.onFailure(e)
                }
            }
        })
    }

    interface VideoSignatureRequest {
        @GET
        fun getVideoSignature(
            @Url url: String, @HeaderMap headers: Map<String, String>,
            @Query("limit") limit: Int,
            @Query("isHbaEnabled") isHbaEnabled: Boolean?,
            @Query("householdID") householdID: String?,
            @Query("latitude") deviceLatitude: Double?,
            @Query("longitude") deviceLongitude: Double?
        ): Call<ResponseBody>
    }
}
