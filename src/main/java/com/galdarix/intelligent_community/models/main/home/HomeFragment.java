/*
 * Runs the app's home screen: a rotating advertisement banner, a grid of shortcut channels, a
 * group-buy strip, four fixed service tiles, and a title bar that changes color as the page
 * scrolls. Every network request goes through HomePresenterImpl. The fragment implements HomeView,
 * so each result returns to one callback near the end, which ends the pull refresh, dismisses the
 * progress dialog and updates the matching view or field. Banner items and grid channels are
 * cached in greenDAO tables keyed by community id, so they can show before the server answers. A
 * shake on the accelerometer starts a door-open attempt after a location-permission and GPS check,
 * while a local broadcast receiver, an EventBus subscriber and a SIP receiver let other parts of
 * the app push unread counts, house changes and registration events in. Most gates read the login
 * state from UserInfoUtil and the bind status cached in isBindHouse.
 */
package com.galdarix.intelligent_community.models.main.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.eldario.common.util.DensityUtil;
import cn.lanberix.uhome.ui.bulbcurtain.GlobalData;

import com.bumptech.glide.Glide;
import com.lorverex.nct.events.NctEventArgs;
import com.lorverex.nct.events.NctMessagingEventArgs;
import com.lorverex.nct.events.NctRegistrationEventArgs;
import com.lorverex.nct.events.NctRegistrationEventTypes;
import com.lorverex.nct.sip.NctMessagingSession;
import com.lorverex.nct.utils.NctConfigurationEntry;
import com.lorverex.sip.Engine;
import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.adapter.GaoPinAdapter;
import com.galdarix.intelligent_community.base.NativeFragment;
import com.galdarix.intelligent_community.bean.Advertisement;
import com.galdarix.intelligent_community.bean.Channel;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.GaoPinBean;
import com.galdarix.intelligent_community.bean.GroupByingReturn;
import com.galdarix.intelligent_community.bean.HomeAdsReturn;
import com.galdarix.intelligent_community.bean.HomeAdv;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.PropertyTelBean;
import com.galdarix.intelligent_community.bean.ServiceOtherItemBean;
import com.galdarix.intelligent_community.bean.UnReadMsgReturnBean;
import com.galdarix.intelligent_community.bean.UserAddressListBean;
import com.galdarix.intelligent_community.bean.UserCommunityBody;
import com.galdarix.intelligent_community.bean.WuyeGuanjiaBean;
import com.galdarix.intelligent_community.constants.SharedPreferenceConstant;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.dao.ChannelDao;
import com.galdarix.intelligent_community.dao.HomeAdvDao;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.models.bindhouse.activity.BindHouseActivity;
import com.galdarix.intelligent_community.models.channel.ChannelActivity;
import com.galdarix.intelligent_community.models.choosecommunity.activity.HouseChangeActivity;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.intelligent_community.models.communityservice.CommunityServiceActivity;
import com.galdarix.intelligent_community.models.getHttpsToken.GetHttpsToken;
import com.galdarix.intelligent_community.models.main.home.presenter.HomePresenterImpl;
import com.galdarix.intelligent_community.models.main.home.view.HomeView;
import com.galdarix.intelligent_community.models.message.activity.MessageActivity;
import com.galdarix.intelligent_community.models.opendoor.OpenDoorModule;
import com.galdarix.intelligent_community.models.opendoor.activity.OpenDoorWayChooseActivity;
import com.galdarix.intelligent_community.models.opendoor.widget.OpenDoorDialog;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrDefaultHandler;
import com.galdarix.intelligent_community.models.ptr.PtrFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrHandler;
import com.galdarix.intelligent_community.models.secom.SecomProtocolActivity;
import com.galdarix.intelligent_community.models.secom.SecomServiceActivity;
import com.galdarix.intelligent_community.models.secom.SecomServiceOpenActivity;
import com.galdarix.intelligent_community.models.serviceorder.ServiceOrderActivity;
import com.galdarix.intelligent_community.models.suggestpraise.activity.SuggestPraiseActivity;
import com.galdarix.intelligent_community.models.visitorinvite.activity.VisitorInviteActivity;
import com.galdarix.intelligent_community.models.warranty_repair.WarrantyRepairActivity;
import com.galdarix.intelligent_community.net.Api;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.tmpcode.CarStatusBean;
import com.galdarix.intelligent_community.tmpcode.LockCarBean;
import com.galdarix.intelligent_community.ui.CommunityPaymentActivity;
import com.galdarix.intelligent_community.ui.MonitorActivity;
import com.galdarix.intelligent_community.ui.ScanerCodeActivity;
import com.galdarix.intelligent_community.ui.WebDetailsActivity;
import com.galdarix.intelligent_community.ui.WeexActivity;
import com.galdarix.intelligent_community.utils.ChannelUtil;
import com.galdarix.intelligent_community.utils.HouseStatusUtil;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.intelligent_community.utils.PhoneInfoUtil;
import com.galdarix.intelligent_community.utils.SecretUtil;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.utils.UserTypeUtil;
import com.galdarix.intelligent_community.widget.ObservableScrollView;
import com.galdarix.intelligent_community.widget.SecretDialog;
import com.galdarix.intelligent_community.widget.ShowRoundToast;
import com.galdarix.lib.login.login.LoginActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.ui.DevicesManageActivity;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.barlibrary.ImmersionBar;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.Util;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.orhanobut.logger.Logger;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.common.WebActivity;
import community.haier.com.base.result.UserInfoResult;
import community.haier.com.base.service.LoginModuleRouterService;
import community.haier.com.base.service.MainModuleService;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeFragment extends NativeFragment implements View.OnClickListener
        , ObservableScrollView.OnObservableScrollViewListener, HomeView {
    /**
     * Request code for the location-settings screen; onActivityResult matches it and re-checks GPS
     * before opening a door.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * Request code for the runtime location permission; onRequestPermissionsResult forwards each
     * granted entry to onPermissionGranted.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    /**
     * Minimum shake strength, in the scaled units computed by shakeListerner, that triggers a
     * door-open attempt. It is set in onCreate, and because it is static it is shared by every
     * instance.
     */
    public static int shakeThreshold;
    /**
     * Whether the user's car is locked. It is static, so it outlives this fragment. openChannel
     * reads it to choose between unlock and lock and passes it to ChannelUtil.getGaopinData.
     */
    public static boolean mIsCarLocked = false;
    /**
     * Set to true only when carStatus receives status 0, 1 or 2. While false, tapping the lock
     * channel shows the stored canLockCar or noCar message instead of calling the server.
     */
    public static boolean canLock = false;

    /**
     * Performs every network request; the results come back through the HomeView methods at the
     * end of this class.
     */
    private HomePresenterImpl presenter;

    private GaoPinAdapter mGaopinAdapter;
    private MyLoopAdapter mLoopAdapter;
    private ApiService apiService;
    private Api api;
    /**
     * Shared progress dialog. It is reassigned before lock, unlock and door-list requests and is
     * dismissed by dismissProgressDialog in every callback.
     */
    private ProgressHUD mProgressDialog;
    protected ImmersionBar mImmersionBar;

    @BindView(R.id.rl_home_title_bg)
    RelativeLayout titleLayoutBg;//titlebar总背景

    @BindView(R.id.rl_home_title)
    RelativeLayout titleLayout;//titlebar布局

    @BindView(R.id.rl_home_title_position)
    RelativeLayout dingweiLayout;//小区布局

    @BindView(R.id.rl_home_title_message)
    RelativeLayout messageLayout;//消息布局

    @BindView(R.id.tv_home_message_unread_count)
    TextView messageCount;//记录信息个数

    @BindView(R.id.iv_message_icon)
    ImageView messageIcon;//消息图标

    @BindView(R.id.iv_dingwei_arrow)
    ImageView positionArrow;//小区旁的箭头

    @BindView(R.id.rv_gaopin)
    RecyclerView gaopinView;//页面高频内容

    @BindView(R.id.iv_dingwei_icon)
    ImageView positionIcon;//定位图标

    @BindView(R.id.tv_dingwei_content)
    TextView positionName;//定位小区名称

    @BindView(R.id.tv_gengduo)
    TextView gengduo;//秒杀更多

    @BindView(R.id.v_title)
    View titleLine;//黑色分割线

    @BindView(R.id.sl_home)
    ObservableScrollView mObservableScrollView;

    @BindView(R.id.vp_adv)
    RollPagerView mLoopViewPager;//轮播布局

    @BindView(R.id.rl_miaosha_img)
    LinearLayout miaosha;//秒杀图片父布局

    @BindView(R.id.rl_miaosha)
    RelativeLayout miaoshaBg;//秒杀整个布局

    @BindView(R.id.rl_home_part)
    RelativeLayout rlHomePart;

    /**
     * Pull-to-refresh container. A pull hides the title bar and calls newLogin, which always ends
     * in loadData.
     */
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.rl_bmfw_first)
    RelativeLayout shequ;//智慧社区

    @BindView(R.id.rl_bmfw_second)
    RelativeLayout jiaofei;//生活缴费

    @BindView(R.id.rl_bmfw_third)
    RelativeLayout shangcheng;//超级商城

    @BindView(R.id.rl_bmfw_fourth)
    RelativeLayout jiaju;//智能家居

    /**
     * Scroll distance over which the title bar fades from transparent to white. It equals the
     * banner height minus the title height and is measured once after the first layout.
     */
    private int mHeight;//轮播高度
    /**
     * Bind state from HouseStatusUtil. 0 shows the "checking house" toast, 1 or 2 let channels and
     * tiles open, and -1 (or any other value) sends the user to BindHouseActivity.
     */
    private int isBindHouse = -1;
    /**
     * Server-chosen variant (1, 2 or 3) for the fourth service tile. service() uses it to pick the
     * tile background and onClick uses it to pick the tile target. It stays 3 until a reply
     * arrives.
     */
    private int fuwuId = 3;//智能家居的接口值

    /**
     * Main-thread handler that delays the title bar's return after a refresh.
     */
    Handler mHandler = new Handler();
    /**
     * Channels shown in the grid. The item click handler indexes this list by position, so it must
     * match what was last given to mGaopinAdapter.updateView.
     */
    private List<Channel> channelListBeenMine;
    /**
     * Stored channels left out of the grid, with userSelect set to "0" in memory.
     */
    private List<Channel> channelListBeenMore;
    /**
     * Door devices with devtype 0 from the last menjin reply; cleared at the start of each reply.
     */
    private List<MinJinListBean.MinJinBean> mMinJinBeanList = new ArrayList<>();
    /**
     * Property phone number, or the server's error text or a network error message when there is
     * none. openChannel tells these apart by trying to parse the value as a number.
     */
    private String communityCall = "";
    /**
     * Butler phone number, or error text, filled by wuyeguanjia() and onFailure and checked the
     * same way as communityCall.
     */
    private String communitySpecialCall = "";

    private RxDao<Channel, String> channelRxDao;
    private RxQuery<Channel> channelRxQuery;

    private RxDao<Advertisement, Long> adRxDao;//轮播图数据
    private RxQuery<Advertisement> adRxQuery;

    /**
     * Cached banner rows for the current community. loadData fills it, and advertise() replaces it
     * as a whole so the old rows can be deleted by entity.
     */
    private List<HomeAdv> imageBeans2 = new ArrayList<>();
    private HomeAdvDao homeAdvDao;

    private static int countNum = 0;
    private SharedPreferences sp;
    private Vibrator vibrator;
    private long vibrateTime = 0;
    /**
     * Static hidden flag set by onHiddenChanged and read in onResume, so a hidden fragment does
     * not start listening for shakes again.
     */
    private static Boolean isHide = false;
    private SensorManager sensorManager;
    /**
     * Handles SIP messaging and registration broadcasts. initWidget registers it on mContext and
     * onDestroy unregisters it.
     */
    private BroadcastReceiver sipGuardReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NctMessagingEventArgs.ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                // The payload bytes are turned into a String with the platform default charset and
                // logged.
                NctMessagingEventArgs args = intent.getParcelableExtra(NctMessagingEventArgs.EXTRA_EMBEDDED);

                if (args != null) {
                    Map<String, Object> guardInfo = new HashMap<>();
                    guardInfo.put("information", new String(args.getPayload()));
                    Log.e("----", new String(args.getPayload()));
                }
            } else if (NctRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(intent.getAction())) {
                NctRegistrationEventArgs args = intent.getParcelableExtra(NctEventArgs.EXTRA_EMBEDDED);
                if (args != null) {
                    NctRegistrationEventTypes type = args.getEventType();
                    // After a successful registration, sends one XML command to a fixed host,
                    // addressed as sip:<impi>@host. The impi falls back to "demo_impi" when no
                    // identity is configured.
                    if (NctRegistrationEventTypes.REGISTRATION_OK == type) {
                        String remoteUri = String.format(Locale.CHINA, "sip:%s@%s",
                                Engine.getInstance().getConfigurationService().getString(
                                        NctConfigurationEntry.IDENTITY_IMPI, "demo_impi"), "203.0.113.10");

                        // One-shot outgoing session: it is created, sends a single text message
                        // and is deleted right after.
                        NctMessagingSession session = NctMessagingSession.createOutgoingSession(Engine.getInstance().
                                getSipService().getSipStack(), remoteUri);
                        session.sendTextMessage("<?xml version=\"1.0\" encoding=\"utf-8\"?><data><head>" +
                                "<ver>1.0.0</ver><dev_type>DEV_TYPE_HOME</dev_type><dev_sub_type></dev_sub_type>" +
                                "<dev_sn>" + "0" + "</dev_sn><cmd>1038</cmd><id></id><rid></rid></head><body></body></data>");

                        session.delete();
                    } else if (NctRegistrationEventTypes.REGISTRATION_NOK == type) {
                    }
                }
            }
        }
    };

    private ArrayList<String> permissions = new ArrayList<>();
    private ArrayList<String> needPermissions = new ArrayList<>();
    /**
     * The right button logs the user out; the left button does nothing. Any exception from logout
     * is printed and swallowed.
     */
    private OnDialogConfirmClickListener mOnDialogConfirmClickListener = new OnDialogConfirmClickListener() {
        @Override
        public void clickLeft() {
        }

        @Override
        public void clickRight() {
            try {
                LoginUtil.logout(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles in-app broadcasts for the actions listed in getIntentFilter; registered in onCreate.
     */
    private BroadcastReceiver mLocalBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // An unread count pushed from elsewhere updates both the launcher badge and the
                // title counter, the same way message() does.
                if (intent.getAction().equals("com.galdarix.getCommunityNotReadMsgCount")) {
                    int communityNotReadNum = intent.getIntExtra("communityNotReadMsg", 0);
                    ShortcutBadger.applyCount(getContext(), communityNotReadNum);
                    setTitleBarRight(communityNotReadNum);
                } else if (intent.getAction().equals("com.galdarix.rockOpenDoor")) {
                    // Lets another screen turn shake-to-open on or off at once, without waiting
                    // for the next onResume.
                    if (intent.getBooleanExtra("rockOpenDoor", false)) {
                        sensorManager.registerListener(shakeListerner, sensorManager.getDefaultSensor(Sensor
                                .TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
                    } else {
                        sensorManager.unregisterListener(shakeListerner);
                    }
                } else if (intent.getAction().equals("com.galdarix.saveHouseInfo")) {
                    // House switch: shows the new name, runs a pull refresh (which reloads all
                    // data) and re-registers SIP in "change" mode.
                    String communityName = intent.getStringExtra("mCommunityName");
                    setTitleBarText(communityName);
                    mPtrFrame.autoRefresh();
                    RegisterTask registerTask = new RegisterTask();
                    registerTask.execute("change");
                } else if (intent.getAction().equals("com.galdarix.paySuccess")) {
                    // After a payment, the unread count is fetched again.
                    checkUnreadMsg();
                } else if (intent.getAction().equals("com.galdarix.openDoorSuccess")) {
                    OpenDoorDialog.getInstance(getActivity()).showDialog();
                }
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, so broadcasts arrive as soon as the fragment is
        // created; onDestroyView unregisters it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mLocalBroadCast, getIntentFilter());
        // One device brand gets a fixed threshold of 2500. Otherwise a stored sensitivity value
        // yao gives yao*30+1000 (yao = 50 gives 2500), and 4000 is used when none is stored. A
        // non-numeric yao makes Integer.parseInt throw NumberFormatException.
        if (PhoneInfoUtil.getDeviceBrand().toUpperCase().equals("VIVO")) {
            shakeThreshold = 2500;
        } else {
            String yao = ShequSPUtil.getString(getActivity(), SharedPreferenceConstant.yao);
            if (TextUtils.isEmpty(yao)) {
                shakeThreshold = 4000;
            } else {
                shakeThreshold = Integer.parseInt(yao) * 30 + 1000;
            }
        }

        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // Shake listening starts here; onPause, onResume and onHiddenChanged later switch it off
        // and on.
        sensorManager.registerListener(shakeListerner, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        // On a logged-in visit with no stored secret flag for this user, SecretDialog is shown and
        // HOME_FIRSTIN is set to "no".
        if (App.isLogin()) {
            if (SharedPreferenceUtil.getSharedStringData(getContext(), "secret" + UserInfoUtil.getUser_id()).equals
                    ("")) {
                SecretDialog.getInstance(getActivity()).showDialog();
                PreferencesUtils.putString(getContext(), ConstantUtil.HOME_FIRSTIN, "no");
            }
        }
        // The presenter receives this view both in its constructor and through attachView. It must
        // exist before loadData or any click reaches it.
        presenter = new HomePresenterImpl(this);
        presenter.attachView(this);
    }

    /**
     * Turns accelerometer samples into a shake event. Samples that arrive less than 100 ms after
     * the last accepted one are dropped, so the stored last values and time always belong to the
     * previous accepted sample.
     */
    private SensorEventListener shakeListerner = new SensorEventListener() {
        float mLastX;
        float mLastY;
        float mLastZ;
        long mLastUpdateTime;

        static final int UPDATE_INTERVAL = 100;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Shake handling is off when blueOpen is stored as "no" or when no user id is set.
            String blueOpen = ShequSPUtil.getString(getActivity(), "blueOpen", "");
            if (blueOpen.equals("no") || TextUtils.isEmpty(UserInfoUtil.getUser_id())) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            long diffTime = (currentTime - mLastUpdateTime);
            // Only samples at least 100 ms after the last accepted one are measured. On the first
            // sample mLastUpdateTime is 0, so diffTime is huge and delta comes out near zero.
            if (diffTime >= 100L) {
                mLastUpdateTime = currentTime;
                float x = event.values[SensorManager.DATA_X];
                float y = event.values[SensorManager.DATA_Y];
                float z = event.values[SensorManager.DATA_Z];
                float deltaX = x - mLastX;
                float deltaY = y - mLastY;
                float deltaZ = z - mLastZ;
                mLastX = x;
                mLastY = y;
                mLastZ = z;
                // Strength is the length of the acceleration change divided by the elapsed
                // milliseconds, times 10000. Example: a change of (3, 4, 0) over 100 ms gives 5 /
                // 100 * 10000 = 500, far below the default 4000; a change of length 40 over 100 ms
                // reaches 4000.
                float delta = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime *
                        10000.0);
                if (delta > shakeThreshold) {
                    // A strong shake more than 10 s after the last triggered one vibrates for 800
                    // ms and starts the location check that leads to a door open. Between 0.5 s
                    // and 10 s it only shows a "too frequent" toast. Within 0.5 s it is ignored,
                    // so one long shake does not stack toasts.
                    if (System.currentTimeMillis() - vibrateTime > 10000L) {
                        vibrateTime = System.currentTimeMillis();
                        if (vibrator != null) {
                            vibrator.vibrate(800);
                        }
                        Map<String, String> params = new HashMap<>();
                        // The door-open flow continues in checkPermissions and
                        // onPermissionGranted, or in onRequestPermissionsResult once the user
                        // answers the permission dialog.
                        checkPermissions();
                    } else if (System.currentTimeMillis() - vibrateTime > 500) {
                        ToastAlone.showToast(getActivity(), "请求频繁，请稍后再试");
                    }
                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    public void initView() {
        initImmersionBar();
        // Preference file holding the isFirst flag, which updateCommunityView uses to show the
        // bind-house dialog at most once.
        sp = getActivity().getSharedPreferences("FIRSTENTER", Context.MODE_PRIVATE);
        // Two service clients built on different base hosts.
        apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        api = RxhttpUtils.getInstance(mContext, HttpConstant.ANZHULONGCONNECTION).create(Api.class);
        int screenWidth = DensityUtil.getScreenWidth(getActivity());
        // Banner height is 5/8 of the screen width; for example, 1080 px wide gives 675 px tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                screenWidth * 5 / 8);
        mLoopViewPager.setLayoutParams(params);
        // Auto-plays every 3000 ms; MyLoopAdapter.setImgs pauses it when there is at most one
        // image.
        mLoopViewPager.setPlayDelay(3000);
        mLoopAdapter = new MyLoopAdapter(mLoopViewPager);
        mLoopViewPager.setAdapter(mLoopAdapter);

        mLoopViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes dataBeans directly; the size check keeps a tap on an empty
                // banner from throwing.
                if (mLoopAdapter.dataBeans != null && mLoopAdapter.dataBeans.size() > 0) {
                    startActivity(new Intent(mContext, WebDetailsActivity.class).putExtra("webId", mLoopAdapter
                            .dataBeans.get(position).getAdId()).putExtra("webType", "HomeAds"));
                }
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The title bar is hidden during the pull and shown again 400 ms after
                // finishTopRefreshComplete.
                titleLayout.setVisibility(View.GONE);
                newLogin();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Horizontal drags go to the banner instead of starting a refresh.
        mPtrFrame.disableWhenHorizontalMove(true);

        // The channel grid has four columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        gaopinView.setLayoutManager(layoutManager);
        mGaopinAdapter = new GaoPinAdapter(getActivity(), channelListBeenMine);
        gaopinView.setAdapter(mGaopinAdapter);

        mGaopinAdapter.setOnItemClickListener(new GaoPinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Grid tap gate: no token goes to login, status 0 shows "checking house", 1 or 2
                // opens the channel, and anything else (such as -1) goes to binding a house.
                if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    if (isBindHouse == 0) {
                        ToastUtil.showShort(getActivity(), getString(R.string.is_checking_house));
                    } else if (isBindHouse == 1 || isBindHouse == 2) {
                        String name = channelListBeenMine.get(position).getItemname();
                        String innerName = channelListBeenMine.get(position).getInnerName();

                        openChannel(name, innerName);
                    } else {
                        gotoBindHourseActivity();
                    }
                } else {
                    gotoLoginActivity();
                }
            }
        });

        ViewTreeObserver viewTreeObserver = mLoopViewPager.getViewTreeObserver();
        // Runs after the first layout, when heights are known. It stores the fade distance and
        // only then attaches the scroll listener, so scroll callbacks never see the initial zero
        // mHeight.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so later layouts neither remeasure mHeight nor attach the
                // listener again.
                mLoopViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = mLoopViewPager.getHeight() - titleLayout.getHeight();
                mObservableScrollView.setOnObservableScrollViewListener(HomeFragment.this);
            }
        });
        // Always called with true; see setTitleTopMargin for the resulting layout.
        setTitleTopMargin(true);
        // Progress dialog for the first load; it stays until some presenter callback calls
        // dismissProgressDialog.
        mProgressDialog = ProgressHUD.show(getActivity(), "", true, false, null);

    }

    /**
     * Dispatches a grid tap by innerName. "more" opens the channel editor with both phone numbers.
     * Every other entry needs an owner or family user type and otherwise returns silently. Known
     * names open fixed screens or actions; the rest use the url from ChannelUtil.getGaopinData.
     */
    private void openChannel(String name, String innerName) {
        // Looked up before the empty-name check; its url is used only in the default branch.
        GaoPinBean bean = ChannelUtil.getGaopinData(mContext, innerName, mIsCarLocked);
        String url = bean.url;
        if (TextUtils.isEmpty(innerName))
            return;
        if (innerName.equals("more")) {
            startActivity(new Intent(getActivity(), ChannelActivity.class).putExtra("communityCall",
                    communityCall).putExtra("communitySpecialCall", communitySpecialCall));
            return;
        }
        if (!UserTypeUtil.isOwnerOrFamily(UserInfoUtil.getUserType())) {
            return;
        }

        switch (innerName) {
            case "yijiansuoche":
                // Only owners may lock. With canLock set, mIsCarLocked picks unlock or lock, and
                // the reply returns to lockCar or unlockCar below.
                if (!UserTypeUtil.isOwner(UserInfoUtil.getUserType())) {
                    ToastAlone.showToast(mActivity, "家人暂未开放锁车权限");
                } else if (canLock) {
                    mProgressDialog = ProgressHUD.show(mContext, "", true, false, null);
                    if (mIsCarLocked) {
                        unLockCar(HttpConstant.ANZHULONGCONNECTION, UserInfoUtil.getUser_id(), UserInfoUtil.getCommunity_id(), UserInfoUtil.getRoom_id());
                    } else {
                        lockCar(HttpConstant.ANZHULONGCONNECTION, UserInfoUtil.getUser_id(), UserInfoUtil.getCommunity_id(), UserInfoUtil.getRoom_id());
                    }
                } else {
                    // Without canLock, the messages saved by an earlier carStatus reply explain
                    // why; both may be shown one after the other.
                    String str = ShequSPUtil.getString(mContext, "canLockCar");
                    if (!TextUtils.isEmpty(str)) {
                        ToastAlone.showToast(getActivity(), str);
                    }
                    String noCar = ShequSPUtil.getString(mContext, "noCar");
                    if (!TextUtils.isEmpty(noCar)) {
                        ToastAlone.showToast(getActivity(), noCar);
                    }
                }
                break;
            case "kaimen":
                // Opening a door starts by fetching the door list; menjin() then chooses between
                // the chooser screen and a direct open.
                mProgressDialog = ProgressHUD.show(mContext, "", true, false, null);
                getMinJinList(Long.valueOf(UserInfoUtil.getUser_id()));
                break;
            case "wuyedianhua":
                if (TextUtils.isEmpty(communityCall)) {
                    ToastAlone.showToast(getActivity(), getString(R.string.no_community_call));
                } else {
                    // A value that does not parse as a long, for example one with spaces or
                    // dashes, is treated as the error text stored by telephone() or onFailure and
                    // is shown as a toast instead of dialing.
                    try {
                        Long.parseLong(communityCall);
                    } catch (Exception e) {
                        ToastAlone.showToast(getActivity(), communityCall);
                        break;
                    }
                    ShowDialog.showConfirmDialog(getActivity(), getString(R.string.channel_property_phone),
                            communityCall, getString(R.string.give_up), getString(R.string.call),
                            new OnDialogConfirmClickListener() {

                                @Override
                                public void clickLeft() {
                                }

                                @Override
                                public void clickRight() {
                                    // 用intent启动拨打电话
                                    Intent in = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + communityCall);
                                    in.setData(data);
                                    startActivity(in);
                                }
                            });
                }
                break;
            case "zhuanshuguanjia":
                if (TextUtils.isEmpty(communitySpecialCall)) {
                    ToastAlone.showToast(getActivity(), getString(R.string.no_community_special_call));
                } else {
                    // Same numeric check and dial flow as the property phone, using the butler
                    // number.
                    try {
                        Long.parseLong(communitySpecialCall);
                    } catch (Exception e) {
                        ToastAlone.showToast(getActivity(), communitySpecialCall);
                        break;
                    }
                    ShowDialog.showConfirmDialog(getActivity(), getString(R.string.channel_wuye_guanjia),
                            communitySpecialCall, getString(R.string.give_up), getString(R.string.call),
                            new OnDialogConfirmClickListener() {

                                @Override
                                public void clickLeft() {
                                }

                                @Override
                                public void clickRight() {
                                    // 用intent启动拨打电话
                                    Intent in = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + communitySpecialCall);
                                    in.setData(data);
                                    startActivity(in);
                                }
                            });
                }
                break;
            case "baoxiuweixiu":// 报修维修
                startActivity(new Intent(getActivity(), WarrantyRepairActivity.class));
                break;
            case "jianyibiaoyang":// 建议表扬
                startActivity(new Intent(getActivity(), SuggestPraiseActivity.class));
                break;
            case "yuyinyaoqing":// 语音邀请
                startActivity(new Intent(getActivity(), VisitorInviteActivity.class));
                break;
            case "sijiaanfang":
                // The answer is handled asynchronously through the presenter.
                presenter.getServiceStatus();
                break;
            case "fuwudingdan":
                startActivity(new Intent(getActivity(), ServiceOrderActivity.class));
                break;
            case "yezhujiankang":
                // Opens the page built by getYezhuJiankangUrl, with a back button.
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", getYezhuJiankangUrl())
                        .putExtra("needBack", true));
                break;
            case "tongxingzheng":
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url",
                        getTongXingZhengUrl()).putExtra("title", "小区电子通行证").putExtra("needBack", true));
                break;
            case "saoyisao":
                startActivity(new Intent(getActivity(), ScanerCodeActivity.class));
                break;
            default:
                // Other channels use the configured url. A url containing NATIVE opens a native
                // screen, and only "monitors" is handled. Any other url becomes a Weex bundle
                // path; for example, url "/a/b" and name "X" give "dist/a/b.js?#X".
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("NATIVE")) {
                        if (url.contains("monitors")) {
                            startActivity(new Intent(getActivity(), MonitorActivity.class));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), WeexActivity.class).putExtra
                                ("title", name).putExtra("url", "dist" + url + ".js?" + "#" + name));
                    }
                }
                break;
        }
    }

    /**
     * Builds the page URL from the H5 base; for example, community 12 and user 34 give
     * "...dist/owner.html?communityId=12&userId=34".
     */
    public static String getYezhuJiankangUrl() {
        return HttpConstant.ANZHUSERVER_H5 + "dist/owner.html?communityId=" +
                UserInfoUtil.getCommunity_id() + "&userId=" + UserInfoUtil.getUser_id();
    }

    /**
     * Builds the pass page URL from the H5 base and the user id only.
     */
    public static String getTongXingZhengUrl() {
        return HttpConstant.ANZHUSERVER_H5 + "dist/owner_two_code.html?userId=" +
                UserInfoUtil.getUser_id();
    }

    /**
     * Makes the title bar 40 dp tall and pushes it down by the status bar height, which comes from
     * the system dimen status_bar_height and stays -1 if that is missing. The refresh frame gets
     * zero margins.
     */
    private void setTitleTopMargin(boolean isNeedTopMargin) {
        int statusBarHeight1 = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, Util.dip2px(getActivity(), 40));
        RelativeLayout.LayoutParams paramsPtrFrame = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isNeedTopMargin) {
            paramsTitle.setMargins(0, statusBarHeight1, 0, 0);
            paramsPtrFrame.setMargins(0, 0, 0, 0);
        } else {
            paramsTitle.setMargins(0, statusBarHeight1, 0, 0);
            paramsPtrFrame.setMargins(0, 0, 0, 0);
        }
        titleLayout.setLayoutParams(paramsTitle);
        mPtrFrame.setLayoutParams(paramsPtrFrame);
    }

    /**
     * Ends the pull refresh and shows the title bar again 400 ms later. Every presenter callback
     * calls this, so the first reply to arrive ends the refresh even while other requests are
     * still pending.
     */
    private void finishTopRefreshComplete() {
        mPtrFrame.refreshComplete();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                titleLayout.setVisibility(View.VISIBLE);
            }
        }, 400);
    }

    @Override
    public void loadData() {
        // The bind status is read first, because updateCommunityView at the end and the click
        // gates all depend on it.
        isBindHouse = HouseStatusUtil.getHouseBoundStatus();
        RegisterTask registerTask = new RegisterTask();
        // Mode "n" matches neither branch of RegisterTask, so this call does no SIP registration.
        registerTask.execute("n");
        String token = UserInfoUtil.getToken();
        String communityId = UserInfoUtil.getCommunity_id();
        String roomId = UserInfoUtil.getRoom_id();
        String status = UserInfoUtil.getAllRoomStatus();

        homeAdvDao = DbManager.getDaoSession().getHomeAdvDao();
        // Cached banner rows for this community are converted to banner items and shown at once;
        // advertise() replaces them when the server answers.
        List<HomeAdv> advertisements = homeAdvDao.queryBuilder().where(HomeAdvDao.Properties.Community_id.eq
                (communityId)).list();
        if (advertisements != null && advertisements.size() > 0) {
            imageBeans2 = advertisements;
            HomeAdsReturn re = new HomeAdsReturn();
            ArrayList<HomeAdsReturn.DataBean> imageDataBeans = new ArrayList<>();
            for (HomeAdv adv : imageBeans2) {
                HomeAdsReturn.DataBean dataBean = re.new DataBean();
                dataBean.setAdId(adv.getAdv_id());
                dataBean.setImgUrl(adv.getImage_url());
                imageDataBeans.add(dataBean);
            }
            if (mLoopAdapter != null && imageBeans2 != null && imageBeans2.size() > 0) {
                mLoopAdapter.setImgs(imageDataBeans);
            }
        }
        // Community-scoped requests need a community id, and the unread-message request needs a
        // room id.
        if (!TextUtils.isEmpty(communityId)) {
            readAdvImage();
            getCommunityCall();
            getGroupBuyImage();
            getBianminFuwu();
            getWuyeGuanjia();
        }
        if (!TextUtils.isEmpty(roomId)) {
            checkUnreadMsg();
        }
        // A logged-in user with no community and allRoomStatus "0" asks the server for addresses;
        // isBindHouse() then makes the first one current.
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(communityId) && status.equals("0")) {
            presenter.isBindHouse(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(), "0");
        }
        // channelRxDao must exist before upDateChannelView, because the default-channel path
        // writes through it.
        channelRxDao = DbManager.getDaoSession().getChannelDao().rx();
        channelRxQuery = DbManager.getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties
                .CommunityId.eq(UserInfoUtil.getCommunity_id())).rx();
        // Fresh lists each time, so the grid drops channels left over from a previous community.
        channelListBeenMine = new ArrayList<>();
        channelListBeenMore = new ArrayList<>();
        upDateChannelView();
        // checkCarStatus sends no request unless the user, community and room ids are all set.
        checkCarStatus(HttpConstant.ANZHULONGCONNECTION, UserInfoUtil.getUser_id(), UserInfoUtil.getCommunity_id()
                , UserInfoUtil.getRoom_id());
        updateCommunityView();
    }

    private void upDateChannelView() {
        channelListBeenMine.clear();
        channelListBeenMore.clear();
        // greenDAO appends this clause to its generated SELECT on the channel table and binds the
        // current community id to the placeholder.
        String where = "WHERE COMMUNITY_ID=?";
        List<Channel> channels = DbManager.getDaoSession().getChannelDao().queryRaw(where, UserInfoUtil
                .getCommunity_id());
        if (channels != null && channels.size() > 0) {
            int channelMineNum = 0;
            for (Channel channel : channels) {
                // channelMineNum <= 7 lets at most eight selected channels into the grid. Extra
                // selected channels and unselected ones go to the "more" list, with userSelect
                // reset to "0" in memory only.
                if ("1".equals(channel.getUserSelect()) && channelMineNum <= 7) {
                    channelListBeenMine.add(channel);
                    channelMineNum++;
                } else {
                    channel.setUserSelect("0");
                    channelListBeenMore.add(channel);
                }
            }
        }
        // When nothing is selected, five default channels are built, the last being the "more"
        // entry; they are shown and written to the database, and the insert result is ignored.
        if (channelListBeenMine.size() == 0) {
            Channel channel1 = new Channel();
            channel1.setCommunityId(UserInfoUtil.getCommunity_id());
            channel1.setItemname(getString(R.string.channel_common_phone));
            channel1.setUserSelect("1");
            channel1.setInnerName("changyongdianhua");
            ChannelActivity.setChannelId(channel1);
            channelListBeenMine.add(channel1);
            Channel channel2 = new Channel();
            channel2.setCommunityId(UserInfoUtil.getCommunity_id());
            channel2.setItemname(getString(R.string.channel_homepage_repair));
            channel2.setUserSelect("1");
            channel2.setInnerName("baoxiuweixiu");
            ChannelActivity.setChannelId(channel2);
            channelListBeenMine.add(channel2);
            Channel channel3 = new Channel();
            channel3.setCommunityId(UserInfoUtil.getCommunity_id());
            channel3.setItemname(getString(R.string.channel_open_door));
            channel3.setUserSelect("1");
            channel3.setInnerName("kaimen");
            ChannelActivity.setChannelId(channel3);
            channelListBeenMine.add(channel3);
            Channel channel4 = new Channel();
            channel4.setCommunityId(UserInfoUtil.getCommunity_id());
            channel4.setItemname(getString(R.string.channel_homepage_praise));
            channel4.setUserSelect("1");
            channel4.setInnerName("jianyibiaoyang");
            ChannelActivity.setChannelId(channel4);
            channelListBeenMine.add(channel4);
            Channel channel5 = new Channel();
            channel5.setCommunityId(UserInfoUtil.getCommunity_id());
            channel5.setUserSelect("1");
            channel5.setItemname(getString(R.string.channel_more));
            channel5.setInnerName("more");
            ChannelActivity.setChannelId(channel5);
            channelListBeenMine.add(channel5);
            mGaopinAdapter.updateView(channelListBeenMine);
            channelRxDao.insertOrReplaceInTx(channelListBeenMine).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Iterable<Channel>>() {
                        @Override
                        public void call(Iterable<Channel> channels) {
                        }
                    });
        } else {
            mGaopinAdapter.updateView(channelListBeenMine);
        }
        // Always asks the server for the channel list; its reply in channel() can replace what was
        // just shown.
        getChannelMsg();
    }

    /**
     * With no token the local data is reloaded directly. Otherwise the presenter logs in again
     * with phone and token, and getUserInfo calls loadData on success.
     */
    private void newLogin() {
        String userId = UserInfoUtil.getUser_id();
        String token = UserInfoUtil.getToken();
        String phone = UserInfoUtil.getMobile();
        if (TextUtils.isEmpty(token)) {
            loadData();
        } else {
            presenter.newLogin(HttpConstant.ANZHUSERVER, phone, token, "", userId);
        }
    }

    private void getChannelMsg() {
        UserCommunityBody userCommunityBody = new UserCommunityBody();

        // Each id is parsed on its own. An empty value, non-numeric text or a number beyond int
        // range becomes 0 instead of stopping the request.
        try {
            userCommunityBody.setUser_id(Integer.parseInt(UserInfoUtil.getUser_id()));
        } catch (Exception e) {
            userCommunityBody.setUser_id(0L);
        }

        try {
            userCommunityBody.setCommunity_id(Integer.parseInt(UserInfoUtil.getCommunity_id()));
        } catch (Exception e) {
            userCommunityBody.setCommunity_id(0L);
        }

        try {
            userCommunityBody.setRoom_id(Integer.parseInt(UserInfoUtil.getRoom_id()));
        } catch (Exception e) {
            userCommunityBody.setRoom_id(0L);
        }
        presenter.channel(HttpConstant.ANZHUSERVER, userCommunityBody);
    }

    private void checkUnreadMsg() {
        String roomId = UserInfoUtil.getRoom_id();
        presenter.message(HttpConstant.ANZHUSERVER, roomId, UserInfoUtil.getUser_id());
    }

    private void readAdvImage() {
        presenter.advertise(HttpConstant.ANZHUSERVER, UserInfoUtil.getCommunity_id());
    }

    private void getCommunityCall() {
        presenter.telephone(HttpConstant.ANZHUSERVER, UserInfoUtil.getCommunity_id());
    }

    private void getGroupBuyImage() {
        // The reply comes to tuangou(), which hands it to showMiaosha.
        presenter.tuangou(HttpConstant.ANZHUSERVER, UserInfoUtil.getCommunity_id(), "3", "0");
    }

    private void getBianminFuwu() {
        presenter.service(HttpConstant.ANZHUSERVER, UserInfoUtil.getCommunity_id());
    }

    private void getWuyeGuanjia() {
        UserCommunityBody body = new UserCommunityBody();
        String userId = UserInfoUtil.getUser_id();
        try {
            body.setUser_id(Integer.parseInt(userId));
        } catch (Exception e) {
            body.setUser_id(0L);
        }
        // Unlike getChannelMsg, a bad community id leaves the field unset instead of setting it to
        // 0.
        try {
            body.setCommunity_id(Integer.parseInt(UserInfoUtil.getCommunity_id()));
        } catch (Exception e) {
        }
        presenter.wuyeguanjia(HttpConstant.ANZHUSERVER, body);
    }

    /**
     * The reply comes to menjin().
     */
    private void getMinJinList(Long user_id) {
        presenter.menjin(HttpConstant.ANZHUSERVER, user_id);
    }

    private void dismissProgressDialog() {
        // Checks isShowing, so when several callbacks call this in a row the dialog is dismissed
        // only once.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showMiaosha(GroupByingReturn mGroupByReturn) {
        ArrayList<GroupByingReturn.DataBean> datas = mGroupByReturn.getData();
        // A missing or empty list hides the whole strip.
        if (datas != null && datas.size() != 0) {
            miaoshaBg.setVisibility(View.VISIBLE);
            // Old item views are removed first, so repeated refreshes do not stack items.
            miaosha.removeAllViews();
            int i = 0;
            for (final GroupByingReturn.DataBean bean : datas) {
                // Only the first three items are shown; reaching a fourth returns from the method.
                if (i < 3) {
                    i++;
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_miaosha, null);
                    ImageView icon = (ImageView) v.findViewById(R.id.iv_home_product_icon);
                    TextView name = (TextView) v.findViewById(R.id.tv_home_product_name);
                    TextView price = (TextView) v.findViewById(R.id.tv_home_product_price);
                    int screenWidth = DensityUtil.getScreenWidth(getActivity());
                    // Image height is half of the screen width minus 30 dp; for example, 1080 px
                    // at density 3 gives (1080 - 90) / 2 = 495 px.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, (screenWidth - Util.dip2px(getActivity(), 30)) / 2);
                    icon.setLayoutParams(params);
                    Glide.with(getActivity())
                            .load(TextUtils.isEmpty(bean.getImgURL()) ? "" : bean.getImgURL())
                            .placeholder(R.color.white)
                            .into(icon);
                    name.setText(TextUtils.isEmpty(bean.getGoodsName()) ? "" : bean.getGoodsName());
                    // The price is prefixed with a full-width yen sign; an empty price shows
                    // nothing.
                    price.setText(TextUtils.isEmpty(bean.getPrice()) ? "" : "\uffe5" + bean.getPrice());
                    miaosha.addView(v);
                    icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The item's proId is appended to the product-detail Weex URL.
                            startActivity(new Intent(mContext, WeexActivity.class).putExtra("url", WeexJsInterface
                                    .GOOD_DETAIL_URL + "?proId=" + bean.getProId()).putExtra("title", "产品详情"));
                        }
                    });
                } else {
                    return;
                }
            }
        } else {
            miaoshaBg.setVisibility(View.GONE);
        }

    }

    @Override
    public void initWidget(View view) {
        registerEventBus();
        // Views must be bound here before initView or any callback touches them.
        ButterKnife.bind(this, view);
        IntentFilter filter = new IntentFilter();
        filter.addAction(NctMessagingEventArgs.ACTION_MESSAGING_EVENT);
        filter.addAction(NctRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
        // Registered on mContext and paired with the unregister call in onDestroy.
        mContext.registerReceiver(sipGuardReceiver, filter);
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bind status can change on other screens, so it is read again before
        // updateCommunityView uses it.
        isBindHouse = HouseStatusUtil.getHouseBoundStatus();
        updateCommunityView();
        // A non-empty LOGIN_REGISTER flag requests SIP registration; RegisterTask's "" mode clears
        // the flag once registration runs.
        if (!PreferencesUtils.getString(getActivity(), ConstantUtil.LOGIN_REGISTER, "").equals("")) {
            RegisterTask registerTask = new RegisterTask();
            registerTask.execute("");
            if (App.isLogin()) {
                // After a fresh login (HOME_FIRSTIN is "yes"), the secret dialog appears again
                // while this user has no stored secret flag.
                if (PreferencesUtils.getString(getContext(), ConstantUtil.HOME_FIRSTIN, "").equals("yes")) {
                    if (SharedPreferenceUtil.getSharedStringData(getContext(), "secret" + UserInfoUtil
                            .getUser_id()).equals("")) {
                        SecretDialog.getInstance(getActivity()).showDialog();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(UserInfoUtil.getRoom_id())) {
            checkUnreadMsg();
        }
        // Fetches the HTTPS access token when none is stored.
        if (PreferencesUtils.getStringFile(getActivity(), ConstantUtil.NET_FILE, ConstantUtil.NET_TOKEN, "").equals("")) {
            GetHttpsToken.getAccess(getActivity(), new Handler());
        }
        // Shakes are tracked only while the fragment is visible; isHide is kept up to date by
        // onHiddenChanged.
        if (isHide) {
            sensorManager.unregisterListener(shakeListerner);
        } else {
            sensorManager.registerListener(shakeListerner, sensorManager.getDefaultSensor(Sensor
                    .TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    private void updateCommunityView() {
        String communityName = UserInfoUtil.getCommunityName();
        setTitleBarText(communityName);

        // isFirst shows the bind-house dialog at most once: it is cleared when the dialog is
        // shown. It is also cleared as soon as a logged-in user has any other bind status, so that
        // user never sees the dialog later.
        boolean isFirst = sp.getBoolean("isFirst", true);
        if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
            if (-1 == isBindHouse) {
                if (isFirst) {
                    // commit() writes synchronously, so the flag is stored before the dialog
                    // appears.
                    sp.edit().putBoolean("isFirst", false).commit();
                    ShowDialog.showBindHouseDialog(getActivity());
                }
            } else {
                sp.edit().putBoolean("isFirst", false).commit();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops shake listening while the screen is not in front.
        sensorManager.unregisterListener(shakeListerner);
    }

    @Override
    protected void initImmersionBar() {
        // Sets up the immersive status bar: keyboard handling on, then light status bar text. Each
        // init() applies the settings given so far.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        mImmersionBar
                .statusBarDarkFont(false, 0.2f)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects every BLE device and releases the BLE manager.
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        // Pairs with the registration in initWidget.
        mContext.unregisterReceiver(sipGuardReceiver);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * Opens the code scanner when camera permission is held. Below API 23 permissions are granted
     * at install, so the scanner opens at once. From 23 on, getPermissions checks the permission
     * but only shows a toast when it is missing and never asks the user.
     */
    public void checkPermission() {
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT < 23) {
            startActivity(new Intent(mContext, ScanerCodeActivity.class));
        } else {
            getPermissions();
        }
    }

    private void getPermissions() {
        // Collects ungranted permissions into needPermissions and opens the scanner only when none
        // are missing.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), p) != PackageManager
                    .PERMISSION_GRANTED) {
                needPermissions.add(p);
            }
        }
        Logger.d("needsize:" + needPermissions.size());
        if (needPermissions.size() > 0) {
            String permission = getString(R.string.no_camera_permission);
            showToast(permission);
        } else {
            startActivity(new Intent(mContext, ScanerCodeActivity.class));
        }
    }

    /**
     * EventBus entry, registered in initWidget. updateAddress refreshes the title; updateMsg and
     * showUnReadMsg fetch unread counts again; showRoundToast does the same and shows the
     * description as a round toast; updateChannel rebuilds the grid. showDialog, updateBindStatus
     * and getRoomPermission log in again and reload. Unknown keys do nothing.
     */
    @Subscribe
    public void onMessageEvent(HomeMessageEvent event) {
        switch (event.getMessage()) {
            case "updateAddress":
                setTitleBarText(UserInfoUtil.getCommunityName());
                break;
            case "updateMsg":
                checkUnreadMsg();
                break;
            case "showRoundToast":
                checkUnreadMsg();
                if (!TextUtils.isEmpty(event.getDescription())) {
                    ShowRoundToast.shortToast(event.getDescription(), 10);
                }

                break;
            case "updateChannel":
                upDateChannelView();
                break;
            case "showDialog":
                newLogin();
                break;
            case "updateBindStatus":
                newLogin();
                break;
            case "showUnReadMsg":
                checkUnreadMsg();
                break;
            case "getRoomPermission":
                newLogin();
                break;
        }
    }

    @Override
    @OnClick({R.id.rl_home_title_position, R.id.rl_home_title_message, R.id.rl_bmfw_first,
            R.id.rl_bmfw_second, R.id.rl_bmfw_third, R.id.rl_bmfw_fourth, R.id.tv_gengduo})
    public void onClick(View view) {
        switch (view.getId()) {
            // Community tap: a bound user (1 or 2) switches house; everyone else, logged in or
            // not, picks a community.
            case R.id.rl_home_title_position:
                if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    if (isBindHouse == 1 || isBindHouse == 2) {
                        Intent intent = new Intent(getActivity(), HouseChangeActivity.class);
                        startActivity(intent);
                    } else {
                        gotoSelectCommunityActivity();
                    }
                } else {
                    gotoSelectCommunityActivity();
                }
                break;
            case R.id.rl_home_title_message:
                if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    // Messages also open while binding is under review (0), unlike the grid and
                    // the shop tiles, where 0 shows the "checking" toast.
                    if (isBindHouse == 0 || isBindHouse == 1 || isBindHouse == 2) {
                        Intent intent = new Intent(mContext, MessageActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        gotoBindHourseActivity();
                    }
                } else {
                    gotoLoginActivity();
                }
                break;
            // The first two tiles open without any login or bind check.
            case R.id.rl_bmfw_first:
                startActivity(new Intent(getActivity(), CommunityServiceActivity.class));
                break;
            case R.id.rl_bmfw_second:
                startActivity(new Intent(getActivity(), CommunityPaymentActivity.class));
                break;
            case R.id.rl_bmfw_third:
                if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    if (isBindHouse == 0) {
                        ToastUtil.showShort(getActivity(), getString(R.string.is_checking_house));
                    } else if (isBindHouse == 1 || isBindHouse == 2) {
                        startActivity(new Intent(getActivity(), WeexActivity.class).putExtra("title",
                                getString(R.string.chaojishangcheng))
                                .putExtra("url", "dist/business-page/supermarket.js?"));
                    } else {
                        gotoBindHourseActivity();
                    }
                } else {
                    gotoLoginActivity();
                }
                break;
            case R.id.rl_bmfw_fourth:
                if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    if (isBindHouse == 0) {
                        ToastUtil.showShort(getActivity(), getString(R.string.is_checking_house));
                    } else if (isBindHouse == 1 || isBindHouse == 2) {
                        // fuwuId from service() chooses the target: 1 opens device management, 2 a
                        // private-type supermarket page, 3 the community activity list; other
                        // values do nothing.
                        switch (fuwuId) {
                            case 1:
                                startActivity(new Intent(getActivity(), DevicesManageActivity.class));
                                break;
                            case 2://显示智能家居
                                startActivity(new Intent(getActivity(), WeexActivity.class).putExtra("title",
                                        getString(R.string.zhinengjiaju_content))
                                        .putExtra("url", "dist/business-page/supermarket.js?type=private"));
                                break;
                            case 3://显示社区活动
                                startActivity(new Intent(getActivity(), WeexActivity.class).putExtra("title",
                                        getString(R.string.shequhuodong))
                                        .putExtra("url", "dist/neighbor-page/common-list.js?type=1"));
                                break;
                            default:
                                break;
                        }
                    } else {
                        gotoBindHourseActivity();
                    }
                } else {
                    gotoLoginActivity();
                }
                break;
            case R.id.tv_gengduo:
                startActivity(new Intent(getActivity(), WeexActivity.class).putExtra("title",
                        getString(R.string.tuangoumiaosha))
                        .putExtra("url", "dist/home-page/group-seckill.js?"));
                break;
            default:
                break;
        }
    }

    /**
     * 0 hides the counter but keeps its space (INVISIBLE), 1 to 99 show the number, and any other
     * value, such as 150, shows "99+".
     */
    private void setTitleBarRight(int num) {
        int msgCount = num;
        if (msgCount != 0) {
            messageCount.setVisibility(View.VISIBLE);
            if (msgCount > 0 && msgCount < 100) {
                messageCount.setText(String.valueOf(msgCount));
            } else {
                messageCount.setText("99+");
            }
        } else {
            messageCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empty names are ignored, so the previous community name stays.
     */
    private void setTitleBarText(String position) {
        if (!TextUtils.isEmpty(position)) {
            positionName.setText(position);
        }
    }

    /**
     * t is the vertical scroll offset. At the top, the title is a drawable over the banner with
     * white icons. Between 0 and mHeight, a white background fades in with dark icons. Past
     * mHeight it is solid white with the divider line.
     */
    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        float scale = (float) t / mHeight;
        if (t <= 0) {
            titleLine.setVisibility(View.GONE);
            titleLayoutBg.setBackgroundResource(R.drawable.home_title_bg);
            titleLayoutBg.setAlpha(1f);
            dingweiLayout.setBackgroundResource(R.drawable.home_title_position_bg);

            mImmersionBar
                    .statusBarDarkFont(false, 0.2f)
                    .init();
            positionIcon.setImageResource(R.drawable.icon_ding_wei_white);
            positionName.setTextColor(getActivity().getResources().getColor(R.color.white));
            positionArrow.setImageResource(R.drawable.arrow_homepage_community_white);
            messageIcon.setImageResource(R.drawable.icon_xiao_xi_white);
            dingweiLayout.setAlpha(0.5f);
        } else if (t > 0 && t < mHeight) {
            // Example: mHeight 500 and t 250 give scale 0.5 and alpha 127, because 127.5 is
            // truncated.
            float alpha = (255 * scale);
            titleLayoutBg.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            dingweiLayout.setBackgroundDrawable(null);

            mImmersionBar
                    .statusBarDarkFont(true, 0.2f)
                    .init();
            positionIcon.setImageResource(R.drawable.icon_ding_wei);
            positionName.setTextColor(getActivity().getResources().getColor(R.color.black));
            positionArrow.setImageResource(R.drawable.arrow_homepage_community);
            messageIcon.setImageResource(R.drawable.icon_xiao_xi);

            // The divider appears once the scroll passes 10% of the fade distance; for example, t
            // above 50 when mHeight is 500.
            if (scale > 0.1) {
                titleLine.setVisibility(View.VISIBLE);
            } else {
                titleLine.setVisibility(View.GONE);
            }
        } else {
            dingweiLayout.setBackgroundDrawable(null);

            mImmersionBar
                    .statusBarDarkFont(false, 0.2f)
                    .init();
            positionIcon.setImageResource(R.drawable.icon_ding_wei);
            positionName.setTextColor(getActivity().getResources().getColor(R.color.black));
            positionArrow.setImageResource(R.drawable.arrow_homepage_community);
            messageIcon.setImageResource(R.drawable.icon_xiao_xi);
            titleLayoutBg.setBackgroundColor(Color.argb(255, 255, 255, 255));
            titleLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prepares SIP registration off the main thread, only when a community serial number is set
     * and the user is owner or family with a usable current house. Mode "" saves registration info
     * with false and clears LOGIN_REGISTER. Mode "change" saves it with true and keeps the flag.
     * Any other mode does nothing.
     */
    private class RegisterTask extends AsyncTask<String, Void, Void> {

        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... uu) {
            if (!UserInfoUtil.getCommunity_sn().equals("")) {
                // Each execute call in this class passes exactly one argument, so uu[0] is always
                // present.
                if (uu[0].equals("")) {
                    if (UserTypeUtil.isOwnerOrFamily(UserInfoUtil.getUserType()) && HouseStatusUtil
                            .isCurrentHouseAvaliable()) {
                        // Both modes turn on GlobalData.enableRegistration and restart the engine
                        // after saving the info.
                        GlobalData.enableRegistration = true;
                        SecretUtil.saveSipRegistInfo(mActivity, UserInfoUtil.getCommunity_sn(), UserInfoUtil
                                .getCommunityName(), false);
                        SecretUtil.restartEngine(mActivity);
                        PreferencesUtils.putString(mActivity, ConstantUtil.LOGIN_REGISTER, "");
                    }
                } else if (uu[0].equals("change")) {
                    if (UserTypeUtil.isOwnerOrFamily(UserInfoUtil.getUserType()) && HouseStatusUtil
                            .isCurrentHouseAvaliable()) {
                        GlobalData.enableRegistration = true;
                        SecretUtil.saveSipRegistInfo(mActivity, UserInfoUtil.getCommunity_sn(), UserInfoUtil
                                .getCommunityName(), true);
                        SecretUtil.restartEngine(mActivity);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Actions handled by mLocalBroadCast; a new case there also needs its action added here.
     */
    private IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdarix.getCommunityNotReadMsgCount");
        filter.addAction("com.galdarix.rockOpenDoor");
        filter.addAction("com.galdarix.saveHouseInfo");
        filter.addAction("com.galdarix.paySuccess");
        filter.addAction("com.galdarix.openDoorSuccess");
        return filter;
    }

    /**
     * Banner adapter for RollPagerView; getRealCount is the number of real images, and position in
     * getView indexes dataBeans.
     */
    private class MyLoopAdapter extends LoopPagerAdapter {
        ArrayList<HomeAdsReturn.DataBean> dataBeans = new ArrayList<>();

        public MyLoopAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        public void setImgs(ArrayList<HomeAdsReturn.DataBean> dataBeans) {
            this.dataBeans.clear();
            // The caller's list becomes the adapter's list, so later changes to it show after the
            // next notify.
            this.dataBeans = dataBeans;
            notifyDataSetChanged();
            // Autoplay runs only with two or more images; one image or none pauses it.
            if (dataBeans != null && dataBeans.size() > 1) {
                mLoopViewPager.resume();
            } else {
                mLoopViewPager.pause();
            }
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            // With no data, an empty ImageView is returned.
            if (dataBeans != null && dataBeans.size() > 0) {
                Glide.with(getActivity())
                        .load(dataBeans.get(position).getImgUrl())
                        .placeholder(R.color.white)
                        .into(view);
            }
            return view;
        }

        @Override
        public int getRealCount() {
            // Null data counts as zero pages.
            return dataBeans == null ? 0 : dataBeans.size();
        }
    }

    private void checkCarStatus(String baseUrl, String user_id, String community_id, String room_id) {
        // All three ids must be non-empty; Long.valueOf then parses them and throws
        // NumberFormatException on non-numeric text.
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(community_id) || TextUtils.isEmpty(room_id)) {
            return;
        }
        presenter.carStatus(baseUrl, Long.valueOf(user_id), Long.valueOf(community_id)
                , Long.valueOf(room_id));
    }

    private void lockCar(String baseUrl, String user_id, String community_id, String room_id) {
        // Same guard as checkCarStatus; the reply comes to lockCar(LockCarBean).
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(community_id) || TextUtils.isEmpty(room_id)) {
            return;
        }
        presenter.lockCar(baseUrl, Long.valueOf(user_id), Long.valueOf(community_id)
                , Long.valueOf(room_id));
    }

    private void unLockCar(String baseUrl, String user_id, String community_id, String room_id) {
        // Same guard as checkCarStatus; the reply comes to unlockCar(LockCarBean).
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(community_id) || TextUtils.isEmpty(room_id)) {
            return;
        }
        presenter.unlockCar(baseUrl, Long.valueOf(user_id), Long.valueOf(community_id)
                , Long.valueOf(room_id));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the local receiver that onCreate registered.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocalBroadCast);
    }

    private void gotoSelectCommunityActivity() {
        startActivity(new Intent(getActivity(), NUCommunityChooseActivity.class));
        // Applies the activity_open and activity_no transitions to this start.
        getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
    }

    private void gotoLoginActivity() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
    }

    private void gotoBindHourseActivity() {
        // Passes isShowClose as true to the bind screen.
        startActivity(new Intent(getActivity(), BindHouseActivity.class).putExtra("isShowClose", true));
    }

    /**
     * Copies a login reply into UserInfoUtil. Community id and name are overwritten only when the
     * reply has them, so a chosen community survives. Both token fields take uhome_token, and the
     * stored password is cleared.
     */
    private void saveUserInfoLocal(UserInfoResult.DataEntity dataEntity) {
        UserInfoUtil.setUser_id(dataEntity.getUser_id());
        UserInfoUtil.setMobile(dataEntity.getMobile());
        UserInfoUtil.setSex(dataEntity.getSex());
        UserInfoUtil.setHost_name(dataEntity.getHost_name());
        UserInfoUtil.setAddress(dataEntity.getAddress());
        UserInfoUtil.setTrue_name(dataEntity.getTrue_name());
        UserInfoUtil.setNick_name(dataEntity.getNick_name());
        UserInfoUtil.setPhoto(dataEntity.getPhoto());
        UserInfoUtil.setArea_id(dataEntity.getArea_id());
        UserInfoUtil.setWork(dataEntity.getWork());
        UserInfoUtil.setHabit(dataEntity.getHabit());
        if (!TextUtils.isEmpty(dataEntity.getCommunity_id())) {
            UserInfoUtil.setCommunity_id(dataEntity.getCommunity_id());
        }
        if (!TextUtils.isEmpty(dataEntity.getCommunity_name())) {
            UserInfoUtil.setCommunityName(dataEntity.getCommunity_name());
        }
        UserInfoUtil.setRoom_id(dataEntity.getRoom_id());
        UserInfoUtil.setStatus(dataEntity.getStatus());
        UserInfoUtil.setMonitor(dataEntity.getMonitor());
        UserInfoUtil.setToken(dataEntity.getUhome_token());
        UserInfoUtil.setUHomeToken(dataEntity.getUhome_token());
        UserInfoUtil.setUHomeId(dataEntity.getUhome_id());
        UserInfoUtil.setUserPass("");
        UserInfoUtil.setCommunity_sn(dataEntity.getCommunity_sn());
        UserInfoUtil.setAllRoomStatus(dataEntity.getAllRoomStatus());
    }

    /**
     * Shake path: with fine location granted, goes straight to onPermissionGranted; otherwise
     * requests it and continues in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(mContext, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                permissionDeniedList.add(permission);
            }
        }
        if (!permissionDeniedList.isEmpty()) {//有权限没有通过，需要申请
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            requestPermissions(deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // On API 23 and above with GPS off, a non-cancelable dialog offers the location
                // settings, and the result returns to onActivityResult with REQUEST_CODE_OPEN_GPS.
                // Otherwise owners and family members open the door directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .setPositiveButton(R.string.getgps,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    if (UserTypeUtil.isOwnerOrFamily(UserInfoUtil.getUserType())) {
                        new OpenDoorModule().openDoor(getActivity());
                    }
                }
                break;
        }
    }

    /**
     * Returns false when the location service is missing or the check throws.
     */
    private boolean checkGPSIsOpen() {
        boolean isOpen = false;
        try {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context
                    .LOCATION_SERVICE);
            if (locationManager != null) {
                isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from location settings: the door opens only if GPS is now on. Leaving it off or any
        // other request code does nothing.
        switch (requestCode) {
            case REQUEST_CODE_OPEN_GPS:
                if (checkGPSIsOpen()) {
                    if (UserTypeUtil.isOwnerOrFamily(UserInfoUtil.getUserType())) {
                        new OpenDoorModule().openDoor(getActivity());
                    }
                }
                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each granted permission is forwarded by index; denied ones are dropped without a
        // message.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_LOCATION:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted(permissions[i]);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stores the state for onResume and turns shake listening on or off to match.
        isHide = hidden;
        if (isHide) {
            sensorManager.unregisterListener(shakeListerner);
        } else {
            sensorManager.registerListener(shakeListerner, sensorManager.getDefaultSensor(Sensor
                    .TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }

    }

    /**
     * Shows and caches the banner. A non-empty reply replaces the adapter data, deletes the old
     * cached rows and writes new HomeAdv rows for the current community. An empty list clears both
     * cache and banner. A null data list leaves both as they are.
     */
    @Override
    public void advertise(HomeAdsReturn ads) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        HomeAdsReturn mHomeAdsBean = ads;
        if (mLoopAdapter != null && mHomeAdsBean != null && mHomeAdsBean.getData() != null && mHomeAdsBean.getData()
                .size() > 0) {
            mLoopAdapter.setImgs(mHomeAdsBean.getData());
            if (imageBeans2 != null && imageBeans2.size() > 0) {
                homeAdvDao.deleteInTx(imageBeans2);
            }
            imageBeans2.clear();
            for (HomeAdsReturn.DataBean dataBean : mHomeAdsBean.getData()) {
                HomeAdv adv = new HomeAdv();
                adv.setCommunity_id(UserInfoUtil.getCommunity_id());
                adv.setAdv_id(dataBean.getAdId());
                adv.setImage_url(dataBean.getImgUrl());
                imageBeans2.add(adv);
            }
            homeAdvDao.insertOrReplaceInTx(imageBeans2);
        }
        if (mHomeAdsBean.getData() != null && mHomeAdsBean.getData().size() == 0) {
            if (imageBeans2 != null && imageBeans2.size() > 0) {
                homeAdvDao.deleteInTx(imageBeans2);
            }
            imageBeans2.clear();
            mLoopAdapter.setImgs(mHomeAdsBean.getData());
        }
    }

    @Override
    public void telephone(PropertyTelBean resulet) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        PropertyTelBean dataBean = resulet;
        if (dataBean.getRetCode().equals(HttpConstant.SucCode)) {
            if (dataBean.getData() != null && dataBean.getData().size() > 0) {
                communityCall = dataBean.getData().get(0).getTelephone();
            }
        } else {
            communityCall = dataBean.getRetInfo();
        }
    }

    @Override
    public void service(ServiceOtherItemBean result) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        ServiceOtherItemBean mOtherBean = result;
        if (mOtherBean.getOtherItem() != null) {
            fuwuId = mOtherBean.getOtherItem().getId();
            //照片设置
            switch (fuwuId) {
                case 1:
                    jiaju.setBackgroundResource(R.drawable.bg_homepage_smarthome);
                    break;
                case 2:
                    jiaju.setBackgroundResource(R.drawable.bg_homepage_personaltailor);
                    break;
                case 3:
                    jiaju.setBackgroundResource(R.drawable.bg_homepage_activity);
                    break;
            }
        }
    }

    @Override
    public void tuangou(GroupByingReturn result) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        GroupByingReturn mGroupByReturn = result;
        showMiaosha(mGroupByReturn);
    }

    @Override
    public void channel(ChannelListBean result) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        ChannelListBean channelListBean = result;
        List<Channel> data = channelListBean.getData();
        if (data != null && data.size() > 0) {
            for (Channel channel : channelListBeenMine) {
                DbManager.getDaoSession().getChannelDao().deleteByKey(channel.getChannelId());
            }
            channelListBeenMine.clear();
            for (Channel channel : data) {
                String userSelect = channel.getUserSelect();
                String isCommunitService = channel.getType();
                if ("1".equals(userSelect)) {
                    if ("0".equals(isCommunitService) || "2".equals(isCommunitService)) {
                        channel.setCommunityId(UserInfoUtil.getCommunity_id());
                        ChannelActivity.setChannelId(channel);
                        channelListBeenMine.add(channel);
                    }
                }
            }
            Channel channel = new Channel();
            channel.setCommunityId(UserInfoUtil.getCommunity_id());
            channel.setItemname(getString(R.string.channel_more));
            channel.setUserSelect("1");
            channel.setInnerName("more");
            ChannelActivity.setChannelId(channel);
            channelListBeenMine.add(channel);
            mGaopinAdapter.updateView(channelListBeenMine);
            channelRxDao.insertOrReplaceInTx(channelListBeenMine).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Iterable<Channel>>() {
                        @Override
                        public void call(Iterable<Channel> channels) {
                        }
                    });
        }
    }

    @Override
    public void message(UnReadMsgReturnBean result) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        UnReadMsgReturnBean unReadMsgReturnBean = result;
        if (unReadMsgReturnBean.getRetCode().equals(HttpConstant.SucCode)) {
            int messageCount = unReadMsgReturnBean.getCommCount();
            ShortcutBadger.applyCount(getContext(), messageCount);
            setTitleBarRight(messageCount);
        } else if (unReadMsgReturnBean.getRetCode().equals("10013")
                || unReadMsgReturnBean.getRetCode().equals("10006")) {//获取内部token
            GetHttpsToken.getAccess(getActivity(), new Handler());
        }
    }

    @Override
    public void menjin(MinJinListBean result) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        MinJinListBean minJinListBean = result;
        mMinJinBeanList.clear();
        if (minJinListBean != null && minJinListBean.getRetCode().equals(HttpConstant.SucCode)) {
            List<MinJinListBean.MinJinBean> minJinBeanList = minJinListBean.getData();
            if (minJinBeanList != null && minJinBeanList.size() > 0) {
                for (int i = 0; i < minJinBeanList.size(); i++) {
                    if (minJinBeanList.get(i).getDevtype() == 0) {
                        mMinJinBeanList.add(minJinBeanList.get(i));
                    }
                }
            }
        }
        if (mMinJinBeanList.size() > 0) {
            Intent intent = new Intent(mContext, OpenDoorWayChooseActivity.class);
            Gson gson = new Gson();
            String minJinListJson = gson.toJson(mMinJinBeanList);
            intent.putExtra("minJinListJson", minJinListJson);
            startActivity(intent);
        } else {
            if (UserTypeUtil.isOwnerOrFamily(UserInfoUtil.getUserType())) {
                new OpenDoorModule().openDoor(getActivity());
            }
        }
    }

    @Override
    public void carStatus(CarStatusBean result) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        CarStatusBean carStatusBean = result;
        if (carStatusBean != null && carStatusBean.getRetCode().equals(HttpConstant.SucCode)) {
            List<CarStatusBean.ResultBean> resultBeans = carStatusBean.getResult();
            int status = resultBeans.get(0).getStatus();
            if (status == 1) {//车辆已锁
                canLock = true;
                mIsCarLocked = true;
            } else if (status == 0) {//车辆已解锁
                canLock = true;
                mIsCarLocked = false;
            } else if (status == 2) {
                canLock = true;
                mIsCarLocked = false;
            } else {
                canLock = false;
                mIsCarLocked = false;
            }
        } else if (carStatusBean.getRetCode().equals(HttpConstant.Code_1)) {
            canLock = false;
            mIsCarLocked = false;
            ShequSPUtil.setString(mContext, "canLockCar", "亲，您还未绑定车辆，可以去物业申请绑定。");
        } else {
            canLock = false;
            mIsCarLocked = false;
            ShequSPUtil.setString(mContext, "noCar", carStatusBean.getRetInfo());
        }
        mGaopinAdapter.notifyDataSetChanged();
    }

    @Override
    public void lockCar(LockCarBean result) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        LockCarBean lockCarBean = result;
        if (lockCarBean != null && lockCarBean.getRetCode().equals(HttpConstant.SucCode)) {
            LockCarBean.CarBean carBean = lockCarBean.getData().get(0);
            if (carBean.getStatus() == 0) {//锁车失败
                mIsCarLocked = false;
                ToastAlone.showToast(getActivity(), carBean.getCarcode() + getString(R.string.lock_car_failed));
            } else if (carBean.getStatus() == 1) {//锁车成功
                mIsCarLocked = true;
                ToastAlone.showToast(getActivity(), carBean.getCarcode() + getString(R.string.lock_car_success));
            }
        } else if (lockCarBean.getRetCode().equals(HttpConstant.Code_1)) {
            mIsCarLocked = false;
            ToastAlone.showToast(getActivity(), getString(R.string.no_car));
        } else
            mIsCarLocked = false;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mGaopinAdapter.notifyDataSetChanged();
    }

    @Override
    public void unlockCar(LockCarBean result) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        LockCarBean unLockCarBean = result;
        if (unLockCarBean != null && unLockCarBean.getRetCode().equals(HttpConstant.SucCode)) {
            LockCarBean.CarBean carBean = unLockCarBean.getData().get(0);
            if (carBean.getStatus() == 0) {//解锁失败
                mIsCarLocked = true;
                ToastAlone.showToast(getActivity(), carBean.getCarcode() + getString(R.string.unlock_car_failed));
            } else if (carBean.getStatus() == 1) {// 解锁成功
                mIsCarLocked = false;
                ToastAlone.showToast(getActivity(), carBean.getCarcode() + getString(R.string.unlock_car_success));
            }
        } else if (unLockCarBean.getRetCode().equals(HttpConstant.Code_1)) {
            mIsCarLocked = true;
            ToastAlone.showToast(getActivity(), getString(R.string.no_car));
        } else {
            mIsCarLocked = true;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mGaopinAdapter.notifyDataSetChanged();
    }

    @Override
    public void isBindHouse(UserAddressListBean result) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        UserAddressListBean communityListReturnBean = result;
        if (communityListReturnBean.getRetCode().equals(HttpConstant.SucCode)) {
            List<UserAddressListBean.DataBean> dataBean1 = communityListReturnBean.getData();
            if (dataBean1 != null && dataBean1.size() > 0) {
                String communityId = dataBean1.get(0).getCommunityId();
                String communityName = dataBean1.get(0).getCommunityName();
                UserInfoUtil.setCommunity_id(communityId);
                UserInfoUtil.setCommunityName(communityName);
                //刷新标题下的小区名字
                setTitleBarText(communityName);
            }
        } else {
            showToast(communityListReturnBean.getRetInfo());
        }
    }

    @Override
    public void wuyeguanjia(WuyeGuanjiaBean result) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        WuyeGuanjiaBean wuyeGuanjiaBean = result;
        if (wuyeGuanjiaBean.getRetCode().equals(HttpConstant.SucCode)) {
            if (wuyeGuanjiaBean.getData() != null && wuyeGuanjiaBean.getData().size() > 0) {
                WuyeGuanjiaBean.DataBean wuyeBean = wuyeGuanjiaBean.getData().get(0);
                communitySpecialCall = "" + wuyeBean.getBulterMobile() + "";
            } else {
                communitySpecialCall = wuyeGuanjiaBean.getRetInfo();
            }
        } else {
            communitySpecialCall = wuyeGuanjiaBean.getRetInfo();
        }
    }

    @Override
    public void getUserInfo(UserInfoResult result) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        UserInfoResult bean = result;
        UserInfoResult.DataEntity dataEntity = bean.getData();
        if (dataEntity == null) {
            MainModuleService.loginFail();
        } else {
            LoginModuleRouterService.setUserInfo(bean);
            loadData();
        }
    }

    @Override
    public void toSecomCertification() {
        startActivity(new Intent(getActivity(), SecomProtocolActivity.class));
    }

    @Override
    public void toSecomServiceOpen() {
        startActivity(new Intent(getActivity(), SecomServiceOpenActivity.class));
    }

    @Override
    public void toSecomService() {
        startActivity(new Intent(getActivity(), SecomServiceActivity.class));
    }

    @Override
    public void onFailure(String from, String msg) {
        finishTopRefreshComplete();
        dismissProgressDialog();
        switch (from) {
            case "telephone":
                if (getActivity() != null) {
                    communityCall = getActivity().getResources().getString(R.string.common_error_toast_net_error);
                }
                break;
            case "tuangou":
                miaoshaBg.setVisibility(View.GONE);
                break;
            case "wuyeguanjia":
                if (getActivity() != null) {
                    communitySpecialCall = getActivity().getResources().getString(R.string.common_error_toast_net_error);
                }
                break;
        }
    }

}
