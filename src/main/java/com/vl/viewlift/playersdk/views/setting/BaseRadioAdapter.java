/*
 * Inflates the rows and, at bind time, wires only each row's radio; its text and bitrate views are
 * left for subclasses to fill. A tap stores the row's position, passes that row's item to the
 * listener, and then rebinds every row. Subclasses can therefore compare each position with
 * getClickedPosition while they redraw. The item list is held as given, not copied, and the layout
 * falls back to player_setting_item when none is passed.
 */
package com.vl.viewlift.playersdk.views.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.viewlift.player.R;

import java.util.List;

/**
 * A list of choices shown as radio rows (the settings lists). The row layout is the given one, or
 * player_setting_item; either holds settingItemRadio, settingItemText and settingItemBitrate.
 * Tapping a row's radio records its position (getClickedPosition) and tells the
 * ItemClickListener; subclasses draw the selection.
 */
public class BaseRadioAdapter<T> extends RecyclerView.Adapter<BaseRadioAdapter<T>.ViewHolder> {

    /**
     * The listener gets the tapped item itself, not its position.
     */
    public interface ItemClickListener<T> {
        void onItemClick(T object);
    }

    protected final Context mContext;
    private final List<T> mItems;
    private final int layoutResId;
    private ItemClickListener<T> itemClickListener;
    /**
     * Starts as NO_POSITION (-1), so no row counts as clicked until the first tap.
     */
    private int clickedPosition = RecyclerView.NO_POSITION;

    /**
     * The items may be null, which getItemCount treats as an empty list; a null layoutResId
     * selects the default layout.
     */
    public BaseRadioAdapter(Context context, List<T> items, Integer layoutResId) {
        this.mContext = context;
        this.mItems = items;
        this.layoutResId = layoutResId != null ? layoutResId : R.layout.player_setting_item;
    }

    public List<T> getMItems() {
        return mItems;
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here (false), because RecyclerView attaches it itself; the
        // parent is passed only for its layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.getmRadio().setOnClickListener(v -> {
            // The position is read when the tap happens rather than captured at bind time, so it
            // follows rows that have moved since.
            clickedPosition = holder.getAbsoluteAdapterPosition();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(mItems.get(clickedPosition));
            }
            // All rows are rebound, not just the two that changed, so each one redraws its radio
            // against the new clickedPosition.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * It is an inner class, so each holder's type is bound to its adapter's T.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final RadioButton mRadio;
        private final TextView mText;
        private final TextView mTextBitrate;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Each lookup returns null when the inflated layout has no view with that id.
            mRadio = itemView.findViewById(R.id.settingItemRadio);
            mText = itemView.findViewById(R.id.settingItemText);
            mTextBitrate = itemView.findViewById(R.id.settingItemBitrate);
        }

        public View getRootView() {
            return rootView;
        }

        public RadioButton getmRadio() {
            return mRadio;
        }

        public TextView getmText() {
            return mText;
        }

        public TextView getmTextBitrate() {
            return mTextBitrate;
        }
    }
}
