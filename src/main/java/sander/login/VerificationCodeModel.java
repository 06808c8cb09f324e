/*
 * Turns event 400000, whose payload is the phone number, into a verification-code request of type
 * "1". It reports the outcome as event 400001 on success or 400002 on failure, which
 * LoginFragment1 uses to show a tip or reset its countdown.
 */
package sander.login;

import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.VerificationApi;
import com.x62.sander.network.model.req.VerificationReq;

import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

/**
 * 验证码Model
 */
public class VerificationCodeModel {
    @MsgReceiver(id = 400000)
    public static void getVerificationCode(MsgEvent<String> event) {
        VerificationReq verificationReq = new VerificationReq();
        verificationReq.phone = event.t;
        verificationReq.type = "1";
        VerificationApi verificationApi = SanDerRetrofit.getApi(VerificationApi.class, false);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = verificationApi.getVerificationCode(verificationReq);
        // A plain callback with only event ids set, so the result is reported only as those events
        // and no response data is used here.
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400001;
        call.callback.failId = 400002;
        call.callback.defaultFailMsg = "";
        SanDerRetrofit.http(call);
    }
}
