package com.syrelio.vlplayer

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The native full-screen player, opened from Dart through MainActivity's activity channel. */
@RunWith(RobolectricTestRunner::class)
class FullScreenPlayerTest {
    private fun open(h: PlayerHarness): ActivityController<ActivityDefaultControls> {
        val open = mapOf("videoId" to "multi", "apiKey" to PlayerHarness.TOKEN, "endpoint" to h.base, "beaconEndpoint" to "${h.base}/api/beacon")
        assertEquals(listOf("success", null), h.call(ACTIVITY, "open", open))
        return Robolectric.buildActivity(ActivityDefaultControls::class.java, shadowOf(h.activity).nextStartedActivity).setup()
    }

    @Test
    fun openedFromTheChannelPlaysSwitchesLayoutsOnRotationPausesFinishesAndReleases() = PlayerHarness().use { h ->
        val screen = open(h)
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

    /** A phone screen, wider than 16:9 in landscape. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun landscapeCentresA16by9BoxAndLeavingFullscreenRestoresTheUnshiftedLayout() = PlayerHarness().use { h ->
        val screen = open(h)
        val player = screen.get().findViewById<VLPlayer>(R.id.vlplayer)
        val base = screen.get().findViewById<ConstraintLayout>(R.id.main_layout)
        fun layout() = player.layoutParams.width to base.paddingLeft
        // opened in portrait, the full-screen layout stays as wide as the screen: a 16:9 box of its height would not fit
        h.clock(2500)
        assertEquals(MATCH_PARENT to 0, layout())
        // landscape: after 2 s a 16:9 box as high as the screen, centred by the left padding
        h.rotate(true)
        screen.configurationChange()
        h.clock(2500)
        assertEquals(640 to 70, layout())
        // portrait: the 16:9 layout, unshifted
        h.rotate(false)
        screen.configurationChange()
        h.clock(100)
        assertEquals(0 to 0, layout())
        // landscape again, left by the fullscreen button within 2 s: the pending 16:9 step does not run
        h.rotate(true)
        screen.configurationChange()
        player.fullScreenButtonClick()
        h.clock(2500)
        assertEquals(0 to 0, layout())
    }
}
