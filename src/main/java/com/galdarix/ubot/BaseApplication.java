/*
 * Application subclass that sets up app-wide services when the process starts: it initializes the
 * uSDK manager, wraps it in a UsdkUtil, registers a device listener that connects newly found
 * devices, and then initializes the camera SDK and the default pull-to-refresh header. It
 * registers itself for activity lifecycle callbacks so that every live activity is held in a list,
 * which exit() uses to finish them all before ending the process. Static fields give other classes
 * access to the context and the uSDK objects. It also asks a server for the latest version code
 * and, if that code is newer, launches an update screen through an implicit intent.
 */
package com.galdarix.ubot;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorverex.nct.NctApplication;
import com.galdarix.ubot.net.BaseCallBack;
import com.galdarix.ubot.net.BaseOkHttpClient;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.version_update.GetServerUrl;
import com.galdarix.ubot.version_update.UpdateVersionInfo;
import com.galdarix.ubot.xiongmaicamera.FunSupport;
import com.galdarix.uhome.usdk.api.ConfigurableDevice;
import com.galdarix.uhome.usdk.api.interfaces.IDeviceScanListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKLogLevelConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends NctApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * These statics are assigned only in onCreate, so the static getters below return null if they
     * are called before the Application is created.
     */
    public static uSDKManager uSDKMgr;
    public static UsdkUtil mUsdkUtil;
    public static Context mContext;
    public static File sdCache;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        uSDKMgr = uSDKManager.getSingleInstance();
        // The manager must be assigned and initialized before initUSDK runs, because the start
        // callback there calls initLog on uSDKMgr.
        uSDKMgr.init(mContext);
        mUsdkUtil = new UsdkUtil(this, mContext);
        initUSDK();
        // On Android this can return null when shared storage is unavailable, so readers of
        // sdCache must allow for null.
        sdCache = this.getExternalCacheDir();//获取sd卡缓存
        FunSupport.getInstance().init(mContext);//熊迈物联sdk初始化
        //下拉刷新头部SmartRefresh
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The creator runs once for each layout that uses the default header, so these
                // colors are applied to every such layout.
                layout.setPrimaryColorsId(R.color.lighter_gray, R.color.text_color);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        registerActivityLifecycleCallbacks(this);//注册于Activity的生命周期的持有
    }

    /**
     * Hands UsdkUtil two callbacks: a device-manager listener and a start-result callback. In the
     * listener only onDevicesAdd does any work; the bind, unbind, cloud-state and remove handlers
     * are empty.
     */
    public void initUSDK() {
        mUsdkUtil.initDeviceInteractive(new IuSDKDeviceManagerListener() {

            @Override
            public void onDeviceBind(String devicesChanged) {

            }

            @Override
            public void onCloudConnectionStateChange(uSDKCloudConnectionState status) {
                if (status == uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED) {

                }

            }

            @Override
            public void onDeviceUnBind(String devicesChanged) {

            }

            @Override
            public void onDevicesAdd(final List<uSDKDevice> devicesChanged) {
                for (int i = 0; i < devicesChanged.size(); i++) {
                    LogUtil.i("发现设备", "设备=" + String.valueOf(devicesChanged.get(i)));
                    //我们可能会在云端连接正常前发现设备现在让我们对这些设备进行连接操作
                    uSDKDevice uSDKDevice = devicesChanged.get(i);
                    //判断一下设备的状态，只有未就绪的设备我们才需要连接操作
                    uSDKDeviceStatusConst deviceItemStatus = uSDKDevice.getStatus();
                    // A device that is already STATUS_READY is only logged. Any other status
                    // triggers connectNeedProperties, and the outcome is only logged.
                    if (deviceItemStatus != uSDKDeviceStatusConst.STATUS_READY) {
                        LogUtil.i("发现设备", "设备连接");
                        uSDKDevice.connectNeedProperties(new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst result) {
                                //连接失败
                                if (result != uSDKErrorConst.RET_USDK_OK) {
                                    LogUtil.i("发现设备", "设备连接失败");
                                }
                                //连接成功后设备状态可能还没返回, 若未返回, 你需要在状态改变的监听里面获取新的状态
                                if (result == uSDKErrorConst.RET_USDK_OK) {
                                    LogUtil.i("发现设备", "设备连接ok");
                                }
                            }
                        });
                    }

                }
            }

            @Override
            public void onDevicesRemove(List<uSDKDevice> devicesChanged) {

            }

        }, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKStartResult) {
                // The debug log level is set only when the SDK reports a successful start; any
                // other result leaves logging unchanged.
                if (uSDKStartResult == uSDKErrorConst.RET_USDK_OK) {
                    //关于设置日志登记等级的接口
                    uSDKMgr.initLog(uSDKLogLevelConst.USDK_LOG_DEBUG, false, null);

                }
            }
        });
    }

    public static Context getContext() {
        return mContext;
    }

    public static uSDKManager getuSDKManager() {
        return uSDKMgr;
    }

    public static UsdkUtil getUsdkUtil() {
        return mUsdkUtil;
    }

    /**
     * A single listener instance is reused for every configurable-device scan started by
     * helpSmartDeviceAutoJoinWifi.
     */
    private HelpSmartDeviceWaiting2JoinWifiUtil helperUtil = new HelpSmartDeviceWaiting2JoinWifiUtil();


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.i("this_at", activity.getClass().getSimpleName());
        // Paired with removeActivity in onActivityDestroyed, so the list holds each activity from
        // its creation until its destruction.
        addActivity(activity);//将Activity加入集合
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);//移除集合中的Activity
    }

    /**
     * The listener is set before the scan starts, so that every scanned or vanished device is
     * delivered to helperUtil.
     */
    public void helpSmartDeviceAutoJoinWifi(uSDKDeviceManager uSDKDeviceMgr) {
        uSDKDeviceMgr.setDeviceScanListener(helperUtil);//监听扫描到设备
        uSDKDeviceMgr.startScanConfigurableDevice(this, null);
    }

    /**
     * Only stops the scan; helperUtil stays registered as the scan listener.
     */
    public void endScanWaitingSmartDevice(uSDKDeviceManager uSDKDeviceMgr) {
        uSDKDeviceMgr.stopScanConfigurableDevice(null);
    }


    private void popNotiFoundunConfigedSmartDevice(ConfigurableDevice candidater) {

    }

    private class HelpSmartDeviceWaiting2JoinWifiUtil implements
            IDeviceScanListener {
        private static final long serialVersionUID = 3899276926320512661L;

        @Override
        public void onDeviceScanned(ConfigurableDevice candidater) {
            LogUtil.d("uSDK3.x Demo find:" + candidater.getDevIdSuffix());
            popNotiFoundunConfigedSmartDevice(candidater);
        }

        @Override
        public void onDeviceRemoved(ConfigurableDevice candidater) {
            LogUtil.d(candidater.getDevIdSuffix() + " has been disappeared!");
            NotificationManager nm = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
            // Cancels notification id 100 from this app whenever any device disappears, whichever
            // device it was.
            nm.cancel(100);
        }

    }

    //已创建的activity集合
    private List<Activity> mActivityList = new LinkedList<Activity>();

    //添加
    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    //移除
    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    //关闭所有activity并退出
    public void exit() {
        // finish() is issued on each tracked activity, and System.exit(0) then ends the process.
        for (Activity activity : mActivityList) {
            activity.finish();
        }
        System.exit(0);
    }


    /**
     * 获取当前版本号
     *
     * @return 当前应用的版本号
     */
    public String getAppVersionCode() {
        // The integer versionCode is returned as a decimal string, or "0" if the package lookup
        // fails.
        String version = "0";
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "0";
        }
        return version;
    }

    public String getAppVersionName() {
        // Falls back to "0.0.0" only when the package lookup throws.
        String version = "0.0.0";
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "0.0.0";
        }
        return version;
    }

    //版本号按数值比较，无法解析时按字符串比较
    private static boolean isNewerVersion(String updateVersionCode, String nowVersionCode) {
        try {
            // Both codes are compared numerically after trimming, so "12" is newer than "9". If
            // either code fails to parse, the raw strings are compared lexically without trimming.
            // In that case "1.10" versus "1.9" compares '1' with '9' and returns false.
            return Long.parseLong(updateVersionCode.trim()) > Long.parseLong(nowVersionCode.trim());
        } catch (NumberFormatException e) {
            return updateVersionCode.compareTo(nowVersionCode) > 0;
        }
    }

    public void getNewUpDateInfo() {
        final String nowVersionCode = getAppVersionCode();
        // Posts flag=1 and memo1 set to the current version code to the update URL. The response
        // is parsed into an UpdateVersionInfo.
        BaseOkHttpClient.newBuilder()
                .addParam("flag", "1")
                .addParam("memo1", nowVersionCode)
                .post()
                .url(GetServerUrl.getUpdateUrl())
                .build()
                .enqueue(new BaseCallBack<UpdateVersionInfo>() {
                    @Override
                    public void onSuccess(UpdateVersionInfo result) {
                        if (result != null) {
                            String updateVersionCode = result.getMemo1();
                            // The update screen opens only when the response is non-null, memo1 is
                            // non-null and memo1 is newer. A null result or a network failure does
                            // nothing.
                            if ((updateVersionCode != null) && isNewerVersion(updateVersionCode, nowVersionCode)) {
                                Intent intent = new Intent();
                                intent.setAction("com.galdarix.ubot.ACTION.update_version");
                                intent.putExtra("aciton_status", "uHomeHaierAnZhu.downloadApk.newversion");
                                intent.putExtra("url", result.getUrl());
                                intent.putExtra("force", result.getUpd());
                                intent.putExtra("appDesc", result.getHead());
                                intent.putExtra("new_version_name", result.getVer());
                                intent.putExtra("new_version_code", updateVersionCode);
                                // NEW_TASK is required here because startActivity is called on the
                                // Application context, not on an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, IOException e) {
                    }
                });
    }

}
