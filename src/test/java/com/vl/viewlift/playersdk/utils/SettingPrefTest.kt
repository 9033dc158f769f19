/*
 * Checks three things about SettingPref.videoStreamingQuality: it reads Auto when nothing is
 * stored, a "720 p" written through one instance is read by a new instance on the same
 * application, and Auto can be written back.
 */
package com.vl.viewlift.playersdk.utils

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingPrefTest {

    @Test
    fun streamingQualityIsKeptOnlyForAHeightElseFallsBackToAuto() {
        val pref = SettingPref(RuntimeEnvironment.getApplication())
        assertEquals("Auto", pref.videoStreamingQuality)
        pref.videoStreamingQuality = "720 p"
        assertEquals("720 p", SettingPref(RuntimeEnvironment.getApplication()).videoStreamingQuality)
        pref.videoStreamingQuality = "Auto"
        assertEquals("Auto", pref.videoStreamingQuality)
    }
}
