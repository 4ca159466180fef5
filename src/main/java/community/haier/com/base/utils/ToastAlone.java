/*
 * Shows text toasts for an activity, but only while that activity's class is the top activity of
 * the most recent task, reusing one static Toast with a custom layout. Each public entry point
 * ends in a private overload that passes centre gravity and a duration of 2000, and builds and
 * shows the toast on the UI thread. Resource-id calls resolve the string first, on the caller's
 * thread. cancle hides the shared toast if one exists.
 */
package community.haier.com.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import community.haier.com.base.R;

import java.util.List;

public class ToastAlone {

    /**
     * Created on the first successful makeToast and then reused; it is built from the application
     * context, so it does not hold on to any activity.
     */
    private static Toast mToast = null;

    private ToastAlone() {
    }

    public static void showToast(Activity ctx, int stringid) {
        showToast(ctx, stringid, 2000);
    }

    public static void showToast(Activity ctx, String tips) {
        showToast(ctx, tips, 2000);
    }

    private static void showToast(Activity ctx, int stringid, final int lastTime) {
        showToast(ctx, Gravity.CENTER, stringid, lastTime);
    }

    private static void showToast(Activity ctx, String tips, final int lastTime) {
        showToast(ctx, Gravity.CENTER, tips, lastTime);
    }

    private static void showToast(final Activity ctx, final int gravity,
                                  final int stringid, final int lastTime) {
        // A null activity is ignored; an unknown resource id throws from getString here, outside
        // the UI-thread catch below.
        if (ctx != null) {
            String text = ctx.getResources().getString(stringid);
            showToast(ctx, gravity, text, lastTime);
        }
    }

    private static void showToast(final Activity ctx, final int gravity, final String text,
                                  final int lastTime) {
        if (ctx != null) {
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise; the catch logs any toast failure instead of letting it crash the app.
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

    //gravity为-1时不设置显示位置
    private static Toast makeToast(Activity ctx, int gravity, String text, int lastTime) {
        Toast toast = null;
        // If the given activity is not the top activity, no toast is built and null is returned,
        // so nothing shows.
        if (isForeground(ctx, ctx.getClass().getName())) {
            // The custom view is inflated only once; later calls just replace the text and gravity
            // of the same toast, so a new message updates it instead of creating another.
            if (mToast == null) {
                mToast = Toast.makeText(ctx.getApplicationContext(), text, lastTime);
                View v = LayoutInflater.from(ctx.getApplicationContext())
                        .inflate(R.layout.toastalone_layout, null);
                mToast.setView(v);
            }
            mToast.setText(text);
            if (gravity != -1) {
                mToast.setGravity(gravity, 0, 0);
            }
            toast = mToast;
        }
        return toast;
    }

    private static boolean isForeground(Context context, String className) {
        boolean isForeground = false;
        if (context != null && !TextUtils.isEmpty(className)) {
            ActivityManager am = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task is asked for; on newer Android versions this call is
            // deprecated and may report only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cpn = list.get(0).topActivity;
                // Matching is by full class name, so any instance of the same activity class
                // counts as foreground.
                if (className.equals(cpn.getClassName())) {
                    isForeground = true;
                }
            }
        }
        return isForeground;
    }

    /**
     * Hides the shared toast but keeps it for reuse by later calls.
     */
    public static void cancle() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Behaves like showToast with a string: centre gravity and duration 2000, built and shown on
     * the UI thread.
     */
    public static void show(final Activity ctx, final String text) {
        if (ctx != null) {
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
