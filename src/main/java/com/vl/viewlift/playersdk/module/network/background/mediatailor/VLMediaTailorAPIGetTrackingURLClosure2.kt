package com.vl.viewlift.playersdk.module.network.background.mediatailor

import android.util.Log
import com.google.gson.JsonObject
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.network.NetworkCallback
import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calls tracking Url to fetch manifest Url and periodic tracking details from mediaTailor.
 * Sends back result as a callback
 */
internal class VLMediaTailorAPIGetTrackingURLClosure2(
    private val trackingSessionUrl: String,
    private val sessionPostBody: JsonObject,
    private val networkCallback: NetworkCallback<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val manifestUrl = AtomicReference<String?>()
        val mediaTailorSessionData =
            VLMediaTailorAPI.mediaTailorAdsPollingRepo
                .callTrackingUrlAsync(VLMediaTailorAPI.headers, trackingSessionUrl, sessionPostBody)
        if (mediaTailorSessionData == null) {
            Log.d(VLMediaTailorAPI.TAG, "session data not available := ")
            val error = ErrorResponseEntitlement()
                .apply {
                    vlErrorCode = "VL_401"
                    errorCode = "Invalid Media tailor response"
                    errorMessage = "There was an error fetching session url!"
                }
            withContext(Dispatchers.Main) {
                networkCallback.onErrorResponse(error)
            }

        } else {
            val url = URL(trackingSessionUrl)
            val urlPrefix = "${url.protocol}://${url.host}"
            Log.d(
                VLMediaTailorAPI.TAG,
                ":-  ${urlPrefix}${mediaTailorSessionData.trackingUrl}"
            )
            MediaTailorAdsPollingUtil.trackingUrl = urlPrefix + mediaTailorSessionData.trackingUrl
            Log.d(VLMediaTailorAPI.TAG, "trackingUrl  := ${MediaTailorAdsPollingUtil.trackingUrl}")
            manifestUrl.set(urlPrefix + mediaTailorSessionData.manifestUrl)
            withContext(
                Dispatchers.Main,
                VLMediaTailorAPIGetTrackingURLClosure2x1(networkCallback, manifestUrl)
            )

            VLMediaTailorAPI.initiateTrackingData()

        }
    }
}
