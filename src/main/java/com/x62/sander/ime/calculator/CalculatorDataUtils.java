package com.x62.sander.ime.calculator;

/**
 * 计算器工具类
 */
public class CalculatorDataUtils {
}
