/*
 * Groups the calculation results saved under one date string. results starts as an empty list, so
 * a new instance never has a null list.
 */
package com.x62.sander.ime.calculator;

import commons.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算历史的bean实体
 */
public class CalculatorHistoryBean extends BaseBean {

    public String date;
    public List<CalculatorResultBean> results = new ArrayList<>();
}
