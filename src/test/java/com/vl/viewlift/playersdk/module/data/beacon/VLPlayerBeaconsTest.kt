/*
 * Plays catalog entries through PlayerHost and reads back the beacons that reached
 * PlatformApiServer, matched by video id and pa. The beacon helper runs the clock for up to 10 s
 * until a beacon with the wanted pa arrives, then parses its JSON. If none arrives, first throws
 * and the test fails. Several tests also sleep in real time, because the ping and buffering
 * threads count wall-clock seconds rather than the looper's clock.
 */
package com.vl.viewlift.playersdk.module.data.beacon

import android.net.Uri
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.vl.viewlift.playersdk.PlayerHost
import com.vl.viewlift.playersdk.events.VLPlayerEvent
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The beacons VLPlayer sends while it plays reach the platform API stand-in with the fields the platform reads. */
@RunWith(RobolectricTestRunner::class)
class VLPlayerBeaconsTest {

    @After
    fun stop() = PlayerHost.stop()

    /**
     * server.beacons() is read again on every call, so a later call also sees beacons that arrived
     * in the meantime.
     */
    private fun PlayerHost.beacons(vid: String) = server.beacons().filter { it.vid == vid }

    private fun PlayerHost.beacon(vid: String, pa: String): JsonObject {
        clock(10_000) { beacons(vid).any { it.pa == pa } }
        return JsonParser.parseString(beacons(vid).first { it.pa == pa }.json).asJsonObject
    }

    @Test
    fun playPauseAndResumeBeaconsCarryTheVideoAndSite() {
        val host = PlayerHost.start()
        val player = host.play("plain") { setUserId("user-1") }
        host.clockUntil("videoStarted")
        player.pause()
        host.clock(500)
        player.play()

        // stream_id is taken from the PLAY beacon. Each later beacon must carry the same id, which
        // ties all four to one stream.
        val stream = host.beacon("plain", "PLAY")["stream_id"].asString
        for (pa in listOf("PLAY", "FIRST_FRAME", "PAUSE", "RESUME")) {
            val beacon = host.beacon("plain", pa)
            listOf("aid" to "syrelio", "cid" to "3f6b2c1e-syrelio-site", "pfm" to "Android", "vid" to "plain", "uid" to "user-1",
                "media_type" to "VIDEO", "stream_id" to stream, "dp1" to "android_phone", "url" to "/videos/plain",
                "ref" to "Video Player", "dp2" to "view-online", "player" to "Native")
                .forEach { (key, value) -> assertEquals("$pa $key", value, beacon[key]?.asString) }
            // These fields are checked only for presence, since their values depend on timing and
            // the device.
            listOf("vpos", "apos", "environment", "resolutionheight", "resolutionwidth", "connectionspeed", "bufferhealth")
                .forEach { assertTrue("$pa $it", beacon.has(it)) }
            // Only FIRST_FRAME may carry ttfirstframe. The first argument, pa, names the beacon in
            // a failure message.
            assertEquals(pa, pa == "FIRST_FRAME", beacon.has("ttfirstframe"))
        }
    }

    @Test
    fun pingBeaconAndCallbackComeEachPeriodWhilePlaying() {
        val host = PlayerHost.start()
        // A 30 s callback timer matches both the PING duration of 30 and the onPingReceive 30
        // asserted below.
        host.play("plain") { setCallBackTimer(30) }
        host.clockUntil("videoStarted")
        host.clock(1000)
        // the ping thread counts real seconds from the last state the player reported
        Thread.sleep(31_000)
        host.clock(250)

        assertEquals("30", host.beacon("plain", "PING")["duration"].asString)
        assertTrue(host.events.contains("onPingReceive 30"))
    }

    @Test
    fun bufferingAndErrorBeaconsTellAFailedStartFromADroppedStream() {
        val host = PlayerHost.start()
        host.play("broken")
        // The broken player is destroyed once FAILED_TO_START is seen, and the last check expects
        // no other non-PLAY beacon from it.
        host.beacon("broken", "FAILED_TO_START")
        host.player.destroy()

        val player = host.play("plain")
        host.clockUntil("videoStarted")
        // The socket listens but never accepts or answers, so loading from it stalls.
        ServerSocket(0).use { stalled ->
            player.setUri(Uri.parse("http://127.0.0.1:${stalled.localPort}/plain.wav"))
            // Seeking to 40 000 ms shows up as vpos 40 in the BUFFERING beacon.
            player.seekTo(40_000)
            host.clock(1500)
            // the buffering thread reports a stall after five real seconds of it, at the position in seconds
            Thread.sleep(6_000)
            assertEquals("40", host.beacon("plain", "BUFFERING")["vpos"].asString)
        }
        // A broken stream on a player that has already started must give DROPPED_STREAM, where the
        // fresh broken player above gave FAILED_TO_START.
        player.setUri(Uri.parse(host.server.base + "/hls/broken/master.m3u8"))
        host.beacon("plain", "DROPPED_STREAM")

        // With PLAY filtered out, the broken entry must have sent FAILED_TO_START and nothing
        // else.
        assertEquals(listOf("FAILED_TO_START"), host.beacons("broken").map { it.pa }.filter { it != "PLAY" })
    }

    @Test
    fun bufferingBeaconsGoOutForAVideoWithNoContentData() {
        val host = PlayerHost.start()
        val player = host.play("plain")
        host.clockUntil("videoStarted")
        // The BeaconBuffer is built for a video id the catalog lacks, with null content data, and
        // its beacons are matched by that id.
        val buffer = BeaconBuffer(10, BeaconMessageSender.getInstance(host)!!, "no-content", "/no-content", "Video Player",
            player, "stream-1", null)
        buffer.sendBeaconBuffering = true
        buffer.updatedPlayerValues(true, 0, 3000, 2, 360, 640, "env", null, null, null)
        buffer.start()

        assertEquals("0", host.beacon("no-content", "BUFFERING")["vpos"].asString)
        // Buffering beacons are switched off again once the one asserted above has arrived.
        buffer.sendBeaconBuffering = false
    }

    @Test
    fun imaAdEventsSendAdBeaconsAndReachTheAdListener() {
        val host = PlayerHost.start()
        val player = host.play("ad-tag")
        host.clockUntil("videoStarted")
        // VLPlayer hands IMA's ads loader such an event object (initAds); IMA is not here, so the test plays its part
        val imaListener = VLPlayerEvent(host, player, host)
        // LOADED and CONTENT_PAUSE_REQUESTED produce no ad listener callback, so the expected
        // callback list begins at onAdStarted.
        listOf(AdEventType.LOADED, AdEventType.CONTENT_PAUSE_REQUESTED, AdEventType.STARTED, AdEventType.PAUSED, AdEventType.PAUSED,
            AdEventType.RESUMED, AdEventType.RESUMED, AdEventType.SKIPPED, AdEventType.COMPLETED).forEach { type ->
            imaListener.onAdEvent(object : AdEvent {
                override fun getType() = type
                // getAd throws, so this run also shows that handling these event types never reads
                // the ad.
                override fun getAd(): Ad = throw UnsupportedOperationException()
                override fun getAdData() = mutableMapOf<String, String>()
            })
        }

        // apod is 0 on both the request beacon and the impression beacon.
        assertEquals("0", host.beacon("ad-tag", "AD_REQUEST")["apod"].asString)
        assertEquals("0", host.beacon("ad-tag", "AD_IMPRESSION")["apod"].asString)
        // each pause and resume is told
        assertEquals(listOf("onAdStarted", "onAdPaused", "onAdPaused", "onAdResumed", "onAdResumed", "onAdSkipped", "onAdFinished")
            .map { "$it tag-ad-tag" },
            host.events.filter { it.startsWith("onAd") })
    }
}
