/*
 * Plays an SSAI video with MediaTailor on through PlayerHost and checks, from the calls its server
 * records, the whole ad flow. The player opens a session with a POST carrying the ad parameters,
 * loads the master playlist, polls tracking for the returned session id, sends each quartile
 * beacon for ad 0 and reports the matching events to the listener. After destroy, the count of
 * MediaTailor calls must stop growing. PlayerHost.stop runs after each test.
 */
package com.vl.viewlift.playersdk.module.network.background.mediatailor

import com.vl.viewlift.playersdk.PlayerHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaTailorTest {

    @After
    fun stop() = PlayerHost.stop()

    @Test
    fun ssaiVideoOpensASessionPollsTrackingSendsAdBeaconsAndTellsTheListenerUntilDestroyed() {
        val host = PlayerHost.start()
        val player = host.play("ssai", mediaTailor = true)
        val beacons = listOf("start", "impression", "firstQuartile", "midpoint", "thirdQuartile", "complete")
        host.clock(20_000) { beacons.all { event -> host.server.mediaTailorCalls().any { it.endsWith("/0/$event") } } }

        val calls = host.server.mediaTailorCalls()
        assertEquals("POST /v1/session/ssai/index.m3u8?ads.site=syrelio&ads.position=preroll " +
            "{\"adsParams\":{\"site\":\"syrelio\",\"position\":\"preroll\"}}", calls[0])
        // The session id is the last path segment of the first tracking call, and the playlist and
        // beacon checks below are built from it.
        val session = calls.first { it.startsWith("GET /v1/tracking/ssai/") }.substringAfterLast('/')
        assertTrue(host.server.requests().contains("GET /v1/master/ssai/index.m3u8?aws.sessionId=$session"))
        beacons.forEach { assertTrue(it, calls.contains("GET /v1/beacon/ssai/$session/0/$it")) }
        assertEquals(listOf("startMediaTailor", "firstQuartile", "midpoint", "thirdQuartile", "completeMediaTailor"),
            host.events.filter { it in listOf("startMediaTailor", "firstQuartile", "midpoint", "thirdQuartile", "completeMediaTailor") })

        player.destroy()
        val before = host.server.mediaTailorCalls().size
        Thread.sleep(2500)
        host.clock(5000)
        assertEquals(before, host.server.mediaTailorCalls().size)
    }
}
