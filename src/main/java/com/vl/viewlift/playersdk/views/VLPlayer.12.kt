package com.vl.viewlift.playersdk.views

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.module.data.beacon.BeaconBuffer
import com.vl.viewlift.playersdk.module.data.beacon.BeaconEvent
import com.vl.viewlift.playersdk.module.data.beacon.BeaconMessageSender
import com.vl.viewlift.playersdk.module.data.beacon.BeaconPing
import com.vl.viewlift.playersdk.provider.ChromeCastFeature
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView
import java.util.Date

// This file shows part 12 of 15 of the VLPlayer class. This part deals with the beacon event
// callbacks, the caption, font size, language and quality item clicks, overlay visibility,
// picture-in-picture, and playback control of the player.
// Members of the class used here and declared in other parts:
//   private fun getPreferSubTitleTvIndex(s: String): Int
//   private fun updatePictureInPictureParams(): PictureInPictureParams
//   val bitrate: Long
//   val bufferedDurationMs: Long?
//   val currentTime: Long
//   val videoHeight: Int
//   val videoWidth: Int
//   fun setCaptionsTvVisibility(visible: Boolean, position: Int)
//   fun setLoop(loop: Boolean)
//   fun setStreamingQualityPositionForFireTv(position: Int)
//   fun shouldPlayMuted(shouldPlayMuted: Boolean)
class VLPlayer : FrameLayout, VLPlayerEvent.BeaconPlayerEvent {
    private var mContext: Context? = null
    /**
     * Zero means no PLAY beacon has been sent yet. The first-frame timing relies on this.
     */
    private var mStartBufferMilliSec: Long = 0
    private var mStopBufferMilliSec: Long = 0
    private var internalName: String? = null
    private var currentVideoId: String? = null
    private var permaLink: String? = null
    private var mStreamId: String? = null
    private var parentScreenName: String? = null
    private var userId: String? = null
    private var activityInstance: FragmentActivity? = null

    @JvmField
    var playerView: VLPlayerView? = null
    private var player: ExoPlayer? = null
    private var playerViewIVS: IVSVLPlayer? = null
    private var thumbImage: ImageView? = null
    private var shouldPlayMuted: Boolean = false
    private var loop: Boolean = false

    private var miniControllerView: View? = null
    private var chromeCastFeature: ChromeCastFeature? = null

    private var tvPlayerSettingView: TvPlayerSettingView? = null
////////////////////////Fire tv -> setting Overlay ///////////////////////////////////
    private var settingPrefs: SettingPref? = null

    private var onUpdatedVideo: Video? = null

    // #Beacon fields
    private var beaconMessageThread: BeaconPing? = null
    private var beaconBufferingThread: BeaconBuffer? = null

    private var beaconMessageSender: BeaconMessageSender? = null
    private var sentBeaconPlay: Boolean = false
    private var sentBeaconFirstFrame: Boolean = false

    /**
     * Every beacon send unwraps currentVideoId, permaLink, parentScreenName and mStreamId with !!,
     * so these must be set before any beacon event fires. A bitrate of 0 is sent as null.
     */
    override fun onBeaconPlayerPauseEvent() {
        if (beaconMessageSender != null) {
            beaconMessageSender!!.sendBeaconMessage(
                currentVideoId!!,
                permaLink!!,
                parentScreenName!!,
                currentTime,
                false,
                BeaconEvent.PAUSE,
                onUpdatedVideo?.gist?.contentType,
                if (bitrate != 0L) bitrate.toString() else null,
                videoHeight.toString(),
                videoWidth.toString(),
                mStreamId!!, 0.0, 0,
                beaconMessageSender!!.isVideoDownloaded(
                    currentVideoId
                ), internalName, appVersion, userId, bufferedDurationMs
            )
        }
    }

    override fun onBeaconPlayerResumeEvent() {
        if (beaconMessageSender != null) {
            beaconMessageSender!!.sendBeaconMessage(
                currentVideoId!!,
                permaLink!!,
                parentScreenName!!,
                currentTime,
                false,
                BeaconEvent.RESUME,
                onUpdatedVideo?.gist?.contentType,
                if (bitrate != 0L) bitrate.toString() else null,
                videoHeight.toString(),
                videoWidth.toString(),
                mStreamId!!, 0.0, 0,
                beaconMessageSender!!.isVideoDownloaded(
                    currentVideoId
                ), internalName, appVersion, userId, bufferedDurationMs
            )
        }
    }

    /**
     * Ad and error beacons leave out bufferedDurationMs, unlike pause, resume, play and first
     * frame.
     */
    override fun onBeaconAdRequestEvent() {
        if (beaconMessageSender != null) {
            beaconMessageSender!!.sendBeaconMessage(
                currentVideoId!!,
                permaLink!!,
                parentScreenName!!,
                currentTime,
                false,
                BeaconEvent.AD_REQUEST,
                onUpdatedVideo?.gist?.contentType,
                if (bitrate != 0L) bitrate.toString() else null,
                videoHeight.toString(),
                videoWidth.toString(),
                mStreamId!!, 0.0, 0,
                beaconMessageSender!!.isVideoDownloaded(
                    currentVideoId
                ), internalName, appVersion, userId
            )
        }
    }

    override fun onBeaconAdImprassionEvent() {
        if (beaconMessageSender != null) {
            beaconMessageSender!!.sendBeaconMessage(
                currentVideoId!!,
                permaLink!!,
                parentScreenName!!,
                currentTime,
                false,
                BeaconEvent.AD_IMPRESSION,
                onUpdatedVideo?.gist?.contentType,
                if (bitrate != 0L) bitrate.toString() else null,
                videoHeight.toString(),
                videoWidth.toString(),
                mStreamId!!, 0.0, 0,
                beaconMessageSender!!.isVideoDownloaded(
                    currentVideoId
                ), internalName, appVersion, userId
            )
        }
    }

    /**
     * The playback state is passed on for every play event, but PLAY is sent only once while
     * sentBeaconPlay stays set. Sending it also starts the time-to-first-frame clock.
     */
    override fun onBeaconPlayEvent() {
        if (beaconMessageThread != null) {
            beaconMessageThread!!.setPlaybackState(player!!.playbackState)
        }
        if (!sentBeaconPlay && beaconMessageSender != null) {
            beaconMessageSender!!.sendBeaconMessage(
                currentVideoId!!,
                permaLink!!,
                parentScreenName!!,
                currentTime,
                false,
                BeaconEvent.PLAY,
                onUpdatedVideo?.gist?.contentType,
                if (bitrate != 0L) bitrate.toString() else null,
                videoHeight.toString(),
                videoWidth.toString(),
                mStreamId!!, 0.0, 0,
                beaconMessageSender!!.isVideoDownloaded(
                    currentVideoId
                ), internalName, appVersion, userId, bufferedDurationMs
            )
            sentBeaconPlay = true
            mStartBufferMilliSec = Date().time
        }
    }

    /**
     * First frame ends buffering reporting and starts ping reporting. This is the reverse of
     * onBeaconBufferingEvent, so only one of the two threads is sending at a time.
     */
    override fun onBeaconTTFirstFramEvent() {
        if (beaconBufferingThread != null) {
            beaconBufferingThread!!.setSendBeaconBuffering(false)
        }
        if (beaconMessageThread != null) {
            beaconMessageThread!!.setSendBeaconPing(true)
            // A thread can be started only once. Starting one that has already run to the end
            // throws, and that exception is swallowed here.
            if (!beaconMessageThread!!.isAlive) {
                try {
                    beaconMessageThread!!.start()
                } catch (ignored: Exception) {
                }
            }
            // FIRST_FRAME goes out only once while sentBeaconFirstFrame stays set, and only when
            // the ping thread exists.
            if (!sentBeaconFirstFrame && beaconMessageSender != null) {
                mStopBufferMilliSec = Date().time
                // Seconds from the PLAY beacon to the first frame, e.g. start 1000 ms and stop
                // 3500 ms give 2.5. If PLAY was never sent the start is still 0, so 0.0 is
                // reported rather than a time measured from the epoch.
                ttfirstframe = if (mStartBufferMilliSec == 0L) 0.0 else (mStopBufferMilliSec - mStartBufferMilliSec) / 1000.0
                beaconMessageSender!!.sendBeaconMessage(
                    currentVideoId!!,
                    permaLink!!,
                    parentScreenName!!,
                    currentTime,
                    false,
                    BeaconEvent.FIRST_FRAME,
                    onUpdatedVideo?.gist?.contentType,
                    if (bitrate != 0L) bitrate.toString() else null,
                    videoHeight.toString(),
                    videoWidth.toString(),
                    mStreamId!!, ttfirstframe, 0,
                    beaconMessageSender!!.isVideoDownloaded(
                        currentVideoId
                    ), internalName, appVersion, userId, bufferedDurationMs
                )
                sentBeaconFirstFrame = true
            }
        }
    }

    /**
     * Buffering switches reporting from pings to buffering beacons until the next first-frame
     * event.
     */
    override fun onBeaconBufferingEvent() {
        if (beaconMessageThread != null) {
            beaconMessageThread!!.setSendBeaconPing(false)
        }
        if (beaconBufferingThread != null) {
            beaconBufferingThread!!.setSendBeaconBuffering(true)
            if (!beaconBufferingThread!!.isAlive) {
                try {
                    beaconBufferingThread!!.start()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    override fun onBeaconErrorEvent(event: BeaconEvent) {
        if (beaconMessageSender != null) {
            beaconMessageSender!!.sendBeaconMessage(
                currentVideoId!!,
                permaLink!!,
                parentScreenName!!,
                currentTime,
                false,
                event,
                onUpdatedVideo?.gist?.contentType,
                if (bitrate != 0L) bitrate.toString() else null,
                videoHeight.toString(),
                videoWidth.toString(),
                mStreamId!!, 0.0, 0,
                beaconMessageSender!!.isVideoDownloaded(
                    currentVideoId
                ), internalName, appVersion, userId
            )
        }
    }

    private var availableStreamingQualitiesHLS: List<HLSStreamingQuality?>? = null
    private var isPausePlay: Boolean = false
    private var contentType: String? = null

    private var appVersion: String? = null


    /**
     * Option 0 turns captions off and any other value turns them on. The position is the
     * preferred-language index plus one. Nothing changes when no preferred language is stored, and
     * settingPrefs must be set.
     */
    fun onCloseCaptionItemClick(options: Int) {
        isPausePlay = false
        if (tvPlayerSettingView != null) {
            tvPlayerSettingView!!.handleCloseCaptionOnOffItemClick(options)
        }

        val langPrefCode = settingPrefs!!.preferredSubtitleLanguage

        if (options == 0) {
            if (langPrefCode != null) {
                setCaptionsTvVisibility(false, getPreferSubTitleTvIndex(langPrefCode) + 1)
            }
        } else {
            //on case
            if (langPrefCode != null) {
                setCaptionsTvVisibility(true, getPreferSubTitleTvIndex(langPrefCode) + 1)
            }
        }
    }

    fun onLanguageItemClick(options: Int) {
        isPausePlay = false
        // A null value (no prefs) falls through to captions on. Only an explicit 0 hides them.
        val ccEnable = if ((settingPrefs != null)) settingPrefs!!.getCCOnOffPref(0) else null
        if (tvPlayerSettingView != null) {
            tvPlayerSettingView!!.handleCloseCaptionLanguageItemClick(options)
        }
        if (ccEnable != null && ccEnable == 0) {
            setCaptionsTvVisibility(false, options)
        } else {
            setCaptionsTvVisibility(true, options)
        }
    }


    /**
     * The setting view gets the whole HLS quality list, while the player gets only the chosen
     * position.
     */
    fun onStreamingTvQualityItemClick(options: Int) {
        isPausePlay = false
        if (tvPlayerSettingView != null) {
            tvPlayerSettingView!!.setreamingTvQuality(availableStreamingQualitiesHLS)
        }
        setStreamingQualityPositionForFireTv(options)
    }

    fun onFontSizeItemClick(textSizeType: Int, fontSize: Float) {
        isPausePlay = false
        val subtitleView = if ((playerView != null)) playerView!!.getSubtitleView() else null
        if (subtitleView != null) {
            subtitleView.setFixedTextSize(textSizeType, fontSize)
        }
        if (tvPlayerSettingView != null) {
            tvPlayerSettingView!!.setSelectedFontSize(textSizeType, fontSize)
        }
    }

    /**
     * The mini controller is shown again only if it was GONE and a cast session is connected.
     * Otherwise it is left as it is.
     */
    fun onVideoResume() {
        var miniControllerView = miniControllerView
        // A hidden mini controller is shown again while casting
        if (miniControllerView != null && miniControllerView.getVisibility() == GONE) {
            miniControllerView = if ((chromeCastFeature != null)) miniControllerView else null
            if (miniControllerView != null && chromeCastFeature != null && (if (chromeCastFeature!!.isConnected) chromeCastFeature else null) != null) miniControllerView.setVisibility(
                VISIBLE
            )
        }
    }

    /**
     * The ExoPlayer path takes precedence. The IVS player is used only when no ExoPlayer is set.
     */
    fun play() {
        if (forcePause) {
            return
        }

        if (player != null) {
            // Any exception in these steps is only printed, and the live-edge seek below still
            // runs.
            try {
                thumbImage!!.visibility = GONE
                player!!.playWhenReady = true
                shouldPlayMuted(shouldPlayMuted)
                setLoop(loop)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (playerView != null) {
                val controlView: VLPlaybackControlView? =
                    playerView!!.getController()
                if (controlView != null) {
                    (if (controlView.isLive()) controlView else null)?.seekToLivePosition()
                }
            }
        } else {
            if (playerViewIVS != null) {
                playerViewIVS!!.play()
            }
        }
    }

    /**
     * Follows the same precedence as play(): ExoPlayer first, then IVS.
     */
    fun pause() {
        if (player != null) {
            player!!.playWhenReady = false
        } else {
            if (playerViewIVS != null) {
                playerViewIVS!!.pause()
            }
        }
    }


    /**
     * Fixed width fills the view's width and may crop the top and bottom of the video.
     */
    fun pinchZoomIn() {
        if (playerView != null) {
            playerView!!.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH)
        }
    }

    /**
     * Fit shows the whole frame and may letterbox it.
     */
    fun pinchZoomOut() {
        if (playerView != null) {
            playerView!!.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        }
    }
    private var overlayContainer: FrameLayout? = null

    /**
     * Does nothing when the overlay container has not been set.
     */
    fun overlayContainerVisibility(visibility: Int) {
        if (overlayContainer != null) {
            overlayContainer!!.visibility = visibility
        }
    }

    private var overlayContainerSetting: FrameLayout? = null

    /**
     * Does nothing when the settings overlay container has not been set.
     */
    fun overlaySettingContainerVisivility(visibility: Int) {
        if (overlayContainerSetting != null) {
            overlayContainerSetting!!.visibility = visibility
        }
    }

    /**
     * Throws if no activity has been set. Picture-in-picture with params needs API 26 (O); older
     * devices only get a toast, which needs mContext.
     */
    fun pipClick() {
        if (activityInstance == null) throw IllegalStateException("Activity instance is not set. Set activity instance to the player.")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activityInstance?.enterPictureInPictureMode(updatePictureInPictureParams())
        } else {
            val context = mContext!!
            Toast.makeText(
                context,
                context.getString(R.string.pip_unavialable_os_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        /**
         * Kept in the companion object, so this value and forcePause are shared by every VLPlayer
         * instance, not held per player.
         */
        private var ttfirstframe = 0.0
        /**
         * When set, play() returns early on every instance; pause() does not check it.
         */
        private var forcePause: Boolean = false
    }
}
