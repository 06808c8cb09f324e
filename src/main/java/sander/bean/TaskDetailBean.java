/*
 * Adds a Gson-mapped groupName to everything TaskBean carries.
 */
package sander.bean;

import com.google.gson.annotations.SerializedName;

public class TaskDetailBean extends TaskBean {

    @SerializedName("groupName")
    public String groupName;

}
