package com.vl.viewlift.playersdk.utils

import android.content.Context
import com.vl.viewlift.playersdk.model.MacroInputs
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import java.net.URLEncoder

/**
 * Fills the {name} macros of stream, ad tag and DRM URLs: the PAL parameters (paln, sid, ppid),
 * the app's MacroInputs (each under its field name), and the video being played (videoId, title,
 * contentType, duration, permalink) with the device's adId and the app's bundleId. A macro that
 * has no value yet becomes empty; braces that name no macro are left as they are.
 */
object Macros {

    private val MACRO = Regex("\\{(\\w+)\\}")
    private var palParams: Map<String, String?> = emptyMap()
    private var videoParams: Map<String, String?> = emptyMap()
    private var macroInputs: MacroInputs? = null

    fun setPalParams(paln: String, sid: String, ppid: String) {
        palParams = mapOf("paln" to paln, "sid" to sid, "ppid" to ppid)
    }

    fun setMacroInputs(macroInputs: MacroInputs?) {
        this.macroInputs = macroInputs
    }

    fun setParameters(context: Context?, video: Video) {
        val gist = video.gist
        videoParams = mapOf(
            "videoId" to gist?.id,
            "title" to gist?.title,
            "contentType" to gist?.contentType,
            "duration" to gist?.runtime?.toString(),
            "permalink" to gist?.permalink,
            "adId" to context?.let { VLUtils.getAdvertisingID(it) },
            "bundleId" to context?.packageName
        )
    }

    fun replaceUrl(url: String): String {
        val values = HashMap<String, String?>()
        macroInputs?.let {
            values["id"] = it.id
            values["emailConsentMessage"] = it.emailConsentMessage.toString()
            values["domainName"] = it.domainName
            values["autoPlay"] = it.autoPlay?.toString()
            values["appName"] = it.appName
            values["appVersion"] = it.appVersion
            values["ipAddress"] = it.ipAddress
            values["userId"] = it.userId
            values["mvpdId"] = it.mvpdId
            values["csid"] = it.csid
            values["sfid"] = it.sfid
            values["prof"] = it.prof
        }
        values.putAll(videoParams)
        values.putAll(palParams)
        return MACRO.replace(url) { match ->
            val name = match.groupValues[1]
            if (values.containsKey(name)) URLEncoder.encode(values[name] ?: "", "UTF-8") else match.value
        }
    }
}
