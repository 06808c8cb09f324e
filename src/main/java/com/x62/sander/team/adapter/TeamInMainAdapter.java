/*
 * Lists teams with logo, name, apply rate, average duration and member count, each text built from
 * a string resource and a TeamBean value. onCreateViewHolder inflates whatever getLayout returns.
 * A subclass such as TeamBarInMainAdapter can therefore swap the layout and keep this binding,
 * with the five views looked up by the same ids in that layout.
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
import commons.utils.ResUtils;
import commons.utils.ViewBind;
import commons.utils.ViewBind.Bind;

public class TeamInMainAdapter extends BaseRecyclerViewAdapter<TeamBean, TeamInMainAdapter.ViewHolder> {


    public TeamInMainAdapter(Context context) {
        super(context);
    }


    /**
     * TeamBarInMainAdapter overrides this method, and onCreateViewHolder reads the layout only
     * through it.
     */
    @Override
    protected int getLayout() {
        return R.layout.item_team_in_main;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        TeamBean bean = data.get(position);


        holder.teamName.setText(bean.groupName);


        // The percent sign is appended after formatting, so a rate of 40 ends as the formatted
        // text followed by "40%".
        String teamApplyRate = ResUtils.getString(R.string.Main_TeamListApplyRate, bean.getApplyRate()) + "%";
        holder.teamApplyRate.setText(teamApplyRate);

        // Inserts the value from getUserAvg into a string resource and shows it in the online time
        // view.
        String teamAverageDuration = ResUtils.getString(R.string.TeamDetail_TeamAverageDuration, bean.getUserAvg());
        holder.teamOnLineTime.setText(teamAverageDuration);

        // userNum fills the member count resource string.
        String teamCount = ResUtils.getString(R.string.Main_TeamListMemberCount, bean.userNum);
        holder.teamCount.setText(teamCount);



        DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        // Loads the logo as TeamAdapter does: placeholder until loaded, a 300 ms cross-fade, and
        // center crop.
        Glide.with(SanDerApplication.getContext()).load(bean.groupLogo).apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop()).transition(DrawableTransitionOptions.with(drawableCrossFadeFactory)).into(holder.teamImage);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(id = R.id.teamImage)
        ImageView teamImage;
        @Bind(id = R.id.teamName)
        TextView teamName;
        @Bind(id = R.id.teamApplyRate)
        TextView teamApplyRate;
        @Bind(id = R.id.teamCount)
        TextView teamCount;
        @Bind(id = R.id.teamOnLineTime)
        TextView teamOnLineTime;

        public ViewHolder(View itemView) {
            super(itemView);

            ViewBind.bind(this, itemView);
        }
    }
}
