/*
 * Data holder for a typed group of phrase strings.
 */
package com.x62.sander.ime.library;

import commons.base.BaseBean;

import java.util.List;

public class PersonalLibraryBean extends BaseBean {

    public String type;

    public List<String> phrase;
}
