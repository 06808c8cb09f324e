/*
 * Binds feedback entries to list rows that show type, content, formatted creation time and an
 * optional image grid. The picture field holds comma-separated image addresses. These are split
 * into a list for the nine-image layout, and previewFlag is handed to that layout on each bind.
 */
package sander.suggest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.image.NineImageShowLayout;
import com.x62.sander.utils.DateUtils;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuggestUntreatedListAdapter
        extends BaseRecyclerViewAdapter<SuggestBean, SuggestUntreatedListAdapter.ViewHolder> {

    /**
     * Passed to each row's image layout at bind time; rows already bound keep the old value until
     * they are rebound.
     */
    private boolean previewFlag = true;

    @Override
    protected int getLayout() {
        return R.layout.item_suggest_result_untreated;
    }

    public void setPreviewFlag(boolean previewFlag) {
        this.previewFlag = previewFlag;
    }

    public SuggestUntreatedListAdapter(Context context) {
        super(context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewBind.Bind(id = R.id.tvSuggestType)
        TextView tvSuggestType;
        @ViewBind.Bind(id = R.id.tvSuggestCreateTime)
        TextView tvSuggestCreateTime;
        @ViewBind.Bind(id = R.id.tvSuggestContent)
        TextView tvSuggestContent;
        @ViewBind.Bind(id = R.id.suggestImage)
        NineImageShowLayout suggestImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(ViewHolder.this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SuggestBean bean = data.get(position);
        holder.tvSuggestType.setText(bean.type);
        holder.tvSuggestContent.setText(bean.content);
        // createdAt is formatted first, then inserted into the FeedbackResult_CreateTime string
        // resource.
        String createTime = DateUtils.getFeedbackResultDate(bean.createdAt);
        holder.tvSuggestCreateTime.setText(ResUtils.getString(R.string.FeedbackResult_CreateTime, createTime));
        // Images are shown only when picture starts with "http"; a value such as "a.jpg" hides the
        // grid.
        if (!TextUtils.isEmpty(bean.picture) && bean.picture.startsWith("http")) {
            holder.suggestImage.setVisibility(View.VISIBLE);
            // For example "httpA,httpB" splits into two entries; copying into an ArrayList gives a
            // resizable list instead of the fixed-size one Arrays.asList returns.
            String[] arr = bean.picture.split(",");
            List<String> images = new ArrayList<>(Arrays.asList(arr));
            holder.suggestImage.setPreviewFlag(previewFlag);
            holder.suggestImage.setImages(images);
        } else {
            // Hiding is needed here because a recycled holder may still show a grid from an
            // earlier row.
            holder.suggestImage.setVisibility(View.GONE);
        }
    }
}
