/*
 * Renders one team-task row from a TeamTaskBean: setData stores the bean, loads its image file
 * through ImageLoaderWrapper and fills three text views. A tap opens TaskDetailActivity with a
 * "Type" extra of "0" or "1" chosen from the stored bean's image path. setData must therefore run
 * before the row can be clicked.
 */
package com.x62.sander.layout;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.task.TaskDetailActivity;
import com.x62.sander.team.bean.TeamTaskBean;

import commons.annotations.OldLayoutBind;
import commons.base.ImageLoaderWrapper;
import commons.utils.ViewBind;

import java.io.File;

@OldLayoutBind(id = R.layout.layout_item_task_my_team_team_management)
public class ItemTaskMyTeamTeamManagementLayout extends BaseLayout {
    @ViewBind.Bind(id = R.id.TaskImage)
    private ImageView mTaskImage;
    @ViewBind.Bind(id = R.id.TaskName)
    private TextView  mTaskName;
    @ViewBind.Bind(id = R.id.TaskProgress)
    private TextView  mTaskProgress;
    @ViewBind.Bind(id = R.id.TaskPublishTime)
    private TextView  mTaskPublishTime;

    private TeamTaskBean data;

    public ItemTaskMyTeamTeamManagementLayout(Context context) {
        super(context);
    }

    public ItemTaskMyTeamTeamManagementLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemTaskMyTeamTeamManagementLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        setOnClickListener(this);
    }

    /**
     * A null bean is ignored and the row keeps whatever it showed before. The stored bean is what
     * onClick reads later.
     */
    public void setData(TeamTaskBean data) {
        if (data == null) {
            return;
        }
        this.data = data;
        ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
        options.obj = getContext();
        options.file = new File(data.image);
        options.iv = mTaskImage;
        ImageLoaderWrapper.load(options);
        mTaskName.setText(data.name);
        mTaskProgress.setText(data.progress);
        mTaskPublishTime.setText(data.publishTime);
    }

    /**
     * data is only assigned by setData, so a click before any setData call throws
     * NullPointerException.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == this) {
            // The type depends only on the image path. For "x_03.png" the position is 1 and the
            // extra is "1"; any other path gives "0". position % 2 leaves both values unchanged.
            int position = 0;
            if (data.image.contains("_03")) {
                position = 1;
            }
            Intent intent = new Intent(mContext, TaskDetailActivity.class);
            intent.putExtra("Type", position % 2 + "");
            mContext.startActivity(intent);
        }
    }
}
