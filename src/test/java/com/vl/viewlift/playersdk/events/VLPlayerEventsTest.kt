/*
 * Drives a VLPlayer hosted by PlayerHost through start, pause, resume, the full-screen button and
 * a seek, and checks the listener callbacks that PlayerHost records, in their order. Each test
 * starts a fresh host, and the @After hook stops it, so beacon state and started-video bookkeeping
 * do not carry from one test to the next. Errors are checked in two ways: from the server, for an
 * unknown id and a broken entry, and from one decoder failure fed straight into VLPlayerEvent.
 */
package com.vl.viewlift.playersdk.events

import android.view.View
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.PlayerHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // The controls below are used only after playback has begun, so videoPaused follows
        // videoStarted in the recorded order.
        host.clockUntil("videoStarted")
        player.pause()
        host.clock(500)
        player.play()
        host.clock(500)
        player.findViewById<View>(R.id.full_screen_button).performClick()
        player.seekTo(25_000)
        // The 7 s of clock after the seek lets playback reach its end, so about-to-finish,
        // finished and list-finished all land in the events.
        host.clock(7000)

        val tag = "tag-plain"
        // the controller's progress ticks and repeated buffering aside
        val heard = host.events.filter { it != "onPlayerViewVisible" }.fold(listOf<String>()) { l, e -> if (l.lastOrNull() == e) l else l + e }
        assertEquals(listOf("onVideosAdd $tag [plain]", "onApiSuccessResponse plain", "onTitleTextSet Plain Video",
            "onBuffer $tag", "videoStarted $tag", "videoPaused $tag", "videoResumed $tag", "onFullscreenButtonClick $tag",
            "enterFullScreen", "onSeek 25 $tag", "onBuffer $tag", "videoResumed $tag", "videoAboutToFinish plain $tag",
            "videoFinished plain $tag", "onVideoListFinished $tag"), heard)
        // onPlayerViewVisible is checked only for presence, because the number of ticks depends on
        // how long the clock ran.
        assertTrue("onPlayerViewVisible" in host.events)
    }

    @Test
    fun apiAndPlaybackErrorsReachTheListener() {
        val host = PlayerHost.start()
        host.play("nope")
        host.clockUntil("onApiErrorResponse")
        // A second play replaces host.player. The first player stays in the list that stop()
        // releases.
        host.play("broken")
        host.clockUntil("videoPlaybackError")

        // a renderer that finds no decoder for the format: the error has no codec info
        val noDecoder = MediaCodecRenderer.DecoderInitializationException(
            Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H265).build(), null, false, 0)
        // Calling onPlayerError directly adds a second videoPlaybackError for tag-broken. The
        // expected list shows it with error code 1, where the failed stream gave 0.
        VLPlayerEvent(host, host.player, host).onPlayerError(ExoPlaybackException.createForRenderer(noDecoder, "video", 0,
            null, C.FORMAT_HANDLED, false, PlaybackException.ERROR_CODE_DECODER_INIT_FAILED))

        // Keeping only the two error kinds makes the check independent of the other callbacks the
        // nope and broken entries produce.
        assertEquals(listOf("onApiErrorResponse Video Not Found", "videoPlaybackError 0 tag-broken", "videoPlaybackError 1 tag-broken"),
            host.events.filter { it.startsWith("onApiErrorResponse") || it.startsWith("videoPlaybackError") })
    }

    @Test
    fun aLiveStreamPlayingAtItsEdgeIsNotAboutToFinish() {
        val host = PlayerHost.start()
        // the live window is 10 s long: its edge always lies within the 20 s before an end the app asks to hear of
        host.play("live") { setAutoPlayPopupVisibilityTime(20) }
        host.clockUntil("videoStarted")
        // These 3 s after the start are the window in which no videoAboutToFinish may appear.
        host.clock(3000)

        assertTrue("videoStarted tag-live" in host.events)
        assertFalse(host.events.any { it.startsWith("videoAboutToFinish") })
    }
}
