/*
 * Shows audio tracks as radio rows in the TV player settings. The row at selectedIndex is checked
 * and tinted in colorPrimary, and the other rows are white. Clicking a row's container stores its
 * position, passes that position to the listener and rebinds every row, so the check mark moves to
 * the clicked row. A focus listener also recolours a row when it gains or loses focus, whatever
 * its selection state. Other code can read or replace the index through the getter and setter.
 */
package com.vl.viewlift.playersdk.views.tvadapter

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.model.AudioTrack as AudioItem
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView

class AudioSelectorAdapter(
    var mItems: ArrayList<AudioItem>,
    var mListener: TvPlayerSettingView.AudioQualityItemListener?,
    var context: Context,
    var settingPrefs: SettingPref?,
    var selectedIndex: Int = 0
    ) : RecyclerView.Adapter<AudioSelectorAdapter.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mItems[position])
        val audioItem = mItems[position]
        // A label that is non-null and non-empty is used; otherwise the name is used. For example,
        // a label of "" falls back to the name. This replaces the name that setData has just
        // written.
        val label = if(audioItem.label!=null && !TextUtils.isEmpty(audioItem.label)){
            audioItem.label
        }else{
            audioItem.name
        }
        holder.qualityText.text = label

        if (position == selectedIndex) {
            holder.radioSelection.isChecked = true
            // The tint uses MULTIPLY, so the drawable's own shading is kept. The !! means the
            // radio button must have a button drawable.
            holder.radioSelection.buttonDrawable!!.setColorFilter(
                ContextCompat.getColor(context, R.color.colorPrimary),
                PorterDuff.Mode.MULTIPLY
            )
            holder.qualityText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            holder.radioSelection.isChecked = false
            holder.qualityText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white_color
                )
            )
            holder.radioSelection.buttonDrawable!!.setColorFilter(
                ContextCompat.getColor(context, R.color.white_color),
                PorterDuff.Mode.MULTIPLY
            )
        }

        // A view holds a single click listener, so this one replaces the holder's own listener set
        // in init. From the first bind onward, a click both updates the selection and notifies the
        // listener.
        holder.mainController.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position is read at click time rather than taken from the bound position, so
                // it stays correct if rows have moved since binding.
                selectedIndex = holder.bindingAdapterPosition
                if (mListener != null) {
                    mListener!!.onAudioQualityItemClick(holder.bindingAdapterPosition)
                }
                notifyDataSetChanged()
            }
        })
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.quality_view_item_tv, parent, false)
        return ViewHolder(
            view
        )
    }

    inner class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Holds the track passed to the last setData call.
         */
        var item: AudioItem? = null
        var radioSelection: RadioButton
        var qualityText: TextView
        var mainController: LinearLayout

        init {
            mainController = itemView.findViewById<View>(R.id.mainController) as LinearLayout
            radioSelection = itemView.findViewById(R.id.qualityRadioSelection)
            qualityText = itemView.findViewById<View>(R.id.qualityText) as TextView
            mainController.setOnClickListener(this)
            // Focus recolouring ignores selectedIndex. A selected row that loses focus is painted
            // white until the next rebind restores its colorPrimary tint.
            mainController.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    radioSelection.buttonDrawable!!.setColorFilter(
                        ContextCompat.getColor(context,R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY
                    )
                    qualityText.setTextColor(
                        ContextCompat.getColor(context, R.color.colorPrimary)
                    )
                } else {
                    qualityText.setTextColor(
                        ContextCompat.getColor(context,
                            R.color.white_color)
                    )
                    radioSelection.buttonDrawable!!.setColorFilter(
                        ContextCompat.getColor(context, R.color.white_color),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
            }
        }

        fun setData(item: AudioItem) {
            this.item = item
            qualityText.text = item.name
        }

        /**
         * Only forwards the position and leaves selectedIndex alone. It handles clicks only until
         * onBindViewHolder installs its own listener on the same view.
         */
        override fun onClick(v: View) {
            if (mListener != null) {
                mListener!!.onAudioQualityItemClick(bindingAdapterPosition)
            }
        }
    }

    fun getSelectedAudioIndex(): Int {
        return selectedIndex
    }

    /**
     * Views are not refreshed here, so rows show the new index only after the next rebind.
     */
    fun setSelectedAudioIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

}
