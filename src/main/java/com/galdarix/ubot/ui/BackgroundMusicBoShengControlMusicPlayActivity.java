/*
 * Drives a remote-control screen for a background-music device reached through a uSDK device
 * object. Views are rebuilt from the device's attribute list in changeUi, and user actions are
 * sent back as single attribute writes or group operations. For the typeId ending in 4e40,
 * playlist pages and track selection go instead as JSON packets over UDP, built in doCloudRequest
 * and answered in onSucceed or onFailed. onResume calls initDevice and then initDeviceListener,
 * and every later attribute or online-status change runs changeUi again. onDestroy nulls the two
 * play lists, and isReleased makes late callbacks stop after that.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TempPickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.BackgroundMusicBoShengPopupWindowAdapter;
import com.galdarix.ubot.bean.DeviceInfoBean;
import com.galdarix.ubot.bean.YodarAckBean;
import com.galdarix.ubot.bean.YodarMediaListAckBean;
import com.galdarix.ubot.bean.YodarMediaListCallBean;
import com.galdarix.ubot.bean.YodarMusicBean;
import com.galdarix.ubot.bean.YodarPlayCallBean;
import com.galdarix.ubot.control.BackgroundMusicBoShengControlUtil;
import com.galdarix.ubot.net.UDPClient;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.BackgroundMusicBoShengPopupWindow;
import com.galdarix.ubot.widget.BackgroundMusicVerticalSeekBar;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for two sources at once: the playlist popup calls onLoadData,
 * onListItemClick and onPlayModeClick, and the UDP client calls onSucceed and onFailed with the
 * replies to doCloudRequest packets.
 */
public class BackgroundMusicBoShengControlMusicPlayActivity extends Activity implements BackgroundMusicBoShengPopupWindow.OnEventListener, UDPClient.UdpCallback {

    @BindView(R.id.music_play_back_iv)
    ImageView musicPlayBackIv;
    @BindView(R.id.music_play_title_tv)
    TextView musicPlayTitleTv;
    @BindView(R.id.music_list_wifi_iv)
    ImageView musicListWifiIv;
    @BindView(R.id.music_play_icon_bg_rl)
    RelativeLayout musicPlayIconBgRl;
    @BindView(R.id.music_play_icon_iv)
    ImageView musicPlayIconIv;
    @BindView(R.id.music_play_onoff_tb)
    ToggleButton musicPlayOnoffTb;
    @BindView(R.id.music_play_mode_iv)
    ImageView musicPlayModeIv;
    @BindView(R.id.music_play_menu_iv)
    ImageView musicPlayMenuIv;
    @BindView(R.id.music_play_play_iv)
    ImageView musicPlayPlayIv;
    @BindView(R.id.music_play_previous_iv)
    ImageView musicPlayPreviousIv;
    @BindView(R.id.music_play_next_iv)
    ImageView musicPlayNextIv;
    @BindView(R.id.music_play_volume_minus_iv)
    ImageView musicPlayVolumeMinusIv;
    @BindView(R.id.music_play_volume_plus_iv)
    ImageView musicPlayVolumePlusIv;
    @BindView(R.id.music_play_favorite_iv)
    ImageView musicPlayFavoriteIv;
    @BindView(R.id.music_play_timer_iv)
    ImageView musicPlayTimerIv;
    @BindView(R.id.music_play_current_time_tv)
    TextView musicPlayCurrentTimeTv;
    @BindView(R.id.music_play_all_time_tv)
    TextView musicPlayAllTimeTv;
    @BindView(R.id.music_play_source_tv)
    TextView musicPlaySourceTv;
    @BindView(R.id.music_play_timer_tv)
    TextView musicPlayTimerTv;
    @BindView(R.id.music_play_name_tv)
    TextView musicPlayNameTv;
    @BindView(R.id.music_play_singer_tv)
    TextView musicPlaySingerTv;
    @BindView(R.id.music_play_time_sb)
    SeekBar musicPlayTimeSb;
    @BindView(R.id.music_play_volume_vsb)
    BackgroundMusicVerticalSeekBar musicPlayVolumeVsb;

    /**
     * Holds the display strings the popup shows. For FM sources these are frequency strings read
     * from device attributes. For the 4e40 music sources they are "name" or "name - artist"
     * strings rebuilt in onSucceed.
     */
    private List<String> playList = new ArrayList<>();
    /**
     * Holds the media beans from UDP list replies. For the 4e40 music sources, entry i here and
     * entry i of playList describe the same track, so onListItemClick can map a popup position
     * back to a track id.
     */
    private List<YodarMusicBean> playListYodar = new ArrayList<>();

    /**
     * Created only in onCreate and only for the typeId ending in 4e40; the timer button reaches it
     * only for that same typeId.
     */
    private TempPickerView timePicker;

    // data
    private boolean isOn = false;
    /**
     * Mirrors the device play status read in changeUi, and decides whether the play button writes
     * "0" or "1".
     */
    private boolean isPlaying = false;
    private boolean isMute = false;
    /**
     * Volume step that the plus and minus buttons keep within 0..31; changeUi overwrites it with
     * the device value on each refresh.
     */
    private int currentVolume = 0;
    private boolean isFavorite = false;
    /**
     * One-based index into DELAY_TIMER_MODE_NAME for the typeId ending in ac40. changeUi treats 0
     * and 1 alike as "no timer" and hides the timer text.
     */
    private int timerSet = 1;
    /**
     * Timer text for the typeId ending in 4e40, as read from the device; the string "0" means no
     * timer and hides the label.
     */
    private String timerSetYodar = "0";
    /**
     * One-based page number of the playlist, with 10 entries a page in the bounds check and the
     * UDP request.
     */
    private int playListPageNo = 1;
    /**
     * One-based play mode. playModeIcon(typeId)[playMode - 1] and PLAY_MODE_ICON[playMode - 1]
     * pick its icon, so the value must stay between 1 and the array length.
     */
    private int playMode = 1;
    /**
     * Media source number now shown. Each typeId maps the numbers differently, for example 1 is FM
     * for 4e40 but music for ac40, so every branch checks typeId and source together.
     */
    private int source;
    /**
     * Source asked for by the caller's intent. 0 means keep whatever the device reports; a
     * positive value different from the device's is written to the device in initDevice.
     */
    private int toSource = 0;
    private DeviceInfoBean device;
    /**
     * Set to false while changeUi calls setChecked on the on/off toggle, so the listener does not
     * echo the device's own state back as a write.
     */
    private boolean isNeedDo = true;
    /**
     * Total playlist entries. With 10 a page, onLoadData refuses to go forward once playListPageNo
     * * 10 reaches it. It stays 99 until the device or a UDP reply gives a real total.
     */
    private int playListTotal = 99;
    private Gson gson = new GsonBuilder().create();
    /**
     * Tag to request bean for UDP requests still waiting for a reply. onSucceed removes the entry,
     * and onFailed uses it to resend a request once.
     */
    private Map<String, Object> requestMap = new HashMap<>();

    private BackgroundMusicBoShengPopupWindow popupWindow;
    private String typeId;
    private String ipAddr;

    /**
     * Formats play positions: seconds are multiplied by 1000 and passed as milliseconds, so 125 s
     * becomes 125000 and prints as "02:05".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_music_bosheng_control_channel_music_play);
        // Binding must come before initView, which uses the @BindView fields right away.
        ButterKnife.bind(this);

        Intent data = getIntent();

        // 0 when the caller passed no "source" extra, which initDevice reads as "keep the device's
        // source".
        toSource = data.getIntExtra("source", 0);
        typeId = data.getStringExtra("typeId");
        ipAddr = data.getStringExtra("ipAddr");
        // Starts from the requested source so initView can choose a button layout before the
        // device has been read.
        source = toSource;

        // Runs before the touch listeners below are set. Because of that, the time bar listener
        // set just after replaces any touch-blocking listener initView may have put on it.
        initView();

        // Sends the volume only when the finger lifts, so a drag makes one write and not one per
        // step. Returning false lets the seek bar still handle the touch and move its thumb.
        musicPlayVolumeVsb.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        doSingleControl(BackgroundMusicBoShengControlUtil.volume(typeId), String.valueOf(musicPlayVolumeVsb.getProgress()));
                        break;
                }
                return false;
            }
        });
        // On release, updates the elapsed-time text at once and writes the new position in
        // seconds. When changeUi later runs initView for an FM or AUX source, this listener is
        // replaced by one that consumes every touch.
        musicPlayTimeSb.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        musicPlayCurrentTimeTv.setText(dateFormat.format(musicPlayTimeSb.getProgress() * 1000));
                        doSingleControl(BackgroundMusicBoShengControlUtil.CURRENT_MEDIA_TIME, String.valueOf(musicPlayTimeSb.getProgress()));
                        break;
                }
                return false;
            }
        });
        // Writes "1" or "0" only for taps by the user. changeUi turns isNeedDo off around its own
        // setChecked call, so a state read from the device is not written back.
        musicPlayOnoffTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isNeedDo) {
                    String value = isChecked ? "1" : "0";
                    doSingleControl(BackgroundMusicBoShengControlUtil.channelOnOff(typeId), value);
                }
            }
        });

        // Only the 4e40 typeId uses the hour and minute picker. For the other typeId, timePicker
        // stays null and the timer button opens the grid popup instead.
        if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            initTimePicker();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paging and mode are reset on every resume, then the device is read again. initDevice
        // must run first, because initDeviceListener needs the SDK device it attaches.
        playListPageNo = 1;
        playMode = 1;
        initDevice();
        initDeviceListener();
        // Reset after initDevice has run changeUi, so the placeholder total of 99 holds until the
        // next refresh or UDP reply sets a real one.
        playListTotal = 99;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the playlist popup so its window does not outlive the activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        playList.clear();
        playListYodar.clear();
        // Nulling both lists is what isReleased checks, so changeUi and onSucceed stop when SDK or
        // UDP callbacks arrive after destroy.
        playList = null;
        playListYodar = null;
    }

    /**
     * True once onDestroy has run, judged only by the two list fields being null.
     */
    private boolean isReleased() {
        return playList == null || playListYodar == null;
    }

    @OnClick({R.id.music_play_back_iv, R.id.music_play_mode_iv, R.id.music_play_menu_iv, R.id.music_play_play_iv, R.id.music_play_previous_iv, R.id.music_play_next_iv, R.id.music_play_volume_minus_iv, R.id.music_play_volume_plus_iv, R.id.music_play_favorite_iv, R.id.music_play_timer_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.music_play_back_iv:
                finish();
                break;
            // The ac40 typeId picks from a grid of preset timer modes; the 4e40 typeId picks a
            // shutdown hour and minute.
            case R.id.music_play_timer_iv:

                if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                    showModePopupWindowForTimer();
                } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                    timePicker.show();
                }

                break;
            case R.id.music_play_favorite_iv:
                // Flips the local flag first and writes the new value. The next changeUi sets the
                // flag and icon again from the device's answer.
                if (isFavorite) {
                    isFavorite = false;
                    doSingleControl(BackgroundMusicBoShengControlUtil.currentSongFavourited(typeId), "0");
                } else {
                    isFavorite = true;
                    doSingleControl(BackgroundMusicBoShengControlUtil.currentSongFavourited(typeId), "1");
                }
                break;
            case R.id.music_play_volume_minus_iv:
                // Decrements first and clamps after. At 0 the value would become -1, is set back
                // to 0, and the method returns without writing.
                currentVolume--;
                if (currentVolume < 0) {
                    currentVolume = 0;
                    return;
                }
                doSingleControl(BackgroundMusicBoShengControlUtil.volume(typeId), String.valueOf(currentVolume));
                break;
            case R.id.music_play_volume_plus_iv:
                // At 31 the value becomes 32, is clamped back to 31, and nothing is written, so 31
                // is the highest volume sent.
                currentVolume++;
                if (currentVolume > 31) {
                    currentVolume = 31;
                    return;
                }
                doSingleControl(BackgroundMusicBoShengControlUtil.volume(typeId), String.valueOf(currentVolume));
                break;
            case R.id.music_play_next_iv:
                // playControl takes "2" for next and "1" for previous.
                doSingleControl(BackgroundMusicBoShengControlUtil.playControl(typeId), "2");
                break;
            case R.id.music_play_previous_iv:
                doSingleControl(BackgroundMusicBoShengControlUtil.playControl(typeId), "1");
                break;
            case R.id.music_play_play_iv:
                // Music sources (ac40 with 1 or 2, 4e40 with 2 or 6) toggle the play status. FM
                // sources (ac40 with 3 or 4, 4e40 with 1) toggle mute. Any other source sends
                // nothing.
                if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 1 || source == 2))
                        || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 2 || source == 6))) {
                    if (isPlaying) {
                        doSingleControl(BackgroundMusicBoShengControlUtil.playStatus(typeId), "0");
                    } else {
                        doSingleControl(BackgroundMusicBoShengControlUtil.playStatus(typeId), "1");
                    }
                } else if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 3 || source == 4))
                        || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && source == 1)) {
                    if (isMute) {
                        doSingleControl(BackgroundMusicBoShengControlUtil.muteStatus(typeId), "0");
                    } else {
                        doSingleControl(BackgroundMusicBoShengControlUtil.muteStatus(typeId), "1");
                    }

                }


                break;
            case R.id.music_play_menu_iv:
                // For music sources both lists are emptied so the new popup starts blank and fills
                // page by page through onLoadData. FM lists are kept, because onLoadData only asks
                // the device for frequencies while playList is empty.
                if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 1 || source == 2))
                        || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 2 || source == 6))) {
                    playList.clear();
                    playListYodar.clear();
                }
                playListPageNo = 1;
                // A new popup is built on every tap and replaces the field that doSingleControl
                // and changeUi use to update it.
                popupWindow = new BackgroundMusicBoShengPopupWindow(this, playList, playMode, typeId, this);
                popupWindow.show();
                if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 3 || source == 4)) || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && source == 1)) {
                    // Passes -1 as the mode for FM sources, where no play mode applies.
                    popupWindow.setPlayMode(-1, typeId);
                }
                break;
            case R.id.music_play_mode_iv:
                // Music sources cycle playMode through 1..N, where N is the length of the typeId's
                // icon array. With N = 4 the order is 4, then 5 wrapped back to 1.
                if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 1 || source == 2))
                        || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 2 || source == 6))) {
                    playMode++;
                    if (playMode > BackgroundMusicBoShengControlUtil.playModeIcon(typeId).length) {
                        playMode = 1;
                    }
                    musicPlayModeIv.setImageResource(BackgroundMusicBoShengControlUtil.playModeIcon(typeId)[playMode - 1]);
                    doSingleControl(BackgroundMusicBoShengControlUtil.playMode(typeId), String.valueOf(playMode));
                } else if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 3 || source == 4)) {
                    if (BackgroundMusicBoShengControlUtil.getFm1Status(device.getDeviceAttributeList(), typeId) == 1) {
                        doSingleControl(BackgroundMusicBoShengControlUtil.fm1SearchCmd(typeId), "1");
                        ToastUtil.showLong(this, "搜台中……");
                        musicPlayModeIv.setImageResource(R.drawable.icon_fm_searching);
                    } else if (BackgroundMusicBoShengControlUtil.getFm1Status(device.getDeviceAttributeList(), typeId) == 2) {
                        doSingleControl(BackgroundMusicBoShengControlUtil.fm1SearchCmd(typeId), "2");
                        ToastUtil.showLong(this, "搜台中断");
                        musicPlayModeIv.setImageResource(R.drawable.icon_fm_search);
                    }
                } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && source == 1) {
                    if (BackgroundMusicBoShengControlUtil.getFm1Status(device.getDeviceAttributeList(), typeId) == 0) {
                        doSingleControl(BackgroundMusicBoShengControlUtil.fm1SearchCmd(typeId), "1");
                        ToastUtil.showLong(this, "搜台中……");
                        musicPlayModeIv.setImageResource(R.drawable.icon_fm_searching);
                    } else if (BackgroundMusicBoShengControlUtil.getFm1Status(device.getDeviceAttributeList(), typeId) == 1) {
                        doSingleControl(BackgroundMusicBoShengControlUtil.fm1SearchCmd(typeId), "0");
                        ToastUtil.showLong(this, "搜台中断");
                        musicPlayModeIv.setImageResource(R.drawable.icon_fm_search);
                    }
                }
                break;
        }
    }

    /**
     * Builds a new DeviceInfoBean each time from the intent's mac and name. If the SDK has no
     * device for that mac, the bean keeps no SDK device, changeUi is not called, and later writes
     * are refused unless the bean reports connected.
     */
    public void initDevice() {
        Intent data = getIntent();
        String deviceMac = data.getStringExtra("mac");
        String deviceName = data.getStringExtra("name");
        LogUtil.e(deviceMac + "   initDevice   " + deviceName);
        device = new DeviceInfoBean();
        device.setMac(deviceMac);
        device.setName(deviceName);
        uSDKDevice sdkDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(deviceMac);
        if (sdkDevice != null) {
            device.setSdkDevice(sdkDevice);
            List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(sdkDevice);
            device.setDeviceAttributeList(attributeList);
            // The connection flag is set before the source write below, because doSingleControl
            // refuses to write while the bean is not marked connected.
            boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), sdkDevice).connect;
            device.setConnect(isConnect);
            if (isConnect) {
                // Reads the device's real source. A positive toSource that differs from it is
                // written to the device, and the screen takes it as current without waiting for
                // confirmation.
                source = BackgroundMusicBoShengControlUtil.getMediaSource(device.getDeviceAttributeList(), typeId);
                if (toSource > 0 && toSource != source) {
                    doSingleControl(BackgroundMusicBoShengControlUtil.mediaSource(typeId), String.valueOf(toSource));
                    source = toSource;
                }
            }
            // Runs whether or not the device is connected. When it is not, changeUi closes the
            // screen with result 99.
            changeUi();
        }
    }

    /**
     * Needs initDevice to have run first. Without an SDK device no listener is attached, and the
     * screen only refreshes on the next resume.
     */
    private void initDeviceListener() {
        if (device.getSdkDevice() == null) {
            return;
        }
        device.getSdkDevice().setDeviceListener(new IuSDKDeviceListener() {
            @Override
            public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst statusConst, int i) {
                // After a reconnect, asks for the GROUP_ALL operation with no arguments.
                // doGroupControl shows no progress dialog for this group.
                if (uSDKDeviceStatusConst.STATUS_CONNECTED == statusConst) {
                    doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_ALL, new uSDKArgument[0]);

                }
                // Fetches the device again by mac from the SDK manager and reloads its attributes,
                // but takes the connection state from the device passed to the callback.
                uSDKDevice sdkDevice = uSDKDeviceManager.getSingleInstance().getDevice(device.getMac());
                if (sdkDevice != null) {
                    device.setSdkDevice(sdkDevice);
                    List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(sdkDevice);
                    device.setDeviceAttributeList(attributeList);
                    boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), uSDKDevice).connect;
                    device.setConnect(isConnect);
                    changeUi();
                }
            }

            @Override
            public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {

            }

            @Override
            public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {
                List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevice);
                device.setDeviceAttributeList(attributeList);
                boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), uSDKDevice).connect;
                device.setConnect(isConnect);
                changeUi();
            }

            @Override
            public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

            }

            @Override
            public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

            }
        });
    }

    /**
     * Fills two columns, hours 00..23 and minutes 00..59, each zero-padded so 7 becomes "07". The
     * choice is sent as "HH/MM" under DELAY_TIMER_MODE_YODAR, and cancelling sends "0".
     */
    private void initTimePicker() {
        timePicker = new TempPickerView(this);
        final ArrayList<String> timeLeft = new ArrayList<>();
        final ArrayList<String> timeRight = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                timeLeft.add("0" + i);
            } else {
                timeLeft.add(i + "");
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                timeRight.add("0" + i);
            } else {
                timeRight.add(i + "");
            }
        }
        timePicker.setPicker(timeLeft, timeRight, false);
        timePicker.setTitle("设置关机时间");
        timePicker.setCyclic(true);

        // Opens on 00:00, not on the timer the device reports.
        timePicker.setSelectOptions(0, 0);

        timePicker.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Indexes map straight to strings: options 7 and 30 give a label of "07:30" and a
                // written value of "07/30".
                String hour = timeLeft.get(options1);
                String minute = timeRight.get(option2);
                musicPlayTimerIv.setImageResource(R.drawable.icon_timer_normal);
                musicPlayTimerTv.setVisibility(View.VISIBLE);
                musicPlayTimerTv.setText(hour + ":" + minute);
                doSingleControl(BackgroundMusicBoShengControlUtil.DELAY_TIMER_MODE_YODAR, hour + "/" + minute);
            }
        });

        timePicker.setOnCancelSelectListener(new TempPickerView.OnCancelSelectListener() {
            @Override
            public void onCancelSelect() {
                // Cancel means clearing the timer: the label is hidden and "0" is written, the
                // same value changeUi reads as "no timer".
                musicPlayTimerIv.setImageResource(R.drawable.icon_timer_pressed);
                musicPlayTimerTv.setVisibility(View.GONE);
                musicPlayTimerTv.setText("0");
                doSingleControl(BackgroundMusicBoShengControlUtil.DELAY_TIMER_MODE_YODAR, "0");
            }
        });
    }

    /**
     * Writes one attribute asynchronously. When the device is offline it only shows a toast and
     * writes nothing. Otherwise a progress dialog covers the wait until the callback closes it.
     */
    public void doSingleControl(String attrName, String attrValue) {
        LogUtil.i("doSingleControl:" + attrName + "=" + attrValue);
        if (!device.isConnect()) {
            ToastUtil.showShort(this, "设备离线");
            return;
        }
        ProcessUtil.showProcessDialog(this, "");
        ProcessUtil.delayCloseDialog(10);
        device.getSdkDevice().writeAttribute(attrName, attrValue, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst errorConst) {
                ProcessUtil.closeProcessDialog();
                // Whatever the result, any loading indicator in the playlist popup is cleared,
                // since each popup action that starts loading ends up in a write or group call.
                if (popupWindow != null) {
                    popupWindow.dismissLoadView();
                }
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.i("操作成功");
                    // After a successful write, an open popup gets the current playMode again.
                    // For the typeId ending in 4e40 the timer text is set to timerSetYodar,
                    // unless the write was the shutdown time itself.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.setPlayMode(playMode, typeId);
                    }
                    if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")
                            && !attrName.equals(BackgroundMusicBoShengControlUtil.DELAY_TIMER_MODE_YODAR)) {
                        musicPlayTimerTv.setText(timerSetYodar);
                    }
                } else {
                    ToastUtil.showShort(BackgroundMusicBoShengControlMusicPlayActivity.this, "操作失败");
                    LogUtil.i("操作失败 " + errorConst.getErrorId());
                }
            }
        });
    }

    /**
     * Runs a named group operation with its arguments through execOperation. The offline check and
     * the result handling match doSingleControl.
     */
    public void doGroupControl(@NonNull String attrGroupName, @NonNull uSDKArgument[] arguments) {
        LogUtil.i("doGroupControl:" + attrGroupName);
        if (!device.isConnect()) {
            ToastUtil.showShort(this, "设备离线");
            return;
        }
        // GROUP_ALL is the refresh sent on reconnect, so it runs without a blocking dialog; every
        // other group shows one.
        if (!attrGroupName.equals(BackgroundMusicBoShengControlUtil.GROUP_ALL)) {
            ProcessUtil.showProcessDialog(this, "");
            ProcessUtil.delayCloseDialog(10);
        }
        device.getSdkDevice().execOperation(attrGroupName, Arrays.asList(arguments), 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst errorConst) {
                ProcessUtil.closeProcessDialog();
                if (popupWindow != null) {
                    popupWindow.dismissLoadView();
                }
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.i("操作成功");
                } else {
                    ToastUtil.showShort(BackgroundMusicBoShengControlMusicPlayActivity.this, "操作失败");
                    LogUtil.i("操作失败 " + errorConst.getErrorId());
                }
            }
        });
    }

    /**
     * Rebuilds every view from device.getDeviceAttributeList(). initView first resets the buttons
     * for the current source, then the typeId branch fills in name, play, favourite, list and
     * timer. Volume, position and the on/off switch follow whether or not the device is connected,
     * and the screen closes when the device is offline or the channel is off.
     */
    private void changeUi() {
        if (isReleased()) {
            return;
        }
        // Closes the progress dialog and popup loader, since new device state has arrived.
        ProcessUtil.closeProcessDialog();
        if (popupWindow != null) {
            popupWindow.dismissLoadView();
        }
        if (device.isConnect()) {
            initView();
            if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                List<String> list = new ArrayList<>();
                switch (source) {
                    // ac40 music: list, mode, page and total all come from attributes, so paging
                    // for this typeId follows the device.
                    case 1:
                    case 2:
                        list = BackgroundMusicBoShengControlUtil.getCurrentPlayList(device.getDeviceAttributeList());
                        playMode = BackgroundMusicBoShengControlUtil.getPlayMode(device.getDeviceAttributeList(), typeId);
                        playListPageNo = BackgroundMusicBoShengControlUtil.getCurrentPlayListPageNo(device.getDeviceAttributeList());
                        playListTotal = BackgroundMusicBoShengControlUtil.getCurrentPlayListTotal(device.getDeviceAttributeList());
                        musicPlayNameTv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        musicPlaySingerTv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(device.getDeviceAttributeList(), typeId));
                        isPlaying = BackgroundMusicBoShengControlUtil.getPlayStatus(device.getDeviceAttributeList(), typeId);
                        // While playing, the button shows pause, which is the action a tap would
                        // take.
                        if (isPlaying) {
                            musicPlayPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        } else {
                            musicPlayPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        isFavorite = BackgroundMusicBoShengControlUtil.currentSongFavourited(device.getDeviceAttributeList(), typeId);
                        if (isFavorite) {
                            musicPlayFavoriteIv.setImageResource(R.drawable.icon_favorite_normal);
                        } else {
                            musicPlayFavoriteIv.setImageResource(R.drawable.icon_favorite_pressed);
                        }
                        break;
                    // ac40 FM: the popup list is the frequency list. A muted state shows the pause
                    // icon for this typeId.
                    case 3:
                    case 4:
                        list = BackgroundMusicBoShengControlUtil.getFm1FreqList(device.getDeviceAttributeList(), typeId);
                        musicPlayNameTv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        isMute = BackgroundMusicBoShengControlUtil.getMuteStatus(device.getDeviceAttributeList(), typeId);
                        if (isMute) {
                            musicPlayPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        } else {
                            musicPlayPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        break;
                    // Sources 5 and 6 are AUX for ac40 and have no track name.
                    case 5:
                    case 6:
                        musicPlayNameTv.setText("");
                        break;
                }
                // An empty read leaves playList as it was. A non-empty one replaces it and pushes
                // it, with the mode, into an open popup.
                if (list.size() > 0) {
                    playList.clear();
                    playList.addAll(list);
                    for (int i = 0; i < list.size(); i++) {
                        LogUtil.e("FM =" + list.get(i));
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.syncData(playList);
                        popupWindow.setPlayMode(playMode, typeId);
                    }
                }
                // Values 0 and 1 both hide the label. Otherwise the label is the name at index
                // timerSet - 1, so a value of 3 shows DELAY_TIMER_MODE_NAME[2].
                timerSet = BackgroundMusicBoShengControlUtil.getDelayTimerMode(device.getDeviceAttributeList());
                if (timerSet == 1 || timerSet == 0) {
                    musicPlayTimerIv.setImageResource(R.drawable.icon_timer_pressed);
                    musicPlayTimerTv.setVisibility(View.GONE);
                } else {
                    musicPlayTimerIv.setImageResource(R.drawable.icon_timer_normal);
                    musicPlayTimerTv.setVisibility(View.VISIBLE);
                    musicPlayTimerTv.setText(BackgroundMusicBoShengControlUtil.DELAY_TIMER_MODE_NAME[timerSet - 1]);
                }
            } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                List<String> list = new ArrayList<>();
                switch (source) {
                    // 4e40 music: no list is read here, because this typeId's playlist arrives
                    // over UDP in onSucceed.
                    case 2:
                    case 6:
                        playMode = BackgroundMusicBoShengControlUtil.getPlayMode(device.getDeviceAttributeList(), typeId);
                        musicPlayNameTv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        musicPlaySingerTv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(device.getDeviceAttributeList(), typeId));
                        isPlaying = BackgroundMusicBoShengControlUtil.getPlayStatus(device.getDeviceAttributeList(), typeId);
                        if (isPlaying) {
                            musicPlayPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        } else {
                            musicPlayPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        isFavorite = BackgroundMusicBoShengControlUtil.currentSongFavourited(device.getDeviceAttributeList(), typeId);
                        if (isFavorite) {
                            musicPlayFavoriteIv.setImageResource(R.drawable.icon_favorite_normal);
                        } else {
                            musicPlayFavoriteIv.setImageResource(R.drawable.icon_favorite_pressed);
                        }
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.setPlayMode(playMode, typeId);
                        }
                        // Uses the mode just read from the device, so the device must report a
                        // value from 1 to the icon count.
                        musicPlayModeIv.setImageResource(BackgroundMusicBoShengControlUtil.playModeIcon(typeId)[playMode - 1]);
                        break;
                    // Sources 3 and 4 are AUX for the 4e40 typeId.
                    case 3:
                    case 4:
                        musicPlayNameTv.setText("");
                        break;
                    // 4e40 FM: a muted state shows the play icon, the opposite of the ac40 mapping
                    // above.
                    case 1:
                        list = BackgroundMusicBoShengControlUtil.getFm1FreqList(device.getDeviceAttributeList(), typeId);
                        musicPlayNameTv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        isMute = BackgroundMusicBoShengControlUtil.getMuteStatus(device.getDeviceAttributeList(), typeId);
                        if (isMute) {
                            musicPlayPlayIv.setImageResource(R.drawable.btn_play_selector);
                        } else {
                            musicPlayPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        }
                        if (list.size() > 0) {
                            playList.clear();
                            playList.addAll(list);
                            for (int i = 0; i < list.size(); i++) {
                                LogUtil.e("FM =" + list.get(i));
                            }
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.syncData(playList);
                                popupWindow.setPlayMode(playMode, typeId);
                            }
                        }
                        break;
                }
                // The device's timer string is shown as it is; only "0" hides it.
                timerSetYodar = BackgroundMusicBoShengControlUtil.getDelayTimerModeYodar(device.getDeviceAttributeList());
                if (timerSetYodar.equals("0")) {
                    musicPlayTimerIv.setImageResource(R.drawable.icon_timer_pressed);
                    musicPlayTimerTv.setVisibility(View.GONE);
                } else {
                    musicPlayTimerIv.setImageResource(R.drawable.icon_timer_normal);
                    musicPlayTimerTv.setVisibility(View.VISIBLE);
                    musicPlayTimerTv.setText(timerSetYodar);
                }
            }
        }
        currentVolume = BackgroundMusicBoShengControlUtil.getVolume(device.getDeviceAttributeList(), typeId);
        // Setting 0 first makes the second call a real change, because a ProgressBar ignores
        // setProgress with its current value. When the volume itself is 0, only the first call
        // changes anything.
        musicPlayVolumeVsb.setProgress(0);
        musicPlayVolumeVsb.setProgress(currentVolume);

        // Both values are in seconds: 95 becomes 95000 ms and prints "01:35".
        int currentTime = BackgroundMusicBoShengControlUtil.getCurrentMediaTime(device.getDeviceAttributeList(), typeId);
        int duration = BackgroundMusicBoShengControlUtil.getCurrentMediaDuration(device.getDeviceAttributeList(), typeId);

        musicPlayCurrentTimeTv.setText(dateFormat.format(currentTime * 1000));
        musicPlayAllTimeTv.setText(dateFormat.format(duration * 1000));
        // When either value is 0 or -1, the bar is reset to 0 and its max is left alone. Otherwise
        // the max becomes the duration, so the progress is in seconds, the same unit the time bar
        // listener writes back.
        if (currentTime == 0 || currentTime == -1 || duration == 0 || duration == -1) {
            musicPlayTimeSb.setProgress(0);
        } else {
            musicPlayTimeSb.setMax(duration);
            musicPlayTimeSb.setProgress(currentTime);
        }


        isOn = BackgroundMusicBoShengControlUtil.getChannelOnOff(device.getDeviceAttributeList(), typeId);
        // The guard keeps this programmatic change from triggering a channel write in the toggle's
        // listener.
        isNeedDo = false;
        musicPlayOnoffTb.setChecked(isOn);
        isNeedDo = true;
        // Result 99 tells the caller the screen closed itself because the device is offline or the
        // channel is off.
        if (!device.isConnect() || !isOn) {
            setResult(99);
            finish();
        }
    }


    /**
     * Shows DELAY_TIMER_MODE_NAME as a 4-column grid beside the timer icon, with timerSet - 1
     * highlighted, and dims the activity window while the grid is open. A pick sets timerSet to
     * position + 1, where 1 means no timer, and writes it under DELAY_TIMER_MODE.
     */
    private void showModePopupWindowForTimer() {
        View contenView = getLayoutInflater().inflate(R.layout.air_mode_popups, null);
        GridView lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        BackgroundMusicBoShengPopupWindowAdapter popupAdapter = new BackgroundMusicBoShengPopupWindowAdapter(this, BackgroundMusicBoShengControlUtil.DELAY_TIMER_MODE_NAME);
        popupAdapter.setSeclection(timerSet - 1);
        lvPopupList.setAdapter(popupAdapter);
        lvPopupList.setNumColumns(4);


        // This local popup shadows the playlist popup field, so the loader and dismiss calls
        // elsewhere do not touch it.
        final PopupWindow popupWindow = new PopupWindow(contenView, getResources().getDimensionPixelSize(R.dimen.pop_music_mode_width), getResources().getDimensionPixelSize(R.dimen.pop_music_mode_height), true);
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截 // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow.setContentView(contenView);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop_timer));

        int[] location = new int[2];
        musicPlayTimerIv.getLocationOnScreen(location);
        // x is the icon's left edge plus its width, which opens the grid to the icon's right. y is
        // the icon's top minus half the popup height, plus 60 pixels.
        popupWindow.showAtLocation(musicPlayTimerIv, Gravity.NO_GRAVITY, location[0] + musicPlayTimerIv.getWidth(), location[1] - getResources().getDimensionPixelSize(R.dimen.pop_music_mode_height) / 2 + 60);

        // The same params object is changed again in the dismiss listener, which brings alpha back
        // from 0.5 to 1.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // Positions are 0-based and timer modes 1-based, so the first cell, position 0,
                // gives mode 1, the "no timer" case.
                timerSet = position + 1;
                if (timerSet == 1) {
                    musicPlayTimerIv.setImageResource(R.drawable.icon_timer_pressed);
                    musicPlayTimerTv.setVisibility(View.GONE);
                } else {
                    musicPlayTimerIv.setImageResource(R.drawable.icon_timer_normal);
                    musicPlayTimerTv.setVisibility(View.VISIBLE);
                    musicPlayTimerTv.setText(BackgroundMusicBoShengControlUtil.DELAY_TIMER_MODE_NAME[timerSet - 1]);
                }
                doSingleControl(BackgroundMusicBoShengControlUtil.DELAY_TIMER_MODE, String.valueOf(timerSet));

            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {


            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Sets one of three button layouts from typeId and source: music (all controls on), FM
     * (favourite off, mode button becomes search) or AUX (mode, previous, next and menu greyed
     * out). Any other pair leaves the views as they are, for example ac40 with source 0.
     */
    private void initView() {
        if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 1 || source == 2))
                || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 2 || source == 6))) {
            musicPlaySourceTv.setVisibility(View.GONE);
            musicPlaySingerTv.setVisibility(View.VISIBLE);
            musicPlayTimerTv.setVisibility(View.VISIBLE);

            musicPlayTimerIv.setEnabled(true);
            musicPlayTimerIv.setImageResource(R.drawable.icon_timer_normal);

            musicPlayFavoriteIv.setEnabled(true);
            musicPlayFavoriteIv.setImageResource(R.drawable.icon_favorite_normal);

            musicPlayModeIv.setEnabled(true);
            // The music icon comes from PLAY_MODE_ICON and not from playModeIcon(typeId); for the
            // 4e40 typeId, changeUi then replaces it with that typeId's icon.
            musicPlayModeIv.setImageResource(BackgroundMusicBoShengControlUtil.PLAY_MODE_ICON[playMode - 1]);

            musicPlayPreviousIv.setEnabled(true);
            musicPlayPreviousIv.setImageResource(R.drawable.icon_play_previous);

            musicPlayNextIv.setEnabled(true);
            musicPlayNextIv.setImageResource(R.drawable.icon_music_next_control);

            musicPlayMenuIv.setEnabled(true);
            musicPlayMenuIv.setImageResource(R.drawable.icon_music_menu_control);

        } else if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 3 || source == 4))
                || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && source == 1)) {
            musicPlaySourceTv.setVisibility(View.VISIBLE);
            musicPlaySourceTv.setText("FM");
            musicPlaySingerTv.setVisibility(View.GONE);
            musicPlayTimerTv.setVisibility(View.VISIBLE);

            musicPlayTimerIv.setEnabled(true);
            musicPlayTimerIv.setImageResource(R.drawable.icon_timer_pressed);

            musicPlayFavoriteIv.setEnabled(false);
            musicPlayFavoriteIv.setImageResource(R.drawable.icon_favorite_pressed);

            musicPlayModeIv.setEnabled(true);
            musicPlayModeIv.setImageResource(R.drawable.icon_fm_search);

            musicPlayPreviousIv.setEnabled(true);
            musicPlayPreviousIv.setImageResource(R.drawable.icon_play_previous);

            musicPlayNextIv.setEnabled(true);
            musicPlayNextIv.setImageResource(R.drawable.icon_music_next_control);

            musicPlayMenuIv.setEnabled(true);
            musicPlayMenuIv.setImageResource(R.drawable.icon_music_menu_control);

            // Consuming every touch stops the time bar from being dragged or sending a position
            // while FM plays.
            musicPlayTimeSb.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

        } else if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 5 || source == 6))
                || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 3 || source == 4))) {
            musicPlaySourceTv.setVisibility(View.VISIBLE);
            musicPlaySourceTv.setText("AUX");
            musicPlaySingerTv.setVisibility(View.GONE);
            musicPlayTimerTv.setVisibility(View.VISIBLE);

            musicPlayTimerIv.setEnabled(true);
            musicPlayTimerIv.setImageResource(R.drawable.icon_timer_pressed);

            musicPlayFavoriteIv.setEnabled(false);
            musicPlayFavoriteIv.setImageResource(R.drawable.icon_favorite_pressed);

            musicPlayModeIv.setEnabled(false);
            musicPlayModeIv.setImageResource(R.drawable.icon_play_mode_4_gray);

            musicPlayPreviousIv.setEnabled(false);
            musicPlayPreviousIv.setImageResource(R.drawable.icon_play_previous_gray);

            musicPlayNextIv.setEnabled(false);
            musicPlayNextIv.setImageResource(R.drawable.icon_music_next_control_gray);

            musicPlayMenuIv.setEnabled(false);
            musicPlayMenuIv.setImageResource(R.drawable.icon_music_menu_control_gray);

            musicPlayTimeSb.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onLoadData(int change) {
        if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 1 || source == 2))
                || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 2 || source == 6))) {
            if (playListPageNo + change < 1) {
                ToastUtil.showShort(this, "已经是第1页");
                popupWindow.dismissLoadView();
            } else if (change > 0 && playListPageNo * 10 >= playListTotal) {
                ToastUtil.showShort(this, "已经是最后页");
                popupWindow.dismissLoadView();
            } else {
                if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                    // For ac40 the page is requested with a group operation. playListPageNo is not
                    // moved here; changeUi reads it back from the device attributes.
                    doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_GET_MEDIA_LIST, BackgroundMusicBoShengControlUtil.setGroupGetMediaListContent("7", String.valueOf(playListPageNo + change)));
                } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                    YodarMediaListCallBean callBean = new YodarMediaListCallBean();
                    callBean.setTag("001");
                    YodarMediaListCallBean.ArgBean argBean = new YodarMediaListCallBean.ArgBean();
                    argBean.setName("play");
                    // begin is a 0-based item offset: page 2 with change +1 gives (2 + 1 - 1) * 10
                    // = 20, and onSucceed turns the reply's begin of 20 back into page 3.
                    argBean.setBegin((playListPageNo + change - 1) * 10);
                    argBean.setSize(10);
                    argBean.setMetaLevel(2);
                    callBean.setArg(argBean);
                    doCloudRequest(callBean, callBean.getTag());
                }
            }
        } else if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 3 || source == 4))
                || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && source == 1)) {
            // An FM list is loaded in one piece, so once it holds entries no new request is made.
            // Otherwise the device is asked for frequencies, which come back through an attribute
            // change into changeUi.
            if (playList != null && playList.size() != 0) {
                ToastUtil.showShort(this, "FM列表已全部加载");
                popupWindow.dismissLoadView();
            } else {
                doSingleControl(BackgroundMusicBoShengControlUtil.getFmFreqList(typeId), "1");
            }
        }
    }


    @Override
    public void onListItemClick(int position) {
        if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 1 || source == 2)) {
            doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_SELECTED_LIST_ITEM, BackgroundMusicBoShengControlUtil.setGroupSelectedListItemContent("7", String.valueOf(position), String.valueOf(playListPageNo)));
        } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 2 || source == 6)) {
            YodarPlayCallBean callBean = new YodarPlayCallBean();
            callBean.setTag("002");
            YodarPlayCallBean.ArgBean argBean = new YodarPlayCallBean.ArgBean();
            argBean.setAlbumId(0);
            argBean.setId(playListYodar.get(position - 1).getId());
            callBean.setArg(argBean);
            doCloudRequest(callBean, callBean.getTag());
        } else if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 3 || source == 4))
                || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && source == 1)) {
            doSingleControl(BackgroundMusicBoShengControlUtil.fm1CurrentFreq(typeId), playList.get(position - 1).toString());
        }
    }

    @Override
    public void onPlayModeClick(int mode) {
        doSingleControl(BackgroundMusicBoShengControlUtil.playMode(typeId), String.valueOf(mode));
    }

    /**
     * The request is recorded under its tag before the send, so onFailed can resend it. The packet
     * is a command byte, an address byte, a 16-bit big-endian length and then the UTF-8 JSON,
     * passed through Util.xorAdd before sending. Offline, only a toast is shown and nothing is
     * recorded.
     */
    private void doCloudRequest(Object bean, final String tag) {
        if (!device.isConnect()) {
            ToastUtil.showShort(this, "设备离线");
        } else {
            requestMap.put(tag, bean);
            ProcessUtil.showProcessDialog(this, "");
            ProcessUtil.delayCloseDialog(10);
            byte[] content = gson.toJson(bean).getBytes(Charset.forName("UTF-8"));
            byte[] packet = new byte[content.length + 4];
            // The length field is packet.length + 1, masked to 16 bits. For 100 JSON bytes the
            // packet is 104 bytes, len is 105, so lenHigh is 0x00 and lenLow is 0x69.
            int len = packet.length + 1;
            byte lenHigh = (byte) ((len & 0xff00) >> 8);
            byte lenLow = (byte) (len & 0x00ff);
            packet[0] = BackgroundMusicBoShengControlUtil.CLOUD_YODAR[0];
            packet[1] = BackgroundMusicBoShengControlUtil.ADDRESS_YODAR;
            packet[2] = lenHigh;
            packet[3] = lenLow;
            System.arraycopy(content, 0, packet, 4, content.length);
            byte[] bytes = Util.xorAdd(packet);
            UDPClient.getInstance().send(ipAddr, BackgroundMusicBoShengControlUtil.PORT_YODAR, bytes, tag, this);
        }
    }

    @Override
    public void onFailed(final byte command, final String tag, final String msg) {
        LogUtil.e(msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    case BackgroundMusicBoShengControlUtil.CLOUD_COMMAND_YODAR:
                        ProcessUtil.closeProcessDialog();
                        // Gives each tag exactly one retry. The first failure finds the tag,
                        // resends it (which stores it again) and removes it at once, so a second
                        // failure finds no entry and shows the toast for "001" or "002".
                        if (requestMap.containsKey(tag)) {
                            doCloudRequest(requestMap.get(tag), tag);
                            requestMap.remove(tag);
                        } else if (tag.equals("001")) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismissLoadView();
                            }
                            ToastUtil.showShort(BackgroundMusicBoShengControlMusicPlayActivity.this, "获取播放列表失败");
                        } else if (tag.equals("002")) {
                            ToastUtil.showShort(BackgroundMusicBoShengControlMusicPlayActivity.this, "播放选中音乐失败");
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onSucceed(final byte[] resultBytes) {
        LogUtil.e(Util.bytes2HexString(resultBytes));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProcessUtil.closeProcessDialog();
                if (isReleased()) {
                    return;
                }
                switch (resultBytes[0]) {
                    case BackgroundMusicBoShengControlUtil.CLOUD_COMMAND_YODAR:
                        byte[] jsonBytes = new byte[resultBytes.length - 5];
                        System.arraycopy(resultBytes, 4, jsonBytes, 0, jsonBytes.length);
                        String jsonString = new String(jsonBytes, 0, jsonBytes.length, Charset.forName("UTF-8"));
                        LogUtil.e(jsonString);
                        YodarAckBean bean = gson.fromJson(jsonString, YodarAckBean.class);
                        // Clears the pending entry, so a later failure for this tag no longer
                        // retries.
                        requestMap.remove(bean.getTag());
                        // Any non-zero code shows the code in a toast and closes the screen with
                        // result 99, the same result as going offline.
                        if (bean.getCode() != 0) {
                            ToastUtil.showShort(BackgroundMusicBoShengControlMusicPlayActivity.this, bean.getCode() + "系统错误，请重试！");
                            setResult(99);
                            finish();
                        } else {
                            if (bean.getTag().equals("001")) {
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismissLoadView();
                                }
                                YodarMediaListAckBean ackBean = gson.fromJson(jsonString, YodarMediaListAckBean.class);
                                // Appends the reply's nodes. playListYodar is only cleared when
                                // the menu opens, so later pages add to earlier ones, and playList
                                // is rebuilt from all of them.
                                playListYodar.addAll(ackBean.getArg().getNodeList());
                                if (playListYodar != null && !playListYodar.isEmpty()) {
                                    playListTotal = ackBean.getArg().getTotal();
                                    // Turns the reply's item offset back into a one-based page: a
                                    // begin of 20 gives page 3.
                                    playListPageNo = ackBean.getArg().getBegin() / 10 + 1;
                                    playList.clear();
                                    for (int index = 0; index < playListYodar.size(); index++) {
                                        // The artist is trimmed, and only a non-blank artist is
                                        // added: name "A" with artist " B " gives "A - B", while
                                        // an artist of "  " gives "A".
                                        String singer = playListYodar.get(index).getArtist();
                                        if (singer != null) {
                                            singer = singer.trim();
                                        }
                                        if (TextUtils.isEmpty(singer)) {
                                            playList.add(playListYodar.get(index).getName());
                                        } else {
                                            playList.add(playListYodar.get(index).getName() + " - " + singer);
                                        }
                                    }
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismissLoadView();
                                        popupWindow.syncData(playList);
                                    }
                                } else {
                                    ToastUtil.showShort(BackgroundMusicBoShengControlMusicPlayActivity.this, "未获取到播放列表内容");
                                }
                            } else if (bean.getTag().equals("002")) {
                                LogUtil.e("播放选中音乐成功");
                            }
                        }
                        break;
                }
            }
        });
    }
}
