package com.syrelio

import com.syrelio.gigya.GigyaMethodCallHandler
import com.syrelio.gigya.GigyaMisc
import com.syrelio.gigya.GigyaRegister
import com.syrelio.vlplayer.ActivityDefaultControls
import com.syrelio.vlplayer.VLPlayerViewFactory
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's start: registers the sign-in channel, the inline player's view factory and the channel
 * that opens the full-screen player, and holds the player channels that VLPlayerPlatformView
 * reaches through the companion. The channel and view type names are the app's own.
 */
class MainActivity : FlutterFragmentActivity() {

    companion object {
        private lateinit var playerChannel: MethodChannel
        private lateinit var videoTimeChannel: MethodChannel
        private var stateSink: EventChannel.EventSink? = null
        private val playing = MutableStateFlow(false)

        fun methodChannel(): MethodChannel = playerChannel

        fun timeChannel(): MethodChannel = videoTimeChannel

        // The sink of the player state channel while Dart listens, else null.
        fun eventSink(): EventChannel.EventSink? = stateSink

        // True while Dart listens to the player state channel.
        fun playingFlow(): Flow<Boolean> = playing
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        MethodChannel(messenger, "com.syrelio/gigya")
            .setMethodCallHandler(GigyaMethodCallHandler(GigyaMisc(), GigyaRegister()))
        playerChannel = MethodChannel(messenger, "com.syrelio/vlplayer")
        videoTimeChannel = MethodChannel(messenger, "com.syrelio/vlplayer/time")
        EventChannel(messenger, "com.syrelio/vlplayer/state").setStreamHandler(
            object : EventChannel.StreamHandler {
                override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                    stateSink = events
                    playing.value = true
                }

                override fun onCancel(arguments: Any?) {
                    stateSink = null
                    playing.value = false
                }
            })
        // The inline player: VLPlayerViewFactory and VLPlayerPlatformView name no view type, so it is the app's own.
        flutterEngine.platformViewsController.registry.registerViewFactory("vlplayer", VLPlayerViewFactory())
        // The full-screen player, on a channel of its own: each VLPlayerPlatformView replaces the handler of the
        // player and time channels and its disposal clears them.
        MethodChannel(messenger, "com.syrelio/vlplayer/activity").setMethodCallHandler { call, result ->
            if (call.method == "open") {
                ActivityDefaultControls.start(this, call.argument("videoId")!!, call.argument("apiKey")!!,
                    call.argument("endpoint")!!, call.argument("beaconEndpoint")!!)
                result.success(null)
            } else {
                result.notImplemented()
            }
        }
    }
}
