/*
 * Shows each WordBean candidate word as one text row in a RecyclerView. The base adapter supplies
 * the inflater, the data list and the bind hook, and the bound TextView gets the bean's getWord().
 */
package com.x62.sander.ime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;

import sander.bean.WordBean;

/**
 * 拼音输入法的首选区的适配器
 */
public class PinYinFirstChoiceAdapter extends BaseRecyclerViewAdapter<WordBean, PinYinFirstChoiceAdapter.ViewHolder> {

    public PinYinFirstChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_pinyin_first_choice_default;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWord;

        public ViewHolder(View itemView) {
            super(itemView);
            tvWord = (TextView) itemView.findViewById(R.id.tvWord);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that RecyclerView can attach the row itself.
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(PinYinFirstChoiceAdapter.ViewHolder holder, int position) {
        // The base bind runs before the word text is set.
        super.onBindViewHolder(holder, position);

        holder.tvWord.setText(data.get(position).getWord());
    }
}
