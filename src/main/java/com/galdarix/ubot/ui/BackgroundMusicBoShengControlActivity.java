/*
 * Shows one row per stored background-music device and lets the user start or stop playback and
 * switch each channel on or off. initData rebuilds deviceInfoList from shared-preference entries
 * chosen by the incoming type identifier. setData inflates one row per bean, in list order, so a
 * bean's index always equals its row's child position. changeUi fills a row from the bean's cached
 * attributes, and the device listeners refresh that cache and call changeUi whenever attributes or
 * online status change. Writes go through doSignleControl or doGroupControl, and the isNeedDo flag
 * stops toggle listeners from sending writes while changeUi sets toggle states itself.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.DeviceInfoBean;
import com.galdarix.ubot.control.BackgroundMusicBoShengControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本类用于背景音乐波声控制界面
 */
public class BackgroundMusicBoShengControlActivity extends Activity {

    /**
     * ButterKnife.bind in onCreate fills these view fields, which is why they are not private.
     */
    @BindView(R.id.background_music_bosheng_back_iv)
    ImageView backgroundMusicBoshengBackIv;
    @BindView(R.id.background_music_bosheng_title_tv)
    TextView backgroundMusicBoshengTitleTv;
    @BindView(R.id.background_music_bosheng_icon_bg_rl)
    RelativeLayout backgroundMusicBoshengIconBgRl;
    @BindView(R.id.background_music_bosheng_wifi_iv)
    ImageView backgroundMusicBoshengWifiIv;
    @BindView(R.id.background_music_bosheng_icon_iv)
    ImageView backgroundMusicBoshengIconIv;
    /**
     * A master toggle whose checked state changeUi recomputes from the majority of channels that
     * are connected and on. When the user flips it, the change spreads to every row toggle.
     */
    @BindView(R.id.background_music_bosheng_open_all_tb)
    ToggleButton backgroundMusicBoshengOpenAllTb;
    /**
     * Child i of this container is the row for deviceInfoList element i. changeUi and the master
     * toggle listener both look rows up by that position.
     */
    @BindView(R.id.background_music_bosheng_container_ll)
    LinearLayout backgroundMusicBoshengContainerLl;

    /**
     * 名称,Mac地址列表
     */
    private List<String> nameMacs;
    /**
     * 设备TypeID
     */
    private String typeId;
    /**
     * 设备位置列表
     */
    private List<String> positions = new ArrayList<String>();

    /**
     * 设备对象
     */
    private ArrayList<DeviceInfoBean> deviceInfoList = new ArrayList<DeviceInfoBean>();
    /**
     * 是否要执行代码
     */
    private boolean isNeedDo = true;
    /**
     * onActivityResult()返回的请求码
     */
    private int onActivityResultIndex = -1;

    /**
     * Reads the "typeid" extra only once. initData calls equals on it every time it runs, so the
     * extra must be present.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_music_bosheng_control);
        ButterKnife.bind(this);
        typeId = getIntent().getStringExtra("typeid");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the channel screen, so the rows show
        // fresh device state. initData must come before setData, which reads deviceInfoList.
        initData();
        setData();
        // The isNeedDo guard keeps changeUi's own setChecked calls from spreading to the rows. A
        // user flip sets each row toggle, and that row's listener then writes the on/off
        // attribute. CompoundButton only notifies when the state actually changes, so rows already
        // in the target state send nothing.
        backgroundMusicBoshengOpenAllTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isNeedDo) {
                    for (int i = 0; i < deviceInfoList.size(); i++) {
                        View view = backgroundMusicBoshengContainerLl.getChildAt(i);
                        ToggleButton channelOnoffTb = (ToggleButton) view.findViewById(R.id.channel_onoff_tb);
                        channelOnoffTb.setChecked(isChecked);
                    }
                }
            }
        });
        // Called after setData because listener callbacks call changeUi, which needs the rows to
        // exist already.
        setDeviceListener();
    }

    /**
     * The back icon only closes this screen.
     */
    @OnClick({R.id.background_music_bosheng_back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.background_music_bosheng_back_iv:
                finish();
                break;
        }
    }

    /**
     * 设备对象由SharedPreferences的数据构造而成
     */
    private void initData() {
        // Cleared so that repeated resumes do not add the same devices again.
        deviceInfoList.clear();
        // Each of the two type identifiers has its own preference key holding that product's list
        // of entries.
        if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
            nameMacs = SharedPreferenceUtil.getSharedArrayListData(this, "backgroundMusicBoShengNameMac");
        } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            nameMacs = SharedPreferenceUtil.getSharedArrayListData(this, "backgroundMusicYodarNameMac");
        }
        // Each entry has the form "name.mac" and is split on a literal dot. Entries with anything
        // other than exactly two parts are skipped. For example, "Hall$Zone1.ABCDEF012345" gives
        // the name "Hall$Zone1" and the mac "ABCDEF012345".
        for (int i = 0; i < nameMacs.size(); i++) {
            String nameMac = nameMacs.get(i);
            LogUtil.e(nameMac);
            String[] s = nameMac.split("\\.");
            if (s.length == 2) {
                // initDevice takes the mac first and the name second, the reverse of the entry's
                // order.
                DeviceInfoBean bean = initDevice(s[1], s[0]);
                if (bean != null) {
                    // The index is taken from the list size before adding, so indexes stay
                    // contiguous even when entries are dropped. With entries A, B (not found) and
                    // C, A gets index 0 and C gets index 1, matching the row positions setData
                    // creates.
                    bean.setIndex(deviceInfoList.size());
                    deviceInfoList.add(bean);
                }
            }
        }
    }

    /**
     * 初始化设备
     *
     * @param deviceMac 设备Mac地址
     * @param deviceName 设备名称
     * @return 设备对象
     */
    public DeviceInfoBean initDevice(String deviceMac, String deviceName) {
        // Builds a bean from the SDK device found by mac, along with its attribute snapshot and
        // connection flag. It returns null when no device is found, and initData then leaves that
        // entry out.
        LogUtil.e(deviceMac + "   initDevice   " + deviceName);
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.setMac(deviceMac);
        bean.setName(deviceName);
        uSDKDevice sdkDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(deviceMac);
        if (sdkDevice != null){
            bean.setSdkDevice(sdkDevice);
            List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(sdkDevice);
            bean.setDeviceAttributeList(attributeList);
            // Only the connect field of the returned status object is kept.
            boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), sdkDevice).connect;
            bean.setConnect(isConnect);
        }else{
            bean = null;
        }
        return bean;
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Rows are rebuilt from scratch on each resume and added in list order, which keeps the
        // index and child position aligned.
        backgroundMusicBoshengContainerLl.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < deviceInfoList.size(); i++) {
            final DeviceInfoBean infoBean = deviceInfoList.get(i);
            LayoutInflater inflater = LayoutInflater.from(this);
            // The row is inflated with no parent, so its layout params come from the addView call
            // below.
            View view = inflater.inflate(R.layout.view_background_music_bosheng_channel, null);
            final TextView channelPositionTv = (TextView) view.findViewById(R.id.channel_position_tv);
            final TextView channelNameTv = (TextView) view.findViewById(R.id.channel_name_tv);
            final ImageButton channelPlayIb = (ImageButton) view.findViewById(R.id.channel_play_ib);
            final TextView channelMusicNameTv = (TextView) view.findViewById(R.id.channel_music_name_tv);
            final TextView channelMusicSingerTv = (TextView) view.findViewById(R.id.channel_music_singer_tv);
            final ToggleButton channelOnoffTb = (ToggleButton) view.findViewById(R.id.channel_onoff_tb);
            backgroundMusicBoshengContainerLl.addView(view, params);
            // Tapping a row opens the channel screen with the mac, name, type id and, if known,
            // the IP address. The request code is the bean's index, which onActivityResult
            // receives later.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the list entry at the row's index when the click happens, rather than
                    // when the listener was created.
                    DeviceInfoBean bean = deviceInfoList.get(infoBean.getIndex());
                    Intent intent = new Intent(BackgroundMusicBoShengControlActivity.this, BackgroundMusicBoShengControlChannelActivity.class);
                    intent.putExtra("mac", bean.getMac());
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("typeId", bean.getSdkDevice().getUplusId());
                    // The "ipAddr" extra is added only when the value is non-empty, so the
                    // receiving screen sees no such extra otherwise.
                    String ipAddr = BackgroundMusicBoShengControlUtil.getIpAddr(bean.getDeviceAttributeList(), bean.getSdkDevice().getUplusId());
                    if (!TextUtils.isEmpty(ipAddr)) {
                        intent.putExtra("ipAddr", ipAddr);
                    }
                    startActivityForResult(intent, bean.getIndex());

                }
            });
            // Whether to stop or start is decided from the cached attributes, not from the icon.
            // The icon is swapped before the write, and a later attribute callback redraws the row
            // through changeUi. The write sends "0" to stop and "1" to start.
            channelPlayIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceInfoBean bean = deviceInfoList.get(infoBean.getIndex());
                    String typeId = bean.getSdkDevice().getUplusId();
                    boolean playStatus = BackgroundMusicBoShengControlUtil.getPlayStatus(bean.getDeviceAttributeList(), typeId);
                    if (playStatus) {
                        LogUtil.e("停止播放");
                        channelPlayIb.setImageResource(R.drawable.btn_play_selector);
                        doSignleControl(bean, BackgroundMusicBoShengControlUtil.playStatus(typeId), "0");
                    } else {
                        LogUtil.e("开始播放");
                        channelPlayIb.setImageResource(R.drawable.btn_pause_selector);
                        doSignleControl(bean, BackgroundMusicBoShengControlUtil.playStatus(typeId), "1");
                    }
                }
            });
            // Writes "1" or "0" to the channel on/off attribute. isNeedDo is false while changeUi
            // sets this toggle, so a refresh does not echo back as a write.
            channelOnoffTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isNeedDo) {
                        DeviceInfoBean bean = deviceInfoList.get(infoBean.getIndex());
                        String s = isChecked ? "1" : "0";
                        String typeId = bean.getSdkDevice().getUplusId();
                        doSignleControl(bean, BackgroundMusicBoShengControlUtil.channelOnOff(typeId), s);
                    }
                }
            });
            // Must run after addView because changeUi finds the row with getChildAt(index).
            changeUi(infoBean);
        }
    }

    /**
     * 为所有设备设置监听器
     */
    private void setDeviceListener() {
        // Installs one listener per bean. Each callback updates only its own bean and row.
        for (int i = 0; i < deviceInfoList.size(); i++) {
            final DeviceInfoBean device = deviceInfoList.get(i);
            initDeviceListener(device);
        }
    }

    /**
     * 初始化设备监听器
     *
     * @param device 设备对象
     */
    private void initDeviceListener(final DeviceInfoBean device) {
        // The anonymous listener keeps the bean it was created for, so callbacks write into that
        // bean and redraw its row.
        device.getSdkDevice().setDeviceListener(new IuSDKDeviceListener() {
            /**
             * 设备告警回调
             * @param changedDevice 设备对象
             * @param deviceAlarms 设备告警数组（uSDKDeviceAlarm数组）
             */
            @Override
            public void onDeviceAlarm(uSDKDevice changedDevice, List<uSDKDeviceAlarm> deviceAlarms) {

            }

            /**
             * 设备属性变化回调
             * @param changedDevice 设备对象
             * @param attributes 属性数组（uSDKDeviceAttribute数组）
             */
            @Override
            public void onDeviceAttributeChange(uSDKDevice changedDevice, List<uSDKDeviceAttribute> attributes) {
                // The full attribute list is read again from the device instead of using the
                // changed attributes passed in. The connection flag is refreshed too, and then the
                // row is redrawn.
                LogUtil.e("control  onDeviceAttributeChange");
                List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(changedDevice);
                device.setDeviceAttributeList(attributeList);
                boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), changedDevice).connect;
                device.setConnect(isConnect);
                changeUi(device);
            }

            /**
             * 设备在线状态变化回调
             * @param changedDevice 设备对象
             * @param status 状态
             * @param reasonCode 原因码
             */
            @Override
            public void onDeviceOnlineStatusChange(uSDKDevice changedDevice, uSDKDeviceStatusConst status, int reasonCode) {
                // On reconnect, this runs the GROUP_ALL operation with no arguments.
                // doGroupControl lets GROUP_ALL through even while the bean's connect flag is
                // still false, because the flag is only refreshed further down.
                if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                    doGroupControl(device, BackgroundMusicBoShengControlUtil.GROUP_ALL, new uSDKArgument[]{});
                }
                // The device object is fetched again by MAC after a status change. If the manager
                // returns null, the bean keeps its previous sdkDevice and its row is not refreshed.
                uSDKDevice sdkDevice = uSDKDeviceManager.getSingleInstance().getDevice(device.getMac());
                if (sdkDevice != null) {
                    device.setSdkDevice(sdkDevice);
                    List<uSDKDeviceAttribute> attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(sdkDevice);
                    device.setDeviceAttributeList(attributeList);
                    // The connection status here is read from changedDevice, while the attributes
                    // come from the device fetched again by mac.
                    boolean isConnect = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), changedDevice).connect;
                    device.setConnect(isConnect);
                    changeUi(device);
                }
            }

            /**
             * @param changedDevice 设备对象
             */
            @Override
            public void onDeviceBaseInfoChange(uSDKDevice changedDevice) {

            }

            /**
             * @param parentDevice 设备对象
             * @param subDevices 子设备列表
             */
            @Override
            public void onSubDeviceListChange(uSDKDevice parentDevice, ArrayList<uSDKDevice> subDevices) {

            }

        });
    }

    /**
     * 用于单个控制
     *
     * @param  device     设备对象
     * @param  attrName      属性名称
     * @param  attrValue     属性值
     */
    public void doSignleControl(DeviceInfoBean device, String attrName, String attrValue) {
        // When the bean is not connected, this only shows a toast and writes nothing. Otherwise it
        // shows a progress dialog and writes the attribute. The row itself is not changed here; it
        // follows the next attribute change callback.
        LogUtil.i("doSingleControl:" + attrName);
        if (!device.isConnect()) {
            ToastUtil.showShort(this, "设备离线");
        } else {
            ProcessUtil.showProcessDialog(this, "");
            // The dialog is closed either by the write callback or by this delayed close with the
            // value 10, whichever comes first.
            ProcessUtil.delayCloseDialog(10);
            device.getSdkDevice().writeAttribute(attrName, attrValue, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst errorConst) {
                    ProcessUtil.closeProcessDialog();
                    // Only a result other than RET_USDK_OK shows the failure toast. Success is
                    // just logged.
                    if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.i("操作成功");
                    } else {
                        ToastUtil.showShort(BackgroundMusicBoShengControlActivity.this, "操作失败");
                        LogUtil.i("操作失败 " + errorConst.getErrorId());
                    }
                }
            });
        }
    }

    /**
     * 用于组控制
     *
     * @param  device      设备对象
     * @param  attrGroupName      属性组名称
     * @param  arguments  参数数组
     */
    public void doGroupControl(@NonNull final DeviceInfoBean device, @NonNull String attrGroupName, @NonNull uSDKArgument[] arguments) {
        // GROUP_ALL skips both the offline check and the progress dialog. For example, GROUP_ALL
        // on a bean whose connect flag is false still runs, while any other group name on that
        // bean only shows the offline toast.
        LogUtil.i("doGroupControl:" + attrGroupName);
        if (!device.isConnect() && !attrGroupName.equals(BackgroundMusicBoShengControlUtil.GROUP_ALL)) {
            ToastUtil.showShort(this, "设备离线");
        }else{
            if(!attrGroupName.equals(BackgroundMusicBoShengControlUtil.GROUP_ALL)) {
                ProcessUtil.showProcessDialog(this,"");
                ProcessUtil.delayCloseDialog(10);
            }
            // The argument array becomes a list, and 10 is passed as the operation's timeout
            // argument. The callback closes the dialog in every case, including GROUP_ALL, where
            // none was opened.
            device.getSdkDevice().execOperation(attrGroupName, Arrays.asList(arguments), 10, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst errorConst) {
                    ProcessUtil.closeProcessDialog();
                    if(errorConst==uSDKErrorConst.RET_USDK_OK){
                        LogUtil.i("操作成功");
                    }else{
                        ToastUtil.showShort(BackgroundMusicBoShengControlActivity.this, "操作失败");
                        LogUtil.i("操作失败 " + errorConst.getErrorId());
                    }
                }
            });
        }
    }

    /**
     * 用于更新界面
     *
     * @param  infoBean      设备对象
     */
    private void changeUi(DeviceInfoBean infoBean) {
        // Any refresh, including one from a device callback, first dismisses a pending progress
        // dialog.
        ProcessUtil.closeProcessDialog();
        String typeId = infoBean.getSdkDevice().getUplusId();
        // The row is found by the bean's index, which relies on setData's ordering.
        View view = backgroundMusicBoshengContainerLl.getChildAt(infoBean.getIndex());
        TextView channelPositionTv = (TextView) view.findViewById(R.id.channel_position_tv);
        TextView channelNameTv = (TextView) view.findViewById(R.id.channel_name_tv);
        TextView channelMusicNameTv = (TextView) view.findViewById(R.id.channel_music_name_tv);
        TextView channelMusicSingerTv = (TextView) view.findViewById(R.id.channel_music_singer_tv);
        ImageButton channelPlayIb = (ImageButton) view.findViewById(R.id.channel_play_ib);
        ToggleButton channelOnoffTb = (ToggleButton) view.findViewById(R.id.channel_onoff_tb);
        ProgressBar channelProgressPb = (ProgressBar) view.findViewById(R.id.channel_progress_pb);

        // The name is split on a literal "$": the first part is the position and the second is the
        // channel name. For example, "Hall$Zone1" shows "Hall" and "Zone1", so the name must
        // contain "$".
        String[] sp = infoBean.getName().split("\\$");
        channelPositionTv.setText(sp[0]);
        channelNameTv.setText(sp[1]);
        boolean playStatus = BackgroundMusicBoShengControlUtil.getPlayStatus(infoBean.getDeviceAttributeList(), typeId);
        // The button shows pause while playing and play while stopped.
        if (playStatus) {
            channelPlayIb.setImageResource(R.drawable.btn_pause_selector);
        } else {
            channelPlayIb.setImageResource(R.drawable.btn_play_selector);
        }

        int source = BackgroundMusicBoShengControlUtil.getMediaSource(infoBean.getDeviceAttributeList(), typeId);
        // For the first type identifier, sources 1–2 show the track and singer, 3–4 show "FM" plus
        // the media name, and 5–6 show "AUX". Any other source leaves the previous text in place.
        if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
            switch (source) {
                case 1:
                case 2:
                    channelMusicNameTv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(infoBean.getDeviceAttributeList(), typeId));
                    channelMusicSingerTv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(infoBean.getDeviceAttributeList(), typeId));
                    channelMusicSingerTv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                case 4:
                    channelMusicNameTv.setText("FM " + BackgroundMusicBoShengControlUtil.getCurrentMediaName(infoBean.getDeviceAttributeList(), typeId));
                    channelMusicSingerTv.setVisibility(View.GONE);
                    break;
                case 5:
                case 6:
                    channelMusicNameTv.setText("AUX");
                    channelMusicSingerTv.setVisibility(View.GONE);
                    break;
            }
        } else if (typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            // For the second type identifier, source 1 is FM, sources 2 and 6 show the track and
            // singer, and source 3 is AUX. Other values leave the text unchanged.
            switch (source) {
                case 1:
                    channelMusicNameTv.setText("FM " + BackgroundMusicBoShengControlUtil.getCurrentMediaName(infoBean.getDeviceAttributeList(), typeId));
                    channelMusicSingerTv.setVisibility(View.GONE);
                    break;
                case 2:
                case 6:
                    channelMusicNameTv.setText(BackgroundMusicBoShengControlUtil.getCurrentMediaName(infoBean.getDeviceAttributeList(), typeId));
                    channelMusicSingerTv.setText(BackgroundMusicBoShengControlUtil.getCurrentSinger(infoBean.getDeviceAttributeList(), typeId));
                    channelMusicSingerTv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    channelMusicNameTv.setText("AUX");
                    channelMusicSingerTv.setVisibility(View.GONE);
                    break;
            }
        }

        // The row's listener is suppressed while its toggle is set from device state.
        isNeedDo = false;
        boolean isOn = BackgroundMusicBoShengControlUtil.getChannelOnOff(infoBean.getDeviceAttributeList(), typeId);
        channelOnoffTb.setChecked(isOn);
        isNeedDo = true;
        int mediaTime = BackgroundMusicBoShengControlUtil.getCurrentMediaTime(infoBean.getDeviceAttributeList(), typeId);
        int mediaDuration = BackgroundMusicBoShengControlUtil.getCurrentMediaDuration(infoBean.getDeviceAttributeList(), typeId);
        // If either value is 0 or -1, progress is reset to 0 and the old max is kept. Otherwise,
        // with time 30 and duration 240, max becomes 240 and the bar sits at 30.
        if (mediaTime == 0 || mediaTime == -1 || mediaDuration == 0 || mediaDuration == -1) {
            channelProgressPb.setProgress(0);
        } else {
            channelProgressPb.setMax(mediaDuration);
            channelProgressPb.setProgress(mediaTime);
        }
        LogUtil.e(infoBean.getName() + "-" + infoBean.isConnect() + "-" + isOn);
        // A row is fully enabled only when its device is connected and the channel is on. If it is
        // connected but off, only the toggle stays enabled so the user can turn it on. If it is
        // disconnected, everything is disabled and the play icon is replaced.
        if (infoBean.isConnect() && isOn) {
            channelMusicNameTv.setTextColor(getResources().getColor(R.color.light_blue_2));
            channelMusicSingerTv.setTextColor(getResources().getColor(R.color.light_blue_2));
            channelPlayIb.setEnabled(true);
            channelOnoffTb.setEnabled(true);
            view.setEnabled(true);
        } else {
            if (infoBean.isConnect()){
                channelOnoffTb.setEnabled(true);
            }else{
                channelOnoffTb.setEnabled(false);
            }
            channelMusicNameTv.setTextColor(getResources().getColor(R.color.dark_gray));
            channelMusicSingerTv.setTextColor(getResources().getColor(R.color.dark_gray));
            channelPlayIb.setEnabled(false);
            channelPlayIb.setImageResource(R.drawable.icon_music_play_pressed);
            view.setEnabled(false);
        }
        // Counts channels that are both connected and on, using this row's typeId for every bean's
        // lookup.
        int count = 0;
        for (int i = 0; i < deviceInfoList.size(); i++) {
            DeviceInfoBean bean = deviceInfoList.get(i);
            if (bean.isConnect() && BackgroundMusicBoShengControlUtil.getChannelOnOff(bean.getDeviceAttributeList(), typeId)) {
                count++;
            }
        }
        // This is a strict majority using integer division. With 5 devices and 3 on, 3 > 2 and the
        // master toggle is checked. With 4 devices and 2 on, 2 > 2 fails and it is unchecked. An
        // empty list always leaves it unchecked.
        if (count > deviceInfoList.size() / 2) {
            isNeedDo = false;
            backgroundMusicBoshengOpenAllTb.setChecked(true);
            isNeedDo = true;
        } else {
            isNeedDo = false;
            backgroundMusicBoshengOpenAllTb.setChecked(false);
            isNeedDo = true;
        }
    }

    /**
     * 返回当前页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code stored here is the index of the bean whose row opened the channel
        // screen. The Activity lifecycle calls this before onResume, which then rebuilds all rows.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("onActivityResult=" + requestCode);
        onActivityResultIndex = requestCode;
    }
}
