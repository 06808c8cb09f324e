/*
 * Holds the grid's paths in data and the ticked paths in selected, which subclasses may use. The
 * camera cell gets its own view type and layout and is never bound to a box. onBindViewHolder sets
 * each box from selected, and onPhotoChecked keeps selected and the count message in step with the
 * user's ticks.
 */
package com.x62.sander.image.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.base.ImageLoaderWrapper;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.utils.ViewBind;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of the picker. The "-1" entry is the camera cell; every other cell is a photo with a
 * tick box. Up to max photos can be ticked, and each change sends the ticked count as 100005.
 */
public class PhotoListAdapter extends BaseRecyclerViewAdapter<String, PhotoListAdapter.ViewHolder> {

    /**
     * Starts at 9 until setMax changes it; it only blocks new ticks, so lowering it keeps photos
     * already ticked.
     */
    private int max = 9;
    protected List<String> selected = new ArrayList<>();

    public PhotoListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_photo;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 is the camera cell and 0 a photo; onCreateViewHolder and onBindViewHolder both rely on
        // this.
        return "-1".equals(data.get(position)) ? 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_photo_camera : getLayout();
        return new ViewHolder(mLayoutInflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == 1) {
            return;
        }
        final String path = data.get(position);
        ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
        options.obj = context;
        options.file = new File(path);
        options.iv = holder.ivPhotoItem;
        ImageLoaderWrapper.load(options);
        // Cleared first because setChecked fires the listener, and a recycled holder still carries
        // the listener of its previous path, which would otherwise change selected for that path.
        holder.cbSelected.setOnCheckedChangeListener(null);
        holder.cbSelected.setChecked(selected.contains(path));
        holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onPhotoChecked(buttonView, path, isChecked);
            }
        });
    }

    protected void onPhotoChecked(CompoundButton box, String path, boolean isChecked) {
        // Example with max 9 and 9 ticked: ticking a tenth unticks it at once, which calls back
        // here with false; remove finds nothing and 100005 carries 9 again; then the toast shows.
        if (isChecked && selected.size() >= max) {
            box.setChecked(false);
            Toast.makeText(context, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // A list rather than a set keeps the tick order for getPhotoList.
        if (isChecked) {
            selected.add(path);
        } else {
            selected.remove(path);
        }
        MsgEvent<Integer> event = new MsgEvent<>(100005);
        event.t = selected.size();
        MsgBus.send(event);
    }

    public void insertData(String path, int position) {
        // Inserts at position, for example a "-1" camera cell at 0, and redraws every cell.
        data.add(position, path);
        notifyDataSetChanged();
    }

    /**
     * The ticked photos, in the order they were ticked.
     */
    public List<String> getPhotoList() {
        // A copy, so the caller can change it without changing the ticks.
        return new ArrayList<>(selected);
    }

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
