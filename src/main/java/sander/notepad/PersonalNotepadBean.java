/*
 * Holds one notepad entry as parsed by Gson, with each annotated field mapped to its JSON key.
 * getUpdateAt returns a formatted form of updateAt instead of the raw string.
 */
package sander.notepad;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.utils.DateUtils;

import commons.base.BaseBean;

/**
 * 记事本实体类
 */

public class PersonalNotepadBean extends BaseBean {

    @SerializedName("content")
    public String content;

    @SerializedName("id")
    public Long id;

    @SerializedName("isRead")
    public String isRead; //表示记事是否已读  0未读 1已读

    public String title;
    public String createTime;

    @SerializedName("updateAt")
    public String updateAt;

    //格式化后的记事本最新改动时间
    public String getUpdateAt() {
        return DateUtils.getNotepadUpdate(updateAt);
    }
}
