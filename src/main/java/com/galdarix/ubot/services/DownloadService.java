/*
 * Downloads an update APK into a fixed external-storage folder and then opens the system installer
 * on it. A start intent gives a FileInfo to downLoadApk, which either resumes from saved offsets
 * or starts InitThread to fetch the file size, check free space and preallocate the file. Both
 * paths post MSG_INIT to the main-thread handler, and the handler creates a DownloadTask, which
 * calls downloadSuccess back when it is done. The static APK_DOWNLOADING flag blocks a second
 * download while one is running. Progress and results go out as broadcasts, and resume offsets and
 * the URL are kept in preferences under the APK_DOWNLOAD_* keys.
 */
package com.galdarix.ubot.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.bean.FileInfo;
import com.galdarix.ubot.utils.PreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class DownloadService extends Service implements DownloadTask.DownloadInterface {

    private String TAG = "DownloadService";
    private FileInfo startFileInfo;
    private DownloadTask mTask = null;
    /**
     * Changes only when a start intent carries a "force" extra; when it is true, the whole
     * application exits after the installer is launched.
     */
    private boolean isForce;
    /**
     * One Intent is reused for every broadcast, so extras such as app_size and err_info stay on it
     * and appear on later broadcasts too.
     */
    private Intent mIntent;


    /**
     * Computed once when the class loads; file names are appended straight to it, which is why it
     * needs the trailing slash.
     */
    public static final String DOWNLOAD_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/anzhu/";
    public static final int MSG_INIT = 0;
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_CHECKING = "uHomeHaierAnZhu.downloadApk.checking";
    public static final String ACTION_UPDATE = "uHomeHaierAnZhu.downloadApk.updating";
    public static final String ACTION_COMPLETE = "uHomeHaierAnZhu.downloadApk.complete";
    public static final String ACTION_APPSIZE = "uHomeHaierAnZhu.downloadApk.appsize";
    public static final String ACTION_FAILED = "uHomeHaierAnZhu.downloadApk.failed";
    public static final String ACTION_NOSPACE = "uHomeHaierAnZhu.downloadApk.nospace";
    public static final String ACTION_NEWVERSION = "uHomeHaierAnZhu.downloadApk.newversion";
    public static final String APK_DOWNLOAD_START = "apk_download_start";
    public static final String APK_DOWNLOAD_URL = "apk_download_url";
    public static final String APK_DOWNLOAD_END = "apk_download_end";
    /**
     * Set by InitThread and DownloadTask when they are created, and cleared on every failure and
     * success path; while it is true, downLoadApk ignores new requests.
     */
    public static boolean APK_DOWNLOADING = false;
    /**
     * mStart is reloaded from preferences on each downLoadApk call and is used as the resume
     * offset.
     */
    private long mStart, mEnd;

    @Override
    public void onCreate() {
        super.onCreate();
        mIntent = new Intent();
    }

    /**
     * 需要处理的Handler消息
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    // The FileInfo that arrives here already has its length set, and its finished
                    // offset too when resuming; the task runs on its own thread, so this handler
                    // returns at once.
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    // 启动下载任务
                    mTask = new DownloadTask(DownloadService.this, fileInfo);
                    mTask.downLoad();
                    break;
            }
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an action, including a null intent after a restart, are ignored; for
        // ACTION_START the fileInfo extra must be present, because it is logged before downLoadApk
        // checks it for null.
        if (null != intent && null != intent.getAction()) {
            if (ACTION_START.equals(intent.getAction())) {
                startFileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                // When the extra is missing, the value from an earlier start is kept.
                if (intent.hasExtra("force")) {
                    isForce = intent.getBooleanExtra("force", false);
                }
                Log.i(TAG, "Start:" + startFileInfo.toString());
                downLoadApk(startFileInfo);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void downLoadApk(FileInfo fileInfo) {
        if (!APK_DOWNLOADING && fileInfo != null && fileInfo.getUrl() != null) {
            mStart = PreferencesUtils.getLong(getBaseContext(), APK_DOWNLOAD_START, 0);
            // DownloadTask reads the URL back from preferences, not from the FileInfo, so it has
            // to be saved before any download begins.
            PreferencesUtils.putString(getBaseContext(), APK_DOWNLOAD_URL, fileInfo.getUrl());
            if (!fileInfo.getUrl().equals(fileInfo.getUrl())) {
                if (mStart > 0) {
                    mStart = 0;
                    PreferencesUtils.putLong(getBaseContext(), APK_DOWNLOAD_START, mStart);
                }
                if (mEnd > 0) {
                    mEnd = 0;
                    PreferencesUtils.putLong(getBaseContext(), APK_DOWNLOAD_END, mEnd);
                }
            } else if (mStart > 0) {
                // A saved offset is only useful if the partial file is still there; otherwise it
                // is reset so the download starts from byte 0.
                if (!apkFileIsExists(fileInfo.getFileName())) {
                    mStart = 0;
                    PreferencesUtils.putLong(getBaseContext(), APK_DOWNLOAD_START, mStart);
                }
            }
            // With a known end offset, the size probe is skipped and both offsets are cast to int
            // for the FileInfo; otherwise InitThread fetches the size first.
            if (mEnd > 0) {
                fileInfo.setFinished((int) mStart);
                fileInfo.setLength((int) mEnd);
                // 直接发送消息开始下载
                mHandler.obtainMessage(MSG_INIT, fileInfo).sendToTarget();
            } else {
                // 启动初始化线程
                new InitThread(fileInfo).start();
            }
        }
    }

    @Override
    public void downloadSuccess(FileInfo mFileInfo) {
        Log.i("service_success", "Service中下载回调成功");
        // This callback runs on DownloadTask's worker thread, so the flag is cleared and the
        // installer is started from that thread.
        APK_DOWNLOADING = false;
        installApk(mFileInfo);
    }

    private void installApk(FileInfo mFileInfo) {
        String fileAllName = DOWNLOAD_PATH + mFileInfo.getFileName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fileAllName)), "application/vnd.android.package-archive");
        // The flag is needed because the activity is started from a Service context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (isForce) {
            ((BaseApplication) getApplication()).exit();
        }
    }

    /**
     * 初始化线程,获取任务信息
     */
    private class InitThread extends Thread {
        private FileInfo mFileInfo = null;

        public InitThread(FileInfo mFileInfo) {
            this.mFileInfo = mFileInfo;
            // The flag is set on the calling thread, so a second start that arrives before run()
            // begins is already turned away.
            APK_DOWNLOADING = true;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try {
                URL url = new URL(mFileInfo.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // getContentLength returns -1 when the size is unknown; with -1 the space
                    // check needs only 2043 bytes and passes, and the length <= 0 branch then
                    // reports a failure.
                    int length = conn.getContentLength();
                    mIntent.putExtra("app_size", length);
                    // Passing false keeps the service running after the size broadcast.
                    sendAction2Receiver(ACTION_APPSIZE, false);
                    if(!isEnoughForDownload(length)){//存储空间不足
                        APK_DOWNLOADING = false;
                        sendAction2Receiver(ACTION_NOSPACE);
                    }else{//保存足够
                        if (length <= 0) {
                            APK_DOWNLOADING = false;
                            sendAction2Receiver(ACTION_FAILED);
                        } else {
                            File dir = new File(DOWNLOAD_PATH);
                            if (!dir.exists()) {
                                // mkdir creates only the last folder level, so the parent storage
                                // directory must already exist.
                                dir.mkdir();
                            }
                            File file = new File(dir, mFileInfo.getFileName());
                            raf = new RandomAccessFile(file, "rwd");
                            // Preallocating the full length means the file exists at its final
                            // size before any data is written, so apkFileIsExists returns true
                            // from this point on.
                            raf.setLength(length);
                            mFileInfo.setLength(length);
                            // This stored end offset becomes the upper bound of DownloadTask's
                            // Range header.
                            PreferencesUtils.putLong(DownloadService.this.getBaseContext(), APK_DOWNLOAD_END, length);
                            mHandler.obtainMessage(MSG_INIT, mFileInfo).sendToTarget();
                        }
                    }
                } else {
                    APK_DOWNLOADING = false;
                    mIntent.putExtra("err_info", "io_exception");
                    sendAction2Receiver(ACTION_FAILED);
                }
            } catch (UnknownHostException e) {
                mIntent.putExtra("err_info", "io_exception");
                mIntent.setAction(ACTION_FAILED);
                DownloadService.this.sendBroadcast(mIntent);
                APK_DOWNLOADING = false;
                e.printStackTrace();
            } catch (Exception e) {
                mIntent.setAction(ACTION_FAILED);
                DownloadService.this.sendBroadcast(mIntent);
                APK_DOWNLOADING = false;
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                try {
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // stopSelf runs after every outcome, including when the download has just been
                // handed to the handler.
                DownloadService.this.stopSelf();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Checks only that the file exists, not that it is complete; any exception gives false.
     */
    public static boolean apkFileIsExists(String fileName) {
        boolean isExists = false;
        try {
            File f = new File(DOWNLOAD_PATH + fileName);
            if (f.exists()) {
                isExists = true;
            }
        } catch (Exception e) {
        }
        return isExists;
    }

    /**
     * The three preference keys are cleared only when the file exists; a missing file counts as
     * deleted and leaves the preferences as they are.
     */
    public static boolean apkFileDelete(String fileName) {
        boolean isDelete = false;
        try {
            File f = new File(DOWNLOAD_PATH + fileName);
            if (f.exists()) {
                PreferencesUtils.putLong(BaseApplication.getContext(), APK_DOWNLOAD_START, 0);
                PreferencesUtils.putLong(BaseApplication.getContext(), APK_DOWNLOAD_END, 0);
                PreferencesUtils.putString(BaseApplication.getContext(), APK_DOWNLOAD_URL, "");
                isDelete = f.delete();
            } else {
                isDelete = true;
            }
        } catch (Exception e) {
        }
        return isDelete;
    }

    /**
     * Returns true only if the archive can be parsed, has the running app's package name, and its
     * versionCode text equals newVersionCode exactly; for example, "12" matches versionCode 12 but
     * "012" does not.
     */
    public static boolean apkIsTrue(String newFileName, String newVersionCode) {
        boolean isTrue = false;
        PackageManager pm = BaseApplication.getContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(DOWNLOAD_PATH + newFileName, PackageManager.GET_ACTIVITIES);
        String thisPackageName = BaseApplication.getContext().getPackageName();
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            String packageName = appInfo.packageName;
            if (!TextUtils.isEmpty(packageName)) {
                if (thisPackageName.equals(packageName)) {
                    int versionCode = info.versionCode;
                    if (newVersionCode.equals("" + versionCode)) {
                        isTrue = true;
                    }
                }
            }
        }
        return isTrue;
    }

    public static boolean isEnoughForDownload(long mAppSize) {

        File filePath = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(filePath.getAbsolutePath());

        long totalCounts = statFs.getBlockCount();//总的区块数量
        int availCounts = statFs.getAvailableBlocks();//剩余可用区块数量

        long blockSize = statFs.getBlockSize();//获得区块大小
        // Example: 250 free blocks of 4096 bytes give 1,024,000 bytes, which passes for a
        // 1,000,000-byte app because that needs 1,002,044 bytes.
        long availSpace = availCounts * blockSize;
        long miniUpApkSize = 2044 + mAppSize;
        if (availSpace >= miniUpApkSize) {
            return true;
        }
        return false;
    }

    /**
     * 发送广播并停止服务
     */
    private void sendAction2Receiver(String action) {
        // The one-argument form always stops the service after sending the broadcast.
        sendAction2Receiver(action, true);
    }

    private void sendAction2Receiver(String action, boolean stopSelf) {
        mIntent.setAction(action);
        sendBroadcast(mIntent);
        if (stopSelf) {
            stopSelf();
        }
    }
}
