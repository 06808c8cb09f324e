/*
 * Gson fills one withdrawal record from JSON, and three getters reformat fields for display: the
 * int status becomes a label, the createdAt text goes through DateUtils, and the amount gets a
 * leading minus sign.
 */
package sander.account.bean;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.utils.DateUtils;

import commons.base.BaseBean;

public class CashWithdrawalRecordBean extends BaseBean {

    @SerializedName("bankCard")
    public String bankCard;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("branchName")
    public String branchName;
    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("status")
    public int status;
    @SerializedName("userName")
    public String userName;
    @SerializedName("withdrawMoney")
    public String withdrawMoney;

    /**
     * status indexes the label array, so 0, 1 and 2 give pending, approved and rejected; any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    public String getStatus(){
        String[] s ={"待审核", "审核成功", "审核失败"};
        return s[status];
    }
    public String getCreatedAt(){
        return DateUtils.getDate(createdAt, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Prefixes the raw text, so "50.00" becomes "-50.00"; a null amount gives "-null".
     */
    public String getWithdrawMoney(){
        return "-"+withdrawMoney;
    }
}
