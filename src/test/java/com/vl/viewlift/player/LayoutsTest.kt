/*
 * Inflates each SDK layout and checks, for every id and class pair given, that the view found by
 * that id is an instance of that class. Because isInstance is false for null, an id missing from
 * the layout fails just as a view of the wrong class does. The last test instead builds a
 * VLPlayerView whose player_layout_id points at a layout without the overlay, artwork and subtitle
 * views. It checks that the player starts anyway and reports those parts as absent.
 */
package com.vl.viewlift.player

import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.playersdk.views.VLPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Each SDK layout inflates and holds every view its code looks up, of the class the code casts it to. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    /**
     * Layouts are inflated through this activity, so the theme attributes they use resolve from
     * its theme.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun assertLayout(layout: Int, vararg views: Pair<Int, Class<*>>) {
        // A FrameLayout parent is passed only so the root's layout params are read; with
        // attachToRoot false, the layout's own root view is returned.
        val root = LayoutInflater.from(activity).inflate(layout, FrameLayout(activity), false)
        views.forEach { (id, type) ->
            val name = activity.resources.getResourceEntryName(id)
            // The message names the layout, the view and the expected class, so a failure shows
            // which lookup broke.
            assertTrue("${activity.resources.getResourceEntryName(layout)}: $name is a ${type.simpleName}",
                type.isInstance(root.findViewById<View>(id)))
        }
    }

    @Test
    fun settingsLayoutsHoldTheirViews() {
        // A pair may name a supertype such as View or ViewGroup, and then any view with that id
        // passes.
        assertLayout(R.layout.player_setting_view, R.id.item_list to RecyclerView::class.java,
            R.id.seprator to View::class.java, R.id.playerSettingRootView to View::class.java,
            R.id.buttonPlayerSettingSubmit to AppCompatImageButton::class.java)
        assertLayout(R.layout.fragment_player_setting_items, R.id.player_setting_content_list to RecyclerView::class.java)
        assertLayout(R.layout.tv_player_setting_view, R.id.streamingQualitySelector to TextView::class.java,
            R.id.subtitlesRecycleView to RecyclerView::class.java, R.id.languageRecycleView to RecyclerView::class.java,
            R.id.fontSizeRecyclerView to RecyclerView::class.java, R.id.qualityRecycleView to RecyclerView::class.java,
            R.id.audioRecycleView to RecyclerView::class.java, R.id.contentIcon to AppCompatImageView::class.java,
            R.id.contentTitle to AppCompatTextView::class.java, R.id.contentDuration to AppCompatTextView::class.java,
            R.id.contentDescription to TextView::class.java, R.id.infoController to ConstraintLayout::class.java,
            R.id.layoutSubtitles to LinearLayout::class.java)
        // The two TV item layouts share the id mainController and differ only in their radio and
        // text ids.
        assertLayout(R.layout.quality_view_item_tv, R.id.mainController to LinearLayout::class.java,
            R.id.qualityRadioSelection to RadioButton::class.java, R.id.qualityText to TextView::class.java)
        assertLayout(R.layout.subtitle_view_item_tv, R.id.mainController to LinearLayout::class.java,
            R.id.subtitleRadioSelection to RadioButton::class.java, R.id.subtitleText to TextView::class.java)
    }

    @Test
    fun ivsLayoutsHoldTheirViews() {
        // The IVS layout is checked against the classes its code casts to, such as ImageView for
        // play but AppCompatImageButton for rewind and forward.
        assertLayout(R.layout.ivs_player_view, R.id.surface_view to SurfaceView::class.java,
            R.id.captionView to TextView::class.java, R.id.adUiContainer to ViewGroup::class.java,
            R.id.controller_placeholder to View::class.java, R.id.player_controls_root to ConstraintLayout::class.java,
            R.id.playButton to ImageView::class.java, R.id.rewindButton to AppCompatImageButton::class.java,
            R.id.forwardButton to AppCompatImageButton::class.java, R.id.seek_bar to SeekBar::class.java,
            R.id.exo_position to TextView::class.java, R.id.exo_duration to TextView::class.java,
            R.id.live to TextView::class.java, R.id.caption_button to ToggleButton::class.java)
        // The ids are checked as spelled, qality included.
        assertLayout(R.layout.ivs_quality_selection_sheet, R.id.cancel_dialog to Button::class.java,
            R.id.player_qality_list to RecyclerView::class.java, R.id.tv_qality_title to TextView::class.java)
        assertLayout(R.layout.quality_sheet_item, R.id.quality_item_text to TextView::class.java)
    }

    @Test
    fun aCustomPlayerLayoutWithoutTheContentOverlayArtworkOrSubtitleViewsLeavesThemOut() {
        // The media3 player_layout_id attribute points at quality_sheet_item, a layout that has
        // none of the player's usual views.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(androidx.media3.ui.R.attr.player_layout_id, "@layout/quality_sheet_item").build()
        val view = VLPlayerView(activity, attrs)
        // Artwork is switched off, and the overlay frame and subtitle view are both null.
        assertEquals(listOf(false, null, null), listOf(view.getUseArtwork(), view.getOverlayFrameLayout(), view.subtitleView))
    }
}
