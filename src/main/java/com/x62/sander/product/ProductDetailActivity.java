/*
 * Shows one product by id. onCreate sends the id on bus event 400360. Reply 400361 fills the image
 * banner, name, both prices and the detail list, and reply 400362 shows the error text. Tapping a
 * banner image opens a full preview at that position, using the images from the stored response.
 */
package com.x62.sander.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.image.preview.ImagePreviewActivity;
import com.x62.sander.network.model.resp.ProductDetailResp;
import com.x62.sander.product.adapter.ProductDetailAdapter;
import com.x62.sander.widget.SimpleBanner;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.SysBarUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;

import widget.ContentLayout;

@OldLayoutBind(id = R.layout.content)
public class ProductDetailActivity extends SanDerBaseActivity implements SimpleBanner.OnBannerItemClickListener {

    @ViewBind.Bind(id = R.id.banner)
    private SimpleBanner banner;
    @ViewBind.Bind(id = R.id.ProductTitle)
    private TextView mProductTitle;
    @ViewBind.Bind(id = R.id.MarketPriceValue)
    private TextView mMarketPriceValue;
    @ViewBind.Bind(id = R.id.AgencyPriceValue)
    private TextView mAgencyPriceValue;
    @ViewBind.Bind(id = R.id.Content)
    private ContentLayout mContent;


    private ProductDetailResp resp;

    private ProductDetailAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the status bar.
        SysBarUtils.statusBarFloat(this);
        // The id comes from the "productId" extra set by MoreProductActivity, with 0 when it is
        // missing.
        long productId = getIntent().getLongExtra("productId", 0);
        adapter = new ProductDetailAdapter(this);
        // The product header is added to the content layout before the adapter is set.
        mContent.addHeader(R.layout.content_product_detail, this);
        mContent.setAdapter(adapter);
        banner.setOnBannerItemClickListener(this);
        showLoading();
        MsgEvent<String> loadDataEvent = new MsgEvent<>();
        loadDataEvent.id = 400360;
        loadDataEvent.t = productId + "";
        MsgBus.send(loadDataEvent);
    }

    @MsgReceiver(id = 400361)
    void getDetailSuccess(MsgEvent<ProductDetailResp> msgEvent) {
        hideLoading();
        // Kept in a field so a later banner tap can reuse the same image list.
        resp = msgEvent.t;
        banner.setImages(resp.getImages());
        // The title view shows the product name field of the response.
        mProductTitle.setText(resp.productName);
        mMarketPriceValue.setText(resp.marketPrice);
        mAgencyPriceValue.setText(resp.agentPrice);
        adapter.setData(resp.getDetails());
        // The adapter is set again after its data changes.
        mContent.setAdapter(adapter);
    }

    @MsgReceiver(id = 400362)
    void getDetailFail(MsgEvent<String> msgEvent) {
        hideLoading();
        toast(msgEvent.t);
    }


    @Override
    public void onBannerItemClick(int position) {
        Intent i = new Intent(this, ImagePreviewActivity.class);
        i.putExtra("position", position);
        // The cast is needed because putStringArrayListExtra takes an ArrayList; position and imgs
        // are the extras sent to the preview.
        i.putStringArrayListExtra("imgs", (ArrayList<String>) resp.getImages());
        startActivity(i);
    }
}
