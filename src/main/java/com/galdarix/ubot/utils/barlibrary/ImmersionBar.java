/*
 * Makes the status bar transparent with content drawn beneath it, can darken its text, and can let
 * the keyboard resize the layout. Callers chain with(), the setters and then init(), because the
 * setters only record choices that init() applies to the window; destroy() undoes the keyboard
 * change.
 */
package com.galdarix.ubot.utils.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：透明状态栏，内容延伸到状态栏下；可设置深色状态栏文字和键盘顶起布局。
 */
public class ImmersionBar {
    private final Window mWindow;
    private boolean mDarkFont;
    private float mDarkAlpha;
    private boolean mKeyboardEnable;
    /**
     * Captured at construction, before init() can change it, so destroy() can put back the mode
     * the window had.
     */
    private int mOldSoftInputMode;

    private ImmersionBar(Activity activity) {
        mWindow = activity.getWindow();
        mOldSoftInputMode = mWindow.getAttributes().softInputMode;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /**
     * @param isDarkFont 状态栏文字是否为深色。
     * @param statusAlpha 不支持深色文字的系统上，状态栏底色的透明度。
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mDarkAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    /**
     * 4.4的导航栏设置，这里没有作用。
     */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    public void init() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int color = Color.TRANSPARENT;
        if (mDarkFont) {
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Where a light status bar cannot be requested, a black tint keeps light text
                // readable; statusAlpha 0.2 gives alpha (int)(255*0.2) = 51.
                color = Color.argb((int) (255 * mDarkAlpha), 0, 0, 0);
            }
        }
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Clearing the translucent flag and asking to draw system bar backgrounds lets the
        // setStatusBarColor call below take effect.
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(color);
        mWindow.getDecorView().setSystemUiVisibility(flags);
        if (mKeyboardEnable) {
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        // Restores only when init() could have changed the mode; otherwise the window's mode is
        // left alone.
        if (mKeyboardEnable) {
            mWindow.setSoftInputMode(mOldSoftInputMode);
        }
    }
}
