/*
 * Extends CreateTaskReq with fields Gson fills for a listed task: counts, ids, a read flag and a
 * nested list of TaskUser entries. The one method turns the two counts into a progress label.
 */
package sander.bean;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.network.model.req.CreateTaskReq;

import commons.base.BaseBean;

import java.util.List;

public class TaskBean extends CreateTaskReq {

    @SerializedName("checkNum")
    public int checkNum;
    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("id")
    public long id;
    @SerializedName("totalNum")
    public int totalNum;
    @SerializedName("isRead")
    public int isRead;
    @SerializedName("taskUser")
    public List<TaskUser> taskUser;
    @SerializedName("taskId")
    public long taskId;

    /**
     * Builds the checked-over-total label, so checkNum 3 and totalNum 10 give "(3/10)".
     */
    public String getProgress(){
        return "("+checkNum+"/"+totalNum+")";
    }

    /**
     * Nested holder for one user listed under a task: headPicture, nickname and userId.
     */
    public static class TaskUser extends BaseBean {

        @SerializedName("headPicture")
        public String headPicture;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("userId")
        public String userId;


    }
}
