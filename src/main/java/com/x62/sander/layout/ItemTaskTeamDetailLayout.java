/*
 * Renders one task row for the team detail list from a TaskBean. setData fills name, description
 * and progress, formats createdAt into the release-time string and resets the image view. It then
 * loads the first comma-separated picture URL with Glide. A tap opens TaskDetailActivity with the
 * stored task's id.
 */
package com.x62.sander.layout;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;
import com.x62.sander.task.TaskDetailActivity;
import com.x62.sander.utils.DateUtils;

import commons.annotations.OldLayoutBind;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import sander.bean.TaskBean;

@OldLayoutBind(id = R.layout.layout_item_task_team_detail)
public class ItemTaskTeamDetailLayout extends BaseLayout {
    @ViewBind.Bind(id = R.id.TaskImage)
    private ImageView mTaskImage;
    @ViewBind.Bind(id = R.id.TaskName)
    private TextView  mTaskName;
    @ViewBind.Bind(id = R.id.TaskDescribe)
    private TextView  mTaskDescribe;
    @ViewBind.Bind(id = R.id.TaskProgress)
    private TextView  mTaskProgress;
    @ViewBind.Bind(id = R.id.TaskPublishTime)
    private TextView  mTaskPublishTime;

    private TaskBean data;

    public ItemTaskTeamDetailLayout(Context context) {
        super(context);
    }

    public ItemTaskTeamDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemTaskTeamDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        setOnClickListener(this);
    }

    /**
     * Null input is ignored. When taskPicture is empty the image view shows the default picture,
     * including on a reused row.
     */
    public void setData(TaskBean data) {
        if (data == null) {
            return;
        }
        this.data = data;
        mTaskName.setText(data.taskName);
        mTaskDescribe.setText(data.taskDescribe);
        mTaskProgress.setText(data.getProgress());
        // DateUtils turns createdAt into text that ResUtils inserts into the
        // TeamDetail_ReleaseTime format string.
        String format = DateUtils.getTaskCreateTime(data.createdAt);
        String publishTime = ResUtils.getString(R.string.TeamDetail_ReleaseTime, format);
        mTaskPublishTime.setText(publishTime);
        // Clearing cancels any earlier Glide request aimed at this view, so a slow load for a
        // previous bean cannot land on this row after the default is set.
        Glide.with(SanDerApplication.getContext()).clear(mTaskImage);
        mTaskImage.setImageResource(R.mipmap.default_error);
        if (!TextUtils.isEmpty(data.taskPicture)) {
            // Only the first entry is used. "a.jpg,b.jpg" loads a.jpg. "," splits into zero
            // elements because trailing empty strings are dropped, so the default picture stays.
            String[] split = data.taskPicture.split(",");
            if (split.length > 0) {
                // Cross-fades over 300 ms from the same default placeholder and center-crops the
                // loaded image.
                DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                Glide.with(SanDerApplication.getContext()).load(split[0]).apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop()).transition(DrawableTransitionOptions.with(drawableCrossFadeFactory)).into(mTaskImage);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Reads data.id, so a click before setData has stored a bean throws NullPointerException.
        if (v == this) {
            Intent intent = new Intent(mContext, TaskDetailActivity.class);
            intent.putExtra("taskId", data.id);
            mContext.startActivity(intent);
        }
    }
}
