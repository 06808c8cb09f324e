/*
 * Stores a skin image path with its last use time; equality compares only path, so lookups ignore
 * useTime.
 */
package com.x62.sander.ime.skin;

import commons.base.BaseBean;

public class SkinBean extends BaseBean {
    public String path;
    public long useTime;

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // A bean with null path equals nothing.
        if (path != null && o != null && o instanceof SkinBean) {
            String path2 = ((SkinBean) o).path;
            result = path.equals(path2);
        }
        return result;
    }
}
