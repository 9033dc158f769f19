/*
 * Each of the three calls takes its full address at call time through @Url and returns a Deferred.
 * The caller awaits the Deferred for the Response, so the HTTP status stays visible alongside the
 * parsed body.
 */
package com.vl.viewlift.playersdk.module.network.background.mediatailor

import com.google.gson.JsonObject
import com.vl.viewlift.playersdk.module.data.api.SessionTrackingResponse
import com.vl.viewlift.playersdk.module.data.api.TrackingData
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The MediaTailor calls: an ad beacon, the tracking data poll and the session (tracking URL) request.
 */
interface MediaTailorAdsPollingInterface {

    /**
     * The body is left as a raw OkHttp ResponseBody, not converted, so whoever reads the response
     * is responsible for consuming or closing it.
     */
    @GET
    fun callBeaconUrlAsync(@Url url: String): Deferred<Response<ResponseBody>>

    @GET
    fun callTrackingDataAsync(@Url url: String): Deferred<Response<TrackingData>>

    /**
     * The JsonObject is written as the request body by the converter the Retrofit instance is
     * built with, and the headers map is sent as given.
     */
    @POST
    fun callTrackingUrlAsync(
        @HeaderMap headers: Map<String, String>,
        @Url url: String,
        @Body request: JsonObject
    ): Deferred<Response<SessionTrackingResponse>>
}
