/*
 * Runs the player on a TV, set both by the television qualifier and by switching the host's
 * UiModeManager to television. Each panel's listener routes clicks back to the player's own
 * handler. The test taps the TV controller's buttons, picks rows in the TvPlayerSettingView lists,
 * and checks three things: the rows shown, the tracks ExoPlayer selects and what SettingPref
 * saved. A last test checks the runtime text that TvUtils formats.
 */
package com.vl.viewlift.playersdk.views.setting

import android.app.UiModeManager
import android.content.res.Configuration
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.media3.common.C
import com.syrelio.example.Device
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.PlayerHost
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.utils.TvUtils
import com.vl.viewlift.playersdk.views.VLPlayer
import com.vl.viewlift.playersdk.views.row
import com.vl.viewlift.playersdk.views.rows
import com.vl.viewlift.playersdk.views.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The TV settings on a TV (UI mode television): the TV controller's buttons and the TvPlayerSettingView panels
 * with their adapters, whose item listeners the app hands to VLPlayer and which call back its on...ItemClick.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvPlayerSettingViewTest {
    @After
    fun stop() = PlayerHost.stop()

    /**
     * For each selected track group of the given type, takes the format of its first selected
     * track. It labels that format by language or, when there is none, by height: a 720-line video
     * gives "720" and an audio track gives "es".
     */
    private fun VLPlayer.selected(type: Int) = player!!.currentTracks.groups.filter { it.type == type && it.isSelected }
        .map { g -> g.getTrackFormat((0 until g.length).first { g.isTrackSelected(it) }) }.map { it.language ?: "${it.height}" }

    /**
     * A row is chosen by clicking its mainController view, not the row itself.
     */
    private fun View.pick(list: Int, index: Int) = row(list, index).findViewById<View>(R.id.mainController).performClick()

    @Test
    fun startOverInfoSubtitlesLanguageFontSizeQualityAndAudio() {
        val host = PlayerHost.start()
        // The UI mode is set after the host starts and before play, so the player is created
        // already seeing a TV.
        shadowOf(host.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val p = host.play("multi") {
            setTVDefaultController(true, true, true, true, true, true)
            // Each listener hands the panel's position straight to the matching VLPlayer handler,
            // so row picks reach the player the same way they do in the app.
            setTvStreamingQualityListener(object : TvPlayerSettingView.StreamingQualityListener {
                override fun onStreamingQualityItemClick(position: Int) = onStreamingTvQualityItemClick(position) })
            setAudioQualityItemListener(object : TvPlayerSettingView.AudioQualityItemListener {
                override fun onAudioQualityItemClick(position: Int) = onAudioTvQualityItemClick(position) })
            setCloseCaptionItemListener(object : TvPlayerSettingView.CloseCaptionItemListener {
                override fun onCloseCaptionItemClick(position: Int) = this@play.onCloseCaptionItemClick(position) })
            setLanguageItemListener(object : TvPlayerSettingView.LanguageItemListener {
                override fun onLanguageItemClick(position: Int) = this@play.onLanguageItemClick(position) })
            setFontSizeItemListener(object : TvPlayerSettingView.FontSizeItemListener {
                // The font-size panel may pass a null size, and the !! makes that fail the test.
                override fun onFontSizeItemClick(position: Int, size: Float?) = this@play.onFontSizeItemClick(position, size!!) })
        }
        Device.runClock(4000)
        val tv = p.getTvPlayerSettingView()!!
        val prefs = SettingPref(host)
        p.tap(R.id.startPlayFromBeginning)
        // Starting from the beginning after 4 s of play must bring the position under 0.5 s.
        assertTrue(p.currentTime < 500)

        p.applyThemeColor("#FFCC00")
        assertEquals("Two Qualities", p.findViewById<TextView>(R.id.vl_title).text)
        p.tap(R.id.info)
        assertEquals(View.VISIBLE, tv.findViewById<View>(R.id.infoController).visibility)
        // A 60 s runtime is expected to show as "1:00".
        assertEquals(listOf("Two Qualities", "1:00"), listOf(R.id.contentTitle, R.id.contentDuration).map { tv.findViewById<TextView>(it).text })

        p.tap(R.id.subtitles)
        Device.runClock(100)
        assertEquals(listOf(listOf("Off", "On"), listOf("en"), listOf("Small", "Regular", "Large")),
            listOf(R.id.subtitlesRecycleView, R.id.languageRecycleView, R.id.fontSizeRecyclerView).map { tv.rows(it) })
        tv.pick(R.id.subtitlesRecycleView, 1)
        tv.pick(R.id.languageRecycleView, 0)
        tv.pick(R.id.fontSizeRecyclerView, 2)
        Device.runClock(500)
        assertEquals(listOf("en"), p.selected(C.TRACK_TYPE_TEXT))
        // Picking "On", "en" and "Large" must save caption pref 1, language "en" and a text size
        // of 40f.
        assertEquals(listOf(1, "en", 40f), listOf(prefs.getCCOnOffPref(0), prefs.preferredSubtitleLanguage, prefs.getPreferredSubtitleTextSize(0f)))

        p.tap(R.id.streamingQualitySelector)
        Device.runClock(100)
        // Qualities are listed as Auto first, then from the highest height down.
        assertEquals(listOf("Auto", "720 p", "360 p"), tv.rows(R.id.qualityRecycleView))
        tv.pick(R.id.qualityRecycleView, 1)
        p.tap(R.id.audioSelector)
        Device.runClock(100)
        assertEquals(listOf("English", "Spanish"), tv.rows(R.id.audioRecycleView))
        tv.pick(R.id.audioRecycleView, 1)
        Device.runClock(3000)
        // After 3 s, ExoPlayer must play the 720-line video and the Spanish audio.
        assertEquals(listOf(listOf("720"), listOf("es")), listOf(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO).map { p.selected(it) })
        assertEquals("720 p", prefs.videoStreamingQuality)
    }

    @Test
    fun theSavedQualityIsTheOneMarkedWhenTheQualitiesFirstShow() {
        val host = PlayerHost.start()
        shadowOf(host.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        // The quality is saved before the player exists, so only the saved value can decide which
        // row is marked.
        SettingPref(host).videoStreamingQuality = "720 p"
        val p = host.play("multi") { setTVDefaultController(true, true, true, true, true, true) }
        Device.runClock(4000)
        p.tap(R.id.streamingQualitySelector)
        Device.runClock(100)
        val marked = (0..2).map { p.getTvPlayerSettingView()!!.row(R.id.qualityRecycleView, it).findViewById<RadioButton>(R.id.qualityRadioSelection).isChecked }
        // Of Auto, 720 p and 360 p, only the saved 720 p row is checked.
        assertEquals(listOf(false, true, false), marked)

        // A saved quality that the next video does not offer leaves its quality as it is
        SettingPref(host).videoStreamingQuality = "1080 p"
        val next = host.play("multi") { setTVDefaultController(true, true, true, true, true, true) }
        Device.runClock(4000)
        next.tap(R.id.streamingQualitySelector)
        Device.runClock(100)
        // Only continued playback is checked here, not which row is marked.
        assertEquals("Playing", next.state)
    }

    @Test
    fun theInfoRuntimePadsTheMinutesAfterDaysOrHours() {
        // 307 s is 5 min 7 s, giving "5:07". 3 907 s is 1 h 5 min 7 s, giving "1:05:07". 86 707 s
        // is 1 day plus 307 s, giving "1:0:05:07": the hours after days are not padded, but the
        // minutes are.
        assertEquals(listOf("5:07", "1:05:07", "1:00:07", "1:0:05:07"),
            listOf(307L, 3907L, 3607L, 86707L).map { TvUtils.convertSecondsToTime(it) })
    }
}
