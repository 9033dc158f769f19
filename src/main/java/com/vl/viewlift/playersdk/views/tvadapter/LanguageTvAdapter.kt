/*
 * Shows a list of closed-caption languages as radio-button rows in a RecyclerView and tracks which
 * single row is checked in selectedIndex. Binding checks, tints and focuses only the row at
 * selectedIndex. A click moves selectedIndex to that row, reports it to the listener and rebinds
 * the whole list. setPreSelectedCCLanguagePosition picks the starting row from the saved subtitle
 * preference, and a focus listener recolors each row as focus moves.
 */
package com.vl.viewlift.playersdk.views.tvadapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.util.Log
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
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ClosedCaption
import com.vl.viewlift.playersdk.utils.SettingPref
import com.vl.viewlift.playersdk.views.setting.TvPlayerSettingView
import java.util.Locale

class LanguageTvAdapter(
    var mItems: List<ClosedCaption>,
    var mListener: TvPlayerSettingView.LanguageItemListener?,
    var context: Context,
    var settingPrefs: SettingPref?
) : RecyclerView.Adapter<LanguageTvAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first row is checked until a click or setPreSelectedCCLanguagePosition
     * changes it.
     */
    private var selectedIndex = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.subtitle_view_item_tv, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mItems[position]
        holder.setData(item)
        if (mItems.size > 0) {
            // Recycled holders keep their last row's state, so every non-selected row is reset to
            // unchecked white rather than left as it was.
            if (position != selectedIndex) {
                holder.radioSelection.isChecked = false
                holder.languageText.setTextColor(ContextCompat.getColor(context, R.color.white_color))
                holder.radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.white_color), PorterDuff.Mode.MULTIPLY)
            } else {
                holder.radioSelection.isChecked = true
                // Puts focus on the checked row so D-pad navigation starts from the current
                // choice, and the focus listener keeps it colorPrimary.
                holder.radioSelection.requestFocus()
                holder.radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
                holder.languageText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        } else {
            holder.radioSelection.isChecked = true
            holder.radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
            holder.languageText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
        // This replaces the listener set in the holder's init, so bound rows click through here.
        // The listener gets position plus one: tapping the third row (position 2) reports 3.
        holder.mainController.setOnClickListener(object : View.OnClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onClick(v: View) {
                selectedIndex = holder.bindingAdapterPosition
                if (mListener != null) {
                    mListener!!.onLanguageItemClick(holder.bindingAdapterPosition + 1)
                }
                // Rebinds every row so the previously checked row is cleared and the new one is
                // checked and focused.
                notifyDataSetChanged()
            }
        })
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    /**
     * Sets selectedIndex without notifying the adapter, so call it before binding or refresh
     * afterwards. Null prefs or a null preference select row 0, and if no item matches, the
     * previous index stays.
     */
    fun setPreSelectedCCLanguagePosition() {
        if (settingPrefs != null) {
            val preSelectedLang = settingPrefs!!.preferredSubtitleLanguage
            if (preSelectedLang != null) {
                for (i in mItems.indices) {
                    Log.d(
                        "TAG",
                        "setPreSelectedCCPosition: preferredSubtitleLanguage: $preSelectedLang, List item: ${mItems[i].language}"
                    )
                    val list: MutableList<String?> = ArrayList()
                    list.add("en")
                    list.add("cc")
                    // An exact match that ignores case wins, and the loop stops at the first
                    // matching row.
                    if (preSelectedLang.equals(mItems[i].language, ignoreCase = true)) {
                        selectedIndex = i
                        break
                    }
                    // Otherwise "en" and "cc" count as the same choice. With the preference "CC"
                    // and languages [Spanish, en], row 0 fails both tests and row 1 is selected.
                    if (list.contains(if (mItems[i].language != null) mItems[i].language?.lowercase(Locale.getDefault()) else null)
                        && list.contains(preSelectedLang.lowercase(Locale.getDefault()))
                    ) {
                        selectedIndex = i
                        break
                    }
                }
            } else {
                selectedIndex = 0
            }
        } else {
            selectedIndex = 0
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var mainController: LinearLayout
        var radioSelection: RadioButton
        var item: ClosedCaption? = null
        var languageText: TextView
        override fun onClick(v: View) {
            if (mListener != null) {
                mListener!!.onLanguageItemClick(bindingAdapterPosition + 1)
            }
        }

        fun setData(item: ClosedCaption) {
            this.item = item
            languageText.text = item.language
        }

        init {
            mainController = itemView.findViewById(R.id.mainController)
            radioSelection = itemView.findViewById(R.id.subtitleRadioSelection)
            mainController.setOnClickListener(this)
            languageText = itemView.findViewById(R.id.subtitleText)
            // Colors depend only on focus. Losing focus turns even the checked row white, and
            // gaining focus tints it colorPrimary without changing which row is checked.
            mainController.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
                if (mItems.size > 0) {
                    if (!hasFocus) {
                        languageText.setTextColor(ContextCompat.getColor(context, R.color.white_color))
                        radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.white_color), PorterDuff.Mode.MULTIPLY)
                        return@OnFocusChangeListener
                    }
                } else {
                    radioSelection.isChecked = true
                }
                radioSelection.buttonDrawable!!.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)
                languageText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        }
    }
}
