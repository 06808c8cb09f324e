/*
 * Binds PunctuationKey items into a grid of five keys per row and shows each key's text. On each
 * bind it also decides from the position and getItemCount() whether the vPKVL and vPKHL views of
 * that cell are shown. vPKVL is hidden in the fifth column, and vPKHL is hidden on the last row.
 */
package com.x62.sander.ime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.ime.bean.PunctuationKey;

import commons.base.BaseRecyclerViewAdapter;

/**
 * 拼音输入法的标点键盘的适配器
 */
public class PunctuationKeyAdapter extends BaseRecyclerViewAdapter<PunctuationKey, PunctuationKeyAdapter.ViewHolder> {

    public PunctuationKeyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_punctuation_key_default;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvPunctuationKey;
        public View vPKVL, vPKHL;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPunctuationKey = (TextView) itemView.findViewById(R.id.tvPunctuationKey);
            vPKVL = itemView.findViewById(R.id.vPKVL);
            vPKHL = itemView.findViewById(R.id.vPKHL);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(PunctuationKeyAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        PunctuationKey bean = data.get(position);
        holder.tvPunctuationKey.setText(bean.text);

        // The row rule below needs the total count, because the last row depends on how many keys
        // there are.
        int sum = getItemCount();
        // This hides vPKVL in the fifth column: positions 4, 9, 14 and so on.
        if (position > 0 && (position + 1) % 5 == 0) {
            holder.vPKVL.setVisibility(View.GONE);
        } else {
            holder.vPKVL.setVisibility(View.VISIBLE);
        }

        // temp is the number of rows before the last one. With 12 keys, temp is 2, so positions 10
        // and 11 hide vPKHL. With 10 keys, temp is 1 after the decrement, so positions 5 to 9 hide
        // it.
        int temp = sum / 5;
        if (sum % 5 == 0) {
            --temp;
        }
        if (temp * 5 < position + 1) {
            holder.vPKHL.setVisibility(View.GONE);
        } else {
            holder.vPKHL.setVisibility(View.VISIBLE);
        }
    }
}
