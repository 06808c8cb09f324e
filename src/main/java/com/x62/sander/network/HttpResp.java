package com.x62.sander.network;

/**
 * The answer envelope of every api call: code 1 is success, msg the server's message, data the
 * payload, and the paging fields of list answers.
 */
public class HttpResp<T> {
    public int code;
    public String msg;
    public T data;
    public long pageNum;
    public long pageSize;
    public long totalPage;
}
