package com.vl.viewlift.playersdk.utils

import android.content.Context
import android.net.Uri
import androidx.media3.common.util.Util

object DeviceUtils {

    fun isFireTV(context: Context): Boolean = VLUtils.isFireTVDevice(context)

    /**
     * The stream type the URL names: 0 DASH, 1 Smooth Streaming, 2 HLS, 4 anything else
     * (media3's C.CONTENT_TYPE_*).
     */
    fun inferContentType(url: String): Int = Util.inferContentType(Uri.parse(url))
}
