package com.vl.viewlift.playersdk.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.events.VLPlayerFullScreenListener
import com.vl.viewlift.playersdk.fullplayer.VLPlayerActivity
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.module.data.beacon.BeaconBuffer
import com.vl.viewlift.playersdk.module.data.beacon.BeaconHandler
import com.vl.viewlift.playersdk.module.data.beacon.BeaconMessageSender
import com.vl.viewlift.playersdk.module.data.beacon.BeaconPing
import com.vl.viewlift.playersdk.module.data.beacon.BeaconRunnable
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView

class VLPlayer(context: Context) : FrameLayout(context), VLPlayerEvent.BeaconPlayerEvent {
    private var mContext: Context? = null
    private var closedCaptionUri: Uri? = null

    private var player: ExoPlayer? = null
    @JvmField
    var playerView: VLPlayerView? = null
    private var playerViewIVS: IVSVLPlayer? = null
    private var resumeWindow: Int = 0
    private var resumePosition: Long = 0

    @JvmField
    var isLiveStream: Boolean = false
    private var error: TextView? = null
    private var isTrailer: Boolean = false
    private var parentScreenName: String? = null
    private var internalName: String? = null
    private var listener: Any? = null
    private var currentVideoId: String? = null
    private var videoIdPlayList: List<String>? = null
    @JvmField
    var currentVideoPosition: Int = 0
    private var userId: String? = null
    private var onUpdatedVideo: Video? = null
    private var mStreamId: String? = null
    private var permaLink: String? = null
    private var appVersion: String? = null
    private var timerPeriod: Int = 0
    private var totalDuration: Int = 0
    private var beaconMsgTimeoutMsec: Int = 0
    private var beaconBufferingTimeoutMsec: Int = 0
    private var beaconMessageSender: BeaconMessageSender? = null
    private var beaconMessageThread: BeaconPing? = null
    private var beaconBufferingThread: BeaconBuffer? = null
    private var mBeaconHandler: BeaconHandler? = null
    private var mBeaconRunnable: BeaconRunnable? = null

    private var vlPlayerFullScreenListener: VLPlayerFullScreenListener? = null
    private var imaAdsLoader: ImaAdsLoader? = null
    private var userAgent: String? = null

    val volumeLevel: Int
        get() = Math.round(player!!.volume * 100)

    private var thumbImage: ImageView? = null
    private var audioManager: AudioManager? = null
    private var tvPlayerSettingView: TvPlayerSettingView? = null

    private var subtitleText: TextView? = null


    val isShowingAds: Boolean
        get() = playerView!!.controller?.isShowingAds?:false

    val playbackState: Int?
        get() = ((player?.playbackState?:0)?:0)

    val state: String
        get() = if (player != null) {
            // Branch order decides the label: an ad wins over every other state, and "Buffering"
            // is reported only while playWhenReady is true, since a paused player is caught first.
            if (player!!.isPlayingAd) {
                "Advertisement"
            } else if (player!!.duration - player!!.currentPosition <= 0L) {
                "Complete"
            } else if (player!!.playWhenReady && player!!.playbackState == Player.STATE_READY) {
                "Playing"
            } else if (!player!!.playWhenReady) {
                "Paused"
            } else if (player!!.playbackState == Player.STATE_BUFFERING) {
                "Buffering"
            } else if (!player!!.playWhenReady) {
                "Error"
            } else {
                ""
            }
        } else {
            "Error"
        }

    val streamMaxVolume: Int?
        get() = if (audioManager != null) audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC) else null

    // The pair from the player view holds the height first and the width second
    val videoHeight: Int
        get() = if (playerViewIVS != null) {
            playerViewIVS!!.videoHeight
        } else {
            playerView?.getVideoHeightWidth()?.first ?: 0
        }

    val videoWidth: Int
        get() = if (playerViewIVS != null) {
            playerViewIVS!!.videoWidth
        } else {
            playerView?.getVideoHeightWidth()?.second ?: 0
        }

    fun goFullscreen() {
        // Inline playback is paused before the fullscreen activity starts so both never play at
        // once; the position passed below lets that activity resume from the same point.
        player!!.playWhenReady = false
        val mIntent = Intent(mContext as Activity?, VLPlayerActivity::class.java)
        mIntent.putExtra("vl_last_player_position", player!!.currentPosition)
        mIntent.putExtra(mContext!!.getString(R.string.player_tag), playerView!!.tag.toString())
        mIntent.putExtra(mContext!!.getString(R.string.anim), playerView?.controller?.getAnimatePlaybackControlsEnable())
        // Playlist extras are added only for a non-empty list, so a single video opens without
        // them.
        if (videoIdPlayList != null && videoIdPlayList!!.size > 0) {
            mIntent.putExtra(mContext!!.getString(R.string.playlist), videoIdPlayList!!.toTypedArray())
            mIntent.putExtra(mContext!!.getString(R.string.playlistPosition), currentVideoPosition)
        }
        // Request code of the fullscreen player activity
        (mContext as Activity?)!!.startActivityForResult(mIntent, 60066)
    }

    fun initAds() {
        // One event object serves as both the ad event and ad error listener.
        val event = VLPlayerEvent(mContext!!, this, listener)
        imaAdsLoader = ImaAdsLoader.Builder(context)
            .setAdEventListener(event)
            .setAdErrorListener(event)
            .build()
    }

    fun goLive() {
        // A no-op for on-demand content or when no player exists.
        if (player != null && isLiveStream) {
            // Seeks to the default position, the live edge
            player!!.seekTo(C.TIME_UNSET)
            play()
        }
    }

    fun handleIsBehindLiveWindowError() {
        // Both resume values are cleared before preparing again, because the saved position fell
        // outside the live window.
        resumeWindow = C.INDEX_UNSET
        resumePosition = C.TIME_UNSET
        player!!.seekTo(0L)
        preparePlayer()
    }

    protected fun getThumbImage(): ImageView? {
        return thumbImage
    }

    fun setSubtitleText(subtitleText: TextView?) {
    }

    protected fun getSubtitleText(): TextView? {
        return subtitleText
    }

    fun getTotalDuration(): Int {
        return totalDuration
    }

    fun getTvPlayerSettingView(): TvPlayerSettingView? {
        return tvPlayerSettingView
    }

    protected fun getUserAgent(): String? {
        return userAgent
    }

    fun getVideoIdPlayList(): List<String>? {
        return videoIdPlayList
    }

    fun getVlPlayerFullScreenListener(): VLPlayerFullScreenListener? {
        return vlPlayerFullScreenListener
    }

    fun getpermaLink(): String? {
        return permaLink
    }

    fun hasClosedCaptions(): Boolean {
        return null != closedCaptionUri
    }

    fun hideController() {
        if (playerView != null) {
            playerView?.hideController()
        }
    }

    fun hideError() {
        error?.visibility = View.GONE
    }

    fun hideAfterTimeOut(seconds: Int) {
        // This writes a shared static, so the timeout applies to every control view, not just this
        // player.
        VLPlaybackControlView.DEFAULT_SHOW_TIMEOUT_MS = seconds
    }

    fun setVideoIdPlayList(videoIdPlayList: List<String>) {
        this.videoIdPlayList = videoIdPlayList
    }

    fun setCurrentVideoPosition(currentVideoPosition: Int) {
        this.currentVideoPosition = currentVideoPosition

    }

    fun setCurrentVideoId(videoId: String) {
        currentVideoId = videoId
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun setOnUpdatedVideo(onUpdatedVideo: Video) {
        this.onUpdatedVideo = onUpdatedVideo
    }

    fun setIsTrailer(isTrailer: Boolean) {
        this.isTrailer = isTrailer
    }

    fun setParentScreenName(parentScreenName: String) {
        this.parentScreenName = parentScreenName
    }

    fun getUserId(): String? {
        return userId
    }

    fun setBeaconMsgTimeoutMsec(timeoutMsec: Int) {
        beaconMsgTimeoutMsec = timeoutMsec
    }

    fun setBeaconBufferingTimeoutMsec(bufferingTimeoutMsec: Int) {
        beaconBufferingTimeoutMsec = bufferingTimeoutMsec
    }

    fun setInternalName(internalName: String) {
        this.internalName = internalName
    }

    fun setAppVersion(appVersion: String) {
        this.appVersion = appVersion
    }

    fun initBeacon() {
        try {
            // These resource values replace any timeouts or screen name given through the setters
            // before this call.
            beaconMsgTimeoutMsec = resources.getInteger(R.integer.vl_sdk_beacon_timeout_msec)
            beaconBufferingTimeoutMsec = resources.getInteger(R.integer.vl_sdk_beacon_buffering_timeout_msec)
            parentScreenName = context.getString(R.string.vl_sdk_beacon_video_player_parent_screen_name)
            // currentVideoId, permaLink, onUpdatedVideo and the stream id must be set by now; a
            // null among them throws, is caught below, and leaves beacon setup half done.
            beaconMessageSender = BeaconMessageSender.getInstance(mContext!!)
            mStreamId = beaconMessageSender?.getStreamingId(currentVideoId)
            //*******Instantiating Beacon Message Thread starts******//
            if (beaconMessageThread != null) {
                // On later calls only the video id, link and stream id are refreshed; every other
                // constructor value keeps what the first call passed.
                beaconMessageThread?.setBeaconData(currentVideoId!!, permaLink!!, mStreamId!!)
            } else {
                beaconMessageThread = BeaconPing(beaconMsgTimeoutMsec.toLong(), beaconMessageSender, currentVideoId!!,
                    permaLink!!, isTrailer, parentScreenName!!, this, mStreamId!!, onUpdatedVideo!!,
                    listener, timerPeriod, internalName, appVersion, userId, bufferedDurationMs)

            }
            if (null == beaconBufferingThread) {
                beaconBufferingThread = BeaconBuffer(beaconBufferingTimeoutMsec.toLong(),
                    beaconMessageSender!!, currentVideoId!!, permaLink!!, parentScreenName!!, this, mStreamId!!, onUpdatedVideo)
            } else {
                beaconBufferingThread?.setBeaconData(currentVideoId!!, permaLink!!, mStreamId!!)
            }
            // The handler and runnable are created once, so repeated calls only update the beacon
            // data and never start a second loop.
            if (mBeaconHandler == null && mBeaconRunnable == null) {
                mBeaconHandler = BeaconHandler(applicationLooper)
                mBeaconRunnable = BeaconRunnable(beaconMessageThread, beaconBufferingThread, mBeaconHandler, this)
                mBeaconHandler!!.handle(mBeaconRunnable)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
