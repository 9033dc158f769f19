package com.vl.viewlift.playersdk.views

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.squareup.picasso.Picasso
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLMediaTailorEventListener
import com.vl.viewlift.playersdk.events.VLPlayerCustomEventListener
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.module.data.api.AdobePassParams
import com.vl.viewlift.playersdk.module.data.api.OptionalPlayerParams
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.VideoSignatureResponse
import com.vl.viewlift.playersdk.module.network.NetworkCallback
import com.vl.viewlift.playersdk.module.network.background.VLSDKVideoAPI
import com.vl.viewlift.playersdk.module.network.background.mediatailor.VLMediaTailorAPI
import com.vl.viewlift.playersdk.provider.ChromeCastFeature
import com.vl.viewlift.playersdk.utils.Macros
import com.vl.viewlift.playersdk.utils.VLUtils
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer

import device.DeviceUtils
import java.util.ArrayList

@OptIn(UnstableApi::class)
class VLPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(
    context, attrs, defStyleAttr
), VLPlayerEvent.BeaconPlayerEvent {

    var adobePassParams: AdobePassParams? = null

    var optionalPlayerParams: OptionalPlayerParams? = null

    @JvmField
    var playerView: VLPlayerView? = null

    var playerViewIVS: IVSVLPlayer? = null
    private lateinit var player: ExoPlayer

    var onUpdatedVideo: Video? = null

    var playerEvents: VLPlayerEvent? = null

    protected var thumbImage: ImageView? = null

    @JvmField
    var mediaTailorEventListener: VLMediaTailorEventListener? = null

    var listener: Any? = null
    private var vlPlayerVideoEventListener: VLPlayerVideoEventListener? = null
    private var contentType: String? = null
    private var permaLink: String? = null
    private var gistId: String? = null
    private var adTag: String? = null
    private var currentVideoId: String? = null
    private var availableClosedCaptions: MutableList<ClosedCaption>? = null
    private var externalCC: MutableList<ClosedCaption>? = null
    private var title: TextView? = null
    private var uri: Uri? = null
    var mContext: Context? = null
    private var pipButton: AppCompatImageButton? = null

    private var isRelease = false
    private var chromeCastFeature: ChromeCastFeature? = null

    /**
     * Reset per video in setVideoId. They keep the play and first-frame beacons from repeating.
     */
    private var sentBeaconPlay = false
    private var sentBeaconFirstFrame = false
    private var enableAdTag = false

    @JvmField
    var isDRMEnabled = false
    @JvmField
    var isLiveStream: Boolean = false

    /**
     * Index in videoIdPlayList after which newly loaded ids are inserted.
     */
    @JvmField
    var currentVideoPosition: Int = 0
    private var nextOrPreviousVideoToken: String? = null

    /**
     * Must be set before a non-low-latency video loads, since setVideoId dereferences it
     * unchecked.
     */
    var videoIdPlayList: MutableList<String>? = null

    /**
     * Controls whether API errors display video_not_playable on the player. Listener callbacks
     * happen regardless.
     */
    var isShowErrorOnPlayer: Boolean = false


    /**
     * Resets per-video state, fetches signature data for videoId, then chooses the player, stream
     * URL, cookies, captions, ads and beacons from the response. Each call replaces the caption
     * lists rather than appending to them.
     */
    private fun setVideoId(videoId: String) {
        showProgress(true)
        currentVideoId = videoId
        externalCC = ArrayList()

        availableClosedCaptions = ArrayList()
        // Cleared so the non-low-latency branch below calls initializePlayer again for every new
        // video.
        playerEvents = null
        isRelease = false
        saveVideoId(videoId)
        val api = mContext?.let { VLSDKVideoAPI(it) }
        api!!.getVideoSignatureData(
            currentVideoId,
            10,
            adobePassParams,
            optionalPlayerParams?.latitude,
            optionalPlayerParams?.longitude,
            object : NetworkCallback<VideoSignatureResponse?>() {
                override fun onSuccess(response: VideoSignatureResponse?) {
                    Macros.setParameters(mContext, response?.video!!) //replace {} with values

                    // The listener hears about every successful response before the playability
                    // check, even when nothing ends up being played.
                    if (vlPlayerVideoEventListener != null) {
                        vlPlayerVideoEventListener!!.onApiSuccessResponse(
                            response,
                            if (playerView != null) tag.toString() else "player view is null"
                        )
                    }

                    // A response that isn't playable or has no streaming info is dropped here
                    // without an error shown on the player.
                    if (response != null && response.isPlayable() && response.video != null && response.video!!.streamingInfo != null) {
                        val videoAssets = response.video!!.streamingInfo.videoAssets
                        if (videoAssets != null) {
                            try {
                                if (!TextUtils.isEmpty(nextOrPreviousVideoToken)) {
                                    mContext!!.getString(R.string.drm_custom_param)
                                    mContext!!.getString(R.string.drm_custom_param_vw)
                                } else {
                                    val preferences: SharedPreferences = mContext!!.getSharedPreferences(
                                        mContext!!.getString(R.string.videoId_pref_name), Context.MODE_PRIVATE
                                    )
                                    mContext!!.getString(R.string.drm_custom_param)
                                    preferences.getString(mContext!!.getString(R.string.apiToken), "")
                                    mContext!!.getString(R.string.drm_custom_param_vw)
                                }

                                // With DRM on, the Widevine URL is the stream and the license URL
                                // and token are set as side effects. Without DRM, the empty string
                                // sends it to the plain streaming URL below.
                                var drmEndPoint =
                                    if (response.video?.isDrmEnabled!!) {
                                        isDRMEnabled = response.video?.isDrmEnabled!!
                                        VLUtils.getWidevineURL(response.video?.streamingInfo).also {
                                            setLicenseUrl(
                                                VLUtils.getWidevineLicenseUrl(response.video?.streamingInfo)
                                            )
                                            setLicenseToken(VLUtils.getWidevineLicenseToken(response.video?.streamingInfo))
                                        }
                                    } else ""

                                // Also covers a DRM video whose Widevine URL is empty. A null URL
                                // becomes "" before macro replacement.
                                if (TextUtils.isEmpty(drmEndPoint)) drmEndPoint =
                                    VLUtils.getStreamingURL(response.video?.streamingInfo!!)
                                drmEndPoint = Macros.replaceURl(drmEndPoint ?: "")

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

                                // Low-latency streams use the IVS view and the rest use the
                                // ExoPlayer view. An existing view is reused, so the IVS listener
                                // is attached only once, when the view is created.
                                if (playerView == null && !isLowLatency) {
                                    initializePlayerView()
                                } else if (isLowLatency && playerViewIVS == null) {
                                    initializeIVSPlayerView()
                                    playerViewIVS!!.addPlayerListener(playerListenerIVS)
                                }

                                onUpdatedVideo = response.video

                                initializeDefault()

                                if (onUpdatedVideo != null) {
                                    playerView?.getController()
                                        ?.setLiveContentStartDateTime(response.video?.contentDetails?.startDate)
                                    val mLiveContentStartOverTime = onUpdatedVideo!!.liveDetails
                                    if (mLiveContentStartOverTime != null) {
                                        playerView?.getController()
                                            ?.setLiveContentStartOverTime(
                                                mLiveContentStartOverTime.startOverTime
                                            )
                                    }

                                    if (onUpdatedVideo != null && onUpdatedVideo!!.liveDetails != null) {
                                        // DVR mode needs both a positive startOverTime and
                                        // isDvrEnabled. Either alone leaves DVR off.
                                        val liveDVR = if (onUpdatedVideo!!.liveDetails.startOverTime > 0L && onUpdatedVideo!!.liveDetails.isDvrEnabled) onUpdatedVideo!!.liveDetails else null
                                        if (liveDVR != null) {
                                            playerView?.getController()?.setPlayingContentDVR(true)
                                            playerView?.getController()?.setPlayingLiveDVR(true)
                                        }
                                    }
                                }
                                // The controller is told in both cases, so a live flag left from
                                // the previous video is cleared.
                                isLiveStream = if (response.video?.streamingInfo?.isIsLiveStream!!) {
                                    playerView?.getController()?.setPlayingLive(true)
                                    true
                                } else {
                                    playerView?.getController()?.setPlayingLive(false)
                                    false
                                }

                                if (pipButton != null) pipButton!!.setOnClickListener { v: View? -> pipClick() }

                                val image = response.video?.gist?.imageGist?.jsonMember16x9.toString()
                                // The thumbnail is loaded and made clickable only while it is
                                // visible. A click starts playback and hides the controller.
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
                                setExternalCC(externalData?.closedCaptions)

                                val ccUrl = VLUtils.getCcURL(response.video?.contentDetails)
                                val uriccDemo: Uri? =
                                    if (ccUrl == null) null else Uri.parse(ccUrl)

                                var title: String? = null
                                if (response.video!!.gist != null) {
                                    contentType = response.video!!.gist.contentType
                                    permaLink = response.video!!.gist.permalink
                                    title = response.video!!.gist.title
                                    gistId = response.video!!.gist.id

                                    if (this@VLPlayer.title != null) this@VLPlayer.title!!.text = title

                                    val customEventListener =
                                        (listener as? VLPlayerCustomEventListener)
                                            ?: (mContext as? VLPlayerCustomEventListener)
                                    customEventListener?.onTitleTextSet(title)

                                    setFreeVideo(response.video!!.gist.isFree)
                                    // Runtime divided by 60, truncated to an Int; a runtime of
                                    // 5430 gives 90.
                                    setTotalDuration((response.video!!.gist.runtime / 60).toInt())
                                    setMediaTitle(response.video!!.gist.title ?: "")
                                    setMediaImage(response.video!!.gist.videoImageUrl ?: "")
                                }
                                // determinate if adTag should be used, only if player is not SSAI
                                if (!VLUtils.isSSAIEnabled(response.video?.gist) && enableAdTag) {
                                    adTag = if (DeviceUtils.isFireTV(context)){
                                        response.ads?.preRoll?.adTags?.fireTV?.url ?: null
                                    }else{
                                        response.ads?.preRoll?.adTags?.android?.url ?: null
                                    }
                                    adTag = Macros.replaceURl(adTag ?: "")
                                }


                                // Empty site names and ids are skipped, so previously stored
                                // values stay in place.
                                if (response.siteName != null && !TextUtils.isEmpty(response.siteName)) {
                                    VLUtils.setSiteName(mContext, response.siteName)
                                }

                                if (response.siteId != null && !TextUtils.isEmpty(response.siteId)) {
                                    VLUtils.setSiteId(mContext, response.siteId)
                                }

                                // resetting flags
                                sentBeaconPlay = false
                                sentBeaconFirstFrame = false

                                // Initialize the player
                                if (playerEvents == null && !isLowLatency) {
                                    initializePlayer(mContext as Context)
                                    // videoIdPlayList must be non-null here. A new id goes right
                                    // after currentVideoPosition, and an id already in the list is
                                    // not added again. With [a, b, c] and position 0, x gives [a,
                                    // x, b, c]. With position 2, nextIndex 3 equals the size, so x
                                    // is appended.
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
                                // tracking URL, and the URI is set only in its onSuccess.
                                // Parameters are applied again before the request.
                                if (VLUtils.isSSAIEnabled(response.video?.gist) && mediaTailorEventListener != null) {
                                    Macros.setParameters(mContext!!, response.video!!) //replace {} with values
                                    VLMediaTailorAPI.getTrackingURL(
                                        VLUtils.getSiteToken(mContext) ?: "",
                                        drmEndPoint!!,
                                        object : NetworkCallback<String?>() {
                                            override fun onSuccess(url: String?) {
                                                setUri(Uri.parse(url), uriccDemo)
                                                if (playerView != null) {
                                                    playerView!!.hideController()
                                                }
                                            }

                                            // The error is shown only when isShowErrorOnPlayer is
                                            // set. A network failure is only printed.
                                            override fun onErrorResponse(e: ErrorResponseEntitlement?) {
                                                if (isShowErrorOnPlayer) {
                                                    showError(mContext!!.getString(R.string.video_not_playable))
                                                }
                                            }

                                            override fun onFailure(e: Exception?) {
                                                if (e != null) e.printStackTrace()
                                            }
                                        })
                                } else {
                                    // When both views exist, the ExoPlayer view takes the stream.
                                    if (playerView != null) {
                                        setUri(Uri.parse(drmEndPoint), uriccDemo)
                                        playerView!!.hideController()
                                    } else if (playerViewIVS != null) {
                                        setIVSUri(drmEndPoint)
                                    }
                                }

                                // Runs after the URI is handed to the player. On the SSAI path
                                // that hand-off may still be pending.
                                initBeacon()
                                chromeCastFeature?.setupVideoDetails(drmEndPoint, image, title)

                                val controller = playerView?.getController()
                                // DVR content starts at the live edge rather than the start-over
                                // point.
                                if (controller != null && controller.isPlayingContentDVR()) controller.seekToLivePosition()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                // The listener is notified first. The on-player error then depends on
                // isShowErrorOnPlayer.
                override fun onErrorResponse(e: ErrorResponseEntitlement?) {
                    if (vlPlayerVideoEventListener != null) {
                        vlPlayerVideoEventListener!!.onApiErrorResponse(
                            e,
                            if (playerView != null) playerView!!.tag.toString() else "player view is null"
                        )
                    }

                    if (isShowErrorOnPlayer) {
                        showError(mContext!!.getString(R.string.video_not_playable))
                    }
                }

                // A network failure is only printed. Neither the listener nor the player is
                // notified.
                override fun onFailure(e: Exception?) {
                    if (e != null) e.printStackTrace()
                }
            })
    }

}
