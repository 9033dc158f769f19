/*
 * Builds the player settings panel. initializeView inflates a layout, wires the submit button and
 * fills a top-level RecyclerView with settingsItem through a SimpleItemRecyclerViewAdapter.
 * Callers assign the caption, quality and language adapters and then call updateSettingItems. That
 * method rebuilds settingsItem with one titled entry for each adapter that has enough choices, and
 * installs click listeners that copy the clicked position into both this view and the adapter. On
 * submit the three indices are read back from the adapters and the registered event's
 * finishPlayerSetting runs. setInstance must come before initializeView, because activityInstance
 * is handed to the list adapter only then.
 */
package com.vl.viewlift.playersdk.views.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.model.PlayerSettingsContent
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality

class PlayerSettingsView : FrameLayout {

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        mContext = context
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        mContext = context
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        mContext = context
    }

    /**
     * Every constructor sets this, so it is ready before any other method runs.
     */
    lateinit var mContext: Context
    private var playerSettingsEvent: SimpleItemRecyclerViewAdapter.VideoPlayerSettingsEvent? = null
    private var activityInstance: FragmentActivity? = null
    var simpleItemRecyclerViewAdapter: SimpleItemRecyclerViewAdapter? = null
    /**
     * Passed to the list adapter in setupRecyclerView and afterwards only cleared and refilled,
     * never reassigned.
     */
    var settingsItem: ArrayList<PlayerSettingsContent> = arrayListOf()
    var streamingQualitySelectorAdapter: StreamingQualitySelectorHLSAdapter? = null
    var closedCaptionSelectorAdapter: ClosedCaptionSelectorAdapter? = null
    var languageSelectorAdapter: LanguageSelectorAdapter? = null

    /**
     * Each index starts at NO_POSITION and changes only in the click listeners or on submit. The
     * private setter keeps outside code from writing it.
     */
    var selectedStreamingQualityIndex: Int = RecyclerView.NO_POSITION
        private set
    var selectedClosedCaptionIndex: Int = RecyclerView.NO_POSITION
        private set
    var languageSelectorIndex: Int = RecyclerView.NO_POSITION
        private set

    fun getPlayerSettingsEvent(): SimpleItemRecyclerViewAdapter.VideoPlayerSettingsEvent? {
        return playerSettingsEvent
    }

    fun setPlayerSettingsEvent(playerSettingsEvent: SimpleItemRecyclerViewAdapter.VideoPlayerSettingsEvent) {
        this.playerSettingsEvent = playerSettingsEvent
    }

    fun setInstance(activityInstance: FragmentActivity?) {
        this.activityInstance = activityInstance
    }

    /**
     * Values held by the adapters take precedence over those written by the click listeners. If an
     * adapter is missing, its index goes back to NO_POSITION.
     */
    private fun setSelectionIndex() {
        selectedClosedCaptionIndex = closedCaptionSelectorAdapter?.selectedIndex ?: RecyclerView.NO_POSITION
        languageSelectorIndex = languageSelectorAdapter?.selectedIndex ?: RecyclerView.NO_POSITION
        selectedStreamingQualityIndex = streamingQualitySelectorAdapter?.selectedIndex ?: RecyclerView.NO_POSITION
    }

    private fun setupRecyclerView(
        recyclerView: RecyclerView,
        itemBackgroundRes: Int? = null,
        itemTextColorRes: Int? = null
    ) {
        // Any exception during adapter or layout-manager setup is printed and swallowed, so
        // initializeView still returns normally.
        try {
            simpleItemRecyclerViewAdapter = SimpleItemRecyclerViewAdapter(
                activityInstance,
                settingsItem,
                mContext,
                itemBackgroundRes,
                itemTextColorRes
            )
            val playerSettingContentLayoutManager = LinearLayoutManager(mContext)
            playerSettingContentLayoutManager.orientation = RecyclerView.VERTICAL
            recyclerView.layoutManager = playerSettingContentLayoutManager
            recyclerView.adapter = simpleItemRecyclerViewAdapter
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun initializeView(
        layoutResId: Int?,
        itemBackgroundRes: Int? = null,
        itemTextColorRes: Int? = null
    ) {
        // A null layoutResId falls back to player_setting_view. Any replacement layout must
        // contain item_list as a RecyclerView and buttonPlayerSettingSubmit, since both are used
        // without null checks.
        LayoutInflater.from(mContext)
            .inflate(layoutResId ?: R.layout.player_setting_view, this)
        val rootItemList = findViewById<View>(R.id.item_list)
        val rootSeparatorView = findViewById<View>(R.id.seprator)
        val rootView = findViewById<View>(R.id.playerSettingRootView)
        findViewById<AppCompatImageButton>(R.id.buttonPlayerSettingSubmit).setOnClickListener {
            // The indices are refreshed from the adapters before the event fires, so the event
            // handler can read them through the public getters.
            setSelectionIndex()
            playerSettingsEvent?.finishPlayerSetting()
        }

        // Set the adapter
        setupRecyclerView(rootItemList as RecyclerView, itemBackgroundRes, itemTextColorRes)
    }

    fun updateSettingItems(){
        // Clearing first means repeated calls never duplicate entries. Entries are added in the
        // order captions, quality, language.
        this.settingsItem.clear()
        closedCaptionSelectorAdapter?.let {
            // Captions need more than one entry to appear, while the other two need only one. For
            // example, a single caption track adds no Closed Captions item.
            if ((it.closedCaptionsList?.size ?: 0) > 1) {
                it.setItemClickListener(object : BaseRadioAdapter.ItemClickListener<ClosedCaption> {
                    override fun onItemClick(`object`: ClosedCaption?) {
                        selectedClosedCaptionIndex = closedCaptionSelectorAdapter?.getClickedPosition()!!
                        closedCaptionSelectorAdapter!!.selectedIndex = selectedClosedCaptionIndex
                        // Marks every caption whose language equals the clicked entry's language
                        // as selected and clears the rest. With entries en, fr, en and a click on
                        // index 2, indices 0 and 2 become selected.
                        val staticClosedCaptionsListSize =
                            it.closedCaptionsList?.size ?: 0
                        (0..staticClosedCaptionsListSize - 1).forEach { key ->
                            val isSelectedEntry =
                                closedCaptionSelectorAdapter?.closedCaptionsList
                                    ?.get(key)?.getLanguage() == closedCaptionSelectorAdapter
                                    ?.closedCaptionsList!!.get(selectedClosedCaptionIndex)?.language
                            if (isSelectedEntry) {
                                closedCaptionSelectorAdapter?.closedCaptionsList
                                    ?.get(key)?.setIsSelected(true)
                            } else {
                                closedCaptionSelectorAdapter?.closedCaptionsList
                                    ?.get(key)?.setIsSelected(false)
                            }
                        }
                    }
                })
                this.settingsItem.add(
                    PlayerSettingsContent(
                        "Closed Captions", closedCaptionSelectorAdapter
                    )
                )
            }
        }
        streamingQualitySelectorAdapter?.let {
            it.availableStreamingQualities.let {
                if (!it.isEmpty()) {
                    streamingQualitySelectorAdapter?.setItemClickListener(object :
                        BaseRadioAdapter.ItemClickListener<HLSStreamingQuality> {
                        override fun onItemClick(`object`: HLSStreamingQuality?) {
                            // The clicked position is copied into the adapter's selectedIndex, so
                            // the value read back on submit matches the value stored here.
                            selectedStreamingQualityIndex =
                                streamingQualitySelectorAdapter?.getClickedPosition()!!
                            streamingQualitySelectorAdapter?.selectedIndex = selectedStreamingQualityIndex
                        }
                    })
                    this.settingsItem.add(
                        PlayerSettingsContent(
                            "Playback Quality", streamingQualitySelectorAdapter
                        )
                    )
                }
            }
        }
        languageSelectorAdapter?.let {
            it.availableLanguages.let { languages ->
                if (languages.size > 0) {
                    // As with the other lists, the listener keeps this view's index and the
                    // adapter's selectedIndex in step.
                    it.setItemClickListener(object : BaseRadioAdapter.ItemClickListener<String> {
                        override fun onItemClick(`object`: String?) {
                            languageSelectorIndex = it.clickedPosition
                            it.selectedIndex = languageSelectorIndex
                        }
                    })
                    this.settingsItem.add(
                        PlayerSettingsContent(
                            "Audio Language",
                            languageSelectorAdapter
                        )
                    )
                }
            }
        }
        try {
            simpleItemRecyclerViewAdapter?.apply {
                // Setting SELECTED_ITEM_POSITION to 0 makes the first entry the active one after
                // the rebuild. Exceptions from the rebind are printed and swallowed.
                SELECTED_ITEM_POSITION = 0
                notifyDataSetChanged()
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

}
