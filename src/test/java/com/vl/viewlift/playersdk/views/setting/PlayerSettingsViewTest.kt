/*
 * Tests the phone settings panel on its own in a Robolectric AppCompatActivity, with no player.
 * The panel is wired up with the activity, a closed-caption adapter over three languages and a
 * finish listener. Then its items are built and the main looper is idled so the RecyclerViews lay
 * out. Choosing a caption row and pressing submit must call the listener and leave that row's
 * index selected.
 */
package com.vl.viewlift.playersdk.views.setting

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerSettingsViewTest {

    @Test
    fun captionChosenInThePanelIsTheOneSubmitted() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val panel = PlayerSettingsView(activity)
        activity.setContentView(panel)
        panel.setInstance(activity)
        // The view is initialized with null.
        panel.initializeView(null)
        // The first entry is "Off", so index 2 is "fr".
        val captions = listOf("Off", "en", "fr").map { ClosedCaption().apply { language = it } }
        panel.closedCaptionSelectorAdapter = ClosedCaptionSelectorAdapter(activity, captions)
        var finished = false
        panel.setPlayerSettingsEvent(object : SimpleItemRecyclerViewAdapter.VideoPlayerSettingsEvent {
            override fun finishPlayerSetting() {
                finished = true
            }
        })
        panel.updateSettingItems()
        // Runs the main looper's pending work so both RecyclerViews have laid out their children
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val categories = panel.findViewById<RecyclerView>(R.id.item_list)
        // The first category row must be closed captions, the only category given data.
        assertEquals("Closed Captions", (categories.getChildAt(0) as TextView).text)
        val choices = panel.findViewById<RecyclerView>(R.id.player_setting_content_list)
        assertEquals(3, choices.childCount)
        // Clicks the third choice row, "fr", and idles again so the click is handled before
        // submit.
        choices.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        panel.findViewById<View>(R.id.buttonPlayerSettingSubmit).performClick()

        assertTrue(finished)
        // Submitting must call finishPlayerSetting and leave 2, the clicked row, as the selected
        // caption index.
        assertEquals(2, panel.selectedClosedCaptionIndex)
    }
}
