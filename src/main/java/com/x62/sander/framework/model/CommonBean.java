/*
 * Generic response holder whose data payload is carried as a plain string.
 */
package com.x62.sander.framework.model;

public class CommonBean {

    public int code;
    public String msg;
    public String data;
}
