/*
 * Lists product text lines, writing each string into the tvProductWords view of its row.
 */
package com.x62.sander.ime.library;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseListAdapter;

public class ProductWordsListAdapter extends BaseListAdapter<String> {
    public ProductWordsListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_product_detail_words;
    }

    @Override
    protected void onBindView(View root, int position) {
        // Looked up by id on every bind, so the text view may sit anywhere inside the row layout.
        TextView tvProductWords = (TextView) root.findViewById(R.id.tvProductWords);
        tvProductWords.setText(data.get(position));
    }
}
