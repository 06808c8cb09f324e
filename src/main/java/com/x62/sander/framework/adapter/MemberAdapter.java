/*
 * Shows a capped list of AgentUser members with round avatars and names. setData trims long lists
 * and appends a marker entry whose headPicture is "more". getItemViewType spots that marker, so
 * onCreateViewHolder inflates a separate layout for it and onBindViewHolder skips binding it.
 * After each setData the RecyclerView's height is reset to one or two rows of 90 dp, depending on
 * the item count.
 */
package com.x62.sander.framework.adapter;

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
import com.x62.sander.framework.model.AgentUser;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ScreenUtils;
import commons.utils.ViewBind;

import java.util.List;

public class MemberAdapter extends BaseRecyclerViewAdapter<AgentUser, MemberAdapter.ViewHolder> {

    private RecyclerView mRecyclerView;
    private int itemHeight;

    public MemberAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        mRecyclerView = recyclerView;
        // Row height in pixels; setRecyclerViewHeight doubles it when two rows are needed.
        itemHeight = ScreenUtils.getInstance().dip2px(90);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_member;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // The marker is recognised only by this sentinel string, so a real member whose
        // headPicture equals "more" would also be drawn as the marker.
        if ("more".equals(data.get(position).headPicture)) {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_member_more, parent, false));
        } else {
            return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The marker row carries no member data, so only real members get a name and avatar.
        if (getItemViewType(position) != 1) {
            AgentUser bean = data.get(position);
            holder.memberName.setText(bean.name);

            // Each bind builds a fresh 300 ms cross-fade factory; with crossfade enabled, the
            // avatar fades in over the previous drawable.
            DrawableCrossFadeFactory drawableCrossFadeFactory =
                    new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
            Glide.with(SanDerApplication.getContext())
                    .load(bean.headPicture)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                    .into(holder.memberPhoto);
        }
    }

    @Override
    public void setData(List<AgentUser> data) {
        this.data.clear();
        // Lists of 10 or fewer are shown whole. Longer ones keep the first 9 members plus the
        // marker, so 15 members become 10 rows.
        if (data.size()>10){
            this.data.addAll(data.subList(0,9));
            AgentUser bean = new AgentUser();
            bean.headPicture = "more";
            this.data.add(bean);
            setRecyclerViewHeight();
            notifyDataSetChanged();
        }else{
            this.data.addAll(data);
            setRecyclerViewHeight();
            notifyDataSetChanged();
        }
    }

    private void setRecyclerViewHeight(){
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // More than 5 items doubles the height to two rows (180 dp); 5 or fewer, including none,
        // keep a single row (90 dp).
        if(getItemCount()>5){
            params.height = itemHeight *2 ;
        }else{
            params.height = itemHeight;
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT ;
        mRecyclerView.setLayoutParams(params);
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
}
