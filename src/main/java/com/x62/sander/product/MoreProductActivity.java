/*
 * Shows a team's products in a two-column grid. onCreate sends one load request on bus event
 * 400350; reply 400351 fills the adapter and reply 400352 shows the error text. Tapping a product
 * opens ProductDetailActivity with that product's id.
 */
package com.x62.sander.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.network.model.resp.ProductResp;
import com.x62.sander.team.adapter.TeamProductAdapter;
import com.x62.sander.team.bean.ProductBean;

import commons.annotations.OldLayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

@OldLayoutBind(id = R.layout.activity_more_product)
public class MoreProductActivity extends SanDerBaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener<ProductBean> {

    @ViewBind.Bind(id = R.id.TeamProductList)
    private RecyclerView mTeamProductList;

    private TeamProductAdapter productAdapter;
    private long groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when no group id extra is present.
        groupId = getIntent().getLongExtra("groupId", 0);
        mTeamProductList.setLayoutManager(new GridLayoutManager(this, 2));
        productAdapter = new TeamProductAdapter(this);
        productAdapter.setOnItemClickListener(this);
        mTeamProductList.setAdapter(productAdapter);
        showLoading();
        MsgEvent<String[]> loadDataEvent = new MsgEvent<>();
        loadDataEvent.id = 400350;
        // All arguments are sent as strings: the group id, then fixed values of 1, 15 and 1. Only
        // this one request is made.
        loadDataEvent.t = new String[]{groupId + "", 1 + "", 15 + "", 1 + ""};
        MsgBus.send(loadDataEvent);
    }


    @MsgReceiver(id = 400351)
    void getTeamProductSuccess(MsgEvent<ProductResp> msgEvent) {
        hideLoading();
        ProductResp resp = msgEvent.t;
        // Replaces the adapter's contents with resp.list.
        productAdapter.setData(resp.list);
    }

    @MsgReceiver(id = 400352)
    void getTeamProductFail(MsgEvent<String> msgEvent) {
        hideLoading();
        toast(msgEvent.t);
    }

    /**
     * Passes bean.id as the "productId" extra that ProductDetailActivity reads.
     */
    @Override
    public void onItemClick(View view, int position, ProductBean bean) {
        Intent i = new Intent(this, ProductDetailActivity.class);
        i.putExtra("productId", bean.id);
        startActivity(i);
    }
}
