/*
 * Runs MediaTailorAdsPollingRepo against a local HttpServer that records each request as method,
 * path, Authorization header and body. A session POST returns manifest and tracking URLs. The
 * relative tracking URL, joined to the server base, is then fetched with GET and its avails are
 * parsed. Tracking and beacon calls to a port with no server give null rather than throwing.
 */
package com.vl.viewlift.playersdk.module.network.background.mediatailor

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import com.vl.viewlift.playersdk.module.network.BaseAPI
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaTailorAdsPollingRepoTest {

    @Test
    fun sessionPostsTheAdsParamsWithTheTokenAndTrackingDataParses() {
        val received = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            received += "${exchange.requestMethod} ${exchange.requestURI.path} " +
                "${exchange.requestHeaders.getFirst("Authorization")} ${String(exchange.requestBody.readBytes())}"
            // Paths under /v1/session/ get the session reply, and any other path gets tracking
            // data.
            val reply = if (exchange.requestURI.path.startsWith("/v1/session/"))
                """{"manifestUrl":"/v1/master/x/index.m3u8","trackingUrl":"/v1/tracking/x"}"""
            else """{"avails":[{"ads":[{"durationInSeconds":15.0,"trackingEvents":[{"eventType":"start",
                "beaconUrls":["http://127.0.0.1:9/start"]}]}]}]}"""
            // reply.length equals the byte count only because the reply is ASCII.
            exchange.sendResponseHeaders(200, reply.length.toLong())
            exchange.responseBody.use { it.write(reply.toByteArray()) }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val repo = MediaTailorAdsPollingRepo(
                BaseAPI().getBaseRetrofitService(MediaTailorAdsPollingInterface::class.java)
            )
            val body = JsonObject().apply { add("adsParams", JsonObject().apply { addProperty("paln", "n1") }) }

            val session = runBlocking {
                // The header map is sent as given, so the session request carries Authorization
                // tok along with the JSON body.
                repo.callTrackingUrlAsync(mapOf("Authorization" to "tok"), "$base/v1/session/x/index.m3u8", body)
            }!!
            // trackingUrl comes back relative, so it is prefixed with the server base.
            val tracking = runBlocking { repo.callTrackingDataAsync(base + session.trackingUrl) }!!

            assertEquals("/v1/master/x/index.m3u8", session.manifestUrl)
            assertEquals("POST /v1/session/x/index.m3u8 tok {\"adsParams\":{\"paln\":\"n1\"}}", received[0])
            // The tracking GET has no Authorization header and an empty body, hence "null"
            // followed by a trailing space.
            assertEquals("GET /v1/tracking/x null ", received[1])
            val ad = tracking.avails!![0].ads[0]
            // A delta of 0.0 demands exact equality with 15.0.
            assertEquals(15.0, ad.durationInSeconds, 0.0)
            assertEquals(listOf("http://127.0.0.1:9/start"), ad.trackingEvents[0].beaconUrls)
            // no server to connect to: the calls give null
            assertNull(runBlocking { repo.callTrackingDataAsync("http://127.0.0.1:9/v1/tracking/x") })
            assertNull(runBlocking { repo.callBeaconUrl("http://127.0.0.1:9/start") })
        } finally {
            server.stop(0)
        }
    }
}
