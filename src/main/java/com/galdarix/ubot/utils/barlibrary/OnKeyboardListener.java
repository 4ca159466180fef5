/*
 * Callback reporting whether the soft keyboard popped up and its height.
 */
package com.galdarix.ubot.utils.barlibrary;

/**
 * 软键盘显示与隐藏的监听接口
 */

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
