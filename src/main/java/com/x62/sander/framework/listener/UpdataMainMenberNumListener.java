/*
 * Callback carrying a list position, a long group id and an int total count.
 */
package com.x62.sander.framework.listener;

public interface UpdataMainMenberNumListener {
    public void updata(int position, long groupId, int totalNum);
}
