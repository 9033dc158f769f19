/*
 * Hosts one settings sub-list. newInstance stores whichever radio adapter is passed, and
 * onCreateView inflates a vertical RecyclerView, attaches that adapter and forces a rebind. The
 * adapter is held only in a field, so it must be set through newInstance before the view is
 * created. A fragment built through the empty constructor has no adapter and shows no rows.
 */
package com.vl.viewlift.playersdk.views.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vl.viewlift.player.R

class PlayerSettingContentListFragment() : Fragment() {
    var listViewAdapter: BaseRadioAdapter<*>? = null
    var settingList:RecyclerView ?=null

    companion object {
        fun newInstance(listViewAdapter: BaseRadioAdapter<*>?): PlayerSettingContentListFragment {
            val fragment = PlayerSettingContentListFragment()
            fragment.listViewAdapter = listViewAdapter
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(
            R.layout.fragment_player_setting_items,
            container,
            false
        )
        settingList = root.findViewById<RecyclerView>(R.id.player_setting_content_list)
        if (settingList!=null){
            settingList?.let {
                it.layoutManager = LinearLayoutManager(
                    settingList?.context,
                    RecyclerView.VERTICAL,
                    false
                )
                it.adapter = listViewAdapter
                listViewAdapter?.notifyDataSetChanged()
            }

        }
        // Stops the parent from intercepting move gestures while the list scrolls
        val mScrollTouchListener = object : RecyclerView.OnItemTouchListener{
            // This never consumes the event, so the list still scrolls itself. On each move it
            // asks its parent not to intercept the rest of the gesture, and that request passes on
            // up the ancestors.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_MOVE) {
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }

        }
        // The layout must contain player_setting_content_list, because the non-null assertion here
        // throws if findViewById found nothing.
        settingList!!.addOnItemTouchListener(mScrollTouchListener)
        return root
    }
}
