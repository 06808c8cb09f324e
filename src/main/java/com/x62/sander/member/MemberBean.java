package com.x62.sander.member;

import commons.base.BaseBean;

/**
 * Data for one member row. photo holds the member's picture URL.
 */
public class MemberBean extends BaseBean {
    public String name;
    public String photo;
    public String onlineTime;


}
