/*
 * Holds one saved calculation: its id, expression, result and optional remark. It builds the text
 * shown in a history row and the text used for sharing.
 */
package com.x62.sander.ime.calculator;

import android.text.TextUtils;

import commons.base.BaseBean;

/**
 * 计算结果历史里单条数据的bean实体
 */
public class CalculatorResultBean extends BaseBean {

    public long id;
    public String expression;
    public String result;
    public String remarks;

    /**
     * For expression "1+2" and result "3", this returns "1+2=3", without the remark.
     */
    public String getShowText() {
        return expression + "=" + result;
    }

    /**
     * With remark "note", this returns "1+2=3\nnote". A null or empty remark leaves just "1+2=3".
     */
    public String getText() {
        String text = expression + "=" + result;
        if (!TextUtils.isEmpty(remarks)) {
            text += "\n" + remarks;
        }
        return text;
    }

}
