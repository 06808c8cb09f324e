/*
 * Shows a grid of picked local image files, capped at nine cells, where the last entry of the data
 * list is drawn as an add tile instead of an image. getItemViewType picks the cell kind by
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder either loads an
 * image file or sets the add tile's visibility. Each image's delete button carries its position as
 * a tag, and onClick removes that entry from the shared data list and redraws the whole grid.
 */
package sander.suggest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.base.ImageLoaderWrapper;
import commons.utils.ViewBind;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SuggestImageAdapter extends BaseRecyclerViewAdapter<String, SuggestImageAdapter.BaseViewHolder> implements View.OnClickListener {
    @Override
    protected int getLayout() {
        return R.layout.item_suggest_image;
    }


    public SuggestImageAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    public int getItemCount() {
        // 此处可进行处理一下，最多限定9张图片
        if (data.size() <= 9) {
            return super.getItemCount();
        }
        // With ten entries (nine images plus the add entry) only positions 0 to 8 are shown, so
        // the add tile drops out and the grid holds exactly nine images.
        return 9;
    }


    @Override
    public int getItemViewType(int position) {
        if (position >= 9) {
            return 0;
        }
        // Only the final data entry becomes the add tile (type 1); every earlier position is an
        // image cell.
        if (position == data.size() - 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns the first data.size() - 1 entries, leaving out the trailing add tile. With an empty
     * list it returns a new empty list, because subList(0, -1) would throw.
     */
    public List<String> getRealData() {
        if (getItemCount() == 0) {
            return new ArrayList<>();
        }
        return data.subList(0, data.size() - 1);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the image layout with its delete button, and any other type gets the add
        // layout.
        if (viewType == 0) {
            return new ImageViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
        } else {
            return new ImageAddViewHolder(mLayoutInflater.inflate(R.layout.item_suggest_image_add, parent, false));
        }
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
            ((ImageViewHolder) holder).ivImageDel.setTag(position);
            ((ImageViewHolder) holder).ivImageDel.setOnClickListener(this);
            // Loads the entry's path as a local file into the image view, with the adapter's
            // context passed to the loader.
            ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
            options.obj = context;
            options.file = new File(data.get(position));
            options.iv = ((ImageViewHolder) holder).ivSuggestImage;
            ImageLoaderWrapper.load(options);
        }

    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        if (object instanceof Integer) {
            int postion = (Integer) object;
            data.remove(postion);
            // A full refresh rebinds every cell, so the delete buttons after the removed entry get
            // their shifted positions as new tags.
            notifyDataSetChanged();
        }
    }


    class BaseViewHolder extends RecyclerView.ViewHolder {

        @SuppressWarnings("all")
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
            // Fills the annotated fields from itemView by their view ids.
            ViewBind.bind(ImageViewHolder.this, itemView);
        }
    }

    class ImageAddViewHolder extends BaseViewHolder {

        ImageAddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
