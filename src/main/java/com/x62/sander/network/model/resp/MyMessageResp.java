package com.x62.sander.network.model.resp;

import commons.base.BaseBean;

/**
 * 我的消息
 */
public class MyMessageResp extends BaseBean {
}
