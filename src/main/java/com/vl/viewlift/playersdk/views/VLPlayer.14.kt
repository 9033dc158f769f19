package com.vl.viewlift.playersdk.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import com.amazonaws.ivs.player.Player
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLMediaTailorEventListener
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.events.VLPlayerPlayListEventListener
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.model.MacroInputs
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.module.network.background.mediatailor.MediaTailorAdsPollingUtil
import com.vl.viewlift.playersdk.provider.ChromeCastFeature
import com.vl.viewlift.playersdk.utils.Macros
import com.vl.viewlift.playersdk.utils.VLUtils
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView.CloseCaptionItemListener
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView.FontSizeItemListener
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView.LanguageItemListener
import kotlin.math.min

/**
 * Player host view that keeps the ExoPlayer, its track selector, an optional IVSVLPlayer and the
 * control views handed in through setters, and sends beacon events.
 */
@SuppressLint("ClickableViewAccessibility")
class VLPlayer :
    FrameLayout,
    VLPlayerEvent.BeaconPlayerEvent{

    private lateinit var mediaImage: String
    @JvmField
    var currentVideoPosition: Int = 0
    private var onUpdatedVideo: Video? = null
    private var fullscreenButton: AppCompatImageButton? = null
    private var ccToggleButton: ToggleButton? = null
    private var miniControllerView: View? = null
    private val portraitConstrain = ConstraintSet()
    private var playerEvents: VLPlayerEvent? = null
    private var adTag: String? = null
    private var brightnessContainer: LinearLayoutCompat? = null
    private var isEmbeddedCC = false
    private var listener: Any? = null
    private var lockScreenButton: ToggleButton? = null
    private var overlayView: View? = null
    private var overlayViewSetting: View? = null
    private var player: ExoPlayer? = null
    private var playerOverlayView: View? = null
    private var playerState: PlayerState? = null
    @JvmField
    var playerView: VLPlayerView? = null
    private var playerViewIVS: IVSVLPlayer? = null
    private var progress: ProgressBar? = null
    private var settingButton: AppCompatTextView? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var visibilityListener: VisibilityListener? = null
    private var vlPlayerVideoEventListener: VLPlayerVideoEventListener? = null
    private var videoIdPlayList: MutableList<String>? = null


    /**
     * Index of the text renderer in the mapped track info; -1 means no caption renderer, as
     * checked in setCaptionsVisibilityForFireTv.
     */
    private var mTextRendererIndex = 0
    private var mAudioRendererIndex = 0
    private var mVideoRendererIndex = 0
    private var selectionColor: Int? = null
    private var disSelectionColor: Int? = null
    lateinit var mediaTailorEventListener: VLMediaTailorEventListener


    interface LockStateChangeListener {
        fun onLockStateChange(isLocked: Boolean)
    }

    interface VisibilityListener {
        fun onVisibilityChange(visibility: Int)
    }

    /**
     * One instance shared by every VLPlayer. The playbackState setter and both
     * currentPlayingPostion accessors are synchronized, so a Long position is never read
     * half-written; isPlayWhenReady has no lock.
     */
    object PlayerState {
        @JvmStatic
        var playbackState = 0
            @Synchronized set
        var isPlayWhenReady = false
        var currentPlayingPostion: Long = 0
            @Synchronized get
            @Synchronized set
    }

    fun setCaptionsTvVisibility(visibility: Boolean, trackId: Int) {
        if (visibility) {
            val mappedTrackInfo =
                trackSelector!!.currentMappedTrackInfo ?: return
            // setTracks gets the mapped info before mTextRendererIndex is read below.
            setTracks(mappedTrackInfo)

            val assetGroupList = mappedTrackInfo.getTrackGroups(mTextRendererIndex)

            // trackId is 1-based; falls back to the first group when it is out of range
            val trackGroup = assetGroupList[if (assetGroupList.length >= trackId) trackId - 1 else 0]
            // Picks track 0 inside the chosen group.
            val newOverride = TrackSelectionOverride(trackGroup, 0)

            // clearSelectionOverrides drops every earlier override first, so only the new text
            // override is left.
            trackSelector!!
                .setParameters(
                    trackSelector!!
                        .parameters
                        .buildUpon()
                        .clearSelectionOverrides()
                        .setRendererDisabled(C.TRACK_TYPE_VIDEO, false)
                        .addOverride(newOverride)
                        .build()
                )
        } else {
            // Turning captions off also clears all overrides, including ones set for other track
            // types.
            trackSelector!!
                .setParameters(
                    trackSelector!!
                        .parameters
                        .buildUpon()
                        .clearSelectionOverrides()
                        .setRendererDisabled(C.TRACK_TYPE_VIDEO, true)
                        .build()
                )
        }
    }

    @SuppressLint("ResourceType")
    fun setCaptionsVisibilityForFireTv(visibility: Boolean) {
        if (visibility) {
            val mappedTrackInfo =
                trackSelector!!.currentMappedTrackInfo ?: return


            setTracks(mappedTrackInfo)

            //check if there is no captions
            if (mTextRendererIndex == -1) {
                Toast.makeText(mContext, "No closed caption available.", Toast.LENGTH_SHORT).show()

            } else {
                setTracks(mappedTrackInfo)

                val assetGroupList =
                    trackSelector!!.currentMappedTrackInfo!!.getTrackGroups(mTextRendererIndex)

                // Fire TV always takes the first text group, unlike setCaptionsTvVisibility, which
                // takes a trackId.
                val trackGroup =
                    assetGroupList[0]
                val newOverride = TrackSelectionOverride(trackGroup, 0)

                trackSelector!!.setParameters(
                    trackSelector!!
                        .parameters
                        .buildUpon()
                        .clearSelectionOverrides()
                        .setRendererDisabled(C.TRACK_TYPE_VIDEO, false)
                        .addOverride(newOverride)
                        .build()
                )
            }
        } else {
            trackSelector!!.setParameters(
                trackSelector!!
                    .parameters
                    .buildUpon()
                    .clearSelectionOverrides()
                    .setRendererDisabled(C.TRACK_TYPE_VIDEO, true)
                    .build()
            )
        }
    }

    fun setCcButton(b: Boolean) {
        // Setting isChecked fires any checked-change listener registered on the button.
        ccToggleButton?.isChecked = b
    }

    protected fun setCcToggleButton(ccToggleButton: ToggleButton?) {
        this.ccToggleButton = ccToggleButton
    }

    fun setChromeCastEnable(isEnable: Boolean, videoType: String?) {
        ChromeCastFeature.setChromeCast(isEnable, videoType)
    }

    fun setCloseCaptionItemListener(closeCaptionItemListener: CloseCaptionItemListener) {
        this.closeCaptionItemListener = closeCaptionItemListener
    }

    private var closeCaptionItemListener: CloseCaptionItemListener? = null
    fun setControllerVisibilityListener(visibilityListener: VisibilityListener) {
        this.visibilityListener = visibilityListener
    }

    private var externalCC: List<ClosedCaption>? = null
    fun setEmbeddedCC(isEmbedded: Boolean) {
        isEmbeddedCC = isEmbedded
    }

    fun setExternalCC(closeCaption: List<ClosedCaption>?) {
        externalCC = closeCaption
    }

    fun setFastForwardIncrementMs(fastForwardIncrementMs: Int) {
        val player = player ?: return
        // Zero or negative increments are ignored, so this never seeks backwards.
        if (fastForwardIncrementMs <= 0) {
            return
        }
        val durationMs = player.duration
        var seekMs = player.currentPosition + fastForwardIncrementMs
        // A live or not-yet-known duration is C.TIME_UNSET, and then the target is not clamped.
        // For example, position 50000, increment 15000 and duration 60000 give 60000.
        if (durationMs != C.TIME_UNSET) {
            seekMs = min(seekMs, durationMs)
        }
        seekTo(seekMs)
    }

    fun setFillBasedOnOrientation() {
        if (VLUtils.isLandscape(context)) {
            // Landscape fills the width; portrait fits the whole frame. playerView must be set
            // before this is called.
            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        } else {
            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    fun setFontSizeItemListener(fontSizeListener: FontSizeItemListener) {
        this.fontSizeListener = fontSizeListener
    }

    private var fontSizeListener: FontSizeItemListener? = null
    private var isInfo = false
    fun setFreeVideo(freeVideo: Boolean) {
        isFreeVideo = freeVideo
    }

    private var isFreeVideo = false
    fun setFullscreenButtonOff(isFullscreenButtonOff: Boolean) {
        // mContext must be set through setMContext first, or this throws. apply() writes the
        // preference in the background.
        val prefs = mContext!!.getSharedPreferences(
            mContext!!.getString(R.string.fullscreen_button_pref_name),
            Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        editor.putBoolean(
            mContext!!.getString(R.string.fullscreen_button_key),
            isFullscreenButtonOff
        )
        editor.apply()
    }

    fun setFullscreenEnterImage() {
        if (fullscreenButton != null) {
            fullscreenButton!!.setImageDrawable(
                ContextCompat.getDrawable(
                    fullscreenButton!!.context,
                    R.drawable.ic_expand
                )
            )
            // The tag records which icon is shown. The beacon fires only when a fullscreen button
            // exists.
            fullscreenButton!!.tag = "enter"
            MediaTailorAdsPollingUtil.callBeaconEvent("fullscreen")
        }
    }

    fun setFullscreenExitImage() {
        if (fullscreenButton != null) {
            fullscreenButton!!.setImageDrawable(
                ContextCompat.getDrawable(
                    fullscreenButton!!.context,
                    R.drawable.ic_collapse
                )
            )
            fullscreenButton!!.tag = "exit"
            MediaTailorAdsPollingUtil.callBeaconEvent("exitFullscreen")
        }
    }

    fun setGroupIndex(groupIndex: Int) {
        this.groupIndex = groupIndex
    }

    private var groupIndex = 0
    fun setIVSUri(ivsUri: String?) {
        // The ad tag is handed over before the stream is loaded. ivsUri must not be null for
        // Uri.parse.
        playerViewIVS!!.setCurrentAdTagUrl(adTag)
        val mUri = Uri.parse(ivsUri)
        playerViewIVS!!.playerLoadStream(mUri)
        playerViewIVS!!.play()
    }

    fun setIconColor(color: String?) {
        // Parsing runs before any view is touched, so an unparseable string such as "red1" throws
        // and leaves the views unchanged. ccToggleButton and progress must already be set.
        val colorRes = Color.parseColor(color)
        if (playerView != null) {
            val controller: VLPlaybackControlView? = playerView!!.controller
            controller?.setControllerColorTheme(color)
        }
        ViewCompat.setBackgroundTintList(
            ccToggleButton!!,
            ColorStateList.valueOf(colorRes)
        )
        progress!!.indeterminateDrawable.setColorFilter(colorRes, PorterDuff.Mode.SRC_IN)
    }

    fun setInFullScreen(inFullScreen: Boolean) {
        isInFullScreen = inFullScreen
    }

    private var isInFullScreen = false
    fun setInfo(isInfo: Boolean) {
        this.isInfo = isInfo
    }

    fun setKeyPairIdCookie(keyPairIdCookie: String?) {
        this.keyPairIdCookie = keyPairIdCookie
    }

    private var keyPairIdCookie: String? = null
    private var loop = false
    fun setLandscapeView() {
        screenOrientation = ScreenOrientation.LANDSCAPE
        if (lockScreenButton != null) {
            lockScreenButton!!.visibility = VISIBLE
        }
        if (brightnessContainer != null) {
            brightnessContainer!!.visibility = VISIBLE
        }
        if (settingButton != null) {
            settingButton!!.text = context.getString(R.string.settings)
        }

        if (ccToggleButton != null) {
            ccToggleButton!!.textOff =
                ccToggleButton!!.context.getString(R.string.subtitle_off)
            ccToggleButton!!.textOn = ccToggleButton!!.context.getString(R.string.subtitle_on)
            // The shown text is set directly because changing textOn and textOff does not refresh
            // a ToggleButton's label until its checked state changes.
            ccToggleButton!!.text = if (ccToggleButton!!.isChecked) ccToggleButton!!.context.getString(
                R.string.subtitle_on
            ) else ccToggleButton!!.context.getString(R.string.subtitle_off)
        }
        if (lockScreenButton != null) {
            lockScreenButton!!.textOff =
                lockScreenButton!!.context.getString(R.string.lock_screen)
            lockScreenButton!!.textOn =
                lockScreenButton!!.context.getString(R.string.unlock_screen)
            // The lock button always starts with the lock_screen label here, whatever its checked
            // state.
            lockScreenButton!!.text = lockScreenButton!!.context.getString(R.string.lock_screen)
        }
    }

    fun setLanguageItemListener(languageItemListener: LanguageItemListener) {
        this.languageItemListener = languageItemListener
    }

    private var languageItemListener: LanguageItemListener? = null
    fun setLanguageList(languageList: List<String>?) {
        this.languageList = languageList
    }

    private var languageList: List<String>? = null
    fun setLockStateListener(lockStateListener: LockStateChangeListener) {
        this.lockStateListener = lockStateListener
    }

    private var lockStateListener: LockStateChangeListener? = null
    fun setLoop(loop: Boolean) {
        this.loop = loop
        // The flag is stored even without a player; REPEAT_MODE_ALL repeats the whole playlist.
        if (player != null) {
            player!!.repeatMode = if (loop) androidx.media3.common.Player.REPEAT_MODE_ALL else androidx.media3.common.Player.REPEAT_MODE_OFF
        }
    }

    fun setMAudioRendererIndex(mAudioRendererIndex: Int) {
        this.mAudioRendererIndex = mAudioRendererIndex
    }

    private var mContext: Context? = null
    fun setMContext(mContext: Context) {
        this.mContext = mContext
    }

    fun setMTextRendererIndex(mTextRendererIndex: Int) {
        this.mTextRendererIndex = mTextRendererIndex
    }

    fun setMVideoRendererIndex(mVideoRendererIndex: Int) {
        this.mVideoRendererIndex = mVideoRendererIndex
    }

    fun setMacroInputs(macroInputs: MacroInputs?) {
        Macros.setMarcoInputs(macroInputs)
    }

    fun setMainController(isMainController: Boolean) {
        this.isMainController = isMainController
    }

    private var isMainController = false
    fun setMediaImage(mediaImage: String) {
        this.mediaImage = mediaImage
    }

    fun setMediaTitle(mediaTitle: String) {
        this.mediaTitle = mediaTitle
    }

    fun setMiniController(miniControllerView: View?) {
        this.miniControllerView = miniControllerView
    }

    fun setNextVideo(videoId: String): Boolean {
        // videoIdPlayList must be set and currentVideoPosition must be a valid index. Only the
        // current entry is compared, so the id may already appear elsewhere in the list.
        if (videoId != videoIdPlayList!![currentVideoPosition]
        ) {
            // The new id goes right after the current one. With [a, b, c] at position 1, adding x
            // gives [a, b, x, c]; at position 2 it is appended.
            if (currentVideoPosition + 1 >= videoIdPlayList!!.size) {
                videoIdPlayList!!.add(videoId)
            } else {
                videoIdPlayList!!.add(currentVideoPosition + 1, videoId)
            }
            // The host is told only when mContext implements VLPlayerPlayListEventListener. A null
            // tag is passed on as the string "null".
            if (mContext is VLPlayerPlayListEventListener) {
                (mContext as VLPlayerPlayListEventListener).onVideosAdd(
                    playerView!!.tag.toString(),
                    videoIdPlayList
                )
            }
            return true
        }
        return false
    }

    fun setOnUpdatedVideo(onUpdatedVideo: Video?) {
        this.onUpdatedVideo = onUpdatedVideo
    }

    fun setOverLayContainer(overLayContainer: View?) {
        overlayView = overLayContainer
    }

    fun setOverLayContainerSetting(overLayContainer: View?) {
        overlayViewSetting = overLayContainer
    }

    fun setPlayer(player: ExoPlayer?) {
        this.player = player
    }

    fun setPlayerEvents(playerEvents: VLPlayerEvent?) {
        this.playerEvents = playerEvents
    }

    private lateinit var playerListenerIVS: Player.Listener
    fun setPlayerListenerIVS(playerListenerIVS: Player.Listener) {
        this.playerListenerIVS = playerListenerIVS
    }

    fun setPlayerOverLayContainer(playerOverLayContainer: View?) {
        playerOverlayView = playerOverLayContainer
    }

    private var settingView: Int? = null
    private var selectorView: Int? = null
    fun setPlayerSettingView(
        settingView: Int?,
        selectorView: Int?,
        selectionColor: Int?,
        disSelectionColor: Int?
    ) {
        this.settingView = settingView
        this.selectorView = selectorView
        this.selectionColor = selectionColor
        this.disSelectionColor = disSelectionColor
    }

    protected fun setPlayerState(playerState: PlayerState?) {
        this.playerState = playerState
    }

    fun setPlayerVideoEventListener(vlPlayerVideoEventListener: VLPlayerVideoEventListener) {
        this.vlPlayerVideoEventListener = vlPlayerVideoEventListener
    }

    fun setPlayerView(playerView: Int) {
        val prefs = mContext!!.getSharedPreferences(
            mContext!!.getString(R.string.p_view_pref_name),
            Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        editor.putInt(mContext!!.getString(R.string.p_view_key), playerView)
        editor.apply()
    }

    fun setPlayerViewIVS(playerViewIVS: IVSVLPlayer?) {
        this.playerViewIVS = playerViewIVS
    }

    fun setPolicyCookie(policyCookie: String?) {
        this.policyCookie = policyCookie
    }

    private var policyCookie: String? = null
    fun setPortraitView() {
        screenOrientation = ScreenOrientation.PORTRAIT
        val mainLayout = findViewById<ConstraintLayout>(R.id.player_controls_root)
        // Takes a snapshot of the current control constraints; the layout must contain
        // player_controls_root.
        portraitConstrain.clone(mainLayout)

        if (lockScreenButton != null) {
            lockScreenButton!!.visibility = GONE
        }

        if (brightnessContainer != null) {
            brightnessContainer!!.visibility = GONE
        }
        if (settingButton != null) {
            settingButton!!.text = ""
        }
        if (lockScreenButton != null) {
            lockScreenButton!!.text = ""
        }

        if (ccToggleButton != null) {
            ccToggleButton!!.textOff = ""
            ccToggleButton!!.textOn = ""
            ccToggleButton!!.text = ""
        }
    }

    /**
     * Reading mediaTitle or mediaImage before its setter has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaTitle: String

    private var screenOrientation: ScreenOrientation? = null

    enum class ScreenOrientation {
        PORTRAIT, LANDSCAPE
    }

}
