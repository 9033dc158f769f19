/*
 * Shows HLS streaming quality options as radio-button rows, with the checked row held in
 * selectedIndex. The caller supplies selectedIndex at construction and can read or overwrite it. A
 * click stores the tapped row, reports its position to the listener and rebinds all rows. A focus
 * listener tints whichever row has focus.
 */
package com.vl.viewlift.playersdk.views.tvadapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView

/**
 * Unlike the language list, the listener here receives the raw adapter position, so the first row
 * reports 0.
 */
class StreamingQualityTvAdapter(
    var mItems: ArrayList<HLSStreamingQuality>,
    var mListener: TvPlayerSettingView.StreamingQualityListener?,
    var context: Context,
    var selectedIndex: Int,
) : RecyclerView.Adapter<StreamingQualityTvAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.quality_view_item_tv, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mItems[position]
        holder.setData(item)
        // Each bind either checks, tints and focuses the selected row, or resets a recycled holder
        // to unchecked white.
        if (position == selectedIndex) {
            holder.radioSelection.isChecked = true
            holder.radioSelection.requestFocus()
            holder.radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
            holder.qualityText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))

        } else {
            holder.radioSelection.isChecked = false
            holder.qualityText.setTextColor(ContextCompat.getColor(context, R.color.white_color))
            holder.radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.white_color), PorterDuff.Mode.MULTIPLY)
        }
        // This replaces the listener from init for bound rows. It records the tapped row, reports
        // it, and rebinds everything so only that row stays checked.
        holder.mainController.setOnClickListener(object : View.OnClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onClick(v: View) {
                selectedIndex = holder.bindingAdapterPosition
                if (mListener != null) {
                    mListener!!.onStreamingQualityItemClick(holder.bindingAdapterPosition)
                }
                notifyDataSetChanged()
            }
        })
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var mainController: LinearLayout = itemView.findViewById(R.id.mainController)
        var radioSelection: RadioButton = itemView.findViewById(R.id.qualityRadioSelection)
        var item: HLSStreamingQuality? = null
        var qualityText: TextView

        init {
            mainController.setOnClickListener(this)
            qualityText = itemView.findViewById(R.id.qualityText)
            // Only the colors follow focus. The checked state is untouched, so the checked row
            // turns white when focus leaves it.
            mainController.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
                    qualityText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                } else {
                    qualityText.setTextColor(ContextCompat.getColor(context, R.color.white_color))
                    radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.white_color), PorterDuff.Mode.MULTIPLY)
                }
            }
        }

        override fun onClick(v: View) {
            if (mListener != null) {
                mListener!!.onStreamingQualityItemClick(bindingAdapterPosition)
            }
        }

        fun setData(item: HLSStreamingQuality) {
            this.item = item
            // The label is the quality's value text exactly as given.
            qualityText.text = item.value
        }

    }

    fun getSelectedStreamQualityIndex(): Int {
        return selectedIndex
    }

    /**
     * Only stores the index. Rows show the change after the adapter is notified or rebinds them.
     */
    fun setSelectedStreamQualityIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

}
