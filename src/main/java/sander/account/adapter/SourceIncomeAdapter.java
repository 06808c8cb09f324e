/*
 * Binds income records into rows showing content, creation time and amount; WalletFragment uses
 * two instances, one per grade list.
 */
package sander.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

import sander.account.bean.MyMessageBean;

public class SourceIncomeAdapter extends BaseRecyclerViewAdapter<MyMessageBean, SourceIncomeAdapter.ViewHolder> {
    public SourceIncomeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_source_income;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Base class binding runs first; data is the list last passed to setData.
        super.onBindViewHolder(holder, position);

        MyMessageBean bean = data.get(position);
        holder.tvTitle.setText(bean.dataContent);
        holder.tvCreateTime.setText(bean.getCreatedAt());
        // The amount is shown exactly as stored, with no sign or colour, unlike
        // ScoreDetailAdapter.
        holder.tvMoney.setText(bean.data);
    }

    /**
     * A static nested class, so holders keep no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.tvTitle)
        TextView tvTitle;
        @ViewBind.Bind(id = R.id.tvCreateTime)
        TextView tvCreateTime;
        @ViewBind.Bind(id = R.id.tvMoney)
        TextView tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated TextViews from the row view by id.
            ViewBind.bind(this, itemView);
        }
    }
}
