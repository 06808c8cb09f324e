/*
 * Static MsgBus receivers that turn user-profile requests into network work: profile edits, avatar
 * upload and download, verification codes and phone changes. Each handler unpacks the event
 * payload into a request and gives the network layer a success and failure reply id. In every
 * handler here those ids are the request id plus 1 and plus 2. PersonalInfoFragment1 drives the
 * edit and upload handlers and listens for their replies.
 */
package sander.mine;

import com.x62.sander.network.AliOss;
import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerDownload;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.UserApi;
import com.x62.sander.network.api.VerificationApi;
import com.x62.sander.network.model.req.ChangePhoneReq;
import com.x62.sander.network.model.req.EditUserInfoReq;
import com.x62.sander.network.model.req.VerificationReq;

import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.util.ArrayList;
import java.util.List;

import sander.bean.AliOssBean;

public class UserModel {

    /**
     * 修改用户信息
     */
    @MsgReceiver(id = 400040)
    public static void editUserInfo(MsgEvent<String[]> msgEvent) {
        // Payload order is headPicture, nickname, name, wechar, area, matching
        // PersonalInfoFragment1.submit. Changing the order on either side sends values into the
        // wrong fields.
        String[] paras = msgEvent.t;

        EditUserInfoReq req = new EditUserInfoReq();
        req.headPicture = paras[0];
        req.nickname = paras[1];
        req.name = paras[2];
        req.wechar = paras[3];
        req.area = paras[4];

        UserApi api = SanDerRetrofit.getApi(UserApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.editUserInfo(req);

        call.callback = new SanDerCallback<>();
        call.callback.successId = 400041;
        call.callback.failId = 400042;
        call.callback.defaultFailMsg = "修改信息失败";
        SanDerRetrofit.http(call);
    }

    /**
     * 上传用户头像
     */
    @MsgReceiver(id = 400050)
    public static void uploadUserHead(MsgEvent<String> msgEvent) {
        // The uploader takes a list; a single entry at index 0 is sent, and the fragment reads the
        // URL from the first bean in the 400051 reply.
        List<AliOssBean> list = new ArrayList<>();
        AliOssBean aliOssBean = new AliOssBean();
        aliOssBean.localPath = msgEvent.t;
        aliOssBean.index = 0;
        list.add(aliOssBean);
        // Upload results come back as 400051 on success and 400052 on failure.
        AliOss.getInstance().upload(list, new int[]{
                400051,
                400052});
    }

    /**
     * 获取用户头像
     */
    @MsgReceiver(id = 400060)
    public static void downloadUserHead(MsgEvent<String> msgEvent) {
        // The payload is the avatar URL; download results come back as 400061 or 400062.
        String url = msgEvent.t;
        SanDerDownload.download(url, new int[]{
                400061,
                400062
        });
    }

    /**
     * 获取验证码
     */
    @MsgReceiver(id = 400320)
    public static void getVerificationCode(MsgEvent<String> msgEvent) {

        VerificationReq req = new VerificationReq();
        // The payload is the phone number to send the code to.
        req.phone = msgEvent.t;
        req.type = "2";

        VerificationApi api = SanDerRetrofit.getApi(VerificationApi.class, false);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.getVerificationCode(req);

        call.callback = new SanDerCallback<>();
        call.callback.successId = 400321;
        call.callback.failId = 400322;
        call.callback.defaultFailMsg = "";
        SanDerRetrofit.http(call);
    }

    /**
     * 修改手机号
     */
    @MsgReceiver(id = 400330)
    public static void changePhone(MsgEvent<String[]> msgEvent) {
        String[] paras = msgEvent.t;

        ChangePhoneReq req = new ChangePhoneReq();
        // Payload is {phone, verification code}; for example, {"13800000000","123456"} sets the
        // new number once the code checks out.
        req.phone = paras[0];
        req.code = paras[1];

        UserApi api = SanDerRetrofit.getApi(UserApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.changePhone(req);

        call.callback = new SanDerCallback<>();
        call.callback.successId = 400331;
        call.callback.failId = 400332;
        call.callback.defaultFailMsg = "修改失败";
        SanDerRetrofit.http(call);
    }
}
