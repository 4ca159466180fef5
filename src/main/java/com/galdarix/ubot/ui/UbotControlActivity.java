/*
 * Shows a live camera preview and lets the user steer the camera's pan-tilt, mute audio, hold to
 * talk, switch stream quality and toggle the image mirror. onCreate records the screen size, shows
 * a loading dialog, binds the views, then connects to the device whose id comes from the launching
 * Intent. Player callbacks only post numbered messages to the handler, which starts the preview on
 * the GL surface or greys out the controls. The fullscreen icon requests a new orientation, and
 * onConfigurationChanged then adds or removes the landscape arrow overlay. Leaving by back takes a
 * snapshot, stops the preview and disconnects.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.ConstantUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.ClickImageButton;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerRecordVolumeListener;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.ppsplayer.ViEAndroidGLES20;
import com.dormelin.ppsplayer.ViERenderer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and touch listener: onClick dispatches by view id for the back,
 * mute and mirror icons, and onTouch dispatches for the four direction buttons and the talk area.
 */
public class UbotControlActivity extends Activity implements OnClickListener, OnTouchListener {
    /**
     * Set only in onConfigurationChanged, so it follows the orientation actually applied, not the
     * one last requested. The fullscreen icon reads it to pick the opposite orientation.
     */
    private boolean isLandScape = false;

    private FrameLayout fl_ll_ubotcontrol;
    private ImageView im_ubotcon_screencontrol;

    private LayoutInflater inflater;
    /**
     * Holds the landscape arrow overlay inflated on each switch to landscape, so the portrait
     * branch can remove that same view again.
     */
    private View controllayout;

    //屏幕宽度
    private int screenWidth = 0;
    //屏幕高度
    private int screenHeight = 0;

    //编码压缩比
    private LinearLayout displayView;
    private TextView lineTextView;
    private TextView lineCountTextView;
    private TextView rateTextView;
    private Button scaleBn;

    //方向按钮
    private ClickImageButton bt_up, bt_down, bt_left, bt_right;
    //返回
    private ImageView iv_back;
    //音量控制
    private ImageView iv_voice;
    //声音对讲
    private LinearLayout ll_talk;

    /**
     * Hidden in landscape and shown again in portrait.
     */
    private RelativeLayout rl_ubottitle;
    // 镜头翻转
    private ImageView iv_closevol;
    private TextView tv_cameraname;

    // 监控画面
    private SurfaceView msurfaceview = null;

    // 初始化监控接口
    private CameraPlayer mcurplayer = new CameraPlayer();

    /**
     * Flipped by the quality label before message 2 is sent; the handler passes it to
     * changePreview. It starts false, matching the false passed to startPreview.
     */
    private boolean bl_rate = false;
    /**
     * True means muted. Besides the mute icon, the quality switch reads it to reapply the mute
     * state to the new stream.
     */
    private boolean bl_voice = false;

    /**
     * The shared helper's loadingDialog field is created by LoadingDialog in onCreate and must
     * exist before the handler dismisses it.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    /**
     * Touch-down point that gesture_action compares each later move against.
     */
    private int firstX = 0;
    private int firstY = 0;
    /**
     * Device id from the "uuid" extra; used to connect and as the snapshot file name, e.g. files
     * dir plus "/" plus the id plus ".jpg".
     */
    String UUID = "";
    private String str_cameraname = "摄像头";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubotcontrol);
        // Metrics are captured once, in the orientation the activity starts in. The fullscreen
        // toggle reuses them, treating width as the portrait width and height as the landscape
        // width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //保存手机的分辨率
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        inflater = LayoutInflater.from(this);
        // Creates the dialog stored in usdkUtil.loadingDialog; it stays up until preview success
        // or a message 3 dismisses it.
        usdkUtil.LoadingDialog(UbotControlActivity.this, "正在连接...");
        usdkUtil.loadingDialog.show();
        // initView must run first: initEvent uses tv_cameraname and im_ubotcon_screencontrol,
        // which are still null before it.
        initView();
        initEvent();
    }

    private void initEvent() {
        // 全屏半屏切换
        im_ubotcon_screencontrol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to portrait: the preview is full width with height scaled to the decode
                // aspect ratio. Multiplying before dividing keeps integer precision; e.g. if
                // decodeWidth were 1280, decodeHeight 720 and screenWidth 1080, height =
                // 720*1080/1280 = 607.
                if (isLandScape) {//全屏切换成半屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(screenWidth, (ConstantUtil.decodeHeight * screenWidth) / ConstantUtil.decodeWidth);
                    surfaceParams.gravity = Gravity.CENTER;
                    displayView.setLayoutParams(surfaceParams);
                    im_ubotcon_screencontrol.setImageResource(R.drawable.icon_fullscreen_54_54);
                } else {//半屏切换成全屏
                    // To landscape: the captured height and width are swapped so the preview spans
                    // the long side.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(screenHeight, screenWidth);
                    surfaceParams.gravity = Gravity.CENTER;
                    displayView.setLayoutParams(surfaceParams);
                    im_ubotcon_screencontrol.setImageResource(R.drawable.full_part_screen);
                }
            }
        });

        Intent intent = getIntent();
        // Extras read here feed both the title text and connectIPC below.
        UUID = intent.getStringExtra("uuid");
        str_cameraname = intent.getStringExtra("curuSDKDeviceName");
        tv_cameraname.setText(str_cameraname);
        LogUtil.d("connectIPC" + UUID);
        LogUtil.d("connectIPC");
        // 连接设备
        mcurplayer.connectIPC(UUID, "admin", "admin", new CameraPlayerListener() {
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
    }

    /**
     * This handler is created while the activity is constructed, so its messages are handled on
     * the main thread. The player callbacks post here so that UI work (dialogs, buttons, preview
     * setup) never runs on the calling thread. Message 1 means connected, 2 means switch quality,
     * 3 means connection failed, 4 means the quality switch has ended.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Connected: starts playback on msurfaceview, which must be the
                    // ViEAndroidGLES20 made by ViERenderer in initView or the cast throws. Success
                    // closes the loading dialog and unmutes; failure reuses message 3.
                    mcurplayer.startPreview((ViEAndroidGLES20) msurfaceview, false, new CameraPlayerListener() {
                        @Override
                        public void PPSuccessHandler(String successMsg) {
                            LogUtil.e("ContentValues", successMsg);
                            usdkUtil.loadingDialog.dismiss();
                            mcurplayer.enableMute(false);
                        }

                        @Override
                        public void PPFailureError(String errorMsg) {
                            LogUtil.e("ContentValues", errorMsg);
                            handler.sendEmptyMessage(3);
                        }
                    }, new CameraPlayerVideoStopListener() {
                        @Override
                        public void onCameraPlayerVideoClosed() {

                            LogUtil.e("ContentValues", "need stop");
                        }
                    });
                    break;
                // Quality switch. Every outcome, whether success, failure or video closed, sends
                // message 4, which makes the quality label clickable again; the click listener
                // disabled it, so switches cannot overlap.
                case 2:
                    // 切换标清或高清
                    LogUtil.d("boolean = " + bl_rate);
                    mcurplayer.changePreview((ViEAndroidGLES20) msurfaceview, bl_rate, new CameraPlayerListener() {
                        @Override
                        public void PPSuccessHandler(String successMsg) {
                            handler.sendEmptyMessage(4);
                            LogUtil.e("ContentValues", successMsg);
                            // Reapplies the user's mute choice to the switched stream, instead of
                            // leaving the unmute set after the first preview.
                            if (bl_voice) {
                                mcurplayer.enableMute(true);
                            } else {
                                mcurplayer.enableMute(false);
                            }
                        }

                        @Override
                        public void PPFailureError(String errorMsg) {
                            handler.sendEmptyMessage(4);
                            LogUtil.e("ContentValues", errorMsg);
                        }
                    }, new CameraPlayerVideoStopListener() {
                        @Override
                        public void onCameraPlayerVideoClosed() {
                            handler.sendEmptyMessage(4);
                            LogUtil.e("ContentValues", "need stop");
                        }
                    });
                    // Hands closing of the progress dialog opened by the quality click to
                    // ProcessUtil.
                    ProcessUtil.delayCloseDialog(2);
                    break;
                // Failure from connecting or from starting the preview: the direction buttons turn
                // grey and every control except the back and fullscreen icons is made unclickable,
                // so the user can still leave.
                case 3:
                    Toast.makeText(UbotControlActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    usdkUtil.loadingDialog.dismiss();
                    bt_up.setBackgroundResource(R.drawable.btn_control_gray_up_698_698);
                    bt_down.setBackgroundResource(R.drawable.btn_control_gray_down_698_698);
                    bt_left.setBackgroundResource(R.drawable.btn_control_gray_left_698_698);
                    bt_right.setBackgroundResource(R.drawable.btn_control_gray_right_698_698);
                    bt_right.setClickable(false);
                    bt_left.setClickable(false);
                    bt_down.setClickable(false);
                    bt_up.setClickable(false);
                    iv_voice.setClickable(false);
                    ll_talk.setClickable(false);
                    iv_closevol.setClickable(false);
                    rateTextView.setClickable(false);
                    break;
                case 4:
                    rateTextView.setClickable(true);
                    break;
            }
            // Returning false lets Handler.handleMessage also run, which for a plain Handler does
            // nothing.
            return false;
        }
    });

    // 初始化控件
    private void initView() {
        fl_ll_ubotcontrol = (FrameLayout) findViewById(R.id.fl_ll_ubotcontrol);
        im_ubotcon_screencontrol = (ImageView) findViewById(R.id.im_ubotcon_screencontrol);

        //播放
        displayView = (LinearLayout) findViewById(R.id.ttv_ubot_control);

        //编码压缩比
        rateTextView = (TextView) findViewById(R.id.tv_rate);
        bt_up = (ClickImageButton) findViewById(R.id.bt_up);
        bt_down = (ClickImageButton) findViewById(R.id.bt_down);
        bt_left = (ClickImageButton) findViewById(R.id.bt_left);
        bt_right = (ClickImageButton) findViewById(R.id.bt_right);
        // 返回
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // 音量
        iv_voice = (ImageView) findViewById(R.id.iv_vol_control);
        // 对讲
        ll_talk = (LinearLayout) findViewById(R.id.ll_talk);

        // 标题栏
        rl_ubottitle = (RelativeLayout) findViewById(R.id.rl_ubottitle);
        // 镜头翻转
        iv_closevol = (ImageView) findViewById(R.id.iv_closevol);
        tv_cameraname = (TextView) findViewById(R.id.tv_cameraname);

        // The renderer goes inside displayView, so the fullscreen toggle resizes the preview by
        // resizing displayView alone.
        msurfaceview = ViERenderer.CreateRenderer(UbotControlActivity.this, true);
        if (msurfaceview == null) {
            LogUtil.i("ContentValues", "msurfaceview is null");
        }
        displayView.addView(msurfaceview);

        //编码压缩比
        rateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until message 4 returns. Example: the first click turns bl_rate from
                // false to true, shows "标清", and the handler calls changePreview with true.
                rateTextView.setClickable(false);
                ProcessUtil.showProcessDialog(UbotControlActivity.this, "切换中...");
                if (bl_rate) {
                    bl_rate = false;
                    rateTextView.setText("高清");
                } else {
                    bl_rate = true;
                    rateTextView.setText("标清");
                }

                Message message = new Message();
                Bundle b = new Bundle();
                LogUtil.d("boolean =1 " + bl_rate);
                message.what = 2;
                handler.sendMessage(message);

            }
        });
        // The direction buttons use touch rather than click so that press and release can start
        // and stop the motion.
        bt_up.setOnTouchListener(this);
        bt_down.setOnTouchListener(this);
        bt_left.setOnTouchListener(this);
        bt_right.setOnTouchListener(this);

        // 返回时，截屏，停止播放
        iv_back.setOnClickListener(this);
        // 音量切换
        iv_voice.setOnClickListener(this);
        // 声音对讲
        ll_talk.setOnTouchListener(this);
        // 镜头翻转
        iv_closevol.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity declares that it handles orientation changes;
        // otherwise it recreates the activity and this method is not used.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            LogUtil.i("MainActivity", "ORIENTATION_LANDSCAPE");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isLandScape = true;
            rl_ubottitle.setVisibility(View.GONE);
            // Each switch to landscape inflates a fresh overlay and wires its arrows; portrait
            // removes the one held in controllayout.
            controllayout = inflater.inflate(R.layout.control_move, null);
            fl_ll_ubotcontrol.addView(controllayout);
            controlLandScape(fl_ll_ubotcontrol);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            LogUtil.i("MainActivity", "ORIENTATION_PORTRAIT");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isLandScape = false;
            rl_ubottitle.setVisibility(View.VISIBLE);
            // No overlay exists when the first portrait change comes before any landscape change.
            if (controllayout != null) {
                fl_ll_ubotcontrol.removeView(controllayout);
            }
        }
    }

    @Override
    public void onResume() {
        // Only calls through; the preview is started by the connect flow, not here.
        super.onResume();
    }

    /**
     * 横屏的方向控制
     *
     * @param view
     */
    public void controlLandScape(View view) {

        ImageView upImageView = (ImageView) view.findViewById(R.id.up);
        upImageView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.d("TAG", "ACTION_DOWN.............");
                        startptz(0, 20, 0);
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.d("TAG", "ACTION_UP.............");
                        stoppptz();
                        break;
                }
                return true;
            }
        });

        ImageView downImageView = (ImageView) view.findViewById(R.id.down);
        downImageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.d("TAG", "ACTION_DOWN.............");
                        startptz(0, -20, 0);
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.d("TAG", "ACTION_UP.............");
                        stoppptz();
                        break;
                }
                return true;
            }
        });

        ImageView leftImageView = (ImageView) view.findViewById(R.id.left);
        leftImageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startptz(-20, 0, 0);
                        break;
                    case MotionEvent.ACTION_UP:
                        stoppptz();
                        break;
                }
                return true;
            }
        });

        ImageView rightImageView = (ImageView) view.findViewById(R.id.right);
        rightImageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startptz(20, 0, 0);
                        break;
                    case MotionEvent.ACTION_UP:
                        stoppptz();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Snapshot to the files dir named after the device id, then the same stop, disconnect
            // and finish as onBackPressed.
            case R.id.iv_back:
                // 生成快照图
                mcurplayer.snapshot(getFilesDir() + "/" + UUID + ".jpg", new CameraPlayerListener() {

                    @Override
                    public void PPSuccessHandler(String successMsg) {
                        LogUtil.e("ContentValues", successMsg);
                    }

                    @Override
                    public void PPFailureError(String errorMsg) {
                        LogUtil.e("ContentValues", errorMsg);
                    }
                });
                try {
                    // Waits 600 ms with the preview still running after the snapshot request,
                    // before stopPeview tears it down; an interrupt just ends the wait early.
                    Thread.sleep(600);
                } catch (InterruptedException ie) {
                }
                stopPeview();
                UbotControlActivity.this.finish();
                break;
            // Toggles bl_voice, the icon and the player mute together so the three stay in step.
            case R.id.iv_vol_control:
                // 静音设置
                if (bl_voice) {
                    bl_voice = false;
                    iv_voice.setImageResource(R.drawable.icon_speaker_nor_100_100);
                    mcurplayer.enableMute(false);
                } else {
                    bl_voice = true;
                    iv_voice.setImageResource(R.drawable.icon_speaker_mute_100_100);
                    mcurplayer.enableMute(true);
                }
                break;
            case R.id.iv_closevol:
                // 镜头翻转模式
                int jiaodu = SharedPreferenceUtil.getSharedIntData(BaseApplication.getContext(),
                        "camera_jiaodu", 0);
                if (jiaodu == 0) {
                    setCamera_jiaodu(1);
                    SharedPreferenceUtil.setSharedIntData(BaseApplication.getContext(),
                            "camera_jiaodu", 1);
                } else {
                    setCamera_jiaodu(0);
                    SharedPreferenceUtil.setSharedIntData(BaseApplication.getContext(),
                            "camera_jiaodu", 0);
                }
                break;
        }
    }

    /**
     * 判断点击是否在背景图内
     */
    protected boolean isTouchPointInView(float _x, float _y, View _view) {
        boolean isInPoint = false;
        Drawable drawable = _view.getBackground();
        try {
            BitmapDrawable bd = (BitmapDrawable) drawable.getCurrent();
            Bitmap bm = bd.getBitmap();
            if (bm.getPixel((int) _x, (int) _y) != 0) {
                isInPoint = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return isInPoint;
    }

    /**
     * 镜头翻转模式
     *
     * @param jiaodu 翻转值
     */
    public void setCamera_jiaodu(int jiaodu) {
        try {
            JSONObject json = new JSONObject();
            json.put("mirror", jiaodu);
            mcurplayer.setdeviceparams(0, json.toString(),
                    new CameraPlayerListener() {
                        @Override
                        public void PPSuccessHandler(String successMsg) {
                            LogUtil.e("ContentValues", successMsg);
                        }

                        @Override
                        public void PPFailureError(String errorMsg) {
                            LogUtil.e("ContentValues", errorMsg);
                        }
                    });
        } catch (JSONException e) {
            LogUtil.e("ContentValues", e.getMessage());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.d("getid()" + v.getId());
        switch (v.getId()) {
            case R.id.bt_up:
                // Direction presses count only on opaque parts of the button image. Each press
                // starts the pan-tilt motion, and any release or cancel on the button stops it.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                        || isTouchPointInView(event.getX(), event.getY(), v) == true) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            LogUtil.d("bt_up", "ACTION_DOWN.............");
                            startptz(0, 20, 0);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            stoppptz();
                            break;
                    }
                }
                break;
            case R.id.bt_down:
                // Same rule as the up button, with ud -20.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                        || isTouchPointInView(event.getX(), event.getY(), v) == true) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            LogUtil.d("bt_down", "ACTION_DOWN.............");
                            startptz(0, -20, 0);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            stoppptz();
                            break;
                    }
                }
                break;
            case R.id.bt_left:
                // Same rule, with lr -20.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                        || isTouchPointInView(event.getX(), event.getY(), v) == true) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            LogUtil.d("bt_left", "ACTION_DOWN.............");
                            startptz(-20, 0, 0);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            LogUtil.d("TAG", "ACTION_UP.............");
                            stoppptz();
                            break;
                    }
                }
                break;
            case R.id.bt_right:
                // Same rule, with lr 20.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                        || isTouchPointInView(event.getX(), event.getY(), v) == true) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            LogUtil.d("bt_right", "ACTION_DOWN.............");
                            startptz(20, 0, 0);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            stoppptz();
                            break;
                    }
                }
                break;
            case R.id.ll_talk:
                // 按下开始对讲，抬起停止对讲
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.d("startvoicetalk", "ACTION_DOWN.............");
                        // Recording volume levels reported while talking are only logged.
                        mcurplayer.startvoicetalk(new CameraPlayerListener() {
                            @Override
                            public void PPSuccessHandler(String successMsg) {
                                LogUtil.e("ContentValues", successMsg);
                            }

                            @Override
                            public void PPFailureError(String errorMsg) {
                                LogUtil.e("ContentValues", errorMsg);
                            }
                        }, new CameraPlayerRecordVolumeListener() {
                            @Override
                            public void onCameraPlayerRecordvolume(int volume) {
                                LogUtil.e("ContentValues", "volume:" + volume);
                            }
                        });
                        break;
                    // Cancel is treated like release, so the talk session also ends when the
                    // gesture is taken away from the view.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        LogUtil.d("startvoicetalk", "ACTION_UP.............");
                        mcurplayer.stopvoicetalk(new CameraPlayerListener() {
                            @Override
                            public void PPSuccessHandler(String successMsg) {
                                LogUtil.e("ContentValues", successMsg);
                            }

                            @Override
                            public void PPFailureError(String errorMsg) {
                                LogUtil.e("ContentValues", errorMsg);
                            }
                        });
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * 停止云台转动
     */
    public void stoppptz() {
        mcurplayer.stopptz(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                LogUtil.e("ContentValues", successMsg);
            }

            public void PPFailureError(String errorMsg) {
                LogUtil.e("ContentValues", errorMsg);
            }
        });
    }

    /**
     * 云台转动
     *
     * @param lr         左右方向
     * @param ud         上下方向
     * @param mPtzSpeedI 第三个参数
     */
    public void startptz(int lr, int ud, int mPtzSpeedI) {
        mcurplayer.startptz(lr, ud, mPtzSpeedI, new CameraPlayerListener() {

            @Override
            public void PPSuccessHandler(String successMsg) {
                LogUtil.e("ContentValues", successMsg);
            }

            @Override
            public void PPFailureError(String errorMsg) {
                LogUtil.e("ContentValues", errorMsg);
            }
        });
    }

    /**
     * 停止播放,断开连接
     */
    public void stopPeview() {
        mcurplayer.stopPeview(
                new CameraPlayerListener() {
                    public void PPSuccessHandler(String successMsg) {
                        LogUtil.e("ContentValues", successMsg);
                    }

                    public void PPFailureError(String errorMsg) {
                        LogUtil.e("ContentValues", errorMsg);
                    }
                }
        );
        mcurplayer.disconnectIPC(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                LogUtil.e("ContentValues", "successMsg:" + successMsg);
            }

            @Override
            public void PPFailureError(String errorMsg) {
                LogUtil.e("ContentValues", "errorMsg:" + errorMsg);
            }
        });
    }

    //销毁播放
    @Override
    public void onDestroy() {
        super.onDestroy();
        mcurplayer.stopPeview(
                new CameraPlayerListener() {
                    public void PPSuccessHandler(String successMsg) {
                        LogUtil.e("ContentValues", successMsg);
                    }

                    public void PPFailureError(String errorMsg) {
                        LogUtil.e("ContentValues", errorMsg);
                    }
                }
        );
        mcurplayer.disconnectIPC(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                LogUtil.e("ContentValues", "successMsg:" + successMsg);
            }

            @Override
            public void PPFailureError(String errorMsg) {
                LogUtil.e("ContentValues", "errorMsg:" + errorMsg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        mcurplayer.snapshot(getFilesDir() + "/" + UUID + ".jpg", new CameraPlayerListener() {

            @Override
            public void PPSuccessHandler(String successMsg) {
                LogUtil.e("ContentValues", successMsg);
            }

            @Override
            public void PPFailureError(String errorMsg) {
                LogUtil.e("ContentValues", errorMsg);
            }
        });
        try {
            Thread.sleep(600);
        } catch (InterruptedException ie) {
        }
        stopPeview();
        UbotControlActivity.this.finish();
    }


    // 手势控制云台
    public void gesture_action() {
        displayView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取相对坐标
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        firstX = (int) event.getX();
                        firstY = (int) event.getY();
                        LogUtil.i("touch", "ACTION_DOWN firstX:" + firstX + "  firstY=" + firstY);
                        break;
                    case MotionEvent.ACTION_UP:
                        stoppptz();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int lastX = (int) event.getX();
                        int lastY = (int) event.getY();
                        LogUtil.i("touch", "ACTION_UP x:" + lastX + "  y=" + lastY);
                        LogUtil.i("touch", "ACTION_UP firstX:" + firstX + "  firstY=" + firstY);
                        // 向右滑动
                        if ((lastX - firstX) > 0 && Math.abs(lastX - firstX) >= 10 && Math.abs(lastY - firstY) <= 10) {
                            LogUtil.i("touch", "ACTION_UP x 正轴 往右");
                            startptz(20, 0, 0);
                            // 向左滑动
                        } else if ((lastX - firstX) < 0 && Math.abs(lastX - firstX) >= 10 && Math.abs(lastY - firstY) <= 10) {
                            LogUtil.i("touch", " ACTION_UP x 负轴 往左");
                            startptz(-20, 0, 0);
                            // 向下滑动
                        } else if ((lastY - firstY) > 0 && Math.abs(lastY - firstY) >= 10 && Math.abs(lastX - firstX) <= 10) {
                            LogUtil.i("touch", " ACTION_UP  y 正轴 向下");
                            startptz(0, -20, 0);
                            // 向上滑动
                        } else if ((lastY - firstY) < 0 && Math.abs(lastY - firstY) >= 10 && Math.abs(lastX - firstX) <= 10) {
                            LogUtil.i("touch", " ACTION_UP y 负轴 向上");
                            startptz(0, 20, 0);
                        } else {
                            LogUtil.i("touch", " ---stop-----");
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }
}
