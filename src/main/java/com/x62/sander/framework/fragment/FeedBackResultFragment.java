/*
 * Shows one status category of submitted feedback in a pull-to-refresh list, paging through the
 * server 20 entries at a time. A pull-down resets pageNum to 1 and a pull-up advances it; both
 * call feedback(), whose callbacks share the feedBackBean and pageNum fields. When the request
 * completes, the result is merged into list, the end-of-data state is set, and the app-wide unread
 * counter for this category is zeroed. MyAdapter then renders list on screen.
 */
package com.x62.sander.framework.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.expand.BaseListView;
import com.handmark.pulltorefresh.library.expand.PullToRefreshBase;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.FragmentFeedBackResultBinding;
import com.x62.sander.databinding.ItemFeedBackResultBinding;
import com.x62.sander.framework.base.BaseFragment;
import com.x62.sander.framework.model.FeedBackBean;
import com.x62.sander.framework.utils.StringUtil;
import com.x62.sander.framework.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class FeedBackResultFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<BaseListView> {
    private FragmentFeedBackResultBinding binding;
    private int pageNum = 1;
    private List<FeedBackBean.Data> list = new ArrayList<>();
    private FeedBackBean feedBackBean;
    private MyAdapter adapter;

    /**
     * Sent as the first argument of every feedback request, and it also picks which counter in
     * SanDerApplication.feedBackNumBean gets cleared.
     */
    private int index;   //0:未处理  1: 采纳   2: 不采纳

    /**
     * initData reads the value back under the same "index" key, so the fragment must be created
     * through this method or given that argument.
     */
    public static FeedBackResultFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        FeedBackResultFragment fragment = new FeedBackResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContentView() {
        binding = (FragmentFeedBackResultBinding) initView(R.layout.fragment_feed_back_result);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {

    }

    @Override
    protected void initData() {
        // Read before the refresh starts, because feedback() sends index with each request.
        index = getArguments().getInt("index");
        binding.lv.doPullRefreshing(true, 200);
    }

    @Override
    protected boolean isNeedLazyLoad() {
        return true;
    }

    @Override
    protected void initListener() {
        binding.lv.setPullRefreshEnabled(true);
        binding.lv.setScrollLoadEnabled(true);
        binding.lv.setOnRefreshListener(this);
        // The adapter has to exist before the completion callback in feedback() calls
        // notifyDataSetChanged on it.
        adapter = new MyAdapter();
        binding.lv.getRefreshableView().setAdapter(adapter);
    }

    private void feedback() {
        // Reset so that a request that never reaches onRecvData leaves it null, and onComplate
        // skips merging instead of appending the previous page again.
        feedBackBean = null;
        // Captured because onError can lower pageNum before onComplate runs. For example, a failed
        // page 3 drops pageNum to 2, but requestPage stays 3, so the pull-up indicator is the one
        // that gets stopped.
        final int requestPage = pageNum;
        startRequestNetData(service.feedback(index, 20, pageNum), new OnRecvDataListener<FeedBackBean>() {
            @Override
            public void onRecvData(FeedBackBean result) {
                binding.lv.setLastUpdatedLabel(StringUtil.getCurrentLocalDate());
                feedBackBean = result;
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Undoes the increment from onPullUpToRefresh so the next pull-up asks for the
                // same page again; page 1 is never lowered.
                if (pageNum != 1) {
                    pageNum--;
                }
            }

            @Override
            public void onComplate() {
                super.onComplate();
                if (requestPage == 1) {
                    binding.lv.onPullDownRefreshComplete();
                } else {
                    binding.lv.onPullUpRefreshComplete();
                }
                if (feedBackBean != null && feedBackBean.code == 1) {
                    // Page 1 replaces the list contents, while later pages are appended.
                    if (pageNum == 1) {
                        list.clear();
                    }
                    if (feedBackBean.data != null) {
                        list.addAll(feedBackBean.data);
                    }
                    adapter.notifyDataSetChanged();
                    if (pageNum == 1) {
                        // An empty first page shows the no-data state. A null data falls through
                        // to the end-of-data check instead.
                        if (feedBackBean.data != null && feedBackBean.data.size() <= 0) {
                            binding.lv.setNoData();
                            binding.lv.setPullLoadEnabled(false);
                        } else if (pageNum * 20 >= feedBackBean.totalPage) {
                            binding.lv.setHasMoreData(false);
                            binding.lv.setPullLoadEnabled(false);
                        }
                    } else {
                        if (pageNum * 20 >= feedBackBean.totalPage) {
                            binding.lv.setHasMoreData(false);
                            binding.lv.setPullLoadEnabled(false);
                        }
                    }
                    // Runs after every successful page, not only the first. The counter is zeroed
                    // and update 5 is posted only when the counter was above zero, so repeated
                    // loads do not repost.
                    if(SanDerApplication.feedBackNumBean !=null){
                        switch (index){
                            case 0:
                                if(SanDerApplication.feedBackNumBean.data.untreated>0){
                                    SanDerApplication.feedBackNumBean.data.untreated = 0;
                                    controller.postUpdataMainListener(5);
                                }
                                break;
                            case 1:
                                if(SanDerApplication.feedBackNumBean.data.accepted>0){
                                    SanDerApplication.feedBackNumBean.data.accepted = 0;
                                    controller.postUpdataMainListener(5);
                                }
                                break;
                            case 2:
                                if(SanDerApplication.feedBackNumBean.data.notAccepted>0){
                                    SanDerApplication.feedBackNumBean.data.notAccepted = 0;
                                    controller.postUpdataMainListener(5);
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<BaseListView> refreshView) {
        // Load-more may have been switched off by an earlier last page, so it is turned back on
        // before restarting at page 1.
        binding.lv.setHasMoreData(true);
        binding.lv.setPullLoadEnabled(true);
        pageNum = 1;
        feedback();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<BaseListView> refreshView) {
        // Incremented before the request so feedback() asks for the next page; onError rolls it
        // back if the request fails.
        pageNum++;
        feedback();
    }

    /**
     * Reads the fragment's list directly. getItem returns null and getItemId returns 0, so callers
     * cannot rely on either.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemFeedBackResultBinding itemBinding;
            if (convertView == null) {
                // With no recycled view a new row binding is inflated; otherwise the binding
                // already attached to convertView is reused.
                itemBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.item_feed_back_result, null, false);
            } else {
                itemBinding = DataBindingUtil.getBinding(convertView);
            }
            FeedBackBean.Data data = list.get(position);
            itemBinding.tvContent.setText(data.content);
            // Only the first comma-separated entry of picture is loaded. The placeholder shows
            // while it loads.
            Glide.with(getActivity())
                    .load(data.picture.split(",")[0])
                    .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                    .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                    .into(itemBinding.ivPicture);
            itemBinding.tvCreate.setText("献计时间：" + StringUtil.msToDataStr1(data.createdAt));
            // Rows are recycled, so each case sets both views' visibility explicitly rather than
            // relying on the previous row's state.
            switch (data.status) {
                //待采纳
                case 0:
                    itemBinding.tvHandler.setVisibility(View.GONE);
                    itemBinding.tvRemark.setVisibility(View.GONE);
                    break;
                //采纳
                case 1:
                    itemBinding.tvHandler.setVisibility(View.VISIBLE);
                    itemBinding.tvRemark.setVisibility(View.VISIBLE);
                    itemBinding.tvRemark.setTextColor(Color.parseColor("#F94949"));
                    itemBinding.tvRemark.setText(data.remark);
                    itemBinding.tvHandler.setText("处理时间：" + StringUtil.msToDataStr1(data.handlingAt));
                    break;
                //不采纳
                case 2:
                    itemBinding.tvHandler.setVisibility(View.VISIBLE);
                    itemBinding.tvRemark.setVisibility(View.VISIBLE);
                    itemBinding.tvRemark.setTextColor(Color.parseColor("#426CDC"));
                    itemBinding.tvRemark.setText(data.remark);
                    itemBinding.tvHandler.setText("处理时间：" + StringUtil.msToDataStr1(data.handlingAt));
                    break;
            }
            return itemBinding.getRoot();
        }
    }
}
