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
import androidx.media3.common.AudioTrackInfo
import androidx.media3.common.C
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

class VLPlayer :
    FrameLayout,
    VLPlayerEvent.BeaconPlayerEvent {

    private var container: FrameLayout? = null
    private var playerSettingsView: PlayerSettingsView? = null
    @JvmField
    var playerView: VLPlayerView? = null
    private var timeBar: VLDefaultTimeBar? = null
    private var timeBarColor: Int = 0
    private var resumePosition: Long = 0
    private var resumeWindow: Int = 0
    private var mainController: LinearLayout? = null
    private var trackSelector: TrackSelector? = null
    private var trackGroups: TrackGroupArray? = null
    private var backButton: ImageView? = null
    var playerEvents: VLPlayerEvent? = null
    private var title: TextView? = null
    private var playFromBeginning: TextView? = null
    private var fullscreenButton: AppCompatImageButton? = null
    private var lockScreenButton: ToggleButton? = null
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
    private var loop: Boolean = false
    private var error: TextView? = null
    private var audiotextView: TextView? = null
    private var videoTrackSelectionFactory: AdaptiveTrackSelection.Factory? = null
    private var volumeProgressbar: VerticalSeekBar? = null
    private var volumeIcon: ImageView? = null
    private var mediaExoPlayer: LinearLayoutCompat? = null
    private var volumeContainer: LinearLayoutCompat? = null
    private var brightnessProgressbar: VerticalSeekBar? = null
    private var brightnessContainer: LinearLayoutCompat? = null
    private var tvFocusColor: String? = null
    private var tvControllerFocusColor: String? = null
    private var progress: ProgressBar? = null
    private var baseURL: String? = null
    /**
     * Property initializers run before the constructor body, so this uses the context already
     * passed to FrameLayout's constructor.
     */
    private val BANDWIDTH_METER = DefaultBandwidthMeter.Builder(context).build()
    private var mediaDataSourceFactory: DataSource.Factory? = null
    /**
     * Initialized from the View's context and reassigned to the same value in the constructor.
     */
    private var mContext: Context = context
    private var drmSessionManager: DrmSessionManager = DrmSessionManager.DRM_UNSUPPORTED
    private var player: ExoPlayer? = null
    private var imaAdsLoader: AdsLoader? = null
    private var adTag: String? = null
    private var adobePassParams: AdobePassParams? = null
    private var isRelease: Boolean = false
    private var isAudioSelector: Boolean = false
    private var isPausePlay: Boolean = false
    private var currentVolume: Int = 0
    private var shouldPlayMuted: Boolean = false
    private var sentBeaconPlay: Boolean = false
    private var sentBeaconFirstFrame: Boolean = false
    private var beaconMessageSender: BeaconMessageSender? = null
    private var mBeaconHandler: BeaconHandler? = null
    private var mBeaconRunnable: BeaconRunnable? = null

    @JvmField
    var currentVideoPosition: Int = 0

    /**
     * Starts at -1, outside any list index, until a caption row is chosen.
     */
    private var selectedClosedCaptionTvIndex = -1
    private var settingView: Int? = null
    private var selectedStreamingQualityTvIndex: Int = 0
    private var languageSelectorTVIndex: Int = 0
    private var timerPeriod: Int = 0
    private var userId: String? = null
    private var gistId: String? = null
    private var permaLink: String? = null
    private var activityInstance: FragmentActivity? = null
    private var tvPlayerSettingView: TvPlayerSettingView? = null
    private var ccToggleButton: ToggleButton? = null
    private var isDefaultAudioAvailable: Boolean = false
    private var availableAudioTracks: ArrayList<AudioTrackInfo>? = null
    private var audioQualityItemListener: TvPlayerSettingView.AudioQualityItemListener? = null
    private var tvStreamingQualityListener: TvPlayerSettingView.StreamingQualityListener? = null
    private var languageItemListener: TvPlayerSettingView.LanguageItemListener? = null
    private var languageList: List<String>? = null
    private var isClosedCaptionEnabled: Boolean = false
    private var closeCaptionItemListener: TvPlayerSettingView.CloseCaptionItemListener? =
        null
    private var closeCaptionAdapter: ClosedCaptionSelectorAdapter? = null
    private var closedCaptionUri: Uri? = null
    private var availableClosedCaptions: List<ClosedCaption>? = null
    private var externalCC: List<ClosedCaption>? = null
    private var fontSizeListener: TvPlayerSettingView.FontSizeItemListener? = null

    private var setColorsPrefs: SharedPreferences? = null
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
    private var autoPlayPopupVisibilityTime = 10
    private var autoPlayPrefs: SharedPreferences? = null
    private var volumePrefs: SharedPreferences? = null
    private var settingPrefs: SettingPref? = null
    private var infoController: ConstraintLayout? = null
    private var autoPlayOverlayView: View? = null
    private var autoPlayOverlayContainer: FrameLayout? = null
    private var thumbImage: ImageView? = null
    private var internalName = "Test"
    private var contentDescription: AppCompatTextView? = null
    private var overlayContainerSetting: FrameLayout? = null
    private var overlayViewSetting: View? = null
    private var isSubtitles: Boolean = false
    private var frameLayoutRightControl: FrameLayout? = null
    private var optionalPlayerParams: OptionalPlayerParams? = null
    private var isInfo: Boolean = false
    private var isStreamingQualitySelector: Boolean = false
    private var info: TextView? = null
    private var visibilityListener: VisibilityListener? = null
    private var listener: Any? = null
    private var enableAdTag: Boolean = true
    private var isFreeVideo: Boolean = false
    private var onUpdatedVideo: Video? = null
    private var mediaRouteButton: MediaRouteButton? = null
    private var playNextOrPreviousVideo: Boolean = false
    private var shouldAutoPlay: Boolean = true
    private var nextOrPreviousVideoToken: String? = null
    /**
     * Starts as an empty list rather than null. The type still allows null.
     */
    private var videoIdPlayList: List<String>? = ArrayList()
    private var vlPlayerVideoEventListener: VLPlayerVideoEventListener? = null
    private var parentScreenName: String? = null
    private var vlPlayerFullScreenListener: VLPlayerFullScreenListener? = null
    private var streamingQualityTvAdapter: StreamingQualityTvAdapter? = null
    private var playerState: PlayerState? = null
    private var TAG = "VLPlayer"
    private var closedTvCaptions: ArrayList<ClosedCaption>? = null
    @JvmField
    var mediaTailorEventListener : VLMediaTailorEventListener? = null
    private var isTrailer: Boolean = false
    private var audioManager:AudioManager? = null
    var screenOrientation: ScreenOrientation? = null

    /**
     * The renderer indices start at -1, outside any valid index, until they are assigned.
     */
    private var mTextRendererIndex: Int = -1
    private var mAudioRendererIndex: Int = -1
    private var mVideoRendererIndex: Int = -1
    private var useController: Boolean = true
    private var isShowErrorOnPlayer: Boolean = true
    private val portraitConstrain = ConstraintSet()
    private var streamingQualitySelectorHLSAdapter: StreamingQualitySelectorHLSAdapter? = null
    private var availableStreamingQualitiesHLS: List<HLSStreamingQuality>? = null
    private var availableStreamingQualitiesFromCms: List<MpegModel>? = null

    private lateinit var languageSelectorAdapter: LanguageSelectorAdapter
    private var mediaTitle = ""
    private var mediaImage = ""
    private var qualityRecycleView : RecyclerView? = null

    private var mStartBufferMilliSec: Long =0
    private var mStopBufferMilliSec:Long=0

    private var groupIndex = 0

    enum class ScreenOrientation {
        PORTRAIT,
        LANDSCAPE
    }

    private var totalDuration: Int = 0

    private var isEmbeddedCC = false

    private var mStreamId: String? = null

    constructor(context: Context) : super(context) {
        mContext = context

    }

    object PlayerState {
        var isPlayWhenReady: Boolean = false

        @JvmStatic
        var playbackState: Int = 0
            /**
             * Only the setter is synchronized. Reads of playbackState are not.
             */
            @Synchronized set

        /**
         * Both accessors are synchronized, so a read never overlaps a write from another thread.
         */
        var currentPlayingPostion: Long = 0
            @Synchronized get
            @Synchronized set
    }

    interface VisibilityListener {
        fun onVisibilityChange(visibility: Int)
    }

    /**
     * The cookie fields are passed in the order policy, signature, key pair, matching the
     * factory's parameter order. Their values at call time are what the factory receives, so they
     * must be set before this is called.
     */
    private fun buildDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter): DataSource.Factory {
        return UpdatedUriDataSourceFactory(
            context,
            bandwidthMeter,
            buildHttpDataSourceFactory(bandwidthMeter),
            policyCookie,
            signatureCookie,
            keyPairIdCookie
        )
    }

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
        // The X-AxDRM-Message header is added only when a token is present. A null token sends the
        // license request with no header rather than with an empty one.
        if (licenseToken != null) {
            httpMediaDrmCallback.setKeyRequestProperty(
                "X-AxDRM-Message",
                licenseToken
            )
        }
        // Widevine through the platform MediaDrm. This can raise UnsupportedDrmException on
        // devices without Widevine, which the @Throws annotation passes to callers.
        return DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(
            C.WIDEVINE_UUID,
            FrameworkMediaDrm.DEFAULT_PROVIDER
        ).build(
            httpMediaDrmCallback
        )
    }

    private fun buildHttpDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter): HttpDataSource.Factory {
        // A new factory is created on every call, so the user agent in effect is whatever
        // userAgent holds at that moment.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
        httpDataSourceFactory.setUserAgent(userAgent)
        return httpDataSourceFactory
    }

    private fun buildMediaItem(
        uri: Uri?,
        captions: List<ClosedCaption>?,
    ): MediaItem {
        val mediaItemBuilder = MediaItem.Builder().setUri(
            if (isDVRStreaming()) appendQueryParamStartDateTime(this.uri.toString())
            else this.uri
        )
        // The MediaItem built here is discarded. The metadata stays on the builder and is carried
        // into the item returned at the end.
        mediaItemBuilder.setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(title?.text)
                .build()
        ).build()


        // A null uri parameter throws here. The content type is inferred from the URI's extension
        // or path, so a URI with neither falls through to CONTENT_TYPE_OTHER.
        val type = Util.inferContentType(uri!!)

        // Unlisted types such as RTSP leave the MIME type unset, and ExoPlayer then infers it
        // itself. Anything classed as OTHER is forced to MP4.
        when (type) {
            C.CONTENT_TYPE_SS -> mediaItemBuilder.setMimeType(
                "application/vnd.ms-sstr+xml"
            )
            C.CONTENT_TYPE_OTHER -> mediaItemBuilder.setMimeType("application/mp4")
            C.CONTENT_TYPE_HLS -> mediaItemBuilder.setMimeType("application/x-mpegURL")
            C.CONTENT_TYPE_DASH -> mediaItemBuilder.setMimeType("application/dash+xml")
        }

        // isLiveStream is read at build time, so it must be set before the item is built. The 1.02
        // cap lets playback run at most 2% faster to close the gap to the live edge, which stays
        // close to normal speed.
        if (isLiveStream) {
            val liveConfiguration = MediaItem.LiveConfiguration.Builder()
                .setMaxPlaybackSpeed(1.02f)
                .build()
            mediaItemBuilder.setLiveConfiguration(liveConfiguration)
        }

        // licenseToken and licenseUrl live in the companion object, so every VLPlayer instance
        // shares one license endpoint and token. A null token is sent as the literal text "null",
        // because toString() on a null String? yields that.
        if (isDRMEnabled) {
            mediaItemBuilder
                .setDrmConfiguration(
                    MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                        .setLicenseRequestHeaders(
                            mapOf(
                                context.getString(R.string.drm_token_key_axinom) to licenseToken.toString()
                            )
                        )
                        .setLicenseUri(licenseUrl)
                        .build()
                )
        }
        // Only entries whose format equals "SRT", ignoring case, become side-loaded subtitles.
        // Others are skipped without notice. If none match, an empty list is still set.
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
            mediaItemBuilder.setSubtitleConfigurations(subtitles)
        }

        // TextUtils.isEmpty is already true for null. An ads configuration is attached only for a
        // non-empty tag, so clearing adTag to "" disables ads as well as null does.
        if (adTag != null && !TextUtils.isEmpty(adTag)) {
            mediaItemBuilder.setAdsConfiguration(
                MediaItem.AdsConfiguration.Builder(
                    Uri.parse(adTag)
                ).build()
            )
        }
        return mediaItemBuilder.build()
    }

    private var userAgent: String? = null
    private var policyCookie: String? = null
    private var keyPairIdCookie: String? = null
    private var signatureCookie: String? = null
    private var contentType: String? = null
    private var isMainController = false
    private var selectorView: Int? = null
    var mCastSession: CastSession? = null
    var mSessionManagerListener: SessionManagerListener<CastSession?>? =
        null
    var castContext: CastContext? = null
    var chromeCastFeature: ChromeCastFeature? = null
    private var appVersion: String? = null

    // below code for getting network Speed
    var mConnectionClassManager: ConnectionClassManager? =
        null

    var mDeviceBandwidthSampler: DeviceBandwidthSampler? =
        null

    private var currentVideoId: String? = null
    var uri: Uri? = null
    var bitrate: Long = 0
    var videoWidth: Int = 0
    var videoHeight: Int = 0

    private var beaconMsgTimeoutMsec = 0
    private var beaconBufferingTimeoutMsec = 0
    var beaconMessageThread: BeaconPing? = null
    var beaconBufferingThread: BeaconBuffer? = null
    private var beaconURL: String? = null
    private var failedMediaSourceLoads: Map<String, Int>? = null

    interface LockStateChangeListener {
        @Suppress("UNUSED")
        fun onLockStateChange(isLocked: Boolean)
    }
    private var playerViewIVS: IVSVLPlayer? = null

    @Suppress("SpellCheckingInspection")
    private var playerListenerIVS: Player.Listener = object : Player.Listener() {

        @Suppress("OVERRIDE_DEPRECATION")
        override fun onCue(cue: Cue) {
            Log.d(
                TAG,
                " IVS Video onCue  :- " + (cue is TextCue)
            )
            if (cue is TextCue) {
                // Throws if no IVS view is attached when a text cue arrives. Non-text cues are
                // ignored.
                getPlayerViewIVS()!!.setCaptionView(cue)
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

        override fun onStateChanged(state: Player.State) {
            when (state) {
                // The spinner shown here is hidden again only on PLAYING. READY, IDLE and ENDED
                // leave it as it is.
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
                    // Order matters: the spinner is hidden and the IVS progress refreshed before
                    // onVideoResume runs.
                    showProgress(false)
                    getPlayerViewIVS()!!.updateProgress()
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

        override fun onVideoSizeChanged(width: Int, height: Int) {
            Log.d(
                TAG,
                " IVS Video onVideoSizeChanged  "
            )
            // Unlike onCue, this skips the update when no IVS view is attached. The stored size
            // and the surface fit always change together.
            getPlayerViewIVS()?.let { playerViewIVS ->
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
     * Everything here is static and shared across all VLPlayer instances and across screens.
     */
    companion object {
        /**
         * A single flag for the whole process, not per player.
         */
        var forcePause = false
        private var licenseToken: String? = null
        private var licenseUrl: String? = null
        /**
         * Kept statically, so one value is shared by all players.
         */
        private var ttfirstframe: Double = 0.0

        @JvmField
        var allVideoIDs = HashMap<String, String>()
        /**
         * Not synchronized. Concurrent writes from several threads need outside locking.
         */
        private var allVideoObjects = HashMap<String, VideoSignatureResponse>()
    }

}
