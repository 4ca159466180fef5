/*
 * Application entry point of the community app, running on top of BaseApplication. onCreate
 * initialises in a fixed order: the base manager with client id and version, the database, the
 * token manager, Weex, the router, the RongIM hooks, Getui push, and finally the intercom protocol
 * stack and SIP engine. initRouter registers the generated route tables through LogisticsCenter by
 * reflection before calling ARouter.init. The static instance and the helper methods give other
 * code access to the app, the login state, the foreground check and the process name.
 */
package com.galdarix.intelligent_community;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.im.listener.MyConnectionStatusListener;
import com.galdarix.intelligent_community.im.listener.MyReceiveMessageListener;
import com.galdarix.intelligent_community.im.listener.MySendMessageListener;
import com.galdarix.intelligent_community.im.provider.NotificationMessageProvider;
import com.galdarix.intelligent_community.receiver.GetuiService;
import com.galdarix.intelligent_community.weex.WeexRegister;
import com.galdarix.intelligent_community.weex.module.GetuiModule;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.videointercom.TalkProtocol.ProtocolStack;
import com.galdarix.user.center.service.AccessTokenManager;
import com.igexin.sdk.PushManager;
import com.lorverex.sip.Engine;

import java.lang.reflect.Method;
import java.util.List;

import community.haier.com.base.BaseManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 社区应用：在智能家居 BaseApplication 之上做社区模块的初始化（BaseManager、数据库、路由）
 */
public class App extends BaseApplication {

    /**
     * 编译时生成的路由表（arouter-compiler，模块 app）和 arouter-api 自带的表。
     * 打包插件 arouter-register 会把它们写进 LogisticsCenter，这里在 ARouter.init 之前同样登记。
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
    };

    /**
     * Set in onCreate, so getInstance returns null if it is called before the application has been
     * created.
     */
    private static App instance;

    @Override
    public void onCreate() {
        // BaseApplication's own setup runs first, so every step below can rely on it.
        super.onCreate();
        instance = this;
        // getClientId asks uSDKManager for the local client id, which BaseManager receives
        // together with the version code.
        BaseManager.getInstance().init(this, getClientId(this), getAppVersionCode());
        DbManager.init(this);
        AccessTokenManager.getInstance().init(this);
        WeexRegister.init(this);
        initRouter();
        initIm();
        // 个推：初始化并登记接收透传消息的服务
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, GetuiService.class);
        // 楼宇对讲协议栈与SIP引擎
        ProtocolStack.startServices(this);
        Engine.getInstance().start();
    }

    private void initRouter() {
        try {
            // register is not public, so it is looked up by name and opened with setAccessible; if
            // the lookup fails, no table is registered.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // The loop sits inside the try, so an exception from one table skips every table after
            // it; ARouter.init still runs afterwards.
            for (String table : ROUTE_TABLES) {
                // register is static, hence the null receiver.
                register.invoke(null, table);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }

    /**
     * 融云：连接状态、收发消息的监听、联系人通知消息的显示，以及用户、群组、群成员信息的提供者
     * （缓存里没有时由 UserInfoManger 向服务器或数据库取来刷新缓存）
     */
    private void initIm() {
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
        RongIM.registerMessageTemplate(new NotificationMessageProvider());
        // Returning null means RongIM has nothing to show for the id until UserInfoManger's fetch
        // fills the cache; the true argument asks RongIM to cache the info it is given.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                UserInfoManger.getInstance().getUserInfo(userId);
                return null;
            }
        }, true);
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                UserInfoManger.getInstance().getGroupInfo(groupId);
                return null;
            }
        }, true);
        RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
            @Override
            public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
                // Only groupId is passed on, so the whole group's member info is requested, not
                // just that of userId.
                UserInfoManger.getInstance().getGroupMemberInfo(groupId);
                return null;
            }
        }, true);
    }

    public static App getInstance() {
        return instance;
    }

    public static boolean isLogin() {
        // The login state comes from UserInfoUtil, not from any field of App.
        return UserInfoUtil.isLogin();
    }

    /**
     * 应用是否在后台：最上层的 Activity 不属于本应用
     */
    public boolean isBackground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested; an empty list counts as foreground, so false is
        // returned.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(getPackageName());
    }

    /**
     * 当前进程名
     */
    public static String getCurProcessName() {
        int pid = android.os.Process.myPid();
        // Uses the static mContext so that the method can stay static; null is returned when the
        // service or the process list is unavailable, or when no entry has this pid.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * uSDK 本地客户端 id
     */
    public String getClientId(Context context) {
        return uSDKManager.getSingleInstance().getClientId(context);
    }

    /**
     * 用保存的融云 token 连接 IM（同 GetuiModule.connect）
     */
    public void connect() {
        // A new GetuiModule is created on each call and given the Rong token stored by
        // UserInfoUtil.
        new GetuiModule().connect(UserInfoUtil.getRongToken());
    }
}
