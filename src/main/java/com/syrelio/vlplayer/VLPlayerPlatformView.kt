/*
 * Embeds a VLPlayer in Flutter as a platform view. The constructor reads the creation parameters,
 * inflates the layout, configures the player and sets its source, then wires up the shared
 * channels and the playing flow from MainActivity. While the playing flow reports true, a loop on
 * the main thread sends player.state to the event sink once per second. The fullscreen toggle
 * stores the video id and current time in PlaybackCache before asking Flutter to enter or exit
 * fullscreen, and videoStarted later seeks to that cached time. dispose cancels both coroutine
 * scopes, releases the player and clears both channel handlers.
 */
package com.syrelio.vlplayer

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.syrelio.MainActivity
import com.syrelio.R
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.module.data.api.OptionalPlayerParams
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.VideoSignatureResponse
import com.vl.viewlift.playersdk.views.VLPlayer
import com.vl.viewlift.playersdk.views.VLPlayerView
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class VLPlayerPlatformView(
    context: Context,
    viewId: Int,
    creationParams: Map<*, *>?
) : FrameLayout(context), PlatformView, VLPlayerVideoEventListener {

    private val view: View
    private val videoId: String
    private val apiKey: String
    private val endpoint: String
    private val beaconEndpoint: String
    private val player: VLPlayer
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Holds the polling scope, which is replaced on each true emission of the playing flow and is
     * null while not playing.
     */
    private var job: CoroutineScope? = null
    private val viewId: Int

    init {
        this.viewId = viewId

        // creationParams must be non-null and all four keys must hold Strings, otherwise the
        // constructor throws.
        videoId = creationParams!!["videoId"] as String
        apiKey = creationParams["apiKey"] as String
        endpoint = creationParams["endpoint"] as String
        beaconEndpoint = creationParams["beaconEndpoint"] as String

        // this cache the current video time and restore on view enter
        if (PlaybackCache.get()?.first != videoId) {
            // A position cached for a different video is dropped, so videoStarted never seeks this
            // video to another video's time.
            PlaybackCache.set(null)
        }

        // main container which flutter will render it
        view = LayoutInflater.from(context)
            .inflate(R.layout.fragment_vlplayer, this)

        // viewlift player sdk to play the video
        player = view.findViewById<VLPlayer>(R.id.vlPlayer).apply {
            setVLEndPoint(endpoint)
            setVLBeaconEndPoint(beaconEndpoint)
            // Resolves the control layout by name at runtime and passes its id to setPlayerView.
            val layoutId = this@VLPlayerPlatformView.resources.getIdentifier(
                "vl_playback_control_view",
                "layout",
                context.packageName
            )

            init()
            setPlayerView(layoutId)  // the sdk player default theme
            shouldAutoPlay(true)
            // The `!!` throws if no FragmentActivity is found in the context's wrapper chain.
            setActivityInstance(context.findFragmentActivity()!!)
        }

        val playerParams = OptionalPlayerParams().apply {
            isShowThumbImage = false
        }
        player.setSource(
            apiKey,
            videoId,
            "tag SamplePlayer Demo",
            playerParams
        )


        // These handlers replace whatever the shared channels held before, so the most recently
        // constructed view answers calls.
        MainActivity.timeChannel()
            .setMethodCallHandler { call, result ->
                handleVideoTimeCall(call, result)
            }
        MainActivity.playingFlow()
            .onEach {
                // The previous loop is cancelled before each decision, so repeated true emissions
                // never leave two polling loops running.
                job?.cancel()
                if (it) {
                    job = CoroutineScope(Dispatchers.Main)
                    job?.launch {
                        // start player state event once video is playing
                        delay(1000)
                        // The loop ends only when its scope is cancelled, by a later emission or
                        // by dispose.
                        while (true) {
                            MainActivity.eventSink()?.success(player.state)
                            delay(1000)
                        }
                    }
                } else {
                    job = null
                }
            }
            .launchIn(this.scope)
        // Registering the listener is what delivers videoStarted and videoResumed, which refresh
        // the controls and restore the position.
        player.addListener(this)
        MainActivity.methodChannel().setMethodCallHandler { call, result ->
            handleMethodCall(call, result)
        }
    }

    /**
     * Answers "video.time" with the player's current time and every other method as not
     * implemented.
     */
    private fun handleVideoTimeCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "video.time") {
            result.success(player.currentTime)
        } else {
            result.notImplemented()
        }
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Dispose clears the cached position so the next view starts fresh; "back" also acts only
        // in landscape, where it leaves fullscreen. Both are answered with null, any other method as
        // not implemented.
        if (call.method == "dispose") {
            PlaybackCache.set(null)
        }
        if (call.method == "back") {
            if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                fullScreenListener()
            }
        }
        if (call.method == "dispose" || call.method == "back") result.success(null) else result.notImplemented()
    }

    /**
     * Unwraps ContextWrapper layers through baseContext until it reaches a FragmentActivity, and
     * returns null for a null context or one that is not a wrapper.
     */
    private fun Context?.findFragmentActivity(): FragmentActivity? {
        if (this == null) return null
        if (this is ContextWrapper) {
            return if (this is FragmentActivity) {
                this
            } else {
                baseContext.findFragmentActivity()
            }
        }
        return null
    }

    /**
     * Re-derives control visibility from the current orientation, showing the back button and
     * secondary controls only in landscape while always showing the fullscreen button.
     */
    private fun updateControls(view: VLPlayerView) {
        val orientation = resources.configuration.orientation
        view.setFullscreenButton(true) { fullScreenListener() }
        view.setBackButton(
            orientation == Configuration.ORIENTATION_LANDSCAPE,
            fullScreenListener
        )
        // For example, tracks ["Off"] filter to an empty list, so captions are hidden; a null list
        // also hides them, and ["Off", "en"] shows them.
        val hasClosedCaption = !player.closedCaptionAvailable
            ?.filterNot { it.language == "Off" }
            .isNullOrEmpty()
        view.setClosedCaptionVisibility(hasClosedCaption)
        view.setSecondaryControlVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * Portrait sends "enterFullScreen" and any other orientation sends "exitFullScreen". The
     * position is cached first, so the next videoStarted seeks back to it.
     */
    val fullScreenListener: () -> Unit = {
        // toggle the fullscreen mode programatically
        PlaybackCache.set(videoId to player.currentTime)
        MainActivity.methodChannel().invokeMethod(
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                "enterFullScreen"
            } else {
                "exitFullScreen"
            },
            null
        )
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Pauses whenever the view becomes invisible or gone; becoming visible again does not
        // resume playback.
        if (visibility != View.VISIBLE) player.pause()
    }

    /**
     * The flow scope is cancelled first so that no new polling job starts, then the current job,
     * and only after that the player is released.
     */
    override fun dispose() {
        // release the resourec on dispose
        this.scope.cancel()
        job?.cancel()
        player.pause()
        player.releasePlayerResource()
        player.destroy()
        MainActivity.methodChannel()
            .setMethodCallHandler(null)
        MainActivity.timeChannel()
            .setMethodCallHandler(null)
    }

    override fun getView(): View {
        return view
    }

    override fun onFullscreenButtonClick(player: VLPlayer, message: String) {
    }

    override fun onFullscreenChange(timeStamp: Long, isFullscreen: Boolean) {
    }

    override fun videoFinished(videoId: String, duration: Long, message: String) {
    }

    /**
     * Applies the control layout, then seeks to any cached time; the video id was already checked
     * against the cache in the constructor.
     */
    override fun videoStarted(source: String?) {
        player.playerView?.let(this@VLPlayerPlatformView::updateControls)
        val lastPlaybackPoint = PlaybackCache.get()
        lastPlaybackPoint?.let {
            player.seekTo(it.second)
        }
    }

    /**
     * Controls are refreshed again on resume because the orientation may have changed since the
     * last refresh.
     */
    override fun videoResumed(timeStamp: Long, message: String) {
        player.playerView?.let(this@VLPlayerPlatformView::updateControls)
    }

    override fun videoPaused(timeStamp: Long, message: String) {
    }

    override fun videoPlaybackError(
        timeStamp: Long,
        source: String,
        errorCode: String,
        message: String
    ) {
    }

    override fun videoAboutToFinish(videoId: String, timeStamp: Long, message: String) {
    }

    override fun onSeek(timeStamp: Long, message: String) {
    }

    override fun onBuffer(timeStamp: Long, message: String) {
    }

    override fun onPingReceive(timeStamp: Long, pingTime: Long) {
    }

    override fun onApiSuccessResponse(
        response: VideoSignatureResponse?,
        message: String
    ) {
    }

    override fun onApiErrorResponse(errorResponse: ErrorResponseEntitlement?, message: String) {
    }

}
