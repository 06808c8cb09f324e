/*
 * Shows image paths in a full-screen pager, starting at the "position" index. The list can come
 * from the "imgs" intent extra read in initDatas, which is how ImagePickActivity launches it, or
 * from a sticky 100006 event, and each path builds a fresh adapter. ImageModel is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.x62.sander.image.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.image.ImageModel;
import com.x62.sander.image.adapter.SkinPreviewFragmentStatePagerAdapter;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.SysBarUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

@OldLayoutBind(id = R.layout.activity_image_preview)
public class ImagePreviewActivity extends SanDerBaseActivity {

    @ViewBind.Bind(id = R.id.vpImage)
    private ViewPager vpImage;

    private SkinPreviewFragmentStatePagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysBarUtils.sysBarFloat(this);
        MsgBus.register(ImageModel.class);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        Intent intent = getIntent();
        int position = intent.getIntExtra("position", 0);
        ArrayList<String> images = intent.getStringArrayListExtra("imgs");
        // If the extra is missing or empty, no adapter is set and the pager stays blank unless
        // 100006 supplies one.
        if (images != null && images.size() > 0) {
            adapter = new SkinPreviewFragmentStatePagerAdapter(getFragmentManager());
            adapter.setData(images);
            vpImage.setAdapter(adapter);
            vpImage.setCurrentItem(position);
        }
    }

    @MsgReceiver(id = 100006, sticky = true)
    private void initData(MsgEvent<List<String>> event) {
        // Cancelling the sticky event stops the same list from being delivered to the next
        // receiver; the start index still comes from the intent.
        MsgBus.cancelSticky(event);
        int position = 0;
        Intent intent = getIntent();
        if (intent != null) {
            position = intent.getIntExtra("position", 0);
        }
        adapter = new SkinPreviewFragmentStatePagerAdapter(getFragmentManager());
        adapter.setData(event.t);
        vpImage.setAdapter(adapter);
        vpImage.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgBus.unregister(ImageModel.class);
    }
}
