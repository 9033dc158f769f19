/*
 * Starts a MediaTailor ad session for a playback URL and then keeps ad tracking data in sync.
 * getTrackingURL posts the "ads."-prefixed query parameters to the session endpoint, stores the
 * returned tracking URL in MediaTailorAdsPollingUtil and hands the manifest URL back on the main
 * thread. It then calls initiateTrackingData, which starts a flow polling the tracking URL every
 * two seconds and feeds avails to syncAvails. A separate coroutine runs runTrackingEvents, and
 * cancelJobs stops the polling and beacon jobs.
 */
package com.vl.viewlift.playersdk.module.network.background.mediatailor

import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.network.BaseAPI
import com.vl.viewlift.playersdk.module.network.NetworkCallback
import com.vl.viewlift.playersdk.utils.Macros
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

object VLMediaTailorAPI : BaseAPI() {
    internal val TAG = VLMediaTailorAPI::class.java.simpleName
    val gson = Gson()
    /**
     * Shared mutable map: each getTrackingURL call clears it and refills it with Authorization,
     * then passes it to callTrackingUrlAsync.
     */
    internal val headers = hashMapOf<String, String>()


    /**
     * Builds the polling repository on top of the Retrofit polling service.
     */
    internal val mediaTailorAdsPollingRepo: MediaTailorAdsPollingRepo by lazy {
        MediaTailorAdsPollingRepo(
            VLMediaTailorAPI.getBaseRetrofitService(MediaTailorAdsPollingInterface::class.java)
        )
    }

    /**
     * Catches uncaught exceptions from the launched polling and session coroutines, which end that
     * coroutine instead of reaching the thread's default handler.
     */
    private val adsPollingExceptionHandler = CoroutineExceptionHandler() { _, throwable ->
        Log.d(TAG, "adsDataException = $throwable")
        throwable.printStackTrace()
    }

    private val adsPollingExceptionHandlerBeaconCall = CoroutineExceptionHandler() { _, throwable ->
        Log.d(TAG, "adsDataException BeaconCall = $throwable")
    }

    /**
     * Kept so cancelJobs can stop them; each new launch overwrites the previous reference.
     */
    private var trackingDataJob: Job? = null
    private var beaconEventsCallJob: Job? = null

    private fun fetchTrackingData() {
        trackingDataJob = CoroutineScope(Dispatchers.Default).launch(adsPollingExceptionHandler) {
            // The flow never completes, so collect returns only on cancellation or a thrown
            // request; null results and results without avails are skipped.
            getTrackingDataFlow().collect {
                Log.d(TAG, "getTrackingDataFlow collect: ")
                it?.avails?.let { avails ->
                    withContext(Dispatchers.Main) {
                        MediaTailorAdsPollingUtil.syncAvails(avails)
                    }
                }
            }
        }
    }

    /**
     * Cold flow: the loop runs only while collected, and trackingUrl is read afresh on each
     * emission, so it must be set before collection starts.
     */
    internal fun getTrackingDataFlow() = flow {
        // Polls the tracking endpoint every 2 seconds
        while (true) {
            emit(mediaTailorAdsPollingRepo.callTrackingDataAsync(MediaTailorAdsPollingUtil.trackingUrl))
            delay(2000L)
        }
    }

    private fun processTrackingAdsEvent() {
        // Runs the MediaTailor tracking events.
        CoroutineScope(Dispatchers.Default).launch {
            MediaTailorAdsPollingUtil.runTrackingEvents()
        }
    }

    fun callBeaconEventUrl(beaconUrls: List<String>) {
        beaconEventsCallJob = CoroutineScope(Dispatchers.Default).launch(adsPollingExceptionHandlerBeaconCall) {
            // Checked once before the loop, not between URLs; beacons are sent one after another
            // in list order, and an empty list sends nothing.
            if (isActive) {
                for (beaconURL in beaconUrls) {
                    val beaconResponse = mediaTailorAdsPollingRepo.callBeaconUrl(beaconURL)
                    Log.d(TAG, "$beaconResponse . beaconURL:($beaconURL)")
                }
            }
        }
    }

    fun cancelJobs() {
        Log.d(TAG, " cancelJobs() canceling Jobs...   ")
        // Only the two stored jobs are cancelled; coroutines launched by processTrackingAdsEvent
        // and getTrackingURL are not tracked here.
        trackingDataJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        beaconEventsCallJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    fun getTrackingURL(authToken: String, url: String, networkCallback: NetworkCallback<String>) {
        headers.clear()
        headers.put("Authorization", authToken)
        val replacedUrl = Macros.replaceUrl(url)
        val sessionURL = replacedUrl
            .replace("/master/", "/session/")
        val uri = Uri.parse(replacedUrl)
        val adsParams = JsonObject()

        // Query parameters prefixed with "ads." are forwarded as session ad parameters
        for (queryKey in uri.queryParameterNames) {
            // Matching ignores case, so "ADS.id" also counts; the substring drops four characters
            // and keeps the rest of the key as written.
            if (queryKey.startsWith("ads.", true)) {
                adsParams.addProperty(
                    queryKey.substring("ads.".length),
                    uri.getQueryParameter(queryKey)
                )
            }
        }
        val sessionBody = JsonObject()
        sessionBody.add("adsParams", adsParams)
        Log.d(TAG, " sessionBody  $sessionBody ")

        // Calls tracking Url to fetch manifest Url and periodic tracking details from mediaTailor.
        // Sends back result as a callback
        CoroutineScope(Dispatchers.Default).launch(adsPollingExceptionHandler) {
            val mediaTailorSessionData =
                VLMediaTailorAPI.mediaTailorAdsPollingRepo
                    .callTrackingUrlAsync(VLMediaTailorAPI.headers, sessionURL, sessionBody)
            // A null session result sends a VL_401 error to the callback on the main thread and
            // never starts polling.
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
                val url = URL(sessionURL)
                val urlPrefix = "${url.protocol}://${url.host}"
                Log.d(
                    VLMediaTailorAPI.TAG,
                    ":-  ${urlPrefix}${mediaTailorSessionData.trackingUrl}"
                )
                // Set before initiateTrackingData because the polling flow reads it on every loop.
                MediaTailorAdsPollingUtil.trackingUrl = urlPrefix + mediaTailorSessionData.trackingUrl
                Log.d(VLMediaTailorAPI.TAG, "trackingUrl  := ${MediaTailorAdsPollingUtil.trackingUrl}")
                withContext(Dispatchers.Main) {
                    networkCallback.onSuccess(urlPrefix + mediaTailorSessionData.manifestUrl)
                }

                // Polling starts only after the success callback has been delivered.
                VLMediaTailorAPI.initiateTrackingData()

            }
        }
    }


    /**
     * Each call launches new coroutines and overwrites trackingDataJob, so cancelJobs reaches only
     * the most recent poller.
     */
    fun initiateTrackingData() {
        fetchTrackingData()
        processTrackingAdsEvent()
    }
}
