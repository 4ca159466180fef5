/*
 * Drives a home screen that lists the account's devices, shows a pager of cameras that can play
 * live video inline, offers four bulk command buttons, and opens a control screen for a tapped
 * device according to its type id. On resume it reuses the list cached in
 * UsdkUtil.myDevice_global, or, when that is null, downloads it with onbundDevices. The download
 * path runs DataTreat, which sorts devices into shared collections, asks the gateway to connect
 * and schedules DelayedLoadingData to rebuild the views and attach device listeners. Cameras come
 * in two kinds selected by usdkUtil.camera_type: kind 1 plays through one CameraPlayer into a GL
 * surface, and kind 2 plays through FunVideoView. The main handler, the "Video_play" and
 * "fragment_change" broadcasts and shared UsdkUtil fields tie the camera steps together, so the
 * order connect, preview, stop, then open the control screen matters.
 */
package com.galdarix.ubot.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.FragmentContainerActivity;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.CameraAdapter;
import com.galdarix.ubot.adapter.HomeFgDevicesListViewAdapter;
import com.galdarix.ubot.base.BaseFragment;
import com.galdarix.ubot.haierlock.ui.SecurityLockActivity;
import com.galdarix.ubot.hr_smartlock.lock_main_activity;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceListReturnBean;
import com.galdarix.ubot.openapi.callback.UpCloudResponseCallback;
import com.galdarix.ubot.sort.CharacterParser;
import com.galdarix.ubot.sort.PinyinComparator;
import com.galdarix.ubot.twentyseries.DoorsensorActivity;
import com.galdarix.ubot.twentyseries.InfraredprobeActivity;
import com.galdarix.ubot.twentyseries.JackActivity;
import com.galdarix.ubot.twentyseries.KeypressActivity;
import com.galdarix.ubot.twentyseries.MultifunctionsensorActivity;
import com.galdarix.ubot.twentyseries.QisensationActivity;
import com.galdarix.ubot.twentyseries.SmokedetectorActivity;
import com.galdarix.ubot.twentyseries.SoundlightalarmActivity;
import com.galdarix.ubot.twentyseries.WaterloggingActivity;
import com.galdarix.ubot.ui.AirBoxControlActivity;
import com.galdarix.ubot.ui.AirClearControlActivity;
import com.galdarix.ubot.ui.AirConditiongControlActivity;
import com.galdarix.ubot.ui.AirMagicControlActivity;
import com.galdarix.ubot.ui.AirMonitoringControlActivity;
import com.galdarix.ubot.ui.AlarmMainframeActivity;
import com.galdarix.ubot.ui.BabyPurifierControlActivity;
import com.galdarix.ubot.ui.BackgroundMusicBoShengControlActivity;
import com.galdarix.ubot.ui.BackgroundMusicControlActivity;
import com.galdarix.ubot.ui.CenterAirConditionControlActivity;
import com.galdarix.ubot.ui.ChaKongControlActivity;
import com.galdarix.ubot.ui.CurtainControlActivity;
import com.galdarix.ubot.ui.DoorControlActivity;
import com.galdarix.ubot.ui.DrumWashingControl2Activity;
import com.galdarix.ubot.ui.DrumWashingControl3Activity;
import com.galdarix.ubot.ui.DrumWashingControlActivity;
import com.galdarix.ubot.ui.ExhaustControlActivity;
import com.galdarix.ubot.ui.FloorHeatingControlActivity;
import com.galdarix.ubot.ui.Fridge2ControlActivity;
import com.galdarix.ubot.ui.FridgeControlActivity;
import com.galdarix.ubot.ui.GasCookControlActivity;
import com.galdarix.ubot.ui.GasHeaterControlActivity;
import com.galdarix.ubot.ui.GasValueControlActivity;
import com.galdarix.ubot.ui.HeaterControl2Activity;
import com.galdarix.ubot.ui.HeaterControlActivity;
import com.galdarix.ubot.ui.HomeMoreActivity;
import com.galdarix.ubot.ui.HoodControlActivity;
import com.galdarix.ubot.ui.IceBar2ControlActivity;
import com.galdarix.ubot.ui.IceBarControlActivity;
import com.galdarix.ubot.ui.InfrafedScreenActivity;
import com.galdarix.ubot.ui.InfraredAirconditionControl;
import com.galdarix.ubot.ui.InfraredDVDControl;
import com.galdarix.ubot.ui.InfraredSoundControl;
import com.galdarix.ubot.ui.InfraredTVControl;
import com.galdarix.ubot.ui.LightControlActivity;
import com.galdarix.ubot.ui.NetDevicesActivity;
import com.galdarix.ubot.ui.NetSoundControlActivity;
import com.galdarix.ubot.ui.NewWindControlActivity;
import com.galdarix.ubot.ui.OldSmartLockActivity;
import com.galdarix.ubot.ui.OvenControlActivity;
import com.galdarix.ubot.ui.ProjectorControlActivity;
import com.galdarix.ubot.ui.QuanknowActivity;
import com.galdarix.ubot.ui.ScreenControlActivity;
import com.galdarix.ubot.ui.SixtySceneActivity;
import com.galdarix.ubot.ui.SmartLockControlActivity;
import com.galdarix.ubot.ui.SterilizerControlActivity;
import com.galdarix.ubot.ui.TwentySenceActivity;
import com.galdarix.ubot.ui.UbotControlActivity;
import com.galdarix.ubot.ui.UbotControlXiongmaiActivity;
import com.galdarix.ubot.ui.UniKongControlActivity;
import com.galdarix.ubot.ui.WaterBoxControlActivity;
import com.galdarix.ubot.ui.WifiBackMusicControlActivity;
import com.galdarix.ubot.ui.WindRainActivity;
import com.galdarix.ubot.ui.WindowControlActivity;
import com.galdarix.ubot.ui.WindowPushingActivity;
import com.galdarix.ubot.utils.ConstantUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.barlibrary.ImmersionBar;
import com.galdarix.ubot.version_update.UpdateInfoService;
import com.galdarix.ubot.version_update.UpdateUtil;
import com.galdarix.ubot.widget.MyListView;
import com.galdarix.ubot.xiongmaicamera.FunDevice;
import com.galdarix.ubot.xiongmaicamera.FunError;
import com.galdarix.ubot.xiongmaicamera.FunStreamType;
import com.galdarix.ubot.xiongmaicamera.FunSupport;
import com.galdarix.ubot.xiongmaicamera.FunVideoView;
import com.galdarix.ubot.xiongmaicamera.H264_DVR_FILE_DATA;
import com.galdarix.ubot.xiongmaicamera.OnFunDeviceOptListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.ppsplayer.ViEAndroidGLES20;
import com.dormelin.ppsplayer.ViERenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HomeFragment extends BaseFragment implements IFunSDKResult, OnFunDeviceOptListener {
    public static boolean IS_UPDATE = true;
    private View view;
    private MyListView lv_home_show_my;
    private Button tv_note_devices;
    private TextView tv_note_mydevices;
    private ImageView light_allon;
    private ImageView light_alloff;
    private ImageView curtain_allon;
    private ImageView curtain_alloff;
    private ImageView camera_play;
    private RollPagerView rollPagerView;
    private RelativeLayout rl_adddevices;
    private RelativeLayout screenView;
    private RelativeLayout screenView1;
    private LinearLayout displayView;
    private LinearLayout displayView1;
    private LinearLayout title_devicenumber;
    private LinearLayout light_allonoff;
    private ImageView im_ubotcon_screencontrol;//UBOT屏幕切换
    private TextView tv_gotoubot;
    private TextView tv_camera_name;
    private FunVideoView mFunVideoView;
    private FunDevice mFunDevice;
    private ScrollView scrollView;
    private LinearLayout llMore;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment; camera
     * callbacks post here instead of touching views themselves. Message 1 means a kind-1 connect
     * succeeded, 3 means connect or preview failed, and 4 opens the full camera control screen.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Hides the placeholder panels and reveals tv_gotoubot and the fullscreen
                    // toggle, which are only meaningful once a stream is up.
                    screenView.setVisibility(View.GONE);
                    tv_gotoubot.setVisibility(View.VISIBLE);
                    im_ubotcon_screencontrol.setVisibility(View.VISIBLE);
                    displayView1.setVisibility(View.GONE);
                    screenView1.setVisibility(View.GONE);
                    // Kind 1 previews into msurfaceview, the surface intiView placed in
                    // displayView; the cast throws unless ViERenderer.CreateRenderer returned a
                    // ViEAndroidGLES20.
                    if (usdkUtil.camera_type == 1) {
                        mFunVideoView.setVisibility(View.INVISIBLE);
                        displayView.setVisibility(View.VISIBLE);
                        mcurplayer.startPreview((ViEAndroidGLES20) msurfaceview, true,
                                new CameraPlayerListener() {

                                    @Override
                                    public void PPSuccessHandler(String sucString) {
                                        LogUtil.e("ContentValues", sucString);
                                        // camera_isplaying gates uichange: only while it is true
                                        // does uichange snapshot and stop the kind-1 stream.
                                        usdkUtil.camera_isplaying = true;

                                        // Sound is switched on and the "connecting" dialog closed
                                        // only after the preview reports success, so a slow
                                        // preview keeps the dialog up.
                                        mcurplayer.enableMute(false);
                                        usdkUtil.loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void PPFailureError(String errString) {
                                        LogUtil.e("ContentValues", errString);
                                        // Preview failure reuses message 3, the same
                                        // toast-and-dismiss path as a failed connect in initEvent.
                                        Message message = new Message();
                                        message.what = 3;
                                        handler.sendMessage(message);
                                    }
                                }, new CameraPlayerVideoStopListener() {

                                    @Override
                                    public void onCameraPlayerVideoClosed() {
                                        LogUtil.e("ContentValues", "need stop");
                                    }
                                });

                    } else if (usdkUtil.camera_type == 2) {
                        displayView.setVisibility(View.GONE);
                        mFunVideoView.setVisibility(View.VISIBLE);
                    }

                    break;
                case 3:
                    Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                    usdkUtil.loadingDialog.dismiss();
                    break;
                // Posted by stopPeview's disconnect callback for kind 1, or directly by the
                // tv_gotoubot click for kind 2, in both cases after the inline stream was stopped.
                case 4:
                    // Cleared first so that a later stopPeview run by uichange does not open the
                    // control screen a second time.
                    GotoUbotactivity = false;
                    Intent intent = null;
                    if (usdkUtil.camera_type == 1) {
                        intent = new Intent(getActivity(), UbotControlActivity.class);
                    } else if (usdkUtil.camera_type == 2) {
                        intent = new Intent(getActivity(), UbotControlXiongmaiActivity.class);
                    }
                    // UUID and str_cameraname were set by the camera_play click for the page shown
                    // at that time, so the control screen opens for the camera that was last
                    // started, not the page visible now.
                    intent.putExtra("uuid", UUID);
                    intent.putExtra("curuSDKDeviceName", str_cameraname);
                    startActivity(intent);

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // by default.
            return false;
        }
    });
    /**
     * Raw list from the last successful download, before addMores; ListAdapter reads it.
     */
    private List<Device> myDevice;
    /**
     * Adapter of lv_home_show_my; every rebuild replaces its data with uSDKDevices.
     */
    public HomeFgDevicesListViewAdapter adapter = new HomeFgDevicesListViewAdapter();
    private uSDKDeviceInfo remoteCtrledDeviceInfo;
    /**
     * Rebuilt by DataTreat on each run: one uSDKDeviceInfo per non-camera device, handed to
     * connectToGateway.
     */
    private List<uSDKDeviceInfo> remotedCtrledDeviceCollection = new ArrayList<uSDKDeviceInfo>();
    private List<String> smartLocation;
    /**
     * Read once when the fragment is constructed, so a token stored later in preferences is not
     * seen by this instance.
     */
    private String mToken = PreferencesUtils.getString(BaseApplication.getContext(), "home_access_token", "");
    /**
     * 0 until the first delayed rebuild, which scrolls to the top once and sets it to 1; later
     * rebuilds keep the scroll position.
     */
    private int first_uploaddevices = 0;
    /**
     * Application-wide helper; its public fields such as camera_type, cameralist, cameraname,
     * loadingDialog and myDevice_global are state shared with other screens, read and written here
     * without copies.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * The list the device list view shows, produced by deleteMore1 and SortDevice; item clicks
     * index into it by position, so it must hold the same order as the adapter's data.
     */
    private List<Device> uSDKDevices = new ArrayList<Device>();
    private int firstX = 0;
    private int firstY = 0;
    /**
     * Set by onConfigurationChanged; the fullscreen toggle reads it to decide which orientation to
     * request next.
     */
    private boolean isLandScape = false;
    /**
     * Captured once in onCreate; the landscape layout uses screenHeight as width and screenWidth
     * as height, so these are taken as the portrait values.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private LayoutInflater inflater;
    /**
     * PTZ pad inflated on every switch to landscape and removed again on return to portrait.
     */
    private View controllayout;
    private CameraAdapter cameraAdapter = new CameraAdapter();
    /**
     * Render surface for kind-1 preview, created in intiView and kept inside displayView.
     */
    private SurfaceView msurfaceview = null;
    /**
     * Single player for kind-1 cameras; connectIPC, startPreview, snapshot, stopPeview,
     * disconnectIPC and PTZ all go through this instance.
     */
    private CameraPlayer mcurplayer = new CameraPlayer();
    /**
     * Set true only by the tv_gotoubot click; stopPeview's disconnect callback posts message 4
     * only while it is true, and message 4 resets it.
     */
    private boolean GotoUbotactivity = false;
    /**
     * Page index kept by the pager scroll listener; camera_play uses it to pick from cameralist.
     */
    private int position = 0;
    /**
     * Device id of the camera last started; used for kind-2 PTZ commands, the snapshot file name
     * and the control screen extra.
     */
    String UUID = "";
    /**
     * Debounce flag for handler_adapter: while true, further refresh requests are dropped.
     */
    private boolean adapter_refresh = false;
    /**
     * Delay in milliseconds before DelayedLoadingData runs, set by DataTreat from the device
     * count.
     */
    private int devicenum = 0;
    private LinearLayout llUhomeTitleBar;
    protected ImmersionBar mImmersionBar;

    /**
     * Registers mBroadcastReceiver on the host activity for "Video_play"; onCreate calls it and
     * onDestroy unregisters the same receiver.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // 添加接收广播的类型
        myIntentFilter.addAction("Video_play");
        // 注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Only "Video_play" with type 2 stops the inline camera; a missing extra also counts as 2
     * because that is the default, while any other type is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int type = intent.getIntExtra("type", 2);
            if (action.equals("Video_play")) {
                if (type == 2) {
                    uichange();
                }
            }
        }
    };
    /**
     * Touch handlers for the second camera kind. Commands 0 to 3 are up, down, left and right, as
     * wired in controlLandScape. DOWN starts movement and UP or CANCEL sends the stop flag.
     */
    private View.OnTouchListener onPtz_up = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int nPTZCommand = -1;
            boolean bstop = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("test", "onPtz_up -- KeyEvent.ACTION_DOWN");
                    bstop = false;
                    nPTZCommand = 0;
                    break;

                // While the finger moves, movement continues only while the point stays within the
                // view's width and height; for a 100 by 100 button, x of 50 keeps moving, while x
                // of 120 or of -120 (compared by absolute value) sends stop.
                case MotionEvent.ACTION_MOVE:
                    nPTZCommand = 0;
                    if ((Math.abs(event.getX()) > v.getWidth()) || (Math.abs(event.getY()) > v.getHeight())) {
                        bstop = true;
                    } else {
                        bstop = false;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    Log.i("test", "onPtz_up -- KeyEvent.ACTION_UP");
                    nPTZCommand = 0;
                    bstop = true;
                    break;
                default:
                    break;
            }
            // Every touch reaches onContrlPTZ1; for actions not listed, the command stays -1 with
            // stop set.
            onContrlPTZ1(nPTZCommand, bstop);
            return true;
        }

    };

    /**
     * Same touch pattern as onPtz_up, with command 1.
     */
    private View.OnTouchListener onPtz_down = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int nPTZCommand = -1;
            boolean bstop = true;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bstop = false;
                    nPTZCommand = 1;
                    break;

                case MotionEvent.ACTION_MOVE:
                    nPTZCommand = 1;
                    if ((Math.abs(event.getX()) > v.getWidth()) || (Math.abs(event.getY()) > v.getHeight())) {
                        bstop = true;
                    } else {
                        bstop = false;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    bstop = true;
                    nPTZCommand = 1;
                    onContrlPTZ1(nPTZCommand, bstop);
                    break;

                default:
                    break;
            }
            onContrlPTZ1(nPTZCommand, bstop);
            return true;
        }

    };
    /**
     * Same touch pattern as onPtz_up, with command 2.
     */
    private View.OnTouchListener onPtz_left = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int nPTZCommand = -1;
            boolean bstop = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bstop = false;
                    nPTZCommand = 2;
                    break;

                case MotionEvent.ACTION_MOVE:
                    nPTZCommand = 2;
                    if ((Math.abs(event.getX()) > v.getWidth()) || (Math.abs(event.getY()) > v.getHeight())) {
                        bstop = true;
                    } else {
                        bstop = false;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    bstop = true;
                    nPTZCommand = 2;
                    break;
                default:
                    break;
            }
            onContrlPTZ1(nPTZCommand, bstop);
            return true;
        }

    };
    /**
     * Same touch pattern as onPtz_up, with command 3.
     */
    private View.OnTouchListener onPtz_right = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int nPTZCommand = -1;
            boolean bstop = true;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bstop = false;
                    nPTZCommand = 3;
                    break;

                case MotionEvent.ACTION_MOVE:
                    nPTZCommand = 3;
                    if ((Math.abs(event.getX()) > v.getWidth()) || (Math.abs(event.getY()) > v.getHeight())) {
                        bstop = true;
                    } else {
                        bstop = false;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    bstop = true;
                    nPTZCommand = 3;
                    break;
                default:
                    break;
            }
            onContrlPTZ1(nPTZCommand, bstop);

            return true;
        }

    };
    /**
     * Container that receives the PTZ pad in landscape.
     */
    private FrameLayout fl_ll_ubotcontrol;
    private String nowVersionCode;
    UpdateInfoService updateInfoService;
    UpdateUtil updateUtil;
    /**
     * Message 0 shows the update dialog only when updateInfoService reports that an update is
     * needed; the dialog is given this handler back.
     */
    private Handler handler_update = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (updateInfoService.isNeedUpdate()) {
                        //这里来检测版本是否需要更新
                        updateUtil.showUpdateDialog(handler_update);

                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Name of the camera last started, with "$" replaced by "-", passed to the control screen.
     */
    private String str_cameraname = "";
    /**
     * Used only to restore the scroll position after onResume.
     */
    private Handler mHandler = new Handler();
    /**
     * Coalesces list refreshes: the first message 0 sets adapter_refresh and schedules one
     * notifyDataSetChanged 2000 ms later. For example, online-status changes at 0, 500 and 1800 ms
     * produce a single refresh at 2000 ms, and a change at 2100 ms starts a new window.
     */
    private Handler handler_adapter = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!adapter_refresh) {
                        adapter_refresh = true;

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                adapter_refresh = false;
                            }
                        }, 2000);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Scroll offsets saved in onPause and restored in onResume.
     */
    private int positionX;
    private int positiony;
    private CharacterParser characterParser;


    /**
     * Unregisters the receiver that onCreate registered; the host activity must still be attached
     * for getActivity to be non-null here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Runs before the view exists, so the shared loading dialog is created here and later code
     * calls show or dismiss on it assuming it is non-null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usdkUtil.LoadingDialog(getActivity(), "数据加载中...");
        //获取屏幕的显示参数
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        initImmersionBar();
        LogUtil.d("宽度=" + screenWidth + "高度=" + screenHeight);
        inflater = LayoutInflater.from(getActivity());
        registerBoradcastReceiver();
        characterParser = CharacterParser.getInstance();
        // From here on the FunSupport singleton delivers the OnFunDeviceOptListener callbacks
        // below to this fragment.
        FunSupport.getInstance().registerOnFunDeviceOptListener(this);
        //获取更新的版本号
        nowVersionCode = ((BaseApplication) getActivity().getApplication()).getAppVersionCode();
    }

    /**
     * Sets up the status bar through ImmersionBar with dark font turned off.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false, 0.2f).init();

    }

    /**
     * Pads the top of ll_home_frament by the platform's status_bar_height. When that resource is
     * absent, getIdentifier returns 0, the height stays -1 and the padding applied is -1.
     */
    public void setTitleTopMargin(View v) {
        int statusBarHeight1 = -1;
        //获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }
        FrameLayout.LayoutParams paramsTitle = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsTitle.setMargins(0, statusBarHeight1, 0, 0);
        v.findViewById(R.id.ll_home_frament).setPadding(0, statusBarHeight1, 0, 0);
    }

    /**
     * Inflates home_fragment, finds views and wires the handlers that do not need device data; the
     * device-dependent handlers are wired in initDate. displayView must be found before
     * msurfaceview is added to it at the end.
     */
    @Override
    public View intiView() {
        view = View.inflate(mActivity, R.layout.home_fragment, null);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_home);
        llUhomeTitleBar = (LinearLayout) view.findViewById(R.id.ll_uhome_title_bar);
        //这里是动态的修改控件距离父控件的上边距为状态栏的高度，实现状态栏透明
        setTitleTopMargin(view);
        // The left title opens FragmentContainerActivity with fragment_type "SmartFragment".
        view.findViewById(R.id.tv_device_manage_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FragmentContainerActivity.class).putExtra("fragment_type", "SmartFragment"));
            }
        });
        view.findViewById(R.id.tv_device_manage_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        view.findViewById(R.id.tv_device_manage_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llMore = (LinearLayout) view.findViewById(R.id.ll_more);
        fl_ll_ubotcontrol = (FrameLayout) view.findViewById(R.id.fl_ll_ubotcontrol);


        tv_note_devices = (Button) view.findViewById(R.id.tv_note_devices);
        tv_note_mydevices = (TextView) view.findViewById(R.id.tv_note_mydevices);
        lv_home_show_my = (MyListView) view.findViewById(R.id.lv_home_show_my);
        tv_camera_name = (TextView) view.findViewById(R.id.tv_camera_name);
        light_allon = (ImageView) view.findViewById(R.id.light_allon);
        light_alloff = (ImageView) view.findViewById(R.id.light_alloff);
        curtain_allon = (ImageView) view.findViewById(R.id.curtain_allon);
        curtain_alloff = (ImageView) view.findViewById(R.id.curtain_alloff);
        camera_play = (ImageView) view.findViewById(R.id.camera_play);
        rl_adddevices = (RelativeLayout) view.findViewById(R.id.rl_add_devices);
        rollPagerView = (RollPagerView) view.findViewById(R.id.rpv_img);
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (usdkUtil.cameralist.size() > 0) {
                }
            }
        });
        // Keeps position and the name label in step with the page swiped to. The bound check skips
        // pages past cameralist, and names come from cameraname, which DataTreat fills in the same
        // order as cameralist.
        rollPagerView.setOnHuaDongPageListenner(new RollPagerView.OnHuaDongPageListenner() {
            @Override
            public void scroll(int mposition, float mlastPositionOffset, int ginlastPositionOffsetPixels) {
                position = mposition;
                if (usdkUtil.cameralist.size() > 0 && mposition < usdkUtil.cameralist.size()) {
                    tv_camera_name.setText(usdkUtil.cameraname.get(mposition));
                }
            }
        });
        // Pages advance on their own every 5000 ms.
        rollPagerView.setPlayDelay(5000);
        screenView = (RelativeLayout) view.findViewById(R.id.ttv_ubot_screen);
        screenView1 = (RelativeLayout) view.findViewById(R.id.ttv_ubot_screen1);
        displayView1 = (LinearLayout) view.findViewById(R.id.ttv_ubot_control1);
        displayView = (LinearLayout) view.findViewById(R.id.ttv_ubot_control);
        title_devicenumber = (LinearLayout) view.findViewById(R.id.title_devicenumber);
        light_allonoff = (LinearLayout) view.findViewById(R.id.light_allonoff);

        im_ubotcon_screencontrol = (ImageView) view.findViewById(R.id.im_ubotcon_screencontrol);

        mFunVideoView = (FunVideoView) view.findViewById(R.id.funVideoView);
        // Toggles between portrait and landscape by requesting the orientation opposite to
        // isLandScape, then resizes the video area of the current camera kind and hides or shows
        // the rest of the page.
        im_ubotcon_screencontrol.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLandScape) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    // Portrait keeps the full width with height scaled by decodeHeight over
                    // decodeWidth, multiplied first in integer math; for example 1080 wide with a
                    // 1280 by 720 decode size gives 1080 * 720 / 1280 = 607.
                    FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(screenWidth, screenWidth
                            * ConstantUtil.decodeHeight / ConstantUtil.decodeWidth);
                    if (usdkUtil.camera_type == 1) {
                        surfaceParams.gravity = Gravity.CENTER;
                        displayView.setLayoutParams(surfaceParams);
                    } else if (usdkUtil.camera_type == 2) {
                        // Kind 2 overrides the computed height with a fixed 560 px.
                        surfaceParams.height = 560;
                        mFunVideoView.setLayoutParams(surfaceParams);
                    }
                    // Tells listeners of "fragment_change" the new state: 2 when going back to
                    // portrait, 1 when going landscape.
                    send_fragment_change(2);
                    im_ubotcon_screencontrol.setVisibility(View.VISIBLE);
                    im_ubotcon_screencontrol.setImageResource(R.drawable.icon_fullscreen_54_54);
                    light_allonoff.setVisibility(View.VISIBLE);
                    title_devicenumber.setVisibility(View.VISIBLE);
                    lv_home_show_my.setVisibility(View.VISIBLE);
                    rl_adddevices.setVisibility(View.VISIBLE);
                    tv_gotoubot.setVisibility(View.VISIBLE);
                    im_ubotcon_screencontrol.setVisibility(View.VISIBLE);
                    // Returns the page to the top, since the whole list becomes visible again.
                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // Width screenHeight and height screenWidth fill the rotated screen, given
                    // those were captured in portrait.
                    FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(screenHeight, screenWidth);
                    surfaceParams.gravity = Gravity.CENTER;
                    if (usdkUtil.camera_type == 1) {
                        displayView.setLayoutParams(surfaceParams);
                    } else if (usdkUtil.camera_type == 2) {
                        mFunVideoView.setLayoutParams(surfaceParams);
                    }

                    im_ubotcon_screencontrol.setImageResource(R.drawable.full_part_screen);
                    light_allonoff.setVisibility(View.GONE);
                    title_devicenumber.setVisibility(View.GONE);
                    lv_home_show_my.setVisibility(View.GONE);
                    rl_adddevices.setVisibility(View.GONE);
                    tv_gotoubot.setVisibility(View.GONE);
                    im_ubotcon_screencontrol.setVisibility(View.VISIBLE);
                    send_fragment_change(1);
                }
            }
        });
        // Opening the full control screen first stops the inline stream. For kind 1, stopPeview
        // runs with GotoUbotactivity true, so its disconnect success posts message 4. For kind 2,
        // the stop and message 4 happen only if FunVideoView is playing; otherwise nothing opens.
        tv_gotoubot = (TextView) view.findViewById(R.id.tv_gotoubot);
        tv_gotoubot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GotoUbotactivity = true;
                if (usdkUtil.camera_type == 1) {
                    stopPeview();
                    tv_gotoubot.setVisibility(View.GONE);
                    displayView.setVisibility(View.GONE);
                    mFunVideoView.setVisibility(View.INVISIBLE);
                    screenView.setVisibility(View.GONE);
                    displayView1.setVisibility(View.VISIBLE);
                    screenView1.setVisibility(View.VISIBLE);
                } else if (usdkUtil.camera_type == 2) {
                    if (mFunVideoView.isPlaying()) {
                        mFunVideoView.stopPlayback();
                        tv_gotoubot.setVisibility(View.GONE);
                        displayView.setVisibility(View.GONE);
                        screenView.setVisibility(View.GONE);
                        displayView1.setVisibility(View.VISIBLE);
                        screenView1.setVisibility(View.VISIBLE);
                        Message message = new Message();
                        message.what = 4;
                        handler.sendMessage(message);
                    }
                }


            }
        });


        // The kind-1 render surface is created once per inflation; handler case 1 previews into
        // it.
        msurfaceview = ViERenderer.CreateRenderer( getActivity() ,true);
        if (msurfaceview == null) {
            LogUtil.i("ContentValues", "msurfaceview is null");
        }
        displayView.addView(msurfaceview);
        return view;
    }

    /**
     * Binds FunVideoView to the device serial on channel 0; delay checks 3500 ms later whether
     * playback actually started.
     */
    private void playRealMedia(String devSn) {
        mFunVideoView.setRealDevice(devSn, 0);
        if (FunStreamType.STREAM_SECONDARY == mFunVideoView.getStreamType()) {

        }
    }

    /**
     * Scrolls the page to the top; the null check lets callers run before intiView has built the
     * view.
     */
    private void showTop(){
        if(scrollView!=null){
            scrollView.scrollTo(0, 0);
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Stops whichever inline stream is running and swaps back to the placeholder panels; it runs
     * before leaving for any other screen and on the "Video_play" broadcast. When nothing plays,
     * nothing changes.
     */
    public void uichange() {
        if (usdkUtil.camera_isplaying && usdkUtil.camera_type == 1) {

            // Kind 1 first saves a frame to "<filesDir>/<UUID>.jpg", then pauses the calling
            // thread 1000 ms before stopping the stream.
            mcurplayer.snapshot(BaseApplication.getContext().getFilesDir() + "/" + UUID + ".jpg", new CameraPlayerListener() {

                @Override
                public void PPSuccessHandler(String sucString) {
                    LogUtil.e("ContentValues", sucString);

                }

                @Override
                public void PPFailureError(String errString) {
                    LogUtil.e("ContentValues", errString);
                }
            });
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            // GotoUbotactivity is normally false here, so the disconnect callback does not open
            // the control screen.
            stopPeview();
            tv_gotoubot.setVisibility(View.GONE);
            displayView.setVisibility(View.GONE);
            screenView.setVisibility(View.GONE);
            displayView1.setVisibility(View.VISIBLE);
            screenView1.setVisibility(View.VISIBLE);
        } else if (mFunVideoView.isPlaying() && usdkUtil.camera_type == 2) {
            mFunVideoView.stopPlayback();
            tv_gotoubot.setVisibility(View.GONE);
            screenView.setVisibility(View.GONE);
            displayView1.setVisibility(View.VISIBLE);
            screenView1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears camera_isplaying first so uichange will not try to stop this stream again, then
     * issues stop and disconnect back to back without waiting for the first callback.
     */
    public void stopPeview() {
        usdkUtil.camera_isplaying = false;
        mcurplayer.stopPeview(new CameraPlayerListener() {

            @Override
            public void PPSuccessHandler(String successMsg) {
                LogUtil.e("ContentValues", successMsg);
            }

            @Override
            public void PPFailureError(String errorMsg) {
                LogUtil.e("ContentValues", errorMsg);
            }
        });


        mcurplayer.disconnectIPC(new CameraPlayerListener() {

            @Override
            public void PPSuccessHandler(String successMsg) {
                // Only this success path, and only while GotoUbotactivity is set, leads on to the
                // control screen through message 4.
                if (GotoUbotactivity) {
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                    LogUtil.e("ContentValues", "successMsg:" + successMsg);
                }
            }

            @Override
            public void PPFailureError(String errorMsg) {
                LogUtil.e("ContentValues", "errorMsg:" + errorMsg);
            }
        });
    }

    /**
     * Starts the camera with the given device id using the camera_type just set by camera_play.
     * Kind 1 connects with fixed credentials; success posts message 1 to start the preview and
     * failure posts message 3.
     */
    private void initEvent(String uuid) {
        LogUtil.d("connectIPC" + uuid);
        if (usdkUtil.camera_type == 1) {
            mcurplayer.connectIPC(uuid,
                    "admin",
                    "admin", new CameraPlayerListener() {

                        @Override
                        public void PPSuccessHandler(String successMsg) {
                            LogUtil.e("ContentValues", "successMsg:" + successMsg);
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void PPFailureError(String errorMsg) {
                            LogUtil.e("ContentValues", "errorMsg:" + errorMsg);
                            Message message = new Message();
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    });
        } else if (usdkUtil.camera_type == 2) {
            // Kind 2 schedules the 3500 ms playback check before binding the video view, so the
            // check always runs after the bind.
            delay();
            playRealMedia(uuid);
        }


    }

    /**
     * Broadcasts "fragment_change" with the given type from the host activity.
     */
    public void send_fragment_change(int type) {
        Intent mIntent = new Intent("fragment_change");
        mIntent.putExtra("type", type);
        // 发送广播
        getActivity().sendBroadcast(mIntent);
    }

    /**
     * After 3500 ms, closes the loading dialog if it is still showing and judges kind-2 playback
     * by isPlaying at that instant; a stream that starts later than 3500 ms is treated as failed.
     */
    private void delay() {
        Handler mHandler = new Handler();
        Runnable r = new Runnable() {

            public void run() {
                if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                    usdkUtil.loadingDialog.dismiss();
                }

                // Playing: forces portrait, sizes the video like the portrait toggle (full width,
                // 560 px high) and shows tv_gotoubot and the fullscreen toggle.
                if (mFunVideoView.isPlaying()) {
                    LogUtil.i("视频播放中。。。");
                    mFunVideoView.setVisibility(View.VISIBLE);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(screenWidth, screenWidth
                            * ConstantUtil.decodeHeight / ConstantUtil.decodeWidth);
                    surfaceParams.height = 560;
                    mFunVideoView.setLayoutParams(surfaceParams);
                    displayView1.setVisibility(View.GONE);
                    screenView1.setVisibility(View.GONE);
                    tv_gotoubot.setVisibility(View.VISIBLE);
                    im_ubotcon_screencontrol.setVisibility(View.VISIBLE);
                    displayView.setVisibility(View.GONE);
                } else {
                    // Not playing: stops the view and shows the connection-failed toast.
                    mFunVideoView.stopPlayback();
                    Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                }

            }
        };
        mHandler.postDelayed(r, 3500);
    }


    /**
     * Wires the listeners that act on device data; each reads the shared UsdkUtil state when
     * clicked, not when wired.
     */
    @Override
    public void initDate() {


        // The four bulk buttons share one pattern: build and show a fresh loading dialog, call
        // SendALLon with code 1, 2, 3 or 4 (light_allon, light_alloff, curtain_allon,
        // curtain_alloff), then let closeDialog_time close it after 2000 ms.
        light_allon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                usdkUtil.LoadingDialog(getActivity(), "");
                usdkUtil.loadingDialog.show();
                usdkUtil.SendALLon(getActivity(), 1);
                usdkUtil.closeDialog_time(getActivity(), 2000);
            }
        });
        light_alloff.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                usdkUtil.LoadingDialog(getActivity(), "");
                usdkUtil.loadingDialog.show();
                usdkUtil.SendALLon(getActivity(), 2);
                usdkUtil.closeDialog_time(getActivity(), 2000);
            }
        });

        curtain_allon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                usdkUtil.LoadingDialog(getActivity(), "");
                usdkUtil.loadingDialog.show();
                usdkUtil.SendALLon(getActivity(), 3);
                usdkUtil.closeDialog_time(getActivity(), 2000);
            }
        });
        curtain_alloff.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                usdkUtil.LoadingDialog(getActivity(), "");
                usdkUtil.loadingDialog.show();
                usdkUtil.SendALLon(getActivity(), 4);
                usdkUtil.closeDialog_time(getActivity(), 2000);
            }
        });
        // Hides the device list; tv_note_mydevices shows it again, and both refresh the adapter
        // and scroll to the top.
        tv_note_devices.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                lv_home_show_my.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                showTop();
            }
        });
        // Stops the inline camera, then opens NetDevicesActivity.
        rl_adddevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that the add-device screen was opened from here; onResume reruns DataTreat
                // on return only if isneeddowndevice is also set.
                usdkUtil.homeordevicemanager = 1;
                uichange();
                Intent intent = new Intent(mActivity,
                        NetDevicesActivity.class);
                startActivity(intent);
            }
        });
        tv_note_mydevices.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                lv_home_show_my.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                showTop();
            }
        });
        // Starts the camera on the current page; does nothing while cameralist is empty.
        camera_play.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (usdkUtil.cameralist.size() > 0) {

                    usdkUtil.LoadingDialog(getActivity(), "正在连接...");
                    usdkUtil.loadingDialog.show();
                    // The camera kind comes from the device's type id, matching the two ids
                    // DataTreat treats as cameras; any other id leaves camera_type at its previous
                    // value.
                    String typeid = usdkUtil.cameralist.get(position).getWifiType();
                    str_cameraname = usdkUtil.cameralist.get(position).getDeviceName().replace("$", "-");
                    if (typeid.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340")) {
                        usdkUtil.camera_type = 1;
                    } else if (typeid.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {
                        usdkUtil.camera_type = 2;
                    }
                    // UUID is assigned after initEvent, but everything that reads it (message 4,
                    // PTZ, snapshot) runs later.
                    initEvent(usdkUtil.cameralist.get(position).getDeviceId());
                    UUID = usdkUtil.cameralist.get(position).getDeviceId();
                }
            }
        });
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uichange();
                Intent intent = new Intent(mActivity,
                        HomeMoreActivity.class);
                startActivity(intent);
            }
        });
        // Opens the control screen for a tapped device by comparing its type id with a fixed chain
        // of ids; several ids share a screen, and an id with no match leaves intent null so
        // nothing opens.
        lv_home_show_my.setAdapter(adapter);
        lv_home_show_my
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = null;
                        // Stops the inline camera before any navigation.
                        uichange();
                        // Proceeds only once the global list is loaded; position indexes
                        // uSDKDevices, the sorted list the adapter shows, not myDevice_global.
                        if (usdkUtil.myDevice_global != null) {
                            Device deviceItem = uSDKDevices.get(position);
                            String ID = deviceItem.getWifiType();

                            smartLocation = SharedPreferenceUtil.getSharedArrayListData(getActivity(), "smartLocation");
                            if (ID.equals("201c120024000810140100000000000000000000000000000000000000000040") || ID.equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")) {
                                intent = new Intent(mActivity,
                                        LightControlActivity.class);
                                // bl_step is cleared only for some of the target screens, not for
                                // every branch.
                                usdkUtil.bl_step = false;
                            } else if (ID
                                    .equals("201c80c70c50031c031394b0a91a0d4254222ef0e7f420f80ee1404ff0b57140")) {
                                intent = new Intent(mActivity,
                                        CenterAirConditionControlActivity.class);
                            } else if (ID.equals("00000000000000008080000000041410")) {
                                intent = new Intent(mActivity,
                                        AirConditiongControlActivity.class);
                            } else if (ID.equals("201c120024000810140200000000000000000000000000000000000000000040") || ID.equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")) {
                                intent = new Intent(mActivity,
                                        CurtainControlActivity.class);
                                usdkUtil.bl_step = false;
                            } else if (ID
                                    .equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40")) {
                                intent = new Intent(mActivity,
                                        ScreenControlActivity.class);
                                usdkUtil.bl_step = false;
                            } else if (ID
                                    .equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40")) {
                                intent = new Intent(mActivity,
                                        WindowControlActivity.class);
                                usdkUtil.bl_step = false;
                            } else if (ID
                                    .equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440")) {
                                intent = new Intent(mActivity,
                                        DoorControlActivity.class);
                                usdkUtil.bl_step = false;
                            } else if (ID
                                    .equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140")) {
                                intent = new Intent(mActivity,
                                        WindowPushingActivity.class);
                                usdkUtil.bl_step = false;
                            } else if (ID
                                    .equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940")) {
                                intent = new Intent(mActivity,
                                        ExhaustControlActivity.class);
                                usdkUtil.bl_step = false;
                            } else if (ID
                                    .equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540")) {
                                intent = new Intent(mActivity,
                                        TwentySenceActivity.class);
                            } else if (ID.equals("111c12002400081021010000005a4e4b32303134303931313031000000000000")) {
                                intent = new Intent(mActivity,
                                        AirClearControlActivity.class);
                                // AirClearControlActivity is reached from two ids, so the id is
                                // passed as typeId for it to tell them apart.
                                intent.putExtra("typeId", "111c12002400081021010000005a4e4b32303134303931313031000000000000");
                            } else if (ID.equals("111c120024000810060200418003270000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        HeaterControlActivity.class);
                            } else if (ID.equals("111c120024000810060500418001840000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        HeaterControl2Activity.class);
                            } else if (ID.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")) {
                                intent = new Intent(mActivity,
                                        SmartLockControlActivity.class);
                            } else if (ID.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")) {
                                intent = new Intent(mActivity,
                                        lock_main_activity.class);
                            } else if (ID.equals("111c12002400081005010021800083410000fc00000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        DrumWashingControlActivity.class);
                            } else if (ID.equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")) {
                                intent = new Intent(mActivity,
                                        NewWindControlActivity.class);
                            } else if (ID.equals("201c80c70c50031c110177e6b76efe191c949dae22773d6e103ec20932874340")) {
                                intent = new Intent(mActivity,
                                        GasValueControlActivity.class);
                            } else if (ID.equals("201c80c70c50031c3001c6e3aa93c379256f3d884f3f11389ddbde6b6a5b0440")) {
                                intent = new Intent(mActivity,
                                        InfraredAirconditionControl.class);
                            } else if (ID.equals("201c120024000810140900000000000000000000000000000000000000000040")) {
                                intent = new Intent(mActivity,
                                        BackgroundMusicControlActivity.class);
                            } else if (ID.equals("201c120024000810240100000000000000000000000000000000000000000040")) {
                                intent = new Intent(mActivity,
                                        NewWindControlActivity.class);
                            } else if (ID.equals("201c120024000810250100000000000000000000000000000000000000000040")) {
                                intent = new Intent(mActivity,
                                        FloorHeatingControlActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040")) {
                                intent = new Intent(mActivity,
                                        ProjectorControlActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c0f03791e81fede98f3fe2183c1a58e3a7db043a21fa2b240")) {
                                intent = new Intent(mActivity,
                                        NetSoundControlActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c3001cad2a79fabd121cc50ea9103f51add02e01bf3559640")) {
                                intent = new Intent(mActivity,
                                        InfraredTVControl.class);
                            } else if (ID
                                    .equals("201c80c70c50031c30017e861408dad1a08aa76ad427ab7d101e267a7dc10c40")) {
                                intent = new Intent(mActivity,
                                        InfraredDVDControl.class);
                            } else if (ID
                                    .equals("201c80c70c50031c30017e861408da20ae9edb9971f1423ce023c674c5fff140")) {
                                intent = new Intent(mActivity,
                                        InfrafedScreenActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c30017e861408da39e4795ba3e1f9fb11a8c37b6d45146e40")) {
                                intent = new Intent(mActivity,
                                        InfraredSoundControl.class);
                            } else if (ID.equals("101c120024000810140d00118003940000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        AirBoxControlActivity.class);
                            } else if (ID.equals("201c80c70c50031c0f0520f7b35f1b3a9dd09df0d12e48fd0a64c46f00783240")) {
                                intent = new Intent(mActivity,
                                        WifiBackMusicControlActivity.class);
                            } else if (ID.equals("111c12002400081005010021800080000000e400000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        DrumWashingControl3Activity.class);
                            } else if (ID.equals("111c1200240008101d0102208006020000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        GasCookControlActivity.class);
                            } else if (ID.equals("111c120024000810080200718001030000000000000071800101000000000000")) {
                                intent = new Intent(mActivity,
                                        IceBarControlActivity.class);
                            } else if (ID.equals("101c120024000810080200718000610000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        IceBar2ControlActivity.class);
                            } else if (ID.equals("111c120024000810210100118999960000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        AirClearControlActivity.class);
                                intent.putExtra("typeId", "111c120024000810210100118999960000000000000000000000000000000000");
                            } else if (ID.equals("201c80c70c50031c110243654c23ce5c32be4acd74966ad2a384617b1082ef40")) {
                                intent = new Intent(mActivity,
                                        OldSmartLockActivity.class);
                            } else if (ID.equals("201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240")) {
                                intent = new Intent(mActivity,
                                        AlarmMainframeActivity.class);
                            } else if (ID.equals("111c120024000810012400618001404200000000000061800138420000000000")) {
                                intent = new Intent(mActivity,
                                        Fridge2ControlActivity.class);
                            } else if (ID.equals("101c12002400081005010021800067000000f300000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        DrumWashingControl2Activity.class);
                            } else if (ID.equals("111c120024000810090302318001030000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        HoodControlActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c2901379ea002fd4407cca9d566360130f9daf8387483bf40")) {
                                intent = new Intent(mActivity,
                                        AirMonitoringControlActivity.class);
                                // AirMonitoringControlActivity and BabyPurifierControlActivity
                                // also get the device's model.
                                intent.putExtra("model", deviceItem.attrs.model);
                            } else if (ID.equals("111c1200240008100b0102440001070000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        SterilizerControlActivity.class);
                            } else if (ID.equals("101c120024000810140d05400000160000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        QuanknowActivity.class);
                            } else if (ID.equals("101c1200240008101e0502908000420000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        OvenControlActivity.class);
                            } else if (ID.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")) {
                                intent = new Intent(mActivity,
                                        lock_main_activity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1108b84fa0067affee50e428d006f7868c53cd039f64b940")) {
                                intent = new Intent(mActivity,
                                        MultifunctionsensorActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1406b84fa0067ac5ff987b14c0847c38debb6083950a6140")) {
                                intent = new Intent(mActivity,
                                        JackActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1106b84fa0067aecdb57dbdc043e9b011caf885b1cea6240")) {
                                intent = new Intent(mActivity,
                                        WaterloggingActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1105b84fa0067afe39d1a929c296b1729c1156595c25c140")) {
                                intent = new Intent(mActivity,
                                        SmokedetectorActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1103b84fa0067a1155271e0b874578e018c99e69beac0840")) {
                                intent = new Intent(mActivity,
                                        DoorsensorActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c110560717145f6665876dd6ec226b63e65b2612b3f932240")) {
                                intent = new Intent(mActivity,
                                        QisensationActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1106b97394238d2808d79185eeb603aa27b4e13947107d40")) {
                                intent = new Intent(mActivity,
                                        WaterloggingActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1105b97394238d8e5770f6543e69d03db13c3e7a7442f740")) {
                                intent = new Intent(mActivity,
                                        SmokedetectorActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1103b97394238d1ac923e15a0db9a11d976d3775516c3d40")) {
                                intent = new Intent(mActivity,
                                        DoorsensorActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1105b97394238d0ec887ac9437272fbf05c426a27346d940")) {
                                intent = new Intent(mActivity,
                                        QisensationActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1107d45452eead73945be91a4b9d71650b13112ac2163a40")) {
                                intent = new Intent(mActivity,
                                        SoundlightalarmActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1104d45452eead494cad45f4e9906b4d4f1760061d15fc40")) {
                                intent = new Intent(mActivity,
                                        InfraredprobeActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c1101d45452eead9bd7cd2eff981b4558563c165daea37640")) {
                                intent = new Intent(mActivity,
                                        KeypressActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c30019591a5e8d49c5169b61e57a495993ef6803adbbf9d40")) {
                                intent = new Intent(mActivity,
                                        SixtySceneActivity.class);
                            } else if (ID
                                    .equals("101c120024000810220100000046373035573030303000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        WaterBoxControlActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c14060dcfe615544ee1689867960aa2e4976054b446e38640")) {
                                intent = new Intent(mActivity,
                                        ChaKongControlActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c11085acc13a3ab8b482c9a7ed0fc789dbdc32a827b2e5140")) {
                                intent = new Intent(mActivity,
                                        WindRainActivity.class);
                            } else if (ID.equals("111c120024000810330200118999990000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        AirMagicControlActivity.class);
                            } else if (ID
                                    .equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                                intent = new Intent(mActivity,
                                        BackgroundMusicBoShengControlActivity.class);
                                usdkUtil.bl_step = false;
                            } else if (ID
                                    .equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                                intent = new Intent(mActivity,
                                        BackgroundMusicBoShengControlActivity.class);
                                usdkUtil.bl_step = false;
                            } else if (ID.equals("200c520800310110210107c67485d6828b64ef904ebd1c98a40eec70012aa740")) {
                                intent = new Intent(mActivity,
                                        BabyPurifierControlActivity.class);
                                intent.putExtra("model", deviceItem.attrs.model);
                            } else if (ID.equals("201c80c70c50031c11012acaedd2bf000000e31a90a1cae2822c54fd83299440") || ID.equals("201c80c70c50031c1101418ccf22c10000006067ba0a38c8daa38d4301f0d140")) {
                                intent = new Intent(mActivity,
                                        SecurityLockActivity.class);
                            } else if (ID.equals("201c80c70c50031ca1010e8f4527ec0000004eaec756492cd91fa14fcfe7b940")) {
                                intent = new Intent(mActivity,
                                        UniKongControlActivity.class);
                            } else if (ID.equals("111c120024000810010100618002454100000000000061800246000000000000")) {
                                intent = new Intent(mActivity,
                                        FridgeControlActivity.class);
                            } else if (ID.equals("111c120024000810180400418002480000000000000000000000000000000000")) {
                                intent = new Intent(mActivity,
                                        GasHeaterControlActivity.class);
                            }

                            LogUtil.d("id----", ID);
                            // Every matched screen receives curuSDKDeviceId and typeid; the name
                            // is handled per id below.
                            if (intent != null) {
                                intent.putExtra("curuSDKDeviceId",
                                        deviceItem.getDeviceId());
                                intent.putExtra("typeid", ID);
                                // For this id, smartIndex is passed as smartLocation and appended
                                // to the name when present; for example "Door$1" with smartIndex
                                // "2" becomes "Door-12".
                                if (ID.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")) {

                                    intent.putExtra("smartLocation", deviceItem.smartIndex);
                                    if (deviceItem.smartIndex != null) {
                                        intent.putExtra(
                                                "curuSDKDeviceName",
                                                deviceItem
                                                        .getDeviceName().replace("$", "-") + deviceItem.smartIndex);
                                    } else {
                                        intent.putExtra(
                                                "curuSDKDeviceName",
                                                deviceItem
                                                        .getDeviceName().replace("$", "-"));
                                    }
                                } else if (ID.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")) {

                                    // For this id no name extra is set; the device id, location
                                    // and name go into UsdkUtil fields instead, with SmartLocation
                                    // defaulting to "1" when smartIndex is null.
                                    usdkUtil.SelectedDeviceMac = deviceItem.getDeviceId();
                                    usdkUtil.SmartLocation = deviceItem.smartIndex;
                                    LogUtil.d("usdkUtil.SmartLocation----", "222" + usdkUtil.SmartLocation);
                                    if (usdkUtil.SmartLocation == null) {
                                        usdkUtil.SmartLocation = "1";
                                        LogUtil.e("未获取到门锁");
                                    }
                                    if (deviceItem.smartIndex != null) {
                                        usdkUtil.SelectedDeviceName = deviceItem.getDeviceName().replace("$", "-") + deviceItem.smartIndex;
                                    } else {
                                        usdkUtil.SelectedDeviceName = deviceItem.getDeviceName().replace("$", "-");
                                    }
                                } else {
                                    intent.putExtra(
                                            "curuSDKDeviceName",
                                            deviceItem
                                                    .getDeviceName().replace("$", "-"));
                                }

                                startActivity(intent);
                            }
                        }

                    }
                });
    }

    /**
     * Restores the saved scroll position 50 ms after resuming instead of immediately. With a
     * cached global list it rebuilds the pager and list from memory; without one it clears the
     * shown list and downloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(positionX, positiony);
            }
        },50);

        // Resets the shared step_type on every return to this screen.
        usdkUtil.step_type = 0;
        if (usdkUtil.myDevice_global != null) {
            rollPagerView.setHintView(new ColorPointHintView(getActivity(), Color.YELLOW, Color.RED));
            cameraAdapter.setImage(usdkUtil.cameralist);
            rollPagerView.setAdapter(cameraAdapter);
            cameraAdapter.notifyDataSetChanged();
            // With a single camera no swipe fires the scroll listener, so the label is set here.
            if (usdkUtil.cameralist.size() == 1) {
                tv_camera_name.setText(usdkUtil.cameraname.get(0));
            }
            uSDKDevices.clear();
            // deleteMore1 then SortDevice produce the list shown; the adapter is reattached and
            // given the new list.
            uSDKDevices = usdkUtil.deleteMore1(getActivity(),
                    usdkUtil.myDevice_global);
            uSDKDevices = SortDevice();
            lv_home_show_my.setAdapter(adapter);
            adapter.setDataSource(uSDKDevices);
            int num = usdkUtil.numCorrected(usdkUtil.myDevice_global);
            tv_note_mydevices.setText("我的设备(" + num + ")");
            // Reruns DataTreat only after a return from the add-device screen while
            // isneeddowndevice is set, and clears the marker so it runs once.
            if (usdkUtil.isneeddowndevice && usdkUtil.homeordevicemanager == 1) {
                usdkUtil.homeordevicemanager = 0;
                LogUtil.d("connecttogateway更新home");
                DataTreat();
            }
        } else {
            if (uSDKDevices != null) {

                uSDKDevices.clear();
            }

            LogUtil.d("开始下载");

            // The dialog created in onCreate is shown and the download starts.
            onbundDevices();
        }


    }
    /**
     * Returns a new list with the listed type ids first, then everything else, each part in
     * PinyinComparator order. It also changes the uSDKDevices field: sorting replaces it, and the
     * listed devices are removed from it, so callers assign the result back. For example [A light,
     * B lock, C light] becomes [A light, C light, B lock].
     */
    public  List<Device> SortDevice(){
        // sortListData must run first because it sets the sort letter each Device carries for the
        // comparator.
        if(uSDKDevices!=null&&uSDKDevices.size()>0){
            List<Device> sortList = sortListData(uSDKDevices);
            uSDKDevices = sortList;
            Collections.sort(uSDKDevices, new PinyinComparator());
        }

        List<Device> list = new ArrayList<Device>();
        List<Device> devices = new ArrayList<Device>();
        // 灯光、窗帘等设备移到列表前面
        for (int i = 0; i < uSDKDevices.size(); i++) {
            String ID = uSDKDevices.get(i).getWifiType();
            Device deviceItem = uSDKDevices.get(i);
            if (ID.equals("201c120024000810140100000000000000000000000000000000000000000040") ||
                    ID.equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40") ||
                    ID.equals("201c120024000810140200000000000000000000000000000000000000000040") ||
                    ID.equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440") ||
                    ID.equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940") ||
                    ID.equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40") ||
                    ID.equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40") ||
                    ID.equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440") ||
                    ID.equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140") ||
                    ID.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")||
                    ID
                            .equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                devices.add(deviceItem);
                // Stepping i back after removal keeps the element that slides into slot i from
                // being skipped.
                uSDKDevices.remove(deviceItem);
                i--;
            }

        }
        for (int i = 0; i < devices.size(); i++) {
            list.add(devices.get(i));
        }
        for (int i = 0; i < uSDKDevices.size(); i++) {
            list.add(uSDKDevices.get(i));
        }
        return list;
    }

    /**
     * Saves the scroll offset so onResume can restore it.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i( "onPause called.","onPause called.");
        positionX = scrollView.getScrollX();
        positiony = scrollView.getScrollY();
    }

    /**
     * Fetches the account's device list and shows the shared dialog while waiting.
     */
    private void onbundDevices() {
        usdkUtil.loadingDialog.show();
        BaseApplication.getUsdkUtil().getDeviceList(
                new UpCloudResponseCallback<DeviceListReturnBean>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        usdkUtil.isneeddowndevice = false;
                        String error = throwable.toString();
                        // Takes the five characters before the last one of the error text; for
                        // text ending "[12345]" that is "12345". It is only logged.
                        String code = error.substring(error.length() - 6, error.length() - 1);
                        LogUtil.d("服务器返回的数据...........失败" + throwable.toString());
                        LogUtil.d("服务器返回的数据...........失败" + code);
                        // On failure the shown list is emptied and the dialog closed;
                        // isneeddowndevice was already cleared.
                        if (uSDKDevices != null) {

                            uSDKDevices.clear();
                            adapter.setDataSource(uSDKDevices);
                            adapter.notifyDataSetChanged();
                        }

                        usdkUtil.loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(DeviceListReturnBean downloadUserDevicesBeanResp) {
                        LogUtil.i("http",
                                "onSuccess downloadUserDevicesBeanResp = "
                                        + downloadUserDevicesBeanResp.toString());
                        usdkUtil.local_or_net = true;
                        // Raw list goes to ex_myDevice_global, addMores derives myDevice_global
                        // from it, and deleteMore1 derives the shown list; DataTreat then builds
                        // the rest from myDevice_global.
                        myDevice = downloadUserDevicesBeanResp.getDeviceinfos();
                        UsdkUtil.ex_myDevice_global = myDevice;
                        UsdkUtil.myDevice_global = usdkUtil.addMores(BaseApplication.getContext(), UsdkUtil.ex_myDevice_global);
                        uSDKDevices = usdkUtil.deleteMore1(getActivity(),
                                UsdkUtil.myDevice_global);
                        LogUtil.d("测试usdk", "帐号下设备数量==" + UsdkUtil.myDevice_global.size());
                        LogUtil.d("测试usdk", "帐号下设备列表==" + UsdkUtil.myDevice_global);
                        DataTreat();
                    }
                });
    }

    /**
     * Rebuilds every derived collection from myDevice_global in one pass, clearing them first so a
     * rerun does not duplicate entries, then connects the gateway, writes the device file and
     * schedules the delayed view rebuild.
     */
    public void DataTreat() {
        usdkUtil.isneeddowndevice = false;
        UsdkUtil.transferDevices.clear();
        usdkUtil.cameralist.clear();
        usdkUtil.cameraname.clear();
        remotedCtrledDeviceCollection.clear();
        usdkUtil.lockandalarm.clear();
        int number = 0;
        // Device JSONs are appended after a "11" prefix, each followed by "&&", and written to
        // "<phone_num>.txt".
        String str_device = "11";
        String phonenumber = PreferencesUtils.getString(BaseApplication.getContext(), "phone_num");
        for (int i = 0; i < UsdkUtil.myDevice_global.size(); i++) {
            LogUtil.d("myDevice_global数据设备：" + String.valueOf(UsdkUtil.myDevice_global.get(i)));
            String Typeid = UsdkUtil.myDevice_global.get(i).getWifiType();
            if (Typeid.equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")) {
                usdkUtil.netgate_mac = UsdkUtil.myDevice_global.get(i).getDeviceId();
            }
            // These two ids are the cameras; they fill cameralist and cameraname in the same
            // order, which the pager and its labels rely on.
            if (Typeid.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340") || Typeid.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {

                usdkUtil.cameralist.add(UsdkUtil.myDevice_global.get(i));
                LogUtil.d("摄像头id=" + UsdkUtil.myDevice_global.get(i).getDeviceId());
                usdkUtil.cameraname.add(UsdkUtil.myDevice_global.get(i).getDeviceName().replace("$", "-"));
            }

            // Four ids are collected into lockandalarm.
            if (Typeid.equals("201c80c70c50031c110243654c23ce5c32be4acd74966ad2a384617b1082ef40") || Typeid.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740") || Typeid.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40") || Typeid.equals("201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240")) {
                usdkUtil.lockandalarm.add(UsdkUtil.myDevice_global.get(i));
            }

            if (Typeid.equals("201c80c70c50031c3001238c12002b30debd59c7c39fcfeca74d46572ec3b140")) {
                UsdkUtil.transferDevices.add(UsdkUtil.myDevice_global.get(i));
            }
            Gson jsonObject = new Gson();
            str_device = str_device + jsonObject.toJson(UsdkUtil.myDevice_global.get(i)) + "&&";

            LogUtil.d("设备编号" + UsdkUtil.myDevice_global.get(i).isOnline());

            String mac = UsdkUtil.myDevice_global.get(i).getDeviceId();
            // Every device except the two camera ids goes to the gateway with its id, type id and
            // online flag.
            if (!Typeid.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340") && !Typeid.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {
                remoteCtrledDeviceInfo = new uSDKDeviceInfo(mac,Typeid, UsdkUtil.myDevice_global.get(i).isOnline());
                remotedCtrledDeviceCollection.add(remoteCtrledDeviceInfo);
            }
        }
        number = remotedCtrledDeviceCollection.size();
        // The gateway is contacted only when at least one non-camera device exists.
        if (number > 0) {
            BaseApplication.getUsdkUtil().connectToGateway(mToken,
                    remotedCtrledDeviceCollection);
        }
        usdkUtil.writeFileData(phonenumber + ".txt", str_device, getActivity());
        // 设备越多，等待加载的时间越长
        devicenum = (number / 50) * 1000 + 1500;
        // Because of integer division, the delay grows by 1000 ms per full 50 devices: 49 devices
        // wait 1500 ms, 50 wait 2500 ms and 120 wait 3500 ms.
        DelayedLoadingData();
    }


    /**
     * Attaches a listener to one SDK device; null devices are skipped, so an id that
     * getSelecteduSDKDevice cannot resolve gets no listener.
     */
    private void receiveSmartDevciesProperties(uSDKDevice sdkDevice, final String number) {
        if (sdkDevice != null) {
            LogUtil.i("设备监听" + sdkDevice.getDeviceId() + number);
            sdkDevice.setDeviceListener(new IuSDKDeviceListener() {

                @Override
                public void onDeviceAlarm(uSDKDevice device,
                                          List<uSDKDeviceAlarm> alarms) {
                    for (uSDKDeviceAlarm uSDKDeviceAlarm : alarms) {
                    }
                }

                @Override
                public void onDeviceAttributeChange(
                        uSDKDevice device,
                        List<uSDKDeviceAttribute> propertiesChanged) {
                    // Attribute changes matter only for two ids: the global and shown lists are
                    // rebuilt from ex_myDevice_global and the count and adapter refreshed at once.
                    String ID = device.getUplusId();
                    if (ID
                            .equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40") || ID.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")) {

                        usdkUtil.myDevice_global = usdkUtil.addMores(getActivity(), UsdkUtil.ex_myDevice_global);
                        uSDKDevices = usdkUtil.deleteMore1(getActivity(),
                                UsdkUtil.myDevice_global);
                        LogUtil.i("Acme新门锁", "dev++==201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40");
                        int num = usdkUtil.numCorrected(usdkUtil.myDevice_global);
                        tv_note_mydevices.setText("我的设备(" + num + ")");
                        lv_home_show_my.setAdapter(adapter);
                        adapter.setDataSource(uSDKDevices);
                        adapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device,
                                                       uSDKDeviceStatusConst status, int statusCode) {
                    // Online-status changes for ids outside this set go through handler_adapter,
                    // so bursts of changes produce one refresh.
                    String ID = device.getUplusId();
                    if (ID.equals("201c120024000810140100000000000000000000000000000000000000000040") || ID
                            .equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")
                            || ID.equals("201c120024000810140200000000000000000000000000000000000000000040") || ID
                            .equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")
                            || ID.equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940")
                            || ID.equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40")
                            || ID.equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40")
                            || ID.equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440")
                            || ID.equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140")
                            || ID.equals("201c80c70c50031c3001238c12002b30debd59c7c39fcfeca74d46572ec3b140")
                            || ID.equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")
                            || ID.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340")
                            || ID.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")
                            || ID.equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540")
                            || ID
                            .equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")
                            || ID
                            .equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                    } else {
                        Message message = new Message();
                        message.what = 0;
                        handler_adapter.sendMessage(message);
                    }
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice device,
                                                  ArrayList<uSDKDevice> subDevices) {

                }
            });

        }
    }

    /**
     * Waits devicenum ms, then applies the result of DataTreat to the views.
     */
    private void DelayedLoadingData() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sorts the shown list, resets the pager with the fresh cameralist and refreshes
                // both adapters.
                if (uSDKDevices != null) {
                    uSDKDevices = SortDevice();
                    adapter.setDataSource(uSDKDevices);
                    rollPagerView.setHintView(new ColorPointHintView(getActivity(), Color.YELLOW, Color.RED));
                    cameraAdapter.setImage(usdkUtil.cameralist);
                    rollPagerView.setAdapter(cameraAdapter);
                    cameraAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    // Only the first rebuild in this instance scrolls to the top.
                    if (first_uploaddevices == 0) {
                        first_uploaddevices = 1;
                        showTop();
                    }
                    for (int i = 0; i < UsdkUtil.myDevice_global.size(); i++) {
                        String ID = UsdkUtil.myDevice_global.get(i)
                                .getWifiType();
                        uSDKDevice curuSDKDevice = usdkUtil.getSelecteduSDKDevice(UsdkUtil.myDevice_global.get(i).getDeviceId());

                        // Listeners are attached to every device except these sixteen type ids;
                        // the listener label carries the loop index.
                        if (!ID.equals("201c120024000810140100000000000000000000000000000000000000000040")
                                && !ID.equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")
                                && !ID.equals("201c120024000810140200000000000000000000000000000000000000000040") &&
                                !ID.equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440") &&
                                !ID.equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940") &&
                                !ID.equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40") &&
                                !ID.equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40") &&
                                !ID.equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440") &&
                                !ID.equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140") &&
                                !ID.equals("201c80c70c50031c3001238c12002b30debd59c7c39fcfeca74d46572ec3b140") &&
                                !ID.equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")
                                && !ID.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340") &&
                                !ID.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")
                                && !ID.equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540") &&
                                !ID.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")
                                && !ID.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                            receiveSmartDevciesProperties(
                                    curuSDKDevice,
                                    "NUM=" + i);

                        }
                    }
                    // The header count comes from numCorrected, not from the list size.
                    int number = usdkUtil.numCorrected(usdkUtil.myDevice_global);
                    tv_note_mydevices.setText("我的设备(" + number + ")");
                    // Broadcasts "connect.usdk.service" with action 1 once listeners are in place.
                    Intent intent = new Intent("connect.usdk.service");
                    intent.putExtra("action", 1);
                    getActivity().sendBroadcast(intent);
                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                        usdkUtil.loadingDialog.dismiss();
                    }

                } else {
                    // With no shown list the view is detached and the count reads zero.
                    lv_home_show_my.setAdapter(null);
                    tv_note_mydevices.setText("我的设备(" + 0 + ")");
                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                        usdkUtil.loadingDialog.dismiss();
                    }
                }
            }
        }, devicenum);
    }


    /**
     * Called only when the host handles orientation changes itself; the fullscreen toggle requests
     * those changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.i("MainActivity", "ORIENTATION_LANDSCAPE");
            // 当前为横屏
            // 设置全屏    
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A new PTZ pad is inflated on each switch to landscape and wired for the camera kind
            // current at that moment.
            isLandScape = true;
            controllayout = inflater.inflate(R.layout.control_move, null);
            fl_ll_ubotcontrol.addView(controllayout);
            controlLandScape(fl_ll_ubotcontrol);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.i("MainActivity", "ORIENTATION_PORTRAIT");
            // 当前为竖屏
            // 取消全屏    
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isLandScape = false;
            // Portrait removes the last pad, if one was added.
            if (controllayout != null) {
                fl_ll_ubotcontrol.removeView(controllayout);
            }
        }
    }

    /**
     * Sends a kind-2 PTZ command for UUID through FunSupport; the last two arguments are fixed at
     * 0 and 26.
     */
    private void onContrlPTZ1(int nPTZCommand, boolean bStop) {
        FunSupport.getInstance().requestDevicePTZControl(UUID, nPTZCommand, bStop, 0, 26);
    }

    /**
     * Wires the four direction buttons of the pad for the current camera kind; any other kind
     * leaves them without listeners.
     */
    public void controlLandScape(View mView) {
        ImageView up = (ImageView) mView.findViewById(R.id.up);
        // Kind 1 starts movement on press with plus or minus 20 on one axis (up 0,20; down 0,-20;
        // left -20,0; right 20,0) and stops on release or cancel.
        if (usdkUtil.camera_type == 1) {
            up.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            LogUtil.d("TAG", "ACTION_DOWN.............");
                            startptz(0, 20, 0);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            LogUtil.d("TAG", "ACTION_UP.............");
                            stoppptz();
                            break;
                        default:
                            break;
                    }
                    // Returning true consumes the press so the button keeps receiving the rest of
                    // the gesture, including the release that stops movement.
                    return true;
                }
            });
        } else if (usdkUtil.camera_type == 2) {
            // Kind 2 uses the shared onPtz listeners, commands 0 to 3.
            up.setOnTouchListener(onPtz_up);
        }


        ImageView down = (ImageView) mView.findViewById(R.id.down);
        if (usdkUtil.camera_type == 1) {
            down.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            LogUtil.d("TAG", "ACTION_DOWN.............");
                            startptz(0, -20, 0);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            LogUtil.d("TAG", "ACTION_UP.............");
                            stoppptz();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        } else if (usdkUtil.camera_type == 2) {
            down.setOnTouchListener(onPtz_down);
        }


        ImageView left = (ImageView) mView.findViewById(R.id.left);
        if (usdkUtil.camera_type == 1) {
            left.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startptz(-20, 0, 0);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            stoppptz();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        } else if (usdkUtil.camera_type == 2) {
            left.setOnTouchListener(onPtz_left);
        }


        ImageView right = (ImageView) mView.findViewById(R.id.right);
        if (usdkUtil.camera_type == 1) {
            right.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startptz(20, 0, 0);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            stoppptz();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        } else if (usdkUtil.camera_type == 2) {
            right.setOnTouchListener(onPtz_right);
        }
    }

    /**
     * Stops kind-1 movement; results are only logged.
     */
    public void stoppptz() {
        mcurplayer.stopptz(new CameraPlayerListener() {

            @Override
            public void PPSuccessHandler(String sucString) {
                LogUtil.e("ContentValues", sucString);
            }

            @Override
            public void PPFailureError(String errString) {
                LogUtil.e("ContentValues", errString);
            }
        });
    }

    /**
     * Starts kind-1 movement by the given left-right and up-down amounts; results are only logged.
     */
    public void startptz(int lrangle, int udangle, int vstanglenum) {
        mcurplayer.startptz(lrangle, udangle, vstanglenum, new CameraPlayerListener() {

            @Override
            public void PPSuccessHandler(String sucString) {
                LogUtil.e("ContentValues", sucString);
            }

            @Override
            public void PPFailureError(String errString) {
                LogUtil.e("ContentValues", errString);
            }
        });
    }

    /**
     * Sets each device's sort key in place and returns the same list.
     */
    private List<Device> sortListData(List<Device> lists) {
        for (Iterator<Device> iterator = lists.iterator(); iterator.hasNext(); ) {
            Device model = iterator.next();
            String sortstring = characterParser
                    .getSelling(model.getDeviceName()).substring(0, 1)
                    .toUpperCase();

            // The key is the upper-cased first letter of getSelling of the name when it is A to Z,
            // else "#"; a spelling starting with "k" gives "K", one starting with a digit gives
            // "#".
            if (sortstring.matches("[A-Z]")) {
                model.sort = sortstring;
            } else {
                model.sort = "#";
            }
        }
        for (int i = 0; i < lists.size(); i++) {
            LogUtil.d("applog", lists.get(i).sort);
        }
        return lists;
    }

    /**
     * Logs every result; only message 5501 is acted on, with a success toast when arg1 is 0 and a
     * failure toast otherwise. Always returns 0.
     */
    @Override
    public int OnFunSDKResult(final Message msg, final MsgContent ex) {
        LogUtil.d("ContentValues", "msg.what : " + msg.what);
        LogUtil.d("ContentValues", "msg.arg1 : " + msg.arg1 + " [" + FunError.getErrorStr(msg.arg1) + "]");
        LogUtil.d("ContentValues", "msg.arg2 : " + msg.arg2);

        if (ex != null) {
            LogUtil.d("ContentValues", "msgContent.sender : " + ex.sender);
            LogUtil.d("ContentValues", "msgContent.seq : " + ex.seq);
            LogUtil.d("ContentValues", "msgContent.str : " + ex.str);
            LogUtil.d("ContentValues", "msgContent.arg3 : " + ex.arg3);
            LogUtil.d("ContentValues", "msgContent.pData : " + ex.pData);
        }

        switch (msg.what) {
            case 5501: {
                LogUtil.i("ContentValues", "EUIMSG.START_PLAY");

                if (msg.arg1 == 0) {
                    LogUtil.d("雄迈", "播放===: " + msg.what);
                    Toast.makeText(getActivity(), "播放成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "播放失败", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }

        return 0;
    }

    /**
     * For "SystemInfo", a device without channel info gets a channel-name request.
     */
    @Override
    public void onDeviceGetConfigSuccess(FunDevice funDev, final String configName, int nSeq) {
        if ("SystemInfo".equals(configName)) {
            if (funDev.channel == null) {
                FunSupport.getInstance().requestGetDevChnName(funDev);
            } else {
                if (funDev.channel.nChnCount > 1) {
                }
                if (mFunDevice != null && mFunDevice.isSupportPTZ()) {
                }
            }
        } else if ("Uart.PTZPreset".equals(configName)) {
        } else if ("OPPTZControl".equals(configName)) {
        }
    }

    @Override
    public void onDeviceGetConfigFailed(FunDevice funDev, Integer nErrType) {
        // Error -11406 marks the "Uart.PTZPreset" config invalid on that device.
        if (nErrType == -11406) {
            funDev.invalidConfig("Uart.PTZPreset");
        }
    }

    @Override
    public void onDeviceSetConfigSuccess(FunDevice funDev, String configName) {
    }

    @Override
    public void onDeviceSetConfigFailed(FunDevice funDev, String configName, Integer errCode) {
        if ("OPPTZControl".equals(configName)) {
        }
    }

    @Override
    public void onDeviceOptionSuccess(FunDevice funDev, String msgName) {
    }

    @Override
    public void onDeviceOptionFailed(FunDevice funDev, String msgName, Integer errCode) {
    }

    @Override
    public void onDeviceFileListGetFailed(FunDevice funDev) {
    }

    @Override
    public void onDeviceChangeInfoSuccess(FunDevice funDev) {
    }

    @Override
    public void onDeviceChangeInfoFailed(FunDevice funDev, Integer errCode) {
    }

    @Override
    public void onDeviceFileListChanged(FunDevice funDev) {
    }

    @Override
    public void onDeviceFileListChanged(FunDevice funDev, H264_DVR_FILE_DATA[] data) {
    }

    @Override
    public void onDeviceLoginSuccess(FunDevice funDev) {
        System.out.println("TTT---->>>> loginsuccess");
        if (mFunDevice != null && null != funDev && mFunDevice.getId() == funDev.getId()) {
        }
    }

    @Override
    public void onDeviceLoginFailed(FunDevice funDev, Integer errCode) {
        if (errCode == -11301) {

        }
    }

    /**
     * Row adapter over myDevice showing device id, name and typeInfo with the item_up_cloud_list
     * layout.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows while myDevice is null, i.e. before the first successful download.
            return myDevice != null ? myDevice.size()
                    : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data, so callers must index myDevice themselves.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses convertView when given and inflates only otherwise.
            if (v == null) {
                v = View.inflate(mActivity, R.layout.item_up_cloud_list, null);
            }

            TextView id = (TextView) v.findViewById(R.id.tv_list_id);
            TextView name = (TextView) v.findViewById(R.id.tv_list_name);
            TextView typeinfo = (TextView) v.findViewById(R.id.tv_list_typeinfo);

            id.setText(myDevice.get(position).getDeviceId());
            name.setText(myDevice.get(position).getDeviceName());
            // typeInfo must be non-null for every row shown here.
            typeinfo.setText(myDevice.get(position).typeInfo.toString());

            return v;
        }
    }


}
