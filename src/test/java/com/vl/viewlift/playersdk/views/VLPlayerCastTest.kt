/*
 * Sets up Cast for the whole process with VLPlayer.initChromeCast and its state listener, then
 * drives the media route button. Every session change reaches the initChromeCast callback, which
 * records it in heard. The first test checks that connecting loads the playing video on the device
 * at or past the local position and opens ExpandedControlsActivity, and that castCurrentMedia
 * reloads at a later position. It also checks that tapping again, or the expanded controls' own
 * route button, ends the session. The second test expects the "Casting..." toast when no player
 * has registered.
 */
package com.vl.viewlift.playersdk.views

import android.view.View
import androidx.core.view.allViews
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.PlayerHost
import com.vl.viewlift.playersdk.provider.ChromeCastFeature
import com.vl.viewlift.playersdk.views.extended.ExpandedControlsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Casting, as an app sets it up, to the stand-in Cast device. */
@RunWith(RobolectricTestRunner::class)
class VLPlayerCastTest {

    @After
    fun stop() {
        // casting is set up process-wide
        VLPlayer.removeCastStateListener()
        ChromeCastFeature.setChromeCast(false, null)
        PlayerHost.stop()
    }

    @Test
    fun castButtonLoadsThePlayingVideoOnTheDeviceUntilTappedAgain() {
        val host = PlayerHost.start()
        val heard = mutableListOf<CastSession?>()
        VLPlayer.initChromeCast(host) { heard += it }
        VLPlayer.addCastStateListener()
        val player = host.play("multi") { setChromeCastEnable(true, null) }
        host.clock(10_000) { player.currentTime > 0 }
        val button = player.findViewById<View>(R.id.media_route_button)
        val position = player.currentTime

        button.performClick()
        host.clock(250)
        // The callback's latest value is the session the tap opened; a disconnect is reported as
        // null, as checked below.
        val session = heard.last()!!
        val status = session.remoteMediaClient.mediaStatus!!
        // A playerState of 2 is the Cast SDK's MediaStatus.PLAYER_STATE_PLAYING, and the title
        // comes from the multi video's metadata.
        assertEquals(listOf(true, 2, "application/x-mpegURL", "Two Qualities"),
            listOf(session.isConnected, status.playerState, status.mediaInfo!!.contentType, status.mediaInfo!!.metadata!!.getString(MediaMetadata.KEY_TITLE)))
        // The stream position is at least the local position taken before the tap, so the cast
        // continues from where local playback was.
        assertTrue(status.mediaInfo!!.contentId.startsWith(host.server.base) && status.streamPosition >= position && position > 0)
        assertEquals(ExpandedControlsActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        host.clock(10_000) { player.currentTime > status.streamPosition }
        // Once local time has moved past the cast position, castCurrentMedia loads the media again
        // from the newer position.
        player.castCurrentMedia()
        host.clock(250)
        assertTrue(session.remoteMediaClient.mediaStatus!!.streamPosition > status.streamPosition)

        button.performClick()
        host.clock(250)
        assertEquals(listOf(false, null), listOf(session.isConnected, heard.last()))
        val heardBefore = heard.size
        // With no session, castCurrentMedia opens none, so the callback hears nothing new.
        player.castCurrentMedia()
        host.clock(250)
        assertEquals(heardBefore, heard.size)

        // The expanded controls' own cast button, their menu's in their action bar, ends a running session too.
        button.performClick()
        host.clock(250)
        val again = heard.last()!!
        // The activity is built fresh and must hold exactly one MediaRouteButton, because single()
        // fails otherwise.
        Robolectric.buildActivity(ExpandedControlsActivity::class.java).setup().get()
            .window.decorView.allViews.filterIsInstance<MediaRouteButton>().single().performClick()
        host.clock(250)
        assertEquals(listOf(false, null), listOf(again.isConnected, heard.last()))
    }

    @Test
    fun aSessionStartedBeforeAnyPlayerIsSetShowsCasting() {
        val host = PlayerHost.start()
        // no player has set itself for casting in this process yet
        ChromeCastFeature::class.java.getDeclaredField("vlPlayer").apply { isAccessible = true }.set(null, null)
        val heard = mutableListOf<CastSession?>()
        VLPlayer.initChromeCast(host) { heard += it }
        VLPlayer.addCastStateListener()
        val button = MediaRouteButton(host).also { CastButtonFactory.setUpMediaRouteButton(host, it); host.setContentView(it) }

        button.performClick()
        host.clock(250)
        assertEquals("Casting...", ShadowToast.getTextOfLatestToast())
        button.performClick()
        host.clock(250)
        // Only the disconnect reaches the callback, as null; the connect made without a player is
        // not reported to it.
        assertEquals(listOf(null), heard)
    }
}
