/*
 * Adds a team id, sent under the key "id", to every field inherited from CreateTeamReq, including
 * its defaults.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

public class ModifyTeamReq extends CreateTeamReq {
    @SerializedName("id")
    public long groupId;
}
