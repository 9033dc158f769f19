/*
 * Drives the settings screen through PlayerHarness. pick chooses a category in item_list and then
 * a row in the content list, and selected reads, for each track type, the language or height of
 * the selected track in the media3 player. After submit, the choices must be the ones used in
 * playback and stored in SettingPref. A second inline player must then open with the saved quality
 * checked and Spanish audio selected.
 */
package com.vl.viewlift.playersdk.views

import android.view.View
import android.widget.RadioButton
import androidx.media3.common.C
import com.syrelio.PlayerHarness
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.utils.SettingPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The phone settings screen (PlayerSettingsView) on the video with two qualities and two audio languages: its
 * lists, and submit applies captions, quality and audio language, resumes and keeps the choices.
 */
@RunWith(RobolectricTestRunner::class)
class VLPlayerSettingsTest {
    /**
     * A null language falls back to the height as text, which is how video tracks come out as
     * "720".
     */
    private fun VLPlayer.selected(type: Int) = player!!.currentTracks.groups.filter { it.type == type && it.isSelected }
        .map { g -> g.getTrackFormat((0 until g.length).first { g.isTrackSelected(it) }) }.map { it.language ?: "${it.height}" }

    /**
     * The 100 ms step lets the content list refill for the chosen category before the row is
     * clicked.
     */
    private fun PlayerHarness.pick(p: VLPlayer, category: Int, choice: Int) {
        p.row(R.id.item_list, category).performClick()
        clock(100)
        p.row(R.id.player_setting_content_list, choice).performClick()
    }

    @Test
    fun submitAppliesCaptionsQualityAndAudioLanguageResumesAndKeepsThem() = PlayerHarness().use { h ->
        val view = h.create("multi")
        val p = view.view.findViewById<VLPlayer>(com.syrelio.R.id.vlPlayer)
        assertTrue(h.clockUntil { p.state == "Playing" })
        p.tap(R.id.quality_button)
        h.clock(100)
        assertEquals("Paused", p.state)
        assertEquals(listOf("Closed Captions", "Playback Quality", "Audio Language"), p.rows(R.id.item_list))
        assertEquals(listOf("Off", "en"), p.rows(R.id.player_setting_content_list))
        h.pick(p, 0, 1)
        h.pick(p, 1, 1)
        // Quality labels have a space before the p, the same form that is stored in SettingPref
        // below.
        assertEquals(listOf("Auto", "720 p", "360 p"), p.rows(R.id.player_setting_content_list))
        h.pick(p, 2, 1)
        assertEquals(listOf("English", "Spanish"), p.rows(R.id.player_setting_content_list))
        p.tap(R.id.buttonPlayerSettingSubmit)
        assertTrue(h.clockUntil { p.state == "Playing" && p.selected(C.TRACK_TYPE_VIDEO) == listOf("720") })
        // Audio is "es" from the Spanish row, and text is "en" from the captions row.
        assertEquals(listOf(listOf("es"), listOf("en")), listOf(C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT).map { p.selected(it) })
        assertFalse(p.findViewById<View>(R.id.playerSettingRootView).isShown)
        val prefs = SettingPref(h.activity)
        assertEquals(listOf("en", "720 p", "Spanish"), listOf(prefs.preferredSubtitleLanguage, prefs.videoStreamingQuality, prefs.preferredAudioLanguage))

        view.dispose()
        val next = h.inline("multi")
        next.tap(R.id.quality_button)
        h.clock(100)
        next.row(R.id.item_list, 1).performClick()
        h.clock(100)
        // Row 1 is "720 p", the quality the first player saved.
        assertEquals(listOf(false, true, false), (0 until 3).map {
            next.row(R.id.player_setting_content_list, it).findViewById<RadioButton>(R.id.settingItemRadio).isChecked })
        assertEquals(listOf("es"), next.selected(C.TRACK_TYPE_AUDIO))
    }
}
