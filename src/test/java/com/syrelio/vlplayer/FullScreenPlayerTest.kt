package com.syrelio.vlplayer

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_PARENT
import androidx.media3.common.Player
import com.syrelio.PlayerHarness
import com.syrelio.PlayerHarness.Companion.ACTIVITY
import com.syrelio.R
import com.vl.viewlift.playersdk.views.VLPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The native full-screen player, opened from Dart through MainActivity's activity channel. */
@RunWith(RobolectricTestRunner::class)
class FullScreenPlayerTest {
    @Test
    fun openedFromTheChannelPlaysSwitchesLayoutsOnRotationPausesFinishesAndReleases() = PlayerHarness().use { h ->
        val open = mapOf("videoId" to "multi", "apiKey" to PlayerHarness.TOKEN, "endpoint" to h.base, "beaconEndpoint" to "${h.base}/api/beacon")
        assertEquals(listOf("success", null), h.call(ACTIVITY, "open", open))
        val screen = Robolectric.buildActivity(ActivityDefaultControls::class.java, shadowOf(h.activity).nextStartedActivity).setup()
        val player = screen.get().findViewById<VLPlayer>(R.id.vlplayer)
        assertTrue(h.clockUntil { player.state == "Playing" })
        assertTrue(h.server.requests().any { it.startsWith("GET /api/video-signature/multi") })

        // it opens in the full-screen layout; landscape keeps it, portrait then gives the 16:9 box (0: constrained)
        h.rotate(true)
        screen.configurationChange()
        assertEquals(MATCH_PARENT, player.layoutParams.width)
        h.rotate(false)
        screen.configurationChange()
        assertEquals(0, player.layoutParams.width)

        screen.pause()
        assertEquals("Paused", player.state)
        screen.resume()
        player.findViewById<View>(R.id.vl_back_btn).performClick()
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        assertEquals(Player.STATE_IDLE, player.player!!.playbackState)
    }
}
