/*
 * Static message-bus handlers for team features. Each @MsgReceiver method runs when its event id
 * is posted and unpacks the payload, usually a positional String array. It then builds a TeamApi
 * or UserApi request, wraps it in a SanDerCall with a configured SanDerCallback, and hands it to
 * SanDerRetrofit.http. Results go back as further bus events whose ids follow the request id,
 * typically request+1 for success and request+2 for failure; for example, 400120 is answered by
 * 400121 or 400122. Several public receivers share one worker and differ only in the reply-id pair
 * they pass, so each caller receives replies under its own ids.
 */
package com.x62.sander.team;

import android.graphics.BitmapFactory;

import com.x62.sander.network.AliOss;
import com.x62.sander.network.HttpResp;
import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.TeamApi;
import com.x62.sander.network.api.UserApi;
import com.x62.sander.network.model.req.CreateProductReq;
import com.x62.sander.network.model.req.CreateTeamReq;
import com.x62.sander.network.model.req.JoinTeamPassReq;
import com.x62.sander.network.model.req.JoinTeamReq;
import com.x62.sander.network.model.req.ModifyTeamReq;
import com.x62.sander.network.model.resp.JoinTeamListResp;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.network.model.resp.ProductDetailResp;
import com.x62.sander.network.model.resp.ProductResp;
import com.x62.sander.network.model.resp.TeamDetailResp;
import com.x62.sander.network.model.resp.TeamInMainResp;
import com.x62.sander.network.model.resp.UserDetailResp;
import com.x62.sander.team.bean.ProductBean;
import com.x62.sander.team.bean.TeamBean;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sander.bean.AliOssBean;
import sander.bean.UserBean;
import sander.mine.UserInfoSession;

public class TeamModel {
    /**
     * Payload is [type, pageNumber, pageSize]. On success only the groupInfo list is forwarded, as
     * a List<TeamBean> under 400071; failures are configured with failId 400072.
     */
    @MsgReceiver(id = 400070)
    public static void getTeamListInMain(MsgEvent<String[]> event) {
        String[] params = event.t;
        String type = params[0];
        String pageNumber = params[1];
        String pageSize = params[2];

        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<TeamInMainResp> call = new SanDerCall<>();
        // The API takes pageSize before pageNumber, the reverse of the payload order for those two
        // elements.
        call.call = api.getTeamListInMain(type, pageSize, pageNumber);
        call.callback = new SanDerCallback<TeamInMainResp>() {
            @Override
            public void onSuccess(TeamInMainResp data) {
                MsgEvent<List<TeamBean>> successEvent = new MsgEvent<>();
                successEvent.id = 400071;
                successEvent.t = data.groupInfo;
                MsgBus.send(successEvent);
            }
        };
        call.callback.failId = 400072;
        call.callback.defaultFailMsg = "获取数据失败";

        SanDerRetrofit.http(call);
    }

    /**
     * The payload's first element is the group id; the shared worker replies on 400121 or 400122.
     */
    @MsgReceiver(id = 400120)
    public static void getTeamDetail(MsgEvent<String[]> event) {
        String groupId = event.t[0];
        getTeamDetail(groupId, new int[]{
                400121,
                400122
        });
    }

    /**
     * Issues the same request as the 400120 receiver but is answered on 400231 or 400232.
     */
    @MsgReceiver(id = 400230)
    public static void getMyTeamDetail(MsgEvent<String[]> event) {
        String groupId = event.t[0];
        getTeamDetail(groupId, new int[]{
                400231,
                400232
        });
    }

    /**
     * Sends groupId together with the session user's id as a query map. Replies use ids[0] and
     * ids[1] through the callback's successId and failId, with no onSuccess override.
     */
    private static void getTeamDetail(String groupId, int[] ids) {
        // Needs a logged-in session user, because reading user.id on a null user throws
        // NullPointerException.
        UserBean user = UserInfoSession.getInstance().getUser();
        Map<String,String> map = new HashMap<>();
        map.put("groupId",groupId);
        map.put("userId",user.id);
        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<TeamDetailResp> call = new SanDerCall<>();
        call.call = api.getTeamDetail(map);
        call.callback = new SanDerCallback<>();
        call.callback.successId = ids[0];
        call.callback.failId = ids[1];

        call.callback.defaultFailMsg = "获取团队详情失败";
        SanDerRetrofit.http(call);
    }

    /**
     * The four receivers 400080, 400740, 400720 and 400730 issue the same paged request and differ
     * only in reply ids; for example, 400740 is answered on 400741 or 400742.
     */
    @MsgReceiver(id = 400080)
    public static void getMyJoinTeamList(MsgEvent<String[]> event) {
        getMyJoinTeamList(event, new int[]{
                400081,
                400082
        });
    }

    @MsgReceiver(id = 400740)
    public static void getMyJoinTeamListInTeamNotepadKeyboard(MsgEvent<String[]> event) {
        getMyJoinTeamList(event, new int[]{
                400741,
                400742
        });
    }

    @MsgReceiver(id = 400720)
    public static void getMyJoinTeamListInLibraryProductKeyboard(MsgEvent<String[]> event) {
        getMyJoinTeamList(event, new int[]{
                400721,
                400722
        });
    }

    @MsgReceiver(id = 400730)
    public static void getMyJoinTeamListInLibraryTeamKeyboard(MsgEvent<String[]> event) {
        getMyJoinTeamList(event, new int[]{
                400731,
                400732
        });
    }

    /**
     * Payload is [pageNumber, pageSize]. Both success overrides set paging fields on the
     * TeamInMainResp before sending it under ids[0]. With the full HttpResp, the server's
     * pageSize, pageNum and totalPage are copied; with bare data, they are fixed at 15, 1 and 0.
     */
    public static void getMyJoinTeamList(MsgEvent<String[]> event, int[] ids) {
        String[] params = event.t;
        String pageNumber = params[0];
        String pageSize = params[1];

        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<TeamInMainResp> call = new SanDerCall<>();
        call.call = api.getMyJoinTeamList(pageSize, pageNumber);
        call.callback = new SanDerCallback<TeamInMainResp>() {
            @Override
            public void onSuccess(TeamInMainResp data) {
                TeamInMainResp resp = data;
                resp.pageSize = 15;
                resp.pageNum = 1;
                resp.totalPage = 0;
                send(resp);
            }

            @Override
            public void onSuccess(HttpResp<TeamInMainResp> resp) {
                TeamInMainResp teamResp = resp.data;
                teamResp.pageSize = resp.pageSize;
                teamResp.pageNum = resp.pageNum;
                teamResp.totalPage = resp.totalPage;
                send(teamResp);
            }

            // Shared by both success paths; the reply id comes from the ids array captured by this
            // anonymous callback.
            private void send(TeamInMainResp resp) {
                MsgEvent<TeamInMainResp> successEvent = new MsgEvent<>();
                successEvent.id = ids[0];
                successEvent.t = resp;
                MsgBus.send(successEvent);
            }
        };
        call.callback.failId = ids[1];

        SanDerRetrofit.http(call);
    }

    /**
     * Fetches the caller's team status and sends no success event. The result is stored in Cache
     * instead, onFailure is overridden to do nothing, and the default failure message is empty.
     */
    @MsgReceiver(id = 400090)
    public static void getMyTeamStatus(MsgEvent<String> event) {
        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<MyTeamStatus> call = new SanDerCall<>();
        call.call = api.getMyTeamStatus();
        call.callback = new SanDerCallback<MyTeamStatus>() {
            @Override
            public void onSuccess(MyTeamStatus data) {
                Cache cache = Cache.getInstance();
                // Stored in its base64 form, so anything reading the "MyTeam" key has to decode
                // that form.
                cache.save("MyTeam", data.base64());
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        call.callback.defaultFailMsg = "";

        SanDerRetrofit.http(call);
    }

    /*
    团队
     */
    @MsgReceiver(id = 400100)
    public static void uploadTeamImage(MsgEvent<String> event) {
        // Payload is a single local file path; AliOss is given 400101 and 400102 as its reply ids.
        AliOss.getInstance().upload(event.t, new int[]{
                400101,
                400102
        });
    }

    /**
     * Payload is a ready CreateTeamReq posted unchanged; replies go to 400111 or 400112.
     */
    @MsgReceiver(id = 400110)
    public static void createTeam(MsgEvent<CreateTeamReq> event) {
        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.createTeam(event.t);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400111;
        call.callback.failId = 400112;

        call.callback.defaultFailMsg = "创建团队失败";
        SanDerRetrofit.http(call);
    }

    /**
     * The receivers 400340, 400350 and 400170 share getTeamProduct and differ only in reply ids;
     * for example, 400350 is answered on 400351 or 400352.
     */
    @MsgReceiver(id = 400340)
    public static void getTeamProduct(MsgEvent<String[]> event) {
        getTeamProduct(event.t,new int[]{
                400341,
                400342,
        });
    }

    @MsgReceiver(id = 400350)
    public static void getTeamProductMore(MsgEvent<String[]> event) {
        getTeamProduct(event.t,new int[]{
                400351,
                400352,
        });
    }

    @MsgReceiver(id = 400170)
    public static void getMyTeamProduct(MsgEvent<String[]> event) {
        getTeamProduct(event.t,new int[]{
                400171,
                400172,
        });
    }

    /**
     * Payload is [groupId, type, pageSize, pageNumber], with size before number here, unlike
     * getMyJoinTeamList. Both success paths wrap the product list in a new ProductResp and send it
     * under ids[0].
     */
    private static void getTeamProduct(String[] params, int[] ids) {
        String groupId = params[0];
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("type", params[1]);
        map.put("pageSize", params[2]);
        map.put("pageNumber", params[3]);

        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<List<ProductBean>> call = new SanDerCall<>();
        call.call = api.getTeamProduct(map);
        call.callback = new SanDerCallback<List<ProductBean>>() {
            @Override
            public void onSuccess(HttpResp<List<ProductBean>> resp) {
                // When the full HttpResp is available, the server's paging values are copied onto
                // the ProductResp.
                ProductResp productResp = new ProductResp();
                productResp.list = resp.data;
                productResp.pageNum = resp.pageNum;
                productResp.pageSize = resp.pageSize;
                productResp.totalPage = resp.totalPage;
                send(productResp);
            }

            @Override
            public void onSuccess(List<ProductBean> data) {
                super.onSuccess(data);
                ProductResp productResp = new ProductResp();
                productResp.list = data;
                // The bare-data path uses fixed paging: pageNum 0, pageSize 15 and totalPage 10.
                productResp.pageNum = 0;
                productResp.pageSize = 15;
                productResp.totalPage = 10;
                send(productResp);
            }

            private void send(ProductResp productResp) {
                MsgEvent<ProductResp> successEvent = new MsgEvent<>();
                successEvent.id = ids[0];
                successEvent.t = productResp;
                MsgBus.send(successEvent);
            }
        };
        call.callback.failId = ids[1];
        call.callback.defaultFailMsg = "获取团队产品列表失败";

        SanDerRetrofit.http(call);
    }

    /**
     * Payload is the product id string; the ProductDetailResp is routed through successId 400361.
     */
    @MsgReceiver(id = 400360)
    public static void getProductDetail(MsgEvent<String> event) {
        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<ProductDetailResp> call = new SanDerCall<>();
        call.call = api.getTeamProductDetail(event.t);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400361;
        call.callback.failId = 400362;

        call.callback.defaultFailMsg = "获取产品详情失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Payload must hold at least seven elements in this order: groupName, isHide, groupIntroduce,
     * groupId, background, groupNotice, groupLogo.
     */
    @MsgReceiver(id = 400240)
    public static void modifyTeamInfo(MsgEvent<String[]> event) {
        String[] params = event.t;

        ModifyTeamReq req = new ModifyTeamReq();
        req.groupName = params[0];
        req.isHide = params[1];
        req.groupIntroduce = params[2];
        // groupId must be numeric: "1024" becomes 1024L, while a non-numeric string throws
        // NumberFormatException before any request is made.
        req.groupId = Long.parseLong(params[3]);
        req.background = params[4];
        req.groupNotice = params[5];
        req.groupLogo = params[6];

        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.modifyTeam(req);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400241;
        call.callback.failId = 400242;

        call.callback.defaultFailMsg = "修改团队信息失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Payload is [groupId, applyContent].
     */
    @MsgReceiver(id = 400270)
    public static void joinTeam(MsgEvent<String[]> event) {
        String[] params = event.t;
        JoinTeamReq req = new JoinTeamReq();
        req.groupId = params[0];
        req.applyContent = params[1];

        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.joinTeam(req);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400271;
        call.callback.failId = 400272;

        call.callback.defaultFailMsg = "申请加入团队失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Payload is a single string passed to getJoinTeamList. Both success paths reply on 400281
     * with paging set on the JoinTeamListResp: copied from the HttpResp, or fixed at 15, 1 and 1
     * for bare data.
     */
    @MsgReceiver(id = 400280)
    public static void getJoinTeamList(MsgEvent<String> event) {
        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<JoinTeamListResp> call = new SanDerCall<>();
        call.call = api.getJoinTeamList(event.t);
        call.callback = new SanDerCallback<JoinTeamListResp>() {
            @Override
            public void onSuccess(HttpResp<JoinTeamListResp> resp) {
                JoinTeamListResp listResp = resp.data;
                listResp.pageSize = resp.pageSize;
                listResp.pageNum = resp.pageNum;
                listResp.totalPage = resp.totalPage;
                MsgEvent<JoinTeamListResp> successEvent = new MsgEvent<>();
                successEvent.id = 400281;
                successEvent.t = listResp;
                MsgBus.send(successEvent);
            }

            @Override
            public void onSuccess(JoinTeamListResp data) {
                JoinTeamListResp listResp = data;
                listResp.pageSize = 15;
                listResp.pageNum = 1;
                listResp.totalPage = 1;
                MsgEvent<JoinTeamListResp> successEvent = new MsgEvent<>();
                successEvent.id = 400281;
                successEvent.t = listResp;
                MsgBus.send(successEvent);
            }
        };
        call.callback.failId = 400282;
        call.callback.defaultFailMsg = "获取申请列表失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Overrides the data-only success path to forward just data.user as a UserBean under 400291;
     * successId is also set to that same id.
     */
    @MsgReceiver(id = 400290)
    public static void getJoinTeamUserDetail(MsgEvent<String> event) {
        UserApi api = SanDerRetrofit.getApi(UserApi.class);
        SanDerCall<UserDetailResp> call = new SanDerCall<>();
        call.call = api.getUserInfo(event.t);
        call.callback = new SanDerCallback<UserDetailResp>() {
            @Override
            public void onSuccess(UserDetailResp data) {
                MsgEvent<UserBean> successEvent = new MsgEvent<>();
                successEvent.id = 400291;
                successEvent.t = data.user;
                MsgBus.send(successEvent);
            }
        };
        call.callback.successId = 400291;
        call.callback.failId = 400292;
        call.callback.defaultFailMsg = "获取详情失败";

        SanDerRetrofit.http(call);
    }

    /**
     * Approve (400300) and refuse (400310) build the same JoinTeamPassReq from [groupId, userId,
     * remark]. They differ only in the API method and the reply ids.
     */
    @MsgReceiver(id = 400300)
    public static void joinTeamPass(MsgEvent<String[]> event) {
        String[] params = event.t;

        JoinTeamPassReq req = new JoinTeamPassReq();
        req.groupId = params[0];
        req.userId = params[1];
        req.remark = params[2];
        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.joinTeamPass(req);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400301;
        call.callback.failId = 400302;

        call.callback.defaultFailMsg = "操作失败";
        SanDerRetrofit.http(call);

    }

    @MsgReceiver(id = 400310)
    public static void joinTeamRefuse(MsgEvent<String[]> event) {
        String[] params = event.t;

        JoinTeamPassReq req = new JoinTeamPassReq();
        req.groupId = params[0];
        req.userId = params[1];
        req.remark = params[2];
        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.joinTeamRefuse(req);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400311;
        call.callback.failId = 400312;

        call.callback.defaultFailMsg = "操作失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Payload is [groupId, comma-separated user ids]. For example, "7,9" is split into {"7","9"},
     * so several members are removed in one call.
     */
    @MsgReceiver(id = 400400)
    public static void removeMember(MsgEvent<String[]> event) {
        String[] params = event.t;
        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.removeMember(params[0], params[1].split(","));
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400401;
        call.callback.failId = 400402;

        call.callback.defaultFailMsg = "操作失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Payload is the group id alone; replies go to 400411 or 400412.
     */
    @MsgReceiver(id = 400410)
    public static void exitTeam(MsgEvent<String> event) {
        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.exitTeam(event.t);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400411;
        call.callback.failId = 400412;

        call.callback.defaultFailMsg = "退出团队失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Payload is the group id alone; replies go to 400421 or 400422.
     */
    @MsgReceiver(id = 400420)
    public static void dissolveTeam(MsgEvent<String> event) {
        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.dissolveTeam(event.t);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400421;
        call.callback.failId = 400422;

        call.callback.defaultFailMsg = "解散团队失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Wraps each local path in an AliOssBean and records its list position as index; for example,
     * [a, b] becomes beans with index 0 and 1.
     */
    @MsgReceiver(id = 400430)
    public static void uploadProductImage(MsgEvent<List<String>> event) {
        List<String> images = event.t;

        int size = images.size();
        List<AliOssBean> beans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AliOssBean bean = new AliOssBean();
            bean.localPath = images.get(i);
            bean.index = i;
            beans.add(bean);
        }
        AliOss.getInstance().upload(beans, new int[]{
                400431,
                400432
        });
    }

    /**
     * Rewrites the request in place before posting it. Every picture path becomes its AliOss URL,
     * the first picture is marked isMatter "1", and each non-text detail gets its pixel size and
     * an AliOss URL.
     */
    @MsgReceiver(id = 400440)
    public static void createProduct(MsgEvent<CreateProductReq> event) {
        List<ProductBean.Picture> picturesList = event.t.picturesList;
        AliOss oss = AliOss.getInstance();
        for (ProductBean.Picture p : picturesList) {
            p.picture = oss.getAliOssUrl(p.picture);
        }
        // Requires at least one picture, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        picturesList.get(0).isMatter = "1";
        List<ProductDetailResp.Detail> details = event.t.details;
        for (ProductDetailResp.Detail d : details) {
            if (!d.isText()) {
                // Read only the image bounds to record its size
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Reads the pixel size from the local file. If decoding fails, outWidth and
                // outHeight stay at -1 and are stored as they are.
                BitmapFactory.decodeFile(d.imageUrl, options);
                d.imgWidth = options.outWidth;
                d.imgHeight = options.outHeight;
                // Replaced only after decoding, since decodeFile needs the local path and not the
                // remote URL.
                d.imageUrl = oss.getAliOssUrl(d.imageUrl);
            }
        }
        // The details are sent as the list's toString text, so their format depends on
        // ProductDetailResp.Detail.toString.
        event.t.productDetail = details.toString();

        TeamApi api = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.createProduct(event.t);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400441;
        call.callback.failId = 400442;

        call.callback.defaultFailMsg = "创建产品失败";
        SanDerRetrofit.http(call);
    }
}
