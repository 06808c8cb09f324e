/*
 * Paged response holder whose data wraps a list of TeamBean entries from the team package.
 */
package com.x62.sander.framework.model;

import com.x62.sander.team.bean.TeamBean;

import java.util.List;

public class TeamGroupBean {

    public int code;
    public String msg;
    public Data data;
    public int pageNum;
    public int pageSize;
    public int totalPage;

    public class Data {
        public List<TeamBean> groupInfo;
    }
}
