/*
 * Clipboard entry whose equality depends on content alone.
 */
package com.x62.sander.ime.library;

import commons.base.BaseBean;

public class ClipboardBean extends BaseBean {

    public String content;// 内容
    public long lastUpdateTime;//更新时间

    @Override
    public boolean equals(Object o) {
        // A null content never equals anything, not even itself.
        if (o == null || content == null || !(o instanceof ClipboardBean))
            return false;

        ClipboardBean bean = (ClipboardBean) o;
        return content.equals(bean.content);
    }
}
