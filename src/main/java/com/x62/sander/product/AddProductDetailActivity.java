/*
 * Editor for a product's long description as an ordered column of text and image blocks inside one
 * LinearLayout. Each image view's path is kept in map, keyed by that view's hashCode string,
 * because the ImageView itself holds only the picture. On save, the children are read top to
 * bottom into a list of Details, sent on event 100024, and this session's camera files are handed
 * to SanDerApplication.cameraFiles. Details passed in as a JSON extra are rebuilt into the same
 * kinds of blocks. The path of a camera capture in progress survives recreation of the activity
 * through the saved instance state.
 */
package com.x62.sander.product;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.SanDerApplication;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.image.pick.ImagePickActivity;
import com.x62.sander.network.model.resp.ProductDetailResp;
import com.x62.sander.widget.AddProductDetailTypeDialog;
import com.x62.sander.widget.AskDialog;

import commons.annotations.OldLayoutBind;
import commons.base.ImageLoaderWrapper;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.JsonUtils;
import commons.utils.ViewBind;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@OldLayoutBind(id = R.layout.activity_product_detail_add)
public class AddProductDetailActivity extends SanDerBaseActivity implements AddProductDetailTypeDialog.OnTypeSelectedListener, View.OnLongClickListener {


    @ViewBind.Bind(id = R.id.ProductContentLayout)
    private LinearLayout mProductContentLayout;

    /**
     * Key: String.valueOf(imageView.hashCode()); value: a local file path or image URL. An entry
     * is added together with each image view and removed when that view is deleted.
     */
    private Map<String, String> map = new HashMap<>();

    public static final int REQUEST_PIC = 2002;
    /**
     * Camera image capture file
     */
    public File cameraFile;
    /**
     * Captures taken in this session: deleted when the user confirms exiting, and handed to the
     * application list on save because the saved details point at them.
     */
    public List<File> cameraFiles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture file when the activity was recreated while the camera app was open,
        // so onActivityResult still knows which file was written.
        String savedCameraPath = savedInstanceState == null ? null : savedInstanceState.getString("cameraFile");
        if (savedCameraPath != null) {
            cameraFile = new File(savedCameraPath);
        }
        String details = getIntent().getStringExtra("details");
        if (!TextUtils.isEmpty(details)) {
            // Text entries become editable blocks here. Image entries are wrapped as a one-element
            // list and go through onPhotoSelected, so restored images get map entries in the same
            // way as newly picked ones.
            ProductDetailResp.Detail [] ds = JsonUtils.s2o(details, ProductDetailResp.Detail[].class);
            for (ProductDetailResp.Detail d : ds) {
                if (d.isText()) {
                    EditText text = (EditText) getLayoutInflater().inflate(R.layout.item_add_product_detail_text, mProductContentLayout, false);
                    text.setText(d.text);
                    text.setOnLongClickListener(this);
                    mProductContentLayout.addView(text);
                } else {
                    MsgEvent<List<String>> event = new MsgEvent<>();
                    List<String> ps = new ArrayList<>();
                    ps.add(d.imageUrl);
                    event.t = ps;
                    onPhotoSelected(event);
                }
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AddType: {
                AddProductDetailTypeDialog dialog = new AddProductDetailTypeDialog(this);
                dialog.setOnTypeSelectedListener(this);
                dialog.show();
                break;
            }
            case R.id.ivClose: {
                exitAsk();
                break;
            }
            case R.id.Save: {
                List<ProductDetailResp.Detail> details = new ArrayList<>();
                // Each child becomes exactly one Detail in screen order: an EditText fills text,
                // an ImageView fills imageUrl from map, and any other view adds an empty Detail.
                int childs = mProductContentLayout.getChildCount();
                for (int i = 0; i < childs; i++) {
                    ProductDetailResp.Detail detail = new ProductDetailResp.Detail();
                    View view = mProductContentLayout.getChildAt(i);
                    if (view instanceof EditText) {
                        detail.text = ((EditText) view).getText().toString().trim();
                    } else if (view instanceof ImageView) {
                        detail.imageUrl = map.get("" + view.hashCode());
                    }
                    details.add(detail);
                }
                MsgEvent<List<ProductDetailResp.Detail>> msgEvent = new MsgEvent<>();
                msgEvent.id = 100024;
                msgEvent.t = details;
                MsgBus.send(msgEvent);
                // The files are not deleted here; AddProductActivity.onDestroy deletes them later
                // through this list.
                SanDerApplication.cameraFiles.addAll(cameraFiles);
                finish();
                break;
            }
        }
    }

    @Override
    public void onTypeSelected(int index) {
        // Index 0 adds an empty text block, 1 opens the gallery picker for one image with its
        // reply on 100012, and 2 starts the camera.
        switch (index) {
            case 0: {
                EditText text = (EditText) getLayoutInflater().inflate(R.layout.item_add_product_detail_text, mProductContentLayout, false);
                text.setOnLongClickListener(this);
                mProductContentLayout.addView(text);
                break;
            }
            case 1: {
                Intent i = new Intent(this, ImagePickActivity.class);
                i.putExtra("max", 1);
                i.putExtra("msgEventId", 100012);
                startActivity(i);
                break;
            }
            case 2: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A timestamped name under the external cache dir, so each capture writes a
                // separate file.
                cameraFile = new File(getExternalCacheDir(), "output_image" + System.currentTimeMillis() + ".jpg");
                Uri imageUri;
                // From Android M onward the camera gets a content URI from the FileProvider
                // authority; below that, a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imageUri = FileProvider.getUriForFile(this, "com.x62.sander.fileprovider", cameraFile);
                } else {
                    imageUri = Uri.fromFile(cameraFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUEST_PIC);
                break;

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PIC: {
                // The capture is recorded and shown only on RESULT_OK, so a cancelled capture does
                // not add a block or a cameraFiles entry.
                if (resultCode == RESULT_OK) {
                    cameraFiles.add(cameraFile);
                    ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.item_add_product_detail_image, mProductContentLayout, false);
                    iv.setOnLongClickListener(this);
                    // The map entry is keyed by the new view so that Save and delete can find its
                    // path.
                    map.put(iv.hashCode() + "", cameraFile.getAbsolutePath());
                    mProductContentLayout.addView(iv);
                    ImageLoaderWrapper.Options<Activity> options = new ImageLoaderWrapper.Options<>();
                    options.obj = this;
                    options.path = cameraFile.getAbsolutePath();
                    options.iv = iv;
                    ImageLoaderWrapper.load(options);
                }
                break;
            }
        }
    }

    @MsgReceiver(id = 100012)
    public void onPhotoSelected(MsgEvent<List<String>> msgEvent) {
        // Only the first path is used, which matches the picker's max of 1.
        String path = msgEvent.t.get(0);
        ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.item_add_product_detail_image, mProductContentLayout, false);
        iv.setOnLongClickListener(this);
        map.put(iv.hashCode() + "", path);
        mProductContentLayout.addView(iv);
        ImageLoaderWrapper.Options<Activity> options = new ImageLoaderWrapper.Options<>();
        options.obj = this;
        options.path = path;
        options.iv = iv;
        ImageLoaderWrapper.load(options);
    }

    @Override
    public void onBackPressed() {
        exitAsk();
    }

    /**
     * Confirming deletes this session's captures and closes without sending 100024, so the
     * add-product screen keeps the details it had before.
     */
    private void exitAsk() {
        AskDialog dialog = new AskDialog(this);
        dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
            @Override
            public void onConfirm() {
                for (File f : cameraFiles) {
                    f.delete();
                }
                cameraFiles = null;
                finish();
            }
        });
        dialog.setContent("退出此次编辑？");
        dialog.show();
    }

    @Override
    public boolean onLongClick(final View v) {
        AskDialog dialog = new AskDialog(AddProductDetailActivity.this);
        dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
            @Override
            public void onConfirm() {
                mProductContentLayout.removeView(v);
                if (v instanceof ImageView) {
                    map.remove(v.hashCode() + "");
                }
            }
        });
        dialog.setContent("确定要删除？");
        dialog.show();
        return false;
    }
}
