/*
 * Binds sander.notepad.PersonalNotepadBean entries, not this package's bean, into
 * item_personal_notepad rows. The content field fills the title view and getUpdateAt fills the
 * time view. One adapter-wide flag, changed only through setShowCheckbox, decides whether every
 * row shows its checkbox, and changing it redraws all rows.
 */
package com.x62.sander.ime.notepad;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseListAdapter;

public class PersonalNotepadListAdapter extends BaseListAdapter<sander.notepad.PersonalNotepadBean> {
    private boolean isShowCheckbox;

    public PersonalNotepadListAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_personal_notepad;
    }

    @Override
    protected void onBindView(View root, int position) {
        sander.notepad.PersonalNotepadBean item = data.get(position);

        TextView tvPersonalNotepadTitle = root.findViewById(R.id.tvPersonalNotepadTitle);
        TextView tvPersonalNotepadCreateTime = root.findViewById(R.id.tvPersonalNotepadCreateTime);
        CheckBox cbPersonalNotepadSelected = root.findViewById(R.id.cbPersonalNotepadSelected);

        tvPersonalNotepadTitle.setText(item.content);
        tvPersonalNotepadCreateTime.setText(item.getUpdateAt());

        if (isShowCheckbox) {
            // Every bind resets the box to unchecked, so ticks are not carried over when rows are
            // redrawn or reused.
            cbPersonalNotepadSelected.setChecked(false);
            cbPersonalNotepadSelected.setVisibility(View.VISIBLE);
        } else {
            cbPersonalNotepadSelected.setVisibility(View.GONE);
        }
    }

    public void setShowCheckbox(boolean showCheckbox) {
        isShowCheckbox = showCheckbox;
        notifyDataSetChanged();
    }
}
