/*
 * Plays the subtitled video in PlayerHarness, picks the Spanish row from the caption button's
 * list, and checks that Spanish cues appear, playback resumes, the toggle is checked and
 * SettingPref keeps "es". A second inline player on the same activity opens its list with that row
 * already checked, and choosing Off there clears the cues.
 */
package com.vl.viewlift.playersdk.views

import android.view.View
import android.widget.RadioButton
import android.widget.ToggleButton
import com.syrelio.PlayerHarness
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.utils.SettingPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Captions side-loaded from the response (SRT, two languages): the caption button, choosing a track, the kept preference. */
@RunWith(RobolectricTestRunner::class)
class VLPlayerCaptionsTest {
    /**
     * Reads the radio state of the first three caption rows, in list order Off, en, es.
     */
    private fun View.checked() = (0 until 3).map { row(R.id.player_setting_content_list, it).findViewById<RadioButton>(R.id.settingItemRadio).isChecked }

    @Test
    fun theCaptionButtonListsTheTracksAndTheChosenOneShowsAndIsKept() = PlayerHarness().use { h ->
        val view = h.create("subtitled")
        val p = view.view.findViewById<VLPlayer>(com.syrelio.R.id.vlPlayer)
        assertTrue(h.clockUntil { p.state == "Playing" })
        p.tap(R.id.caption_button)
        h.clock(100)
        assertEquals(listOf("Off", "en", "es"), p.rows(R.id.player_setting_content_list))
        // Opening the caption list pauses playback, and submit resumes it.
        assertEquals("Paused", p.state)
        p.row(R.id.player_setting_content_list, 2).performClick()
        p.tap(R.id.buttonPlayerSettingSubmit)
        assertTrue(h.clockUntil { p.player!!.currentCues.cues.any { it.text!!.contains("español") } })
        assertEquals("Playing", p.state)
        assertTrue(p.findViewById<ToggleButton>(R.id.caption_button).isChecked)
        assertEquals("es", SettingPref(h.activity).preferredSubtitleLanguage)

        view.dispose()
        val next = h.inline("subtitled")
        next.tap(R.id.caption_button)
        h.clock(100)
        // Row 2 is "es", the language the first player saved.
        assertEquals(listOf(false, false, true), next.checked())
        next.row(R.id.player_setting_content_list, 0).performClick()
        next.tap(R.id.buttonPlayerSettingSubmit)
        h.clock(1000)
        assertTrue(next.player!!.currentCues.cues.isEmpty())
    }
}
