/*
 * Lists calculation history grouped by date. Each row shows the date and a nested RecyclerView fed
 * by a fresh CalculatorHistoryDateListAdapter. That nested list's height is set explicitly to 65dp
 * times the number of results, so it shows every result without its own scrolling. On each bind,
 * the old inner adapter is first unregistered from MsgBus, because each new inner adapter
 * registers itself.
 */
package com.x62.sander.ime.calculator;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.utils.ScreenUtils;
import commons.utils.ViewBind;

/**
 * 计算结果历史的RecyclerView的适配器
 */
public class CalculatorHistoryListAdapter extends BaseRecyclerViewAdapter<CalculatorHistoryBean, CalculatorHistoryListAdapter.ViewHolder> {

    /**
     * This is the pixel height of one inner result row, computed once from 65dp.
     */
    private int height;

    public CalculatorHistoryListAdapter(Context context) {
        super(context);

        height = ScreenUtils.getInstance().dip2px(65.0F);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_calculator_history;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.tvDate)
        TextView tvDate;
        @ViewBind.Bind(id = R.id.rvCalculatorHistoryDate)
        RecyclerView rvCalculatorHistoryDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        CalculatorHistoryBean bean = data.get(position);

        holder.tvDate.setText(bean.date);

        // A new inner adapter is created on every bind, so each one registers with MsgBus. The
        // one this row held before stops receiving first.
        MsgBus.unregister(holder.rvCalculatorHistoryDate.getAdapter());
        CalculatorHistoryDateListAdapter adapter = new CalculatorHistoryDateListAdapter(context);
        // A new layout manager is set on every bind, along with the new adapter.
        holder.rvCalculatorHistoryDate.setLayoutManager(new LinearLayoutManager(context));

        ViewGroup.LayoutParams layoutParams = holder.rvCalculatorHistoryDate.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With 3 results this is 195dp in pixels, and with no results it is 0, which collapses the
        // nested list.
        layoutParams.height = height * bean.results.size();
        holder.rvCalculatorHistoryDate.setLayoutParams(layoutParams);

        holder.rvCalculatorHistoryDate.setAdapter(adapter);
        // The results list is handed over after the adapter is attached.
        adapter.setData(bean.results);
    }
}
