/*
 * Shows a list of strings in a RecyclerView, one item_first_pinyin row for each string. Each
 * ViewHolder fills its annotated TextView through ViewBind when it is constructed.
 * onBindViewHolder runs the base class's binding before it sets the row's string.
 */
package com.x62.sander.ime.pinyin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

public class FirstPinYinListAdapter extends BaseRecyclerViewAdapter<String, FirstPinYinListAdapter.ViewHolder> {
    public FirstPinYinListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_first_pinyin;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.tvFirstPinYin.setText(data.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.tvFirstPinYin)
        TextView tvFirstPinYin;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding here, once per inflated row, ensures tvFirstPinYin is set before
            // onBindViewHolder uses it.
            ViewBind.bind(this, itemView);
        }
    }
}
