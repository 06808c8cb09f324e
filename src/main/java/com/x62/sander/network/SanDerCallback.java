package com.x62.sander.network;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;

/**
 * Outcome of a SanDerCall. By default the answer's data is sent on the MsgBus under successId and
 * a failure message under failId (100028, the screens' general error toast, unless set).
 */
public class SanDerCallback<T> {
    public int successId;
    public int failId = 100028;
    public String defaultFailMsg = "";

    public void onSuccess(HttpResp<T> resp) {
        onSuccess(resp.data);
    }

    public void onSuccess(T data) {
        MsgEvent<T> event = new MsgEvent<>(successId);
        event.t = data;
        MsgBus.send(event);
    }

    public void onFailure(String msg) {
        MsgEvent<String> event = new MsgEvent<>(failId);
        event.t = msg;
        MsgBus.send(event);
    }
}
