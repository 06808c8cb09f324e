/*
 * Shows one team's page: the counts and introduction come from the TeamBean passed in the
 * arguments, and a task list and a product grid are loaded from the network. task() runs first,
 * and its completion starts product(), whose completion hides the loading view and stops the swipe
 * spinner; pull-to-refresh repeats the same chain. Tapping an unread task posts a status of 10
 * plus its group id through the controller, and updata turns such statuses back into a group id to
 * reload only the matching team's tasks. The fragment must be built with newInstance, because
 * initListener reads the bean from the arguments and every request uses its id.
 */
package com.x62.sander.framework.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.FragmentTeamBinding;
import com.x62.sander.databinding.ViewItemProductBinding;
import com.x62.sander.databinding.ViewItemTaskBinding;
import com.x62.sander.framework.base.BaseFragment;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.framework.model.ProductBean;
import com.x62.sander.framework.model.TaskBean;
import com.x62.sander.framework.utils.StringUtil;
import com.x62.sander.framework.view.TitleView;
import com.x62.sander.product.MoreProductActivity;
import com.x62.sander.product.ProductDetailActivity;
import com.x62.sander.task.MoreTaskActivity;
import com.x62.sander.task.TaskDetailActivity;
import com.x62.sander.team.bean.TeamBean;

import java.util.ArrayList;
import java.util.List;

import sander.bean.UserBean;
import sander.mine.UserInfoSession;

public class TeamFragment extends BaseFragment implements OnClickListener, UpdataMainListener {

    /**
     * Assigned from the arguments in initListener and read by every request, click handler and
     * adapter, so it stays null until initListener has run.
     */
    private TeamBean teamBean;

    /**
     * Stores the bean under "teamBean", the key that initListener and getTeamBean read back; a
     * fragment created any other way has no arguments to read.
     */
    public static TeamFragment newInstance(TeamBean teamBean) {
        Bundle args = new Bundle();
        args.putSerializable("teamBean", teamBean);
        TeamFragment fragment = new TeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FragmentTeamBinding binding;

    @Override
    public View getContentView() {
        // The binding is kept in a field because every later callback and both adapters reach
        // their views through it.
        binding = (FragmentTeamBinding) initView(R.layout.fragment_team);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {

    }

    @Override
    protected void initData() {
        // Starts the task-then-product chain; the full loading view is shown only on this first
        // call, guarded by isfirst.
        task();
    }

    @Override
    protected void initListener() {
        binding.tvProductMore.setOnClickListener(this);
        binding.tvTaskMore.setOnClickListener(this);
        // Registers this fragment so that updata receives statuses posted through the controller,
        // including those posted by the task rows' click handler.
        controller.registUpdataMainListener(this);

        binding.srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        binding.srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A pull reruns the whole chain, and the spinner is cleared only in product()'s
        // completion.
        binding.srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                task();
            }
        });

        // The counts shown here come from the passed-in bean, not from the network; only
        // reloadTasks later replaces the task count.
        teamBean = (TeamBean) getArguments().getSerializable("teamBean");
        binding.tvUserNum.setText("" + teamBean.userNum);
        binding.tvProductNum.setText("" + teamBean.productNum);
        binding.tvTaskNum.setText("" + teamBean.taskNum);
        binding.tvGroupIntroduceMsg.setText(teamBean.groupIntroduce);
        // Removes the list's own dividers; each task row draws its own separator (vLine) instead.
        binding.lv.setDivider(null);
        binding.lv.setDividerHeight(0);
    }

    /**
     * Reads the bean straight from the arguments rather than the field, so it does not depend on
     * initListener having run.
     */
    public TeamBean getTeamBean() {
        return (TeamBean) getArguments().getSerializable("teamBean");
    }


    // Reloads the task list after a task was read, without chaining the product request
    private void reloadTasks() {
        UserBean bean = UserInfoSession.getInstance().getUser();
        startRequestNetData(service.task("" + teamBean.id, 4, 1, bean.id), new OnRecvDataListener<TaskBean>() {

            @Override
            public void onRecvData(TaskBean o) {


                // Only code 1 is treated as success; any other code shows the server's msg as a
                // toast and leaves the views unchanged.
                if (o.code == 1) {
                    // A missing or empty task list hides the heading, the more link and the
                    // separator line instead of showing an empty list.
                    if (o.data != null && o.data.tasks.size() > 0) {
                        binding.tvTask.setVisibility(View.VISIBLE);
                        binding.tvTaskMore.setVisibility(View.VISIBLE);
                        binding.vTaskLine.setVisibility(View.VISIBLE);
                        MyAdapter adapter = new MyAdapter(o.data.tasks);
                        binding.lv.setAdapter(adapter);
                    } else {
                        binding.tvTask.setVisibility(View.GONE);
                        binding.tvTaskMore.setVisibility(View.GONE);
                        binding.vTaskLine.setVisibility(View.GONE);
                    }

                    // Unlike task(), this writes o.totalPage into the task-count label, so the
                    // header number changes after a reload.
                    binding.tvTaskNum.setText("" + o.totalPage);

                    // Unread counts are posted only when the current user's id differs from
                    // teamBean.userId, the same condition under which rows show the unread dot.
                    if (o.data != null && !teamBean.userId.equals(UserInfoSession.getInstance().getUser().id)) {
                        controller.postUpdataMainMenberNumListener(1, teamBean.id, o.data.unreadNum);
                    }

                } else {
                    Toast.makeText(getContext(), o.msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Exception e) {
            }

            // Ends without calling product(), so a reload after a task tap leaves the product grid
            // and the loading state untouched.
            @Override
            public void onComplate() {
                super.onComplate();
            }
        });
    }

    /**
     * Lets only the first task() call show the loading view; later refreshes rely on the swipe
     * spinner alone.
     */
    private boolean isfirst = true;

    /**
     * Sends the same request and handles it like reloadTasks, except that it leaves the task count
     * alone and chains product() on completion.
     */
    private void task() {
        if (isfirst) {
            showLoading();
            isfirst = false;
        }
        UserBean bean = UserInfoSession.getInstance().getUser();
        startRequestNetData(service.task("" + teamBean.id, 4, 1, bean.id), new OnRecvDataListener<TaskBean>() {

            @Override
            public void onRecvData(TaskBean o) {


                if (o.code == 1) {
                    if (o.data != null && o.data.tasks.size() > 0) {
                        binding.tvTask.setVisibility(View.VISIBLE);
                        binding.tvTaskMore.setVisibility(View.VISIBLE);
                        binding.vTaskLine.setVisibility(View.VISIBLE);
                        MyAdapter adapter = new MyAdapter(o.data.tasks);
                        binding.lv.setAdapter(adapter);
                    } else {
                        binding.tvTask.setVisibility(View.GONE);
                        binding.tvTaskMore.setVisibility(View.GONE);
                        binding.vTaskLine.setVisibility(View.GONE);
                    }

                    if (o.data != null && !teamBean.userId.equals(UserInfoSession.getInstance().getUser().id)) {
                        controller.postUpdataMainMenberNumListener(1, teamBean.id, o.data.unreadNum);
                    }

                } else {
                    Toast.makeText(getContext(), o.msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplate() {
                super.onComplate();
                // The chaining makes the hideLoading and setRefreshing(false) calls in product()'s
                // completion run only after the task request has completed.
                product();
            }
        });
    }

    private void product() {
        UserBean bean = UserInfoSession.getInstance().getUser();
        startRequestNetData(service.product("" + teamBean.id, 1, 2, 1, bean.id), new OnRecvDataListener<ProductBean>() {

            @Override
            public void onRecvData(ProductBean o) {


                if (o.code == 1) {
                    // Same empty rule as the task list: no products hides the heading and the more
                    // link.
                    if (o.data != null && o.data.size() > 0) {
                        binding.tvProduct.setVisibility(View.VISIBLE);
                        binding.tvProductMore.setVisibility(View.VISIBLE);

                        MyGvAdapter adapter = new MyGvAdapter(o.data);
                        binding.gv.setAdapter(adapter);
                    } else {
                        binding.tvProduct.setVisibility(View.GONE);
                        binding.tvProductMore.setVisibility(View.GONE);
                    }


                } else {
                    Toast.makeText(getContext(), o.msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplate() {
                super.onComplate();
                // Closes the loading state for the whole chain, whether it came from the first
                // load or a pull-to-refresh.
                hideLoading();
                binding.srl.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both links open a full list screen for this team, passing its id as "groupId".
        switch (v.getId()) {
            case R.id.tv_product_more:
                intent = new Intent(getActivity(), MoreProductActivity.class);
                intent.putExtra("groupId", teamBean.id);
                startActivity(intent);
                break;
            case R.id.tv_task_more:
                intent = new Intent(getActivity(), MoreTaskActivity.class);
                intent.putExtra("groupId", teamBean.id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Copies the tasks into its own list at construction, so each response builds a new adapter
     * rather than updating the old one.
     */
    public class MyAdapter extends BaseAdapter {
        private List<TaskBean.Data.Task> datas = new ArrayList<>();

        public MyAdapter(List<TaskBean.Data.Task> datas) {
            this.datas.addAll(datas);
        }

        @Override
        public int getCount() {
            return datas.size();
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
            ViewItemTaskBinding viewItemTaskBinding;
            // A recycled row reuses the binding attached to it; a new row is inflated without a
            // parent.
            if (convertView == null) {
                viewItemTaskBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.view_item_task, null, false);
            } else {
                viewItemTaskBinding = DataBindingUtil.getBinding(convertView);
            }
            final TaskBean.Data.Task data = datas.get(position);

            // Only the first entry of the comma-separated taskPicture is loaded, e.g.
            // "a.jpg,b.jpg" loads "a.jpg".
            Glide.with(SanDerApplication.getContext())
                    .load(data.taskPicture.split(",")[0])
                    .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                    .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                    .into(viewItemTaskBinding.iv);

            viewItemTaskBinding.tvTaskName.setText(data.taskName);
            viewItemTaskBinding.tvNum.setText("参与人数：" + data.getProgress());
            viewItemTaskBinding.tvUbean.setText("奖励：" + data.singleAward + "积分");

            // The unread dot shows only when isRead is not 1 and the current user is not
            // teamBean.userId.
            if (data.isRead == 1 || UserInfoSession.getInstance().getUser().id.equals(teamBean.userId)) {
                viewItemTaskBinding.tvPoint.setVisibility(View.GONE);
            } else {
                viewItemTaskBinding.tvPoint.setVisibility(View.VISIBLE);
            }

            // Visibility is reset first because a recycled row may have had the button hidden by
            // the default case. Statuses 0 and 3 keep the button enabled, 1 disables it, and any
            // other status hides it.
            viewItemTaskBinding.tvBtn.setVisibility(View.VISIBLE);
            switch (data.status) {
                case 0:
                    viewItemTaskBinding.tvBtn.setText("审核中");
                    viewItemTaskBinding.tvBtn.setEnabled(true);
                    break;
                case 1:
                    viewItemTaskBinding.tvBtn.setText("已完结");
                    viewItemTaskBinding.tvBtn.setEnabled(false);
                    break;
                case 3:
                    viewItemTaskBinding.tvBtn.setText("做任务");
                    viewItemTaskBinding.tvBtn.setEnabled(true);
                    break;
                default:
                    viewItemTaskBinding.tvBtn.setVisibility(View.GONE);
                    break;
            }

            // Only the last row hides its separator; with 3 tasks, only position 2 hides vLine.
            if (position == datas.size() - 1) {
                viewItemTaskBinding.vLine.setVisibility(View.GONE);
            } else {
                viewItemTaskBinding.vLine.setVisibility(View.VISIBLE);
            }

            viewItemTaskBinding.getRoot().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only a task with isRead 0 posts; a task with groupId 7 posts 17, which
                    // updata turns back into 7.
                    if (data.isRead == 0) {
                        // Status values from 10 upward carry a group id offset by 10
                        controller.postUpdataMainListener(Integer.parseInt("" + (10 + data.groupId)));
                    }
                    // Opens the detail screen after the post, keyed by the task id under "taskId".
                    Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                    intent.putExtra("taskId", data.id);
                    startActivity(intent);
                }
            });
            return viewItemTaskBinding.getRoot();
        }

    }

    @Override
    public void updata(int status) {
        // Statuses below 10 are ignored here. From 10 up, subtracting 10 gives the group id, so 17
        // reloads tasks only in the fragment whose team id is 7.
        if (status >= 10) {
            int groupId = status - 10;
            if (teamBean.id == groupId) {
                reloadTasks();
            }
        }
    }

    /**
     * Backs the product grid the same way MyAdapter backs the task list, with its own copy of the
     * items.
     */
    private class MyGvAdapter extends BaseAdapter {
        private List<ProductBean.Data> datas = new ArrayList<>();

        public MyGvAdapter(List<ProductBean.Data> datas) {
            this.datas.addAll(datas);
        }

        @Override
        public int getCount() {
            return datas.size();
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
            ViewItemProductBinding viewItemProductBinding;
            if (convertView == null) {
                viewItemProductBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.view_item_product, null, false);
            } else {
                viewItemProductBinding = DataBindingUtil.getBinding(convertView);
            }
            final ProductBean.Data data = datas.get(position);

            // Loads the first entry of picturesList, so each product must carry at least one
            // picture because get(0) is called without a check.
            Glide.with(SanDerApplication.getContext())
                    .load(data.picturesList.get(0).picture)
                    .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                    .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                    .into(viewItemProductBinding.iv);
            // Both prices are parsed with Double.valueOf and formatted by StringUtil.getResult.
            // The market price is struck through by OR-ing STRIKE_THRU_TEXT_FLAG into the existing
            // paint flags, which keeps the others.
            viewItemProductBinding.tvMarketPrice.setText("￥" + StringUtil.getResult(Double.valueOf(data.marketPrice)));
            viewItemProductBinding.tvMarketPrice.getPaint().setFlags(viewItemProductBinding.tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewItemProductBinding.tvAgentPrice.setText("￥" + StringUtil.getResult(Double.valueOf(data.agentPrice)));
            viewItemProductBinding.tvCreateTime.setText(StringUtil.msToDataStr(data.createdAt));
            viewItemProductBinding.tvProductName.setText(data.productName);

            viewItemProductBinding.getRoot().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the product's id under "productId".
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("productId", data.id);
                    startActivity(intent);
                }
            });
            return viewItemProductBinding.getRoot();
        }

    }
}
