/*
 * Shows a list of teams as radio buttons and keeps one team selected, chosen either by a user tap
 * or by setCurrentPosition. The selection lives in currentPosition. Each bind checks only the
 * button whose position matches it. Both selection paths refresh the whole list and report the
 * index and its TeamBean to the registered listener.
 */
package com.x62.sander.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.team.bean.TeamBean;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

public class TeamTaskJoinTeamAdapter extends BaseRecyclerViewAdapter<TeamBean, TeamTaskJoinTeamAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Index of the selected team in data. The value -1 leaves every button unchecked at bind time.
     */
    private int currentPosition = -1;
    private OnTeamSelectedListener listener;

    public TeamTaskJoinTeamAdapter(Context context) {

        super(context);
    }

    @Override
    protected int getLayout() {

        return R.layout.item_main_join_team_task_team;
    }

    public void setNumber(int position, int num) {


    }

    @Override
    public TeamTaskJoinTeamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(TeamTaskJoinTeamAdapter.ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);
        // The position is kept as the tag so onCheckedChanged can tell which team the tapped
        // button belongs to.
        holder.teamTaskTeam.setTag(Integer.valueOf(position));
        holder.teamTaskTeam.setText(data.get(position).groupName);
        // A recycled button may still carry this listener, so this call can fire onCheckedChanged.
        // The isPressed test there keeps that from counting as a selection.
        holder.teamTaskTeam.setChecked(currentPosition == position);
        holder.teamTaskTeam.setOnCheckedChangeListener(this);
    }

    public void setCurrentPosition(int currentPosition) {

        this.currentPosition = currentPosition;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onTeamSelected(currentPosition, data.get(currentPosition));
        }
    }

    public void setOnTeamSelectedListener(OnTeamSelectedListener listener) {

        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only a user press that turns a button on counts. Unchecking and changes made while
        // binding are ignored.
        if (buttonView.isPressed() && isChecked) {
            currentPosition = (int) buttonView.getTag();
            // Rebinding every row unchecks the previously selected button, because buttons in
            // separate rows are not grouped.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onTeamSelected(currentPosition, data.get(currentPosition));
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.teamNumber)
        TextView teamNumber;
        @ViewBind.Bind(id = R.id.teamTaskTeam)
        RadioButton teamTaskTeam;

        public ViewHolder(View itemView) {

            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }

    public interface OnTeamSelectedListener {

        void onTeamSelected(int position, TeamBean team);
    }
}
