/*
 * Binds withdrawal records into rows of one layout: each row gets a fixed title plus the record's
 * time, amount, status, user name and card number.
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

import sander.account.bean.CashWithdrawalRecordBean;

public class CashWithdrawalRecordAdapter extends BaseRecyclerViewAdapter<CashWithdrawalRecordBean, CashWithdrawalRecordAdapter.BankViewHolder> {

    public CashWithdrawalRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_cash_withdrawal_record_bank;
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false with the parent lets the RecyclerView attach the inflated row itself.
        return new BankViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        // The base class binding runs first; data comes from the base class and is indexed by
        // adapter position.
        super.onBindViewHolder(holder, position);
        CashWithdrawalRecordBean bean = data.get(position);
        // Every row shows the same title text, whatever the record holds.
        holder.title.setText("提现到银行卡");
        holder.createTime.setText(bean.getCreatedAt());
        holder.money.setText(bean.getWithdrawMoney());
        holder.state.setText(bean.getStatus());
        holder.name.setText(bean.userName);
        holder.cardNumber.setText(bean.bankCard);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class BankViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.title)
        TextView title;
        @ViewBind.Bind(id = R.id.createTime)
        TextView createTime;
        @ViewBind.Bind(id = R.id.money)
        TextView money;
        @ViewBind.Bind(id = R.id.state)
        TextView state;
        @ViewBind.Bind(id = R.id.name)
        TextView name;
        @ViewBind.Bind(id = R.id.cardNumber)
        TextView cardNumber;

        BankViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated TextView fields from the row view; the fields stay null if an id
            // is missing from the layout.
            ViewBind.bind(this, itemView);
        }
    }
}
