/*
 * Shows withdrawal records page by page in a RecyclerView. The list loads more when scrolling
 * stops at the bottom and starts again from page one on a pull to refresh. loadData moves
 * resp.pageNum forward and sends message 400780. The 400781 reply merges the page into resp.data
 * and gives the list to the adapter. The 400782 reply moves the page number back.
 */
package sander.account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.x62.sander.R;
import com.x62.sander.network.model.resp.CashWithdrawalRecordResp;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.account.adapter.CashWithdrawalRecordAdapter;
import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_cash_withdrawal_record)
public class CashWithdrawalRecordFragment extends SanDerFragment implements SwipeRefreshLayout.OnRefreshListener {

    @ViewBind.Bind(id = R.id.cashWithdrawalRecordList)
    private RecyclerView mList;
    @ViewBind.Bind(id = R.id.refresh)
    private SwipeRefreshLayout mRefresh;
    private CashWithdrawalRecordAdapter adapter;

    private CashWithdrawalRecordResp resp = new CashWithdrawalRecordResp();

    @Override
    protected void initView() {
        super.initView();

        mList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CashWithdrawalRecordAdapter(mContext);
        mList.setAdapter(adapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A false canScrollVertically(1) means the list is at its bottom edge, so the
                    // next page is asked for.
                    if (!recyclerView.canScrollVertically(1)) {
                        loadData();
                    }
                }
            }
        });
        mRefresh.setOnRefreshListener(this);
        mRefresh.setColorSchemeResources(R.color.refreshLayoutColor1, R.color.refreshLayoutColor2);

        loadData();
    }

    private void loadData() {
        // The request goes out when pageNum is 0, or while the loaded item count is below
        // totalPage. Otherwise nothing is sent and no loading appears.
        if (resp.pageNum == 0 || resp.data.size() < resp.totalPage) {
            showLoading();
            // The page number goes up before sending: from 0 the request carries pageSize and "1".
            resp.pageNum += 1;
            MsgEvent<String[]> msgId = new MsgEvent<>();
            msgId.id = 400780;
            msgId.t = new String[]{"" + resp.pageSize, "" + resp.pageNum};
            MsgBus.send(msgId);
        }
    }

    @MsgReceiver(id = 400781)
    void getCashWithdrawalRecordSuccess(MsgEvent<CashWithdrawalRecordResp> msgEvent) {
        hideLoading();
        CashWithdrawalRecordResp data = msgEvent.t;
        resp.totalPage = data.totalPage;
        // A reply for page 1 replaces the list, so a refresh doesn't duplicate rows; other pages
        // are appended.
        if (data.pageNum == 1) {
            resp.data.clear();
        }
        resp.data.addAll(data.data);
        adapter.setData(resp.data);
    }

    @MsgReceiver(id = 400782)
    void getCashWithdrawalRecordFail(MsgEvent<String> msgEvent) {
        hideLoading();
        // Moving back lets the next scroll or refresh ask for the same page again.
        resp.pageNum -= 1;
        toast(msgEvent.t);
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once; the loading shown by loadData takes its place.
        mRefresh.setRefreshing(false);
        // With pageNum at 0, loadData skips the count check and asks for page 1.
        resp.pageNum = 0L;
        loadData();
    }
}
