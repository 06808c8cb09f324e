/*
 * Binds TeamDetailResp.AgentUser rows into item_member_in_my_team_member_tab. Each row puts the
 * member's name and formatted duration into text fields, and Glide loads the avatar cropped to a
 * circle with a cross-fade. The ViewHolder fills its fields through ViewBind annotations when it
 * is created.
 */
package com.x62.sander.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.x62.sander.R;
import com.x62.sander.network.model.resp.TeamDetailResp;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

/**
 * Member rows of the captain's team tab: round avatar, name and online duration.
 */
public class MemberInMyTeamMemberTabAdapter extends BaseRecyclerViewAdapter<TeamDetailResp.AgentUser, MemberInMyTeamMemberTabAdapter.ViewHolder> {

    public MemberInMyTeamMemberTabAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_member_in_my_team_member_tab;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches it itself.
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base binding runs first; the row fields are set afterwards.
        super.onBindViewHolder(holder, position);
        TeamDetailResp.AgentUser bean = data.get(position);
        holder.memberName.setText(bean.name);
        // The duration from getDuration is placed into the MyTeamMemberTab_Duration format string.
        holder.memberDuration.setText(ResUtils.getString(R.string.MyTeamMemberTab_Duration, bean.getDuration()));
        // Uses the application context, so the load is tied to the app's lifecycle rather than a
        // screen's, and reuses the app-wide cross-fade factory.
        Glide.with(SanDerApplication.getContext())
                .load(bean.headPicture)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                .into(holder.memberPhoto);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.memberPhoto)
        ImageView memberPhoto;
        @ViewBind.Bind(id = R.id.memberName)
        TextView memberName;
        @ViewBind.Bind(id = R.id.memberDuration)
        TextView memberDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from the inflated row.
            ViewBind.bind(this, itemView);
        }
    }
}
