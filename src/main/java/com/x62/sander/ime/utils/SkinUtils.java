/*
 * Manages skins in a skin directory under the app files directory. skin.txt there holds a JSON
 * list of used skins, and Cache key "skinPath" holds the current skin. selectedSkin takes an image
 * from any location, copies it in, and records it. changeSkin takes a path already in that
 * directory and only refreshes an existing history entry. getSkinList returns history newest
 * first. clearSkin removes the history and the current path.
 */
package com.x62.sander.ime.utils;

import android.content.Context;

import com.x62.sander.ime.skin.SkinBean;

import commons.app.base.AppBase;
import commons.utils.Cache;
import commons.utils.IOUtils;
import commons.utils.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkinUtils {

    private static Cache cache = Cache.getInstance();

    public static void selectedSkin(String path) {
        File from = new File(path);
        // The copy keeps the source file name. If a file with that name is already present, no
        // copy is made and the existing file is used.
        File to = new File(getSkinRoot(), from.getName());
        if (!to.exists()) {
            IOUtils.copy(from, to);
        }
        String skinPath = to.getAbsolutePath();
        SkinBean bean = new SkinBean();
        bean.path = skinPath;
        bean.useTime = System.currentTimeMillis();
        List<SkinBean> skins = getSkinList();
        // SkinBean.equals compares paths, so reselecting a skin refreshes its useTime instead of
        // adding a duplicate.
        if (skins.contains(bean)) {
            for (SkinBean sb : skins) {
                if (bean.equals(sb)) {
                    sb.useTime = bean.useTime;
                    break;
                }
            }
        } else {
            skins.add(bean);
        }
        File file = new File(getSkinRoot(), "skin.txt");
        JsonUtils.o2f(file, skins);
        cache.save("skinPath", skinPath);
    }

    public static void changeSkin(String skinPath) {
        SkinBean bean = new SkinBean();
        bean.path = skinPath;
        bean.useTime = System.currentTimeMillis();
        List<SkinBean> skins = getSkinList();
        // A path not in the history is not added here, but it is still saved as the current skin.
        for (SkinBean sb : skins) {
            if (bean.equals(sb)) {
                sb.useTime = bean.useTime;
                break;
            }
        }
        File file = new File(getSkinRoot(), "skin.txt");
        JsonUtils.o2f(file, skins);
        cache.save("skinPath", skinPath);
    }

    public static String getSkin() {
        // Returns "" when no skin is set or after clearSkin.
        return cache.read("skinPath", "");
    }

    public static List<SkinBean> getSkinList() {
        File file = new File(getSkinRoot(), "skin.txt");
        List<SkinBean> list = new ArrayList<>();
        // When f2o yields null, the history is empty.
        SkinBean[] array = JsonUtils.f2o(file, SkinBean[].class);
        if (array != null) {
            list.addAll(Arrays.asList(array));
        }
        //按时间降序
        Collections.sort(list, new Comparator<SkinBean>() {
            @Override
            public int compare(SkinBean lhs, SkinBean rhs) {
                // Example: useTimes 100 and 200 give 1, so the 200 entry is listed first.
                int result = 0;
                if (lhs.useTime < rhs.useTime) {
                    result = 1;
                } else if (lhs.useTime > rhs.useTime) {
                    result = -1;
                }
                return result;
            }
        });
        return list;
    }

    private static File getSkinRoot() {
        Context app = AppBase.getInstance().getApplication();
        File skinRoot = new File(app.getFilesDir(), "skin");
        // Created on demand, so every caller gets an existing directory.
        if (!skinRoot.exists()) {
            skinRoot.mkdirs();
        }
        return skinRoot;
    }

    public static void clearSkin() {
        File file = new File(getSkinRoot(), "skin.txt");
        if (file.exists()) {
            file.delete();
        }
        // Copied image files stay in the skin directory; only the history and current path are
        // cleared.
        cache.save("skinPath", "");
    }
}
