package com.vl.viewlift.playersdk.events

import android.view.View
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.PlayerHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VLPlayerEventsTest {

    @After
    fun stop() = PlayerHost.stop()

    @Test
    fun eachListenerHearsItsEventsInOrder() {
        val host = PlayerHost.start()
        val player = host.play("plain")
        host.clockUntil("videoStarted")
        player.pause()
        host.clock(500)
        player.play()
        host.clock(500)
        player.findViewById<View>(R.id.full_screen_button).performClick()
        player.seekTo(25_000)
        host.clock(7000)

        val tag = "tag-plain"
        // the controller's progress ticks and repeated buffering aside
        val heard = host.events.filter { it != "onPlayerViewVisible" }.fold(listOf<String>()) { l, e -> if (l.lastOrNull() == e) l else l + e }
        assertEquals(listOf("onVideosAdd $tag [plain]", "onApiSuccessResponse plain", "onTitleTextSet Plain Video",
            "onBuffer $tag", "videoStarted $tag", "videoPaused $tag", "videoResumed $tag", "onFullscreenButtonClick $tag",
            "enterFullScreen", "onSeek 25 $tag", "onBuffer $tag", "videoResumed $tag", "videoAboutToFinish plain $tag",
            "videoFinished plain $tag", "onVideoListFinished $tag"), heard)
        assertTrue("onPlayerViewVisible" in host.events)
    }

    @Test
    fun apiAndPlaybackErrorsReachTheListener() {
        val host = PlayerHost.start()
        host.play("nope")
        host.clockUntil("onApiErrorResponse")
        host.play("broken")
        host.clockUntil("videoPlaybackError")

        assertEquals(listOf("onApiErrorResponse Video Not Found", "videoPlaybackError 0 tag-broken"),
            host.events.filter { it.startsWith("onApiErrorResponse") || it.startsWith("videoPlaybackError") })
    }
}
