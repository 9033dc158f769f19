package com.vl.viewlift.playersdk.module.network.background.mediatailor

import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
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

object VLMediaTailorAPI : BaseAPI() {
    internal val TAG = VLMediaTailorAPI::class.java.simpleName
    val gson = Gson()
    internal val headers = hashMapOf<String, String>()


    internal val mediaTailorAdsPollingRepo: MediaTailorAdsPollingRepo by lazy(VLMediaTailorAPIMediaTailorAdsPollingRepoClosure2)

    private val adsPollingExceptionHandler = CoroutineExceptionHandler() { _, throwable ->
        Log.d(TAG, "adsDataException = $throwable")
        throwable.printStackTrace()
    }

    private val adsPollingExceptionHandlerBeaconCall = CoroutineExceptionHandler() { _, throwable ->
        Log.d(TAG, "adsDataException BeaconCall = $throwable")
    }

    private var trackingDataJob: Job? = null
    private var beaconEventsCallJob: Job? = null

    private fun fetchTrackingData() {
        trackingDataJob = CoroutineScope(Dispatchers.Default).launch(adsPollingExceptionHandler) {
            getTrackingDataFlow().collect {
                Log.d(TAG, "getTrackingDataFlow collect: ")
                val trackingResponse = it
                trackingResponse?.avails?.let { avails ->
                    withContext(Dispatchers.Main) {
                        MediaTailorAdsPollingUtil.syncAvails(avails)
                    }
                }
            }
        }
    }

    internal fun getTrackingDataFlow() = flow {
        // Polls the tracking endpoint every 2 seconds
        while (true) {
            emit(mediaTailorAdsPollingRepo.callTrackingDataAsync(MediaTailorAdsPollingUtil.getTrackingUrl()))
            delay(2000L)
        }
    }

    private fun processTrackingAdsEvent() {
        CoroutineScope(Dispatchers.Default).launch(block = VLMediaTailorAPIProcessTrackingAdsEventClosure())
    }

    fun callBeaconEventUrl(beaconUrls: List<String>) {
        beaconEventsCallJob = CoroutineScope(Dispatchers.Default).launch(adsPollingExceptionHandlerBeaconCall) {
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
        val replacedUrl = Macros.replaceURl(url)
        val sessionURL = replacedUrl
            .replace("/master/", "/session/")
        val uri = Uri.parse(replacedUrl)
        val adsParams = JsonObject()

        // Query parameters prefixed with "ads." are forwarded as session ad parameters
        for (queryKey in uri.queryParameterNames) {
            if (queryKey.startsWith("ads.", true)) {
                adsParams.addProperty(
                    queryKey.substringAfter("ads."),
                    uri.getQueryParameter(queryKey)
                )
            }
        }
        val sessionBody = JsonObject()
        sessionBody.add("adsParams", adsParams)
        Log.d(TAG, " sessionBody  $sessionBody ")

        CoroutineScope(Dispatchers.Default).launch(
            adsPollingExceptionHandler,
            block = VLMediaTailorAPIGetTrackingURLClosure2(sessionURL, sessionBody, networkCallback)
        )
    }


    fun initiateTrackingData() {
        fetchTrackingData()
        processTrackingAdsEvent()
    }
}
