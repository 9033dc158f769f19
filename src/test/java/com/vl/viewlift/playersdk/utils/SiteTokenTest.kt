/*
 * Configures VLPlayerSDKKit against the PlayerHost server with an API key, replaces a seeded site
 * token with a newly fetched one, then makes a video signature call with VLSDKVideoAPI. It checks
 * that the SDK's static mContext holds the application and that the token came from GET
 * /api/site-token?limit=10 and equals PlayerHost.TOKEN. It also checks that the video call returns
 * the plain video. PlayerHost.stop runs after each test.
 */
package com.vl.viewlift.playersdk.utils

import com.vl.viewlift.playersdk.PlayerHost
import com.vl.viewlift.playersdk.VLPlayerSDKKit
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.VideoSignatureResponse
import com.vl.viewlift.playersdk.module.network.NetworkCallback
import com.vl.viewlift.playersdk.module.network.background.VLSDKVideoAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SiteTokenTest {

    @After
    fun stop() = PlayerHost.stop()

    @Test
    fun newSiteTokenIsFetchedWithTheApiKeyAndSentByTheVideoCall() {
        val host = PlayerHost.start()
        VLPlayerSDKKit.getInstance().init(
            VLPlayerSDKKit.SDKConfig.Builder(host).baseURL(host.server.base).xApiKey("app-key").build())
        // the SDK keeps the application, not the screen that configured it
        assertSame(host.application, VLPlayerSDKKit::class.java.getDeclaredField("mContext").apply { isAccessible = true }.get(null))
        // A known old value lets the wait below tell when setNewSiteToken has stored its
        // replacement.
        VLUtils.setSiteToken(host, "expired")

        VLUtils.setNewSiteToken(host)
        host.clock(5000) { VLUtils.getSiteToken(host) != "expired" }
        var video: VideoSignatureResponse? = null
        // Only a success is recorded, so an error response or a failure leaves video null, the
        // wait runs out and the id check fails.
        VLSDKVideoAPI(host).getVideoSignatureData("plain", 10, null, null, null, object : NetworkCallback<VideoSignatureResponse>() {
            override fun onSuccess(result: VideoSignatureResponse) { video = result }
            override fun onErrorResponse(errorResponse: ErrorResponseEntitlement?) {}
            override fun onFailure(e: Exception?) {}
        })
        host.clock(5000) { video != null }

        assertEquals(PlayerHost.TOKEN, VLUtils.getSiteToken(host))
        assertTrue(host.server.requests().contains("GET /api/site-token?limit=10"))
        // the stand-in answers the video call only with its token
        assertEquals("plain", video?.video?.gist?.id)
    }
}
