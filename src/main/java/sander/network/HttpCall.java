/*
 * Turns the outcome of a Retrofit call into message-bus events. A success posts its payload under
 * successId and a failure posts its error text under failId, so receivers react by id instead of
 * holding callbacks.
 */
package sander.network;

import com.x62.sander.network.HttpResp;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;

import retrofit2.Call;

public class HttpCall<T> {

    public Call<HttpResp<T>> call;
    public int successId;   //成功则发送的消息id
    public int failId = 100028;        //错误则发送的消息id
    public String defaultFailMsg = "";          //错误消息的默认提示

    public void onSuccess(T t) {
        MsgEvent<T> msg = new MsgEvent<>();
        msg.t = t;
        msg.id = successId;
        MsgBus.send(msg);
    }

    /**
     * Unwraps the response envelope and forwards only its data field to the payload overload.
     */
    public void onSuccess(HttpResp<T> resp) {
        onSuccess(resp.data);
    }

    /**
     * 出错则返回 msg 消息
     *
     * @param msg 错误消息
     */
    public void onFailure(String msg) {
        MsgEvent<String> m = new MsgEvent<>();
        m.id = failId;
        m.t = msg;
        MsgBus.send(m);
    }
}
