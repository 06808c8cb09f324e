/*
 * Response holder for a user profile: picture, names, invitation code, VIP fields, integral and
 * active count.
 */
package com.x62.sander.framework.model;

public class UserInfoBean {

    public int code;
    public String msg;
    public Data data;

    public class Data {

        public String headPicture;
        public String name;
        public String invitationCode;
        public int vipNum;
        public int vipType;
        public int integral;
        public int activeNum;
        public String nickname;
    }

}
