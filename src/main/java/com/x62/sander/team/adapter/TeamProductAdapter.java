/*
 * Lists products with image, name, market and agent price, and release time. Rows with a picture
 * load it through Glide and get 8 dp of padding on one side, chosen by whether the position is
 * even or odd. Rows without a picture show the default image with no padding. The padding is
 * converted to pixels once in the constructor and reused on every bind.
 */
package com.x62.sander.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;
import com.x62.sander.team.bean.ProductBean;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ResUtils;
import commons.utils.ScreenUtils;
import commons.utils.ViewBind;
import commons.utils.ViewBind.Bind;

public class TeamProductAdapter extends BaseRecyclerViewAdapter<ProductBean, TeamProductAdapter.ViewHolder> {
    /**
     * Holds 8 dp converted to pixels, computed once in the constructor.
     */
    private int padding;

    public TeamProductAdapter(Context context) {
        super(context);

        padding = ScreenUtils.getInstance().dip2px(8.0F);
    }


    @Override
    protected int getLayout() {
        return R.layout.item_team_product_app;
    }

    @Override
    public TeamProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        ProductBean bean = data.get(position);


        holder.productName.setText(bean.productName);


        // Market and agent prices share one price format string, each filled with its own value.
        String marketPrice = ResUtils.getString(R.string.TeamDetail_ProductPrice, bean.marketPrice);
        holder.marketPrice.setText(marketPrice);

        String agencyPrice = ResUtils.getString(R.string.TeamDetail_ProductPrice, bean.agentPrice);
        holder.agencyPrice.setText(agencyPrice);


        // getCreatedTime fills the release time resource string.
        String createdTime = ResUtils.getString(R.string.TeamDetail_ReleaseTime, bean.getCreatedTime());
        holder.releaseTime.setText(createdTime);


        String productPicture = bean.getMatterPicture();


        // With a null or empty picture, the default image is shown and the padding cleared on this bind.
        if (!TextUtils.isEmpty(productPicture)) {

            DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
            Glide.with(SanDerApplication.getContext()).load(productPicture).apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop()).transition(DrawableTransitionOptions.with(drawableCrossFadeFactory)).into(holder.productImage);


            // Even positions pad on the right and odd ones on the left, so consecutive even and
            // odd items pad toward each other. For example, position 4 gets right padding and
            // position 5 gets left padding.
            if (position % 2 == 0) {
                holder.itemView.setPadding(0, 0, padding, 0);
            } else {
                holder.itemView.setPadding(padding, 0, 0, 0);
            }
        } else {
            // Clearing the Glide request first stops an earlier load on this recycled view from
            // finishing later and replacing the default image.
            Glide.with(SanDerApplication.getContext()).clear(holder.productImage);
            holder.productImage.setImageResource(R.mipmap.default_error);
            // Padding is set on every path because a recycled item view keeps the padding from its
            // previous bind.
            holder.itemView.setPadding(0, 0, 0, 0);
        }



    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(id = R.id.productName)
        TextView productName;
        @Bind(id = R.id.productImage)
        ImageView productImage;
        @Bind(id = R.id.agencyPrice)
        TextView agencyPrice;
        @Bind(id = R.id.marketPrice)
        TextView marketPrice;
        @Bind(id = R.id.releaseTime)
        TextView releaseTime;

        public ViewHolder(View itemView) {
            super(itemView);


            ViewBind.bind(this, itemView);
        }
    }
}
