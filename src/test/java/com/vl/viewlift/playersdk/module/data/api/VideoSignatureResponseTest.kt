/*
 * Parses a small entitlement reply into VideoSignatureResponse with Gson and checks the fields the
 * player reads. These are the playable flag, permalink, start date, metadata, image and Android
 * pre-roll ad tag, plus the stream and caption URLs that VLUtils derives from the parsed video.
 */
package com.vl.viewlift.playersdk.module.data.api

import com.google.gson.Gson
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.VideoSignatureResponse
import com.vl.viewlift.playersdk.utils.VLUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoSignatureResponseTest {

    @Test
    fun minimalBodyGivesTheMpegStreamAndTheSrtCaptions() {
        val body = """{"playable":true,"siteName":"s","siteId":"i","video":{"drmEnabled":false,"gist":{"id":"v1",
            "title":"T","permalink":"/v1","contentType":"VIDEO","runtime":60,"isSSAIEnabled":false,
            "metadata":[{"key":"audioOnly","value":"true"}],"imageGist":{"_16x9":"http://127.0.0.1:9/img/v1.png"}},"streamingInfo":{"isLiveStream":false,"videoAssets":
            {"mpeg":[{"url":"http://127.0.0.1:9/media/v1"}]}},"contentDetails":{"closedCaptions":[{"url":
            "http://127.0.0.1:9/cc/v1.srt","format":"SRT","language":"en"}],"startDate":1700000000000}},
            "ads":{"preRoll":{"adTags":{"android":{"url":"http://127.0.0.1:9/vast"}}}}}"""
        val response = Gson().fromJson(body, VideoSignatureResponse::class.java)
        val video = response.video

        assertTrue(response.isPlayable)
        assertEquals("/v1", video.gist.permalink)
        assertEquals("http://127.0.0.1:9/media/v1", VLUtils.getStreamingURL(video))
        assertEquals("http://127.0.0.1:9/cc/v1.srt", VLUtils.getCcURL(video.contentDetails))
        assertEquals(1700000000000L, video.contentDetails.startDate)
        assertEquals("true", video.gist.metadata[0].value)
        // The JSON key _16x9 lands on imageGist's jsonMember16x9 field.
        assertEquals("http://127.0.0.1:9/img/v1.png", video.gist.imageGist.jsonMember16x9)
        assertEquals("http://127.0.0.1:9/vast", response.ads.preRoll.adTags.android.url)
    }
}
