/*
 * Gson-mapped suggestion type holding the id and suggestName JSON fields.
 */
package sander.suggest;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class SuggestTypeBean extends BaseBean {

    @SerializedName("id")
    public String id;
    @SerializedName("suggestName")
    public String suggestName;

}
