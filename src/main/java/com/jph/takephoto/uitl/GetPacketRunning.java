/*
 * Decides whether the app is in the foreground. It asks ActivityManager for the single most recent
 * task and compares the package of that task's top activity with the caller's package.
 */
package com.jph.takephoto.uitl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 判断应用是否在前台
 */
public class GetPacketRunning {

    /**
     * 应用的任务在最上层时返回 true
     */
    public static boolean isRunningForeground(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // Returns false when no task is reported or the task has no top activity.
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activity.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
    }
}
