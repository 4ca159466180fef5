/*
 * Shows the user's saved projection screens grouped by name prefix, and either switches all of
 * them on or off together or saves screen triggers and actions into the shared automation state
 * held by UsdkUtil. onCreate builds the grouped list from the "screenNameMac" preference, and each
 * onResume resolves every saved entry to a uSDKDevice and clears the per-screen trigger and action
 * lists. The state icon toggles every ready device's onOffStatus between "1" and "0" behind a
 * loading dialog that closes after a second. When the screen is used as a step editor, the save
 * text merges the per-screen lists into the global scene or rule lists within fixed size limits.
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

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.ScreenControlAdapter;
import com.galdarix.ubot.adapter.ScreenListAdapter;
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

public class ScreenControlActivity extends Activity implements View.OnClickListener {
    private ScrollView scrollView;
    private String[] positionName = new String[]{"梳妆台", "主窗", "纱窗", "主窗2", "主窗2", "主窗2", "主窗2", "主窗2",};
    private int[] icon = new int[8];
    private int[] icon2 = new int[8];
    private LightContionDefineView lightContionView, lightContionView1;
    private GridView gv, gv1; //声明GridView

    private List<String> bName = new ArrayList<String>();
    private MyListView lv_screen;
    private ImageView im_screen_back;
    private HashMap<String, Object> hashMap;
    private List<String> lightNameMac;
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<>();
    /**
     * One inner list per prefix in bName, at the same index, each row a map whose "content" key
     * holds the full saved entry string.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap = new ArrayList<ArrayList<HashMap<String, Object>>>();
    private ScreenListAdapter screenListAdapter;

    private ImageView ivState;
    /**
     * Shared helper from the application; its step and list fields are read and written here, so
     * changes made here are visible to other screens.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private TextView tvSave;
    /**
     * False means the next tap of the state icon opens all screens; it flips after every tap.
     */
    private boolean allControl = false;
    private ScreenControlAdapter screenContrlAdapter = new ScreenControlAdapter(this, null);

    /**
     * MAC text per saved entry, at the same index as lightNameMac and as uSDKDevices, so
     * sendAllonoff can look up each device's status by position.
     */
    private String[] mac = new String[50];
    /**
     * Reassigned for every entry in roomUsdk, so after a resume it holds the device of the last
     * saved entry, which is the one the listener and connect code use.
     */
    private uSDKDevice selecteduSDKDevice;
    private String deviceStatus;
    private boolean connected;
    private uSDKDevice currentDevice;
    List<uSDKDeviceAttribute> currentproperties;
    public ACProgressFlower loadingDialog;
    private boolean offLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_control);
        initView();
        initDate();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        usdkUtil.showTop(scrollView);
        usdkUtil.Trigger_Screen = new ArrayList<>();
        usdkUtil.Action_Screen = new ArrayList<>();
        roomUsdk(lightNameMac);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void initEvent() {
        im_screen_back.setOnClickListener(this);
    }

    /**
     * Only attaches the adapter built in initView; calling it earlier would set a null adapter.
     */
    private void initDate() {
        lv_screen.setAdapter(screenListAdapter);
        screenListAdapter.notifyDataSetChanged();
    }

    /**
     * Also decides the screen's mode: step_type 0 shows the all-on/off icon, any other value shows
     * the save text instead.
     */
    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scroll_screen);
        ivState = (ImageView) findViewById(R.id.iv_screen_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        if (UsdkUtil.step_type == 0) {
            ivState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            ivState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        ivState.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        lv_screen = (MyListView) findViewById(R.id.lv_screen);
        im_screen_back = (ImageView) findViewById(R.id.iv_screen_back);
        lightNameMac = SharedPreferenceUtil.getSharedArrayListData(this, "screenNameMac");

        // Collects each distinct prefix (the part before the index Util.getIndex returns) in the
        // order first seen, so several entries sharing a prefix form one group.
        for (int i = 0; i < lightNameMac.size(); i++) {
            int index = Util.getIndex(lightNameMac.get(i));
            if (!bName.contains(lightNameMac.get(i).substring(0, index))) {
                bName.add(lightNameMac.get(i).substring(0, index));
            }

        }
        // Copies bName out to an array and back, which leaves its content and order unchanged.
        String[] n = new String[bName.size()];
        for (int i = 0; i < bName.size(); i++) {
            n[i] = bName.get(i);
        }
        LogUtil.d("-----------------------screencontrolname" + bName);
        bName.clear();
        for (int s = 0; s < n.length; s++) {
            bName.add(n[s]);
        }
        LogUtil.d("-----------------------screencontrolnames" + bName);
        listHashMap.clear();
        // For each prefix, scans every entry again and keeps the ones whose prefix matches, so an
        // entry lands in exactly one group and listHashMap lines up with bName.
        for (int i = 0; i < bName.size(); i++) {
            ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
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

        screenListAdapter = new ScreenListAdapter(this, bName, listHashMap);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_screen_back:
                usdkUtil.bl_step = true;
                finish();
                usdkUtil.JumpActivity(this);
                break;
            case R.id.iv_switch_light:
                break;
            case R.id.iv_screen_state:
                fullControl();
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            default:
                break;

        }
    }


    /**
     * Rebuilds uSDKDevices from scratch so repeated resumes do not append duplicates; the list may
     * hold null where no device is found for a MAC.
     */
    private void roomUsdk(List<String> p_mList) {

        uSDKDevices.clear();
        for (int r = 0; r < p_mList.size(); r++) {
            // Takes the text after the first dot as the MAC, e.g. "主窗.AB12" gives "AB12"; with no
            // dot, indexOf returns -1 and the whole string is used.
            String M = p_mList.get(r).toString().substring(p_mList.get(r).toString().indexOf(".") + 1);
            mac[r] = M;

            if (M != null) {
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(M);
                uSDKDevices.add(selecteduSDKDevice);
            }
        }
        LogUtil.d("uSDKDevicesuSDKDevices灯光开关" + uSDKDevices);
    }

    /**
     * Sends s to the onOffStatus attribute of each device that is non-null and whose status text
     * equals the ready value; others are skipped without notice, and the callback only logs the
     * result.
     */
    private void sendAllonoff(String s) {
        for (int u = 0; u < uSDKDevices.size(); u++) {
            uSDKDevice uSDKDevice = uSDKDevices.get(u);
            deviceStatus = UsdkUtil.deviceStatus(this, mac[u]);
            // Status is looked up by mac[u], which relies on uSDKDevices and mac sharing indexes
            // as filled in roomUsdk.
            connected = deviceStatus.equals("就绪");
            if (uSDKDevice != null && connected) {

                uSDKDevice.writeAttribute("onOffStatus", s, new IuSDKCallback() {

                    @Override
                    public void onCallback(final uSDKErrorConst result) {
                        LogUtil.e("openButton" + result);
                        if (result == uSDKErrorConst.RET_USDK_OK) {
                        }
                    }
                });

            }
        }
    }

    /**
     * The first tap sends "1" with the opening text, the next sends "0" with the closing text,
     * alternating from then on; the dialog is closed by timer, not by the write callbacks.
     */
    private void fullControl() {
        if (allControl) {
            loadingDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .text("投影幕全关中...")
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            // Schedules the dismissal before the writes start, so the dialog stays up for about
            // one second no matter how long the writes take.
            closeDialog();
            sendAllonoff("0");
        } else {
            loadingDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .text("投影幕全开中...")
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            closeDialog();
            sendAllonoff("1");
        }
        allControl = !allControl;
    }

    /*****************************recerve data**********************************/
    private void receiveSmartDevciesProperties() {
        if (selecteduSDKDevice != null) {
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
                    for (uSDKDeviceAlarm alarm : alarms) {

                    }
                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> propertiesChanged) {
                    // Any attribute change refreshes the whole list adapter and records the
                    // reporting device in currentDevice.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("deviceProperties", "deviceProperties==" + deviceProperties);

                    ScreenControlActivity.this.currentDevice = device;
                    device.getUplusId();
                    screenListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {
                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int statusCode) {
                    Util.getuSDKDeviceStatus(ScreenControlActivity.this, selecteduSDKDevice);

                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);
                    }
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices) {

                }
            });

        }

    }

    /**
     * 连接设备
     */
    private void connectDevices() {
        LogUtil.i("dfdfd", "dfdf");
        receiveSmartDevciesProperties();
        selecteduSDKDevice.connect(new IuSDKCallback() {

            @Override
            public void onCallback(final uSDKErrorConst result) {
                if (result != uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.d("this method exec failed!");
                }
            }
        });
    }


    /**
     * Uses a Handler on the calling thread, so the dismissal runs on that thread's looper one
     * second later, and only if the dialog is still showing.
     */
    private void closeDialog() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }, 1 * 1000);
    }

    /**
     * Does nothing when both per-screen lists are empty. For scenes (iftttorscene true) the global
     * action list may hold at most 100 entries after merging; for rules, step_type 1 merges
     * triggers (limit 10) and step_type 2 merges actions (limit 100). The screen closes only when
     * the merge succeeds; otherwise a toast shows the limit.
     */
    public void bt_save() {
        boolean save_allow = false;
        List<Action> Actions = new ArrayList<>();
        List<Trigger> Triggers = new ArrayList<>();
        if (usdkUtil.Action_Screen.size() > 0 || usdkUtil.Trigger_Screen.size() > 0) {
            save_allow = true;
        }
        if (save_allow) {
            if (usdkUtil.iftttorscene) {
                // Example: 98 global actions plus 3 screen actions is 101, so nothing is appended,
                // setActions is called with the unchanged list and the limit toast shows.
                if (usdkUtil.Action_global_scene.size() + usdkUtil.Action_Screen.size() <= 100) {
                    for (int j = 0; j < usdkUtil.Action_Screen.size(); j++) {
                        usdkUtil.Action_global_scene.add(usdkUtil.Action_Screen.get(j));
                    }
                    usdkUtil.Ifttt_scene.setActions(usdkUtil.Action_global_scene);
                    finish();
                } else {
                    for (int j = 0; j < Actions.size(); j++) {
                        usdkUtil.Action_global_scene.add(Actions.get(j));
                    }
                    usdkUtil.Ifttt_scene.setActions(usdkUtil.Action_global_scene);
                    Toast.makeText(this, "执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (UsdkUtil.step_type == 1) {
                    // Takes out existing triggers with this fixed device type id first, so the
                    // screen's new triggers replace them instead of being added next to them; i--
                    // keeps the index right after each removal.
                    for (int i = 0; i < usdkUtil.Trigger_global.size(); i++) {
                        if (usdkUtil.Trigger_global.get(i).getDevTypeId().equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40")) {
                            Triggers.add(usdkUtil.Trigger_global.get(i));
                            usdkUtil.Trigger_global.remove(i);
                            i--;
                        }
                    }
                    // Example: 12 global triggers with 3 removed leaves 9; adding 2 screen
                    // triggers gives 11, so the branch below puts the 3 back (now at the end of
                    // the list) and shows the limit toast.
                    if (usdkUtil.Trigger_global.size() + usdkUtil.Trigger_Screen.size() <= 10) {
                        for (int j = 0; j < usdkUtil.Trigger_Screen.size(); j++) {
                            usdkUtil.Trigger_global.add(usdkUtil.Trigger_Screen.get(j));
                        }
                        usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
                        finish();
                    } else {
                        for (int j = 0; j < Triggers.size(); j++) {
                            usdkUtil.Trigger_global.add(Triggers.get(j));
                        }
                        usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
                        Toast.makeText(this, "触发条件不能超过10个！", Toast.LENGTH_SHORT).show();
                    }
                } else if (UsdkUtil.step_type == 2) {
                    if (usdkUtil.Action_global.size() + usdkUtil.Action_Screen.size() <= 100) {
                        for (int j = 0; j < usdkUtil.Action_Screen.size(); j++) {
                            usdkUtil.Action_global.add(usdkUtil.Action_Screen.get(j));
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            usdkUtil.bl_step = true;
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;
    }
}
