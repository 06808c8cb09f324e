/*
 * Reports whether the system's default input method belongs to package com.x62.sander.
 */
package com.x62.sander.ime.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class IMEUtils {

    //获取默认输入法包名
    private static String getDefaultInputMethodPkgName(Context context) {
        String mDefaultInputMethodPkg = null;
        // The setting holds a component as package/class, such as "com.x62.sander/.X", and the
        // package is the text before the first "/".
        String mDefaultInputMethodCls = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        if (!TextUtils.isEmpty(mDefaultInputMethodCls)) {
            mDefaultInputMethodPkg = mDefaultInputMethodCls.split("/")[0];
        }
        return mDefaultInputMethodPkg;
    }

    public static boolean isSanDerIME(Context context) {
        String mDefaultInputMethodPkg = getDefaultInputMethodPkgName(context);
        // An unset or empty setting gives false.
        return TextUtils.isEmpty(mDefaultInputMethodPkg) ? false : "com.x62.sander".equals(mDefaultInputMethodPkg);
    }
}
