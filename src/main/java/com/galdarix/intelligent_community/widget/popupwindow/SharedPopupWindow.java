package com.galdarix.intelligent_community.widget.popupwindow;

import android.widget.PopupWindow;

/**
 * Share board popup kept by UMShareModule (the board itself is the share SDK's).
 */
public class SharedPopupWindow extends PopupWindow {
}
