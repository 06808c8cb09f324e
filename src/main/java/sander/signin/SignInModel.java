/*
 * Static MsgBus receivers that carry out sign-in requests for the fragment. signIn posts an empty
 * request, and the callback reports through events 400021 and 400022. getSignInData fetches one
 * month's records and turns each createdAt millisecond string into a yyyy-MM-dd date. It then
 * posts the list as 400031, or 400032 on failure. A JSON file in the app data directory, created
 * when the class loads, backs saveData, which merges fresh records into it, and getSignInData(),
 * which reads it back.
 */
package sander.signin;

import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.SignInApi;
import com.x62.sander.network.model.req.SignInReq;
import com.x62.sander.network.model.resp.SignInDataResp;
import com.x62.sander.utils.DateUtils;
import com.x62.sander.utils.PathUtils;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import sander.bean.SignInDataBean;

public class SignInModel {

    private static final String fileName = "SignInData";
    /**
     * Used by the fragment both for the month label and as the month parameter of the request.
     */
    public static final String pattern = "yyyy-MM";
    /**
     * Dates in this form are compared as plain strings with the fragment's getDay output.
     */
    public static final String patternDay = "yyyy-MM-dd";
    private static File file = new File(PathUtils.getAppDataFile(), fileName);

    static {
        // Runs once when the class loads; a creation failure is only printed, so the file may
        // still be missing later.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //签到
    @MsgReceiver(id = 400020)
    public static void signIn(MsgEvent<String> msgEvent) {
        SignInReq req = new SignInReq();
        SignInApi api = SanDerRetrofit.getApi(SignInApi.class);
        SanDerCall<String> snderCall = new SanDerCall<>();
        snderCall.call = api.signIn(req);
        snderCall.callback = new SanDerCallback<>();
        // These ids name the events the fragment listens for: 400021 on success, 400022 on
        // failure.
        snderCall.callback.successId = 400021;
        snderCall.callback.failId = 400022;
        snderCall.callback.defaultFailMsg = "签到失败";
        SanDerRetrofit.http(snderCall);
    }

    //获取日历数据
    @MsgReceiver(id = 400030)
    public static void getSignInData(MsgEvent<String> msgEvent) {
        SignInApi api = SanDerRetrofit.getApi(SignInApi.class);
        SanDerCall<List<SignInDataResp>> snderCall = new SanDerCall<>();
        // msgEvent.t is the yyyy-MM month string sent by the fragment.
        snderCall.call = api.getSignInData(msgEvent.t);
        snderCall.callback = new SanDerCallback<List<SignInDataResp>>() {
            @Override
            public void onSuccess(List<SignInDataResp> data) {
                //转化为SignInDataBean
                List<SignInDataBean> list = new ArrayList<>();
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    SignInDataResp signInDataResp = data.get(i);
                    SignInDataBean bean = new SignInDataBean();
                    // createdAt must be a decimal millisecond count; any other text makes
                    // Long.parseLong throw NumberFormatException.
                    Long millis = Long.parseLong(signInDataResp.createdAt);
                    Date date = new Date(millis);
                    bean.date = DateUtils.getDate(patternDay, date);
                    bean.userId = signInDataResp.userId;
                    list.add(bean);
                }
                MsgEvent<List<SignInDataBean>> msgEvent = new MsgEvent<>();
                msgEvent.id = 400031;
                msgEvent.t = list;
                MsgBus.send(msgEvent);
            }

        };
        // Only failId is set here, because success is handled by the overridden onSuccess, which
        // posts 400031 itself.
        snderCall.callback.failId = 400032;
        snderCall.callback.defaultFailMsg = "获取签到数据失败";
        SanDerRetrofit.http(snderCall);
    }

    /**
     * 保存签到数据
     */
    private static void saveData(List<SignInDataResp> data) {
        // Loads the stored list, appends each new record that List.contains does not find (using
        // the bean's equals), and writes the whole list back.
        final List<SignInDataBean> oldData = getSignInData();
        final int size = data.size();
        for (int i = 0; i < size; i++) {
            SignInDataResp signInDataResp = data.get(i);
            final SignInDataBean bean = new SignInDataBean();
            bean.userId = signInDataResp.userId;
            final Long millis = Long.parseLong(signInDataResp.createdAt);
            final Date date = new Date(millis);
            bean.date = DateUtils.getDate(patternDay, date);
            if (!oldData.contains(bean)) {
                oldData.add(bean);
            }
        }
        JsonUtils.o2f(file, oldData);
    }

    public static List<SignInDataBean> getSignInData() {
        SignInDataBean[] arr = JsonUtils.f2o(file, SignInDataBean[].class);
        // A null read is treated as no stored records.
        if (arr == null) {
            arr = new SignInDataBean[0];
        }
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and saveData
        // adds to it.
        return new ArrayList<>(Arrays.asList(arr));
    }

}
