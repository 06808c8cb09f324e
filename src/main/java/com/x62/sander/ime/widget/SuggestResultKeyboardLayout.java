/*
 * Lists feedback suggestions in one of three states, selected by radio buttons, and pages through
 * them over MsgBus. Checking a button picks an adapter, starts a fresh FeedbackResultResp with
 * status "0", "1" or "2", and calls loadData, which sends message 400160 asking for the next page.
 * The reply reaches getFeedbackResultSuccess, which drops replies for another status, replaces or
 * appends the data, and pushes it into the matching adapter. Scrolling to the end of the list
 * loads more, and each showing rechecks the Untreated button.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.suggest.SuggestAdoptListAdapter;
import com.x62.sander.network.model.resp.FeedbackResultResp;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.suggest.SuggestModel;
import sander.suggest.SuggestUntreatedListAdapter;

public class SuggestResultKeyboardLayout extends BaseKeyboardLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * These fields are also assigned with findViewById in onAttachedToWindow, so they are set even
     * without annotation binding.
     */
    @ViewBind.Bind(id = R.id.rvSuggestResult)
    private RecyclerView mResult;
    @ViewBind.Bind(id = R.id.rbUntreated)
    private RadioButton rbUntreated;
    @ViewBind.Bind(id = R.id.rbAdopt)
    private RadioButton rbAdopt;
    @ViewBind.Bind(id = R.id.rbNotAdopted)
    private RadioButton rbNotAdopted;

    private SuggestUntreatedListAdapter untreatedAdapter;
    private SuggestAdoptListAdapter adoptAdapter;

    /**
     * Holds the paging state of the current tab: status, pageNum, pageSize, totalPage and the
     * accumulated data. It is replaced on each tab check and is null until a button has been
     * checked.
     */
    private FeedbackResultResp resp;

    public SuggestResultKeyboardLayout(Context context) {
        super(context);
    }

    public SuggestResultKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuggestResultKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_suggest_result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mResult = (RecyclerView) findViewById(R.id.rvSuggestResult);
        rbUntreated = (RadioButton) findViewById(R.id.rbUntreated);
        rbAdopt = (RadioButton) findViewById(R.id.rbAdopt);
        rbNotAdopted = (RadioButton) findViewById(R.id.rbNotAdopted);
        mResult.setLayoutManager(new LinearLayoutManager(getContext()));
        rbUntreated.setOnCheckedChangeListener(this);
        rbAdopt.setOnCheckedChangeListener(this);
        rbNotAdopted.setOnCheckedChangeListener(this);
        untreatedAdapter = new SuggestUntreatedListAdapter(getContext());
        adoptAdapter = new SuggestAdoptListAdapter(getContext());
        untreatedAdapter.setPreviewFlag(false);
        adoptAdapter.setPreviewFlag(false);
        mResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A load is requested only once scrolling has stopped and the list cannot scroll
                // further down (direction 1), not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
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
        // Registers the SuggestModel class, not this view. This view receives message 400161
        // through SanDerKeyboardLayout, which registers it.
        MsgBus.register(SuggestModel.class);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // CompoundButton only notifies its listener when the state actually changes. So this
            // triggers a page-one reload only if Untreated was not already checked.
            rbUntreated.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (onKeyEventListener != null) {
            // The back tag sends type 23, which SanDerKeyboardLayout handles by returning to the
            // IME panels.
            if ("SuggestResultBack".equals(v.getTag())) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 23;
                onKeyEventListener.onKeyEvent(event);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Each button must carry one of these tags, and a null tag throws here. "Adopt" and
            // "NotAdopted" share adoptAdapter and differ only in the status they request.
            switch (buttonView.getTag().toString()) {
                case "Untreated":
                    mResult.setAdapter(untreatedAdapter);
                    resp = new FeedbackResultResp();
                    resp.status = "0";
                    loadData();
                    break;
                case "Adopt":
                    mResult.setAdapter(adoptAdapter);
                    resp = new FeedbackResultResp();
                    resp.status = "1";
                    loadData();
                    break;
                case "NotAdopted":
                    mResult.setAdapter(adoptAdapter);
                    resp = new FeedbackResultResp();
                    resp.status = "2";
                    loadData();
                    break;
            }
        }
    }

    @Override
    public void loadData() {
        // A request goes out while nothing has been loaded or while the data count is below
        // totalPage. For example, with 20 items and a totalPage of 50 the next page is requested.
        // pageNum is advanced before sending, so each call asks for the page after the previous
        // request.
        if (resp.data.size() == 0 || resp.data.size() < resp.totalPage) {
            resp.pageNum++;
            MsgEvent<String[]> event = new MsgEvent<>();
            event.id = 400160;
            // The payload order is status, page size and page number, all as strings.
            event.t = new String[]{resp.status, resp.pageSize + "", resp.pageNum + ""};
            MsgBus.send(event);
        }
    }

    @MsgReceiver(id = 400161)
    public void getFeedbackResultSuccess(MsgEvent<FeedbackResultResp> event) {
        FeedbackResultResp resp = event.t;
        // A reply whose status differs from the current tab's status is dropped, for example one
        // that arrives after the user has switched tabs.
        if (!this.resp.status.equals(resp.status)) {
            return;
        }
        this.resp.totalPage = resp.totalPage;
        // Page 1 replaces the list. Later pages are appended only while the data count is still
        // below totalPage.
        if (resp.pageNum == 1) {
            this.resp.data.clear();
            this.resp.data.addAll(resp.data);
        } else {
            if (this.resp.data.size() < this.resp.totalPage) {
                this.resp.data.addAll(resp.data);
            }
        }
        // Status "0" fills the untreated adapter. Every other status fills the shared adopt
        // adapter.
        if ("0".equals(resp.status)) {
            untreatedAdapter.setData(this.resp.data);
        } else {
            adoptAdapter.setData(this.resp.data);
        }
    }
}
