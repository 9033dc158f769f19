/*
 * Shows subtitle font sizes as a single-choice radio list on a TV settings screen, with each row
 * displaying its label. A click reports the row's position and its CCFontSize.size to the
 * listener. setPreSelectedFontPosition selects the entry whose size equals the stored preferred
 * size, falling back to TvUtils.playerDefaultFontSize when nothing is stored. mItems may be null,
 * but counting and binding dereference it with `!!`, so it must be non-null before the
 * RecyclerView queries the adapter. selectedIndex links binding and clicks: a click updates it and
 * rebinds all rows.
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
import com.vl.viewlift.playersdk.model.CCFontSize
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.utils.TvUtils
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView

class FontSizeTvAdapter(
    var mItems: List<CCFontSize>?,
    var mListener: TvPlayerSettingView.FontSizeItemListener?,
    var context: Context,
    var settingPrefs: SettingPref?
) : RecyclerView.Adapter<FontSizeTvAdapter.ViewHolder>() {

    /**
     * Defaults to 0, so the first size is checked unless the stored size matches another entry.
     */
    private var selectedIndex = 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var item: CCFontSize? = null
        var mainController: LinearLayout
        var radioSelection: RadioButton
        var fontSizeText: TextView
        override fun onClick(v: View) {
            if (mListener != null) mListener?.onFontSizeItemClick(this@ViewHolder.bindingAdapterPosition, mItems!![this@ViewHolder.bindingAdapterPosition].size)
        }

        fun setData(item: CCFontSize) {
            this.item = item
            fontSizeText.text = item.label
        }

        init {
            mainController = itemView.findViewById(R.id.mainController)
            radioSelection = itemView.findViewById(R.id.subtitleRadioSelection)
            mainController.setOnClickListener(this)
            fontSizeText = itemView.findViewById(R.id.subtitleText)
            // Focus alone decides the colors here. A checked row that loses focus shows white
            // until it is rebound.
            mainController.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
                    fontSizeText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                } else {
                    fontSizeText.setTextColor(ContextCompat.getColor(context, R.color.white_color))
                    radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.white_color), PorterDuff.Mode.MULTIPLY)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mItems!![position])
        if (position == selectedIndex) {
            holder.radioSelection.isChecked = true
            // Moves D-pad focus onto the checked row every time rows are rebound.
            holder.radioSelection.requestFocus()
            holder.radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
            holder.fontSizeText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            holder.radioSelection.isChecked = false
            holder.fontSizeText.setTextColor(ContextCompat.getColor(context, R.color.white_color))
            holder.radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.white_color), PorterDuff.Mode.MULTIPLY)
        }
        // Overrides the click listener set in init for each bound row.
        holder.mainController.setOnClickListener { view: View? ->
            selectedIndex = holder.bindingAdapterPosition
            // Sends the size value along with the position, so the listener does not need its own
            // copy of the list.
            if (mListener != null) mListener?.onFontSizeItemClick(holder.bindingAdapterPosition, mItems!![holder.bindingAdapterPosition].size)
            // A full rebind clears the old checkmark and moves the check, tint and focus to the
            // clicked row.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.subtitle_view_item_tv, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mItems!!.size
    }

    fun setPreSelectedFontPosition() {
        if (settingPrefs != null) {
            // Passes TvUtils.playerDefaultFontSize as the fallback. When no size is stored, the
            // row whose size equals that default is selected.
            var defaultSubSize = settingPrefs!!.getPreferredSubtitleTextSize(TvUtils.playerDefaultFontSize)
            if (mItems != null && mItems!!.size > 0) {
                for (i in mItems!!.indices) {
                    // Uses exact equality, so a stored size that matches no entry leaves
                    // selectedIndex unchanged.
                    if (defaultSubSize == mItems!![i].size) {
                        selectedIndex = i
                        break
                    }
                }
            }
        }
    }
}
