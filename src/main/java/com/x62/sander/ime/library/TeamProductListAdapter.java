/*
 * Shows team products one cell each. Each cell has the product name as text and the image from
 * getMatterPicture loaded by ImageLoaderWrapper.
 */
package com.x62.sander.ime.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.team.bean.ProductBean;

import commons.base.BaseRecyclerViewAdapter;
import commons.base.ImageLoaderWrapper;
import commons.utils.ViewBind;

public class TeamProductListAdapter extends BaseRecyclerViewAdapter<ProductBean, TeamProductListAdapter.ViewHolder> {


    public TeamProductListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_team_product;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Name and image request are both set on every bind, so a recycled holder is overwritten
        // with this product's values.
        ProductBean bean = data.get(position);
        holder.tvTeamProductName.setText(bean.productName);

        // A fresh options object per bind carries the adapter context, the picture path and the
        // target view.
        ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
        options.obj = context;
        options.path = bean.getMatterPicture();
        options.iv = holder.ivTeamProduct;

        ImageLoaderWrapper.load(options);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by ViewBind.bind in the constructor; these ids must exist in the item layout.
         */
        @ViewBind.Bind(id = R.id.tvTeamProductName)
        TextView tvTeamProductName;

        @ViewBind.Bind(id = R.id.ivTeamProduct)
        ImageView ivTeamProduct;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }
}
