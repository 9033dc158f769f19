package com.vl.viewlift.playersdk.views

import C0.n_2
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.u_2
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.exocustomview.view.VLDefaultTimeBar
import com.vl.viewlift.playersdk.fullplayer.VLPlayerActivity
import com.vl.viewlift.playersdk.module.data.api.OptionalPlayerParams
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.utils.TvUtils
import com.vl.viewlift.playersdk.utils.VLUtils
import com.vl.viewlift.playersdk.views.setting.ClosedCaptionSelectorAdapter
import com.vl.viewlift.playersdk.views.setting.PlayerSettingsView
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView

class VLPlayer(context : Context) : FrameLayout(context) , VLPlayerEvent.BeaconPlayerEvent{

    @JvmField
    var playerView: VLPlayerView? = null

    private var player: ExoPlayer? = null

    private var vlPlayerVideoEventListener: VLPlayerVideoEventListener? = null

    private var isPausePlay: Boolean = false

    //Tracks information
    private var trackSelector: n_2? = null
    private var mTextRendererIndex: Int = 0
    private var mVideoRendererIndex: Int = 0

    //Player settings view
    private var playerSettingsView: PlayerSettingsView? = null
    private var tvPlayerSettingView: TvPlayerSettingView? = null

    // Close caption adapter
    private var closeCaptionAdapter: ClosedCaptionSelectorAdapter? = null

    private var mContext: Context? = null
    private var listener: Any? = null
    private var optionalPlayerParams: OptionalPlayerParams? = null

    private var title: TextView? = null
    private var thumbImage: ImageView? = null
    private var audiotextView: TextView? = null

    private var timeBar: VLDefaultTimeBar? = null
    private var playFromBeginning: TextView? = null
    private var subtitles: TextView? = null
    private var streamingQualitySelector: TextView? = null
    private var info: TextView? = null
    private var ccToggleButton: ToggleButton? = null
    private var activityInstance: u_2? = null

    //volume and brightness set
    private var volumeIcon: ImageView? = null
    private var volumeProgressbar: VerticalSeekBar? = null
    private var brightnessProgressbar: VerticalSeekBar? = null
    private var volumeContainer: LinearLayoutCompat? = null
    private var brightnessContainer: LinearLayoutCompat? = null
    private var audioManager: AudioManager? = null
    private var currentVolume: Int = 0

    //videoQuality
    private var qualityRecycleView: RecyclerView? = null
    private var selectorView: Int? = null
    private var selectionColor: Int? = null
    private var disSelectionColor: Int? = null

    //saved text color, icon color, background color, progress color and background progress color
    private var setColorsPrefs: SharedPreferences? = null

    //timeBar tv
    private var tvFocusColor: String? = null
    private var settingPrefs: SettingPref? = null

    /**
     * The cast throws ClassCastException unless the activity is a VLPlayerActivity.
     */
    private fun finishPlayerActivity(activity: Activity) {
        (activity as VLPlayerActivity).finish()
    }

    // Refreshes the tracks and opens the closed caption selector, or reports that none is available
    private fun showClosedCaptionSettings() {
        setTracks(trackSelector?.m())

        // A renderer index of -1 is how this class marks "no closed caption track". The toggle is
        // unchecked so it doesn't show captions as on.
        if (mTextRendererIndex == -1) {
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
                setClosedCaptionSelectorAdapter(adapter)
                // The quality and language adapters are cleared so the settings panel lists only
                // caption choices.
                setStreamingQualitySelectorAdapter(null)
                setLanguageSelectorAdapter(null)
                updateSettingItems()
                visibility = View.VISIBLE
            }
            // Playback is paused and the controller hidden while the selector is open.
            pause()
            playerView?.hideController()

            // The selection is applied after the adapter is installed, so the saved preferred
            // language is highlighted when the panel opens.
            closeCaptionAdapter?.setSelectedIndex(getPreferSubTitleIndex(settingPrefs?.preferredSubtitleLanguage))
        }
    }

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
                // Progress is set before the listener is registered, so the initial volume isn't
                // written back to the stream.
                progress = currentVolume
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        // Only user drags update currentVolume. The stream volume is still set on
                        // programmatic progress changes.
                        if (fromUser) {
                            currentVolume = progress
                        }
                        // Flags 0 change the volume without showing the system volume UI.
                        it.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                        // The icon shows mute only at progress 0.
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
            VLUtils.getAndSetScreenBrightness(activityInstance)
            // As with volume, progress is read before the listener is attached. The listener has
            // no fromUser check, so any later progress change sets the window brightness.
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

    private fun saveCcButtonState(value: Boolean) {
        val sharedPref = mContext!!.getSharedPreferences(
            mContext!!.getString(R.string.cc_button_pref_name), Context.MODE_PRIVATE
        )
        // apply() writes asynchronously, so a read straight after may not see the new value on
        // disk yet.
        with(sharedPref.edit()) {
            putBoolean(mContext!!.getString(R.string.cc_button_key), value)
            apply()
        }
    }

    private fun saveToken(token: String?) {
        val sharedPref = mContext!!.getSharedPreferences(
            mContext!!.getString(R.string.videoId_pref_name), Context.MODE_PRIVATE
        )
        // The token and the video id share one preferences file under different keys.
        with(sharedPref.edit()) {
            putString(mContext!!.getString(R.string.apiToken), token)
            apply()
        }
    }

    private fun saveVideoId(videoId: String?) {
        val sharedPref = mContext!!.getSharedPreferences(
            mContext!!.getString(R.string.videoId_pref_name), Context.MODE_PRIVATE
        )
        with(sharedPref.edit()) {
            putString(mContext!!.getString(R.string.videoId), videoId)
            apply()
        }
    }

    private fun setCloseCaptionTvSelectedData() {
        // Falls back to position 1 and TvUtils.playerDefaultFontSize when no preference is saved.
        val preferredSubtitleTextStyle = settingPrefs!!.getPreferredSubtitleTvTextSizePos(1)
        val preferredSubtitleTextSize = settingPrefs!!.getPreferredSubtitleTextSize(TvUtils.playerDefaultFontSize)
        playerView?.subtitleView?.setFixedTextSize(preferredSubtitleTextStyle, preferredSubtitleTextSize)
    }

    private fun setDefaultColors() {
        val iconColor = setColorsPrefs!!.getString(mContext!!.getString(R.string.icon_color_key), "")
        val textColor = setColorsPrefs!!.getString(mContext!!.getString(R.string.text_color_key), "")
        val progressbarColor =
            setColorsPrefs!!.getString(mContext!!.getString(R.string.progress_bar_color_key), "")
        val progressbarBgColor =
            setColorsPrefs!!.getString(mContext!!.getString(R.string.progress_bar_BG_color_key), "")
        // An empty string means no color was saved. Each color is applied only if stored, so
        // missing keys leave the current colors in place.
        if (!TextUtils.isEmpty(iconColor))
            setIconColor(iconColor)
        if (!TextUtils.isEmpty(textColor))
            setTextColor(textColor)
        if (!TextUtils.isEmpty(progressbarColor))
            setProgressBarColor(progressbarColor)
        if (!TextUtils.isEmpty(progressbarBgColor))
            setProgressBarBGColor(progressbarBgColor)
    }

    private fun setStreamingQualityForFireTv(value: Int, `object`: Any?) {
        try {
            val previousParameters: n_2.e_2 = trackSelector!!.I()
            val parametersBuilder: n_2.e_2.a_2 = previousParameters.f()

            // A value of -1, or an object that isn't an HLSStreamingQuality, leaves the parameters
            // unchanged.
            if (`object` is HLSStreamingQuality && value != -1) {
                // Value 0 takes its own branch. Any other value builds a one-element override from
                // the chosen quality's index.
                if (value == 0) {
                    parametersBuilder.i0(mVideoRendererIndex)
                } else {
                    val override = intArrayOf(
                        (`object`).index
                    )
                    // The override is skipped when m() returns null. The rebuilt parameters are
                    // still applied below.
                    if (trackSelector!!.m() != null) parametersBuilder.r0(
                        mVideoRendererIndex, trackSelector!!.m()!!.f(mVideoRendererIndex),
                        n_2.f_2(0, override, 0)
                    )
                }
                trackSelector!!.g0(parametersBuilder.D())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun setSubtitleVisiblity(isVisible: Boolean) {
        // INVISIBLE keeps the subtitle view's layout space, unlike GONE.
        if (isVisible) playerView?.subtitleView?.visibility = View.VISIBLE
        else playerView?.subtitleView?.visibility = View.INVISIBLE
    }

    private fun setpPlayerOptionalParam() {
        // Earlier entries keyed by this player's tag are removed before registering again, so
        // stale entries for the same tag don't remain.
        VLPlayerEvent.videoStarted.remove(playerView!!.tag.toString() + "")
        VLPlayerEvent.adPausedOrAdResumed.remove(playerView!!.tag.toString() + mContext!!.getString(R.string.adPaused))
        VLPlayerEvent.adPausedOrAdResumed.remove(playerView!!.tag.toString() + mContext!!.getString(R.string.adResumed))
        // If listener isn't a VLPlayerVideoEventListener, the context is used instead. If neither
        // is, events have no listener.
        vlPlayerVideoEventListener = listener as? VLPlayerVideoEventListener
            ?: mContext as? VLPlayerVideoEventListener

        optionalPlayerParams?.let {
            // A titleViewID of 0 means no custom title view was given.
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
                // Requires thumbImage to be set already when isShowThumbImage is true, or the !!
                // throws.
                thumbImage!!.visibility = View.VISIBLE
        }

    }

    private fun showTvPlayerControlViewOnPlayer() {
        if (playerView != null) {
            playerView?.controller?.setControllerfocusColor(tvFocusColor)
        }
        timeBar?.let {
            TvUtils.applyTVTimeBarColor(context, tvFocusColor, it)
        }
        // Each settings click resets isPausePlay to false.
        info?.setOnClickListener {
            isPausePlay = false
            // Opening info hides the quality list so the two panels don't overlap.
            qualityRecycleView?.visibility = View.GONE
            tvPlayerSettingView?.setInfoControllerVisibility()
        }
        playFromBeginning?.setOnClickListener {
            isPausePlay = false
            tvPlayerSettingView?.setPlayFromBeginningVisibility(player)
        }

        subtitles?.setOnClickListener {
            // When trackSelector or its m() is null the click does nothing, with no toast.
            val mappedT = trackSelector?.m() ?: return@setOnClickListener
            setTracks(mappedT)

            // Same rule as showClosedCaptionSettings: -1 means no captions, and the toggle is
            // unchecked.
            if (mTextRendererIndex == -1) {
                Toast.makeText(mContext, "No closed caption available.", Toast.LENGTH_SHORT)
                    .show()
                ccToggleButton?.isChecked = false
                return@setOnClickListener
            }

            closeCaptionAdapter = ClosedCaptionSelectorAdapter(
                context, addOffCcToTop(closedCaptionAvailable), selectorView,
                selectionColor, disSelectionColor
            )
            playerSettingsView?.apply {
                setClosedCaptionSelectorAdapter(closeCaptionAdapter!!)
                setStreamingQualitySelectorAdapter(null)
                setLanguageSelectorAdapter(null)
                updateSettingItems()
                visibility = View.VISIBLE
            }
            pause()
            playerView?.hideController()

            closeCaptionAdapter!!.setSelectedIndex(getPreferSubTitleIndex(settingPrefs?.preferredSubtitleLanguage))
        }

        streamingQualitySelector?.setOnClickListener {
            isPausePlay = false
            tvPlayerSettingView?.setStreamingQualityControllerVisibility(
                qualityRecycleView
            )
        }

        audiotextView?.setOnClickListener {
            isPausePlay = false
            tvPlayerSettingView?.setAudioTrackControllerVisibility(playerSettingsView)
        }
        // The saved subtitle text size is applied once, when the TV controls are set up.
        setCloseCaptionTvSelectedData()
    }
}
