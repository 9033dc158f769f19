/*
 * Builds playback analytics beacon records and posts them through VLSDKBeaconAPI. Callers reach
 * one shared instance through getInstance, which also swaps in the caller's context on every call.
 * sendBeaconMessage turns the caller's playback details into one BeaconRequest via
 * getBeaconRequest, wraps it in a one-element AppCMSBeaconRequest and hands it to the API with a
 * callback whose handlers are all empty. getStreamingId separately derives a UUID string from a
 * device id, keyed by the current timestamp to the second.
 */
package com.vl.viewlift.playersdk.module.data.beacon

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.Log
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.network.NetworkCallback
import com.vl.viewlift.playersdk.module.network.background.VLSDKBeaconAPI
import com.vl.viewlift.playersdk.utils.VLUtils
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The constructor is private, so instances come only from getInstance in the companion object.
 */
class BeaconMessageSender private constructor(context: Context) {

    /**
     * Every request-building step reads this context with !!, so it must be non-null before a
     * beacon is built; the companion replaces it on each getInstance call.
     */
    var currentContext: Context? = null
        private set

    private var vlsdkBeaconAPI: VLSDKBeaconAPI? = null

    init {
        // The instance is stored before init() runs because init() reaches the API field through
        // instance!! and would throw if instance were still null.
        instance = this
        currentContext = context
        init()
    }

    /**
     * A null base URL becomes an empty string, so every substring check in getEnvironment fails
     * and it returns "unknown".
     */
    private val apiBaseUrl: String
        get() = VLUtils.getBaseURL(currentContext) ?: ""

    /**
     * Copies the caller's values onto a fresh BeaconRequest, adding site name, site id and
     * platform strings from the context; sendBeaconMessage passes the screen name as url and the
     * parent screen name as ref.
     */
    @SuppressLint("DefaultLocale")
    private fun getBeaconRequest(
        vid: String?,
        url: String?,
        ref: String?,
        videoPosition: Long,
        event: BeaconEvent,
        isPlayerCast: Boolean,
        type: String?,
        bitrate: String?,
        resolutionHeight: String?,
        resolutionWidth: String?,
        streamId: String?,
        firstFrameLoadDuration: Double,
        adPod: Int,
        isDownloadedVideo: Boolean,
        env: String?,
        appVersion: String?,
        uid: String?,
        bufferHealth: Long? = null
    ): BeaconRequest {
        val beaconRequest = BeaconRequest()
        getDeviceId()
        // Integer division truncates, so 45999 ms gives 45 and both vpos and apos become "45".
        val vposSeconds = (videoPosition / MILLISECONDS_PER_SECOND).toInt()
        beaconRequest.aid = VLUtils.getSiteName(currentContext)
        beaconRequest.cid = VLUtils.getSiteId(currentContext)
        beaconRequest.pfm = currentContext!!.getString(R.string.vl_sdk_beacon_platform)
        beaconRequest.vid = vid
        beaconRequest.uid = uid
        beaconRequest.pa = event.toString()
        beaconRequest.media_type = type
        beaconRequest.stream_id = streamId
        beaconRequest.dp1 = currentContext!!.getString(R.string.vl_sdk_beacon_dpm_android)
        beaconRequest.url = url
        beaconRequest.ref = ref
        beaconRequest.vpos = vposSeconds.toString()
        beaconRequest.apos = vposSeconds.toString()

        beaconRequest.environment = env

        beaconRequest.resolutionheight = resolutionHeight
        beaconRequest.resolutionwidth = resolutionWidth

        beaconRequest.setAppVersion(appVersion)


        // Only PING events carry a duration of 30; every other event leaves it null.
        beaconRequest.duration = if (event == BeaconEvent.PING) 30 else null




        beaconRequest.connectionspeed =
            VLUtils.getConnectionSpeed(currentContext)?.toString()


        // Stays null when the caller passes no buffer health.
        beaconRequest.bufferhealth =
            bufferHealth?.toString()

        // A null bitrate leaves whatever default BeaconRequest holds.
        if (bitrate != null) {
            beaconRequest.bitrate = bitrate
        }
        // Time to first frame is sent only for FIRST_FRAME with a nonzero value and is rounded to
        // two decimals, e.g. 1.234 becomes "1.23"; the format uses the default locale, so some
        // locales write a comma separator.
        if (event == BeaconEvent.FIRST_FRAME && firstFrameLoadDuration != 0.0) {
            val firstFrameString = String.format("%.2f", firstFrameLoadDuration)
            beaconRequest.ttfirstframe = firstFrameString
        }
        if (event == BeaconEvent.AD_IMPRESSION || event == BeaconEvent.AD_REQUEST) {
            beaconRequest.apod = adPod.toString()
        }

        // Both strings are picked from flags alone: a downloaded video gets the downloaded label,
        // and a cast session reports Chromecast as the player.
        beaconRequest.dp2 = if (isDownloadedVideo) "downloaded_view-online" else "view-online"
        beaconRequest.player = if (isPlayerCast) "Chromecast" else "Native"
        return beaconRequest
    }


    private fun getDeviceId(): String {
        return Settings.Secure.getString(
            currentContext!!.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    /**
     * Checks run in order and the first substring found wins; no match yields "unknown".
     */
    private fun getEnvironment(): String {
        var environmentName = "unknown"
        if (apiBaseUrl.contains("prod")) {
            environmentName = "production"
        } else if (apiBaseUrl.contains("release")) {
            environmentName = "release"
        } else if (apiBaseUrl.contains("preprod")) {
            environmentName = "preprod"
        } else if (apiBaseUrl.contains("develop")) {
            environmentName = "develop"
        } else if (apiBaseUrl.contains("staging")) {
            environmentName = "staging"
        } else if (apiBaseUrl.contains("qa")) {
            environmentName = "qa"
        }
        return environmentName
    }

    /**
     * Creates the API client only once for the shared instance, so later constructions keep the
     * existing client.
     */
    private fun init() {
        if (instance!!.vlsdkBeaconAPI == null) {
            instance!!.vlsdkBeaconAPI = VLSDKBeaconAPI(currentContext!!)
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun getCurrentTimeStamp(): String {
        // The pattern gives year-month-day hour:minute:second in the device's default time zone,
        // so the value changes once per second.
        val sdfDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val now = Date(System.currentTimeMillis())
        return sdfDate.format(now)
    }

    /**
     * The timestamp string is the HMAC-SHA1 key and the UTF-8 device id the message; the 20-byte
     * digest is passed to nameUUIDFromBytes, which hashes it again into a name-based UUID. The
     * same device id within one second gives the same result, and a null id gives an empty string.
     */
    fun getStreamingId(deviceId: String?): String {
        if (deviceId != null) {
            val hmacSHA1 = "HmacSHA1"
            val secret = getCurrentTimeStamp()
            val secretKeySpec = SecretKeySpec(secret.toByteArray(charset("UTF-8")), hmacSHA1)
            val mac = Mac.getInstance(hmacSHA1)
            mac.init(secretKeySpec)
            val digest = mac.doFinal(deviceId.toByteArray(charset("UTF-8")))
            return UUID.nameUUIDFromBytes(digest).toString()
        }
        return ""
    }

    fun isVideoDownloaded(videoId: String?) : Boolean {
        return false
    }

    fun sendBeaconMessage(
        vid: String,
        screenName: String,
        parentScreenName: String,
        timeMs: Long,
        isPlayerCast: Boolean,
        event: BeaconEvent,
        mediaType: String?,
        bitrate: String?,
        height: String,
        width: String,
        streamid: String,
        firstFrameLoadDuration: Double,
        adPod: Int,
        isDownloadedVideo: Boolean,
        environmentName: String,
        appVersion: String?,
        uid: String?,
        bufferHealth: Long? = null,
    ) {
        Log.d("sendBeaconMessage", "sendBeaconMessage: $streamid")
        // With no context nothing is built or sent.
        if (currentContext != null) {
            try {
                val beaconRequest = getBeaconRequest(
                    vid,
                    screenName,
                    parentScreenName,
                    timeMs,
                    event,
                    isPlayerCast,
                    mediaType,
                    bitrate,
                    height,
                    width,
                    streamid,
                    firstFrameLoadDuration,
                    adPod,
                    isDownloadedVideo,
                    environmentName,
                    appVersion,
                    uid,
                    bufferHealth
                )
                // The API takes a list, so the single request is wrapped in a one-element list.
                val appCMSBeaconRequest = AppCMSBeaconRequest()
                val beaconReqs = ArrayList<BeaconRequest>()
                beaconReqs.add(beaconRequest)
                appCMSBeaconRequest.beaconRequest = beaconReqs
                try {
                    // The client comes from VLSDKBeaconAPI.getInstance with the current context; a
                    // null result throws on !! and lands in the catch below.
                    VLSDKBeaconAPI.getInstance(currentContext!!)!!
                        .getBeaconResponseData(appCMSBeaconRequest, object : NetworkCallback<BeaconResponse>() {
                            // All three handlers are empty, so success, error responses and
                            // failures are discarded.
                            override fun onSuccess(result: BeaconResponse) {
                            }

                            override fun onErrorResponse(errorObject: ErrorResponseEntitlement?) {
                            }

                            override fun onFailure(e: Exception?) {
                            }
                        })
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        private const val MILLISECONDS_PER_SECOND: Long = 1000

        private var instance: BeaconMessageSender? = null

        /**
         * The first call creates the instance; every call then replaces currentContext with the
         * given context, so later sends use the most recent caller's context.
         */
        fun getInstance(context: Context): BeaconMessageSender? {
            if (instance == null) {
                instance = BeaconMessageSender(context)
            }
            instance!!.currentContext = context
            return instance
        }
    }
}
