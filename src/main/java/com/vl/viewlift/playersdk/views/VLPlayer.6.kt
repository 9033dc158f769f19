package com.vl.viewlift.playersdk.views

import C0.a_2
import C0.n_2
import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.events.VLPlayerFullScreenListener
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.fullplayer.VLPlayerActivity
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.views.setting.ClosedCaptionSelectorAdapter
import com.vl.viewlift.playersdk.views.setting.LanguageSelectorAdapter
import com.vl.viewlift.playersdk.views.setting.PlayerSettingsView
import com.vl.viewlift.playersdk.views.setting.SimpleItemRecyclerViewAdapter
import com.vl.viewlift.playersdk.views.setting.StreamingQualitySelectorHLSAdapter
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView
import f0.M_2
import n0.N_2

class VLPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context),
    VLPlayerEvent.BeaconPlayerEvent {
    @JvmField
    var playerView: VLPlayerView? = null
    private var audioManager: AudioManager? = null
    private var selectionColor: Int? = null
    private var disSelectionColor: Int? = null
    private var settingView:Int? = null
    private var selectorView:Int? = null
    private var mContext: Context = context
    private var activityInstance: androidx.fragment.app.FragmentActivity? = null
    private var player: ExoPlayer? = null
    private var mediaDataSourceFactory: h0.f_2.a_2? = null
    private var trackSelector: n_2? = null
    private var videoTrackSelectionFactory: a_2.b_2? = null
    private var resumeWindow: Int = 0
    private var resumePosition: Long = 0
    private var imaAdsLoader: p0.e_2? = null
    private var mTextRendererIndex: Int = 0
    private var playerEvents: VLPlayerEvent? = null
    private var userAgent: String? = null
    private var currentVolume: Int = 0
    private var listener: Any? = null
    private var settingButton: AppCompatTextView? = null
    private var ccToggleButton: ToggleButton? = null
    @JvmField
    var isDRMEnabled: Boolean = false
    private var availableClosedCaptions: MutableList<ClosedCaption>? = null
    private var availableStreamingQualitiesHLS: MutableList<HLSStreamingQuality>? = null
    private var languageList: MutableList<String>? = null
    private var closeCaptionAdapter: ClosedCaptionSelectorAdapter? =null
    private var streamingQualitySelectorHLSAdapter :StreamingQualitySelectorHLSAdapter?=null
    private var languageSelectorAdapter :LanguageSelectorAdapter?=null
    private var playerSettingsView : PlayerSettingsView ? =null
    private var tvPlayerSettingView : TvPlayerSettingView ? =null
    private var vlPlayerVideoEventListener: VLPlayerVideoEventListener? =null
    private var vlPlayerFullScreenListener:VLPlayerFullScreenListener?=null
    private var settingPrefs: SettingPref?=null
    private var useController: Boolean = false
    private var adTag: String? = null
    @JvmField
    var isLiveStream: Boolean = false
    private var currentVideoId: String ?= null
    private var drmSessionManager: n0.u_2? = null

    // Index of the caption with the given language, 0 when no language is given, -1 when it is not found
    private fun getPreferSubTitleTvIndex(subtitleLanguage: String?): Int {
        var index = 0
        if (subtitleLanguage != null&&(!TextUtils.isEmpty(subtitleLanguage))) {
            // A null caption list keeps the result at 0, even when a language is given.
            if(availableClosedCaptions!=null)
                index =  availableClosedCaptions!!.indexOfFirst { it.language==subtitleLanguage }
        }
        return index

    }

    /**
     * The settings view gets the list first. The saved quality is applied only when a preference
     * exists.
     */
    private fun handleFireTvQuality(list: List<HLSStreamingQuality>) {
        tvPlayerSettingView?.handleFireTvQuality(list)
        val videoStreamingQuality = settingPrefs?.videoStreamingQuality
        val preferStreamQualityTvIndex = getPreferStreamQualityTvIndex(videoStreamingQuality)
        if (!videoStreamingQuality.isNullOrEmpty()) {
            setStreamingQualityPositionForFireTv(preferStreamQualityTvIndex)
        }
    }

    private fun initAudioManger() {
        audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager?.let {
            // The volume is read once, from the music stream, when the audio manager is set up.
            currentVolume = it.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * When the preference is off and no listener is set, the player handles fullscreen itself. A
     * tag of "enter" opens fullscreen; any other tag finishes the hosting VLPlayerActivity. With a
     * listener set, the icon is swapped first and then the listener is told. With the preference
     * on and no listener, only the event fires.
     */
    private fun onFullscreenButtonClick(vlPlayer: VLPlayer, playerView: AppCompatImageButton, argument: View?) {
        vlPlayer.triggerEvent()
        if (!vlPlayer.mContext.getSharedPreferences(vlPlayer.mContext.getString(R.string.fullscreen_button_pref_name), Context.MODE_PRIVATE)
                .getBoolean(vlPlayer.mContext.getString(R.string.fullscreen_button_key), false) && vlPlayer.vlPlayerFullScreenListener == null) {
            if (playerView.tag != null && playerView.tag.toString() == "enter") {
                vlPlayer.goFullscreen()
            } else {
                (playerView.context as VLPlayerActivity).finish()
            }
        } else {
            if (vlPlayer.vlPlayerFullScreenListener != null) {
                if (playerView.tag != null && playerView.tag.toString() == "enter") {
                    vlPlayer.setFullscreenExitImage()
                    vlPlayer.vlPlayerFullScreenListener!!.enterFullScreen("Enable full Screen! ")
                } else {
                    vlPlayer.setFullscreenEnterImage()
                    vlPlayer.vlPlayerFullScreenListener!!.exitFullScreen("Exit full Screen! ")
                }
            }
        }
    }

    private fun onLockToggled(vlPlayer: VLPlayer, argument: CompoundButton, isChecked: Boolean) {
        vlPlayer.enableLock(isChecked)

    }

    /**
     * The adapters are rebuilt on every open so the lists match the current tracks. Saved
     * selections are applied only after the adapters are attached to the panel.
     */
    private fun onSettingButtonClick(vlPlayer: VLPlayer, argument: View) {
        vlPlayer.closeCaptionAdapter = ClosedCaptionSelectorAdapter(vlPlayer.context,vlPlayer.addOffCcToTop(vlPlayer.closedCaptionAvailable),vlPlayer.selectorView,vlPlayer.selectionColor,vlPlayer.disSelectionColor);
        vlPlayer.streamingQualitySelectorHLSAdapter = StreamingQualitySelectorHLSAdapter(vlPlayer.context,vlPlayer.generateQualityList(),true,vlPlayer.selectorView,vlPlayer.selectionColor,vlPlayer.disSelectionColor);
        vlPlayer.languageSelectorAdapter = LanguageSelectorAdapter(vlPlayer.context,vlPlayer.generateLanguageList() ,vlPlayer.selectorView,vlPlayer.selectionColor,vlPlayer.disSelectionColor);
        vlPlayer.playerSettingsView?.setClosedCaptionSelectorAdapter(vlPlayer.closeCaptionAdapter)
        vlPlayer.playerSettingsView?.setStreamingQualitySelectorAdapter(vlPlayer.streamingQualitySelectorHLSAdapter)
        vlPlayer.playerSettingsView?.setLanguageSelectorAdapter(vlPlayer.languageSelectorAdapter)
        vlPlayer.playerSettingsView?.updateSettingItems()
        vlPlayer.playerSettingsView?.visibility = View.VISIBLE
        // Pause the playback when the settings open
        vlPlayer.pause()
        if (vlPlayer.playerView !=null) {
            vlPlayer.playerView?.hideController()
        }
        val selectedAudioIndex = vlPlayer.getPreferAudioIndex(vlPlayer.settingPrefs?.preferredAudioLanguage)
        // The preferred audio language is applied to playback, not only highlighted in the list.
        vlPlayer.setAudioLanguage(selectedAudioIndex)
        vlPlayer.languageSelectorAdapter?.selectedIndex=selectedAudioIndex
        val selectedCCIndex = vlPlayer.getPreferSubTitleIndex(vlPlayer.settingPrefs?.preferredSubtitleLanguage)
        vlPlayer.closeCaptionAdapter?.selectedIndex=selectedCCIndex
        val selectedStreamQualityIndex = vlPlayer.getPreferStreamQualityIndex( vlPlayer.settingPrefs?.videoStreamingQuality)
        vlPlayer.streamingQualitySelectorHLSAdapter?.selectedIndex= selectedStreamQualityIndex
    }

    private fun initializePlayer(context: Context?) {
        // unset window index and position
        resumeWindow = -1
        // The same sentinel value is passed to the media source factory for live streams below.
        resumePosition = -9223372036854775807L
        mTextRendererIndex = -1
        availableClosedCaptions = ArrayList()
        availableStreamingQualitiesHLS = ArrayList()
        languageList = ArrayList()
        userAgent = M_2.u0(getContext(), getContext().getString(R.string.app_name))
        mediaDataSourceFactory = buildDataSourceFactory(true)


        videoTrackSelectionFactory =  a_2.b_2()
        trackSelector = n_2(getContext(), videoTrackSelectionFactory!!)

        val trackSelectorParameters: n_2.e_2 = trackSelector!!.I().f().q0(true).m0("en").D()

        //reset track selector
        trackSelector!!.g0(trackSelectorParameters)

        // release the previous player
        if (player != null) {
            if (vlPlayerVideoEventListener != null) {
                // The finish event reads the old player's current state, so it has to run before
                // that player is released below.
                vlPlayerVideoEventListener!!.videoFinished(currentVideoId,
                    currentTime, player!!.l()!!.b!!.i.toString() + ""
                )
            }
            player!!.w()
            player!!.release()
            player = null
        }
        playerEvents = if (context != null) VLPlayerEvent(context, this, listener) else null
        if (vlPlayerVideoEventListener != null && playerEvents != null) {
            playerEvents?.setPlayerVideoEventListener(vlPlayerVideoEventListener!!)
        }
        // A DRM session manager is built only when a license URL is set and the DRM flag is on. A
        // failure is only logged, and setup goes on without a new manager.
        if (!TextUtils.isEmpty(licenseUrl)&&isDRMEnabled){
            try {
                drmSessionManager = buildDrmSessionManager(licenseUrl,licenseToken)
            }
            catch (e: N_2){
                e.printStackTrace()
            }
        }
        val renderersFactory = DefaultRenderersFactory(getContext()).l(1).k(true)
        // The ads loader is created once and kept across later calls, because a non-null loader
        // skips this.
        if (adTag != null && !TextUtils.isEmpty(adTag) && imaAdsLoader == null) {
            initAds()
        }
        // playerView must already be set before this point, because the media source factory is
        // given it directly.
        val mediaSourceFactory = y0.r_2(mediaDataSourceFactory!!).t(
            z0.a_2.b_2 { adsConfiguration -> initializePlayerListener(this, adsConfiguration) },
            playerView!!)

        if (isLiveStream){
            mediaSourceFactory.r(-9223372036854775807L)
        }

        player = ExoPlayer.Builder(getContext(), renderersFactory)
                .y(trackSelector!!)
            .w(DefaultLoadControl())
            .x(mediaSourceFactory)
            .v(D0.i_2.b_2(context!!).a())
                .k()

        player!!.f(playerEvents!!)

        playerView!!.setPlayer(player)
        // useController is applied again on each rebuild, because the view gets a new player every
        // time.
        playerView!!.setUseController(useController)
        setFillBasedOnOrientation()
    }

    /**
     * Any earlier panel is removed first so that repeated calls do not stack panels. The new panel
     * starts hidden.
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
                    // Index -1 means nothing was picked. Index 0 is the entry that addOffCcToTop
                    // puts first, so only an index above 0 turns captions on.
                    if(selectedClosedCaptionIndex > -1){
                        setCCEnabled(selectedClosedCaptionIndex > 0, selectedClosedCaptionIndex)
                        ccToggleButton?.isChecked = selectedClosedCaptionIndex > 0
                        settingPrefs?.apply {
                            // The stored language comes from the adapter's list, which includes
                            // the top entry, so the index lines up with what the user saw.
                            preferredSubtitleLanguage = closeCaptionAdapter?.closedCaptionsList?.get(
                                selectedClosedCaptionIndex
                            )?.language
                        }
                    }
                }
                playerSettingsView?.apply {
                    if(selectedStreamingQualityIndex > -1){
                        // The same index reads availableStreamingQualitiesHLS here and the
                        // adapter's list below, so the two lists must stay in the same order.
                        setStreamingQuality(selectedStreamingQualityIndex,availableStreamingQualitiesHLS?.get(selectedStreamingQualityIndex)?:"")
                        settingPrefs?.apply {
                            videoStreamingQuality = streamingQualitySelectorHLSAdapter?.availableStreamingQualities?.get(selectedStreamingQualityIndex)?.value
                        }
                    }
                }
                playerSettingsView?.apply {
                    if(languageSelectorIndex > -1){
                        setAudioLanguage(languageSelectorIndex)
                    }
                }
                // Runs only when a player exists and is not playing. Opening the panel pauses
                // playback.
                if (player != null&&!isPlaying) {
                    player!!.y(true)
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

    /**
     * These fields live in the companion, so every VLPlayer instance shares one license URL and
     * token; a value set for one player is also used by the next player built.
     */
    companion object {
        private var licenseToken: String? = null
        private var licenseUrl: String? = null
    }

}
