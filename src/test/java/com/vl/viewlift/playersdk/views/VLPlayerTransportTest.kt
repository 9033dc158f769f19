/*
 * Each test opens a PlayerHarness inside use, so the harness is closed when the lambda ends,
 * including on failure. It gets an inline player for a catalog entry and drives it through the
 * app's calls, controller taps or a media key. It then reads position, state or button visibility
 * after advancing the harness clock.
 */
package com.vl.viewlift.playersdk.views

import android.view.KeyEvent
import android.view.View
import androidx.media3.common.Player
import com.syrelio.PlayerHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.media3.ui.R as UiR

/** Transport as the app calls it and a user taps it: play, pause, seek, rewind / fast-forward, loop, slow motion, force pause, live. */
@RunWith(RobolectricTestRunner::class)
class VLPlayerTransportTest {
    /**
     * Accepts from 100 ms below to 600 ms above the expected value, because playback runs on
     * during the clock steps. For example, near(10_000, x) passes for x in 9 900..10 600.
     */
    private fun near(expected: Long, actual: Long) = assertTrue("$actual, not about $expected", actual in expected - 100..expected + 600)

    @Test
    fun playPauseSeekAndTheRewindAndFastForwardButtonsAndIncrements() = PlayerHarness().use { h ->
        val p = h.inline("plain")
        p.pause()
        h.clock(200)
        val paused = p.currentTime
        h.clock(1000)
        assertEquals("Paused" to paused, p.state to p.currentTime)
        p.play()
        h.clock(1000)
        assertTrue(p.currentTime > paused)
        p.seekTo(10_000)
        h.clock(100)
        near(10_000, p.currentTime)
        p.showController()
        p.tap(UiR.id.exo_ffwd)
        h.clock(100)
        // Fast-forward from about 10 s is expected to land near 20 s, so the default step is 10 s.
        // Rewind then brings it back near 10 s.
        near(20_000, p.currentTime)
        p.tap(UiR.id.exo_rew)
        h.clock(100)
        near(10_000, p.currentTime)
        p.setFastForwardIncrementMs(5000)
        h.clock(100)
        // No button is tapped here: the test expects setting the fast-forward increment to move
        // forward by it, 10 s + 5 s = 15 s.
        near(15_000, p.currentTime)
        p.setRewindIncrementMs(20_000)
        h.clock(100)
        // Setting a 20 s rewind increment from about 15 s would give -5 s, and the test expects
        // the position to stop at 0.
        near(0, p.currentTime)
    }

    @Test
    fun playPauseButtonFollowsAMediaKeyAndTheAppsPlay() = PlayerHarness().use { h ->
        val p = h.inline("plain")
        val controller = p.playerView!!.getController()!!
        p.showController()
        fun shown() = listOf(UiR.id.exo_play, UiR.id.exo_pause).map { controller.findViewById<View>(it).visibility }
        // The player is playing, so play/pause on a media key pauses it. The play button then
        // shows and the pause button is GONE.
        controller.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        h.clock(100)
        assertEquals(listOf(View.VISIBLE, View.GONE), shown())
        // The app's play() must switch the two buttons back.
        p.play()
        h.clock(100)
        assertEquals(listOf(View.GONE, View.VISIBLE), shown())
    }

    @Test
    fun loopSlowMotionAndForcePause() = PlayerHarness().use { h ->
        val p = h.inline("plain")
        p.startSlowMo(0.5f)
        val slow = p.currentTime
        h.clock(2000)
        // At speed 0.5, 2 000 ms of clock should add about 1 000 ms of position. The range
        // 700..1500 allows for timing.
        assertTrue(p.currentTime - slow in 700..1500)
        p.stopSlowMo()
        p.setLoop(true)
        // Looping is on, so seeking to 29 s and running 2.5 s is expected to wrap to the start of
        // the same video, below 3 s, rather than move on.
        p.seekTo(29_000)
        h.clock(2500)
        assertEquals("plain", p.getCurrentVideoId())
        assertTrue(p.currentTime < 3000)
        try {
            p.forcePause(true)
            // Under force pause, the app's play() must leave the state at "Paused".
            p.play()
            h.clock(500)
            assertEquals("Paused", p.state)
        } finally {
            // Force pause is released in finally so that a failed assertion above cannot leave it
            // set.
            p.forcePause(false) // process-wide: later players must play
        }
        // Once force pause is lifted, the ExoPlayer is expected to be set to play when ready
        // again.
        assertEquals(true, p.player!!.playWhenReady)
    }

    @Test
    fun goLiveReturnsToTheLiveEdge() = PlayerHarness().use { h ->
        val p = h.inline("live")
        h.clock(4000)
        // After 4 s of the live stream, the current position is taken as the live edge.
        val edge = p.currentTime
        p.seekTo(0)
        h.clock(200)
        p.goLive()
        h.clock(200)
        // After seeking to 0, goLive must come back to within 1 s of the earlier edge, and the
        // player must end up ready.
        assertTrue("${p.currentTime} after seeking to 0 from $edge", p.currentTime > edge - 1000)
        assertEquals(Player.STATE_READY, p.playbackState)
    }
}
