/*
 * Robolectric tests of VLPlayer run through a PlayerHost. Each test starts a host, plays a catalog
 * entry by id and advances the host's clock until an event or a condition. It then checks what the
 * player exposes: the ad tag and DRM headers on the current media item, the artwork views,
 * read-only state, and the beacons the host's server collects. The player is reached through its
 * media3 ExoPlayer and its PlayerView, so the checks read what VLPlayer actually handed to media3.
 */
package com.vl.viewlift.playersdk.views

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.vl.viewlift.playersdk.PlayerHost
import com.vl.viewlift.playersdk.module.data.api.OptionalPlayerParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VLPlayerTest {

    /**
     * JUnit runs this after each test, whether or not the test's assertions passed, so a host
     * started by one test is stopped before the next one starts.
     */
    @After
    fun stop() = PlayerHost.stop()

    /**
     * Follows the current media item to its ads configuration's tag URI. A null link anywhere
     * makes the chain null, and Kotlin's toString on null gives "null", so a missing tag fails the
     * assertEquals with "null" instead of throwing.
     */
    private fun VLPlayer.adTag() = player?.currentMediaItem?.localConfiguration?.adsConfiguration?.adTagUri.toString()

    @Test
    fun adTagFromTheResponseOrSetAdUrlGoesToTheAdsLoaderAndContentPlays() {
        val host = PlayerHost.start()
        val fromResponse = host.play("ad-tag")
        host.clockUntil("videoStarted")
        host.clock(1000)
        // The "ad-tag" entry's tag, taken from the catalog response, is expected to be the
        // server's /vast/ad-tag.xml.
        assertEquals(host.server.base + "/vast/ad-tag.xml", fromResponse.adTag())
        // the ads media source waits for the loader's ad playback state before the content plays
        assertEquals("Playing", fromResponse.state)
        assertTrue(fromResponse.currentTime > 0)

        // Here the response tag is turned off with enableAdTag(false) and a URL is given through
        // setAdUrl, and the test expects that same URL on the media item.
        val fromApp = host.play("plain") { enableAdTag(false); setAdUrl(host.server.base + "/vast/ad-tag.xml") }
        host.clockUntil("videoStarted tag-plain")
        assertEquals(host.server.base + "/vast/ad-tag.xml", fromApp.adTag())
    }

    @Test
    fun audioOnlyVideoShowsItsArtwork() {
        val host = PlayerHost.start()
        val player = host.play("audio-only")
        host.clockUntil("videoStarted")
        // The artwork is media3's exo_artwork view inside the player's PlayerView.
        val artwork = player.playerView!!.findViewById<ImageView>(androidx.media3.ui.R.id.exo_artwork)
        // fetched off the main thread once playback starts
        host.clock(5000) { artwork.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, artwork.visibility)
        val bitmap = (artwork.drawable as BitmapDrawable).bitmap
        // the catalog entry's 320x180 artwork, in its colour
        assertEquals(listOf(320, 180, 0xFF339966.toInt()), listOf(bitmap.width, bitmap.height, bitmap.getPixel(10, 10)))
    }

    @Test
    fun readOnlyInformationFollowsPlaybackAndDestroyReleasesThePlayer() {
        val host = PlayerHost.start()
        val player = host.play("multi")
        // Playback must first pass 1 s, so the state and bitrate below are read mid-play.
        host.clock(10_000) { player.currentTime >= 1000 }

        // Expects state "Playing", a 60 000 ms duration, playlist position 1 and the source as an
        // id/name map.
        assertEquals(listOf("Playing", 60_000L, 1, mapOf("id" to "multi", "name" to "Two Qualities")),
            listOf(player.state, player.currentVideoDuration, player.getCurrentPlaylistPosition(), player.getSource()))
        // the bandwidth of the HLS variant playing
        assertTrue(player.bitrate in setOf(720_000L, 1_440_000L))
        // Only the key set is compared, so the values under "quality" and "speed" may vary.
        assertEquals(setOf("quality", "speed"), player.getNetworkInfo().keys)

        player.destroy()
        // The position is read right after destroy and again 2 s later, and equal values show that
        // nothing plays on.
        val position = player.currentTime
        host.clock(2000)
        assertEquals(position, player.currentTime)
        // Destroy is expected to send a final videoFinished event naming both the video id and its
        // tag.
        assertEquals("videoFinished multi tag-multi", host.events.last())
    }

    @Test
    fun drmLicenseRequestCarriesTheTokenHeaderOnlyWhenThereIsAToken() {
        val host = PlayerHost.start()
        // Walks the media item to its DRM configuration's request headers. Each !! makes the test
        // fail with an NPE if a link is absent.
        val license = { p: VLPlayer -> p.player!!.currentMediaItem!!.localConfiguration!!.drmConfiguration!!.licenseRequestHeaders }
        val withoutToken = host.play("plain") { isDRMEnabled = true; setLicenseUrl(host.server.base + "/license"); setLicenseToken(null) }
        host.clock(2000) { withoutToken.player?.currentMediaItem != null }
        // With a license URL set and a null token, the request headers must be empty.
        assertEquals(mapOf<String, String>(), license(withoutToken))

        // Only the token is set for this player. The expected header is X-AxDRM-Message carrying
        // the token text.
        val withToken = host.play("plain") { isDRMEnabled = true; setLicenseToken("license-token") }
        host.clock(2000) { withToken.player?.currentMediaItem != null }
        assertEquals(mapOf("X-AxDRM-Message" to "license-token"), license(withToken))
        // The license URL and token are cleared at the end, which leaves them unset for whatever
        // runs next.
        withToken.setLicenseUrl(null)
        withToken.setLicenseToken(null)
    }

    @Test
    fun defaultArtworkStaysHiddenUnderAPlayingVideo() {
        val host = PlayerHost.start()
        val player = host.play("multi")
        host.clockUntil("videoStarted")
        val view = player.playerView!!
        // The shutter's visibility is captured before artwork is enabled, so the check below can
        // show that it did not change.
        val shutter = view.findViewById<View>(androidx.media3.ui.R.id.exo_shutter).visibility
        view.setUseArtwork(true)
        view.setDefaultArtwork(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888))
        // Turning artwork on and giving a default bitmap while a video plays must leave
        // exo_artwork INVISIBLE and the shutter as it was.
        assertEquals(View.INVISIBLE to shutter, view.findViewById<View>(androidx.media3.ui.R.id.exo_artwork).visibility to
            view.findViewById<View>(androidx.media3.ui.R.id.exo_shutter).visibility)
    }

    @Test
    fun aNewVideoThatFailsToStartAfterAnotherPlayedIsAFailedStart() {
        val host = PlayerHost.start()
        val player = host.play("plain")
        host.clockUntil("videoStarted")
        // The same player switches to the "broken" entry, tagged "tag-broken", after "plain" has
        // started.
        player.setSource(PlayerHost.TOKEN, "broken", "tag-broken", OptionalPlayerParams())
        // Collects only the "broken" video's start-failure and dropped-stream actions from the
        // server's beacons, in order.
        fun errors() = host.server.beacons().filter { it.vid == "broken" && it.pa in setOf("FAILED_TO_START", "DROPPED_STREAM") }.map { it.pa }
        host.clock(10_000) { errors().isNotEmpty() }
        // Exactly one FAILED_TO_START and no DROPPED_STREAM are expected, even though another
        // video played on this player first.
        assertEquals(listOf("FAILED_TO_START"), errors())
    }
}
