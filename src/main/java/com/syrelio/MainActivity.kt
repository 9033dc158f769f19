package com.syrelio

import com.syrelio.gigya.GigyaMethodCallHandler
import com.syrelio.gigya.GigyaMisc
import com.syrelio.gigya.GigyaRegister
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's start: registers the sign-in channel and holds the player channels that
 * VLPlayerPlatformView reaches through the companion. The first commit names no channel, so the
 * names here are the app's own.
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
        // The player view (issue 8, once VLPlayerPlatformView compiles):
        // flutterEngine.platformViewsController.registry.registerViewFactory("vlplayer", VLPlayerViewFactory())
        // and the channel method that opens ActivityDefaultControls through its Launcher.start.
    }
}
