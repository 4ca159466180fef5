/*
 * A subclass that only adds a constructor and a show overload that produce this class.
 */
package com.galdarix.intelligent_community.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The community screens' name for the base library's ProgressHUD.
 */
public class ProgressHUD extends community.haier.com.base.widget.ProgressHUD {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence msg, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Builds an instance of this subclass and hands it, with the message, cancel flag and
        // listener, to the base class's show.
        return show(new ProgressHUD(context), msg, cancelable, cancelListener);
    }
}
