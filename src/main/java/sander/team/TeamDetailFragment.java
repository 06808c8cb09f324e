/*
 * Shows one team's detail screen, driven by a chain of message-bus requests and replies. The
 * TeamBean passed in the arguments supplies the team id and the first title and logo. initData
 * asks for the team detail; its reply fills the header and member grid and asks for products; the
 * product reply asks for tasks; the task reply hides the loading indicator, as does a failure at
 * any step. Leaving the team sets a flag that onDestroy turns into a broadcast, and a join-success
 * event reruns the whole chain.
 */
package sander.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;
import com.x62.sander.layout.ItemTaskTeamDetailLayout;
import com.x62.sander.member.MemberActivity;
import com.x62.sander.member.MemberDetailActivity;
import com.x62.sander.network.model.resp.ProductResp;
import com.x62.sander.network.model.resp.TaskListResp;
import com.x62.sander.network.model.resp.TeamDetailResp;
import com.x62.sander.product.MoreProductActivity;
import com.x62.sander.product.ProductDetailActivity;
import com.x62.sander.task.MoreTaskActivity;
import com.x62.sander.team.adapter.MemberAdapter;
import com.x62.sander.team.adapter.TeamProductAdapter;
import com.x62.sander.team.bean.ProductBean;
import com.x62.sander.team.bean.TeamBean;
import com.x62.sander.widget.AskDialog;

import commons.annotations.LayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

import sander.base.SanDerFragment;
import sander.bean.UserBean;
import sander.mine.UserInfoSession;

@LayoutBind(R.layout.activity_team_detail)
public class TeamDetailFragment extends SanDerFragment implements BaseRecyclerViewAdapter.OnItemClickListener<TeamDetailResp.AgentUser> {
    @ViewBind.Bind(id = R.id.ExitTeam)
    private TextView mExitTeam;//退出团队
    @ViewBind.Bind(id = R.id.applyJoin)
    private TextView mApplyJoin;//申请加入团队
    @ViewBind.Bind(id = R.id.tvTitle)
    private TextView mTitle;
    @ViewBind.Bind(id = R.id.TeamImage)
    private ImageView mTeamImage;//团队头像
    @ViewBind.Bind(id = R.id.TeamSumDuration)
    private TextView mTeamSumDuration;//团队总时长
    @ViewBind.Bind(id = R.id.TeamAverageDuration)
    private TextView mTeamAverageDuration;//团队平均时长
    @ViewBind.Bind(id = R.id.TeamIntroduce)
    private TextView mTeamIntroduce;//团队介绍
    @ViewBind.Bind(id = R.id.TeamMemberTitle)
    private TextView mTeamMemberTitle;//团队成员
    @ViewBind.Bind(id = R.id.memberList)
    private RecyclerView mMemberList;
    /**
     * Created in initView; receives the member list from the team detail reply.
     */
    private MemberAdapter memberAdapter;
    @ViewBind.Bind(id = R.id.ItemTaskTeamDetailLayout1)
    private ItemTaskTeamDetailLayout mItemTaskTeamDetailLayout1;
    @ViewBind.Bind(id = R.id.ItemTaskTeamDetailLayout2)
    private ItemTaskTeamDetailLayout mItemTaskTeamDetailLayout2;
    @ViewBind.Bind(id = R.id.ProductLayout)
    private LinearLayout mProductLayout;
    @ViewBind.Bind(id = R.id.TaskLayout)
    private LinearLayout mTaskLayout;
    @ViewBind.Bind(id = R.id.teamProductList)
    private RecyclerView mTeamProductList;
    /**
     * Created in initView; receives at most two products from the product reply.
     */
    private TeamProductAdapter productAdapter;
    /**
     * Team detail reply. It stays null until 400121 arrives, and the click handlers read it.
     */
    private TeamDetailResp resp;
    private TeamBean bean;

    private UserBean user;
    // set once the user has left the team, so listeners get notified on destroy
    private boolean flag;

    @Override
    protected void initView() {
        super.initView();
        // The title first uses the userNum passed in. getTeamDetailSuccess replaces it with the
        // size of the loaded member list.
        bean = (TeamBean) getArguments().getSerializable("bean");
        if (null != bean) {
            String title = bean.groupName + "(" + bean.userNum + ")";
            mTitle.setText(title);
        }
        user = UserInfoSession.getInstance().getUser();
        // The logo is cropped to a circle and cross-fades in over 300 ms.
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        Glide.with(SanDerApplication.getContext()).load(bean.groupLogo)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.with(factory))
                .into(mTeamImage);
        // Duration labels show "0" until the detail reply supplies the real values.
        mTeamSumDuration.setText(ResUtils.getString(R.string.TeamDetail_TeamSumDuration, "0"));
        mTeamAverageDuration.setText(ResUtils.getString(R.string.TeamDetail_TeamAverageDuration, "0"));

        // Members are laid out five per row.
        mMemberList.setLayoutManager(new GridLayoutManager(mContext, 5));
        memberAdapter = new MemberAdapter(mContext, mMemberList);
        mMemberList.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(this);

        // Products are laid out two per row, matching the two items getTeamProductSuccess keeps.
        mTeamProductList.setLayoutManager(new GridLayoutManager(mContext, 2));
        productAdapter = new TeamProductAdapter(mContext);
        productAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ProductBean>() {
            @Override
            public void onItemClick(View view, int position, ProductBean t) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("productId", t.id);
                startActivity(intent);
            }
        });
        mTeamProductList.setAdapter(productAdapter);
    }

    @Override
    protected void initData() {
        loadData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Branches on the clicked view's id; ids with no case do nothing.
        switch (v.getId()) {
            case R.id.ExitTeam:
                AskDialog dialog = new AskDialog(mContext);
                dialog.setContent("确定要退出团队吗?");
                dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
                    @Override
                    public void onConfirm() {
                        showLoading();
                        MsgEvent<String> ev = new MsgEvent<>();
                        // The outcome comes back as 400411 (success) or 400412 (failure); both
                        // hide the loading indicator shown above.
                        ev.id = 400410;
                        ev.t = bean.id + "";
                        MsgBus.send(ev);
                    }
                });
                dialog.show();
                break;
            case R.id.applyJoin:
                // Before the detail reply arrives, resp is null and the tap is ignored.
                if (null != resp) {
                    // Status "0" is a pending application, so a second application is blocked with
                    // a toast.
                    if ("0".equals(resp.status)) {
                        toast("您已申请，正在审核，请等待");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId", bean.id + "");
                    open(ApplyJoinTeamFragment.class, bundle);
                }
                break;
            case R.id.ProductMore:
                Intent intent = new Intent(mContext, MoreProductActivity.class);
                intent.putExtra("groupId", bean.id);
                startActivity(intent);
                break;
            case R.id.TaskMore:
                Intent intent2 = new Intent(mContext, MoreTaskActivity.class);
                intent2.putExtra("groupId", bean.id);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, TeamDetailResp.AgentUser agentUser) {
        // An item whose headPicture is "more" is not a member. It opens the full member list for
        // this group in read-only mode.
        if ("more".equals(agentUser.headPicture)) {
            Intent intent = new Intent(mContext, MemberActivity.class);
            intent.putExtra("ReadOnly", true);
            intent.putExtra("groupId", bean.id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, MemberDetailActivity.class);
            intent.putExtra("userId", agentUser.userId);
            // Member details are editable only when the current user is the team's agent user.
            // Otherwise ReadOnly is set. This relies on resp having loaded, since the grid is
            // filled from it.
            if (!user.id.equals(resp.agent.userId)) {
                intent.putExtra("ReadOnly", true);
            }
            startActivity(intent);
        }
    }

    /**
     * Shows the loading indicator for the whole chain. It is hidden only by the task reply or by a
     * failure reply.
     */
    private void loadData() {
        showLoading();
        MsgEvent<String[]> ev = new MsgEvent<>();
        ev.id = 400120;
        ev.t = new String[]{bean.id + ""};
        MsgBus.send(ev);
    }

    @MsgReceiver(id = 400121)
    public void getTeamDetailSuccess(MsgEvent<TeamDetailResp> em) {
        // Kept in the field so onClick and onItemClick can read the status and the agent later.
        resp = em.t;
        // Status picks which button shows: "1" shows exit, while "0", "2" and "3" show apply. "0"
        // also relabels apply as under review. Any other value shows neither.
        if ("0".equals(resp.status)) {//已申请未审批
            mApplyJoin.setVisibility(View.VISIBLE);
            mApplyJoin.setText("审核中");
        } else if ("1".equals(resp.status)) {//已是本团成员
            mExitTeam.setVisibility(View.VISIBLE);
        } else if ("2".equals(resp.status)) {
            mApplyJoin.setVisibility(View.VISIBLE);
        } else if ("3".equals(resp.status)) {
            mApplyJoin.setVisibility(View.VISIBLE);
        }
        mTeamSumDuration.setText(ResUtils.getString(R.string.TeamDetail_TeamSumDuration, resp.getOnlineNum()));
        mTeamAverageDuration.setText(ResUtils.getString(R.string.TeamDetail_TeamAverageDuration, resp.getAvgNum()));
        mTeamIntroduce.setText(resp.agent.groupIntroduce);
        // The count comes from the loaded list, not from bean.userNum. For example, three members
        // give "groupName(3)", and a null list gives "(0)".
        String title = bean.groupName + "(" + (null == resp.agentUser ? 0 : resp.agentUser.size()) + ")";
        mTitle.setText(title);


        // A null or empty member list hides the grid and shows a member count of 0.
        if (null != resp.agentUser && resp.agentUser.size() > 0) {
            int size = resp.agentUser.size();
            mTeamMemberTitle.setText(ResUtils.getString(R.string.TeamDetail_TeamMember, size));
            memberAdapter.setData(resp.agentUser);
        } else {
            mTeamMemberTitle.setText(ResUtils.getString(R.string.TeamDetail_TeamMember, 0));
            mMemberList.setVisibility(View.GONE);
        }
        // Second step of the chain: request this team's products. The extra arguments are sent
        // exactly as written.
        MsgEvent<String[]> ev = new MsgEvent<>();
        ev.id = 400340;
        ev.t = new String[]{bean.id + "", "1", "15", "1"};
        MsgBus.send(ev);
    }

    @MsgReceiver(id = 400122)
    public void getTeamDetailFail(MsgEvent<String> em) {
        hideLoading();
        toast(em.t);
    }

    @MsgReceiver(id = 400341)
    void getTeamProductSuccess(MsgEvent<ProductResp> em) {
        // The task request goes out before the products are handled, so the chain moves on to
        // tasks even when there are no products.
        MsgEvent<String[]> ev = new MsgEvent<>();
        ev.id = 400370;
        ev.t = new String[]{bean.id + "", "15", "1", ""};
        MsgBus.send(ev);

        // This local shadows the resp field. The field still holds the team detail.
        ProductResp resp = em.t;
        // With no products, the product section is left as the layout defines it.
        if (resp.list.size() > 0) {
            mProductLayout.setVisibility(View.VISIBLE);
            List<ProductBean> beans = new ArrayList<>();
            // Only the first two products show. For example, five products yield items 0 and 1,
            // and "more" opens the rest.
            if (resp.list.size() > 2) {
                beans.addAll(resp.list.subList(0, 2));
            } else {
                beans.addAll(resp.list);
            }
            productAdapter.setData(beans);
        }
    }





    @MsgReceiver(id = 400342)
    void getTeamProductFail(MsgEvent<String> em) {
        hideLoading();
        toast(em.t);
    }

    @MsgReceiver(id = 400371)
    public void getTaskListSuccess(MsgEvent<TaskListResp> em) {
        // Last step of the chain, so the loading indicator shown by loadData is hidden here.
        hideLoading();
        TaskListResp resp = em.t;
        // With no tasks, the task section is left as the layout defines it.
        if (resp.data.tasks.size() > 0) {
            mTaskLayout.setVisibility(View.VISIBLE);
            mItemTaskTeamDetailLayout1.setData(resp.data.tasks.get(0));
            // The first task always fills slot 1. The second slot is filled when a second task
            // exists, or hidden when there is only one.
            if (resp.data.tasks.size() > 1) {
                mItemTaskTeamDetailLayout2.setData(resp.data.tasks.get(1));
            } else {
                mItemTaskTeamDetailLayout2.setVisibility(View.GONE);
            }
        }
    }

    @MsgReceiver(id = 400372)
    public void getTaskListFail(MsgEvent<String> em) {
        hideLoading();
        toast(em.t);
    }

    @MsgReceiver(id = 400411)
    public void exitTeamSuccess(MsgEvent<String> em) {
        // Set before finishing so that onDestroy, which runs afterwards, sends the broadcast.
        flag = true;
        hideLoading();
        // Finishes the host activity, not just this fragment.
        mContext.finish();
    }

    @MsgReceiver(id = 400412)
    public void exitTeamFail(MsgEvent<String> em) {
        hideLoading();
        toast(em.t);
    }

    @MsgReceiver(id = 100025)
    void joinTeamSuccess(MsgEvent<String> em) {
        // A successful join reruns the full chain, so the status buttons, member list, products
        // and tasks all refresh.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Event 100021 is sent only after a successful exit. Closing the screen any other way
        // sends nothing.
        if (flag) {
            MsgBus.send(100021);
        }
    }
}
