/*
 * Hosts the team screen: a four-tab bar that swaps in product, member, word and task child
 * fragments and shows counts on the member and task tabs. On start it decodes the cached team
 * status and selects the first tab. It then fetches pending members and, after that request,
 * unchecked tasks, so both counts start from the server. Later count changes arrive through
 * updata, and each one posts the summed member and task count as status 4. The cached team status
 * supplies the group id used by every request and given to each child fragment.
 */
package sander.captain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmeza.network.business.Net;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.framework.act.TaskListActivity;
import com.x62.sander.framework.listener.UpdataMainNumListener;
import com.x62.sander.framework.model.AuditBean;
import com.x62.sander.framework.model.TaskBean;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.net.NetConfigMsg;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.widget.ProductSortTypePop;
import com.x62.sander.widget.SanDerTabLayout;

import commons.annotations.LayoutBind;
import commons.base.BaseActivity;
import commons.base.BaseBean;
import commons.utils.Cache;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

import sander.base.SanDerFragment;
import sander.mine.UserInfoSession;
import sander.suggest.SuggestAndFeedbackFragment;

/**
 * 页面描述：产品管理、成员管理、投稿管理、任务管理
 */

@LayoutBind(R.layout.fragment_captain_tab)
public class TabFragment extends SanDerFragment
        implements ProductSortTypePop.OnProductSortTypeSelectedListener, SanDerTabLayout.OnTabSelectedListener,UpdataMainNumListener {

    @ViewBind.Bind(id = R.id.tv_right)
    private TextView tvRight;

    /**
     * Decoded from cache in initData. show, to_audit and task all read its group id, so it must be
     * set before any tab is shown or any request is made.
     */
    private MyTeamStatus myTeamStatus;

    @ViewBind.Bind(id = R.id.ProductSortType)
    private ImageView mProductSortType;
    /**
     * Index of the sort type last picked in the popup; each new popup is opened with it.
     */
    private int currentProductSortTypeIndex = 0;

    @ViewBind.Bind(id = R.id.Tab)
    private SanDerTabLayout mTab;
    /**
     * The child fragment now visible; it is hidden, not removed, when another tab is shown.
     */
    private Fragment mCurrFragment;
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    /**
     * Both counts are kept so any single update can post their sum; for example 2 pending members
     * and 3 unchecked tasks post 5.
     */
    private int memberNum = 0;//待处理的成员人数
    private int taskNum = 0;//待处理的任务数量

    @Override
    protected void initView() {
        // Sizes the spacer view to the status bar height so the content starts below it.
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());

        mTab.setOnTabSelectedListener(this);
        // The order of these labels must match the class array in onTabSelected, because one
        // position indexes both.
        List<String> texts = new ArrayList<String>();
        texts.add(ResUtils.getString(R.string.MyTeam_ProductManagement));
        texts.add(ResUtils.getString(R.string.MyTeam_Member));
        texts.add(ResUtils.getString(R.string.MyTeam_Word));
        texts.add(ResUtils.getString(R.string.MyTeam_TaskManagement));
        mTab.setTabText(texts);

        // Paired with the unregister in onDestroy.
        controller.registUpdataMainNumListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        tvRight.setOnClickListener(this);
        // A missing cache entry falls back to an empty JSON object before decoding.
        String base64 = Cache.getInstance().read("MyTeam", "{}");
        myTeamStatus = BaseBean.base64ToObject(base64, MyTeamStatus.class);
        // Comes after myTeamStatus is decoded, because showing a child fragment reads its group
        // id.
        mTab.setCurrentSelected(0);

        to_audit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.suggestAndFeedback) {
            open(SuggestAndFeedbackFragment.class);
        } else if (v.getId() == R.id.ProductSortType) {
            // The popup starts from the stored index and reports a new choice through
            // onProductSortTypeSelected.
            ProductSortTypePop pop = new ProductSortTypePop(mContext, mProductSortType, currentProductSortTypeIndex);
            pop.setOnProductSortTypeSelectedListener(this);
            pop.show();
        }else if(v.getId()==R.id.tv_right){
            Intent intent = new Intent(getActivity(), TaskListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onProductSortTypeSelected(int index) {
        // Only stored here; nothing in this class re-sorts a list with it.
        currentProductSortTypeIndex = index;
    }

    @Override
    public void onTabSelected(int position) {
        Class<?> clazz[] = new Class<?>[]{ProductFragment.class, MemberFragment.class, WordFragment.class, TaskFragment.class};
        show(clazz[position]);
        // The sort button is shown only on the product tab, position 0.
        mProductSortType.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the current child instead of removing it, so each child keeps its state. The class
     * name is the fragment tag, so each class is created and added once and is found again by
     * findFragmentByTag. A new child gets the team's group id as a string argument.
     */
    public void show(Class<?> clazz) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (mCurrFragment != null) {
            transaction.hide(mCurrFragment);
        }
        mCurrFragment = fm.findFragmentByTag(clazz.getName());
        if (mCurrFragment == null) {
            mCurrFragment = ((BaseActivity) mContext).getFragment(clazz);
            Bundle bundle = new Bundle();
            bundle.putString("groupId", "" + myTeamStatus.myGroupInfo.groupId);
            mCurrFragment.setArguments(bundle);
            transaction.add(R.id.tab_content, mCurrFragment, clazz.getName());
        } else {
            transaction.show(mCurrFragment);
        }
        transaction.commit();
    }

    /**
     * Status 1 carries the pending member count and status 2 the unchecked task count, which
     * TaskFragment posts. Status 3 refetches both from the server. Any other status is ignored.
     */
    @Override
    public void updata(int status, int num) {
        if (status == 1) {
            mTab.setTabNumber(1, num);
            memberNum=num;
            controller.postUpdataMainNumListener(4,memberNum+taskNum);
        } else if (status == 2) {
            mTab.setTabNumber(3, num);
            taskNum=num;
            controller.postUpdataMainNumListener(4,memberNum+taskNum);
        } else if (status == 3) {
            // Re-runs the audit request, which in turn starts task().
            to_audit();
        }
    }

    /**
     * Fetches the group's members awaiting audit, then starts task() from onComplate, so the two
     * requests run one after the other.
     */
    private void to_audit() {
        Net.startRequestData(NetConfigMsg.getService().to_audit(myTeamStatus.myGroupInfo.groupId + ""), new OnRecvDataListener<AuditBean>() {
            @Override
            public void onRecvData(AuditBean audit) {
                // The member badge is set whenever a pending list is present, including an empty
                // one. A missing list leaves memberNum and the badge as they were.
                if (audit.code == 1 && audit.data.toAuditUser != null) {
                    memberNum=audit.data.toAuditUser.size();
                    mTab.setTabNumber(1, audit.data.toAuditUser.size());
                    controller.postUpdataMainNumListener(4,memberNum+taskNum);
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }

            @Override
            public void onComplate() {
                super.onComplate();
                task();
            }
        });
    }

    private void task() {
        // Asks for the group's tasks for the signed-in user with 20 and 1 as arguments. Only
        // uncheckedNum is used, for the task tab count and the summed total.
        Net.startRequestData(NetConfigMsg.getService().task(myTeamStatus.myGroupInfo.groupId + "", 20, 1, UserInfoSession.getInstance().getUser().id), new OnRecvDataListener<TaskBean>() {
            @Override
            public void onRecvData(TaskBean resp) {
                if (resp.code == 1) {
                    taskNum=resp.data.uncheckedNum;
                    mTab.setTabNumber(3, resp.data.uncheckedNum);
                    controller.postUpdataMainNumListener(4,memberNum+taskNum);
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops updata calls once this fragment is destroyed.
        controller.unRegistUpdataMainNumListener(this);
    }
}
