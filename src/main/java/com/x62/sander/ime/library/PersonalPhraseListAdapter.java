/*
 * Lists quick phrases, one content text per row, reusing the personal-phrase row layout.
 */
package com.x62.sander.ime.library;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseListAdapter;

import sander.phrase.bean.QuickPhraseBean;

public class PersonalPhraseListAdapter extends BaseListAdapter<QuickPhraseBean> {

    public PersonalPhraseListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_personal_phrase;
    }

    @Override
    protected void onBindView(View root, int position) {
        // The cast holds only while the layout's root view is a TextView; a wrapped layout would
        // throw here.
        TextView tvPersonalPhrase = (TextView) root;
        tvPersonalPhrase.setText(data.get(position).content);
    }
}
