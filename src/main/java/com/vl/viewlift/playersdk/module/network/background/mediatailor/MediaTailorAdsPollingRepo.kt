package com.vl.viewlift.playersdk.module.network.background.mediatailor

import com.google.gson.JsonObject
import com.vl.viewlift.playersdk.module.data.api.SessionTrackingResponse
import com.vl.viewlift.playersdk.module.data.api.TrackingData
import com.vl.viewlift.playersdk.module.network.BaseRepository

/**
 * Wraps each MediaTailor call in a BaseRepository helper; beacon calls go through
 * beaconTrackingEventCall, tracking data and tracking URL calls go through safeApiCall with their
 * own error messages.
 */
class MediaTailorAdsPollingRepo(private val mediaTailorAdsPollingInterface: MediaTailorAdsPollingInterface) : BaseRepository() {

    /**
     * @param url - Beacon url
     */
    suspend fun callBeaconUrl(url: String) = beaconTrackingEventCall(
        { mediaTailorAdsPollingInterface.callBeaconUrlAsync(url).await() },
        ""
    )

    /**
     * @param url - tracking url to call ads polling
     */
    suspend fun callTrackingDataAsync(url: String) = safeApiCall(
        { mediaTailorAdsPollingInterface.callTrackingDataAsync(url).await() },
        ""
    )

    /**
     * @param authHeaders - API header
     * @param url - tracking url to call
     * @param request - Request body
     */
    suspend fun callTrackingUrlAsync(
        authHeaders: Map<String, String>,
        url: String,
        request: JsonObject
    ) = safeApiCall(
        { mediaTailorAdsPollingInterface.callTrackingUrlAsync(authHeaders, url, request).await() },
        "Can not find tracking URL "
    )
}
