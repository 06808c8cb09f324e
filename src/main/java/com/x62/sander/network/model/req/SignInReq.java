package com.x62.sander.network.model.req;

/**
 * 签到
 */
public class SignInReq {
}
