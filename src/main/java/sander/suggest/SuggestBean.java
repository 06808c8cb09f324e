/*
 * Gson-mapped suggestion record. Each field reads the JSON key named in its SerializedName; id is
 * a number and the rest are strings.
 */
package sander.suggest;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class SuggestBean extends BaseBean {
    @SerializedName("content")
    public String content;

    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("handlingAt")
    public String handlingAt;
    @SerializedName("id")
    public long id;
    @SerializedName("picture")
    public String picture;
    @SerializedName("remark")
    public String remark;
    @SerializedName("status")
    public String status;
    @SerializedName("type")
    public String type;
    @SerializedName("userId")
    public String userId;
}
