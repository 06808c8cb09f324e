/*
 * Shows a toast with the given text against the application context, for a long or short duration,
 * so no Activity is needed to call it.
 */
package com.x62.sander.framework.utils;

import android.widget.Toast;

import app.SanDerApplication;

public class ToastUtil {
    public static void showLongToast(String msg)
    {
        Toast.makeText(SanDerApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }


    public static void showShortToast(String msg)
    {
        Toast.makeText(SanDerApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
