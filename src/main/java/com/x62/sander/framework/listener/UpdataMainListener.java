/*
 * Single-method callback that hands an int task id to the implementer.
 */
package com.x62.sander.framework.listener;

public interface UpdataMainListener {
    public void updata(int taskId);
}
