package com.vl.viewlift.playersdk.views

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.u_2
import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.exocustomview.view.VLDefaultTimeBar
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.provider.ChromeCastFeature
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView
import f0.M_2

/**
 * The `VLPlayer` class handles media playback and related UI controls
 * using the `VLPlayerView` component.
 *
 * @param context The context in which the player will be used.
 */
class VLPlayer @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context), VLPlayerEvent.BeaconPlayerEvent {


    private var mContext: Context? = null
    private val TAG = this::class.java.simpleName
    var playerView: VLPlayerView? = null
    private var thumbImage: ImageView? = null
    private var title: TextView? = null
    private var progress: ProgressBar? = null
    private var error: TextView? = null
    private var airPlayButton: AppCompatImageButton? = null
    private var container: FrameLayout? = null
    private var backButton: ImageView? = null
    private var pipButton: AppCompatImageButton? = null
    private var fullscreenButton: AppCompatImageButton? = null
    private var mediaRouteButton: MediaRouteButton? = null
    private var lockScreenButton: ToggleButton? = null
    private var ccToggleButton: ToggleButton? = null
    private var settingButton: AppCompatTextView? = null
    private var overlayContainer: FrameLayout? = null
    private var overlayView: View? = null
    private var overlayContainerSetting: FrameLayout? = null
    private var overlayViewSetting: View? = null
    private var autoPlayOverlayContainer: FrameLayout? = null
    private var autoPlayOverlayView: View? = null
    private var visibilityListener: VisibilityListener? = null
    private var playFromBeginning: TextView? = null
    private var subtitles: TextView? = null
    private var mainController: LinearLayout? = null
    private var info: TextView? = null
    private var streamingQualitySelector: TextView? = null
    private var audiotextView: TextView? = null
    private var qualityRecycleView: RecyclerView? = null
    private var playerOverlay: FrameLayout? = null
    private var playerOverlayView: View? = null
    private var activityInstance: u_2? = null
    private var playerViewIVS: IVSVLPlayer? = null
    private var lockVisibilityGroup: Group? = null


    private var mediaExoPlayer: LinearLayoutCompat? = null
    private var timeBar: VLDefaultTimeBar? = null

    private var player: ExoPlayer? = null

    private var useController = true
    private lateinit var playerState: PlayerState
    private var chromeCastFeature: ChromeCastFeature? = null
    private var frameLayoutRightControl: FrameLayout? = null
    private var tvPlayerSettingView: TvPlayerSettingView? = null

    private var tvStreamingQualityListener: TvPlayerSettingView.StreamingQualityListener? = null
    private var fontSizeListener: TvPlayerSettingView.FontSizeItemListener? = null
    private var languageItemListener: TvPlayerSettingView.LanguageItemListener? = null
    private var closeCaptionItemListener: TvPlayerSettingView.CloseCaptionItemListener? = null
    private var audioQualityItemListener: TvPlayerSettingView.AudioQualityItemListener? = null
    private var listener: Any? = null

    private var onUpdatedVideo: Video? = null
    private var availableClosedCaptions: List<ClosedCaption>? = null
    private var failedMediaSourceLoads: MutableMap<String, Int>? = null

    private var isAudioSelector: Boolean = false
    private var isEmbeddedCC: Boolean = false
    private var isFreeVideo: Boolean = false
    private var isInFullScreen: Boolean = false
    private var isInfo: Boolean = false
    private var isMainController: Boolean = false
    private var isPausePlay: Boolean = false
    private var isStartPlayFromBeginning: Boolean = false
    private var isStreamingQualitySelector: Boolean = false
    private var isSubtitles: Boolean = false

    // Player's state management
    object PlayerState {
        /**
         * Only the position has both accessors synchronized; playbackState synchronizes only its
         * setter, and isPlayWhenReady has no locking.
         */
        @get:Synchronized
        @set:Synchronized
        var currentPlayingPostion: Long = 0
        @JvmStatic
        @set:Synchronized
        var playbackState: Int = 0
        var isPlayWhenReady: Boolean = false
    }

    interface VisibilityListener {
        fun onVisibilityChange(visibility: Int)
    }

    private var setColorsPrefs: SharedPreferences? = null
    private var autoPlayPrefs: SharedPreferences? = null
    private var volumePrefs: SharedPreferences? = null
    private var settingPrefs: SettingPref? = null
    private var isShowErrorOnPlayer: Boolean = false



    fun initializeDefault() {
        mediaRouteButton = findViewById(R.id.media_route_button)
        val isChromeCastEnable = ChromeCastFeature.isChromeCastEnable()
        if (isChromeCastEnable) {
            if (mediaRouteButton != null) {
                // chromeCastFeature is only assigned in initializeView when casting is enabled, so
                // a null here is logged instead of failing.
                chromeCastFeature?.setUpMediaRouteButton(mediaRouteButton!!) ?: run {
                    Log.d(TAG,"ChromeCast Feature is enable but mediaRouteButton is Null")
                }
            } else {
                Log.d(TAG,"ChromeCast Feature is enable but mediaRouteButton is Null")
            }
        }


        // These views are only looked up and shown when M_2.J0(context) is true; the flags must be
        // set before this call, and a false flag leaves the view as the layout has it.
        if (M_2.J0(context)) { //device type is Android TV
            playFromBeginning = findViewById(R.id.startPlayFromBeginning)
            subtitles = findViewById(R.id.subtitles)
            mainController = findViewById(R.id.mainController)
            info = findViewById(R.id.info)
            streamingQualitySelector = findViewById(R.id.streamingQualitySelector)
            audiotextView = findViewById(R.id.audioSelector)
            qualityRecycleView = findViewById(R.id.qualityRecycleView)

            if (isMainController) {
                mainController?.visibility = View.VISIBLE
            }
            if (isStartPlayFromBeginning) {
                playFromBeginning?.visibility = View.VISIBLE
            }

            if (isSubtitles) {
                subtitles?.visibility = View.VISIBLE
            }
            if (isInfo) {
                info?.visibility = View.VISIBLE
            }
            if (isStreamingQualitySelector) {
                streamingQualitySelector?.visibility = View.VISIBLE
            }
            if (isAudioSelector) {
                audiotextView?.visibility = View.VISIBLE
            }

            showTvPlayerControlViewOnPlayer()
        }
        val lockScreenSeekBar: SeekBar? = findViewById(R.id.seek_bar)
        initializeSettingButton()



        initializeFireTvRightControl()

        //Assign the layout provided by user to OverlayView
        overlayView?.let { focusedOverlay ->
            (focusedOverlay.parent as? ViewGroup)?.removeAllViews()
            overlayContainer?.apply {
                removeAllViews(); addView(
                focusedOverlay
            )
            }
        }


        overlayViewSetting?.let { focusedOverlaySetting ->
            (focusedOverlaySetting.parent as? ViewGroup)?.removeAllViews()
            overlayContainerSetting?.apply {
                removeAllViews(); addView(
                focusedOverlaySetting
            )
            }
        }

        autoPlayOverlayView?.let { autoPlayFocusedOverlay ->
            (autoPlayFocusedOverlay.parent as? ViewGroup)?.removeAllViews()
            autoPlayOverlayContainer?.apply {
                removeAllViews(); addView(
                autoPlayFocusedOverlay
            )
            }
        }


        playerOverlayView?.let { playerFocusedOverlay ->
            (playerFocusedOverlay.parent as? ViewGroup)?.removeAllViews()
            playerOverlay?.apply {
                removeAllViews(); addView(
                playerFocusedOverlay
            )
            }
        }


        playerView?.setControllerVisibilityListener(object :
            VLPlaybackControlView.VisibilityListener {
            // The outer listener is read when the event fires, so setting it after this call still
            // receives visibility changes.
            override fun onVisibilityChange(visibility: Int) {
                visibilityListener?.onVisibilityChange(visibility)
            }
        })

        // Both player views report to the same outer listener, so callers see one stream of
        // visibility changes whichever player is in use.
        playerViewIVS?.setVisibilityListener(object : IVSVLPlayer.VisibilityListener {
            override fun onVisibilityChange(visibility: Int) {
                visibilityListener?.onVisibilityChange(visibility)
            }
        })


        // Register event for full screen button
        // The tag follows the current orientation of the view: "enter" in portrait, otherwise "exit".
        fullscreenButton?.apply {
            tag =
                if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "enter" else "exit"
            // The handler receives this player and the button, so it can read and flip the tag set
            // above.
            setOnClickListener { view ->
                onFullscreenButtonClick(this@VLPlayer, this, view)
            }
        }

        // Forwards every checked-state change, including ones set from code, to the lock-screen
        // handler.
        lockScreenButton?.apply {
            setOnCheckedChangeListener { compoundButton, isChecked ->
                onLockScreenCheckedChange(
                    this@VLPlayer,
                    compoundButton,
                    isChecked
                )
            }
        }

        // The time bar is shown for the ExoPlayer view and the lock-screen seek bar for the IVS
        // view, matching whichever player view was initialized.
        if (playerView != null) {
            timeBar?.visibility = View.VISIBLE
        }
        if (playerViewIVS != null) {
            lockScreenSeekBar?.visibility = View.VISIBLE
        }
        playerViewIVS?.handleIVSSetting(settingButton)

        initializeVolumeBrightnessProgressbar()
        initAudioManger()
    }

    fun initializeFireTvRightControl() {
        val settingsFragmentContainer = TvPlayerSettingView(mContext)
        settingsFragmentContainer.initializeView(onUpdatedVideo,
            closedCaptionAvailable as List<ClosedCaption>,
            settingsFragmentContainer.availableClosedCaptions,
            tvStreamingQualityListener,
            fontSizeListener,
            languageItemListener,
            closeCaptionItemListener,
            audioQualityItemListener,
            this@VLPlayer,
            settingPrefs
        )
        tvPlayerSettingView = settingsFragmentContainer
        frameLayoutRightControl = findViewById(R.id.frameLayoutRightControl)
        // Each call creates and adds another settings view to the right-hand container.
        frameLayoutRightControl?.addView(tvPlayerSettingView)
        // A null or empty caption list skips restoring the caption preference entirely.
        val closeCaptions = availableClosedCaptions
        closeCaptions?.let { closeCaptions ->
            if(closeCaptions.size > 0) {
                val isSubtitleEnabled = settingPrefs?.getCCOnOffPref(0)
                // settingPrefs is only assigned in initializeView, so this throws if that has not
                // run, but only when at least one caption is available.
                val preferredSubtitleCode = settingPrefs!!.preferredSubtitleLanguage
                // The TV caption index is offset by one.
                if(isSubtitleEnabled == 0) {
                    if (preferredSubtitleCode != null) {
                       setCaptionsTvVisibility(false, getPreferSubTitleTvIndex(preferredSubtitleCode) + 1)
                    }
                } else if(preferredSubtitleCode != null) { // Subtitle on
                    setCaptionsTvVisibility(true, getPreferSubTitleTvIndex(preferredSubtitleCode) + 1)
                }
            }
        }
    }


    fun initializeIVSPlayerView() {
        playerViewIVS = findViewById(R.id.videoPlayerViewIVS)
        playerViewIVS?.initView()
        playerViewIVS?.initPlayer()
        val surfaceView = playerViewIVS?.surfaceView
        // Throws if the IVS view has no surface view after initView.
        playerViewIVS?.updateSurface(surfaceView!!.holder.surface)

        // Only one player view stays in the layout; the ExoPlayer one is removed here, and
        // initializePlayerView removes the IVS one.
        removeOtherPlayerView(findViewById(R.id.videoPlayerView))

    }


    /**
     * Binds the player view with its time bar and play/pause controls, applies the optional
     * player parameters and removes the IVS player view.
     */
    fun initializePlayerView() {
        playerView = findViewById(R.id.videoPlayerView)
        timeBar = playerView?.findViewById(R.id.exo_progress)
        mediaExoPlayer = findViewById<LinearLayoutCompat>(R.id.pause_play_buttons)
        // PlayerState is a single object, so every VLPlayer instance shares the same position and
        // playback state.
        playerState = PlayerState

        playerView?.apply {
            tag = TAG
        }

        // Optional parameters are applied only after playerView and timeBar have been looked up,
        // since they may refer to them.
        setpPlayerOptionalParam()
        removeOtherPlayerView(findViewById(R.id.videoPlayerViewIVS))

    }

    fun initializeView() {
        // Inflating with this view as root attaches the layout, and every later findViewById here
        // and in initializeDefault, initializePlayerView and initializeIVSPlayerView depends on
        // it, so this method must run first.
        LayoutInflater.from(context).inflate(R.layout.vl_player_view, this)


        //Player Specific views
        thumbImage = findViewById(R.id.videoPlayerThumbnailImage)
        backButton = findViewById(R.id.vlPlayerBackButton)
        title = findViewById(R.id.vl_title)
        error = findViewById(R.id.error)
        progress = findViewById(R.id.progressView)
        airPlayButton = findViewById(R.id.air_play_button)
        container = findViewById(R.id.right_container)
        pipButton = findViewById(R.id.pip_button)
        fullscreenButton = findViewById(R.id.full_screen_button)
        lockScreenButton = findViewById(R.id.lock_screen)
        ccToggleButton = findViewById(R.id.caption_button)
        settingButton = findViewById(R.id.quality_button)
        overlayContainer = findViewById(R.id.overlay_container)
        playerOverlay = findViewById(R.id.player_overlay)
        overlayContainerSetting = findViewById(R.id.right_containerSetting)
        autoPlayOverlayContainer = findViewById(R.id.auto_pay_container)
        lockVisibilityGroup = findViewById(R.id.lock_visibility_group)


        // mContext must be non-null here or every preference lookup below throws.
        setColorsPrefs =
            mContext!!.getSharedPreferences(mContext!!.getString(R.string.set_color_pref_name), Context.MODE_PRIVATE)

        autoPlayPrefs =
            mContext!!.getSharedPreferences(mContext!!.getString(R.string.set_color_pref_name), Context.MODE_PRIVATE)

        volumePrefs = mContext!!.getSharedPreferences(mContext!!.getString(R.string.volume_pref_name), Context.MODE_PRIVATE)

        settingPrefs = SettingPref(context)
        // Starts a fresh, empty failure count on every initializeView call.
        failedMediaSourceLoads = HashMap<String, Int>()

        setDefaultColors()

        // Fails fast when no activity instance was supplied, after the layout has been inflated
        // and the preferences opened, so the caller must set it before calling this method.
        activityInstance ?: throw IllegalStateException("Activity instance is not set. Set activity instance to the player.")

        activityInstance?.also {
            if(ChromeCastFeature.isChromeCastEnable()) {
                val chromeCastFeature = ChromeCastFeature
                chromeCastFeature.setVLPlayer(this)
                this.chromeCastFeature = chromeCastFeature
            }
        }

    }




    fun isAudioSelector(): Boolean {
        return isAudioSelector
    }


    fun isDVRStreaming(): Boolean {
        // Returns false when there is no player view or controller.
        return playerView?.controller?.isPlayingContentDVR() ?: false
    }


    fun isEmbeddedCC(): Boolean {
        return isEmbeddedCC
    }







    fun isFreeVideo(): Boolean {
        return isFreeVideo
    }

    fun isInFullScreen(): Boolean {
        return isInFullScreen
    }

    fun isInfo(): Boolean {
        return isInfo
    }

    /**
     * Returns null, not false, when the layout has no lock button.
     */
    fun isLockEnable(): Boolean? {
        return lockScreenButton?.isChecked
    }


    fun isMainController(): Boolean {
        return isMainController
    }



    /**
     * Checks if the audio volume is muted.
     *
     * @return `true` if the player's volume is zero, indicating that the audio is muted, and `false` otherwise.
     */
    fun isMuted(): Boolean {
        // Throws if no ExoPlayer is set, so this cannot be used while only the IVS player is
        // active.
        return player!!.volume == 0f
    }


    fun isPlaying(): Boolean {
        // The ExoPlayer is checked first; the IVS player is asked only when there is no ExoPlayer,
        // and false is returned when neither exists.
        player?.let {
            return it.k()
        }

        playerViewIVS?.let {
            return it.playWhenReady
        }
        return false
    }


    fun isRightContainerVisible(): Boolean {
        // True only when the container exists and is VISIBLE; INVISIBLE and GONE both count as
        // hidden.
        return !(container == null || container!!.visibility != View.VISIBLE)
    }

    fun isShowErrorOnPlayer(): Boolean {
        return isShowErrorOnPlayer
    }

    fun isStartPlayFromBeginning(): Boolean {
        return isStartPlayFromBeginning
    }



    fun isStreamingQualitySelector(): Boolean {
        return isStreamingQualitySelector
    }

    fun isSubtitles(): Boolean {
        return isSubtitles
    }

    fun isUseController(): Boolean {
        return useController
    }


    fun onAudioTvQualityItemClick(index: Int) {
        // The flag is cleared before the settings view and the player are updated, and the
        // settings list is updated before the audio language is applied.
        isPausePlay = false
        tvPlayerSettingView?.handleAudioLanguageItemClick(index)
        setAudioLanguage(index)
    }

}
