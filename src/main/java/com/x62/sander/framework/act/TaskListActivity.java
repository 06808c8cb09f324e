/*
 * Shows public tasks in a pull-to-refresh list fetched 15 at a time. initListener starts a
 * pull-down refresh, and the refresh handlers set pageNum before calling public_task. public_task
 * keeps the response in taskBean and applies it in onComplate, after closing whichever refresh
 * indicator was active. Each row shows the task's first picture, its progress and a horizontal
 * strip of task users. A row opens TaskDetailActivity, and its verify button opens
 * TaskVerifyActivity.
 */
package com.x62.sander.framework.act;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.x62.sander.databinding.ActivityTaskListBinding;
import com.x62.sander.databinding.ItemTeamTaskAppNewBinding;
import com.x62.sander.framework.base.BaseActivity;
import com.x62.sander.framework.listener.OnTitleClickListener;
import com.x62.sander.framework.model.TaskBean1;
import com.x62.sander.framework.utils.StringUtil;
import com.x62.sander.framework.view.TitleView;
import com.x62.sander.task.TaskDetailActivity;
import com.x62.sander.task.TaskVerifyActivity;
import com.x62.sander.team.adapter.MemberMyTeamTaskManagementAdapter;

import java.util.ArrayList;
import java.util.List;

import sander.bean.TaskBean;

public class TaskListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<BaseListView> {

    private ActivityTaskListBinding binding;
    private List<TaskBean1.Data> list = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Starts at 0 and is set to 1 only in onPullDownToRefresh, so the first load has to go through
     * the pull-down path.
     */
    private int pageNum;
    /**
     * Holds the last response between onRecvData and onComplate, where it is applied to the list.
     */
    private TaskBean1 taskBean;
    @Override
    public View getContentView() {
        binding= (ActivityTaskListBinding) initView(R.layout.activity_task_list);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {
        title.showTitleView(R.mipmap.home_nav_return_black,null,"公共任务",null,null, new OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        },true);
    }

    @Override
    protected void initData() {
        binding.lv.getRefreshableView().setDividerHeight(0);
    }

    @Override
    protected void initListener() {
        binding.lv.setPullRefreshEnabled(true);
        binding.lv.setScrollLoadEnabled(true);
        binding.lv.setOnRefreshListener(this);
        adapter=new MyAdapter();
        binding.lv.getRefreshableView().setAdapter(adapter);
        // Begins with a pull-down refresh, so the first page goes through the same path as a
        // manual refresh.
        binding.lv.doPullRefreshing(true, 200);
    }


    private void public_task() {
        // Kept because onError can change pageNum before onComplate decides which indicator to
        // close.
        final int requestPage = pageNum;
        // The page size of 15 here has to match the 15 used in the end-of-data checks in
        // onComplate.
        startRequestNetData(service.public_task(0, null, 15, pageNum), new OnRecvDataListener<TaskBean1>() {
            @Override
            public void onRecvData(TaskBean1 o) {
                binding.lv.setLastUpdatedLabel(StringUtil.getCurrentLocalDate());
                taskBean=o;
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Clearing the stored response stops onComplate from re-adding the previous page
                // after a failure. A failed later page also rolls pageNum back, so the next
                // pull-up retries it.
                taskBean = null;
                if (pageNum != 1) {
                    pageNum--;
                }
            }

            @Override
            public void onComplate() {
                super.onComplate();
                hideLoading();
                // A first page closes the pull-down indicator, and any other page closes the
                // pull-up indicator. This happens before the data is applied, even when the
                // request failed.
                if (requestPage == 1) {
                    binding.lv.onPullDownRefreshComplete();
                } else {
                    binding.lv.onPullUpRefreshComplete();
                }
                if (taskBean != null && taskBean.code == 1) {
                    // A first page replaces the list, while later pages are appended.
                    if (pageNum == 1) {
                        list.clear();
                    }
                    if (taskBean.data != null) {
                        list.addAll(taskBean.data);
                    }
                    adapter.notifyDataSetChanged();
                    if (pageNum == 1) {
                        // An empty first page shows the no-data state and turns off loading more.
                        // Otherwise loading stops once pageNum * 15 reaches totalPage: with
                        // totalPage 40, page 2 (30) keeps loading on and page 3 (45) turns it off.
                        if (taskBean.data != null && taskBean.data.size() <= 0) {
                            binding.lv.setNoData();
                            binding.lv.setPullLoadEnabled(false);
                        } else if (pageNum * 15 >= taskBean.totalPage) {
                            binding.lv.setHasMoreData(false);
                            binding.lv.setPullLoadEnabled(false);
                        }
                    } else if (pageNum * 15 >= taskBean.totalPage) {
                        binding.lv.setHasMoreData(false);
                        binding.lv.setPullLoadEnabled(false);
                    }
                }
            }

        });
    }

    /**
     * 刷新接口
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<BaseListView> refreshView) {
        // Turns loading more back on, in case an earlier end-of-data check turned it off.
        binding.lv.setHasMoreData(true);
        binding.lv.setPullLoadEnabled(true);
        pageNum = 1;
        public_task();
    }

    /**
     * 加载更多接口
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<BaseListView> refreshView) {
        pageNum++;
        public_task();

    }

    /**
     * 适配器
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
            ItemTeamTaskAppNewBinding binding1;
            // A recycled row reuses the binding attached to its view, so the layout is inflated
            // only for new rows.
            if (convertView != null) {
                binding1 = DataBindingUtil.getBinding(convertView);
            } else {
                binding1 = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_team_task_app_new, null, false);
            }
            TaskBean1.Data data=list.get(position);
            // taskPicture is a comma-separated list, and only its first entry is loaded, with a
            // placeholder shown until the image arrives.
            Glide.with(SanDerApplication.getContext()).load(data.taskPicture.split(",")[0]).apply(new RequestOptions()
                    .placeholder(R.mipmap.default_error).centerCrop())
                    .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                    .into(binding1.iv);
            binding1.tvTaskPublishTime.setText("发布时间："+ StringUtil.msToDataStr(data.createdAt));
            binding1.taskProgress.setText("已完成"+ data.getProgress2());
            binding1.tvTaskName.setText(data.taskName );
            // The click listeners are set again on every bind, so a recycled row always acts on
            // the task now in that position.
            binding1.goToVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaskListActivity.this, TaskVerifyActivity.class);
                    // Copies the list item into the TaskBean type that the verify screen receives
                    // under "bean". The numeric fields createdAt, numberLimit and singleAward are
                    // converted to strings.
                    TaskBean bean=new TaskBean();
                    bean.id=data.id;
                    bean.checkNum=data.checkNum;
                    bean.createdAt=data.createdAt+"";
                    bean.groupId= data.groupId;
                    bean.numberLimit=data.numberLimit+"";
                    bean.resourceType=data.resourceType;
                    bean.singleAward=data.singleAward+"";
                    bean.taskDeadline=data.taskDeadline;
                    bean.taskDescribe=data.taskDescribe;
                    bean.taskId=data.taskId;
                    bean.taskUser=data.taskUser;
                    bean.taskName=data.taskName;
                    bean.taskPicture=data.taskPicture;
                    bean.totalNum=data.totalNum;
                    intent.putExtra("bean",bean);
                    startActivity(intent);
                }
            });
            binding1.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaskListActivity.this, TaskDetailActivity.class);
                    intent.putExtra("taskId",data.id);
                    startActivity(intent);
                }
            });

            // Each bind creates a new adapter and a one-span horizontal GridLayoutManager for the
            // member strip, which lays the task users out in a single scrolling row.
            MemberMyTeamTaskManagementAdapter adapter=new MemberMyTeamTaskManagementAdapter(TaskListActivity.this);
            GridLayoutManager manager=new  GridLayoutManager(TaskListActivity.this,1);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding1.taskMemberList.setLayoutManager(manager);
            binding1.taskMemberList.setAdapter(adapter);
            adapter.setData(data.taskUser);
            return binding1.getRoot();
        }
    }
}
