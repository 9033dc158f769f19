/*
 * Shows closed caption tracks as radio rows with one highlighted choice, built on
 * BaseRadioAdapter. The adapter keeps a single selectedIndex. Binding checks and colors the row
 * that matches it, and a row tap moves the index and rebinds every row so that only one stays
 * checked.
 */
package com.vl.viewlift.playersdk.views.setting

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption

class ClosedCaptionSelectorAdapter(private val context: Context, val closedCaptionsList: List<ClosedCaption>?, layoutResId: Int? = null, private val selectionColor: Int? = null, private val disSelectionColor : Int? = null):
    BaseRadioAdapter<ClosedCaption>(context, closedCaptionsList, layoutResId) {


    /**
     * -1 means no track is selected, so every row binds unchecked.
     */
    var selectedIndex: Int = -1

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        val data = closedCaptionsList!![position]
        viewHolder.getmText()!!.text = data.language

        if (selectedIndex == position){
            viewHolder.getmRadio().isChecked = true
            // selectionColor and disSelectionColor are color resource ids, falling back to
            // red_color and white_color when null.
            viewHolder.getmText()?.setTextColor(ContextCompat.getColor(context, selectionColor?: R.color.red_color))
            Log.d("SelectedTrack", "CC Name :" +data.language  + ", Selected Index :" + selectedIndex)
        }else{
            viewHolder.getmRadio().isChecked = false
            viewHolder.getmText()?.setTextColor(ContextCompat.getColor(context, disSelectionColor?: R.color.white_color))
        }

        viewHolder.rootView.setOnClickListener {
            // Rebinding all rows is what unchecks the row chosen before, e.g. tapping row 2 while
            // row 0 is selected redraws both.
            selectedIndex = viewHolder.absoluteAdapterPosition
            notifyDataSetChanged()
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        return super.onCreateViewHolder(viewGroup, i)
    }

    override fun getItemCount(): Int {
        return closedCaptionsList?.size ?: 0
    }

    fun setPreSelectedCCPosition(){

        for (i in 0 until getMItems()!!.size){
            val data = getMItems()!![i]!!
            Log.d("TAG", "List item: "+data.language)

            var closedCaptionsList = ArrayList<String>()
            closedCaptionsList.add("en")
            closedCaptionsList.add("cc")
            closedCaptionsList.add("english")


      }
    }


}
