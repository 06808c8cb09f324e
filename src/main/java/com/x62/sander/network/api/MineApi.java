/*
 * Describes the account endpoints, from profile and wallet to VIP, activity, points, payment,
 * withdrawal, messages and guide content, as Retrofit calls. Each method returns an unexecuted
 * Call that SanDerRetrofit.http can run. Bodies become JSON through the Gson converter, and each
 * reply is an HttpResp whose data type is set by the method's generic argument.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.req.AddActiveReq;
import com.x62.sander.network.model.req.BuyVipReq;
import com.x62.sander.network.model.req.CashWithdrawalToBankReq;
import com.x62.sander.network.model.req.PayReq;
import com.x62.sander.network.model.resp.ActiveResp;
import com.x62.sander.network.model.resp.GuideResp;
import com.x62.sander.network.model.resp.MyScoreResp;
import com.x62.sander.network.model.resp.MyVipResp;
import com.x62.sander.network.model.resp.MyWalletResp;
import com.x62.sander.network.model.resp.WeChatPayResp;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import sander.account.bean.CashWithdrawalRecordBean;
import sander.account.bean.MyMessageBean;
import sander.bean.UserBean;

/**
 * pay and weiXinPay post the same PayReq body to the same path and differ only in how the data
 * field is parsed, as a String or as WeChatPayResp. The active and deposit paths each serve a GET
 * to read and a POST to submit. QueryMap entries become query parameters, and a null key or value
 * there makes Retrofit throw; a null type in guide simply omits the parameter.
 */
public interface MineApi {

    /**
     * 获取个人信息
     */
    @GET("v1/api/user/me")
    Call<HttpResp<UserBean>> me();


    /**
     * 获取个人钱包信息
     */
    @GET("v1/api/user/my_wallet")
    Call<HttpResp<MyWalletResp>> getMyWallet();


    /**
     * 购买VIP
     */
    @POST("v1/api/user/buy_vip")
    Call<HttpResp<String>> buyVip(@Body BuyVipReq req);


    /**
     * 获取活动页面类容
     */
    @GET("v1/api/user/active")
    Call<HttpResp<ActiveResp>> getActive();


    /**
     * 参加活动
     */
    @POST("v1/api/user/active")
    Call<HttpResp<String>> addActive(@Body AddActiveReq req);


    /**
     * 获取我的VIP信息
     */
    @GET("v1/api/user/my_vip")
    Call<HttpResp<MyVipResp>> getMyVip();


    /**
     * 获取我的积分
     */
    @GET("v1/api/user/my_integral")
    Call<HttpResp<MyScoreResp>> getMyScore();

    /**
     * 付款界面生成订单
     */
    @POST("v1/api/pay")
    Call<HttpResp<String>> pay(@Body PayReq payReq);

    /**
     * 付款界面确认微信支付
     */
    @POST("v1/api/pay")
    Call<HttpResp<WeChatPayResp>> weiXinPay(@Body PayReq payReq);


    /**
     * 提现
     */
    @POST("v1/api/user/deposit")
    Call<HttpResp<String>> cashWithdrawalToBank(@Body CashWithdrawalToBankReq req);

    /**
     * 获取个人消息
     */
    @GET("v1/api/user/my_message")
    Call<HttpResp<List<MyMessageBean>>> myMessage(@QueryMap Map<String, String> options);

    /**
     * 获取提现记录
     */
    @GET("v1/api/user/deposit")
    Call<HttpResp<List<CashWithdrawalRecordBean>>> getCashWithdrawalRecord(@QueryMap Map<String, String> options);

    /**
     * 获取引导内容
     */
    @GET("v1/api/home/guide")
    Call<HttpResp<List<GuideResp>>> guide(@Query("type") String type);

}
