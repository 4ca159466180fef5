/*
 * Tracks live BaseActivity screens in a stack, oldest at the bottom. BaseActivity pushes itself in
 * onCreate and removes itself in onDestroy, and the bulk methods finish every tracked screen or
 * every screen of one class.
 */
package community.haier.com.base;

import java.util.Iterator;
import java.util.Stack;

public class BaseActivityManager {
    private Stack<BaseActivity> mActivityStack;

    public BaseActivityManager() {
        mActivityStack = new Stack<BaseActivity>();
    }

    public void addActivity(BaseActivity activity) {
        mActivityStack.push(activity);
    }

    public void removeActivity(Object activity) {
        mActivityStack.remove(activity);
    }

    /**
     * Drops the newest entry without finishing it; an empty stack throws EmptyStackException.
     */
    public void removeActivity() {
        mActivityStack.pop();
    }

    /**
     * Index 0 is the oldest screen and getCount()-1 the newest.
     */
    public BaseActivity getActivity(int index) {
        return mActivityStack.get(index);
    }

    public int getCount() {
        return mActivityStack.size();
    }

    /**
     * finish only schedules destruction, so each later onDestroy calls removeActivity on the
     * cleared stack, which changes nothing.
     */
    public void finishAll() {
        for (BaseActivity activity : mActivityStack) {
            if (!activity.isFinishing()) activity.finish();
        }
        mActivityStack.clear();
    }

    /**
     * Compares getClass() with the argument, so pass a Class; every instance of that class is
     * finished and the rest stay.
     */
    public void finishOtherActivity(Object mActivity) {
        // remove through the iterator so the loop can go on after a removal
        Iterator<BaseActivity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            BaseActivity activity = iterator.next();
            if (activity != null && activity.getClass().equals(mActivity)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public void clear() {
        mActivityStack.clear();
    }

}
