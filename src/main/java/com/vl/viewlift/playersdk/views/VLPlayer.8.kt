package com.vl.viewlift.playersdk.views

import C0.n_2

import android.app.PictureInPictureParams
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.Rational
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.u_2
import androidx.media3.exoplayer.ExoPlayer

import c0.r_2
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.events.VLPlayerFullScreenListener
import com.vl.viewlift.playersdk.events.VLPlayerPlayListEventListener
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.exocustomview.view.VLDefaultTimeBar
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ImageGist
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.MetaData
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.module.data.beacon.BeaconBuffer
import com.vl.viewlift.playersdk.module.data.beacon.BeaconPing
import com.vl.viewlift.playersdk.module.network.background.mediatailor.MediaTailorAdsPollingUtil
import com.vl.viewlift.playersdk.provider.ChromeCastFeature
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.views.ivs.IVSVLPlayer
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

import y0.l0_2

class VLPlayer : FrameLayout, VLPlayerEvent.BeaconPlayerEvent {
    constructor(context: Context) : super(context) {}

    private var activityInstance: u_2? = null
    private var autoPlayOverlayContainer: FrameLayout? = null
    private var availableAudioTracks: ArrayList<r_2>? = null
    private var availableClosedCaptions: List<ClosedCaption>? = null
    private var backButton: ImageView? = null
    private var container: FrameLayout? = null
    private var currentVideoId: String? = null
    @JvmField
    var currentVideoPosition = 0
    private var fullscreenButton: AppCompatImageButton? = null
    private var infoController: ConstraintLayout? = null
    private var isPausePlay = false
    private var isRelease = false
    private var listener: Any? = null
    private var onUpdatedVideo: Video? = null
    private var player: ExoPlayer? = null
    @JvmField
    var playerView: VLPlayerView? = null
    private var playerViewIVS: IVSVLPlayer? = null
    private var settingPrefs: SettingPref? = null
    private var timeBar: VLDefaultTimeBar? = null
    private var trackGroups: l0_2? = null
    private var trackSelector: n_2? = null
    private var tvPlayerSettingView: TvPlayerSettingView? = null
    private var vlPlayerFullScreenListener: VLPlayerFullScreenListener? = null
    private var vlPlayerVideoEventListener: VLPlayerVideoEventListener? = null
    private var mContext: Context? = null
    private var enableAdTag = false
    private var videoIdPlayList: MutableList<String>? = null
    private var mAudioRendererIndex = -1

    private fun triggerEvent() {
        // playerView must be set; its tag, as text, identifies this player to the listener.
        vlPlayerVideoEventListener?.onFullscreenButtonClick(this, playerView!!.tag.toString())
    }

    private fun updateCurrentVideoPosition(currentPlayedVideoPosition: Int) {
        // Only a removal before the current entry shifts it down by one; removing the current
        // entry or a later one leaves the index unchanged.
        if (currentPlayedVideoPosition < currentVideoPosition) currentVideoPosition--
    }

    /**
     * For Picture In Picture Parameter
     * @return PictureInPictureParams
     */
    private fun updatePictureInPictureParams(): PictureInPictureParams {
        val optimalRatio = Rational(width, height)
        // Ratios outside the accepted picture-in-picture range fall back to 16:9
        val safeRatio = when {
            // The accepted range is about 1:2.39 (0.41841) to 2.39:1, and picture-in-picture
            // rejects ratios outside it. A zero height with a non-zero width gives an infinite
            // ratio, which also takes the fallback.
            optimalRatio.toDouble() < 0.41841 ||
                    optimalRatio.toDouble() > 2.39 -> Rational(192, 108)
            else -> optimalRatio
        }
        val viewRect = Rect()
        // The returned flag is ignored, so a view that is not on screen passes whatever bounds the
        // rect holds as the source hint.
        getGlobalVisibleRect(viewRect)
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(safeRatio)
            .setSourceRectHint(viewRect)
            .build()
        // With no activity the params are built and returned but not applied.
        activityInstance?.setPictureInPictureParams(params)
        return params
    }

    fun addListener(listener: Any?) {
        this.listener = listener
        // An explicit listener wins; the view's context is the fallback for full-screen events,
        // while mContext is the fallback for video events. Passing null clears both unless the
        // fallback applies.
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

    fun addVideos(videoIds: List<String>) {
        val videosToAdd: MutableList<String> = ArrayList()
        for (i in videoIds.indices) {
            // Ids already in the playlist, or repeated within this batch, are dropped; first-seen
            // order is kept.
            if (!videoIdPlayList!!.contains(videoIds[i]) && !videosToAdd.contains(videoIds[i])) //Checking if video id already exist
                videosToAdd.add(videoIds[i])
        }
        videoIdPlayList!!.addAll(videosToAdd)
        // The listener receives the whole playlist, not just the ids added in this call.
        if (mContext is VLPlayerPlayListEventListener) (mContext as VLPlayerPlayListEventListener).onVideosAdd(
            playerView!!.tag.toString(),
            videoIdPlayList
        )
    }

    fun applyBackButtonColor(colorCode: String?) {
        // Color.parseColor throws on a null or unparseable code; backButton must already be set.
        val color = Color.parseColor(colorCode)
        backButton!!.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun applyBackgroundColor(colorCode: String?) {
        setBackgroundColor(Color.parseColor(colorCode))
    }

    fun applyThemeColor(colorCode: String?) {
        // Colours are applied in this order, so a throw in one step leaves the later parts with
        // their old colours.
        applyTimeBarColor(colorCode)
        applyBackButtonColor(colorCode)
        setTextColor(colorCode)
        setIconColor(colorCode)
    }

    fun applyTimeBarColor(colorCode: String?) {
        // The code is parsed even when timeBar is null, so a bad code still throws.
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

    protected fun availableAudioSelector(): List<r_2>? {
        if (player == null) {
            return availableAudioTracks
        }
        val mappedTrackInfo = trackSelector!!.m()
        if (mappedTrackInfo == null) {
            return availableAudioTracks
        }

        //Searching for audio renderer
        for (renderIndex in 0 until mappedTrackInfo.d()) {
            val roTrackGroup = mappedTrackInfo.f(renderIndex)
            // Renderers with no track groups are skipped before the type check.
            if (roTrackGroup.a != 0) {
                // renderer type 1 is audio
                if (player!!.T(renderIndex) == 1) {
                    mAudioRendererIndex = renderIndex
                    break
                }
            }
        }
        //Searching for audio renderer ends here
        if (mAudioRendererIndex == -1)
            return availableAudioTracks

        //Audio renderer found
        trackGroups = mappedTrackInfo.f(mAudioRendererIndex)
        // This local list shadows the field; the cached availableAudioTracks returned above is
        // never updated here.
        val availableAudioTracks: MutableList<r_2> = ArrayList()
        // All formats of all groups are flattened in group order, then track order, so a list
        // position does not say which group a format came from.
        for (trackGroupIndex in 0 until trackGroups!!.a) {
            val trackGr = trackGroups!!.b(trackGroupIndex)
            for (trackIndex in 0 until trackGr.a) {
                val audioFormat = trackGr.a(trackIndex)
                availableAudioTracks.add(audioFormat)
            }
        }
        return availableAudioTracks
    }

    fun castCurrentMedia() {
        ChromeCastFeature.loadRemoteMedia(true)
    }

    fun checkAndSetArtworkForAudio() {
        if (playerView != null && onUpdatedVideo != null && onUpdatedVideo!!.gist != null && onUpdatedVideo!!.gist?.metadata != null &&
            onUpdatedVideo!!.gist?.metadata!!.isNotEmpty()
        ) {
            // Several matching "audioOnly" entries give no fixed choice; findAny may return any of
            // them.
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
                val imageGist = Ref.ObjectRef<ImageGist?>()
                imageGist.element = onUpdatedVideo!!.gist?.imageGist
                if (imageGist.element != null && imageGist.element!!.jsonMember16x9 != null) {
                    val player = this
                    // Artwork loading runs off the calling thread.
                    Executors.newSingleThreadExecutor().execute {
                        checkAndSetArtworkForAudioSetImage(imageGist, player)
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

    fun destroy() {
        if (player != null) {
            player?.release()
            // videoFinished is sent only when a listener is set and l() is non-null; its third
            // argument is l().b.i as text.
            if (vlPlayerVideoEventListener != null && player!!.l() != null) {
                vlPlayerVideoEventListener!!.videoFinished(
                    currentVideoId,
                    getCurrentTime(),
                    "" + player!!.l()!!.b!!.i
                )
            }
            // Beacon ping and buffering stop only when an ExoPlayer existed.
            BeaconPing.setRunBeaconPing(false)
            BeaconBuffer.setRunBeaconBuffering(false)
        }
        if (playerViewIVS != null) {
            playerViewIVS?.release()
        }
        // Ad polling callbacks are removed and isRelease is set even when neither player exists.
        MediaTailorAdsPollingUtil.removeHandlerCallback()
        isRelease = true
    }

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

    fun forcePause(forcePause: Boolean) {
        // forcePause lives in the companion, so it is shared by every VLPlayer instance.
        Companion.forcePause = forcePause
        if (forcePause) {
            pause()
        } else {
            play()
        }
    }

    fun fullScreenButtonClick() {
        // Runs the button's click handling as if it were tapped; nothing happens if the button is
        // not set.
        if (fullscreenButton != null) fullscreenButton!!.performClick()
    }

    companion object {
        private var forcePause = false

        @JvmStatic
        private fun showTvPlayerControlViewOnPlayerCaptions(
            vlPlayer: VLPlayer,
            tvPlayerSettingView: View
        ) {
            vlPlayer.isPausePlay = false
            if (vlPlayer.tvPlayerSettingView != null) vlPlayer.tvPlayerSettingView!!.setLayoutSubtitlesVisibility(
                vlPlayer.getClosedCaptionAvailable(),
                vlPlayer.generateLanguageList()
            )
            if (vlPlayer.tvPlayerSettingView != null) vlPlayer.tvPlayerSettingView!!.setLayoutSubtitleData(
                vlPlayer.getClosedCaptionAvailable(),
                vlPlayer.generateLanguageList()
            )
            if (vlPlayer.availableClosedCaptions != null && vlPlayer.availableClosedCaptions!!.size > 0) {
                // settingPrefs must be set; the next line dereferences it unconditionally.
                val isCaptionOn = vlPlayer.settingPrefs?.getCCOnOffPref(0)
                val savedLanguageName = vlPlayer.settingPrefs!!.preferredSubtitleLanguage
                // Both branches use the same subtitle index, shifted by one from
                // getPreferSubTitleTvIndex, and differ only in visibility; nothing changes when no
                // language is saved.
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

        @JvmStatic
        private fun showTvPlayerControlViewOnPlayerQuality(
            vlPlayer: VLPlayer,
            tvPlayerSettingView: View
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
            tvPlayerSettingView: View
        ) {
            vlPlayer.isPausePlay = false
            if (vlPlayer.infoController != null) vlPlayer.infoController!!.visibility = View.GONE
            // Each call rescans the renderers; the cast holds because both possible results are
            // ArrayList instances.
            if (vlPlayer.availableAudioSelector() != null && vlPlayer.availableAudioSelector()!!
                    .size > 0
            ) {
                if (vlPlayer.tvPlayerSettingView != null) vlPlayer.tvPlayerSettingView!!.setAudioList(
                    vlPlayer.availableAudioSelector() as ArrayList<r_2>
                )
            }
        }
    }
}
