/*
 * Binds each album's name, photo count and cover into item_photo_album, and shows the tick only on
 * the row at currAlbumPosition.
 */
package com.x62.sander.image.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.image.bean.PhotoAlbumBean;

import commons.base.BaseListAdapter;
import commons.base.ImageLoaderWrapper;

import java.util.List;

/**
 * Album list of the picker: cover, name and photo count; the current album is marked.
 */
public class PhotoAlbumListAdapter extends BaseListAdapter<PhotoAlbumBean> {

    /**
     * Starts at 0, the first row, which is the combined entry when the list comes from the album
     * query.
     */
    private int currAlbumPosition = 0;

    public PhotoAlbumListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_photo_album;
    }

    @Override
    protected void onBindView(View root, int position) {
        PhotoAlbumBean bean = data.get(position);
        ((TextView) root.findViewById(R.id.tvAlbumItemName)).setText(bean.name);
        ((TextView) root.findViewById(R.id.tvAlbumItemCount)).setText(bean.count + "张");
        root.findViewById(R.id.ivAlbumItemSelected).setVisibility(position == currAlbumPosition ? View.VISIBLE : View.GONE);
        ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
        options.obj = context;
        options.path = bean.cover;
        options.iv = (ImageView) root.findViewById(R.id.ivAlbumItemCover);
        ImageLoaderWrapper.load(options);
    }

    /**
     * Appends to the current rows and redraws; nothing is replaced or deduplicated.
     */
    public void addData(List<PhotoAlbumBean> more) {
        data.addAll(more);
        notifyDataSetChanged();
    }

    public void setCurrAlbumPosition(int currAlbumPosition) {
        // Redraws every row so the old row loses its tick and the new one gains it.
        this.currAlbumPosition = currAlbumPosition;
        notifyDataSetChanged();
    }
}
