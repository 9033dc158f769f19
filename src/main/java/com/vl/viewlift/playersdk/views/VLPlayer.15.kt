package com.vl.viewlift.playersdk.views

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.events.VLPlayerFullScreenListener
import com.vl.viewlift.playersdk.exocustomview.view.VLDefaultTimeBar
import com.vl.viewlift.playersdk.module.data.api.AdobePassParams
import com.vl.viewlift.playersdk.module.data.api.OptionalPlayerParams
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.VideoSignatureResponse
import com.vl.viewlift.playersdk.provider.ChromeCastFeature
import com.vl.viewlift.playersdk.utils.VLUtils
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView
import java.util.ArrayList
import java.util.HashMap

class VLPlayer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs), VLPlayerEvent.BeaconPlayerEvent {

    private var availableStreamingQualitiesHLS: List<HLSStreamingQuality>? = null
    private var shouldAutoPlay: Boolean = false
    private var vlPlayerFullScreenListener: VLPlayerFullScreenListener? = null
    private var isStartPlayFromBeginning = false
    var mContext: Context? = context
    private var videoIdPlayList: List<String>? = null
    private var mVideoRendererIndex: Int = 0
    private var activityInstance: FragmentActivity? = null
    private var shouldPlayMuted: Boolean = false
    private var player: ExoPlayer? = null

    protected var thumbImage: ImageView? = null
        set(thumbImage) { field = thumbImage }
    private var error: TextView? = null
    private var baseURL: String? = null
    private var beaconURL: String? = null
    private var optionalPlayerParams: OptionalPlayerParams? = null
    private var adobePassParams: AdobePassParams? = null
    private var useController: Boolean = false
    private var videoHeight: Int = 0

    protected var subtitleText: TextView? = null
        set(subtitleText) { field = subtitleText }

    private var videoWidth: Int = 0
    private var totalDuration: Int = 0
    private var audioManager: AudioManager? = null
    private var isShowErrorOnPlayer: Boolean = false
    private var isSubtitles = true
    private var isInfo = true
    private var isStreamingQualitySelector = true
    private var isAudioSelector = true
    private var isMainController = false
    @JvmField var playerView: VLPlayerView? = null
    private var playerViewIVS: IVSVLPlayer? = null
    private var userAgent: String? = null
    private var TAG: String? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var container: FrameLayout? = null
    private var signatureCookie: String? = null
    private var tvPlayerSettingView: TvPlayerSettingView? = null
    private var tvStreamingQualityListener: TvPlayerSettingView.StreamingQualityListener? = null

    private var tvFocusColor: String? = null
    private var tvControllerFocusColor: String? = null
    private var backButton: ImageView? = null
    private var title: TextView? = null
    private var timeBar: VLDefaultTimeBar? = null
    private var progress: ProgressBar? = null
    private var mediaExoPlayer: LinearLayoutCompat? = null

    private var setColorsPrefs: SharedPreferences? = null
    private var volumePrefs: SharedPreferences? = null
    private var currentVolume: Int = 0

    /**
     * method to set the progress bar background color
     * @param progressBarBGColor hex value of progress bar
     */
    fun setProgressBarBGColor(progressBarBGColor: String) {
        // parseColor throws IllegalArgumentException on a malformed string before the bar or the
        // prefs are touched.
        val color = Color.parseColor(progressBarBGColor)
        if (timeBar != null) {
            timeBar!!.applyUnplayedColor(color)
        }
        // The hex string is persisted even when no timeBar exists yet.
        val prefEditor = setColorsPrefs!!.edit()
        prefEditor.putString(context.getString(R.string.progress_bar_BG_color_key), progressBarBGColor)
        prefEditor.apply()
    }

    /**
     * method to set the progress bar color
     * @param progressBarColor hex value of progress bar
     */
    fun setProgressBarColor(progressBarColor: String) {
        val color = Color.parseColor(progressBarColor)

        timeBar?.apply {
            applyPlayedColor(color)
            applyScrubberColor(color)
        }

        // Played and scrubber colours are kept identical; the string is persisted as given.
        val prefEditor = setColorsPrefs!!.edit()
        prefEditor.putString(context.getString(R.string.progress_bar_color_key), progressBarColor)
        prefEditor.apply()
    }

    /**
     * method to set the custom progress bar icon in icon
     * @param customProgressBar drawable icon
     */
    fun setProgressBarIcon(customProgressBar: Drawable?) {
        progress!!.indeterminateDrawable = customProgressBar
    }

    /**
     * Method to set the custom progress bar size
     * @param width width of the progress bar
     * @param height height of the progress bar
     */
    fun setProgressBarSize(width: Int, height: Int) {
        val ll = progress!!.layoutParams
        ll.height = height
        ll.width = width
        // Reassigning the params is what makes the view lay itself out again; changing width and
        // height alone does not.
        progress!!.layoutParams = ll

    }

    /**
     * Method to set the progress bar color to progress icon
     * @param progressBarColor progressBarColor
     */
    fun setProgressColor(progressBarColor: String) {
        val color = Color.parseColor(progressBarColor)
        // SRC_IN keeps the drawable's own shape and alpha and replaces only its colour.
        progress!!.indeterminateDrawable.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
    }

    /**
     * Method seeks back by the given number of milliseconds, not before position 0
     * @param rewindMs Int value of rewind progress
     */
    fun setRewindIncrementMs(rewindMs: Int) {
        if (player != null && rewindMs > 0) {
            // Seeks at once rather than storing a step size. The target is clamped at 0: at 4000
            // ms with rewindMs 10000 it seeks to 0. Nothing happens with no player or a rewindMs
            // of 0 or less.
            seekTo(Math.max(player!!.currentPosition - rewindMs, 0L))
        }
    }

    /**
     * Method to set a view to the right side of the video player
     * @param rightContainerView View
     */
    fun setRightContainerView(rightContainerView: View?) {
        if (rightContainerView != null && container != null) {
            // Each call adds one more view over the container; earlier ones are not removed.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            container!!.addView(rightContainerView, params)
        }
    }

    /**
     * Method to set the weight  of the rightContainerView
     * @param weight float
     */
    fun setRightContainerWeight(weight: Float) {
        val constraintSet = ConstraintSet()
        val layout = findViewById<View>(R.id.player_root) as ConstraintLayout
        // Cloning keeps every existing constraint, so only this weight changes. The weight only
        // has an effect while the container sits in a horizontal chain with a match-constraint
        // width.
        constraintSet.clone(layout)
        if (container != null) {
            constraintSet.setHorizontalWeight(container!!.id, weight)
        }
        constraintSet.applyTo(layout)
    }

    /**
     * Method control the error message view visibility
     * To hide error view method should call with false
     * To show error view method should call with true
     * @param showErrorOnPlayer boolean
     */
    fun setShowErrorOnPlayer(showErrorOnPlayer: Boolean) {
        isShowErrorOnPlayer = showErrorOnPlayer
    }


    fun setSignatureCookie(signatureCookie: String?) {
        this.signatureCookie = signatureCookie
    }

    fun setSource(vlToken: String,
                  videoId: String,
                  vlPlayerTag: String,
                  optionalParams: OptionalPlayerParams?,
                  adobePassParams: AdobePassParams?) {
        // Builds the layout on first use, so setSource may be the first call made on this view.
        if (findViewById<View>(R.id.player_root) == null) {
            initializeView()
        }

        // This map is shared by every VLPlayer instance; a second player using the same tag
        // replaces the earlier video id.
        allVideoIDs[vlPlayerTag] = videoId
        tag = vlPlayerTag
        TAG = vlPlayerTag
        this.optionalPlayerParams = optionalParams
        this.adobePassParams = adobePassParams
        VLUtils.setSiteToken(mContext, vlToken)
        saveToken(vlToken)
        // The single video is wrapped in a one-element list for addVideos.
        val videoIDs = ArrayList<String>()
        videoIDs.add(videoId)
        addVideos(videoIDs)
        setVideoId(videoId)
    }


    /**
     * start video playing from 0 position
     * @param isStartFromBeginning boolean [true -> will play from 0 position]
     *                             [false -> will play from last position]
     */
    fun setStartPlayFromBeginning(isStartFromBeginning: Boolean) {
        this.isStartPlayFromBeginning = isStartFromBeginning
    }

    /**
     * To set setStreamingQuality on video playback,
     *
     * @param position Its a position of the quality trackList
     * * Position `0` clears the selection override, `-1` is ignored
     * * Length of  a trackList can be identified using method `getAvailableStreamingQualitiesLength`
     * * Range of setStreamingQuality item can be identified b/w `0` to `getAvailableStreamingQualitiesLength-1`
     * @param quality
     */
    fun setStreamingQuality(position: Int, quality: Any?) {
        try {
            val modifiedParameters = trackSelector!!.parameters.buildUpon()
            when {
                // Anything that is not an HLSStreamingQuality, or position -1, leaves the track
                // selection untouched.
                quality is HLSStreamingQuality && position != -1 -> {
                    if (position == 0) {
                        // Position 0 drops any override on the video renderer, so the selector
                        // goes back to choosing the quality itself.
                        modifiedParameters.clearSelectionOverrides(mVideoRendererIndex)
                    } else {
                        // The quality's index is taken as a track inside group 0 of the video
                        // renderer's track groups.
                        val tracks = intArrayOf(quality.index)
                        if (trackSelector!!.currentMappedTrackInfo != null) {
                            modifiedParameters.setSelectionOverride(mVideoRendererIndex,
                                    trackSelector!!.currentMappedTrackInfo!!.getTrackGroups(mVideoRendererIndex),
                                    DefaultTrackSelector.SelectionOverride(0, tracks, 0))
                        }
                    }
                    // Parameters are applied even when no mapped track info existed yet; the
                    // override is then simply absent. Any exception, including an unset
                    // trackSelector, is only printed.
                    trackSelector!!.setParameters(modifiedParameters.build())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setStreamingQualityPositionForFireTv(position: Int) {
        val hlsStreamingQualityList = availableStreamingQualitiesHLS
        // An out-of-range position throws; with no quality list the quality passed on is null.
        setStreamingQualityForFireTv(position, hlsStreamingQualityList?.get(position))
    }

    /**
     * Method to control the visibility of streaming quality selector
     * true - visible[default]
     * false - gone
     * @param streamingQualitySelector boolean
     */
    fun setStreamingQualitySelector(streamingQualitySelector: Boolean) {
        isStreamingQualitySelector = streamingQualitySelector
    }

    fun setSubtitles(subtitles: Boolean) {
        this.isSubtitles = subtitles
    }

    fun setTVDefaultController(isMain: Boolean, isStartPlayFromBeginning: Boolean, isSubtitles: Boolean,
                               isInfo: Boolean, isStreamingQualitySelector: Boolean, isAudioSelector: Boolean) {
        this.isMainController = isMain
        this.isStartPlayFromBeginning = isStartPlayFromBeginning
        this.isSubtitles = isSubtitles
        this.isInfo = isInfo
        this.isStreamingQualitySelector = isStreamingQualitySelector
        this.isAudioSelector = isAudioSelector
    }

    /**
     * Method to set the text color of title and back icon
     * @param color String
     */
    fun setTextColor(color: String) {
        var colorMode: Int? = null
        // The colour is parsed before any view changes, so a bad string leaves the title and back
        // icon as they were.
        colorMode = Color.parseColor(color)
        if (playerView != null) {
            val vlExoPlayerController = playerView!!.controller
            vlExoPlayerController?.setTextColorTheme(color)
        }
        // SRC_ATOP tints only the icon's opaque pixels.
        backButton!!.setColorFilter(colorMode, android.graphics.PorterDuff.Mode.SRC_ATOP)
        title!!.setTextColor(colorMode)
    }

    /**
     * This method is used to pass info about total duration of the video to the Player
     *
     * @param totalDuration Int
     */
    fun setTotalDuration(totalDuration: Int) {
        this.totalDuration = totalDuration
    }

    /**
     * Method set the focus color to controller buttons
     * @param tvControllerFocusColor String
     */
    fun setTvControllerFocusColor(tvControllerFocusColor: String?) {
        this.tvControllerFocusColor = tvControllerFocusColor
    }

    /**
     * Focus color that should be highlighted with tv screen
     * @param tvFocusColor String
     */
    fun setTvFocusColor(tvFocusColor: String?) {
        this.tvFocusColor = tvFocusColor
    }

    fun setTvPlayerSettingView(view: TvPlayerSettingView?) {
        tvPlayerSettingView = view
    }

    fun setTvStreamingQualityListener(listener: TvPlayerSettingView.StreamingQualityListener) {
        tvStreamingQualityListener = listener
    }

    /**
     * Method to control the visibility of controller display on the player screen
     * true - visible
     * false - gone
     * @param useController boolean
     */
    fun setUseController(useController: Boolean) {
        this.useController = useController
        if (playerView != null) {
            // With no playerView yet, only the field keeps the setting.
            playerView!!.useController = useController
        }
    }

    /**
     * This method is used to pass info about current user agent to the player
     *
     * @param userAgent String
     */
    protected fun setUserAgent(userAgent: String?) {
        this.userAgent = userAgent
    }

    /**
     * This method is used to configure the Beacon endpoint for Sending the Clickstream data
     * @param vlBeaconEndPoint
     */
    fun setVLBeaconEndPoint(vlBeaconEndPoint: String) {
        beaconURL = vlBeaconEndPoint
    }

    /**
     * This method is used to configure the end points for connecting the required backend services
     * @param vlEndPoint
     */
    fun setVLEndPoint(vlEndPoint: String) {
        baseURL = vlEndPoint
    }

    /**
     * This method is used to pass info about height of the content to the player
     *
     * @param videoHeight Int
     */
    fun setVideoHeight(videoHeight: Int) {
        this.videoHeight = videoHeight
    }

    fun setVideoIdPlayList(videoIdPlayList: List<String>?) {
        this.videoIdPlayList = videoIdPlayList
    }

    /**
     * This method is used to pass info about width of the content to the player
     *
     * @param videoWidth Int
     */
    fun setVideoWidth(videoWidth: Int) {
        this.videoWidth = videoWidth
    }

    /**
     * This is used to listen to the fullScreen events from the player
     * @param listener
     */
    fun setVlPlayerFullScreenListener(listener: VLPlayerFullScreenListener?) {
        vlPlayerFullScreenListener = listener
    }

    /**
     * To set the volume of the music stream on the device
     *
     * @param volume stream volume index
     */
    fun setVolume(volume: Int) {
        currentVolume = volume
        // The volume is a device stream index running from 0 up to
        // AudioManager.getStreamMaxVolume, not the 0..100 scale of setVolumeLevel. Flags 0 changes
        // it without showing the system volume UI.
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    fun setVolumeLevel(volumeLevel: Int) {
        // Clamps to 0..100 and maps to ExoPlayer's 0f..1f volume: 45 gives 0.45f, 150 gives 1.0f,
        // -5 gives 0f. The clamped value, not the raw one, is what gets saved.
        val volume = when {
            volumeLevel < 0 -> 0
            volumeLevel > 100 -> 100
            else -> volumeLevel
        }
        val maxVolume = 100
        val newLevel = volume.toFloat()/maxVolume.toFloat()
        player!!.volume = newLevel
        //save last volume settings
        volumePrefs = mContext!!.getSharedPreferences(mContext!!.getString(R.string.volume_pref_name), 0)
        val prefEditor = volumePrefs!!.edit()
        prefEditor.putInt(mContext!!.getString(R.string.volume_key), volume)
        prefEditor.apply()
    }

    fun shouldAutoPlay(autoPlay: Boolean) {
        shouldAutoPlay = autoPlay
    }

    fun shouldPlayMuted(shouldPlayMuted: Boolean) {
        this.shouldPlayMuted = shouldPlayMuted
        if (player != null) {
            if (shouldPlayMuted) {
                player?.volume = 0f
            } else {
                // Unmuting restores the last level saved by setVolumeLevel, or 100 (full volume)
                // if none was ever saved.
                setVolumeLevel(volumePrefs!!.getInt(mContext!!.getString(R.string.volume_key), 100))
            }
        }
    }

    fun showController() {
        if (playerView != null) {
            playerView!!.showController()
        }
    }

    fun showError(errorInfo: String) {
        error!!.text = errorInfo
        thumbImage!!.visibility = View.GONE
        progress!!.visibility = View.GONE
        error!!.visibility = View.VISIBLE

        // Only the end-of-queue message hides itself. Any other error stays on screen until
        // something else hides it.
        if(errorInfo == mContext!!.getString(R.string.no_more_videos_in_queue)){
            //hide the error message again after 3 seconds
            val thread = object : Thread() {
                // Sleeps on a background thread so the UI thread is not blocked. The view is then
                // hidden through runOnUiThread, which requires mContext to be an Activity. An
                // interrupt ends the wait early and hides the message at once.
                override fun run() {
                    try {
                        //Keep the message visible for 3 seconds
                        Thread.sleep(3000)
                    } catch (e: InterruptedException) {
                    }

                    //Hide the error message
                    (mContext as Activity?)!!.runOnUiThread { error!!.visibility = View.GONE }
                }
            }

            thread.start()
        }
    }

    fun showPausePlayButtons(visibility: Boolean) {
        if (mediaExoPlayer != null) {
            if (visibility) {
                mediaExoPlayer!!.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the controls' layout space, unlike the GONE used for the
                // progress bar.
                mediaExoPlayer!!.visibility = View.INVISIBLE
            }
        }
    }

    fun showProgress(visibility: Boolean) {
        if (progress != null) {
            if (visibility) {
                progress!!.visibility = View.VISIBLE
            } else {
                progress!!.visibility = View.GONE
            }
        }
    }

    fun startSlowMo(speedFactor: Float) {
        // The ExoPlayer view takes precedence; the IVS player is used only when no playerView is
        // set.
        if (playerView != null) {
            playerView!!.startSlowMo(speedFactor)
        } else if (playerViewIVS != null) {
            playerViewIVS!!.startSlowMo(speedFactor)
        }
    }

    fun stopSlowMo() {
        if (playerView != null) {
            playerView!!.stopSlowMo()
        } else if (playerViewIVS != null) {
            playerViewIVS!!.stopSlowMo()
        }
    }

    interface LockStateChangeListener {
        fun onLockStateChange(isLocked: Boolean)
    }

    interface VisibilityListener {
        fun onVisibilityChange(visibility: Int)
    }

    enum class ScreenOrientation {
        PORTRAIT,
        LANDSCAPE
    }

    /**
     * A single object shared by all players in the process.
     */
    object PlayerState {
        /**
         * Accessors lock on the PlayerState object, so reads and writes from player and UI threads
         * do not interleave.
         */
        @get:Synchronized
        @set:Synchronized
        var currentPlayingPostion: Long = 0
        var isPlayWhenReady: Boolean = false
        @JvmStatic
        @set:Synchronized
        var playbackState: Int = 0
    }

    /**
     * Everything in here is shared across all VLPlayer instances.
     */
    companion object {
        var forcePause: Boolean = false
        var licenseToken: String? = null
        var licenseUrl: String? = null
        @JvmField var allVideoIDs = HashMap<String, String>()
        var allVideoObjects = HashMap<String, VideoSignatureResponse>()

        fun initChromeCast(activityInst: FragmentActivity,
                           onSessionAvailable: (Int) -> Unit) {
            ChromeCastFeature.apply {
                // init receives the activity before the cast listener is set up.
                init(activityInst,
                        onSessionAvailable)
                setUpCastListener()
            }
        }

        fun addCastStateListener() {
            // Adding and registering here pair with removing and unregistering in
            // removeCastStateListener.
            ChromeCastFeature.apply {
                addCastStateListener()
                registerSessionListener()
            }
        }

        fun removeCastStateListener() {
            ChromeCastFeature.apply {
                removeCastStateListener()
                unregisterSessionListener()
            }
        }

        fun getApplicationName(context: Context): String {
            val applicationInfo = context.applicationInfo
            val stringId = applicationInfo.labelRes
            // labelRes is 0 when the label was given as plain text rather than as a string
            // resource.
            return if (stringId == 0)
                applicationInfo.nonLocalizedLabel.toString()
            else
                context.getString(stringId)
        }
    }
}
