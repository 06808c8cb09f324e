/*
 * Response holder whose data payload is a single int.
 */
package com.x62.sander.framework.model;

public class UpdataNumBean {

    public int code;
    public String msg;
    public int data;
}
