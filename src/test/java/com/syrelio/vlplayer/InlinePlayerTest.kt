/*
 * Each test opens a PlayerHarness, builds the "vlplayer" platform view as Dart does, and moves the
 * harness clock forward until the state it needs is reached. It then checks what Dart and the
 * harness server would see. That includes state events, time replies on TIME, beacons recorded by
 * the server, control visibility, the entries in PlaybackCache, the calls sent to Dart on PLAYER,
 * and the errors a listener gets. Several tests make a second view in the same harness, so the
 * first one is disposed before the next is created.
 */
package com.syrelio.vlplayer

import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import com.syrelio.PlayerHarness
import com.syrelio.PlayerHarness.Companion.PLAYER
import com.syrelio.PlayerHarness.Companion.TIME
import com.syrelio.R
import com.vl.viewlift.playersdk.events.VLPlayerVideoEventListener
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.views.VLPlayer
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The inline player as Dart drives it: the "vlplayer" platform view and MainActivity's player channels. */
@RunWith(RobolectricTestRunner::class)
class InlinePlayerTest {
    /**
     * Finds the SDK player inside the platform view by the id vlPlayer.
     */
    private val VLPlayerPlatformView.player get() = findViewById<VLPlayer>(R.id.vlPlayer)

    /**
     * Creates the view and fails the test unless the player reaches "Playing" within the harness's
     * clock limit.
     */
    private fun PlayerHarness.playing(videoId: String) = create(videoId).also { view ->
        assertTrue(clockUntil { view.player.state == "Playing" })
    }

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The reply is ["success", value], so element 1 holds the position, cast to Long.
     */
    private fun time(h: PlayerHarness) = h.call(TIME, "video.time")[1] as Long

    @Test
    fun playsTheCatalogVideoWithStateEventsTimeAndBeacons() = PlayerHarness().use { h ->
        h.create("multi")
        // Only events sent after listen are recorded; the creation just before it sends none that
        // the test needs.
        h.listen()
        assertTrue(h.clockUntil { "Playing" in h.states })
        val before = time(h)
        h.clock(2000)
        assertTrue(time(h) > before)
        // The TIME channel answers only video.time, so video.duration comes back as
        // notImplemented.
        assertEquals(listOf("notImplemented"), h.call(TIME, "video.duration"))
        // The message prints the beacons and requests if this fails. The wait ends once both PLAY
        // and FIRST_FRAME for "multi" have arrived, in either order.
        assertTrue(h.server.beacons().toString() + h.server.requests(), h.clockUntil { h.server.beacons().map { it.pa to it.vid }.containsAll(listOf("PLAY" to "multi", "FIRST_FRAME" to "multi")) })
    }

    @Test
    fun controlsRefreshOnStartAndResumeForOrientationAndCaptions() = PlayerHarness().use { h ->
        val view = h.playing("multi")
        // Inline in portrait, the fullscreen and caption buttons are shown while the back button
        // and the controls are hidden.
        assertEquals(listOf(true, false, false, true),
            listOf(R.id.vl_fullscreen, R.id.vl_back_btn, R.id.vl_player_controls, R.id.btnVLClosedCaption).map { view.shown(it) })
        h.rotate(true)
        // Pausing and then playing in landscape leads, after 500 ms, to the back button and the
        // controls being shown.
        view.player.pause()
        view.player.play()
        h.clock(500)
        assertTrue(view.shown(R.id.vl_back_btn) && view.shown(R.id.vl_player_controls))
        view.dispose()
        // a video with no captions
        assertTrue(!h.playing("plain").shown(R.id.btnVLClosedCaption))
    }

    @Test
    fun fullscreenButtonCachesThePositionThatTheViewAfterRotationRestores() = PlayerHarness().use { h ->
        val view = h.playing("multi")
        // Three seconds of playback make the cached position at least 2500 ms, leaving some margin
        // for startup.
        h.clock(3000)
        view.findViewById<View>(R.id.vl_fullscreen).performClick()
        // The click only asks Dart to enter full screen; it sends nothing else.
        assertEquals(listOf("$PLAYER enterFullScreen"), h.toDart)
        // The cache holds the video id first and the position second.
        val cached = PlaybackCache.get()!!
        assertTrue(cached.first == "multi" && cached.second >= 2500)
        // Dart rotates and makes the view anew
        h.rotate(true)
        view.dispose()
        h.playing("multi")
        // The new view of the same video starts at or beyond the cached position.
        assertTrue(time(h) >= cached.second)
    }

    @Test
    fun backInLandscapeLeavesFullscreenAndDisposeClearsTheCacheEachAnswered() = PlayerHarness().use { h ->
        h.playing("multi")
        // In portrait, back is answered with success and sends nothing to Dart.
        assertEquals(listOf("success", null), h.call(PLAYER, "back"))
        assertEquals(listOf<String>(), h.toDart)
        h.rotate(true)
        // In landscape, back asks Dart to exit full screen and leaves the cache in place.
        assertEquals(listOf("success", null), h.call(PLAYER, "back"))
        assertEquals(listOf("$PLAYER exitFullScreen"), h.toDart)
        assertEquals("multi", PlaybackCache.get()?.first)
        assertEquals(listOf("success", null), h.call(PLAYER, "dispose"))
        // dispose clears the cache.
        assertEquals(null, PlaybackCache.get())
        // seek is not a method the channel handles.
        assertEquals(listOf("notImplemented"), h.call(PLAYER, "seek"))
    }

    @Test
    fun hidingTheViewPausesWithAPauseBeacon() = PlayerHarness().use { h ->
        val view = h.playing("multi")
        // Hiding the view pauses the player within 500 ms, and a PAUSE beacon for "multi" follows.
        view.visibility = View.GONE
        h.clock(500)
        assertEquals("Paused", view.player.state)
        assertTrue(h.clockUntil { h.server.beacons().any { it.pa == "PAUSE" && it.vid == "multi" } })
    }

    @Test
    fun disposalReleasesThePlayerAndLeavesThePlayerChannel() = PlayerHarness().use { h ->
        val view = h.playing("multi")
        view.dispose()
        // The released player is back in STATE_IDLE.
        assertEquals(Player.STATE_IDLE, view.player.player!!.playbackState)
        // After disposal the channel answers even dispose with notImplemented.
        assertEquals(listOf("notImplemented"), h.call(PLAYER, "dispose"))
    }

    @Test
    fun wrongTokenUnknownIdAndUnplayableVideoEndInApiErrorsShownOnThePlayer() = PlayerHarness().use { h ->
        for ((apiKey, videoId, code) in listOf(Triple("wrong", "multi", "VL_401"), Triple(PlayerHarness.TOKEN, "none", "VL_404"),
                Triple(PlayerHarness.TOKEN, "unplayable", "VL_403"))) {
            val view = h.create(videoId, apiKey)
            val errors = mutableListOf<String?>()
            // The proxy implements the listener interface at run time and records only
            // onApiErrorResponse. It returns null from every call, which suits methods that return
            // void or an object.
            view.player.addListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VLPlayerVideoEventListener::class.java)) { _, method, args ->
                if (method.name == "onApiErrorResponse") errors += (args[0] as ErrorResponseEntitlement).vlErrorCode
                null
            })
            assertTrue(h.clockUntil { errors.isNotEmpty() })
            // Exactly one error is expected, with the expected code.
            assertEquals(listOf(code), errors)
            val error = view.player.findViewById<TextView>(com.vl.viewlift.player.R.id.error)
            // All three cases show the SDK's error view, with the video_not_playable text.
            assertEquals(View.VISIBLE to view.context.getString(com.vl.viewlift.player.R.string.video_not_playable), error.visibility to error.text)
            // Disposed before the loop's next view is created in the same activity.
            view.dispose()
        }
    }
}
