/*
 * Builds the home screen: a banner, a header of shortcut tiles, and a team list that can be sorted
 * four ways and shown as a grid or as bars. initData starts loading by sending message-bus events,
 * and it runs again on pull-to-refresh and when the controller calls updata with status 0 or 1.
 * Team results are kept in teamData, so a layout toggle can hand the same list to the other
 * adapter. Most tiles first check UserInfoSession and send signed-out users to login. The
 * bean-shopping tile then requests a URL over Net and opens it in WebViewFragment.
 */
package sander.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welmeza.network.business.Net;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.framework.act.IntegralManageActivity;
import com.x62.sander.framework.act.TeamDetailNewActivity;
import com.x62.sander.framework.act.TodayTaskActivity;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.framework.model.CommonBean;
import com.x62.sander.framework.utils.GlideImageLoader;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.framework.utils.ToastUtil;
import com.x62.sander.net.NetConfigMsg;
import com.x62.sander.network.model.resp.BannerResp;
import com.x62.sander.team.adapter.TeamBarInMainAdapter;
import com.x62.sander.team.adapter.TeamInMainAdapter;
import com.x62.sander.team.bean.TeamBean;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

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
import sander.mine.UserInfoSession;
import sander.search.MainSearchFragment;
import sander.signin.SignInFragment;
import sander.suggest.SuggestAndFeedbackFragment;
import sander.webview.WebViewFragment;

import widget.ContentLayout;

/**
 * Description : 首页
 * <p/>
 *
 */
@LayoutBind(R.layout.fragment_main_main)
public class MainFragment extends SanDerFragment implements BaseRecyclerViewAdapter.OnItemClickListener<TeamBean>,CompoundButton.OnCheckedChangeListener, UpdataMainListener{


    @ViewBind.Bind(id = R.id.v_status_bar) private View vStatusBar;
    @ViewBind.Bind(id = R.id.DefaultSort)   private TextView mDefaultSort;
    @ViewBind.Bind(id = R.id.ApplyRateSort) private TextView mApplyRateSort;
    @ViewBind.Bind(id = R.id.TeamCountSort) private TextView mTeamCountSort;
    @ViewBind.Bind(id = R.id.CreateTimeSort)private TextView mCreateTimeSort;
    @ViewBind.Bind(id = R.id.TeamRank)      private CheckBox mTeamRank;
    @ViewBind.Bind(id = R.id.Content)       private ContentLayout mContent;
    @ViewBind.Bind(id = R.id.srl)           private SwipeRefreshLayout mSrl;
    private TeamInMainAdapter teamAdapter;// 网格布局Adapter
    private TeamInMainAdapter teamBarAdapter;// 条形布局Adapter
    /**
     * Whichever of the two adapters is attached; the success handler and the layout toggle both
     * write through it.
     */
    private TeamInMainAdapter adapter;//当前布局Adapter
    /**
     * Latest team list; it starts empty, so a toggle before any reply sets an empty list.
     */
    private List<TeamBean> teamData = new ArrayList<>();

    private List<TextView> sortType = new ArrayList<>();
    /**
     * Indexed by sort position: index 0 sends an empty value and the others send the listed codes.
     * The order must match sortType.
     */
    private String[] types ={"","2","4","5"};// 排序类型

    @ViewBind.Bind(id = R.id.banner) private Banner banner;
    private List<BannerResp> bannerData;

    @Override protected void initView() {
        // Sizes the spacer view to the system status bar height.
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        mContent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        View header = mContent.addHeader(R.layout.content_fragment_main,this);
        // Clicks on these header tiles go to onClick below.
        header.findViewById(R.id.ll_today_task).setOnClickListener(this);
        header.findViewById(R.id.ll_group).setOnClickListener(this);
        header.findViewById(R.id.ll_my_bean).setOnClickListener(this);
        header.findViewById(R.id.ll_bean_shopping).setOnClickListener(this);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes bannerData directly, which works because the images were
                // built from bannerData in the same order.
                BannerResp resp = bannerData.get(position);
                Bundle bundle = new Bundle();
                // Type "0" passes the content as HTML with a fixed title, and "1" passes it as a
                // URL. Any other type opens WebViewFragment with an empty bundle.
                if("0".equals(resp.type)){
                    // 富文本
                    bundle.putString("type","html");
                    bundle.putString("html",bannerData.get(position).content);
                    bundle.putString("title","详情");
                }else if("1".equals(resp.type)){
                    bundle.putString("type","url");
                    bundle.putString("url",bannerData.get(position).content);
                }
                open(WebViewFragment.class,bundle);
            }
        });

        teamAdapter = new TeamInMainAdapter(getActivity());
        teamAdapter.setOnItemClickListener(this);
        teamBarAdapter = new TeamBarInMainAdapter(getActivity());
        teamBarAdapter.setOnItemClickListener(this);
        mTeamRank.setOnCheckedChangeListener(this);
        // Starts in grid mode with the grid adapter attached.
        adapter = teamAdapter;
        mContent.setAdapter(adapter);
        // The add order sets the index loadData uses to highlight a label, matching types and the
        // onClick sort cases 0 to 3.
        sortType.add(mDefaultSort);
        sortType.add(mApplyRateSort);
        sortType.add(mTeamCountSort);
        sortType.add(mCreateTimeSort);

        mSrl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mSrl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs all of initData and resets the sort to default.
                initData();
            }
        });
    }

    @Override protected void initData() {
        MsgBus.send(400800);
        loadData(0);
        // The 400090 event goes out only for a signed-in user.
        if(UserInfoSession.getInstance().isLogin()){
            MsgBus.send(400090);
        }
        controller.registUpdataMainListener(this);
    }

    private boolean isFirst = true;

    private void loadData(int type){
        // Only the first load shows the loading overlay. Later sort changes and refreshes skip it.
        if(isFirst){
            showLoading();
            isFirst = false;
        }
        MsgEvent<String[]> event = new MsgEvent<>();
        event.id = 400070;
        // For type 2 the array is {"4","1","100"} and TeamCountSort turns blue. type must be 0 to
        // 3 to index both types and sortType.
        event.t = new String[]{types[type], "1", "100"};
        MsgBus.send(event);

        int len = sortType.size();
        // Every label is reset to the hint colour before the chosen one is highlighted.
        for(int i =0; i < len; i++)
            sortType.get(i).setTextColor(ResUtils.getColor(R.color.colorTextHint));
        sortType.get(type).setTextColor(ResUtils.getColor(R.color.SanDerBlue));
    }

    @Override public void onItemClick(View view, int position, TeamBean bean) {
        Intent intent = new Intent(getActivity(), TeamDetailNewActivity.class);
        intent.putExtra("groupId", bean.id);
        startActivity(intent);
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.mainSearch:
                open(MainSearchFragment.class);
                // Opens the search page with no transition animation.
                getActivity().overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
                break;
            case R.id.suggestAndFeedback:
                // Feedback and the four header tiles send signed-out users to login and stop
                // there.
                if(!UserInfoSession.getInstance().isLogin()){
                    jumpToLogin();
                    return;
                }
                open(SuggestAndFeedbackFragment.class);
                break;
            case R.id.DefaultSort:
                loadData(0);
                break;
            case R.id.ApplyRateSort:
                loadData(1);
                break;
            case R.id.TeamCountSort:
                loadData(2);
                break;
            case R.id.CreateTimeSort:
                loadData(3);
                break;
            case R.id.signIn:
                open(SignInFragment.class);
                break;
            case R.id.ll_today_task:
                if(!UserInfoSession.getInstance().isLogin()){
                    jumpToLogin();
                    return;
                }
                Intent intent = new Intent(getActivity(), TodayTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_group:
                if(!UserInfoSession.getInstance().isLogin()){
                    jumpToLogin();
                    return;
                }
                MsgEvent<Integer> event = new MsgEvent<>();
                // This tile opens no screen itself; it only sends 400902 with the payload 2.
                event.t = 2;
                event.id = 400902;
                MsgBus.send(event);
                break;
            case R.id.ll_my_bean:
                if(!UserInfoSession.getInstance().isLogin()){
                    jumpToLogin();
                    return;
                }
                Intent intent1 = new Intent(getActivity(), IntegralManageActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_bean_shopping:
                if(!UserInfoSession.getInstance().isLogin()){
                    jumpToLogin();
                    return;
                }
                // Despite its name, login fetches a URL to open, and it runs only after the
                // sign-in check.
                login();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        showLoading();
        Net.startRequestData(NetConfigMsg.getService().login(), new OnRecvDataListener<CommonBean>() {
            @Override
            public void onRecvData(CommonBean o) {
                // Code 1 means data holds the URL to open. Any other code shows msg as a toast.
                if (o.code == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "url");
                    bundle.putString("url", o.data);
                    open(WebViewFragment.class, bundle);
                } else {
                    ToastUtil.showShortToast(o.msg);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors are only printed here; the loader is hidden in onComplate.
                e.printStackTrace();
            }

            @Override
            public void onComplate() {
                super.onComplate();
                // The showLoading from the start of login is undone here, not in onRecvData or
                // onError.
                hideLoading();
            }
        });
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means grid mode: teamAdapter with two columns. Unchecked uses the bar adapter in
        // a single column.
        adapter = isChecked?teamAdapter:teamBarAdapter;
        if(isChecked){
            mContent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }else{
            mContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // teamData is reapplied so the newly attached adapter shows the same teams.
        adapter.setData(teamData);
        mContent.setAdapter(adapter);
    }

    @MsgReceiver(id = 400071) void getTeamListInMainSuccess(MsgEvent<List<TeamBean>> event) {
        hideLoading();
        // Keeping the list lets a later layout toggle reuse it without another request.
        teamData = event.t;
        adapter.setData(teamData);
        mContent.setAdapter(adapter);
        // Stops the pull-to-refresh spinner whether or not this load came from a pull.
        mSrl.setRefreshing(false);
    }

    @MsgReceiver(id = 400072) void getTeamListInMainFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
        // The spinner is stopped on failure too, so a failed pull does not spin forever.
        mSrl.setRefreshing(false);
    }

    @MsgReceiver(id = 400801) void getBannerSuccess(MsgEvent<List<BannerResp>> event) {
        bannerData = event.t;
        // bannerData is replaced even by an empty or null list, and then the banner keeps its
        // earlier setup.
        if(bannerData==null || bannerData.size() < 1)
            return;
        List<String> images = new ArrayList<>();
        for (BannerResp bannerResp : bannerData) {
            // Each pictureTitie value becomes an image source for the Glide loader.
            images.add(bannerResp.pictureTitie);
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        // With auto-play on, slides advance every 3000 ms using a depth-page transition.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    @Override public void updata(int status) {
        // Status 0 or 1 reloads the screen; other values are ignored.
        if(0==status || 1==status){
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData, so updata stops reaching this destroyed
        // fragment.
        controller.unRegistUpdataMainListener(this);
    }
}
