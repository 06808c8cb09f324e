/*
 * Shows team phrases in a RecyclerView, one row per QuickPhraseBean with its content text.
 */
package com.x62.sander.ime.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

import sander.phrase.bean.QuickPhraseBean;

public class TeamWordAdapter extends BaseRecyclerViewAdapter<QuickPhraseBean, TeamWordAdapter.ViewHolder> {


    public TeamWordAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getLayout() {
        return R.layout.item_team_word_keyboard;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Only the content text is bound; no click handling is attached in this adapter.
        QuickPhraseBean bean = data.get(position);
        holder.teamWord.setText(bean.content);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by ViewBind.bind in the constructor from the teamWord id of the item layout.
         */
        @ViewBind.Bind(id = R.id.teamWord)
        TextView teamWord;

        /**
         * Binding must run here, before any onBindViewHolder reads teamWord.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }
}
