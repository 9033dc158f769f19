/*
 * Binds a list of strings to rows of quality_sheet_item and reports which row was tapped, by its
 * position, to an ItemListener.
 */
package com.vl.viewlift.playersdk.views.ivs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.player.R

class QualityItemAdapter(
    var mItems: ArrayList<String>?,
    var mListener: ItemListener?
) : RecyclerView.Adapter<QualityItemAdapter.ViewHolder>() {

    /**
     * mItems must be non-null for binding and counting, and an empty list shows no rows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mItems!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.quality_sheet_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mItems!!.size
    }

    /**
     * Inner so that each holder reads the adapter's current mListener when tapped.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var item: String? = null
        var textView: TextView

        init {
            itemView.setOnClickListener(this)
            textView = itemView.findViewById<View>(R.id.quality_item_text) as TextView
        }

        /**
         * bindingAdapterPosition gives the row's current position in this adapter, not the one it
         * had when the holder was made.
         */
        override fun onClick(view: View) {
            if (mListener != null) {
                mListener!!.onItemClick(bindingAdapterPosition)
            }
        }

        fun setData(item: String?) {
            this.item = item
            textView.text = item
        }
    }

    interface ItemListener {
        fun onItemClick(position: Int)
    }

}
