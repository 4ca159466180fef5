/*
 * Shows short centered text messages through one shared Toast that is created lazily and reused.
 * Each public entry point first resolves the text from a string resource or takes the given
 * string. It then checks that the Activity is non-null and passes
 * GetPacketRunning.isRunningForeground, and posts the work to the UI thread. There, makeToast
 * reuses or builds the shared Toast only if that Activity's class is the top activity of the
 * running task.
 */
package com.galdarix.intelligent_community.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.galdarix.intelligent_community.R;
import com.jph.takephoto.uitl.GetPacketRunning;

import java.util.List;

//消息提示
public class ToastAlone {

    /**
     * Shared by all calls: makeToast creates it once and afterwards only changes its text and
     * gravity, so messages reuse one instance instead of creating a Toast per call.
     */
    private static Toast mToast=null;
    private ToastAlone() {

    }

    /**
     * Both public overloads fix the duration value at 2000 and the gravity at center.
     */
    public static void showToast(final Activity ctx,final int stringid) {
        showToast(ctx, stringid, 2000);
    }

    public static void showToast(final Activity ctx,final String tips) {
        showToast(ctx, tips, 2000);
    }

    /**
     * 消息提示
     *
     * @param ctx   消息提示显示的View所在的Context 此参数可以使用任意Activity 使用
     * @param stringid   此参数将使用ctx对应的Resources来进行提示
     * @param lastTime     消息提示出现的持续时间长短
     */
    private  static void showToast(final Activity ctx,final int stringid, final int lastTime) {
        showToast(ctx, Gravity.CENTER, stringid, lastTime);
    }

    /**
     * 消息提示
     *
     * @param ctx   消息提示显示的View所在的Context 此参数可以使用任意Activity 使用
     * @param tips   消息提示显示的内容
     * @param lastTime     消息提示出现的持续时间长短
     */
    private static void showToast(final Activity ctx,final String tips, final int lastTime) {
        showToast(ctx, Gravity.CENTER, tips, lastTime);
    }

    private static void showToast(final Activity ctx, final  int gravity,final int stringid, final int lastTime) {
        if (ctx !=null) {
            // The resource string is resolved on the calling thread, before the hop to the UI
            // thread; a null Activity makes the call a no-op.
            final String msg = ctx.getResources().getString(stringid);
            showToast(ctx, gravity, msg, lastTime);
        }
    }

    private static void showToast(final Activity ctx,final int gravity, final String tips, final int lastTime) {

        // Nothing is posted when the Activity is null or fails the foreground check, so calls made
        // from a screen in the background are dropped without notice.
        if (null != ctx&&GetPacketRunning.isRunningForeground(ctx)) {
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // makeToast hands back the shared static instance, or null when this
                        // Activity is not the top task activity, in which case nothing is shown.
                        Toast mToast = makeToast(ctx, gravity, tips, lastTime);
                        if (null != mToast)
                            mToast.show();
                    } catch (Exception e) {
                        // Any exception from building or showing the toast is caught and printed
                        // here, so it does not propagate out of the UI-thread Runnable.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private static Toast makeToast(Activity ctx, int gravity, String tips,
                                   int lastTime) {
        Toast toast=null;
        // Compares the caller's runtime class name with the top activity's class name; a different
        // activity on top, even a subclass or superclass, makes this false.
        if (isForeground(ctx,ctx.getClass().getName())) {

            if (null == mToast) {
                // Only the first call reaches here; the application context is used, so the cached
                // Toast does not reference the Activity that happened to create it.
                mToast = Toast.makeText(ctx.getApplicationContext(), tips, lastTime);
                 View v= LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.toastalone_layout,null);
                mToast.setView(v);
            }

            mToast.setText(tips);
            // -1 leaves the Toast's gravity unchanged; every caller in this class passes
            // Gravity.CENTER, applied with zero offsets.
            if (-1 != gravity)
                mToast.setGravity(gravity, 0, 0);
            toast=mToast;
        }
        return toast;
    }

    /**
     * Hides the shared Toast if one exists; the instance is kept, so the next message reuses it.
     */
    public static void cancle(){
        if (mToast!=null){
            mToast.cancel();
        }
    }

    /**
     * 判断某一个Activity是否位于前台
     *
     * @param className 类名
     * @return true 在前台 false 不在前台
     */
    private static boolean isForeground(Context context, String className) {

        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is fetched and its top activity decides the result; a
        // null or empty list returns false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Follows the same path as the String overloads, with center gravity and 2000, but calls
     * makeToast directly.
     */
    public static void show(final Activity ctx, final String text) {

        if (null != ctx&&GetPacketRunning.isRunningForeground(ctx)) {
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast mToast = makeToast(ctx, Gravity.CENTER, text, 2000);
                        if (null != mToast)
                            mToast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
