/*
 * Shows quick-phrase groups, each row holding the group name, an add icon and a nested list of
 * that group's phrases. Binding stores the row position as a tag on the name and add views and
 * routes their clicks, and the nested lists' item clicks, back to this adapter. It forwards them
 * to the single OnQuickPhraseOperationListener: a name click to onEdit, an add click to onAdd, a
 * phrase click to onQuickPhraseItemClick. Nothing is forwarded while no listener is set.
 */
package sander.phrase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.widget.AutoHeightLinearLayoutManager;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

import sander.phrase.bean.QuickPhraseBean;
import sander.phrase.bean.QuickPhraseGroupBean;

public class QuickPhraseGroupAdapter extends BaseRecyclerViewAdapter<QuickPhraseGroupBean, QuickPhraseGroupAdapter.ViewHolder>
        implements View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener<QuickPhraseBean> {

    public QuickPhraseGroupAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_quick_phrase_group;
    }

    @Override
    public QuickPhraseGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(QuickPhraseGroupAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        QuickPhraseGroupBean bean = data.get(position);
        holder.quickPhraseGroupName.setText(bean.lexiconName);
        // The tag carries the adapter position so the shared onClick can find the group; it is
        // rewritten on every bind, so a recycled view points at its new row.
        holder.quickPhraseGroupName.setTag(position);
        holder.quickPhraseGroupName.setOnClickListener(this);
        holder.add.setTag(position);
        holder.add.setOnClickListener(this);
        // Each bind of a group with phrases builds a fresh layout manager and QuickPhraseAdapter,
        // with icons hidden and this adapter as its item-click listener; an empty lexiconDatail
        // hides the nested list instead.
        if (bean.lexiconDatail.size() > 0) {
            holder.mQuickPhrase.setVisibility(View.VISIBLE);
            holder.mQuickPhrase.setLayoutManager(new AutoHeightLinearLayoutManager(context));
            QuickPhraseAdapter adapter = new QuickPhraseAdapter(context);
            adapter.setHideOperationIcon(true);
            adapter.setOnItemClickListener(this);
            holder.mQuickPhrase.setAdapter(adapter);
            adapter.setData(bean.lexiconDatail);
        } else {
            holder.mQuickPhrase.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Views without an Integer tag are ignored. The view class picks the action: the add icon
        // is an ImageView and the group name a TextView.
        if (!(tag instanceof Integer)) {
            return;
        }
        if (listener != null) {
            if (view instanceof ImageView) {
                listener.onAdd(data.get((Integer) tag));
            } else if (view instanceof TextView) {
                listener.onEdit(data.get((Integer) tag));
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, QuickPhraseBean bean) {
        if (listener != null) {
            listener.onQuickPhraseItemClick(bean);
        }
    }

    public interface OnQuickPhraseOperationListener {
        void onEdit(QuickPhraseGroupBean bean);

        void onAdd(QuickPhraseGroupBean bean);

        void onQuickPhraseItemClick(QuickPhraseBean bean);
    }

    private OnQuickPhraseOperationListener listener;

    public void setOnQuickPhraseOperationListener(OnQuickPhraseOperationListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.quickPhraseGroupName)
        TextView quickPhraseGroupName;
        @ViewBind.Bind(id = R.id.Add)
        ImageView add;
        @ViewBind.Bind(id = R.id.QuickPhrase)
        RecyclerView mQuickPhrase;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }
}
