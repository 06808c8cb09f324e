/*
 * Hosts the nine-key Pinyin pad: digit keys 2 to 9 send type 28 events carrying the digit, and a
 * one-column list shows either ten punctuation strings or first-Pinyin candidates. MsgBus drives
 * the list's mode: a 300008 message loads candidates, and a 300009 message restores punctuation. A
 * tapped item is sent on the bus as 300010 in candidate mode and as a type 0 text event otherwise.
 * Views, adapter and bus registration are set up in onAttachedToWindow.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.pinyin.FirstPinYinListAdapter;
import com.x62.sander.ime.pinyin.PinYinModel;

import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class PinyinNineKeyboardLayout extends BaseKeyboardLayout {

    private RecyclerView mRecyclerView;
    private FirstPinYinListAdapter adapter;
    private List<String> punctuationData = new ArrayList<>();

    /**
     * True while the list shows candidates from a 300008 message; it decides where a tapped item
     * goes.
     */
    private boolean isShowFirstPinYin = false;

    public PinyinNineKeyboardLayout(Context context) {
        super(context);
    }

    public PinyinNineKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinyinNineKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_pinyin_nine_default;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isFromNine = true;
        mRecyclerView = (RecyclerView) findViewById(R.id.rvFirstPinYin);
        // A span count of 1 gives a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(manager);

        adapter = new FirstPinYinListAdapter(getContext());
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String s) {
                // In candidate mode the tapped string goes onto MsgBus as id 300010 instead of
                // being typed.
                if (isShowFirstPinYin) {
                    MsgEvent<String> event = new MsgEvent<String>();
                    event.id = 300010;
                    event.t = s;
                    MsgBus.send(event);
                } else {
                    SanDerKeyEvent event1 = new SanDerKeyEvent();
                    event1.type = 0;
                    event1.value = s;
                    onKeyEventListener.onKeyEvent(event1);
                }
            }
        });
        // Punctuation is shown until the first 300008 message arrives.
        initData();
        adapter.setData(punctuationData);
        // Registering this object lets the two @MsgReceiver methods below receive 300008 and
        // 300009. PinYinModel is registered by class as well.
        MsgBus.register(this);
        MsgBus.register(PinYinModel.class);
    }

    private void initData() {
        // Clearing first keeps the list at ten entries when the view is attached again.
        punctuationData.clear();
        punctuationData.add(ResUtils.getString(R.string.KeyText_Number_Punctuation0));
        punctuationData.add(ResUtils.getString(R.string.KeyText_Number_Punctuation1));
        punctuationData.add(ResUtils.getString(R.string.KeyText_Number_Punctuation2));
        punctuationData.add(ResUtils.getString(R.string.KeyText_Number_Punctuation3));
        punctuationData.add(ResUtils.getString(R.string.KeyText_Number_Punctuation4));
        punctuationData.add(ResUtils.getString(R.string.KeyText_Number_Punctuation5));
        punctuationData.add(ResUtils.getString(R.string.KeyText_Number_Punctuation6));
        punctuationData.add(ResUtils.getString(R.string.KeyText_Number_Punctuation7));
        punctuationData.add(ResUtils.getString(R.string.KeyText_Number_Punctuation8));
        punctuationData.add(ResUtils.getString(R.string.KeyText_Number_Punctuation9));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The view's tag picks the action, and any other tag is ignored.
        if (onKeyEventListener != null) {
            if ("PinYinNine".equals(v.getTag())) {
                handle(v);
            } else if ("KeyChange".equals(v.getTag())) {
                // KeyChange sends type 39 and then type 2 with EnL, in that order.
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 39;

                onKeyEventListener.onKeyEvent(event);

                SanDerKeyEvent event1 = new SanDerKeyEvent();
                event1.type = 2;
                event1.value = "EnL";

                onKeyEventListener.onKeyEvent(event1);
            } else if ("PinYinNineDel".equals(v.getTag())) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 29;
                onKeyEventListener.onKeyEvent(event);
            } else if ("DelAll".equals(v.getTag())) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 37;
                onKeyEventListener.onKeyEvent(event);
            }
        }
    }

    /**
     * Maps the pressed key's id to its digit. Ids other than the eight keys 2 to 9 send nothing.
     */
    private void handle(View v) {
        if (v.getId() == R.id.llKeyPinYinNine2) {
            sendNumber("2");
        } else if (v.getId() == R.id.llKeyPinYinNine3) {
            sendNumber("3");
        } else if (v.getId() == R.id.llKeyPinYinNine4) {
            sendNumber("4");
        } else if (v.getId() == R.id.llKeyPinYinNine5) {
            sendNumber("5");
        } else if (v.getId() == R.id.llKeyPinYinNine6) {
            sendNumber("6");
        } else if (v.getId() == R.id.llKeyPinYinNine7) {
            sendNumber("7");
        } else if (v.getId() == R.id.llKeyPinYinNine8) {
            sendNumber("8");
        } else if (v.getId() == R.id.llKeyPinYinNine9) {
            sendNumber("9");
        }
    }

    private void sendNumber(String num) {
        SanDerKeyEvent keyEvent = new SanDerKeyEvent();
        keyEvent.type = 28;
        keyEvent.value = num;
        onKeyEventListener.onKeyEvent(keyEvent);
    }

    //每个数值第一个拼音
    @MsgReceiver(id = 300008)
    void onGetFirstPinYinSuccess(MsgEvent<List<String>> event) {
        isShowFirstPinYin = true;
        // Replaces the list with the candidates and scrolls to the top, so the first candidate is
        // visible even if the list had been scrolled.
        adapter.setData(event.t);
        mRecyclerView.scrollToPosition(0);
    }

    //删除所有数字
    @MsgReceiver(id = 300009)
    void onDelAllPinYin(MsgEvent<List<String>> event) {
        // Switches back to punctuation mode, so later taps type text again.
        isShowFirstPinYin = false;
        adapter.setData(punctuationData);
    }

    @Override
    public void onDelete() {
        // Sends type 29, the same event as the PinYinNineDel key.
        SanDerKeyEvent event = new SanDerKeyEvent();
        event.type = 29;
        onKeyEventListener.onKeyEvent(event);
    }
}
