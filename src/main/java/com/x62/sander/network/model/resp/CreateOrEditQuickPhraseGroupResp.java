package com.x62.sander.network.model.resp;

import commons.base.BaseBean;

/**
 * 快捷短语 新建分组 编辑分组
 */
public class CreateOrEditQuickPhraseGroupResp extends BaseBean {
}
