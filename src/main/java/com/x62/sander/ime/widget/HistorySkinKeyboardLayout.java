/*
 * Skin history panel. A three-column grid lists the skins returned by SkinUtils.getSkinList, and
 * picking one enables the use button and stores its path. Pressing that button applies the skin
 * through SkinUtils.changeSkin and then sends a type 9 event. Each time the panel becomes visible
 * the list is reloaded with the selection cleared, and hiding it with GONE resets the selection
 * and the button.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.x62.sander.R;
import com.x62.sander.image.adapter.SkinPhotoListAdapter;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.skin.HistorySkinListAdapter;
import com.x62.sander.ime.skin.SkinBean;
import com.x62.sander.ime.utils.SkinUtils;

import java.util.List;

public class HistorySkinKeyboardLayout extends BaseKeyboardLayout{

    private RecyclerView rvHistorySkin;
    private HistorySkinListAdapter adapter;
    /**
     * Path from the last selection callback. The use button reads it, and the button stays
     * disabled until a selection reports isChecked as true.
     */
    private String skinPath;
    private Button btUseSkin;

    public HistorySkinKeyboardLayout(Context context) {
        super(context);
        init();
    }

    public HistorySkinKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HistorySkinKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_history_skin;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rvHistorySkin = findViewById(R.id.rvHistorySkin);
        btUseSkin = findViewById(R.id.btUseSkin);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rvHistorySkin.setLayoutManager(manager);

        adapter = new HistorySkinListAdapter(getContext());
        rvHistorySkin.setAdapter(adapter);
        // Returning true lets RecyclerView rebind the same ViewHolder when an item changes instead
        // of animating a swap to a new one, so a selection change updates the cell in place.
        rvHistorySkin.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        adapter.setOnSkinSelectedListener(new SkinPhotoListAdapter.OnSkinSelectedListener() {
            @Override
            public void onSkinSelected(String path, boolean isChecked) {
                // Unchecking an item disables the button again but leaves the old path in
                // skinPath.
                btUseSkin.setEnabled(isChecked);
                HistorySkinKeyboardLayout.this.skinPath = path;
            }
        });

        showHistorySkin();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Matched by view id, unlike the keyboards that dispatch on view tags.
        if (v.getId() == R.id.btUseSkin){
            SkinUtils.changeSkin(skinPath);
            SanDerKeyEvent event = new SanDerKeyEvent();
            event.type = 9;
            onKeyEventListener.onKeyEvent(event);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE falls into neither branch and leaves the state as it is.
        if (visibility == VISIBLE) {
            showHistorySkin();
        } else if (visibility == GONE) {
            btUseSkin.setEnabled(false);
            adapter.setSelectedIndex(-1);
        }
    }

    /**
     * Resets the button and the selection before loading, so the reloaded list starts with nothing
     * chosen.
     */
    public void showHistorySkin() {
        btUseSkin.setEnabled(false);
        adapter.setSelectedIndex(-1);
        List<SkinBean> skins = SkinUtils.getSkinList();
        adapter.setData(skins);
    }
}
