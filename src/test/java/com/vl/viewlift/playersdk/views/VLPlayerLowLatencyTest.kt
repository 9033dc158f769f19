/*
 * Plays low-latency live videos through PlayerHarness, where VLPlayer takes its IVS path:
 * playerViewIVS is set and playerView stays null. The tests check that the harness time advances,
 * that play and pause work through the play button, and that a quality from the sheet fixes the
 * picture height while Auto gives the choice back to the player. They also check that dispose
 * stops new requests, that a recreated activity drops the sheet, and that an ad request that finds
 * no ad still lets content play.
 */
package com.vl.viewlift.playersdk.views

import com.syrelio.PlayerHarness
import com.syrelio.PlayerHarness.Companion.TIME
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.views.ivs.PlayerQualitySheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Low-latency live (liveDetails.isLowLatency) in the inline player: VLPlayer's IVS path, IVSVLPlayer and its quality sheet. */
@RunWith(RobolectricTestRunner::class)
class VLPlayerLowLatencyTest {
    /**
     * Takes element 1 of the harness TIME call as a Long; tests only compare it across clock
     * steps.
     */
    private fun PlayerHarness.time() = call(TIME, "video.time")[1] as Long

    /**
     * Opens the quality sheet, reads its row labels, then clicks the given row and returns the
     * labels read before the click.
     */
    private fun PlayerHarness.chooseQuality(p: VLPlayer, row: Int): List<CharSequence> {
        p.tap(R.id.quality_button)
        clock(100)
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        return sheet.rows(R.id.player_qality_list).also { sheet.row(R.id.player_qality_list, row).performClick() }
    }

    @Test
    fun playsThroughTheIvsPathWithItsControlsQualitySheetAndRelease() = PlayerHarness().use { h ->
        h.listen()
        val view = h.create("low-latency")
        val p = view.view.findViewById<VLPlayer>(com.syrelio.R.id.vlPlayer)
        assertTrue(h.clockUntil { "Playing" in h.states })
        assertTrue(p.playerView == null && p.playerViewIVS != null)
        val before = h.time()
        h.clock(2000)
        assertTrue(h.time() > before && p.bitrate > 0)
        val chosen = p.videoHeight

        p.tap(R.id.playButton)
        assertTrue(h.clockUntil { p.state == "Paused" })
        p.tap(R.id.playButton)
        assertTrue(h.clockUntil { p.state == "Playing" })

        // a quality fixes the picture to it; Auto lets the player choose again
        assertEquals(listOf("Auto", "720p", "360p"), h.chooseQuality(p, 1))
        // The player starts at 360, so choosing row 1 (720p) shows up as a change in videoHeight.
        assertTrue(chosen == 360 && h.clockUntil { p.videoHeight == 720 })
        h.chooseQuality(p, 0)
        assertTrue(h.clockUntil { p.videoHeight == chosen })

        // released on dispose: the live playlist is fetched no more
        view.dispose()
        h.clock(500)
        // The request count is taken after 500 ms so that a request already underway is included;
        // it must not grow over the next 4000 ms.
        val fetched = h.server.requests().size
        h.clock(4000)
        assertEquals(fetched, h.server.requests().size)
    }

    @Test
    fun qualitySheetRestoredWithARecreatedActivityCloses() = PlayerHarness().use { h ->
        val p = h.create("low-latency").view.findViewById<VLPlayer>(com.syrelio.R.id.vlPlayer)
        assertTrue(h.clockUntil { p.state == "Playing" })
        p.tap(R.id.quality_button)
        h.clock(100)
        h.main.recreate()
        h.clock(100)
        assertNull(h.main.get().supportFragmentManager.findFragmentByTag(PlayerQualitySheetDialog.TAG))
    }

    @Test
    fun playsItsContentOnceTheAdRequestFindsNoAd() = PlayerHarness().use { h ->
        h.listen()
        h.create("low-latency-ad")
        assertTrue(h.clockUntil { "Playing" in h.states })
        val before = h.time()
        h.clock(2000)
        assertTrue(h.time() > before)
    }
}
