package com.x62.sander.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

import sander.bean.TaskBean;

/**
 * Adapter for the task management list that shows only each task user's avatar. The avatar is
 * circle-cropped by Glide with a 300 ms cross-fade. Glide is given the application context, so
 * requests are not tied to the hosting screen's lifecycle.
 */
public class MemberMyTeamTaskManagementAdapter extends BaseRecyclerViewAdapter<TaskBean.TaskUser, MemberMyTeamTaskManagementAdapter.ViewHolder> {
    public MemberMyTeamTaskManagementAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_member_my_team_task_management;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        TaskBean.TaskUser bean = data.get(position);

        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder(300)
                        .setCrossFadeEnabled(true)
                        .build();

        // No placeholder is set, so a recycled row may show its previous image until the new one
        // loads.
        Glide.with(SanDerApplication.getContext())
                .load(bean.headPicture)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.with(factory))
                .into(holder.memberPhoto);

    }

    /**
     * Binds only the photo view. The layout's other views are not touched by this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.memberPhoto)
        ImageView memberPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }
}
