/*
 * Shows closed-caption choices as a single-choice radio list on a TV settings screen. The focused
 * or selected row is tinted in the primary color and every other row in white.
 * setPreSelectedCCPosition moves the selection to the entry whose language equals the label for
 * the stored on/off preference. It does not notify the adapter, so it only takes effect on the
 * next bind. Clicking a row stores its position in selectedIndex, passes that position to the
 * listener and rebinds every row, so selectedIndex is the state that binding and click handling
 * share.
 */
package com.vl.viewlift.playersdk.views.tvadapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView

class CloseCaptionTvAdapter(
    var context: Context
    ,var mListener: TvPlayerSettingView.CloseCaptionItemListener?
    ,var settingPrefs: SettingPref?
    ,var mItems: ArrayList<ClosedCaption>) : RecyclerView.Adapter<CloseCaptionTvAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first row is checked unless a stored preference matches another entry.
     * Nothing keeps it within mItems, and a value past the end leaves no row checked.
     */
    private var selectedIndex = 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var item: ClosedCaption? = null
        var mainController: LinearLayout
        var radioSelection: RadioButton
        var displayText: TextView
        override fun onClick(v: View) {
            if (mListener != null) mListener?.onCloseCaptionItemClick(this@ViewHolder.bindingAdapterPosition)
        }

        fun setData(item: ClosedCaption) {
            this.item = item
            displayText.text = item.language
        }

        init {
            mainController = itemView.findViewById(R.id.mainController)
            radioSelection = itemView.findViewById(R.id.subtitleRadioSelection)
            mainController.setOnClickListener(this)
            displayText = itemView.findViewById(R.id.subtitleText)
            // Recolors the row as D-pad focus moves, whether or not it is selected. A checked row
            // that loses focus turns white and stays white until the next rebind.
            mainController.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    // The `!!` requires the layout's RadioButton to have a button drawable.
                    // MULTIPLY tints that drawable by the given color.
                    radioSelection.buttonDrawable!!.setColorFilter(
                        ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY
                    )
                    displayText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                } else {
                    displayText.setTextColor(ContextCompat.getColor(context, R.color.white_color))
                    radioSelection.buttonDrawable!!.setColorFilter(
                        ContextCompat.getColor(context, R.color.white_color),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mItems[position])
        if (position == selectedIndex) {
            holder.radioSelection.isChecked = true
            // Moves focus to the checked row on each rebind, so after a click, focus lands back on
            // the new choice.
            holder.radioSelection.requestFocus()
            holder.radioSelection.buttonDrawable!!.setColorFilter(
                ContextCompat.getColor(context, R.color.colorPrimary),
                PorterDuff.Mode.MULTIPLY
            )
            holder.displayText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            holder.radioSelection.isChecked = false
            holder.displayText.setTextColor(ContextCompat.getColor(context, R.color.white_color))
            holder.radioSelection.buttonDrawable!!.setColorFilter(
                ContextCompat.getColor(context, R.color.white_color),
                PorterDuff.Mode.MULTIPLY
            )
        }
        // Replaces the listener set in init. bindingAdapterPosition is read when the click
        // happens, not when the row is bound.
        holder.mainController.setOnClickListener { view: View? ->
            selectedIndex = holder.bindingAdapterPosition
            if (mListener != null) mListener?.onCloseCaptionItemClick(holder.bindingAdapterPosition)
            // Rebinds every row, so the old row unchecks and the new one checks, is tinted and
            // takes focus.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.subtitle_view_item_tv, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    fun setPreSelectedCCPosition() {
        if (settingPrefs != null) {
            // The argument 0 is the default. A stored value of 0 maps to the "off" string and any
            // other value maps to "on". For example, a stored 1 with languages [off-label,
            // on-label] sets selectedIndex to 1. If no language matches, selectedIndex keeps its
            // value.
            val ccSetting = settingPrefs!!.getCCOnOffPref(0)
            val defaultCCSetting = if (ccSetting == 0) context.getString(R.string.off) else context.getString(R.string.on)
            if (mItems != null && mItems.size > 0) {
                for (i in mItems.indices) {
                    if (defaultCCSetting == mItems[i].language) {
                        selectedIndex = i
                        break
                    }
                }
            }
        }
    }
}
