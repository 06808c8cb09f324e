/*
 * Shows one row per task reviewer entry with a round avatar, the name and a radio button that
 * reflects review status, and forwards taps on that button as the row's bean. Each bind stores the
 * row position in the button's tag and registers the adapter itself as the one click handler, so
 * onClick finds the bean in data by that tag. A listener must be set through
 * setOnTaskOperationClickListener for taps to reach other code; without one, a tap only unchecks
 * the button.
 */
package com.x62.sander.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;
import commons.utils.ViewBind.Bind;

import sander.bean.TaskVerifyUserBean;

public class TaskVerifyAdapter extends BaseRecyclerViewAdapter<TaskVerifyUserBean, TaskVerifyAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Receives taps from rows still awaiting review; while null, taps are ignored.
     */
    private OnTaskOperationClickListener listener;

    public TaskVerifyAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getLayout() {
        return R.layout.item_task_verify;
    }

    @Override
    public TaskVerifyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        TaskVerifyUserBean bean = data.get(position);

        holder.memberName.setText(bean.name);


        // Uses a 300 ms cross-fade into the loaded avatar, and CircleCrop below clips the avatar
        // to a circle.
        DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        Glide.with(SanDerApplication.getContext())
                .load(bean.headPicture)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .into(holder.memberPhoto);


        // The tag holds this row's position so the shared onClick can find its bean. It is set
        // again on every bind because holders are recycled.
        holder.taskVerifyOperation.setTag(position);
        holder.taskVerifyOperation.setOnClickListener(this);


        // Status 0 leaves the button clickable with the review label. Any other value shows it
        // checked and disabled with the approved label, so that row delivers no clicks.
        if (bean.status == 0) {
            holder.taskVerifyOperation.setChecked(false);
            holder.taskVerifyOperation.setEnabled(true);

            holder.taskVerifyOperation.setText("审核");
        } else {
            holder.taskVerifyOperation.setChecked(true);
            holder.taskVerifyOperation.setEnabled(false);
            holder.taskVerifyOperation.setText("审核通过");
        }


    }

    @Override
    public void onClick(View v) {


        if (v instanceof RadioButton) {

            RadioButton radioButton = (RadioButton) v;
            // A tap checks a RadioButton before this runs. Unchecking it here keeps the pending
            // look until status changes and the row is rebound.
            radioButton.setChecked(false);
            Object obj = radioButton.getTag();
            // Only an Integer tag, as set in onBindViewHolder, leads to a bean lookup.
            if (obj instanceof Integer) {
                int position = (int) obj;
                if (listener != null) {
                    listener.onTaskOperationClick(data.get(position));
                }

            }

        }


    }

    public interface OnTaskOperationClickListener {
        void onTaskOperationClick(TaskVerifyUserBean bean);

    }

    public void setOnTaskOperationClickListener(OnTaskOperationClickListener listener) {
        this.listener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(id = R.id.memberPhoto)
        ImageView memberPhoto;
        @Bind(id = R.id.memberName)
        TextView memberName;
        @Bind(id = R.id.taskVerifyOperation)
        RadioButton taskVerifyOperation;


        public ViewHolder(View itemView) {
            super(itemView);


            ViewBind.bind(this, itemView);
        }
    }
}
