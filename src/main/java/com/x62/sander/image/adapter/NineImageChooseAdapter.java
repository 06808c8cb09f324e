/*
 * Adapter for the editable image grid. Its data holds local file paths followed by an empty-string
 * placeholder, shown as an add tile. At most nine cells are shown, so once there are nine images
 * the placeholder falls outside the visible range. Each image cell has a delete icon tagged with
 * its position, and tapping it removes that entry. Every change to the list also resizes the
 * RecyclerView to one, two or three rows of 115dp each.
 */
package com.x62.sander.image.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.base.ImageLoaderWrapper;
import commons.utils.ScreenUtils;
import commons.utils.ViewBind;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NineImageChooseAdapter extends BaseRecyclerViewAdapter<String, NineImageChooseAdapter.BaseViewHolder> implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private int itemHeight;

    public NineImageChooseAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        mRecyclerView = recyclerView;
        itemHeight = ScreenUtils.getInstance().dip2px(115f);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_nine_image;
    }

    @Override
    public int getItemCount() {
        // Visible cells never exceed nine; with 9 images plus the placeholder, data has 10 entries
        // but only the images are shown.
        return data.size() <= 9 ? super.getItemCount() : 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add tile: the last entry, provided it lies within the first nine
        // positions.
        return position < 9 && position == data.size() - 1 ? 1 : 0;
    }

    @Override
    public void setData(List<String> data) {
        super.setData(data);
        setRecyclerViewHeight();
    }

    /**
     * Height follows the row count for three columns: 1 to 3 cells give one row, 4 to 6 two rows,
     * 7 to 9 three rows. For example, 5 cells give twice itemHeight.
     */
    private void setRecyclerViewHeight() {
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        if (getItemCount() > 6) {
            params.height = itemHeight * 3;
        } else if (getItemCount() > 3) {
            params.height = itemHeight * 2;
        } else {
            params.height = itemHeight;
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * Strips the trailing placeholder if present. The result is a subList view of data or data
     * itself, not a copy, so later edits to the adapter show through.
     */
    public List<String> getRealData() {
       return getItemCount() == 0 ?
                new ArrayList<>() :
                TextUtils.isEmpty(data.get(data.size() - 1)) ?
                        data.subList(0, data.size() - 1) : data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ?
                new ImageViewHolder(mLayoutInflater.inflate(getLayout(), parent, false)) :
                new ImageAddViewHolder(mLayoutInflater.inflate(R.layout.item_nine_image_add, parent, false));
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (getItemViewType(position) == 1) {
            if (getItemCount() > 9) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else {

            ((ImageViewHolder)holder).ivImageDel.setTag(position);
            ((ImageViewHolder)holder).ivImageDel.setOnClickListener(this);

            ImageLoaderWrapper.Options<Context> other = new ImageLoaderWrapper.Options<>();
            other.obj = context;
            // Entries are loaded as local file paths.
            other.file = new File(data.get(position));
            other.iv = ((ImageViewHolder) holder).ivSuggestImage;
            ImageLoaderWrapper.load(other);
        }
    }

    /**
     * The tag holds the position set at bind time. notifyDataSetChanged rebinds every cell, so the
     * tags match the shortened list, and the height is then recomputed.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if(tag instanceof Integer){

            int position = (int) tag;
            data.remove(position);
            notifyDataSetChanged();
            setRecyclerViewHeight();
        }

    }


    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ImageViewHolder extends BaseViewHolder {

        @ViewBind.Bind(id = R.id.ivSuggestImage)
        ImageView ivSuggestImage;

        @ViewBind.Bind(id = R.id.ivImageDel)
        ImageView ivImageDel;

        ImageViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }

    class ImageAddViewHolder extends BaseViewHolder {

        ImageAddViewHolder(View itemView) {
            super(itemView);
        }
    }


}
