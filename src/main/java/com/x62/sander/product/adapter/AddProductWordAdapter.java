/*
 * Backs an editable list of History entries in which each row's EditText writes straight into its
 * bean's shortcutContent. The add and delete buttons grow or shrink the shared data list. After
 * every change, and after setData, the RecyclerView is given a fixed pixel height that scales with
 * the row count. Taps on a row's history icon go to the registered OnHistoryClickListener with
 * that row's position.
 */
package com.x62.sander.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.x62.sander.R;
import com.x62.sander.network.model.req.CreateProductReq;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

import java.util.List;

public class AddProductWordAdapter extends BaseRecyclerViewAdapter<CreateProductReq.History, AddProductWordAdapter.ViewHolder> {

    /**
     * The RecyclerView is kept so its height can be reset. It must not be null, because setData
     * and both buttons resize it through setRecyclerViewHeight.
     */
    public AddProductWordAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.mRecyclerView = recyclerView;
    }

    @Override
    protected int getLayout() {
        return R.layout.item_add_product_word;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final CreateProductReq.History bean = data.get(position);

        // A recycled holder may still hold the watcher bound to an earlier bean. Detaching it
        // first stops the setText below from writing this row's text into that old bean, and keeps
        // watchers from piling up on one EditText.
        Object tag = holder.word.getTag();
        if (tag instanceof TextWatcher) {
            holder.word.removeTextChangedListener((TextWatcher) tag);
        }
        holder.word.setText(bean.shortcutContent);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits go straight into the bean held in the adapter's list, so the list always
                // reflects what is typed.
                bean.shortcutContent = s.toString();
            }
        };
        holder.word.addTextChangedListener(textWatcher);
        // The tag keeps this watcher so that the next bind of this holder can remove it.
        holder.word.setTag(textWatcher);

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new blank entry is appended at the end. The full refresh rebinds every row,
                // and the height is then recalculated for the new count.
                data.add(new CreateProductReq.History());
                notifyDataSetChanged();
                setRecyclerViewHeight();
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one row always remains, so a delete on the last remaining row does
                // nothing.
                if (data.size() > 1) {
                    data.remove(position);
                    notifyDataSetChanged();
                    setRecyclerViewHeight();
                }
            }
        });

        holder.history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddProductWordAdapter.this.listener != null) {
                    AddProductWordAdapter.this.listener.onHistoryClick(position);
                }
            }
        });
    }

    @Override
    public void setData(List<CreateProductReq.History> data) {
        super.setData(data);
        setRecyclerViewHeight();
    }

    private RecyclerView mRecyclerView;

    /**
     * The height is the row count times the fixed row height, so 3 rows give 1350 px and an empty
     * list gives 0. The params are LinearLayout params with the width matching the parent.
     */
    private void setRecyclerViewHeight() {
        // each row takes 450px of height
        int width = RecyclerView.LayoutParams.MATCH_PARENT;
        int height = getItemCount() * 450;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mRecyclerView.setLayoutParams(params);
    }

    private OnHistoryClickListener listener;

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnHistoryClickListener {

        /**
         * position is the adapter position captured when the row was bound.
         */
        void onHistoryClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.word)
        EditText word;
        @ViewBind.Bind(id = R.id.add)
        ImageView add;
        @ViewBind.Bind(id = R.id.delete)
        ImageView delete;
        @ViewBind.Bind(id = R.id.history)
        ImageView history;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated view fields from the inflated row.
            ViewBind.bind(this, itemView);
        }
    }
}
