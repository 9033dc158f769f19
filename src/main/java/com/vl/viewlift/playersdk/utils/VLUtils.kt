/*
 * Collects stateless helpers for the player SDK: persisted settings, stream URL selection, time
 * and clock formatting, screen brightness and sizing, and device capability checks. Each setting
 * is stored as a string in its own SharedPreferences file whose file name and key are the same
 * string, and the matching getter reads it back, so nothing is cached in memory between calls. The
 * URL helpers walk the nullable StreamingInfo or Video chains and prefer an HLS URL over the first
 * MPEG entry. Brightness works as a pair: getAndSetScreenBrightness reads the system value and
 * hands it to setWindowBrightness, and getScreenBrightness reverses that scaling.
 */
package com.vl.viewlift.playersdk.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.net.ConnectivityManager
import android.net.Network
import android.provider.Settings
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Util

import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ContentDetails
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Gist
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.StreamingInfo
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.module.network.background.VLSDKTokenAPI
import com.vl.viewlift.playersdk.module.network.exceptions.StreamingURLNull

import java.util.Formatter
import java.util.Locale
import java.util.Properties
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Only getAuthToken needs an instance; every other helper is in the companion object and is called
 * on the class itself.
 */
class VLUtils {

    /**
     * Returns null when context is null or when no token has been stored yet; it reads the same
     * file and key that setAuthToken writes.
     */
    fun getAuthToken(context: Context?): String? {
        return context?.getSharedPreferences("auth_token_pref", Context.MODE_PRIVATE)?.getString(
            "auth_token_pref", null)
    }

    companion object {

        @JvmStatic
        fun setAuthToken(context: Context?, token: String?): String? {
            context?.getSharedPreferences("auth_token_pref", Context.MODE_PRIVATE)?.edit()
                ?.putString("auth_token_pref", token)
                ?.apply()
            return null
        }

        @JvmStatic
        fun getSiteId(context: Context?): String? {
            return context?.getSharedPreferences("site_id_pref_key", Context.MODE_PRIVATE)?.getString(
                "site_id_pref_key", null
            )
        }

        @JvmStatic
        fun setSiteId(context: Context?, siteId: String?) {
            // Unlike setAuthToken and setSiteToken, this setter and the other setters below it
            // ignore a null value and leave any stored value in place.
            if (context == null || siteId == null) {
                return
            }
            context.getSharedPreferences("site_id_pref_key", Context.MODE_PRIVATE).edit()
                .putString("site_id_pref_key", siteId).apply()
        }

        @JvmStatic
        fun getSiteName(context: Context?): String? {
            return context?.getSharedPreferences(
                "site_internal_name_pref_key",
                Context.MODE_PRIVATE
            )?.getString("site_internal_name_pref_key", null)
        }

        @JvmStatic
        fun setSiteName(context: Context?, siteName: String?) {
            if (context == null || siteName == null) {
                return
            }
            context.getSharedPreferences("site_internal_name_pref_key", Context.MODE_PRIVATE).edit()
                .putString("site_internal_name_pref_key", siteName).apply()
        }

        @JvmStatic
        fun getSiteToken(context: Context?): String? {
            return context?.getSharedPreferences("anonymous_auth_token_pref_key", Context.MODE_PRIVATE)?.getString(
                "anonymous_auth_token_pref_key", null
            )
        }

        /**
         * No null check on siteToken, so passing null removes the stored token rather than being
         * ignored.
         */
        @JvmStatic
        fun setSiteToken(context: Context?, siteToken: String?) {
            context?.getSharedPreferences("anonymous_auth_token_pref_key", Context.MODE_PRIVATE)?.edit()
                ?.putString("anonymous_auth_token_pref_key", siteToken)?.apply()
        }

        @JvmStatic
        fun get_X_API_KEY(context: Context?): String? {
            return context?.getSharedPreferences("x_api_key_pref_key", Context.MODE_PRIVATE)?.getString(
                "x_api_key_pref_key", null
            )
        }

        @JvmStatic
        fun set_X_API_KEY(context: Context?, xApiKey: String?) {
            if (context == null || xApiKey == null) {
                return
            }
            context.getSharedPreferences("x_api_key_pref_key", Context.MODE_PRIVATE).edit()
                .putString("x_api_key_pref_key", xApiKey).apply()
        }

        @JvmStatic
        fun getBaseURL(context: Context?): String? {
            return context?.getSharedPreferences("base_url_pref_key", Context.MODE_PRIVATE)?.getString(
                "base_url_pref_key", null
            )
        }

        @JvmStatic
        fun setBaseURL(context: Context?, baseURL: String?) {
            if (context == null || baseURL == null) {
                return
            }
            context.getSharedPreferences("base_url_pref_key", Context.MODE_PRIVATE).edit()
                .putString("base_url_pref_key", baseURL).apply()
        }

        @JvmStatic
        fun getBeaconURL(context: Context?): String? {
            return context?.getSharedPreferences("beacon_url_pref_key", Context.MODE_PRIVATE)?.getString(
                "beacon_url_pref_key", null
            )
        }

        @JvmStatic
        fun setBeaconURL(context: Context?, baseURL: String?) {
            if (context == null || baseURL == null) {
                return
            }
            context.getSharedPreferences("beacon_url_pref_key", Context.MODE_PRIVATE).edit()
                .putString("beacon_url_pref_key", baseURL).apply()
        }

        /**
         * Any exception thrown while building or starting the request is printed and swallowed,
         * and a null context does nothing. The result is handled by the callback, which receives
         * the same context.
         */
        fun setNewSiteToken(context: Context?) {
            if(null != context) {
                try {
                    VLSDKTokenAPI(context).getAnonymousAuthToken(10, SetNewSiteTokenCallback(context))
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }

        /**
         * A null gist or a null flag both count as false.
         */
        fun isSSAIEnabled(gist: Gist?): Boolean = gist?.isSSAIEnabled ?: false

        @JvmStatic
        fun getMpegURL(streamingInfo: StreamingInfo?): String? {
            // Only the first MPEG entry is ever considered; a null list, an empty list, or a first
            // entry with a null or empty url all give null.
            if (null == streamingInfo?.videoAssets?.mpeg)  {
                return null
            }

            return if ((streamingInfo.videoAssets?.mpeg?.size ?: 0) > 0 && !TextUtils.isEmpty(streamingInfo.videoAssets?.mpeg?.get(0)?.url)) {
                streamingInfo.videoAssets?.mpeg?.get(0)?.url
            }else{
                null
            }

        }

        /**
         * Same rule as the StreamingInfo overload, reached through video.streamingInfo; used only
         * by getStreamingURL(Video).
         */
        private fun getMpegURL(video: Video?): String? {
            if (null == video?.streamingInfo?.videoAssets?.mpeg)  {
                return null
            }

            return if ((video.streamingInfo?.videoAssets?.mpeg?.size ?: 0) > 0 && !TextUtils.isEmpty(video.streamingInfo?.videoAssets?.mpeg?.get(0)?.url)) {
                video.streamingInfo?.videoAssets?.mpeg?.get(0)?.url
            }else{
                null
            }

        }

        @JvmStatic
        fun getCcURL(contentDetails: ContentDetails?): String? {
            return if (null == contentDetails?.closedCaptions) {
                null
            } else {
                // Only the first caption entry is checked, and its url must contain "srt"
                // anywhere, so "captions.srt" is returned while a ".vtt" url or a later srt entry
                // gives null.
                if (contentDetails.closedCaptions!!.isNotEmpty() && contentDetails.closedCaptions!![0] != null && contentDetails.closedCaptions!![0].url != null && contentDetails.closedCaptions!![0].url!!.contains("srt")) {
                    contentDetails.closedCaptions!![0].url
                } else {
                    null
                }
            }
        }

        //checks if the given stream is HLS
        @JvmStatic
        fun isHLS_Stream(streamingInfo: StreamingInfo?): Boolean {
            // True only when the hls string is non-null and non-empty.
            return null != streamingInfo?.videoAssets?.hls && !TextUtils.isEmpty(
                streamingInfo?.videoAssets?.hls
            )
        }

        //returns either MPEG Or HLS streaming format URL. Also can be used as Video URL.
        @JvmStatic
        fun getStreamingURL(streamingInfo: StreamingInfo): String {
            // HLS wins whenever it is present, even if MPEG entries exist; MPEG is the fallback.
            val streamingURL: String? = if (isHLS_Stream(streamingInfo)) {
                streamingInfo.videoAssets?.hls
            } else {
                getMpegURL(streamingInfo)
            }

            // When neither URL exists the caller gets an empty string, not null; the Video
            // overload throws instead.
            return streamingURL ?: ""
        }

        //checks if the given stream is HLS
        fun isHLS_Stream(video: Video?): Boolean {
            return null != video?.streamingInfo?.videoAssets?.hls && !TextUtils.isEmpty(video?.streamingInfo?.videoAssets?.hls)
        }

        //returns either MPEG Or HLS streaming format URL. Also can be used as Video URL.
        @Throws(StreamingURLNull::class)
        fun getStreamingURL(video: Video): String {
            val streamingURL: String? = if (isHLS_Stream(video)) {
                video.streamingInfo?.videoAssets?.hls
            } else {
                getMpegURL(video)
            }

            // Reached when there is no HLS URL and the first MPEG entry is missing or has an empty
            // url.
            if (streamingURL == null) {
                throw StreamingURLNull()
            } else {
                return streamingURL
            }
        }

        @JvmStatic
        fun getWidevineURL(streamingInfo: StreamingInfo?): String {
            // The three Widevine getters share one rule: the field must be non-null and non-empty,
            // otherwise an empty string is returned, so callers test for "" instead of null.
            return if (null != streamingInfo?.videoAssets?.widevine?.url && !TextUtils.isEmpty(
                    streamingInfo.videoAssets?.widevine?.url
                )
            ) {
                streamingInfo.videoAssets?.widevine!!.url!!
            } else {
                ""
            }
        }

        @JvmStatic
        fun getWidevineLicenseUrl(streamingInfo: StreamingInfo?): String {
            return if (null != streamingInfo?.videoAssets?.widevine?.licenseUrl && !TextUtils.isEmpty(
                    streamingInfo.videoAssets?.widevine?.licenseUrl
                )
            ) {
                streamingInfo.videoAssets?.widevine!!.licenseUrl!!
            } else {
                ""
            }
        }

        @JvmStatic
        fun getWidevineLicenseToken(streamingInfo: StreamingInfo?): String {
            return if (null != streamingInfo?.videoAssets?.widevine?.licenseToken && !TextUtils.isEmpty(
                    streamingInfo.videoAssets?.widevine?.licenseToken
                )
            ) {
                streamingInfo.videoAssets?.widevine!!.licenseToken!!
            } else {
                ""
            }
        }

        /**
         * Days and hours are not padded; minutes after them and seconds are padded to two digits,
         * e.g. 3725 gives "1:02:05" and 65 gives "1:05".
         */
        fun convertSecondsToTime(seconds: Long): String? {
            val sb = StringBuilder()
            // Working in milliseconds lets TimeUnit split the value; for 5 seconds days, hours and
            // minutes are all 0, giving "0:05".
            val milliSeconds: Long = seconds * 1000

            //get Days
            val days: Long = TimeUnit.MILLISECONDS.toDays(milliSeconds)
            // rest carries what is left after each larger unit is removed, so every later unit
            // stays below its own limit, for example hours below 24.
            var rest: Long = milliSeconds - TimeUnit.DAYS.toMillis(days)
            if (days != 0L) sb.append(days.toString())

            //get Hours
            val hours: Long = TimeUnit.MILLISECONDS.toHours(rest)
            rest -= TimeUnit.HOURS.toMillis(hours)
            // Hours are written when non-zero or when days were written, so a zero hour between
            // days and minutes still appears.
            if (hours != 0L || sb.isNotEmpty()) {
                if (sb.isNotEmpty()) {
                    sb.append(":")
                }
                sb.append(hours.toString())
            }
            //get Minutes
            val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(rest)
            rest -= TimeUnit.MINUTES.toMillis(minutes)
            // After days or hours the minutes are padded to two digits, e.g. 86405 gives "1:0:00:05".
            if (sb.isNotEmpty()) sb.append(if (minutes < 10) ":0" else ":")
            // With no earlier units the zero minute is still written as "0", so under a minute
            // reads like "0:42".
            if (minutes == 0L) {
                sb.append("0")
            }
            if (minutes in 1..9) {
                sb.append(minutes)
            }
            if (minutes >= 10) {
                sb.append(minutes.toString())
            }


            //get Seconds
            val remainingSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(rest)
            if (sb.isNotEmpty()) sb.append(":")
            // Seconds are always padded to two digits, whether or not anything came before them.
            if (remainingSeconds < 10) sb.append("0")
            sb.append(remainingSeconds.toString())

            return sb.toString()
        }

        @JvmStatic
        fun pxToDp(scaledDensity: Float, px: Int): Int {
            // Integer truncation, e.g. 100 px at a scaled density of 2.75 gives 36.
            return (px / scaledDensity).toInt()
        }

        fun dpToPx(dp: Int, context: Context): Int {
            // The dp argument is passed to getDimensionPixelSize, so it must be a dimension
            // resource id; the result is that resource's size in pixels.
            return context.resources.getDimensionPixelSize(dp)
        }

        internal fun fitSurfaceToView(surfaceView: SurfaceView, videoWidth: Int, videoHeight: Int) {
            // The cast throws if the surface's parent is not a View, and a parent not yet laid out
            // reports 0 for both sizes.
            val parent = surfaceView.parent as View
            var width = parent.width
            var height = parent.height

            // Example: a 1280x720 video in a 1080x1920 portrait parent gives a ratio of 0.5625;
            // 1920 > 607.5, so height becomes 607 and width stays 1080. A videoWidth of 0 makes
            // the ratio infinite, which sends the else branch and sets width to 0.
            val divVideoHeight: Float = videoHeight.toFloat() / videoWidth
            if (height > width * divVideoHeight) {
                height = (width * divVideoHeight).toInt()
            } else {
                width = (height / divVideoHeight).toInt()
            }


            val layoutParams = surfaceView.layoutParams
            layoutParams.width = width
            layoutParams.height = height
            // Assigning layoutParams back is what makes the view request a new layout with the
            // changed size.
            surfaceView.layoutParams = layoutParams
        }


        fun getStringForNegativeTime(
            builder: StringBuilder,
            formatter: Formatter,
            timeMs: Long
        ): String? {
            var timeMs = timeMs
            // Long.MIN_VALUE + 1 marks an unset time
            if (timeMs == C.TIME_UNSET) {
                timeMs = 0
            }
            // Rounds to the nearest second, e.g. 3,599,600 ms becomes 3600 seconds, giving hours 1
            // and "-1:00:00".
            val totalSeconds = (abs(timeMs) + 500) / 1000
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / 3600
            // Clearing builder matters when formatter writes into it, since formatter's text is
            // what ends up in the returned string after the "-".
            builder.setLength(0)
            // One "-" is always prepended, so -65000 and 65000 both give "-01:05".
            return (if (hours > 0) "-" + formatter.format("%d:%02d:%02d", hours, minutes, seconds) else "-" + formatter.format("%02d:%02d", minutes, seconds))
        }

        //reads the system screen brightness and applies it to the activity's window
        fun getAndSetScreenBrightness(activity: Activity?) {
            val contentResolver = activity?.contentResolver

            try {
                // A null activity or content resolver makes the whole expression null, so the
                // ?.let below skips setWindowBrightness.
                contentResolver?.let { cr ->
                    Settings.System.getInt(
                        cr,
                        Settings.System.SCREEN_BRIGHTNESS
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On a read failure the window brightness is set from 0, i.e. the darkest value,
                // rather than skipped.
                0
            }?.let {
                // Example: a system value of 128 becomes a window brightness of about 0.502.
                setWindowBrightness(activity, it)
            }
        }

        //applies brightness to the Activity context's window
        fun setWindowBrightness(activity: Activity?, brightness: Int) {
            val window = activity?.window
            val layoutParams = if(activity != null && window != null) { window.attributes } else { null }

            if (layoutParams != null) {
                // Scale the value to the 0..1 range the window expects
                layoutParams.screenBrightness = brightness.toFloat() / 255
                // Clamp values outside 0..1
                if (layoutParams.screenBrightness > 1)
                    layoutParams.screenBrightness = 1.0f
                else if (layoutParams.screenBrightness < 0)
                    layoutParams.screenBrightness = 0.0f
                // Writing the attributes back is needed; changing the fields alone does not update
                // the window.
                activity?.window?.attributes = layoutParams
            }
        }

        //retrieves the current screen brightness from the Activity context
        fun getScreenBrightness(activity: Activity?): Int {
            val window = activity?.window
            val layoutParams = if(activity != null && window != null) { window.attributes } else { null }
            var brightness = if (activity != null && window != null && layoutParams != null) {
                layoutParams.screenBrightness
            } else {
                // A window that has no brightness override reports -1 (BRIGHTNESS_OVERRIDE_NONE),
                // which the when below maps to 0.
                0F
            }
            return when {
                brightness > 1 -> 255
                brightness < 0 -> 0
                else -> {
                    // This uses the same 255 factor as setWindowBrightness, so a stored 0.5 reads
                    // back as 127; only values of 1 and above return 255.
                    brightness *= 255
                    brightness.toInt()
                }
            }
        }

        //gets the device height in pixels
        fun getDeviceHeight(context: Context): Int {
            return context.resources.displayMetrics.heightPixels
        }

        //gets the device width in pixels
        fun getDeviceWidth(context: Context): Int {
            return context.resources.displayMetrics.widthPixels
        }

        fun isDeviceSupportDolbyAudio(): Boolean {
            var isDolbyDecoder = false
            // Scans every codec on the device and returns true if any decoder, not encoder, lists
            // MimeTypes.AUDIO_E_AC3; the loop keeps going after a match.
            for (i in 0 until MediaCodecList.getCodecCount()) {
                val mediaCodecInfo: MediaCodecInfo = MediaCodecList.getCodecInfoAt(i)
                if (mediaCodecInfo != null && !mediaCodecInfo.isEncoder) {
                    for (type in mediaCodecInfo.getSupportedTypes()) {
                        if (type == MimeTypes.AUDIO_E_AC3) {
                            isDolbyDecoder = true
                        }

                    }

                }
            }

            return isDolbyDecoder
        }

        //gets the downstream bandwidth of the active network in kbps
        fun getConnectionSpeed(context: Context?): Int? {
            var speed: Int? = null
            // The safe cast gives null when the service is missing, so speed stays null.
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val network: Network? = connectivityManager?.activeNetwork
            // Null when there is no active network or no capabilities for it; otherwise the value
            // is the downstream estimate the platform reports.
            connectivityManager?.getNetworkCapabilities(network)?.let {
                speed = it.linkDownstreamBandwidthKbps
            }
            return speed
        }

        fun isFireTVDevice(context: Context): Boolean {
            // Checks the system feature whose name is held in AMAZON_FEATURE_FIRE_TV; a device
            // without it returns false.
            return context.packageManager.hasSystemFeature(AMAZON_FEATURE_FIRE_TV)
        }

        private const val AMAZON_FEATURE_FIRE_TV = "amazon.hardware.fire_tv"

        /**
         * Delegates to the media3 Util.isTv check, separate from isFireTVDevice.
         */
        fun isTvDevice(context: Context): Boolean = Util.isTv(context)

        // The class name of the app's launcher activity, which the player's back button starts by
        // that name as the intent action.
        fun getHomeActivityName(context: Context): String? =
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className

        //reads the advertising id from secure settings when ad tracking isn't limited
        fun getAdvertisingID(context: Context): String? {
            var adID:String? = null

            try {
                val cr = context.contentResolver
                // A missing setting defaults to 2, so the id is read only when the setting is
                // explicitly 0; any other value, or an exception, returns null.
                val isTrackingLmtEnabled = Settings.Secure.getInt(cr, "limit_ad_tracking", 2)
                if (isTrackingLmtEnabled == 0) {
                    adID = Settings.Secure.getString(cr, "advertising_id")
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
            return adID
        }

        @JvmStatic
        fun timeToString(millis: Long): String {
            // Unlike convertSecondsToTime, hours are padded and never rolled into days, e.g.
            // 3,725,000 ms gives "01:02:05" and 65,000 ms gives "01:05".
            val intMillis : Int = millis.toInt()
            val seconds = intMillis / 1000
            val hours = seconds / 3600
            val remSeconds = seconds - hours * 3600
            val minutes = remSeconds / 60
            val remainderSeconds = remSeconds - minutes * 60

            return if (hours > 0) {
                String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, remainderSeconds)
            } else {
                String.format(Locale.ENGLISH, "%02d:%02d", minutes, remainderSeconds)
            }
        }

        //determine whether device is currently on landscape or portrait
        @JvmStatic
        fun isLandscape(context: Context?): Boolean {
            // A null context counts as not landscape.
            return context != null && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }

        fun getProperty(key: String?, context: Context): String {
            return try {
                // Reads the properties file from the app assets on every call; use closes the
                // stream even when loading fails, and any exception is printed and turned into an
                // empty string.
                val stream = context.assets.open("version.properties")
                stream.use {
                    val properties = Properties()
                    properties.load(it)
                    properties.getProperty(key)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        // Function takes a variable length of identically typed objects and packs them gracefully inside a closure that's only invoked if all the objects passed in are non-nil.
        // pass in objects to check nulls as closure(obj1, obj2, obj3 ... objN)
        fun <T> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) {
            // Any null element skips the closure entirely; with no elements all() is true, so the
            // closure runs with an empty list.
            if (elements.all { it != null }) {
                closure(elements.filterNotNull())
            }
        }
    }
}
