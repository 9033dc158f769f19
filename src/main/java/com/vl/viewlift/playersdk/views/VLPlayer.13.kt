package com.vl.viewlift.playersdk.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.transition.TransitionManager
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.events.VLPlayerPlayListEventListener
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.fullplayer.VLPlayerActivity
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.MpegModel
import com.vl.viewlift.playersdk.module.data.beacon.BeaconBuffer
import com.vl.viewlift.playersdk.module.data.beacon.BeaconHandler
import com.vl.viewlift.playersdk.module.data.beacon.BeaconPing
import com.vl.viewlift.playersdk.module.data.beacon.BeaconRunnable
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.utils.VLUtils
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer
import com.vl.viewlift.playersdk.views.setting.LanguageSelectorAdapter
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView

class VLPlayer(context: Context) : FrameLayout(context), VLPlayerEvent.BeaconPlayerEvent {
    private var activityInstance: FragmentActivity? = null
    private var adTag: String? = null
    private var appVersion: String? = ""
    private var audioQualityItemListener: TvPlayerSettingView.AudioQualityItemListener? = null
    private var autoPlayOverlayContainer: FrameLayout? = null
    private var autoPlayOverlayView: View? = null
    private var availableClosedCaptions: List<ClosedCaption>? = null
    private var availableStreamingQualitiesFromCms: List<MpegModel>? = null
    private var availableStreamingQualitiesHLS: List<HLSStreamingQuality>? = null
    private var backButton: ImageView? = null
    private var beaconBufferingThread: BeaconBuffer? = null
    private var beaconMessageThread: BeaconPing? = null
    private var bitrate: Long = 5000000
    private var container: FrameLayout? = null
    @JvmField
    var currentVideoPosition: Int = -1
    private var externalCC: List<ClosedCaption>? = null
    private var imaAdsLoader: ImaAdsLoader? = null
    private var isAudioSelector = false
    private var languageSelectorAdapter: LanguageSelectorAdapter? = null
    private var listener: Any? = null
    private var lockScreenButton: ToggleButton? = null
    private var mBeaconHandler: BeaconHandler? = null
    private var mBeaconRunnable: BeaconRunnable? = null
    private var mediaDataSourceFactory: DataSource.Factory? = null
    private var nextOrPreviousVideoToken: String? = null
    private var overlayContainer: FrameLayout? = null
    private var playNextOrPreviousVideo = false
    private var player: ExoPlayer? = null
    private var playerEvents: VLPlayerEvent? = null
    private var playerOverlay: FrameLayout? = null
    @JvmField
    var playerView: VLPlayerView? = null
    private var playerViewIVS: IVSVLPlayer? = null
    private var settingPrefs: SettingPref? = null
    private var timerPeriod = 0
    private var trackSelector: DefaultTrackSelector? = null
    private var uri: Uri? = null
    private var userId: String? = null
    private var vlPlayerVideoEventListener: VLPlayerVideoEventListener? = null
    private var mContext: Context? = null
    private var drmSessionManager: DrmSessionManager? = null
    private var internalName: String? = null
    private var autoPlayPopupVisibilityTime = 0
    private var videoIdPlayList: MutableList<String>? = null
    /**
     * C.INDEX_UNSET means no audio renderer index is known yet, and setAudioLanguage skips its
     * work in that state.
     */
    private var mAudioRendererIndex = C.INDEX_UNSET

    fun playNextVideo(nextOrPreviousVideoToken: String?, videoId: String, adTagUrl: String?) {
        if (!TextUtils.isEmpty(nextOrPreviousVideoToken)) {
            this.nextOrPreviousVideoToken = nextOrPreviousVideoToken
            VLUtils.setSiteToken(mContext, nextOrPreviousVideoToken)
        }
        if (!TextUtils.isEmpty(videoId)) {
            // Asking for the video that is already current returns before the queue changes or
            // anything plays. Any token passed in has already been stored by this point.
            if (videoId == videoIdPlayList!![currentVideoPosition]) {
                return
            }
            // Drop the queued copy so the video is placed right after the current one
            val videoIdPlayListSize = videoIdPlayList!!.size
            // The size is read once before the loop. The loop breaks right after the removal, so
            // the shrunken list is never indexed past its end. Only the first matching entry is
            // removed.
            for (i in 0 until videoIdPlayListSize) {
                if (videoId == videoIdPlayList!![i]) {
                    videoIdPlayList!!.removeAt(i)
                    updateCurrentVideoPosition(i)
                    break
                }
            }
            // The video is appended when the current item is last, and otherwise inserted right
            // after it. For example, with [a, b, c] at position 0 and videoId d, the queue becomes
            // [a, d, b, c], and playNextVideoFromList then moves to position 1 and plays d.
            if (currentVideoPosition + 1 >= videoIdPlayList!!.size) {
                videoIdPlayList!!.add(videoId)
            } else {
                videoIdPlayList!!.add(currentVideoPosition + 1, videoId)
            }
        }
        playNextVideoFromList(adTagUrl)
    }

    /**
     * The flag is raised before setVideoId runs and is cleared again when no next item exists. In
     * that case the ad tag is not applied and false is returned.
     */
    fun playNextVideoFromList(adTagUrl: String?): Boolean {
        playNextOrPreviousVideo = true
        if (videoIdPlayList!!.size > currentVideoPosition + 1) {
            if (!TextUtils.isEmpty(adTagUrl)) {
                setAdUrl(adTagUrl)
            }
            // The position is advanced before setVideoId here. playPreviousVideo does the reverse
            // and calls setVideoId before decrementing.
            currentVideoPosition++
            setVideoId(videoIdPlayList!![currentVideoPosition])
            return true
        } else {
            Log.d(playerView!!.tag.toString(), mContext!!.getString(R.string.no_next_video_in_the_queue))
            playNextOrPreviousVideo = false
            return false
        }
    }

    fun playPreviousVideo(nextOrPreviousVideoToken: String?): Boolean {
        if (!TextUtils.isEmpty(nextOrPreviousVideoToken)) {
            this.nextOrPreviousVideoToken = nextOrPreviousVideoToken
            VLUtils.setSiteToken(mContext, nextOrPreviousVideoToken)
        }

        playNextOrPreviousVideo = true
        // At position 0 or below, nothing plays and false is returned.
        return if (currentVideoPosition > 0) {
            setVideoId(videoIdPlayList!![currentVideoPosition - 1])
            currentVideoPosition--
            true
        } else {
            Log.d(playerView!!.tag.toString(), mContext!!.getString(R.string.no_previous_video_in_the_queue))
            playNextOrPreviousVideo = false
            false
        }
    }

    /**
     * An index at or beyond the list size is ignored. The stored position changes only after
     * setVideoId has been called.
     */
    fun playVideoInPlaylist(currentVideoPosition: Int) {
        if (videoIdPlayList != null && videoIdPlayList!!.size > currentVideoPosition) {
            setVideoId(videoIdPlayList!![currentVideoPosition])
            this.currentVideoPosition = currentVideoPosition
        }
    }

    fun playerOverlayVisibility(visibility: Int) {
        playerOverlay?.visibility = visibility
    }

    @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    fun preparePlayer() {
        // External captions take precedence, and that overload is not given drmSessionManager. The
        // source is null when no uri has been set.
        val mediaSource = if (externalCC != null && externalCC!!.size > 0 && uri != null) {
            buildMediaSource(uri!!, externalCC!!)
        } else if (uri != null) {
            buildMediaSource(uri!!, "", drmSessionManager)
        } else {
            null
        }
        // With an ad tag the content source is wrapped for IMA ad insertion
        if (adTag != null && !TextUtils.isEmpty(adTag)) {
            if (imaAdsLoader == null) {
                initAds()
            }
            val mediaSourceFactor: DefaultMediaSourceFactory = DefaultMediaSourceFactory(
                mediaDataSourceFactory!!
            ).setLocalAdInsertionComponents({ imaAdsLoader }, playerView!!)
            val videoSource =
                AdsMediaSource(mediaSource!!, DataSpec(Uri.parse(adTag)), adTag!!, mediaSourceFactor, imaAdsLoader!!, playerView!!)
            // ImaAdsLoader needs its player set before the ad-wrapped source is prepared.
            imaAdsLoader!!.setPlayer(playerView!!.player)
            prepare(videoSource)
        } else {
            prepare(mediaSource)
        }
    }

    fun releasePlayerResource() {
        // The pending beacon runnable is cancelled and pings are stopped before the references are
        // cleared. After that, repeated calls find nulls and do nothing.
        if (mBeaconRunnable != null && mBeaconHandler != null) mBeaconHandler!!.removeCallbacks(
            mBeaconRunnable!!
        )
        if (beaconMessageThread != null) beaconMessageThread!!.stopPingEvent()
        if (playerEvents != null) playerEvents!!.resetPlayerVideoEventListener()
        beaconMessageThread = null
        mBeaconHandler = null
        mBeaconRunnable = null
        vlPlayerVideoEventListener = null
        playerEvents = null
    }

    fun removeAllVideos() {
        // Only the current video is kept, and it becomes index 0. The listener is notified only
        // when the context implements VLPlayerPlayListEventListener.
        val currentVideoId = videoIdPlayList!![currentVideoPosition]
        videoIdPlayList!!.clear()
        videoIdPlayList!!.add(currentVideoId)
        currentVideoPosition = 0
        if (mContext is VLPlayerPlayListEventListener)
            (mContext as VLPlayerPlayListEventListener).onVideosRemove(
                playerView!!.tag.toString(),
                videoIdPlayList
            )
    }

    fun removeFullscreen() {
        // This assumes mContext is a VLPlayerActivity whenever that activity reports itself
        // active.
        if (VLPlayerActivity.vlPlayerActivityIsActive) {
            val activity = this.mContext as VLPlayerActivity
            activity.finish()
        }
    }

    fun removeOtherPlayerView(view: View?) {
        val rootRel = findViewById<ConstraintLayout>(R.id.player_root)
        // Only a direct child of player_root is removed. Views nested deeper, or views under
        // another parent, are left alone.
        if (view != null && rootRel != null && view.parent === rootRel) {
            rootRel.removeView(view)
            rootRel.invalidate()
        }
    }

    fun removePlayerListener() {
        if (playerEvents != null) player?.removeListener(playerEvents!!)
    }

    fun removeVideo(videoId: String): Boolean {
        // The current video is never removed. False is returned both for the current video and for
        // an id not in the queue.
        if (videoId != videoIdPlayList!![currentVideoPosition]) {
            val videoIdPlayListSize = videoIdPlayList!!.size
            for (i in 0 until videoIdPlayListSize) {
                if (videoId == videoIdPlayList!![i]) {
                    videoIdPlayList!!.removeAt(i)
                    updateCurrentVideoPosition(i)
                    if (mContext is VLPlayerPlayListEventListener) (mContext as VLPlayerPlayListEventListener).onVideoRemove(
                        playerView!!.tag.toString(),
                        videoIdPlayList
                    )
                    return true
                }
            }
        }
        return false
    }

    fun resetAutoHide() {
        val controller = playerView?.controller
        controller?.hideAfterTimeout()
    }

    fun resetAutoPlayOverlayContainer() {
        container?.visibility = GONE
        autoPlayOverlayContainer?.visibility = GONE
    }

    fun resetOverlayContainer() {
        container?.visibility = GONE
        overlayContainer?.visibility = GONE
        lockScreenButton?.isChecked = false
    }

    fun rightContainerVisibility(visibility: Int) {
        TransitionManager.beginDelayedTransition(this)
        container?.visibility = visibility
    }

    fun seekTo(position: Long) {
        // The ExoPlayer is used when present. The IVS player is seeked only when there is no
        // ExoPlayer.
        player?.seekTo(position) ?: playerViewIVS?.seek(position)
    }

    fun setActivityInstance(activityInstance: FragmentActivity?) {
        this.activityInstance = activityInstance
    }

    fun setAdUrl(adTag: String?) {
        this.adTag = adTag
        initAds()
    }

    fun setAnimatePlaybackControlsEnable(animate: Boolean) {
        if (playerView != null && playerView!!.controller != null) {
            playerView?.controller?.setAnimatePlaybackControlsEnable(animate)
        }
    }

    fun setAppData(internalName: String, appVersion: String?, userId: String?) {
        this.internalName = internalName
        this.appVersion = appVersion
        this.userId = userId
    }

    fun setAudioLanguage(position: Int) {
        // Nothing happens until an audio renderer index has been found. Position is used as the
        // audio track group index, and track 0 of that group is selected.
        if (position >= 0 && mAudioRendererIndex != C.INDEX_UNSET) {
            try {
                val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo
                var groups: TrackGroupArray? = null
                if (mappedTrackInfo != null) {
                    // Without mapped track info, the selector parameters are left unchanged, but
                    // the language preference below is still saved.
                    groups = trackSelector!!.currentMappedTrackInfo!!
                        .getTrackGroups(mAudioRendererIndex)
                }
                val trackSelectionOverride =
                    DefaultTrackSelector.SelectionOverride(position, 0)
                val trackSelectionParameters = trackSelector!!.parameters.buildUpon()
                    .clearSelectionOverrides(mAudioRendererIndex)
                    .setRendererDisabled(mAudioRendererIndex, false)
                if (groups != null) {
                    trackSelectionParameters.setSelectionOverride(
                        mAudioRendererIndex,
                        groups,
                        trackSelectionOverride
                    )
                    trackSelector!!.parameters = trackSelectionParameters.build()
                }
                // A failure saving the preference is caught separately, so it cannot undo the
                // track override already applied. The same position indexes the adapter's language
                // list.
                try {
                    settingPrefs?.setPreferredAudioLanguage(
                        languageSelectorAdapter?.availableLanguages?.get(position)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setAudioQualityItemListener(audioQualityItemListener: TvPlayerSettingView.AudioQualityItemListener) {
        this.audioQualityItemListener = audioQualityItemListener
    }

    fun setAudioSelector(isAudioSelector: Boolean) {
        this.isAudioSelector = isAudioSelector
    }

    fun setAutoPlayOverLayContainer(autoPlayOverlayView: View?) {
        this.autoPlayOverlayView = autoPlayOverlayView
        if (autoPlayOverlayView != null) {
            val parent = autoPlayOverlayView.parent
            // A View can have only one parent, so the overlay is detached before being added here.
            // Calling removeAllViews on the old parent also removes any siblings it held.
            val parentRoot = when (parent) {
                is ViewGroup -> {
                    parent
                }

                else -> {
                    null
                }
            }
            parentRoot?.removeAllViews()
            autoPlayOverlayContainer?.removeAllViews()
            autoPlayOverlayContainer?.addView(this.autoPlayOverlayView)
        }
    }

    fun setAutoPlayPopupVisibilityTime(autoPlayPopupVisibilityTime: Int) {
        this.autoPlayPopupVisibilityTime = autoPlayPopupVisibilityTime
    }

    fun setAvailableClosedCaptions(availableClosedCaptions: List<ClosedCaption>?) {
        this.availableClosedCaptions = availableClosedCaptions
    }

    fun setAvailableStreamingQualitiesFromCms(availableStreamingQualitiesFromCms: List<MpegModel>?) {
        this.availableStreamingQualitiesFromCms = availableStreamingQualitiesFromCms
    }

    fun setAvailableStreamingQualitiesHLS(availableStreamingQualitiesHLS: List<HLSStreamingQuality>?) {
        this.availableStreamingQualitiesHLS = availableStreamingQualitiesHLS
    }

    fun setBackButton(activity: Activity?) {
        if (activity is VLPlayerActivity) {
            // backButton must already be bound. The button is shown only inside VLPlayerActivity.
            backButton!!.visibility = VISIBLE
            backButton!!.setOnClickListener { view: View? ->
                val activityIntent: Intent
                // Inside an active player activity, back just finishes it. Otherwise the home
                // activity is launched by its action name with CLEAR_TOP, and both device branches
                // build the same intent.
                if (VLPlayerActivity.vlPlayerActivityIsActive)
                    activity.finish()
                else {
                    if (VLUtils.isTvDevice(activity)) {
                        activityIntent =
                            Intent(VLUtils.getHomeActivityName(activity))
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    } else {
                        activityIntent =
                            Intent(VLUtils.getHomeActivityName(activity))
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    activity.startActivity(activityIntent)
                }
            }
        }
    }

    protected fun setBeaconBufferingThread(beaconBufferingThread: BeaconBuffer?) {
        this.beaconBufferingThread = beaconBufferingThread
    }

    protected fun setBeaconMessageThread(beaconMessageThread: BeaconPing?) {
        this.beaconMessageThread = beaconMessageThread
    }

    fun setBitrate(bitrate: Long) {
        this.bitrate = bitrate
    }

    fun setCallBackTimer(callBackTimer: Int) {
        // The period has a floor of 30. For example, 10 becomes 30 and 45 stays 45.
        timerPeriod = if (callBackTimer > 30) callBackTimer else 30
    }
}
