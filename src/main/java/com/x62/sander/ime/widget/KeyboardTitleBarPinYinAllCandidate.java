/*
 * Drives the keyboard's pinyin title bar: it keeps the typed letters, the syllables they split
 * into and the characters already chosen, shows them in a label, and lists candidates in a
 * horizontal list. Each edit goes through handle, which posts to mhandler; mhandler starts a
 * thread running handle2, which queries ever shorter syllable prefixes, caches first pages in map,
 * may build a long word with splitPinyin and lookupWord, and posts the list back through
 * SanDerApplication.handler. Scrolling to the end loads more pages through handle1, which
 * continues the same prefix list. A pick searches the leftover syllables, or commits the text to
 * onKeyEventListener and sends bus events 30001 and 30002.
 */
package com.x62.sander.ime.widget;

import android.content.ContentValues;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.SanDerApplication;

import com.x62.sander.R;
import com.x62.sander.ime.adapter.PinYinFirstChoiceAdapter;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.model.PingSearchBean;
import com.x62.sander.ime.pinyin.PinYinModel;
import com.x62.sander.ime.pinyin.PinYinSpell;
import com.x62.sander.ime.utils.ThreadPoolManager;

import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.msgbus.MsgThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

import sander.bean.Pinyin_wl;
import sander.bean.WordBean;

public class KeyboardTitleBarPinYinAllCandidate extends BaseKeyboardLayout implements BaseKeyboardLayout.OnKeyEventListener,
        BaseRecyclerViewAdapter.OnItemClickListener<WordBean> {
    private TextView tvPinYinCandidate;
    private RecyclerView mWords;
    private PinYinFirstChoiceAdapter adapter;
    private ImageView closeIcon;
    /**
     * Raw letters and apostrophes as typed; PinYinSpell splits this into pinyin on every search.
     */
    private StringBuilder text = new StringBuilder();
    /**
     * Syllables of text; the first words.length() entries count as covered by chosen characters.
     */
    private List<String> pinyin = new ArrayList<>();
    /**
     * Characters picked so far; the code indexes pinyin by its length, so each picked character
     * stands for one syllable.
     */
    private StringBuilder words = new StringBuilder();
    /**
     * Message 1 is sent only by handle. Each one interrupts the previous search thread before
     * starting a new one. An older thread still waiting for the lock in handle2 keeps its
     * interrupt flag and returns once it gets in.
     */
    Handler mhandler = new Handler (  ) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // pinyinList is copied out of pinyin in handle, so reset1 clearing pinyin
                    // leaves it intact. Copying here gives the worker thread a snapshot that
                    // later changes cannot invalidate.
                    List<String> pinyinList1 = new ArrayList<>();
                    pinyinList1.addAll(pinyinList);
                    if (thread != null) {
                        thread.interrupt();
                    }
                    thread = new Thread() {
                        @Override
                        public void run() {
                            handle2(pinyinList1);
                        }
                    };
                    thread.start();
                    break;
            }
        }
    };
    /**
     * Last search thread started; read and written only inside mhandler.
     */
    private Thread thread;
    /**
     * True while the latest scroll moved toward the end (dx > 0); paging is only triggered then.
     */
    private boolean isSlidingToLast;
    /**
     * Set by key event 36 and consumed by the next result post, which then sends event 35.
     */
    private boolean flag = false;
    /**
     * One PingSearchBean per syllable prefix, longest first, each with its own page and hasMore.
     * handle2 builds it and handle1 pages through it, both holding this object's lock.
     */
    private List<PingSearchBean> list = new ArrayList<>();
    /**
     * First-page results per LIKE pattern. It is touched by search threads and by the main thread,
     * and is cleared on commit and when all letters are deleted.
     */
    private Map<String, List<WordBean>> map = Collections.synchronizedMap(new ArrayMap<String, List<WordBean>>());
    /**
     * Set when a prefix returns no rows; its presence makes handle2 try to build a long word.
     */
    private String flagPinyin;
    private List<String> pinyinList;
    /**
     * Filled by splitPinyin during one long-word build and emptied right after.
     */
    StringBuilder collectedWords = new StringBuilder();
    private String remainingPinyin;
    /**
     * Pattern to best single word, filled by lookupWord; entries persist across searches, and
     * misses are never stored.
     */
    private Map<String, String> map1 = new ArrayMap<>();

    public KeyboardTitleBarPinYinAllCandidate(Context context) {
        super(context);
    }

    public KeyboardTitleBarPinYinAllCandidate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardTitleBarPinYinAllCandidate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ime_title_bar_pinyin_all_candidate;
    }

    @Override
    protected void onAttachedToWindow() {
        // reset and onKeyEvent use the views looked up here, so the view has to be attached first.
        super.onAttachedToWindow();
        tvPinYinCandidate = (TextView) findViewById(R.id.tvPinYinCandidate);
        mWords = (RecyclerView) findViewById(R.id.rvWords);
        closeIcon = (ImageView) findViewById(R.id.ivIMEClose);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mWords.setLayoutManager(layoutManager);
        adapter = new PinYinFirstChoiceAdapter(getContext());
        mWords.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mWords.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见item的位置
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    //滑到最后
                    if (lastVisibleItem == manager.getItemCount() - 1 && isSlidingToLast && hasMore) {
                        page++;
                        handle1();
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
        // Registering this lets onSearchWordDone receive bus id 300002.
        MsgBus.register(this);
        MsgBus.register(PinYinModel.class);
        reset();
    }

    private int page = 1;
    private boolean hasMore = true;
    /**
     * Clears letters, syllables, chosen characters and label, and empties the list; page and
     * hasMore go back so the next result replaces the list.
     */
    public void reset() {
        page = 1;
        hasMore = true;
        tvPinYinCandidate.setText("");
        text = new StringBuilder();
        words = new StringBuilder();
        pinyin.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as reset but leaves the candidate list in the adapter untouched.
     */
    public void reset1() {
        page = 1;
        hasMore = true;
        tvPinYinCandidate.setText("");
        text = new StringBuilder();
        words = new StringBuilder();
        pinyin.clear();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (null == onKeyEventListener)
            return;
        // The icon's tag holds its state; each branch swaps image and tag and reports the change
        // as a key event.
        if ("OpenCandidate".equals(v.getTag())) {
            ((ImageView)v).setImageResource(R.mipmap.arrow_up);
            v.setTag("CloseCandidate");

            SanDerKeyEvent event = new SanDerKeyEvent();
            event.type = 34;
            // Passes the syllables after the chosen characters, e.g. words "你" with pinyin [ni,
            // hao] gives [hao]; subList is a view of pinyin.
            event.data = pinyin.subList(words.length(), pinyin.size());
            onKeyEventListener.onKeyEvent(event);
        } else if ("CloseCandidate".equals(v.getTag())) {
            ((ImageView)v).setImageResource(R.mipmap.arrow_down);
            v.setTag("OpenCandidate");

            SanDerKeyEvent event = new SanDerKeyEvent();
            event.type = 35;
            onKeyEventListener.onKeyEvent(event);
        } else if (v.getId() == R.id.tvPinYinCandidate) {
            // Commits only the chosen characters; reset then drops the leftover syllables.
            if (words.length() > 0) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 0;
                event.value = words.toString();
                onKeyEventListener.onKeyEvent(event);
                reset();
            }
        }else if ("CloseCandidate1".equals(v.getTag())) {
            ((ImageView)v).setImageResource(R.mipmap.arrow_down);
            v.setTag("OpenCandidate");

            SanDerKeyEvent pinYinEvent = new SanDerKeyEvent();
            pinYinEvent.type = 12;
            onKeyEventListener.onKeyEvent(pinYinEvent);
        }
    }

    @Override
    public void onKeyEvent(SanDerKeyEvent event) {
        switch (event.type) {
            case 10: {
                // An apostrophe is kept in text as a syllable break (PinYinSpell splits there) and
                // shown as a trailing "'". With no letters typed, it is passed up as type 33.
                if ("'".equals(event.value)) {
                    if (text.length() <= 0) {
                        event.type = 33;
                        onKeyEventListener.onKeyEvent(event);
                        break;
                    }
                    text.append(event.value);
                    // No search runs after an apostrophe; the label is redrawn inline like
                    // showPinYinText, but with a trailing separator.
                    pinyin = PinYinSpell.getPinYinSpellList(text.toString());
                    String wordText = words.toString();
                    int index = words.length();
                    String separator = "'";
                    // This local shadows the field, which already holds the appended apostrophe.
                    StringBuilder text = new StringBuilder();
                    for (int i = index; i < pinyin.size(); i++) {
                        if (!text.toString().endsWith(separator)) {
                            text.append(" ");
                        }
                        text.append(pinyin.get(i));
                    }
                    String result = text.toString().trim().replaceAll(" ", separator);
                    tvPinYinCandidate.setText(wordText + result + "'");
                } else {
                    text.append(event.value);
                handle();
            }

                break;
            }
            // Backspace removes the last chosen character first, then the last letter, and only
            // with both empty passes the delete up as type 3.
            case 11: {
                if (words.length() > 0) {
                    // The removed character's syllable becomes uncovered again, so handle searches
                    // from it.
                    words.deleteCharAt(words.length() - 1);
                    handle();
                } else if (text.length() > 0) {
                    text.deleteCharAt(text.length() - 1);
                    handle();
                    if (text.length() <= 0) {
                        map.clear();
                        SanDerKeyEvent pinYinEvent = new SanDerKeyEvent();
                        pinYinEvent.type = 12;
                        onKeyEventListener.onKeyEvent(pinYinEvent);
                    }
                } else {
                    // Forgetting both words keeps the next commit from being paired with an older
                    // one.
                    priviousDic = null;
                    currentDic = null;
                    SanDerKeyEvent pinYinEvent = new SanDerKeyEvent();
                    pinYinEvent.type = 3;
                    onKeyEventListener.onKeyEvent(pinYinEvent);
                }
                break;
            }
            // Handles a word picked outside this bar like onItemClick, but with no count update;
            // flag makes the next result post send 35.
            case 36:
                closeIcon.setImageResource(R.mipmap.arrow_down);
                closeIcon.setTag("OpenCandidate");

                flag = true;
                words.append(event.wb.getWord());
                // With pinyin [ni, hao], picking "你" from pinyin gives length 1, so [hao] is
                // searched; picking "好" next gives 2, so "你好" is committed.
                if (words.length() != pinyin.size() && event.wb.isFromPin()) {
                    handle();
                } else {
                    SanDerKeyEvent event1 = new SanDerKeyEvent();
                    event1.type = 0;
                    event1.value = words.toString();
                    onKeyEventListener.onKeyEvent(event1);
                    // The last commit moves to priviousDic; 30001 carries the new word, and 30002
                    // the pair once two exist.
                    if(currentDic != null){
                        priviousDic = currentDic;
                    }
                    currentDic = event.wb;
                    MsgEvent<WordBean> retEvent = new MsgEvent<>();
                    retEvent.id = 30001;
                    retEvent.t = currentDic;
                    MsgBus.send(retEvent);
                    reset1();
                    if(priviousDic != null){
                        MsgEvent<WordBean[]> retEvent1 = new MsgEvent<>();
                        retEvent1.id = 30002;
                        retEvent1.t = new WordBean[]{priviousDic, currentDic};
                        MsgBus.send(retEvent1);
                    }
                }
                break;
            case 38:
                // Marking the first candidate fromPin false sends onItemClick straight to its
                // commit branch and skips the count update; reset then empties everything.
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    adapter.getData().get(0).setFromPin(false);
                    onItemClick(null, 0, adapter.getData().get(0));
                }
                reset();
                break;
        }
    }
    /**
     * Runs on a pool thread. If handle2 stopped on a full page of "ni%'hao%", that entry is at
     * page 2, so its page 2 is fetched. A short page finishes an entry and the loop goes on to the
     * shorter prefixes (still at page 1), collecting rows until one page is full.
     */
    private void handle1() {
        ThreadPoolManager.getInstance().threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {

                List<WordBean> wordBeans1 = new ArrayList<>();

                // Shares the lock of the synchronized handle2, so list is not rebuilt mid-page.
                synchronized (KeyboardTitleBarPinYinAllCandidate.this) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).hasMore) {
                        List<WordBean> wordBeans = PinYinModel.searchWordByPinYin1(list.get(i).pinyin, list.get(i).page);
                        if (wordBeans != null && wordBeans.size() >= 40) {
                            //页数加1
                            list.get(i).page++;
                            wordBeans1.addAll(wordBeans);
                            break;
                        } else {
                            if (wordBeans != null) {
                                wordBeans1.addAll(wordBeans);
                            }
                            //1到最后一条数据 2没有数据
                            list.get(i).hasMore = false;
                        }
                    }
                }

                }

                final  List<WordBean> finalWordBeans = wordBeans1;
                SanDerApplication.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalWordBeans != null && finalWordBeans.size() > 0) {
                            // Page is 1 here only if handle ran after paging began; the list is
                            // then replaced.
                            if (page == 1) {
                                adapter.setData(finalWordBeans);
                                mWords.scrollToPosition(0);
                            } else {
                                adapter.addData(finalWordBeans);
                            }
                        } else {
                            // hasMore becomes true again only through reset, reset1 or
                            // onSearchWordDone.
                            hasMore = false;
                        }
                    }
                });
            }
        });
    }
    private void handle() {
        // Page 1 makes the result replace the list instead of appending.
        page = 1;
        pinyin = PinYinSpell.getPinYinSpellList(text.toString());
        showPinYinText();
        int len = pinyin.size();
        if (len <= 0) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Remaining syllables: pinyin [ni, hao, ma] with words "你" gives [hao, ma].
        pinyinList = new ArrayList<>(pinyin.subList(words.length(), pinyin.size()));
        mhandler.sendEmptyMessage(1);
    }

    /**
     * Runs on a new thread for each search. It is synchronized, so searches do not share list,
     * map and flagPinyin; one whose thread was interrupted (a newer search started) is dropped, so
     * it cannot overwrite the newer result. It builds one pattern per prefix of the syllables,
     * longest first: [ni, hao, ma] gives "ni%'hao%'ma%", "ni%'hao%" and "ni%".
     */
    private synchronized  void handle2(List<String> pinyinList1) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        list.clear();
        int i = pinyinList1.size();
        for (; i > 0; i--) {
            String s = "";
            for (int j = 0; j < i; j++) {
                s += pinyinList1.get(j) + "%'";
            }
            // Drops the last apostrophe: i = 2 over [ni, hao] gives "ni%'hao%".
            s = s.substring(0, s.length() - 1);
            PingSearchBean psb = new PingSearchBean();
            psb.pinyin = s;
            psb.hasMore = true;
            psb.page = 1;
            list.add(psb);
        }
        List<WordBean> wordBeans1 = new ArrayList<>();
        // A full page of 40 stops the loop and leaves that entry and all shorter ones open for
        // handle1. A shorter non-empty page is added and the loop goes on. An empty one records
        // flagPinyin.
        for (i = 0; i < list.size(); i++) {
            if (list.get(i).hasMore) {
                List<WordBean> wordBeans = null;
                // list was just rebuilt with page 1, so this branch always runs here; map returns
                // a first page seen before.
                if (list.get(i).page == 1) {
                    wordBeans = map.get(list.get(i).pinyin);
                    if (wordBeans == null) {
                        wordBeans = PinYinModel.searchWordByPinYin1(list.get(i).pinyin, list.get(i).page);
                    }
                }
                if (wordBeans != null && wordBeans.size() >= 40) {
                    //页数加1
                    wordBeans1.addAll(wordBeans);
                    // Only non-empty lists are cached, which lookupWord relies on when it reads
                    // get(0).
                    if (list.get(i).page == 1 && null == map.get(list.get(i).pinyin)) {
                        map.put(list.get(i).pinyin, wordBeans);
                    }
                    list.get(i).page++;
                    break;
                } else if (wordBeans != null && wordBeans.size() > 0) {
                    wordBeans1.addAll(wordBeans);
                    if (list.get(i).page == 1 && map.get(list.get(i).pinyin) == null) {
                        map.put(list.get(i).pinyin, wordBeans);
                    }
                } else {
                    flagPinyin = list.get(i).pinyin;
                }
                //1到达最后一个 2没有数据
                list.get(i).hasMore = false;
            }
        }
        /*********************************长词******************************************/
        if (!TextUtils.isEmpty(flagPinyin)) {
            flagPinyin = null;
            remainingPinyin = list.get(0).pinyin;
            splitPinyin(list.get(0).pinyin);
            if (collectedWords.length() > 0) {
                WordBean wb = new WordBean();
                 wb.setWord(collectedWords.toString());
                 wb.setFromPin(false);
                 wb.isFromLong = true;
                 wordBeans1.add(0 , wb);
             }

            collectedWords.delete(0, collectedWords.length());
        }

        final List<WordBean> finalWordBeans = wordBeans1;
        SanDerApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                SanDerKeyEvent event = new SanDerKeyEvent();
                // An empty result sends 32 with the chosen characters; otherwise a pending flag
                // from event 36 sends 35.
                if(finalWordBeans.size() <= 0 && page == 1){
                    event.type = 32;
                    event.value = words.toString();
                    onKeyEventListener.onKeyEvent(event);
                }else if(flag){
                    flag = false;
                    event.type = 35;
                    event.value = words.toString();
                    onKeyEventListener.onKeyEvent(event);
                }
                // A first entry that is neither fromPin nor isFromLong turns the icon into the
                // close button (CloseCandidate1) with no 35. Otherwise the icon goes back to
                // OpenCandidate and 35 is sent.
                if(finalWordBeans.size() > 0 && finalWordBeans.get(0).isFromPin() == false && finalWordBeans.get(0).isFromLong == false){
                    closeIcon.setImageResource(R.mipmap.close);
                    closeIcon.setTag("CloseCandidate1");
                }else{
                    flag = false;
                    closeIcon.setImageResource(R.mipmap.arrow_down);
                    closeIcon.setTag("OpenCandidate");

                    event.type = 35;
                    event.value = words.toString();
                    onKeyEventListener.onKeyEvent(event);
                }
                if (finalWordBeans != null && finalWordBeans.size() > 0) {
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

    /**
     * Greedy split of remainingPinyin: pairs of syllables first, then single ones. For
     * "ni%'hao%'ma%", a hit on "ni%'hao%" leaves "'ma%"; the leading apostrophe is cut and "ma%"
     * is looked up alone. A single syllable with no word ends the split, and words found before it
     * stay in collectedWords.
     */
    private void splitPinyin(String maxPinyin) {
        String[] parts = maxPinyin.split("'");

       switch (parts.length) {
            case 1:
                String word = lookupWord(parts[0]);

                if (!TextUtils.isEmpty(word)) {
                    collectedWords.append(word);
                    remainingPinyin = remainingPinyin.replaceFirst(parts[0], "");
                    // What is left starts with the separator, so anything up to one character
                    // means no syllable remains.
                    if (remainingPinyin.length() > 1) {
                        remainingPinyin = remainingPinyin.substring(1, remainingPinyin.length());
                        splitPinyin(remainingPinyin);
                    }
                }

                break;
            case 2:
                String  word1 = lookupWord(parts[0] + "'" + parts[1]);
                if (TextUtils.isEmpty(word1)) {
                    // No word for the pair: recursing on the first syllable alone takes case 1,
                    // which on a hit continues with the rest.
                    splitPinyin(parts[0]);
                } else  {
                    collectedWords.append(word1);

                    remainingPinyin = remainingPinyin.replace(parts[0] + "'" + parts[1], "");
                    if (remainingPinyin.length() > 1) {
                        remainingPinyin = remainingPinyin.substring(1, remainingPinyin.length());
                        splitPinyin(remainingPinyin);
                    }
                }

                break;
            default:
                if (parts.length > 2) {
                    String  word2 = lookupWord(parts[0] + "'" + parts[1]);
                    if (TextUtils.isEmpty(word2)) {
                        splitPinyin(parts[0]);
                    } else {
                        collectedWords.append(word2);
                        remainingPinyin = remainingPinyin.replaceFirst(parts[0] + "'" + parts[1], "");
                        if (remainingPinyin.length() > 1) {
                            remainingPinyin = remainingPinyin.substring(1, remainingPinyin.length());
                            splitPinyin(remainingPinyin);
                        }
                    }
                }

        }
    }
    /**
     * Checks map1, then the cached first pages in map, then the database. The query takes the
     * syllable count as length and the pattern for LIKE, and keeps the row with the shortest
     * pinyin, then the highest count. A miss returns "" and is not stored, so it is queried again
     * next time.
     */
    private String lookupWord(String maxPinyin) {
        String word = "";

        if (TextUtils.isEmpty(map1.get(maxPinyin))) {
            if (null != map.get(maxPinyin) ) {
                word = map.get(maxPinyin).get(0).getWord();
                map1.put(maxPinyin, word);
        } else {
                String sql = "select * from pinyin_wl where length=? and pinyin like ? order by pinyin_length asc, count desc, base_count desc limit 1 offset 0";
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
     * Unlike handle2's post, this always replaces the list. It turns paging off when the first
     * entry is not fromPin and on otherwise. An empty list sends 32 and then, through the else
     * branch, 35.
     */
    @MsgReceiver(id = 300002, threadType = MsgThread.MAIN)
    void onSearchWordDone(MsgEvent<List<WordBean>> event1) {
        page = 1;
        SanDerKeyEvent event = new SanDerKeyEvent();
        if(event1.t.size() <= 0 ){
            event.type = 32;
            event.value = words.toString();
            onKeyEventListener.onKeyEvent(event);
        }else if(flag){
            flag = false;
            event.type = 35;
            event.value = words.toString();
            onKeyEventListener.onKeyEvent(event);
        }
        if(event1.t.size() > 0 && event1.t.get(0).isFromPin() == false){
            closeIcon.setImageResource(R.mipmap.close);
            closeIcon.setTag("CloseCandidate1");
            hasMore = false;
        }else{
            hasMore = true;//汉字候选栏要更多
            flag = false;
            closeIcon.setImageResource(R.mipmap.arrow_down);
            closeIcon.setTag("OpenCandidate");

            event.type = 35;
            event.value = words.toString();
            onKeyEventListener.onKeyEvent(event);
        }

        adapter.setData(event1.t);
        mWords.scrollToPosition(0);

    }

    /**
     * Chosen characters, then the remaining syllables joined by apostrophes: words "你" with [ni,
     * hao, ma] gives "你hao'ma". No space goes after a piece already ending in an apostrophe, so
     * none is doubled.
     */
    private void showPinYinText() {
        String wordText = words.toString();
        int index = words.length();
        String separator = "'";
        StringBuilder text = new StringBuilder();
        for (int i = index; i < pinyin.size(); i++) {
            if (!text.toString().endsWith(separator)) {
                text.append(" ");
            }
            text.append(pinyin.get(i));
        }
        String result = text.toString().trim().replaceAll(" ", separator);
        tvPinYinCandidate.setText(wordText + result);
    }

    /**
     * Last two committed words, reported on the bus so consecutive commits can be paired.
     */
    private WordBean currentDic = null;
    private WordBean priviousDic = null;
    @Override
    public void onItemClick(View view, int position, WordBean s) {
        words.append(s.getWord());
        if(s.isFromPin()){
            // Raises this row's count; lookupWord's query orders pinyin_wl rows by count.
            ContentValues values = new ContentValues();
            values.put("count",s.getCount()+1);
            LitePal.update(Pinyin_wl.class,values,s.getId());
        }
        if (words.length() != pinyin.size() && s.isFromPin()) {
            handle();
        } else {
            // The next input starts a new search, so cached first pages are dropped.
            map.clear();
            SanDerKeyEvent event = new SanDerKeyEvent();
            event.type = 0;
            event.value = words.toString();
            onKeyEventListener.onKeyEvent(event);
            reset1();
            // Every commit becomes the current word; only pinyin-sourced ones send 30001 and 30002.
            // Other commits reset the toggle icon and send 12.
            if(s.isFromPin()){
                if(currentDic != null){
                    priviousDic = currentDic;
                }
                currentDic = s;
                MsgEvent<WordBean> retEvent = new MsgEvent<>();
                retEvent.id = 30001;
                retEvent.t = currentDic;
                MsgBus.send(retEvent);
                if(priviousDic != null){
                    MsgEvent<WordBean[]> retEvent1 = new MsgEvent<>();
                    retEvent1.id = 30002;
                    retEvent1.t = new WordBean[]{priviousDic, currentDic};
                    MsgBus.send(retEvent1);
                }

            }else{
                currentDic = s;
                closeIcon.setImageResource(R.mipmap.arrow_down);
                closeIcon.setTag("OpenCandidate");

                SanDerKeyEvent pinYinEvent = new SanDerKeyEvent();
                pinYinEvent.type = 12;
                onKeyEventListener.onKeyEvent(pinYinEvent);
            }
        }
    }
}
