/*
 * Frame layout that inflates its content from a layout id saved in a private preferences file. It
 * falls back to the IVS player layout when no id is stored, and the inflation happens once, during
 * construction.
 */
package com.vl.viewlift.playersdk.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.vl.viewlift.player.R

internal class IVSPlaybackControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
                                         controllerAttrs: AttributeSet? = attrs) :
        FrameLayout(context, attrs, defStyleAttr) {

    init {
        val sharedPreferences = context.getSharedPreferences(context.getString(R.string.p_view_pref_name), Context.MODE_PRIVATE)
        val layoutId = sharedPreferences.getInt(context.getString(R.string.p_view_key), R.layout.ivs_player_view)

        LayoutInflater.from(context).inflate(layoutId, this)
    }

}
