/*
 * Data holder for a named team with its product list.
 */
package com.x62.sander.ime.library;

import commons.base.BaseBean;

import java.util.List;

public class TeamLibraryBean extends BaseBean {

    public List<ProductListBean> products;

    public String name;
}
