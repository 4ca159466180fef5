/*
 * Shows a control page for a set of window-pusher devices that are read from shared preferences
 * and grouped into a list by name prefix. onResume resolves each stored entry to a uSDKDevice,
 * keeping `uSDKDevices` and `mac` aligned by index. In normal mode (`UsdkUtil.step_type == 0`) the
 * state icon switches every ready device open or closed. In the other modes the save text merges
 * the window-pusher triggers or actions collected in the shared UsdkUtil into the global rule or
 * scene lists, subject to size limits. The same UsdkUtil instance holds the flags and lists that
 * this page reads and writes.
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
import com.galdarix.ubot.adapter.WindowPushListAdapter;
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
 * 推窗器控制页面
 */
public class WindowPushingActivity extends Activity implements View.OnClickListener {

    /**
     * Status text from the most recent UsdkUtil.deviceStatus call in sendAllonoff; it is
     * overwritten for each device in turn.
     */
    private String deviceStatus;
    private boolean connected;
    private uSDKDevice currentDevice;
    private MyListView lv_Windowpush;
    private TextView tvSave;
    private ImageView im_Windowpush_back, ivState;
    private WindowPushListAdapter windowPushListAdapter;
    private HashMap<String, Object> hashMap;
    private List<String> lightNameMac;
    /**
     * Distinct group names, in the order they are first seen in `lightNameMac`.
     */
    private List<String> bName = new ArrayList<String>();
    List<uSDKDeviceAttribute> currentproperties;
    /**
     * Set on each pass of roomUsdk, so it ends up as the device resolved from the last stored
     * entry; the listener and connect calls act only on this device.
     */
    private uSDKDevice selecteduSDKDevice;
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<>();
    /**
     * One inner list per entry of `bName`, at the same index. Each row map holds the full stored
     * string under "content", which is the shape WindowPushListAdapter receives.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap = new ArrayList<>();
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Whether the next press of the state icon closes all devices. It starts false, so the first
     * press opens them.
     */
    private boolean allControl = false;
    /**
     * Filled in step with `uSDKDevices` by roomUsdk, so `mac[i]` is the address used to resolve
     * `uSDKDevices.get(i)`.
     */
    private String[] mac = new String[50];
    private ScrollView scrollView;

    public ACProgressFlower loadingDialog;//全关转圈的弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_window_pushing);
        // The view setup must run first, because initDate attaches the adapter that initView
        // builds and initEvent uses the back view that initView looks up.
        initView();
        initDate();
        initEvent();


    }

    //初始化界面
    private void initView() {

        scrollView = (ScrollView) findViewById(R.id.scroll_windowpush);
        /*****控制栏*******/
        ivState = (ImageView) findViewById(R.id.iv_windowpush_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        // Mode 0 is direct control and shows the all-on/off icon. Any other mode is a rule or
        // scene editing step and shows the save text instead.
        if (UsdkUtil.step_type == 0) {
            ivState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            ivState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        ivState.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        lv_Windowpush = (MyListView) findViewById(R.id.lv_windowpush);
        im_Windowpush_back = (ImageView) findViewById(R.id.iv_windowpush_back);
        // Each stored entry names a device. The text before `Util.getIndex` is its group name, and
        // the text after the first "." is used as its mac in roomUsdk.
        lightNameMac = SharedPreferenceUtil.getSharedArrayListData(this, "windowpushNameMac");
        for (int i = 0; i < lightNameMac.size(); i++) {
            int index = Util.getIndex(lightNameMac.get(i));
            // Only the first occurrence of each prefix is added. For example, entries "A.x", "A.y"
            // and "B.z" give the groups [A, B], assuming getIndex ends the prefix at the dot.
            if (!bName.contains(lightNameMac.get(i).substring(0, index))) {
                bName.add(lightNameMac.get(i).substring(0, index));
            }
        }

        String[] bNames = new String[bName.size()];
        for (int i = 0; i < bName.size(); i++) {
            bNames[i] = bName.get(i);
        }
        LogUtil.d("-----------------------_windowpushname" + bName);

        // The list is rebuilt from the array copy, so it keeps the same names in the same order.
        bName.clear();

        for (int i = 0; i < bNames.length; i++) {
            bName.add(bNames[i]);
        }
        LogUtil.d("-----------------------_windowpushnames" + bName);

        listHashMap.clear();
        // This is a nested scan: every stored entry is checked against every group name, so each
        // entry lands in the row list of its own group.
        for (int i = 0; i < bName.size(); i++) {
            ArrayList<HashMap<String, Object>> mList = new ArrayList<>();
            mList.clear();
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

        windowPushListAdapter = new WindowPushListAdapter(this, bName, listHashMap);

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Assigning new lists here discards window-pusher triggers and actions from earlier
        // visits, so bt_save only merges items added since this resume.
        usdkUtil.showTop(scrollView);

        usdkUtil.Trigger_Windowpush = new ArrayList<>();
        usdkUtil.Action_Windowpush = new ArrayList<>();

        // The device list is rebuilt on every resume, so devices that became resolvable while the
        // page was hidden are picked up.
        roomUsdk(lightNameMac);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void initEvent() {
        im_Windowpush_back.setOnClickListener(this);
    }


    private void initDate() {
        lv_Windowpush.setAdapter(windowPushListAdapter);
        windowPushListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_windowpush_back:
                // Setting `bl_step` before finishing matches the hardware back key in onKeyDown,
                // so both exits leave the shared flag in the same state.
                usdkUtil.bl_step = true;
                finish();
                break;


            case R.id.iv_switch_light:

                break;

            case R.id.iv_windowpush_state:
                fullControl();
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
        }
    }


    private void roomUsdk(List<String> mList) {
        uSDKDevices.clear();
        for (int i = 0; i < mList.size(); i++) {
            // The mac is taken as everything after the first ".". If there is no dot, indexOf
            // gives -1, so the substring starts at 0 and the whole entry is used.
            String mac1 = mList.get(i).toString().substring(mList.get(i).toString().indexOf(".") + 1);
            mac[i] = mac1;
            if (mac1 != null) {
                // The result is added even when the lookup returns null, which keeps `uSDKDevices`
                // index-aligned with `mac`. sendAllonoff skips the null entries.
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac1);
                uSDKDevices.add(selecteduSDKDevice);

            }
        }
        LogUtil.d("uSDKDevicesuSDKDevices灯光开关" + uSDKDevices);
    }

    /**
     * 打开或者关闭推窗器
     *
     * @param onOff
     */
    private void sendAllonoff(final String onOff) {
        for (int i = 0; i < uSDKDevices.size(); i++) {
            uSDKDevice device = uSDKDevices.get(i);
            // `mac[i]` matches device i only because roomUsdk filled both in the same loop.
            deviceStatus = UsdkUtil.deviceStatus(this, mac[i]);
            // Only devices whose status text equals "就绪" are written to. Any other status silently
            // skips that device.
            connected = deviceStatus.equals("就绪");
            if (device != null && connected) {
                // The write is asynchronous. The result is only logged, and nothing here updates
                // the UI or retries on failure.
                device.writeAttribute("onOffStatus", onOff, new IuSDKCallback() {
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

    private void fullControl() {
        if (allControl) {
            loadingDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .text("推窗器全关中...")
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            // The dismissal is scheduled one second after showing, whatever the device callbacks
            // report, so the spinner is a fixed-length visual cue.
            closeDialog();
            sendAllonoff("0");
            // The flag flips as soon as the commands are sent, without waiting for success, so the
            // next press sends the opposite value.
            allControl = false;
        } else {
            loadingDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .text("推窗器全开中...")
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            closeDialog();
            sendAllonoff("1");
            allControl = true;
        }
    }

    /**
     * 监听设备属性的变化
     */
    private void receiveSmartDevciesProperties() {

        if (selecteduSDKDevice != null) {
            // The listener is attached only to the last resolved device, so changes on the other
            // window pushers are not observed here.
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int arg2) {
                    Util.getuSDKDeviceStatus(WindowPushingActivity.this, selecteduSDKDevice);
                    // Properties are queried only once the device reports it has connected,
                    // because a query before that point cannot return current values.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);

                    }
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice arg0) {
                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> properties) {
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("deviceProperties", "deviceProperties==" + deviceProperties);

                    currentDevice = device;
                    device.getUplusId();
                    // Refreshing the adapter redraws every row from its own data; the device
                    // captured in `currentDevice` is not passed to it.
                    windowPushListAdapter.notifyDataSetChanged();

                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
                    for (uSDKDeviceAlarm alarm : alarms) {

                    }
                }


                @Override
                public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> listenerSubDevices) {
                }
            });
        }
    }


    private void connectDevices() {
        LogUtil.i("dfdfd", "dfdf");
        // The listener is registered before connect is called, so the online-status change that
        // the connection produces reaches onDeviceOnlineStatusChange.
        receiveSmartDevciesProperties();
        selecteduSDKDevice.connect(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst error) {
                if (error != uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.d("this method exec failed!");
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false after finishing lets the system also handle the key; any other key is
        // passed through unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            usdkUtil.bl_step = true;
            finish();
        }

        return false;
    }

    /**
     * 转圈时间1秒
     */
    private void closeDialog() {
        // A new Handler is created on each call, bound to the calling thread's looper, which is
        // the UI thread when called from fullControl.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the user has started another toggle, `loadingDialog` may already point to a
                // newer dialog; whichever one is stored when the timer fires is the one dismissed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, 1000);
    }

    public void bt_save() {

        boolean save_allow = false;

        List<Action> Actions = new ArrayList<>();
        List<Trigger> Triggers = new ArrayList<>();

        // Nothing is merged unless at least one window-pusher trigger or action was collected
        // since onResume; otherwise the click does nothing and the page stays open.
        if (usdkUtil.Action_Windowpush.size() > 0 || usdkUtil.Trigger_Windowpush.size() > 0) {
            save_allow = true;
        }

        if (save_allow) {

            if (usdkUtil.iftttorscene) { //信息放入场景
                // The combined total may not exceed 100. For example, 98 existing scene actions
                // plus 3 window-pusher actions gives 101, so the toast is shown and the page stays
                // open.
                if (usdkUtil.Action_global_scene.size() + usdkUtil.Action_Windowpush.size() <= 100) {
                    for (int j = 0; j < usdkUtil.Action_Windowpush.size(); j++) {
                        usdkUtil.Action_global_scene.add(usdkUtil.Action_Windowpush.get(j));
                    }

                    usdkUtil.Ifttt_scene.setActions(usdkUtil.Action_global_scene);
                    finish();
                } else {
                    for (int j = 0; j < Actions.size(); j++) {
                        usdkUtil.Action_global_scene.add(Actions.get(j));
                    }
                    usdkUtil.Ifttt_scene.setActions(usdkUtil.Action_global_scene);
                    Toast.makeText(WindowPushingActivity.this, "执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
                }

            } else {


                if (UsdkUtil.step_type == 1) {
                    // Triggers of this device type are moved out of the global list first, so the
                    // new window-pusher triggers replace them instead of adding to them.
                    for (int i = 0; i < usdkUtil.Trigger_global.size(); i++) {
                        if (usdkUtil.Trigger_global.get(i).getDevTypeId().equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140")) {
                            Triggers.add(usdkUtil.Trigger_global.get(i));
                            usdkUtil.Trigger_global.remove(i);
                            // Stepping back one compensates for the shift after remove. For
                            // example, removing index 2 moves the old index 3 into slot 2, which
                            // is then checked next.
                            i = i - 1;
                        }
                    }
                    // The limit is checked after the old window-pusher triggers are removed. For
                    // example, 8 other triggers plus 2 new ones gives 10, so they are accepted.
                    if (usdkUtil.Trigger_global.size() + usdkUtil.Trigger_Windowpush.size() <= 10) {
                        for (int j = 0; j < usdkUtil.Trigger_Windowpush.size(); j++) {
                            usdkUtil.Trigger_global.add(usdkUtil.Trigger_Windowpush.get(j));
                        }

                        usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
                        finish();
                    } else {
                        // When the limit is exceeded, the triggers removed above are put back, so
                        // the global list keeps its previous members, though they now sit at the
                        // end.
                        for (int j = 0; j < Triggers.size(); j++) {
                            usdkUtil.Trigger_global.add(Triggers.get(j));
                        }
                        usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
                        Toast.makeText(WindowPushingActivity.this, "触发条件不能超过10个！", Toast.LENGTH_SHORT).show();
                    }

                } else if (UsdkUtil.step_type == 2) {

                    // Rule actions use the same limit of 100 as scene actions, but they go into
                    // `Action_global` and are passed to `Ifttt` instead of `Ifttt_scene`.
                    if (usdkUtil.Action_global.size() + usdkUtil.Action_Windowpush.size() <= 100) {
                        for (int j = 0; j < usdkUtil.Action_Windowpush.size(); j++) {
                            usdkUtil.Action_global.add(usdkUtil.Action_Windowpush.get(j));
                        }

                        usdkUtil.Ifttt.setActions(usdkUtil.Action_global);
                        finish();
                    } else {
                        for (int j = 0; j < Actions.size(); j++) {
                            usdkUtil.Action_global.add(Actions.get(j));
                        }
                        usdkUtil.Ifttt.setActions(usdkUtil.Action_global);
                        Toast.makeText(WindowPushingActivity.this, "执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
                    }

                }
            }


        }
    }
}
