/*
 * Presents the stream qualities offered by an IVS player as a bottom sheet list and reports the
 * picked name back to a listener. The companion builds the list and records the listener before
 * the fragment exists. The fragment then wraps that list in a QualityItemAdapter, receives row
 * clicks through ItemListener, forwards the chosen name and dismisses itself. List, adapter and
 * listener live in the companion, so every instance shares them, and onDetach clears them.
 */
package com.vl.viewlift.playersdk.views.ivs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.ivs.player.Quality
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.views.ivs.adapter.QualityItemAdapter

class PlayerQualitySheetDialog : BottomSheetDialogFragment(), QualityItemAdapter.ItemListener {


    companion object {

        var TAG = "PlayerQualitySheetDialog"
        private var adapter: QualityItemAdapter? = null
        private var mQualityClickListener: QualityClickListener? = null
        private var qualityList: ArrayList<String>? = null

        /**
         * Rebuilds the shared list with "Auto" first, then quality names by descending bitrate,
         * e.g. 720p at 3 Mbps and 1080p at 6 Mbps give [Auto, 1080p, 720p].
         */
        fun newInstance(
            qualities: Set<Quality>,
            player: IVSVLPlayer
        ): PlayerQualitySheetDialog {
            qualityList = ArrayList()
            qualityList!!.add("Auto")
            val sortedQualities = qualities.sortedByDescending { it.bitrate }
            val qualityNames = sortedQualities.map { it.name }
            qualityList!!.addAll(qualityNames)
            mQualityClickListener = player
            return PlayerQualitySheetDialog()
        }
    }

    private var tv_qality_title: TextView? = null
    private var cancel_dialog: Button? = null
    private var player_qality_list: RecyclerView? = null

    /**
     * A host context that implements QualityClickListener replaces the player set in newInstance.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is QualityClickListener) {
            mQualityClickListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ivs_quality_selection_sheet, container, false)
    }

    /**
     * Clearing the shared state means each new sheet must come from newInstance again.
     */
    override fun onDetach() {
        super.onDetach()
        mQualityClickListener = null
        qualityList = null
        adapter = null
    }

    /**
     * The row position indexes the same list the adapter shows, so position 0 reports "Auto".
     */
    override fun onItemClick(position: Int) {
        mQualityClickListener!!.onItemClick(qualityList!![position])
        dismiss()
    }

    interface QualityClickListener {
        fun onItemClick(value: String)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored without newInstance (the list and listener went with the previous sheet): nothing to show.
        if (qualityList == null) {
            dismiss()
            return
        }

        // The adapter holds the shared list itself, so row positions line up with qualityList.
        adapter = QualityItemAdapter(qualityList, this)
        cancel_dialog = view.findViewById(R.id.cancel_dialog)
        player_qality_list = view.findViewById(R.id.player_qality_list)
        tv_qality_title = view.findViewById(R.id.tv_qality_title)


        player_qality_list?.setHasFixedSize(true)
        player_qality_list?.layoutManager = LinearLayoutManager(context)
        player_qality_list?.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        player_qality_list?.adapter = adapter


        cancel_dialog?.setOnClickListener {
            dismiss()
        }
    }
}
