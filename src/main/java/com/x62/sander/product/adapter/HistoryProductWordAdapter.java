/*
 * Shows a plain list of strings, one TextView per row. The rows are inflated from a single layout
 * and read from the base adapter's data list.
 */
package com.x62.sander.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

public class HistoryProductWordAdapter extends BaseRecyclerViewAdapter<String, HistoryProductWordAdapter.ViewHolder> {

    public HistoryProductWordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_history_product_word;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final String bean = data.get(position);
        // The string is shown as it stands. The row has no click handling of its own here.
        holder.historyProductWord.setText(bean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.historyProductWord)
        TextView historyProductWord;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills historyProductWord from the inflated row by its annotation.
            ViewBind.bind(this, itemView);
        }
    }
}
