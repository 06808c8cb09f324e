/*
 * Hosts the five bottom tabs and the red count badges beside them. Checking a tab hides the
 * current child fragment and shows or adds the one tagged with that tab's id. The join-team,
 * my-team and mine tabs first require a login. Badge counts arrive from message ids, from chained
 * Net requests (to_audit, then my_audit_task) and from feedback_num. Other code triggers refreshes
 * through the controller's updata callbacks, registered in initView and removed in onDestroy
 * together with the BackService started there.
 */
package sander.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import app.SanDerApplication;

import com.welmeza.network.business.Net;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.framework.jpush.TagAliasOperatorHelper;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.framework.listener.UpdataMainNumListener;
import com.x62.sander.framework.model.AuditBean;
import com.x62.sander.framework.model.FeedBackNumBean;
import com.x62.sander.framework.model.UpdataNumBean;
import com.x62.sander.framework.service.BackService;
import com.x62.sander.net.NetConfigMsg;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;
import sander.fragment.FragmentFactory;
import sander.mine.UserInfoSession;

@LayoutBind(R.layout.activity_main)
public class SanDerMainFragment extends SanDerFragment implements CompoundButton.OnCheckedChangeListener, UpdataMainListener, UpdataMainNumListener {

    @ViewBind.Bind(id = R.id.itemMain)
    private RadioButton mItemMain;
    @ViewBind.Bind(id = R.id.itemJoinTeam)
    private RadioButton mItemJoinTeam;
    @ViewBind.Bind(id = R.id.itemMyTeam)
    private RadioButton mItemMyTeam;
    @ViewBind.Bind(id = R.id.itemSetting)
    private RadioButton mItemSetting;
    @ViewBind.Bind(id = R.id.itemMine)
    private RadioButton mItemMine;

    @ViewBind.Bind(id = R.id.JoinTeamNumber)
    private TextView mJoinTeamNumber;
    @ViewBind.Bind(id = R.id.MyTeamNumber)
    private TextView mMyTeamNumber;
    @ViewBind.Bind(id = R.id.tv_mine_number)
    private TextView tvMineNumber;

    /**
     * Set by onCheckedChanged; checking tab 0 in initView fills it before any guarded tab can need
     * it for reverting.
     */
    private CompoundButton lastCheckedRadioButton;
    private RadioButton[] mTabs;

    @Override
    protected void initView() {
        // Listeners are attached before tab 0 is checked, so that check already runs
        // onCheckedChanged and adds the first child fragment.
        super.initView();
        mTabs = new RadioButton[]{mItemMain, mItemJoinTeam, mItemMyTeam, mItemSetting, mItemMine};
        for (RadioButton itemTab : mTabs) {
            itemTab.setOnCheckedChangeListener(this);
        }
        mTabs[0].setChecked(true);
        controller.registUpdataMainListener(this);
        controller.registUpdataMainNumListener(this);

        intent = new Intent(mContext, BackService.class);
        mContext.startService(intent);


    }

    @Override
    protected void initData() {
        super.initData();
        // Nothing is fetched for a guest: 400630 (handled by OtherModel, answered on 400631) plus
        // the team and feedback badges and the push alias run only after login.
        if (UserInfoSession.getInstance().isLogin()){
            MsgBus.send(400630);
            to_audit();
            feedback_num();
            setOrDelAlias();
        }
    }

    /**
     * 设置或者取消别名
     */
    private void setOrDelAlias() {
        // Acts only when the cached "isLogin" flag is true; a present user sets its id as alias,
        // an absent user deletes the alias.
        if (Cache.getInstance().read("isLogin", false)) {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            if (UserInfoSession.getInstance().getUser() != null) {//设置别名
                tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                tagAliasBean.alias = UserInfoSession.getInstance().getUser().id;
                tagAliasBean.isAliasAction = true;
            } else {//删除别名
                tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
                tagAliasBean.isAliasAction = true;
            }
            // The shared sequence is bumped before each action so every request carries a new
            // number.
            TagAliasOperatorHelper.sequence++;
            TagAliasOperatorHelper.getInstance().handleAction(getContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }
    }

    private Fragment currFragment;

    /**
     * Only the newly checked button matters; the unchecked calls this method also receives return
     * at the first test.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int checkedId = buttonView.getId();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction tran = fm.beginTransaction();

            if ((checkedId == R.id.itemJoinTeam
                    || checkedId == R.id.itemMyTeam
                    || checkedId == R.id.itemMine)
                    && !UserInfoSession.getInstance().isLogin()) {
                // Reverting re-enters this method for the previous tab, which hides and then
                // re-shows its own fragment, so the screen does not change before the login page
                // opens.
                buttonView.setChecked(false);
                lastCheckedRadioButton.setChecked(true);
                jumpToLogin();
                return;
            }
            if (currFragment != null) {
                tran.hide(currFragment);
            }
            // The tab id as a string is the fragment tag, so each tab's fragment is created once
            // by FragmentFactory and then only hidden and shown.
            currFragment = fm.findFragmentByTag(checkedId + "");
            if (currFragment == null) {
                currFragment = FragmentFactory.getMainByIndex(checkedId);
                tran.add(R.id.mainContent, currFragment, checkedId + "");
            } else {
                tran.show(currFragment);
            }
            // commitAllowingStateLoss keeps a tab switch after the state has been saved from
            // throwing.
            tran.commitAllowingStateLoss();

            lastCheckedRadioButton = buttonView;

            // The tabs are unchecked by hand so only one stays checked.
            for (RadioButton itemTab : mTabs) {
                if (itemTab.getId() != checkedId) {
                    itemTab.setChecked(false);
                }
            }
        }
    }

    @MsgReceiver(id = 400902)
    void skip(MsgEvent<Integer> re) {
        // Only 2 selects the my-team tab, and that still passes through the login check; other
        // values are ignored.
        switch (re.t) {
            case 2:
                mItemMyTeam.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * 获取申请加入团队人数成功（别人申请加入我）
     *
     * @param re
     */
    @MsgReceiver(id = 400631)
    void getJoinTeamNumberSuccess(MsgEvent<String> re) {
        // "0" hides the badge; larger values are capped, e.g. "12" shows "9+" and "3" shows "3".
        if ("0".equals(re.t)) {
            mJoinTeamNumber.setVisibility(View.GONE);
        } else {
            if ((Integer.parseInt(re.t)) > 9) {
                mJoinTeamNumber.setText("9+");
            } else {
                mJoinTeamNumber.setText(re.t);
            }
            mJoinTeamNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取我申请的团队人数（title右上角区域）
     *
     * @param re
     */
    @MsgReceiver(id = 400641)
    void getMyTeamNumberSuccess(MsgEvent<String> re) {
        if ("0".equals(re.t)) {
            mMyTeamNumber.setVisibility(View.GONE);
        } else {
            if ((Integer.parseInt(re.t)) > 9) {
                mMyTeamNumber.setText("9+");
            } else {
                mMyTeamNumber.setText(re.t);
            }
            mMyTeamNumber.setVisibility(View.VISIBLE);
        }
        // This class's own updata(index, number) reacts only to index 4.
        controller.postUpdataMainNumListener(3, 0);
    }

    /**
     * Sum of the two my-team requests; to_audit resets it so a refresh never adds to an old total.
     */
    private int duizhangNum = 0;

    //我的团队入口红点
    private void to_audit() {
        duizhangNum = 0;
        // Counts the users waiting for audit when code is 1; onComplate then starts my_audit_task,
        // so the second request always follows this one.
        Net.startRequestData(NetConfigMsg.getService().to_audit(null), new OnRecvDataListener<AuditBean>() {
            @Override
            public void onRecvData(AuditBean o) {

                if (o.code == 1) {
                    if (o.data.toAuditUser != null && o.data.toAuditUser.size() > 0) {
                        duizhangNum = o.data.toAuditUser.size();
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onComplate() {
                super.onComplate();
                my_audit_task();
            }
        });
    }

    //我的团队入口红点
    private void my_audit_task() {
        Net.startRequestData(NetConfigMsg.getService().my_audit_task(), new OnRecvDataListener<UpdataNumBean>() {
            @Override
            public void onRecvData(UpdataNumBean o) {
                if (o.code == 1) {
                    duizhangNum = duizhangNum + o.data;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onComplate() {
                super.onComplate();
                // Shows the combined total, e.g. 4 waiting users plus 7 tasks gives 11, shown as
                // "9+"; zero hides the badge.
                if (duizhangNum == 0) {
                    mMyTeamNumber.setVisibility(View.GONE);
                } else {
                    if (duizhangNum > 9) {
                        mMyTeamNumber.setText("9+");
                    } else {
                        mMyTeamNumber.setText(duizhangNum+"");
                    }
                    mMyTeamNumber.setVisibility(View.VISIBLE);
                }
                controller.postUpdataMainNumListener(3, 0);
            }
        });
    }


    /**
     * 100015
     *
     * @param re
     */
    @MsgReceiver(id = 100015)
    void exit(MsgEvent<String> re) {
        mTabs[0].setChecked(true);
    }

    private Intent intent;

    /**
     * 4 reruns the my-team chain, 5 redraws the mine badge from the cached feedback counts, 6
     * fetches those counts again, and 10 or more resends 400630; other values do nothing.
     */
    @Override
    public void updata(int index) {
        if (index == 4) {
            to_audit();//我的团队
        } else if (index == 5) {
            //我
            if (SanDerApplication.feedBackNumBean != null) {
                int num = SanDerApplication.feedBackNumBean.data.accepted + SanDerApplication.feedBackNumBean.data.notAccepted + SanDerApplication.feedBackNumBean.data.untreated;
                if (num > 0) {
                    if (num > 9) {
                        tvMineNumber.setText("9+");
                    } else {
                        tvMineNumber.setText(num + "");
                    }
                    tvMineNumber.setVisibility(View.VISIBLE);
                } else {
                    tvMineNumber.setVisibility(View.GONE);
                }
            }
        }

        if (index == 6) {
            //我
            feedback_num();
        } else if (index >= 10) {
            //申请加入
            MsgBus.send(400630);
        }
    }

    @Override
    public void updata(int index, int number) {
        if (index == 4) {
            if (number == 0) {
                mMyTeamNumber.setVisibility(View.GONE);
            } else {
                if (number > 9) {
                    mMyTeamNumber.setText("9+");
                } else {
                    mMyTeamNumber.setText(number + "");
                }
                mMyTeamNumber.setVisibility(View.VISIBLE);
            }
        }
    }


    //未读消息个数通知
    private void feedback_num() {
        // On code 1 the counts are cached in SanDerApplication for updata(5), summed (e.g. 2 + 0 +
        // 5 = 7 shows "7") and announced to the main listeners with 5.
        Net.startRequestData(NetConfigMsg.getService().feedback_num(), new OnRecvDataListener<FeedBackNumBean>() {
            @Override
            public void onRecvData(FeedBackNumBean o) {
                if (o.code == 1) {
                    SanDerApplication.feedBackNumBean = o;
                    int num = o.data.accepted + o.data.notAccepted + o.data.untreated;
                    if (num > 0) {
                        if (num > 9) {
                            tvMineNumber.setText("9+");
                        } else {
                            tvMineNumber.setText(num + "");
                        }
                        tvMineNumber.setVisibility(View.VISIBLE);
                    } else {
                        tvMineNumber.setVisibility(View.GONE);
                    }
                    controller.postUpdataMainListener(5);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the controller from calling into this destroyed fragment;
        // stopService uses the intent kept from initView.
        controller.unRegistUpdataMainListener(this);
        controller.unRegistUpdataMainNumListener(this);
        mContext.stopService(intent);
    }
}
