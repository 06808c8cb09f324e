/*
 * Screen that builds a CreateProductReq for one group and submits it in two bus round trips.
 * Tapping done checks the inputs, then sends every image path on event 400430. Reply 400431
 * attaches the word rows and sends the request on 400440, and reply 400441 closes the screen. The
 * long description is edited in AddProductDetailActivity and comes back on event 100024 into
 * req.details. The same req object is reused on every submit attempt and holds the fields of the
 * latest attempt.
 */
package com.x62.sander.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.SanDerApplication;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.image.NineImageChooseLayout;
import com.x62.sander.network.model.req.CreateProductReq;
import com.x62.sander.network.model.resp.ProductDetailResp;
import com.x62.sander.product.adapter.AddProductWordAdapter;
import com.x62.sander.team.bean.ProductBean;
import com.x62.sander.widget.HistoryProductWordDialog;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sander.bean.AliOssBean;

@OldLayoutBind(id = R.layout.activity_add_product)
public class AddProductActivity extends SanDerBaseActivity implements AddProductWordAdapter.OnHistoryClickListener {

    @ViewBind.Bind(id = R.id.ProductTitle)
    private EditText mProductTitle;
    @ViewBind.Bind(id = R.id.ProductName)
    private EditText mProductName;
    @ViewBind.Bind(id = R.id.ProductWord)
    private RecyclerView mProductWord;
    @ViewBind.Bind(id = R.id.NineImageChooseLayout)
    private NineImageChooseLayout mNineImageChooseLayout;
    @ViewBind.Bind(id = R.id.MarketPrice)
    private EditText mMarketPrice;
    @ViewBind.Bind(id = R.id.AgencyPrice)
    private EditText mAgencyPrice;

    private List<String> historyProductData = new ArrayList<>();
    private List<String> historyWordData = new ArrayList<>();
    private AddProductWordAdapter adapter;

    /**
     * Shared across the whole submit flow: filled on tap, extended on upload success, and read
     * again when the product is created.
     */
    private CreateProductReq req = new CreateProductReq();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group id is taken as a string extra and stays on req for every submit.
        req.groupId = getIntent().getStringExtra("groupId");
        mProductWord.setLayoutManager(new LinearLayoutManager(mContext));
        mProductWord.setNestedScrollingEnabled(false);
        adapter = new AddProductWordAdapter(mContext, mProductWord);
        adapter.setOnHistoryClickListener(this);
        mProductWord.setAdapter(adapter);

        initHistoryData();
        // The word list starts with one empty History row, so there is always one row to edit.
        List<CreateProductReq.History> data = new ArrayList<>();
        data.add(new CreateProductReq.History());
        adapter.setData(data);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.AddProductDone: {
                // Cleared first so a second tap after a failed check or upload does not keep the
                // pictures from the earlier attempt.
                req.picturesList.clear();
                // A fresh list, so the detail image paths appended below do not change the list
                // returned by the chooser layout.
                List<String> images = new ArrayList<>(mNineImageChooseLayout.getImages());
                if (images.size() > 0) {
                    for (String img : images) {
                        ProductBean.Picture picture = new ProductBean.Picture();
                        picture.picture = img;
                        // Each chosen picture is sent with isMatter set to "0".
                        picture.isMatter = "0";
                        req.picturesList.add(picture);
                    }
                } else {
                    // The checks run in order (images, title, name, market price, agent price),
                    // and the first failure shows its message and stops before anything is sent.
                    toast("请输选择图片");
                    return;
                }

                req.productTitle = mProductTitle.getText().toString().trim();
                if (TextUtils.isEmpty(req.productTitle)) {
                    toast("请输入产品标题");
                    return;
                }

                req.productName = mProductName.getText().toString().trim();
                if (TextUtils.isEmpty(req.productName)) {
                    toast("请输入产品名称");
                    return;
                }

                req.marketPrice = mMarketPrice.getText().toString().trim();
                if (TextUtils.isEmpty(req.marketPrice)) {
                    toast("请输入产品市场价格");
                    return;
                }

                req.agentPrice = mAgencyPrice.getText().toString().trim();
                if (TextUtils.isEmpty(req.agentPrice)) {
                    toast("请输入产品代理价格");
                    return;
                }

                // Only non-text detail entries add their imageUrl, after the chosen pictures; for
                // example, 3 chosen pictures and 2 image details give 5 paths in one upload.
                if (req.details != null && req.details.size() > 0) {
                    for (ProductDetailResp.Detail detail : req.details) {
                        if (!detail.isText()) {
                            images.add(detail.imageUrl);
                        }
                    }
                }
                // The loading indicator stays up through both bus round trips and is hidden only
                // by the failure handlers or by createProductSuccess.
                showLoading();
                MsgEvent<List<String>> msgEvent = new MsgEvent<>();
                // Upload request; its outcome returns on 400431 (success) or 400432 (failure).
                msgEvent.id = 400430;
                msgEvent.t = images;
                MsgBus.send(msgEvent);
                break;
            }
            case R.id.ProductDetail: {
                Intent i = new Intent(this, AddProductDetailActivity.class);
                i.putExtra("details", req.details.toString());
                startActivity(i);
                break;
            }
        }
    }

    /**
     * Fixed sample lists; onHistoryClick shows them whatever row was tapped.
     */
    private void initHistoryData() {
        historyProductData.add("耐克鞋子");
        historyProductData.add("时尚T恤");
        historyProductData.add("安踏鞋子");
        historyProductData.add("李宁鞋子");
        historyProductData.add("阿迪达斯鞋子");

        historyWordData.add("1. 产品话术1…………");
        historyWordData.add("2. 产品话术1…………");
        historyWordData.add("3. 产品话术1…………");
        historyWordData.add("4. 产品话术1…………");
        historyWordData.add("5. 产品话术1…………");
    }

    @MsgReceiver(id = 400431)
    void onProductImageUploadSuccess(MsgEvent<List<AliOssBean>> msgEvent) {
        // Cleared, then refilled, so historyList matches the adapter's current rows at the time of
        // sending instead of adding to earlier attempts.
        req.historyList.clear();
        req.historyList.addAll(adapter.getData());
        MsgEvent<CreateProductReq> create = new MsgEvent<>();
        // Create request; its result returns on 400441 or 400442.
        create.id = 400440;
        create.t = req;
        MsgBus.send(create);

        //刷新主页
        controller.postUpdataMainListener(2);
    }

    @MsgReceiver(id = 400432)
    void onProductImageUploadFail(MsgEvent<List<AliOssBean>> msgEvent) {
        hideLoading();
        toast("图片上传失败，请重试");
    }

    @MsgReceiver(id = 400441)
    void createProductSuccess(MsgEvent<String> msgEvent) {
        hideLoading();
        toast("添加产品成功");
        // Sends event 100023 with no payload before the screen closes.
        MsgBus.send(100023);
        finish();
    }

    @MsgReceiver(id = 400442)
    void createProductFail(MsgEvent<String> msgEvent) {
        hideLoading();
        toast(msgEvent.t);
    }

    @MsgReceiver(id = 100024)
    void onDetailSave(MsgEvent<List<ProductDetailResp.Detail>> event) {
        // Replaces the details as a whole; they are used on the next tap of done and sent back
        // when the detail editor is opened again.
        req.details = event.t;
    }

    @Override
    public void onHistoryClick(int position) {
        HistoryProductWordDialog dialog = new HistoryProductWordDialog(mContext);
        dialog.setData(historyProductData, historyWordData);
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the camera captures that the detail editor added to the application-wide list on
        // save, then empties that list.
        for (File f : SanDerApplication.cameraFiles) {
            f.delete();
        }
        SanDerApplication.cameraFiles.removeAll(SanDerApplication.cameraFiles);
    }
}
