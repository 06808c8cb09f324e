/*
 * Lists score changes page by page. Message 400810 asks for a page. The 400811 reply adds it to
 * the shared resp.data and hands the list to the adapter. When scrolling stops at the bottom, the
 * next page loads. A pull to refresh resets the page number to 0 and loads page 1 again.
 */
package sander.account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.x62.sander.R;
import com.x62.sander.network.model.resp.ScoreDetailResp;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.account.adapter.ScoreDetailAdapter;
import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_score_detail)
public class ScoreDetailFragment extends SanDerFragment implements SwipeRefreshLayout.OnRefreshListener {

    @ViewBind.Bind(id = R.id.scoreDetailList)
    private RecyclerView mList;
    @ViewBind.Bind(id = R.id.refresh)
    private SwipeRefreshLayout mRefresh;
    private ScoreDetailAdapter adapter;

    private ScoreDetailResp resp = new ScoreDetailResp();

    @Override
    protected void initView() {
        super.initView();

        mList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ScoreDetailAdapter(mContext);
        mList.setAdapter(adapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A false canScrollVertically(1) means no more content below, so scrolling
                    // that stops here asks for the next page.
                    if (!recyclerView.canScrollVertically(1)) {
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mRefresh.setOnRefreshListener(this);
        mRefresh.setColorSchemeResources(R.color.refreshLayoutColor1, R.color.refreshLayoutColor2);

        loadData();
    }

    private void loadData() {
        // A 0 page number always sends; after that, requests go out only while resp.data holds
        // fewer entries than totalPage.
        if (resp.pageNum == 0 || resp.data.size() < resp.totalPage) {
            showLoading();
            // The page number rises before the send, so the first call asks for page "1" with
            // resp.pageSize.
            resp.pageNum += 1;
            MsgEvent<String[]> msgId = new MsgEvent<>();
            msgId.id = 400810;
            msgId.t = new String[]{"" + resp.pageSize, "" + resp.pageNum};
            MsgBus.send(msgId);
        }
    }

    @MsgReceiver(id = 400811)
    void getScoreDetailSuccess(MsgEvent<ScoreDetailResp> msgEvent) {
        hideLoading();
        ScoreDetailResp data = msgEvent.t;
        resp.totalPage = data.totalPage;
        // A page-1 reply clears the old rows, so a refresh replaces the list and does not append
        // to it.
        if (data.pageNum == 1) {
            resp.data.clear();
        }
        resp.data.addAll(data.data);
        adapter.setData(resp.data);
    }

    @Override
    public void onRefresh() {
        mRefresh.setRefreshing(false);
        // The spinner is stopped first, then a reset to 0 makes loadData ask for page 1.
        resp.pageNum = 0L;
        loadData();
    }
}
