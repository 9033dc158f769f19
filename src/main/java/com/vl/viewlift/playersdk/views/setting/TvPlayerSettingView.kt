/*
 * Builds a TV player settings panel with four sections: content info, streaming quality, subtitles
 * (on/off, language and font size lists) and audio tracks. A host calls initializeView first,
 * which stores the listeners, SettingPref and VLPlayer and inflates the layout; the section
 * methods all rely on the views and fields it sets. Showing any section through the set*Visibility
 * methods or setAudioList hides the other sections and toggles its own. handleFireTvQuality,
 * setAudioList and handleSubtitleRecyclerViews build fresh RecyclerView adapters from the lists
 * passed in. Taps go out through the nested listener interfaces, and the host reports each choice
 * back through the handle* and set* methods, which write SettingPref and ask the adapters to
 * refresh their highlighted item.
 */
package com.vl.viewlift.playersdk.views.setting

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.model.AudioTrack
import com.vl.viewlift.playersdk.model.CCFontSize
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Gist
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.Video
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.utils.TvUtils
import com.vl.viewlift.playersdk.views.VLPlayer
import com.vl.viewlift.playersdk.views.tvadapter.AudioSelectorAdapter
import com.vl.viewlift.playersdk.views.tvadapter.CloseCaptionTvAdapter
import com.vl.viewlift.playersdk.views.tvadapter.FontSizeTvAdapter
import com.vl.viewlift.playersdk.views.tvadapter.LanguageTvAdapter
import com.vl.viewlift.playersdk.views.tvadapter.StreamingQualityTvAdapter

/**
 * The view fields stay null until initializeView looks them up. Methods that reach them through
 * safe calls then do nothing, while those that use !! throw.
 */
class TvPlayerSettingView : FrameLayout {
    private var fontSizeRecyclerView: RecyclerView? = null

    private var settingPrefs: SettingPref? = null
    private var contentIcon: AppCompatImageView? = null
    private var contentTitle: AppCompatTextView? = null
    private var contentDuration: AppCompatTextView? = null
    private var contentDescription: TextView? = null
    private var vlPlayer: VLPlayer? = null
    /**
     * Written by handleFireTvQuality and searched by getPreferStreamQualityTvIndex to turn the
     * stored quality value into a list position.
     */
    var availableStreamingQualitiesHLS: List<HLSStreamingQuality>? = null
    /**
     * Replaced on each handleSubtitleRecyclerViews call; handleCloseCaptionLanguageItemClick
     * indexes into it to find the language to store.
     */
    var availableClosedCaptions: List<ClosedCaption>? = null
    private var languageRecycleView: RecyclerView? = null
    private var subtitlesRecycleView: RecyclerView? = null
    private var closeCaptionTvAdapter: CloseCaptionTvAdapter? = null
    private var languageTvAdapter: LanguageTvAdapter? = null
    private var captions: List<ClosedCaption>? = null
    private var streamingQualityTvAdapter: StreamingQualityTvAdapter? = null
    private var fontSizeTvAdapter: FontSizeTvAdapter? = null
    private var audioSelectorAdapter: AudioSelectorAdapter? = null
    private var qualityRecycleView: RecyclerView? = null
    private var onUpdatedVideo: Video? = null
    private var tvStreamingQualityListener: StreamingQualityListener? = null
    private var fontSizeListener: FontSizeItemListener? = null
    private var closeCaptionItemListener: CloseCaptionItemListener? = null
    private var languageItemListener: LanguageItemListener? = null
    private var audioQualityItemListener: AudioQualityItemListener? = null
    /**
     * Written only by setStreamingTvQuality, from the adapter's current selection, and then used
     * there to index the quality list.
     */
    private var selectedStreamingQualityTvIndex = 0
    private var audioRecycleView: RecyclerView? = null
    private var infoController: ConstraintLayout? = null
    private var layoutSubtitles: LinearLayout? = null
    /**
     * Kept from whichever constructor ran; initializeView inflates the layout through it.
     */
    var mContext: Context
    private var streamingQualitySelector: TextView? = null
    private var playerSettingsEvent: SimpleItemRecyclerViewAdapter.VideoPlayerSettingsEvent? = null


    /**
     * None of the constructors inflate anything; the layout and all view fields come from
     * initializeView.
     */
    constructor(context: Context) : super(context) {
        mContext = context

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        mContext = context
    }


    /**
     * The listeners are handed to the adapters when those are built. Replacing a listener through
     * its setter therefore only reaches adapters built afterwards.
     */
    interface StreamingQualityListener {
        fun onStreamingQualityItemClick(position: Int)
    }


    interface FontSizeItemListener {
        fun onFontSizeItemClick(position: Int, size: Float?)
    }

    interface CloseCaptionItemListener {
        fun onCloseCaptionItemClick(position: Int)
    }

    interface LanguageItemListener {
        fun onLanguageItemClick(position: Int)
    }

    interface AudioQualityItemListener {
        fun onAudioQualityItemClick(position: Int)
    }

    /**
     * Font size options in display order: rows 0, 1 and 2 map to 20f, 30f and 40f.
     * setSelectedFontSize stores the row number alongside the size.
     */
    private fun createCCTextSizeList(): List<CCFontSize> {
        val ccFontSizeTv: MutableList<CCFontSize> = ArrayList()
        var ccFontSize = CCFontSize(0, context.getString(R.string.small_font), 20f)
        ccFontSizeTv.add(ccFontSize)
        ccFontSize = CCFontSize(1, context.getString(R.string.regular_font), 30f)
        ccFontSizeTv.add(ccFontSize)
        ccFontSize = CCFontSize(2, context.getString(R.string.large_font), 40f)
        ccFontSizeTv.add(ccFontSize)
        return ccFontSizeTv
    }

    /**
     * Returns the index of the first quality whose value equals the given one. A null or empty
     * value, or no list yet, gives 0, and a value not in the list gives -1. Example: with values
     * ["high", "low"], "low" gives 1 and "mid" gives -1.
     */
    private fun getPreferStreamQualityTvIndex(quality: String?): Int {
        var position = 0
        if (quality != null && !TextUtils.isEmpty(quality)) {
            if (availableStreamingQualitiesHLS != null) {
                for (hlsStreamingQuality in availableStreamingQualitiesHLS!!) {
                    if (hlsStreamingQuality.value == quality) {
                        return position
                    }
                    position++
                }
                return -1
            }
        }
        return position
    }

    /**
     * Must run before the section methods, because it inflates the layout and looks up every view
     * they use. Each call inflates another copy of the layout into this view.
     */
    fun initializeView(
        onUpdatedVideo: Video? = null,
        captions: List<ClosedCaption>,
        availableClosedCaptions: List<ClosedCaption>? = null,
        tvStreamingQualityListener: StreamingQualityListener?,
        fontSizeListener: FontSizeItemListener?,
        languageItemListener: LanguageItemListener?,
        closeCaptionItemListener: CloseCaptionItemListener?,
        audioQualityItemListener: AudioQualityItemListener?,
        vlPlayer: VLPlayer,
        settingPrefs: SettingPref? = null
    ) {
        this.captions = captions
        this.onUpdatedVideo = onUpdatedVideo
        this.tvStreamingQualityListener = tvStreamingQualityListener
        this.availableClosedCaptions = availableClosedCaptions
        this.fontSizeListener = fontSizeListener
        this.languageItemListener = languageItemListener
        this.closeCaptionItemListener = closeCaptionItemListener
        this.vlPlayer = vlPlayer
        this.audioQualityItemListener = audioQualityItemListener
        this.settingPrefs = settingPrefs

        // Inflating with this as root attaches the layout's views as children of this FrameLayout.
        LayoutInflater.from(mContext).inflate(R.layout.tv_player_setting_view, this)

        streamingQualitySelector = findViewById(R.id.streamingQualitySelector)

        subtitlesRecycleView = findViewById(R.id.subtitlesRecycleView)
        languageRecycleView = findViewById(R.id.languageRecycleView)
        fontSizeRecyclerView = findViewById(R.id.fontSizeRecyclerView)
        qualityRecycleView = findViewById(R.id.qualityRecycleView)
        audioRecycleView = findViewById(R.id.audioRecycleView)
        contentIcon = findViewById(R.id.contentIcon)
        contentTitle = findViewById(R.id.contentTitle)
        contentDuration = findViewById(R.id.contentDuration)
        contentDescription = findViewById(R.id.contentDescription)
        infoController = findViewById(R.id.infoController)
        layoutSubtitles = findViewById(R.id.layoutSubtitles)

        tvStreamingQualityListener?.let { setTvStreamingQualityListener(it) }
        fontSizeListener?.let { setFontSizeItemListener(it) }
        closeCaptionItemListener?.let { setCloseCaptionItemListener(it) }
        languageItemListener?.let { setLanguageItemListener(it) }
        audioQualityItemListener?.let { setAudioQualityItemListener(it) }
    }

    /**
     * Builds the quality list adapter with the preferred quality pre-selected and gives the player
     * the same index. On the first call there is no adapter yet, so the selection call before the
     * rebuild does nothing. On later calls it updates the old adapter just before that adapter is
     * replaced.
     */
    fun handleFireTvQuality(hlsStreamingQualities: List<HLSStreamingQuality>) {
        var prefStreamingQuality: String? = null
        if (settingPrefs != null) {
            prefStreamingQuality = settingPrefs!!.videoStreamingQuality
        }

        // The list is stored first, so the index is computed against the qualities given.
        availableStreamingQualitiesHLS = hlsStreamingQualities
        val prefStreamingQualityIndex = getPreferStreamQualityTvIndex(prefStreamingQuality)
        streamingQualityTvAdapter?.setSelectedStreamQualityIndex(prefStreamingQualityIndex)

        // The adapter gets a copy, so later changes to the caller's list don't reach it.
        val qualities: ArrayList<HLSStreamingQuality> =
            ArrayList<HLSStreamingQuality>(hlsStreamingQualities)
        streamingQualityTvAdapter = StreamingQualityTvAdapter(
            qualities, tvStreamingQualityListener, context, prefStreamingQualityIndex
        )
        // The !! throws if initializeView hasn't run yet.
        qualityRecycleView!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        qualityRecycleView!!.adapter = streamingQualityTvAdapter
        // The player receives the same index as the adapter, including -1 when the stored quality
        // isn't among those offered.
        vlPlayer?.setStreamingQualityPositionForFireTv(prefStreamingQualityIndex)
    }

    /**
     * Rebuilds all three subtitle adapters from scratch, then has each one restore its highlighted
     * row.
     */
    fun handleSubtitleRecyclerViews(availableClosedCaptions: List<ClosedCaption>) {
        this.availableClosedCaptions = availableClosedCaptions
        closeCaptionTvAdapter = CloseCaptionTvAdapter(
            context, closeCaptionItemListener, settingPrefs,
            object : ArrayList<ClosedCaption>() {
                init {
                    var closedCaption = ClosedCaption()
                    closedCaption.language = context.getString(R.string.off)
                    add(closedCaption)

                    closedCaption = ClosedCaption()
                    closedCaption.language = context.getString(R.string.on)
                    add(closedCaption)
                }
            })

        subtitlesRecycleView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        subtitlesRecycleView?.adapter = closeCaptionTvAdapter
        closeCaptionTvAdapter?.setPreSelectedCCPosition()

        languageTvAdapter = LanguageTvAdapter(
            availableClosedCaptions,
            languageItemListener, context, settingPrefs
        )
        languageRecycleView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        languageRecycleView?.adapter = languageTvAdapter

        val ccFontSizeTvs = createCCTextSizeList()
        fontSizeTvAdapter =
            FontSizeTvAdapter(ccFontSizeTvs, fontSizeListener, context, settingPrefs)
        fontSizeRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        fontSizeRecyclerView?.adapter = fontSizeTvAdapter
        fontSizeTvAdapter?.setPreSelectedFontPosition()
        languageTvAdapter?.setPreSelectedCCLanguagePosition()

    }


    /**
     * Rebuilds the audio adapter on every call, even when the call hides the list. The !! needs
     * settingPrefs and its audio language preference to be set, or a NullPointerException is
     * thrown. That same preference value is then pushed to the player.
     */
    fun setAudioList(audioList: ArrayList<AudioTrack>) {
        infoController?.visibility = GONE
        qualityRecycleView?.visibility = GONE
        layoutSubtitles?.visibility = GONE
        // A shown list becomes hidden, and any other state, including INVISIBLE, becomes shown; a
        // null view is left as it is.
        if (audioRecycleView != null && audioRecycleView?.visibility == VISIBLE) {
            audioRecycleView?.visibility= GONE
        } else {
            audioRecycleView?.visibility= VISIBLE
        }

        var audioListLang = settingPrefs?.audioLanguagePref
        audioSelectorAdapter = AudioSelectorAdapter(
            audioList, audioQualityItemListener,
            context, settingPrefs, audioListLang!!
        )
        audioRecycleView!!.layoutManager=LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        audioRecycleView!!.adapter= audioSelectorAdapter
        vlPlayer?.setAudioLanguage(audioListLang)
    }

    /**
     * langId is stored as the audio preference and also used as the adapter's selected index, so
     * both must use the same numbering.
     */
    fun handleAudioLanguageItemClick(langId: Int) {
        settingPrefs?.audioLanguagePref = langId
        audioSelectorAdapter?.setSelectedAudioIndex(langId)
    }

    /**
     * Stores the tapped row's position as the on/off preference: 0 for off and 1 for on in the
     * list built by handleSubtitleRecyclerViews.
     */
    fun handleCloseCaptionOnOffItemClick(position: Int) {
        settingPrefs?.setCCOnOffPref(position)
        closeCaptionTvAdapter?.setPreSelectedCCPosition()
    }

    fun handleCloseCaptionLanguageItemClick(position: Int) {
        // The preference is read with 0 as fallback. Any value other than 0, including null when
        // settingPrefs is missing, takes the first branch.
        val ccOnOffPref = settingPrefs?.getCCOnOffPref(0)
        if (ccOnOffPref != 0) {
            // Language rows are offset by one from availableClosedCaptions, so position 1 stores
            // the first caption's language and position 3 stores the third's.
            settingPrefs?.preferredSubtitleLanguage =
                availableClosedCaptions?.get(position - 1)?.language
            languageTvAdapter?.setPreSelectedCCLanguagePosition()
        } else {
            // With captions off the tapped position is ignored. The stored language is written
            // back unchanged, and only the highlight refreshes.
            val preferredLanguage = settingPrefs!!.preferredSubtitleLanguage
            if (preferredLanguage != null) {
                settingPrefs?.preferredSubtitleLanguage =
                    preferredLanguage
                languageTvAdapter?.setPreSelectedCCLanguagePosition()
            } else {
                // This branch runs only when the preference is 0, so the first caption's language
                // becomes the default.
                val defaultLang = ccOnOffPref ?: 0
                settingPrefs?.preferredSubtitleLanguage =
                    availableClosedCaptions?.get(defaultLang)?.language
                languageTvAdapter?.setPreSelectedCCLanguagePosition()
            }
        }
    }

    /**
     * Persists both the size and its row, for example row 2 with 40f, before the adapter refreshes
     * its highlighted row.
     */
    fun setSelectedFontSize(position: Int, fontSize: Float) {
        settingPrefs?.setPreferredSubtitleTextSize(fontSize)
        settingPrefs?.setPreferredSubtitleTvTextSizePos(position)
        fontSizeTvAdapter?.setPreSelectedFontPosition()
    }

    /**
     * The parameter shadows the property of the same name, so the quality value is read from the
     * list passed in; leaving it null stores null as the preferred quality. The !! requires
     * handleFireTvQuality to have built the adapter. Example: selected index 1 over values
     * ["high", "low"] stores "low".
     */
    fun setStreamingTvQuality(availableStreamingQualitiesHLS: List<HLSStreamingQuality>? = null) {
        selectedStreamingQualityTvIndex = streamingQualityTvAdapter?.getSelectedStreamQualityIndex()!!
        streamingQualityTvAdapter?.setSelectedStreamQualityIndex(selectedStreamingQualityTvIndex)
        settingPrefs?.videoStreamingQuality = availableStreamingQualitiesHLS?.get(selectedStreamingQualityTvIndex)?.value
    }

    /**
     * With an empty list the other sections are still hidden, but the quality list keeps its
     * current visibility.
     */
    fun setQualityRecycleViewVisibility(hlsStreamingQualities: List<HLSStreamingQuality>) {
        infoController?.visibility = GONE
        layoutSubtitles?.visibility = GONE
        audioRecycleView?.visibility = GONE

        if (hlsStreamingQualities.size > 0) {

            if (qualityRecycleView != null && qualityRecycleView?.visibility == VISIBLE) {
                qualityRecycleView?.visibility = GONE
            } else {
                qualityRecycleView?.visibility= VISIBLE
            }

        }

    }

    fun setTvStreamingQualityListener(tvStreamingQualityListener: StreamingQualityListener) {
        this.tvStreamingQualityListener = tvStreamingQualityListener
    }

    fun setFontSizeItemListener(fontSizeListener: FontSizeItemListener) {
        this.fontSizeListener = fontSizeListener
    }

    fun setCloseCaptionItemListener(closeCaptionItemListener: CloseCaptionItemListener) {
        this.closeCaptionItemListener = closeCaptionItemListener
    }

    fun setLanguageItemListener(languageItemListener: LanguageItemListener) {
        this.languageItemListener = languageItemListener
    }

    fun setAudioQualityItemListener(audioQualityItemListener: AudioQualityItemListener) {
        this.audioQualityItemListener = audioQualityItemListener
    }

    /* Toggles the info layout and fills it with the current video's details */

    fun setInfoControllerVisibility() {
        qualityRecycleView?.visibility= GONE
        layoutSubtitles?.visibility= GONE
        audioRecycleView?.visibility= GONE
        // Fields are filled only on a show, and again on every show, from the Video given to
        // initializeView. If that video or its gist is null, the layout opens with whatever it
        // held before.
        if (infoController != null && infoController?.visibility == VISIBLE) {
            infoController?.visibility = GONE
        } else {
            infoController?.visibility = VISIBLE
            val video = onUpdatedVideo
            if (video != null) {
                val gist: Gist? = video.gist
                if (gist != null) {
                    // The placeholder drawable is shown while the image loads and also when
                    // loading fails.
                    Picasso.get().load(onUpdatedVideo?.gist?.videoImageUrl)
                        .placeholder(R.drawable.video_placeholder)
                        .error(R.drawable.video_placeholder)
                        .into(contentIcon)
                    if (contentTitle != null) {
                        contentTitle?.text=(gist.title)
                    }
                    if (contentDuration != null) {
                        // A runtime of 0 or less leaves the duration empty instead of formatting
                        // it.
                        contentDuration?.text = if (gist.runtime > 0L) TvUtils.convertSecondsToTime(gist.runtime) else ""
                    }
                    if (contentDescription != null) {
                        contentDescription?.text=(if (gist.description != null) gist.description else "")
                    }

                }
            }
        }

    }

    /**
     * Closes every section and, when a player is given, seeks it to the start; with no player it
     * only closes the sections.
     */
    fun setPlayFromBeginningVisibility(
        player: ExoPlayer? = null
    ) {
        infoController?.visibility = GONE
        qualityRecycleView?.visibility= GONE
        layoutSubtitles?.visibility= GONE
        audioRecycleView?.visibility= GONE
        player?.seekTo(0)
    }

    /**
     * Subtitles open or close only when at least one caption is available. The adapters are
     * rebuilt either way, so the lists restart from SettingPref even when the panel is closing.
     * With null or empty captions the other sections are still hidden and a short toast appears.
     */
    fun setLayoutSubtitlesVisibility(
        ccAvailableLanguageList: List<ClosedCaption>? = null,
        generateLanguageList: List<String>
    ) {
        infoController?.visibility = GONE
        qualityRecycleView?.visibility= GONE
        audioRecycleView?.visibility= GONE
        if (ccAvailableLanguageList != null && ccAvailableLanguageList.size > 0) {
            if (layoutSubtitles != null && layoutSubtitles?.visibility == VISIBLE) {
                layoutSubtitles?.visibility= GONE
            } else {
                layoutSubtitles?.visibility= VISIBLE
            }
            handleSubtitleRecyclerViews(
                ccAvailableLanguageList
            )
        } else {
            Toast.makeText(context, "No closed captions available.", Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Rebuilds the subtitle lists without changing any visibility; a null list throws at the !!.
     */
    fun setLayoutSubtitleData(
        ccAvailableLanguageList: List<ClosedCaption>? = null,
        generateLanguageList: List<String>
    ) {
        handleSubtitleRecyclerViews(
            ccAvailableLanguageList!!
        )
    }


}
