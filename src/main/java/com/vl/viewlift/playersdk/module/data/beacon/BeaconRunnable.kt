package com.vl.viewlift.playersdk.module.data.beacon

import com.vl.viewlift.playersdk.views.VLPlayer

/**
 * Posted on the player's looper through BeaconHandler, once a second until the player releases
 * it: reads the player where it lives and hands its values to the ping and buffering threads.
 */
class BeaconRunnable(
    private val beaconPing: BeaconPing?,
    private val beaconBuffer: BeaconBuffer?,
    private val beaconHandler: BeaconHandler?,
    private val vlPlayer: VLPlayer
) : Runnable {

    override fun run() {
        val playWhenReady = VLPlayer.PlayerState.isPlayWhenReady
        val status = vlPlayer.playbackState ?: 0
        val buffered = vlPlayer.bufferedDurationMs
        beaconPing?.updatedPlayerValues(
            playWhenReady, vlPlayer.bitrate, vlPlayer.currentTime, status,
            vlPlayer.videoHeight, vlPlayer.videoWidth, buffered
        )
        beaconBuffer?.updatedPlayerValues(
            playWhenReady, vlPlayer.bitrate, vlPlayer.currentTime, status, vlPlayer.videoHeight,
            vlPlayer.videoWidth, beaconPing?.internalName ?: "", beaconPing?.appVersion,
            beaconPing?.userId, buffered
        )
        beaconHandler?.handle(this)
    }
}
