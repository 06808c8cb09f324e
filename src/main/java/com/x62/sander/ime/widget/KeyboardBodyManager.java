/*
 * Hosts the keyboard body of the input method: a stack of tagged keyboard panels, of which show()
 * leaves at most one visible, plus a candidate grid filled from pinyin searches.
 * onAttachedToWindow looks up the nine panels, makes this view their key listener, and then
 * restores the cached pinyin keyboard through onIMEHide. Each key event from a panel enters
 * onKeyEvent, which may play a click sound, switch panels, start or clear a candidate search, or
 * pass the event on to the listener set by setOnKeyEventListener. Searches run on a thread pool
 * and hand their results back through SanDerApplication.handler, which appends them to data and
 * refreshes the grid.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.SanDerApplication;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.model.PingSearchBean;
import com.x62.sander.ime.pinyin.PinYinModel;
import com.x62.sander.ime.utils.ThreadPoolManager;

import commons.msgbus.MsgBus;
import commons.utils.Cache;

import java.util.ArrayList;
import java.util.List;

import sander.bean.WordBean;

/**
 * 输入法中键盘的显示管理
 */
public class KeyboardBodyManager extends LinearLayout implements BaseKeyboardLayout.OnKeyEventListener {
    /**
     * Every panel in the order it is added in onAttachedToWindow; show() iterates this list to
     * hide them all, and the index order matches the numbers used by the second switch in show()
     * (EnL 0 through HistorySkin 8).
     */
    private List<View> list = new ArrayList<>();
    private EnLowercaseKeyboardLayout enLowercaseKeyboardLayout;
    private EnUppercaseKeyboardLayout enUppercaseKeyboardLayout;
    private NumberKeyboardLayout numberKeyboardLayout;
    private PinyinNineKeyboardLayout pinyinNineKeyboardLayout;
    private PunctuationKeyboardLayout punctuationKeyboardLayout;
    private PinyinAllKeyboardLayout1 pinyinAllKeyboardLayout;
    private PinYinKeyboardTypeSelect pinYinKeyboardTypeSelect;
    private AllSettingKeyboardLayout allSettingKeyboardLayout;
    private HistorySkinKeyboardLayout historySkinKeyboardLayout;
    private MyGridView gv;
    private MyAdapter gvAdapter;
    /**
     * Candidate words backing the grid; search results are only ever appended here, and only event
     * type 35 empties it. Item clicks index into it directly by grid position.
     */
    private List<WordBean> data = new ArrayList<>();
    /**
     * Receives the events this view does not fully handle itself; the forwarding paths in
     * onKeyEvent skip it while it is null.
     */
    private BaseKeyboardLayout.OnKeyEventListener onKeyEventListener;
    /**
     * Last main keyboard (EnL, EnU, PinA or PinN) that was visible when show() switched away from
     * it; event types 4 and 9 return to it.
     */
    private View lasKeyboardLayout;
    /**
     * Key click player, created lazily on the first sounding key and released when the sound
     * setting is off or the view detaches.
     */
    private MediaPlayer mSound;
    /**
     * Pinyin search prefixes built by event type 34, longest first, each with its own page cursor
     * and hasMore flag so that load-more rounds resume where the previous round stopped.
     */
    private List<PingSearchBean> list1 = new ArrayList<>();
    private int page = 1;
    /**
     * Gates the grid's load-more callback; reset to true by types 34 and 35 and set false once a
     * search round returns no words.
     */
    private boolean hasMore = true;
    private List<String> eventData;
    /**
     * Taken from the type 34 event and stamped onto every type 36 candidate click, so the outer
     * listener knows which keyboard started the search.
     */
    private boolean isFromNine;

    public KeyboardBodyManager(Context context) {
        super(context);
        init();
    }

    public KeyboardBodyManager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardBodyManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added explicitly as a child; the panels and
        // grid inside it are looked up only later, in onAttachedToWindow.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_keyboard_body_manager, this, false);
        addView(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are resolved here rather than in init(), so every panel field and the grid stay
        // null until the view is attached; show() and onKeyEvent need them set.
        gv = findViewById(R.id.gv);
        gvAdapter = new MyAdapter();
        gv.setAdapter(gvAdapter);
        gv.setOnLoadListener(new MyGridView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more request from the grid: runs one more paging round off the calling
                // thread, and does nothing once an earlier round found no words.
                if (hasMore) {
                    ThreadPoolManager.getInstance().threadPoolExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            List<WordBean> wordBeans1 = new ArrayList<>();
                            // Walks the prefixes longest first, skipping exhausted ones. A page of
                            // 40 or more words counts as full, so its page cursor advances and the
                            // round stops there; a shorter or null page marks that prefix
                            // exhausted and the round falls through to the next shorter prefix.
                            // Example: with ni%'hao% already exhausted and ni% at page 2 returning
                            // 40 words, the round adds those 40 and ni% moves to page 3.
                            for (int i = 0; i < list1.size(); i++) {
                                if (list1.get(i).hasMore) {
                                    List<WordBean> wordBeans = PinYinModel.searchWordByPinYin1(list1.get(i).pinyin, list1.get(i).page);
                                    //只要一条结果集大于等于40即返回
                                    if (wordBeans != null && wordBeans.size() >= 40) {
                                        list1.get(i).page++;
                                        wordBeans1.addAll(wordBeans);
                                        break;
                                    } else {
                                        if (wordBeans != null) {
                                            wordBeans1.addAll(wordBeans);
                                        }
                                        list1.get(i).hasMore = false;
                                    }
                                }
                            }
                            List<WordBean> finalWordBeans = wordBeans1;
                            // The pool thread only collects words; appending to data and
                            // refreshing the grid happen in runnables posted to
                            // SanDerApplication.handler. An empty round sets hasMore false, so
                            // later load requests do nothing until the next search resets it.
                            SanDerApplication.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalWordBeans != null && finalWordBeans.size() > 0) {
                                        data.addAll(finalWordBeans);
                                        SanDerApplication.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                gvAdapter.notifyDataSetChanged();
                                                gv.setVisibility(VISIBLE);
                                            }
                                        });
                                    } else {
                                        hasMore = false;
                                    }

                                }
                            });
                        }
                    });
                }


            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a candidate emits event type 36, carrying the chosen word and the
                // isFromNine flag of the search that produced it, straight to the outer listener.
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 36;
                event.wb = data.get(position);
                event.isFromNine = isFromNine;
                onKeyEventListener.onKeyEvent(event);
            }
        });
        // Each panel gets this view as its key listener and a tag that show() and the cached
        // keyboard type use to find it; the add order fixes its index in list.
        enLowercaseKeyboardLayout = findViewById(R.id.elkl);
        enLowercaseKeyboardLayout.setOnKeyEventListener(this);
        enLowercaseKeyboardLayout.setTag("EnL");
        list.add(enLowercaseKeyboardLayout);
        enUppercaseKeyboardLayout = findViewById(R.id.eukl);
        enUppercaseKeyboardLayout.setOnKeyEventListener(this);
        enUppercaseKeyboardLayout.setTag("EnU");
        list.add(enUppercaseKeyboardLayout);
        numberKeyboardLayout = findViewById(R.id.nkl);
        numberKeyboardLayout.setOnKeyEventListener(this);
        numberKeyboardLayout.setTag("Num");
        list.add(numberKeyboardLayout);
        punctuationKeyboardLayout = findViewById(R.id.pkl);
        punctuationKeyboardLayout.setOnKeyEventListener(this);
        punctuationKeyboardLayout.setTag("Pun");
        list.add(punctuationKeyboardLayout);
        pinyinAllKeyboardLayout = findViewById(R.id.pakl);
        pinyinAllKeyboardLayout.setOnKeyEventListener(this);
        pinyinAllKeyboardLayout.setTag("PinA");
        list.add(pinyinAllKeyboardLayout);
        pinyinNineKeyboardLayout = findViewById(R.id.pnkl);
        pinyinNineKeyboardLayout.setOnKeyEventListener(this);
        pinyinNineKeyboardLayout.setTag("PinN");
        list.add(pinyinNineKeyboardLayout);
        allSettingKeyboardLayout = findViewById(R.id.askl);
        allSettingKeyboardLayout.setOnKeyEventListener(this);
        allSettingKeyboardLayout.setTag("AllSetting");
        list.add(allSettingKeyboardLayout);
        pinYinKeyboardTypeSelect = findViewById(R.id.pykts);
        pinYinKeyboardTypeSelect.setOnKeyEventListener(this);
        pinYinKeyboardTypeSelect.setTag("PinYinKeyboardTypeSelect");
        list.add(pinYinKeyboardTypeSelect);
        historySkinKeyboardLayout = findViewById(R.id.hskl);
        historySkinKeyboardLayout.setOnKeyEventListener(this);
        historySkinKeyboardLayout.setTag("HistorySkin");
        list.add(historySkinKeyboardLayout);
        // Registers the settings panel, not this view, with the message bus.
        MsgBus.register(allSettingKeyboardLayout);
        //初始化时显示保存的拼音键盘类型
        onIMEHide();
    }

    /**
     * Hides every panel, recording a visible main keyboard in lasKeyboardLayout, then makes the
     * panel named by tag visible; an unrecognized tag leaves every panel hidden.
     */
    public void show(String tag) {
        for (View layout : list) {
            // 记录上一次显示的主键盘，数字、标点、设置、皮肤等面板除外
            boolean flag = false;
            // The chain of checks leaves flag true once the tag has matched any of Num, Pun,
            // PinYinKeyboardTypeSelect, AllSetting or HistorySkin, and the final inversion makes
            // flag true only for the remaining panels. Example: for PinN no check matches, flag
            // stays false and is inverted to true, so a visible PinN is recorded; for Num the
            // first check sets flag true and it ends false.
            if (!flag && !"Num".equals(layout.getTag())) {
                flag = false;
            } else {
                flag = true;
            }
            if (!flag && !"Pun".equals(layout.getTag())) {
                flag = false;
            } else {
                flag = true;
            }
            if (!flag && !"PinYinKeyboardTypeSelect".equals(layout.getTag())) {
                flag = false;
            } else {
                flag = true;
            }
            if (!flag && !"AllSetting".equals(layout.getTag())) {
                flag = false;
            } else {
                flag = true;
            }
            if (!flag && !"PinYinKeyboardTypeSelect".equals(layout.getTag())) {
                flag = false;
            } else {
                flag = true;
            }
            if (!flag && !"HistorySkin".equals(layout.getTag())) {
                flag = false;
            } else {
                flag = true;
            }
            if (!flag) {
                flag = true;
            } else {
                flag = false;
            }

            // Only a panel visible before this call is recorded, so calling show() while a main
            // keyboard is up records that keyboard even when the same one is shown again.
            if (layout.getVisibility() == VISIBLE && flag) {
                lasKeyboardLayout = layout;
            }
            layout.setVisibility(GONE);
        }
        // Maps the tag to the panel's position in list: AllSetting is 6 and
        // PinYinKeyboardTypeSelect is 7, following the add order rather than the case order. An
        // unmatched tag keeps i at -1, which no case below handles.
        int i = -1;
        switch (tag) {
            case "EnL":
                i = 0;
                break;
            case "EnU":
                i = 1;
                break;
            case "Num":
                i = 2;
                break;
            case "Pun":
                i = 3;
                break;
            case "PinA":
                i = 4;
                break;
            case "PinN":
                i = 5;
                break;
            case "PinYinKeyboardTypeSelect":
                i = 7;
                break;
            case "AllSetting":
                i = 6;
                break;
            case "HistorySkin":
                i = 8;
                break;
        }
        switch (i) {
            case 0:
                enLowercaseKeyboardLayout.setVisibility(VISIBLE);
                break;
            case 1:
                enUppercaseKeyboardLayout.setVisibility(VISIBLE);
                break;
            case 2:
                numberKeyboardLayout.setVisibility(VISIBLE);
                break;
            case 3:
                punctuationKeyboardLayout.setVisibility(VISIBLE);
                break;
            case 4:
                pinyinAllKeyboardLayout.setVisibility(VISIBLE);
                break;
            case 5:
                pinyinNineKeyboardLayout.setVisibility(VISIBLE);
                break;
            case 6:
                allSettingKeyboardLayout.setVisibility(VISIBLE);
                break;
            case 7:
                pinYinKeyboardTypeSelect.setVisibility(VISIBLE);
                break;
            case 8:
                historySkinKeyboardLayout.setVisibility(VISIBLE);
                break;
        }
    }

    public void onIMEShow() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the click player; because mSound is reset to null, the next sounding key creates a
        // new one.
        if (mSound != null) {
            mSound.release();
            mSound = null;
        }
    }

    public void setOnKeyEventListener(BaseKeyboardLayout.OnKeyEventListener onKeyEventListener) {
        this.onKeyEventListener = onKeyEventListener;
    }

    /**
     * Restores the pinyin keyboard type saved in Cache under PinYinKeyboardType, falling back to
     * PinA when nothing is stored.
     */
    public void onIMEHide() {
        String tag = Cache.getInstance().read("PinYinKeyboardType", "PinA");
        show(tag);
    }

    @Override
    public void onKeyEvent(SanDerKeyEvent event) {
        // The first switch only handles the click sound and the second decides routing, so one
        // event may both sound and be forwarded.
        switch (event.type) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 10:
            case 11:
            case 28:
            case 29:
                // With key_sound on, the shared player is rewound and started unless it is already
                // playing; any failure is printed and the event is still routed below. With it
                // off, the player is released at once rather than kept.
                if (Cache.getInstance().read("key_sound", false)) {
                    try {
                        if (mSound == null) {
                            mSound = MediaPlayer.create(getContext(), R.raw.type);
                        }
                        mSound.seekTo(0);
                        if (!mSound.isPlaying())
                            mSound.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (mSound != null) {
                        mSound.release();
                        mSound = null;
                    }
                }
                break;
        }
        switch (event.type) {
            // Types in this group are passed to the outer listener unchanged.
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 10:
            case 11:
            case 20:
            case 22:
            case 26:
            case 28:
            case 29:
            case 37:
            case 38:
            case 39:
                if (onKeyEventListener != null)
                    onKeyEventListener.onKeyEvent(event);
                break;
            // Type 2 switches to the panel named by event.value without notifying the outer
            // listener; type 8 does the same and then forwards the event.
            case 2:
                show(event.value);
                break;
            // Types 4 and 9 return to the last main keyboard recorded by show() and change nothing
            // if none has been recorded yet; type 9 also forwards the event.
            case 4:
                if (lasKeyboardLayout != null) {
                    show(lasKeyboardLayout.getTag().toString());
                }
                break;
            case 8:
                show(event.value);
                if (onKeyEventListener != null)
                    onKeyEventListener.onKeyEvent(event);
                break;
            case 9:
                if (lasKeyboardLayout != null) {
                    show(lasKeyboardLayout.getTag().toString());
                }
                if (onKeyEventListener != null)
                    onKeyEventListener.onKeyEvent(event);
                break;
            // Type 34 starts a new candidate search; the paging state is reset on the calling
            // thread before the pool task runs.
            case 34:
                page = 1;
                hasMore = true;
                isFromNine = event.isFromNine;
                ThreadPoolManager.getInstance().threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        eventData = event.data;
                        list1.clear();
                        // Builds one prefix for each length, from all syllables down to one, with
                        // each syllable followed by %' and the final apostrophe cut off. Example:
                        // data [ni, hao] gives ni%'hao% and then ni%. An empty data list builds no
                        // prefixes, so nothing is found and hasMore turns false.
                        for (int i = eventData.size(); i > 0; i--) {
                            String s = "";
                            for (int j = 0; j < i; j++) {
                                s += eventData.get(j) + "%'";
                            }
                            s = s.substring(0, s.length() - 1);
                            PingSearchBean psb = new PingSearchBean();
                            psb.pinyin = s;
                            psb.hasMore = true;
                            psb.page = 1;
                            list1.add(psb);
                        }
                        List<WordBean> wordBeans1 = new ArrayList<>();
                        // Same paging round as the grid's load callback, with every prefix
                        // starting at page 1.
                        for (int i = 0; i < list1.size(); i++) {
                            if (list1.get(i).hasMore) {
                                List<WordBean> wordBeans = PinYinModel.searchWordByPinYin1(list1.get(i).pinyin, list1.get(i).page);
                                //只要一条结果集大于等于40即返回
                                if (wordBeans != null && wordBeans.size() >= 40) {
                                    list1.get(i).page++;
                                    wordBeans1.addAll(wordBeans);
                                    break;
                                } else {
                                    if (wordBeans != null) {
                                        wordBeans1.addAll(wordBeans);
                                    }
                                    list1.get(i).hasMore = false;
                                }
                            }
                        }
                        // Found words are appended to data and the grid scrolls back to the top;
                        // an empty result turns load-more off.
                        if (wordBeans1.size() > 0) {
                            SanDerApplication.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    data.addAll(wordBeans1);
                                    gvAdapter.notifyDataSetChanged();
                                    gv.setVisibility(VISIBLE);
                                    gv.smoothScrollToPosition(0, 0);
                                }
                            });
                        } else {
                            hasMore = false;
                        }
                    }
                });
                break;
            // Type 35 drops all candidates, hides the grid and re-arms paging for the next search.
            case 35:
                page = 1;
                hasMore = true;
                data.clear();
                gvAdapter.notifyDataSetChanged();
                gv.setVisibility(GONE);
                break;
        }
    }

    /**
     * Adapter over data; the click listener reads data by position itself, so getItem and
     * getItemId are not consulted.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated from item_candidate and keep their TextView in the view tag,
            // so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_candidate, null);
                TextView tv = convertView.findViewById(R.id.tv);
                convertView.setTag(tv);
            }
            ((TextView) convertView.getTag()).setText(data.get(position).getWord());
            return convertView;
        }
    }
}
