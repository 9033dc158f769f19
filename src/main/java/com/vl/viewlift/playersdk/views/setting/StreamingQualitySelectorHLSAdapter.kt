/*
 * Shows a list of HLS streaming qualities as radio rows, with the row at selectedIndex checked,
 * focused and tinted in the selection colour, and every other row unchecked and tinted in the
 * deselection colour. Tapping a row stores its position in selectedIndex and rebinds the whole
 * list, so only the tapped row stays checked.
 */
package com.vl.viewlift.playersdk.views.setting

import android.content.Context
import androidx.core.content.ContextCompat
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality

class StreamingQualitySelectorHLSAdapter(
    val context: Context,
    val availableStreamingQualities: List<HLSStreamingQuality>,
    var cmsVideoQualityAvailable:Boolean,
    layoutId: Int?,
    private val selectionColor: Int? = null,
    private val disSelectionColor: Int? = null
) : BaseRadioAdapter<HLSStreamingQuality>(context, availableStreamingQualities, layoutId) {

    /**
     * A value of -1 matches no position, so no row is checked until a row is tapped or the field
     * is set from outside.
     */
    var selectedIndex = -1

    override fun getItemCount(): Int {
        return availableStreamingQualities.size
    }

    override fun onBindViewHolder(viewHolder: BaseRadioAdapter<HLSStreamingQuality>.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.getmText()!!.text = availableStreamingQualities[position].value
        // The bitrate text is shown only when the flag is on and the item has dataConsumption.
        // Otherwise it is set to empty, because a recycled row would still show the previous
        // item's text.
        if (cmsVideoQualityAvailable && availableStreamingQualities[position].dataConsumption != null) {
            viewHolder.getmTextBitrate()!!.text = availableStreamingQualities[position].dataConsumption
        } else {
            viewHolder.getmTextBitrate()!!.text = ""
        }
        if (selectedIndex == position) {
            viewHolder.getmRadio().isChecked = true
            viewHolder.getmRadio().requestFocus()
            viewHolder.getmText()?.let {
                // A null colour argument falls back to the red resource for the selected row and
                // the white resource for the others.
                it.setTextColor(ContextCompat.getColor(context, selectionColor ?: R.color.red_color))
            }
        } else {
            viewHolder.getmRadio().isChecked = false
            viewHolder.getmText()?.let {
                it.setTextColor(
                    ContextCompat.getColor(
                        context,
                        disSelectionColor ?: R.color.white_color
                    )
                )
            }
        }
        viewHolder.getmRadio().invalidate()

        // The position is read when the click happens, not at bind time. notifyDataSetChanged then
        // rebinds every row, which unchecks the previously selected one.
        viewHolder.rootView.setOnClickListener {
            selectedIndex = viewHolder.absoluteAdapterPosition
            notifyDataSetChanged()
        }
    }
}
