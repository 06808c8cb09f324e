/*
 * Drives the candidate bar of a nine-key pinyin keyboard. Typed digits are sent over MsgBus for
 * conversion into pinyin syllables (300003, answered by 300004) and for first-syllable options
 * (300007, a choice arriving as 300010). The syllables are then searched for words on a worker
 * thread in handle2. handle2 tries ever shorter syllable prefixes, caches first pages in map and
 * falls back to composing a phrase. Its results go into a horizontal RecyclerView, and handle1
 * loads further pages on scroll. Picked characters collect in words until they cover every
 * syllable, or a non-pinyin candidate is picked, and are then committed through the key-event
 * listener.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.SanDerApplication;

import com.x62.sander.R;
import com.x62.sander.ime.adapter.PinYinFirstChoiceAdapter;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.model.PingSearchBean;
import com.x62.sander.ime.pinyin.PinYinModel;
import com.x62.sander.ime.utils.ThreadPoolManager;

import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

import sander.bean.WordBean;

/**
 * Serves both as the listener for key events forwarded from the keyboard and as the click listener
 * of its own candidate adapter, so key presses and candidate taps change the same state.
 */
public class KeyboardTitleBarPinYinNineCandidate extends BaseKeyboardLayout implements BaseKeyboardLayout.OnKeyEventListener, BaseRecyclerViewAdapter.OnItemClickListener<WordBean> {

    private TextView tvPinYinCandidate;

    private ImageView arrowIcon;

    /**
     * Raw digits typed for the current input; every syllable offset below is counted in these
     * digits, one digit per pinyin letter.
     */
    private StringBuilder numberText = new StringBuilder();

    private PinYinFirstChoiceAdapter adapter;

    private RecyclerView mWords;

    /**
     * Syllables for the whole digit string: a settled prefix followed by the syllables of the
     * latest conversion reply. Each chosen character consumes one entry, so words.length() is used
     * as an index into this list.
     */
    private List<String> pinYinList = new ArrayList<>();

    /**
     * Syllables not yet covered by chosen characters, i.e. pinYinList from index words.length()
     * on; refilled before each message 2.
     */
    private List<String> pinYinList2 = new ArrayList<>();

    /**
     * True while a 300003 conversion request is out; numberToPinYin sends nothing more until
     * onNumberToPinYin clears it.
     */
    private boolean isNumberToPinYin = false;

    /**
     * Number of leading pinYinList entries treated as settled and kept when a conversion reply
     * replaces the rest; numberConvertSum is their total letter count, so it is the offset into
     * numberText where the next 300003 request starts.
     */
    private int numberConvertCount = 0;

    private int numberConvertSum = 0;

    /**
     * Syllables fixed by explicit first-pinyin choices (300010) and their total letter count; the
     * choice handler sets the two numberConvert fields equal to these.
     */
    private int firstPinYinCount = 0;

    private int firstPinYinSum = 0;

    /**
     * Characters chosen so far, one per consumed syllable; comparing its length with
     * pinYinList.size() decides whether the input is complete.
     */
    private StringBuilder words = new StringBuilder();

    /**
     * Worker running handle2, kept so a new search can interrupt the previous one before starting.
     */
    private Thread thread;

    /**
     * Snapshots of pinYinList and pinYinList2 taken on the handler's thread, volatile so the
     * worker sees the copies written just before it starts.
     */
    private volatile List<String> searchPinYin = new ArrayList<>();

    private volatile List<String> searchPinYin2 = new ArrayList<>();

    /**
     * Created without a Looper, so it is bound to the thread that constructs the view. Message 1
     * searches the full syllable list, message 2 only the syllables left after the chosen
     * characters.
     */
    Handler mhandler = new Handler() {
       @Override
       public void handleMessage(android.os.Message msg) {
           switch (msg.what) {
               case 1:
               case 2:
                   final boolean z = msg.what == 1 ? false : true;
                   // The lists are copied here rather than read by the worker, since the UI keeps
                   // changing pinYinList while a search runs.
                   searchPinYin = new ArrayList<>(pinYinList);
                   searchPinYin2 = new ArrayList<>(pinYinList2);
                   // handle2 is synchronized, so a newly started thread blocks on the monitor
                   // until an earlier search has returned.
                   if (thread != null) {
                       thread.interrupt();
                   }
                   thread = new Thread() {
                       @Override
                       public void run() {
                           handle2(z);
                       }
                   };
                   thread.start();
                   break;
           }
       };
    };


    /**
     * Paging for load-more: page is bumped before handle1 runs and reset to 1 whenever a fresh
     * result set arrives; hasMore turns false once a fetch returns no words.
     */
    private int page = 1;
    private boolean hasMore = true;

    /**
     * Set by handle2 when some syllable prefix found no words at all, which triggers phrase
     * composition by segmentPinYin.
     */
    private String flagPinyin;

    /**
     * One search entry per syllable prefix, longest first, each with its own page counter and
     * hasMore; built by handle2 and continued by handle1, both under the monitor of this view.
     */
    private List<PingSearchBean> list = new ArrayList<>();

    /**
     * First result pages keyed by the LIKE pattern of a prefix, read and written on worker
     * threads, hence synchronized; cleared when the input is wiped or committed by keys 39 and 37.
     */
    private Map<String, List<WordBean>> map = Collections.synchronizedMap(new ArrayMap<String, List<WordBean>>());


    public KeyboardTitleBarPinYinNineCandidate(Context context) {
        super(context);
    }

    public KeyboardTitleBarPinYinNineCandidate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardTitleBarPinYinNineCandidate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ime_title_bar_pinyin_nine_candidate;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.tvPinYinCandidate = (TextView) findViewById(R.id.tvPinYinNineCandidate);
        this.arrowIcon = (ImageView) findViewById(R.id.ivIMEClose);

        mWords = (RecyclerView) findViewById(R.id.rvPinYinNineWords);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mWords.setLayoutManager(layoutManager);

        adapter = new PinYinFirstChoiceAdapter(getContext());
        mWords.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Loads more when a rightward scroll settles with the last item fully visible and the
        // previous fetch still had results.
        mWords.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast && hasMore) {
                        //加载更多功能的代码
                        page += 1;
                        handle1();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // isSlidingToLast records only the direction of the latest scroll step, so a
                // settle after a leftward drag never triggers loading.
                if (dx > 0) {
                    //大于0表示正在向右滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0表示停止或向左滚动
                    isSlidingToLast = false;
                }
            }
        });

        // Registration happens on attach, which is what lets the @MsgReceiver methods below
        // receive 300004, 300006 and 300010.
        MsgBus.register(this);
        MsgBus.register(PinYinModel.class);

    }


    private boolean isSlidingToLast;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (onKeyEventListener != null) {
            // The arrow icon's tag holds its state: OpenCandidate expands the full candidate panel
            // (type 34), CloseCandidate collapses it (type 35), and CloseCandidate1, set while a
            // word list is showing, sends type 30 and falls back to OpenCandidate.
            if ("OpenCandidate".equals(v.getTag())) {
                ((ImageView) v).setImageResource(R.mipmap.arrow_up);
                v.setTag("CloseCandidate");
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 34;
                // Only syllables not yet consumed go to the panel; e.g. with words 你 and syllables
                // ni, hao, ma it gets hao, ma.
                event.data = pinYinList.subList(words.length(), pinYinList.size());
                event.isFromNine = true;
                onKeyEventListener.onKeyEvent(event);
            } else if ("CloseCandidate".equals(v.getTag())) {
                ((ImageView) v).setImageResource(R.mipmap.arrow_down);
                v.setTag("OpenCandidate");
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 35;
                onKeyEventListener.onKeyEvent(event);
            } else if ("CloseCandidate1".equals(v.getTag())) {
                ((ImageView) v).setImageResource(R.mipmap.arrow_down);
                v.setTag("OpenCandidate");
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 30;
                onKeyEventListener.onKeyEvent(event);
            }
        }
    }

    @Override
    public void onKeyEvent(SanDerKeyEvent event) {
        switch (event.type) {
            case 28:
                // Type 28, a digit key: the digit is appended and both conversion requests go out
                // again.
                numberText.append(event.value);
                onInputChanged();
                break;

            case 29:
                // Type 29, delete: if characters are chosen, the last one is taken back and its
                // syllable searched again; only when none is chosen is a digit removed.
                if (words.length() > 0) {
                    words.deleteCharAt(words.length() - 1);
                    showPinYinText();
                    pinYinList2.clear();
                    pinYinList2.addAll(pinYinList.subList(words.length(), pinYinList.size()));
                    mhandler.sendEmptyMessage(2);
                } else {
                    if (numberText.length() > 0) {
                        numberText.deleteCharAt(numberText.length() - 1);
                        // The last digit is gone: the input is cleared, type 30 goes to the
                        // listener and 300009 to the bus, as key 37 does.
                        if (numberText.length() <= 0) {
                            tvPinYinCandidate.setText("");
                            map.clear();
                            SanDerKeyEvent kEvent = new SanDerKeyEvent();
                            kEvent.type = 30;
                            onKeyEventListener.onKeyEvent(kEvent);
                            pinYinList.clear();
                            numberConvertCount = 0;
                            numberConvertSum = 0;
                            firstPinYinCount = 0;
                            firstPinYinSum = 0;
                            MsgBus.send(new MsgEvent(300009));
                        } else {
                            // Rolls back the settled prefix when the deletion reaches into it.
                            // E.g. pinYinList ni, h, numberConvertSum 2, digits 644: deleting
                            // leaves 64, 2 >= 2, getLastNumberConvertLength returns 0 and the
                            // count drops from 1 to 0, so ni is converted again.
                            if (numberConvertSum >= numberText.length()) {
                                numberConvertSum = getLastNumberConvertLength();
                                numberConvertCount -= 1;
                            }
                            // A fixed first-pinyin choice cannot outlive the settled prefix: the
                            // count drops and the length of the last entry longer than one letter
                            // is taken off firstPinYinSum, clamped at zero below.
                            if (firstPinYinCount > numberConvertCount) {
                                firstPinYinCount -= 1;
                                for (int i = pinYinList.size() - 1; i >= 0; i--) {
                                    int len = pinYinList.get(i).length();
                                    if (len > 1) {
                                        firstPinYinSum -= len;
                                        break;
                                    }
                                }
                            }
                            if (firstPinYinSum < 0) {
                                firstPinYinSum = 0;
                            }
                            String msg = "删除->numberConvertLength->" + numberConvertSum;
                            msg += ",numberConvertCount->" + numberConvertCount;
                            msg += ",firstPinYinCount->" + firstPinYinCount;
                            msg += ",firstPinYinSum->" + firstPinYinSum;
                            msg += ",lastPinYinSum->" + lastPinYinSum;
                            msg += ",pinYinList->" + pinYinList.toString();
                            Log.e("NineDebug", msg);
                            onInputChanged();
                        }
                    } else {
                        // Nothing typed at all: type 3 passes the delete on to the listener.
                        SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                        keyEvent.type = 3;
                        onKeyEventListener.onKeyEvent(keyEvent);
                    }
                }
                break;

            case 39:
                // Type 39 commits the first candidate; clearing isFromPin sends onItemClick down
                // its commit branch whatever the number of syllables.
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    adapter.getData().get(0).setFromPin(false);
                    onItemClick(null, 0, adapter.getData().get(0));

                }
                // After the commit the cache and all input state are dropped, including the shown
                // candidates.
                map.clear();
                reset();

                break;

            case 37:
                // Type 37 clears the input but, unlike reset, leaves the adapter contents and
                // paging untouched.
                if (words.length() > 0) {
                    words.delete(0, words.length());
                }
                if (numberText.length() > 0) {
                    numberText.delete(0, numberText.length());
                }
                tvPinYinCandidate.setText("");
                map.clear();
                SanDerKeyEvent kEvent = new SanDerKeyEvent();
                kEvent.type = 30;
                onKeyEventListener.onKeyEvent(kEvent);
                pinYinList.clear();
                numberConvertCount = 0;
                numberConvertSum = 0;
                firstPinYinCount = 0;
                firstPinYinSum = 0;
                MsgBus.send(new MsgEvent(300009));
                break;
            case 36:
                // Type 36, a word chosen from the expanded panel; flag makes the next delivered
                // result send type 35 once.
                flag = true;
                words.append(event.wb.getWord());

                // Complete once one character per syllable is chosen: the whole string is
                // committed, the word goes out as 30001 and, when a previous one exists, the pair
                // as 30002.
                if (words.length() == pinYinList.size()) {
                    SanDerKeyEvent event1 = new SanDerKeyEvent();
                    event1.type = 0;
                    event1.value = words.toString();
                    onKeyEventListener.onKeyEvent(event1);
                    if (currentDic != null){
                        priviousDic = currentDic;
                    }
                    currentDic = event.wb;
                    MsgEvent<WordBean> retEvent = new MsgEvent<>();
                    retEvent.id = 30001;
                    retEvent.t = currentDic;
                    retEvent.isFromNine = true;
                    MsgBus.send(retEvent);
                    if (priviousDic != null) {
                        MsgEvent<WordBean[]> retEvent1 = new MsgEvent<>();
                        retEvent1.id = 30002;
                        retEvent1.t = new WordBean[]{priviousDic, currentDic};
                        MsgBus.send(retEvent1);
                    }

                    reset1();
                } else {
                    showPinYinText();
                    // Partial pick: the remaining syllables are copied for message 2, which
                    // searches only them.
                    pinYinList2.clear();
                    pinYinList2.addAll(pinYinList.subList(words.length(), pinYinList.size()));
                    mhandler.sendEmptyMessage(2);
                }
                break;

        }
    }


    /**
     * Collects the phrase segmentPinYin composes from per-segment best words; emptied after each
     * use in handle2.
     */
    StringBuilder wordBuilder = new StringBuilder();

    /**
     * LIKE pattern to single best word for segmentPinYin; only non-empty words are stored, so a
     * pattern with no word is queried again each time.
     */
    private Map<String,String> map1 = new ArrayMap<>();

    private void numberToPinYin() {
        // Sends only the unsettled digits, those after numberConvertSum, and at most one request
        // at a time; digits typed while one is out go with a later call after the reply.
        if (!isNumberToPinYin) {
            MsgEvent<String> event = new MsgEvent<>();
            event.id = 300003;
            event.t = numberText.substring(numberConvertSum);
            MsgBus.send(event);

            isNumberToPinYin = true;
        }
    }

    private void onInputChanged() {
        numberToPinYin();

        MsgEvent<String> firstPinYinEvent = new MsgEvent<>();
        firstPinYinEvent.id = 300007;
        // First-pinyin options are asked for the digits after the fixed choices.
        firstPinYinEvent.t = numberText.substring(firstPinYinSum);
        MsgBus.send(firstPinYinEvent);
    }

    /**
     * Length of the last syllable in the latest conversion reply; only logged and reset here.
     */
    private int lastPinYinSum;

    @MsgReceiver(id = 300004)
    void onNumberToPinYin(MsgEvent<List<String>> event) {
        isNumberToPinYin = false;
        List<String> list = event.t;
        // An empty reply changes nothing but still releases the pending flag.
        if (list.size() > 0) {
            lastPinYinSum = list.get(list.size() - 1).length();
            List<String> temp = new ArrayList<>();
            if (numberConvertCount >= 1) {
                temp.addAll(pinYinList.subList(0, numberConvertCount));
            }
            pinYinList.clear();
            pinYinList.addAll(temp);
            pinYinList.addAll(list);
            numberConvertCount += list.size() - 1;
            tvPinYinCandidate.setText(getShowPinYinText());

            for (int i = 0; i < list.size() - 1; i++) {
                numberConvertSum += list.get(i).length();
            }
            String msg = "lastPinYinSum->" + lastPinYinSum;
            msg += ",numberConvertCount->" + numberConvertCount;
            msg += ",numberConvertSum->" + numberConvertSum;
            msg += "," + pinYinList.toString();
            Log.e("NineDebug", msg);
            // Starts a search of the whole syllable list on a fresh worker.
            mhandler.sendEmptyMessage(1);
        }
    }


    /**
     * Fetches the next page for load-more on a pool thread. It walks the prefixes built by handle2
     * in order and takes the next page of the first one still marked hasMore; a full page of 40
     * stops the walk, a short one marks that prefix exhausted and moves on to the next shorter
     * one.
     */
    private void handle1(){
        ThreadPoolManager.getInstance().threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<WordBean> wordBeans1 = new ArrayList<>();
                // Shares the monitor with handle2, so list is never walked while handle2 rebuilds
                // it.
                synchronized (KeyboardTitleBarPinYinNineCandidate.this) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).hasMore) {
                        List<WordBean> wordBeans = PinYinModel.searchWordByPinYin1(list.get(i).pinyin, list.get(i).page);
                        if (wordBeans != null && wordBeans.size() >= 40) {
                            list.get(i).page++;
                            wordBeans1.addAll(wordBeans);
                            break;
                        } else {
                            if (wordBeans != null) {
                                wordBeans1.addAll(wordBeans);
                            }
                            list.get(i).hasMore = false;
                        }

                    }
                }
                }
                final List<WordBean> finalWordBeans = wordBeans1;
                SanDerApplication.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalWordBeans != null && finalWordBeans.size() > 0) {
                            // page is still 1 only if no load-more bump happened; later pages are
                            // appended. An empty fetch stops loading until new results reset
                            // hasMore.
                            if (page == 1) {
                                adapter.setData(finalWordBeans);
                                mWords.scrollToPosition(0);
                            } else {
                                adapter.addData(finalWordBeans);
                            }
                        } else {
                            hasMore = false;
                        }

                    }
                });
            }
        });
    }

    private boolean flag = false;


    /**
     * Searches words for all syllables, or only those after the chosen characters when hasWord is
     * true. Prefixes are tried from longest to shortest, collecting results until one fills a
     * whole page of 40, so longer matches come first. The entries and page counters left in list
     * are where handle1 continues.
     */
    private synchronized void handle2(final boolean hasWord) {
        pinyinlist.clear();
        if (hasWord) {
            pinyinlist.addAll(searchPinYin2);
        } else {
            pinyinlist.addAll(searchPinYin);
        }
        list.clear();
        // Builds the LIKE pattern of the first i syllables: each syllable gets % and a separator,
        // and the trailing separator is cut. E.g. ni, hao gives ni%'hao% and then ni%.
        for (int i = pinyinlist.size(); i > 0; i--) {
            String s = "";
            for (int j = 0; j < i; j++) {
                s += pinyinlist.get(j) + "%'";
            }
            s = s.substring(0, s.length() - 1);
            PingSearchBean psb = new PingSearchBean();
            psb.pinyin = s;
            psb.hasMore = true;
            psb.page = 1;
            list.add(psb);
        }
        List<WordBean> wordBeans1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).hasMore) {
                List<WordBean> wordBeans = null;
                // Every entry is fresh here with page 1, so the cache is read first and the model
                // queried only on a miss.
                if (list.get(i).page == 1) {
                    wordBeans = map.get(list.get(i).pinyin);
                    if (wordBeans == null) {
                        wordBeans = PinYinModel.searchWordByPinYin1(list.get(i).pinyin, list.get(i).page);
                    }
                }
                // A full page means this prefix may have more: its page counter advances for
                // handle1 and shorter prefixes are skipped.
                if (wordBeans != null && wordBeans.size() >= 40) {
                    wordBeans1.addAll(wordBeans);
                    if (list.get(i).page == 1 && map.get(list.get(i).pinyin) == null) {
                        map.put(list.get(i).pinyin, wordBeans);
                    }
                    list.get(i).page++;
                    break;
                } else {
                    if (wordBeans != null && wordBeans.size() > 0) {
                        wordBeans1.addAll(wordBeans);
                        if (list.get(i).page == 1 && map.get(list.get(i).pinyin) == null) {
                            map.put(list.get(i).pinyin, wordBeans);
                        }
                    }else {
                        // A prefix with no words remembers its pattern so phrase composition runs
                        // below; a short non-empty page just marks the prefix exhausted.
                        flagPinyin = list.get(i).pinyin;
                    }
                    list.get(i).hasMore = false;
                }

            }
        }

        // When some prefix had no words, a phrase is composed for the longest pattern and put
        // first, marked isFromLong and not from pinyin, so picking it commits at once.
        if (!TextUtils.isEmpty(flagPinyin)){
            flagPinyin = null;
            // remainingPinYin must start as the full pattern, since segmentPinYin strips consumed
            // segments from it as it recurses.
            remainingPinYin = list.get(0).pinyin;
            segmentPinYin(list.get(0).pinyin);
            if (wordBuilder.length() > 0){
                WordBean wb = new WordBean();
                wb.setWord(wordBuilder.toString());
                wb.setFromPin(false);
                wb.isFromLong = true;
                wordBeans1.add(0, wb);
            }
            wordBuilder.delete(0, wordBuilder.length());
        }
        final List<WordBean> finalWordBeans = wordBeans1;
        // View updates are posted to SanDerApplication.handler; paging restarts for the new result
        // set.
        SanDerApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                page = 1;
                hasMore = true;
                SanDerKeyEvent event = new SanDerKeyEvent();
                // No words: type 32 with the chosen characters. Otherwise a pending flag from a
                // panel pick sends type 35 once.
                if (finalWordBeans.size() <= 0) {
                    event.type = 32;
                    event.value = words.toString();
                    onKeyEventListener.onKeyEvent(event);
                }else {
                    if (flag){
                        flag = false;
                        event.type = 35;
                        event.value = words.toString();
                        onKeyEventListener.onKeyEvent(event);
                    }
                }
                // The arrow offers the expanded panel when there is nothing, or the first item is
                // a pinyin match or a composed phrase; otherwise it shows the close icon in state
                // CloseCandidate1.
                if (finalWordBeans.size() <= 0 || finalWordBeans.get(0).isFromPin() || finalWordBeans.get(0).isFromLong) {
                    flag = false;
                    arrowIcon.setImageResource(R.mipmap.arrow_down);
                    arrowIcon.setTag("OpenCandidate");
                    event.type = 35;
                    event.value = words.toString();
                    onKeyEventListener.onKeyEvent(event);
                }else {
                    arrowIcon.setImageResource(R.mipmap.close);
                    arrowIcon.setTag("CloseCandidate1");
                }
                // Empty results keep the old adapter contents and turn off load-more.
                if (finalWordBeans != null && finalWordBeans.size() > 0) {
                    adapter.setData(finalWordBeans);
                    mWords.scrollToPosition(0);
                } else {
                    hasMore = false;
                }
            }
        });
    }

    /**
     * Pattern text still to be segmented, shared across the recursion of segmentPinYin.
     */
    private String remainingPinYin;
    //拼音切分
    private void segmentPinYin(final String maxPinyin) {
        // Splits the pattern at separators, e.g. ni%'hao%'ma% into three segments. Two segments
        // together are tried first; on a miss only the first is looked up, and a miss on a single
        // segment ends the recursion, leaving the rest uncomposed.
        final String[] aa = maxPinyin.split("'");
        String bb;
        // 切分拼音
        switch (aa.length) {
            case 1:
                // 只有一个音节
                bb = lookupWordForPinYin(aa[0]);
                if (!TextUtils.isEmpty(bb)) {
                    wordBuilder.append(bb);
                    remainingPinYin = remainingPinYin.replaceFirst(aa[0], "");
                    // After a segment is removed the remainder starts with the separator, which
                    // substring(1) drops before recursing; a remainder of one character or less
                    // ends the walk.
                    if (remainingPinYin.length() > 1) {
                        remainingPinYin = remainingPinYin.substring(1,
                                remainingPinYin.length());
                        segmentPinYin(remainingPinYin);
                    }
                }
                break;

            case 2:
                // 有两个音节,先看能不能组成两个字
                String pinyin = aa[0] + "'" + aa[1];
                bb = lookupWordForPinYin(pinyin);
                if (TextUtils.isEmpty(bb)) {
                    // 不能组成两个字的返回aa[0]
                    segmentPinYin(aa[0]);
                } else {
                    wordBuilder.append(bb);
                    remainingPinYin = remainingPinYin.replace(aa[0] + "'"
                            + aa[1], "");
                    if (remainingPinYin.length() > 1) {
                        remainingPinYin = remainingPinYin.substring(1,
                                remainingPinYin.length());
                        segmentPinYin(remainingPinYin);
                    }
                }
                break;
            default:
                // With three or more segments only the first two are tried together; the rest are
                // handled by recursing on the remainder.
                if (aa.length > 2) {
                    String pinyin1 = aa[0] + "'" + aa[1];
                    bb = lookupWordForPinYin(pinyin1);
                    if (TextUtils.isEmpty(bb)) {
                        // 不能组成两个字的返回aa[0]
                        segmentPinYin(aa[0]);
                    } else {
                        wordBuilder.append(bb);
                        remainingPinYin = remainingPinYin.replaceFirst(aa[0] + "'" + aa[1], "");
                        if (remainingPinYin.length() > 1) {
                            remainingPinYin = remainingPinYin.substring(1,
                                    remainingPinYin.length());
                            segmentPinYin(remainingPinYin);
                        }
                    }
                }
        }
    }

    /**
     * Returns the best single word for a pattern, or an empty string. Lookup order: map1, then the
     * first cached result in map, then a query limited to rows whose length equals the segment
     * count, ordered by shortest pinyin, then count and base_count descending.
     */
    private String lookupWordForPinYin(String maxPinyin) {
        String word = "";
        if (TextUtils.isEmpty(map1.get(maxPinyin))) {
            if (map.get(maxPinyin) != null) {
                word = map.get(maxPinyin).get(0).getWord();
                map1.put(maxPinyin, word);
            } else {
                String sql = "select * from pinyin_wl where length=?" + " and pinyin like ?" + " order by pinyin_length asc, count desc , base_count desc limit 1 offset 0";
                // The length argument is the segment count, e.g. 2 for ni%'hao%.
                Cursor cursor = LitePal.findBySQL(sql, String.valueOf(maxPinyin.split("'").length), maxPinyin);
                if (cursor.moveToNext()) {
                    word = cursor.getString(cursor.getColumnIndex("word"));
                    map1.put(maxPinyin, word);
                }
                cursor.close();
            }
        } else {
            word = map1.get(maxPinyin);
        }
        return word;
    }

    /**
     * Candidate list arriving over the bus; makes the same paging, listener and arrow updates as
     * handle2's posted block, but without the composed-phrase case and setting the adapter even
     * when the list is empty.
     */
    @MsgReceiver(id = 300006)
    void onPinYinToWord(MsgEvent<List<WordBean>> event) {
        page = 1;
        hasMore = true;
        SanDerKeyEvent event1 = new SanDerKeyEvent();
        if (event.t.size() <= 0) {
            event1.type = 32;
            onKeyEventListener.onKeyEvent(event1);
        } else {
            if (flag){
                flag = false;
                event1.type = 35;
                onKeyEventListener.onKeyEvent(event1);
            }
        }
        if (event.t.size() <= 0 || event.t.get(0).isFromPin()) {
            flag = false;
            arrowIcon.setImageResource(R.mipmap.arrow_down);
            arrowIcon.setTag("OpenCandidate");
            event1.type = 35;
            event1.value = words.toString();
            onKeyEventListener.onKeyEvent(event1);
        }else {
            arrowIcon.setImageResource(R.mipmap.close);
            arrowIcon.setTag("CloseCandidate1");
        }
        adapter.setData(event.t);
        mWords.scrollToPosition(0);
    }

    /**
     * A first-syllable choice for the digits after firstPinYinSum, in three cases: nothing fixed
     * yet, all digits already fixed (the last fixed syllable is replaced), or a further syllable
     * after the fixed ones. In the first and third the settled prefix is set to the fixed choices;
     * if digits remain they are sent for conversion and options, otherwise the list is searched.
     */
    @MsgReceiver(id = 300010)
    void onFirstPinYinChoice(MsgEvent<String> event) {
        String str = event.t;
        String msg = "numberConvertLength->" + numberConvertSum;
        msg += ",numberConvertCount->" + numberConvertCount;
        msg += ",firstPinYinCount->" + firstPinYinCount;
        msg += ",firstPinYinSum->" + firstPinYinSum;
        msg += ",pinYinList->" + pinYinList.toString();
        Log.e("NineDebug", "选择拼音前->" + msg);
        if (firstPinYinSum == 0) {
            pinYinList.clear();
            pinYinList.add(str);
            firstPinYinSum += str.length();
            firstPinYinCount++;
            numberConvertSum = firstPinYinSum;
            numberConvertCount = firstPinYinCount;
            // E.g. digits 64426 and choice ni: firstPinYinSum 2 < 5, so 426 goes out for
            // conversion and options.
            if (firstPinYinSum < numberText.length()) {
                numberToPinYin();
                MsgEvent<String> firstPinYinEvent = new MsgEvent<>();
                firstPinYinEvent.id = 300007;
                firstPinYinEvent.t = numberText.substring(firstPinYinSum);
                MsgBus.send(firstPinYinEvent);
            } else {
                tvPinYinCandidate.setText(getShowPinYinText());
                mhandler.sendEmptyMessage(1);
            }
        } else if (firstPinYinSum == numberText.length()) {
            // All digits are fixed, so the last fixed syllable is swapped for the new choice and
            // count and sum stay as they are.
            pinYinList.remove(firstPinYinCount - 1);
            pinYinList.add(str);
            tvPinYinCandidate.setText(getShowPinYinText());
        } else {
            List<String> temp = new ArrayList<>();
            // The fixed prefix is kept and everything after it replaced by the new choice.
            if (pinYinList.size() > 1) {
                temp.addAll(pinYinList.subList(0, firstPinYinCount));
            }
            pinYinList.clear();
            pinYinList.addAll(temp);
            pinYinList.add(str);
            firstPinYinSum += str.length();
            firstPinYinCount++;
            numberConvertSum = firstPinYinSum;
            numberConvertCount = firstPinYinCount;
            if (firstPinYinSum < numberText.length()) {
                numberToPinYin();
                MsgEvent<String> firstPinYinEvent = new MsgEvent<>();
                firstPinYinEvent.id = 300007;
                firstPinYinEvent.t = numberText.substring(firstPinYinSum);
                MsgBus.send(firstPinYinEvent);
            } else {
                tvPinYinCandidate.setText(getShowPinYinText());
                mhandler.sendEmptyMessage(1);
            }
        }

        msg = "numberConvertLength->" + numberConvertSum;
        msg += ",numberConvertCount->" + numberConvertCount;
        msg += ",firstPinYinCount->" + firstPinYinCount;
        msg += ",firstPinYinSum->" + firstPinYinSum;
        msg += ",pinYinList->" + pinYinList.toString();
        Log.e("NineDebug", "选择拼音后->" + msg);
    }

    /**
     * Joins pinYinList with separators, e.g. ni, hao gives ni'hao.
     */
    private String getShowPinYinText() {
        StringBuilder sb = new StringBuilder();
        for (String s : pinYinList) {
            sb.append(s);
            sb.append(" ");
        }
        return sb.toString().trim().replaceAll(" ", "'");
    }

    /**
     * Letter count of the syllables before the one whose running total first reaches
     * numberConvertSum. E.g. ni, hao, ma with numberConvertSum 5: 2, then 5 reaches it, so 2 is
     * returned. If the sum is never reached, the total of all syllables is returned.
     */
    private int getLastNumberConvertLength() {
        int result = 0;
        for (int i = 0, size = pinYinList.size(); i < size; i++) {
            int length = pinYinList.get(i).length();
            result += length;
            if (result >= numberConvertSum) {
                result -= length;
                Log.e("NineDebug", "length->" + length);
                break;
            }
        }
        return result;
    }

    /**
     * Scratch copy of the syllables handle2 is searching, touched only under its monitor.
     */
    List<String> pinyinlist = new ArrayList<>();

    @Override
    public void onItemClick(View view, int position, WordBean s) {
        words.append(s.getWord());
        if (words.length() == pinYinList.size() || !s.isFromPin()) {
            SanDerKeyEvent event = new SanDerKeyEvent();
            event.type = 0;
            event.value = words.toString();
            onKeyEventListener.onKeyEvent(event);
            if (s.isFromPin()) {
                if (currentDic != null){
                    priviousDic = currentDic;
                }
                currentDic = s;
                MsgEvent<WordBean> retEvent = new MsgEvent<>();
                retEvent.id = 30001;
                retEvent.t = currentDic;
                retEvent.isFromNine = true;
                MsgBus.send(retEvent);
                if (priviousDic != null) {
                    MsgEvent<WordBean[]> retEvent1 = new MsgEvent<>();
                    retEvent1.id = 30002;
                    retEvent1.t = new WordBean[]{priviousDic, currentDic};
                    MsgBus.send(retEvent1);
                }
                reset1();
            } else {
                // A non-pinyin word becomes currentDic without shifting the previous one and sends
                // no 30001 or 30002; the arrow is reset and type 30 closes the bar.
                currentDic = s;
                arrowIcon.setImageResource(R.mipmap.arrow_down);
                arrowIcon.setTag("OpenCandidate");
                SanDerKeyEvent kEvent = new SanDerKeyEvent();
                kEvent.type = 30;
                onKeyEventListener.onKeyEvent(kEvent);
                reset1();
            }

            if (s.isFromLong) {
                reset1();
            }

        } else {
            showPinYinText();
            pinYinList2.clear();
            pinYinList2.addAll(pinYinList.subList(words.length(), pinYinList.size()));
            mhandler.sendEmptyMessage(2);
        }
    }

    /**
     * Shows the chosen characters followed by the remaining syllables. E.g. words 你 and syllables
     * ni, hao, ma give 你hao'ma.
     */
    private void showPinYinText() {
        String wordText = words.toString();
        int index = words.length();
        String separator = "'";
        StringBuilder text = new StringBuilder();
        for (int i = index; i < pinYinList.size(); i++) {
            if (!text.toString().endsWith(separator)) {
                text.append(" ");
            }
            text.append(pinYinList.get(i));
        }
        String result = text.toString().trim().replaceAll(" ", separator);
        tvPinYinCandidate.setText(wordText + result);
    }

    /**
     * Full reset after a commit by key 39: besides the input state it restarts paging and empties
     * the candidate list.
     */
    public void reset() {
        page = 1;
        hasMore = true;
        tvPinYinCandidate.setText("");
        numberText = new StringBuilder();
        words = new StringBuilder();
        pinYinList.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
        numberConvertCount = 0;
        numberConvertSum = 0;
        firstPinYinCount = 0;
        firstPinYinSum = 0;
        lastPinYinSum = 0;
        MsgBus.send(new MsgEvent(300009));
    }

    /**
     * Clears the input after a word is committed but keeps the shown candidates and paging state.
     */
    public void reset1() {
        tvPinYinCandidate.setText("");
        numberText = new StringBuilder();
        words = new StringBuilder();
        pinYinList.clear();
        numberConvertCount = 0;
        numberConvertSum = 0;
        firstPinYinCount = 0;
        firstPinYinSum = 0;
        lastPinYinSum = 0;
        MsgBus.send(new MsgEvent(300009));
    }

    /**
     * Last committed word and the one before it. The current one is sent with event 30001,
     * the pair with 30002.
     */
    private WordBean currentDic = null;
    private WordBean priviousDic = null;



}
