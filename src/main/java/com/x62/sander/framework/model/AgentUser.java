/*
 * Plain public-field record of one group member; GroupDetailBean.Data holds a list of these.
 */
package com.x62.sander.framework.model;

public class AgentUser {

    public long groupId;
    public long userId;
    public String remark;
    public String name;
    public String nickname;
    public String headPicture;
    public long duration;
}
