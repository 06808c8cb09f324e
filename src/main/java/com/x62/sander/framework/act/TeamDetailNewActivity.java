/*
 * Shows one team's detail page. initData reads the session user and the "groupId" extra, sets up
 * the member grid and starts a chain of three requests: details, then products, then tasks. Each
 * request's onComplate starts the next one, and the last one hides the loading indicator that
 * details() showed. The GroupDetailBean from a successful details response is kept in a field. It
 * later decides whether the right title button is hidden, reads "退出" or reads "加入", and what that
 * button, the member grid and the copy button do. Scrolling switches between two title bars and
 * fades in the second.
 */
package com.x62.sander.framework.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import app.SanDerActivity;
import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.ActivityTeamDetailNewBinding;
import com.x62.sander.databinding.ItemTaskTeamBinding;
import com.x62.sander.databinding.ViewItemProductBinding;
import com.x62.sander.framework.adapter.MemberAdapter;
import com.x62.sander.framework.base.BaseActivity;
import com.x62.sander.framework.model.AgentUser;
import com.x62.sander.framework.model.CommonBean;
import com.x62.sander.framework.model.GroupDetailBean;
import com.x62.sander.framework.model.ProductBean;
import com.x62.sander.framework.model.TaskBean;
import com.x62.sander.framework.utils.StringUtil;
import com.x62.sander.framework.utils.ToastUtil;
import com.x62.sander.framework.view.ListeningScrollView;
import com.x62.sander.framework.view.TitleView;
import com.x62.sander.member.MemberActivity;
import com.x62.sander.member.MemberDetailActivity;
import com.x62.sander.product.MoreProductActivity;
import com.x62.sander.product.ProductDetailActivity;
import com.x62.sander.task.MoreTaskActivity;
import com.x62.sander.task.TaskDetailActivity;
import com.x62.sander.widget.AskDialog;

import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import sander.bean.UserBean;
import sander.mine.UserInfoSession;
import sander.team.ApplyJoinTeamFragment;

/**
 * Registered both as the member grid's item listener and as the click listener for the title
 * buttons, the copy button and the two "more" links, so both callbacks below share the fields set
 * up in initData and details().
 */
public class TeamDetailNewActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener<AgentUser>, View.OnClickListener {

    private ActivityTeamDetailNewBinding binding;
    private MemberAdapter memberAdapter;
    /**
     * Holds -1 when the launching intent has no "groupId" extra. The same value is sent with every
     * request and passed on to the member, product and task screens.
     */
    private long groupId;
    /**
     * Captured in initData. onItemClick compares its id with the team owner's id to decide
     * read-only access.
     */
    private UserBean user;
    /**
     * Built on the first exit tap and reused afterwards, so its confirm listener is attached only
     * once.
     */
    private AskDialog dialog;
    /**
     * Stays null until a details response with code 1 arrives. It is replaced on every reload.
     */
    private GroupDetailBean groupDetailBean;

    @Override
    public View getContentView() {
        binding = (ActivityTeamDetailNewBinding) initView(R.layout.activity_team_detail_new);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {

    }

    @Override
    protected void initData() {
        user = UserInfoSession.getInstance().getUser();
        // Falls back to -1 if the extra is missing.
        groupId = getIntent().getLongExtra("groupId", -1);

        // Five members per row.
        binding.memberList.setLayoutManager(new GridLayoutManager(this, 5));
        memberAdapter = new MemberAdapter(this, binding.memberList);
        binding.memberList.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(this);

        // Starts the details → product → task request chain.
        details();
    }

    /**
     * When the message with id 100030 arrives, the whole initialisation runs again. This picks up
     * the new session user and reloads all three sections, so the owner/member buttons reflect the
     * login.
     */
    @MsgReceiver(id = 100030)
    void loginSuccess(MsgEvent<String> event) {
        initData();
    }

    @Override
    protected void initListener() {
        binding.sv.setScrollYViewListener(new ListeningScrollView.ScrollYListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                // The ratio is scroll distance divided by 189dp in pixels. Scrolling exactly 189dp
                // gives 1.0, and half that gives 0.5.
                float ration = (scrollY + 0f) / ScreenUtils.getInstance().dip2px(189);
                setTitleSwitchAlpha(ration);
            }
        });

        binding.llLeft.setOnClickListener(this);
        binding.llLeft2.setOnClickListener(this);
        binding.llRight.setOnClickListener(this);
        binding.llRight2.setOnClickListener(this);
        binding.tvProductMore.setOnClickListener(this);
        binding.tvTaskMore.setOnClickListener(this);
        binding.tvCopy.setOnClickListener(this);
    }

    /**
     * The ratio is capped at 1. Above 0.5 the second title bar is shown and fades in as (ratio −
     * 0.5) × 2. For example 0.75 gives alpha 0.5 and 1.0 gives alpha 1. From 0 to 0.5 the first
     * bar is shown and the status bar view is transparent. A negative ratio leaves everything as
     * it was.
     */
    public void setTitleSwitchAlpha(float ration) {
        if (ration > 1) {
            ration = 1;
        }
        if (ration > 0.5) {
            binding.ll1.setVisibility(View.GONE);
            binding.ll2.setVisibility(View.VISIBLE);
            binding.ll2.setAlpha((ration - 0.5f) * 2);
            binding.vStatusBar.setAlpha((ration - 0.5f) * 2);
        } else if(ration >= 0){
            binding.ll1.setVisibility(View.VISIBLE);
            binding.ll2.setVisibility(View.GONE);

            binding.vStatusBar.setAlpha(0);
        }
    }
    private void details() {
        showLoading();
        UserBean user = UserInfoSession.getInstance().getUser();
        // A logged-out viewer sends null as the user id.
        startRequestNetData(service.details(groupId,user == null ? null : user.id), new OnRecvDataListener<GroupDetailBean>() {
            @Override
            public void onRecvData(final GroupDetailBean o) {
                // Only code 1 fills the page. Any other code only shows the server message as a
                // toast.
                if (o.code == 1) {
                    groupDetailBean = o;

                    binding.tvTitleCenterMsg.setText(o.data.agent.groupName);
                    binding.tvTitleCenterMsg2.setText(o.data.agent.groupName);
                    // The team level is scaled by 10 before being used as the star rating.
                    binding.itemAppinfoRbStars.setRating(o.data.level * 10);
                    Glide.with(SanDerApplication.getContext())
                            .load(o.data.agent.groupLogo)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                            .into(binding.iv);
                    // The background is requested only for a non-empty URL. Otherwise ivBg keeps
                    // what it already shows.
                    if (!TextUtils.isEmpty(o.data.agent.background)) {
                        Glide.with(SanDerApplication.getContext())
                                .load(o.data.agent.background)
                                .apply(new RequestOptions().placeholder(R.mipmap.bg_mine).centerCrop())
                                .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                                .into(binding.ivBg);
                    }
                    // Concatenation hands each count to setText as text.
                    binding.tvUserNum.setText("" + o.data.userNum);
                    binding.tvTaskNum.setText("" + o.data.taskNum);
                    binding.tvProductNum.setText("" + o.data.productNum);
                    binding.tvTeamIntroduce.setText(o.data.agent.groupIntroduce);
                    binding.tvTeamWechart.setText("团长微信："+o.data.agent.agentWechat);

                    // The member title always shows a count. With a null or empty member list it
                    // shows 0 and the grid is hidden.
                    if (o.data.agentUser != null && o.data.agentUser.size() > 0) {
                        int size = o.data.agentUser.size();
                        binding.TeamMemberTitle.setText(ResUtils.getString(R.string.TeamDetail_TeamMember, size));
                        memberAdapter.setData(o.data.agentUser);
                    } else {
                        binding.TeamMemberTitle.setText(ResUtils.getString(R.string.TeamDetail_TeamMember, 0));
                        binding.memberList.setVisibility(View.GONE);
                    }
                    // The team owner, meaning a logged-in user whose id parses to the agent's
                    // userId, gets no join/exit button.
                    if((UserInfoSession.getInstance().isLogin()&&groupDetailBean.data.agent.userId==Long.parseLong(UserInfoSession.getInstance().getUser().id))) {
                        binding.tvTitleRightMsg.setVisibility(View.GONE);
                        binding.tvTitleRightMsg2.setVisibility(View.GONE);
                    }else{
                        // Status 0 hides the button, 1 offers exit, and 2 or 3 offer join. Any
                        // other value leaves the button's visibility and text unchanged.
                        switch (groupDetailBean.data.status) {
                            case 0:
                                binding.tvTitleRightMsg.setVisibility(View.GONE);
                                binding.tvTitleRightMsg2.setVisibility(View.GONE);
                                break;
                            case 1:
                                binding.tvTitleRightMsg.setVisibility(View.VISIBLE);
                                binding.tvTitleRightMsg2.setVisibility(View.VISIBLE);
                                binding.tvTitleRightMsg.setText("退出");
                                binding.tvTitleRightMsg2.setText("退出");
                                break;
                            case 3:
                            case 2:
                                binding.tvTitleRightMsg.setVisibility(View.VISIBLE);
                                binding.tvTitleRightMsg2.setVisibility(View.VISIBLE);
                                binding.tvTitleRightMsg.setText("加入");
                                binding.tvTitleRightMsg2.setText("加入");
                                break;
                        }
                    }
                } else {
                    Toast.makeText(TeamDetailNewActivity.this, o.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onComplate() {
                super.onComplate();
                // Products are requested only once the details request has completed.
                product();
            }
        });
    }
    private void product(){
        startRequestNetData(service.product(""+groupId, 1, 2, 1, null), new OnRecvDataListener<ProductBean>() {
            @Override
            public void onRecvData(ProductBean o) {
                if (o.code == 1) {
                    // A null or empty product list hides the whole product section.
                    if (o.data != null &&o.data.size() > 0) {
                        binding.llProduct.setVisibility(View.VISIBLE);
                        MyGvAdapter myGvAdapter = new MyGvAdapter(o.data);
                        binding.gv.setAdapter(myGvAdapter);
                    } else {
                        binding.llProduct.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(TeamDetailNewActivity.this, o.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplate() {
                super.onComplate();
                // The task request is chained after the product request, as products were chained
                // after details.
                task();
            }
        });
    }
    private void task(){
        startRequestNetData(service.task(""+groupId, 4, 1,null), new OnRecvDataListener<TaskBean>() {
            @Override
            public void onRecvData(TaskBean o) {
                if (o.code == 1) {
                    // With no tasks the task section is hidden instead of showing an empty list.
                    if (o.data != null && o.data.tasks.size() > 0) {
                        binding.llTask.setVisibility(View.VISIBLE);
                        MyAdapter adapter = new MyAdapter(o.data.tasks);
                        binding.lv.setAdapter(adapter);
                    } else {
                        binding.llTask.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(TeamDetailNewActivity.this, o.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onComplate() {
                super.onComplate();
                // Last step of the chain, so the loading indicator opened in details() closes
                // here.
                hideLoading();
            }
        });
    }

    /**
     * A logged-out viewer is sent to login. An item whose headPicture is "more" opens the full
     * member list in read-only mode. Any other member opens that member's details, which are
     * read-only unless the viewer owns the team.
     */
    @Override
    public void onItemClick(View view, int position, AgentUser agentUser) {
        if (!UserInfoSession.getInstance().isLogin()) {
            jumpToLogin();
        }else if("more".equals(agentUser.headPicture)){
            Intent intent = new Intent(this, MemberActivity.class);
            intent.putExtra("ReadOnly", true);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, MemberDetailActivity.class);
            intent.putExtra("userId", "" + agentUser.userId);
            // Compares ids as strings. For example, a viewer with id "42" on a team whose agent
            // userId is 42 is the owner and gets no ReadOnly extra.
            if(UserInfoSession.getInstance().isLogin()&& !user.id.equals("" + groupDetailBean.data.agent.userId)){
                intent.putExtra("ReadOnly", true);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both back buttons belong to the two title bars that setTitleSwitchAlpha swaps
            // between.
            case R.id.ll_left:
            case R.id.ll_left2:
                finish();
                break;
            case R.id.ll_right:
            case R.id.ll_right2:
                // Joining and leaving both require a logged-in user.
                if (!UserInfoSession.getInstance().isLogin()) {
                    jumpToLogin();
                    break;
                }
                // Nothing happens before details have loaded or when the viewer owns the team.
                // This matches the button being hidden for the owner.
                if(groupDetailBean != null && groupDetailBean.data.agent.userId != Long.parseLong(UserInfoSession.getInstance().getUser().id)) {
                    switch (groupDetailBean.data.status) {
                        case 0:
                            break;
                        case 1:
                            // The dialog and its listener are created once. Later taps only show
                            // the existing dialog again.
                            if (dialog == null) {
                                dialog = new AskDialog(this);
                                dialog.setContent("确定要退出该团队吗?");
                                dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
                                    @Override
                                    public void onConfirm() {
                                        showLoading();
                                        startRequestNetData(service.exit(""+groupId), new OnRecvDataListener<CommonBean>() {
                                            @Override
                                            public void onRecvData(CommonBean commonBean) {
                                                // After a successful exit, the controller is
                                                // notified and this screen closes.
                                                if (commonBean.code == 1) {
                                                    ToastUtil.showShortToast("退出成功");
                                                    controller.postUpdataMainListener(2);
                                                    finish();
                                                } else {
                                                    ToastUtil.showShortToast(commonBean.msg);
                                                }
                                            }
                                            @Override
                                            public void onError(Exception e) {
                                                e.printStackTrace();
                                                ToastUtil.showShortToast("退出失败");
                                            }

                                            @Override
                                            public void onComplate() {
                                                super.onComplate();
                                                hideLoading();
                                            }
                                        });
                                    }
                                });
                            }

                            dialog.show();
                            break;
                        case 3:
                        case 2: {
                            // Joining opens the generic host activity with ApplyJoinTeamFragment
                            // as its content. groupId is passed as a String here, while the other
                            // screens receive it as a long.
                            Intent intent = new Intent(this, SanDerActivity.class);
                            intent.putExtra("groupId", ""+groupId);

                            intent.putExtra("clazz", ApplyJoinTeamFragment.class);
                            startActivity(intent);
                            break;
                        }
                    }
                }
                break;
            case R.id.tv_copy:
                try {
                    // Copies the leader's WeChat id from the loaded details to the clipboard. Any
                    // exception is only printed, so the success toast is then skipped.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", groupDetailBean.data.agent.agentWechat);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_product_more: {
                Intent intent = new Intent(this, MoreProductActivity.class);
                // Passed as a long, matching how initData reads it.
                intent.putExtra("groupId",groupId);
                startActivity(intent);
                break;
            }
            case R.id.tv_task_more: {
                Intent intent = new Intent(this, MoreTaskActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            }
        }
    }

    //任务
    public class MyAdapter extends BaseAdapter {

        /**
         * The constructor copies the response list into this adapter's own list.
         */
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
            ItemTaskTeamBinding binding;
            // A recycled row keeps its data binding, which is fetched back from the view instead
            // of inflating again.
            if (convertView == null) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_task_team, null, false);
            } else {
                binding = DataBindingUtil.getBinding(convertView);
            }

            final TaskBean.Data.Task data = datas.get(position);
            // taskPicture may hold several comma-separated URLs, and only the first one is loaded.
            Glide.with(SanDerApplication.getContext()).load(data.taskPicture.split(",")[0]).apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop()).transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory)).into(binding.iv);
            binding.tvTaskName.setText(data.taskName);
            binding.tvTaskDescribe.setText(data.taskDescribe);
            binding.tvTaskProgress.setText(data.getProgress1());
            binding.tvTaskPublishTime.setText("发布时间:" + StringUtil.msToDataStr(data.createdAt));

            // The listener is set again on every bind, so a recycled row opens the task it
            // currently shows.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeamDetailNewActivity.this, TaskDetailActivity.class);
                    intent.putExtra("taskId", data.id);
                    startActivity(intent);
                }
            });

            return binding.getRoot();
        }
    }
    //商品
    private class MyGvAdapter extends BaseAdapter {

        /**
         * Filled once from the product response by the constructor.
         */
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
            ViewItemProductBinding binding;
            if (convertView == null) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_item_product, null, false);
            } else {
                binding = DataBindingUtil.getBinding(convertView);
            }

            final ProductBean.Data data = datas.get(position);
            // The first picture in picturesList is used as the thumbnail.
            Glide.with(SanDerApplication.getContext())
                    .load(data.picturesList.get(0).picture)
                    .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                    .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                    .into(binding.iv);

            binding.tvMarketPrice.setText("￥" + StringUtil.getResult(data.marketPrice));
            // The strike-through flag is OR-ed into the existing paint flags, so other flags are
            // kept and rebinding a recycled row leaves the flags unchanged.
            binding.tvMarketPrice.getPaint().setFlags(binding.tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            binding.tvAgentPrice.setText("￥" + StringUtil.getResult(data.agentPrice));
            binding.tvCreateTime.setText(StringUtil.msToDataStr(data.createdAt));
            binding.tvProductName.setText(data.productName);
            // Rebound on each getView call so the click follows the product now shown in the row.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeamDetailNewActivity.this, ProductDetailActivity.class);
                    intent.putExtra("productId", data.id);
                    startActivity(intent);
                }
            });

            return binding.getRoot();
        }
    }
}
