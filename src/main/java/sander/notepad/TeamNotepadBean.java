/*
 * Groups the notes of one team under its name; notes starts as an empty list.
 */
package sander.notepad;

import commons.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 组队记事本用到的实体类
 */

public class TeamNotepadBean extends BaseBean {

    public String name;
    public List<PersonalNotepadBean> notes = new ArrayList<>();

}
