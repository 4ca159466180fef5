/*
 * Manages the SDK's life cycle from one shared instance. init checks for an Application context,
 * stores it with the APP_ID and APP_KEY manifest meta-data, sets logger fields and prepares
 * search. startSDK and stopSDK run startServices and stopServices on an AsyncTask2 and pass the
 * result to the caller's callback. Both methods block while they collect service results through
 * callbacks, and both give up after a timed wait. setState is the single place the state changes:
 * STARTED registers a foreground listener that starts or stops search module 1, and UNSTART
 * removes that listener. A feature bitmask turns the trace, DNS trace, safe DNS and
 * network-quality services on or off.
 */
package com.galdarix.uhome.usdk.api;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.ManifestMetaData;
import com.galdarix.library.common.util.NetworkMonitor2;
import com.galdarix.library.okhttp.httpdns.HttpDns;
import com.galdarix.uhome.config.api.BindInfoRepository;
import com.galdarix.uhome.search.api.ScannerService;
import com.galdarix.uhome.search.api.SearchManager;
import com.galdarix.uhome.trace.api.TraceService;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKManagerListener;
import com.galdarix.uhome.usdk.base.annotation.ApiMethod;
import com.galdarix.uhome.usdk.base.api.BluetoothStateListener;
import com.galdarix.uhome.usdk.base.api.ClientInfo;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ListenerRegistry;
import com.galdarix.uhome.usdk.base.api.ProfileConfig;
import com.galdarix.uhome.usdk.base.service.AppStateMonitor;
import com.galdarix.uhome.usdk.base.service.LogLevelService;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.monitor.DnsTraceService;
import com.galdarix.uhome.usdk.monitor.NetSituationService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * sdk入口,提供初始化检测，记录版本ID，查询当前sdk状态的方法
 *
 */
public class uSDKManager {

    /**
     * Zero, so ORing it into the other flags in the static block changes nothing.
     */
    public static int SDK_FEATURE_NONE = 0;//不开启任何安全防护
    /**
     * The flags from here to SDK_FEATURE_DEFAULT start at 0 and get their bits in the static block
     * from the matching uSDKFeature masks.
     */
    public static int SDK_FEATURE_TRACE;//开启Trace上传
    public static int SDK_FEATURE_TRACE_DNS;//开启Trace上传dns解析
    public static int SDK_FEATURE_SAFE_DNS;//开启服务域名https保护
    public static int SDK_FEATURE_TRACE_NET_SITUATION;//开启Trace上传网络质量
    /**
     * The static block ORs DEFAULT's own mask with TRACE, TRACE_DNS and SAFE_DNS. It does not add
     * TRACE_NET_SITUATION.
     */
    public static int SDK_FEATURE_DEFAULT;//默认开启的服务（不含网络质量上传）

    /**
     * The number of start results that startServices waits for. stopServices expects one more than
     * this, so a change here alters both waits.
     */
    private static int serviceCount = 3;
    private BluetoothStateListener systemListener;
    private IuSDKManagerListener managerListener;
    private uSDKState state = uSDKState.STATE_UNSTART;

    static {
        // Every flag starts at 0, so after these two ORs each flag equals its feature mask.
        SDK_FEATURE_TRACE |= SDK_FEATURE_NONE;
        SDK_FEATURE_TRACE |= uSDKFeature.TRACE.mask;

        SDK_FEATURE_TRACE_DNS |= SDK_FEATURE_NONE;
        SDK_FEATURE_TRACE_DNS |= uSDKFeature.TRACE_DNS.mask;

        SDK_FEATURE_SAFE_DNS |= SDK_FEATURE_NONE;
        SDK_FEATURE_SAFE_DNS |= uSDKFeature.SAFE_DNS.mask;

        SDK_FEATURE_TRACE_NET_SITUATION |= SDK_FEATURE_NONE;
        SDK_FEATURE_TRACE_NET_SITUATION |= uSDKFeature.TRACE_NET_SITUATION.mask;

        SDK_FEATURE_DEFAULT |= SDK_FEATURE_NONE;
        SDK_FEATURE_DEFAULT |= uSDKFeature.DEFAULT.mask;

        // DEFAULT is built last so that it can reuse the three flags set above.
        SDK_FEATURE_DEFAULT |= SDK_FEATURE_TRACE;
        SDK_FEATURE_DEFAULT |= SDK_FEATURE_TRACE_DNS;
        SDK_FEATURE_DEFAULT |= SDK_FEATURE_SAFE_DNS;

    }

    /**
     * The holder class is loaded on first call, after this class's static block has run, so
     * SDK_FEATURE_DEFAULT already has its value when the constructor reads it.
     */
    public static uSDKManager getSingleInstance() {
        return InstanceHolder.instance;
    }

    private uSDKManager() {

        ClientInfo.getInstance().setSdkInfo(1, "Phone", "5.3.3", "20190723170115");

        // getFeatures reports the default mask until enableFeatures stores another one.
        this.features = SDK_FEATURE_DEFAULT;
    }

    /**
     * 一个类级的内部类，也就是静态的成员式内部类，该内部类的实例与外部类的实例
     * 没有绑定关系，而且只有被调用到才会装载，从而实现了延迟加载。
     */
    private static class InstanceHolder {
        // 饿汉式单例模式 —— 初始化类的时候就创建好所需要的所有对象，而且确保他们只存在一个（new）实例
        private static uSDKManager instance = new uSDKManager();
    }

    /**
     * Loads the class by name, creates it through its no-argument constructor and calls its
     * start(Context). A missing class or method, a failed construction, or an exception thrown
     * inside start (wrapped as InvocationTargetException) all return false. init ignores the
     * result, so init goes on without the patch.
     */
    private boolean startHotPatch(Context context){
        try {
            Class cl = Class.forName("com.galdarix.uhome.usdk.hotpatch.HotPatch");
            Object obj = cl.newInstance();
            Method s = cl.getMethod("start", Context.class);
            s.invoke(obj, context);
            return true;
        }   catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException
                | InvocationTargetException e) {
            return false;
        }
    }

    /**
     * @param context 必须是application的Context,否则影响log等模块的处理
     * @return uSDKErrorConst RET_USDK_OK 初始化成功;context不是application的Context时返回ERR_USDK_INVALID_PARAM
     */
    public uSDKErrorConst init(Context context) {

        // A null context or a non-Application context such as an Activity fails this test. The SDK
        // then stores nothing and stays uninitialised.
        if (!(context instanceof Application)) {
            uSDKLogger.e("uSDK init error, the context is not application Context!");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // 加载补丁
        startHotPatch(context);

        // Set before the first debug line below, so that line already carries the version and
        // model tag.
        uSDKLogger.VERSION = ListenerRegistry.getInstance().getVersion();
        uSDKLogger.TAG_MODEL = ClientInfo.getInstance().getTagModel();

        // startSDK passes a null context, so starting depends on this stored value. Without it,
        // start returns ERR_USDK_NOT_CALL_INIT.
        ServiceContext.getInstance().setContext(context);

        ServiceContext.getInstance().setAppId(ManifestMetaData.getMetaData(context, "APP_ID"));
        ServiceContext.getInstance().setAppKey(ManifestMetaData.getMetaData(context, "APP_KEY"));

        uSDKLogger.d("sdk start init,version is %s", getuSDKVersion());

        // Pushes the logger's current level to the registry so that the two agree from the start.
        ListenerRegistry.getInstance().setLogLevel(uSDKLogger.LEVEL);
        SearchManager.getInstance().prepare();

        return uSDKErrorConst.RET_USDK_OK;
    }

    private void registerSystemListener() {
        // Created once and then reused, so that removeSystemListener later gets the same object
        // that was added.
        if (systemListener == null) {
            systemListener = new BluetoothStateListener() {
                @Override
                public void onForegroundChanged(final boolean isForeground) {
                    // Posts the search start or stop to the main-thread queue. Going to the
                    // background stops module 1 and coming to the foreground starts it again.
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (!isForeground) {
                                com.galdarix.uhome.search.service.SearchService.getInstance().stopModule(1, null);
                            } else {
                                com.galdarix.uhome.search.service.SearchService.getInstance().startModule(1, null);
                            }
                        }
                    });
                }
            };
        }
        // Runs each time the state becomes STARTED.
        ListenerRegistry.getInstance().addSystemListener(systemListener);
        // An app already in the foreground hears no change: its search starts now.
        if (AppStateMonitor.getInstance().isForeground()) {
            systemListener.onForegroundChanged(true);
        }
    }

    private void unregisterSystemListener() {
        // notifyStateChange calls this on every move to UNSTART, including a failed first start,
        // when no listener was ever created.
        if (systemListener == null) {
            uSDKLogger.e("unRegisterSystemListener with a null SystemListener object");
            return;
        }
        ListenerRegistry.getInstance().removeSystemListener(systemListener);
    }

    /**
     * 获取SDK版本号
     *
     * @return String sdk版本号
     */
    public String getuSDKVersion() {
        return ListenerRegistry.getInstance().getVersion();
    }

    /**
     * 获取ureatedate
     *
     * @return String uReatedate版本号
     */
    public String getuReleaseDate() {
        return ListenerRegistry.getInstance().getReleaseDate();
    }

    /**
     * Written by enableFeatures, possibly on the start task's thread, and read by getFeatures from
     * any thread.
     */
    private volatile int features;

    /**
     * Synchronized with stopServices, so a start and a stop never overlap. A second start waits
     * here and then, if the first one succeeded, returns OK at the state check. The call can block
     * for up to 7 seconds.
     */
    private synchronized uSDKErrorConst startServices(Context context, int features) {
        uSDKErrorConst ret;
        // The context stored by init wins. The parameter is used, and stored, only when init never
        // ran.
        Context ctx = ServiceContext.getInstance().getContext();
        if (ctx == null) {
            if (context == null) {
                uSDKLogger.e("uSDK start error, not call init");
                return uSDKErrorConst.ERR_USDK_NOT_CALL_INIT;
            }
            ServiceContext.getInstance().setContext(context);
            ctx = context;
        }

        if (this.getSDKState() == uSDKState.STATE_STARTED) {
            return uSDKErrorConst.RET_USDK_OK;
        }

        // STARTING triggers nothing in notifyStateChange. It only marks the state while services
        // come up.
        setState(uSDKState.STATE_STARTING);

        // Applies the requested bits before any service starts, so the trace and DNS settings are
        // already in force when the services begin.
        enableFeatures(features);

        NetworkMonitor2.start(ctx);

        ModuleRegistry.getInstance().register(new DefaultModuleInitializer());

        // Shared by the three start callbacks below. Its size is the count of services that have
        // answered.
        final List<ErrorConst> errorConsts = new ArrayList<>();

        final Object locker = new Object();


        // Each start callback appends its result. The callback that brings the count to
        // serviceCount (3) wakes the waiting thread.
        ScannerService.getInstance().start(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst error) {
                uSDKLogger.d("start usdk startScannerService : " + error);
                errorConsts.add(error);
                if (errorConsts.size() == serviceCount) {
                    synchronized (locker) {
                        locker.notifyAll();
                    }
                }
            }
        });

        SearchManager.getInstance().start(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                uSDKLogger.d("start usdk startSearchService : " + errorConst);
                errorConsts.add(errorConst);
                if (errorConsts.size() == serviceCount) {
                    synchronized (locker) {
                        locker.notifyAll();
                    }
                }
            }
        });

        BindInfoRepository.getInstance().start(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                uSDKLogger.d("start usdk startSoftApConfigService : " + errorConst);
                errorConsts.add(errorConst);
                if (errorConsts.size() == serviceCount) {
                    synchronized (locker) {
                        locker.notifyAll();
                    }
                }
            }
        });

        // Called only to create the device manager instance before the SDK reports that it has
        // started.
        uSDKDeviceManager.getSingleInstance();

        synchronized (locker) {
            try {
                // Checking the count first means results that arrived before this point cause no
                // wait. Otherwise the wait ends on notifyAll or after 7000 ms. An interrupt is
                // only printed, and the count is judged as it stands.
                if (errorConsts.size() < serviceCount) {
                    locker.wait(7000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // All three answered: the first non-OK result decides. For example, OK, OK, then an error
        // returns that error mapped to uSDKErrorConst and sets UNSTART. If only two answered
        // within 7 s, the result is ERR_USDK_TIMEOUT.
        if (errorConsts.size() >= serviceCount) {
            for (ErrorConst errorConst : errorConsts) {
                if (errorConst != ErrorConst.RET_USDK_OK) {
                    uSDKLogger.e("start usdk fail error : " + errorConst.toString());
                    ret = uSDKErrorConst.getErrorConst(errorConst);
                    onStartFailed(ret);
                    return ret;
                }
            }
        } else {
            uSDKLogger.e("start usdk fail error ,errorConsts.size() =  " + errorConsts.size());
            ret = uSDKErrorConst.ERR_USDK_TIMEOUT;
            onStartFailed(ret);
            return ret;
        }


        uSDKLogger.d("start usdk success");
        ret = uSDKErrorConst.RET_USDK_OK;

        // Setting STARTED also registers the foreground listener through notifyStateChange.
        onStarted();

        // Refreshes devices only when ClientInfo's auto-refresh flag is set.
        if (ClientInfo.getInstance().isAutoRefreshDevices()) {
            uSDKDeviceManager.getSingleInstance().refreshDevices();
        }

        return ret;

    }

    /**
     * STARTING counts as not started.
     */
    public boolean isStarted() {
        return uSDKState.STATE_STARTED == getSDKState();
    }

    public void startSDK(IuSDKCallback callback) {
        // Starts with SDK_FEATURE_DEFAULT, which leaves network-quality tracing off unless
        // DEFAULT's own mask holds that bit.
        startSDK(SDK_FEATURE_DEFAULT, callback);
    }

    /**
     * startServices runs in doInBackground with a null context, so init must have stored one. The
     * result goes to the callback in onPostExecute. A null callback is only logged.
     */
    public void startSDK(final int features, final IuSDKCallback callback) {

        AsyncTask2<Void, Void, uSDKErrorConst> task = new AsyncTask2<Void, Void, uSDKErrorConst>() {
            protected uSDKErrorConst doInBackground(Void... voids) {
                return startServices(null, features);
            }

            protected void onPostExecute(uSDKErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(errorConst);
                } else {
                    uSDKLogger.i("startSDK callback is null");
                }
            }

        };
        task.execute(new Void[0]);

    }

    private void onStarted() {
        this.setState(uSDKState.STATE_STARTED);
        uSDKLogger.d(String.format("uSDK start ok, version is %s, Release date is %s ClientId is %s",
                getuSDKVersion(), ListenerRegistry.getInstance().getReleaseDate(),
                ServiceContext.getInstance().getClientId()));
    }

    /**
     * Setting UNSTART also calls unregisterSystemListener.
     */
    private void onStartFailed(uSDKErrorConst errorConst) {
        this.setState(uSDKState.STATE_UNSTART);
        uSDKLogger.d("uSDK start failed, result is " + errorConst);
    }

    /**
     * Shares a lock with startServices, so it only ever sees STARTED or UNSTART, never STARTING.
     */
    private synchronized uSDKErrorConst stopServices() {

        uSDKErrorConst ret;

        uSDKLogger.d("stop sdk now!");
        // Any state other than STARTED counts as already stopped and returns OK without touching
        // the services.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            uSDKLogger.e("sdk is not start so stopSDK OK!!");
            return uSDKErrorConst.RET_USDK_OK;
        }

        ModuleRegistry.getInstance().unregister();

        NetworkMonitor2.stop();

        final List<ErrorConst> errorConsts = new ArrayList<>();
        final Object locker = new Object();

        // A single callback is shared by all four stop calls below. It logs any non-OK result and
        // counts every answer in errorConsts.
        ErrorCallback callback = new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (errorConst != ErrorConst.RET_USDK_OK) {
                    uSDKLogger.e("stopService fail error : " + errorConst.toString());
                }

                errorConsts.add(errorConst);
            }
        };

        // Four results are expected: the scanner, search, the repository and the soft-AP config.
        // Fewer after the wait count as timeout.
        final int callbackCount = serviceCount + 1;

        ScannerService.getInstance().stop(callback);

        SearchManager.getInstance().stop(callback);

        BindInfoRepository.getInstance().stop(callback);

        //关闭AP配置信息库
        BindInfoRepository.getInstance().close();

        BindInfoRepository.getInstance().stopSoftApConfig(callback);

        //关闭原来的SearchScanCallback
        SearchManager.getInstance().setSearchScanCallback((ICallback) null);

        // Polls every 200 ms until four results are in or count × 200 reaches 5000. That is at
        // most 25 sleeps, about 5 s. It then notifies the waiting thread.
        Runnable runAble = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                long sleepTime = 200;
                do {

                    if (errorConsts.size() >= callbackCount) {
                        break;
                    }

                    uSDKLogger.d("stop sdk while...");
                    count++;
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while ((count * sleepTime) < 5000);

                uSDKLogger.d("stop sdk notify...");
                synchronized (locker) {
                    locker.notifyAll();
                }
            }
        };

        new Thread(runAble).start();

        // The wait ends on the poller's notifyAll or after 7000 ms, whichever comes first.
        synchronized (locker) {
            try {
                uSDKLogger.d("stop sdk wait...");
                locker.wait(7000);
                uSDKLogger.d("stop sdk wait end");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Devices are cleared whatever the outcome of the stop calls.
        uSDKDeviceManager.getSingleInstance().clearDevices();

        // The state becomes UNSTART only when all four results are OK. After an error or a timeout
        // the method returns early and the state stays STARTED, so isStarted still returns true.
        if (errorConsts.size() >= callbackCount) {
            for (ErrorConst errorConst : errorConsts) {
                if (errorConst != ErrorConst.RET_USDK_OK) {
                    ret = uSDKErrorConst.getErrorConst(errorConst);
                    return ret;
                }
            }
        } else {
            ret = uSDKErrorConst.ERR_USDK_TIMEOUT;
            return ret;
        }

        this.setState(uSDKState.STATE_UNSTART);
        return uSDKErrorConst.RET_USDK_OK;
    }

    /**
     * 停止sdk
     *
     * @param callback 停止结果回调
     */
    public void stopSDK(final IuSDKCallback callback) {
        AsyncTask2<Void, Void, uSDKErrorConst> task = new AsyncTask2<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... voids) {
                // Runs off the main thread because stopServices blocks for up to 7 s.
                return stopServices();
            }
            protected void onPostExecute(uSDKErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(errorConst);
                } else {
                    uSDKLogger.i("stopSDK callback is null");
                }
            }
        };
        task.execute(new Void[0]);
    }

    /**
     * All state changes pass through here, so listener registration always follows the state.
     */
    protected void setState(uSDKState state) {
        uSDKLogger.d("setState to :" + state.name());
        this.state = state;
        notifyStateChange(state);
    }

    private void notifyStateChange(uSDKState state) {
        // Only STARTED and UNSTART have side effects. STARTING is recorded but triggers nothing.
        if (state == uSDKState.STATE_STARTED) {
            registerSystemListener();
        } else if (state == uSDKState.STATE_UNSTART) {
            unregisterSystemListener();
        }
    }

    public uSDKState getSDKState() {
        return state;
    }

    /**
     * 设置日志显示级别，替换SDK日志的策略
     *
     * @param LogLevelEnum 日志显示等级 {@link uSDKLogger }
     */
    public void initLog(final uSDKLogLevelConst LogLevelEnum, final boolean isWriteToFile,
                        final IuSDKCallback callback) {
        AsyncTask2<Void, Void, uSDKErrorConst> task = new AsyncTask2<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... voids) {
                // Runs in doInBackground, so the main-thread check in applyLogLevel passes on this
                // path.
                return applyLogLevel(LogLevelEnum);
            }

            protected void onPostExecute(uSDKErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(errorConst);
                } else {
                    uSDKLogger.w("initLog callback is null,so give up callback");
                }
            }
        };
        task.execute(new Void[0]);
    }

    private uSDKErrorConst applyLogLevel(uSDKLogLevelConst LogLevelEnum) {
        // Rejects calls made on the main thread, then a null level. In both cases the logger level
        // stays as it was.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            uSDKLogger.e("InitLog error, this thread is UI Thread!");
            return uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }
        if (LogLevelEnum == null) {
            uSDKLogger.e("InitLog error,level must not be null");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }
        // The logger level is set before LogLevelService is asked. A failing service result is
        // therefore returned while the logger keeps the new level.
        uSDKLogger.LEVEL = LogLevelEnum.getLevelId();
        int ret = LogLevelService.getInstance().setLogLevel(uSDKLogger.LEVEL);
        // LogLevelService returns an int id. It is turned into ErrorConst by id and then mapped to
        // uSDKErrorConst.
        return uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(ret));
    }

    /**
     * 设置令牌客户端id
     *
     * @param clientId 客户端id
     */
    @ApiMethod
    public void setClientId(String clientId) {
        ServiceContext.getInstance().setClientId(clientId);
    }

    /**
     * 获取本地令牌客户端id
     */
    public String getClientId(Context context) {
        // Returns the locally stored client id from ServiceContext. The context argument is not
        // read.
        return ServiceContext.getInstance().getLocalClientId();
    }

    public void setManagerListener(IuSDKManagerListener listener) {
        uSDKLogger.d("setManagerListener <%s>", listener);
        managerListener = listener;
    }

    public IuSDKManagerListener getManagerListener() {
        return this.managerListener;
    }

    public uSDKErrorConst setProfileServiceUrl(String profileServiceUrl) {
        // Maps ProfileConfig's result to the public uSDKErrorConst type.
        return uSDKErrorConst.getErrorConst(ProfileConfig.getInstance().setProfileServiceUrl(profileServiceUrl));
    }

    private boolean hasFeature(int features, uSDKFeature fun) {
        // A bit test. With features 0b0110 and a mask of 0b0100, the AND is 0b0100, which is
        // non-zero, so the result is true.
        return 0 != (features & fun.mask);
    }

    /**
     * Each service is set on or off, so any bit missing from features turns that service off. The
     * TRACE bit controls both trace recording and upload.
     */
    public void enableFeatures(int features) {
        uSDKLogger.i("features set to " + features);
        TraceService.getInstance().setTraceEnabled(hasFeature(features, uSDKFeature.TRACE));
        TraceService.getInstance().setUploadEnabled(hasFeature(features, uSDKFeature.TRACE));
        DnsTraceService.getInstance().setEnabled(hasFeature(features, uSDKFeature.TRACE_DNS));
        HttpDns.setSafeDnsEnabled(hasFeature(features, uSDKFeature.SAFE_DNS));
        NetSituationService.getInstance().setEnabled(hasFeature(features, uSDKFeature.TRACE_NET_SITUATION));
        // Stored last, so getFeatures reflects a mask only after every service has been set.
        this.features = features;
    }

    public int getFeatures() {
        return features;
    }

}
