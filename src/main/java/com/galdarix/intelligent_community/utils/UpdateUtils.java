/*
 * Checks a server for a newer app version, shows an update dialog, downloads the APK through a
 * download library, mirrors progress in an ongoing notification, and opens the system installer
 * once the file passes package, version and signature checks. A reply with code 200 from NetUtils
 * reaches updateView, which picks a dialog mode from the server's type and calls showUpdateDialog;
 * its buttons lead to checkForDownloadFile and then downloadFile, which submits the task. Progress
 * returns as DOWNLOAD_ACTION broadcasts to the receiver registered in the constructor, which
 * passes them to onDownloadProgress, and that drives both updateDialogView and
 * updateNotificationView. The dialog views, apkUrl, fileName, newVersionCode and downloadProgress
 * are shared fields that showUpdateDialog sets and later steps read, so the dialog must exist
 * before download or broadcast handling can update anything on screen. onDestory unregisters the
 * receiver and clears the shared instance.
 */
package com.galdarix.intelligent_community.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.VersionUpdateBean;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.yaoxiaowen.download.DownloadHelper;
import com.yaoxiaowen.download.FileInfo;
import com.yaoxiaowen.download.db.DbHolder;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

/**
 * <p>
 * 类别 : 工具类  <br/>
 * 功能 : 远程升级工具类  <br/>
 * 使用 : 静态变量updateUtils 初始化后不可修改  <br/>
 * 特殊情况下 在activity的destory方法中调用onDestory() <br/>
 * <p>
 */
public class UpdateUtils implements DownloadCallback {

    /**
     * Shared instance handed out by getInstance; onDestory clears it only when it refers to the
     * object being destroyed.
     */
    private static UpdateUtils updateUtils;

    /**
     * Local store of download records, looked up by apkUrl directly followed by the absolute path
     * of the target file.
     */
    private DbHolder dbHolder;

    private ApiService apiService;

    /**
     * Values passed as appType to checkforUpdate and on to NetUtils.update.
     */
    public static final String APP_TYPE_SHANGJIA = "4";   // 商家版
    public static final String APP_TYPE_SHEQU = "A3PqbSRFdvDmeIMF";      // 社区版
    public static final String APP_TYPE_WUYE = "3";          // 物业版
    public static final String APP_TYPE_JIATING = "2";      //家庭版

    /**
     * Broadcast sent by the notification's pause/continue button; receiver handles it by pausing
     * or resuming the task.
     */
    public static final String DOWNLOAD_NOTIFICATION_ACTION = "action_download_notification";
    /**
     * Action attached to every download task, so the library's progress broadcasts reach receiver.
     */
    public static final String DOWNLOAD_ACTION = "action_download_new_version";

    /**
     * Values of the server's data type field, switched on in updateView.
     */
    private final int APP_UPDATE_TYPE_NO_PERMISSION = -1;    // 低于最低版本 不能使用
    private final int APP_UPDATE_TYPE_NO_UPDATE = 0;         // 不更新
    private final int APP_UPDATE_TYPE_NORMAL_UPDATE = 1;     // 可以更新 可以不更新
    private final int APP_UPDATE_TYPE_MUST_UPDATE = 2;       // 强制更新

    /**
     * Type from the last successful reply; stays 0 until one arrives.
     */
    private int updateType = APP_UPDATE_TYPE_NO_UPDATE;                 // 更新类型

    /**
     * Dialog states understood by updateDialogView; READY matches no case there, so it only sets
     * the bar and the percentage text.
     */
    private final int PROGRESS_TYPE_DOWNLOAD_READY = 0;        // 准备下载
    private final int PROGRESS_TYPE_DOWNLOAD_LOADING = 1;      // 下载中
    private final int PROGRESS_TYPE_DOWNLOAD_FAILED = 2;       // 下载失败
    private final int PROGRESS_TYPE_DOWNLOAD_FINISH = 3;       // 下载完成

    /**
     * Ceiling of the dialog and notification bars; computed percentages are clamped to it.
     */
    private final int DOWNLOAD_PROGRESS_TOTAL_SIZE = 100;        // 下载条进度总值

    /**
     * The view fields are rebound by showUpdateDialog on every call; updateDialogView checks
     * progressBar for null, so it does nothing before the first dialog exists.
     */
    private Dialog dialog;                    // 弹出dialog
    private Button upgradeBtn;                // 立即升级

    private CustomizedProgressBar progressBar;    // 升级进度条

    private TextView titleTv;                     // 升级标题
    private TextView contentTv;                   // 升级内容
    private TextView upgradeProgressTv;           // 升级进度条
    private ImageView upgradeClose;               // 退出按钮

    private RelativeLayout upgradeErrorRl;        // 升级出错
    private TextView upgradeErrorTv;              // 错误内容
    private Button upgradeErrorBtn;               // 升级重试

    private RelativeLayout upgradeProgressRl;     // 升级进度

    /**
     * Set by showUpdateDialog: apkUrl and fileName build both the record key and the target file
     * DOWNLOAD_PATH + fileName, newVersionCode is what a downloaded APK's versionName must equal,
     * and downloadProgress holds the last percentage.
     */
    private String apkUrl;                        // 更新信息
    private String fileName = "";                 // apk 文件名
    private String newVersionCode = "";           // 新版本
    private long downloadProgress = 0;            // 下载进度
    /**
     * Set by updateView; when true the dialog cannot be cancelled and dissMissDialog leaves it
     * open once the download starts. The below-minimum-version case passes whatever value the
     * field already holds.
     */
    private boolean isMustUpdate = false;         // 是否是强制更新
    /**
     * Decides what the notification button does: true pauses, false resumes.
     * updateNotificationView sets it true while loading and false on failure.
     */
    private boolean isDownloading = true;         // 是否正在下载

    private Context mContext;
    /**
     * Handler on the looper of the thread that builds this object, used only to post the delayed
     * no-network message.
     */
    private Handler mHandler = new Handler() {
    };
    /**
     * Built by showNotification and reused by updateNotificationView; remoteViews stays null until
     * the first download is submitted, and until then notification updates and button handling do
     * nothing.
     */
    private Notification notification;
    private NotificationManager notificationManager;
    private DownloadHelper downloadHelper;
    private RemoteViews remoteViews;

    // 为了统计得即时速度要保存最近一次得数据总量 用于计算两次通知之间的流量即时值
    private long total_data = TrafficStats.getTotalRxBytes();

    /**
     * Every file path in the class is this folder plus fileName, and fileName is the last segment
     * of the download URL.
     */
    private static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/anzhu/";//默认的下载路径


    /**
     * Creates the instance lazily; the context from the first call is kept for the instance's
     * lifetime, and contexts passed on later calls are not used.
     */
    public static UpdateUtils getInstance(Context context) {
        if (updateUtils == null) {
            synchronized (UpdateUtils.class) {
                updateUtils = new UpdateUtils(context);
            }
        }
        return updateUtils;
    }


    /**
     * Registers receiver for both actions, so every instance must be released through onDestory to
     * unregister it.
     */
    public UpdateUtils(Context context) {
        mContext = context;
        apiService = RxhttpUtils.getInstance(context).create(ApiService.class);
        downloadHelper = DownloadHelper.getInstance();
        dbHolder = new DbHolder(mContext);

        IntentFilter filter = new IntentFilter();
        filter.addAction(DOWNLOAD_ACTION);
        filter.addAction(DOWNLOAD_NOTIFICATION_ACTION);
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * Exposes this object as the DownloadCallback, so other code can pass progress intents
     * straight to onDownloadProgress.
     */
    public DownloadCallback getDownloadCallBack() {
        return this;
    }

    /**
     * 检查更新
     *
     * @param appType // APP_TYPE_SHANGJIA,// 商家版
     *                // APP_TYPE_SHEQU,        // 社区版
     *                // APP_TYPE_WUYE,         // 物业版
     */
    public void checkforUpdate(String appType) {
        if (mContext != null) {
            String version = getVersionName(mContext);
            // Sends the platform API level with the versionName; 28 is used if the SDK string
            // cannot be parsed.
            int appVersion = 28;
            try {
                appVersion = Integer.parseInt(Build.VERSION.SDK);
            } catch (NumberFormatException e) {
            }
            // Only a message with what == 200 is handled; any other code from NetUtils is dropped
            // without feedback.
            NetUtils.update(appType, version, appVersion, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 200:
                            VersionUpdateBean version = (VersionUpdateBean) msg.obj;
                            updateView(version);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 更新视图UI
     *
     * @param version
     */
    private void updateView(VersionUpdateBean version) {
        // A null retCode ends here silently; any code other than the success constant only toasts
        // the server's retInfo, and that cast requires mContext to be an Activity.
        if (version.getRetCode() != null) {
            if (!version.getRetCode().equals(HttpConstant.SucCode)) {
                ToastAlone.show(((Activity) mContext), version.getRetInfo());
            } else {
                // Example: type 2 sets isMustUpdate true and shows a dialog without a close icon;
                // type 0, or any value outside -1..2, shows nothing.
                updateType = version.getData().getType();
                switch (updateType) {
                    // 低于最低支持版本 不能使用
                    case APP_UPDATE_TYPE_NO_PERMISSION:
                        showUpdateDialog(version, isMustUpdate, true);//显示更新窗口
                        break;

                    // 不更新
                    case APP_UPDATE_TYPE_NO_UPDATE:

                        break;

                    // 正常更新
                    case APP_UPDATE_TYPE_NORMAL_UPDATE:
                        isMustUpdate = false;
                        showUpdateDialog(version, isMustUpdate, false);//显示更新窗口
                        break;

                    // 强制更新
                    case APP_UPDATE_TYPE_MUST_UPDATE:
                        isMustUpdate = true;
                        showUpdateDialog(version, isMustUpdate, false);//显示更新窗口
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 显示更新窗口
     *
     * @param updateInfo    升级信息
     * @param isMustUpdate 是否强制更新
     */
    private void showUpdateDialog(VersionUpdateBean updateInfo, boolean isMustUpdate, final boolean isErrorVersion) {
        // Each call inflates a new full-screen dialog and rebinds every view field to it, so all
        // later updates go to the newest dialog.
        dialog = new Dialog(mContext, R.style.CommonDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_update, null);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // 升级标题
        titleTv = (TextView) view.findViewById(R.id.tv_upgrade_title);
        // 升级内容
        contentTv = (TextView) view.findViewById(R.id.tv_upgrade_content);
        // 立即升级
        upgradeBtn = (Button) view.findViewById(R.id.btn_upgrade_now);
        // 升级错误
        upgradeErrorRl = (RelativeLayout) view.findViewById(R.id.rl_upgrade_error_status);
        // 下载进度
        upgradeProgressRl = (RelativeLayout) view.findViewById(R.id.rl_upgrade_progress);
        // 错误信息
        upgradeErrorTv = (TextView) view.findViewById(R.id.tv_upgrade_error_info);
        // 重试下载
        upgradeErrorBtn = (Button) view.findViewById(R.id.btn_upgrade_continue);
        // 进度条
        progressBar = (CustomizedProgressBar) view.findViewById(R.id.pgb_upgrade_progress);
        // 升级进度
        upgradeProgressTv = (TextView) view.findViewById(R.id.tv_upgrade_progress);
        //关闭
        upgradeClose = (ImageView) view.findViewById(R.id.iv_upgrade_close);
        // 是否强制更新
        if (isMustUpdate) {
            // Forced update: neither the back key nor an outside tap dismisses the dialog, and the
            // close icon is hidden.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            upgradeClose.setVisibility(View.GONE);
        } else {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            upgradeClose.setVisibility(View.VISIBLE);
        }
        // Without server data the dialog is dismissed right after being shown.
        if (updateInfo != null && updateInfo.getData() != null) {
            newVersionCode = updateInfo.getData().getUpdateVersion();
            if (!TextUtils.isEmpty(newVersionCode)) {
                titleTv.setText(String.format(mContext.getString(R.string.upgrade_title), newVersionCode));
            } else {
                // When the server gives no version, a timestamp is stored instead. versionCompare
                // cannot split it into three parts and returns -2, so apkIsTrue fails and any
                // finished file counts as invalid.
                newVersionCode = "" + System.currentTimeMillis();
            }
            String content = updateInfo.getData().getDescription();
            if (!TextUtils.isEmpty(content)) {
                contentTv.setText(content);
            }

            apkUrl = updateInfo.getData().getInstallUrl();

            // Example: a URL ending in /files/app.apk gives app.apk. A URL without a slash leaves
            // fileName at its previous value, which starts as an empty string.
            if (!TextUtils.isEmpty(apkUrl) && apkUrl.contains("/")) {
                fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
            }

            if (!TextUtils.isEmpty(fileName)) {
                // The same key is built in checkForDownloadFile, so both places find the same
                // record.
                FileInfo fileInfo = dbHolder.getFileInfo(apkUrl + new File(DOWNLOAD_PATH + fileName).getAbsolutePath());
                // Status 46, which onDownloadProgress labels finished, with a valid APK lets the
                // dialog offer installation at once; an invalid file is deleted and the dialog
                // returns to the ready state.
                if (fileInfo != null && fileInfo.getDownloadStatus() == 46) {
                    if (apkIsTrue(fileName, newVersionCode)) {
                        // 下载成功
                        updateDialogView(PROGRESS_TYPE_DOWNLOAD_FINISH, 0, "");
                    } else {
                        // 删除无用文件
                        apkFileDelete(fileName);
                        // 准备从头下载
                        updateDialogView(PROGRESS_TYPE_DOWNLOAD_READY, 0, "");
                    }
                } else if (fileInfo != null && (fileInfo.getDownloadStatus() == 45
                        || fileInfo.getDownloadStatus() == 44
                        || fileInfo.getDownloadStatus() == 47)) {
                    // Records with status 44, 45 or 47 reopen in the failed state, so the retry
                    // button resumes. Example: 30 MB of 60 MB stores 50, clamped to 100; the bar
                    // itself is drawn with 0 here.
                    downloadProgress = fileInfo.getSize() > 0 ? fileInfo.getDownloadLocation() * 100 / fileInfo.getSize() : 0;
                    if (downloadProgress > DOWNLOAD_PROGRESS_TOTAL_SIZE) {
                        downloadProgress = DOWNLOAD_PROGRESS_TOTAL_SIZE;
                    }
                    String errorInfo = "";
                    // On mobile data the error text carries the mobile-data warning; otherwise it
                    // is empty.
                    if (NetworkUtils.isMobile(mContext)) {
                        errorInfo = mContext.getString(R.string.upgrade_network_mobile);
                    }
                    updateDialogView(PROGRESS_TYPE_DOWNLOAD_FAILED, 0, errorInfo);
                } else {
                    updateDialogView(PROGRESS_TYPE_DOWNLOAD_READY, 0, "");
                }
            } else {
                updateDialogView(PROGRESS_TYPE_DOWNLOAD_READY, 0, "");
            }

            // 低于最低支持版本 不能使用
            if (isErrorVersion) {
                // Below-minimum version: the install button is replaced by the error area, its
                // button reads confirm and only closes the dialog, and the close icon is hidden
                // whatever isMustUpdate says.
                String qualifyMsg = updateInfo.getData().getQualifyMsg();
                if (!TextUtils.isEmpty(qualifyMsg)) {
                    upgradeErrorTv.setText(qualifyMsg);
                }
                upgradeBtn.setVisibility(View.GONE);
                upgradeErrorRl.setVisibility(View.VISIBLE);
                upgradeErrorBtn.setText(mContext.getString(R.string.confirm));
                upgradeClose.setVisibility(View.GONE);
            }

            upgradeClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The main button passes true, so on mobile data the first attempt stops with a
            // warning; the retry button passes false and goes ahead anyway.
            upgradeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkForDownloadFile(true);
                }
            });

            upgradeErrorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isErrorVersion) {
                        // 版本过低 关闭窗口
                        dialog.dismiss();
                    } else {
                        // 已经下载文件有错 没有文件和网络有误
                        checkForDownloadFile(false);
                    }
                }
            });
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Rejects a URL that lacks a slash or does not end in .apk. On API 23 and later it needs
     * storage permission, showing only a toast without one. Otherwise it installs a finished,
     * valid file or starts the download.
     */
    private void checkForDownloadFile(boolean isStart) {
        if (TextUtils.isEmpty(apkUrl) || !apkUrl.contains("/") || !apkUrl.endsWith(".apk")) {
            String errorInfo = mContext.getString(R.string.upgrade_apk_url_null);
            updateDialogView(PROGRESS_TYPE_DOWNLOAD_FAILED, downloadProgress, errorInfo);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionChecker.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
            ToastAlone.show((Activity) mContext , mContext.getString(R.string.string_open_storage_permis));
        } else {
            FileInfo fileInfo = dbHolder.getFileInfo(apkUrl + new File(DOWNLOAD_PATH + fileName).getAbsolutePath());
            if (fileInfo != null && fileInfo.getDownloadStatus() == 46) {
                // 检查文件的完整性 完整可以安装 不完整重新下载
                if (apkIsTrue(fileName, newVersionCode)) {
                    // 跳转安装
                    installApk(fileName);
                } else {
                    // 删除无用文件
                    apkFileDelete(fileName);
                    // The bad file is gone, so the record is reset to status 42 and position 0 and
                    // saved; later lookups then no longer see status 46.
                    fileInfo.setDownloadStatus(42);
                    fileInfo.setDownloadLocation(0);
                    // 更新数据库
                    dbHolder.saveFile(fileInfo);
                    // 从头下载
                    downloadFile(apkUrl, isStart);
                }
            } else {
                // 准备下载
                downloadFile(apkUrl, isStart);
            }
        }
    }

    private void downloadFile(String apkUrl, boolean isStart) {
        // With a connection: mobile data together with isStart shows the warning instead.
        // Otherwise the task is submitted with DOWNLOAD_ACTION so its broadcasts reach receiver,
        // the notification is created, and the dialog closes unless the update is forced.
        if(NetworkUtils.isWifi(mContext) || NetworkUtils.isMobile(mContext)){
            if(isStart && NetworkUtils.isMobile(mContext)) {
                String errorInfo = mContext.getString(R.string.upgrade_network_mobile);
                updateDialogView(PROGRESS_TYPE_DOWNLOAD_FAILED, downloadProgress, errorInfo);
            } else {
                updateDialogView(PROGRESS_TYPE_DOWNLOAD_LOADING, downloadProgress, "");
                downloadHelper.addTask(apkUrl, createFile(), DOWNLOAD_ACTION).submit(mContext);
                showNotification();
                dissMissDialog();
            }

        } else {
            // No network: the dialog shows the loading state, then 300 ms later switches to the
            // no-network error.
            updateDialogView(PROGRESS_TYPE_DOWNLOAD_LOADING, downloadProgress, "");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String errorInfo = mContext.getString(R.string.upgrade_no_network);
                    updateDialogView(PROGRESS_TYPE_DOWNLOAD_FAILED, downloadProgress, errorInfo);
                }
            }, 300);
        }
    }

    /**
     * Draws progress on a 0–100 bar and as text such as 42%, then shows exactly one of the button,
     * the error area or the progress area for the given state.
     */
    private void updateDialogView(int progressType, long progress, String errorInfo) {
        if(progressBar != null) {
            progressBar.setMaxCount(100.0f);
            progressBar.setCurrentCount(progress);
            upgradeProgressTv.setText(progress + "%");
            switch (progressType) {
                case PROGRESS_TYPE_DOWNLOAD_LOADING:
                    upgradeBtn.setVisibility(View.GONE);
                    upgradeErrorRl.setVisibility(View.GONE);
                    upgradeProgressRl.setVisibility(View.VISIBLE);
                    break;
                case PROGRESS_TYPE_DOWNLOAD_FAILED:
                    upgradeBtn.setVisibility(View.GONE);
                    upgradeErrorRl.setVisibility(View.VISIBLE);
                    upgradeProgressRl.setVisibility(View.GONE);
                    upgradeErrorTv.setText(errorInfo);
                    break;
                case PROGRESS_TYPE_DOWNLOAD_FINISH:
                    upgradeBtn.setVisibility(View.VISIBLE);
                    upgradeErrorRl.setVisibility(View.GONE);
                    upgradeProgressRl.setVisibility(View.GONE);
                    upgradeBtn.setText(mContext.getString(R.string.upgrade_now));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 提示框消失
     */
    private void dissMissDialog() {
        // A forced-update dialog stays open, so it keeps receiving progress from
        // onDownloadProgress.
        if (!isMustUpdate) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Runs for each DOWNLOAD_ACTION broadcast. It first compares free space with the bytes still
     * to fetch and pauses the task if there is too little; otherwise it maps the file status onto
     * the dialog and the notification.
     */
    @Override
    public void onDownloadProgress(Intent intent) {
        FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("yaoxiaowen_download_extra");
        if (fileInfo != null) {
            if (!isEnoughForDownload(fileInfo.getSize() - fileInfo.getDownloadLocation())) {
                // 空间不足
                downloadHelper.pauseTask(apkUrl, new File(DOWNLOAD_PATH + fileName), DOWNLOAD_ACTION).submit(mContext);
                String errorInfo = mContext.getString(R.string.upgrade_download_no_enough_story);
                // The message reports the whole file size in MB by integer division, e.g.
                // 52,428,800 bytes gives 50.
                String spaceNeeded = (fileInfo.getSize() / (1024 * 1024)) + "";
                updateDialogView(PROGRESS_TYPE_DOWNLOAD_FAILED, downloadProgress, String.format(errorInfo, spaceNeeded));
            } else {
                // 根据下载状态更新界面
                switch (fileInfo.getDownloadStatus()) {
                    case 45:   // 下载中断
                        String errorInfo = "";
                        // Interrupted: with no network the error is the no-network text, on mobile
                        // data the mobile warning, on Wi-Fi an empty text.
                        if(!NetworkUtils.isWifi(mContext) && !NetworkUtils.isMobile(mContext)) {
                            errorInfo = mContext.getString(R.string.upgrade_no_network);
                        } else if(NetworkUtils.isMobile(mContext)){
                            errorInfo = mContext.getString(R.string.upgrade_network_mobile);
                        }
                        updateDialogView(PROGRESS_TYPE_DOWNLOAD_FAILED, downloadProgress, errorInfo);
                        updateNotificationView(PROGRESS_TYPE_DOWNLOAD_FAILED, fileInfo);
                        break;
                    case 44:  // 下载中
                        // Multiplies before dividing so the integer result stays exact, e.g.
                        // 15,728,640 of 31,457,280 bytes gives 50.
                        downloadProgress = fileInfo.getDownloadLocation() * 100 / fileInfo.getSize();
                        if (downloadProgress > DOWNLOAD_PROGRESS_TOTAL_SIZE) {
                            downloadProgress = DOWNLOAD_PROGRESS_TOTAL_SIZE;
                        }
                        updateDialogView(PROGRESS_TYPE_DOWNLOAD_LOADING, downloadProgress, "");
                        updateNotificationView(PROGRESS_TYPE_DOWNLOAD_LOADING, fileInfo);
                        break;
                    case 46:   // 下载完成
                        // Finish forces the bar to 100, hands the file to installApk, then removes
                        // the notification.
                        updateDialogView(PROGRESS_TYPE_DOWNLOAD_FINISH, DOWNLOAD_PROGRESS_TOTAL_SIZE, "");
                        // 安装Apk
                        installApk(fileName);
                        updateNotificationView(PROGRESS_TYPE_DOWNLOAD_FINISH, fileInfo);
                        break;
                    case 47: // 下载地址无效

                        String errorInfoURl = mContext.getString(R.string.upgrade_download_invalid_url);
                        updateDialogView(PROGRESS_TYPE_DOWNLOAD_FAILED, downloadProgress, errorInfoURl);
                        updateNotificationView(PROGRESS_TYPE_DOWNLOAD_FAILED, fileInfo);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * 显示notification
     */
    private void showNotification() {
        // Uses a custom layout whose button broadcasts DOWNLOAD_NOTIFICATION_ACTION, and tapping
        // the body opens MainActivity. The notification is ongoing and uses id 1, which
        // updateNotificationView reuses to replace or cancel it.
        if (mContext != null) {
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(mContext);
            Intent intent = new Intent(mContext, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setAutoCancel(false);
            builder.setWhen(System.currentTimeMillis());
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_version_update);
            Intent btnIntent = new Intent(DOWNLOAD_NOTIFICATION_ACTION);
            PendingIntent btnPendingIntent = PendingIntent.getBroadcast(mContext, 1, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_notification_pause, btnPendingIntent);
            notification = builder.build();
            notification.contentView = remoteViews;
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            int id = 1;
            notificationManager.notify(id, notification);
        }
    }

    /**
     * 更新nofity UI
     *
     * @param progressType
     * @param fileInfo
     */
    private void updateNotificationView(int progressType, FileInfo fileInfo) {
        // Sizes are whole megabytes because the long division runs before the conversion to
        // double: 15.7 MB of 31.4 MB shows as 15.0M/31.0M and progress 48.
        double currentSize = (fileInfo.getDownloadLocation() / (1024 * 1024));
        double totalSize = fileInfo.getSize() / (1024 * 1024);
        int progress = (int) ((currentSize * 100) / totalSize);
        if (remoteViews != null) {
            switch (progressType) {
                case PROGRESS_TYPE_DOWNLOAD_READY:
                    break;
                case PROGRESS_TYPE_DOWNLOAD_LOADING:
                    if (currentSize > totalSize) {
                        currentSize = totalSize;
                    }
                    remoteViews.setTextViewText(R.id.tv_notification_progress, currentSize + "M/" + totalSize + "M");
                    remoteViews.setCharSequence(R.id.btn_notification_pause, "setText", mContext.getString(R.string.notification_pause));
                    remoteViews.setProgressBar(R.id.pb_notification_progress, DOWNLOAD_PROGRESS_TOTAL_SIZE, progress, false);
                    // Speed is the bytes the whole device received since the previous call,
                    // divided by 1024.
                    remoteViews.setTextViewText(R.id.tv_notification_speed, getNetSpeed() / 1024 + "kb/s");
                    remoteViews.setTextViewText(R.id.tv_notification_errorinfo, "");
                    notificationManager.notify(1, notification);
                    isDownloading = true;
                    break;
                case PROGRESS_TYPE_DOWNLOAD_FAILED:
                    remoteViews.setTextViewText(R.id.tv_notification_progress, currentSize + "M/" + totalSize + "M");
                    remoteViews.setCharSequence(R.id.btn_notification_pause, "setText", mContext.getString(R.string.notification_continue));
                    remoteViews.setProgressBar(R.id.pb_notification_progress, DOWNLOAD_PROGRESS_TOTAL_SIZE, progress, false);
                    if(!NetworkUtils.isWifi(mContext) && !NetworkUtils.isMobile(mContext)) {
                        remoteViews.setTextViewText(R.id.tv_notification_errorinfo, mContext.getString(R.string.wait_network));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_notification_errorinfo, "");
                    }
                    remoteViews.setTextViewText(R.id.tv_notification_speed, "");
                    // With this false, the next button tap resumes the download instead of pausing
                    // it.
                    isDownloading = false;
                    notificationManager.notify(1, notification);
                    break;
                case PROGRESS_TYPE_DOWNLOAD_FINISH:
                    notificationManager.cancel(1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bytes received on all interfaces since the previous call (the first call: since this object
     * was made).
     */
    private long getNetSpeed() {
        long now = TrafficStats.getTotalRxBytes();
        long speed = now - total_data;
        // Saving the current total makes the next call measure from this point.
        total_data = now;
        return speed;
    }

    /**
     * Download broadcasts go to onDownloadProgress. The notification button pauses the task while
     * isDownloading is true, otherwise it restarts through checkForDownloadFile(false), which
     * skips the mobile-data warning.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DOWNLOAD_ACTION)) {
                if (intent != null) {
                    onDownloadProgress(intent);
                }
            } else if (action.equals(DOWNLOAD_NOTIFICATION_ACTION)) {
                if (remoteViews != null) {
                    if(isDownloading) {
                        remoteViews.setCharSequence(R.id.btn_notification_pause, "setText", mContext.getString(R.string.notification_continue));
                        downloadHelper.pauseTask(apkUrl, createFile(), DOWNLOAD_ACTION).submit(mContext);
                    } else {
                        remoteViews.setCharSequence(R.id.btn_notification_pause, "setText", mContext.getString(R.string.notification_pause));
                        checkForDownloadFile(false);
                    }
                }
            }
        }
    };

    /**
     * 注销广播接收器
     */
    public void onDestory() {
        // A second unregister throws IllegalArgumentException, which is caught; nulling receiver
        // makes later calls skip this step.
        if (mContext != null && receiver != null) {
            try {
                mContext.unregisterReceiver(receiver);
                receiver = null;
            } catch (IllegalArgumentException e) {
            }
        }
        // Clears the shared instance only if it is this object, so destroying a separately built
        // instance leaves getInstance's object in place.
        if (updateUtils == this) {
            updateUtils = null;
        }
    }

    /**
     * 获取app内部版本
     *
     * @param context
     * @return
     */
    private String getVersionCode(Context context) {
        // Returns versionCode as text, or "0" if the package lookup fails.
        PackageManager manager = context.getPackageManager();
        String name = "0";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {

        }
        return name;
    }

    /**
     * 显示版本名
     */
    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Falls back to "0.0.0" when the package cannot be found.
        String versionName = "0.0.0";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前可用内存，返回数据以字节为单位。
     *
     * @return 当前可用内存。
     */
    public static long getAvailableInternalMemorySize() {
        // Free bytes on the data partition: available blocks times block size.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 安装APK
     *
     * @param fileName
     */
    private void installApk(String fileName) {
        String fileAllName = DOWNLOAD_PATH + fileName;//下载目录的位置。
        // The signature is checked again right before installing; a file signed differently is
        // deleted and nothing is launched.
        if (!isSignedAsThisApp(fileAllName)) {
            // 签名与当前应用不一致 删除文件
            apkFileDelete(fileName);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fileAllName)), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 删除文件
     *
     * @param fileName
     */
    private boolean apkFileDelete(String fileName) {
        // Returns true when the file is gone, including when it never existed; any exception
        // leaves false.
        boolean isDeleute = false;
        try {
            File file = new File(DOWNLOAD_PATH + fileName);
            if (file.exists()) {
                isDeleute = file.delete();
            } else {
                isDeleute = true;
            }
        } catch (Exception e) {

        }
        return isDeleute;
    }


    /**
     * 校验本地包是否正确
     *
     * @param newFileName
     * @param newVersionName
     * @return
     */
    private boolean apkIsTrue(String newFileName, String newVersionName) {
        // Valid only if the archive parses, its package name equals this app's, its versionName
        // equals newVersionName in all three numeric parts, and its signatures match the installed
        // app. Example: 2.1.0 against 2.1.0 passes; 2.1 fails because versionCompare returns -2.
        boolean isTrue = false;
        PackageManager pm = App.getContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(DOWNLOAD_PATH + newFileName, PackageManager.GET_ACTIVITIES);
        String thisPackageName = App.getContext().getPackageName();
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            String packageName = appInfo.packageName;
            if (!TextUtils.isEmpty(packageName)) {
                if (thisPackageName.equals(packageName)) {
                    String versionName = info.versionName;
                    int compareResult = versionCompare(versionName, newVersionName);
                    if (compareResult == 0 && isSignedAsThisApp(DOWNLOAD_PATH + newFileName)) {
                        isTrue = true;
                    }
                }
            }
        }
        return isTrue;
    }

    /**
     * 校验安装包签名是否与当前应用一致
     *
     * @param apkPath
     * @return
     */
    private boolean isSignedAsThisApp(String apkPath) {
        // Compares the archive's signature set with the installed app's set, so order and
        // duplicates do not matter; a missing or empty list on either side means no match.
        PackageManager pm = App.getContext().getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(App.getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 校验存储空间
     *
     * @param downloadSize
     * @return true可以存储 false不够
     */

    private boolean isEnoughForDownload(long downloadSize) {
        // Example: 10,000 free blocks of 4,096 bytes give 40,960,000 bytes, enough for any
        // downloadSize up to 40,957,956, since 2,044 bytes are held back.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        int blockCount = statFs.getBlockCount();//内存卡的总共的块数
        int avCounts = statFs.getAvailableBlocks(); //剩余块数
        long blockSize = statFs.getBlockSize();
        long spaceLeft = avCounts * blockSize;
        long bufferSpace = 2044;//预留内存空间

        if (spaceLeft >= downloadSize + bufferSpace) {
            return true; // 空间足够
        } else {
            return false; // 空间不足
        }
    }

    /**
     * 创建文件
     *
     * @return myDownFile
     */
    private File createFile() {
        //设置下载路径为SD卡路径
        File fileParent = new File(DOWNLOAD_PATH);
        //如果文件路径不存在
        if (!fileParent.exists()) {
            // mkdir creates only the final folder of the path.
            boolean mkdir = fileParent.mkdir();
        }
        // An empty file is created first and handed to the download task; if creation fails the
        // IOException is caught and the File is returned anyway.
        File myDownFile = new File(DOWNLOAD_PATH + fileName);
        //如果要下载的文件不存在 先创建空文件
        if (!myDownFile.exists()) {
            try {
                myDownFile.createNewFile();
            } catch (IOException e) {
            }
        }
        return myDownFile;
    }

    /**
     * 版本比较
     *
     * @param version1
     * @param version2
     * @return 0相同 1大于 -1小于 -2比较错误
     */
    private int versionCompare(String version1, String version2) {
        // Compares the first three dot-separated integers in order (major, minor, patch) and
        // ignores any later parts. Example: 2.10.0 against 2.9.5 gives 1 because 10 > 9; 2.1 or
        // 2.a.0 gives -2.
        int compareResult = 0;
        String[] ver1s = version1.split("\\.");//拆分字符串
        String[] ver2s = version2.split("\\.");//拆分字符串
        if (ver1s.length < 3 || ver2s.length < 3) {
            compareResult = -2;
        } else {
            int ver1Int[] = new int[3];//主版本号 分支版本号 补丁版本号
            int ver2Int[] = new int[3];
            try {
                for (int i = 0; i < 3; i++) {
                    ver1Int[i] = Integer.parseInt(ver1s[i]);
                }
            } catch (NumberFormatException e) {
                compareResult = -2;
                return compareResult;
            }

            try {
                for (int i = 0; i < 3; i++) {
                    ver2Int[i] = Integer.parseInt(ver2s[i]);
                }
            } catch (NumberFormatException e) {
                compareResult = -2;
                return compareResult;
            }


            // 先比较大版本
            if (ver1Int[0] < ver2Int[0]) {
                compareResult = -1;
            } else if (ver1Int[0] > ver2Int[0]) {
                compareResult = 1;
            } else {
                // 比较分支版本
                if (ver1Int[1] < ver2Int[1]) {
                    compareResult = -1;
                } else if (ver1Int[1] > ver2Int[1]) {
                    compareResult = 1;
                } else {
                    // 比较补丁版本
                    if (ver1Int[2] < ver2Int[2]) {
                        compareResult = -1;
                    } else if (ver1Int[2] > ver2Int[2]) {
                        compareResult = 1;
                    }
                }

            }
        }
        return compareResult;
    }
}
