/*
 * Binds each SuggestBean to a row of handled feedback. A row shows type, content, creation and
 * handling times formatted by DateUtils inside string resources, the remark, and an optional image
 * grid. The image grid is filled from a comma-separated picture string and given previewFlag on
 * each bind. setPreviewFlag does not notify, so only rows bound afterwards use a new value.
 */
package com.x62.sander.ime.suggest;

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

import sander.suggest.SuggestBean;

public class SuggestAdoptListAdapter extends BaseRecyclerViewAdapter<SuggestBean, SuggestAdoptListAdapter.ViewHolder> {

    /**
     * Defaults to true and is read fresh on every bind that has images.
     */
    private boolean previewFlag = true;

    public SuggestAdoptListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_suggest_result_adopt;
    }

    public void setPreviewFlag(boolean previewFlag) {
        this.previewFlag = previewFlag;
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
        String createTime = DateUtils.getFeedbackResultDate(bean.createdAt);
        // The formatted date is passed as the format argument of the FeedbackResult_CreateTime
        // string.
        holder.tvSuggestCreateTime.setText(ResUtils.getString(R.string.FeedbackResult_CreateTime, createTime));
        String handleTime = DateUtils.getFeedbackResultDate(bean.handlingAt);
        holder.tvSuggestHandleTime.setText(ResUtils.getString(R.string.FeedbackResult_HandleTime, handleTime));
        holder.tvSuggestRemarks.setText(bean.remark);
        // A null or empty picture hides the grid. Both branches set visibility, so a recycled
        // holder does not keep an earlier row's grid visible.
        if (TextUtils.isEmpty(bean.picture)) {
            holder.suggestImage.setVisibility(View.GONE);
        } else {
            holder.suggestImage.setVisibility(View.VISIBLE);
            // Example: "a.jpg,b.jpg" gives two entries, and "a.jpg,,b.jpg" gives three with an
            // empty middle one. String.split drops trailing empty entries.
            String[] arr = bean.picture.split(",");
            // The copy is a resizable ArrayList, whereas Arrays.asList is a fixed-size view of the
            // array.
            List<String> images = new ArrayList<>(Arrays.asList(arr));
            holder.suggestImage.setPreviewFlag(previewFlag);
            holder.suggestImage.setImages(images);
        }
    }

    /**
     * ViewBind fills these package-private fields from their ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.tvSuggestType)
        TextView tvSuggestType;
        @ViewBind.Bind(id = R.id.tvSuggestContent)
        TextView tvSuggestContent;
        @ViewBind.Bind(id = R.id.suggestImage)
        NineImageShowLayout suggestImage;
        @ViewBind.Bind(id = R.id.tvSuggestHandleTime)
        TextView tvSuggestHandleTime;
        @ViewBind.Bind(id = R.id.tvSuggestCreateTime)
        TextView tvSuggestCreateTime;
        @ViewBind.Bind(id = R.id.tvSuggestRemarks)
        TextView tvSuggestRemarks;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }
}
