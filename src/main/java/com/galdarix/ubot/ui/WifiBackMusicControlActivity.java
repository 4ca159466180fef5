/*
 * Drives a control screen for a networked background-music device, working either as a live remote
 * or as an editor for an automation rule. In live mode (step_type 0), button, switch, picker and
 * popup actions go through controlBackMusic to WifiBackMusicControlUtil, and results come back to
 * the Handler built in initHandler, which redraws the affected widgets. Device attribute changes
 * arrive through the listener from initDeviceListener and repaint everything through
 * changeUiState. In rule modes, the same actions fill fixed slots of the properties and
 * trigger_name arrays and post local messages so the screen still reflects each choice. bt_save
 * then gathers the filled slots into one list and hands it to UsdkUtil.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopBackMusicAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.control.WifiBackMusicControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Single activity whose behaviour is chosen by the shared usdkUtil.step_type. It registers itself
 * as the click listener for every tappable view wired in initView.
 */
public class WifiBackMusicControlActivity extends Activity implements
        View.OnClickListener {

    private ImageView ivBack;// 返回
    private ImageView ivState;// 开合状态
    private ImageView ivWifi;
    private TextView tvOpen;// 选择开启
    private TextView tvInput;// 输入来源
    private TextView tvMusicSourceHead;// 音源(标题)
    private GridView lvPopupList;// 窗体适配器的GridView
    private PopBackMusicAdapter popupAdapter;// GridView的Adapter
    private ImageView ivPlay;// 播放
    private ImageView ivVoiceLess;// 减
    private TextView tvVoice;// 音声
    private ImageView ivVoiceAdd;// 加
    private ImageView ivLast;// 上一首
    private ImageView ivNext;// 下一首
    private LightContionDefineView acdvQuite;// 静音
    private LightContionDefineView acdvPhoneQUite;// 电话静音
    private LightContionDefineView acdvSingleRecycle;// 单曲循环
    private RelativeLayout rlMusicSource;// 音源
    private RelativeLayout rlSelectSong;// 选择歌曲
    private TextView tvSelectSong;// 选择歌曲
    private TextView tvMusicSource;// 音源
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private TextView tvSave;
    private TempPickerView pvSong;// 歌曲选择器
    private String[] musicSourceNames = { "DVD", "FM1", "MP3", "AUX" };// 音源数据
    private int[] musicSourceImgs = { R.drawable.btn_music_dvd,
            R.drawable.btn_music_fm, R.drawable.btn_music_mp3,
            R.drawable.btn_music_aux };
    private ArrayList<String> songs = new ArrayList<String>();// 歌曲选择数据
    private PopupWindow popupWindow;// 窗体Popwindow
    /**
     * Shared helper from the application; its step_type and iftttorscene flags decide the live or
     * rule mode used across this class.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private uSDKDevice device;
    private String deviceId;
    private String deviceName;
    /**
     * Last known power state, set from device attributes or handler messages. The power button
     * toggles from it.
     */
    private boolean isOpen;// 是否是开
    private boolean isPlay;// 是否播放
    /**
     * Refreshed from connect_status on create and on each device callback; controlBackMusic
     * refuses to send commands while it is false.
     */
    private boolean isConnected;
    private List<uSDKDeviceAttribute> deviceAttributes;
    /**
     * Volume level, kept in 0..31 by the plus and minus buttons; 16 is only shown until the device
     * reports its own value.
     */
    private int voiceNum = 16;// 音量
    private int musicIndex = 0;// 歌曲Id
    /**
     * One-based source number: 1 selects voiceSourceString[0] ("DVD") and 4 selects "AUX". Display
     * code always subtracts one before indexing.
     */
    private int voiceSource = 0;// 音源Id;
    private String[] voiceSourceString = { "DVD", "FM1", "MP3", "AUX" };// 音源;
    private Handler handler;
    /**
     * Guards the three switch listeners. It is cleared while code sets a switch from device state,
     * so that programmatic setChecked calls do not send commands back to the device.
     */
    private boolean isNeedRequest = true;
    private Devicestutas deviceState;

    /**
     * View lookup must come first because initData attaches listeners to those views. The handler
     * is built last, so nothing that runs during initData can post to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_music_control);
        initView();
        initData();
        initHandler();
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // Receives both command results from WifiBackMusicControlUtil and local messages from
        // sendmessage. what 1 carries a type/value pair; any other what value is treated as a
        // failure.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Bundle bundle = msg.getData();
                    String type = bundle.getString("backMusicType");
                    String value = bundle.getString("backMusicValue");
                    // 开关状态
                    if (type.equals("onOffStatus")) {
                        isOpen = Boolean.parseBoolean(value);
                        if (isOpen) {
                            openStatus();
                        } else {
                            closeStatus();
                        }
                    }
                    // 背景音乐播暂停
                    if (type.equals("playOrPause")) {
                        isPlay = Boolean.parseBoolean(value);
                        if (isPlay) {
                            ivPlay.setImageResource(R.drawable.btn_sound_stop);
                        } else {
                            ivPlay.setImageResource(R.drawable.btn_music_play);
                        }
                    }
                    // 音量
                    if (type.equals("volume")) {
                        // Volume value arrives as a decimal string, for example "17", which is
                        // stored and shown as-is.
                        voiceNum = Integer.parseInt(value);
                        tvVoice.setText(voiceNum + "");
                    }
                    // 音源
                    if (type.equals("source")) {
                        // Source values are one-based, so a value of "3" shows "MP3" in both the
                        // row and the header.
                        voiceSource = Integer.parseInt(value);
                        tvMusicSource
                                .setText(voiceSourceString[voiceSource - 1]);
                        tvMusicSourceHead
                                .setText(voiceSourceString[voiceSource - 1]);
                    }
                    // 下一首
                    if (type.equals("next")) {

                    }
                    // 上一首
                    if (type.equals("previous")) {

                    }
                    // 手动模式下关闭进度框
                    if (usdkUtil.step_type == 0) {
                        // Only live mode closes the progress dialog opened by controlBackMusic and
                        // reports success. Rule-mode messages come from sendmessage, where no
                        // dialog was opened.
                        ProcessUtil.closeProcessDialog();
                        ToastUtil.showShort(WifiBackMusicControlActivity.this,
                                "操作成功");
                    }
                } else {
                    // Any message whose what is not 1 closes the dialog and shows a failure toast.
                    ProcessUtil.closeProcessDialog();
                    ToastUtil
                            .showShort(WifiBackMusicControlActivity.this, "操作失败");
                }
            }
        };
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The music list must exist before initDevice, because changeUiState reads path while the
        // picker is being set up.
        initMusicList();
        initModeListener();
        initDevice();
    }

    // Ifttt下解析数据
    private String[] trigger_name = { "", "", "", "", "", "", "", "", "" };// 触发Name(用来显示)
    private Property[] properties = new Property[9];
    
    /**
     * Rebuilds slot i from scratch on each call. When unchecked, the property name is set to null
     * so bt_save skips the slot, and the label is cleared so it drops out of the joined name.
     */
    private void set_property(int i, String property_name, boolean isChecked,
            String value, String triggername) {

        properties[i] = new Property();
        properties[i].setProperty(property_name);

        if (isChecked) {
            properties[i].setValue(value);

            trigger_name[i] = triggername;

            // Only trigger editing (step_type 1) sets an equality operator; action editing leaves
            // it unset.
            if (usdkUtil.step_type == 1)
                properties[i].setLop("=");
        } else {
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    /**
     * 初始化模式监听
     */
    private void initModeListener() {
        // The three switches share one pattern. In live mode they send true or false unless
        // isNeedRequest is cleared; in rule mode they fill slots 3, 4 and 5 through set_property.
        acdvQuite.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // 手动模式
                        if (usdkUtil.step_type == 0) {
                            if (isNeedRequest) {
                                if (isChecked) {
                                    controlBackMusic(device, "mute", "true",
                                            handler);
                                } else {
                                    controlBackMusic(device, "mute", "false",
                                            handler);
                                }
                            }
                        } else {
                            if (isChecked) {
                                set_property(3, "mute", true, "true", "静音,");
                            } else {
                                set_property(3, "mute", false, "false", "");
                            }
                        }
                    }
                });
        acdvPhoneQUite.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // 手动模式
                        if (usdkUtil.step_type == 0) {
                            if (isNeedRequest) {
                                if (isChecked) {
                                    controlBackMusic(device, "phoneMute",
                                            "true", handler);
                                } else {
                                    controlBackMusic(device, "phoneMute",
                                            "false", handler);
                                }
                            }
                        } else {
                            if (isChecked) {
                                set_property(4, "phoneMute", true, "true", "电话静音,");
                            } else {
                                set_property(4, "phoneMute", false, "false", "");
                            }
                        }

                    }
                });
        acdvSingleRecycle.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // 手动模式
                        if (usdkUtil.step_type == 0) {
                            if (isNeedRequest) {
                                if (isChecked) {

                                    controlBackMusic(device, "single", "true",
                                            handler);
                                } else {
                                    controlBackMusic(device, "single", "false",
                                            handler);
                                }
                            }
                        } else {
                            if (isChecked) {
                                set_property(5, "single", true, "true", "单曲循环,");
                            } else {
                                set_property(5, "single", false, "false", "");
                            }
                        }

                    }
                });
    }

    /**
     * 获取从上个页面传过来的设备Id
     */
    private void initDevice() {
        // Starts with an empty list so changeUiState has a non-null list even when the device
        // reports nothing.
        deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        LogUtil.d("backmusic", deviceId + "()" + deviceName);
        // Looks up the device by the id passed in the intent; the returned status carries the
        // connection flag, the device object and its current attributes.
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected = deviceState.connect;
        // Only live mode binds a device and listener. In rule modes, device stays null and the
        // screen keeps the layout state chosen in initView.
        if (usdkUtil.step_type == 0) {
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                // An empty attribute list means there is nothing to show yet, so the screen is
                // drawn in its off state.
                if (deviceAttributes.size() > 0) {
                    LogUtil.d("bbbbbbb", "deviceAttributes"
                            + deviceAttributes.toString() + "no  null");
                    changeUiState(true);
                } else {
                    closeStatus();
                }
            } else {
                closeStatus();
            }
            initDeviceListener();
        }

    }

    /**
     * 初始化设备监听
     */
    private void initDeviceListener() {
        // With no device bound (disconnected at start or rule mode), no listener is registered.
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                // 设备基本信息发生改变
                @Override
                public void onDeviceBaseInfoChange(uSDKDevice changedDevice) {

                }

                // 连接状态发生变化
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device,
                        uSDKDeviceStatusConst status, int statusCode) {
                    // On every online-state change the status is refreshed, and a property query
                    // is issued once the state is connected. isConnected is then re-read so
                    // controlBackMusic uses the latest value.
                    Util.getuSDKDeviceStatus(
                            WifiBackMusicControlActivity.this,
                            WifiBackMusicControlActivity.this.device);
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(WifiBackMusicControlActivity.this.device);
                    }
                    Devicestutas devicestutas = usdkUtil.connect_status(
                            WifiBackMusicControlActivity.this, deviceId);
                    isConnected = devicestutas.connect;
                }

                // 设备报警
                @Override
                public void onDeviceAlarm(uSDKDevice alarmDevice,
                        List<uSDKDeviceAlarm> alarms) {

                }

                // 子设备发生改变
                @Override
                public void onSubDeviceListChange(uSDKDevice parentDevice,
                        ArrayList<uSDKDevice> subDevices) {

                }

                // 属性发生改变
                @Override
                public void onDeviceAttributeChange(uSDKDevice device,
                        List<uSDKDeviceAttribute> attr) {
                    // Fresh values are read back from the helper rather than taken from the
                    // callback's attr list. They replace deviceAttributes before changeUiState
                    // reads them.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication
                            .getUsdkUtil().getSmartDevicePropertiesValues(
                                    WifiBackMusicControlActivity.this.device);
                    LogUtil.d("bbbbbbbb", "change");
                    WifiBackMusicControlActivity.this.device = device;
                    WifiBackMusicControlActivity.this.deviceAttributes = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(
                            WifiBackMusicControlActivity.this, deviceId);
                    isConnected = devicestutas.connect;
                    // Cleared before repainting so switch updates do not echo commands.
                    // changeUiState(true) sets it back to true; if disconnected, it stays false
                    // until the next connected repaint.
                    isNeedRequest = false;
                    changeUiState(isConnected);
                }

            });
        }
    }

    /**
     * Selected channel as a decimal string, "1" to "12". It is passed to every
     * WifiBackMusicControlUtil read and write, and picker positions are path minus one.
     */
    private String path = "1";

    /**
     * 初始化歌曲列表数据
     */
    private void initMusicList() {
        // Fills the picker with the labels "1".."12", so list index n holds channel n+1.
        pvSong = new TempPickerView<String>(this);
        for (int i = 1; i < 13; i++) {

            songs.add("" + i);
        }
        pvSong.setPicker(songs, false);
        // Starts the wheel on the current channel; with path "1", position 0 is selected.
        pvSong.setSelectOptions(Integer.parseInt(path) - 1);
        pvSong.setCyclic(true);
        pvSong.setTitle("通道");
        // 选项监听
        pvSong.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The chosen label becomes the new path. The screen is then repainted from the
                // cached attributes for that channel, without a new device request.
                String tx = songs.get(options1);
                path = tx;
                tvSelectSong.setText(tx);
                changeUiState(true);
            }
        });

    }

    /**
     * 初始化View
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_music_back);
        ivBack.setOnClickListener(this);
        ivState = (ImageView) findViewById(R.id.iv_music_state);
        ivState.setOnClickListener(this);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        tvSave.setOnClickListener(this);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(this);
        // Live mode shows the power button and hides the save and rule on/off controls; rule modes
        // show the reverse.
        if (usdkUtil.step_type == 0) {
            tvSave.setVisibility(View.GONE);
            ivState.setVisibility(View.VISIBLE);
            tvOpen.setVisibility(View.GONE);
        } else {
            tvSave.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.GONE);
            tvOpen.setVisibility(View.VISIBLE);
        }
        ivWifi = (ImageView) findViewById(R.id.tv_wifi);
        tvInput = (TextView) findViewById(R.id.tv_input);
        tvInput.setTextColor(0xc3FFFFFF);
        tvMusicSourceHead = (TextView) findViewById(R.id.tv_music_source_head);
        ivPlay = (ImageView) findViewById(R.id.iv_music_play);
        ivPlay.setOnClickListener(this);// 音乐播放状态
        ivVoiceLess = (ImageView) findViewById(R.id.iv_voice_less);
        tvVoice = (TextView) findViewById(R.id.tv_voice);
        ivVoiceAdd = (ImageView) findViewById(R.id.iv_voice_add);
        ivVoiceLess.setOnClickListener(this);// 减声音
        ivVoiceAdd.setOnClickListener(this);// 加声音
        ivLast = (ImageView) findViewById(R.id.iv_last);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivLast.setOnClickListener(this);// 上一首
        ivNext.setOnClickListener(this);// 下一首
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        rlMusicSource = (RelativeLayout) findViewById(R.id.rl_music_source);
        rlMusicSource.setOnClickListener(this);// 音源的点击监听
        tvMusicSource = (TextView) findViewById(R.id.tv_music_source);
        rlSelectSong = (RelativeLayout) findViewById(R.id.rl_select_song);
        rlSelectSong.setOnClickListener(this);
        tvSelectSong = (TextView) findViewById(R.id.tv_select_song);
        acdvQuite = (LightContionDefineView) findViewById(R.id.acdv_music_selc1);
        acdvPhoneQUite = (LightContionDefineView) findViewById(R.id.acdv_music_selc2);
        acdvSingleRecycle = (LightContionDefineView) findViewById(R.id.acdv_music_selc3);
        acdvQuite.setDes("静音");
        acdvPhoneQUite.setDes("电话静音");
        acdvSingleRecycle.setDes("单曲循环");

    }

    /**
     * 控件点击事件监听
     */
    @Override
    public void onClick(View v) {
        // Power, play, volume, source and channel actions branch on step_type. In live mode they
        // send a command; in rule modes they record a property and post a local message to refresh
        // the view.
        int id = v.getId();
        if (id == R.id.iv_music_back) {// 返回
            // The back button and the hardware back key both finish and then call JumpActivity.
            finish();
            usdkUtil.JumpActivity(WifiBackMusicControlActivity.this);
        } else if (id == R.id.iv_music_state) {// 开关状态监听

            // Sends the opposite of the cached power state. The new state is applied only when the
            // handler or the device listener reports back.
            if (isOpen) {
                controlBackMusic(device, "onOffStatus", "false", handler);
            } else {
                controlBackMusic(device, "onOffStatus", "true", handler);
            }
        } else if (id == R.id.iv_music_play) {// 播放
            // 手动模式
            if (usdkUtil.step_type == 0) {
                if (isPlay) {
                    controlBackMusic(device, "playOrPause", "false", handler);
                } else {
                    controlBackMusic(device, "playOrPause", "true", handler);
                }
            } else {
                // In rule mode, both branches record the slot as checked and only flip the stored
                // value, so the last tap decides what is saved. The local message updates isPlay
                // so the next tap flips it again.
                if (isPlay) {
                    set_property(0, "playOrPause", true, "false", "停止播放,");
                    sendmessage("playOrPause", "false");
                } else {
                    set_property(0, "playOrPause", true, "true", "播放音乐,");
                    sendmessage("playOrPause", "true");
                }
            }
        } else if (id == R.id.rl_music_source) {// 音源列表
            // The popup builds a new adapter each time it opens, so the current source can only be
            // marked after it is shown. For example, source 2 checks item 1.
            showSourcePopupWindow();
            popupAdapter.setChecked(voiceSource - 1);
            popupAdapter.notifyDataSetChanged();
        } else if (id == R.id.rl_select_song) {// 选择歌曲
            // Re-syncs the wheel with path before showing it, since path may have changed since
            // the last pick.
            pvSong.setSelectOptions(Integer.parseInt(path) - 1);
            pvSong.show();
        } else if (id == R.id.iv_voice_less) {// 减声音
            // Lower bound check. From 0 no command is sent and a toast is shown; from 1 the value
            // drops to 0 and is then sent or recorded.
            if (voiceNum > 0) {
                voiceNum--;
                if (usdkUtil.step_type == 0) {
                    controlBackMusic(device, "volume", "" + voiceNum, handler);
                } else {
                    set_property(1, "volume", true, "" + voiceNum, "音量"
                            + voiceNum + ",");
                    sendmessage("volume", "" + voiceNum);
                }

            } else {
                ToastUtil.showShort(WifiBackMusicControlActivity.this, "已达到最小值");
            }
        } else if (id == R.id.iv_voice_add) {// 加声音
            // Upper bound check. At 31 a toast is shown instead of a change, so the largest value
            // ever sent is 31.
            if (voiceNum < 31) {
                voiceNum++;
                if (usdkUtil.step_type == 0) {
                    controlBackMusic(device, "volume", "" + voiceNum, handler);
                } else {
                    set_property(1, "volume", true, "" + voiceNum, "音量"
                            + voiceNum + ",");
                    sendmessage("volume", "" + voiceNum);
                }

            } else {
                ToastUtil.showShort(WifiBackMusicControlActivity.this, "已达到最大值");
            }
        } else if (id == R.id.iv_last) {// 上一首
            if (usdkUtil.step_type == 0) {
                // Previous and next are sent only in live mode, with path minus one as the value,
                // for example "4" when path is "5". No rule slot is recorded for them.
                controlBackMusic(device, "previous", "" + (Integer.valueOf(path) - 1), handler);
            }
        } else if (id == R.id.iv_next) {// 下一首
            if (usdkUtil.step_type == 0) {
                controlBackMusic(device, "next", "" + (Integer.valueOf(path) - 1), handler);
            }
        } else if (id == R.id.tv_control_save) {// Ifttt保存
            bt_save();
        } else if (id == R.id.tv_open) {
            // Rule on/off uses slot 6 and toggles on Num_IFTTT. The first tap records "true" with
            // the open label, and the next records "false".
            properties[6] = new Property();
            properties[6].setProperty("onOffStatus");

            if (usdkUtil.step_type == 1)
                properties[6].setLop("=");
            if (Num_IFTTT == 0) {
                Num_IFTTT = 1;
                properties[6].setValue("true");
                trigger_name[6] = "背景音乐开,";
                tvOpen.setText("开启");
                
            } else {
                Num_IFTTT = 0;
                properties[6].setValue("false");
                trigger_name[6] = "背景音乐关,";
                tvOpen.setText("关闭");
                
            }
        }
    }

    /**
     * 音源列表,Pop窗体
     */
    private void showSourcePopupWindow() {
        // 菜单布局文件
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The GridView is laid out in five columns for the four sources. A tap sends or records
        // the one-based position, so the first item maps to source 1.
        View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        popupAdapter = new PopBackMusicAdapter(this, musicSourceImgs,
                musicSourceNames);
        lvPopupList.setAdapter(popupAdapter);
        lvPopupList.setNumColumns(5);
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (usdkUtil.step_type == 0) {
                    controlBackMusic(device, "source", "" + (position + 1),
                            handler);
                } else {
                    // In rule mode, slot 7 gets a label built from the zero-based position, while
                    // the value stays one-based.
                    set_property(7, "source", true, "" + (position + 1),
                            "音源" + voiceSourceString[position]);
                    sendmessage("source", "" + (position + 1));
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();

                }
            }
        });
        // Created focusable, so it takes input while open and can be dismissed from outside
        // together with setOutsideTouchable below.
        popupWindow = new PopupWindow(contenView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's own views.
                return false;
            }
        });
        // 设置可以获取焦点
        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_bg_bg_air));
        popupWindow.showAsDropDown(rlMusicSource);
        // Dims the activity window to half opacity while the popup is open. The dismiss listener
        // restores full opacity on the same params object.
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                WifiBackMusicControlActivity.this.getWindow()
                        .setAttributes(lp);
            }
        });
        // 如果要设置点击Pop窗口以外区域Pop窗口消失，需要加下面这行代码
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 改变UI界面显示状态
     */
    private void changeUiState(boolean connect) {
        // Reads every value for the current path from deviceAttributes, then draws the power
        // state, play icon, volume, source and switches. It is called on create, after picking a
        // channel, and on attribute changes.
        if (connect) {
            isOpen = WifiBackMusicControlUtil.getOnOffStatus(deviceAttributes, path);
            isPlay = WifiBackMusicControlUtil.getPlayStatus(deviceAttributes, path);
            LogUtil.d("bbbbb", "isOpen" + isOpen);
            // The play icon depends on both flags: coloured icons when the device is on, grey ones
            // when it is off. openStatus and closeStatus set a default icon first, which is then
            // replaced here.
            if (isOpen) {
                openStatus();
                if (isPlay) {
                    ivPlay.setImageResource(R.drawable.btn_sound_stop);
                } else {
                    ivPlay.setImageResource(R.drawable.btn_sound_paly);
                }
            } else {
                closeStatus();
                if (isPlay) {
                    ivPlay.setImageResource(R.drawable.btn_sound_stop_gray);

                } else {
                    ivPlay.setImageResource(R.drawable.btn_sound_play_gray);
                }
            }
            LogUtil.d("bbbbb", "isPlay" + isPlay);
            voiceNum = WifiBackMusicControlUtil.getVolum(deviceAttributes, path);
            LogUtil.d("bbbbb", "voiceNum" + voiceNum);
            voiceSource = WifiBackMusicControlUtil.getSource(deviceAttributes, path);
            LogUtil.d("bbbbb", "voiceSource" + voiceSource);
            tvVoice.setText(voiceNum + "");
            tvMusicSource.setText(voiceSourceString[voiceSource - 1]);
            tvMusicSourceHead.setText(voiceSourceString[voiceSource - 1]);
            // The three setChecked calls below fire the switch listeners. With isNeedRequest
            // false, those listeners skip sending commands, and the flag is restored afterwards.
            isNeedRequest = false;
            acdvQuite.getIv_switch_light().setChecked(
                    WifiBackMusicControlUtil.getMuteStatus(deviceAttributes, path));
            acdvPhoneQUite.getIv_switch_light().setChecked(
                    WifiBackMusicControlUtil.getPhoneMuteStatus(deviceAttributes, path));
            acdvSingleRecycle.getIv_switch_light().setChecked(
                    WifiBackMusicControlUtil.getMode(deviceAttributes, path));
            isNeedRequest = true;

        } else {
            closeStatus();
        }
    }

    /**
     * 设置控件界面打开状态
     */
    private void openStatus() {
        // Swaps the drawables to their active set and makes every control clickable. Only the
        // visuals and clickability change; no device state is touched.
        ivState.setImageResource(R.drawable.btn_open_pre);
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_bg_music);
        ivVoiceAdd.setImageResource(R.drawable.icon_voice_add_blue);
        ivVoiceLess.setImageResource(R.drawable.icon_voice_less_blue);
        ivLast.setImageResource(R.drawable.btn_bg_music_last);
        ivNext.setImageResource(R.drawable.btn_bg_music_next);
        tvVoice.setTextColor(getResources().getColor(R.color.textColorOpen));
        ivWifi.setImageResource(R.drawable.icon_state_on);
        ivPlay.setImageResource(R.drawable.btn_music_play);
        // 设置控件点击状态
        ivPlay.setClickable(true);
        ivVoiceAdd.setClickable(true);
        ivVoiceLess.setClickable(true);
        ivLast.setClickable(true);
        ivNext.setClickable(true);
        rlMusicSource.setClickable(true);
        rlSelectSong.setClickable(true);
        acdvPhoneQUite.getIv_switch_light().setClickable(true);
        acdvSingleRecycle.getIv_switch_light().setClickable(true);
        acdvQuite.getIv_switch_light().setClickable(true);
    }

    /**
     * 设置控件界面关闭状态
     */
    private void closeStatus() {
        // Swaps the drawables to their grey set and disables playback, volume, source and switch
        // controls. Channel selection stays clickable.
        ivState.setImageResource(R.drawable.btn_open_nor);
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_bg_music_gray);
        ivVoiceAdd.setImageResource(R.drawable.icon_voc_add);
        ivVoiceLess.setImageResource(R.drawable.icon_voc_less);
        ivLast.setImageResource(R.drawable.btn_bg_music_last_gray);
        ivNext.setImageResource(R.drawable.btn_bg_music_next_gray);
        tvVoice.setTextColor(getResources().getColor(R.color.transparent2));
        ivWifi.setImageResource(R.drawable.icon_state_left);
        ivPlay.setImageResource(R.drawable.btn_bg_music_play);
        // 设置控件点击状态
        ivPlay.setClickable(false);
        ivVoiceAdd.setClickable(false);
        ivVoiceLess.setClickable(false);
        ivLast.setClickable(false);
        ivNext.setClickable(false);
        rlMusicSource.setClickable(false);
        rlSelectSong.setClickable(true);
        acdvPhoneQUite.getIv_switch_light().setClickable(false);
        acdvSingleRecycle.getIv_switch_light().setClickable(false);
        acdvQuite.getIv_switch_light().setClickable(false);
    }

    /**
     * 控制背景音乐
     * @param device
     * @param attr
     * @param value
     * @param handler
     */
    private void controlBackMusic(uSDKDevice device, String attr, String value,
            Handler handler) {
        // Sends nothing outside live mode. While disconnected it shows a toast naming the
        // attribute instead.
        if (usdkUtil.step_type == 0) {
            if (isConnected) {
                // The progress dialog is opened before the request, then closed by the handler or
                // by ProcessUtil's delayed close.
                ProcessUtil.showProcessDialog(WifiBackMusicControlActivity.this,
                        "");
                ProcessUtil.DelaycloseDialog();
                // The command targets the channel in path. Its outcome is delivered to the given
                // handler, where what 1 means the change succeeded.
                WifiBackMusicControlUtil.setBackMusicStatus(device, attr, path, value,
                        handler);
            } else {
                ToastUtil.show(WifiBackMusicControlActivity.this,
                        "设备已断开连接" + attr, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 发送本地消息以更新界面
     * @param attr
     * @param value
     */
    private void sendmessage(String attr, String value) {
        // Builds the same what 1 message shape the device result uses, so rule-mode edits are
        // drawn by the same handler branches.
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("backMusicType", attr);
        bundle.putString("backMusicValue", value);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    private List<Property> properties_global = new ArrayList<Property>();
    private Action action = new Action();
    private Trigger trigger = new Trigger();
    /**
     * Rule on/off toggle for slot 6: 0 means the next tap records on, 1 means it records off.
     */
    private int Num_IFTTT = 0;

    /**
     * Saves only when at least one slot has a property name. Filled slots are collected in slot
     * order, and their labels are joined in the same order into one display name.
     */
    public void bt_save() {

        LogUtil.d("save_allow");
        boolean bl_property_num = false;

        String tri_name = "";
        // Rebuilt on each save so repeated taps never append duplicates from an earlier save.
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < 9; i++) {
            if (properties[i] != null) {
                if (properties[i].getProperty() != null) {

                    bl_property_num = true;

                    properties_global.add(properties[i]);
                }
            }
            // Labels are appended in slot order, so mute followed by volume 12 yields the mute
            // label and then the volume label, each ending with a comma.
            if (trigger_name[i] != "")
                tri_name += trigger_name[i];
        }

        if ((bl_property_num)) {

            String selectedDeviceId = getIntent().getStringExtra(
                    "curuSDKDeviceId");
            // The scene flag is checked first. Otherwise step_type 1 saves a trigger and step_type
            // 2 saves an action, all with the same device type string, name and property list.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(WifiBackMusicControlActivity.this, this,
                        deviceName, selectedDeviceId, action,
                        "201c120024000810140900000000000000000000000000000000000000000040",
                        tri_name, properties_global);
            } else if (usdkUtil.step_type == 1) {
                usdkUtil.save_TriggerIfttt(WifiBackMusicControlActivity.this, this,
                        deviceName, selectedDeviceId, trigger,
                        "201c120024000810140900000000000000000000000000000000000000000040",
                        tri_name, properties_global);
            } else if (usdkUtil.step_type == 2) {
                usdkUtil.save_ActionIfttt(WifiBackMusicControlActivity.this, this,
                        deviceName, selectedDeviceId, action,
                        "201c120024000810140900000000000000000000000000000000000000000040",
                        tri_name, properties_global);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key leaves the same way as the on-screen back button. False is
        // returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(WifiBackMusicControlActivity.this);
        }
        return false;
    }
}
