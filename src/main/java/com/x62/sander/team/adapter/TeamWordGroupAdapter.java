/*
 * Shows groups of TeamWord phrases. Each row has the group title, an add icon and, when the group
 * has entries, a nested list of its phrases. Taps go to one OnTeamWordOperationListener: the add
 * icon gives onAdd, the title gives onEdit, and a phrase in a nested list gives
 * onTeamWordItemClick. The title and the add icon both carry the row position as their tag, so the
 * shared onClick can look up the group.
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
import com.x62.sander.team.bean.TeamWordGroup;
import com.x62.sander.widget.AutoHeightLinearLayoutManager;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

public class TeamWordGroupAdapter extends BaseRecyclerViewAdapter<TeamWordGroup, TeamWordGroupAdapter.ViewHolder> implements View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener<TeamWord> {

    private OnTeamWordOperationListener listener;

    public TeamWordGroupAdapter(Context context) {

        super(context);
    }

    @Override
    protected int getLayout() {

        return R.layout.item_quick_phrase_group;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);
        TeamWordGroup bean = data.get(position);
        holder.quickPhraseGroupName.setText(bean.title);
        holder.quickPhraseGroupName.setTag((position));
        holder.quickPhraseGroupName.setOnClickListener(this);
        holder.add.setTag(position);
        holder.add.setOnClickListener(this);

        // A group with no phrases hides the nested list. Otherwise each bind builds a new
        // TeamWordAdapter with its icons hidden and this class as its item listener, so nested
        // taps reach onItemClick below.
        if (bean.list.size() > 0) {
            holder.mQuickPhrase.setVisibility(View.VISIBLE);
            holder.mQuickPhrase.setLayoutManager(new AutoHeightLinearLayoutManager(context));
            TeamWordAdapter groupAdapter = new TeamWordAdapter(context);
            groupAdapter.setHideOperationIcon(true);
            groupAdapter.setOnItemClickListener(this);
            holder.mQuickPhrase.setAdapter(groupAdapter);
            groupAdapter.setData(bean.list);
        } else {
            holder.mQuickPhrase.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.Add)
        ImageView add;
        @ViewBind.Bind(id = R.id.quickPhraseGroupName)
        TextView quickPhraseGroupName;
        @ViewBind.Bind(id = R.id.QuickPhrase)
        RecyclerView mQuickPhrase;

        public ViewHolder(View itemView) {

            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }

    @Override
    public void onClick(View v) {

        Object tag = v.getTag();
        // A view without an Integer tag, or a tap with no listener registered, does nothing.
        if (tag instanceof Integer && listener != null) {
            // The view type tells the two tapped views apart: the add icon is an ImageView and the
            // group name is a TextView.
            if (v instanceof ImageView) {
                listener.onAdd(data.get(((int) tag)));
            } else if (v instanceof TextView) {
                listener.onEdit(data.get((int) tag));
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, TeamWord bean) {

        if (listener != null) {
            listener.onTeamWordItemClick(bean);
        }
    }

    public void setOnTeamWordOperationListener(OnTeamWordOperationListener listener) {

        this.listener = listener;
    }

    public interface OnTeamWordOperationListener {

        void onAdd(TeamWordGroup bean);

        void onEdit(TeamWordGroup bean);

        void onTeamWordItemClick(TeamWord bean);
    }
}
