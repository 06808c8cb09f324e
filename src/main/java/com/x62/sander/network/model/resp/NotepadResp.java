package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

import java.util.List;

import sander.notepad.PersonalNotepadBean;

public class NotepadResp extends BaseBean {
    /**
     * Has no annotation, so Gson maps it by the field name "data".
     */
    public List<PersonalNotepadBean> data;
    /**
     * Boxed, so absent paging values stay null.
     */
    @SerializedName("pageSize")
    public Long pageSize;
    @SerializedName("pageNum")
    public Long pageNum;
    @SerializedName("totalPage")
    public Long totalPage;
    /**
     * The type the list was asked for ("1" personal, "2" team): both notepads hear the reply.
     */
    public transient String type;
}
