/*
 * Turns Media3 player, video renderer, DRM, ads-loader and IMA ad callbacks for one VLPlayer into
 * calls on that VLPlayer and on optional video and ad listeners. The VLPlayer calls cover
 * controls, spinner, beacons, re-prepare and next item. The handlers with behaviour are
 * onPlayerStateChanged, onPlayerError, onPositionDiscontinuity, onIsPlayingChanged,
 * onVideoInputFormatChanged and onAdEvent; most other overrides only fall through to interface
 * defaults. State is shared through the companion sets, which are common to every instance and
 * keyed by player tag, and through the static fields of VLPlayer.PlayerState. A main-looper
 * handler runs a one-second progress tick while playing, which onIsPlayingChanged starts and
 * stops. Most handlers dereference vlPlayer with !!, so it must be set before the player delivers
 * events.
 */
package com.vl.viewlift.playersdk.events

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.beacon.BeaconEvent
import com.vl.viewlift.playersdk.views.VLPlayer
import java.io.IOException
import java.util.HashSet
import java.util.concurrent.TimeUnit

/**
 * One instance is registered on every event source of a single VLPlayer. The listener argument may
 * be any object; only its implementation of the two listener interfaces is used, and that is
 * resolved once in init.
 */
class VLPlayerEvent(
    val mContext: Context,
    var vlPlayer: VLPlayer?,
    var listener: Any?
) : MediaSourceEventListener,
    Player.Listener,
    VideoRendererEventListener,
    DrmSessionEventListener,
    AdsLoader.EventListener,
    AdEvent.AdEventListener,
    AdErrorEvent.AdErrorListener {

    /**
     * Every video callback is skipped while this is null. It can be swapped or cleared later
     * through the setter and reset methods below.
     */
    var vlPlayerVideoEventListener: VLPlayerVideoEventListener? = null
    /**
     * Ad callbacks use safe calls, so a null value just drops them.
     */
    var vlPlayerAdEventListener: VLPlayerAdEventListener? = null
    protected var playerState: VLPlayer.PlayerState? = null
    private val handler: Handler
    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel exactly the tick that
     * was posted.
     */
    private val updateProgressAction: Runnable

    /**
     * Beacon callback contract. This class does not implement it; it calls VLPlayer methods of the
     * same names.
     */
    interface BeaconPlayerEvent {
        fun onBeaconPlayerResumeEvent()
        fun onBeaconPlayerPauseEvent()
        fun onBeaconPlayEvent()
        fun onBeaconBufferingEvent()
        fun onBeaconTTFirstFrameEvent()
        fun onBeaconAdImpressionEvent()
        fun onBeaconAdRequestEvent()
        fun onBeaconErrorEvent(event: BeaconEvent)
    }

    /**
     * Holds a play-when-ready flag and a playback state. The handlers in this class write the
     * same-named static fields on VLPlayer.PlayerState, not this type.
     */
    class PlayerState {
        var isPlayWhenReady: Boolean = false
        var playbackState = 0
    }

    init {
        // The explicit listener wins; otherwise the context may implement the callbacks
        vlPlayerVideoEventListener = if (listener is VLPlayerVideoEventListener) {
            listener as VLPlayerVideoEventListener?
        } else if (mContext is VLPlayerVideoEventListener) {
            mContext
        } else {
            null
        }

        // Same priority for the ad listener. The two are resolved independently, so the listener
        // may supply video callbacks while the context supplies ad callbacks.
        vlPlayerAdEventListener = if (listener is VLPlayerAdEventListener) {
            listener as VLPlayerAdEventListener?
        } else if (mContext is VLPlayerAdEventListener) {
            mContext
        } else {
            null
        }
        // Bound to the main looper, so progress ticks run on the UI thread whichever thread builds
        // this object.
        handler = Handler(Looper.getMainLooper())
        updateProgressAction = Runnable { this.updateProgress() }
    }

    /**
     * Counts live-stream re-prepares in onPlayerError. It is reset to 0 whenever playback reaches
     * READY with play-when-ready, so the cap applies to each unbroken run of failures.
     */
    private var RETRY_COUNT = 0
    private val TAG = VLPlayerEvent::class.java.simpleName

    /**
     * Left empty; state changes are handled in onPlayerStateChanged, which receives
     * play-when-ready and state together.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {}

    companion object {
        /**
         * Tags of players that have reached playing at least once. It is shared by every instance
         * in the process, so after one instance adds a tag, a later READY with that tag counts as
         * a resume. Nothing in this class removes a tag.
         */
        var videoStarted = HashSet<String>()
        /**
         * One entry per tag and kind: a tag plus a pause or resume resource suffix. Being a set,
         * repeated pauses of the same player add nothing.
         */
        var adPausedOrAdResumed = HashSet<String>()

        /**
         * RETRY_COUNT values 0 through 4 still retry, so a live stream gets five re-prepares and
         * the sixth consecutive error is reported.
         */
        private const val MAX_RETRIES = 5

        // Looks through the causes of the error for a BehindLiveWindowException
        protected fun isBehindLiveWindow(e: PlaybackException): Boolean {
            // The walk starts at the cause, so e itself is never tested. For example, an error
            // whose cause is an IOException wrapping BehindLiveWindowException matches on the
            // second step.
            var cause: Throwable? = e.cause
            while (cause != null) {
                if (cause is BehindLiveWindowException) {
                    return true
                }
                cause = cause.cause
            }
            return false
        }
    }

    /**
     * Runs in two phases on every call: first it reports start, resume or pause from the
     * play-when-ready flag, then it updates the UI and beacons for the state. Both phases can run
     * for one call.
     */
    override fun onPlayerStateChanged(
        playWhenReady: Boolean, playbackState: Int
    ) {
        // The static state is written first because the pause branch below reads
        // VLPlayer.PlayerState.isPlayWhenReady and must see this call's value.
        VLPlayer.PlayerState.playbackState = playbackState
        VLPlayer.PlayerState.isPlayWhenReady = playWhenReady
        // The screen stays on only while playback is wanted and the player is buffering or ready.
        // For example, playWhenReady true in ENDED gives false.
        vlPlayer!!.keepScreenOn =
            !(playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) && playWhenReady
        if (playWhenReady && playbackState == Player.STATE_READY) {

            // HashSet.add returns true only the first time a tag is added. So the first READY for
            // a tag sets artwork, fires the play beacon and calls videoStarted, and every later
            // one is a resume.
            if (videoStarted.add(vlPlayer!!.tag.toString())) {
                vlPlayer!!.checkAndSetArtworkForAudio()
                vlPlayer!!.onBeaconPlayEvent()
                if (vlPlayerVideoEventListener != null) vlPlayerVideoEventListener!!.videoStarted("" + vlPlayer!!.tag)

            } else {
                vlPlayer!!.onBeaconPlayerResumeEvent()
                if (vlPlayerVideoEventListener != null) {
                    // Live streams report position 0 here, as in the pause, seek and finish
                    // reports; on-demand media reports currentTime.
                    if (vlPlayer!!.isLiveStream) vlPlayerVideoEventListener!!.videoResumed(
                        0,
                        "" + vlPlayer!!.tag
                    )
                    else {
                        // While isDRMEnabled is set, one resume report is swallowed and the flag
                        // is cleared, so the next resume is reported normally.
                        if (vlPlayer!!.isDRMEnabled) {
                            vlPlayer!!.isDRMEnabled = false
                        } else vlPlayerVideoEventListener!!.videoResumed(
                            vlPlayer!!.currentTime,
                            "" + vlPlayer!!.tag
                        )
                    }
                }
            }
            RETRY_COUNT = 0
        } else if (!VLPlayer.PlayerState.isPlayWhenReady) {
            vlPlayer!!.showProgress(false)
            if (vlPlayerVideoEventListener != null) {
                if (videoStarted.size > 0) {
                    if (vlPlayer!!.isLiveStream) vlPlayerVideoEventListener!!.videoPaused(
                        0,
                        "" + vlPlayer!!.tag
                    )
                    else vlPlayerVideoEventListener!!.videoPaused(
                        vlPlayer!!.currentTime,
                        "" + vlPlayer!!.tag
                    )
                    if (videoStarted.size > 0) vlPlayer!!.onBeaconPlayerPauseEvent()
                }
            }
        }
        // The second phase runs whatever the first phase did.
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                vlPlayer!!.showPausePlayButtons(false)
                vlPlayer!!.showPausePlayButtons(false)
                vlPlayer!!.showProgress(true)
                vlPlayer!!.onBeaconBufferingEvent()
                // The return ends the whole handler; since the when is the last statement, nothing
                // after it is skipped today.
                if (vlPlayerVideoEventListener == null) return
                vlPlayerVideoEventListener!!.onBuffer(
                    vlPlayer!!.currentTime, vlPlayer!!.tag.toString()
                )
            }

            // Ending reports the finish, then asks VLPlayer for the next list item.
            Player.STATE_ENDED -> {
                if (vlPlayerVideoEventListener != null) {
                    vlPlayerVideoEventListener!!.videoFinished(
                        vlPlayer?.getCurrentVideoId(),
                        if (vlPlayer!!.isLiveStream) 0 else vlPlayer!!.currentTime,
                        "" + vlPlayer!!.tag
                    )
                }
                // False means there is no next item. Only a context implementing
                // VLPlayerPlayListEventListener is told that the list has finished; the
                // constructor's listener argument is not checked here.
                if (!vlPlayer!!.playNextVideoFromList(""))
                    if (mContext is VLPlayerPlayListEventListener) mContext.onVideoListFinished("" + vlPlayer!!.tag)
            }

            // IDLE is treated like buffering: controls hidden, spinner shown, buffering beacon
            // fired and onBuffer called.
            Player.STATE_IDLE -> {
                vlPlayer!!.showPausePlayButtons(false)
                vlPlayer!!.showProgress(true)
                vlPlayer!!.onBeaconBufferingEvent()
                if (vlPlayerVideoEventListener == null) return
                vlPlayerVideoEventListener!!.onBuffer(
                    vlPlayer!!.currentTime, vlPlayer!!.tag.toString()
                )
            }

            // Runs on every READY, not just the first, so the first-frame beacon and onVideoResume
            // repeat after each rebuffer or seek.
            Player.STATE_READY -> {
                vlPlayer!!.showPausePlayButtons(true)
                vlPlayer!!.showProgress(false)
                vlPlayer!!.onBeaconTTFirstFrameEvent()
                vlPlayer!!.onVideoResume()
            }

            else -> {}
        }
    }

    /**
     * This and the following overrides only fall through to the interface defaults and add no
     * behaviour.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        super.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }

    override fun onTracksChanged(tracksInfo: Tracks) {
        super.onTracksChanged(tracksInfo)
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        super.onTrackSelectionParametersChanged(parameters)
    }

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onPlaylistMetadataChanged(mediaMetadata)
    }

    override fun onMetadata(metadata: Metadata) {
        super.onMetadata(metadata)
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        super.onAudioSessionIdChanged(audioSessionId)
    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
        super.onAudioAttributesChanged(audioAttributes)
    }

    override fun onVolumeChanged(volume: Float) {
        super.onVolumeChanged(volume)
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        super.onSkipSilenceEnabledChanged(skipSilenceEnabled)
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        super.onDeviceInfoChanged(deviceInfo)
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        super.onDeviceVolumeChanged(volume, muted)
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        super.onAvailableCommandsChanged(availableCommands)
    }

    override fun onRenderedFirstFrame() {
        super<Player.Listener>.onRenderedFirstFrame()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onMediaMetadataChanged(mediaMetadata)
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        super.onSeekBackIncrementChanged(seekBackIncrementMs)
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        super.onSeekForwardIncrementChanged(seekForwardIncrementMs)
    }

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
        super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs)
    }

    /**
     * Player.Listener and VideoRendererEventListener both declare this callback with a default, so
     * the class must override it; it forwards only to the Player.Listener default.
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super<Player.Listener>.onVideoSizeChanged(videoSize)
    }


    /**
     * Playing posts a tick at once, and stopping removes the pending tick. updateProgress then
     * re-posts itself every second while playing.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        Log.e(TAG, "onIsPlayingChanged: " + isPlaying)
        if (isPlaying) {
            handler.post(updateProgressAction)
        } else {
            handler.removeCallbacks(updateProgressAction)
        }
        super.onIsPlayingChanged(isPlaying)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
    }

    /**
     * The checks run in this order: a behind-live-window error is handed to VLPlayer with no
     * report or error UI; then live retries; then a report by error type; then the on-player error
     * message.
     */
    override fun onPlayerError(error: PlaybackException) {
        // The vlPlayer null check guards only this branch; the lines after it dereference with !!.
        if (isBehindLiveWindow(error) && vlPlayer != null) {
            vlPlayer!!.handleIsBehindLiveWindowError()
            return
        }
        // A live stream is re-prepared silently while retries remain. For example, with
        // RETRY_COUNT at 4 it retries and becomes 5, and the next error falls through to the
        // report.
        if (vlPlayer!!.isLiveStream && RETRY_COUNT < MAX_RETRIES) {
            Log.d(TAG, "ExoPlaybackException : " + error.message + " Retrying ...")
            vlPlayer!!.preparePlayer()
            RETRY_COUNT += 1
            return
        } else {
            var exception: ExoPlaybackException? = null
            if (error is ExoPlaybackException) {
                exception = error
                if (vlPlayerVideoEventListener != null) {
                    // The code argument is "0" for source, "1" for renderer, "2" for unexpected
                    // and any other type, and "3" for remote. The message comes from the matching
                    // typed exception.
                    when (exception.type) {
                        ExoPlaybackException.TYPE_SOURCE -> vlPlayerVideoEventListener!!.videoPlaybackError(
                            vlPlayer!!.currentTime,
                            exception.sourceException.message,
                            "0",
                            vlPlayer!!.tag.toString()
                        )

                        ExoPlaybackException.TYPE_RENDERER -> {
                            val cause = exception.rendererException
                            vlPlayerVideoEventListener!!.videoPlaybackError(
                                vlPlayer!!.currentTime,
                                cause.message,
                                "1",
                                vlPlayer!!.tag.toString()
                            )
                            // For a decoder that failed to start, the codec details are only
                            // logged; with no decoder for the format there are none, only its mime
                            // type. The listener was already told above.
                            if (cause is MediaCodecRenderer.DecoderInitializationException) {
                                val decoderInfo = cause.codecInfo
                                if (decoderInfo == null) {
                                    Log.d(TAG, "EXO_V2 -> No decoder for " + cause.mimeType)
                                } else {
                                    Log.d(TAG, "EXO_V2 -> Decoder failed to initialize: " + decoderInfo.name)
                                    Log.d(TAG, "EXO_V2 -> Hardware? " + decoderInfo.hardwareAccelerated)
                                    Log.d(TAG, "EXO_V2 -> Mime type? " + decoderInfo.mimeType)
                                    Log.d(TAG, "EXO_V2 -> Is H264? " + (MimeTypes.VIDEO_H264 == decoderInfo.mimeType))
                                }
                            }
                        }

                        ExoPlaybackException.TYPE_UNEXPECTED -> vlPlayerVideoEventListener!!.videoPlaybackError(
                            vlPlayer!!.currentTime,
                            exception.unexpectedException.message,
                            "2",
                            vlPlayer!!.tag.toString()
                        )

                        ExoPlaybackException.TYPE_REMOTE -> vlPlayerVideoEventListener!!.videoPlaybackError(
                            vlPlayer!!.currentTime,
                            exception.message,
                            "3",
                            vlPlayer!!.tag.toString()
                        )

                        else -> vlPlayerVideoEventListener!!.videoPlaybackError(
                            vlPlayer!!.currentTime,
                            exception.message,
                            "2",
                            vlPlayer!!.tag.toString()
                        )
                    }
                }
            }
        }
        // Reached for on-demand errors and exhausted live retries, including errors that are not
        // ExoPlaybackException or that had no listener. Only isShowErrorOnPlayer decides whether
        // the message is shown.
        if (vlPlayer!!.isShowErrorOnPlayer()) vlPlayer!!.showError(
            mContext.getString(
                R.string.video_failed_to_start
            )
        )
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        Log.i("onPositionDiscontinuity", "*" + reason)
        // An automatic move to the next playlist item is reported as videoFinished. Seeks and seek
        // adjustments are reported as onSeek, and every other reason is ignored.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            if (vlPlayerVideoEventListener != null) {
                vlPlayerVideoEventListener!!.videoFinished(
                    vlPlayer?.getCurrentVideoId(),
                    vlPlayer!!.currentTime,
                    "" + vlPlayer!!.tag
                )
            }
        } else if (reason == Player.DISCONTINUITY_REASON_SEEK || reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) {
            if (vlPlayerVideoEventListener != null) {
                if (vlPlayer!!.isLiveStream) vlPlayerVideoEventListener!!.onSeek(
                    0,
                    vlPlayer!!.tag.toString()
                )
                else vlPlayerVideoEventListener!!.onSeek(
                    vlPlayer!!.currentTime,
                    vlPlayer!!.tag.toString()
                )
            }
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        super.onPlayerErrorChanged(error)
    }

    override fun onCues(cueGroup: CueGroup) {
        super.onCues(cueGroup)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        super.onSurfaceSizeChanged(width, height)
    }

    /**
     * Keeps the static flag current between calls to onPlayerStateChanged.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        VLPlayer.PlayerState.isPlayWhenReady = playWhenReady
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
    }

    /**
     * The media-source load callbacks here and below only fall through to interface defaults.
     */
    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        retryCount: Int
    ) {
        super.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, retryCount)
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        super.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        super.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        super.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled)
    }

    override fun onUpstreamDiscarded(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId,
        mediaLoadData: MediaLoadData
    ) {
        super.onUpstreamDiscarded(windowIndex, mediaPeriodId, mediaLoadData)
    }

    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        mediaLoadData: MediaLoadData
    ) {
        super.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData)
    }


    override fun onDroppedFrames(count: Int, elapsedMs: Long) {
        super.onDroppedFrames(count, elapsedMs)
    }

    override fun onVideoCodecError(videoCodecError: Exception) {
        super.onVideoCodecError(videoCodecError)
    }

    override fun onVideoEnabled(counters: DecoderCounters) {
        super.onVideoEnabled(counters)
    }

    override fun onVideoDecoderInitialized(
        decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long
    ) {
        super.onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs)
    }

    /**
     * The bitrate goes from bits to kilobits per second by integer division, so 2500000 becomes
     * 2500. Format.NO_VALUE (-1) becomes 0, while an unknown width or height is passed on as -1.
     */
    override fun onVideoInputFormatChanged(format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        vlPlayer!!.setBitrate((format.bitrate / 1000).toLong())
        vlPlayer!!.setVideoHeight(format.height)
        vlPlayer!!.setVideoWidth(format.width)
    }

    override fun onVideoDisabled(counters: DecoderCounters) {
        super.onVideoDisabled(counters)
    }

    override fun onVideoDecoderReleased(decoderName: String) {
        super.onVideoDecoderReleased(decoderName)
    }

    override fun onVideoFrameProcessingOffset(totalProcessingOffsetUs: Long, frameCount: Int) {
        super.onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount)
    }

    /**
     * The DRM session callbacks here and below only fall through to interface defaults.
     */
    override fun onDrmSessionAcquired(
        windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, state: Int
    ) {
        super.onDrmSessionAcquired(windowIndex, mediaPeriodId, state)
    }

    override fun onDrmKeysLoaded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        super.onDrmKeysLoaded(windowIndex, mediaPeriodId)
    }

    override fun onDrmSessionManagerError(
        windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, error: Exception
    ) {
        super.onDrmSessionManagerError(windowIndex, mediaPeriodId, error)
    }

    override fun onDrmKeysRestored(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        super.onDrmKeysRestored(windowIndex, mediaPeriodId)
    }

    override fun onDrmKeysRemoved(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        super.onDrmKeysRemoved(windowIndex, mediaPeriodId)
    }

    override fun onDrmSessionReleased(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        super.onDrmSessionReleased(windowIndex, mediaPeriodId)
    }

    /**
     * Ad-loader callbacks only fall through to interface defaults; ad behaviour is driven by the
     * IMA events in onAdEvent.
     */
    override fun onAdLoadError(error: AdsMediaSource.AdLoadException, dataSpec: DataSpec) {
        super.onAdLoadError(error, dataSpec)
    }

    override fun onAdPlaybackState(adPlaybackState: AdPlaybackState) {
        super.onAdPlaybackState(adPlaybackState)
    }


    override fun onRenderedFirstFrame(output: Any, renderTimeMs: Long) {
        super<VideoRendererEventListener>.onRenderedFirstFrame(output, renderTimeMs)
    }

    /**
     * Timeline changes are ignored.
     */
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
    /**
     * Reports once that the end is near, then stops the loop. Seconds are truncated: duration
     * 600000 ms and position 590500 ms leave 9500 ms, which is 9 s. With a popup time of 10 this
     * is below the limit, so videoAboutToFinish(…, 9, tag) is sent and no further tick is posted.
     * A live stream, or one whose duration is unknown, has no end to report, so ticks go on while
     * it plays.
     */
    private fun updateProgress() {
        // If either VLPlayer or its underlying player is null, the tick neither reports nor
        // re-posts, so the loop stops.
        vlPlayer?.let {
            it.player?.let { player ->
                val timeRemaining: Long = player.duration - player.currentPosition
                val aboutToCompleteInSecond =
                    TimeUnit.MILLISECONDS.toSeconds(timeRemaining)
                if (player.duration != C.TIME_UNSET && !player.isCurrentMediaItemLive &&
                    aboutToCompleteInSecond < vlPlayer!!.autoPlayPopupVisibilityTime
                ) {
                    if (vlPlayerVideoEventListener != null) {
                        vlPlayerVideoEventListener!!.videoAboutToFinish(
                            vlPlayer?.getCurrentVideoId(),
                            aboutToCompleteInSecond,
                            "" + vlPlayer!!.tag
                        )
                    }
                    handler.removeCallbacks(updateProgressAction)
                } else if (player.isPlaying) {
                    // A re-post happens only while playing; a paused player drops the loop until
                    // onIsPlayingChanged starts it again.
                    handler.postDelayed(updateProgressAction, 1000)
                } else {
                    handler.removeCallbacks(updateProgressAction)
                }

                Log.e(TAG, "aboutToCompleteInSecond: " + aboutToCompleteInSecond)
            }
        }
    }

    /**
     * After this, every video callback is skipped until the setter below is called.
     */
    fun resetPlayerVideoEventListener() {
        vlPlayerVideoEventListener = null
    }

    /**
     * Replaces whatever listener init resolved; the ad listener has no counterpart.
     */
    fun setPlayerVideoEventListener(vlPlayerVideoEventListener: VLPlayerVideoEventListener) {
        this.vlPlayerVideoEventListener = vlPlayerVideoEventListener
    }

    /*
    * Ad Event Listener
    * */
    override fun onAdClicked() {
        // The tag is read with !!, so ad callbacks need vlPlayer set whenever an ad listener
        // exists.
        vlPlayerAdEventListener?.onAdClicked(vlPlayer!!.tag.toString())
    }

    override fun onAdTapped() {
        vlPlayerAdEventListener?.onAdTapped(vlPlayer!!.tag.toString())
    }

    /**
     * Maps IMA ad event types to beacons, listener calls or controller toggling; unlisted types
     * are ignored.
     */
    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.getType()) {
            // An ad request beacon is fired once an ad has loaded, not when the request is sent.
            AdEventType.LOADED -> {
                vlPlayer!!.onBeaconAdRequestEvent()
            }

            AdEventType.STARTED -> {
                vlPlayerAdEventListener?.onAdStarted(vlPlayer!!.tag.toString())

            }

            // A tap toggles the controller only when a player view exists and controller use is
            // on. The controller itself is dereferenced with !!.
            AdEventType.TAPPED -> {
                vlPlayer?.let {
                    if (it.playerView != null && it.isUseController()) {
                        if (it.playerView!!.controller!!.isVisible) {
                            it.playerView!!.controller!!.hide()
                        } else {
                            it.playerView!!.controller!!.show()
                        }
                    }
                }
            }

            // The impression beacon fires when IMA asks content to pause for an ad.
            AdEventType.CONTENT_PAUSE_REQUESTED -> vlPlayer!!.onBeaconAdImpressionEvent()

            // Each pause is recorded for this player and forwarded
            AdEventType.PAUSED -> {
                adPausedOrAdResumed.add("" + vlPlayer!!.tag + mContext.getString(R.string.adPaused))
                vlPlayerAdEventListener?.onAdPaused(vlPlayer!!.tag.toString())
            }

            // Each resume is recorded for this player and forwarded
            AdEventType.RESUMED -> {
                adPausedOrAdResumed.add("" + vlPlayer!!.tag + mContext.getString(R.string.adResumed))
                vlPlayerAdEventListener?.onAdResumed(vlPlayer!!.tag.toString())
            }

            // Skipped and completed ads are reported through separate callbacks, so listeners see
            // onAdFinished only for ads that ran to the end.
            AdEventType.SKIPPED -> {
                vlPlayerAdEventListener?.onAdSkipped(vlPlayer!!.tag.toString())

            }

            AdEventType.COMPLETED -> {
                vlPlayerAdEventListener?.onAdFinished(vlPlayer!!.tag.toString())

            }

            else -> {}
        }
    }


    override fun onAdError(adErrorEvent: AdErrorEvent) {

    }


}
