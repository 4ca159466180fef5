/*
 * Keeps a last-in-first-out record of live BaseActivity instances so they can be finished together
 * or by class. Activities are pushed on add and dropped by identity or by pop. finishAll and
 * finishOtherActivity both finish and drop entries, while clear only forgets them without
 * finishing anything.
 */
package com.galdarix.intelligent_community.utils;

import com.galdarix.intelligent_community.base.BaseActivity;

import java.util.Iterator;
import java.util.Stack;

public class AMUtil {

    private Stack<BaseActivity> mActivityStack = new Stack();

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(BaseActivity activity)
    {
        mActivityStack.push(activity);
    }

    /**
     * 从栈中移除Activity
     */
    public void removeActivity(Object activity) {
        mActivityStack.remove(activity);
    }

    /**
     * Drops the top entry; Stack.pop throws EmptyStackException when nothing is recorded.
     */
    public void removeActivity() {
        mActivityStack.pop();
    }

    /**
     * 根据索引获取某一个Activity
     */
    public BaseActivity getActivity(int index)
    {
        return mActivityStack.get(index);
    }

    public int getCount(){
        return mActivityStack.size();
    }

    /**
     * finish所有Activity
     */
    public void finishAll()
    {
        for (BaseActivity activity : mActivityStack)
        {
            // Activities already finishing are skipped so finish is not requested twice.
            if (!activity.isFinishing())
            {
                activity.finish();
            }
        }

        mActivityStack.clear();
    }

    /**
     * 根据Class finish掉某一个Activity
     */
    public void finishOtherActivity(Object mActivity)
    {
        Iterator<BaseActivity> iterator = mActivityStack.iterator();
        while (iterator.hasNext())
        {
            BaseActivity activity = iterator.next();
            // Compares the runtime class with the argument, so a Class object must be passed; any
            // other value matches nothing.
            if (activity != null && activity.getClass().equals(mActivity))
            {
                // Removing through the iterator avoids ConcurrentModificationException while the
                // loop goes on.
                iterator.remove();
                activity.finish();
            }

        }
    }

    /**
     * 清空栈
     */
    public void clear()
    {
        mActivityStack.clear();
    }

}
