/*
 * Drives a two-list screen: the left list pages through team groups and the right list pages
 * through the tasks of whichever group is checked. group() loads groups 15 per page into groups,
 * and when its first page completes it starts a pull-down refresh of lv2. That refresh runs
 * public_task(), which loads tasks for groupId into list. Clicking another group moves the check
 * mark, updates groupId and refreshes lv2 the same way. The page counters, both lists and groupId
 * are shared between the request callbacks and the two adapters.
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
import com.x62.sander.databinding.FragmentTaskGroupBinding;
import com.x62.sander.databinding.ItemMainJoinTeamTask1Binding;
import com.x62.sander.databinding.ItemMainJoinTeamTaskTeam1Binding;
import com.x62.sander.framework.base.BaseFragment;
import com.x62.sander.framework.model.TaskBean1;
import com.x62.sander.framework.model.TeamGroupBean;
import com.x62.sander.framework.utils.StringUtil;
import com.x62.sander.framework.view.TitleView;
import com.x62.sander.task.TaskDetailActivity;
import com.x62.sander.team.bean.TeamBean;

import java.util.ArrayList;
import java.util.List;

public class TaskGroupFragment extends BaseFragment {
    private FragmentTaskGroupBinding binding;

    /**
     * Only the first group request shows the loading indicator; later loads rely on the lists' own
     * refresh indicators.
     */
    private boolean isFirst = true;

    /**
     * Both counters are 1-based. Each is raised before a load-more request and lowered again on
     * error, so the next pull-up asks for the same page.
     */
    private int pageNum1 = 1;
    private int pageNum2 = 1;
    private MyAdapter adapter1;
    private MyAdapter1 adapter2;

    /**
     * groups backs adapter1 and list backs adapter2; groupId is the id of the checked group and is
     * the id that public_task() sends.
     */
    private List<TeamBean> groups = new ArrayList<>();
    private List<TaskBean1.Data> list = new ArrayList<>();
    private long groupId;

    @Override
    public View getContentView() {
        binding = (FragmentTaskGroupBinding) initView(R.layout.fragment_task_group);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {
    }

    @Override
    protected void initData() {
        // Only groups are requested here; tasks follow once the first page of groups completes,
        // because a group must be selected first.
        group();
    }

    @Override
    protected void initListener() {
        binding.lv1.getRefreshableView().setDividerHeight(0);
        binding.lv2.getRefreshableView().setDividerHeight(0);
        // lv1 cannot be pulled down and only loads more on scroll; its first page comes from
        // initData().
        binding.lv1.setPullRefreshEnabled(false);
        binding.lv1.setScrollLoadEnabled(true);
        binding.lv1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<BaseListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<BaseListView> refreshView) {
                // Pull-down restarts at page 1 and re-enables loading more, which may have been
                // switched off when the last page arrived.
                binding.lv1.setHasMoreData(true);
                binding.lv1.setPullLoadEnabled(true);
                pageNum1 = 1;
                group();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<BaseListView> refreshView) {
                ++pageNum1;
                group();
            }
        });
        adapter1 = new MyAdapter();
        binding.lv1.getRefreshableView().setAdapter(adapter1);
        // lv2 allows pull-down, and doPullRefreshing() calls into this same listener, so
        // programmatic and user reloads share one path.
        binding.lv2.setPullRefreshEnabled(true);
        binding.lv2.setScrollLoadEnabled(true);
        binding.lv2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<BaseListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<BaseListView> refreshView) {
                binding.lv2.setHasMoreData(true);
                binding.lv2.setPullLoadEnabled(true);
                pageNum2 = 1;
                public_task();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<BaseListView> refreshView) {
                ++pageNum2;
                public_task();
            }
        });
        adapter2 = new MyAdapter1();
        binding.lv2.getRefreshableView().setAdapter(adapter2);
    }

    private void group() {
        if (isFirst) {
            showLoading();
            isFirst = false;
        }
        // Captures the page at send time so onComplate() closes the matching indicator even if
        // pageNum1 changes before the callback.
        final int requestPage = pageNum1;
        // 15 is the page size and must match the 15 * pageNum1 test below.
        startRequestNetData(service.group(15, pageNum1), new OnRecvDataListener<TeamGroupBean>() {
            @Override
            public void onRecvData(TeamGroupBean response) {
                if (response.code == 1) {
                    if (null != response.data.groupInfo && response.data.groupInfo.size() > 0) {
                        // On the first page the list is replaced and its first group is checked,
                        // so the check mark and groupId agree before tasks load.
                        if (1 == pageNum1) {
                            groups.clear();
                            response.data.groupInfo.get(0).isChecked = true;
                            groupId = response.data.groupInfo.get(0).id;
                        }

                        groups.addAll(response.data.groupInfo);
                        adapter1.notifyDataSetChanged();
                        // With totalPage 40, page 2 gives 30 < 40 and loading continues; page 3
                        // gives 45 >= 40, so loading more is switched off.
                        if (15 * pageNum1 >= response.totalPage) {
                            binding.lv1.setHasMoreData(false, pageNum1 == 1);
                            binding.lv1.setPullLoadEnabled(false);
                        }
                    }
                } else {
                    Toast.makeText(getContext(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Page 1 is never lowered, so the counter stays at 1 or above.
                if (1 != pageNum1) {
                    --pageNum1;
                }
            }

            @Override
            public void onComplate() {
                super.onComplate();
                // Only a page-1 load refreshes tasks; loading further groups keeps the current
                // selection and its task list.
                if (1 == requestPage) {
                    binding.lv1.onPullDownRefreshComplete();
                    // First page of groups loaded: load the tasks of the selected group
                    binding.lv2.doPullRefreshing(true, 200);
                } else {
                    binding.lv1.onPullUpRefreshComplete();
                }
                hideLoading();
            }
        });
    }

    private void public_task() {
        final int requestPage = pageNum2;
        // groupId is read when the request is sent, so it reflects the group checked at that
        // moment.
        startRequestNetData(service.public_task(1, groupId, 15, pageNum2), new OnRecvDataListener<TaskBean1>() {
            @Override
            public void onRecvData(TaskBean1 response) {
            	// The last-updated label is set on every response, including ones whose code is
            	// not 1.
            	binding.lv2.setLastUpdatedLabel(StringUtil.getCurrentLocalDate());
            	
                if (response.code == 1) {
                    // Page 1 replaces the task list; later pages append to it.
                    if (1 == pageNum2) {
                        list.clear();
                    }

                    if (null != response.data) {
                        list.addAll(response.data);
                    }
                    adapter2.notifyDataSetChanged();
                    if (1 == pageNum2) {
                        // An empty first page shows the no-data state. A null data field skips
                        // this branch and falls to the totalPage test.
                        if (null != response.data && response.data.size() <= 0) {
                            binding.lv2.setNoData();
                            binding.lv2.setPullLoadEnabled(false);
                        } else if (15 * pageNum2 >= response.totalPage) {
                            binding.lv2.setHasMoreData(false);
                            binding.lv2.setPullLoadEnabled(false);
                        }
                    } else {
                        // Same cutoff as for groups: with totalPage 20, page 2 gives 30 >= 20 and
                        // further loading stops.
                        if (15 * pageNum2 >= response.totalPage) {
                            binding.lv2.setHasMoreData(false);
                            binding.lv2.setPullLoadEnabled(false);
                        }
                    }

                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (1 != pageNum2) {
                    --pageNum2;
                }
            }

            @Override
            public void onComplate() {
                super.onComplate();
                // Also hides the overlay shown by group(), in case the task load finishes after
                // the group load.
                hideLoading();
                // The requested page tells which refresh indicator to close: pull-down for page 1,
                // pull-up otherwise.
                if (1 == requestPage) {
                    binding.lv2.onPullDownRefreshComplete();
                } else {
                    binding.lv2.onPullUpRefreshComplete();
                }
            }
        });
    }

    /**
     * Builds the rows of the group list and handles switching the selected group.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groups.size();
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
            ItemMainJoinTeamTaskTeam1Binding itemMainJoinTeamTaskTeam1Binding;
            // A recycled row already holds its binding, so it is reused instead of inflating a new
            // layout.
            if (null != convertView) {
                itemMainJoinTeamTaskTeam1Binding = DataBindingUtil.getBinding(convertView);
            } else {
                itemMainJoinTeamTaskTeam1Binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.item_main_join_team_task_team1, null, false);
            }
            final TeamBean teamBean = groups.get(position);
            itemMainJoinTeamTaskTeam1Binding.rbTeam.setText(teamBean.groupName);
            itemMainJoinTeamTaskTeam1Binding.rbTeam.setChecked(teamBean.isChecked);
            // The listener is set again on every bind so that it captures this row's current
            // teamBean.
            itemMainJoinTeamTaskTeam1Binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the group that is already checked does nothing, so the same tasks
                    // are not reloaded.
                    if (!teamBean.isChecked) {
                        // At most one group is checked at a time, so the loop stops after clearing
                        // the first checked one.
                        for (TeamBean tb : groups) {
                            if (tb.isChecked) {
                                tb.isChecked = false;
                                break;
                            }
                        }

                        teamBean.isChecked = true;
                        groupId = teamBean.id;
                        adapter1.notifyDataSetChanged();
                        // Runs lv2's pull-down listener, which resets pageNum2 to 1 and loads the
                        // tasks of the new groupId.
                        binding.lv2.doPullRefreshing(true, 200);
                    }
                }
            });
            return itemMainJoinTeamTaskTeam1Binding.getRoot();
        }

    }

    /**
     * Builds the task rows; each row opens the task's detail screen when clicked.
     */
    public class MyAdapter1 extends BaseAdapter {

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
            ItemMainJoinTeamTask1Binding viewItemTaskBinding = null;
            if (convertView == null) {
                viewItemTaskBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.item_main_join_team_task1, null, false);
            } else {
                viewItemTaskBinding = DataBindingUtil.getBinding(convertView);
            }
            final TaskBean1.Data data = list.get(position);

            // Only the first entry of the comma-separated taskPicture string is loaded; a string
            // with no comma is used whole. The placeholder shows until the image arrives.
            Glide.with(SanDerApplication.getContext())
                    .load(data.taskPicture.split(",")[0])
                    .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                    .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                    .into(viewItemTaskBinding.iv);

            viewItemTaskBinding.tvTaskName.setText(data.taskName);

            viewItemTaskBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                    // The task id is passed under the "taskId" extra.
                    intent.putExtra("taskId", data.id);
                    startActivity(intent);
                }

            });

            return viewItemTaskBinding.getRoot();
        }
    }
}
