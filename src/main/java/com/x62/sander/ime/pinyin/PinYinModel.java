/*
 * Turns pinyin and number input into candidate word lists, mostly through message-bus handlers.
 * Each handler runs on a background thread, reads the event payload and posts its answer as a new
 * event. The three prefix lookups share one static PinYinDao and clear its flag before each scan.
 * Follow-on suggestions come from the Connect table, which insertCwb fills and counts, and from
 * pinyin_wl words that begin with a given word.
 */
package com.x62.sander.ime.pinyin;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.x62.sander.ime.dao.PinYinDao;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.msgbus.MsgThread;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import sander.bean.Connect;
import sander.bean.WordBean;

public class PinYinModel {
    private static PinYinDao pinYinDao = new PinYinDao();

    @MsgReceiver(id = 300001, threadType = MsgThread.BACKGROUND)
    public static void searchWordByPinYin(MsgEvent<List<String>> event) {
        List<String> pinyin = event.t;

        int len = pinyin.size();
        List<List<WordBean>> words = new ArrayList<>();
        pinYinDao.flag = false;
        // The flag is cleared just before this loop so that a value left over from an earlier
        // lookup cannot skip prefixes here. Each pass queries the first i+1 syllables and tells
        // the dao whether that prefix is the whole input. If the flag is true at the top of a
        // pass, i jumps to len-1, so only the full input is queried next. For [ni, hao, ma] the
        // passes query [ni], [ni, hao] and [ni, hao, ma], and only non-empty results are kept, in
        // that order.
        for (int i = 0; i < len; i++) {
            if (pinYinDao.flag) {
                i = len - 1;
            }
            List<WordBean> temp = pinYinDao.queryByPinYin(pinyin.subList(0, i + 1), 1, i + 1 == len);
            if (temp.size() > 0) {
                words.add(temp);
            }
        }

        // 对查询结果进行处理，让长词优先显示
        len = words.size();
        // When no prefix matched, nothing is posted, so no 300002 reply follows.
        if (len < 1) {
            return;
        }
        List<WordBean> result = new ArrayList<>();
        // Longest matches come first: up to two entries from each list, from the last down to
        // index 1, then all of the first list. With list sizes 5, 3 and 1 this adds 1, then 2,
        // then 5 entries, 8 in all.
        for (int i = len - 1; i > 0; i--) {
            List<WordBean> temp = words.get(i);
            int end = temp.size() < 2 ? temp.size() : 2;
            result.addAll(temp.subList(0, end));
        }

        result.addAll(words.get(0));

        MsgEvent<List<WordBean>> retEvent = new MsgEvent<>();
        retEvent.id = 300002;
        retEvent.t = result;

        MsgBus.send(retEvent);
    }

    public synchronized static List<WordBean> searchWordByPinYin1(String pinyin, int page) {
        return pinYinDao.queryByPinYin1(pinyin, page);
    }

    /**
     * Uses the same prefix scan and longest-first merge as the handler above, but with the
     * caller's page, and it returns the list instead of posting it.
     */
    public synchronized static List<WordBean> searchWordByPinYin(List<String> pinyin, int page) {

        int len = pinyin.size();
        List<List<WordBean>> words = new ArrayList<>();
        pinYinDao.flag = false;
        for (int i = 0; i < len; i++) {
            if (pinYinDao.flag) {
                i = len - 1;
            }
            List<WordBean> temp = pinYinDao.queryByPinYin(pinyin.subList(0, i + 1), page, i + 1 == len);
            if (temp.size() > 0) {
                words.add(temp);
            }
        }

        // 对查询结果进行处理，让长词优先显示
        len = words.size();
        if (len < 1) {
            // Returns null, not an empty list, when nothing matched, so callers must check for it.
            return null;
        }
        List<WordBean> result = new ArrayList<>();
        for (int i = len - 1; i > 0; i--) {
            List<WordBean> temp = words.get(i);
            int end = temp.size() < 2 ? temp.size() : 2;
            result.addAll(temp.subList(0, end));
        }

        result.addAll(words.get(0));


        return result;
    }

    @MsgReceiver(id = 300003, threadType = MsgThread.BACKGROUND)
    public synchronized static void numberToPinYin(MsgEvent<String> event) {
        String str = event.t;

        List<String> pyList = PinYinNine.numberToPinYinFast(str);

        MsgEvent<List<String>> retEvent = new MsgEvent<>();
        retEvent.id = 300004;
        retEvent.t = pyList;

        MsgBus.send(retEvent);
    }

    @MsgReceiver(id = 300005, threadType = MsgThread.BACKGROUND)
    private static void pinYinNineToWord(MsgEvent<List<String>> event) {
        List<WordBean> result = new ArrayList<>();
        // queryWord returns an empty list when nothing matches, never null, so this handler always
        // posts a 300006 reply.
        result.addAll(queryWord(event.t));

        MsgEvent<List<WordBean>> retEvent = new MsgEvent<>();
        retEvent.id = 300006;
        retEvent.t = result;

        MsgBus.send(retEvent);
    }

    @MsgReceiver(id = 300007, threadType = MsgThread.BACKGROUND)
    private static void getFirstPinYin(MsgEvent<String> event) {
        List<String> result = PinYinNine.getFirstPinYin(event.t);

        MsgEvent<List<String>> retEvent = new MsgEvent<List<String>>();
        retEvent.id = 300008;
        retEvent.t = result;

        MsgBus.send(retEvent);
    }

    private static List<WordBean> queryWord(List<String> pinyin) {
        List<WordBean> result = new ArrayList<>();
        int len = pinyin.size();
        List<List<WordBean>> words = new ArrayList<>();
        pinYinDao.flag = false;
        for (int i = 0; i < len; i++) {
            if (pinYinDao.flag) {
                i = len - 1;
            }
            List<WordBean> temp = pinYinDao.queryByPinYin(pinyin.subList(0, i + 1), 1, i + 1 == len);
            if (temp.size() > 0) {
                words.add(temp);
            }
        }

        // 对查询结果进行处理，让长词优先显示
        len = words.size();
        if (len <  1) {
            return result;
        }
        for (int i = len - 1; i > 0; i--) {
            List<WordBean> temp = words.get(i);
            int end = temp.size() < 2 ? temp.size() : 2;
            result.addAll(temp.subList(0, end));
        }

        result.addAll(words.get(0));
        return result;
    }

    @MsgReceiver(id = 30001, threadType = MsgThread.BACKGROUND)
    private static void queryCwbById1(MsgEvent<WordBean> event) {
        List<WordBean> list = new ArrayList<>();
        Cursor cursor = LitePal.findBySQL("select * from Connect where parent=? order by count desc ",
                event.t.getWord());
        while (cursor.moveToNext()) {
            String word = cursor.getString(cursor.getColumnIndex("children"));

            WordBean wordBean = new WordBean();
            wordBean.setWord(word);
            wordBean.setFromPin(false);

            list.add(wordBean);
        }

        String sql;
        List<String> sqlArgs = new ArrayList<>();
        // The first bind argument is the LIKE prefix pattern. Each listed child adds one more
        // argument, the word plus that child, so phrases already in the list are left out.
        sqlArgs.add(event.t.getWord() + "%");
        if (list.size() > 0) {
            StringBuilder strb = new StringBuilder("select * from pinyin_wl where word like ? and word not in (");
            for (int i = 0; i < list.size(); i++) {
                strb.append("?,");
                sqlArgs.add(event.t.getWord() + list.get(i).getWord());
            }
            strb.deleteCharAt(strb.length() - 1);
            strb.append(") order by pinyin_length asc, count desc , base_count desc limit 40 offset 0");
            sql = strb.toString();
        } else {
            sql = "select * from pinyin_wl where word like ?"
                    + " order by pinyin_length asc, count desc , base_count desc limit 40 offset 0";
        }

        // LitePal takes the statement first, followed by its bind arguments
        sqlArgs.add(0, sql);
        cursor.close();
        cursor = LitePal.findBySQL(sqlArgs.toArray(new String[0]));
        while (cursor.moveToNext()) {
            String word = cursor.getString(cursor.getColumnIndex("word"));
            // Keeps only the text after the given word, so for the word "ab" the row "abcd" gives
            // "cd". A row equal to the word gives an empty string and is skipped.
            word = word.substring(event.t.getWord().length(), word.length());

            if (!TextUtils.isEmpty(word)) {
                WordBean wordBean = new WordBean();
                wordBean.setWord(word);
                wordBean.setFromPin(false);

                list.add(wordBean);
            }
        }
        cursor.close();

        MsgEvent<List<WordBean>> retEvent = new MsgEvent<>();
        // The reply reuses the id of pinYinNineToWord (300006) or of searchWordByPinYin (300002),
        // chosen by isFromNine.
        if (event.isFromNine) {
            retEvent.id = 300006;
        } else {
            retEvent.id = 300002;
        }
        retEvent.t = list;
        MsgBus.send(retEvent);
    }

    @MsgReceiver(id = 30002, threadType = MsgThread.BACKGROUND)
    private static void insertCwb(MsgEvent<WordBean[]> event) {
        Cursor cursor = LitePal.findBySQL("select * from Connect where parent=? and children=?",
                event.t[0].getWord(), event.t[1].getWord());
        // When there is no row for the pair, one is inserted with count 0. If the parent then has
        // more than 20 rows, one row with the lowest count is deleted. When counts tie, the first
        // row the cursor returns is deleted, which can be the new row.
        if (!cursor.moveToNext()) {
            Connect connectWordBean = new Connect();
            connectWordBean.setParent(event.t[0].getWord());
            connectWordBean.setChildren(event.t[1].getWord());
            connectWordBean.setCount(0);
            connectWordBean.save();

            cursor.close();
            cursor = LitePal.findBySQL("select count(*) as count from connect where parent=?", event.t[0].getWord());
            if (cursor.moveToNext() && cursor.getInt(cursor.getColumnIndex("count")) > 20) {
                // 查询count最小的一项并删除
                cursor.close();
                cursor = LitePal.findBySQL("select * from connect where parent=?" +
                        " and count = (select min(count) from connect where parent=? )",
                        event.t[0].getWord(), event.t[0].getWord());
                if (cursor.moveToNext()) {
                    LitePal.delete(Connect.class, cursor.getLong(cursor.getColumnIndex("id")));
                }
            }

        } else {
            ContentValues values = new ContentValues();
            // When the pair already exists, its count goes up by one, which moves it earlier in
            // queryCwbById1's Connect ordering.
            values.put("count", cursor.getInt(cursor.getColumnIndex("count")) + 1);
            LitePal.update(Connect.class, values, cursor.getLong(cursor.getColumnIndex("id")));
        }
        cursor.close();
    }
}
