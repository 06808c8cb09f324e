/*
 * Lists the user's feedback filtered by status, chosen by three radio buttons, with page-by-page
 * loading. Each check creates a fresh resp that holds the status and the paging state. loadData
 * sends 400160 with status, page size and page number, and SuggestModel replies with 400161 or
 * 400162. A reply whose status differs from the current tab is dropped. Reaching the bottom of the
 * list while idle asks for the next page.
 */
package sander.suggest;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.ime.suggest.SuggestAdoptListAdapter;
import com.x62.sander.network.model.resp.FeedbackResultResp;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;

/**
 * 反馈结果
 */
@LayoutBind(R.layout.activity_feedback_result)
public class FeedbackResultFragment extends SanDerFragment implements CompoundButton.OnCheckedChangeListener {

    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    @ViewBind.Bind(id = R.id.rbUntreated)
    private RadioButton rbUntreated;
    @ViewBind.Bind(id = R.id.rbAdopt)
    private RadioButton rbAdopt;
    @ViewBind.Bind(id = R.id.rbNotAdopted)
    private RadioButton rbNotAdopted;
    @ViewBind.Bind(id = R.id.rvSuggestResult)
    private RecyclerView mResult;

    private SuggestUntreatedListAdapter untreatedAdapter;
    private SuggestAdoptListAdapter adoptAdapter;
    private FeedbackResultResp resp;


    @Override
    protected void initView() {
        super.initView();
        mResult.setLayoutManager(new LinearLayoutManager(mContext));
        // Sizes the spacer view to the status bar height.
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        rbUntreated.setOnCheckedChangeListener(this);
        rbAdopt.setOnCheckedChangeListener(this);
        rbNotAdopted.setOnCheckedChangeListener(this);
        untreatedAdapter = new SuggestUntreatedListAdapter(mContext);
        adoptAdapter = new SuggestAdoptListAdapter(mContext);

        mResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false once the list cannot move further down,
                    // meaning its end is visible.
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
        MsgBus.register(SuggestModel.class);
        // Checking the first tab fires onCheckedChanged and so the first request; SuggestModel
        // must already be registered.
        rbUntreated.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking also calls this; only the newly checked button acts.
        if (isChecked) {
            // Buttons are told apart by their tag read as a string; the two adopted tabs share
            // adoptAdapter.
            switch (buttonView.getTag().toString()) {
                case "Untreated":
                    mResult.setAdapter(untreatedAdapter);
                    // A new resp resets paging and the loaded list for the chosen tab.
                    resp = new FeedbackResultResp();
                    resp.status = "0";
                    //未处理
                    loadData();
                    break;
                case "Adopt":
                    //被采纳
                    mResult.setAdapter(adoptAdapter);
                    resp = new FeedbackResultResp();
                    resp.status = "1";
                    loadData();
                    break;
                case "NotAdopted":
                    //未被采纳
                    mResult.setAdapter(adoptAdapter);
                    resp = new FeedbackResultResp();
                    resp.status = "2";
                    loadData();
                    break;
            }
        }
    }

    private void loadData() {
        // Requests only while nothing is loaded or the loaded count is below totalPage.
        if (resp.data.size() == 0 || resp.data.size() < resp.totalPage) {
            showLoading();
            // Incremented before sending; the failure handler subtracts it again.
            resp.pageNum = resp.pageNum + 1;
            MsgEvent<String[]> me = new MsgEvent<>();
            me.id = 400160;
            // Order matters to the receiver: status, then page size, then page number.
            me.t = new String[]{resp.status, resp.pageSize + "", resp.pageNum + ""};
            MsgBus.send(me);
        }
    }

    @MsgReceiver(id = 400161)
    public void getFeedbackResultSuccess(MsgEvent<FeedbackResultResp> msgEvent) {
        hideLoading();
        FeedbackResultResp resp = msgEvent.t;
        // Drops replies for a tab the user has since left.
        if (!this.resp.status.equals(resp.status)) {
            return;
        }
        this.resp.totalPage = resp.totalPage;
        // Page 1 replaces the list; later pages append only while the loaded count is below
        // totalPage.
        if (resp.pageNum == 1) {
            this.resp.data.clear();
            this.resp.data.addAll(resp.data);
        } else if (this.resp.data.size() < this.resp.totalPage) {
            this.resp.data.addAll(resp.data);
        }
        // Status "0" is the untreated tab; both other statuses render through adoptAdapter.
        if ("0".equals(resp.status)) {
            untreatedAdapter.setData(this.resp.data);
        } else {
            adoptAdapter.setData(this.resp.data);
        }
    }

    @MsgReceiver(id = 400162)
    public void getFeedbackResultFail(MsgEvent<String> msgEvent) {
        hideLoading();
        // Undoes the increment so the next scroll asks for the same page again.
        resp.pageNum -= 1;
        toast(msgEvent.t);
    }
}
