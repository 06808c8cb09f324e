package com.x62.sander.image;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.x62.sander.R;
import com.x62.sander.image.adapter.NineImageShowAdapter;
import com.x62.sander.layout.BaseLayout;

import commons.annotations.OldLayoutBind;
import commons.utils.ViewBind;

import java.util.List;

@OldLayoutBind(id = R.layout.layout_nine_image)
public class NineImageShowLayout extends BaseLayout {



    /**
     * 图片集合
     */
    @ViewBind.Bind(id = R.id.NineImage)
    private RecyclerView mNineImage;

    private NineImageShowAdapter adapter;


    public NineImageShowLayout(Context context) {
        super(context);
    }

    public NineImageShowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NineImageShowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        adapter = new NineImageShowAdapter(mContext, mNineImage);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        mNineImage.setLayoutManager(manager);
        mNineImage.setAdapter(adapter);
    }





    /**
     * Replaces the whole list and resizes the grid; initView must have run first.
     */
    public void setImages(List<String> images) {
        adapter.setData(images);
    }

    /**
     * Ignored before initView creates the adapter. The adapter reads the flag only inside setData,
     * so call this before setImages for it to take effect.
     */
    public void  setPreviewFlag(boolean previewFlag){

        if(adapter!=null)
        adapter.setPreviewFlag(previewFlag);
    }
}
