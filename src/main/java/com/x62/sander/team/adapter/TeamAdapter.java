/*
 * Lists teams, with each row showing the logo, the name with its member count, and the apply rate.
 * onCreateViewHolder inflates the layout from getLayout, and onBindViewHolder fills the three
 * bound views from the TeamBean at that position.
 */
package com.x62.sander.team.adapter;

import android.content.Context;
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
import com.x62.sander.team.bean.TeamBean;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;
import commons.utils.ViewBind.Bind;

public class TeamAdapter extends BaseRecyclerViewAdapter<TeamBean, TeamAdapter.ViewHolder> {

    public TeamAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getLayout() {
        return R.layout.item_team;
    }

    @Override
    public TeamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        TeamBean bean = data.get(position);


        // Puts the member count in brackets after the name, so groupName "Alpha" and userNum 12
        // give "Alpha(12)".
        String teamName = bean.groupName + "(" + bean.userNum + ")";

        holder.teamName.setText(teamName);


        // Builds a fixed label, then the rate, then a percent sign, so a rate of 35 reads as the
        // label followed by "35%".
        String applyRate = "团队申请率:" + bean.getApplyRate() + "%";
        holder.teamApplyRate.setText(applyRate);


        DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        // The placeholder shows until the logo loads. The logo then cross-fades in over 300 ms,
        // center-cropped to the view.
        Glide.with(SanDerApplication.getContext()).load(bean.groupLogo).apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop()).transition(DrawableTransitionOptions.with(drawableCrossFadeFactory)).into(holder.teamImage);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(id = R.id.teamImage)
        ImageView teamImage;
        @Bind(id = R.id.teamName)
        TextView teamName;
        @Bind(id = R.id.teamApplyRate)
        TextView teamApplyRate;

        public ViewHolder(View itemView) {
            super(itemView);

            ViewBind.bind(this, itemView);
        }
    }
}
