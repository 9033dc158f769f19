/*
 * Binding has a side effect: binding the selected row replaces the fragment in
 * player_setting_content with that category's list. A tap stores the new position and rebinds
 * every row, which moves the highlight and swaps in the new category's choices in the same pass.
 * Without an activity the rows still highlight, but no choices are shown. commitAllowingStateLoss
 * lets the swap go through even after the activity has saved its state.
 */
package com.vl.viewlift.playersdk.views.setting

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.model.PlayerSettingsContent

/**
 * The categories of the settings panel (captions, quality, language). The category at
 * SELECTED_ITEM_POSITION is highlighted and its choices, a PlayerSettingContentListFragment with
 * the category's adapter, are shown in player_setting_content; a tap selects another category.
 */
class SimpleItemRecyclerViewAdapter(
    private val activityInstance: FragmentActivity?,
    private val values: List<PlayerSettingsContent>,
    private val context: Context,
    private val itemBackgroundRes: Int?,
    private val itemTextColorRes: Int?
) : RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder>() {

    interface VideoPlayerSettingsEvent {
        fun finishPlayerSetting()
    }

    /**
     * Starts at 0, so the first category is highlighted and its choices are shown on the first
     * bind; since it is public, a caller can set another position before that.
     */
    var SELECTED_ITEM_POSITION = 0

    /**
     * Each row is the platform's one-line list item, whose text is in text1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.name.text = item.settingName
        // With no colour resources given, the text is white and the selected row's background is
        // red.
        holder.name.setTextColor(ContextCompat.getColor(context, itemTextColorRes ?: R.color.white_color))
        if (position == SELECTED_ITEM_POSITION) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, itemBackgroundRes ?: R.color.red_color))
            // Every bind of the selected row commits a fresh fragment, so rebinding that row alone
            // also replaces the list.
            activityInstance?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.player_setting_content, PlayerSettingContentListFragment.newInstance(item.playerSettingAdapter))
                ?.commitAllowingStateLoss()
        } else {
            // Unselected rows are set to transparent explicitly because a recycled view keeps the
            // background of the row it showed before.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
        holder.itemView.setOnClickListener {
            // The position is read when tapped, not taken from the bind, so it stays right if rows
            // move.
            SELECTED_ITEM_POSITION = holder.absoluteAdapterPosition
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = values.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
    }
}
