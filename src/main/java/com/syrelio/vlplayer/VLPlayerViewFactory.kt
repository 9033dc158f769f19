/*
 * Builds a VLPlayerPlatformView for each platform view Flutter requests, with creation arguments
 * decoded by the standard message codec.
 */
package com.syrelio.vlplayer

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class VLPlayerViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // A null args value passes this cast, but the view's constructor requires a non-null map.
        val creationParams = args as Map<String?, Any?>?
        return VLPlayerPlatformView(context, viewId, creationParams)
    }
}
