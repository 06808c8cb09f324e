/*
 * Lists the calculation results for one date, showing "expression=result" and the remark of each.
 * The share icon posts a MsgBus event with id 200003 that carries the full text with the remark.
 * Tapping the remark opens AddOrEditCalculatorResultRemarksActivity for that bean. A MsgBus
 * receiver for id 200004 writes an edited remark back into the matching item and refreshes the
 * list. Because the constructor registers with MsgBus, CalculatorHistoryListAdapter unregisters
 * the previous instance before it replaces it.
 */
package com.x62.sander.ime.calculator;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.calculator.AddOrEditCalculatorResultRemarksActivity;

import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

/**
 * 计算结果历史的日期RecyclerView的适配器
 */
public class CalculatorHistoryDateListAdapter extends BaseRecyclerViewAdapter<CalculatorResultBean, CalculatorHistoryDateListAdapter.ViewHolder> {
    public CalculatorHistoryDateListAdapter(Context context) {
        super(context);

        // Registration makes onModifyRemarksName receive 200004 events. The instance stays
        // registered until MsgBus.unregister is called on it.
        MsgBus.register(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_calculator_history_date;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.tvCalculatorResult)
        TextView tvCalculatorResult;
        @ViewBind.Bind(id = R.id.tvCalculatorResultRemarks)
        TextView tvCalculatorResultRemarks;
        @ViewBind.Bind(id = R.id.ivCalculatorShare)
        ImageView ivCalculatorShare;

        public ViewHolder(View itemView) {
            super(itemView);
            // This fills the three fields annotated with @ViewBind.Bind from the inflated row.
            ViewBind.bind(this, itemView);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(CalculatorHistoryDateListAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        CalculatorResultBean bean = data.get(position);
        holder.tvCalculatorResult.setText(bean.getShowText());
        // Null or empty remarks clear the view's text.
        if (!TextUtils.isEmpty(bean.remarks)) {
            holder.tvCalculatorResultRemarks.setText(bean.remarks);
        } else {
            holder.tvCalculatorResultRemarks.setText("");
        }

        // The listener is replaced on every bind, so a recycled row always shares the bean now at
        // its position.
        holder.ivCalculatorShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgEvent<String> event = new MsgEvent<>();
                event.id = 200003;
                // getText adds the remark after a newline when one exists, so the shared text can
                // be longer than what the row shows.
                event.t = bean.getText();

                MsgBus.send(event);
            }
        });

        holder.tvCalculatorResultRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddOrEditCalculatorResultRemarksActivity.class);
                intent.putExtra("bean", bean);
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                // Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * This matches on id and updates only the first item with that id. If no item matches, the
     * data is unchanged but the list still refreshes. Each registered instance receives the event
     * and checks its own list.
     */
    @MsgReceiver(id = 200004)
    void onModifyRemarksName(MsgEvent<CalculatorResultBean> event) {
        CalculatorResultBean bean = event.t;

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).id == bean.id) {
                data.get(i).remarks = bean.remarks;
                break;
            }
        }

        // The whole list is refreshed because the changed index is not kept after the loop.
        notifyDataSetChanged();
    }
}
