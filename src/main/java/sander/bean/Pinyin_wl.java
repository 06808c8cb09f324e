package sander.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A row of the lexicon table pinyin_wl: a word, its syllables joined by "'", the syllable count
 * (length), the letter count (pinyin_length), the user and base frequencies, and copy_id, the id
 * of the server entry it was copied from.
 */
public class Pinyin_wl extends LitePalSupport {
    private String word;
    private String pinyin;
    private int length;
    private int pinyin_length;
    private int count;
    private int base_count;
    private long copy_id;

    public void setWord(String word) {
        this.word = word;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPinyin_length(int pinyin_length) {
        this.pinyin_length = pinyin_length;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setBase_count(int base_count) {
        this.base_count = base_count;
    }

    public void setCopy_id(long copy_id) {
        this.copy_id = copy_id;
    }
}
