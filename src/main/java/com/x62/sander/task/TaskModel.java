/*
 * Connects message-bus requests to the task HTTP API. Each @MsgReceiver method reads positional
 * String parameters from the incoming event and builds a query map or request object. It wraps the
 * Retrofit call and a SanDerCallback in a SanDerCall and hands it to SanDerRetrofit.http. Replies
 * go out as new events whose ids pair with the request id: request N answers with N+1 on success
 * and N+2 on failure, so a caller sends one event and listens for two. List endpoints override
 * both onSuccess variants to repackage data and paging into a response wrapper, while image upload
 * goes to AliOss instead.
 */
package com.x62.sander.task;

import com.x62.sander.network.AliOss;
import com.x62.sander.network.HttpResp;
import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.TaskApi;
import com.x62.sander.network.model.req.CreateTaskReq;
import com.x62.sander.network.model.req.DoTaskReq;
import com.x62.sander.network.model.req.TaskVerifyReq;
import com.x62.sander.network.model.resp.TaskListResp;
import com.x62.sander.network.model.resp.TaskVerifyResp;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sander.bean.AliOssBean;
import sander.bean.TaskBean;
import sander.bean.TaskDetailBean;
import sander.bean.TaskVerifyUserBean;

public class TaskModel {

    /**
     * Request 400370: params are groupId, pageSize, pageNumber and userId in that order; the reply
     * is 400371 with a TaskListResp, or 400372 on failure.
     */
    @MsgReceiver(id = 400370)
    public static void getTaskList(MsgEvent<String[]> event) {
        getTaskList(event, new int[]{400371, 400372});
    }

    /**
     * Same request as 400370 but answers on 400211/400212, so the listeners of this id receive
     * their own replies separate from those of 400370.
     */
    @MsgReceiver(id = 400210)
    public static void getMyTeamTaskList(MsgEvent<String[]> event) {
        getTaskList(event, new int[]{400211, 400212});
    }

    /**
     * Shared by both team list receivers; ids[0] is the success event id and ids[1] the failure
     * id. event.t must hold at least four entries, or the indexing throws
     * ArrayIndexOutOfBoundsException before any request is built.
     */
    private static void getTaskList(final MsgEvent<String[]> event,final int[] ids) {
        String[] params = event.t;
        Map<String, String> map = new HashMap<>();
        map.put("groupId", params[0]);
        map.put("pageSize", params[1]);
        map.put("pageNumber", params[2]);
        map.put("userId", params[3]);
        TaskApi api = SanDerRetrofit.getApi(TaskApi.class);
        SanDerCall<TaskListResp.Data> call = new SanDerCall<>();
        call.call = api.getTaskList(map);
        // Two onSuccess overloads are overridden, one receiving the full HttpResp with paging
        // fields and one receiving only the data. Both publish the same TaskListResp shape, so
        // listeners handle a single type.
        call.callback = new SanDerCallback<TaskListResp.Data>() {
            @Override
            public void onSuccess(HttpResp<TaskListResp.Data> resp) {
                // Copies fields into a fresh wrapper, lifting the paging values from the HttpResp
                // envelope onto TaskListResp beside the task data.
                TaskListResp listResp = new TaskListResp();
                listResp.data = new TaskListResp.Data();
                listResp.data.tasks = resp.data.tasks;
                listResp.data.uncheckedNum = resp.data.uncheckedNum;
                listResp.data.unreadNum = resp.data.unreadNum;
                listResp.pageSize = resp.pageSize;
                listResp.pageNum = resp.pageNum;
                listResp.totalPage = resp.totalPage;
                MsgEvent<TaskListResp> successEvent = new MsgEvent<>();
                successEvent.id = ids[0];
                successEvent.t = listResp;
                MsgBus.send(successEvent);
            }

            @Override
            public void onSuccess(TaskListResp.Data data) {
                TaskListResp listResp = new TaskListResp();
                listResp.data = new TaskListResp.Data();
                listResp.data.tasks = data.tasks;
                listResp.data.uncheckedNum = data.uncheckedNum;
                listResp.data.unreadNum = data.unreadNum;
                // With no paging information available, the defaults describe a first page of 15
                // items with totalPage 0.
                listResp.pageSize = 15;
                listResp.pageNum = 1;
                listResp.totalPage = 0;
                MsgEvent<TaskListResp> successEvent = new MsgEvent<>();
                successEvent.id = ids[0];
                successEvent.t = listResp;
                MsgBus.send(successEvent);
            }
        };
        // Only the failure id is set on the callback, because both overrides send the success
        // event themselves.
        call.callback.failId = ids[1];
        call.callback.defaultFailMsg = "获取团队任务列表失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Request 400380: params are groupId, pageSize and pageNumber. The server payload here is a
     * bare task list, so only tasks and paging are filled in and there are no unchecked or unread
     * counts.
     */
    @MsgReceiver(id = 400380)
    private static void getJoinTeamTaskList(MsgEvent<String[]> event) {
        String[] params = event.t;
        Map<String, String> map = new HashMap<>();
        map.put("groupId", params[0]);
        map.put("pageSize", params[1]);
        map.put("pageNumber", params[2]);
        TaskApi api = SanDerRetrofit.getApi(TaskApi.class);
        SanDerCall<List<TaskBean>> call = new SanDerCall<>();
        call.call = api.getJoinTeamTaskList(map);
        call.callback = new SanDerCallback<List<TaskBean>>() {
            @Override
            public void onSuccess(HttpResp<List<TaskBean>> resp) {
                TaskListResp listResp = new TaskListResp();
                listResp.data = new TaskListResp.Data();
                // resp.data is the list itself here, so uncheckedNum and unreadNum keep whatever
                // defaults Data has.
                listResp.data.tasks = resp.data;
                listResp.pageSize = resp.pageSize;
                listResp.pageNum = resp.pageNum;
                listResp.totalPage = resp.totalPage;
                MsgEvent<TaskListResp> successEvent = new MsgEvent<>();
                successEvent.id = 400381;
                successEvent.t = listResp;
                MsgBus.send(successEvent);
            }

            @Override
            public void onSuccess(List<TaskBean> data) {
                TaskListResp listResp = new TaskListResp();
                listResp.data = new TaskListResp.Data();
                listResp.data.tasks = data;
                listResp.pageSize = 15;
                listResp.pageNum = 1;
                listResp.totalPage = 0;
                MsgEvent<TaskListResp> successEvent = new MsgEvent<>();
                successEvent.id = 400381;
                successEvent.t = listResp;
                MsgBus.send(successEvent);
            }
        };
        call.callback.failId = 400382;
        call.callback.defaultFailMsg = "获取团队任务列表失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Request 400220 with taskId then userId. A plain callback with no override is given ids
     * 400221/400222, so publishing the detail bean is left to SanDerCallback.
     */
    @MsgReceiver(id = 400220)
    public static void getTaskDetail(MsgEvent<String[]> event) {
        String taskId = event.t[0];
        String userId = event.t[1];
        TaskApi api = SanDerRetrofit.getApi(TaskApi.class);
        SanDerCall<TaskDetailBean> call = new SanDerCall<>();
        call.call = api.getTaskDetail(taskId, userId);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400221;
        call.callback.failId = 400222;
        call.callback.defaultFailMsg = "获取任务详情失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Request 400190 with local image paths. Each path becomes an AliOssBean whose index is its
     * position in the list, and ids 400191/400192 are passed to the uploader. An empty list still
     * calls upload, with no beans.
     */
    @MsgReceiver(id = 400190)
    public static void uploadTaskImage(MsgEvent<List<String>> event) {
        List<String> images = event.t;
        int size = images.size();
        List<AliOssBean> beans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AliOssBean bean = new AliOssBean();
            bean.localPath = images.get(i);
            bean.index = i;
            beans.add(bean);
        }
        AliOss.getInstance().upload(beans, new int[]{
                400191,
                400192
        });
    }

    // Returns true only when the value parses to a negative integer.
    public static boolean isNegativeInteger(String value) {
        // Any parse failure is caught and leaves the result false; this covers null, non-numeric
        // input and values beyond int range. For example "-3" gives true, while "0" and "abc" give
        // false.
        boolean result = false;
        try {
            int i = Integer.parseInt(value);
            if (i < 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Request 400200: nine positional params map in order to groupId, name, description, single
     * award, number limit, deadline, resource type, picture and isCommon. Only groupId is
     * converted, with Long.parseLong, so a non-numeric first value throws NumberFormatException
     * and no request is sent.
     */
    @MsgReceiver(id = 400200)
    public static void createTask(MsgEvent<String[]> event) {
        String[] params = event.t;
        CreateTaskReq req = new CreateTaskReq();
        req.groupId = Long.parseLong(params[0]);
        req.taskName = params[1];
        req.taskDescribe = params[2];
        req.singleAward = params[3];
        req.numberLimit = params[4];
        req.taskDeadline = params[5];
        req.resourceType = params[6];
        req.taskPicture = params[7];
        req.isCommon = params[8];
        TaskApi api = SanDerRetrofit.getApi(TaskApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.createTask(req);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400201;
        call.callback.failId = 400202;
        call.callback.defaultFailMsg = "创建任务失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Request 400250 with taskId then type. The list reply is wrapped in a TaskVerifyResp on
     * 400251, and failures go to 400252.
     */
    @MsgReceiver(id = 400250)
    public static void getTaskVerifyList(MsgEvent<String[]> event) {
        String[] params = event.t;
        Map<String, String> map = new HashMap<>();
        map.put("taskId", params[0]);
        map.put("type", params[1]);
        TaskApi api = SanDerRetrofit.getApi(TaskApi.class);
        SanDerCall<List<TaskVerifyUserBean>> call = new SanDerCall<>();
        call.call = api.getTaskVerifyList(map);
        call.callback = new SanDerCallback<List<TaskVerifyUserBean>>() {
            @Override
            public void onSuccess(HttpResp<List<TaskVerifyUserBean>> resp) {
                TaskVerifyResp listResp = new TaskVerifyResp();
                listResp.data = resp.data;
                listResp.pageSize = resp.pageSize;
                listResp.pageNum = resp.pageNum;
                listResp.totalPage = resp.totalPage;
                MsgEvent<TaskVerifyResp> successEvent = new MsgEvent<>();
                successEvent.id = 400251;
                successEvent.t = listResp;
                MsgBus.send(successEvent);
            }

            @Override
            public void onSuccess(List<TaskVerifyUserBean> data) {
                TaskVerifyResp listResp = new TaskVerifyResp();
                listResp.data = data;
                // Same first-page defaults as the task lists, used when the callback only has the
                // data.
                listResp.pageSize = 15;
                listResp.pageNum = 1;
                listResp.totalPage = 0;
                MsgEvent<TaskVerifyResp> successEvent = new MsgEvent<>();
                successEvent.id = 400251;
                successEvent.t = listResp;
                MsgBus.send(successEvent);
            }
        };
        call.callback.failId = 400252;
        call.callback.defaultFailMsg = "获取任务审核列表失败失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Request 400260 to verify a user's entry on a task: params are taskId then userId, with
     * replies on 400261 or 400262.
     */
    @MsgReceiver(id = 400260)
    public static void taskVerify(MsgEvent<String[]> event) {
        String[] params = event.t;
        TaskVerifyReq req = new TaskVerifyReq();
        req.taskId = params[0];
        req.userId = params[1];
        TaskApi api = SanDerRetrofit.getApi(TaskApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.taskVerify(req);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400261;
        call.callback.failId = 400262;
        call.callback.defaultFailMsg = "审核失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Request 400390 carries the task id itself as the payload rather than an array; replies come
     * on 400391 or 400392.
     */
    @MsgReceiver(id = 400390)
    public static void doTask(MsgEvent<String> event) {
        DoTaskReq req = new DoTaskReq();
        req.taskId = event.t;
        TaskApi api = SanDerRetrofit.getApi(TaskApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.doTask(req);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400391;
        call.callback.failId = 400392;
        call.callback.defaultFailMsg = "操作失败";
        SanDerRetrofit.http(call);
    }
}
