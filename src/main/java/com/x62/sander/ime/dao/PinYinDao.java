/*
 * Looks up Chinese words in the pinyin_wl table, either from syllable lists or from ready-made
 * LIKE patterns, and returns them as WordBean lists ranked by frequency columns. The count,
 * nine-key and two-syllable methods open the database file through SQLite.open and close it
 * themselves; the other queries go through LitePal. The paged query keeps state between calls. It
 * remembers the pattern and top word of its last hit. When a longer input then finds nothing, it
 * joins that word with words that matchPinyinWords matches piece by piece from the leftover
 * syllables.
 */
package com.x62.sander.ime.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.x62.sander.ime.db.SQLite;

import commons.app.base.AppBase;
import commons.utils.IOUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import sander.bean.WordBean;

/**
 * @description 拼音操作相关数据库
 */

public class PinYinDao extends BaseDao {

    private Context context;

    public PinYinDao() {
        super("pinyin_wl");
        context = AppBase.getInstance().getContext();
    }

    /**
     * Opens a fresh connection for each call and closes it before returning the row count.
     */
    public long getCount() {
        SQLiteDatabase db = SQLite.open(context);
        Cursor c = db.rawQuery("select count(id) from " + table, null);

        c.moveToFirst();
        long count = c.getLong(0);
        c.close();
        db.close();
        return count;
    }

    /**
     * 匹配拼音，获取文字
     *
     * @param pinyin 汉字读音，例如 wangshi
     */
    public List<WordBean> queryByPinYin(List<String> pinyin) {

        // Builds a LIKE pattern in which every syllable is a prefix: ["wang","shi"] gives " 'wang
        // 'shi", then after the swaps below "wang%'shi%". Entries that are substrings of "iuv" are
        // skipped and are not counted in len.
        String p = "";
        int len = pinyin.size();
        for (String s : pinyin) {
            if ("iuv".contains(s)) {
                --len;
                continue;
            }
            if (!p.endsWith("'")) {
                p += " '";
            }
            p = p + s;
        }
        p = p.trim();
        p = p.replaceAll(" ", "%");
        p = p.replaceAll("'", " ");
        p = p.trim();
        p = p.replaceAll(" ", "'");
        p += "%";
        // Length must equal the syllable count, so only words with that many characters match; all
        // rows are returned, highest base_count first.
        String sql = "select * from pinyin_wl where length=? and pinyin like ? order by base_count desc";
        Cursor c = LitePal.findBySQL(sql, String.valueOf(len), p);
        List<WordBean> idTemp = new ArrayList<>();

        while (c.moveToNext()) {
            WordBean bean = new WordBean();
            bean.setFromPin(true);
            bean.setId(c.getLong(c.getColumnIndex("id")));
            bean.setWord(c.getString(c.getColumnIndex("word")));
            idTemp.add(bean);
        }
        c.close();
        return idTemp;
    }

    /**
     * 用中文数次合成功能匹配拼音2   使用词频倒叙
     *
     * @param pinyin
     */
    public List<WordBean> queryByPinYin1(String pinyin, int page) {
        // Pages hold 40 rows: page 1 is offset 0 and page 2 is offset 40; rows with a shorter
        // pinyin_length come first.
        String sql = "select * from pinyin_wl where length=? and pinyin like ?"
                + " order by pinyin_length asc, count desc , base_count desc limit " + 40 + " offset " + (page - 1) * 40;

        // The argument is already a LIKE pattern, and the length filter is its number of
        // "'"-separated parts, so "wang%'shi%" asks for two-character words.
        Cursor c = LitePal.findBySQL(sql, String.valueOf(pinyin.split("'").length), pinyin);

        List<WordBean> idTemp = new ArrayList<>();
        while (c.moveToNext()) {
            WordBean bean = new WordBean();
            bean.setFromPin(true);
            bean.setId(c.getLong(c.getColumnIndex("id")));
            bean.setWord(c.getString(c.getColumnIndex("word")));
            bean.setCount(c.getInt(c.getColumnIndex("count")));

            idTemp.add(bean);
        }
        c.close();

        return idTemp;
    }

    /**
     * 匹配拼音，获取文字
     *
     * @param pinyin 汉字读音，例如 wangshi
     */
    public List<WordBean> queryByPinYin(List<String> pinyin, int page, boolean isLast) {
        // Same pattern as the one-argument overload, except that no separator is put before the
        // first syllable, so ["wang","shi"] becomes "wang 'shi" and then "wang%'shi%".
        String p = "";
        int len = pinyin.size();
        for (String s : pinyin) {
            if ("iuv".contains(s)) {
                --len;
                continue;
            }
            if (!p.endsWith("'") && !TextUtils.isEmpty(p)) {
                p += " '";
            }
            p = p + s;
        }
        p.trim();
        p = p.replaceAll(" ", "%");
        p = p.replaceAll("'", " ").trim().replaceAll(" ", "'");
        p = p + "%";
        String sql = "select * from pinyin_wl where length=? and pinyin like ? order by count desc , base_count desc limit " + 40 + " offset " + (page - 1) * 40;

        Cursor c = LitePal.findBySQL(sql, String.valueOf(len), p);

        List<WordBean> idTemp = new ArrayList<>();
        // On no match, flag is raised; only when isLast is set is a single combined candidate
        // built.
        if (!c.moveToNext()) {
            flag = true;
            if (isLast) {
                // Strips the pattern of the previous hit: after a hit on "wang%'shi%", the input
                // "wang%'shi%'ru%" leaves "ru%" here. replaceFirst reads its first argument as a
                // regular expression.
                wordPin = p.replaceFirst(lastHasPinyin + "'", "");
                if (lastHasWord != null) {
                    wordsB.append(lastHasWord);
                }
                // Fills wordsB from the leftover syllables in wordPin, after the remembered word,
                // so the candidate reads as the earlier word plus the new ones.
                matchPinyinWords(null);
                WordBean bean = new WordBean();
                bean.isFromLong = true;
                bean.setWord(wordsB.toString());
                // Builder and leftover pinyin are cleared so the next combined candidate starts
                // empty.
                wordsB.delete(0, wordsB.length());
                wordPin = null;
                idTemp.add(0, bean);
            }
        } else {
            // Remembers the top-ranked word and its pattern for a later call whose query finds
            // nothing.
            lastHasWord = c.getString(c.getColumnIndex("word"));
            lastHasPinyin = p;

            WordBean bean = new WordBean();
            bean.setFromPin(true);
            bean.setId(c.getLong(c.getColumnIndex("id")));
            bean.setWord(c.getString(c.getColumnIndex("word")));
            bean.setCount(c.getInt(c.getColumnIndex("count")));

            idTemp.add(bean);
            while (c.moveToNext()) {
                WordBean bean1 = new WordBean();
                bean1.setFromPin(true);
                bean1.setId(c.getLong(c.getColumnIndex("id")));
                bean1.setWord(c.getString(c.getColumnIndex("word")));
                bean1.setCount(c.getInt(c.getColumnIndex("count")));
                idTemp.add(bean1);
            }
        }
        c.close();
        return idTemp;
    }

    /**
     * State shared across calls of the paged query and matchPinyinWords: the last hit's word and
     * pattern, the combined word being built, and the pinyin still to match.
     */
    private String lastHasWord;
    private String lastHasPinyin;
    StringBuilder wordsB = new StringBuilder();
    String wordPin = null;
    /**
     * Set to true when a paged query finds nothing; this class never clears it.
     */
    public boolean flag = false;

    // 将剩余拼音逐段匹配成词并拼接到 wordsB
    private void matchPinyinWords(String temp) {
        // Matches longest-first. It tries the whole remainder, drops the last syllable until a
        // word of that length exists, appends it, cuts the matched piece from wordPin and repeats
        // on the rest. For "ru%'men%'ke%" with no three-character hit, it appends the word for
        // "ru%'men%" and then the one for "ke%". A lone syllable with no hit ends the search
        // unmatched.
        if (!TextUtils.isEmpty(wordPin)) {

            String[] pinyinArray;
            String pinTemp;
            if (TextUtils.isEmpty(temp)) {
                pinyinArray = wordPin.split("'");
                pinTemp = wordPin;
            } else {
                pinyinArray = temp.split("'");
                pinTemp = temp;
            }
            String sql = "select * from pinyin_wl where length=? and pinyin like ? order by count desc , base_count desc limit 1 offset 0";
            Cursor cursor = LitePal.findBySQL(sql, String.valueOf(pinyinArray.length), pinTemp);
            if (cursor.moveToNext()) {
                wordsB.append(cursor.getString(cursor.getColumnIndex("word")));
                cursor.close();
                if (TextUtils.isEmpty(temp)) {
                    wordPin = null;

                } else {
                    if (!temp.equals(wordPin)) {
                        wordPin = wordPin.replace(temp + "'", "");
                    } else {
                        wordPin = null;
                    }
                    matchPinyinWords(wordPin);
                }
            } else {
                cursor.close();
                String tem;

                if (TextUtils.isEmpty(temp)) {
                    // Shorter candidate: everything before the last separator, or empty when one
                    // syllable is left, which stops the recursion.
                    tem = wordPin.lastIndexOf("'") < 0 ? "" : wordPin.substring(0, wordPin.lastIndexOf("'"));

                } else {
                    tem = temp.lastIndexOf("'") < 0 ? "" : temp.substring(0, temp.lastIndexOf("'"));

                }
                if (!TextUtils.isEmpty(tem)) {
                    matchPinyinWords(tem);
                }
            }
        }
    }

    /**
     * 匹配拼音，获取文字
     *
     * @param pinyin 汉字读音，例如 wangshi
     */
    public List<String> queryByPinYinNine(List<String> pinyin) {
        // Nine-key variant: syllables are joined with plain separators and only the end gets a
        // wildcard, so ["wang","shi"] gives "wang'shi%" and only the last syllable may be partial.
        String p = "";
        int len = pinyin.size();
        for (String s : pinyin) {
            if ("iuv".contains(s)) {
                --len;
                continue;
            }
            if (!p.endsWith("'") && p.length() > 0) {
                p += "'";
            }
            p += s;
        }
        p = p.trim();
        p = p + "%";
        Log.e("imeDebug", "word->" + p);
        List<String> wordTemp = new ArrayList<>();

        SQLiteDatabase db = SQLite.open(context);
        Cursor c = db.query(table, new String[]{"word"}, "length=? and pinyin like ?", new String[]{len + "", p}, null, null, " base_count desc");
        try {
            while (c.moveToNext()) {
                wordTemp.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursor and connection are closed even when reading fails, and the words read before
            // the failure are still returned.
            IOUtils.close(c, db);
        }
        return wordTemp;
    }

    /***
     * 判断这2个字是否是词语
     */
    public boolean isNoWords(List<String> code) {

        // Fewer than two syllables is treated as not a word.
        if (code.size() < 2) return true;

        // Both syllables act as prefixes: ["ni","h"] becomes "ni%'h%", matched against
        // two-character entries.
        String p = code.get(0) + "%'" +
                code.get(1) + "%";


        SQLiteDatabase db = SQLite.open(context);
        Cursor c = db.query(table, new String[]{"count(id)"}, "length=? and pinyin like ?", new String[]{"2", p}, null, null, null);

        try {
            c.moveToFirst();
            long count = c.getLong(0);
            if (count > 0) {
                // 存在这2个字的词语
                return false;
            } else {
                // 不存在词语
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            IOUtils.close(c, db);
        }
    }

}
