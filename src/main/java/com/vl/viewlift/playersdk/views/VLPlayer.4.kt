package com.vl.viewlift.playersdk.views

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintSet
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter

import com.amazonaws.ivs.player.Cue
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.amazonaws.ivs.player.Quality
import com.amazonaws.ivs.player.TextCue
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.VLPlayerSDKKit
import com.vl.viewlift.playersdk.events.VLMediaTailorEventListener
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.fullplayer.VLPlayerActivity
import com.vl.viewlift.playersdk.module.data.api.authentication.SiteTokenResponse
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.network.NetworkCallback
import com.vl.viewlift.playersdk.module.network.background.VLSDKTokenAPI
import com.vl.viewlift.playersdk.utils.VLUtils
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer

class VLPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(
    context, attrs
), VLPlayerEvent.BeaconPlayerEvent {

    private var player: ExoPlayer? = null
    private var playerViewIVS: IVSVLPlayer? = null
    private var isEmbeddedCC = false
    private var uri: Uri? = null
    private var closedCaptionUri: Uri? = null
    protected var mediaDataSourceFactory: DataSource.Factory? = null
    @JvmField
    var playerView: VLPlayerView? = null
    private val BANDWIDTH_METER = DefaultBandwidthMeter.Builder(context).build()
    private var mContext: Context? = context
    var drmSessionManager: DrmSessionManager = DrmSessionManager.DRM_UNSUPPORTED
    private var isClosedCaptionEnabled = false
    private var baseURL: String? = null
    private var beaconURL: String? = null
    /**
     * -1 means no caption track has been chosen.
     */
    private var selectedClosedCaptionTvIndex: Int = -1
    private var internalName: String = "Test"
    private var enableAdTag = true
    private var autoPlayPopupVisibilityTime = 10
    private var vlPlayerVideoEventListener: VLPlayerVideoEventListener? = null
    private var shouldAutoPlay: Boolean = true
    private var playNextOrPreviousVideo: Boolean = false
    private var videoIdPlayList = mutableListOf<String>()
    private var externalCC: List<ClosedCaption>? = null
    private var ccToggleButton: ToggleButton? = null
    private var userAgent: String? = null

    //player settings
    private var title: TextView? = null
    private var TAG = "VLPlayer"
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * -1 means the renderer has not been found yet.
     */
    private var mTextRendererIndex = -1
    private var mAudioRendererIndex = -1
    private var mVideoRendererIndex = -1
    private var useController = true
    private var isShowErrorOnPlayer = true
    private val portraitConstrain = ConstraintSet()
    private var mediaTitle: String = ""
    private var mediaImage: String = ""

    fun init() {
        val baseURlString =
            if (baseURL.isNullOrEmpty()) mContext!!.getString(R.string.vl_player_sdk_base_url) else baseURL!!
        val beaconBaseUrl =
            if (beaconURL.isNullOrEmpty()) context.getString(R.string.vl_sdk_beacon_url_base) else beaconURL!!
        val config =
            VLPlayerSDKKit.SDKConfig.Builder(context = mContext!!).baseURL(baseURlString)
                .beaconURL(beaconBaseUrl).build()
        VLPlayerSDKKit().init(config)
        // A local copy is needed for the smart cast, since the property is mutable and could
        // change between the check and the assignment.
        val mContext = this.mContext
        if (mContext is VLPlayerVideoEventListener) {
            // The event listener is picked up only when the hosting context implements it.
            vlPlayerVideoEventListener = mContext
        }
    }

    fun init(mediaTailorEventListener: VLMediaTailorEventListener) {
        // The MediaTailor listener is set before SDK initialisation runs.
        setMediaTailorEventListener(mediaTailorEventListener)
        init()
    }

    fun prepare(mediaSource: MediaSource?) {
        try {
            player!!.setMediaItem(buildMediaItem(uri, externalCC))
            player!!.prepare()
            // playNextOrPreviousVideo forces one play even when auto play is off. It is cleared
            // right after, so it applies to a single prepare.
            if (shouldAutoPlay || playNextOrPreviousVideo) {
                play()
                playNextOrPreviousVideo = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildMediaSource(
        uri: Uri?, overrideExtension: String?, drmSessionManager: DrmSessionManager?
    ): MediaSource {
        // An override extension such as "m3u8" becomes ".m3u8", so type detection follows the
        // extension instead of the URI.
        val type =
            if (TextUtils.isEmpty(overrideExtension)) Util.inferContentType(uri!!)
            else Util.inferContentType(".$overrideExtension")
        val mediaSource: MediaSource = when (type) {
            C.CONTENT_TYPE_SS -> {
                SsMediaSource.Factory(mediaDataSourceFactory!!).setDrmSessionManagerProvider { drmSessionManager }
                    .createMediaSource(MediaItem.fromUri(uri!!))
            }

            C.CONTENT_TYPE_DASH -> {
                // DASH reads through its own DefaultDataSourceFactory built with userAgent. SS,
                // HLS and progressive need mediaDataSourceFactory to be set.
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
                // Content types outside the four handled above, such as RTSP, throw here.
                throw IllegalStateException("Unsupported type: $type")
            }
        }
        return mediaSource
    }

    private fun buildDataSourceFactory(isBandwidthMeter: Boolean): DataSource.Factory? {
        return buildDataSourceFactory(
            if (isBandwidthMeter) BANDWIDTH_METER else null
        )
    }

    fun setCCEnabled(isClosedCaptionEnabled: Boolean, trackIndex: Int) {
        if (isEmbeddedCC) {
            setCaptionsVisibility(isClosedCaptionEnabled, trackIndex)
            this.isClosedCaptionEnabled = isClosedCaptionEnabled
            saveCcButtonState(isClosedCaptionEnabled)
        } else {
            // The flag and saved button state are written even if setCaptionsVisibility then
            // returns early with nothing mapped. The flag records the request, not the applied
            // selection.
            this.isClosedCaptionEnabled = isClosedCaptionEnabled
            saveCcButtonState(isClosedCaptionEnabled)
            setCaptionsVisibility(isClosedCaptionEnabled, trackIndex)
        }
        // Raises the subtitle view above sibling views so captions draw on top of the video.
        playerView?.subtitleView?.bringToFront()
        setSubtitleVisiblity(isClosedCaptionEnabled)
    }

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
        setSubtitleVisiblity(isClosedCaptionEnabled)
    }

    fun setCaptionsVisibility(enable: Boolean) {
        val builder: DefaultTrackSelector.Parameters = if (enable) {
            // A null mapping returns before any parameters are built, so the request is dropped
            // rather than queued.
            val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo ?: return
            setTracks(mappedTrackInfo)
            // With no text renderer the toast is shown, the toggle is unchecked and the parameters
            // stay unchanged.
            if (mTextRendererIndex == -1) {
                Toast.makeText(mContext, "No closed caption available.", Toast.LENGTH_SHORT).show()
                ccToggleButton?.isChecked = false
                return
            }
            setTracks(mappedTrackInfo)
            val bilder = trackSelector!!.currentMappedTrackInfo
            val trackGroups = bilder!!.getTrackGroups(mTextRendererIndex)
            // This overload always takes the first track of the first text group.
            val trackGroup = trackGroups.get(0)
            val override = TrackSelectionOverride(trackGroup, 0)
            trackSelector!!.parameters
                .buildUpon().h0().p0(
                    2,
                    false
                ).f0(override).build()
        } else {
            trackSelector!!.parameters.buildUpon()
                .h0()
                .p0(
                    2,
                    true
                ).build()
        }
        trackSelector!!.setParameters(builder)
    }

    fun setCaptionsVisibility(enable: Boolean, trackIndex: Int) {
        val builder: DefaultTrackSelector.Parameters = if (enable) {
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = trackSelector!!.currentMappedTrackInfo
            if (mappedTrackInfo == null) {
                return
            }
            setTracks(mappedTrackInfo)
            val i = trackIndex
            val trackGroups: TrackGroupArray = mappedTrackInfo.getTrackGroups(mTextRendererIndex)
            // We've selected our CC track, so make the first track in the group our override.
            val trackGroup: TrackGroup = trackGroups.get(
                if (trackGroups.length >= i) {
                    // trackIndex counts from 1, so a track group exists at index trackIndex - 1
                    // only when the group count is at least trackIndex. Otherwise the first group
                    // is used. With 3 groups, trackIndex 2 picks group 1 and trackIndex 5 falls
                    // back to group 0.
                    i - 1
                } else {
                    0
                }
            )
            val override = TrackSelectionOverride(trackGroup, 0)
            trackSelector!!.parameters
                .buildUpon().h0().p0(
                    2,
                    false
                ).f0(override).build()
        } else {
            trackSelector!!.parameters.buildUpon()
                .h0()
                .p0(
                    2,
                    true
                ).build()
        }
        trackSelector!!.setParameters(builder)
    }

    fun setTracks(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo?) {
        // The scan runs only while no text renderer is known, so audio and video indices are
        // filled once, together with the text index. If no text renderer is found, the scan
        // repeats on every call.
        if (mTextRendererIndex == -1) {
            val rendererCount = mappedTrackInfo?.rendererCount ?: 0
            for (rendererIndex in 0 until rendererCount) {
                val groups = mappedTrackInfo?.getTrackGroups(rendererIndex)
                // Renderers with no track groups are skipped, so each index points at a renderer
                // that has tracks. If two renderers share a type, the later one wins.
                if (groups != null && groups.length == 0) {
                    continue  // No data for this renderer - keep looking
                }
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
        if (activity is VLPlayerActivity) title?.visibility = View.VISIBLE
    }

    fun setUri(uri: Uri?, closedCaptionUri: Uri?) {
        this.uri = uri
        this.closedCaptionUri = closedCaptionUri
        preparePlayer()
        // The stored caption state is pushed to the toggle and the track selector only when a
        // toggle button exists.
        if (ccToggleButton != null) {
            ccToggleButton!!.isChecked = isClosedCaptionEnabled
            setCaptionsVisibility(isClosedCaptionEnabled)
        }
    }

    /**
     * closedCaptionUri keeps its previous value here.
     */
    fun setUri(uri: Uri?) {
        this.uri = uri
        preparePlayer()
    }

    private fun setVideoId(videoId: String?, siteToken: String?) {
        // The progress indicator is shown before any branch. None of the paths in this method hide
        // it.
        this.showProgress(true)
        if (videoId != null && siteToken != null && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(
                siteToken
            )
        ) {
            // With both values present, the token is stored before loading by video id.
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
                        object : NetworkCallback<SiteTokenResponse?> {
                            override fun onSuccess(response: SiteTokenResponse?) {
                                if (response != null) {
                                    // On success this re-enters with the fetched token, so the
                                    // second pass takes the first branch. A null response, an
                                    // error response or a failure ends the load here.
                                    setVideoId(videoId, response.authorizationToken)
                                }
                            }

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

    private var playerListenerIVS: Player.Listener = object : Player.Listener() {
        /**
         * Notifies the listener that the player state changed
         *
         * @param state the current player state
         * @see Player.State
         */
        override fun onStateChanged(state: Player.State) {

            when (state) {
                Player.State.BUFFERING -> {
                    // Buffering shows the progress indicator, and only PLAYING hides it again.
                    showProgress(true)
                    Log.d(TAG, " IVS Video State BUFFERING ")
                }

                Player.State.IDLE -> {
                    Log.d(TAG, " IVS Video State IDLE ")
                }

                Player.State.READY -> {
                    Log.d(TAG, " IVS Video State READY ")
                }

                Player.State.PLAYING -> {
                    Log.d(TAG, " IVS Video State PLAYING ")
                    showProgress(false)
                    // Playing refreshes the IVS progress display before reporting the resume.
                    getPlayerViewIVS()!!.updateProgress()
                    onVideoResume()
                }

                Player.State.ENDED -> {
                    Log.d(TAG, " IVS Video State ENDED ")
                }

                else -> {

                }
            }
        }

        override fun onCue(cue: Cue) {
            Log.d(TAG, " IVS Video onCue  :- " + (cue is TextCue))
            // Only text cues are forwarded to the caption view; other cue types are only logged.
            if (cue is TextCue) {
                getPlayerViewIVS()!!.setCaptionView(cue)
            }
        }

        /**
         * Called when the video buffers
         */
        override fun onRebuffering() {
            Log.d(TAG, " IVS Video onErronRebufferingor  ")
        }

        /**
         * Notifies the listener that the current video playback quality has changed
         *
         * @param quality the quality of the sample currently being played
         */
        override fun onQualityChanged(quality: Quality) {
            Log.d(TAG, " IVS Video onQualityChanged  ")
        }

        /**
         * Called when the player's video size changes
         *
         * @param width  Original (unscaled) width of the video
         * @param height Original (unscaled) height of the video
         */
        override fun onVideoSizeChanged(width: Int, height: Int) {
            Log.d(TAG, " IVS Video onVideoSizeChanged  ")
            // The size is recorded and the surface refitted only when an IVS view exists.
            getPlayerViewIVS()?.let {
                it.setVideoWidth(width)
                it.setVideoHeight(height)
                VLUtils.fitSurfaceToView(it.getSurfaceView(), width, height)
            }
        }

        /**
         * Called when the video has seeked to the specified position
         *
         * @param position The position that was seeked to, in milliseconds
         */
        override fun onSeekCompleted(position: Long) {
            Log.d(TAG, " IVS Video onSeekCompleted  ")
        }

        /**
         * Called when the duration changes
         */
        override fun onDurationChanged(duration: Long) {
            Log.d(TAG, " IVS Video onDurationChanged  ")
        }

        /**
         * Called when the player has encountered an error
         */
        override fun onError(exception: PlayerException) {
            Log.d(TAG, " IVS Video onError  " + exception.message)
        }
    }

    init {
        mContext = context
    }
}
