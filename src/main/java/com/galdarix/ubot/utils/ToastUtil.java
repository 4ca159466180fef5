/*
 * Static wrappers that build a Toast and show it at once with short or long duration, resolving a
 * string resource id through the given context.
 */
package com.galdarix.ubot.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具。
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
