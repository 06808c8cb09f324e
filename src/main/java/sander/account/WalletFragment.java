/*
 * Shows a wallet screen: a balance loaded over the message bus, and income records split into a
 * grade-"1" list and a list for every other grade. initView sends the wallet request and shows
 * loading. getMyWalletSuccess shows the balance and then calls loadData, which requests one page
 * of income details at a time. getScoreDetailSuccess merges each page into the shared resp object
 * and rebuilds both lists from it. Pull-to-refresh resets the page counter, so the next request is
 * page 1.
 */
package sander.account;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.network.model.resp.IncomeDetailResp;
import com.x62.sander.network.model.resp.MyWalletResp;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

import sander.account.adapter.SourceIncomeAdapter;
import sander.account.bean.MyMessageBean;
import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_wallet)
public class WalletFragment extends SanDerFragment implements CompoundButton.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewBind.Bind(id = R.id.oneLevelCheckBox)
    private CheckBox mOneLevelCheckBox;
    @ViewBind.Bind(id = R.id.secondLevelCheckBox)
    private CheckBox mSecondLevelCheckBox;
    @ViewBind.Bind(id = R.id.MoneyValue)
    private TextView mMoneyValue;
    @ViewBind.Bind(id = R.id.oneLevelLayout)
    private LinearLayout mOneLevelLayout;
    @ViewBind.Bind(id = R.id.secondLevelLayout)
    private LinearLayout mSecondLevelLayout;
    @ViewBind.Bind(id = R.id.oneLevelList)
    private RecyclerView mOneLevelList;
    @ViewBind.Bind(id = R.id.secondLevelList)
    private RecyclerView mSecondLevelList;
    @ViewBind.Bind(id = R.id.refresh)
    private SwipeRefreshLayout mRefresh;


    /**
     * Both adapters are SourceIncomeAdapter instances, one per grade list, created in initView.
     */
    private SourceIncomeAdapter oneLevelAdapter;
    private SourceIncomeAdapter secondLevelAdapter;

    /**
     * Rebuilt from resp.data on every income response; the same list objects are handed to the
     * adapters in initView and again after each rebuild.
     */
    private List<MyMessageBean> oneLevelData = new ArrayList<>();
    private List<MyMessageBean> secondLevelData = new ArrayList<>();

    /**
     * Holds every income record loaded so far and the paging state; pageNum is the last page
     * requested, advanced only in loadData and never copied from a response.
     */
    private IncomeDetailResp resp = new IncomeDetailResp();

    /**
     * Null until the wallet response arrives; passed unchanged to the withdrawal screen under the
     * key "money".
     */
    private String money;

    @Override
    protected void initView() {
        super.initView();
        // One listener serves both boxes; onCheckedChanged tells them apart by view id.
        mOneLevelCheckBox.setOnCheckedChangeListener(this);
        mSecondLevelCheckBox.setOnCheckedChangeListener(this);

        mOneLevelList.setLayoutManager(new LinearLayoutManager(mContext));
        mSecondLevelList.setLayoutManager(new LinearLayoutManager(mContext));

        oneLevelAdapter = new SourceIncomeAdapter(mContext);
        secondLevelAdapter = new SourceIncomeAdapter(mContext);
        mOneLevelList.setAdapter(oneLevelAdapter);
        mSecondLevelList.setAdapter(secondLevelAdapter);

        oneLevelAdapter.setData(oneLevelData);
        secondLevelAdapter.setData(secondLevelData);

        mRefresh.setOnRefreshListener(this);
        mRefresh.setColorSchemeResources(R.color.refreshLayoutColor1, R.color.refreshLayoutColor2);

        // Hidden again in getMyWalletSuccess, which is also what starts the first income page
        // request.
        showLoading();

        // request wallet info
        MsgEvent<String> event = new MsgEvent<>();
        event.id = 400620;
        event.t = "";
        MsgBus.send(event);
    }

    /**
     * Requests the next page when nothing has been requested yet or when fewer records are held
     * than totalPage. For example, with pageNum 0 it sets pageNum to 1 and sends {pageSize, "1"}
     * as strings.
     */
    private void loadData() {
        if (resp.pageNum == 0 || resp.data.size() < resp.totalPage) {
            showLoading();
            // Incremented before sending, so the request carries the new page number.
            resp.pageNum++;
            // request the next page of income details
            MsgEvent<String[]> event = new MsgEvent<>();
            event.id = 400820;
            event.t = new String[]{resp.pageSize + "", resp.pageNum + ""};
            MsgBus.send(event);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // If this is clicked before the wallet response arrives, money is still null.
            case R.id.cashWithdrawal:
                Bundle bundle = new Bundle();
                bundle.putString("money", money);
                open(CashWithdrawalFragment.class, bundle);
                break;
            case R.id.cashWithdrawalRecord:
                open(CashWithdrawalRecordFragment.class);
                break;
            case R.id.oneLevelToggleLayout:
                // Pressing the grade-one header shows or hides the other grade's layout, not its
                // own, and the grade-one box is checked while that layout is hidden.
                if (mSecondLevelLayout.getVisibility() == View.VISIBLE) {
                    mSecondLevelLayout.setVisibility(View.GONE);
                    // This programmatic setChecked reaches onCheckedChanged, but there the box is
                    // not pressed, so the layout is not toggled a second time.
                    mOneLevelCheckBox.setChecked(true);
                } else {
                    mSecondLevelLayout.setVisibility(View.VISIBLE);
                    mOneLevelCheckBox.setChecked(false);
                }
                break;
            case R.id.secondLevelToggleLayout:
                if (mOneLevelLayout.getVisibility() == View.VISIBLE) {
                    mOneLevelLayout.setVisibility(View.GONE);
                    mSecondLevelCheckBox.setChecked(true);
                } else {
                    mOneLevelLayout.setVisibility(View.VISIBLE);
                    mSecondLevelCheckBox.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacts only to a real press on the box itself, so setChecked calls from onClick do not
        // toggle the layouts again.
        if (buttonView.isPressed()) {
            if (buttonView.getId() == R.id.oneLevelCheckBox) {
                if (mSecondLevelLayout.getVisibility() == View.VISIBLE) {
                    mSecondLevelLayout.setVisibility(View.GONE);
                } else {
                    mSecondLevelLayout.setVisibility(View.VISIBLE);
                }
            } else if (buttonView.getId() == R.id.secondLevelCheckBox) {
                if (mOneLevelLayout.getVisibility() == View.VISIBLE) {
                    mOneLevelLayout.setVisibility(View.GONE);
                } else {
                    mOneLevelLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @MsgReceiver(id = 400621)
    void getMyWalletSuccess(MsgEvent<MyWalletResp> event) {
        hideLoading();
        money = event.t.money;
        mMoneyValue.setText(money);

        // Income paging starts only after the wallet response succeeds.
        loadData();
    }

    @MsgReceiver(id = 400821)
    void getScoreDetailSuccess(MsgEvent<IncomeDetailResp> event) {
        hideLoading();
        // This local resp shadows the field; below, this.resp is the accumulated state and resp is
        // the incoming page.
        IncomeDetailResp resp = event.t;
        this.resp.totalPage = resp.totalPage;
        // Decided by the page number in the response: page 1, whether first load or refresh,
        // replaces the held data, and any other page is appended.
        if (resp.pageNum == 1) {
            this.resp.data.clear();
        }
        this.resp.data.addAll(resp.data);

        // Both lists are cleared and rebuilt from all held records, so records already sorted are
        // not added twice.
        oneLevelData.clear();
        secondLevelData.clear();

        for (MyMessageBean bean : this.resp.data) {
            // Only grade "1" goes to the first list; any other value, including null, goes to the
            // second.
            if ("1".equals(bean.grade)) {
                oneLevelData.add(bean);
            } else {
                secondLevelData.add(bean);
            }
        }

        oneLevelAdapter.setData(oneLevelData);
        secondLevelAdapter.setData(secondLevelData);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once; the page's own loading indicator shows progress instead.
        mRefresh.setRefreshing(false);
        // With pageNum at 0, loadData always sends a request for page 1, and that response clears
        // the old records.
        resp.pageNum = 0;
        loadData();
    }
}
