/*
 * Shows product detail entries as a mix of text rows and image rows, picking a layout for each
 * entry from isText(). Image rows load their URL through ImageLoaderWrapper. Tapping an image
 * opens ImagePreviewActivity with every image URL in list order and the index of the tapped one
 * among them. Text rows only set their text.
 */
package com.x62.sander.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.image.preview.ImagePreviewActivity;
import com.x62.sander.network.model.resp.ProductDetailResp;

import commons.base.BaseRecyclerViewAdapter;
import commons.base.ImageLoaderWrapper;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends BaseRecyclerViewAdapter<ProductDetailResp.Detail, ProductDetailAdapter.ViewHolder> {
    
    public ProductDetailAdapter(Context context) {
        super(context);
    }


    /**
     * Layouts are chosen per view type in onCreateViewHolder, so no single layout id is given
     * here.
     */
    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        ProductDetailResp.Detail bean = data.get(position);
        // 101 marks a text entry and 100 an image entry. onCreateViewHolder and onBindViewHolder
        // both test for 100, and their casts depend on these values matching.
        return bean.isText() ? 101 : 100;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 100 gets a TextViewHolder, which is what the cast in
        // onBindViewHolder expects for text rows.
        return viewType == 100
                ? new ImageViewHolder(mLayoutInflater.inflate(R.layout.item_product_detail_image_app, parent, false))
                : new TextViewHolder(mLayoutInflater.inflate(R.layout.item_product_detail_text_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ProductDetailResp.Detail bean = data.get(position);
        int viewType = getItemViewType(position);
        if (viewType == 100) {
            ImageView imageView = ((ImageViewHolder) holder).productDetailImage;
            // The loader receives the context as its owner, the image URL and the target view.
            ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
            options.obj = context;
            options.path = bean.imageUrl;
            options.iv = imageView;
            ImageLoaderWrapper.load(options);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the adapter position captured at bind time, and previewImage
                    // converts it to an index among images only.
                    previewImage(position);
                }
            });
        } else {
            TextView tv = ((TextViewHolder) holder).productDetailText;
            tv.setText(bean.text);
        }
    }

    /**
     * 预览图片
     *
     * @param position position
     */
    private void previewImage(int position) {
        //把所有图片传到图片预览界面 指定当前点击的图片
        List<String> imagedescription = new ArrayList<>();
        // idx maps the adapter position to a position in the image-only list. For entries [text,
        // image, text, image], tapping position 3 builds [url1, url3] and gives idx 1. If position
        // is not an image, idx stays 0.
        int idx = 0;
        for (int i = 0, size = data.size(); i < size; i++) {
            ProductDetailResp.Detail bean = data.get(i);
            if (!bean.isText()) {
                imagedescription.add(bean.imageUrl);
                if (i == position) {
                    idx = imagedescription.size() - 1;
                }
            }
        }
        
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("position", idx);
        // The cast holds because the list was created as an ArrayList above.
        intent.putStringArrayListExtra("imgs", (ArrayList<String>) imagedescription);
        context.startActivity(intent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the fields this class declares. Each subclass calls bind again for its own
            // annotated view.
            ViewBind.bind(this, itemView);
        }
    }

    public class ImageViewHolder extends ViewHolder {

        @ViewBind.Bind(id = R.id.productDetailImage)
        ImageView productDetailImage;

        ImageViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }

    public class TextViewHolder extends ViewHolder {

        @ViewBind.Bind(id = R.id.productDetailText)
        TextView productDetailText;

        TextViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }
}
