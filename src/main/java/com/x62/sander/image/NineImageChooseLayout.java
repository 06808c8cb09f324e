/*
 * Editable image grid of three columns backed by NineImageChooseAdapter, whose list ends with an
 * empty string that the adapter draws as an add tile. Tapping that tile opens ImagePickActivity,
 * which reports its picks back on message id 100007 while this layout is attached. Tapping an
 * image opens ImagePreviewActivity. getImages returns the chosen paths without the trailing
 * placeholder.
 */
package com.x62.sander.image;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.image.adapter.NineImageChooseAdapter;
import com.x62.sander.image.pick.ImagePickActivity;
import com.x62.sander.image.preview.ImagePreviewActivity;
import com.x62.sander.layout.BaseLayout;

import commons.annotations.OldLayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

@OldLayoutBind(id = R.layout.layout_nine_image)
public class NineImageChooseLayout extends BaseLayout implements BaseRecyclerViewAdapter.OnItemClickListener<String> {

    /**
     * 图片集合
     */
    @ViewBind.Bind(id = R.id.NineImage)
    private RecyclerView mNineImage;

    private NineImageChooseAdapter adapter;


    public NineImageChooseLayout(Context context) {
        super(context);
    }

    public NineImageChooseLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NineImageChooseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes to the message bus only while in a window, so picks that arrive after detach
        // are not received.
        MsgBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MsgBus.unregister(this);
    }

    @Override
    public void initView() {
        adapter = new NineImageChooseAdapter(mContext, mNineImage);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        mNineImage.setLayoutManager(manager);
        mNineImage.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Starts with only the empty-string placeholder, so the grid shows a single add tile.
        List<String> data = new ArrayList<>();
        data.add("");
        adapter.setData(data);
    }

    /**
     * Rebuilds the list as existing images, then new picks, then a fresh placeholder. The copy
     * matters because getRealData can return a view of the adapter's own list.
     */
    @MsgReceiver(id = 100007)
    public void onPhotoSelected(MsgEvent<List<String>> event) {
        List<String> data = new ArrayList<>();
        data.addAll(adapter.getRealData());
        data.addAll(event.t);
        data.add("");
        adapter.setData(data);
    }


    @Override
    public void onItemClick(View view, int position, String s) {
        if (TextUtils.isEmpty(s)) {
            Intent intent = new Intent(mContext, ImagePickActivity.class);
            // The count includes the add tile, so 3 images give a count of 4 and a max of 6, for
            // at most 9 images in total.
            intent.putExtra("max", 10 - adapter.getItemCount());
            intent.putExtra("msgEventId", 100007);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ImagePreviewActivity.class);
            intent.putExtra("position", position);
            // Copied into an ArrayList because getRealData may return a subList, and this extra
            // needs an ArrayList.
            intent.putStringArrayListExtra("imgs", new ArrayList<>(adapter.getRealData()));
            mContext.startActivity(intent);
        }
    }

    public List<String> getImages() {
        return adapter.getRealData();
    }


}
