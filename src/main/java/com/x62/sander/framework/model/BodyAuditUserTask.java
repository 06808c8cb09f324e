/*
 * Request body pairing a task id with a user id as strings; toString returns its JSON form via
 * JsonUtils.o2s.
 */
package com.x62.sander.framework.model;

import commons.utils.JsonUtils;

public class BodyAuditUserTask {

    public String taskId;
    public String userId;

    @Override
    public String toString() {
        return JsonUtils.o2s(this);
    }
}
