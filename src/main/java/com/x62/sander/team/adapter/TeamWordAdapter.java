/*
 * Binds a list of TeamWord entries, showing each one's content text in a row that also holds edit
 * and delete icons. If setHideOperationIcon(true) is called before rows are bound, those icons are
 * removed from each row. TeamWordGroupAdapter does this for its nested lists.
 */
package com.x62.sander.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.team.bean.TeamWord;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

public class TeamWordAdapter extends BaseRecyclerViewAdapter<TeamWord, TeamWordAdapter.ViewHolder> {

    /**
     * This flag is read at bind time, so it only affects rows bound after it is set.
     */
    private boolean hideOperationIcon;

    public TeamWordAdapter(Context context) {

        super(context);
    }

    @Override
    protected int getLayout() {

        return R.layout.item_quick_phrase;
    }

    @Override
    public TeamWordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(TeamWordAdapter.ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);
        TeamWord bean = data.get(position);
        holder.quickPhraseContent.setText(bean.content);
        // GONE rather than INVISIBLE, so the hidden icons take no space in the row.
        if (hideOperationIcon) {
            holder.delete.setVisibility(View.GONE);
            holder.edit.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.edit)
        ImageView edit;
        @ViewBind.Bind(id = R.id.delete)
        ImageView delete;
        @ViewBind.Bind(id = R.id.quickPhraseContent)
        TextView quickPhraseContent;

        public ViewHolder(View itemView) {

            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }

    public void setHideOperationIcon(boolean hideOperationIcon) {

        this.hideOperationIcon = hideOperationIcon;
    }
}
