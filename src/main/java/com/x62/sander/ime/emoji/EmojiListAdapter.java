/*
 * Shows a list of emoji strings in which the final cell is a delete key rather than an emoji. Any
 * tapped cell's string is reported to one registered listener.
 */
package com.x62.sander.ime.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ViewBind;

public class EmojiListAdapter extends BaseRecyclerViewAdapter<String, EmojiListAdapter.ViewHolder> {

    public EmojiListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_emoji;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Every position but the last shows its string as text. The last shows only the delete
        // icon, yet its click still passes the last data item to the listener.
        String item = data.get(position);
        if (position < getItemCount() - 1) {
            holder.ivEmojiDel.setVisibility(View.GONE);
            holder.tvEmojiText.setVisibility(View.VISIBLE);
            holder.tvEmojiText.setText(item);
        } else {
            holder.ivEmojiDel.setVisibility(View.VISIBLE);
            holder.tvEmojiText.setVisibility(View.GONE);
        }
        // The listener is read at click time, so one set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnEmojiSelected(item);
                }
            }
        });
    }

    /**
     * Null until set; clicks are then ignored.
     */
    private OnEmojiSelectedListener listener;

    public void setOnEmojiSelectedListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnEmojiSelectedListener {
        void OnEmojiSelected(String emoji);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by ViewBind.bind in the constructor from these ids.
         */
        @ViewBind.Bind(id = R.id.tvEmojiText)
        public TextView tvEmojiText;

        @ViewBind.Bind(id = R.id.ivEmojiDel)
        public ImageView ivEmojiDel;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }
}
