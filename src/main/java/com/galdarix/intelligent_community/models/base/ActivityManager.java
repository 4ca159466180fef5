/*
 * Keeps a stack of BaseActivity instances so screens can be counted, fetched by position, or
 * finished together. Entries are pushed in open order, so index 0 is the oldest and pop removes
 * the newest. Only finishAll and finishOtherActivity call finish on an activity; the other methods
 * just change the record.
 */
package com.galdarix.intelligent_community.models.base;

import java.util.Iterator;
import java.util.Stack;

/**
 * Description：Activity栈管理
 */
public class ActivityManager {

    private Stack<BaseActivity> mActivityStack = new Stack<>();

    // 向栈中添加Activity记录
    public void addActivity(BaseActivity activity) {
        mActivityStack.push(activity);
    }

    // 从栈中移除Activity记录，不终止指定的Activity
    public void removeActivity(Object activity) {
        mActivityStack.remove(activity);
    }

    // 从栈中移除Activity记录，不终止顶部的Activity
    public void removeActivity() {
        // Stack.pop throws EmptyStackException when nothing is recorded.
        mActivityStack.pop();
    }

    // 查询指定位置的Activity
    public BaseActivity getActivity(int index) {
        return mActivityStack.get(index);
    }

    // 查询Activity栈大小
    public int getCount() {
        return mActivityStack.size();
    }

    // 结束并退出所有的Activity
    public void finishAll() {
        for (BaseActivity activity : mActivityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityStack.clear();
    }

    // 结束并移除类型与指定类相同的Activity
    public void finishOtherActivity(Object mActivity) {
        Iterator<BaseActivity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            BaseActivity activity = iterator.next();
            if (activity != null) {
                // This matches on the exact runtime class, so the argument must be a Class object
                // such as SomeActivity.class, and subclasses do not match. Removing through the
                // iterator keeps the loop valid while entries are dropped.
                if (activity.getClass().equals(mActivity)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    public void clear() {
        mActivityStack.clear();
    }
}
