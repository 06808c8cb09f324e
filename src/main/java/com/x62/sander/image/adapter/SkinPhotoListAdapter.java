package com.x62.sander.image.adapter;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Photo grid for choosing a skin: like the picker's grid, but one photo at most is ticked, and
 * each tick or untick goes to the OnSkinSelectedListener.
 */
public class SkinPhotoListAdapter extends PhotoListAdapter {

    private OnSkinSelectedListener listener;

    public SkinPhotoListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onPhotoChecked(CompoundButton box, String path, boolean isChecked) {
        if (isChecked) {
            int previous = selected.isEmpty() ? -1 : data.indexOf(selected.get(0));
            selected.clear();
            selected.add(path);
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
        } else {
            selected.remove(path);
        }
        if (listener != null) {
            listener.onSkinSelected(path, isChecked);
        }
    }

    public void setOnSkinSelectedListener(OnSkinSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSkinSelectedListener {
        void onSkinSelected(String path, boolean isChecked);
    }
}
