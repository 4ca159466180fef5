/*
 * Process-wide singleton that builds the alert, failure, custom-layout, progress and exit dialogs
 * used by the login screens. Every dialog except the exit one is built on the activity last stored
 * by setAcitivty, so each screen must call it before showing dialogs.
 */
package com.galdarix.ubot.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 登录、注册界面的对话框：提示、失败提示、自定义布局、加载中、退出确认。
 * 对话框挂在最近一次 setAcitivty 的界面上。
 */
public class Controller {
    private static Controller controller;
    private Activity activity;

    private Controller() {
    }

    public static Controller getInstants() {
        if (controller == null) {
            controller = new Controller();
        }
        return controller;
    }

    public void setAcitivty(Activity activity) {
        this.activity = activity;
    }

    public void alertDialog(String message) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public void alertFailDialog(String message) {
        new AlertDialog.Builder(activity)
                .setTitle("失败")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 以布局 layoutId 为内容的对话框，由调用者 show
     */
    public Dialog createAppDialog(int layoutId) {
        // The dialog is not shown here; the caller wires up its views and calls show().
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layoutId);
        return dialog;
    }

    /**
     * 显示加载框并返回，调用者负责关闭
     */
    public Dialog loadDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Touches outside do not dismiss the progress dialog, so whoever called loadDialog must
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Uses the activity passed in, not the stored one, and finishes that activity on confirm.
     * Cancel just closes the dialog.
     */
    public void showExitDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
