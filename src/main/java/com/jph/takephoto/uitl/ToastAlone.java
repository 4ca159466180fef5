/*
 * Shows short messages through a single shared Toast that is created once and then updated, so a
 * new message replaces the one on screen. The public entry points pass through private overloads
 * that add centred gravity and a value of 2000 for the duration. They end in one overload that
 * posts to the UI thread. There, makeToast drops the message unless the calling activity is the
 * top activity, and otherwise sets text and gravity on the shared toast. cancle hides it.
 */
package com.jph.takephoto.uitl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.jph.takephoto.R;

import java.util.List;

/**
 * 可以保证只存在一个toast。后来显示的会覆盖前面显示的toast。
 */
public class ToastAlone {
    private ToastAlone() {
    }

    /**
     * Built once from the application context with the toastalone_layout view and never reset. It
     * is created and updated only on the UI thread.
     */
    private static Toast mToast = null;

    /**
     * 显示Toast
     *
     * @param ctx      上下文
     * @param stringid     string 里面的字符串Id
     */

    public static void showToast(final Activity ctx, final int stringid) {
        showToast(ctx, stringid, 2000);
    }

    /**
     * 显示Toast
     *
     * @param ctx      上下文
     * @param tips     显示的字符串
     */
    public static void showToast(final Activity ctx, final String tips) {
        showToast(ctx, tips, 2000);
    }

    /**
     * 显示Toast
     *
     * @param ctx      上下文
     * @param stringid     string 里面的字符串Id
     * @param lastTime 显示时长
     */
    private static void showToast(final Activity ctx, final int stringid, final int lastTime) {
        showToast(ctx, Gravity.CENTER, stringid, lastTime);
    }

    /**
     * 显示Toast
     *
     * @param ctx      上下文
     * @param tips     显示的字符串
     * @param lastTime 显示时长
     */
    private static void showToast(final Activity ctx, final String tips, final int lastTime) {
        showToast(ctx, Gravity.CENTER, tips, lastTime);
    }

    /**
     * 显示Toast
     *
     * @param ctx      上下文
     * @param gravity  toast显示的位置
     * @param stringid     string 里面的字符串Id
     * @param lastTime 显示时长
     */
    private static void showToast(final Activity ctx, final int gravity, final int stringid, final int lastTime) {
        if (ctx != null) {
            // The string is resolved here, before handing over to the text overload. A null
            // activity shows nothing.
            String text = ctx.getResources().getString(stringid);

            showToast(ctx, gravity, text, lastTime);
        }

    }

    /**
     * 显示Toast
     *
     * @param ctx      上下文
     * @param gravity  toast显示的位置
     * @param text     显示的字符串
     * @param lastTime 显示时长
     */
    private static void showToast(final Activity ctx, final int gravity, final String text, final int lastTime) {
        if (ctx != null) {
            // Posting to the UI thread lets callers use this from any thread. Exceptions raised
            // while building or showing the toast are printed rather than thrown.
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast toast = makeToast(ctx, gravity, text, lastTime);

                        if (toast != null) {
                            toast.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * 设置toast的内容
     *
     * @param ctx      上下文
     * @param gravity  toast显示的位置
     * @param text     显示的字符串
     * @param lastTime 显示时长
     */
    private static Toast makeToast(final Activity ctx, final int gravity, String text, final int lastTime) {
        Toast toast = null;

        // Compares this activity's class name with the top activity of the first running task. A
        // toast from an activity that is behind another is dropped, and null is returned.
        if (!isForeground(ctx, ctx.getClass().getName())) {
            //当前非栈顶页面，直接忽略
            return null;
        }

        if (mToast == null) {
            // lastTime is passed directly as the Toast duration. Later calls reuse this toast, so
            // their own lastTime is ignored, because it is only read here.
            mToast = Toast.makeText(ctx.getApplicationContext(), text, lastTime);
            View v = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.toastalone_layout, null);
            mToast.setView(v);
        }

        // Applied on every call so the reused toast shows the newest text.
        mToast.setText(text);

        // A value of -1 keeps the previous gravity; the public paths always pass Gravity.CENTER.
        if (gravity != -1) {
            mToast.setGravity(gravity, 0, 0);
        }

        toast = mToast;

        return toast;
    }

    private static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task. A null or empty result counts as not in the
        // foreground.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 取消Toast提示
     */
    public static void cancle() {
        if (mToast != null) {
            // Does nothing if no toast has been shown yet.
            mToast.cancel();
        }
    }


    public static void show(final Activity ctx, final String text) {
        // Adds a GetPacketRunning.isRunningForeground gate before the top-activity test inside
        // makeToast. The duration is fixed at 2000 and the gravity at centre.
        if (ctx != null && GetPacketRunning.isRunningForeground(ctx)) {
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast toast = makeToast(ctx, Gravity.CENTER, text, 2000);

                        if (toast != null) {
                            toast.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }
}
