package com.vl.viewlift.playersdk

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.syrelio.PlayerHarness
import com.syrelio.example.Device
import com.vl.viewlift.playersdk.events.VLOmEventListener
import com.vl.viewlift.playersdk.events.VLPlayerAdEventListener
import com.vl.viewlift.playersdk.events.VLPlayerCustomEventListener
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.events.VLPlayerFullScreenListener
import com.vl.viewlift.playersdk.events.VLPlayerPlayListEventListener
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.module.data.api.OptionalPlayerParams
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.VideoSignatureResponse
import com.vl.viewlift.playersdk.views.VLPlayer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import platformapi.PlatformApiServer

/**
 * An app screen as the SDK's users write one: it holds a VLPlayer pointed at the platform API stand-in and is every
 * listener the SDK offers, recording each callback as "name args" in [events].
 */
class PlayerHost : AppCompatActivity(), VLPlayerVideoEventListener, VLPlayerAdEventListener, VLPlayerCustomEventListener,
    VLPlayerPlayListEventListener, VLPlayerFullScreenListener, VLOmEventListener {
    val events = CopyOnWriteArrayList<String>()
    lateinit var server: PlatformApiServer
    lateinit var player: VLPlayer
    private val players = mutableListOf<VLPlayer>()

    /** A player on this screen, configured as an app does, playing the catalog entry [id]. */
    fun play(id: String, mediaTailor: Boolean = false, before: VLPlayer.() -> Unit = {}): VLPlayer {
        player = VLPlayer(this).apply {
            setVLEndPoint(server.base)
            setVLBeaconEndPoint(server.base + "/api/beacon")
            if (mediaTailor) init(this@PlayerHost) else init()
            setActivityInstance(this@PlayerHost)
            addListener(this@PlayerHost)
            before()
        }
        players += player
        setContentView(player)
        player.setSource(TOKEN, id, "tag-$id", OptionalPlayerParams())
        return player
    }

    /** Runs the main looper's clock in steps for ms or until [until] holds, giving the player's threads real time to keep up. */
    fun clock(ms: Long, until: () -> Boolean = { false }) {
        for (step in 0 until ms / 250) {
            if (until()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(25)
        }
    }

    /** Runs the clock until a callback starting with [event] was heard (10 s at most). */
    fun clockUntil(event: String) = clock(10_000) { events.any { it.startsWith(event) } }

    private fun on(vararg parts: Any?) {
        events += parts.joinToString(" ")
    }

    override fun videoStarted(message: String?) = on("videoStarted", message)
    override fun videoPaused(timeStamp: Long, message: String?) = on("videoPaused", message)
    override fun videoResumed(timeStamp: Long, message: String?) = on("videoResumed", message)
    override fun videoFinished(videoId: String?, duration: Long, message: String?) = on("videoFinished", videoId, message)
    override fun videoAboutToFinish(videoId: String?, timeStamp: Long, message: String?) = on("videoAboutToFinish", videoId, message)
    override fun videoPlaybackError(timeStamp: Long, source: String?, errorCode: String?, message: String?) =
        on("videoPlaybackError", errorCode, message)
    override fun onSeek(timeStamp: Long, message: String?) = on("onSeek", timeStamp / 1000, message)
    override fun onBuffer(timeStamp: Long, message: String?) = on("onBuffer", message)
    override fun onPingReceive(timeStamp: Long, pingTime: Long) = on("onPingReceive", pingTime)
    override fun onFullscreenChange(timeStamp: Long, isFullscreen: Boolean) = on("onFullscreenChange", isFullscreen)
    override fun onFullscreenButtonClick(player: VLPlayer?, message: String?) = on("onFullscreenButtonClick", message)
    override fun onApiSuccessResponse(response: VideoSignatureResponse?, message: String?) =
        on("onApiSuccessResponse", response?.video?.gist?.id)
    override fun onApiErrorResponse(errorResponse: ErrorResponseEntitlement?, message: String?) =
        on("onApiErrorResponse", errorResponse?.errorCode)
    override fun onAdStarted(tag: String?) = on("onAdStarted", tag)
    override fun onAdPaused(tag: String?) = on("onAdPaused", tag)
    override fun onAdResumed(tag: String?) = on("onAdResumed", tag)
    override fun onAdSkipped(tag: String?) = on("onAdSkipped", tag)
    override fun onAdFinished(tag: String?) = on("onAdFinished", tag)
    override fun onAdClicked(tag: String?) = on("onAdClicked", tag)
    override fun onAdTapped(tag: String?) = on("onAdTapped", tag)
    override fun onTitleTextSet(title: String?) = on("onTitleTextSet", title)
    override fun onPlayerViewVisible(duration: Long, position: Long) = on("onPlayerViewVisible")
    override fun onVideosAdd(tag: String?, videoIds: MutableList<String>?) = on("onVideosAdd", tag, videoIds)
    override fun onVideoRemove(tag: String?, videoIds: MutableList<String>?) = on("onVideoRemove", tag, videoIds)
    override fun onVideosRemove(tag: String?, videoIds: MutableList<String>?) = on("onVideosRemove", tag, videoIds)
    override fun onVideoListFinished(tag: String?) = on("onVideoListFinished", tag)
    override fun enterFullScreen(source: String?) = on("enterFullScreen")
    override fun exitFullScreen(source: String?) = on("exitFullScreen")
    override fun startMediaTailor() = on("startMediaTailor")
    override fun firstQuartile() = on("firstQuartile")
    override fun midpoint() = on("midpoint")
    override fun thirdQuartile() = on("thirdQuartile")
    override fun completeMediaTailor() = on("completeMediaTailor")
    override fun stateChange(state: String?) = on("stateChange", state)
    override fun pause() = on("pause")
    override fun resume() = on("resume")
    override fun volumeChange(volume: Float) = on("volumeChange", volume)
    override fun bufferStart() = on("bufferStart")
    override fun bufferEnd() = on("bufferEnd")

    companion object {
        const val TOKEN = "test-token"

        private var last: PlayerHost? = null

        /** Starts the stand-in and this screen on the device stand-in. */
        fun start(): PlayerHost {
            stop()
            val host = Robolectric.buildActivity(PlayerHost::class.java).setup().get()
            Device.setUp(host)
            host.server = PlatformApiServer().apply { start(TOKEN) }
            last = host
            return host
        }

        /**
         * Stops the last screen's players and stand-in. The SDK's beacon threads, beacon API and started-video set are one a
         * process; the beacon API holds the first context it is given (its preferences) from then on, so they start afresh.
         */
        fun stop() {
            last?.run {
                players.forEach { it.releasePlayerResource(); it.destroy() }
                server.stop()
            }
            last = null
            PlayerHarness.forgetBeaconApi()
            VLPlayerEvent.videoStarted.clear()
        }
    }
}
