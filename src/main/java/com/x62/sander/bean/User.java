/*
 * Holds a response with a status code, a message and a nested Data carrying a registration flag, a
 * token and a UserBean.
 */
package com.x62.sander.bean;

import sander.bean.UserBean;

public class User {
    public int code;
    public Data data;
    public String msg;



    public class Data {
        public int  isRegist;
        public String token;
        public UserBean user;





    }
}
