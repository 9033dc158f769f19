/*
 * Wakes once a second and, while enabled and playing, sends PING beacons and posts ping callbacks
 * from the latest player snapshot that other threads push in. sendPing and the setters that take
 * the instance lock keep one beacon from mixing two snapshots. The companion flag runBeaconPing is
 * shared by every instance: run sets it true, and clearing it ends each running loop after its
 * current tick.
 */
package com.vl.viewlift.playersdk.module.data.beacon

import android.os.Handler
import android.os.Looper
import androidx.media3.common.Player
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.views.VLPlayer

/**
 * The ping thread: while pings are on (from the first frame until buffering) and the player plays,
 * it sends a PING beacon every beaconMsgTimeoutMsec, and every timerPeriod seconds (when above 0)
 * tells the listener, if it is a VLPlayerVideoEventListener, through onPingReceive on the main
 * thread. BeaconRunnable hands it the player's values.
 */
class BeaconPing(
    private val beaconMsgTimeoutMsec: Long,
    var beaconMessageSender: BeaconMessageSender?,
    var filmId: String,
    var permaLink: String,
    private val isTrailer: Boolean,
    private val parentScreenName: String,
    var videoPlayerView: VLPlayer,
    private var streamId: String,
    private val contentData: Video,
    private val listener: Any?,
    private val timerPeriod: Int,
    val internalName: String,
    val appVersion: String?,
    val userId: String?,
    private var bufferedDurationMs: Long?
) : Thread() {
    /**
     * Gates both pings and callbacks; while it is false the counters hold their values, so
     * counting resumes where it stopped.
     */
    private var sendBeaconPing = false
    private var PLAY_WHEN_READY = false
    private var PLAYER_STATUS = 0
    private var PLAYER_BITRATE: Long = 0
    private var PLAYER_CURRENT_POSITION: Long = 0
    private var VIDEO_HEIGHT = 0
    private var VIDEO_WIDTH = 0
    /**
     * Grows in 1000 ms steps, so a timeout of 2500 ms fires on the third counted tick, at 3000 ms.
     */
    private var pingElapsedMsec: Long = 0
    private var callbackElapsedSec = 0
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun run() {
        runBeaconPing = true
        while (runBeaconPing) {
            try {
                sleep(TICK_MSEC)
            } catch (e: InterruptedException) {
                // stopPingEvent ends this thread
                return
            }
            // A paused player, or a buffering or ended state, skips the tick without moving either
            // counter.
            if (sendBeaconPing && PLAY_WHEN_READY && PLAYER_STATUS == Player.STATE_READY) {
                pingElapsedMsec += TICK_MSEC
                if (pingElapsedMsec >= beaconMsgTimeoutMsec) {
                    pingElapsedMsec = 0
                    sendPing()
                }
                // The increment sits behind the timerPeriod check, so with a period of 0 or less
                // the counter never moves.
                if (timerPeriod > 0 && ++callbackElapsedSec >= timerPeriod) {
                    callbackElapsedSec = 0
                    // Copied so the posted lambda reports this tick's position, not one that a
                    // later updatedPlayerValues writes before the main thread runs it.
                    val position = PLAYER_CURRENT_POSITION
                    mainHandler.post {
                        (listener as? VLPlayerVideoEventListener)?.onPingReceive(position, timerPeriod.toLong())
                    }
                }
            }
        }
    }

    @Synchronized
    private fun sendPing() {
        // A null sender skips the whole call, arguments included, so the !! below is reached only
        // when a sender is set; a bitrate of 0 is sent as null.
        beaconMessageSender?.sendBeaconMessage(
            filmId,
            permaLink,
            parentScreenName,
            PLAYER_CURRENT_POSITION,
            false,
            BeaconEvent.PING,
            contentData.gist?.contentType,
            if (PLAYER_BITRATE != 0L) PLAYER_BITRATE.toString() else null,
            VIDEO_HEIGHT.toString(),
            VIDEO_WIDTH.toString(),
            streamId,
            0.0,
            0,
            beaconMessageSender!!.isVideoDownloaded(filmId),
            internalName,
            appVersion,
            userId,
            bufferedDurationMs
        )
    }

    @Synchronized
    fun setBeaconData(videoId: String, permaLink: String, streamId: String) {
        filmId = videoId
        this.permaLink = permaLink
        this.streamId = streamId
        // Resetting here makes the first PING of a new video come a full timeout after the switch.
        pingElapsedMsec = 0
    }

    fun setSendBeaconPing(sendBeaconPing: Boolean) {
        this.sendBeaconPing = sendBeaconPing
    }

    fun setPlaybackState(playbackState: Int) {
        PLAYER_STATUS = playbackState
    }

    @Synchronized
    fun updatedPlayerValues(
        playWhenReady: Boolean, bitrate: Long, currentPosition: Long, status: Int, videoHeight: Int,
        videoWidth: Int, bufferedDurationMs: Long?
    ) {
        PLAY_WHEN_READY = playWhenReady
        PLAYER_BITRATE = bitrate
        PLAYER_CURRENT_POSITION = currentPosition
        PLAYER_STATUS = status
        VIDEO_HEIGHT = videoHeight
        VIDEO_WIDTH = videoWidth
        this.bufferedDurationMs = bufferedDurationMs
    }

    fun stopPingEvent() {
        sendBeaconPing = false
        // A pending interrupt makes the next sleep throw, so run returns whether it is asleep or
        // mid-tick; runBeaconPing is left alone, so other instances go on.
        interrupt()
    }

    companion object {
        private const val TICK_MSEC: Long = 1000
        private var runBeaconPing = false

        @JvmStatic
        fun setRunBeaconPing(runBeaconPing: Boolean) {
            this.runBeaconPing = runBeaconPing
        }
    }
}
