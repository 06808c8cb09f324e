/*
 * Adapter for a team's member grid, capped at ten items. setData keeps up to ten members, or nine
 * plus a synthetic "more" entry, and then resizes the host RecyclerView to one or two rows of 90
 * dp. The "more" entry is recognized only by the headPicture marker, which selects a separate
 * layout and skips binding. Real members get a circle-cropped avatar and their name.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;
import com.x62.sander.network.model.resp.TeamDetailResp;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ScreenUtils;
import commons.utils.ViewBind;

import java.util.List;

public class MemberAdapter extends BaseRecyclerViewAdapter<TeamDetailResp.AgentUser, MemberAdapter.ViewHolder> {
    private RecyclerView mRecyclerView;
    private int itemHeight;

    public MemberAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.mRecyclerView = recyclerView;
        // Height of one row in pixels, converted from 90 dp once at construction.
        itemHeight = ScreenUtils.getInstance().dip2px(90.0F);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_member;
    }

    // Type 1 is the trailing "more" placeholder item
    @Override
    public int getItemViewType(int position) {
        // Any item whose headPicture is exactly "more" is treated as the placeholder, including a
        // real member with that value.
        if ("more".equals(data.get(position).headPicture)) {
            return 1;
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_member_more, parent, false));
        }
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // The "more" layout has no member data, so nothing is bound.
        if (getItemViewType(position) == 1) {
            return;
        }

        TeamDetailResp.AgentUser bean = data.get(position);
        holder.memberName.setText(bean.name);

        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder(300)
                        .setCrossFadeEnabled(true)
                        .build();

        Glide.with(SanDerApplication.getContext())
                .load(bean.headPicture)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.with(factory))
                .into(holder.memberPhoto);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.member_photo)
        ImageView memberPhoto;

        @ViewBind.Bind(id = R.id.member_name)
        TextView memberName;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }

    @Override
    public void setData(List<TeamDetailResp.AgentUser> data) {
        // The old items are cleared first, so each call replaces the list rather than appending to
        // it.
        this.data.clear();
        // More than ten members: show the first nine plus a "more" item
        if (data.size() > 10) {
            this.data.addAll(data.subList(0, 9));
            TeamDetailResp.AgentUser agentUser = new TeamDetailResp.AgentUser();
            agentUser.headPicture = "more";
            this.data.add(agentUser);
            // Runs after this.data is refilled, so the height matches the new list.
            setRecyclerViewHeight();
            notifyDataSetChanged();
        } else {
            this.data.addAll(data);
            setRecyclerViewHeight();
            notifyDataSetChanged();
        }
    }

    private void setRecyclerViewHeight() {
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // Example: 12 members give 10 items and a height of 2 × 90 dp. 4 members give 4 items and
        // a height of 90 dp.
        if (getItemCount() > 5) {
            params.height = itemHeight * 2;
        }else {
            params.height = itemHeight;
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecyclerView.setLayoutParams(params);
    }

}
