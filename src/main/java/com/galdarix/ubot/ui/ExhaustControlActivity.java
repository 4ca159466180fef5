/*
 * Lists the saved exhaust fans in named groups, switches every ready fan on or off together, and
 * in a wizard step merges fan triggers or actions into shared rule lists. initView reads stored
 * entries from shared preferences, groups them by the prefix ending at the position Util.getIndex
 * returns, and hands the groups to FanListAdapter. onResume empties the fan trigger and action
 * lists on the shared UsdkUtil and resolves each entry's device into uSDKDevices, alongside a mac
 * array with the same indexes. UsdkUtil.step_type decides whether the all-on/off icon or the save
 * button is visible. bt_save copies Trigger_Fan or Action_Fan into UsdkUtil's global lists, within
 * fixed caps.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.FanControlAdapter;
import com.galdarix.ubot.adapter.FanListAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.ubot.widget.MyListView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExhaustControlActivity extends Activity implements View.OnClickListener {

    private String[] positionName = {"梳妆台", "主窗", "纱窗", "主窗2", "主窗2", "主窗2", "主窗2", "主窗2"};

    private int[] icon = new int[8];
    private int[] icon2 = new int[8];
    private ImageView ivState;
    private GridView gv, gv1;
    /**
     * Distinct group prefixes in the order they first appear in fanNameMac; its indexes match
     * those of listHashMap.
     */
    private List<String> bName = new ArrayList<>();
    private String deviceStatus;
    /**
     * Each stored entry gives both its group prefix and, after its first ".", the mac used to find
     * the device.
     */
    private List<String> fanNameMac;
    private uSDKDevice selecteduSDKDevice;
    /**
     * Filled by roomUsdk with one element per stored entry, so element i always belongs to mac[i];
     * an element may be null when no device is found.
     */
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<>();
    /**
     * roomUsdk writes one slot per stored entry, so this array holds the macs of at most 50
     * entries.
     */
    private String[] mac = new String[50];
    /**
     * One list per group in bName order; each map holds the full stored entry under the key
     * "content".
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap = new ArrayList<>();
    private HashMap<String, Object> hashMap;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private TextView tvSave;
    private ImageView im_fan_back;
    private MyListView lv_fan;
    private FanListAdapter fanListAdapter;
    /**
     * Tracks the next bulk command: false means the next press turns all fans on, true means it
     * turns them off.
     */
    private boolean allControl = false;
    private uSDKDevice currentDevice;
    List<uSDKDeviceAttribute> currentproperties;
    private boolean connected;
    private boolean offLine;
    private ScrollView scrollView;
    private FanControlAdapter fanContrlAdapter = new FanControlAdapter(this, null);
    public ACProgressFlower loadingDialog;
    private LightContionDefineView lightContionView1;
    private LightContionDefineView lightContionView;

    /**
     * initView must run before initDate, because initView creates the adapter that initDate
     * attaches to the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhaust_control);
        initView();
        initDate();
        initEvent();
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scroll_fan);
        ivState = (ImageView) findViewById(R.id.iv_fan_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);

        // Step type 0 is direct control and shows the all-on/off icon; any other step type shows
        // the save button instead.
        if (UsdkUtil.step_type == 0) {
            ivState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            ivState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        ivState.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        lv_fan = (MyListView) findViewById(R.id.lv_fan);
        im_fan_back = (ImageView) findViewById(R.id.iv_fan_back);

        fanNameMac = SharedPreferenceUtil.getSharedArrayListData(this, "fanNameMac");//获取名称和mac地址
        // Adds each prefix only once, keeping first-seen order, so two entries with the same
        // prefix produce a single group.
        for (int i = 0; i < fanNameMac.size(); i++) {
            int index = Util.getIndex(fanNameMac.get(i));
            if (!bName.contains(fanNameMac.get(i).substring(0, index))) {
                bName.add(fanNameMac.get(i).substring(0, index));
            }
        }
        // Copying to an array and back leaves bName with the same contents in the same order.
        String[] bNames = new String[bName.size()];
        for (int i = 0; i < bName.size(); i++) {
            bNames[i] = bName.get(i);
        }
        LogUtil.d("-----------------------fancontrolname" + bName);
        bName.clear();
        for (int i = 0; i < bNames.length; i++) {
            bName.add(bNames[i]);
        }
        LogUtil.d("-----------------------fancontrolnames" + bName);
        listHashMap.clear();
        // For each group, collects every entry whose prefix equals the group name, in stored
        // order, so an entry lands in exactly one group.
        for (int i = 0; i < bName.size(); i++) {
            ArrayList<HashMap<String, Object>> mList = new ArrayList<>();
            mList.clear();
            for (int j = 0; j < fanNameMac.size(); j++) {
                int index = Util.getIndex(fanNameMac.get(j));
                if (bName.get(i).equals(fanNameMac.get(j).substring(0, index))) {
                    hashMap = new HashMap<>();
                    hashMap.put("content", fanNameMac.get(j));
                    mList.add(hashMap);
                }
                LogUtil.e("LogUtilerror", "-------------mlist1" + mList);
            }
            listHashMap.add(mList);
        }
        LogUtil.e("LogUtilerror", "-------------mlist" + listHashMap);
        // The adapter receives names and entry lists whose indexes line up.
        fanListAdapter = new FanListAdapter(this, bName, listHashMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        usdkUtil.showTop(scrollView);
        // Fresh lists on every resume, so selections left from an earlier visit are discarded
        // before bt_save reads them.
        usdkUtil.Trigger_Fan = new ArrayList<>();
        usdkUtil.Action_Fan = new ArrayList<>();
        // Devices are resolved again on each resume.
        roomUsdk(fanNameMac);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initEvent() {
        im_fan_back.setOnClickListener(this);
    }

    private void initDate() {
        lv_fan.setAdapter(fanListAdapter);
        fanListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_fan_back) {//返回
            // Sets the same bl_step flag as the hardware back key before closing.
            usdkUtil.bl_step = true;
            finish();

        } else if (i == R.id.iv_fan_state) {//排风扇全开、全关
            fullControl();

        } else if (i == R.id.tv_control_save) {//排风扇保存向导设置命令
            bt_save();
        }
    }

    /**
     * 获取所有排风扇的设备对象和mac
     */
    private void roomUsdk(List<String> mList) {
        uSDKDevices.clear();
        for (int i = 0; i < mList.size(); i++) {
            // The mac is the text after the first "."; with no "." present, indexOf gives -1, the
            // start becomes 0, and the whole entry is used.
            String mac1 = mList.get(i).toString().substring(mList.get(i).toString().indexOf(".") + 1);
            mac[i] = mac1;
            if (mac1 != null) {
                // The lookup result is added even when null; sendAllonoff skips null devices.
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac1);
                uSDKDevices.add(selecteduSDKDevice);
            }

        }

        LogUtil.d("uSDKDevicesuSDKDevices灯光开关" + uSDKDevices);
    }
    /**
     * 设置开关
     */
    private void sendAllonoff(String string) {
        for (int i = 0; i < uSDKDevices.size(); i++) {
            uSDKDevice uSDKDevice = uSDKDevices.get(i);
            // Status is looked up by the mac at the same index as the device.
            deviceStatus = UsdkUtil.deviceStatus(this, mac[i]);
            // Only a status text exactly equal to "就绪" counts as connected; any other status skips
            // the write.
            connected=deviceStatus.equals("就绪");
            if (uSDKDevice != null && connected) {//设备就绪时写入开关状态
                // Writes "1" or "0" to the onOffStatus attribute; the callback only logs the
                // result, so a failed write is not retried or reported to the user.
                uSDKDevice.writeAttribute("onOffStatus", string, new IuSDKCallback() {
                    @Override
                    public void onCallback(uSDKErrorConst result) {
                        LogUtil.e("openButton" + result);
                        if (result == uSDKErrorConst.RET_USDK_OK) {
                        }
                    }
                });
            }
        }
    }
    /**
     * 排风扇全开或全关
     */
    private void fullControl() {
        // When allControl is true the fans are switched off, otherwise on.
        if (allControl) {
            loadingDialog = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .text("排风扇全关中...")
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            // Dismissal is scheduled one second after showing, whatever the device writes return.
            closeDialog();
            sendAllonoff("0");
        } else {
            loadingDialog = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .text("排风扇全开中...")
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            closeDialog();
            sendAllonoff("1");
        }
        // The flag flips even if no device was ready, so successive presses alternate between
        // all-on and all-off.
        allControl = !allControl;
    }

    /**
     * 注册设备监听，当设备的功能属性发生变化，刷新界面
     */
    private void receiveSmartDevciesProperties() {
        if (selecteduSDKDevice != null) {
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                /**
                 * 设备在线状态的改变的回调
                 * @param device
                 * @param status 当前设备在线状态
                 * @param statusCode 状态码
                 */
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int statusCode) {
                    Util.getuSDKDeviceStatus(ExhaustControlActivity.this, selecteduSDKDevice);
                    //设备连接后，重新获取功能属性
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);
                    }
                }


                /**
                 * 设备的功能属性发生改变时的回调
                 * @param device 发生改变的设备
                 * @param propertiesChanged 改变的功能属性
                 */
                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> propertiesChanged) {
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication
                            .getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("deviceProperties", "deviceProperties==" + deviceProperties);
                    currentDevice = device;
                    device.getUplusId();
                    fanListAdapter.notifyDataSetChanged();//刷新列表UI信息
                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
                    for (uSDKDeviceAlarm alarm : alarms) {
                    }
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }

                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

                }

            });
        }
    }


    /**
     * 点击返回键，销毁界面并返回预页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same bl_step flag as the back icon before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            usdkUtil.bl_step = true;
            finish();
        }
        return false;
    }
    //1秒后关闭loadingDialog
    private void closeDialog() {
        // A Handler built with no arguments uses the looper of the calling thread, here the UI
        // thread from onClick. The runnable reads the loadingDialog field when it runs, so it
        // dismisses whichever dialog is showing then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, 1000);
    }
    /**
     * 脚本保存后退出
     */
    public void bt_save() {
        // Nothing happens unless the fan screen produced at least one action or trigger.
        boolean save_allow = false;
        List<Action> Actions = new ArrayList<>();
        List<Trigger> Triggers = new ArrayList<>();
        if (usdkUtil.Action_Fan.size() > 0 || usdkUtil.Trigger_Fan.size() > 0) {
            save_allow = true;
        }
        if (save_allow) {
            // Scene path: fan actions are appended only if the combined count stays within 100.
            // For example, 95 global plus 5 fan actions gives 100 and saves; 95 plus 6 shows the
            // toast and the screen stays open.
            if (usdkUtil.iftttorscene) {
                if (usdkUtil.Action_global_scene.size() + usdkUtil.Action_Fan.size() <= 100) {
                    for (int j = 0; j < usdkUtil.Action_Fan.size(); j++) {
                        usdkUtil.Action_global_scene.add(usdkUtil.Action_Fan.get(j));
                    }
                    usdkUtil.Ifttt_scene.setActions(usdkUtil.Action_global_scene);
                    finish();
                } else {
                    // Actions is a new local list with nothing added, so this branch leaves the
                    // global scene list at its previous size.
                    for (int j = 0; j < Actions.size(); j++) {
                        usdkUtil.Action_global_scene.add(Actions.get(j));
                    }
                    usdkUtil.Ifttt_scene.setActions(usdkUtil.Action_global_scene);
                    Toast.makeText(this, "执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Step type 1 edits triggers, step type 2 edits actions; other values save nothing
                // here.
                if (UsdkUtil.step_type == 1) {
                    for (int i = 0; i < usdkUtil.Trigger_global.size(); i++) {
                        // Moves every trigger with this fixed device type id out of the global
                        // list into the local Triggers list; the i-- makes the loop re-check the
                        // element that shifted into slot i.
                        if (usdkUtil.Trigger_global.get(i).getDevTypeId().equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940")) {
                            Triggers.add(usdkUtil.Trigger_global.get(i));
                            usdkUtil.Trigger_global.remove(i);
                            i--;
                        }
                    }
                    // The cap of 10 counts the global list after that removal. For example, 6
                    // global triggers with 2 of this type leave 4; adding 5 fan triggers gives 9,
                    // so the fan triggers replace the removed ones.
                    if (usdkUtil.Trigger_global.size() + usdkUtil.Trigger_Fan.size() <= 10) {
                        for (int j = 0; j < usdkUtil.Trigger_Fan.size(); j++) {
                            usdkUtil.Trigger_global.add(usdkUtil.Trigger_Fan.get(j));
                        }
                        usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
                        finish();
                    } else {
                        // When over the cap, the removed triggers are put back at the end of the
                        // list, so their position can differ from before.
                        for (int j = 0; j < Triggers.size(); j++) {
                            usdkUtil.Trigger_global.add(Triggers.get(j));
                        }
                        usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
                        Toast.makeText(this, "触发条件不能超过10个！", Toast.LENGTH_SHORT).show();
                    }
                } else if (UsdkUtil.step_type == 2) {
                    // Fan actions are appended to the existing global actions under the same cap
                    // of 100, without first removing earlier fan actions.
                    if (usdkUtil.Action_global.size() + usdkUtil.Action_Fan.size() <= 100) {
                        for (int j = 0; j < usdkUtil.Action_Fan.size(); j++) {
                            usdkUtil.Action_global.add(usdkUtil.Action_Fan.get(j));
                        }
                        usdkUtil.Ifttt.setActions(usdkUtil.Action_global);
                        finish();
                    } else {
                        for (int j = 0; j < Actions.size(); j++) {
                            usdkUtil.Action_global.add(Actions.get(j));
                        }
                        usdkUtil.Ifttt.setActions(usdkUtil.Action_global);
                        Toast.makeText(this, "执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

}
