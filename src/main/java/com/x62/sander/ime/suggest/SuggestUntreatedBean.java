/*
 * Fields of a submitted, unhandled feedback entry: type, creation time, content and photos.
 */
package com.x62.sander.ime.suggest;

import commons.base.BaseBean;

import java.util.List;

public class SuggestUntreatedBean extends BaseBean {
    public String type;
    public String createTime;
    public String content;
    public List<String> photos;
}
