/*
 * Lists team tasks, with each row showing picture, name, progress, release time, a badge of
 * entries awaiting audit, a horizontal strip of task members, and a verify button. Every bind
 * creates a fresh MemberMyTeamTaskManagementAdapter for the nested list from the bean's taskUser
 * data. It also replaces the verify click handler, which passes the bound position and bean to the
 * listener set through setOnTaskItemOperationListener. Without a listener, verify taps do nothing.
 */
package com.x62.sander.team.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;
import com.x62.sander.utils.DateUtils;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ResUtils;
import commons.utils.ViewBind;
import commons.utils.ViewBind.Bind;

import sander.bean.TaskBean;

public class TeamTaskAdapter extends BaseRecyclerViewAdapter<TaskBean, TeamTaskAdapter.ViewHolder> {
    private OnTaskItemOperationListener listener;

    public TeamTaskAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_team_task_app;
    }

    @Override
    public TeamTaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final TaskBean bean = data.get(position);

        holder.taskName.setText(bean.taskName);

        // Progress text is a fixed completed prefix and a space, followed by the value from
        // getProgress.
        String taskProgress = "已完成 " + bean.getProgress();
        holder.taskProgress.setText(taskProgress);


        // DateUtils formats createdAt, and the result is placed into the release time string
        // resource.
        String taskCreateTime = DateUtils.getTaskCreateTime(bean.createdAt);
        String publishTime = ResUtils.getString(R.string.TeamDetail_ReleaseTime, taskCreateTime);
        holder.taskPublishTime.setText(publishTime);

        // Loads only the first comma-separated entry, so "a.jpg,b.jpg" gives "a.jpg"; a value with
        // no comma is used whole.
        String[] taskPictures = bean.taskPicture.split(",");
        String picture = taskPictures[0];


        DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        Glide.with(SanDerApplication.getContext()).load(picture).apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop()).transition(DrawableTransitionOptions.with(drawableCrossFadeFactory)).into(holder.taskImage);


        // Badge rule: counts above 9 show "9+", counts 1 to 9 show the number, and 0 or less hides
        // the badge. For example, 12 shows "9+" and 3 shows "3".
        if (bean.toAuditNum > 0) {
            if (bean.toAuditNum > 9) {
                holder.tabNumber.setText("9+");
            } else {
                holder.tabNumber.setText(bean.toAuditNum + "");
            }
            holder.tabNumber.setVisibility(View.VISIBLE);
        } else {
            holder.tabNumber.setVisibility(View.GONE);
        }


        // Sets a new adapter and layout manager on each bind, so a recycled holder's nested list
        // shows only the members of the task now bound.
        MemberMyTeamTaskManagementAdapter memberMyTeamTaskManagementAdapter = new MemberMyTeamTaskManagementAdapter(context);
        // One span with horizontal orientation lays the members out in a single scrolling row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        holder.taskMemberList.setLayoutManager(gridLayoutManager);
        holder.taskMemberList.setAdapter(memberMyTeamTaskManagementAdapter);

        memberMyTeamTaskManagementAdapter.setData(bean.taskUser);


        // The anonymous listener captures this bind's position and bean. Rebinding a recycled
        // holder replaces it, so a tap reports the row last bound into that holder.
        holder.goToVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goToVerify(position, bean);
                }
            }
        });

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(id = R.id.taskImage)
        ImageView taskImage;
        @Bind(id = R.id.taskTeamName)
        TextView taskTeamName;
        @Bind(id = R.id.taskName)
        TextView taskName;
        @Bind(id = R.id.taskPublishTime)
        TextView taskPublishTime;
        @Bind(id = R.id.taskMemberList)
        RecyclerView taskMemberList;
        @Bind(id = R.id.goToVerify)
        TextView goToVerify;
        @Bind(id = R.id.taskProgress)
        TextView taskProgress;
        @Bind(id = R.id.tabNumber)
        TextView tabNumber;

        public ViewHolder(View itemView) {
            super(itemView);

            ViewBind.bind(this, itemView);
        }
    }

    public void setOnTaskItemOperationListener(OnTaskItemOperationListener listener) {
        this.listener = listener;

    }

    public interface OnTaskItemOperationListener {
        /**
         * position is the adapter position at bind time, and bean is the task shown in that row.
         */
        void goToVerify(int position, TaskBean bean);
    }
}
