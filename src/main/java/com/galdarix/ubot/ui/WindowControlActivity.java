/*
 * Shows the stored window devices grouped by name and, depending on the shared step type, either
 * switches all of them open or closed at once or saves the chosen window triggers and actions into
 * the shared rule. onCreate builds the groups from the "windowNameMac" preference list and creates
 * the list adapter in initView, then attaches it in initDate. onResume clears the shared
 * per-window trigger and action lists and resolves one device per stored entry. All shared state
 * lives on the application's UsdkUtil. Save merges the per-window lists into the global ones,
 * capped at 100 actions or 10 triggers.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.WindowControlAdapter;
import com.galdarix.ubot.adapter.WindowListAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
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

/**
 * Reacts to clicks on the back icon, the full-control icon and the save text.
 */
public class WindowControlActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack;
    private MyListView lv_Window;
    /**
     * Preference entries; the part before Util.getIndex is the group name, and the text after the
     * first "." is used as the device mac.
     */
    private List<String> lightNameMac;
    /**
     * Distinct group names in first-seen order; listHashMap has one inner list per name, in the
     * same order.
     */
    private List<String> bName = new ArrayList<String>();
    private WindowListAdapter windowListAdapter;
    private HashMap<String, Object> hashMap;
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
    /**
     * Each inner map holds one full preference entry under the key "content".
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap = new ArrayList<ArrayList<HashMap<String, Object>>>();
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private ImageView ivState;
    private ImageView ivIcon;
    /**
     * False means the next full-control press opens the windows by sending "1"; true means it
     * closes them by sending "0".
     */
    private boolean allControl = false;
    private WindowControlAdapter windowContrlAdapter = new WindowControlAdapter(this,null);
    public ACProgressFlower loadingDialog;
    /**
     * Parallel to uSDKDevices: mac[i] is the mac of the device at index i, with room for 50
     * entries.
     */
    private String[] mac = new String[50];
    /**
     * After roomUsdk, selecteduSDKDevice holds the lookup result for the last entry only.
     */
    private uSDKDevice selecteduSDKDevice, currentDevice;
    private String deviceName, deviceStatus;
    private ScrollView scrollView;
    private boolean connected;
    List<uSDKDeviceAttribute> currentproperties;
    private TextView tvTitle,tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_window_control);
        initView();
        // initView must run first because it creates the adapter that initDate attaches.
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        usdkUtil.showTop(scrollView);
        //第一次进入该界面，两个集合重新添加值
        usdkUtil.Trigger_windows = new ArrayList<Trigger>();
        usdkUtil.Action_windows = new ArrayList<Action>();
        // 按mac取出所有窗户设备
        roomUsdk(lightNameMac);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initDate() {
        lv_Window.setAdapter(windowListAdapter);
        windowListAdapter.notifyDataSetChanged();

    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scroll_window);
        ivState = (ImageView) findViewById(R.id.iv_close);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        // Step type 0 shows the full on/off icon; any other value shows the save text instead.
        if (usdkUtil.step_type == 0) {
            ivState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        }else {
            ivState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        lv_Window = (MyListView) findViewById(R.id.lv_window);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivBack.setOnClickListener(this);
        ivState.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        lightNameMac = SharedPreferenceUtil.getSharedArrayListData(this, "windowNameMac");
        // Collects each group name once, keeping first-seen order.
        for (int i = 0; i < lightNameMac.size(); i++) {
            int index = Util.getIndex(lightNameMac.get(i));
            if (!bName.contains(lightNameMac.get(i).substring(0, index))) {
                bName.add(lightNameMac.get(i).substring(0, index));
            }
        }
        // Copying to an array and back leaves bName with the same names in the same order.
        String[] bNames = new String[bName.size()];
        for (int i = 0; i < bName.size(); i++) {
            bNames[i] = bName.get(i);
        }
        LogUtil.d("-----------------------windowcontrolname" + bName);
        bName.clear();
        for (int i = 0; i < bNames.length; i++) {
            bName.add(bNames[i]);
        }
        LogUtil.d("-----------------------windowcontrolname" + bName);
        // Cleared first so a repeated build does not append duplicate groups.
        listHashMap.clear();
        for (int i = 0; i < bName.size(); i++) {
            ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
            mList.clear();
            // Every entry whose name part equals the current group goes into that group's list, so
            // two entries sharing a name part end up in one inner list.
            for (int j = 0; j < lightNameMac.size(); j++) {
                int index = Util.getIndex(lightNameMac.get(j));
                if (bName.get(i).equals(lightNameMac.get(j).substring(0, index))) {
                    hashMap = new HashMap<String, Object>();
                    hashMap.put("content", lightNameMac.get(j));
                    mList.add(hashMap);
                }
                LogUtil.e("-------------mlist1" + mList);
            }
            listHashMap.add(mList);
        }
        LogUtil.e("-------------mlist" + listHashMap);
        // The adapter receives the same bName and listHashMap lists.
        windowListAdapter = new WindowListAdapter(this, bName, listHashMap);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // Sets the shared step flag, closes this screen and calls JumpActivity, the same
            // sequence as the hardware back key in onKeyDown.
            usdkUtil.bl_step = true;
            finish();
            usdkUtil.JumpActivity(this);
        } else if (id == R.id.iv_close) {
            fullControl();
        } else if (id == R.id.tv_control_save) {
            bt_save();
        }
    }


    private void roomUsdk(List<String> macList) {
        uSDKDevices.clear();
        for (int i = 0; i < macList.size(); i++) {
            // Takes the text after the first "."; for "Hall.X1" this gives "X1", and with no "."
            // indexOf returns -1, so the whole entry is used.
            String mac1 = macList.get(i).toString().substring(macList.get(i).toString().indexOf(".") + 1);
            mac[i] = mac1;
            // substring never returns null, so every entry adds a slot, and the looked-up device
            // itself may be null; sendAllonoff checks for that.
            if (mac1 != null) {
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac1);
                uSDKDevices.add(selecteduSDKDevice);
            }
        }
        LogUtil.d("uSDKDevicesuSDKDevices灯光开关" + uSDKDevices);
    }

    private void sendAllonoff(String value) {
        for (int i = 0; i < uSDKDevices.size(); i++) {
            uSDKDevice device = uSDKDevices.get(i);
            // Status is looked up by mac[i], which relies on mac and uSDKDevices sharing indices.
            deviceStatus = UsdkUtil.deviceStatus(this, mac[i]);
            // Only devices whose status text equals the ready value receive the write.
            connected = deviceStatus.equals("就绪");
            if (device != null && connected) {
                // Writes the same onOffStatus value to every ready device; the callback only logs
                // the result.
                device.writeAttribute("onOffStatus", value, new IuSDKCallback() {
                    @Override
                    public void onCallback(uSDKErrorConst result) {
                        LogUtil.e("openButton" +result);
                        if (result == uSDKErrorConst.RET_USDK_OK) {
                        }
                    }
                });
            }
        }
    }

    /**
     * 窗户全开或全关
     */
    private void fullControl() {
        // The dialog is shown, closeDialog schedules its dismissal after one second, and then the
        // writes are sent; the dismissal does not wait for write results.
        if (allControl) {
            loadingDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .text("窗户全关中...")
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            closeDialog();
            sendAllonoff("0");
        } else {
            loadingDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .text("窗户全开中...")
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            closeDialog();
            sendAllonoff("1");
        }
        // Flips after sending, so the first press opens and the second closes.
        allControl = !allControl;
    }

    //  监听智能设备的状态变化
    private void receiveSmartDevciesProperties() {
        if (null != selecteduSDKDevice) {
            // Registers the listener only on selecteduSDKDevice, the device found for the last
            // entry.
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst deviceStatus, int errorCode) {
                    Util.getuSDKDeviceStatus(WindowControlActivity.this, selecteduSDKDevice);
                    // Properties are queried only once the device reports it is connected.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == deviceStatus) {
                        Util.querySmartDeviceProperties(device);
                    }
                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device,
                                                    List<uSDKDeviceAttribute> propertiesChanged) {

                    List<uSDKDeviceAttribute> deviceProperties =
                            BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("deviceProperties", "deviceProperties" + "==" + deviceProperties);
                    currentDevice = device;
                    device.getUplusId();
                    // Any attribute change redraws the whole window list.
                    windowListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarmList) {
                    for (uSDKDeviceAlarm uSDK_deviceAlarm : alarmList) {
                    }
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice device,
                                                  ArrayList<uSDKDevice> subDevices) {
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }
            });
        }
    }

    private void connectDevices() {
        LogUtil.i("dfdfd", "dfdf");
        // The listener is registered before connect, so status changes produced by the connection
        // reach it.
        receiveSmartDevciesProperties();
        selecteduSDKDevice.connect(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                if (result != uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.d("this method exec failed!");
                }
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                usdkUtil.bl_step = true;
                finish();
                usdkUtil.JumpActivity(this);
                break;
            default:
                break;
        }

        // Returns false for every key, so the event is not reported as handled.
        return false;
    }


    private void closeDialog() {
        // The Handler is created on the thread that calls this method, and the Runnable runs on
        // that thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The checks avoid acting on a dialog that is missing or already closed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, 1000);
    }

    public void bt_save(){
        boolean save_allow = false;
        List<Action> Actions = new ArrayList<Action>();
        List<Trigger> Triggers = new ArrayList<Trigger>();
        // Nothing is saved unless at least one window action or trigger was collected.
        if (usdkUtil.Action_windows.size() > 0 || usdkUtil.Trigger_windows.size() > 0) {
            save_allow = true;
        }
        if (save_allow) {
            // Scene mode merges actions into the scene list; for example 95 existing plus 5 window
            // actions is 100 and is accepted, while 95 plus 6 is rejected.
            if (usdkUtil.iftttorscene) {
                if ((usdkUtil.Action_global_scene.size() + usdkUtil.Action_windows.size() <= 100)) {
                    for (int j = 0; j < usdkUtil.Action_windows.size(); j++) {
                        usdkUtil.Action_global_scene.add(usdkUtil.Action_windows.get(j));
                    }
                    usdkUtil.Ifttt_scene.setActions(usdkUtil.Action_global_scene);
                    finish();
                } else {
                    // Actions is a new empty list, so on rejection the scene list stays as it was,
                    // a toast is shown and the screen stays open.
                    for (int j = 0; j < Actions.size(); j++) {
                        usdkUtil.Action_global_scene.add(Actions.get(j));
                    }
                    usdkUtil.Ifttt_scene.setActions(usdkUtil.Action_global_scene);
                    Toast.makeText(this, "执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (usdkUtil.step_type == 1) {
                    // Moves every trigger with this device type id out of the global list into
                    // Triggers; i-- keeps the loop from skipping the element that shifts into the
                    // removed slot.
                    for (int i = 0; i < usdkUtil.Trigger_global.size(); i++) {
                        if (usdkUtil.Trigger_global.get(i).getDevTypeId().equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40")) {
                            Triggers.add(usdkUtil.Trigger_global.get(i));
                            usdkUtil.Trigger_global.remove(i);
                            i--;
                        }
                    }
                    // The cap counts only the remaining triggers, so with 7 others and 3 window
                    // triggers the total is 10 and the window triggers replace the removed ones.
                    if (usdkUtil.Trigger_global.size() + usdkUtil.Trigger_windows.size() <= 10) {
                        for (int j = 0; j < usdkUtil.Trigger_windows.size(); j++) {
                            usdkUtil.Trigger_global.add(usdkUtil.Trigger_windows.get(j));

                        }
                        usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
                        finish();
                    } else {
                        // On rejection the removed triggers are appended back, so they return at
                        // the end of the global list.
                        for (int j = 0; j < Triggers.size(); j++) {
                            usdkUtil.Trigger_global.add(Triggers.get(j));
                        }
                        usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
                        Toast.makeText(this, "触发条件不能超过10个！", Toast.LENGTH_SHORT).show();
                    }
                } else if (usdkUtil.step_type == 2) {

                    // Same 100-action cap as scene mode, applied to the global action list of the
                    // rule.
                    if (usdkUtil.Action_global.size() + usdkUtil.Action_windows.size() <= 100) {
                        for (int j = 0; j < usdkUtil.Action_windows.size(); j++) {
                            usdkUtil.Action_global.add(usdkUtil.Action_windows.get(j));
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
