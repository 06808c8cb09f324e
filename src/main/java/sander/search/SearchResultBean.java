/*
 * One search hit, either a team or a product, as Gson reads it.
 */
package sander.search;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class SearchResultBean extends BaseBean {
    @SerializedName("groupId")
    public Long groupId;
    @SerializedName("groupName")
    public String groupName;
    @SerializedName("groupLogo")
    public String groupLogo;
    @SerializedName("productId")
    public Long productId;
    @SerializedName("productName")
    public String productName;

    public int getType() {
        // For example, groupId 7 gives 1 (team), and a null groupId gives 2 (product) whatever
        // productId holds.
        return groupId == null ? 2 : 1;
    }
}
