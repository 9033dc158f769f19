package com.vl.viewlift.playersdk.module.data.beacon

import android.os.Looper
import android.provider.Settings
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.vl.viewlift.playersdk.VLPlayerSDKKit
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.network.NetworkCallback
import com.vl.viewlift.playersdk.module.network.background.VLSDKBeaconAPI
import com.vl.viewlift.playersdk.utils.VLUtils
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BeaconMessageSenderTest {

    /** Runs [block] with the URL of a local beacon endpoint that hands each request to [onRequest] and answers [reply]. */
    private fun withBeaconServer(reply: String, onRequest: (HttpExchange) -> Unit = {}, block: (String) -> Unit) {
        // Port 0 lets the system pick a free port, which is read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/beacon") { exchange ->
            onRequest(exchange)
            val bytes = reply.toByteArray()
            // The length given is the reply's byte count, which is what the response header needs.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            block("http://127.0.0.1:${server.address.port}/beacon")
        } finally {
            // stop(0) closes the server without waiting for exchanges to finish.
            server.stop(0)
        }
    }

    @Test
    fun playEventPostsOneBeaconToTheConfiguredBeaconUrlWithSiteAndVideo() {
        val requests = LinkedBlockingQueue<List<String?>>()
        withBeaconServer("""{"RequestResponses":[{"RecordId":"r1"}],"FailedPutCount":0}""", { exchange ->
            requests.add(listOf(exchange.requestMethod, exchange.requestHeaders.getFirst("Authorization"),
                String(exchange.requestBody.readBytes())))
        }) { beaconUrl ->
            val context = RuntimeEnvironment.getApplication()
            // The base URL points at port 1 and is checked only as stored, at the end. The request
            // must arrive at the beacon URL.
            VLPlayerSDKKit.getInstance().init(
                VLPlayerSDKKit.SDKConfig.Builder(context).baseURL("http://127.0.0.1:1/api").siteName("site-a")
                    .beaconURL(beaconUrl).build()
            )
            VLUtils.setSiteId(context, "site-id")
            VLUtils.setSiteToken(context, "site-token")
            // a device has an ANDROID_ID, Robolectric none
            Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")

            // The position 12_000 is in milliseconds. The beacon carries it as vpos 12, in whole
            // seconds.
            BeaconMessageSender.getInstance(context)!!.sendBeaconMessage(
                "v1", "/v1", "Video Player", 12_000, false, BeaconEvent.PLAY, "VIDEO", null,
                "720", "1280", "stream-1", 0.0, 0, false, "env", null, "user-1"
            )

            // poll waits up to 10 s for the handler to record the request, and !! fails the test
            // if none came.
            val (method, authorization, body) = requests.poll(10, TimeUnit.SECONDS)!!
            assertEquals("POST", method)
            // The Authorization header is the site token exactly as set, with no scheme prefix.
            assertEquals("site-token", authorization)
            val beacons = JsonParser.parseString(body).asJsonArray
            // One send posts a JSON array holding exactly one beacon.
            assertEquals(1, beacons.size())
            val beacon = beacons[0].asJsonObject
            listOf("pa" to "PLAY", "aid" to "site-a", "cid" to "site-id", "vid" to "v1", "uid" to "user-1",
                "url" to "/v1", "ref" to "Video Player", "vpos" to "12", "media_type" to "VIDEO",
                "stream_id" to "stream-1", "resolutionheight" to "720", "player" to "Native")
                .forEach { (key, value) -> assertEquals(key, value, beacon[key].asString) }
            // A PLAY beacon carries no duration field.
            assertFalse(beacon.has("duration"))
            assertEquals("http://127.0.0.1:1/api", VLUtils.getBaseURL(context))
        }
    }

    @Test
    fun aBeaconReplyThatIsNotJsonIsReportedAsAFailure() {
        withBeaconServer("accepted") { beaconUrl ->
            val context = RuntimeEnvironment.getApplication()
            VLUtils.setBeaconURL(context, beaconUrl)
            val heard = LinkedBlockingQueue<String>()
            // An empty beaconRequest list is enough, because only the handling of the reply is
            // under test.
            VLSDKBeaconAPI(context).getBeaconResponseData(AppCMSBeaconRequest().apply { beaconRequest = ArrayList() },
                object : NetworkCallback<BeaconResponse>() {
                    override fun onSuccess(result: BeaconResponse) { heard.add("success") }
                    override fun onErrorResponse(errorResponse: ErrorResponseEntitlement?) { heard.add("error") }
                    override fun onFailure(e: Exception?) { heard.add("failure") }
                })

            // the reply comes back on the main thread
            repeat(100) { if (heard.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
            // The 200 reply "accepted" does not parse as BeaconResponse, so only onFailure is
            // called, not onSuccess or onErrorResponse.
            assertEquals(listOf("failure"), heard.toList())
        }
    }

    @Test
    fun noContextGivesNoConnectionSpeed() {
        // getConnectionSpeed returns null for a null context.
        assertNull(VLUtils.getConnectionSpeed(null))
    }
}
