/*
 * List adapter for pending requests to join a team. Each row shows the applicant's avatar,
 * nickname and application text. The avatar is loaded through ImageLoaderWrapper with the
 * adapter's context as the load owner, and the holder finds its views through ViewBind
 * annotations.
 */
package com.x62.sander.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.base.ImageLoaderWrapper;
import commons.utils.ViewBind;

import sander.bean.JoinTeamUserBean;

public class ApplyJoinMemberAdapter extends BaseRecyclerViewAdapter<JoinTeamUserBean, ApplyJoinMemberAdapter.ViewHolder> {
    public ApplyJoinMemberAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_apply_join_member;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // data and context come from BaseRecyclerViewAdapter.
        JoinTeamUserBean bean = data.get(position);
        holder.memberName.setText(bean.nickname);
        holder.applyContent.setText(bean.applyContent);

        ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
        options.obj = context;
        // headPicture is passed as given. Handling of a missing path is left to
        // ImageLoaderWrapper.
        options.path = bean.headPicture;
        options.iv = holder.memberPhoto;
        ImageLoaderWrapper.load(options);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.memberPhoto)
        ImageView memberPhoto;

        @ViewBind.Bind(id = R.id.memberName)
        TextView memberName;

        @ViewBind.Bind(id = R.id.applyContent)
        TextView applyContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }

}
