/*
 * Adapter for a read-only image grid whose paths or URLs are loaded with Glide. setData resizes
 * the RecyclerView to one, two or three rows of 120dp each. While previewFlag is true, it also
 * registers the adapter as its own item-click listener, which opens ImagePreviewActivity at the
 * tapped position with the whole list.
 */
package com.x62.sander.image.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;
import com.x62.sander.image.preview.ImagePreviewActivity;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ScreenUtils;
import commons.utils.ViewBind;

import java.util.List;

public class NineImageShowAdapter extends BaseRecyclerViewAdapter<String, NineImageShowAdapter.ImageViewHolder> implements BaseRecyclerViewAdapter.OnItemClickListener<String> {




    private RecyclerView mRecyclerView;
    private int itemHeight;

    /**
     * Defaults to true, so preview stays on unless it is turned off before setData.
     */
    private boolean previewFlag = true;

    public NineImageShowAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        mRecyclerView = recyclerView;
        itemHeight = ScreenUtils.getInstance().dip2px(120f);

    }

    @Override
    protected int getLayout() {
        return R.layout.item_nine_image;
    }

    public void setPreviewFlag(boolean previewFlag) {
        this.previewFlag = previewFlag;
    }

    @Override
    public void setData(List<String> data) {
        super.setData(data);
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // Rows for three columns: more than 6 items give three rows, 4 to 6 give two, otherwise
        // one. For example, 4 images give twice itemHeight.
        if (getItemCount() > 6) {
            params.height = itemHeight * 3;
        } else if (getItemCount() > 3) {
            params.height = itemHeight * 2;
        } else {
            params.height = itemHeight;
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecyclerView.setLayoutParams(params);
        // The flag is checked only here, so changing it has no effect until the next setData.
        if(previewFlag)
        setOnItemClickListener(this);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }


    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (getItemViewType(position) == 1) {
            if (getItemCount() > 9) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else {
            // The cell layout is shared with the editable grid, so its delete icon is hidden here.
            holder.ivImageDel.setVisibility(View.GONE);
            // Fades the image in over 300 ms with cross-fade enabled.
            DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
            // Glide is bound to the application context, so requests are not tied to an Activity
            // lifecycle. Images are center-cropped, with default_error as the placeholder.
            Glide.with(SanDerApplication.getContext())
                    .load(data.get(position))
                    .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                    .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                    .into(holder.ivSuggestImage);

        }
    }

    @Override
    public void onItemClick(View view, int position, String s) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgs", getData());
        context.startActivity(intent);
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.ivSuggestImage)
        ImageView ivSuggestImage;

        @ViewBind.Bind(id = R.id.ivImageDel)
        ImageView ivImageDel;

        ImageViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }




}
