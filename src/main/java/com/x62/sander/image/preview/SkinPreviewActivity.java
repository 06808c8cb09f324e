/*
 * Shows skin images in a full-screen pager, filled from a sticky 100006 event and opened at the
 * intent's "position" index. The use-skin button opens a one-item bottom menu. Choosing that item
 * passes the path on the current page to SkinUtils.selectedSkin, sends 100001 and closes the
 * screen.
 */
package com.x62.sander.image.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.image.adapter.SkinPreviewFragmentStatePagerAdapter;
import com.x62.sander.ime.utils.SkinUtils;
import com.x62.sander.widget.BottomMenuDialog;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.SysBarUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

@OldLayoutBind(id = R.layout.activity_skin_preview)
public class SkinPreviewActivity extends SanDerBaseActivity implements View.OnClickListener {

    public static final String USE_SKIN = "UseSkin";
    @ViewBind.Bind(id = R.id.vpImage)
    private ViewPager vpImage;

    private SkinPreviewFragmentStatePagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysBarUtils.sysBarFloat(this);
    }

    @MsgReceiver(id = 100006, sticky = true)
    private void initData(MsgEvent<List<String>> event) {
        // Cancelling the sticky event stops the same list from reaching a later receiver; the
        // start index defaults to 0 when the intent lacks "position".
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.ivUseSkin:
                List<String> items = new ArrayList<>();
                items.add(ResUtils.getString(R.string.use_skin));
                BottomMenuDialog dialog = new BottomMenuDialog(this, items);
                dialog.setOnItemClickListener(new BottomMenuDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String text) {
                        // The menu has only one item, at position 0; adapter stays null until
                        // 100006 arrives, so a choice made before then does nothing.
                        if (position == 0 && adapter != null) {
                            // The pager and the adapter share one list, so the current page index
                            // is also the index of its path.
                            int index = vpImage.getCurrentItem();
                            String skinPath = adapter.getData().get(index);
                            SkinUtils.selectedSkin(skinPath);
                            MsgBus.send(100001);
                            finish();
                        }
                    }
                });
                dialog.show();
                break;
        }
    }
}
