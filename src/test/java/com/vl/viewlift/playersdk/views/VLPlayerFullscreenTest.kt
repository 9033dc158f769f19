/*
 * Checks the fullscreen button in two modes. Without a listener, it pauses the inline player and
 * starts VLPlayerActivity for a result. That activity resumes unmuted at or past the inline
 * position and, on back, returns LAST_PLAY_POSITION with the position in its result. With a
 * VLPlayerFullScreenListener, the taps only call enter and exit and start no activity. The
 * landscape and portrait setters then show or hide the lock and brightness controls and the
 * Settings label.
 */
package com.vl.viewlift.playersdk.views

import android.view.View
import android.widget.TextView
import com.syrelio.PlayerHarness
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.events.VLPlayerFullScreenListener
import com.vl.viewlift.playersdk.fullplayer.VLPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The fullscreen button, with and without a VLPlayerFullScreenListener, and the landscape and portrait layouts. */
@RunWith(RobolectricTestRunner::class)
class VLPlayerFullscreenTest {
    @Test
    fun withoutAListenerTheButtonOpensVLPlayerActivityWhichReturnsThePosition() = PlayerHarness().use { h ->
        val p = h.inline("plain")
        // 12 000 ms is the mark that both the new activity's time and its returned position must
        // reach.
        p.seekTo(12_000)
        h.clock(200)
        p.tap(R.id.full_screen_button)
        // The request code and the result code are both VLPlayerActivity.LAST_PLAY_POSITION.
        val started = shadowOf(h.activity).nextStartedActivityForResult
        assertEquals(VLPlayerActivity.LAST_PLAY_POSITION, started.requestCode)
        assertFalse(p.isPlaying())

        val full = Robolectric.buildActivity(VLPlayerActivity::class.java, started.intent).setup().get()
        val fp = full.vlPlayer!!
        assertTrue(h.clockUntil { fp.state == "Playing" && !fp.isMuted })
        assertTrue(fp.currentTime >= 12_000)
        // The back press is what sets the result read below.
        @Suppress("DEPRECATION") full.onBackPressed()
        assertEquals(VLPlayerActivity.LAST_PLAY_POSITION, shadowOf(full).resultCode)
        assertTrue(shadowOf(full).resultIntent.getLongExtra(VLPlayerActivity.VL_LAST_PLAY_POSITION, 0) >= 12_000)
    }

    @Test
    fun withAListenerTheButtonTellsItAndTheLayoutsFollowTheOrientation() = PlayerHarness().use { h ->
        val p = h.inline("plain")
        val told = mutableListOf<String>()
        p.setVlPlayerFullScreenListener(object : VLPlayerFullScreenListener {
            override fun enterFullScreen(source: String) { told += "enter" }
            override fun exitFullScreen(source: String) { told += "exit" }
        })
        p.tap(R.id.full_screen_button)
        p.tap(R.id.full_screen_button)
        assertEquals(listOf("enter", "exit"), told)
        assertEquals(null, shadowOf(h.activity).nextStartedActivity)

        p.setLandscapeView()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.lock_screen, R.id.brightnessContainer).map { p.findViewById<View>(it).visibility })
        assertEquals("Settings", p.findViewById<TextView>(R.id.quality_button).text)
        // Portrait hides both controls with GONE and sets the quality label to empty text.
        p.setPortraitView()
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.lock_screen, R.id.brightnessContainer).map { p.findViewById<View>(it).visibility })
        assertEquals("", p.findViewById<TextView>(R.id.quality_button).text)
    }
}
