package com.x62.sander.network.model.resp;

import commons.base.BaseBean;

/**
 * 创建或者编辑个人记事本数据
 */
public class CreateOrEditNotepadResp extends BaseBean {
}
