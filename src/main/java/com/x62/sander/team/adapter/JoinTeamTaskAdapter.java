/*
 * List adapter that shows each task's name and one picture. The picture is loaded with Glide,
 * center-cropped, with a 300 ms cross-fade. The default error image is used as both the
 * placeholder and the fallback when a task has no picture. Requests go through the application
 * context rather than the row's context.
 */
package com.x62.sander.team.adapter;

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

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

import sander.bean.TaskBean;

public class JoinTeamTaskAdapter extends BaseRecyclerViewAdapter<TaskBean, JoinTeamTaskAdapter.ViewHolder> {
    public JoinTeamTaskAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_main_join_team_task;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        TaskBean bean = data.get(position);
        // The text is reset on every bind, so a recycled row never keeps an older task's name.
        holder.taskName.setText(bean.taskName);

        // taskPicture is a comma-separated list; only the first image is shown
        String imgStr = bean.taskPicture;
        // Any earlier load on this view is cleared first, so with a null or empty taskPicture
        // the image view shows the default picture.
        Glide.with(SanDerApplication.getContext()).clear(holder.taskImage);
        holder.taskImage.setImageResource(R.mipmap.default_error);
        // For "a.jpg,b.jpg" only "a.jpg" is loaded.
        if (!TextUtils.isEmpty(imgStr)) {
            String[] imgArr = imgStr.split(",");
            // split drops trailing empty strings, so a value of only commas such as "," gives an
            // empty array. In that case the default image set above stays.
            if (imgArr.length > 0) {

                DrawableCrossFadeFactory factory =
                        new DrawableCrossFadeFactory.Builder(300)
                                .setCrossFadeEnabled(true)
                                .build();

                Glide.with(SanDerApplication.getContext())
                        .load(imgArr[0])
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.default_error)
                                .centerCrop())
                        .transition(DrawableTransitionOptions.with(factory))
                        .into(holder.taskImage);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.taskImage)
        ImageView taskImage;

        @ViewBind.Bind(id = R.id.taskName)
        TextView taskName;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }

}
