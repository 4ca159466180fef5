/*
 * Checks for an app update and drives the upgrade prompt. checkversion fetches UpdateInfo from the
 * UpdateInfoService on a worker thread, keeps it in the info field and tells the caller's Handler
 * the outcome. showUpdateDialog then reads that same field, so it must only run after a check has
 * finished. Confirming the dialog leads to downFile, which shows a progress dialog and hands it,
 * the URL and the Handler to the service to do the download.
 */
package com.galdarix.ubot.version_update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galdarix.ubot.utils.LogUtil;

public class UpdateUtil {
    Context context;
    UpdateInfoService updateInfoService;
    /**
     * Set only by checkversion's worker thread; null until a check has completed.
     */
    UpdateInfo info;
    ProgressDialog progressDialog;

    public UpdateUtil(Context context, UpdateInfoService updateInfoService) {
        this.context = context;
        this.updateInfoService = updateInfoService;
    }

    public void checkversion(final Handler handler) {

        new Thread() {
            @Override
            public void run() {
                try {
                    LogUtil.d("版本检测start");
                    Message msg = new Message();
                    info = updateInfoService.getUpDateInfo();
                    // what 0 means getResCode() returned true and 1 means false; if getUpDateInfo
                    // throws, the catch swallows it and no message is sent at all.
                    if (info.getResCode()) {
                        msg.what = 0;
                    } else {
                        msg.what = 1;
                    }
                    handler.sendMessage(msg);
                    LogUtil.d("版本检测end");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

    public void showUpdateDialog(final Handler handler) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("请升级APP至版本：" + info.getVersion());
        builder.setMessage(info.getDescription());
        // Not cancelable, so back presses and outside taps cannot close it; only the two buttons
        // can.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The download starts only when external storage is mounted; otherwise a toast is
                // shown and nothing is downloaded.
                if (Environment.getExternalStorageState().equals
                        (Environment.MEDIA_MOUNTED)) {

                    downFile(info.getUrl(), handler);
                } else {
                    Toast.makeText(context, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    public void downFile(String url, final Handler handler) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载"); //设置标题
        progressDialog.setMessage("     请稍候..."); //设置描述
        progressDialog.setProgress(0); //设置进度
        // %1d is the current progress and %2d the maximum, both shown as whole numbers followed by
        // M.
        progressDialog.setProgressNumberFormat("%1d M/%2d M");
        progressDialog.setCancelable(true);
        progressDialog.show();

        updateInfoService.downloadUpdateFile(url, progressDialog, handler);
    }






}
