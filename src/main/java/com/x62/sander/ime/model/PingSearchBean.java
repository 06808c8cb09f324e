/*
 * Holds a pinyin string, a page number and a hasMore flag that starts true.
 */
package com.x62.sander.ime.model;

public class PingSearchBean {
    public String pinyin;
    public int page;
    public boolean hasMore = true;
}
