/*
 * Shows a list of language strings as radio rows with one selected position. Tapping a row's root
 * view stores its adapter position in selectedIndex and rebinds every row, which moves the check,
 * the focus and the highlight colour to that row.
 */
package com.vl.viewlift.playersdk.views.setting

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.player.R

class LanguageSelectorAdapter(
    val context: Context,
    val availableLanguages: List<String>,
    layoutResId: Int?,
    private val selectionColor: Int? = null,
    private val disSelectionColor: Int? = null
) : BaseRadioAdapter<String>(context, availableLanguages, layoutResId) {

    var selectedIndex: Int = RecyclerView.NO_POSITION

    override fun onBindViewHolder(holder: BaseRadioAdapter<String>.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.getmText()!!.text = availableLanguages[position]
        // Each branch sets both the check state and the text colour, because views are recycled
        // and would otherwise keep the previous row's look. A colour id passed to the constructor
        // replaces the default red or white resource.
        if (selectedIndex == position) {
            holder.getmRadio().isChecked = true
            holder.getmRadio().requestFocus()
            holder.getmText()?.setTextColor(
                ContextCompat.getColor(
                    context, selectionColor
                        ?: R.color.red_color
                )
            )
        } else {
            holder.getmRadio().isChecked = false
            holder.getmText()?.setTextColor(
                ContextCompat.getColor(
                    context, disSelectionColor
                        ?: R.color.white_color
                )
            )
        }
        holder.getmRadio().invalidate()

        holder.getRootView().setOnClickListener {
            // The position is read when the row is clicked, not taken from the bound position, so
            // it matches the row's current place. A full rebind then moves the highlight.
            selectedIndex = holder.absoluteAdapterPosition
            notifyDataSetChanged()
        }


    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return super.onCreateViewHolder(parent, viewType)
    }
}
