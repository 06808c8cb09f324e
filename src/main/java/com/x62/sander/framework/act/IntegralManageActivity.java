/*
 * Shows the user's points summary in a list header and their points history as a pull-to-refresh
 * list paged 20 at a time. initData builds the header and starts integral_detail; when that
 * finishes, its onComplate calls my_message, so the list request always follows the header
 * request. Pull-down resets pageNum to 1 and repeats both requests, while pull-up only moves
 * pageNum forward and fetches the next history page. pageNum and list are shared by the request
 * callbacks, the refresh handlers and MyAdapter.
 */
package com.x62.sander.framework.act;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.SanDerActivity;

import com.handmark.pulltorefresh.library.expand.BaseListView;
import com.handmark.pulltorefresh.library.expand.PullToRefreshBase;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.ActivityIntegralManageBinding;
import com.x62.sander.databinding.HeaderIntegralManageBinding;
import com.x62.sander.databinding.ItemIntegralManageBinding;
import com.x62.sander.framework.base.BaseActivity;
import com.x62.sander.framework.model.IntegralDetailBean;
import com.x62.sander.framework.model.MyMessageBean;
import com.x62.sander.framework.utils.StringUtil;
import com.x62.sander.framework.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import sander.account.ExplainFragment;
import sander.account.ScoreRechargeFragment;

/**
 * 积分管理
 */
public class IntegralManageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<BaseListView> {
    private ActivityIntegralManageBinding binding;
    private int pageNum = 1;//分页页码
    private List<MyMessageBean.Data> list = new ArrayList<>();//列表数据集合
    private MyAdapter adapter;
    /**
     * Created in initData and used by initListener and the integral_detail callback, so initData
     * has to run before either of them.
     */
    private HeaderIntegralManageBinding headerBinding;

    @Override
    public View getContentView() {
        binding = (ActivityIntegralManageBinding) initView(R.layout.activity_integral_manage);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {

    }

    @Override
    protected void initData() {
        // Inflated with no parent because the list adds it as a header view, so the summary
        // scrolls together with the history rows.
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.header_integral_manage, null, false);
        // The header is added here, before initListener sets the adapter on the same list.
        binding.lv.getRefreshableView().addHeaderView(headerBinding.getRoot(), null, true);
        binding.lv.getRefreshableView().setHeaderDividersEnabled(false);
        // First load; the history list is fetched only after this request completes.
        integral_detail();
    }

    @Override
    protected void initListener() {
        binding.lv.setPullRefreshEnabled(true);
        binding.lv.setScrollLoadEnabled(true);
        binding.lv.setOnRefreshListener(this);
        // The adapter reads the shared list directly, so every change to list must be followed by
        // notifyDataSetChanged.
        adapter = new MyAdapter();
        binding.lv.getRefreshableView().setAdapter(adapter);
        binding.lv.getRefreshableView().setDividerHeight(0);

        headerBinding.tvJifenchongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralManageActivity.this, SanDerActivity.class);
                // Both header buttons open SanDerActivity with the fragment class passed under the
                // "clazz" extra.
                intent.putExtra("clazz", ScoreRechargeFragment.class);
                startActivity(intent);
            }
        });

        headerBinding.tvJifenshuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralManageActivity.this, SanDerActivity.class);
                intent.putExtra("clazz", ExplainFragment.class);
                startActivity(intent);
            }
        });
        headerBinding.ivReturnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置标题渐变透明
     */
    public void setTitleSwitchAlpha(float ration) {
        // Ratios above 1 are capped. Only the upper half of the range fades in: 0.75 gives alpha
        // (0.75 - 0.5) * 2 = 0.5. Anything from 0 to 0.5 gives 0, and a negative ratio leaves the
        // alpha unchanged.
        if (ration > 1f) {
            ration = 1f;
        }
        if (ration > 0.5) {
            binding.vStatusBar.setAlpha((ration - 0.5f) * 2);
        } else if (ration >= 0) {
            binding.vStatusBar.setAlpha(0f);
        }
    }

    /*****积分详情*****/
    private void integral_detail() {

        startRequestNetData(service.integral_detail(), new OnRecvDataListener<IntegralDetailBean>() {
            @Override
            public void onRecvData(IntegralDetailBean o) {
                // Only code 1 updates the header; any other code leaves the previous values on
                // screen.
                if (o.code == 1) {
                    headerBinding.tvIntegralNum.setText(o.data.integralNum + "");
                    headerBinding.tvRecommendNum.setText(o.data.recommendNum + "");
                    headerBinding.tvTaskNum.setText(o.data.taskNum + "");
                    headerBinding.tvTodayNewNum.setText(o.data.todayNewNum + "");
                    headerBinding.tvTodayReduceNum.setText(o.data.todayReduceNum + "");
                    headerBinding.tvTodayTaskNum.setText(o.data.todayTaskNum + "");
                    headerBinding.tvTodayRecommendNum.setText(o.data.todayRecommendNum + "");
                    headerBinding.tvSecondRecommendNum.setText(o.data.secondRecommendNum + "");
                    headerBinding.tvTodayPayNum.setText(o.data.todayPayNum + "");
                    // A vipType other than 1, 2 or 3 leaves the logo and the text as they were.
                    switch (o.data.vipType) {
                        case 1:
                            headerBinding.ivVipLogo.setImageResource(R.mipmap.icon_ordinary_member);
                            headerBinding.tvVipMsg.setText("普通会员");
                            break;
                        case 2:
                            headerBinding.ivVipLogo.setImageResource(R.mipmap.gaojivip);
                            headerBinding.tvVipMsg.setText("高级会员 剩余" + o.data.vipNum + "天");
                            break;
                        case 3:
                            headerBinding.ivVipLogo.setImageResource(R.mipmap.qiyevip);
                            headerBinding.tvVipMsg.setText("企业会员 剩余" + o.data.vipNum + "天");
                            break;
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplate() {
                super.onComplate();
                // Chaining here means both an initial load and a pull-down refresh fetch page 1 of
                // the history once the summary request has finished.
                my_message();
            }
        });
    }


    private void my_message() {
        // pageNum can change before the callbacks run, for example through another pull-up or the
        // rollback in onError, so the page sent is kept here.
        final int requestPage = pageNum;
        // The page size of 20 has to match the 20 used in the end-of-data checks below.
        startRequestNetData(service.my_message(2, 20, pageNum), new OnRecvDataListener<MyMessageBean>() {
            @Override
            public void onRecvData(MyMessageBean o) {
                binding.lv.setLastUpdatedLabel(StringUtil.getCurrentLocalDate());
                if (o.code == 1) {
                    // A first page replaces the list, while later pages are appended.
                    if (pageNum == 1) {
                        list.clear();
                    }
                    if (o.data != null) {
                        list.addAll(o.data);
                    }
                    adapter.notifyDataSetChanged();
                    if (pageNum == 1) {
                        // An empty first page turns off pull-up loading. Otherwise loading stops
                        // once pageNum * 20 reaches totalPage: with totalPage 35, page 1 (20)
                        // keeps loading on and page 2 (40) turns it off.
                        if (o.data != null && o.data.size() <= 0) {
                            binding.lv.setPullLoadEnabled(false);
                        } else if (pageNum * 20 >= o.totalPage) {
                            binding.lv.setHasMoreData(false);
                            binding.lv.setPullLoadEnabled(false);
                        }
                    } else if (pageNum * 20 >= o.totalPage) {
                        binding.lv.setHasMoreData(false);
                        binding.lv.setPullLoadEnabled(false);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A failed later page is rolled back, so the next pull-up asks for the same page
                // again. Page 1 is never rolled back.
                if (pageNum != 1) {
                    pageNum--;
                }
            }

            @Override
            public void onComplate() {
                super.onComplate();
                // The requested page decides which indicator to close: 1 means the request came
                // from a pull-down, anything else from a pull-up.
                if (requestPage == 1) {
                    binding.lv.onPullDownRefreshComplete();
                } else {
                    binding.lv.onPullUpRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<BaseListView> refreshView) {
        // Re-enables loading more, which an earlier end-of-data check may have turned off, before
        // the list restarts at page 1.
        binding.lv.setHasMoreData(true);
        binding.lv.setPullLoadEnabled(true);
        pageNum = 1;
        integral_detail();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<BaseListView> refreshView) {
        pageNum++;
        my_message();
    }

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
            ItemIntegralManageBinding binding1;
            // A recycled row reuses the binding attached to its view, so the layout is inflated
            // only for new rows.
            if (convertView == null) {
                binding1 = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_integral_manage, null, false);
            } else {
                binding1 = DataBindingUtil.getBinding(convertView);
            }
            MyMessageBean.Data data = list.get(position);
            // An incomeStatus of 0 shows the amount as a gain with a plus sign in red. Any other
            // value shows it as a spend with a minus sign in dark grey.
            if (data.incomeStatus == 0) {
                binding1.tvNum.setText("+" + StringUtil.getResult(Double.valueOf(data.data)));
                binding1.tvNum.setTextColor(Color.parseColor("#ff3333"));
            } else {
                binding1.tvNum.setText("-" + StringUtil.getResult(Double.valueOf(data.data)));
                binding1.tvNum.setTextColor(Color.parseColor("#333333"));
            }
            binding1.tvContent.setText(data.dataContent);
            binding1.tvCreateTime.setText(StringUtil.msToDataStr1(data.createdAt));
            return binding1.getRoot();
        }
    }
}
