/*
 * Binds each TaskBean in the adapter's data list to one row of a task card layout, filling the
 * name, description, progress and release-time text. It also shows the first picture of the task.
 * A recycled row is first reset to the default image and only then given a new Glide request. The
 * ViewHolder gets its views from ViewBind annotations, so onBindViewHolder can write to them
 * directly.
 */
package com.x62.sander.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import sander.bean.TaskBean;

public class MoreTaskAdapter extends BaseRecyclerViewAdapter<TaskBean, MoreTaskAdapter.ViewHolder> {

    public MoreTaskAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_item_task_team_detail;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        TaskBean bean = data.get(position);
        holder.mTaskName.setText(bean.taskName);
        holder.mTaskDescribe.setText(bean.taskDescribe);
        holder.mTaskProgress.setText(bean.getProgress());

        // The raw createdAt value is formatted by DateUtils and then put into the release-time
        // string template, so the row shows the template text with the date inside it.
        String createdAt = DateUtils.getTaskCreateTime(bean.createdAt);
        String publishTime = ResUtils.getString(R.string.TeamDetail_ReleaseTime, createdAt);
        holder.mTaskPublishTime.setText(publishTime);

        // Rows are recycled, so any Glide load still pending for this ImageView is cancelled. The
        // view is then reset to the default image. Without this, a task with no picture could show
        // the previous task's image, or a late load could land on the wrong row.
        Glide.with(SanDerApplication.getContext()).clear(holder.mTaskImage);
        holder.mTaskImage.setImageResource(R.mipmap.default_error);
        if (!TextUtils.isEmpty(bean.taskPicture)) {
            // taskPicture holds comma-separated URLs, and only the first is shown. For example,
            // "a.jpg,b.jpg" loads a.jpg.
            String[] images = bean.taskPicture.split(",");
            // Splitting a non-empty string can still yield no elements: "," splits to an empty
            // array because trailing empty strings are dropped. This check keeps images[0] from
            // throwing in that case.
            if (images.length > 0) {
                // Builds a 300 ms cross-fade with cross-fading enabled, so the placeholder fades
                // out while the loaded picture fades in.
                DrawableCrossFadeFactory drawableCrossFadeFactory =
                        new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                Glide.with(SanDerApplication.getContext())
                        .load(images[0])
                        .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                        .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                        .into(holder.mTaskImage);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.TaskName)
        TextView mTaskName;
        @ViewBind.Bind(id = R.id.TaskDescribe)
        TextView mTaskDescribe;
        @ViewBind.Bind(id = R.id.TaskProgress)
        TextView mTaskProgress;
        @ViewBind.Bind(id = R.id.TaskPublishTime)
        TextView mTaskPublishTime;
        @ViewBind.Bind(id = R.id.TaskImage)
        ImageView mTaskImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // ViewBind fills the annotated fields from itemView here, in the constructor, before
            // onBindViewHolder reads them.
            ViewBind.bind(this, itemView);
        }
    }
}
