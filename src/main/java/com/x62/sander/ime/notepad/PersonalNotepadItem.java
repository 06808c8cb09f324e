/*
 * Bean holding one note's title, content and creation-time text.
 */
package com.x62.sander.ime.notepad;

import commons.base.BaseBean;

public class PersonalNotepadItem extends BaseBean {
    public String title;// 标题
    public String content; // 内容
    public String createTime;	// 创建时间
}
