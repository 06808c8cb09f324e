/*
 * Request body carrying a bank card, the bank and branch names, a user name and a withdrawal
 * amount, all as strings under JSON keys of the same names.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class CashWithdrawalToBankReq extends BaseBean {
    @SerializedName("bankCard")
    public String bankCard;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("branchName")
    public String branchName;
    @SerializedName("userName")
    public String userName;
    /**
     * The amount is a string, so any number formatting is up to whoever fills it.
     */
    @SerializedName("withdrawMoney")
    public String withdrawMoney;
}
