/*
 * Splits a product list into pager pages of eight, each page a four-column RecyclerView grid with
 * its own TeamProductListAdapter. setData rebuilds every page at once and then notifies the pager.
 * Set the click listener before setData, because init hands the current listener to each page
 * adapter.
 */
package com.x62.sander.ime.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.x62.sander.R;
import com.x62.sander.team.bean.ProductBean;

import commons.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ProductBean> data;
    private List<View> views = new ArrayList<>();
    private BaseRecyclerViewAdapter.OnItemClickListener<ProductBean> listener;

    public TeamPagerAdapter(Context context) {
        this.context = context;
    }

    private void init() {
        views.clear();

        int len = getCount();
        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = 0; i < len; i++) {
            RecyclerView view = (RecyclerView) inflater.inflate(R.layout.view_viewpager_emoji, null, false);
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            view.setLayoutManager(manager);
            TeamProductListAdapter adapter = new TeamProductListAdapter(context);
            adapter.setOnItemClickListener(listener);
            adapter.setData(getIndexData(i));

            view.setAdapter(adapter);
            views.add(view);
        }
    }

    @Override
    public int getCount() {
        // Rounds up: 19 products give ceil(2.375) = 3 pages, and an empty list gives none. Data
        // must be set before the pager calls this.
        return (int) Math.ceil(data.size() / 8.0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are prebuilt in init, so this only attaches the stored view for the position.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-add every page after notifyDataSetChanged, so
        // the views rebuilt by setData are shown.
        return POSITION_NONE;
    }

    /****
     * 分页,获取对应的 页面数据
     */
    public List<ProductBean> getIndexData(int position) {
        // item pageSize=8  即获取数据
        // start = position * 8
        // end   = start + pageSize;
        // if end > length end = data.length;
        int start = position * 8;
        // For 19 items, page 2 gives start 16 and end 24, clipped to 19, so the last page holds 3
        // items. The result is a view over data, not a copy.
        int end = start + 8;
        if (end > data.size()) {
            end = data.size();
        }

        return data.subList(start, end);
    }

    public void setData(List<ProductBean> data) {
        this.data = data;
        init();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener<ProductBean> listener) {
        this.listener = listener;
    }
}
