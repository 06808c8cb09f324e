/*
 * Shows a list of product images. Each item string is the path handed to ImageLoaderWrapper for
 * loading into that row's ImageView.
 */
package com.x62.sander.ime.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.base.ImageLoaderWrapper;
import commons.utils.ViewBind;

public class ProductImageListAdapter extends BaseRecyclerViewAdapter<String, ProductImageListAdapter.ViewHolder> {


    public ProductImageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_product_detail_image;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // A new options object per bind carries the adapter context, the path at this position and
        // the target view; the loading itself is left to ImageLoaderWrapper.
        ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
        options.obj = context;
        options.path = data.get(position);
        options.iv = holder.ivProductImage;

        ImageLoaderWrapper.load(options);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bound by ViewBind in the constructor, so this id must exist in the item layout.
         */
        @ViewBind.Bind(id = R.id.ivProductImage)
        ImageView ivProductImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }
}
