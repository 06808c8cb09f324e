/*
 * Renders each cell of the sign-in calendar grid from a SignInDateBean. A bean with an empty date
 * is a padding cell and is fully hidden. Other cells are grey on weekends, and they show the check
 * icon and a background once signed. The current day then overrides both the text colour and the
 * background.
 */
package sander.signin;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

public class SignInAdapter extends BaseRecyclerViewAdapter<SignInDateBean, SignInAdapter.ViewHolder> {

    public SignInAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_sign_in;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final SignInDateBean bean = data.get(position);
        holder.date.setText(bean.date);
        // INVISIBLE keeps the cell's grid slot, so the padding still pushes day 1 into the right
        // column.
        if (TextUtils.isEmpty(bean.date)) {
            holder.signIn.setVisibility(View.INVISIBLE);
            holder.date.setVisibility(View.INVISIBLE);
        } else {
            // Recycled holders may have been hidden as padding, so the date view is made visible
            // again.
            holder.date.setVisibility(View.VISIBLE);
            if (bean.isWeekend) {
                holder.date.setTextColor(ResUtils.getColor(R.color.colorTextHint));
            } else {
                holder.date.setTextColor(ResUtils.getColor(R.color.colorText));
            }
            if (bean.isSignIn) {
                holder.signIn.setVisibility(View.VISIBLE);
                holder.date.setBackgroundResource(R.drawable.bg_sign_in_date);
            } else {
                holder.signIn.setVisibility(View.INVISIBLE);
                // Clearing the background stops a recycled signed or current-day cell from keeping
                // its old drawable.
                holder.date.setBackgroundResource(0);
            }
            // Applied last so the white text and black oval win over the weekend colour and the
            // signed background; the check icon keeps its state.
            if (bean.isCurrentDay) {
                holder.date.setTextColor(Color.WHITE);
                holder.date.setBackgroundResource(R.drawable.bg_oval_black);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.date)
        TextView date;
        @ViewBind.Bind(id = R.id.signIn)
        ImageView signIn;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run in the constructor, since onBindViewHolder reads date and signIn directly.
            ViewBind.bind(this, itemView);
        }
    }
}
