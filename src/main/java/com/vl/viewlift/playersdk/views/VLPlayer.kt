package com.vl.viewlift.playersdk.views

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.ivs.player.Cue
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.amazonaws.ivs.player.Quality
import com.amazonaws.ivs.player.TextCue
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.DeviceBandwidthSampler
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.datasource.UpdatedUriDataSourceFactory
import com.vl.viewlift.playersdk.events.VLMediaTailorEventListener
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.events.VLPlayerFullScreenListener
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.exocustomview.view.VLDefaultTimeBar
import com.vl.viewlift.playersdk.module.data.api.AdobePassParams
import com.vl.viewlift.playersdk.module.data.api.OptionalPlayerParams
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.MpegModel
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.VideoSignatureResponse
import com.vl.viewlift.playersdk.module.data.beacon.BeaconBuffer
import com.vl.viewlift.playersdk.module.data.beacon.BeaconHandler
import com.vl.viewlift.playersdk.module.data.beacon.BeaconMessageSender
import com.vl.viewlift.playersdk.module.data.beacon.BeaconPing
import com.vl.viewlift.playersdk.module.data.beacon.BeaconRunnable
import com.vl.viewlift.playersdk.provider.ChromeCastFeature
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.utils.VLUtils
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer
import com.vl.viewlift.playersdk.views.setting.ClosedCaptionSelectorAdapter
import com.vl.viewlift.playersdk.views.setting.LanguageSelectorAdapter
import com.vl.viewlift.playersdk.views.setting.PlayerSettingsView
import com.vl.viewlift.playersdk.views.setting.StreamingQualitySelectorHLSAdapter
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView
import com.vl.viewlift.playersdk.views.tvadapter.StreamingQualityTvAdapter

import java.util.ArrayList
import java.util.HashMap
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Rational
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.SingleSampleMediaSource
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.transition.TransitionManager
import com.squareup.picasso.Picasso
import com.vl.viewlift.playersdk.VLPlayerSDKKit
import com.vl.viewlift.playersdk.events.VLPlayerCustomEventListener
import com.vl.viewlift.playersdk.events.VLPlayerPlayListEventListener
import com.vl.viewlift.playersdk.fullplayer.VLPlayerActivity
import com.vl.viewlift.playersdk.model.AudioTrack
import com.vl.viewlift.playersdk.model.MacroInputs
import com.vl.viewlift.playersdk.module.data.api.authentication.SiteTokenResponse
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ImageGist
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.MetaData
import com.vl.viewlift.playersdk.module.data.beacon.BeaconEvent
import com.vl.viewlift.playersdk.module.network.NetworkCallback
import com.vl.viewlift.playersdk.module.network.background.VLSDKTokenAPI
import com.vl.viewlift.playersdk.module.network.background.VLSDKVideoAPI
import com.vl.viewlift.playersdk.module.network.background.mediatailor.MediaTailorAdsPollingUtil
import com.vl.viewlift.playersdk.module.network.background.mediatailor.VLMediaTailorAPI
import com.vl.viewlift.playersdk.utils.Macros
import com.vl.viewlift.playersdk.utils.TvUtils
import com.vl.viewlift.playersdk.views.setting.SimpleItemRecyclerViewAdapter
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView.CloseCaptionItemListener
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView.FontSizeItemListener
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView.LanguageItemListener
import com.vl.viewlift.playersdk.utils.DeviceUtils
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import kotlin.math.min

/**
 * The `VLPlayer` class handles media playback and related UI controls
 * using the `VLPlayerView` component.
 *
 * @param context The context in which the player will be used.
 */
@OptIn(UnstableApi::class)
@SuppressLint("ClickableViewAccessibility")
class VLPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
), VLPlayerEvent.BeaconPlayerEvent {

    /**
     * Right-hand container: setRightContainerView adds caller views to it,
     * rightContainerVisibility animates its visibility, and isRightContainerVisible reports
     * whether it is shown.
     */
    private var container: FrameLayout? = null
    /**
     * Settings panel for the phone layout; initializeSettingButton removes any earlier instance
     * before creating and adding a new one, so only one panel stays attached to this layout.
     */
    private var playerSettingsView: PlayerSettingsView? = null
    /**
     * ExoPlayer view, bound by initializePlayerView; it stays null while only the IVS view is in
     * use. Many methods dereference it with !!, so those methods need the ExoPlayer path.
     */
    @JvmField
    var playerView: VLPlayerView? = null
    /**
     * Time bar found inside playerView under exo_progress; the color setters tint it, and
     * initializeDefault makes it visible only when playerView exists.
     */
    private var timeBar: VLDefaultTimeBar? = null
    private var timeBarColor: Int = 0
    /**
     * Cleared to C.TIME_UNSET together with resumeWindow by initializePlayer and
     * handleIsBehindLiveWindowError.
     */
    private var resumePosition: Long = 0
    private var resumeWindow: Int = 0
    private var mainController: LinearLayout? = null
    /**
     * Created anew by initializePlayer for each ExoPlayer. Every caption, audio and quality method
     * reads currentMappedTrackInfo from it, most of them through !!, so those methods must not run
     * before initializePlayer.
     */
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Audio track groups last read by availableAudioSelector from the audio renderer.
     */
    private var trackGroups: TrackGroupArray? = null
    private var backButton: ImageView? = null
    /**
     * Listener attached to the ExoPlayer. setVideoId clears it to null, and the success callback
     * creates a new player through initializePlayer only when it is still null.
     */
    private var playerEvents: VLPlayerEvent? = null
    private var title: TextView? = null
    private var playFromBeginning: TextView? = null
    private var fullscreenButton: AppCompatImageButton? = null
    /**
     * Its checked state drives enableLock through onLockToggled; resetOverlayContainer unchecks
     * it.
     */
    private var lockScreenButton: ToggleButton? = null
    /**
     * Group of controls hidden while the screen is locked; enableLock does nothing to the other
     * controls when this group is absent from the layout.
     */
    private var lockVisibilityGroup: Group? = null
    private var lockStateListener: LockStateChangeListener? = null
    private var fullscreenResizeMode: Int = 0
    private var isInFullScreen: Boolean = false
    private var subtitles: TextView? = null
    private var subtitleText: TextView? = null
    private var streamingQualitySelector: TextView? = null
    private var settingButton: AppCompatTextView? = null
    private var pipButton: AppCompatImageButton? = null
    private var airPlayButton: AppCompatImageButton? = null
    /**
     * Repeat setting; play() applies it to the player again each time through setLoop.
     */
    private var loop: Boolean = false
    private var error: TextView? = null
    private var audiotextView: TextView? = null
    /**
     * Adaptive video selection factory given to the DefaultTrackSelector built in
     * initializePlayer.
     */
    private var videoTrackSelectionFactory: AdaptiveTrackSelection.Factory? = null
    /**
     * Vertical volume bar whose range is the music stream's maximum index; set up in
     * initializeVolumeBrightnessProgressbar.
     */
    private var volumeProgressbar: VerticalSeekBar? = null
    private var volumeIcon: ImageView? = null
    private var pausePlayButtons: LinearLayoutCompat? = null
    private var volumeContainer: LinearLayoutCompat? = null
    private var brightnessProgressbar: VerticalSeekBar? = null
    private var brightnessContainer: LinearLayoutCompat? = null
    /**
     * Focus color applied to the controller and time bar by showTvPlayerControlViewOnPlayer on TV
     * devices.
     */
    private var tvFocusColor: String? = null
    private var tvControllerFocusColor: String? = null
    private var progress: ProgressBar? = null
    /**
     * Backend base URL from setVLEndPoint; init() falls back to the vl_player_sdk_base_url
     * resource when this is null or empty.
     */
    private var baseURL: String? = null
    /**
     * Shared meter: the cookie data source factory gets it through buildDataSourceFactory(true),
     * and the DRM license callback uses it too. The ExoPlayer itself receives a separate meter
     * built in initializePlayer.
     */
    private val BANDWIDTH_METER = DefaultBandwidthMeter.Builder(context).build()
    /**
     * Built by initializePlayer; buildMediaSource, preparePlayer and the subtitle sources
     * dereference it with !!, so they need initializePlayer to have run.
     */
    private var mediaDataSourceFactory: DataSource.Factory? = null
    /**
     * Context used for preferences, resources and listener lookups; goFullscreen, showError and
     * removeFullscreen cast it to an Activity, so it must be one on those paths.
     */
    var mContext: Context = context
        private set
    /**
     * Starts as DRM_UNSUPPORTED and is replaced in initializePlayer only when DRM is enabled and a
     * license URL is set; the buildMediaSource overloads hand it to every media source factory.
     */
    private var drmSessionManager: DrmSessionManager = DrmSessionManager.DRM_UNSUPPORTED
    var player: ExoPlayer? = null
        private set
    /**
     * IMA loader: initAds creates a new one on every call, including every setAdUrl.
     * initializePlayer and preparePlayer create one only when it is still null.
     */
    private var imaAdsLoader: ImaAdsLoader? = null
    /**
     * Preroll ad tag. A null or empty value means no IMA ads on the ExoPlayer path, and setIVSUri
     * passes empty as null to the IVS view.
     */
    private var adTag: String? = null
    private var adobePassParams: AdobePassParams? = null
    private var isRelease: Boolean = false
    private var isAudioSelector: Boolean = true
    private var isPausePlay: Boolean = false
    /**
     * Music stream volume index; the volume bar updates it only for user drags, while setVolume
     * and the audio manager setup set it directly.
     */
    private var currentVolume: Int = 0
    /**
     * Mute request; play() applies it again on every call, so a mute set before the player exists
     * takes effect at the first play.
     */
    private var shouldPlayMuted: Boolean = false
    /**
     * Reset to false in setVideoId's success callback, so each video sends one PLAY beacon.
     */
    private var sentBeaconPlay: Boolean = false
    /**
     * Reset with sentBeaconPlay, so each video sends one FIRST_FRAME beacon.
     */
    private var sentBeaconFirstFrame: Boolean = false
    /**
     * Singleton sender obtained in initBeacon; every beacon callback does nothing while it is
     * null.
     */
    private var beaconMessageSender: BeaconMessageSender? = null
    /**
     * Handler on the main looper that runs mBeaconRunnable; initBeacon creates the pair once, and
     * releasePlayerResource removes the callbacks and clears both.
     */
    private var mBeaconHandler: BeaconHandler? = null
    private var mBeaconRunnable: BeaconRunnable? = null

    /**
     * Index into videoIdPlayList of the video now loaded; the playlist methods move it and insert
     * next videos right after it.
     */
    @JvmField
    var currentVideoPosition: Int = 0

    private var selectedClosedCaptionTvIndex = -1
    private var settingView: Int? = null
    private var selectedStreamingQualityTvIndex: Int = 0
    private var languageSelectorTVIndex: Int = 0
    /**
     * Beacon ping period passed to BeaconPing; setCallBackTimer keeps it at 30 or more.
     */
    private var timerPeriod: Int = 0
    private var userId: String? = null
    /**
     * Gist id of the loaded video, copied from the signature response.
     */
    var gistId: String? = null
    /**
     * Permalink of the loaded video; initBeacon and every beacon callback dereference it with !!,
     * so beacons need a response that carried a gist.
     */
    private var permaLink: String? = null
    /**
     * Host activity; initializeView throws without it, and pipClick throws without it, so
     * setActivityInstance must be called before setSource.
     */
    private var activityInstance: FragmentActivity? = null
    private var tvPlayerSettingView: TvPlayerSettingView? = null
    private var ccToggleButton: ToggleButton? = null
    /**
     * Set by generateLanguageList from whether a track id contains "default"; each audio group
     * whose format has an id overwrites it, so the last such group decides.
     */
    private var isDefaultAudioAvailable: Boolean = false
    /**
     * Returned by availableAudioSelector when there is no player, no mapped track info or no audio
     * renderer.
     */
    private var availableAudioTracks: ArrayList<Format>? = null
    private var audioQualityItemListener: TvPlayerSettingView.AudioQualityItemListener? = null
    private var tvStreamingQualityListener: TvPlayerSettingView.StreamingQualityListener? = null
    private var languageItemListener: TvPlayerSettingView.LanguageItemListener? = null
    /**
     * Audio language labels cached by generateLanguageList; initializePlayer resets it to empty,
     * so each new player rebuilds it from its own tracks.
     */
    private var languageList: MutableList<String>? = null
    /**
     * Caption on/off state; setUri copies it to the CC button and to track selection after
     * preparing.
     */
    private var isClosedCaptionEnabled: Boolean = false
    private var closeCaptionItemListener: TvPlayerSettingView.CloseCaptionItemListener? =
        null
    private var closeCaptionAdapter: ClosedCaptionSelectorAdapter? = null
    /**
     * Stored by setUri(uri, cc); hasClosedCaptions only tests it for null.
     */
    private var closedCaptionUri: Uri? = null
    /**
     * Caption list shared with the adapters. setVideoId and initializePlayer reset it to empty,
     * closedCaptionAvailable fills it from text tracks, and addOffCcToTop inserts "Off" into this
     * same list, so adapter positions match it.
     */
    private var availableClosedCaptions: MutableList<ClosedCaption>? = null
    /**
     * Sidecar captions from the response's contentDetails; preparePlayer and buildMediaItem turn
     * the SRT entries into subtitle tracks.
     */
    private var externalCC: List<ClosedCaption>? = null
    private var fontSizeListener: TvPlayerSettingView.FontSizeItemListener? = null

    /**
     * Preferences holding theme colors; setDefaultColors reads them in initializeView, and the
     * progress bar setters write them back.
     */
    private var setColorsPrefs: SharedPreferences? = null
    /**
     * Colors and layout ids passed to every selector adapter; setPlayerSettingView sets them.
     */
    private var disSelectionColor: Int? = null
    private var selectionColor: Int? = null
    @JvmField
    var isDRMEnabled: Boolean = false
    @JvmField
    var isLiveStream: Boolean = false
    private var isStartPlayFromBeginning: Boolean = false
    private var playerOverlay: FrameLayout? = null
    private var playerOverlayView: View? = null
    private var overlayContainer: FrameLayout? = null
    private var overlayView: View? = null
    private var miniControllerView: View? = null
    /**
     * Seconds an auto-play popup should stay visible, for callers to read.
     */
    var autoPlayPopupVisibilityTime = 10
        private set
    /**
     * Opens the same preference file as setColorsPrefs, since both use set_color_pref_name.
     */
    private var autoPlayPrefs: SharedPreferences? = null
    /**
     * Holds the last level from setVolumeLevel (0 to 100); shouldPlayMuted(false) restores it,
     * with 100 when none is stored.
     */
    private var volumePrefs: SharedPreferences? = null
    /**
     * Saved subtitle language, audio language, quality and TV caption settings; created in
     * initializeView and dereferenced with !! in several TV handlers.
     */
    private var settingPrefs: SettingPref? = null
    private var infoController: ConstraintLayout? = null
    private var autoPlayOverlayView: View? = null
    private var autoPlayOverlayContainer: FrameLayout? = null
    private var thumbImage: ImageView? = null
    /**
     * Environment name sent with every beacon and returned by environmentName.
     */
    private var internalName = "Test"
    private var contentDescription: AppCompatTextView? = null
    private var overlayContainerSetting: FrameLayout? = null
    private var overlayViewSetting: View? = null
    private var isSubtitles: Boolean = true
    /**
     * TV layout slot into which initializeFireTvRightControl adds a new TvPlayerSettingView.
     */
    private var frameLayoutRightControl: FrameLayout? = null
    /**
     * Optional view ids, ad URL, thumbnail flag and location sent with the signature request;
     * setPlayerOptionalParam applies the view parts.
     */
    private var optionalPlayerParams: OptionalPlayerParams? = null
    private var isInfo: Boolean = true
    private var isStreamingQualitySelector: Boolean = true
    private var info: TextView? = null
    private var visibilityListener: VisibilityListener? = null
    /**
     * Caller listener of any type; addListener, initializePlayer and setVideoId test it against
     * the listener interfaces, and it is also passed to VLPlayerEvent and BeaconPing.
     */
    private var listener: Any? = null
    /**
     * When false, setVideoId leaves adTag untouched instead of reading the preroll tag from the
     * response.
     */
    private var enableAdTag: Boolean = true
    private var isFreeVideo: Boolean = false
    /**
     * Latest Video from the signature response; setVideoId sets it before initializeDefault
     * because initializeFireTvRightControl reads it, and beacons, artwork and live controls read
     * it later.
     */
    private var onUpdatedVideo: Video? = null
    private var mediaRouteButton: MediaRouteButton? = null
    /**
     * Set by the next, previous and playNextVideo methods so prepare() starts playback even when
     * shouldAutoPlay is false; prepare() clears it after play().
     */
    private var playNextOrPreviousVideo: Boolean = false
    private var shouldAutoPlay: Boolean = true
    /**
     * Site token passed with a next or previous request; setVideoId only checks it for emptiness.
     */
    private var nextOrPreviousVideoToken: String? = null
    /**
     * Ordered video ids. currentVideoPosition points into it, and setVideoId's success path
     * inserts a new id right after the current position.
     */
    private var videoIdPlayList: MutableList<String>? = ArrayList()
    private var vlPlayerVideoEventListener: VLPlayerVideoEventListener? = null
    private var parentScreenName: String? = null
    private var vlPlayerFullScreenListener: VLPlayerFullScreenListener? = null
    private var streamingQualityTvAdapter: StreamingQualityTvAdapter? = null
    /**
     * Points to the process-wide PlayerState object.
     */
    private var playerState: PlayerState? = null
    /**
     * Log tag and the tag that initializePlayerView gives playerView; setSource replaces it with
     * the caller's player tag, which listeners receive back.
     */
    private var TAG = "VLPlayer"
    private var closedTvCaptions: ArrayList<ClosedCaption>? = null
    /**
     * When set and the video uses SSAI, setVideoId asks MediaTailor for a tracking URL instead of
     * loading the stream directly.
     */
    @JvmField
    var mediaTailorEventListener : VLMediaTailorEventListener? = null
    /**
     * Trailer flag passed to BeaconPing.
     */
    private var isTrailer: Boolean = false
    /**
     * Audio service for the music stream; initializeVolumeBrightnessProgressbar and
     * initAudioManager both fetch it.
     */
    private var audioManager:AudioManager? = null
    /**
     * Last orientation applied by setLandscapeView or setPortraitView.
     */
    var screenOrientation: ScreenOrientation? = null

    /**
     * Renderer indices found by setTracks. They stay C.INDEX_UNSET until tracks are mapped, and
     * initializePlayer resets only the text index.
     */
    private var mTextRendererIndex: Int = C.INDEX_UNSET
    private var mAudioRendererIndex: Int = C.INDEX_UNSET
    private var mVideoRendererIndex: Int = C.INDEX_UNSET
    /**
     * Whether playerView shows its controller; initializePlayer and setUseController apply it.
     */
    private var useController: Boolean = true
    /**
     * When false, an error response from the signature request shows nothing on the player.
     */
    private var isShowErrorOnPlayer: Boolean = true
    /**
     * Filled by setPortraitView from player_controls_root.
     */
    private val portraitConstraints = ConstraintSet()
    /**
     * Adapter for the phone settings quality list, rebuilt on each settings open.
     */
    private var streamingQualitySelectorHLSAdapter: StreamingQualitySelectorHLSAdapter? = null
    /**
     * Quality list cache: generateQualityList fills it with "Auto" at index 0, and
     * initializePlayer resets it to empty.
     */
    private var availableStreamingQualitiesHLS: MutableList<HLSStreamingQuality>? = null
    private var availableStreamingQualitiesFromCms: List<MpegModel>? = null

    private var languageSelectorAdapter: LanguageSelectorAdapter? = null
    private var mediaTitle = ""
    private var mediaImage = ""
    private var qualityRecycleView : RecyclerView? = null

    /**
     * Time of the PLAY beacon; onBeaconTTFirstFrameEvent subtracts it from mStopBufferMilliSec to
     * get time to first frame.
     */
    private var mStartBufferMilliSec: Long =0
    private var mStopBufferMilliSec:Long=0

    /**
     * Index of the last text group that gave a language in closedCaptionAvailable; setGroupIndex
     * can override it.
     */
    private var groupIndex = 0

    enum class ScreenOrientation {
        PORTRAIT,
        LANDSCAPE
    }

    /**
     * Runtime from the gist divided by 60 with integer division, set in setVideoId.
     */
    private var totalDuration: Int = 0

    /**
     * Set when a caption entry is built from tracks inside the stream; the setCCEnabled overloads
     * branch on it.
     */
    private var isEmbeddedCC = false

    /**
     * Streaming id from BeaconMessageSender for the current video; every beacon dereferences it
     * with !!.
     */
    private var mStreamId: String? = null


    /**
     * A Kotlin object, so every VLPlayer shares one set of these values.
     */
    object PlayerState {
        var isPlayWhenReady: Boolean = false

        /**
         * JVM static for Java callers; writes are synchronized on the object.
         */
        @JvmStatic
        var playbackState: Int = 0
            @Synchronized set

        /**
         * Both the getter and the setter are synchronized, so reads and writes from the beacon
         * threads and the main thread do not interleave.
         */
        var currentPlayingPosition: Long = 0
            @Synchronized get
            @Synchronized set
    }

    /**
     * Receives controller visibility changes forwarded from both the ExoPlayer and the IVS views
     * in initializeDefault.
     */
    interface VisibilityListener {
        fun onVisibilityChange(visibility: Int)
    }

    /**
     * Wraps the HTTP factory in UpdatedUriDataSourceFactory with the three signed cookies current
     * at this moment; the buildMediaSource overloads refresh them through updateSignatureCookies
     * before each build.
     */
    private fun buildDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter?): DataSource.Factory {
        return UpdatedUriDataSourceFactory(
            context,
            bandwidthMeter,
            buildHttpDataSourceFactory(bandwidthMeter),
            policyCookie,
            signatureCookie,
            keyPairIdCookie
        )
    }

    /**
     * Builds a Widevine session manager on the platform MediaDrm; license requests go through the
     * same HTTP factory and user agent as media requests.
     */
    @Throws(UnsupportedDrmException::class)
    private fun buildDrmSessionManager(
        licenseUrl: String,
        licenseToken: String?
    ): DefaultDrmSessionManager {
        val httpMediaDrmCallback =
            HttpMediaDrmCallback(
                licenseUrl,
                buildHttpDataSourceFactory(BANDWIDTH_METER)
            )
        // The token header is added only when a token exists; a null token sends the license
        // request without it.
        if (licenseToken != null) {
            httpMediaDrmCallback.setKeyRequestProperty(
                "X-AxDRM-Message",
                licenseToken
            )
        }
        return DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(
            C.WIDEVINE_UUID,
            FrameworkMediaDrm.DEFAULT_PROVIDER
        ).build(
            httpMediaDrmCallback
        )
    }

    /**
     * userAgent must be set before this runs; initializePlayer sets it before calling
     * buildDataSourceFactory(true).
     */
    private fun buildHttpDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter?): HttpDataSource.Factory {
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
        httpDataSourceFactory.setUserAgent(userAgent)
        return httpDataSourceFactory
    }

    /**
     * Builds the item that prepare() plays: URI, view tag, media id, title, MIME type from the
     * extension, live speed, Widevine settings, SRT subtitles and the IMA ad tag. The view tag
     * stored here is what initializePlayer and destroy read back through localConfiguration.tag.
     */
    private fun buildMediaItem(
        uri: Uri?,
        captions: List<ClosedCaption>?,
    ): MediaItem {
        // For DVR content the URI gets a start time query parameter from
        // appendQueryParamStartDateTime; otherwise it is used unchanged.
        val mediaItemBuilder = MediaItem.Builder().setUri(
            if (isDVRStreaming()) appendQueryParamStartDateTime(uri.toString())
            else uri
        ).setTag(tag).setMediaId(currentVideoId ?: "")
        // The title is stored on the builder, so the item built at the end carries it.
        mediaItemBuilder.setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(title?.text)
                .build()
        ).build()


        // The type is inferred from the original URI's extension, so the DVR query parameter added
        // above does not change it; a null uri throws here.
        val type = Util.inferContentType(uri!!)

        when (type) {
            // Smooth Streaming, HLS and DASH get their manifest MIME types; any other recognised
            // type is set to MP4, so progressive files also play.
            C.CONTENT_TYPE_SS -> mediaItemBuilder.setMimeType(
                MimeTypes.APPLICATION_SS
            )
            C.CONTENT_TYPE_OTHER -> mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_MP4)
            C.CONTENT_TYPE_HLS -> mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_M3U8)
            C.CONTENT_TYPE_DASH -> mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_MPD)
        }

        // Live items may speed up to 1.02 times to reach the target live offset, for example
        // closing a 10 second lag takes about 500 seconds at that rate.
        if (isLiveStream) {
            val liveConfiguration = MediaItem.LiveConfiguration.Builder()
                .setMaxPlaybackSpeed(1.02f)
                .build()
            mediaItemBuilder.setLiveConfiguration(liveConfiguration)
        }

        // licenseToken and licenseUrl live in the companion object, so every VLPlayer instance
        // shares one license endpoint and token. A null token sends the license request with no
        // token header.
        if (isDRMEnabled) {
            mediaItemBuilder
                .setDrmConfiguration(
                    MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                        .setLicenseRequestHeaders(
                            licenseToken?.let {
                                // The header name comes from the drm_token_key_axinom resource; a
                                // null token yields an empty header map.
                                mapOf(context.getString(R.string.drm_token_key_axinom) to it)
                            } ?: mapOf()
                        )
                        .setLicenseUri(licenseUrl)
                        .build()
                )
        }
        // Only captions whose format is SRT (any case) become subtitle tracks; other formats are
        // skipped without notice.
        if (captions != null && captions.isNotEmpty()) {
            val subtitles = arrayListOf<MediaItem.SubtitleConfiguration>().apply {
                captions.forEach { caption ->
                    if ("SRT".equals(caption.format, true))
                        add(
                            MediaItem.SubtitleConfiguration.Builder(
                                Uri.parse(caption.url)
                            )
                                .setMimeType(MimeTypes.APPLICATION_SUBRIP)
                                .setLanguage(caption.language)
                                .build()
                        )
                }
            }
            // Subtitle configurations replace any earlier ones on this builder.
            mediaItemBuilder.setSubtitleConfigurations(subtitles)
        }

        // Local ad insertion through the IMA loader that initializePlayer gives the media source
        // factory; an empty tag adds no ads.
        if (adTag != null && !TextUtils.isEmpty(adTag)) {
            mediaItemBuilder.setAdsConfiguration(
                MediaItem.AdsConfiguration.Builder(
                    Uri.parse(adTag)
                ).build()
            )
        }
        return mediaItemBuilder.build()
    }

    /**
     * Set by initializePlayer from the app_name resource before any data source factory is built.
     */
    private var userAgent: String? = null
    /**
     * CloudFront style cookie values replaced only when a response carries keypair id, policy and
     * signature together.
     */
    var policyCookie: String? = null
        private set
    var keyPairIdCookie: String? = null
        private set
    var signatureCookie: String? = null
        private set
    private var contentType: String? = null
    private var isMainController = false
    private var selectorView: Int? = null
    /**
     * Cast state exposed for callers; ChromeCastFeature does the casting work.
     */
    var mCastSession: CastSession? = null
    var mSessionManagerListener: SessionManagerListener<CastSession?>? =
        null
    var castContext: CastContext? = null
    var chromeCastFeature: ChromeCastFeature? = null
    private var appVersion: String? = null

    // below code for getting network Speed
    var mConnectionClassManager: ConnectionClassManager? =
        null

    /**
     * Network speed helpers, created and sampled by getNetworkInfo.
     */
    var mDeviceBandwidthSampler: DeviceBandwidthSampler? =
        null

    /**
     * Id of the loaded video; the beacon calls and initBeacon dereference it with !!.
     */
    private var currentVideoId: String? = null
    /**
     * Stream URI used by preparePlayer and prepare(); setUri and the MediaTailor path set it.
     */
    private var uri: Uri? = null
    /**
     * Reads the IVS view first, then the ExoPlayer view; the stored value from setBitrate is used
     * only when neither view gives one.
     */
    var bitrate: Long = 0
        get() = playerViewIVS?.getBitrate() ?: playerView?.bitRate ?: field
        private set

    /**
     * Beacon intervals; initBeacon overwrites both with resource values each time it runs, after
     * any setter calls.
     */
    private var beaconMsgTimeoutMsec = 0
    private var beaconBufferingTimeoutMsec = 0
    private var beaconMessageThread: BeaconPing? = null
    private var beaconBufferingThread: BeaconBuffer? = null
    /**
     * Beacon base URL from setVLBeaconEndPoint; init() falls back to the vl_sdk_beacon_url_base
     * resource.
     */
    private var beaconURL: String? = null
    private var failedMediaSourceLoads: Map<String, Int>? = null

    /**
     * Receives the lock state from enableLock, whether or not the lock group exists in the layout.
     */
    interface LockStateChangeListener {
        @Suppress("UNUSED")
        fun onLockStateChange(isLocked: Boolean)
    }
    /**
     * IVS view, bound by initializeIVSPlayerView for low-latency streams; the shared methods try
     * ExoPlayer first and then this view.
     */
    var playerViewIVS: IVSVLPlayer? = null
        private set

    // Listener for the IVS player: logs state changes and keeps captions, progress and surface size in sync
    @Suppress("SpellCheckingInspection")
    private var playerListenerIVS: Player.Listener = object : Player.Listener() {

        @Suppress("OVERRIDE_DEPRECATION")
        override fun onCue(cue: Cue) {
            Log.d(
                TAG,
                " IVS Video onCue  :- " + (cue is TextCue)
            )
            // Only text cues are drawn on the IVS caption view; other cue types are just logged.
            if (cue is TextCue) {
                playerViewIVS!!.setCaptionView(cue)
            }
        }

        override fun onDurationChanged(duration: Long) {
            Log.d(
                TAG,
                " IVS Video onDurationChanged  "
            )
        }

        override fun onError(exception: PlayerException) {
            Log.d(
                TAG,
                " IVS Video onError  " + exception.message
            )
        }

        override fun onQualityChanged(quality: Quality) {
            Log.d(
                TAG,
                " IVS Video onQualityChanged  "
            )
        }

        override fun onRebuffering() {
            Log.d(
                TAG,
                " IVS Video onErronRebufferingor  "
            )
        }

        override fun onSeekCompleted(
            position: Long
        ) {
            Log.d(
                TAG,
                " IVS Video onSeekCompleted  "
            )
        }

        // BUFFERING shows the spinner; PLAYING hides it, refreshes the IVS progress display and
        // lets onVideoResume bring back a hidden mini controller while casting.
        override fun onStateChanged(state: Player.State) {
            when (state) {
                Player.State.BUFFERING -> {
                    showProgress(true)
                    Log.d(
                        TAG,
                        " IVS Video State BUFFERING "
                    )
                }
                Player.State.PLAYING -> {
                    Log.d(
                        TAG,
                        " IVS Video State PLAYING "
                    )
                    showProgress(false)
                    playerViewIVS!!.updateProgress()
                    onVideoResume()
                }
                Player.State.READY -> {
                    Log.d(
                        TAG,
                        " IVS Video State READY "
                    )
                }
                Player.State.IDLE -> {
                    Log.d(
                        TAG,
                        " IVS Video State IDLE "
                    )
                }
                Player.State.ENDED -> {
                    Log.d(
                        TAG,
                        " IVS Video State ENDED "
                    )
                }
                else -> {

                }
            }
        }

        // Stores the size so the videoHeight and videoWidth getters and beacons report it, then
        // fits the surface to the view.
        override fun onVideoSizeChanged(width: Int, height: Int) {
            Log.d(
                TAG,
                " IVS Video onVideoSizeChanged  "
            )
            playerViewIVS?.let { playerViewIVS ->
                playerViewIVS.videoWidth = width
                playerViewIVS.videoHeight = height
                VLUtils.fitSurfaceToView(
                    playerViewIVS.surfaceView,
                    width,
                    height
                )
            }
        }
    }

    /**
     * mContext already holds this context from its initializer; this sets it again.
     */
    init {
        mContext = context
    }

    /**
     * Plays one stream plus one optional English SubRip file merged beside it.
     */
    private fun buildMediaSource(
        streamUri: Uri,
        ccFileUrl: Uri?,
    ): MediaSource {
        val factory = mediaDataSourceFactory
        if (factory is UpdatedUriDataSourceFactory) {
            // Refreshes the signed cookies on the data source factory so requests for this stream
            // carry the current values.
            factory.updateSignatureCookies(policyCookie, signatureCookie, keyPairIdCookie)
        }

        // An empty override extension makes the type come from the URI itself.
        val mainMediaSource: MediaSource =
            buildMediaSource(streamUri, "", drmSessionManager)

        if (ccFileUrl == null) return mainMediaSource

        // English SubRip track, flagged as the default selection
        val subtitle = MediaItem.SubtitleConfiguration.Builder(ccFileUrl)
            .setMimeType(MimeTypes.APPLICATION_SUBRIP)
            .setLanguage("en")
            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
            .build()

        // Duration left unset
        val subtitleSource = SingleSampleMediaSource.Factory(mediaDataSourceFactory!!).createMediaSource(subtitle, C.TIME_UNSET)
        // MergingMediaSource plays the stream and the subtitle sample side by side as one
        // timeline.
        return MergingMediaSource(mainMediaSource, subtitleSource)
    }

    // Accepts video (2), audio (1) and text (3) renderers, unless their track groups are empty
    private fun isSupportedFormat(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo?, rendererIndex: Int): Boolean {
        val trackGroups: TrackGroupArray? = mappedTrackInfo?.getTrackGroups(rendererIndex)
        // With null track info the renderer type checks all compare null with a constant, so null
        // info returns false even though the empty-group test passes.
        return (trackGroups == null || trackGroups.length != 0) &&
            (mappedTrackInfo?.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO ||
                mappedTrackInfo?.getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO ||
                mappedTrackInfo?.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT)
    }

    /**
     * Loads one video by id: resets caption state, drops playerEvents so a new ExoPlayer is built,
     * saves the id, and requests signed video data. The success callback chooses the stream URL,
     * cookies, DRM, player view, ads, captions and beacons, then starts playback or waits for
     * MediaTailor. The call is asynchronous, so callers such as playPreviousVideo can change
     * currentVideoPosition after calling it.
     */
    private fun setVideoId(videoId: String) {
        showProgress(true)
        currentVideoId = videoId
        // A new empty list, so captions from the previous video are not reused before the response
        // sets them.
        externalCC = ArrayList()

        availableClosedCaptions = ArrayList()
        // A null playerEvents is the signal in onSuccess to create a fresh ExoPlayer.
        playerEvents = null
        isRelease = false
        // Written to the same preference file that holds the API token saved by setSource.
        saveVideoId(videoId)
        val api = VLSDKVideoAPI(mContext)
        api.getVideoSignatureData(
            currentVideoId,
            10,
            adobePassParams,
            optionalPlayerParams?.latitude,
            optionalPlayerParams?.longitude,
            object : NetworkCallback<VideoSignatureResponse?>() {
                override fun onSuccess(response: VideoSignatureResponse?) {
                    // Runs before any playability check, so the response and its video must be
                    // non-null here.
                    Macros.setParameters(mContext, response?.video!!) //replace {} with values

                    // The listener gets the raw response before playability is checked, with this
                    // view's tag as text.
                    if (vlPlayerVideoEventListener != null) {
                        vlPlayerVideoEventListener!!.onApiSuccessResponse(
                            response,
                            if (playerView != null) tag.toString() else "player view is null"
                        )
                    }

                    // Nothing further happens, and no error is shown, unless the response is
                    // playable and carries streaming info.
                    if (response != null && response.isPlayable() && response.video != null && response.video!!.streamingInfo != null) {
                        val videoAssets = response.video!!.streamingInfo.videoAssets
                        if (videoAssets != null) {
                            // Any exception during setup is only printed, and playback is not
                            // started.
                            try {
                                if (!TextUtils.isEmpty(nextOrPreviousVideoToken)) {
                                    mContext.getString(R.string.drm_custom_param)
                                    mContext.getString(R.string.drm_custom_param_vw)
                                } else {
                                    val preferences: SharedPreferences = mContext.getSharedPreferences(
                                        mContext.getString(R.string.videoId_pref_name), Context.MODE_PRIVATE
                                    )
                                    mContext.getString(R.string.drm_custom_param)
                                    preferences.getString(mContext.getString(R.string.apiToken), "")
                                    mContext.getString(R.string.drm_custom_param_vw)
                                }

                                // For DRM videos the Widevine URL is used and the license URL and
                                // token are stored in the companion for initializePlayer and
                                // buildMediaItem.
                                var streamUrl =
                                    if (response.video?.isDrmEnabled!!) {
                                        isDRMEnabled = response.video?.isDrmEnabled!!
                                        VLUtils.getWidevineURL(response.video?.streamingInfo).also {
                                            setLicenseUrl(
                                                VLUtils.getWidevineLicenseUrl(response.video?.streamingInfo)
                                            )
                                            setLicenseToken(VLUtils.getWidevineLicenseToken(response.video?.streamingInfo))
                                        }
                                    } else ""

                                // Videos without DRM, or whose Widevine URL is empty, use the
                                // plain streaming URL.
                                if (TextUtils.isEmpty(streamUrl)) streamUrl =
                                    VLUtils.getStreamingURL(response.video?.streamingInfo!!)
                                streamUrl = Macros.replaceUrl(streamUrl ?: "")

                                // Low latency streams are played through the IVS player
                                val isLowLatency: Boolean =
                                    if (response.video?.liveDetails != null) {
                                        response.video?.liveDetails?.isLowLatency!!
                                    } else {
                                        false
                                    }

                                // Handling Cookie Based Urls
                                if (response.video!!.streamingInfo.videoAssets.hlsDetail != null
                                    && response.video!!.streamingInfo.videoAssets.hlsDetail.keypairId != null
                                    && response.video!!.streamingInfo.videoAssets.hlsDetail.policy != null
                                    && response.video!!.streamingInfo.videoAssets.hlsDetail.signature != null
                                ) {
                                    setKeyPairIdCookie(response.video!!.streamingInfo.videoAssets.hlsDetail.keypairId)
                                    setPolicyCookie(response.video!!.streamingInfo.videoAssets.hlsDetail.policy)
                                    setSignatureCookie(response.video!!.streamingInfo.videoAssets.hlsDetail.signature)
                                }

                                // The ExoPlayer view is bound for ordinary streams and the IVS
                                // view for low-latency ones; each initializer removes the other
                                // view from player_root.
                                if (playerView == null && !isLowLatency) {
                                    initializePlayerView()
                                } else if (isLowLatency && playerViewIVS == null) {
                                    initializeIVSPlayerView()
                                    // The IVS listener is added only when the IVS view is first
                                    // created, so it is registered once.
                                    playerViewIVS!!.addPlayerListener(playerListenerIVS)
                                }

                                // Set before initializeDefault because
                                // initializeFireTvRightControl passes it to the TV settings view.
                                onUpdatedVideo = response.video

                                // Runs for every loaded video and rebuilds the settings panel, the
                                // TV settings view and the control listeners.
                                initializeDefault()

                                if (onUpdatedVideo != null) {
                                    // The live start date goes to the controller before the live
                                    // flags below are set.
                                    playerView?.getController()
                                        ?.setLiveContentStartDateTime(response.video?.contentDetails?.startDate)
                                    val liveDetails = onUpdatedVideo!!.liveDetails
                                    if (liveDetails != null) {
                                        playerView?.getController()
                                            ?.setLiveContentStartOverTime(
                                                liveDetails.startOverTime
                                            )
                                    }

                                    if (onUpdatedVideo != null && onUpdatedVideo!!.liveDetails != null) {
                                        // DVR needs both a start-over time above zero and DVR
                                        // enabled; for example startOverTime 0 with DVR on still
                                        // plays as plain live.
                                        val liveDVR = if (onUpdatedVideo!!.liveDetails.startOverTime > 0L && onUpdatedVideo!!.liveDetails.isDvrEnabled) onUpdatedVideo!!.liveDetails else null
                                        if (liveDVR != null) {
                                            playerView?.getController()?.isPlayingContentDVR = true
                                            playerView?.getController()?.isPlayingLiveDVR = true
                                        }
                                    }
                                }
                                // Set after initializeDefault but before initializePlayer, so the
                                // live offset and live speed settings follow this video.
                                isLiveStream = if (response.video?.streamingInfo?.isIsLiveStream!!) {
                                    playerView?.getController()?.isPlayingLive = true
                                    true
                                } else {
                                    playerView?.getController()?.isPlayingLive = false
                                    false
                                }

                                // The picture-in-picture button gets its click handler again for
                                // each video.
                                if (pipButton != null) pipButton!!.setOnClickListener { v: View? -> pipClick() }

                                val image = response.video?.gist?.imageGist?.jsonMember16x9.toString()
                                // The thumbnail is loaded only when setPlayerOptionalParam made it
                                // visible; a click on it starts playback and hides the controls.
                                if (thumbImage!!.visibility == VISIBLE) {
                                    Picasso.get().load(image)
                                        .into(
                                            thumbImage
                                        )
                                    thumbImage!!.setOnClickListener { v: View? ->
                                        play()
                                        hideController()
                                    }
                                }

                                val externalData = response.video?.contentDetails
                                // External captions are stored before setUri so preparePlayer
                                // includes them as SRT tracks.
                                setExternalCC(externalData?.closedCaptions)

                                val ccUrl = VLUtils.getCcURL(response.video?.contentDetails)
                                // Single caption file URI kept for hasClosedCaptions and handed to
                                // setUri or the MediaTailor callback.
                                val ccUri: Uri? =
                                    if (ccUrl == null) null else Uri.parse(ccUrl)

                                var title: String? = null
                                if (response.video!!.gist != null) {
                                    // Gist fields feed the beacons, the title view, the listeners
                                    // and the cast details below.
                                    contentType = response.video!!.gist.contentType
                                    permaLink = response.video!!.gist.permalink
                                    title = response.video!!.gist.title
                                    gistId = response.video!!.gist.id

                                    if (this@VLPlayer.title != null) this@VLPlayer.title!!.text = title

                                    // An explicit listener wins over the context when both
                                    // implement the custom event interface.
                                    val customEventListener =
                                        (listener as? VLPlayerCustomEventListener)
                                            ?: (mContext as? VLPlayerCustomEventListener)
                                    customEventListener?.onTitleTextSet(title)

                                    setFreeVideo(response.video!!.gist.isFree)
                                    // Integer division, so a runtime of 5430 gives 90 and 5459
                                    // also gives 90.
                                    setTotalDuration((response.video!!.gist.runtime / 60).toInt())
                                    setMediaTitle(response.video!!.gist.title ?: "")
                                    setMediaImage(response.video!!.gist.videoImageUrl ?: "")
                                }
                                // determinate if adTag should be used, only if player is not SSAI
                                if (!VLUtils.isSSAIEnabled(response.video?.gist) && enableAdTag) {
                                    // Fire TV devices use the Fire TV preroll tag; all others use
                                    // the Android one.
                                    adTag = if (DeviceUtils.isFireTV(context)){
                                        response.ads?.preRoll?.adTags?.fireTV?.url
                                    }else{
                                        response.ads?.preRoll?.adTags?.android?.url
                                    }
                                    // Macros.replaceUrl gets an empty string when the response has
                                    // no tag.
                                    adTag = Macros.replaceUrl(adTag ?: "")
                                }


                                // Site name and site id are stored only when the response carries
                                // non-empty values.
                                if (response.siteName != null && !TextUtils.isEmpty(response.siteName)) {
                                    VLUtils.setSiteName(mContext, response.siteName)
                                }

                                if (response.siteId != null && !TextUtils.isEmpty(response.siteId)) {
                                    VLUtils.setSiteId(mContext, response.siteId)
                                }

                                // resetting flags
                                sentBeaconPlay = false
                                // Cleared before initBeacon so the PLAY and FIRST_FRAME beacons
                                // fire again for this video.
                                sentBeaconFirstFrame = false

                                // Initialize the player
                                if (playerEvents == null && !isLowLatency) {
                                    // A new ExoPlayer is built only on the ExoPlayer path;
                                    // low-latency videos skip it.
                                    initializePlayer(mContext)
                                    // A new id goes right after the current one; for example with
                                    // list [A, B] at position 0, C makes [A, C, B], while at
                                    // position 1 C is appended.
                                    if (!videoIdPlayList!!.contains(videoId)) {
                                        val nextIndex = currentVideoPosition + 1
                                        if (nextIndex >= videoIdPlayList!!.size) {
                                            videoIdPlayList!!.add(videoId)  // Add if out of range
                                        } else {
                                            videoIdPlayList!!.add(currentVideoPosition + 1, videoId)  // Insert at corr pos
                                        }
                                    }
                                }

                                // For SSAI with a MediaTailor listener, playback waits for the
                                // tracking URL, and MediaTailorCallback sets the URI.
                                // Parameters are applied again before the request.
                                if (VLUtils.isSSAIEnabled(response.video?.gist) && mediaTailorEventListener != null) {
                                    Macros.setParameters(mContext, response.video!!) //replace {} with values
                                    // A missing site token is sent as an empty string;
                                    // MediaTailorCallback receives ccUri so it can prepare with
                                    // captions once the URL arrives.
                                    VLMediaTailorAPI.getTrackingURL(
                                        VLUtils.getSiteToken(mContext) ?: "",
                                        streamUrl!!,
                                        MediaTailorCallback(this@VLPlayer, ccUri))
                                } else {
                                    // The ExoPlayer view is preferred; the IVS view is used only
                                    // when no ExoPlayer view was bound.
                                    if (playerView != null) {
                                        setUri(Uri.parse(streamUrl), ccUri)
                                        playerView!!.hideController()
                                    } else if (playerViewIVS != null) {
                                        setIVSUri(streamUrl)
                                    }
                                }

                                // Runs after the stream is set. If permalink, stream id or the
                                // video are missing, the !! dereferences throw inside initBeacon's
                                // own catch and no beacons start.
                                initBeacon()
                                chromeCastFeature?.setupVideoDetails(streamUrl, image, title)

                                val controller = playerView?.getController()
                                // DVR content starts at the live position rather than at the start
                                // of the window.
                                if (controller != null && controller.isPlayingContentDVR) controller.seekToLivePosition()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                override fun onErrorResponse(e: ErrorResponseEntitlement?) {
                    if (vlPlayerVideoEventListener != null) {
                        // Reports the entitlement error with the ExoPlayer view's tag, or a
                        // placeholder text when that view is null.
                        vlPlayerVideoEventListener!!.onApiErrorResponse(
                            e,
                            if (playerView != null) playerView!!.tag.toString() else "player view is null"
                        )
                    }

                    // The localized video_not_playable message is shown only when error display is
                    // on.
                    if (isShowErrorOnPlayer) {
                        showError(mContext.getString(R.string.video_not_playable))
                    }
                }

                override fun onFailure(e: Exception?) {
                    // Network failures are only printed; no error view is shown.
                    if (e != null) e.printStackTrace()
                }
            })
    }

    /**
     * Configures the SDK kit with the base and beacon URLs, so setVLEndPoint and
     * setVLBeaconEndPoint must be called first to take effect. A context that implements the video
     * event interface becomes the listener.
     */
    fun init() {
        val baseURlString =
            if (baseURL.isNullOrEmpty()) mContext.getString(R.string.vl_player_sdk_base_url) else baseURL!!
        val beaconBaseUrl =
            if (beaconURL.isNullOrEmpty()) context.getString(R.string.vl_sdk_beacon_url_base) else beaconURL!!
        val config =
            VLPlayerSDKKit.SDKConfig.Builder(context = mContext).baseURL(baseURlString)
                .beaconURL(beaconBaseUrl).build()
        VLPlayerSDKKit().init(config)
        val mContext = this.mContext
        if (mContext is VLPlayerVideoEventListener) {
            vlPlayerVideoEventListener = mContext
        }
    }

    /**
     * Stores the MediaTailor listener before init so SSAI videos use the tracking URL path.
     */
    fun init(mediaTailorEventListener: VLMediaTailorEventListener) {
        setMediaTailorEventListener(mediaTailorEventListener)
        init()
    }

    /**
     * Sets the item built by buildMediaItem from the stored uri and externalCC, then prepares;
     * playback starts when auto play is on or a next or previous video was requested.
     */
    fun prepare(mediaSource: MediaSource?) {
        try {
            player!!.setMediaItem(buildMediaItem(uri, externalCC))
            player!!.prepare()
            // The next or previous flag is cleared only on this path, after play().
            if (shouldAutoPlay || playNextOrPreviousVideo) {
                play()
                playNextOrPreviousVideo = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks a media source factory by content type; a non-empty override such as "m3u8" is
     * inferred as ".m3u8", that is HLS. Every type gets the given DRM manager.
     */
    private fun buildMediaSource(
        uri: Uri?, overrideExtension: String?, drmSessionManager: DrmSessionManager
    ): MediaSource {
        val type =
            if (TextUtils.isEmpty(overrideExtension)) Util.inferContentType(uri!!)
            else Util.inferContentType(".$overrideExtension")
        val mediaSource: MediaSource = when (type) {
            C.CONTENT_TYPE_SS -> {
                SsMediaSource.Factory(mediaDataSourceFactory!!).setDrmSessionManagerProvider { drmSessionManager }
                    .createMediaSource(MediaItem.fromUri(uri!!))
            }

            C.CONTENT_TYPE_DASH -> {
                // DASH is read through a DefaultDataSourceFactory with the user agent rather than
                // the cookie factory used by the other types.
                DashMediaSource.Factory(
                    DefaultDataSourceFactory(
                        context, userAgent
                    )
                )
                    .setDrmSessionManagerProvider { drmSessionManager }.createMediaSource(MediaItem.fromUri(uri!!))
            }

            C.CONTENT_TYPE_HLS -> {
                HlsMediaSource.Factory(mediaDataSourceFactory!!)
                    .setDrmSessionManagerProvider { drmSessionManager }.createMediaSource(MediaItem.fromUri(uri!!))
            }

            C.CONTENT_TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(mediaDataSourceFactory!!)
                    .setDrmSessionManagerProvider { drmSessionManager }.createMediaSource(MediaItem.fromUri(uri!!))
            }

            else -> {
                // Types other than the four handled, such as RTSP, throw IllegalStateException.
                throw IllegalStateException("Unsupported type: $type")
            }
        }
        return mediaSource
    }

    /**
     * true uses the shared BANDWIDTH_METER; false passes no meter.
     */
    private fun buildDataSourceFactory(isBandwidthMeter: Boolean): DataSource.Factory? {
        return buildDataSourceFactory(
            if (isBandwidthMeter) BANDWIDTH_METER else null
        )
    }

    /**
     * The Off entry sits at index 0 of the caption list, so trackIndex 0 arrives with enable
     * false. An enabled index is used as a 1-based group number by setCaptionsVisibility.
     */
    fun setCCEnabled(isClosedCaptionEnabled: Boolean, trackIndex: Int) {
        // Both branches run the same three steps; embedded captions apply the track selection
        // before saving the flag, external ones save first.
        if (isEmbeddedCC) {
            setCaptionsVisibility(isClosedCaptionEnabled, trackIndex)
            this.isClosedCaptionEnabled = isClosedCaptionEnabled
            saveCcButtonState(isClosedCaptionEnabled)
        } else {
            this.isClosedCaptionEnabled = isClosedCaptionEnabled
            saveCcButtonState(isClosedCaptionEnabled)
            setCaptionsVisibility(isClosedCaptionEnabled, trackIndex)
        }
        // Brought to the front so subtitles draw above overlays added to this layout.
        playerView?.subtitleView?.bringToFront()
        setSubtitleVisibility(isClosedCaptionEnabled)
    }

    /**
     * Variant that also chooses the track group by the caption's language.
     */
    fun setCCEnabled(isClosedCaptionEnabled: Boolean, ccName: ClosedCaption, trackIndex: Int) {
        if (isEmbeddedCC) {
            // Embedded captions are numbered from 1
            setCaptionsVisibility(isClosedCaptionEnabled, ccName, if (trackIndex == 0) 1 else trackIndex)
            this.isClosedCaptionEnabled = isClosedCaptionEnabled
            saveCcButtonState(isClosedCaptionEnabled)
        } else {
            this.isClosedCaptionEnabled = isClosedCaptionEnabled
            saveCcButtonState(isClosedCaptionEnabled)
            setCaptionsVisibility(isClosedCaptionEnabled, ccName, trackIndex)
        }
        setSubtitleVisibility(isClosedCaptionEnabled)
    }

    /**
     * Always selects the first track of the first text group. With no mapped tracks yet it returns
     * without change, and with no text renderer it shows a toast and unchecks the CC button.
     */
    fun setCaptionsVisibility(enable: Boolean) {
        val builder: DefaultTrackSelector.Parameters = if (enable) {
            // currentMappedTrackInfo is null until the player has selected tracks, so this returns
            // early right after prepare.
            val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo ?: return
            setTracks(mappedTrackInfo)
            if (mTextRendererIndex == C.INDEX_UNSET) {
                Toast.makeText(mContext, "No closed caption available.", Toast.LENGTH_SHORT).show()
                ccToggleButton?.isChecked = false
                return
            }
            setTracks(mappedTrackInfo)
            val trackInfo = trackSelector!!.currentMappedTrackInfo
            val trackGroups = trackInfo!!.getTrackGroups(mTextRendererIndex)
            val trackGroup = trackGroups.get(0)
            val override = TrackSelectionOverride(trackGroup, 0)
            // Clears every override before adding one, so a manual quality or audio choice is
            // dropped when captions change. Renderer index 2 is enabled here while the override
            // uses the group found through mTextRendererIndex.
            trackSelector!!.parameters
                .buildUpon().clearSelectionOverrides().setRendererDisabled(
                    2,
                    false
                ).addOverride(override).build()
        } else {
            // Turning captions off clears all overrides and disables renderer index 2.
            trackSelector!!.parameters.buildUpon()
                .clearSelectionOverrides()
                .setRendererDisabled(
                    2,
                    true
                ).build()
        }
        trackSelector!!.setParameters(builder)
    }

    /**
     * Treats trackIndex as a 1-based group number, so mTextRendererIndex must already be known.
     */
    fun setCaptionsVisibility(enable: Boolean, trackIndex: Int) {
        val builder: DefaultTrackSelector.Parameters = if (enable) {
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = trackSelector!!.currentMappedTrackInfo
            if (mappedTrackInfo == null) {
                return
            }
            setTracks(mappedTrackInfo)
            val trackGroups: TrackGroupArray = mappedTrackInfo.getTrackGroups(mTextRendererIndex)
            // We've selected our CC track, so make the first track in the group our override.
            val trackGroup: TrackGroup = trackGroups.get(
                if (trackGroups.length >= trackIndex) {
                    // For example 3 text groups and trackIndex 2 select group 1; trackIndex 4
                    // exceeds the count and selects group 0.
                    trackIndex - 1
                } else {
                    0
                }
            )
            val override = TrackSelectionOverride(trackGroup, 0)
            trackSelector!!.parameters
                .buildUpon().clearSelectionOverrides().setRendererDisabled(
                    2,
                    false
                ).addOverride(override).build()
        } else {
            trackSelector!!.parameters.buildUpon()
                .clearSelectionOverrides()
                .setRendererDisabled(
                    2,
                    true
                ).build()
        }
        trackSelector!!.setParameters(builder)
    }

    /**
     * Finds the audio, video and text renderer indices. The scan runs only while no text renderer
     * is known, so a stream without text rescans every call and one with text keeps the indices
     * found first.
     */
    fun setTracks(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo?) {
        if (mTextRendererIndex == C.INDEX_UNSET) {
            // Null track info gives a count of 0, so nothing is scanned.
            val rendererCount = mappedTrackInfo?.rendererCount ?: 0
            for (rendererIndex in 0 until rendererCount) {
                val groups = mappedTrackInfo?.getTrackGroups(rendererIndex)
                if (groups != null && groups.length == 0) {
                    continue  // No data for this renderer - keep looking
                }
                // Needs the player, since the renderer type comes from it rather than from the
                // track info.
                val type = player!!.getRendererType(rendererIndex)
                when (type) {
                    C.TRACK_TYPE_AUDIO -> mAudioRendererIndex = rendererIndex
                    C.TRACK_TYPE_VIDEO -> mVideoRendererIndex = rendererIndex
                    C.TRACK_TYPE_TEXT -> mTextRendererIndex = rendererIndex
                    else -> {}
                }
            }
        }
    }

    fun showTitle(visible: Boolean) {
        title?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showTitle(activity: Activity?) {
        // Only the full-screen player activity shows the title through this overload.
        if (activity is VLPlayerActivity) title?.visibility = View.VISIBLE
    }

    /**
     * Stores the stream and caption URIs, prepares, then restores the CC button and caption
     * selection from isClosedCaptionEnabled.
     */
    fun setUri(uri: Uri?, closedCaptionUri: Uri?) {
        this.uri = uri
        this.closedCaptionUri = closedCaptionUri
        preparePlayer()
        if (ccToggleButton != null) {
            ccToggleButton!!.isChecked = isClosedCaptionEnabled
            // Right after prepare the tracks are usually not mapped yet, and the enable branch
            // then returns without change.
            setCaptionsVisibility(isClosedCaptionEnabled)
        }
    }

    fun setUri(uri: Uri?) {
        this.uri = uri
        preparePlayer()
    }

    /**
     * With both values present the token is stored and the video loaded. With only a video id an
     * anonymous token is requested and this method runs again with it. A missing video id leaves
     * only the spinner showing.
     */
    private fun setVideoId(videoId: String?, siteToken: String?) {
        this.showProgress(true)
        if (videoId != null && siteToken != null && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(
                siteToken
            )
        ) {
            VLUtils.setSiteToken(mContext, siteToken)
            setVideoId(videoId)
        } else if (videoId != null && !TextUtils.isEmpty(videoId) && (siteToken == null || TextUtils.isEmpty(
                siteToken
            ))
        ) {
            try {
                mContext?.let {
                    VLSDKTokenAPI(it).getAnonymousAuthToken(
                        10,
                        object : NetworkCallback<SiteTokenResponse?>() {
                            override fun onSuccess(response: SiteTokenResponse?) {
                                if (response != null) {
                                    setVideoId(videoId, response.authorizationToken)
                                }
                            }

                            // An error response for the anonymous token is ignored.
                            override fun onErrorResponse(response: ErrorResponseEntitlement?) {

                            }

                            override fun onFailure(e: Exception?) {
                                e?.printStackTrace()
                            }

                        })
                }
            } catch (ae: Exception) {
                ae.printStackTrace()
            }
        }
    }

    /**
     * Plays the stream with each SRT caption merged in as its own subtitle source; the main source
     * is placed first.
     */
    private fun buildMediaSource(
        uri: Uri,
        captions: List<ClosedCaption?>?
    ): MediaSource {
        // Refreshes the signed cookies before any source is built.
        if (mediaDataSourceFactory is UpdatedUriDataSourceFactory) {
            (mediaDataSourceFactory as? UpdatedUriDataSourceFactory)?.updateSignatureCookies(
                policyCookie, signatureCookie,
                keyPairIdCookie
            )
        }
        var mergedUrlVLMediaSource: MediaSource? = null
        val mediaSource: MediaSource? = buildMediaSource(uri, "", drmSessionManager)
        mediaSource?.let {
            val mediaSourcesList: MutableList<MediaSource> = ArrayList()
            // Null or empty captions return the main source alone.
            if (captions == null || captions.size == 0) {
                mergedUrlVLMediaSource =
                    mediaSource
            } else {
                for (caption in captions) {
                    // A null entry in the list throws here; non-SRT formats are skipped.
                    if ("SRT".equals(caption!!.getFormat(), ignoreCase = true)) {
                        //add url as media source
                        val vlMediaSource: MediaSource =
                            SingleSampleMediaSource.Factory(
                                mediaDataSourceFactory!!
                            )
                                .createMediaSource(
                                    MediaItem.SubtitleConfiguration.Builder(
                                            Uri.parse(caption.getUrl())
                                        )
                                        .setMimeType(MimeTypes.APPLICATION_SUBRIP)
                                        .setLanguage(caption.getLanguage())
                                        .build(), C.TIME_UNSET
                                )
                        mediaSourcesList.add(vlMediaSource)
                    }
                }

                //Add normal media source to playback
                mediaSourcesList.add(0, mediaSource)

                //Will return MergingMediaSource with all media sources from manifest file + non embedded hls
                mergedUrlVLMediaSource =
                    MergingMediaSource(*mediaSourcesList.toTypedArray())
            }
        }
        // A list with no SRT entries still yields a MergingMediaSource holding only the main
        // source.
        return mergedUrlVLMediaSource!!
    }

    fun init(
        mediaTailorEventListener: VLMediaTailorEventListener, paln: String,
        sid: String, ppid: String
    ) {
        // PAL parameters are stored in Macros before the MediaTailor listener and SDK are set up.
        Macros.setPalParams(paln, sid, ppid)
        init(mediaTailorEventListener)
    }

    /**
     * Selects a text group by language. The fallback position is captionSize minus one when enough
     * groups exist and otherwise group 1; a group whose format language matches the chosen caption
     * (ignoring case) replaces it.
     */
    fun setCaptionsVisibility(
        checked: Boolean,
        selectedClosedCaption: ClosedCaption,
        captionSize: Int
    ) {

        if (checked) {
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? =
                trackSelector!!.currentMappedTrackInfo
            setTracks(mappedTrackInfo)
            var index = 0
            val trackGroups: TrackGroupArray =
                mappedTrackInfo!!.getTrackGroups(mTextRendererIndex)
            // For example 3 groups and captionSize 2 start at index 1; captionSize 5 also falls
            // back to index 1.
            if (trackGroups.length >= captionSize) index = captionSize - 1 else index = 1
            val groupsCC: TrackGroupArray =
                trackSelector!!.currentMappedTrackInfo!!.getTrackGroups(mTextRendererIndex)
            // Stops at the first group with a matching format language; for groups [en, fr] and
            // the caption language "FR", index becomes 1.
            groups@ for (i in 0 until groupsCC.length) {
                val group: TrackGroup = groupsCC.get(i)
                var j = 0
                while (j < group.length) {
                    val format = group.getFormat(j)
                    if (format.language != null
                        && !TextUtils.isEmpty(format.language)
                        && format.language!!
                            .equals(
                                selectedClosedCaption.getLanguage(),
                                ignoreCase = true
                            )
                    ) {
                        index = i
                        break@groups
                    }
                    //Case for sideloading embedded, fetching language is null case
                    if (format.language == null && groupsCC.length == 1) {
                        // A single group with no language adds a "CC" entry to the caption list on
                        // each matching format and marks captions as embedded.
                        val cc =
                            ClosedCaption()
                        cc.setLanguage("CC")
                        availableClosedCaptions!!.add(cc)
                        isEmbeddedCC = true
                    }
                    j++
                }
            }
            // Selects the first track of the chosen group.
            val override =
                TrackSelectionOverride(groupsCC.get(index), 0)
            val defaultParametersBuilder =
                trackSelector!!.parameters
                    .buildUpon()
                    .clearSelectionOverrides()
                    .setRendererDisabled(2, false)
            // The override only picks the track group. The setRendererDisabled(2, false) call above clears the flag
            // that the off branch sets to true.
            val newParameters: DefaultTrackSelector.Parameters =
                defaultParametersBuilder.addOverride(override).build()
            trackSelector!!.setParameters(newParameters)
        } else {
            //disable subtitles/off from menu
            val defaultParametersBuilder =
                trackSelector!!.parameters
                    .buildUpon()
                    .clearSelectionOverrides()
                    .setRendererDisabled(2, true)
            // Clearing every override also drops manual audio and quality choices.
            val newParameters: DefaultTrackSelector.Parameters = defaultParametersBuilder.build()
            trackSelector!!.setParameters(newParameters)
        }
    }

    /**
     * Mutates and returns the same list; for example [en, fr] becomes [Off, en, fr], a second call
     * leaves it as is, and null returns null.
     */
    private fun addOffCcToTop(ccList: MutableList<ClosedCaption>?): MutableList<ClosedCaption>? {
        //add "Off" at the top unless the list already starts with it
        if (ccList != null) {
            val offCc: ClosedCaption? = ccList.getOrNull(0)
            // The check compares the first language with "Off" exactly, so a different case adds a
            // second entry.
            var availableOffCC = if ((offCc?.getLanguage()
                    .equals("Off"))
            ) offCc else null
            if (ccList != null && availableOffCC == null) {
                val firstCC =
                    ClosedCaption()
                firstCC.setLanguage("Off")
                ccList.add(0, firstCC)
                return ccList
            } else return ccList
        }

        return null
    }

    /**
     * For start-over windows over one minute, adds a UTC start time of now minus the window; for
     * example a two hour window at 12:00:00Z gives start=10:00:00Z. Shorter windows return the URL
     * unchanged.
     */
    private fun appendQueryParamStartDateTime(url: String): Uri {
        val utc = TimeZone.getTimeZone("UTC")
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = utc
        // The controller must exist, since its start-over duration is read through !!.
        val startDateTimeString: String?
        if (playerView?.controller!!.startOverDurationMS > 60 * 1000) {
            startDateTimeString =
                sdf.format(Date().time - (playerView?.controller!!.startOverDurationMS))
            return Uri.parse(url.trim())
                .buildUpon().appendQueryParameter("start", startDateTimeString).build()
        }
        return Uri.parse(url)
    }

    /**
     * Runs on a background thread because it opens a network stream; the decoded image is posted
     * to the main looper before touching the view.
     */
    private fun checkAndSetArtworkForAudio(
        imageGist: Ref.ObjectRef<ImageGist>,
        player: VLPlayer
    ) {
        var image: Bitmap? = null
        //Pass imageURL from gist
        try {
            val url = URL(imageGist.element.getJsonMember16x9().toString())
            // Decoding failures are logged and leave image null, so no artwork is set.
            image = BitmapFactory.decodeStream(url.openStream())
        } catch (e: Exception) {
            Log.e("Error", e.message!!)
            e.printStackTrace()
        }
        image?.let { bitmap: Bitmap ->
            Handler(Looper.getMainLooper()).post {
                player.playerView?.setUseArtwork(true)
                player.playerView?.setDefaultArtwork(bitmap)
            }
        }
    }

    /**
     * Locking hides the volume, brightness, CC, title and right container and locks orientation;
     * unlocking shows them again, except the right container, and returns to full sensor
     * orientation.
     */
    private fun enableLock(enable: Boolean) {
        TransitionManager.beginDelayedTransition(this)
        // Without the lock group in the layout nothing changes visually, but the listener below
        // still hears the state.
        lockVisibilityGroup?.let {
            if (enable) {
                brightnessContainer?.visibility = View.GONE
                volumeContainer?.visibility = View.GONE
                ccToggleButton?.visibility = View.GONE
                showTitle(false)
                rightContainerVisibility(View.GONE)
                activityInstance?.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LOCKED
            } else {
                brightnessContainer?.visibility = View.VISIBLE
                volumeContainer?.visibility = View.VISIBLE
                ccToggleButton?.visibility = View.VISIBLE
                showTitle(true)
                activityInstance?.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
            // The lock group is hidden while locked and shown when unlocked.
            it.visibility = if (enable) View.GONE else View.VISIBLE
        }
        //Called for externally use of lock can be listened by caller
        lockStateListener?.onLockStateChange(enable)
    }

    /**
     * Builds audio names from the first format of each audio group, using the label or else the
     * language. The list is cached while non-empty; initializePlayer empties it so a new stream
     * rebuilds it.
     */
    private fun generateLanguageList(): MutableList<String> {
        if (languageList != null && languageList?.isNotEmpty()!!) return languageList!!
        try {
            languageList = ArrayList()
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? =
                trackSelector?.currentMappedTrackInfo
            setTracks(mappedTrackInfo)
            // With neither track info nor a known audio renderer, an empty list is returned and
            // kept.
            if (mappedTrackInfo == null && mAudioRendererIndex == C.INDEX_UNSET) {
                return languageList as ArrayList<String>
            }
            val groups: TrackGroupArray? =
                mappedTrackInfo?.getTrackGroups(mAudioRendererIndex)
            if (groups != null) {
                for (trackGroupIndex in 0 until groups.length) {
                    val group: TrackGroup = groups.get(trackGroupIndex)
                    // For example a group labelled "English 5.1" gives that label, and an
                    // unlabelled group with language "es" gives "es".
                    var value: String? =
                        if (group.getFormat(0).label == null || TextUtils.isEmpty(group.getFormat(0).label)) group.getFormat(0).language else group.getFormat(0).label
                    if (value != null) {
                        // "atmos" tracks (any case) are listed only when the device reports Dolby
                        // audio support.
                        if (value.equals("atmos", ignoreCase = true)) {
                            //Skip atmos tracks when the device doesn't support Dolby audio
                            if (VLUtils.isDeviceSupportDolbyAudio()) {
                                languageList?.add(value)
                                //Tracks without an id leave the default-audio flag unchanged
                                if (group.getFormat(0).id != null) {
                                    isDefaultAudioAvailable =
                                        group.getFormat(0).id!!.lowercase(Locale.getDefault())
                                            .contains("default")
                                }
                            }

                        } else {
                            languageList?.add(value)
                            //Tracks without an id leave the default-audio flag unchanged
                            if (group.getFormat(0).id != null) {
                                isDefaultAudioAvailable =
                                    group.getFormat(0).id!!.lowercase(Locale.getDefault())
                                        .contains("default")
                            }

                        }
                    }
                }

            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return languageList ?: ArrayList()
    }

    /**
     * @param language Streaming quality value to look up
     * Returns the index of the value in the available HLS streaming qualities, -1 if it isn't there,
     * or 0 if no value is given or no quality list is available
     */
    private fun getPreferStreamQualityTvIndex(language: String?): Int {
        // For example with qualities whose values match in order Auto, 1080 and 720, a value
        // matching the third entry returns 2.
        var indexPosition = 0
        if (!(language.isNullOrEmpty() || TextUtils.isEmpty(language))) {
            if (availableStreamingQualitiesHLS != null) {
                for (objQuality in (availableStreamingQualitiesHLS as MutableList<HLSStreamingQuality>)) {
                    if (objQuality.value == language) return indexPosition
                    indexPosition++
                }
                return -1
            }
        }
        //Default will be auto set from source if value null
        return indexPosition
    }

    // Index of the caption with the given language, 0 when no language is given, -1 when it is not found
    private fun getPreferSubTitleTvIndex(subtitleLanguage: String?): Int {
        var index = 0
        if (subtitleLanguage != null&&(!TextUtils.isEmpty(subtitleLanguage))) {
            if(availableClosedCaptions!=null)
                // Exact match on language, so "EN" does not find "en"; a null list leaves 0.
                index =  availableClosedCaptions!!.indexOfFirst { it.language==subtitleLanguage }
        }
        return index

    }

    /**
     * The saved quality is applied only when one was saved; -1 from an unmatched value makes
     * setStreamingQualityPositionForFireTv pass null, so selection stays.
     */
    private fun handleFireTvQuality(list: List<HLSStreamingQuality>) {
        tvPlayerSettingView?.handleFireTvQuality(list)
        val videoStreamingQuality = settingPrefs?.videoStreamingQuality
        val preferStreamQualityTvIndex = getPreferStreamQualityTvIndex(videoStreamingQuality)
        if (!videoStreamingQuality.isNullOrEmpty()) {
            setStreamingQualityPositionForFireTv(preferStreamQualityTvIndex)
        }
    }

    /**
     * Reads the current music stream volume into currentVolume.
     */
    private fun initAudioManager() {
        audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager?.let {
            currentVolume = it.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * With the fullscreen button not turned off and no fullscreen listener, "enter" opens the
     * full-screen activity and any other tag finishes the current VLPlayerActivity. With a
     * listener, the icon swaps and the listener is told to enter or exit. When the button is
     * turned off and there is no listener, only the click event is reported.
     */
    private fun onFullscreenButtonClick(vlPlayer: VLPlayer, button: AppCompatImageButton, view: View?) {
        vlPlayer.triggerEvent()
        if (!vlPlayer.mContext.getSharedPreferences(vlPlayer.mContext.getString(R.string.fullscreen_button_pref_name), Context.MODE_PRIVATE)
                .getBoolean(vlPlayer.mContext.getString(R.string.fullscreen_button_key), false) && vlPlayer.vlPlayerFullScreenListener == null) {
            if (button.tag != null && button.tag.toString() == "enter") {
                vlPlayer.goFullscreen()
            } else {
                (button.context as VLPlayerActivity).finish()
            }
        } else {
            if (vlPlayer.vlPlayerFullScreenListener != null) {
                if (button.tag != null && button.tag.toString() == "enter") {
                    vlPlayer.setFullscreenExitImage()
                    vlPlayer.vlPlayerFullScreenListener!!.enterFullScreen("Enable full Screen! ")
                } else {
                    vlPlayer.setFullscreenEnterImage()
                    vlPlayer.vlPlayerFullScreenListener!!.exitFullScreen("Exit full Screen! ")
                }
            }
        }
    }

    private fun onLockToggled(vlPlayer: VLPlayer, buttonView: CompoundButton, isChecked: Boolean) {
        vlPlayer.enableLock(isChecked)

    }

    private fun onCcToggleClick(vlPlayer: VLPlayer, view: View) {
        vlPlayer.showClosedCaptionSettings()
    }

    /**
     * Builds the caption, quality and language adapters from the current track lists and shows the
     * panel with playback paused. It then reapplies the saved audio language and preselects the
     * saved caption and quality entries.
     */
    private fun onSettingButtonClick(vlPlayer: VLPlayer, view: View) {
        vlPlayer.closeCaptionAdapter = ClosedCaptionSelectorAdapter(vlPlayer.context,vlPlayer.addOffCcToTop(vlPlayer.closedCaptionAvailable),vlPlayer.selectorView,vlPlayer.selectionColor,vlPlayer.disSelectionColor);
        vlPlayer.streamingQualitySelectorHLSAdapter = StreamingQualitySelectorHLSAdapter(vlPlayer.context,vlPlayer.generateQualityList(),true,vlPlayer.selectorView,vlPlayer.selectionColor,vlPlayer.disSelectionColor);
        vlPlayer.languageSelectorAdapter = LanguageSelectorAdapter(vlPlayer.context,vlPlayer.generateLanguageList() ,vlPlayer.selectorView,vlPlayer.selectionColor,vlPlayer.disSelectionColor);
        vlPlayer.playerSettingsView?.closedCaptionSelectorAdapter = vlPlayer.closeCaptionAdapter
        vlPlayer.playerSettingsView?.streamingQualitySelectorAdapter = vlPlayer.streamingQualitySelectorHLSAdapter
        vlPlayer.playerSettingsView?.languageSelectorAdapter = vlPlayer.languageSelectorAdapter
        vlPlayer.playerSettingsView?.updateSettingItems()
        vlPlayer.playerSettingsView?.visibility = View.VISIBLE
        // Pause the playback when the settings open
        vlPlayer.pause()
        if (vlPlayer.playerView !=null) {
            vlPlayer.playerView?.hideController()
        }
        val selectedAudioIndex = vlPlayer.getPreferAudioIndex(vlPlayer.settingPrefs?.preferredAudioLanguage)
        // An unknown saved language gives -1, which setAudioLanguage ignores.
        vlPlayer.setAudioLanguage(selectedAudioIndex)
        vlPlayer.languageSelectorAdapter?.selectedIndex=selectedAudioIndex
        val selectedCCIndex = vlPlayer.getPreferSubTitleIndex(vlPlayer.settingPrefs?.preferredSubtitleLanguage)
        vlPlayer.closeCaptionAdapter?.selectedIndex=selectedCCIndex
        val selectedStreamQualityIndex = vlPlayer.getPreferStreamQualityIndex( vlPlayer.settingPrefs?.videoStreamingQuality)
        vlPlayer.streamingQualitySelectorHLSAdapter?.selectedIndex= selectedStreamQualityIndex
    }

    /**
     * Replaces any current ExoPlayer with a new one. The order matters: user agent, then data
     * source factory, then track selector, then release of the old player, events, DRM, ads and
     * media source factory, and finally the player, which is attached to playerView. playerView
     * must already be bound.
     */
    private fun initializePlayer(context: Context?) {
        // unset window index and position
        resumeWindow = C.INDEX_UNSET
        resumePosition = C.TIME_UNSET
        mTextRendererIndex = C.INDEX_UNSET
        availableClosedCaptions = ArrayList()
        availableStreamingQualitiesHLS = ArrayList()
        languageList = ArrayList()
        userAgent = Util.getUserAgent(getContext(), getContext().getString(R.string.app_name))
        mediaDataSourceFactory = buildDataSourceFactory(true)


        videoTrackSelectionFactory =  AdaptiveTrackSelection.Factory()
        trackSelector = DefaultTrackSelector(getContext(), videoTrackSelectionFactory!!)

        // Captions with an undetermined language may be selected, and English is preferred when
        // several exist.
        val trackSelectorParameters: DefaultTrackSelector.Parameters = trackSelector!!.parameters.buildUpon().setSelectUndeterminedTextLanguage(true).setPreferredTextLanguage("en").build()

        //reset track selector
        trackSelector!!.setParameters(trackSelectorParameters)

        // release the previous player
        if (player != null) {
            if (vlPlayerVideoEventListener != null) {
                // Reports the old video's id, position and tag before release; the old player must
                // have a current item with a local configuration.
                vlPlayerVideoEventListener!!.videoFinished(player!!.currentMediaItem!!.mediaId,
                    currentTime, player!!.currentMediaItem!!.localConfiguration!!.tag.toString() + ""
                )
            }
            player!!.stop()
            player!!.release()
            player = null
        }
        // A new event listener, so per-player state in VLPlayerEvent starts fresh.
        playerEvents = if (context != null) VLPlayerEvent(context, this, listener) else null
        if (vlPlayerVideoEventListener != null && playerEvents != null) {
            playerEvents?.setPlayerVideoEventListener(vlPlayerVideoEventListener!!)
        }
        // A failure to create the Widevine manager is printed and the previous manager stays.
        if (!TextUtils.isEmpty(licenseUrl)&&isDRMEnabled){
            try {
                drmSessionManager = buildDrmSessionManager(licenseUrl!!,licenseToken)
            }
            catch (e: UnsupportedDrmException){
                e.printStackTrace()
            }
        }
        // Extension decoders are preferred when present, and another decoder is tried when one
        // fails to start.
        val renderersFactory = DefaultRenderersFactory(getContext()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON).setEnableDecoderFallback(true)
        if (adTag != null && !TextUtils.isEmpty(adTag) && imaAdsLoader == null) {
            initAds()
        }
        // The lambda reads imaAdsLoader each time an ad source is created, so a loader replaced
        // later by setAdUrl is used; playerView supplies the ad overlay.
        val mediaSourceFactory = DefaultMediaSourceFactory(mediaDataSourceFactory!!).setLocalAdInsertionComponents(
            AdsLoader.Provider { adsConfiguration -> imaAdsLoader },
            playerView!!)

        if (isLiveStream){
            // C.TIME_UNSET leaves the live offset to the one the media declares.
            mediaSourceFactory.setLiveTargetOffsetMs(C.TIME_UNSET)
        }

        // The track selector built above is shared with every caption, audio and quality method
        // until the next call.
        player = ExoPlayer.Builder(getContext(), renderersFactory)
                .setTrackSelector(trackSelector!!)
            .setLoadControl(DefaultLoadControl())
            .setMediaSourceFactory(mediaSourceFactory)
            .setBandwidthMeter(DefaultBandwidthMeter.Builder(context!!).build())
                .build()

        player!!.addListener(playerEvents!!)

        playerView!!.setPlayer(player)
        playerView!!.setUseController(useController)
        // Sets the resize mode from the current orientation.
        setFillBasedOnOrientation()
    }

    /**
     * Replaces the settings panel and wires its close callback and the settings and CC buttons;
     * initializeDefault calls it for each video, so settingView and the colors must be set
     * beforehand.
     */
    private fun initializeSettingButton() {
        if (playerSettingsView != null) {
            removeView(playerSettingsView)
        }
        playerSettingsView = PlayerSettingsView(mContext)
        playerSettingsView?.setInstance(this.activityInstance)
        playerSettingsView?.initializeView(settingView,selectionColor,disSelectionColor)
        addView(playerSettingsView)
         playerSettingsView?.setVisibility(View.GONE)
        playerSettingsView?.setPlayerSettingsEvent(object : SimpleItemRecyclerViewAdapter.VideoPlayerSettingsEvent {
            override fun finishPlayerSetting() {
                playerSettingsView?.setVisibility(View.GONE)
                playerSettingsView?.apply {
                    // Index 0 of the caption list is "Off", so a selection above 0 turns captions
                    // on and 0 turns them off; the chosen language is saved as the preferred
                    // subtitle.
                    if(selectedClosedCaptionIndex > -1){
                        setCCEnabled(selectedClosedCaptionIndex > 0, selectedClosedCaptionIndex)
                        ccToggleButton?.isChecked = selectedClosedCaptionIndex > 0
                        settingPrefs?.apply {
                            preferredSubtitleLanguage = closeCaptionAdapter?.closedCaptionsList?.get(
                                selectedClosedCaptionIndex
                            )?.language
                        }
                    }
                }
                playerSettingsView?.apply {
                    if(selectedStreamingQualityIndex > -1){
                        // The chosen quality object goes to setStreamingQuality, which clears the
                        // override for index 0 ("Auto").
                        setStreamingQuality(selectedStreamingQualityIndex,availableStreamingQualitiesHLS?.get(selectedStreamingQualityIndex)?:"")
                        settingPrefs?.apply {
                            // The saved quality value is read from the adapter's list at the same
                            // index.
                            videoStreamingQuality = streamingQualitySelectorHLSAdapter?.availableStreamingQualities?.get(selectedStreamingQualityIndex)?.value
                        }
                    }
                }
                playerSettingsView?.apply {
                    if(languageSelectorIndex > -1){
                        setAudioLanguage(languageSelectorIndex)
                    }
                }
                // Playback resumes on closing because opening the panel paused it.
                if (player != null&&!isPlaying()) {
                    player!!.setPlayWhenReady(true)
                }
            }
        })
        settingButton?.setOnClickListener({ view ->
            onSettingButtonClick(
                    this,
                    view
            )
        })
        ccToggleButton?.setOnClickListener({ view ->
            onCcToggleClick(
                    this,
                    view
            )
        })
    }

    private fun finishPlayerActivity(activity: Activity) {
        (activity as VLPlayerActivity).finish()
    }

    // Refreshes the tracks and opens the closed caption selector, or reports that none is available
    private fun showClosedCaptionSettings() {
        setTracks(trackSelector?.currentMappedTrackInfo)

        if (mTextRendererIndex == C.INDEX_UNSET) {
            Toast.makeText(mContext, "No closed caption available.", Toast.LENGTH_SHORT)
                .show()
            ccToggleButton?.isChecked = false
        } else {
            val adapter = ClosedCaptionSelectorAdapter(
                context, addOffCcToTop(closedCaptionAvailable), selectorView,
                selectionColor, disSelectionColor
            )
            closeCaptionAdapter = adapter
            playerSettingsView?.apply {
                closedCaptionSelectorAdapter = adapter
                streamingQualitySelectorAdapter = null
                languageSelectorAdapter = null
                updateSettingItems()
                visibility = View.VISIBLE
            }
            pause()
            playerView?.hideController()

            // Preselects the saved subtitle; its index counts the "Off" entry, since addOffCcToTop
            // inserted it into the same list.
            closeCaptionAdapter?.selectedIndex = getPreferSubTitleIndex(settingPrefs?.preferredSubtitleLanguage)
        }
    }

    /**
     * Both bars start hidden; setLandscapeView shows the brightness bar. The volume bar writes
     * every change to the music stream and swaps the icon at 0, but only user drags update
     * currentVolume.
     */
    private fun initializeVolumeBrightnessProgressbar() {
        volumeIcon = findViewById<ImageView>(R.id.volumeIcon)
        volumeProgressbar = findViewById<VerticalSeekBar>(R.id.volumeProgressbar)
        brightnessProgressbar = findViewById<VerticalSeekBar>(R.id.brightnessProgressbar)
        volumeContainer = findViewById<LinearLayoutCompat>(R.id.volumeContainer)
        brightnessContainer = findViewById<LinearLayoutCompat>(R.id.brightnessContainer)
        volumeContainer?.visibility = View.GONE
        brightnessContainer?.visibility = View.GONE
        audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager?.let {
            currentVolume = it.getStreamVolume(AudioManager.STREAM_MUSIC)
            volumeProgressbar?.apply {
                max = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                progress = currentVolume
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        if (fromUser) {
                            currentVolume = progress
                        }
                        it.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                        volumeIcon?.setImageResource(if (progress > 0) R.drawable.player_volume else R.drawable.player_mute)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                    }

                })
            }
        }
        brightnessProgressbar?.apply {
            // Brightness is read from and written to the activity window through VLUtils, so
            // activityInstance must be set for it to work.
            VLUtils.getAndSetScreenBrightness(activityInstance)
            progress = VLUtils.getScreenBrightness(activityInstance)
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    VLUtils.setWindowBrightness(activityInstance, progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }

            })

        }
    }

    /**
     * Persists the CC button state in its own preference file.
     */
    private fun saveCcButtonState(value: Boolean) {
        val sharedPref = mContext.getSharedPreferences(
            mContext.getString(R.string.cc_button_pref_name), Context.MODE_PRIVATE
        )
        with(sharedPref.edit()) {
            putBoolean(mContext.getString(R.string.cc_button_key), value)
            apply()
        }
    }

    /**
     * Saved into the video id preference file under the apiToken key.
     */
    private fun saveToken(token: String?) {
        val sharedPref = mContext.getSharedPreferences(
            mContext.getString(R.string.videoId_pref_name), Context.MODE_PRIVATE
        )
        with(sharedPref.edit()) {
            putString(mContext.getString(R.string.apiToken), token)
            apply()
        }
    }

    private fun saveVideoId(videoId: String?) {
        val sharedPref = mContext.getSharedPreferences(
            mContext.getString(R.string.videoId_pref_name), Context.MODE_PRIVATE
        )
        with(sharedPref.edit()) {
            putString(mContext.getString(R.string.videoId), videoId)
            apply()
        }
    }

    /**
     * Falls back to text size position 1 and TvUtils.playerDefaultFontSize when nothing is saved.
     */
    private fun setCloseCaptionTvSelectedData() {
        val preferredSubtitleTextStyle = settingPrefs!!.getPreferredSubtitleTvTextSizePos(1)
        val preferredSubtitleTextSize = settingPrefs!!.getPreferredSubtitleTextSize(TvUtils.playerDefaultFontSize)
        playerView?.subtitleView?.setFixedTextSize(preferredSubtitleTextStyle, preferredSubtitleTextSize)
    }

    /**
     * Each saved color is applied only when non-empty. The progress bar setters write the same
     * value back, so stored values survive every initializeView.
     */
    private fun setDefaultColors() {
        val iconColor = setColorsPrefs!!.getString(mContext.getString(R.string.icon_color_key), "")
        val textColor = setColorsPrefs!!.getString(mContext.getString(R.string.text_color_key), "")
        val progressbarColor =
            setColorsPrefs!!.getString(mContext.getString(R.string.progress_bar_color_key), "")
        val progressbarBgColor =
            setColorsPrefs!!.getString(mContext.getString(R.string.progress_bar_BG_color_key), "")
        if (!TextUtils.isEmpty(iconColor))
            setIconColor(iconColor)
        if (!TextUtils.isEmpty(textColor))
            setTextColor(textColor)
        if (!TextUtils.isEmpty(progressbarColor))
            setProgressBarColor(progressbarColor)
        if (!TextUtils.isEmpty(progressbarBgColor))
            setProgressBarBGColor(progressbarBgColor)
    }

    /**
     * Position 0 clears the video override (Auto), -1 or a non-quality value changes nothing, and
     * other positions force track quality.index of the first video group.
     */
    private fun setStreamingQualityForFireTv(value: Int, quality: Any?) {
        try {
            val previousParameters: DefaultTrackSelector.Parameters = trackSelector!!.parameters
            val parametersBuilder: DefaultTrackSelector.Parameters.Builder = previousParameters.buildUpon()

            if (quality is HLSStreamingQuality && value != -1) {
                if (value == 0) {
                    parametersBuilder.clearSelectionOverrides(mVideoRendererIndex)
                } else {
                    val override = intArrayOf(
                        quality.index
                    )
                    // The override is skipped when currentMappedTrackInfo is null. The rebuilt parameters are
                    // still applied below.
                    if (trackSelector!!.currentMappedTrackInfo != null) parametersBuilder.setSelectionOverride(
                        mVideoRendererIndex, trackSelector!!.currentMappedTrackInfo!!.getTrackGroups(mVideoRendererIndex),
                        DefaultTrackSelector.SelectionOverride(0, override, 0)
                    )
                }
                trackSelector!!.setParameters(parametersBuilder.build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * INVISIBLE keeps the subtitle view's layout space, unlike GONE.
     */
    private fun setSubtitleVisibility(isVisible: Boolean) {
        if (isVisible) playerView?.subtitleView?.visibility = View.VISIBLE
        else playerView?.subtitleView?.visibility = View.INVISIBLE
    }

    /**
     * Removes entries keyed by this view's tag from VLPlayerEvent's started and ad-state maps so
     * events for the new video start fresh, then applies the optional view ids, ad URL and
     * thumbnail.
     */
    private fun setPlayerOptionalParam() {
        VLPlayerEvent.videoStarted.remove(playerView!!.tag.toString() + "")
        VLPlayerEvent.adPausedOrAdResumed.remove(playerView!!.tag.toString() + mContext.getString(R.string.adPaused))
        VLPlayerEvent.adPausedOrAdResumed.remove(playerView!!.tag.toString() + mContext.getString(R.string.adResumed))
        // An explicit listener wins over the context as the video event listener.
        vlPlayerVideoEventListener = listener as? VLPlayerVideoEventListener
            ?: mContext as? VLPlayerVideoEventListener

        optionalPlayerParams?.let {
            if (it.titleViewID != 0) {
                title = findViewById(it.titleViewID)
            }
            playerView?.controller?.initCustomizeView(
                it.durationViewID,
                it.positionViewID
            )
            if (it.adUrl != null) {
                setAdUrl(it.adUrl)
            }
            if (it.isShowThumbImage)
                thumbImage!!.visibility = View.VISIBLE
        }

    }

    /**
     * Applies TV focus colors and wires the TV info, restart, subtitles, quality and audio buttons
     * to the TV settings view, then applies the saved subtitle text size.
     */
    private fun showTvPlayerControlViewOnPlayer() {
        if (playerView != null) {
            tvFocusColor?.let { playerView?.controller?.setControllerfocusColor(it) }
        }
        timeBar?.let {
            TvUtils.applyTVTimeBarColor(context, tvFocusColor, it)
        }
        info?.setOnClickListener {
            isPausePlay = false
            qualityRecycleView?.visibility = View.GONE
            tvPlayerSettingView?.setInfoControllerVisibility()
        }
        playFromBeginning?.setOnClickListener {
            isPausePlay = false
            tvPlayerSettingView?.setPlayFromBeginningVisibility(player)
        }

        subtitles?.setOnClickListener {
            showTvPlayerControlViewOnPlayerCaptions(this, it)
        }

        streamingQualitySelector?.setOnClickListener {
            isPausePlay = false
            showTvPlayerControlViewOnPlayerQuality(this, it)
        }

        audiotextView?.setOnClickListener {
            isPausePlay = false
            showTvPlayerControlViewOnPlayerAudio(this, it)
        }
        setCloseCaptionTvSelectedData()
    }

    private fun triggerEvent() {
        vlPlayerVideoEventListener?.onFullscreenButtonClick(this, playerView!!.tag.toString())
    }

    /**
     * Keeps currentVideoPosition on the same video after a removal; for example position 3 becomes
     * 2 when index 1 is removed, and stays 3 when index 4 is removed.
     */
    private fun updateCurrentVideoPosition(currentPlayedVideoPosition: Int) {
        if (currentPlayedVideoPosition < currentVideoPosition) currentVideoPosition--
    }

    /**
     * For Picture In Picture Parameter
     * @return PictureInPictureParams
     */
    private fun updatePictureInPictureParams(): PictureInPictureParams {
        // For example a 1920 by 1080 view gives 16:9, while a 200 by 1000 view gives 0.2 and falls
        // back.
        val optimalRatio = Rational(width, height)
        // Ratios outside the accepted picture-in-picture range fall back to 16:9
        val safeRatio = when {
            optimalRatio.toDouble() < 0.41841 ||
                    optimalRatio.toDouble() > 2.39 -> Rational(192, 108)
            else -> optimalRatio
        }
        val viewRect = Rect()
        getGlobalVisibleRect(viewRect)
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(safeRatio)
            .setSourceRectHint(viewRect)
            .build()
        // The params are also given to the activity so later automatic picture-in-picture uses
        // them.
        activityInstance?.setPictureInPictureParams(params)
        return params
    }

    /**
     * An explicit listener is used for full-screen and video events when it implements those
     * interfaces; otherwise a context that implements them is used.
     */
    fun addListener(listener: Any?) {
        this.listener = listener
        vlPlayerFullScreenListener = if (listener is VLPlayerFullScreenListener) listener else null
        if (vlPlayerFullScreenListener == null && context is VLPlayerFullScreenListener) {
            vlPlayerFullScreenListener = context as VLPlayerFullScreenListener
        }
        vlPlayerVideoEventListener =
            if (listener is VLPlayerVideoEventListener) listener else null
        if (vlPlayerVideoEventListener == null && mContext is VLPlayerVideoEventListener) {
            vlPlayerVideoEventListener = mContext as VLPlayerVideoEventListener?
        }
    }

    /**
     * Appends only ids not already queued and not repeated in the input; for example [A] plus [B,
     * A, B] gives [A, B]. A context that listens to playlist events receives the whole list.
     */
    fun addVideos(videoIds: List<String>) {
        val videosToAdd: MutableList<String> = ArrayList()
        for (i in videoIds.indices) {
            if (!videoIdPlayList!!.contains(videoIds[i]) && !videosToAdd.contains(videoIds[i])) //Checking if video id already exist
                videosToAdd.add(videoIds[i])
        }
        videoIdPlayList!!.addAll(videosToAdd)
        if (mContext is VLPlayerPlayListEventListener) (mContext as VLPlayerPlayListEventListener).onVideosAdd(
            tag.toString(),
            videoIdPlayList
        )
    }

    fun applyBackButtonColor(colorCode: String?) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as
        // "blue1".
        val color = Color.parseColor(colorCode)
        backButton!!.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun applyBackgroundColor(colorCode: String?) {
        setBackgroundColor(Color.parseColor(colorCode))
    }

    /**
     * Applies one color to the time bar, back button, texts and icons; every part parses the same
     * string, so invalid text throws at the first one.
     */
    fun applyThemeColor(colorCode: String?) {
        applyTimeBarColor(colorCode)
        applyBackButtonColor(colorCode)
        setTextColor(colorCode)
        setIconColor(colorCode)
    }

    fun applyTimeBarColor(colorCode: String?) {
        val color = Color.parseColor(colorCode)
        timeBar?.applyPlayedColor(color)
        timeBar?.applyScrubberColor(color)
        timeBar?.applyUnplayedColor(color)
        timeBar?.applyBufferedColor(color)
        timeBar?.applyAdMarkerColor(color)
        timeBar?.applyPlayedAdMarkerColor(color)
    }

    fun autoPlayOverlayContainerVisibility(visibility: Int) {
        autoPlayOverlayContainer?.setVisibility(visibility)
    }

    /**
     * Scans for the first renderer of audio type that has groups and returns every format of every
     * group in it, flattened.
     */
    protected fun availableAudioSelector(): List<Format>? {
        if (player == null) {
            return availableAudioTracks
        }
        val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo
        if (mappedTrackInfo == null) {
            return availableAudioTracks
        }

        //Searching for audio renderer
        for (renderIndex in 0 until mappedTrackInfo.rendererCount) {
            val rendererTrackGroups = mappedTrackInfo.getTrackGroups(renderIndex)
            if (rendererTrackGroups.length != 0) {
                // renderer type 1 is audio
                if (player!!.getRendererType(renderIndex) == C.TRACK_TYPE_AUDIO) {
                    mAudioRendererIndex = renderIndex
                    break
                }
            }
        }
        //Searching for audio renderer ends here
        if (mAudioRendererIndex == C.INDEX_UNSET)
            return availableAudioTracks

        //Audio renderer found
        trackGroups = mappedTrackInfo.getTrackGroups(mAudioRendererIndex)
        val availableAudioTracks: MutableList<Format> = ArrayList()
        for (trackGroupIndex in 0 until trackGroups!!.length) {
            val trackGroup = trackGroups!!.get(trackGroupIndex)
            for (trackIndex in 0 until trackGroup.length) {
                val audioFormat = trackGroup.getFormat(trackIndex)
                availableAudioTracks.add(audioFormat)
            }
        }
        return availableAudioTracks
    }

    fun castCurrentMedia() {
        ChromeCastFeature.loadRemoteMedia(true)
    }

    /**
     * Fetches artwork only for gists with metadata "audioOnly" = "true" (any case) and a 16:9
     * image; each call starts a new single-thread executor for the download.
     */
    fun checkAndSetArtworkForAudio() {
        if (playerView != null && onUpdatedVideo != null && onUpdatedVideo!!.gist != null && onUpdatedVideo!!.gist?.metadata != null &&
            onUpdatedVideo!!.gist?.metadata!!.isNotEmpty()
        ) {
            val isAudioOnlyContent = onUpdatedVideo!!.gist?.metadata!!.stream()
                .filter { metaData: MetaData? ->
                    (metaData?.key.equals(
                        "audioOnly",
                        ignoreCase = true
                    ) && metaData?.value != null)
                }.findAny().orElse(null)
            if (isAudioOnlyContent != null && isAudioOnlyContent.value.equals(
                    "true",
                    ignoreCase = true
                )
            ) {
                // now artwork should be fetched
                val imageGist = Ref.ObjectRef<ImageGist>()
                imageGist.element = onUpdatedVideo!!.gist?.imageGist
                if (imageGist.element != null && imageGist.element!!.jsonMember16x9 != null) {
                    Executors.newSingleThreadExecutor().execute {
                        checkAndSetArtworkForAudio(imageGist, this)
                    }
                }
            }
        }
    }

    fun clearRightContainer() {
        if (container != null) {
            container!!.removeAllViews()
        }
    }

    /**
     * Releases the ExoPlayer, reports the finished video, stops the beacon ping and buffering
     * flags, releases the IVS player and stops MediaTailor polling. The beacon flags are static,
     * so every player's beacons stop.
     */
    fun destroy() {
        if (player != null) {
            player?.release()
            // videoFinished is sent only when a listener is set and currentMediaItem is non-null; its
            // third argument is the item's localConfiguration.tag as text.
            if (vlPlayerVideoEventListener != null && player!!.currentMediaItem != null) {
                vlPlayerVideoEventListener!!.videoFinished(
                    currentVideoId,
                    currentTime,
                    "" + player!!.currentMediaItem!!.localConfiguration!!.tag
                )
            }
            BeaconPing.setRunBeaconPing(false)
            BeaconBuffer.runBeaconBuffering = false
        }
        if (playerViewIVS != null) {
            playerViewIVS?.release()
        }
        MediaTailorAdsPollingUtil.removeHandlerCallback()
        isRelease = true
    }

    /**
     * Applies to whichever player views exist.
     */
    fun disableAutoHide(disable: Boolean) {
        if (playerView != null && playerView!!.controller != null) {
            playerView!!.controller?.disableAutoHide(disable)
        }
        if (playerViewIVS != null) {
            playerViewIVS!!.disableAutoHide(disable)
        }
    }

    fun enableAdTag(enable: Boolean) {
        enableAdTag = enable
    }

    /**
     * Sets the process-wide flag, then pauses or plays this instance.
     */
    fun forcePause(forcePause: Boolean) {
        Companion.forcePause = forcePause
        if (forcePause) {
            pause()
        } else {
            play()
        }
    }

    fun fullScreenButtonClick() {
        if (fullscreenButton != null) fullscreenButton!!.performClick()
    }

    /**
     * Builds the quality list from video tracks the device can decode. Keys are "<height> p",
     * duplicates keep their first entry, the list is sorted descending by key text and "Auto" is
     * placed at index 0. A non-empty result is cached.
     */
    fun generateQualityList():List<HLSStreamingQuality>{

        if(availableStreamingQualitiesHLS.isNullOrEmpty().not() )
            return availableStreamingQualitiesHLS!!

        trackSelector?.let { selector ->
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = selector.currentMappedTrackInfo
            val rendererCount = mappedTrackInfo?.rendererCount ?: 0
            setTracks(mappedTrackInfo)
            var i = 0
            while (i < rendererCount) {
                if (isSupportedFormat(mappedTrackInfo, i)) {
                    val rendererType = mappedTrackInfo?.getRendererType(i)
                    val trackGroups = mappedTrackInfo?.getTrackGroups(i)
                    val trackGroupCount = trackGroups?.length!!
                    // 2 is the video track type
                    if(rendererType == C.TRACK_TYPE_VIDEO)
                    for (j in 0 until trackGroupCount) {
                        val trackGroupInfo = trackGroups.get(j)
                        val trackCount = trackGroupInfo.length
                        var k = 0
                        while (k < trackCount) {
                            // 4 means the renderer handles this format
                            if (mappedTrackInfo.getTrackSupport(i, j, k) == C.FORMAT_HANDLED) {
                                val track: TrackGroup = trackGroups.get(j)
                                val key = "${ track.getFormat(k).height} p"
                                val value = track.getFormat(k).height
                                // The stored index is the track's position within its own group,
                                // which setStreamingQuality later applies to group 0.
                                availableStreamingQualitiesHLS?.add(HLSStreamingQuality(k , key ,value))
                            }
                            k++
                        }
                    }
                }
                ++i
            }
        }

         availableStreamingQualitiesHLS = availableStreamingQualitiesHLS?.distinctBy { it.resolutionKey }?.let { it.sortedByDescending { quality -> quality.resolutionKey }.toMutableList() }
        if( availableStreamingQualitiesHLS.isNullOrEmpty().not()){
            availableStreamingQualitiesHLS?.add(0 , HLSStreamingQuality(0 , "Auto" ,0))
        } else {
            // With no decodable video track the list becomes null and an empty list is returned,
            // so the next call scans again.
            availableStreamingQualitiesHLS = null
        }

        return availableStreamingQualitiesHLS ?: ArrayList()
    }

    fun getAdTagUri(adURL: String): Uri {
        return Uri.parse(adURL)
    }

    val applicationLooper: Looper
        get() {
            return Looper.getMainLooper()
        }

    /**
     * Integer division by 1000 gives whole seconds of buffer; for example 12500 ms ahead gives 12.
     * Null when no ExoPlayer exists.
     */
    val bufferedDurationMs: Long?
        get() {
            var duration: Long? = null
            player?.let{
                duration = (it.bufferedPosition - it.currentPosition)/1000
            }
            return duration
        }

    override fun getChildVisibleRect(child: View, r: Rect, offset: Point): Boolean {
        return super.getChildVisibleRect(child, r, offset)
    }

    /**
     * Returns the cached caption list when it is non-empty; otherwise it rebuilds it from the text
     * renderer's formats and marks captions as embedded for every entry added.
     */
    val closedCaptionAvailable: MutableList<ClosedCaption>?
        get() {

            if(availableClosedCaptions.isNullOrEmpty().not() ){
                return availableClosedCaptions
            }
            if (trackSelector == null){
                return availableClosedCaptions
            }

            // Without mapped tracks the list is returned unchanged, which may be empty.
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = trackSelector?.currentMappedTrackInfo ?: return availableClosedCaptions
            setTracks(mappedTrackInfo)

                availableClosedCaptions = mutableListOf()
            // Only a text renderer index above 0 is read.
            if (mTextRendererIndex > 0) {
                trackSelector!!.currentMappedTrackInfo!!.getTrackGroups(mTextRendererIndex).let { trackGroups ->

                    for (groupIndex in 0 until trackGroups.length) {
                        val group = trackGroups[groupIndex]
                        for (index in 0 until group.length) {
                            val eachLang = group.getFormat(index)

                            if (!eachLang.language.isNullOrEmpty()) {
                                availableClosedCaptions?.add(ClosedCaption().apply { language = eachLang.language!! })
                                this.groupIndex = groupIndex
                            } else if (eachLang.language == null && trackGroups.length == 1) {
                                availableClosedCaptions?.add(ClosedCaption().apply { language =  "CC" })
                            } else {
                                continue
                            }
                            isEmbeddedCC = true
                        }
                    }
                }

            }
            return availableClosedCaptions
        }

    fun getCurrentPlaylist(): List<String>? {
        return videoIdPlayList
    }

    /**
     * A 1-based position for display, or 0 for an empty list.
     */
    fun getCurrentPlaylistPosition(): Int {
        return if (videoIdPlayList!!.size > 0) {
            currentVideoPosition + 1
        } else {
            0
        }
    }

    /**
     * ExoPlayer position when it exists, otherwise the IVS position, otherwise 0.
     */
    val currentTime: Long
        get() {
            player?.let {
                return it.currentPosition
            }
            playerViewIVS?.run {
                return  getCurrentPosition()
            }

            return 0
        }

    val currentVideoDuration: Long
        get() {
          return  player?.let {
                it.duration

            }?:playerViewIVS?.let{
                it.getDuration()
            }?: 0
        }

    /**
     * contentPosition excludes ad time, so this is content time left; a duration of C.TIME_UNSET,
     * used while unknown, makes the result negative.
     */
    val currentVideoTimeLeft: Long
        get() {
                player?.run{
                    return this.duration - this.contentPosition
                }?: return 0
        }

    val environmentName: String?
        get() = internalName

    /**
     * Sampling starts and stops at once, so the values come from samples the manager gathered
     * earlier; a negative speed is reported as the localized "connecting" text for both keys.
     */
    fun getNetworkInfo(): HashMap<String, String> {
        mConnectionClassManager = ConnectionClassManager.getInstance()
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance()
        mDeviceBandwidthSampler!!.startSampling()
        val networkInfo = HashMap<String, String>()

        if(mConnectionClassManager!!.downloadKBitsPerSecond < 0 ){
             networkInfo[mContext.getString(R.string.quality)] = mContext.getString(R.string.connecting)
            networkInfo[mContext.getString(R.string.speed)] = mContext.getString(R.string.connecting)
        } else{
            networkInfo[mContext.getString(R.string.quality)] = mConnectionClassManager!!.currentBandwidthQuality.toString()
            networkInfo[mContext.getString(R.string.speed)] = mConnectionClassManager!!.downloadKBitsPerSecond.toString()+""
        }
        mDeviceBandwidthSampler!!.stopSampling()

        return networkInfo
    }

    /**
     * ExoPlayer state first, then the IVS state, otherwise 0.
     */
    val playbackState: Int
        get() {
           player?.let{
                return it.playbackState
           }?: playerViewIVS?.let {
                return it.getPlaybackState()
           } ?: return  0
        }

    fun getPlayerVersion(): String {
        return "null"
    }

    fun getPlayerView(): VLPlayerView? {
        return playerView
    }

    /**
     * The contains check is exact, while the loop compares ignoring case; the result is the index
     * in languageList or -1. languageList must be set.
     */
    fun getPreferAudioIndex(preferLang: String?): Int {
        var index = -1
        if (preferLang != null && !TextUtils.isEmpty(preferLang)) {
            if( languageList!!.contains(preferLang) ){
                for (i in 0 until languageList!!.size){
                    if (preferLang.equals(languageList!![i] , ignoreCase = true) ){
                        index = i
                        break
                    }
                }
            }
        }
        return index
    }

    /**
     * An unknown value returns 0, the "Auto" entry, when a list exists; with no list the result is
     * -1.
     */
    fun getPreferStreamQualityIndex(preferredQuality: String?): Int {

        var index = -1
        availableStreamingQualitiesHLS?.let {
            index = it.indexOfFirst { quality -> quality.value.equals(preferredQuality) }
            return index.takeIf { it > -1 } ?: 0
        }
        return index
    }

    /**
     * An exact language match returns its index in availableClosedCaptions, including any "Off"
     * entry at 0; a missing or empty language returns -1.
     */
    fun getPreferSubTitleIndex(prefLang: String?): Int {
        var lang = -1
        if (prefLang.isNullOrEmpty().not()){
            availableClosedCaptions?.let {
                it. forEachIndexed { index , s->
                    if(s.language == prefLang){
                        return index
                    }
                }
            }
        }
        return lang
    }

    /**
     * Empty map when no title view was found; otherwise the id and the title text.
     */
    fun getSource(): HashMap<String, String?> {

        val source = HashMap<String, String?>()
        if (title != null) {
            source["id"] = currentVideoId
            source["name"] = title!!.text.toString()
        }

        return source
    }

    /**
     * ExoPlayer volume 0.0 to 1.0 scaled to 0 to 100; needs a player.
     */
    val volumeLevel: Int
        get() = Math.round(player!!.volume * 100)

    val isShowingAds: Boolean
        get() = playerView!!.controller?.player?.isPlayingAd?:false

    /**
     * Checks run in order and the first match wins: ad, then position at or past duration, then
     * playing, then paused, then buffering.
     */
    val state: String
        get() = if (player != null) {
            if (player!!.isPlayingAd) {
                "Advertisement"
            } else if (player!!.duration - player!!.currentPosition <= 0L) {
                "Complete"
            } else if (player!!.playWhenReady && player!!.playbackState == androidx.media3.common.Player.STATE_READY) {
                "Playing"
            } else if (!player!!.playWhenReady) {
                "Paused"
            } else if (player!!.playbackState == androidx.media3.common.Player.STATE_BUFFERING) {
                "Buffering"
            } else if (!player!!.playWhenReady) {
                "Error"
            } else {
                ""
            }
        } else if (playerViewIVS != null) {
            // IVSVLPlayer.getPlaybackState's codes: 0 playing, 2 buffering, 3 ready (paused), 4 ended
            when (playerViewIVS!!.getPlaybackState()) { 0 -> "Playing"; 2 -> "Buffering"; 3 -> "Paused"; 4 -> "Complete"; else -> "" }
        } else {
            "Error"
        }

    val streamMaxVolume: Int?
        get() = if (audioManager != null) audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC) else null

    // The pair from the player view holds the height first and the width second
    var videoHeight: Int = 0
        get() = if (playerViewIVS != null) {
            playerViewIVS!!.videoHeight
        } else {
            playerView?.getVideoHeightWidth()?.first ?: field
        }
        private set

    var videoWidth: Int = 0
        get() = if (playerViewIVS != null) {
            playerViewIVS!!.videoWidth
        } else {
            playerView?.getVideoHeightWidth()?.second ?: field
        }
        private set

    /**
     * Pauses here and opens VLPlayerActivity with the position, view tag, animation flag and
     * playlist; the activity result comes back under the LAST_PLAY_POSITION request code. mContext
     * must be an Activity.
     */
    fun goFullscreen() {
        player!!.playWhenReady = false
        val mIntent = Intent(mContext as Activity?, VLPlayerActivity::class.java)
        mIntent.putExtra(VLPlayerActivity.VL_LAST_PLAY_POSITION, player!!.currentPosition)
        mIntent.putExtra(mContext.getString(R.string.player_tag), playerView!!.tag.toString())
        mIntent.putExtra(mContext.getString(R.string.anim), playerView?.controller?.animatePlaybackControlsEnable)
        if (videoIdPlayList != null && videoIdPlayList!!.size > 0) {
            mIntent.putExtra(mContext.getString(R.string.playlist), videoIdPlayList!!.toTypedArray())
            mIntent.putExtra(mContext.getString(R.string.playlistPosition), currentVideoPosition)
        }
        // Request code of the fullscreen player activity
        (mContext as Activity?)!!.startActivityForResult(mIntent, VLPlayerActivity.LAST_PLAY_POSITION)
    }

    /**
     * A new VLPlayerEvent handles IMA ad events, separate from the one attached to the player.
     */
    fun initAds() {
        val event = VLPlayerEvent(mContext, this, listener)
        imaAdsLoader = ImaAdsLoader.Builder(context)
            .setAdEventListener(event)
            .setAdErrorListener(event)
            .build()
    }

    fun goLive() {
        if (player != null && isLiveStream) {
            // Seeks to the default position, the live edge
            player!!.seekTo(C.TIME_UNSET)
            play()
        }
    }

    /**
     * Drops the saved resume point, seeks to 0 and rebuilds the media from the stored URI.
     */
    fun handleIsBehindLiveWindowError() {
        resumeWindow = C.INDEX_UNSET
        resumePosition = C.TIME_UNSET
        player!!.seekTo(0L)
        preparePlayer()
    }

    protected fun getThumbImage(): ImageView? {
        return thumbImage
    }

    fun setSubtitleText(subtitleText: TextView?) {
        this.subtitleText = subtitleText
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

    /**
     * The control view's field is static, so every controller in the process uses the new value.
     */
    fun hideAfterTimeOut(seconds: Int) {
        VLPlaybackControlView.DEFAULT_SHOW_TIMEOUT_MS = seconds
    }

    fun setCurrentVideoPosition(currentVideoPosition: Int) {
        this.currentVideoPosition = currentVideoPosition

    }

    fun setCurrentVideoId(videoId: String) {
        currentVideoId = videoId
    }

    fun getCurrentVideoId(): String? {
        return currentVideoId
    }

    fun setUserId(userId: String) {
        this.userId = userId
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

    /**
     * Reads intervals and the parent screen name from resources, reuses existing ping and
     * buffering threads with the new video's data, and starts the runnable once per handler.
     * Missing ids, permalink, stream id or video throw and are printed, leaving beacons unset.
     */
    fun initBeacon() {
        try {
            beaconMsgTimeoutMsec = resources.getInteger(R.integer.vl_sdk_beacon_timeout_msec)
            beaconBufferingTimeoutMsec = resources.getInteger(R.integer.vl_sdk_beacon_buffering_timeout_msec)
            parentScreenName = context.getString(R.string.vl_sdk_beacon_video_player_parent_screen_name)
            beaconMessageSender = BeaconMessageSender.getInstance(mContext)
            mStreamId = beaconMessageSender?.getStreamingId(currentVideoId)
            //*******Instantiating Beacon Message Thread starts******//
            if (beaconMessageThread != null) {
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
            // The handler and runnable are created only while both are null; releasePlayerResource
            // clears them so the next video creates them again.
            if (mBeaconHandler == null && mBeaconRunnable == null) {
                mBeaconHandler = BeaconHandler(applicationLooper)
                mBeaconRunnable = BeaconRunnable(beaconMessageThread, beaconBufferingThread, mBeaconHandler, this)
                mBeaconHandler!!.handle(mBeaconRunnable)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the controls for the current video: cast button, TV buttons, settings panel, TV
     * settings, overlays, visibility listeners, fullscreen and lock handlers, and the volume and
     * brightness bars. The TV and player option setters must be called before it.
     */
    fun initializeDefault() {
        mediaRouteButton = findViewById(R.id.media_route_button)
        val isChromeCastEnable = ChromeCastFeature.isChromeCastEnable()
        if (isChromeCastEnable) {
            if (mediaRouteButton != null) {
                chromeCastFeature?.setUpMediaRouteButton(mediaRouteButton!!) ?: run {
                    Log.d(TAG,"ChromeCast Feature is enable but mediaRouteButton is Null")
                }
            } else {
                Log.d(TAG,"ChromeCast Feature is enable but mediaRouteButton is Null")
            }
        }


        // These views are only looked up and shown when Util.isTv(context) is true; the flags must be
        // set before this call, and a false flag leaves the view as the layout has it.
        if (Util.isTv(context)) { //device type is Android TV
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
        // This seek bar is shown only for the IVS view.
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
            override fun onVisibilityChange(visibility: Int) {
                visibilityListener?.onVisibilityChange(visibility)
            }
        })

        playerViewIVS?.visibilityListener = object : IVSVLPlayer.VisibilityListener {
            override fun onVisibilityChange(visibility: Int) {
                visibilityListener?.onVisibilityChange(visibility)
            }
        }


        // Register event for full screen button
        // The tag follows the current orientation of the view: "enter" in portrait, otherwise "exit".
        fullscreenButton?.apply {
            // The tag decides the next click: "enter" opens full screen, anything else leaves it.
            tag =
                if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "enter" else "exit"
            setOnClickListener { view ->
                onFullscreenButtonClick(this@VLPlayer, this, view)
            }
        }

        lockScreenButton?.apply {
            setOnCheckedChangeListener { compoundButton, isChecked ->
                onLockToggled(
                    this@VLPlayer,
                    compoundButton,
                    isChecked
                )
            }
        }

        if (playerView != null) {
            timeBar?.visibility = View.VISIBLE
        }
        if (playerViewIVS != null) {
            lockScreenSeekBar?.visibility = View.VISIBLE
        }
        // The IVS view takes over the settings button for its own quality handling.
        playerViewIVS?.handleIVSSetting(settingButton)

        initializeVolumeBrightnessProgressbar()
        initAudioManager()
    }

    /**
     * Adds a new TV settings view for the current video and applies the saved caption state. The
     * saved language index plus one is the 1-based group setCaptionsTvVisibility expects.
     */
    fun initializeFireTvRightControl() {
        val tvSettingView = TvPlayerSettingView(mContext)
        tvSettingView.initializeView(onUpdatedVideo,
            closedCaptionAvailable as List<ClosedCaption>,
            tvSettingView.availableClosedCaptions,
            tvStreamingQualityListener,
            fontSizeListener,
            languageItemListener,
            closeCaptionItemListener,
            audioQualityItemListener,
            this@VLPlayer,
            settingPrefs
        )
        tvPlayerSettingView = tvSettingView
        frameLayoutRightControl = findViewById(R.id.frameLayoutRightControl)
        frameLayoutRightControl?.addView(tvPlayerSettingView)
        availableClosedCaptions?.let { closeCaptions ->
            if(closeCaptions.size > 0) {
                // A stored value of 0 means captions off; nothing is applied when no language was
                // saved.
                val isSubtitleEnabled = settingPrefs?.getCCOnOffPref(0)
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

    /**
     * Binds the IVS view, creates its player and surface, then removes the ExoPlayer view from
     * player_root.
     */
    fun initializeIVSPlayerView() {
        playerViewIVS = findViewById(R.id.videoPlayerViewIVS)
        playerViewIVS?.initView()
        playerViewIVS?.initPlayer()
        val surfaceView = playerViewIVS?.surfaceView
        playerViewIVS?.updateSurface(surfaceView!!.holder.surface)

        removeOtherPlayerView(findViewById(R.id.videoPlayerView))
        // initializeView found the settings button of the view just removed; the IVS controller's
        // is the one shown.
        settingButton = findViewById(R.id.quality_button)

    }

    /**
     * Binds the player view with its time bar and play/pause controls, applies the optional
     * player parameters and removes the IVS player view.
     */
    fun initializePlayerView() {
        playerView = findViewById(R.id.videoPlayerView)
        timeBar = playerView?.findViewById(R.id.exo_progress)
        pausePlayButtons = findViewById<LinearLayoutCompat>(R.id.pause_play_buttons)
        // Points to the shared PlayerState object.
        playerState = PlayerState

        playerView?.apply {
            // Other code reads this tag back as the player's name for listeners and logs.
            tag = TAG
        }

        setPlayerOptionalParam()
        removeOtherPlayerView(findViewById(R.id.videoPlayerViewIVS))

    }

    /**
     * Inflates the layout and finds the views, opens the color, volume and setting preferences,
     * and applies saved colors. It throws unless setActivityInstance was called first, and it
     * registers this player with the cast feature when casting is on.
     */
    fun initializeView() {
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


        setColorsPrefs =
            mContext.getSharedPreferences(mContext.getString(R.string.set_color_pref_name), Context.MODE_PRIVATE)

        autoPlayPrefs =
            mContext.getSharedPreferences(mContext.getString(R.string.set_color_pref_name), Context.MODE_PRIVATE)

        volumePrefs = mContext.getSharedPreferences(mContext.getString(R.string.volume_pref_name), Context.MODE_PRIVATE)

        settingPrefs = SettingPref(context)
        failedMediaSourceLoads = HashMap<String, Int>()

        // Runs after the lookups above, because the color setters dereference the CC button,
        // progress view and title.
        setDefaultColors()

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

    /**
     * True when the controller was marked as playing DVR content for the current video.
     */
    fun isDVRStreaming(): Boolean {
        return playerView?.controller?.isPlayingContentDVR ?: false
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
    val isMuted: Boolean
        get() {
            // Needs an ExoPlayer; throws when only IVS is in use.
            return player!!.volume == 0f
        }

    /**
     * ExoPlayer reports actual playing; IVS reports only the play-when-ready request.
     */
    fun isPlaying(): Boolean {
        player?.let {
            return it.isPlaying
        }

        playerViewIVS?.let {
            return it.getPlayWhenReady()
        }
        return false
    }

    fun isRightContainerVisible(): Boolean {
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

    /**
     * Updates the TV view, then selects the audio group at that index.
     */
    fun onAudioTvQualityItemClick(index: Int) {
        isPausePlay = false
        tvPlayerSettingView?.handleAudioLanguageItemClick(index)
        setAudioLanguage(index)
    }

    /**
     * All beacon messages need a current video id, permalink, parent screen name and stream id,
     * since they are dereferenced with !!; a bitrate of 0 is sent as null.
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

    /**
     * Sent with the current position and the buffered seconds, like the pause beacon.
     */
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
     * Ad beacons omit the buffered duration argument.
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

    override fun onBeaconAdImpressionEvent() {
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
     * Keeps the ping thread's copy of the playback state current on every call; the PLAY message
     * goes only once per video and records the start time for time to first frame.
     */
    override fun onBeaconPlayEvent() {
        if (beaconMessageThread != null) {
            // Needs the ExoPlayer; the IVS path would throw here.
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
     * Stops buffering beacons and enables pings, starting the ping thread once. A thread that ran
     * before cannot be started again; that exception is swallowed.
     */
    override fun onBeaconTTFirstFrameEvent() {
        if (beaconBufferingThread != null) {
            beaconBufferingThread!!.sendBeaconBuffering = false
        }
        if (beaconMessageThread != null) {
            beaconMessageThread!!.setSendBeaconPing(true)
            if (!beaconMessageThread!!.isAlive) {
                try {
                    beaconMessageThread!!.start()
                } catch (ignored: Exception) {
                }
            }
            if (!sentBeaconFirstFrame && beaconMessageSender != null) {
                mStopBufferMilliSec = Date().time
                // Seconds from the PLAY beacon to the first frame; for example 1000 ms and 3500 ms
                // give 2.5, and 0 when no PLAY time was recorded.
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
     * Pauses pings and starts the buffering beacon thread if it is not already running.
     */
    override fun onBeaconBufferingEvent() {
        if (beaconMessageThread != null) {
            beaconMessageThread!!.setSendBeaconPing(false)
        }
        if (beaconBufferingThread != null) {
            beaconBufferingThread!!.sendBeaconBuffering = true
            if (!beaconBufferingThread!!.isAlive) {
                try {
                    beaconBufferingThread!!.start()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * Sends the given error event with the current position and media details.
     */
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

    /**
     * Option 0 turns captions off and any other option turns them on, using the saved language's
     * index plus one; with no saved language nothing is applied.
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

    /**
     * The option index is used directly as the 1-based group for setCaptionsTvVisibility.
     */
    fun onLanguageItemClick(options: Int) {
        isPausePlay = false
        val ccEnable = if (settingPrefs != null) settingPrefs!!.getCCOnOffPref(0) else null
        if (tvPlayerSettingView != null) {
            tvPlayerSettingView!!.handleCloseCaptionLanguageItemClick(options)
        }
        if (ccEnable != null && ccEnable == 0) {
            setCaptionsTvVisibility(false, options)
        } else {
            setCaptionsTvVisibility(true, options)
        }
    }

    fun onStreamingTvQualityItemClick(options: Int) {
        isPausePlay = false
        if (tvPlayerSettingView != null) {
            tvPlayerSettingView!!.setStreamingTvQuality(availableStreamingQualitiesHLS)
        }
        setStreamingQualityPositionForFireTv(options)
    }

    /**
     * Applies the size to the subtitle view and records it in the TV settings view.
     */
    fun onFontSizeItemClick(textSizeType: Int, fontSize: Float) {
        isPausePlay = false
        val subtitleView = if (playerView != null) playerView!!.subtitleView else null
        if (subtitleView != null) {
            subtitleView.setFixedTextSize(textSizeType, fontSize)
        }
        if (tvPlayerSettingView != null) {
            tvPlayerSettingView!!.setSelectedFontSize(textSizeType, fontSize)
        }
    }

    fun onVideoResume() {
        var miniControllerView = miniControllerView
        // A hidden mini controller is shown again while casting
        if (miniControllerView != null && miniControllerView.getVisibility() == GONE) {
            miniControllerView = if (chromeCastFeature != null) miniControllerView else null
            if (miniControllerView != null && chromeCastFeature != null && (if (chromeCastFeature!!.isConnected()) chromeCastFeature else null) != null) miniControllerView.setVisibility(
                VISIBLE
            )
        }
    }

    /**
     * Does nothing while the process-wide forcePause flag is set. Otherwise it hides the
     * thumbnail, starts ExoPlayer and applies mute and loop again, and live controllers jump to
     * the live edge; IVS is used only when no ExoPlayer exists.
     */
    fun play() {
        if (forcePause) {
            return
        }

        if (player != null) {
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
                    (if (controlView.isLive) controlView else null)?.seekToLivePosition()
                }
            }
        } else {
            if (playerViewIVS != null) {
                playerViewIVS!!.play()
            }
        }
    }

    /**
     * Not gated by forcePause, so pausing always works.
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
     * Fixed width fills the width and crops top and bottom when the video is taller than the view.
     */
    fun pinchZoomIn() {
        if (playerView != null) {
            playerView!!.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH)
        }
    }

    fun pinchZoomOut() {
        if (playerView != null) {
            playerView!!.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        }
    }

    fun overlayContainerVisibility(visibility: Int) {
        if (overlayContainer != null) {
            overlayContainer!!.visibility = visibility
        }
    }

    fun overlaySettingContainerVisivility(visibility: Int) {
        if (overlayContainerSetting != null) {
            overlayContainerSetting!!.visibility = visibility
        }
    }

    /**
     * Needs API 26 or later; older versions only show a toast.
     */
    fun pipClick() {
        if (activityInstance == null) throw IllegalStateException("Activity instance is not set. Set activity instance to the player.")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activityInstance?.enterPictureInPictureMode(updatePictureInPictureParams())
        } else {
            val context = mContext
            Toast.makeText(
                context,
                context.getString(R.string.pip_unavialable_os_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Puts videoId right after the current video and plays it. An existing copy is removed first,
     * so for [A, B, C, D] at position 2, id A gives [B, C, A, D] at position 1, and the next step
     * plays A at position 2. The current video id itself does nothing.
     */
    fun playNextVideo(nextOrPreviousVideoToken: String?, videoId: String, adTagUrl: String?) {
        if (!TextUtils.isEmpty(nextOrPreviousVideoToken)) {
            this.nextOrPreviousVideoToken = nextOrPreviousVideoToken
            VLUtils.setSiteToken(mContext, nextOrPreviousVideoToken)
        }
        if (!TextUtils.isEmpty(videoId)) {
            if (videoId == videoIdPlayList!![currentVideoPosition]) {
                return
            }
            // Drop the queued copy so the video is placed right after the current one
            val videoIdPlayListSize = videoIdPlayList!!.size
            for (i in 0 until videoIdPlayListSize) {
                if (videoId == videoIdPlayList!![i]) {
                    videoIdPlayList!!.removeAt(i)
                    updateCurrentVideoPosition(i)
                    break
                }
            }
            if (currentVideoPosition + 1 >= videoIdPlayList!!.size) {
                videoIdPlayList!!.add(videoId)
            } else {
                videoIdPlayList!!.add(currentVideoPosition + 1, videoId)
            }
        }
        playNextVideoFromList(adTagUrl)
    }

    /**
     * Advances only when a next entry exists; a non-empty ad tag is set first. Without a next
     * entry it logs, clears the flag and returns false.
     */
    fun playNextVideoFromList(adTagUrl: String?): Boolean {
        playNextOrPreviousVideo = true
        if (videoIdPlayList!!.size > currentVideoPosition + 1) {
            if (!TextUtils.isEmpty(adTagUrl)) {
                setAdUrl(adTagUrl)
            }
            currentVideoPosition++
            setVideoId(videoIdPlayList!![currentVideoPosition])
            return true
        } else {
            Log.d(playerView!!.tag.toString(), mContext.getString(R.string.no_next_video_in_the_queue))
            playNextOrPreviousVideo = false
            return false
        }
    }

    /**
     * setVideoId is asynchronous, so decrementing the position after the call still matches the
     * loaded video.
     */
    fun playPreviousVideo(nextOrPreviousVideoToken: String?): Boolean {
        if (!TextUtils.isEmpty(nextOrPreviousVideoToken)) {
            this.nextOrPreviousVideoToken = nextOrPreviousVideoToken
            VLUtils.setSiteToken(mContext, nextOrPreviousVideoToken)
        }

        playNextOrPreviousVideo = true
        return if (currentVideoPosition > 0) {
            setVideoId(videoIdPlayList!![currentVideoPosition - 1])
            currentVideoPosition--
            true
        } else {
            Log.d(playerView!!.tag.toString(), mContext.getString(R.string.no_previous_video_in_the_queue))
            playNextOrPreviousVideo = false
            false
        }
    }

    /**
     * Does not set the next-or-previous flag, so playback starts only when auto play is on.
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

    /**
     * Builds the stream source, with sidecar captions when present. With an ad tag it wraps that
     * source for IMA and connects the loader to the player, which needs uri set. Both routes end
     * in prepare(), which sets the item from uri and externalCC.
     */
    @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    fun preparePlayer() {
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
            val mediaSourceFactory: DefaultMediaSourceFactory = DefaultMediaSourceFactory(
                mediaDataSourceFactory!!
            ).setLocalAdInsertionComponents({ imaAdsLoader }, playerView!!)
            val videoSource =
                AdsMediaSource(mediaSource!!, DataSpec(Uri.parse(adTag)), adTag!!, mediaSourceFactory, imaAdsLoader!!, playerView!!)
            imaAdsLoader!!.setPlayer(playerView!!.player)
            prepare(videoSource)
        } else {
            prepare(mediaSource)
        }
    }

    /**
     * Stops beacon scheduling and pings and drops the event listeners; the ExoPlayer itself is not
     * released here.
     */
    fun releasePlayerResource() {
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

    /**
     * Keeps only the current video, which becomes position 0.
     */
    fun removeAllVideos() {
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

    /**
     * Finishes the full-screen activity only when it is active; mContext must be that activity.
     */
    fun removeFullscreen() {
        if (VLPlayerActivity.vlPlayerActivityIsActive) {
            val activity = this.mContext as VLPlayerActivity
            activity.finish()
        }
    }

    /**
     * Removes the view only when it is a direct child of player_root.
     */
    fun removeOtherPlayerView(view: View?) {
        val playerRoot = findViewById<ConstraintLayout>(R.id.player_root)
        if (view != null && playerRoot != null && view.parent === playerRoot) {
            playerRoot.removeView(view)
            playerRoot.invalidate()
        }
    }

    fun removePlayerListener() {
        if (playerEvents != null) player?.removeListener(playerEvents!!)
    }

    /**
     * The current video cannot be removed; otherwise the first match is removed, the position is
     * adjusted and the playlist listener is told.
     */
    fun removeVideo(videoId: String): Boolean {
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

    /**
     * IVS seeks only when no ExoPlayer exists.
     */
    fun seekTo(position: Long) {
        player?.seekTo(position) ?: playerViewIVS?.seek(position)
    }

    fun setActivityInstance(activityInstance: FragmentActivity?) {
        this.activityInstance = activityInstance
    }

    /**
     * Creates a new IMA loader on every call.
     */
    fun setAdUrl(adTag: String?) {
        this.adTag = adTag
        initAds()
    }

    fun setAnimatePlaybackControlsEnable(animate: Boolean) {
        if (playerView != null && playerView!!.controller != null) {
            playerView?.controller?.animatePlaybackControlsEnable = animate
        }
    }

    fun setAppData(internalName: String, appVersion: String?, userId: String?) {
        this.internalName = internalName
        this.appVersion = appVersion
        this.userId = userId
    }

    /**
     * Uses position as the audio group index with track 0, replacing only the audio override. It
     * needs a known audio renderer, and the saved language comes from the adapter's list at the
     * same position.
     */
    fun setAudioLanguage(position: Int) {
        if (position >= 0 && mAudioRendererIndex != C.INDEX_UNSET) {
            try {
                val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo
                var groups: TrackGroupArray? = null
                if (mappedTrackInfo != null) {
                    groups = trackSelector!!.currentMappedTrackInfo!!
                        .getTrackGroups(mAudioRendererIndex)
                }
                val trackSelectionOverride =
                    DefaultTrackSelector.SelectionOverride(position, 0)
                val trackSelectionParameters = trackSelector!!.parameters.buildUpon()
                    .clearSelectionOverrides(mAudioRendererIndex)
                    .setRendererDisabled(mAudioRendererIndex, false)
                // Without mapped track info the parameters are left as they were.
                if (groups != null) {
                    trackSelectionParameters.setSelectionOverride(
                        mAudioRendererIndex,
                        groups,
                        trackSelectionOverride
                    )
                    trackSelector!!.parameters = trackSelectionParameters.build()
                }
                try {
                    settingPrefs?.preferredAudioLanguage =
                        languageSelectorAdapter?.availableLanguages?.get(position)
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

    /**
     * Detaching removes every child of the view's old parent, then the container holds only this
     * view.
     */
    fun setAutoPlayOverLayContainer(autoPlayOverlayView: View?) {
        this.autoPlayOverlayView = autoPlayOverlayView
        if (autoPlayOverlayView != null) {
            val parent = autoPlayOverlayView.parent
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

    fun setAvailableClosedCaptions(availableClosedCaptions: MutableList<ClosedCaption>?) {
        this.availableClosedCaptions = availableClosedCaptions
    }

    fun setAvailableStreamingQualitiesFromCms(availableStreamingQualitiesFromCms: List<MpegModel>?) {
        this.availableStreamingQualitiesFromCms = availableStreamingQualitiesFromCms
    }

    fun setAvailableStreamingQualitiesHLS(availableStreamingQualitiesHLS: MutableList<HLSStreamingQuality>?) {
        this.availableStreamingQualitiesHLS = availableStreamingQualitiesHLS
    }

    /**
     * Shown only inside the full-screen activity; a click finishes it when active, otherwise
     * starts the home activity with CLEAR_TOP.
     */
    fun setBackButton(activity: Activity?) {
        if (activity is VLPlayerActivity) {
            backButton!!.visibility = VISIBLE
            backButton!!.setOnClickListener { view: View? ->
                val activityIntent: Intent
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

    /**
     * Keeps at least 30; for example 10 gives 30 and 45 stays 45.
     */
    fun setCallBackTimer(callBackTimer: Int) {
        timerPeriod = if (callBackTimer > 30) callBackTimer else 30
    }

    /**
     * For example 3 groups with trackId 3 select group 2, while trackId 4 or 0 selects group 0.
     */
    fun setCaptionsTvVisibility(visibility: Boolean, trackId: Int) {
        if (visibility) {
            val mappedTrackInfo =
                trackSelector!!.currentMappedTrackInfo ?: return
            setTracks(mappedTrackInfo)

            val assetGroupList = mappedTrackInfo.getTrackGroups(mTextRendererIndex)

            // trackId is 1-based; falls back to the first group when it is out of range
            val trackGroup = assetGroupList[if (assetGroupList.length >= trackId && trackId > 0) trackId - 1 else 0]
            val newOverride = TrackSelectionOverride(trackGroup, 0)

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

    /**
     * Selects the first text group, or shows a toast when there is no text renderer.
     */
    @SuppressLint("ResourceType")
    fun setCaptionsVisibilityForFireTv(visibility: Boolean) {
        if (visibility) {
            val mappedTrackInfo =
                trackSelector!!.currentMappedTrackInfo ?: return


            setTracks(mappedTrackInfo)

            //check if there is no captions
            if (mTextRendererIndex == C.INDEX_UNSET) {
                Toast.makeText(mContext, "No closed caption available.", Toast.LENGTH_SHORT).show()

            } else {
                setTracks(mappedTrackInfo)

                val assetGroupList =
                    trackSelector!!.currentMappedTrackInfo!!.getTrackGroups(mTextRendererIndex)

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

    fun setCcButton(isChecked: Boolean) {
        ccToggleButton?.isChecked = isChecked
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

    fun setControllerVisibilityListener(visibilityListener: VisibilityListener) {
        this.visibilityListener = visibilityListener
    }

    fun setEmbeddedCC(isEmbedded: Boolean) {
        isEmbeddedCC = isEmbedded
    }

    fun setExternalCC(closeCaption: List<ClosedCaption>?) {
        externalCC = closeCaption
    }

    /**
     * Seeks forward by the increment without passing the end; for example 50 s plus 10000 ms with
     * a 55 s duration seeks to 55 s. Zero or negative increments and a missing player do nothing.
     */
    fun setFastForwardIncrementMs(fastForwardIncrementMs: Int) {
        val player = player ?: return
        if (fastForwardIncrementMs <= 0) {
            return
        }
        val durationMs = player.duration
        var seekMs = player.currentPosition + fastForwardIncrementMs
        if (durationMs != C.TIME_UNSET) {
            seekMs = min(seekMs, durationMs)
        }
        seekTo(seekMs)
    }

    /**
     * Landscape fills the width; portrait fits the whole frame.
     */
    fun setFillBasedOnOrientation() {
        if (VLUtils.isLandscape(context)) {
            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        } else {
            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    fun setFontSizeItemListener(fontSizeListener: FontSizeItemListener) {
        this.fontSizeListener = fontSizeListener
    }

    fun setFreeVideo(freeVideo: Boolean) {
        isFreeVideo = freeVideo
    }

    /**
     * onFullscreenButtonClick reads this flag; true stops the built-in full-screen activity.
     */
    fun setFullscreenButtonOff(isFullscreenButtonOff: Boolean) {
        val prefs = mContext.getSharedPreferences(
            mContext.getString(R.string.fullscreen_button_pref_name),
            Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        editor.putBoolean(
            mContext.getString(R.string.fullscreen_button_key),
            isFullscreenButtonOff
        )
        editor.apply()
    }

    /**
     * Sets the tag that makes the next click enter full screen and reports the change to
     * MediaTailor.
     */
    fun setFullscreenEnterImage() {
        if (fullscreenButton != null) {
            fullscreenButton!!.setImageDrawable(
                ContextCompat.getDrawable(
                    fullscreenButton!!.context,
                    R.drawable.ic_expand
                )
            )
            fullscreenButton!!.tag = "enter"
            MediaTailorAdsPollingUtil.callBeaconEvent("fullscreen")
        }
    }

    /**
     * Sets the tag that makes the next click leave full screen.
     */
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

    fun setIVSUri(ivsUri: String?) {
        // The ad tag is handed over before the stream is loaded; an empty one means no ads, as on
        // the ExoPlayer path. ivsUri must not be null for Uri.parse.
        playerViewIVS!!.currentAdTagUrl = adTag?.ifEmpty { null }
        val mUri = Uri.parse(ivsUri)
        playerViewIVS!!.playerLoadStream(mUri)
        playerViewIVS!!.play()
    }

    /**
     * Parses before anything else, so bad color text throws; needs the CC button and progress view
     * from initializeView.
     */
    fun setIconColor(color: String?) {
        val parsedColor = Color.parseColor(color)
        if (playerView != null) {
            val controller: VLPlaybackControlView? = playerView!!.controller
            controller?.setControllerColorTheme(color!!)
        }
        ViewCompat.setBackgroundTintList(
            ccToggleButton!!,
            ColorStateList.valueOf(parsedColor)
        )
        progress!!.indeterminateDrawable.setColorFilter(parsedColor, PorterDuff.Mode.SRC_IN)
    }

    fun setInFullScreen(inFullScreen: Boolean) {
        isInFullScreen = inFullScreen
    }

    fun setInfo(isInfo: Boolean) {
        this.isInfo = isInfo
    }

    fun setKeyPairIdCookie(keyPairIdCookie: String?) {
        this.keyPairIdCookie = keyPairIdCookie
    }

    /**
     * Stored in the companion, so every player uses the same token.
     */
    fun setLicenseToken(licenseToken: String?) {
        Companion.licenseToken = licenseToken
    }

    fun setLicenseUrl(licenseUrl: String?) {
        Companion.licenseUrl = licenseUrl
    }

    /**
     * Shows lock and brightness controls and gives the settings, CC and lock buttons their text
     * labels.
     */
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
            ccToggleButton!!.text = if (ccToggleButton!!.isChecked) ccToggleButton!!.context.getString(
                R.string.subtitle_on
            ) else ccToggleButton!!.context.getString(R.string.subtitle_off)
        }
        if (lockScreenButton != null) {
            lockScreenButton!!.textOff =
                lockScreenButton!!.context.getString(R.string.lock_screen)
            lockScreenButton!!.textOn =
                lockScreenButton!!.context.getString(R.string.unlock_screen)
            lockScreenButton!!.text = lockScreenButton!!.context.getString(R.string.lock_screen)
        }
    }

    fun setLanguageItemListener(languageItemListener: LanguageItemListener) {
        this.languageItemListener = languageItemListener
    }

    fun setLanguageList(languageList: MutableList<String>?) {
        this.languageList = languageList
    }

    fun setLockStateListener(lockStateListener: LockStateChangeListener) {
        this.lockStateListener = lockStateListener
    }

    /**
     * Repeat all when looping; applied now if a player exists, and again on each play().
     */
    fun setLoop(loop: Boolean) {
        this.loop = loop
        if (player != null) {
            player!!.repeatMode = if (loop) androidx.media3.common.Player.REPEAT_MODE_ALL else androidx.media3.common.Player.REPEAT_MODE_OFF
        }
    }

    fun setMAudioRendererIndex(mAudioRendererIndex: Int) {
        this.mAudioRendererIndex = mAudioRendererIndex
    }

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
        Macros.setMacroInputs(macroInputs)
    }

    fun setMainController(isMainController: Boolean) {
        this.isMainController = isMainController
    }

    fun setMediaImage(mediaImage: String) {
        this.mediaImage = mediaImage
    }

    fun setMediaTitle(mediaTitle: String) {
        this.mediaTitle = mediaTitle
    }

    fun getMediaImage(): String {
        return mediaImage
    }

    fun getMediaTitle(): String {
        return mediaTitle
    }

    fun setMediaTailorEventListener(mediaTailorEventListener: VLMediaTailorEventListener?) {
        this.mediaTailorEventListener = mediaTailorEventListener
    }

    fun setMiniController(miniControllerView: View?) {
        this.miniControllerView = miniControllerView
    }

    /**
     * Inserts after the current video without removing other copies; returns false when it is the
     * current video.
     */
    fun setNextVideo(videoId: String): Boolean {
        if (videoId != videoIdPlayList!![currentVideoPosition]
        ) {
            if (currentVideoPosition + 1 >= videoIdPlayList!!.size) {
                videoIdPlayList!!.add(videoId)
            } else {
                videoIdPlayList!!.add(currentVideoPosition + 1, videoId)
            }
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

    fun setPlayerListenerIVS(playerListenerIVS: Player.Listener) {
        this.playerListenerIVS = playerListenerIVS
    }

    fun setPlayerOverLayContainer(playerOverLayContainer: View?) {
        playerOverlayView = playerOverLayContainer
    }

    /**
     * Must be called before initializeDefault, since initializeSettingButton builds the panel from
     * these values.
     */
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

    /**
     * Stores the number in preferences only; no view changes here.
     */
    fun setPlayerView(playerView: Int) {
        val prefs = mContext.getSharedPreferences(
            mContext.getString(R.string.p_view_pref_name),
            Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        editor.putInt(mContext.getString(R.string.p_view_key), playerView)
        editor.apply()
    }

    fun setPlayerViewIVS(playerViewIVS: IVSVLPlayer?) {
        this.playerViewIVS = playerViewIVS
    }

    fun setPolicyCookie(policyCookie: String?) {
        this.policyCookie = policyCookie
    }

    /**
     * Hides lock and brightness and blanks the button texts so only icons show.
     */
    fun setPortraitView() {
        screenOrientation = ScreenOrientation.PORTRAIT
        val mainLayout = findViewById<ConstraintLayout>(R.id.player_controls_root)
        portraitConstraints.clone(mainLayout)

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
     * method to set the progress bar background color
     * @param progressBarBGColor hex value of progress bar
     */
    fun setProgressBarBGColor(progressBarBGColor: String?) {
        val color = Color.parseColor(progressBarBGColor)
        if (timeBar != null) {
            timeBar!!.applyUnplayedColor(color)
        }
        val prefEditor = setColorsPrefs!!.edit()
        // Saved so setDefaultColors reapplies it on the next initializeView.
        prefEditor.putString(context.getString(R.string.progress_bar_BG_color_key), progressBarBGColor)
        prefEditor.apply()
    }

    /**
     * method to set the progress bar color
     * @param progressBarColor hex value of progress bar
     */
    fun setProgressBarColor(progressBarColor: String?) {
        // Played and scrubber colors only; setProgressBarBGColor sets the unplayed part.
        val color = Color.parseColor(progressBarColor)

        timeBar?.apply {
            applyPlayedColor(color)
            applyScrubberColor(color)
        }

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
        val params = progress!!.layoutParams
        params.height = height
        params.width = width
        progress!!.layoutParams = params

    }

    /**
     * Method to set the progress bar color to progress icon
     * @param progressBarColor progressBarColor
     */
    fun setProgressColor(progressBarColor: String) {
        val color = Color.parseColor(progressBarColor)
        progress!!.indeterminateDrawable.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
    }

    /**
     * Method seeks back by the given number of milliseconds, not before position 0
     * @param rewindMs Int value of rewind progress
     */
    fun setRewindIncrementMs(rewindMs: Int) {
        if (player != null && rewindMs > 0) {
            // For example position 3000 ms with rewind 5000 ms seeks to 0.
            seekTo(Math.max(player!!.currentPosition - rewindMs, 0L))
        }
    }

    /**
     * Method to set a view to the right side of the video player
     * @param rightContainerView View
     */
    fun setRightContainerView(rightContainerView: View?) {
        if (rightContainerView != null && container != null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            container!!.addView(rightContainerView, params)
        }
    }

    /**
     * Method to set the weight  of the rightContainerView
     * @param weight float
     */
    fun setRightContainerWeight(weight: Float) {
        // The weight affects the container only when it is part of a horizontal chain in
        // player_root.
        val constraintSet = ConstraintSet()
        val layout = findViewById<View>(R.id.player_root) as ConstraintLayout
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

    /**
     * Entry point: inflates the layout once, records the video id under the player tag, applies
     * the tag and options, stores the site token in two places, queues the id and starts loading
     * it. setActivityInstance must come first, since initializeView needs it.
     */
    fun setSource(vlToken: String,
                  videoId: String,
                  vlPlayerTag: String,
                  optionalParams: OptionalPlayerParams?,
                  adobePassParams: AdobePassParams? = null) {
        if (findViewById<View>(R.id.player_root) == null) {
            initializeView()
        }

        allVideoIDs[vlPlayerTag] = videoId
        tag = vlPlayerTag
        TAG = vlPlayerTag
        this.optionalPlayerParams = optionalParams
        this.adobePassParams = adobePassParams
        VLUtils.setSiteToken(mContext, vlToken)
        saveToken(vlToken)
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
            // Builds on the current parameters, so other overrides stay while only the video
            // override changes.
            val modifiedParameters = trackSelector!!.parameters.buildUpon()
            when {
                quality is HLSStreamingQuality && position != -1 -> {
                    if (position == 0) {
                        modifiedParameters.clearSelectionOverrides(mVideoRendererIndex)
                    } else {
                        val tracks = intArrayOf(quality.index)
                        if (trackSelector!!.currentMappedTrackInfo != null) {
                            modifiedParameters.setSelectionOverride(mVideoRendererIndex,
                                    trackSelector!!.currentMappedTrackInfo!!.getTrackGroups(mVideoRendererIndex),
                                    DefaultTrackSelector.SelectionOverride(0, tracks, 0))
                        }
                    }
                    trackSelector!!.setParameters(modifiedParameters.build())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setStreamingQualityPositionForFireTv(position: Int) {
        val hlsStreamingQualityList = availableStreamingQualitiesHLS
        // With no quality list, or a position outside it (-1: the saved quality is not offered), the
        // quality passed on is null and the selection stays as it is.
        setStreamingQualityForFireTv(position, hlsStreamingQualityList?.getOrNull(position))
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

    /**
     * Must be called before initializeDefault, which reads these flags on TV devices.
     */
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
    fun setTextColor(color: String?) {
        // Parses first, so invalid text throws before any view changes; needs back button and
        // title views.
        val parsedColor = Color.parseColor(color)
        if (playerView != null) {
            val vlExoPlayerController = playerView!!.controller
            vlExoPlayerController?.setTextColorTheme(color!!)
        }
        backButton!!.setColorFilter(parsedColor, android.graphics.PorterDuff.Mode.SRC_ATOP)
        title!!.setTextColor(parsedColor)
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
        // Stored for initializePlayer and applied now when the view exists.
        this.useController = useController
        if (playerView != null) {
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

    fun setVideoIdPlayList(videoIdPlayList: MutableList<String>?) {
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
        // Sets the device music stream, not the player volume.
        currentVolume = volume
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    /**
     * Clamps to 0..100 and maps to player volume; for example 150 gives 1.0 and 40 gives 0.4. The
     * level is saved so shouldPlayMuted(false) can restore it.
     */
    fun setVolumeLevel(volumeLevel: Int) {
        val volume = when {
            volumeLevel < 0 -> 0
            volumeLevel > 100 -> 100
            else -> volumeLevel
        }
        val maxVolume = 100
        val newLevel = volume.toFloat()/maxVolume.toFloat()
        player!!.volume = newLevel
        //save last volume settings
        volumePrefs = mContext.getSharedPreferences(mContext.getString(R.string.volume_pref_name), Context.MODE_PRIVATE)
        val prefEditor = volumePrefs!!.edit()
        prefEditor.putInt(mContext.getString(R.string.volume_key), volume)
        prefEditor.apply()
    }

    fun shouldAutoPlay(autoPlay: Boolean) {
        shouldAutoPlay = autoPlay
    }

    /**
     * Unmuting restores the saved level, 100 when none was saved; volumePrefs must be set by
     * initializeView first.
     */
    fun shouldPlayMuted(shouldPlayMuted: Boolean) {
        this.shouldPlayMuted = shouldPlayMuted
        if (player != null) {
            if (shouldPlayMuted) {
                player?.volume = 0f
            } else {
                setVolumeLevel(volumePrefs!!.getInt(mContext.getString(R.string.volume_key), 100))
            }
        }
    }

    fun showController() {
        if (playerView != null) {
            playerView!!.showController()
        }
    }

    /**
     * Shows the message and hides thumbnail and spinner. Only the "no more videos" message hides
     * again, after 3 seconds, through a background thread posting to the UI; mContext must be an
     * Activity.
     */
    fun showError(errorInfo: String) {
        error!!.text = errorInfo
        thumbImage!!.visibility = View.GONE
        progress!!.visibility = View.GONE
        error!!.visibility = View.VISIBLE

        if(errorInfo == mContext.getString(R.string.no_more_videos_in_queue)){
            //hide the error message again after 3 seconds
            val thread = object : Thread() {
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

    /**
     * INVISIBLE keeps the buttons' space in the layout.
     */
    fun showPausePlayButtons(visibility: Boolean) {
        if (pausePlayButtons != null) {
            if (visibility) {
                pausePlayButtons!!.visibility = View.VISIBLE
            } else {
                pausePlayButtons!!.visibility = View.INVISIBLE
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

    /**
     * Prefers the ExoPlayer view and falls back to IVS.
     */
    fun startSlowMo(speedFactor: Float) {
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

    companion object {
        /**
         * A single flag for the whole process, not per player.
         * When set, play() returns early on every instance; pause() does not check it.
         */
        var forcePause = false
        /**
         * Shared by all players; set from the signature response of the most recent DRM video.
         */
        var licenseToken: String? = null
        var licenseUrl: String? = null
        /**
         * Last computed time to first frame in seconds, shared by all players.
         */
        private var ttfirstframe: Double = 0.0

        @JvmField
        var allVideoIDs = HashMap<String, String>()
        private var allVideoObjects = HashMap<String, VideoSignatureResponse>()

        /**
         * Refreshes the TV caption layout and reapplies the saved caption state using the saved
         * language's index plus one; the caption and language lists are cached after the first
         * build.
         */
        @JvmStatic
        private fun showTvPlayerControlViewOnPlayerCaptions(
            vlPlayer: VLPlayer,
            view: View
        ) {
            vlPlayer.isPausePlay = false
            if (vlPlayer.tvPlayerSettingView != null) vlPlayer.tvPlayerSettingView!!.setLayoutSubtitlesVisibility(
                vlPlayer.closedCaptionAvailable,
                vlPlayer.generateLanguageList()
            )
            if (vlPlayer.tvPlayerSettingView != null) vlPlayer.tvPlayerSettingView!!.setLayoutSubtitleData(
                vlPlayer.closedCaptionAvailable,
                vlPlayer.generateLanguageList()
            )
            if (vlPlayer.availableClosedCaptions != null && vlPlayer.availableClosedCaptions!!.size > 0) {
                val isCaptionOn = vlPlayer.settingPrefs?.getCCOnOffPref(0)
                val savedLanguageName = vlPlayer.settingPrefs!!.preferredSubtitleLanguage
                if (isCaptionOn == 0) { // close caption are off
                    if (savedLanguageName != null) vlPlayer.setCaptionsTvVisibility(
                        false,
                        vlPlayer.getPreferSubTitleTvIndex(savedLanguageName) + 1
                    )
                } else if (savedLanguageName != null) vlPlayer.setCaptionsTvVisibility(
                    true,
                    vlPlayer.getPreferSubTitleTvIndex(savedLanguageName) + 1
                )
            }
        }

        /**
         * Shows the TV quality list and applies the saved quality; generateQualityList returns its
         * cached list on the repeated calls.
         */
        @JvmStatic
        private fun showTvPlayerControlViewOnPlayerQuality(
            vlPlayer: VLPlayer,
            view: View
        ) {
            vlPlayer.isPausePlay = false
            if (vlPlayer.infoController != null) vlPlayer.infoController!!.visibility = View.GONE
            if (vlPlayer.generateQualityList() != null && vlPlayer.generateQualityList().size > 0) {
                if (vlPlayer.tvPlayerSettingView != null) vlPlayer.tvPlayerSettingView!!.setQualityRecycleViewVisibility(
                    vlPlayer.generateQualityList()
                )
                vlPlayer.handleFireTvQuality(vlPlayer.generateQualityList())
            }
        }

        @JvmStatic
        private fun showTvPlayerControlViewOnPlayerAudio(
            vlPlayer: VLPlayer,
            view: View
        ) {
            vlPlayer.isPausePlay = false
            if (vlPlayer.infoController != null) vlPlayer.infoController!!.visibility = View.GONE
            // Each call rescans the renderers; each format is handed on as an AudioTrack of its
            // label and language.
            if (vlPlayer.availableAudioSelector() != null && vlPlayer.availableAudioSelector()!!
                    .size > 0
            ) {
                if (vlPlayer.tvPlayerSettingView != null) vlPlayer.tvPlayerSettingView!!.setAudioList(
                    ArrayList(vlPlayer.availableAudioSelector()!!.map { AudioTrack(it.label, it.language) })
                )
            }
        }

        /**
         * Initializes casting for the activity and installs its cast listener; the callback
         * receives the session when one is available.
         */
        fun initChromeCast(activityInst: FragmentActivity,
                           onSessionAvailable: (CastSession?) -> Unit) {
            ChromeCastFeature.apply {
                init(activityInst,
                        onSessionAvailable)
                setUpCastListener()
            }
        }

        /**
         * Pairs with removeCastStateListener, which undoes both registrations.
         */
        fun addCastStateListener() {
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

        /**
         * A label resource id of 0 means the label is plain text, so nonLocalizedLabel is used
         * instead.
         */
        fun getApplicationName(context: Context): String {
            val applicationInfo = context.applicationInfo
            val stringId = applicationInfo.labelRes
            return if (stringId == 0)
                applicationInfo.nonLocalizedLabel.toString()
            else
                context.getString(stringId)
        }
    }
}
