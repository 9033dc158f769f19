/*
 * Background thread that periodically reports player buffering as BUFFERING beacons through
 * BeaconMessageSender. The player side pushes its latest state in through updatedPlayerValues, and
 * the loop in run reads those volatile fields on each wake-up. While sendBeaconBuffering is off,
 * each tick instead advances a counter that stands in as the seek position for live streams. The
 * loop keeps running while the companion flag runBeaconBuffering stays true.
 */
package com.vl.viewlift.playersdk.module.data.beacon

import androidx.media3.common.Player
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.views.VLPlayer

class BeaconBuffer
(
        private val beaconBufferTimeoutMsec: Long,
        var beaconMessageSender: BeaconMessageSender,
        @Volatile var filmId: String,
        @Volatile var permaLink: String,
        private val parentScreenName: String,
        var videoPlayerView: VLPlayer,
        @Volatile private var streamId: String,
        private val contentData: Video?
) :
    Thread() {
    @Volatile private var PLAYER_BITRATE: Long = 0
    @Volatile private var PLAYER_CURRENT_POSITION: Long = 0
    @Volatile private var PLAYER_STATUS = 0
    @Volatile private var VIDEO_HEIGHT = 0
    @Volatile private var VIDEO_WIDTH = 0
    private var bufferCount = 0
    @Volatile private var PLAY_WHEN_READY = false
    @Volatile var sendBeaconBuffering = false
    @Volatile private var internalName: String = ""
    private val bufferInterval = 5
    @Volatile private var liveSeekCounter : Long=1
    @Volatile private var appVersion: String? = null
    @Volatile private var userId: String? = null
    @Volatile private var bufferedDurationMs: Long? = null

    override fun run() {
        // The flag lives in the companion, so it is shared by every instance: clearing it stops
        // each running loop after its current sleep, and starting any instance sets it again.
        runBeaconBuffering = true
        while (runBeaconBuffering) {
            try {
                sleep(beaconBufferTimeoutMsec)
                if (sendBeaconBuffering)
                {
                    // player state 2 is buffering
                    if (PLAY_WHEN_READY && PLAYER_STATUS == Player.STATE_BUFFERING)
                    {
                        // Ticks are only counted here and are never reset when buffering ends.
                        // Ticks from separate buffering spells therefore add up toward the
                        // interval.
                        bufferCount++
                        val currentSeekPosition = if (contentData?.streamingInfo != null && !contentData.streamingInfo!!.isIsLiveStream)
                            PLAYER_CURRENT_POSITION
                        else if (contentData?.streamingInfo != null && contentData.streamingInfo!!.isIsLiveStream)
                        {
                            liveSeekCounter
                        }
                        else
                         0L
                        // With bufferInterval 5 and, for example, a 1000 ms timeout, a beacon goes
                        // out on every fifth buffering tick, which is about five seconds of
                        // buffering.
                        if (bufferCount >= bufferInterval)
                        {
                            bufferCount = 0
                            var bitRate: String? = null
                            // A bitrate of 0 is sent as null rather than as "0".
                            if (PLAYER_BITRATE != 0L) bitRate = PLAYER_BITRATE.toString()
                            beaconMessageSender.sendBeaconMessage(
                                filmId,
                                permaLink,
                                parentScreenName,
                                currentSeekPosition,
                                false,
                                BeaconEvent.BUFFERING,
                                contentData?.gist?.contentType,
                                bitRate,
                                VIDEO_HEIGHT.toString(),
                                VIDEO_WIDTH.toString(),
                                streamId,
                                0.0,
                                0,
                                beaconMessageSender.isVideoDownloaded(filmId),
                                internalName,
                                appVersion,
                                userId,
                                bufferedDurationMs)
                        }
                    }
                } else {
                    // Advances once per tick while buffering reports are off. With a 1000 ms
                    // timeout, this counts roughly one step per second.
                    liveSeekCounter +=1
                }
            } catch (e: InterruptedException) {
                // The interruption is only logged. The loop goes on while runBeaconBuffering is
                // true, so interrupting the thread alone does not stop it.
                e.printStackTrace()
            }
        }
    }

    fun setBeaconData(videoId: String, permaLink: String, streamId: String) {
        filmId = videoId
        this.permaLink = permaLink
        this.streamId = streamId
        // New content restarts the live seek counter at 1.
        liveSeekCounter = 1
    }
    // Stores the latest player snapshot for run. run reads these fields one by one on each tick
    // without taking this lock.
    @Synchronized
    fun updatedPlayerValues(
            playWhenReady: Boolean, bitrate: Long, currentPosition: Long, status: Int, videoHeight: Int,
            videoWidth: Int, internalName: String, appVersion: String?, userId: String?, bufferedDurationMs: Long?
    )
    {
        PLAY_WHEN_READY = playWhenReady
        PLAYER_BITRATE = bitrate
        PLAYER_CURRENT_POSITION = currentPosition
        PLAYER_STATUS = status
        VIDEO_HEIGHT = videoHeight
        VIDEO_WIDTH = videoWidth
        this.internalName = internalName
        this.appVersion = appVersion
        this.userId = userId
        this.bufferedDurationMs = bufferedDurationMs
    }

    companion object {
        @Volatile var runBeaconBuffering = false
    }
}
