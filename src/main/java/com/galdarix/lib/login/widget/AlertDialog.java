/*
 * Wraps the platform AlertDialog.Builder in a chainable helper. builder() creates the builder and
 * the setters fill it. show() builds and displays the dialog and keeps a reference to it, so that
 * dismiss() can close it later.
 */
package com.galdarix.lib.login.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示框：消息加确定/取消按钮，按钮点击后对话框关闭
 */
public class AlertDialog {
    private Context context;
    private android.app.AlertDialog.Builder builder;
    private android.app.AlertDialog dialog;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Must be called before any setter, because the setters use builder and throw
     * NullPointerException while it is null; calling it again starts a fresh builder.
     */
    public AlertDialog builder() {
        builder = new android.app.AlertDialog.Builder(context);
        return this;
    }

    public AlertDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The listener receives a null View, so it must not use its argument.
                listener.onClick(null);
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onClick(null);
            }
        });
        return this;
    }

    public void show() {
        // Only the most recently shown dialog is kept, so after two calls dismiss() reaches only
        // the second.
        dialog = builder.show();
    }

    public void dismiss() {
        // Before show() there is no dialog, so the call does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
