/*
 * Walks VLPlayer's playlist on PlayerHost: the list finishing, adding videos, next, previous,
 * auto-advance at the end of a video, jumping by index and removal. The screen's event log must
 * hold exactly the listed onVideo events, in that order.
 */
package com.vl.viewlift.playersdk.views

import com.vl.viewlift.playersdk.PlayerHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The playlist of an app whose screen listens to its events. */
@RunWith(RobolectricTestRunner::class)
class VLPlayerPlaylistTest {
    @After
    fun stop() = PlayerHost.stop()

    @Test
    fun addNextPreviousIndexRemoveAutoAdvanceAndTheirEvents() {
        val host = PlayerHost.start()
        val p = host.play("plain")
        // Waits up to 20 000 ms for the id and the Playing state, then asserts both, so a timeout
        // fails with the actual values.
        fun playing(id: String) {
            host.clock(20_000) { p.gistId == id && p.state == "Playing" }
            assertEquals(id to "Playing", p.gistId to p.state)
        }
        playing("plain")
        p.seekTo(29_500)
        host.clockUntil("onVideoListFinished")

        // The current "plain" stays at the head of the list and its duplicate is not added again.
        p.addVideos(listOf("subtitled", "plain", "live"))
        assertEquals(listOf("plain", "subtitled", "live"), p.getCurrentPlaylist())
        assertTrue(p.playNextVideoFromList(null))
        playing("subtitled")
        assertTrue(p.playPreviousVideo(null))
        playing("plain")
        p.seekTo(29_500)
        playing("subtitled")
        p.playVideoInPlaylist(2)
        playing("live")
        assertTrue(p.removeVideo("subtitled"))
        assertEquals(2, p.getCurrentPlaylistPosition())
        p.removeAllVideos()
        assertEquals(listOf("onVideosAdd tag-plain [plain]", "onVideoListFinished tag-plain", "onVideosAdd tag-plain [plain, subtitled, live]",
            "onVideoRemove tag-plain [plain, live]", "onVideosRemove tag-plain [live]"), host.events.filter { it.startsWith("onVideo") })
    }
}
