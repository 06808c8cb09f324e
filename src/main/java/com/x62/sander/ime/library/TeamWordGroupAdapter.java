/*
 * Lists team word groups by title. A tapped title is reported, with its position and group, to one
 * registered listener. The adapter itself is the click handler for every row.
 */
package com.x62.sander.ime.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.team.bean.TeamWordGroup;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

public class TeamWordGroupAdapter extends BaseRecyclerViewAdapter<TeamWordGroup, TeamWordGroupAdapter.ViewHolder> implements View.OnClickListener {


    public TeamWordGroupAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getLayout() {
        return R.layout.item_team_word_group_keyboard;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        holder.groupName.setText(data.get(position).title);

        // The position is stored as the view's tag on every bind, so a recycled row reports its
        // current position rather than the one it first showed.
        holder.groupName.setTag(position);
        holder.groupName.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The tag must be the Integer set in onBindViewHolder; the group is fetched from data at
        // click time.
        int currentPosition = (int) v.getTag();

        if (listener != null) {
            listener.onGroupSelected(currentPosition, data.get(currentPosition));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.groupName)
        TextView groupName;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }

    /**
     * Null until set; taps are then ignored.
     */
    private OnGroupSelectedListener listener;

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(int position, TeamWordGroup bean);
    }
}
