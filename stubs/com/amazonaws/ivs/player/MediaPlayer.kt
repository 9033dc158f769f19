// Stand-in for the Amazon IVS player's MediaPlayer (com.amazonaws:ivs-player), whose player is native code built for
// Android devices only: the same class with only the members the SDK calls, handing the work on to media3 ExoPlayer.
// load plays an HLS URI into the surface it is given; the listeners hear, on the main thread, the state (from
// ExoPlayer's state and isPlaying), duration, video size, seeks, rebuffering, quality and errors. The qualities are
// the stream's video variants: setting one fixes ExoPlayer's track selection to it, auto quality mode frees it. The
// rest of the served ivs-player (Player, Player.Listener, Quality, Cue, PlayerException ...) stays.
package com.amazonaws.ivs.player

import android.content.Context
import android.net.Uri
import android.view.Surface
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.common.Player as Media3Player

class MediaPlayer(context: Context) {
    private val listeners = LinkedHashSet<Player.Listener>()
    private val exoPlayer = ExoPlayer.Builder(context).build()
    private val window = Timeline.Window()
    private var reportedState = Player.State.IDLE
    private var reportedDuration = 0L

    init {
        exoPlayer.addAnalyticsListener(Events())
    }

    fun addListener(listener: Player.Listener) {
        listeners += listener
    }

    fun load(uri: Uri) {
        exoPlayer.setMediaItem(MediaItem.fromUri(uri))
        exoPlayer.prepare()
    }

    fun play() = exoPlayer.play()

    fun pause() = exoPlayer.pause()

    /** position is on the stream's time line, as [position] gives it. */
    fun seekTo(position: Long) = exoPlayer.seekTo(position - windowStart())

    fun release() = exoPlayer.release()

    fun setSurface(surface: Surface?) = exoPlayer.setVideoSurface(surface)

    fun setPlaybackRate(rate: Float) = exoPlayer.setPlaybackSpeed(rate)

    val state: Player.State
        get() = when (exoPlayer.playbackState) {
            Media3Player.STATE_BUFFERING -> Player.State.BUFFERING
            Media3Player.STATE_READY -> if (exoPlayer.isPlaying) Player.State.PLAYING else Player.State.READY
            Media3Player.STATE_ENDED -> Player.State.ENDED
            else -> Player.State.IDLE
        }

    /** ms from the start of the stream as first loaded: while a live window moves on, it keeps rising. */
    val position: Long
        get() = exoPlayer.currentPosition + windowStart()

    /** ms; -1 for a live stream, 0 while unknown. */
    val duration: Long
        get() = when {
            exoPlayer.isCurrentMediaItemLive -> -1
            exoPlayer.duration == C.TIME_UNSET -> 0
            else -> exoPlayer.duration
        }

    val bufferedPosition: Long
        get() = exoPlayer.bufferedPosition + windowStart()

    /** bits/s of the variant playing; 0 before one plays. */
    val averageBitrate: Long
        get() = exoPlayer.videoFormat?.bitrate?.takeIf { it != Format.NO_VALUE }?.toLong() ?: 0

    val qualities: Set<Quality>
        get() = videoTracks().mapTo(LinkedHashSet()) { (group, i) -> quality(group.getTrackFormat(i)) }

    /** The variant playing (one with no name before any plays); setting one plays that variant alone. */
    var quality: Quality
        get() {
            val playing = exoPlayer.videoFormat ?: return Quality("", "", 0, 0, 0, 0f)
            return videoTracks().firstOrNull { (group, i) -> group.getTrackFormat(i).id == playing.id }
                ?.let { (group, i) -> quality(group.getTrackFormat(i)) } ?: quality(playing)
        }
        set(value) {
            val (group, i) = videoTracks().firstOrNull { (group, i) -> quality(group.getTrackFormat(i)) == value } ?: return
            exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
                .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, i)).build()
        }

    /** true lets ExoPlayer choose among the variants again; false keeps the one playing. */
    fun setAutoQualityMode(enabled: Boolean) {
        if (!enabled) quality = quality
        else exoPlayer.trackSelectionParameters =
            exoPlayer.trackSelectionParameters.buildUpon().clearOverridesOfType(C.TRACK_TYPE_VIDEO).build()
    }

    private fun videoTracks(): List<Pair<Tracks.Group, Int>> = exoPlayer.currentTracks.groups
        .filter { it.type == C.TRACK_TYPE_VIDEO }.flatMap { group -> (0 until group.length).map { group to it } }

    private fun quality(format: Format) = Quality("${format.height}p", format.codecs ?: "",
        maxOf(format.bitrate, 0), format.width, format.height, maxOf(format.frameRate, 0f))

    /** ms from the start of the stream as first loaded to the start of the window (a live stream's moves on). */
    private fun windowStart(): Long = exoPlayer.currentTimeline.let {
        if (it.isEmpty) 0 else it.getWindow(exoPlayer.currentMediaItemIndex, window).positionInFirstPeriodMs
    }

    private fun stateChanged() {
        val state = state
        if (state == reportedState) return
        if (state == Player.State.BUFFERING && reportedState == Player.State.PLAYING) listeners.forEach { it.onRebuffering() }
        reportedState = state
        listeners.forEach { it.onStateChanged(state) }
    }

    /** ExoPlayer's events, on the thread that made the player (the main thread), told on to the listeners. */
    private inner class Events : AnalyticsListener {
        override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) = stateChanged()

        override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) = stateChanged()

        override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
            if (duration == reportedDuration) return
            reportedDuration = duration
            listeners.forEach { it.onDurationChanged(duration) }
        }

        /** A variant's pictures reach the decoder: its quality and their size (as the stream's parameter sets give it). */
        override fun onVideoInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?
        ) = listeners.forEach {
            it.onQualityChanged(quality)
            it.onVideoSizeChanged(format.width, format.height)
        }

        override fun onPositionDiscontinuity(
            eventTime: AnalyticsListener.EventTime,
            oldPosition: Media3Player.PositionInfo,
            newPosition: Media3Player.PositionInfo,
            reason: Int
        ) {
            if (reason == Media3Player.DISCONTINUITY_REASON_SEEK) listeners.forEach { it.onSeekCompleted(position) }
        }

        override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
            // PlaybackException's codes: 2xxx input/output, 3xxx parsing, 4xxx decoding
            val type = when (error.errorCode / 1000) {
                2 -> ErrorType.ERROR_NETWORK_IO
                3 -> ErrorType.ERROR_INVALID_DATA
                4 -> ErrorType.ERROR_NOT_SUPPORTED
                else -> ErrorType.ERROR
            }
            listeners.forEach { it.onError(PlayerException(error.errorCodeName, type, error.errorCode, error.message ?: "")) }
        }
    }
}
