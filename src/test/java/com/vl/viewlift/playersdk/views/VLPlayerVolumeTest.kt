/*
 * A hosted player view is created and the test waits until it is Playing, then checks mute and the
 * volume level. Level 40 must outlive disposing that view and show on a new inline player. The
 * volume slider writes the system music stream volume, and the brightness slider writes the
 * window's screen brightness.
 */
package com.vl.viewlift.playersdk.views

import android.media.AudioManager
import com.syrelio.PlayerHarness
import com.vl.viewlift.player.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Volume and brightness: mute, the volume level (kept for the next player) and the two vertical sliders. */
@RunWith(RobolectricTestRunner::class)
class VLPlayerVolumeTest {
    @Test
    fun muteAndVolumeLevelKeptAcrossPlayersAndTheSliders() = PlayerHarness().use { h ->
        val view = h.create("plain")
        // The VLPlayer is found by id inside the created view, not returned by the harness.
        val p = view.view.findViewById<VLPlayer>(com.syrelio.R.id.vlPlayer)
        assertTrue(h.clockUntil { p.state == "Playing" })
        p.setVolumeLevel(40)
        p.shouldPlayMuted(true)
        assertTrue(p.isMuted)
        p.shouldPlayMuted(false)
        // Unmuting must restore the level set before muting, not zero.
        assertEquals(40, p.volumeLevel)
        view.dispose()
        val next = h.inline("plain")
        assertEquals(40, next.volumeLevel)
        val audio = h.activity.getSystemService(AudioManager::class.java)
        next.findViewById<VerticalSeekBar>(R.id.volumeProgressbar).progress = 3
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        next.findViewById<VerticalSeekBar>(R.id.brightnessProgressbar).progress = 90
        // Slider progress 90 is expected to become 90/255 of full brightness, so the slider runs
        // on a 0..255 scale.
        assertEquals(90 / 255f, h.activity.window.attributes.screenBrightness)
    }
}
