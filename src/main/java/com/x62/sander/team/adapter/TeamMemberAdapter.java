/*
 * Lists team members with photo and name and an optional selection checkbox on each row. toggle
 * switches all rows between showing and hiding the checkbox and rebinds them. While checkboxes are
 * shown, checking one records the row position in map and reports the number selected to the
 * listener. Selection is tracked by position, not by member, and the adapter is the checked-change
 * listener for every row, finding the position from the checkbox tag.
 */
package com.x62.sander.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.member.MemberBean;

import commons.base.BaseRecyclerViewAdapter;
import commons.base.ImageLoaderWrapper;
import commons.utils.ViewBind;
import commons.utils.ViewBind.Bind;

import java.util.HashMap;
import java.util.Map;

public class TeamMemberAdapter extends BaseRecyclerViewAdapter<MemberBean, TeamMemberAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener {
    // 默认不显示CheckBox
    private boolean isShowCheckBox = false;
    /**
     * Holds the positions of checked rows. Only key presence matters and values are always true,
     * so size() is the selected count.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private OnMemberSelectChangedListener listener;

    public TeamMemberAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getLayout() {
        return R.layout.item_team_member;
    }

    @Override
    public TeamMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        if (isShowCheckBox) {
            holder.cbSelected.setVisibility(View.VISIBLE);

            // Detaches the listener before setChecked so that restoring a recycled checkbox's
            // state does not call onCheckedChanged. Its tag still holds the previous row's
            // position, and that call would change map.
            holder.cbSelected.setOnCheckedChangeListener(null);
            holder.cbSelected.setChecked(map.containsKey(position));
            holder.cbSelected.setTag(position);
            holder.cbSelected.setOnCheckedChangeListener(this);
        } else {
            holder.cbSelected.setVisibility(View.GONE);
            holder.cbSelected.setChecked(false);
        }


        MemberBean bean = data.get(position);

        holder.memberName.setText(bean.name);


        ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
        options.obj = context;
        options.path = bean.photo;
        options.iv = holder.memberPhoto;
        ImageLoaderWrapper.load(options);

    }

    /**
     * Flips the display mode and rebinds every row so each checkbox appears or disappears; map
     * itself is not cleared here.
     */
    public void toggle() {
        isShowCheckBox = !isShowCheckBox;
        notifyDataSetChanged();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position comes from the tag set in onBindViewHolder. For example, checking rows 0
        // and 3 reports 2, and unchecking row 0 then reports 1.
        int position = (int) buttonView.getTag();

        if (isChecked) {
            map.put(position, true);
        } else {
            map.remove(position);
        }

        if (listener != null) {
            listener.onOnMemberSelectChanged(map.size());
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(id = R.id.memberPhoto)
        ImageView memberPhoto;
        @Bind(id = R.id.memberName)
        TextView memberName;
        @Bind(id = R.id.cbSelected)
        CheckBox cbSelected;

        public ViewHolder(View itemView) {
            super(itemView);

            ViewBind.bind(this, itemView);
        }
    }

    public interface OnMemberSelectChangedListener {
        /**
         * count is the number of positions currently in map.
         */
        void onOnMemberSelectChanged(int count);
    }

    public void setOnMemberSelectChangedListener(OnMemberSelectChangedListener listener) {
        this.listener = listener;
    }
}
