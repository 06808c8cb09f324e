package com.x62.sander.network.model.resp;

import commons.base.BaseBean;

/**
 * 充值
 */
public class PayResp extends BaseBean {
}
