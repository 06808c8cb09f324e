/*
 * Plain holder of four string fields with no annotations and no logic.
 */
package sander.account.bean;

import commons.base.BaseBean;

public class CashWithdrawalRecordWeiXinBean extends BaseBean {
    public String createTime;
    public String money;
    public String state;
    public String title;
}
