/*
 * Shared constants: page length, lianxiangSize suggestion length, WeChat credentials.
 */
package com.x62.sander.framework.base;

public interface Constants {

    //分页长度
    int pageSize = 20;

    //联想词汇长度
    int lianxiangSize = 20;

    String wxAppId = "YOUR_WX_APP_ID";
    String secret = "YOUR_WX_APP_SECRET";



}
