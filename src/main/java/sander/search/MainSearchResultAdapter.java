/*
 * Shows search results as one line of text each: the team name for results with a groupId and the
 * product name for the rest. It inflates item_main_search_result and binds the text view through
 * ViewBind, while item clicks come from the base adapter.
 */
package sander.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

public class MainSearchResultAdapter extends BaseRecyclerViewAdapter<SearchResultBean, MainSearchResultAdapter.ViewHolder> {

    public MainSearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_main_search_result;
    }

    @Override
    public MainSearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(MainSearchResultAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SearchResultBean bean = data.get(position);
        // getType is 1 only when groupId is set, so a bean holding both a groupId and a productId
        // shows groupName.
        if (bean.getType() == 1) {
            holder.mainSearchResultText.setText(bean.groupName);
        } else {
            holder.mainSearchResultText.setText(bean.productName);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.mainSearchResultText)
        TextView mainSearchResultText;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }
}
