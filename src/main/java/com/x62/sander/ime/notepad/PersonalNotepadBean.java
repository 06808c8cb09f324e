/*
 * Bean that pairs a name with a list of notepad items.
 */
package com.x62.sander.ime.notepad;

import commons.base.BaseBean;

import java.util.List;

public class PersonalNotepadBean extends BaseBean {
    public List<PersonalNotepadItem> items;
    public String name;
}
