package com.syrelio

import com.syrelio.example.Device
import com.syrelio.vlplayer.VLPlayerPlatformView
import com.vl.viewlift.playersdk.module.network.background.VLSDKBeaconAPI
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import platformapi.PlatformApiServer

/**
 * Shared by the app-side player tests: the platform API stand-in started with a token, MainActivity
 * on the device stand-in (Device) and Dart's side of its channels. Calls the app makes to Dart are
 * recorded in [toDart] ("<channel> <method>") and answered with null; state events, once [listen] is
 * called, in [states]. Close it at the end of a test (it stops the stand-in).
 */
class PlayerHarness(token: String = TOKEN) : AutoCloseable {
    val server = PlatformApiServer()
    val base = server.start(token)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = main.get()
    val messenger = activity.flutterEngine.dartExecutor.binaryMessenger
    val toDart = mutableListOf<String>()
    val states = mutableListOf<Any?>()

    init {
        forgetBeaconApi()
        Device.setUp(activity)
        messenger.setDartSide { channel, call, result ->
            toDart += "$channel ${call.method}"
            result?.success(null)
        }
    }

    /** Creates the inline player as Dart does, through the "vlplayer" factory, and shows it in the activity. */
    fun create(videoId: String, apiKey: String = TOKEN, viewId: Int = 0): VLPlayerPlatformView {
        val params = mapOf("videoId" to videoId, "apiKey" to apiKey, "endpoint" to base, "beaconEndpoint" to "$base/api/beacon")
        val view = activity.flutterEngine.platformViewsController.registry.getFactory("vlplayer")
            .create(activity, viewId, params) as VLPlayerPlatformView
        activity.setContentView(view.view)
        return view
    }

    /** The reply to a call on a channel: ["success", value], [code, message, details] or ["notImplemented"]. */
    fun call(channel: String, method: String, arguments: Any? = null): List<Any?> {
        val reply = mutableListOf<Any?>()
        messenger.call(channel, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { reply.addAll(listOf("success", result)) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                reply.addAll(listOf(errorCode, errorMessage, errorDetails))
            }
            override fun notImplemented() { reply += "notImplemented" }
        })
        return reply
    }

    fun listen() = messenger.listen(STATE, null, object : EventChannel.EventSink {
        override fun success(event: Any?) { states += event }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { states += errorCode }
        override fun endOfStream() {}
    })

    fun clock(ms: Long) = Device.runClock(ms)

    /** Runs the clock until done holds, for at most 20 s of it; false if it never does. */
    fun clockUntil(done: () -> Boolean): Boolean {
        repeat(100) {
            if (done()) return true
            clock(200)
        }
        return done()
    }

    /** Turns the device; MainActivity, like Flutter's activities, takes the change without being recreated. */
    fun rotate(landscape: Boolean) {
        RuntimeEnvironment.setQualifiers(if (landscape) "+land" else "+port")
        main.configurationChange()
    }

    override fun close() {
        server.stop()
        forgetBeaconApi()
    }

    companion object {
        const val TOKEN = "test-token"
        const val PLAYER = "com.syrelio/vlplayer"
        const val TIME = "com.syrelio/vlplayer/time"
        const val STATE = "com.syrelio/vlplayer/state"
        const val ACTIVITY = "com.syrelio/vlplayer/activity"

        // Robolectric gives each test a new application, while the SDK's beacon API, a process-wide singleton, keeps
        // the context (and so the beacon URL) it first got: drop it, as a new process would start without it.
        fun forgetBeaconApi() =
            VLSDKBeaconAPI::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
