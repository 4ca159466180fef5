/*
 * Fetches update metadata over HTTP, decides whether the server version is newer than the
 * installed version name, and downloads the package on a background thread. getUpDateInfo() must
 * run before isNeedUpdate(), which reads the reply it stores. Both the fetch and the download
 * stream through copy(), which reports progress only when given a dialog.
 */
package com.galdarix.ubot.version_update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.galdarix.ubot.net.Http;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从GetServerUrl.getUrl()获取升级信息，下载安装包。
 */
public class UpdateInfoService {
    private final Context context;
    /**
     * Last reply from getUpDateInfo(); null until then, which makes isNeedUpdate() return false.
     */
    private UpdateInfo updateInfo;

    public UpdateInfoService(Context context) {
        this.context = context;
    }

    /**
     * 同步请求，须在子线程调用。
     */
    public UpdateInfo getUpDateInfo() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(Http.mapHost(GetServerUrl.getUrl())).openConnection();
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, null, null);
            // The response bytes are gathered whole and decoded as UTF-8 before Gson maps the JSON
            // fields onto UpdateInfo.
            updateInfo = new Gson().fromJson(out.toString("UTF-8"), UpdateInfo.class);
            return updateInfo;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 服务器版本比当前版本名新时返回true。
     */
    public boolean isNeedUpdate() {
        if (updateInfo == null || updateInfo.getVersion() == null) {
            return false;
        }
        try {
            String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing installed version name counts as needing an update.
            return current == null || compareVersions(updateInfo.getVersion(), current) > 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 在子线程下载到外部存储的update.apk，进度(M)经handler显示在progressDialog上，完成后关闭它。
     */
    public void downloadUpdateFile(final String url, final ProgressDialog progressDialog, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(Http.mapHost(url)).openConnection();
                    // The content length in bytes sets the dialog maximum in whole megabytes, e.g.
                    // 10,485,760 becomes 10; integer division drops any partial megabyte.
                    final int length = conn.getContentLength();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setMax(length / (1024 * 1024));
                        }
                    });
                    File file = new File(context.getExternalFilesDir(null), "update.apk");
                    OutputStream out = new FileOutputStream(file);
                    copy(conn.getInputStream(), out, progressDialog, handler);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Posted in finally, so the dialog is dismissed whether the download succeeds
                    // or throws.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Compares dotted versions part by part, padding the shorter one with 0 and comparing
     * numerically, so 1.10 beats 1.9 and 1.2 equals 1.2.0; a part that is not a number, as in
     * 1.2a, falls back to string order.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Integer.valueOf(x).compareTo(Integer.valueOf(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static void copy(InputStream in, OutputStream out, final ProgressDialog progressDialog,
                             Handler handler) throws IOException {
        byte[] buf = new byte[4096];
        int len;
        long total = 0;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
            total += len;
            if (progressDialog != null) {
                // Progress is posted through the handler after every chunk of up to 4096 bytes, as
                // whole megabytes read so far: 3,500,000 bytes shows 3.
                final int mb = (int) (total / (1024 * 1024));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress(mb);
                    }
                });
            }
        }
        // Only the input is closed here; the caller closes the output.
        in.close();
    }
}
