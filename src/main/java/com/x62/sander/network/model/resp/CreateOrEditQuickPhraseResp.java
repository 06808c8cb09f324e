package com.x62.sander.network.model.resp;

import commons.base.BaseBean;

/**
 * 快捷短语 新建短语 编辑短语
 */
public class CreateOrEditQuickPhraseResp extends BaseBean {
}
