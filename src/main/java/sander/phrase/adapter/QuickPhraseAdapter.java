/*
 * Renders quick phrases as RecyclerView rows, each showing the phrase content with edit and delete
 * icons. The base adapter supplies the inflater, the data list and item clicks. This subclass
 * inflates item_quick_phrase, binds views through ViewBind annotations, and hides both icons when
 * setHideOperationIcon(true) has been called, as QuickPhraseGroupAdapter does for its nested
 * lists.
 */
package sander.phrase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

import sander.phrase.bean.QuickPhraseBean;

public class QuickPhraseAdapter extends BaseRecyclerViewAdapter<QuickPhraseBean, QuickPhraseAdapter.ViewHolder> {

    public QuickPhraseAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_quick_phrase;
    }

    @Override
    public QuickPhraseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(QuickPhraseAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        QuickPhraseBean bean = data.get(position);
        holder.quickPhraseContent.setText(bean.content);
        // The flag is read at bind time, so it must be set before rows are bound;
        // QuickPhraseGroupAdapter sets it before calling setData.
        if (hideOperationIcon) {
            holder.delete.setVisibility(View.GONE);
            holder.edit.setVisibility(View.GONE);
        }
    }

    private boolean hideOperationIcon;

    public void setHideOperationIcon(boolean hide) {
        hideOperationIcon = hide;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.quickPhraseContent)
        TextView quickPhraseContent;
        @ViewBind.Bind(id = R.id.edit)
        ImageView edit;
        @ViewBind.Bind(id = R.id.delete)
        ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView by their ids; without this they stay null
            // and the setText call in onBindViewHolder throws.
            ViewBind.bind(this, itemView);
        }
    }
}
