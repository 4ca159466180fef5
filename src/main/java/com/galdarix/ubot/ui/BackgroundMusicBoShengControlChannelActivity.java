/*
 * Shows one background-music zone and sends the user's commands to it, supporting two device types
 * that are told apart by comparing typeId with two fixed strings. Both types are driven through
 * uSDK: initDevice loads the device's attribute list, changeUi redraws volume, source, track and
 * playlist from it, and doSingleControl or doGroupControl write changes back. The device listener
 * feeds every later attribute change into changeUi again. The second type (the UDP type) also
 * finds a host over UDP in searchHost, starts BackgroundMusicService as a heartbeat, and fetches
 * or plays playlist entries through tagged JSON frames in doCloudRequest, whose replies come back
 * to onSucceed and onFailed. Fields such as source, playMode, playListPageNo, playListTotal,
 * playList and requestMap are shared by these paths, and changeUi must have set source before the
 * click and popup handlers can pick a branch. Result code 99 means "close the whole chain", and
 * this screen both sends and relays it.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.DeviceInfoBean;
import com.galdarix.ubot.bean.YodarAckBean;
import com.galdarix.ubot.bean.YodarMediaListAckBean;
import com.galdarix.ubot.bean.YodarMediaListCallBean;
import com.galdarix.ubot.bean.YodarMusicBean;
import com.galdarix.ubot.bean.YodarPlayCallBean;
import com.galdarix.ubot.control.BackgroundMusicBoShengControlUtil;
import com.galdarix.ubot.net.UDPClient;
import com.galdarix.ubot.services.BackgroundMusicService;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.AlertDialogMultifunctional;
import com.galdarix.ubot.widget.BackgroundMusicBoShengPopupWindow;
import com.galdarix.ubot.widget.NumberProgressBar;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页    背景音乐博声  主页
 */

public class BackgroundMusicBoShengControlChannelActivity extends Activity implements BackgroundMusicBoShengPopupWindow.OnEventListener, UDPClient.UdpCallback {

    /**
     * The one pending task that hides the volume bar. It is static and shared with the static
     * handler, so delayDimissVolumeProgressBar can cancel whichever hide task was posted last
     * before posting a new one.
     */
    private static Runnable runnable;
    @BindView(R.id.channel_back_iv)
    ImageView channelBackIv;
    @BindView(R.id.channel_title_tv)
    TextView channelTitleTv;
    @BindView(R.id.channel_wifi_iv)
    ImageView channelWifiIv;
    @BindView(R.id.channel_icon_bg_rl)
    RelativeLayout channelIconBgRl;
    @BindView(R.id.channel_icon_iv)
    ImageView channelIconIv;
    @BindView(R.id.channel_onoff_tb)
    ToggleButton channelOnoffTb;
    @BindView(R.id.channel_volume_minus_iv)
    ImageView channelVolumeMinusIv;
    @BindView(R.id.channel_volume_tv)
    TextView channelVolumeTv;
    @BindView(R.id.channel_volume_plus_iv)
    ImageView channelVolumePlusIv;
    @BindView(R.id.channel_volume_rl)
    RelativeLayout channelVolumeRl;
    @BindView(R.id.channel_search_ll)
    LinearLayout channelSearchLl;
    @BindView(R.id.channel_search_tv)
    EditText channelSearchTv;
    @BindView(R.id.channel_cloud_icon_rl)
    RelativeLayout channelCloudIconRl;
    @BindView(R.id.channel_favorite_icon_rl)
    RelativeLayout channelFavoriteIconRl;
    @BindView(R.id.channel_local_icon_rl)
    RelativeLayout channelLocalIconRl;
    @BindView(R.id.channel_fm_icon_rl)
    RelativeLayout channelFmIconRl;
    @BindView(R.id.channel_aux_icon_rl)
    RelativeLayout channelAuxIconRl;
    @BindView(R.id.channel_intercom_icon_rl)
    RelativeLayout channelIntercomIconRl;
    @BindView(R.id.control_all_rl)
    RelativeLayout controlAllRl;
    @BindView(R.id.control_next_iv)
    ImageView controlNextIv;
    @BindView(R.id.control_play_iv)
    ImageView controlPlayIv;
    @BindView(R.id.control_menu_iv)
    ImageView controlMenuIv;
    @BindView(R.id.control_name_iv)
    TextView controlNameIv;
    @BindView(R.id.control_singer_iv)
    TextView controlSingerIv;
    @BindView(R.id.channel_volume_progress_rl)
    RelativeLayout channelVolumeProgressRl;
    @BindView(R.id.channel_volume_numpb)
    NumberProgressBar channelVolumeNumpb;

    /**
     * Null until the menu button is first pressed. Every press replaces it with a new popup, and
     * callbacks null-check it before they clear its loading view or push data into it.
     */
    private BackgroundMusicBoShengPopupWindow popupWindow;

    /**
     * deviceMac, deviceName, typeId and ipAddr come from the launching Intent and are passed on
     * unchanged to every child screen opened from here.
     */
    private String deviceMac;
    private String deviceName;
    /**
     * Compared against the two device-type strings throughout the class. A value that matches
     * neither leaves most branches doing nothing.
     */
    private String typeId;

    /**
     * Mirrors of device attributes, filled in by changeUi; the click handlers read them rather
     * than the attribute list.
     */
    private boolean isOn = false;
    private boolean isPlaying = false;
    private boolean isMute = false;
    /**
     * Volume as last reported by the device. The minus and plus buttons keep requests within
     * 0..31, which matches the progress bar's max.
     */
    private int volume;
    /**
     * Source number whose meaning depends on the type. For the attribute-only type, 1/2 are
     * playlist, 3/4 are FM and 5/6 are AUX. For the UDP type, 1 is FM, 2/6 are playlist and 3/4
     * are AUX.
     */
    private int source;
    /**
     * Display strings shown by the popup. It is set to null in onDestroy, and changeUi and
     * onSucceed return early on null so late callbacks do nothing after destruction.
     */
    private List<String> playList = new ArrayList<>();
    /**
     * Raw entries received over UDP for the UDP type; playList is rebuilt from it in the same
     * order, so popup positions map back onto it.
     */
    private List<YodarMusicBean> playListYodar = new ArrayList<>();

    /**
     * Cleared by changeUi while it sets the toggle from device state, so the toggle listener does
     * not write that same value back to the device.
     */
    private boolean isNeedDo = true;
    /**
     * Runs the delayed volume-bar hide posted by delayDimissVolumeProgressBar.
     */
    public static Handler handler = new Handler();
    /**
     * Rebuilt on every onResume by initDevice; it carries the uSDK device, its attribute list and
     * the online flag that every send path checks first.
     */
    private DeviceInfoBean device;

    /**
     * Host IP for UDP traffic. It comes from the Intent or, if that is empty, is read once from
     * the attributes in changeUi, which then starts searchHost.
     */
    private String ipAddr = null;

    /**
     * Host-search retry counter; it is never reset. Trace: the first send fails with count 0 and
     * is retried as count becomes 1, then 2, then 3, and the fourth failure finds count at 3 and
     * shows the dialog, so four sends in all.
     */
    private int count = 0;
    /**
     * Pending UDP requests keyed by tag ("001" list, "002" play). onFailed resends an entry once
     * and then removes it, and onSucceed removes the tag of any reply.
     */
    private Map<String, Object> requestMap = new HashMap<>();
    private Gson gson = new GsonBuilder().create();
    /**
     * Set once the host answers. From then on changeUi closes the progress dialog, so the
     * "searching" dialog stays up until the host is found.
     */
    private boolean isFindHost = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or the @BindView fields stay unbound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_music_bosheng_control_channel);
        ButterKnife.bind(this);

        Intent data = getIntent();
        deviceMac = data.getStringExtra("mac");
        deviceName = data.getStringExtra("name");
        typeId = data.getStringExtra("typeId");
        ipAddr = data.getStringExtra("ipAddr");

        // Writes "1" or "0" to the zone on/off attribute when the user flips the toggle.
        // Programmatic changes from changeUi are skipped through isNeedDo.
        channelOnoffTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isNeedDo) {
                    String on = "0";
                    if (isChecked) {
                        on = "1";
                    }
                    doSingleControl(BackgroundMusicBoShengControlUtil.channelOnOff(typeId), on);
                }
            }
        });
        channelSearchTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
                // Reacts only to the keyboard's search action. A blank trimmed query shows a
                // toast; any other text opens the list screen in "search" mode. Returning false
                // leaves the default editor handling in place.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // 处于Search界面的回车键
                        String key = channelSearchTv.getText().toString().trim();
                        if (TextUtils.isEmpty(key)) {
                            ToastUtil.showShort(BackgroundMusicBoShengControlChannelActivity.this, "请输入搜索条件");
                        } else {
                            Intent intent = new Intent(BackgroundMusicBoShengControlChannelActivity.this, BackgroundMusicBoShengControlMusicListActivity.class);
                            intent.putExtra("type", "search");
                            intent.putExtra("key", key);
                            // device is created in initDevice during onResume, which runs before
                            // the user can type here.
                            intent.putExtra("mac", device.getMac());
                            intent.putExtra("name", device.getName());
                            intent.putExtra("typeId", typeId);
                            intent.putExtra("ipAddr", ipAddr);
                            startActivityForResult(intent, 1);
                        }
                        break;
                }
                return false;
            }
        });

        // 31 is the same upper bound the plus button enforces.
        channelVolumeNumpb.setMax(31);
        // Only the UDP type with an IP already supplied searches at once; otherwise changeUi may
        // find the IP in the attributes and search then.
        if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && !TextUtils.isEmpty(ipAddr)) {
            searchHost();
        }
    }

    /**
     * Paging state for the playlist popup, using pages of 10 entries. The page number is 1-based,
     * and the total is compared with page*10 in onLoadData.
     */
    private int playListPageNo = 1;
    private int playMode = 1;
    private int playListTotal = 99;

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here, and rebuilding the device in initDevice, makes each return from a child
        // screen start from fresh device state.
        playListPageNo = 1;
        playMode = 1;
        initDevice();//初始化设备
        // Reset to 99 after initDevice, so this value replaces any total that changeUi just read
        // during initDevice.
        playListTotal = 99;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed so it does not outlive the activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        playList.clear();
        // Nulling the lists is what the null checks in changeUi and onSucceed rely on to ignore
        // callbacks that arrive after destruction.
        playList = null;
        playListYodar.clear();
        playListYodar = null;
    }

    /**
     * 初始化设备
     */
    public void initDevice() {
        // Builds a new DeviceInfoBean from the Intent's MAC and name. If uSDK knows the device, it
        // attaches the SDK device, its attributes and online state, then registers the listener.
        LogUtil.e(deviceMac + "   initDevice   " + deviceName);
        device = new DeviceInfoBean();
        device.setMac(deviceMac);
        device.setName(deviceName);
        // The title is the part of the device name before the first '$'.
        channelTitleTv.setText(deviceName.substring(0, deviceName.indexOf("$")));
        uSDKDevice uDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(deviceMac);
        // When uSDK has no device for this MAC, no attributes or listener are set up and the
        // screen is not redrawn.
        if (uDevice != null) {
            //获取SDK设备
            device.setSdkDevice(uDevice);
            //获取设备属性列表
            List<uSDKDeviceAttribute> deviceAttributes = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uDevice);
            device.setDeviceAttributeList(deviceAttributes);
            //获取设备在线状态
            boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication
                    .getContext(), uDevice).connect;
            device.setConnect(isConnect);

            //设备在线，更新界面
            if (isConnect) {
                // Redrawn only when online, so changeUi's finish-on-offline path is not taken from
                // here.
                changeUi();
            }

            //初始化设备监听
            initDeviceListener();
        }
    }

    private void initDeviceListener() {
        // Replaces any listener on the SDK device. Attribute and online-status events both reload
        // the full attribute list and online flag before calling changeUi, so the screen is
        // redrawn from the complete list.
        device.getSdkDevice().setDeviceListener(new IuSDKDeviceListener() {
            @Override
            public void onDeviceAttributeChange(uSDKDevice uDevice, List<uSDKDeviceAttribute> changedAttributes) {
                LogUtil.e("channel  onDeviceAttributeChange");
                /*
                    * 获取最新的设备属性列表
                    */
                List<uSDKDeviceAttribute> deviceAttributes = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uDevice);
                device.setDeviceAttributeList(deviceAttributes);
                boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication
                        .getContext(), uDevice).connect;
                device.setConnect(isConnect);
                changeUi();
            }

            @Override
            public void onDeviceOnlineStatusChange(uSDKDevice uDevice, uSDKDeviceStatusConst uStatus, int i) {
                //设备已连接，查询全部属性
                if (uSDKDeviceStatusConst.STATUS_CONNECTED == uStatus) {
                    // Reconnecting triggers a silent read of every attribute; doGroupControl skips
                    // its progress dialog for GROUP_ALL.
                    doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_ALL, new uSDKArgument[0]);
                }

                /*
                 * 为了保证能拿到最新的 sdk 设备信息, 调用SDK 重新取一次设备信息
                 */
                uSDKDevice newDevice = uSDKDeviceManager.getSingleInstance().getDevice(device.getMac());

                if (newDevice != null) {
                    device.setSdkDevice(newDevice);
                    //获取最新的设备属性列表
                    List<uSDKDeviceAttribute> deviceAttributes = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(newDevice);
                    device.setDeviceAttributeList(deviceAttributes);
                    boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), uDevice).connect;
                    device.setConnect(isConnect);
                    changeUi();
                }
            }

            @Override
            public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

            }

            @Override
            public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {

            }

            @Override
            public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

            }
        });
    }

    /**
     * 单个控制
     *
     * @param attrName
     * @param attrValue
     */
    public void doSingleControl(String attrName, String attrValue) {
        // Offline devices get a toast and no write. Otherwise a progress dialog is shown with a
        // delayed auto-close of 10 and the attribute is written. New values are not applied here:
        // the device's attribute-change event brings them back through changeUi.
        LogUtil.i("doSingleControl:" + attrName + "=" + attrValue);

        if (!device.isConnect()) {
            ToastUtil.showShort(this, "设备离线");
        } else {
            ProcessUtil.showProcessDialog(this, "");

            ProcessUtil.delayCloseDialog(10);
            device.getSdkDevice().writeAttribute(attrName, attrValue, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                    ProcessUtil.closeProcessDialog();
                    // The callback clears the popup's loading view and restarts the 5-second
                    // volume-bar hide, whatever the result.
                    if (popupWindow != null) {
                        popupWindow.dismissLoadView();
                    }
                    delayDimissVolumeProgressBar(5);
                    if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.i("操作成功");
                        if ((popupWindow != null) && popupWindow.isShowing()) {
                            // Uses the playMode field, which changeUi updates from attributes, so
                            // the popup shows the device's mode rather than the value just
                            // written.
                            popupWindow.setPlayMode(playMode, typeId);
                        }
                    } else {
                        ToastUtil.showShort(BackgroundMusicBoShengControlChannelActivity.this, "操作失败");
                        LogUtil.i("操作失败 " + uSDKErrorConst.getErrorId());
                    }
                }
            });
        }
    }

    /**
     * 组控制
     *
     * @param arguments
     */
    public void doGroupControl(@NonNull final String attrGroupName, @NonNull uSDKArgument[] arguments) {
        // Same offline guard as doSingleControl. The progress dialog is skipped for GROUP_ALL
        // because that read is fired in the background on reconnect; the SDK call itself is given
        // a timeout argument of 10.
        LogUtil.i("doGroupControl:" + attrGroupName);

        if (!device.isConnect()) {
            ToastUtil.showShort(this, "设备离线");
        } else {
            if (!attrGroupName.equals(BackgroundMusicBoShengControlUtil.GROUP_ALL)) {
                ProcessUtil.showProcessDialog(this, "");

                ProcessUtil.delayCloseDialog(10);
            }
            device.getSdkDevice().execOperation(attrGroupName, Arrays.asList(arguments), 10, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                    // Closed for every group, including GROUP_ALL, which opened no dialog of its
                    // own.
                    ProcessUtil.closeProcessDialog();
                    //更新界面
                    if (popupWindow != null) {
                        popupWindow.dismissLoadView();
                    }

                    if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.i("操作成功");
                    } else {
                        ToastUtil.showShort(BackgroundMusicBoShengControlChannelActivity.this, "操作失败");
                        LogUtil.i("操作失败 " + uSDKErrorConst.getErrorId());
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Result 99 tells the screen that opened this one to stop the service and finish as well,
        // the same way onActivityResult here reacts to 99.
        setResult(99);
        super.onBackPressed();
        BackgroundMusicService.stop();
        finish();
    }

    @OnClick({R.id.channel_back_iv, R.id.control_menu_iv, R.id.control_next_iv, R.id.control_play_iv, R.id.control_all_rl,
            R.id.channel_volume_minus_iv, R.id.channel_volume_plus_iv,
            R.id.channel_cloud_icon_rl, R.id.channel_favorite_icon_rl, R.id.channel_local_icon_rl, R.id.channel_fm_icon_rl,
            R.id.channel_aux_icon_rl, R.id.channel_intercom_icon_rl, R.id.channel_search_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.channel_back_iv:
                onBackPressed();
                break;
            case R.id.control_menu_iv:
                // For playlist sources the lists are emptied so the popup starts blank and pages
                // are fetched again through onLoadData, starting from page 1. FM lists are kept,
                // because onLoadData fetches the FM list only when it is empty.
                if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 1 || source == 2))
                        || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 2 || source == 6))) {
                    playList.clear();
                    playListYodar.clear();
                }
                playListPageNo = 1;
                popupWindow = new BackgroundMusicBoShengPopupWindow(this, playList, playMode, typeId, this);
                popupWindow.show();
                // FM sources give the popup -1 instead of playMode.
                if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 3 || source == 4))
                        || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && source == 1)) {
                    popupWindow.setPlayMode(-1, typeId);
                }
                break;
            case R.id.control_next_iv:
                // "Next" is written as value 2 of the play-control attribute.
                doSingleControl(BackgroundMusicBoShengControlUtil.playControl(typeId), "2");
                break;
            case R.id.control_play_iv:
                // Playlist sources toggle the play-status attribute from isPlaying, and FM sources
                // toggle the mute attribute from isMute. AUX sources match neither branch, so the
                // button does nothing there.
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

            case R.id.control_all_rl:
                // Opens the player screen for the current source with request code 1, so a 99
                // result from it is relayed by onActivityResult.
                Intent intent1 = new Intent(this, BackgroundMusicBoShengControlMusicPlayActivity.class);
                intent1.putExtra("source", source);
                intent1.putExtra("mac", device.getMac());
                intent1.putExtra("name", device.getName());
                intent1.putExtra("typeId", typeId);
                intent1.putExtra("ipAddr", ipAddr);
                startActivityForResult(intent1, 1);
                break;

            case R.id.channel_volume_minus_iv:
                // Writes volume-1 only if it is at least 0; the bar is still shown. Example: at
                // volume 0 nothing is sent and the bar shows 0. The bar shows the old volume until
                // the device's attribute change updates it.
                if (volume - 1 >= 0) {
                    doSingleControl(BackgroundMusicBoShengControlUtil.volume(typeId), String.valueOf(volume - 1));
                }
                channelVolumeProgressRl.setVisibility(View.VISIBLE);
                channelVolumeNumpb.setProgress(volume);
                delayDimissVolumeProgressBar(5);
                break;

            case R.id.channel_volume_plus_iv:
                // Same pattern upward: at volume 31 no write is sent.
                if (volume + 1 <= 31) {
                    doSingleControl(BackgroundMusicBoShengControlUtil.volume(typeId), String.valueOf(volume + 1));
                }
                channelVolumeProgressRl.setVisibility(View.VISIBLE);
                channelVolumeNumpb.setProgress(volume);
                delayDimissVolumeProgressBar(5);
                break;

            case R.id.channel_search_ll:
                // Tapping anywhere on the search row moves focus into the text field.
                channelSearchTv.requestFocus();
                break;

            case R.id.channel_cloud_icon_rl:
                // The child screens opened below all get the same device extras and request code
                // 1.
                Intent intent2 = new Intent(this, BackgroundMusicBoShengControlChannelCloudActivity.class);
                intent2.putExtra("mac", device.getMac());
                intent2.putExtra("name", device.getName());
                intent2.putExtra("title", "云音乐");
                intent2.putExtra("typeId", typeId);
                intent2.putExtra("ipAddr", ipAddr);
                startActivityForResult(intent2, 1);
                break;

            case R.id.channel_favorite_icon_rl:
                Intent intent3 = new Intent(this, BackgroundMusicBoShengControlMusicListActivity.class);
                intent3.putExtra("type", "favorite");
                intent3.putExtra("mac", device.getMac());
                intent3.putExtra("name", device.getName());
                intent3.putExtra("title", "收藏列表");
                intent3.putExtra("typeId", typeId);
                intent3.putExtra("ipAddr", ipAddr);
                startActivityForResult(intent3, 1);
                break;

            case R.id.channel_local_icon_rl:
                Intent intent4 = new Intent(this, BackgroundMusicBoShengControlMusicListActivity.class);
                intent4.putExtra("type", "local");
                intent4.putExtra("mac", device.getMac());
                intent4.putExtra("name", device.getName());
                intent4.putExtra("title", "本地歌曲");
                intent4.putExtra("typeId", typeId);
                intent4.putExtra("ipAddr", ipAddr);
                startActivityForResult(intent4, 1);
                break;

            case R.id.channel_fm_icon_rl:
                Intent intent5 = new Intent(this, BackgroundMusicBoShengControlMusicPlayActivity.class);
                // The FM source number depends on the type (3 for the attribute-only type, 1 for
                // the UDP type), matching the numbering changeUi uses.
                if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                    intent5.putExtra("source", 3);
                } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                    intent5.putExtra("source", 1);
                }
                intent5.putExtra("mac", device.getMac());
                intent5.putExtra("name", device.getName());
                intent5.putExtra("title", "FM");
                intent5.putExtra("typeId", typeId);
                intent5.putExtra("ipAddr", ipAddr);
                startActivityForResult(intent5, 1);
                break;

            case R.id.channel_aux_icon_rl:
                Intent intent6 = new Intent(this, BackgroundMusicBoShengControlMusicPlayActivity.class);
                // Likewise, AUX is source 5 for the attribute-only type and 3 for the UDP type.
                if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                    intent6.putExtra("source", 5);
                } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                    intent6.putExtra("source", 3);
                }
                intent6.putExtra("mac", device.getMac());
                intent6.putExtra("name", device.getName());
                intent6.putExtra("title", "AUX");
                intent6.putExtra("typeId", typeId);
                intent6.putExtra("ipAddr", ipAddr);
                startActivityForResult(intent6, 1);
                break;

            // The intercom tile has no action.
            case R.id.channel_intercom_icon_rl:
                break;
        }
    }

    private void changeUi() {
        // playList is null only after onDestroy, so a late listener call stops here.
        if (playList == null) {
            return;
        }
        if (isFindHost) {
            //关闭徐徐圈
            ProcessUtil.closeProcessDialog();
        }

        if (popupWindow != null) {
            popupWindow.dismissLoadView();
        }

        // Volume and source are read before the type branch, because the branches and later click
        // handlers depend on source.
        if (device.isConnect()) {
            LogUtil.e("device.isConnect()");
            volume = BackgroundMusicBoShengControlUtil.getVolume(device.getDeviceAttributeList(), typeId);
            // Each redraw also shows the volume bar's value and restarts its 5-second hide timer.
            channelVolumeNumpb.setProgress(volume);
            delayDimissVolumeProgressBar(5);
            source = BackgroundMusicBoShengControlUtil.getMediaSource(device.getDeviceAttributeList(), typeId);
            if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                // Starts empty so AUX sources, which fetch no list, leave playList untouched
                // through the size check below.
                List<String> tmpPlayList = new ArrayList<>();
                switch (source) {
                    case 1:
                    case 2:
                        // For playlist sources the list, play mode, page number and total all come
                        // from attributes. The page number and total drive the paging checks in
                        // onLoadData.
                        tmpPlayList = BackgroundMusicBoShengControlUtil.getCurrentPlayList(device.getDeviceAttributeList());
                        playMode = BackgroundMusicBoShengControlUtil.getPlayMode(device.getDeviceAttributeList(), typeId);
                        playListPageNo = BackgroundMusicBoShengControlUtil.getCurrentPlayListPageNo(device.getDeviceAttributeList());
                        playListTotal = BackgroundMusicBoShengControlUtil.getCurrentPlayListTotal(device.getDeviceAttributeList());
                        controlNameIv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        controlSingerIv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(device.getDeviceAttributeList(), typeId));
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isPlaying = BackgroundMusicBoShengControlUtil.getPlayStatus(device.getDeviceAttributeList(), typeId);
                        if (isPlaying) {
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        } else {
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        break;
                    case 3:
                    case 4:
                        // For FM the list holds frequencies, and the play button reflects mute
                        // status instead of play status.
                        tmpPlayList = BackgroundMusicBoShengControlUtil.getFm1FreqList(device.getDeviceAttributeList(), typeId);
                        controlNameIv.setText("FM " + BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        controlSingerIv.setVisibility(View.GONE);
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isMute = BackgroundMusicBoShengControlUtil.getMuteStatus(device.getDeviceAttributeList(), typeId);
                        if (isMute) {
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        } else {
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }
                        break;
                    case 5:
                    case 6:
                        // AUX disables and greys out the next and menu buttons, since there is no
                        // list or next track.
                        controlNameIv.setText("AUX");
                        controlSingerIv.setVisibility(View.GONE);
                        controlNextIv.setEnabled(false);
                        controlMenuIv.setEnabled(false);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control_gray);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control_gray);
                        break;
                }

                // Only a non-empty list replaces playList, so an empty attribute list keeps the
                // previous entries in the popup.
                if (tmpPlayList.size() > 0) {
                    playList.clear();
                    playList.addAll(tmpPlayList);

                    if ((popupWindow != null) && popupWindow.isShowing()) {
                        popupWindow.syncData(playList);
                        popupWindow.setPlayMode(playMode, typeId);
                    }
                }
            } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                List<String> tmpPlayList;
                switch (source) {
                    case 1:
                        // For the UDP type, only FM reads its list from attributes; playlist
                        // entries arrive over UDP in onSucceed.
                        tmpPlayList = BackgroundMusicBoShengControlUtil.getFm1FreqList(device.getDeviceAttributeList(), typeId);
                        controlNameIv.setText("FM " + BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        controlSingerIv.setVisibility(View.GONE);
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isMute = BackgroundMusicBoShengControlUtil.getMuteStatus(device.getDeviceAttributeList(), typeId);
                        if (isMute) {
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        } else {
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        }

                        if (tmpPlayList.size() > 0) {
                            playList.clear();
                            playList.addAll(tmpPlayList);

                            if ((popupWindow != null) && popupWindow.isShowing()) {
                                popupWindow.syncData(playList);
                            }
                        }
                        break;
                    case 2:
                    case 6:
                        // No list is read here; the popup's contents are filled by the "001" reply
                        // in onSucceed.
                        playMode = BackgroundMusicBoShengControlUtil.getPlayMode(device.getDeviceAttributeList(), typeId);
                        controlNameIv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(device.getDeviceAttributeList(), typeId));
                        controlSingerIv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(device.getDeviceAttributeList(), typeId));
                        controlNextIv.setEnabled(true);
                        controlMenuIv.setEnabled(true);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control);
                        isPlaying = BackgroundMusicBoShengControlUtil.getPlayStatus(device.getDeviceAttributeList(), typeId);
                        if (isPlaying) {
                            controlPlayIv.setImageResource(R.drawable.btn_pause_selector);
                        } else {
                            controlPlayIv.setImageResource(R.drawable.btn_play_selector);
                        }

                        if ((popupWindow != null) && popupWindow.isShowing()) {
                            popupWindow.setPlayMode(playMode, typeId);
                        }
                        break;
                    case 3:
                    case 4:
                        controlNameIv.setText("AUX");
                        controlSingerIv.setVisibility(View.GONE);
                        controlNextIv.setEnabled(false);
                        controlMenuIv.setEnabled(false);
                        controlNextIv.setImageResource(R.drawable.icon_music_next_control_gray);
                        controlMenuIv.setImageResource(R.drawable.icon_music_menu_control_gray);
                        break;
                }

                // The IP is read from attributes only while it is still empty, so searchHost is
                // triggered at most once from this spot.
                if (TextUtils.isEmpty(ipAddr)) {
                    ipAddr = BackgroundMusicBoShengControlUtil.getIpAddr(device.getDeviceAttributeList(), typeId);
                    if (!TextUtils.isEmpty(ipAddr)) {
                        searchHost();
                    }
                }
            }
        }

        // Runs whether or not the device is online.
        isOn = BackgroundMusicBoShengControlUtil.getChannelOnOff(device.getDeviceAttributeList(), typeId);
        // isNeedDo is cleared around setChecked so the toggle listener does not send this value
        // back to the device.
        isNeedDo = false;
        channelOnoffTb.setChecked(isOn);
        isNeedDo = true;
        //分区关或者设备离线,返回
        if (!device.isConnect() || (isOn == false)) {
            BackgroundMusicService.stop();
            setResult(99);
            finish();
        }
    }

    /**
     *搜寻主机
     */
    private void searchHost() {
        // The dialog stays up until changeUi sees isFindHost or the retries end. The reply or
        // failure comes back through onSucceed or onFailed with an empty tag.
        ProcessUtil.showProcessDialog(this, "搜寻主机...");
        byte[] data = Util.xorAdd(BackgroundMusicBoShengControlUtil.SEARCH_HOST_YODAR);
        UDPClient.getInstance().send(ipAddr, BackgroundMusicBoShengControlUtil.PORT_YODAR, data, "", this);
    }

    /**
     * 搜寻主机失败或连接主机数到最大提示框
     * @param title     标题
     * @param content   内容
     */
    private void showDialog(String title, String content) {
        // The dialog's button stops the heartbeat service and closes the screen, because without a
        // host this screen can do nothing.
        AlertDialogMultifunctional dialog = new AlertDialogMultifunctional(this);
        dialog.builder().setTitle(title).setMsgText0(content)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        BackgroundMusicService.stop();
                        finish();
                    }
                });
        dialog.show();
    }

    private void startHeartBeatService(byte address) {
        LogUtil.e("startHeartBeatService");
        // Hands the host IP and the computed controller address to the background service.
        Intent intent = new Intent(this, BackgroundMusicService.class);
        intent.putExtra("ipAddr", ipAddr);
        intent.putExtra("address", address);
        startService(intent);
    }

    //设置搜索框提示文字，需要时让搜索区域获取焦点
    private void changeSearchSize(boolean isFocus) {
        // Both branches set the same hint; only the focus request differs.
        if (isFocus) {
            channelSearchTv.setHint("搜索");
            channelSearchLl.requestFocus();
        } else {
            channelSearchTv.setHint("搜索");
        }
    }

    //变化时的平滑过渡
    void beginDelayedTransition(ViewGroup container) {
        // Animates the next layout change in container over 1000 ms.
        TransitionSet set = new AutoTransition();
        set.setDuration(1000);
        TransitionManager.beginDelayedTransition(container, set);
    }

    //dip转pix
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast to round to the nearest pixel. Example: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, which is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onLoadData(int tag) {
        // tag is the page step from the popup: -1 for the previous page, +1 for the next. Example:
        // on page 1, tag -1 gives 0, so "first page". With total 25, page 3 gives 30 >= 25, so
        // "last page". Page 2 with tag +1 requests page 3. A tag of 0 reloads the current page.
        if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 1 || source == 2))
                || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && (source == 2 || source == 6))) {
            if ((playListPageNo + tag) < 1) { // 前一页
                ToastUtil.showShort(this, "已经是第1页");
                popupWindow.dismissLoadView();
            } else if ((tag > 0) && ((playListPageNo * 10) >= playListTotal)) { //后一页
                ToastUtil.showShort(this, "已经是最后页");
                popupWindow.dismissLoadView();
            } else {
                if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                    // The attribute-only type asks the device for the page through a group
                    // operation with list type "7" and the target page number.
                    doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_GET_MEDIA_LIST, BackgroundMusicBoShengControlUtil.setGroupGetMediaListContent("7", String.valueOf(playListPageNo + tag)));
                } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                    YodarMediaListCallBean mediaListCallBean = new YodarMediaListCallBean();
                    mediaListCallBean.setTag("001");
                    YodarMediaListCallBean.ArgBean argBean = new YodarMediaListCallBean.ArgBean();
                    argBean.setName("play");
                    // The UDP type asks by entry offset. Example: page 2 with tag +1 gives begin
                    // (2+1-1)*10 = 20 and size 10.
                    argBean.setBegin((playListPageNo + tag - 1) * 10);
                    argBean.setSize(10);
                    argBean.setMetaLevel(2);
                    mediaListCallBean.setArg(argBean);
                    doCloudRequest(mediaListCallBean, mediaListCallBean.getTag());
                }
            }
        } else if ((typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") && (source == 3 || source == 4))
                || (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40") && source == 1)) {
            // The FM list is fetched in one go and only when empty; a non-empty list only produces
            // a toast.
            if ((playList == null) || (playList.size() == 0)) {
                doSingleControl(BackgroundMusicBoShengControlUtil.getFmFreqList(typeId), "1");
            } else {
                ToastUtil.showShort(this, "FM列表已全部加载");
                popupWindow.dismissLoadView();
            }
        }
    }

    private void doCloudRequest(Object bean, String tag) {
        // Stores the request under its tag before sending so onFailed can resend it once.
        if (!device.isConnect()) {
            ToastUtil.showShort(this, "设备离线");
        } else {
            requestMap.put(tag, bean);
            ProcessUtil.showProcessDialog(this, "");

            ProcessUtil.delayCloseDialog(10);

            String jsonStr = gson.toJson(bean);
            byte[] bJsonStr = jsonStr.getBytes(Charset.forName("UTF-8"));

            // The frame is a 4-byte header followed by UTF-8 JSON: command byte, controller
            // address, then a big-endian two-byte length. The whole frame is then run through
            // Util.xorAdd.
            byte[] data = new byte[4 + bJsonStr.length];

            // The length field is the frame size plus one. Example: 40 JSON bytes give a 44-byte
            // frame and len 45, so b1 = 0x00 and b2 = 0x2D. Only the low 16 bits fit in the two
            // bytes.
            int len = data.length + 1;

            byte b1 = (byte) ((len & 0xff00) >> 8);
            byte b2 = (byte) (len & 0xff);

            data[0] = BackgroundMusicBoShengControlUtil.CLOUD_YODAR[0];
            // ADDRESS_YODAR is the controller address computed in onSucceed when the host
            // answered.
            data[1] = BackgroundMusicBoShengControlUtil.ADDRESS_YODAR;
            data[2] = b1;
            data[3] = b2;
            System.arraycopy(bJsonStr, 0, data, 4, bJsonStr.length);

            byte[] finalData = Util.xorAdd(data);

            UDPClient.getInstance().send(ipAddr, BackgroundMusicBoShengControlUtil.PORT_YODAR, finalData, tag, this);

        }
    }

    @Override
    public void onListItemClick(int pos) {
        // The attribute-only type selects the item through a group operation carrying list type
        // "7", the position and the current page.
        if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
            doGroupControl(BackgroundMusicBoShengControlUtil.GROUP_SELECTED_LIST_ITEM, BackgroundMusicBoShengControlUtil.setGroupSelectedListItemContent("7", String.valueOf(pos), String.valueOf(playListPageNo)));
        } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            YodarPlayCallBean yodarPlayCallBean = new YodarPlayCallBean();
            yodarPlayCallBean.setTag("002");
            YodarPlayCallBean.ArgBean argBean = new YodarPlayCallBean.ArgBean();
            argBean.setAlbumId(0);
            // The UDP type treats pos as counted from 1 and looks it up in playListYodar, which
            // holds every page received since the menu was opened.
            argBean.setId(playListYodar.get(pos - 1).getId());
            yodarPlayCallBean.setArg(argBean);
            doCloudRequest(yodarPlayCallBean, yodarPlayCallBean.getTag());
        }
    }

    @Override
    public void onPlayModeClick(int pos) {
        // The popup's position is written directly as the play-mode value.
        doSingleControl(BackgroundMusicBoShengControlUtil.playMode(typeId), String.valueOf(pos));
    }

    private void delayDimissVolumeProgressBar(int time) {
        // Cancelling the previous task first means repeated calls push the hide back instead of
        // stacking hides.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                channelVolumeProgressRl.setVisibility(View.GONE);
            }
        };
        // time is in seconds. Example: 5 posts the hide after 5000 ms.
        handler.postDelayed(runnable, time * 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child that closes with 99 makes this screen stop the service and pass 99 up as well.
        if (resultCode == 99) {
            BackgroundMusicService.stop();
            setResult(99);
            finish();
        }
    }

    @Override
    public void onFailed(final byte command, final String tag, String msg) {
        LogUtil.e(msg);
        // The UDP callback is handled on the UI thread because the branches below touch dialogs,
        // toasts and the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    case BackgroundMusicBoShengControlUtil.SEARCH_HOST_COMMAND_YODAR://搜索主机
                    case BackgroundMusicBoShengControlUtil.SEARCH_HOST_COMMAND_YODAR_0:
                        // Retries the host search until count reaches 3, then gives up with a
                        // dialog. isFinishing stops retries from a closing screen.
                        if (count < 3) {
                            count++;
                            if (!BackgroundMusicBoShengControlChannelActivity.this.isFinishing()) {
                                searchHost();
                            }
                        } else {
                            ProcessUtil.closeProcessDialog();
                            showDialog("未搜寻到主机", "本功能模块仅支持局域网操作,请确认网络环境并重试！");
                        }
                        break;
                    case BackgroundMusicBoShengControlUtil.CLOUD_COMMAND_YODAR:

                        //关闭徐徐圈
                        ProcessUtil.closeProcessDialog();
                        // If the tag is still pending it is resent once. The entry that
                        // doCloudRequest stores again is removed right after, so a second failure
                        // reaches the toast branch.
                        if (requestMap.containsKey(tag)) {
                            doCloudRequest(requestMap.get(tag), tag);
                            requestMap.remove(tag);
                        } else {
                            if (tag.equals("001")) {
                                if ((popupWindow != null) && popupWindow.isShowing()) {
                                    popupWindow.dismissLoadView();
                                }
                                ToastUtil.showShort(BackgroundMusicBoShengControlChannelActivity.this, "获取播放列表失败");
                            } else if (tag.equals("002")) {
                                ToastUtil.showShort(BackgroundMusicBoShengControlChannelActivity.this, "播放选中音乐失败");
                            }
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
                //关闭徐徐圈
                ProcessUtil.closeProcessDialog();
                // Stops here if the screen was destroyed while the reply was in flight.
                if (playList == null) {
                    return;
                }
                // The first byte of the reply is the command it answers.
                switch (resultBytes[0]) {
                    case BackgroundMusicBoShengControlUtil.SEARCH_HOST_COMMAND_YODAR://搜索主机
                        // A reply byte 5 of 0xFF means the host accepted no more controllers; the
                        // dialog text gives the limit as 8.
                        if (resultBytes[5] != (byte) 0xFF) {
                            // The controller address is built from two nibbles. The high nibble is
                            // the low nibble of reply byte 5. The low nibble is the last MAC
                            // character read as a hex digit. Example: byte 5 = 0x02 and a MAC
                            // ending in "7" give 0x20 + 7 = 0x27; a MAC ending in "A" gives
                            // 0x20 + 10 = 0x2A.
                            byte b1 = (byte) ((resultBytes[5] << 4) & 0xF0);
                            byte b2 = (byte) Integer.parseInt(device.getMac().substring(device.getMac().length() - 1, device.getMac().length()), 16);
                            BackgroundMusicBoShengControlUtil.ADDRESS_YODAR = (byte) (b1 + b2);
                            // Setting isFindHost lets changeUi close the progress dialog from now
                            // on.
                            isFindHost = true;
                            startHeartBeatService(BackgroundMusicBoShengControlUtil.ADDRESS_YODAR);
                        } else {
                            showDialog("连接主机失败", "主机控制端已满（最多支持8个）");
                        }
                        break;
                    case BackgroundMusicBoShengControlUtil.CLOUD_COMMAND_YODAR:
                        // The JSON lies between the 4-byte header and the last byte. Example: a
                        // 50-byte reply gives 45 JSON bytes copied from offsets 4 through 48.
                        byte[] jsonByte = new byte[resultBytes.length - 5];
                        System.arraycopy(resultBytes, 4, jsonByte, 0, jsonByte.length);
                        String jsonStr = new String(jsonByte, 0, jsonByte.length, Charset.forName("UTF-8"));
                        LogUtil.e(jsonStr);

                        YodarAckBean ackBean = gson.fromJson(jsonStr, YodarAckBean.class);

                        //移除
                        requestMap.remove(ackBean.getTag());

                        // A non-zero code shows the code in a toast and closes the screen with
                        // result 99. The tag was removed above, so no retry follows.
                        if (ackBean.getCode() == 0) {
                            if (ackBean.getTag().equals("001")) {
                                if ((popupWindow != null) && popupWindow.isShowing()) {
                                    popupWindow.dismissLoadView();
                                }

                                YodarMediaListAckBean mediaListAckBean = gson.fromJson(jsonStr, YodarMediaListAckBean.class);
                                // Entries are appended here. playListYodar is cleared only when
                                // the menu is opened for a playlist source, so later pages add to
                                // it. Entries already held from the reply's offset onward are
                                // dropped first. playList is then rebuilt from everything held.
                                int pageBegin = mediaListAckBean.getArg().getBegin();
                                if (playListYodar.size() > pageBegin) {
                                    playListYodar.subList(pageBegin, playListYodar.size()).clear();
                                }
                                playListYodar.addAll(mediaListAckBean.getArg().getNodeList());
                                // An empty result after appending means the host sent no entries
                                // for any page so far.
                                if ((playListYodar == null) || playListYodar.isEmpty()) {
                                    ToastUtil.showShort(BackgroundMusicBoShengControlChannelActivity.this, "未获取到播放列表内容");
                                } else {
                                    playListTotal = mediaListAckBean.getArg().getTotal();
                                    int begin = mediaListAckBean.getArg().getBegin();

                                    // The page number is taken from the reply's offset, not from
                                    // the request. Example: begin 20 gives page 20/10 + 1 = 3.
                                    playListPageNo = (begin / 10) + 1;

                                    playList.clear();

                                    // Each display line is the name, or "name - artist" when the
                                    // trimmed artist is not empty, kept in the same order as
                                    // playListYodar so that positions map back onto it.
                                    for (int i = 0; i < playListYodar.size(); i++) {
                                        String artist = playListYodar.get(i).getArtist();
                                        if (artist != null) {
                                            artist = artist.trim();
                                        }
                                        if (TextUtils.isEmpty(artist)) {
                                            playList.add(playListYodar.get(i).getName());
                                        } else {
                                            playList.add(playListYodar.get(i).getName() + " - " + artist);
                                        }
                                    }
                                    if ((popupWindow != null) && popupWindow.isShowing()) {
                                        popupWindow.dismissLoadView();
                                        popupWindow.syncData(playList);
                                    }
                                }
                            } else if (ackBean.getTag().equals("002")) {
                                LogUtil.e("播放选中音乐成功");
                            }
                        } else {
                            ToastUtil.showShort(BackgroundMusicBoShengControlChannelActivity.this, ackBean.getCode() + "系统错误，请重试！");
                            BackgroundMusicBoShengControlChannelActivity.this.setResult(99);
                            finish();
                        }
                        break;
                }

            }
        });
    }
}
