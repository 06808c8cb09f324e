/*
 * Shows previously used skin images as rows with a checkbox and keeps at most one row ticked
 * through selectedIndex. A full bind loads the image from the SkinBean path and sets the tick. A
 * payload bind, queued with notifyItemChanged(index, 1), only updates the checkbox. The checkbox
 * listener reacts only to user presses: it moves selectedIndex, queues a payload bind that unticks
 * the old row, and reports the path and new state to the listener. setSelectedIndex does not
 * notify, so visible rows show the change only when they are next bound.
 */
package com.x62.sander.ime.skin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.x62.sander.R;
import com.x62.sander.image.adapter.SkinPhotoListAdapter;

import commons.base.BaseRecyclerViewAdapter;
import commons.base.ImageLoaderWrapper;
import commons.utils.ViewBind;

import java.io.File;
import java.util.List;

public class HistorySkinListAdapter extends BaseRecyclerViewAdapter<SkinBean, HistorySkinListAdapter.ViewHolder> {

    /**
     * -1 means no row is selected. It holds one position, not a set, which is how single selection
     * is kept.
     */
    private int selectedIndex = -1;
    private SkinPhotoListAdapter.OnSkinSelectedListener listener;

    public HistorySkinListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_history_skin;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, so it is handed to the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // For the row just unticked by another selection, selectedIndex already points
            // elsewhere when this runs, so this takes the else branch and clears the tick.
            if (position == selectedIndex && !holder.cbSelected.isChecked()) {
                holder.cbSelected.setChecked(true);
            } else {
                holder.cbSelected.setChecked(false);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The loader is given the context, the skin file and the target view, and fills the image
        // from that file.
        ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
        options.obj = context;
        options.file = new File(data.get(position).path);
        options.iv = holder.ivPhotoItem;
        ImageLoaderWrapper.load(options);
        // Each full bind sets the tick from selectedIndex so that a recycled holder does not keep
        // another row's tick.
        holder.cbSelected.setChecked(position == selectedIndex);
        holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed excludes programmatic setChecked calls made while binding. That
                // matters because the recycled holder still carries the old listener with the old
                // position when the tick is reset.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        if (selectedIndex != position) {
                            // Example: row 2 is ticked and the user ticks row 5. A payload bind is
                            // queued for row 2 and selectedIndex becomes 5, so row 2 then unticks.
                            notifyItemChanged(selectedIndex, 1);
                        }
                        selectedIndex = position;
                    } else {
                        // Unticking the selected row itself leaves nothing selected.
                        selectedIndex = -1;
                    }
                    // A null listener is skipped; selection still updates.
                    if (listener != null) {
                        listener.onSkinSelected(data.get(position).path, isChecked);
                    }
                }
            }
        });
    }

    public void setOnSkinSelectedListener(SkinPhotoListAdapter.OnSkinSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * ViewBind fills the annotated fields from itemView by their ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.ivPhotoItem)
        public ImageView ivPhotoItem;
        @ViewBind.Bind(id = R.id.cbSelected)
        public CheckBox cbSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }
}
