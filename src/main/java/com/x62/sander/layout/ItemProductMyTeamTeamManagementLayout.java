/*
 * Renders one product row: setProductData loads data.image as a local File through
 * ImageLoaderWrapper into the image view and copies five ProductBean fields into text views.
 * Tapping the row starts ProductDetailActivity with no extras, so the detail screen cannot tell
 * which product was tapped. The row's field bindings and click registration come from BaseLayout's
 * init, which runs during construction before any data is set.
 */
package com.x62.sander.layout;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.product.ProductDetailActivity;
import com.x62.sander.team.bean.ProductBean;

import commons.annotations.OldLayoutBind;
import commons.base.ImageLoaderWrapper;
import commons.utils.ViewBind;

import java.io.File;

@OldLayoutBind(id = R.layout.layout_item_product_my_team_team_management)
public class ItemProductMyTeamTeamManagementLayout extends BaseLayout {
    @ViewBind.Bind(id = R.id.ProductImage)
    private ImageView mProductImage;
    @ViewBind.Bind(id = R.id.ProductName)
    private TextView  mProductName;
    @ViewBind.Bind(id = R.id.ProductPrice)
    private TextView  mProductPrice;
    @ViewBind.Bind(id = R.id.ProductAgentCount)
    private TextView  mProductAgentCount;
    @ViewBind.Bind(id = R.id.ProductAgentRate)
    private TextView  mProductAgentRate;
    @ViewBind.Bind(id = R.id.ProductPublishTime)
    private TextView  mProductPublishTime;

    private ProductBean data;

    public ItemProductMyTeamTeamManagementLayout(Context context) {
        super(context);
    }

    public ItemProductMyTeamTeamManagementLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemProductMyTeamTeamManagementLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from BaseLayout.init after field binding, so registering this here makes the whole
     * row clickable from construction on.
     */
    @Override
    public void initView() {
        super.initView();
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only clicks on the row itself start the activity; a child view given this listener would
        // be ignored.
        if (v == this) {
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * There is no null guard: a null data, or a null data.image passed to new File, throws
     * NullPointerException. Unlike the task rows, the bean is not stored.
     */
    public void setProductData(ProductBean data) {
        ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
        options.obj = mContext;
        options.file = new File(data.image);
        options.iv = mProductImage;
        ImageLoaderWrapper.load(options);
        mProductName.setText(data.name);
        mProductPrice.setText(data.marketPrice);
        mProductAgentCount.setText(data.agentCount);
        mProductAgentRate.setText(data.agentRate);
        mProductPublishTime.setText(data.releaseTime);
    }
}
