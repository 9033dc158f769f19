package com.vl.viewlift.playersdk.views

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrelio.PlayerHarness
import org.junit.Assert.assertTrue

/** The app's inline player (the "vlplayer" platform view) for videoId, playing. */
internal fun PlayerHarness.inline(videoId: String): VLPlayer =
    create(videoId).view.findViewById<VLPlayer>(com.syrelio.R.id.vlPlayer).also { assertTrue(clockUntil { it.state == "Playing" }) }

internal fun View.tap(id: Int) = findViewById<View>(id).performClick()

/** The rows of a list: their text (or the text of their first text view that is no radio button). */
internal fun View.rows(id: Int): List<CharSequence> = findViewById<RecyclerView>(id).let { list ->
    (0 until list.childCount).map { i -> list.getChildAt(i).let { it as? TextView ?: texts(it).first { t -> t !is CompoundButton } }.text }
}

internal fun View.row(id: Int, index: Int): View = findViewById<RecyclerView>(id).getChildAt(index)

private fun texts(view: View): List<TextView> = if (view is TextView) listOf(view)
    else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: listOf()
