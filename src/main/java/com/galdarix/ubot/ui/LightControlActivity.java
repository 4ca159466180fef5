/*
 * Shows the lights stored in shared preferences as groups in an expandable-style list, lets the
 * user switch every light on or off at once, and merges light triggers or actions into the rule or
 * scene held by the shared UsdkUtil. onCreate must call initView before initDate, because initView
 * builds the adapter that initDate attaches. The static UsdkUtil.step_type picks the header
 * control: 0 shows the all-on/off icon, any other value shows the save text. onResume empties the
 * per-screen Trigger_Light and Action_Light lists, and bt_save copies them into the global lists
 * within fixed caps.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.LightContrlAdapter;
import com.galdarix.ubot.adapter.LightListAdapter;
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
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LightControlActivity extends Activity implements View.OnClickListener {


    private Context context;
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();

    private ToggleButton TB_switch_light;
    private ImageView im_light_back;
    private List<String> bName = new ArrayList<String>();
    private LightContrlAdapter lightContrlAdapter = new LightContrlAdapter(this, null);
    private uSDKDevice currentDevice;
    private MyListView lvLight;
    private LightListAdapter lightListAdapter;
    private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap = new ArrayList<ArrayList<HashMap<String, Object>>>();
    private HashMap<String, Object> hashMap;
    /**
     * Saved light entries; each entry's prefix before Util.getIndex names its group and the full
     * string is shown as a child row.
     */
    private List<String> lightNameMac;
    private boolean connected;
    private boolean offLine;
    List<uSDKDeviceAttribute> currentproperties;
    private String deviceStatus;
    private ArrayList<String> alMac;
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
    /**
     * Set by roomUsdk to the last device it looks up; the listener and connect calls act only on
     * this device.
     */
    private uSDKDevice selecteduSDKDevice;
    private ImageView ivState;
    private TextView tvSave;
    private ScrollView scrollView;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private boolean allControl = false;//全开全关状态
    private TextView tvWifi;
    public ACProgressFlower loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lightl_activity);
        initView();
        // initView has already created lightListAdapter, so this attaches a filled adapter rather
        // than a null one.
        initDate();
        initEvent();


    }


    private void initEvent() {
        im_light_back.setOnClickListener(this);

         }


    private void initDate() {
        lvLight.setAdapter(lightListAdapter);
        lightListAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the group names and child rows from the "lightnamemac" preference list; the adapter
     * is created at the end, after listHashMap is complete.
     */
    private void initView() {
        scrollView = ((ScrollView) findViewById(R.id.scroll_light));
        ivState = ((ImageView) findViewById(R.id.im_light_state));
        tvSave = ((TextView) findViewById(R.id.tv_control_save));
        tvWifi = (TextView) findViewById(R.id.tv_wifi);
        // step_type 0 shows the all-on/off icon; 1 (trigger) and 2 (action) show the save text
        // that calls bt_save.
        if(UsdkUtil.step_type == 0) {
            ivState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);

        } else {
            ivState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);

        }

        ivState.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        lvLight = (MyListView) findViewById(R.id.lv_light);
        im_light_back = (ImageView) findViewById(R.id.im_light_back);

        //获取已绑定灯光
        alMac = SharedPreferenceUtil.getSharedArrayListData(this, "mac");
        lightNameMac = SharedPreferenceUtil.getSharedArrayListData(this,"lightnamemac");

        // Collects distinct group prefixes in first-seen order; if Util.getIndex returns 4 for
        // "Hall.L1" and "Hall.L2", both give "Hall" and only one group is added.
        for (int i = 0; i < lightNameMac.size(); i++) {
            int index = Util.getIndex(lightNameMac.get(i));
            if (!bName.contains(lightNameMac.get(i).substring(0, index))) {
                bName.add(lightNameMac.get(i).substring(0, index));
            }
        }
        String[] bNames = new String[bName.size()];
        for (int i = 0; i < bName.size(); i++) {
            bNames[i] = bName.get(i);
        }
        LogUtil.d("-----------------------lightcontrolname" + bName);

        bName.clear();
        for (int i = 0; i < bNames.length; i++) {
            bName.add(bNames[i]);
        }
        LogUtil.d("-----------------------lightcontrolnames" + bName);
        listHashMap.clear();
        // For each group i, scans every entry again and keeps those with the same prefix, so
        // listHashMap.get(i) lines up with bName.get(i) by index.
        for (int i = 0; i < bName.size(); i++) {
            ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
            mList.clear();
            for (int j = 0; j < lightNameMac.size(); j++) {
                int index = Util.getIndex(lightNameMac.get(j));
                if (bName.get(i).equals(lightNameMac.get(j).substring(0, index))) {
                    hashMap = new HashMap<String, Object>();
                    // The child map keeps the whole entry under "content", not just the part after
                    // the prefix.
                    hashMap.put("content", lightNameMac.get(j));
                    mList.add(hashMap);
                }
                LogUtil.e("-------------mlist1" + mList);
            }
            listHashMap.add(mList);
        }
        LogUtil.e("-------------mlist" + listHashMap);
        lightListAdapter = new LightListAdapter(this, bName, listHashMap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_light_back:
                // The back icon and the hardware back key both set bl_step, finish this screen and
                // let UsdkUtil choose the next one.
                usdkUtil.bl_step = true;
                finish();
                usdkUtil.JumpActivity(this);
                break;
            case R.id.iv_switch_light:
                break;

            case R.id.im_light_state:
                fullControl();
                break;
            case R.id.tv_control_save:
                bt_save();
                break;

        }
    }



    /**
     * Takes the text after the first "." of each entry as the MAC and looks the device up through
     * UsdkUtil; "Hall.L1" gives "L1", and an entry with no "." gives indexOf -1, so the whole
     * string is used.
     */
    private void roomUsdk(final List<String> usdkDevices) {
        uSDKDevices.clear();
        for (int i = 0; i < usdkDevices.size(); i++) {
            String mac;
            mac = usdkDevices.get(i).toString().substring(usdkDevices.get(i).toString().indexOf(".") + 1);
            if (mac != null) {
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac);
                uSDKDevices.add(selecteduSDKDevice);
            }
        }

        LogUtil.d("uSDKDevicesuSDKDevices灯光开关" + uSDKDevices);
    }

    /**
     * Alternates between SendALLon(this, 1) and SendALLon(this, 2); allControl starts false, so
     * the first tap sends 1 and the next sends 2, and the flag is not stored beyond this activity.
     */
    private void fullControl() {
        //全开
        if (!allControl){
            loadingDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .text("灯光全开中...").themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            // The progress dialog is dismissed after a fixed second, whatever the outcome of the
            // send that follows.
            closeDialog();

            usdkUtil.SendALLon(this,1);
            allControl = true;
        }else {
            //全关
            loadingDialog = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .text("灯光全关中...").themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            closeDialog();
            usdkUtil.SendALLon(this,2);
            allControl = false;
        }
    }

    private void receiveSmartDevciesProperties() {
        // 接口定义：IuSDKDeviceListener
        LogUtil.d("htyhtyhty--x");
        // Registers a listener only when a device has been selected; with no device nothing is
        // registered.
        if (null != selecteduSDKDevice){
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int i) {
                    Util.getuSDKDeviceStatus(LightControlActivity.this, selecteduSDKDevice);
                    // Properties are queried again only when the reported status is connected.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);
                    }
                    LogUtil.d("htyhtyhty");
                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> properties) {

                    List<uSDKDeviceAttribute> propertiesChanged = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("propertiesChanged1light", "hty++==" + propertiesChanged);
                    // Keeps the latest changed device and refreshes both adapters so rows can
                    // reflect the new attribute values.
                    currentDevice = device;
                    device.getUplusId();
                    LogUtil.d("htyhtyhty");
                    lightListAdapter.notifyDataSetChanged();
                    lightContrlAdapter.notifyDataSetChanged();
                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
                    for (uSDKDeviceAlarm alarm : alarms) {

                    }
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }
            });
        }
     }

    private void connectDevices() {
        LogUtil.i("dfdfd", "dfdf");
        // The listener is set before connect so status and attribute changes caused by connecting
        // are delivered to it.
        receiveSmartDevciesProperties();
         selecteduSDKDevice.connect(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst error) {
                // A failed connect is only logged; no retry or user message follows.
                if (error != uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.d("this method exec failed!");
                    return;
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Fresh empty lists on every resume, so bt_save sees only the triggers and actions added
        // since this screen last came to the front.
        usdkUtil.Trigger_Light = new ArrayList<Trigger>();
        usdkUtil.Action_Light = new ArrayList<Action>();
        usdkUtil.showTop(scrollView);

        Intent i = getIntent();
        String deviceId = i.getStringExtra("curuSDKDeviceId");
    }

    private void listeningState(List<String> nameMac) {
        for (int i = 0; i < nameMac.size(); i++) {
            String mac = nameMac.get(i).substring(nameMac.get(i).indexOf(".") + 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * The Handler binds to the calling thread's looper, so the dismiss runs on the UI thread when
     * called from fullControl; the null and isShowing checks cover a dialog already gone.
     */
    private void closeDialog() {
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
               loadingDialog.dismiss();
                   }
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for every key, including back after finish, leaves the event marked as
        // not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            usdkUtil.bl_step = true;
            finish();
            usdkUtil.JumpActivity(this);
        }

        return false;
    }
    /**
     * Does nothing when both light lists are empty; otherwise the scene flag chooses scene
     * actions, and step_type chooses rule triggers (1) or rule actions (2).
     */
    public void bt_save() {
        boolean save_allow = false;
        List<Action> Actions= new ArrayList<>();
        List<Trigger> Triggers= new ArrayList<>();

        if (usdkUtil.Action_Light.size()>0 || usdkUtil.Trigger_Light.size()>0) {
            save_allow=true;
        }

        if (save_allow){

            if (usdkUtil.iftttorscene == true) {
                // 场景执行命令不能超过100个
                if ((usdkUtil.Action_global_scene.size()+usdkUtil.Action_Light.size()) <= 100) {
                    // 添加执行命令
                    for (int j = 0; j < usdkUtil.Action_Light.size(); j++) {
                        usdkUtil.Action_global_scene.add(usdkUtil.Action_Light.get(j));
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
                // 普通添加
                if (UsdkUtil.step_type == 1) {	// 触发条件

                    // 先移除这两种设备类型的旧触发条件
                    for (int i = 0; i < usdkUtil.Trigger_global.size(); i++) {
                        // Old triggers of these two device types are moved into Triggers so the
                        // new light triggers replace them; i-- keeps the loop from skipping the
                        // element that slides into the removed slot.
                        if (usdkUtil.Trigger_global.get(i).getDevTypeId().equals("201c120024000810140100000000000000000000000000000000000000000040")
                                || usdkUtil.Trigger_global.get(i).getDevTypeId().equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")) {
                            Triggers.add(usdkUtil.Trigger_global.get(i));
                            usdkUtil.Trigger_global.remove(i);
                            i--;
                        }
                    }

                    // 判定总的数量不超过10时
                    if ((usdkUtil.Trigger_global.size()+usdkUtil.Trigger_Light.size()) <= 10) {
                        //添加灯光触发条件
                        for (int j = 0; j < usdkUtil.Trigger_Light.size(); j++) {
                            usdkUtil.Trigger_global.add(usdkUtil.Trigger_Light.get(j));
                        }
                        usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
                        finish();

                    } else {

                        // 放回移除的触发条件
                        for (int j = 0; j < Triggers.size(); j++) {
                            // Removed triggers are put back at the end of the list, so the
                            // restored order can differ from before.
                            usdkUtil.Trigger_global.add(Triggers.get(j));
                        }

                        usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
                        Toast.makeText(this, "触发条件不能超过10个！", Toast.LENGTH_SHORT).show();

                    }

                } else if (UsdkUtil.step_type == 2) {	// 执行命令

                    // 判定总的数量不超过100时
                    if ((usdkUtil.Action_global.size()+usdkUtil.Action_Light.size()) <= 100) {
                        for (int j = 0; j < usdkUtil.Action_Light.size(); j++) {
                            usdkUtil.Action_global.add(usdkUtil.Action_Light.get(j));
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
