/*
 * Binds income or expense entries into rows that show the content, the time and a signed,
 * colour-coded amount.
 */
package sander.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

import sander.account.bean.MyMessageBean;

public class ScoreDetailAdapter extends BaseRecyclerViewAdapter<MyMessageBean, ScoreDetailAdapter.ViewHolder> {
    public ScoreDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_score_detail;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs the base class binding before the row's own fields are set.
        super.onBindViewHolder(holder, position);

        MyMessageBean bean = data.get(position);
        holder.title.setText(bean.dataContent);
        holder.createTime.setText(bean.getCreatedAt());
        // An incomeStatus of "0" shows the amount with a plus sign in red, for example data "20"
        // becomes "+20". Any other value, including null, shows a minus sign in dark grey.
        if ("0".equals(bean.incomeStatus)){
            // bean.data is shown as given, with only the sign added; no number parsing is done.
            holder.money.setText("+"+bean.data);
            holder.money.setTextColor(Color.parseColor("#FF3333"));
        }else {
            holder.money.setText("-"+bean.data);
            holder.money.setTextColor(Color.parseColor("#333333"));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.title)
        TextView title;
        @ViewBind.Bind(id = R.id.createTime)
        TextView createTime;
        @ViewBind.Bind(id = R.id.money)
        TextView money;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills title, createTime and money from the inflated row by their annotated ids.
            ViewBind.bind(this, itemView);
        }
    }
}
