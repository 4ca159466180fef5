/*
 * Hosts the main screen: a radio group of four tabs drives a non-swiping view pager, and broadcast
 * receivers show or hide the tab bar and post notifications. A background runnable walks the
 * shared device list and reconnects every device that is neither connecting nor ready, guarded by
 * a flag so only one pass runs at a time. The shared UsdkUtil instance supplies the device list
 * and the camera-playing flag that decides whether a video broadcast goes out on tab changes.
 * onCreate must run initView, initDate and initEvent in that order, and a second back press within
 * three seconds stops the SDK and exits.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.intelligent_community.Manifest;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.CameraAdapter;
import com.galdarix.ubot.base.BaseFragment;
import com.galdarix.ubot.bean.SecurityBean;
import com.galdarix.ubot.fragment.HomeFragment;
import com.galdarix.ubot.fragment.MeFragment;
import com.galdarix.ubot.fragment.MessageFragment;
import com.galdarix.ubot.fragment.SmartFragment;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.barlibrary.ImmersionBar;
import com.galdarix.ubot.widget.NoScrollViewPager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.dormelin.ppsplayer.CameraPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Static handle to the live instance, assigned in onCreate.
     */
    static Activity mainActivity;
    /**
     * Obtained once when the class loads and shared by every instance.
     */
    public static uSDKManager uSDKDeviceMgr = uSDKManager.getSingleInstance(); //sdk执行管理器获取单例模式
    protected ImmersionBar mImmersionBar;
    private NoScrollViewPager viewPager;
    private RadioGroup radioGroup;
    private List<BaseFragment> pagerList;
    private HomeFragment homeFragment;
    private LayoutInflater inflater;
    private ACProgressFlower loadingDialog;
    /**
     * Uptime in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press is measured against boot time and normally shows the hint.
     */
    private long mBackPressedTime;
    private BaseApplication baseApplication;
    private List<uSDKDevice> allSightedDevices = null;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private ImageView im_ubotcon_screencontrol;
    private RelativeLayout screenView;
    private CameraAdapter CA = new CameraAdapter();
    private SurfaceView msurfaceview = null;
    private CameraPlayer mcurplayer = new CameraPlayer();
    private LinearLayout displayView;
    private View controllayout;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Set by Myusdk while a reconnect pass runs. connect reads it to avoid starting a second pass.
     */
    private boolean thread_alive = false;

    /**
     * Pairs with the unregisterReceiver call in onDestroy, so each onCreate registration is
     * released exactly once.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("fragment_change");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //广播接收器
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //根据type显示或隐藏底部导航栏
            String action = intent.getAction();
            // Defaults to 2, so an intent without "type" shows the tab bar. Values other than 1
            // and 2 leave the visibility unchanged.
            int type = intent.getIntExtra("type", 2);
            if (action.equals("fragment_change")) {
                if (type == 2) {
                    radioGroup.setVisibility(View.VISIBLE);

                } else if (type == 1) {
                    radioGroup.setVisibility(View.GONE);
                }

            }
        }
    };
    /**
     * Each run of the task calls connect, which skips the pass if one is already active.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        public void run() {
            LogUtil.i("timerconnect111", "hhhhh");
            connect();
        }
    };

    /**
     * Starts a new reconnect thread only when no pass is running. The flag is set inside the
     * thread rather than here, so two calls made in quick succession can both pass the check.
     */
    public void connect() {
        LogUtil.i("thread_alive", "" + thread_alive);
        if (!thread_alive)
            new Thread(new Myusdk()).start();
    }

    /**
     * For each entry in myDevice_global it looks up the live device by id and skips ids with no
     * match. A device whose status is neither connecting nor ready is disconnected and then
     * reconnected with its properties.
     */
    private class Myusdk implements Runnable {

        @Override
        public void run() {
            thread_alive = true;
            if (usdkUtil.myDevice_global != null)
                for (int i = 0; i < usdkUtil.myDevice_global.size(); ++i) {
                    uSDKDevice device = usdkUtil.getSelecteduSDKDevice(usdkUtil.myDevice_global.get(i).getDeviceId());
                    uSDKDeviceStatusConst usdkdsc = uSDKDeviceStatusConst.STATUS_OFFLINE;
                    if (device != null) {
                        uSDKDeviceStatusConst STATUS = device.getStatus();
                        LogUtil.i("timerconnect", "STATUS=" + STATUS);
                        // Example: a device reporting offline passes this test, is disconnected,
                        // waits 100 ms and is asked to connect again. A device that is connecting
                        // or ready is left untouched.
                        if (STATUS != uSDKDeviceStatusConst.STATUS_CONNECTING && STATUS != uSDKDeviceStatusConst.STATUS_READY) {
                            try {
                                device.disconnect(new IuSDKCallback() {
                                    @Override
                                    public void onCallback(uSDKErrorConst errorConst) {
                                    }
                                });
                                // The pause gives the disconnect time to start before the
                                // reconnect is issued. An interrupt skips the reconnect for this
                                // device only, and the loop continues with the next one.
                                Thread.sleep(100);
                                LogUtil.i("timerconnect", "timerconnect=" + device);
                                // The result is only logged. A failed reconnect waits for the next
                                // call to connect.
                                device.connectNeedProperties(new IuSDKCallback() {
                                    @Override
                                    public void onCallback(uSDKErrorConst result) {
                                        if (result != uSDKErrorConst.RET_USDK_OK) {
                                            LogUtil.i("timerconnect", "connect status fail");
                                        } else if (result == uSDKErrorConst.RET_USDK_OK) {
                                            LogUtil.i("timerconnect", "connect status ok");

                                        }
                                    }
                                });
                            } catch (InterruptedException e) {

                            }

                        }
                    }
                }
            // Cleared after the loop, including when the list is null, so the next connect can
            // start a new pass.
            thread_alive = false;
        }

    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the notification text from the "DATA" extra. The receiver is registered with a
            // permission, so only senders holding it reach this code.
            if (intent.getAction().equals("com.czz.test.SENDBROADCAST")) {
                Bundle bundle = intent.getExtras();
                LogUtil.d("action11111111");
                showNotifictionIcon(context, bundle.getString("DATA"));
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ubot);
        mainActivity = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Screen size is captured once at creation and is not updated on rotation.
        screenHeight = dm.heightPixels;
        inflater = LayoutInflater.from(this);
        initImmersionBar();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The returned id is discarded. The catch keeps a missing phone permission from aborting
        // startup.
        try {
            tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Order matters: initEvent checks the home tab, which calls setCurrentItem, so the pager
        // must already have its adapter from initDate.
        initView();
        initDate();
        initEvent();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.czz.test.SENDBROADCAST");
        // Registered with APP_BROADCAST as the required sender permission.
        registerReceiver(myReceiver, filter, Manifest.permission.APP_BROADCAST, null);
        registerBoradcastReceiver();

    }


    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();

    }


    /**
     * Broadcasts "Video_play" with the given type. onCheckedChanged sends 2 when switching away
     * while usdkUtil reports the camera playing.
     */
    public void send_video_message(int type) {
        Intent mIntent = new Intent("Video_play");
        mIntent.putExtra("type", type);
        sendBroadcast(mIntent);
    }


    //主页的fagrment
    public HomeFragment getHomeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Looks up whatever fragment sits in that container and casts it. The result is null if
        // none has been added there.
        HomeFragment homeFragment = (HomeFragment) fm.findFragmentById(R.id.ll_home_frament);
        return homeFragment;
    }


    private void initEvent() {
        radioGroup.setOnCheckedChangeListener(this);
        // Checking the home button fires onCheckedChanged, which selects page 0 as the initial
        // screen.
        radioGroup.check(R.id.home_bt_mainactivity);
    }


    private void initView() {
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_mainactivity);
        radioGroup = (RadioGroup) findViewById(R.id.rg_mainactivity);
    }

    /**
     * 初始化页面列表并加载摄像头库
     */
    private void initDate() {
        // Positions in this list are the page indices 0 to 3 that onCheckedChanged selects for the
        // four tabs.
        pagerList = new ArrayList<>();
        homeFragment = new HomeFragment();
        pagerList.add(new HomeFragment());
        pagerList.add(new SmartFragment());
        pagerList.add(new MessageFragment());
        pagerList.add(new MeFragment());

        // Serves fragments straight from pagerList, so getCount is 4 and each position returns the
        // same instance every time it is asked.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return pagerList.get(i);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return super.instantiateItem(container, position);
            }

            @Override
            public int getCount() {
                return pagerList.size();
            }
        });

        /**
         * 加载摄像头sdk所需的native库
         */
        try {
            // The libraries are loaded in this order. One failure logs the message and skips every
            // library after it, and the missing code surfaces only when camera code calls into it.
            System.loadLibrary("ijkffmpeg");
            System.loadLibrary("mp4v2");
            System.loadLibrary("IOTCAPIs");
            System.loadLibrary("RDTAPIs");
            System.loadLibrary("P2PTunnelAPIs");
            System.loadLibrary("AVAPIs");
            System.loadLibrary("ppsdk");
            System.loadLibrary("PPSPlayer");
            System.loadLibrary("ijksdl");
            System.loadLibrary("ijkplayer");
        } catch (UnsatisfiedLinkError e) {
            LogUtil.d("Loadlibrary= :" + e.getMessage());
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The false argument switches pages without a scroll animation.
        if (checkedId == R.id.home_bt_mainactivity) {
            viewPager.setCurrentItem(0, false);
        } else if (checkedId == R.id.smart_bt_mainactivity) {
            // Leaving for a non-home tab while the camera plays first broadcasts type 2. Selecting
            // home sends nothing.
            if (usdkUtil.camera_isplaying)
                send_video_message(2);
            viewPager.setCurrentItem(1, false);
        } else if (checkedId == R.id.msg_bt_mainactivity) {
            if (usdkUtil.camera_isplaying)
                send_video_message(2);
            viewPager.setCurrentItem(2, false);
        } else if (checkedId == R.id.me_bt_mainactivity) {
            if (usdkUtil.camera_isplaying)
                send_video_message(2);
            viewPager.setCurrentItem(3, false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        //两次点击间隔小于3秒则退出
        long curTime = SystemClock.uptimeMillis();
        // Example: a press at uptime 10000 stores 10000 and shows the hint. A press at 12500
        // (difference 2500) exits, while one at 14000 (difference 4000) shows the hint again and
        // stores 14000.
        if ((curTime - mBackPressedTime) < 3000) {
            uSDKManager.getSingleInstance().stopSDK(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst arg0) {
                    // The process exits whenever the stop callback arrives, whatever error code it
                    // carries.
                    System.exit(0);
                }
            });

        } else {
            //否则提示用户再按一次
            mBackPressedTime = curTime;
            ToastUtil.showShort(this, "再次点击退出 安住·家庭");
        }

    }

    /**
     * 关闭加载的弹窗
     */
    private void closeDialog() {
        // A Handler created without arguments binds to the calling thread's Looper, so this must
        // be called on a thread that has one. The dialog is dismissed 1500 ms later, but only if
        // it exists and is still showing.
        Handler handle = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        };
        handle.postDelayed(runnable, 1500);
    }


    public void notify11(String title, String content) {

    }

    //显示通知栏图标
    public void showNotifictionIcon(Context context, String str_content) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Intent intent = new Intent(context, MessageFragment.class);

        //true点击之后通知就会消失
        builder.setAutoCancel(true);

        //设置通知的图标
        builder.setSmallIcon(R.drawable.icon_smart_lock);

        //设置通知的默认效果：使用声音
        builder.setDefaults(Notification.DEFAULT_SOUND);

        //设置通知内容、标题和点击跳转
        builder.setContentText(str_content);
        builder.setContentTitle("安住·家庭");
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent
        // before creating this one.
        PendingIntent intentPend = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(intentPend);

        //获取通知管理器
        NotificationManager m = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id of 110 makes each new notification replace the previous one instead of
        // stacking.
        int Notification_ID_BASE = 110;
        int mad_notifId = Notification_ID_BASE;

        m.notify(mad_notifId, builder.build());


        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        String time = format.format(date);

        List<HashMap<String, String>> message_List = new ArrayList<HashMap<String, String>>();
        Intent intent1 = new Intent("com.hmkcode.android.USER_ACTION");
        // setAction replaces the action given in the constructor, so the broadcast goes out as
        // "MessageFragment.ui.change".
        intent1.setAction("MessageFragment.ui.change");
        sendBroadcast(intent1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so each is unregistered once here.
        unregisterReceiver(myReceiver);
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Builds one module holding two infrared entries and replaces the modules list of the shared
     * securityBean with it. It then logs the bean as JSON.
     */
    private void testSecuritybean() {
        List<SecurityBean.ModulesBean> modulesBeanList = new ArrayList<>();
        SecurityBean.ModulesBean modulesBean = new SecurityBean.ModulesBean();
        modulesBean.setLockmac("DC330D529768");
        modulesBean.setLockremind("true");
        List<SecurityBean.ModulesBean.SinglemoduleBean> singlemoduleBeanList = new ArrayList<>();
        SecurityBean.ModulesBean.SinglemoduleBean singlemoduleBean = new SecurityBean.ModulesBean.SinglemoduleBean();
        SecurityBean.ModulesBean.SinglemoduleBean singlemoduleBean1 = new SecurityBean.ModulesBean.SinglemoduleBean();
        singlemoduleBean.setName("infra1");
        singlemoduleBean.setNickname("客厅-红外1");
        singlemoduleBean1.setName("infra2");
        singlemoduleBean1.setNickname("客厅-红外2");
        singlemoduleBeanList.add(singlemoduleBean);
        singlemoduleBeanList.add(singlemoduleBean1);
        modulesBean.setSinglemodule(singlemoduleBeanList);
        modulesBeanList.add(modulesBean);
        usdkUtil.securityBean.setModules(modulesBeanList);
        Gson gson = new GsonBuilder().create();
        LogUtil.e("security文件", "=" + gson.toJson(usdkUtil.securityBean));
    }


}
