/*
 * Shows a paged list of public tasks with pull-down refresh and pull-up loading. The list view's
 * refresh callbacks set pageNum and call public_task, which requests 15 items per page; page 1
 * replaces the shared list and later pages append to it, and MyAdapter reads the same list. After
 * each response pageNum * 15 is compared with totalPage to switch off further loading, and
 * onComplate ends the indicator that matches the requested page. Tapping a row opens
 * TaskDetailActivity with that task's id.
 */
package com.x62.sander.framework.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.expand.BaseListView;
import com.handmark.pulltorefresh.library.expand.PullToRefreshBase;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.FragmentTaskBinding;
import com.x62.sander.databinding.ViewItemTask1Binding;
import com.x62.sander.framework.base.BaseFragment;
import com.x62.sander.framework.model.TaskBean1;
import com.x62.sander.framework.utils.StringUtil;
import com.x62.sander.framework.view.TitleView;
import com.x62.sander.task.TaskDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<BaseListView> {

    /**
     * 1-based page index: reset to 1 on pull-down, incremented on pull-up, and decremented again
     * if a later page fails.
     */
    private int pageNum;
    private FragmentTaskBinding binding;
    private List<TaskBean1.Data> list = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    public View getContentView() {
        binding = (FragmentTaskBinding) initView(R.layout.fragment_task);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView titleView) {

    }

    @Override
    protected void initData() {
        // The first page is loaded by starting a pull-down refresh from code, which in turn calls
        // onPullDownToRefresh.
        binding.lv.doPullRefreshing(true, 200);
    }

    @Override
    protected void initListener() {
        binding.lv.setPullRefreshEnabled(true);
        binding.lv.setScrollLoadEnabled(true);
        binding.lv.setOnRefreshListener(this);

        adapter = new MyAdapter();
        binding.lv.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<BaseListView> refreshView) {
        // Re-enables loading more, which a previous last page may have switched off.
        binding.lv.setHasMoreData(true);
        binding.lv.setPullLoadEnabled(true);
        pageNum = 1;
        public_task();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<BaseListView> refreshView) {
        pageNum++;
        public_task();
    }

    private void public_task() {
        // Captures the page at request time so onComplate ends the matching indicator.
        final int requestPage = pageNum;
        startRequestNetData(service.public_task(0, null, 15, pageNum), new OnRecvDataListener<TaskBean1>() {
            @Override
            public void onRecvData(TaskBean1 o) {
                binding.lv.setLastUpdatedLabel(StringUtil.getCurrentLocalDate());
                if (o.code == 1) {
                    if (pageNum == 1) {
                        list.clear();
                    }
                    if (o.data != null) {
                        list.addAll(o.data);
                    }
                    adapter.notifyDataSetChanged();

                    if (pageNum == 1) {
                        // An empty first page shows the no-data state and stops pull-up; a null
                        // data on page 1 falls through to the end check instead.
                        if (o.data != null && o.data.size() <= 0) {
                            binding.lv.setNoData();
                            binding.lv.setPullLoadEnabled(false);
                        } else {
                            // Example: with totalPage 40, page 2 gives 30 < 40 and loading
                            // continues, while page 3 gives 45 >= 40 and switches pull-up off.
                            if (pageNum * 15 >= o.totalPage) {
                                binding.lv.setHasMoreData(false);
                                binding.lv.setPullLoadEnabled(false);
                            }
                        }
                    } else {
                        if (pageNum * 15 >= o.totalPage) {
                            binding.lv.setHasMoreData(false);
                            binding.lv.setPullLoadEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Rolling back a failed later page makes the next pull-up ask for the same page
                // again; a failure on page 1 keeps pageNum at 1.
                if (pageNum != 1) {
                    pageNum--;
                }
            }

            @Override
            public void onComplate() {
                super.onComplate();
                hideLoading();
                // Ends whichever indicator started the request, chosen by the page it asked for.
                if (requestPage == 1) {
                    binding.lv.onPullDownRefreshComplete();
                } else {
                    binding.lv.onPullUpRefreshComplete();
                }
            }
        });
    }

    /**
     * Reads the fragment's list directly, so notifyDataSetChanged must follow each change to it.
     */
    public class MyAdapter extends BaseAdapter {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Shadows the fragment's binding field. A recycled convertView reuses the binding
            // already attached to it.
            ViewItemTask1Binding binding = null;
            if (convertView == null) {
                binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.view_item_task1, null, false);
            } else {
                binding = DataBindingUtil.getBinding(convertView);
            }

            final TaskBean1.Data data = list.get(position);
            Glide.with(SanDerApplication.getContext())
                    .load(data.taskPicture.split(",")[0])
                    .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                    .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                    .into(binding.iv);

            binding.tvTaskName.setText(data.taskName); //任务名称
            binding.tvNum.setText("参与人数：" + data.getProgress()); //参与人数
            binding.tvUbean.setText("奖励：" + data.singleAward + "积分"); // 奖励
            binding.tvCreateTime.setText(StringUtil.msToDataStr(data.createdAt));

            final ViewItemTask1Binding finalBinding = binding;
            // Visibility is reset on every bind because recycled rows may carry GONE from an
            // earlier task.
            binding.tvBtn.setVisibility(View.VISIBLE);
            // Status 0 shows the pending-review label, 1 shows finished with the button disabled,
            // and 3 shows the do-task label; any other status hides the button.
            switch (data.status) {
                case 0: //待审核
                    binding.tvBtn.setText("审核中");
                    binding.tvBtn.setEnabled(true);
                    break;

                case 1: //已完结
                    binding.tvBtn.setText("已完结");
                    binding.tvBtn.setEnabled(false);
                    break;

                case 3: //审核通过，可以做了
                    binding.tvBtn.setText("做任务");
                    binding.tvBtn.setEnabled(true);
                    break;

                default:
                    binding.tvBtn.setVisibility(View.GONE);
                    break;
            }

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                    intent.putExtra("taskId", data.id);
                    startActivity(intent);
                }
            });

            binding.tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button only toasts its current label; it opens no screen.
                    Toast.makeText(getActivity(), finalBinding.tvBtn.getText(), Toast.LENGTH_SHORT).show();
                }
            });

            return binding.getRoot();
        }
    }
}
