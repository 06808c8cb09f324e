/*
 * Keeps clipboard history as a JSON array in clipboard.txt in the app files directory. add reads
 * the whole list, then either refreshes the time of an equal entry or appends a new one, and
 * rewrites the whole file. getClipboardList reads the file and returns entries newest first.
 */
package com.x62.sander.ime.utils;

import android.content.Context;

import com.x62.sander.ime.library.ClipboardBean;

import commons.app.base.AppBase;
import commons.utils.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClipboardUtils {
    public static void add(String content) {
        List<ClipboardBean> data = getClipboardList();
        ClipboardBean bean = new ClipboardBean();
        bean.content = content;
        bean.lastUpdateTime = System.currentTimeMillis();
        // Equality comes from ClipboardBean.equals. An equal entry only gets its time refreshed,
        // so no second copy is added.
        if (data.contains(bean)) {
            for (ClipboardBean b : data) {
                if (bean.equals(b)) {
                    b.lastUpdateTime = bean.lastUpdateTime;
                    break;
                }
            }
        } else {
            data.add(bean);
        }
        // Saved order does not matter, because every read sorts again.
        JsonUtils.o2f(getClipboardFile(), data);
    }

    public static List<ClipboardBean> getClipboardList() {
        List<ClipboardBean> data = new ArrayList<>();
        ClipboardBean[] arr = JsonUtils.f2o(getClipboardFile(), ClipboardBean[].class);
        // When f2o yields null, the result is an empty list.
        if (arr != null) {
            data.addAll(Arrays.asList(arr));
        }
        //按时间降序
        Collections.sort(data, new Comparator<ClipboardBean>() {
            @Override
            public int compare(ClipboardBean lhs, ClipboardBean rhs) {
                // Example: times 100 and 200 give 1, so 200 comes first. Equal times return 0 and
                // keep their order, because Collections.sort is stable.
                int result = 0;
                if (lhs.lastUpdateTime < rhs.lastUpdateTime) {
                    result = 1;
                } else if (lhs.lastUpdateTime > rhs.lastUpdateTime) {
                    result = -1;
                }
                return result;
            }
        });
        return data;
    }

    private static File getClipboardFile() {
        Context app = AppBase.getInstance().getApplication();
        return new File(app.getFilesDir(), "clipboard.txt");
    }
}
