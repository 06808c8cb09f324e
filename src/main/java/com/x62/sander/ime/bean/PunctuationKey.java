/*
 * Holds one punctuation key: text is what PunctuationKeyAdapter shows, and tag is stored with it.
 */
package com.x62.sander.ime.bean;

/**
 * 拼音输入法的标点键盘的按键的实体类
 */
public class PunctuationKey {

    public String text;
    public String tag;

    public PunctuationKey() {
    }

    public PunctuationKey(String text, String tag) {
        this.text = text;
        this.tag = tag;
    }
}
