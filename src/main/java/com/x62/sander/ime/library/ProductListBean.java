/*
 * Data holder pairing a product name with its picture value.
 */
package com.x62.sander.ime.library;

import commons.base.BaseBean;

public class ProductListBean extends BaseBean {

    public String name;
    public String pic;
}
