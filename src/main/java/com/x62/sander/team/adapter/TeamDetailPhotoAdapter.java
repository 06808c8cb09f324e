/*
 * Shows photos where each item is a file path string. Each bind wraps the path in a File and hands
 * it, with the context and the row's image view, to ImageLoaderWrapper.
 */
package com.x62.sander.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.base.ImageLoaderWrapper;
import commons.utils.ViewBind;
import commons.utils.ViewBind.Bind;

import java.io.File;

public class TeamDetailPhotoAdapter extends BaseRecyclerViewAdapter<String, TeamDetailPhotoAdapter.ViewHolder> {


    public TeamDetailPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_task_detail_photo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Builds a new options object on every bind, so no load settings carry over between
        // recycled rows.
        ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
        options.obj = context;
        // The string is treated as a filesystem path, not a URL.
        options.file = new File(data.get(position));
        options.iv = holder.image;
        ImageLoaderWrapper.load(options);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(id = R.id.image)
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);

            ViewBind.bind(this, itemView);
        }
    }
}
