/*
 * Callback carrying a list position and an int count.
 */
package com.x62.sander.framework.listener;

public interface UpdataMainNumListener {
    public void updata(int position, int num);
}
