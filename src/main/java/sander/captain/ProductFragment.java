/*
 * Shows a team's products in a two-column grid and reloads them through MsgBus. initData and a
 * pull both send event 400170 with the inherited groupId and fixed arguments. The handler for
 * 400171 hands the returned list to TeamProductAdapter, and the one for 400172 toasts the error.
 * Taps open AddProductActivity from the add button or ProductDetailActivity for a product, and
 * event 100023 triggers a full reload.
 */
package sander.captain;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.x62.sander.R;
import com.x62.sander.network.model.resp.ProductResp;
import com.x62.sander.product.AddProductActivity;
import com.x62.sander.product.ProductDetailActivity;
import com.x62.sander.team.adapter.TeamProductAdapter;
import com.x62.sander.team.bean.ProductBean;

import commons.annotations.LayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;
import commons.widget.utils.MoveInParent;

@LayoutBind(R.layout.layout_my_team_product_management)
public class ProductFragment extends BaseTabFragment implements BaseRecyclerViewAdapter.OnItemClickListener<ProductBean> {

    @ViewBind.Bind(id = R.id.AddProduct)
    private ImageView mAddProduct;
    @ViewBind.Bind(id = R.id.ProductList)
    private RecyclerView mProductList;
    @ViewBind.Bind(id = R.id.srl)
    private SwipeRefreshLayout mSrl;

    private TeamProductAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        mProductList.setLayoutManager(new GridLayoutManager(mContext,2));
        adapter = new TeamProductAdapter(mContext);
        adapter.setOnItemClickListener(this);
        mProductList.setAdapter(adapter);

        MoveInParent move = new MoveInParent();
        move.setView(mAddProduct);


        mSrl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        mSrl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends the same request as initData but skips showLoading, so the swipe spinner
                // is the only progress indicator.
                MsgEvent<String[]> loadDataEvent = new MsgEvent<>();
                loadDataEvent.id = 400170;
                loadDataEvent.t = new String[]{groupId,"1","100","1"};
                MsgBus.send(loadDataEvent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // The overlay opens on every initData, including reloads from event 100023, and either
        // result handler closes it.
        showLoading();
        MsgEvent<String[]> loadDataEvent = new MsgEvent<>();
        loadDataEvent.id = 400170;
        loadDataEvent.t = new String[]{groupId,"1","100","1"};
        MsgBus.send(loadDataEvent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.AddProduct){
            Intent intent = new Intent(mContext, AddProductActivity.class);
            intent.putExtra("groupId",groupId);
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens ProductDetailActivity with the tapped product's id as the productId extra.
     */
    @Override
    public void onItemClick(View view, int position, ProductBean bean) {
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        intent.putExtra("productId",bean.id);
        mContext.startActivity(intent);
    }

    /**
     * Replaces the adapter data with pr.list, then stops the swipe spinner just as the failure
     * handler does.
     */
    @MsgReceiver(id = 400171)
    void getTeamProductSuccess(MsgEvent<ProductResp> bean){
        hideLoading();

        ProductResp pr = bean.t;
        adapter.setData(pr.list);
        mSrl.setRefreshing(false);
    }

    /**
     * Toasts the error text and leaves the current grid contents unchanged.
     */
    @MsgReceiver(id = 400172)
    void getTeamProductFail(MsgEvent<String> bean){
        hideLoading();
        toast(bean.t);
        mSrl.setRefreshing(false);
    }

    /**
     * Goes through initData, so this reload shows the loading overlay, unlike a pull.
     */
    @MsgReceiver(id = 100023)
    void reLoadData(MsgEvent<String> bean){
        initData();
    }

}
