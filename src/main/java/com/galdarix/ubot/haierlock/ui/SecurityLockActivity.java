/*
 * Shows one smart door lock chosen on the previous screen: its online state, bolt states, arm
 * switch and linked security sensors, all read from the device's attribute list. initView first
 * works out the lock kind from the intent and picks or creates this lock's module entry in the
 * settings bean held by uskdutil. When step_type is 0 it then takes the device's current
 * attributes, draws the screen through setIsLock and refresh, and registers a listener that
 * repeats both on every attribute change. User actions are sent as SDK writes or operations:
 * remote unlock, passwords, scene linkage, one-key arming and the reminder toggle. Their callbacks
 * either toast directly or post codes to handler, which puts toggles back on failure.
 * bl_isfiveortwo picks between two sets of attribute names everywhere.
 */
package com.galdarix.ubot.haierlock.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.SecurityLockAdapter;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.SecurityBean;
import com.galdarix.ubot.command.HaierSmartLockCommand;
import com.galdarix.ubot.command.smartControlCommand;
import com.galdarix.ubot.haierlock.control.util.SecurityfivelockUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.AlertDialogLockIfttt;
import com.galdarix.ubot.widget.AlertDialogLockPassword;
import com.galdarix.ubot.widget.AlertDialogUnlock;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.ubot.widget.MyListView;
import com.galdarix.ubot.widget.OnePasswordDialog;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The attribute-name arrays used below, such as Attriallnames, set_lock_pwd, sGrpCmdListone and
 * haier_scean_lock_sensor, are not declared in this class, so they come from the implemented
 * interfaces.
 */
public class SecurityLockActivity extends Activity implements  SecurityfivelockUtil,smartControlCommand,HaierSmartLockCommand {

    @BindView(R.id.iv_lock_back)
    ImageView ivLockBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.ll_lockcontrol)
    LinearLayout llLockcontrol;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.tv_otongue)
    TextView tvOtongue;
    @BindView(R.id.tv_stongue)
    TextView tvStongue;
    @BindView(R.id.iv_shouquan)
    ImageView ivShouquan;
    @BindView(R.id.ll_xieshe)
    LinearLayout llXieshe;
    @BindView(R.id.ll_fangshe)
    LinearLayout llFangshe;
    @BindView(R.id.iv_lock_state)
    ImageView ivLockState;
    @BindView(R.id.iv_liandong_set)
    ImageView ivLiandongSet;
    @BindView(R.id.te_control)
    ToggleButton switchButton;
    @BindView(R.id.lv_security)
    MyListView lvSecurity;
    @BindView(R.id.sl_scroll)
    ScrollView slScroll;
    @BindView(R.id.acdv_lock_notify)
    LightContionDefineView acdvLockNotify;
    @BindView(R.id.ll_remind)
    LinearLayout llRemind;
    private Context context;
    /**
     * Sent unchanged as the lock number in both set_opendoor_pwd and set_lock_pwd arguments;
     * nothing in this class reassigns it.
     */
    private String smartLocation = "1";
    private String selectedDeviceName = "";//选择的设备名称
    /**
     * Device id from the intent; getModule also uses it as the lockmac key when matching or
     * creating this lock's module entry.
     */
    private String selectedDeviceId = "";
    private boolean connected = false;
    private uSDKDevice currentDevice;
    /**
     * Application-level helper; this class reads and writes its modulesBean, modulesBeanList,
     * securityBean and step_type, and the reminder toggle uploads its securityBean.
     */
    private UsdkUtil uskdutil = BaseApplication.getUsdkUtil();
    private SecurityLockAdapter lockAdapter = new SecurityLockAdapter();
    /**
     * Rebuilt on every refresh; each map holds nickname, name, switchstatus ("1" for door-magnet
     * and infrared sensors, "0" otherwise) and, for the first kind, securitystatus.
     */
    private List<HashMap<String, String>> list_securitydevices = new ArrayList<HashMap<String, String>>();
    private SecurityBean.ModulesBean modulesBean = null;
    /**
     * Latest full attribute snapshot of currentDevice; it stays null until connect_status or the
     * attribute listener supplies one, and every status lookup passes it to
     * getCurrent_devicevalue.
     */
    List<uSDKDeviceAttribute> currentproperties;
    /**
     * Used only to post the delayed scroll restore in MylisttoTop.
     */
    private Handler mHandler = new Handler();
    /**
     * Scroll offsets saved in onPause and reapplied by MylisttoTop.
     */
    private int positionX, positiony;

    private String Tag = "SecurityLockActivity";
    private List<uSDKArgument> uSDKDevice_mAttrs_liandong = new ArrayList<uSDKArgument>();
    /**
     * Cleared around setChecked calls made by code so the arm switch listener does not send
     * set_scean_flag for them.
     */
    private boolean bl_isswitch = true;
    /**
     * Same guard for the reminder toggle, so programmatic checks do not start a settings upload.
     */
    private boolean bl_isremind = true;
    /**
     * True for every lock type except the single type id tested in initView; false selects the
     * second set of attribute and operation names.
     */
    private boolean bl_isfiveortwo = true;
    /**
     * Filled by GetPwdNumber before a generated password is sent; only element 0 is read, as the
     * password number in SetPwdArgument.
     */
    private int[] int_num = {0, 0};
    /**
     * Holds the generated password between setShouquanTwolock and handler case 0, which shows it
     * to the user.
     */
    private String str_password = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securitylock);
        // Binding must follow setContentView so the annotated views exist before initView touches
        // them.
        ButterKnife.bind(this);
        context = this;
        initView();
    }


    private void initView() {
        acdvLockNotify.setDes("亲情提醒功能");
        Intent lastIntent = getIntent();
        selectedDeviceId = lastIntent.getStringExtra("curuSDKDeviceId");
        selectedDeviceName = lastIntent.getStringExtra("curuSDKDeviceName");
        // Only an exact match with the fixed type id below switches to the second lock kind; any
        // other value keeps the default kind.
        String str_typeid = lastIntent.getStringExtra("typeid");
        LogUtil.e("门锁type=="+str_typeid);
        if(str_typeid.equals("201c80c70c50031c1101418ccf22c10000006067ba0a38c8daa38d4301f0d140")){//二代锁的type
            bl_isfiveortwo = false;
        }else{
            bl_isfiveortwo = true;
        }
        tvTitle.setText(selectedDeviceName);

        Gson gson1 = new GsonBuilder().create();
        LogUtil.e("security文件1", "=" + gson1.toJson(uskdutil.modulesBean));
        //取出当前门锁对应的模块配置
        uskdutil.modulesBean = getModule(selectedDeviceId);
        // getLockRemind reads uskdutil.modulesBean, which getModule has just set to this lock's
        // entry. The reminder listener is attached only further down, so this setChecked cannot
        // trigger an upload.
        if (getLockRemind()) {
            bl_isremind = false;
            acdvLockNotify.getIv_switch_light().setChecked(true);
            bl_isremind = true;
        }

        LogUtil.e("security文件", "=" + gson1.toJson(uskdutil.modulesBean));
        // Only when step_type is 0 is the device looked up. Otherwise currentDevice stays null, so
        // the arm switch, linkage and listener setup do nothing.
        if (uskdutil.step_type == 0) {
            if (selectedDeviceId != null) {

                Devicestutas devicestutas = uskdutil.connect_status(this, selectedDeviceId);
                currentDevice = devicestutas.selecteduSDKDevice;
                if (currentDevice != null) {
                    connected = devicestutas.connect;
                    currentproperties = devicestutas.currentproperties;
                    // refresh runs only when attributes are present; an empty or null list leaves
                    // the bolt and status views at their layout defaults.
                    if (currentproperties == null || currentproperties.size() == 0) {
                    } else {
                        refresh();
                    }
                }
            }
            // Hooks attribute changes so later device updates redraw the screen; it does nothing
            // when no device was found.
            receiveSmartDevciesProperties();
        }

        // The new state is stored in this lock's module entry first. The whole securityBean is
        // then uploaded, so other locks' entries are sent along with it.
        acdvLockNotify.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                // False only while code sets the toggle itself (initView and handler case -1), so
                // those changes are not uploaded.
                if (bl_isremind) {
                    ProcessUtil.showProcessDialog(context, "操作中...");
                    if (isChecked) {
                        uskdutil.modulesBean.setLockremind("true");
                    } else {
                        uskdutil.modulesBean.setLockremind("false");
                    }
                    // The upload runs on a worker thread so the network call stays off the main
                    // thread; handler gets the outcome, and its cases 1 and -1, which nothing in
                    // this class posts, close the dialog or revert the toggle.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                uskdutil.SendFile(handler, context, uskdutil.securityBean, "http://lock-service.example:8150/wifilock/securityLockFileUpload.do");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    Gson gson = new GsonBuilder().create();
                    LogUtil.e("security文件", "=" + gson.toJson(uskdutil.securityBean));
                }

            }
        });
        // Checking writes set_scean_flag "1" (arm) and unchecking writes "0" (disarm) directly to
        // the device.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                LogUtil.e(Tag, "uSDKErrorConst==");
                // Skips the write when no device is bound or when bl_isswitch is false, which
                // means refresh or handler is setting the switch to match the device.
                if (currentDevice != null && bl_isswitch) {
                    ProcessUtil.showProcessDialog(context, "一键布撤防中...");
                    if (isChecked) {

                        currentDevice.writeAttribute("set_scean_flag", "1", new IuSDKCallback() {

                            @Override
                            public void onCallback(uSDKErrorConst result) {
                                ProcessUtil.closeProcessDialog();
                                // On failure the message goes through handler, created on the main
                                // thread with the activity, which unchecks the switch again (code
                                // 3) without resending.
                                if (result == uSDKErrorConst.RET_USDK_OK) {
                                } else {
                                    Message msg = new Message();
                                    msg.what = 3;

                                    handler.sendMessage(msg);
                                }
                                LogUtil.e(Tag, "uSDKErrorConst==" + result.getErrorId());

                            }
                        });

                    } else {

                        // Disarm path; a failed write posts code 4 so handler checks the switch
                        // again.
                        currentDevice.writeAttribute("set_scean_flag", "0", new IuSDKCallback() {

                            @Override
                            public void onCallback(uSDKErrorConst result) {
                                ProcessUtil.closeProcessDialog();
                                if (result == uSDKErrorConst.RET_USDK_OK) {
                                } else {
                                    Message msg = new Message();
                                    msg.what = 4;
                                    handler.sendMessage(msg);
                                }
                                LogUtil.e(Tag, "uSDKErrorConst==" + result.getErrorId());

                            }
                        });

                    }
                }
            }
        });


        // Runs whether or not a device was found; with no attributes the online lookup returns
        // nothing and the offline layout is shown.
        setIsLock();

    }

    /**
     * True only when the stored string is exactly "true"; null or any other value counts as off.
     */
    private boolean getLockRemind() {
        String str_remind = uskdutil.modulesBean.getLockremind();
        if (str_remind != null) {
            if (str_remind.equals("true")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the scroll offsets saved in onPause, 50 ms later.
        MylisttoTop();
    }



    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("onPause called.", "onPause called.");
        positionX = slScroll.getScrollX();
        positiony = slScroll.getScrollY();
    }



    /**
     * 根据门锁在线状态刷新界面
     */

    private void setIsLock() {
        // Hides the arm switch when no sensors are listed; refresh shows it again once the list is
        // non-empty.
        if (list_securitydevices.size() < 1) {
            switchButton.setVisibility(View.GONE);
        }
        String str_lockonline;
        // The default kind reads the first Attriallnames entry as its online attribute; the second
        // kind reads haier_lock_online.
        if(bl_isfiveortwo){
            str_lockonline = uskdutil.getCurrent_devicevalue(Attriallnames[0], currentproperties);
        }else{
            str_lockonline = uskdutil.getCurrent_devicevalue("haier_lock_online", currentproperties);
        }
        // A missing online attribute is treated as offline: offline icon, with all control rows
        // and the status text hidden.
        if (str_lockonline == null) {
            ivIcon.setImageResource(R.drawable.icon_security_327);
            llLockcontrol.setVisibility(View.GONE);
            llRemind.setVisibility(View.GONE);
            llFangshe.setVisibility(View.GONE);
            llXieshe.setVisibility(View.GONE);
            tvWifi.setVisibility(View.GONE);
        } else {
            if(bl_isfiveortwo){
                // The value is parsed as a decimal integer, written in binary and left-padded with
                // zeros to 8 digits. Its first digit then decides the state.
                int online = Integer.valueOf(str_lockonline);
                LogUtil.e("智能门锁网关","haieroninetype=="+online);
                String twoForm = Integer.toString(online,2);
                LogUtil.e("智能门锁网关","haieroninetype=="+twoForm);
                // Example: 130 gives "10000010", first digit 1, so online; 5 gives "101", padded
                // to "00000101", first digit 0, so offline.
                int number = 8-twoForm.length();
                if(twoForm.length()<8){
                    for(int i=0;i<number;i++){
                        twoForm = "0"+twoForm;
                    }
                }
                LogUtil.e("智能门锁网关","haieroninetype=="+twoForm);
                // A leading "0" means offline. For values of 256 or more the string is longer than
                // 8 digits, and its highest bit is tested instead.
                if(twoForm.substring(0,1).equals("0")){
                    ivIcon.setImageResource(R.drawable.icon_security_327);
                    llLockcontrol.setVisibility(View.GONE);
                    llRemind.setVisibility(View.GONE);
                    llFangshe.setVisibility(View.GONE);
                    llXieshe.setVisibility(View.GONE);
                    tvWifi.setVisibility(View.GONE);
                }else{
                    ivIcon.setImageResource(R.drawable.icon_smart_lock);
                    llLockcontrol.setVisibility(View.VISIBLE);
                    llRemind.setVisibility(View.VISIBLE);
                    llFangshe.setVisibility(View.VISIBLE);
                    llXieshe.setVisibility(View.VISIBLE);
                    tvWifi.setVisibility(View.VISIBLE);
                }

            }else{
                // Second kind: only the exact string "false" means offline; any other present
                // value shows the online layout.
                if (str_lockonline.equals("false")) {
                    ivIcon.setImageResource(R.drawable.icon_security_327);
                    llLockcontrol.setVisibility(View.GONE);
                    llRemind.setVisibility(View.GONE);
                    llFangshe.setVisibility(View.GONE);
                    llXieshe.setVisibility(View.GONE);
                    tvWifi.setVisibility(View.GONE);
                }  else {
                    ivIcon.setImageResource(R.drawable.icon_smart_lock);
                    llLockcontrol.setVisibility(View.VISIBLE);
                    llRemind.setVisibility(View.VISIBLE);
                    llFangshe.setVisibility(View.VISIBLE);
                    llXieshe.setVisibility(View.VISIBLE);
                    tvWifi.setVisibility(View.VISIBLE);
                }
            }

        }
    }
    /**
     * Scans every attribute with the given name and maps its value to a status and the tvWifi
     * text; the last matching attribute wins. Unknown values leave the text unchanged and return
     * 0.
     */
    private int offOnStutas(String Str_value) {
        int stutas = 0;
        if (currentproperties != null) {
            for (int i = 0; i < currentproperties.size(); i++) {
                String arrtname = currentproperties.get(i).getName();
                if (arrtname.equals(Str_value)) {
                    String arrtvalue = currentproperties.get(i).getValue();
                    // The default kind uses "0"/"1"/"2" for closed/open/always open; the second
                    // kind uses "false"/"true" and has no always-open state.
                    if(bl_isfiveortwo){
                        if (arrtvalue.equals("0")) {
                            stutas = 0;
                            tvWifi.setText("关闭");
                        } else if (arrtvalue.equals("1")) {
                            stutas = 1;
                            tvWifi.setText("开启");
                        } else if(arrtvalue.equals("2")){
                            stutas = 2;
                            tvWifi.setText("常开");
                        }
                    }else{
                        if (arrtvalue.equals("false")) {
                            stutas = 0;
                            tvWifi.setText("关闭");
                        } else if (arrtvalue.equals("true")) {
                            stutas = 1;
                            tvWifi.setText("开启");
                        }
                    }

                }
            }
        }

        return stutas;
    }

    /**
     * True only when the attribute value is exactly "true"; a missing attribute or any other value
     * gives false.
     */
    private boolean LatchorTongueStatus(String STR) {
        boolean stutas;
        if ("true".equals(uskdutil.getCurrent_devicevalue(STR, currentproperties))) {
            stutas = true;
        } else {
            stutas = false;

        }
        return stutas;
    }

    /**
     * Builds one sample module entry for a fixed MAC with two infrared nicknames and reminder on.
     */
    private void testSecuritybean() {
        List<SecurityBean.ModulesBean> modulesBeanList = new ArrayList<>();
        SecurityBean.ModulesBean modulesBean = new SecurityBean.ModulesBean();
        modulesBean.setLockmac("AABBCCDDEEFF");
        modulesBean.setLockremind("true");
        List<SecurityBean.ModulesBean.SinglemoduleBean> singlemoduleBeanList = new ArrayList<SecurityBean.ModulesBean.SinglemoduleBean>();
        SecurityBean.ModulesBean.SinglemoduleBean singlemoduleBean = new SecurityBean.ModulesBean.SinglemoduleBean();
        SecurityBean.ModulesBean.SinglemoduleBean singlemoduleBean1 = new SecurityBean.ModulesBean.SinglemoduleBean();
        singlemoduleBean.setName("infra1");
        singlemoduleBean.setNickname("客厅-红外1");
        singlemoduleBean1.setName("infra2");
        singlemoduleBean1.setNickname("客厅-红外2");
        singlemoduleBeanList.add(singlemoduleBean);
        singlemoduleBeanList.add(singlemoduleBean1);
        modulesBean.setSinglemodule(singlemoduleBeanList);
        modulesBeanList.add(modulesBean);
        // Replaces the whole module list of the shared securityBean, so entries for other locks
        // are discarded.
        uskdutil.securityBean.setModules(modulesBeanList);
        Gson gson1 = new GsonBuilder().create();
        LogUtil.e("security文件", "=" + gson1.toJson(uskdutil.securityBean));
    }


    /**
     * Redraws everything that depends on currentproperties: bolt texts, open state, arm switch and
     * the sensor list with its adapter.
     */
    private void refresh() {
        boolean bl_xieshe;
        // The two lock kinds report the same bolt and open state under different attribute names.
        if(bl_isfiveortwo){
            bl_xieshe = LatchorTongueStatus("haier_latchstatus");
            offOnStutas("haier_lockcontrol1");
        }else{
            bl_xieshe = LatchorTongueStatus("haier_lock_bolt1");
            offOnStutas("haier_lock_openorclose");
        }
        if (bl_xieshe) {
            tvOtongue.setText("开");
        } else {
            tvOtongue.setText("关");
        }
        boolean bl_fangshe;
        if(bl_isfiveortwo){
            bl_fangshe = LatchorTongueStatus("haier_tonguestatus");
        }else{
            bl_fangshe = LatchorTongueStatus("haier_lock_bolt3");
        }
        if (bl_fangshe) {
            tvStongue.setText("开");
        } else {
            tvStongue.setText("关");
        }
        String str_switch = uskdutil.getCurrent_devicevalue("set_scean_flag", currentproperties);
        LogUtil.e(Tag, "set_scean_flag=" + str_switch);
        // Only "1" counts as armed; null or any other value shows the switch off. The guard stops
        // the listener from writing back what was just read.
        if ("1".equals(str_switch)) {
            bl_isswitch = false;
            switchButton.setChecked(true);
            bl_isswitch = true;
        } else {
            bl_isswitch = false;
            switchButton.setChecked(false);
            bl_isswitch = true;
        }

        // The list is cleared and rebuilt from scratch, so sensors whose presence attribute is no
        // longer "true" disappear.
        list_securitydevices.clear();
        String str_securitystatus = "";

        // Starts at index 1 because entry 0 of Attriallnames is the online attribute that
        // setIsLock reads.
        for (int i = 1; i < Attriallnames.length; i++) {

            HashMap<String, String> hashMap = new HashMap<String, String>();
            String str_value = uskdutil.getCurrent_devicevalue(Attriallnames[i], currentproperties);
            LogUtil.e("gateorinfra="+str_value);
            // A sensor is listed only when its presence attribute is exactly "true".
            if(str_value!=null && str_value.equals("true")){

                // The sensor token is the text between the first underscore and the next
                // underscore after it; for a name shaped like "p_infra2_q" that is "infra2", which
                // then picks the nickname and the case below.
                int indexof = Attriallnames[i].indexOf("_")+1;
                String gateinfra_orothers = Attriallnames[i].substring(indexof,Attriallnames[i].indexOf("_",(indexof+1)));
                LogUtil.e("gateorinfra="+gateinfra_orothers);
                hashMap.put("nickname",getNickname(gateinfra_orothers));
                // Door-magnet and infrared sensors can be armed, so they get switchstatus "1" and
                // an arm state read from element 0 of their own attribute array.
                if(Attriallnames[i].contains("gatemag")||Attriallnames[i].contains("infra")){
                    hashMap.put("switchstatus", "1");
                    switch (gateinfra_orothers) {
                        case "gatemag1":
                            str_securitystatus = uskdutil.getCurrent_devicevalue(Attrigatemag1names[0], currentproperties);
                            hashMap.put("name", "gatemag1");
                            break;
                        case "gatemag2":
                            str_securitystatus = uskdutil.getCurrent_devicevalue(Attrigatemag2names[0], currentproperties);
                            hashMap.put("name", "gatemag2");
                            break;
                        case "gatemag3":
                            str_securitystatus = uskdutil.getCurrent_devicevalue(Attrigatemag3names[0], currentproperties);
                            hashMap.put("name", "gatemag3");
                            break;
                        case "infra1":
                            str_securitystatus = uskdutil.getCurrent_devicevalue(Attriinfra1names[0], currentproperties);
                            hashMap.put("name", "infra1");
                            break;
                        case "infra2":
                            str_securitystatus = uskdutil.getCurrent_devicevalue(Attriinfra2names[0], currentproperties);
                            hashMap.put("name", "infra2");
                            break;
                        case "infra3":
                            str_securitystatus = uskdutil.getCurrent_devicevalue(Attriinfra3names[0], currentproperties);
                            hashMap.put("name", "infra3");
                            break;
                        case "infra4":
                            str_securitystatus = uskdutil.getCurrent_devicevalue(Attriinfra4names[0], currentproperties);
                            hashMap.put("name", "infra4");
                            break;
                        case "infra5":
                            str_securitystatus = uskdutil.getCurrent_devicevalue(Attriinfra5names[0], currentproperties);
                            hashMap.put("name", "infra5");
                            break;
                        case "infra6":
                            str_securitystatus = uskdutil.getCurrent_devicevalue(Attriinfra6names[0], currentproperties);
                            hashMap.put("name", "infra6");
                            break;

                    }
                    // securitystatus is "1" only for "true"; null or any other value gives "0".
                    if(str_securitystatus!=null){
                        if(str_securitystatus.equals("true")){
                            hashMap.put("securitystatus", "1");
                        }else{
                            hashMap.put("securitystatus", "0");
                        }
                    }else{
                        hashMap.put("securitystatus", "0");
                    }


                }else{
                    // Water, gas, smoke and light sensors have no arm state; a token that matches
                    // none of these cases gets no name key.
                    hashMap.put("switchstatus", "0");
                    switch (gateinfra_orothers) {
                        case "water":
                            hashMap.put("name", "water");
                            break;
                        case "gas":
                            hashMap.put("name", "gas");
                            break;
                        case "smog":
                            hashMap.put("name", "smog");
                            break;
                        case "light":
                            hashMap.put("name", "light");
                            break;
                    }
                }
                list_securitydevices.add(hashMap);
            }

        }
        LogUtil.e("list_securitydevices的大小=="+list_securitydevices.size());
        if(list_securitydevices.size()>0){
            switchButton.setVisibility(View.VISIBLE);
        }
        // The adapter is given the new list and the current device on every refresh and then set
        // on the list view again.
        lockAdapter.setDataSource(this,list_securitydevices,currentDevice);
        lvSecurity.setAdapter(lockAdapter);
        // The linkage button is disabled and greyed when no sensors are listed, and enabled and
        // blue otherwise.
        if(list_securitydevices.size()<1){
            ivLiandongSet.setClickable(false);
            ivLiandongSet.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
        }else{
            ivLiandongSet.setClickable(true);
            ivLiandongSet.setBackground(getResources().getDrawable(R.drawable.btn_bg_blue));
        }
    }

    /**
     * Returns the module entry for the given lock, creating one with reminder "false" when none
     * exists. initView stores the result in uskdutil.modulesBean.
     */
    private SecurityBean.ModulesBean getModule(String str_mac) {
        SecurityBean.ModulesBean modulesBean = new SecurityBean.ModulesBean();
        boolean bl_isexit = false;
        // When the bean already has a module list, the helper's modulesBeanList is pointed at that
        // same list before the search.
        if (uskdutil.securityBean.getModules() != null) {
            uskdutil.modulesBeanList = uskdutil.securityBean.getModules();
            for (int i = 0; i < uskdutil.modulesBeanList.size(); i++) {
                // Exact, case-sensitive match on lockmac; the first matching entry wins.
                if (uskdutil.modulesBeanList.get(i).getLockmac().equals(str_mac)) {
                    modulesBean = uskdutil.modulesBeanList.get(i);
                    bl_isexit = true;
                    break;
                }
            }
            // No match: a new entry keyed by selectedDeviceId is appended and becomes the helper's
            // current module.
            if (!bl_isexit) {
                uskdutil.modulesBean = new SecurityBean.ModulesBean();
                uskdutil.modulesBean.setLockmac(selectedDeviceId);
                uskdutil.modulesBean.setLockremind("false");
                uskdutil.modulesBeanList.add(uskdutil.modulesBean);
                uskdutil.securityBean.setModules(uskdutil.modulesBeanList);
                modulesBean = uskdutil.modulesBean;

            }
        } else {
            // With no list on the bean, the helper's existing modulesBean object is stamped with
            // this lock's id and reminder "false", then added to the helper's list, which is set
            // on the bean.
            uskdutil.modulesBean.setLockmac(selectedDeviceId);
            uskdutil.modulesBean.setLockremind("false");
            uskdutil.modulesBeanList.add(uskdutil.modulesBean);
            uskdutil.securityBean.setModules(uskdutil.modulesBeanList);
            modulesBean = uskdutil.modulesBean;

        }
        return modulesBean;
    }

    /**
     * A nickname stored in the current module's singlemodule list wins. Otherwise a fixed label
     * per token is used, e.g. "infra2" becomes "红外2"; an unknown token is returned as given.
     */
    private String getNickname(String str){
        if(uskdutil.modulesBean!= null){
            for (int i = 0; i < uskdutil.modulesBean.getSinglemodule().size(); i++) {
                if(uskdutil.modulesBean.getSinglemodule().get(i).getName().equals(str)){

                    return uskdutil.modulesBean.getSinglemodule().get(i).getNickname();
                }
            }
        }

        switch (str) {
            case "gatemag1":
                str = "门磁1";
                break;
            case "gatemag2":
                str = "门磁2";
                break;
            case "gatemag3":
                str = "门磁3";
                break;
            case "infra1":
                str = "红外1";
                break;
            case "infra2":
                str = "红外2";
                break;
            case "infra3":
                str = "红外3";
                break;
            case "infra4":
                str = "红外4";
                break;
            case "infra5":
                str = "红外5";
                break;
            case "infra6":
                str = "红外6";
                break;
            case "water":
                str = "水浸";
                break;
            case "gas":
                str = "气感";
                break;
            case "smog":
                str = "烟感";
                break;
            case "light":
                str = "声光";
                break;
        }
        return str;
    }

    /**
     * Builds one character per attribute, in array order: "1" when the value is "true", "0" when
     * it is missing or anything else. Example: true, missing, false gives "100".
     */
    private String getSenceLiandong(String[] strings) {
        String str = "";
        for (int i = 0; i < strings.length; i++) {
            String value = uskdutil.getCurrent_devicevalue(strings[i], currentproperties);
            if (value != null) {
                if (value.equals("true")) {
                    str = str + "1";
                } else {
                    str = str + "0";
                }
            } else {
                str = str + "0";
            }
        }

        return str;
    }

    private void receiveSmartDevciesProperties() {
        if (currentDevice != null) {
            currentDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int arg2) {

                    // Every online-status change is passed to Util, whatever the new status.
                    Util.getuSDKDeviceStatus(SecurityLockActivity.this,currentDevice);
                    // On connect, the device's properties are queried again.
                    if (status == uSDKDeviceStatusConst.STATUS_CONNECTED) {
                        Util.querySmartDeviceProperties(device);
                    }
                    if (status == uSDKDeviceStatusConst.STATUS_READY) {

                        if (uskdutil.step_type == 0) {
                        }

                    }
                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> propertiesChanged) {
                    LogUtil.d("智能门锁：","状态改变");
                    // The full attribute list is fetched again rather than only propertiesChanged,
                    // so the screen is redrawn from a complete snapshot.
                    List<uSDKDeviceAttribute> devicevalue = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("propertiesChanged1light", "lsj++==" + devicevalue);
                    // The device object from the callback replaces currentDevice, so later
                    // commands go through it.
                    currentDevice = device;
                    currentproperties = devicevalue;
                    // Redraws only when step_type is 0, the same condition under which initView
                    // loads the device.
                    if (uskdutil.step_type == 0) {
                        setIsLock();
                        refresh();
                    }
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {

                }

                @Override
                public void onSubDeviceListChange(uSDKDevice arg0, ArrayList<uSDKDevice> arg1) {

                }

                @Override
                public void onDeviceAlarm(uSDKDevice arg0, List<uSDKDeviceAlarm> arg1) {
                    for (uSDKDeviceAlarm ala : arg1) {

                    }
                }
            });
        }
    }

    @OnClick({R.id.iv_lock_back, R.id.tv_title, R.id.tv_control_save, R.id.tv_open, R.id.iv_lock,
            R.id.iv_shouquan, R.id.iv_liandong_set,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_lock_back:
                finish();
                break;
            case R.id.tv_title:
                break;
            case R.id.tv_control_save:
                break;
            case R.id.tv_open:
                break;
            // Remote unlock is offered only when step_type is 0. Passwords shorter than 6
            // characters are rejected with a toast.
            case R.id.iv_lock:
                if (uskdutil.step_type == 0) {
                    final AlertDialogUnlock alertDialogUnlock = new AlertDialogUnlock(this);
                    alertDialogUnlock.builder().setTitle("远程开锁").setNegativeButton(
                            "取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    MylisttoTop();
                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alertDialogUnlock.getString().length() < 6) {
                                ToastUtil.showShort(context, "请设置正确的密码位数");
                            } else {

                                // The default kind sends remoteopendoorpwd; the second kind sends
                                // set_opendoor_pwd together with the dialog's checkbox state.
                                if(bl_isfiveortwo){
                                    remotePassword(alertDialogUnlock.getString());
                                }else{
                                    remotePassword(alertDialogUnlock.getString() ,alertDialogUnlock.getCheckPress());

                                }
                                MylisttoTop();
                            }
                        }
                    }).show();
                    // The dialog's checkbox starts unchecked for the default kind and checked for
                    // the second kind.
                    if(bl_isfiveortwo){
                        alertDialogUnlock.setCheck(false);
                    }else{
                        alertDialogUnlock.setCheck(true);

                    }

                }

                break;
            // The default kind asks the user for a temporary password; the second kind generates
            // and sends one at once.
            case R.id.iv_shouquan:
                if(bl_isfiveortwo){
                    setShouquanFivelock();
                }else{
                    setShouquanTwolock();
                }
                break;
            case R.id.iv_liandong_set:
                if (currentDevice != null) {
                    // The dialog is seeded with the current linkage states, one "0"/"1" character
                    // per haier_scean_lock_sensor entry.
                    AlertDialogLockIfttt dialogLockIfttt = new AlertDialogLockIfttt(this, getSenceLiandong(haier_scean_lock_sensor));
                    dialogLockIfttt.builder().setOnSaveClickListener(new AlertDialogLockIfttt.onSaveClickListener() {
                        @Override
                        public void onClick(String position) {
                            ProcessUtil.showProcessDialog(context, "设置中...");

                            // Cleared so repeated saves do not pile up arguments from earlier
                            // saves.
                            uSDKDevice_mAttrs_liandong.clear();
                            // Character i of position sets haier_scean_lock_sensor[i] to "true"
                            // for "1" and "false" otherwise, so position needs at least one
                            // character per entry. All values go out in a single operation.
                            for (int i = 0; i < haier_scean_lock_sensor.length; i++) {
                                LogUtil.e(Tag, "position==" + position.substring(i, i + 1) + "==" + i);
                                String str_value;
                                if (position.substring(i, i + 1).equals("1")) {
                                    str_value = "true";
                                } else {
                                    str_value = "false";
                                }
                                uSDKDevice_mAttrs_liandong.add(new uSDKArgument(haier_scean_lock_sensor[i], str_value));
                            }
                            LogUtil.e(Tag, "position==" + position);
                            LogUtil.e(Tag, "size===" + uSDKDevice_mAttrs_liandong.size());
                            for (int i = 0; i < uSDKDevice_mAttrs_liandong.size(); i++) {
                                LogUtil.e(Tag, "uSDKDevice_mAttrs_liandong==" + uSDKDevice_mAttrs_liandong.get(i));
                            }
                            currentDevice.execOperation("haier_scean_lock_sensor", uSDKDevice_mAttrs_liandong, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst paramuSDKErrorConst) {
                                    ProcessUtil.closeProcessDialog();
                                    LogUtil.e("联动设置", "==" + paramuSDKErrorConst.getErrorId() + "=" + paramuSDKErrorConst.toString());
                                    if (paramuSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                                        ToastUtil.showShort(SecurityLockActivity.this, "设置成功");
                                    } else {
                                        ToastUtil.showShort(SecurityLockActivity.this, "设置失败");
                                    }
                                }
                            });
                        }
                    }).show();
                }
                break;

        }
    }

    /**
     * Reapplies the offsets saved in onPause after a 50 ms delay rather than at once; it is called
     * after dialogs close and on resume.
     */
    private void MylisttoTop() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slScroll.scrollTo(positionX, positiony);
            }
        }, 50);


    }

    /**
     * Temporary authorisation for the default lock kind: the user enters a password twice plus an
     * aging value, and both are sent by tmpopendPassword.
     */
    private void setShouquanFivelock(){
        final AlertDialogLockPassword alertDialogLockPassword = new AlertDialogLockPassword(this);
        alertDialogLockPassword.builder().setNegativeButton(
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MylisttoTop();
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the password and the aging value must be non-empty before any other check
                // runs.
                if (alertDialogLockPassword.getString().equals("") || alertDialogLockPassword.aging().equals("")) {
                    ToastUtil.showShort(SecurityLockActivity.this, "密码或条件未设置");
                } else {
                    LogUtil.d("bbbbbbb", "lengh:" + alertDialogLockPassword.getString().length());
                    int lengthPwd = alertDialogLockPassword.getString().length();
                    // The length must be 6 to 8 characters inclusive, and both entries must match.
                    // The dialog is dismissed only after a send, so the user can correct the
                    // input.
                    if (lengthPwd >= 6 && lengthPwd <= 8) {
                        if (alertDialogLockPassword.same()) {//判断2次输入密码是否相同
                            tmpopendPassword(alertDialogLockPassword.getString(), alertDialogLockPassword.aging());
                            alertDialogLockPassword.dismiss();
                        } else {
                            ToastUtil.showShort(SecurityLockActivity.this, "2次输入密码不相同");
                        }
                    } else {
                        ToastUtil.showShort(SecurityLockActivity.this, "密码应在6-8个数字内");
                    }
                }
                MylisttoTop();
            }
        }).show();

    }
    /**
     * Sends the unpadded length first. The password is then padded with "0" to 16 characters and
     * split into four 4-character groups, each parsed as hexadecimal.
     */
    private void remotePassword(String msg1) {
        ProcessUtil.showProcessDialog(context,"操作中...");
        String msg = msg1;
        List<uSDKArgument> send_Argument = new ArrayList<>();
        send_Argument.add(new uSDKArgument(sGrpCmdListone[0], String.valueOf(msg.length())));
        for(int i=0;i<16-msg1.length();i++){
            msg = msg+"0";
        }
        // Example: "123456" pads to "1234560000000000", giving groups 1234, 5600, 0000 and 0000,
        // which are sent as 4660, 22016, 0 and 0.
        send_Argument.add(new uSDKArgument(sGrpCmdListone[1], String.valueOf(Integer.parseInt(msg.substring(0, 4), 16))));
        send_Argument.add(new uSDKArgument(sGrpCmdListone[2], String.valueOf(Integer.parseInt(msg.substring(4, 8), 16))));
        send_Argument.add(new uSDKArgument(sGrpCmdListone[3], String.valueOf(Integer.parseInt(msg.substring(8, 12), 16))));
        send_Argument.add(new uSDKArgument(sGrpCmdListone[4], String.valueOf(Integer.parseInt(msg.substring(12, 16), 16))));

        currentDevice.execOperation("remoteopendoorpwd", send_Argument, 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                ProcessUtil.closeProcessDialog();
                if (result == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.e("openButton", "onCallback: ok" + result.toString());
                    ToastUtil.showShort(SecurityLockActivity.this, "开锁命令发送成功");
                } else {
                    LogUtil.e("openButton", "onCallback: fail" + result.toString()+result.getErrorId());
                    ToastUtil.showShort(SecurityLockActivity.this, "开锁命令发送失败");
                }
            }

        });
    }


    /**
     * Second-kind unlock: sends the lock number, a type of 0 when the checkbox is checked and 2
     * otherwise, and the unpadded length.
     */
    private void remotePassword(String msg1,boolean ischeck) {
        ProcessUtil.showProcessDialog(context,"操作中...");
        String msg = msg1;
        List<uSDKArgument> send_Argument = new ArrayList<>();
        send_Argument.add(new uSDKArgument(set_opendoor_pwd[0], smartLocation));//设置远程开锁的锁号

        if (ischeck) {//判断永久临时
            send_Argument.add(new uSDKArgument(set_opendoor_pwd[1], String.valueOf(0)));
        } else {
            send_Argument.add(new uSDKArgument(set_opendoor_pwd[1], String.valueOf(2)));
        }

        send_Argument.add(new uSDKArgument(set_opendoor_pwd[2], String.valueOf(msg1.length())));
        for(int i=0;i<16-msg1.length();i++){
            msg = msg+"0";
        }
        // Unlike the default kind, the four groups are sent as raw 4-character strings. Example:
        // "123456" is sent as "1234", "5600", "0000" and "0000".
        send_Argument.add(new uSDKArgument(set_opendoor_pwd[3], msg.substring(0, 4)));
        send_Argument.add(new uSDKArgument(set_opendoor_pwd[4], msg.substring(4, 8)));
        send_Argument.add(new uSDKArgument(set_opendoor_pwd[5], msg.substring(8, 12)));
        send_Argument.add(new uSDKArgument(set_opendoor_pwd[6], msg.substring(12, 16)));

        LogUtil.d("密码锁号：" + smartLocation);
        LogUtil.d("密码类型：" + String.valueOf(3));
        LogUtil.d("密码长度：" + String.valueOf(msg1.length()));

        currentDevice.execOperation("set_opendoor_pwd", send_Argument, 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                ProcessUtil.closeProcessDialog();
                if (result == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.e("openButton", "onCallback: ok" + result.toString());
                    ToastUtil.showShort(context, "开锁命令发送成功");
                } else {
                    LogUtil.e("openButton", "onCallback: fail" + result.toString());
                    ToastUtil.showShort(context, "开锁命令发送失败");
                }
            }

        });
    }
    /**
     * Pads the password to 12 characters and sends the original length plus three
     * hexadecimal-parsed groups, then passes the aging value through unchanged.
     */
    private void tmpopendPassword(String msg1, String time) {
        ProcessUtil.showProcessDialog(context,"授权中...");
        String msg = msg1;
        List<uSDKArgument> send_Argument = new ArrayList<>();
        send_Argument.add(new uSDKArgument(sGrpCmdListotow1[0], String.valueOf(msg.length())));
        for(int i=0;i<12-msg1.length();i++){
            msg = msg+"0";
        }
        // Example: "12345678" pads to "123456780000", giving 1234, 5678 and 0000, which are sent
        // as 4660, 22136 and 0.
        send_Argument.add(new uSDKArgument(sGrpCmdListotow1[1], String.valueOf(Integer.parseInt(msg.substring(0, 4), 16))));
        send_Argument.add(new uSDKArgument(sGrpCmdListotow1[2], String.valueOf(Integer.parseInt(msg.substring(4, 8), 16))));
        send_Argument.add(new uSDKArgument(sGrpCmdListotow1[3], String.valueOf(Integer.parseInt(msg.substring(8, 12), 16))));
        send_Argument.add(new uSDKArgument(sGrpCmdListotow1[4], time));
        // The log line parses time as hexadecimal, so a non-hex aging value throws here and the
        // operation is never sent.
        LogUtil.e("bbbbbbbb","time:"+time+"@"+Integer.parseInt(time, 16));
        currentDevice.execOperation("temopendoorpwd", send_Argument, 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                ProcessUtil.closeProcessDialog();
                if (result == uSDKErrorConst.RET_USDK_OK) {
                    ToastUtil.showLong(SecurityLockActivity.this, "临时授权成功");
                } else {
                    ToastUtil.showLong(SecurityLockActivity.this, "临时授权失败");
                }
            }

        });

    }

    /**
     * Generates a one-off password for the second lock kind and installs it on the lock. On
     * success handler case 0 shows it to the user; on failure code 2 posts a toast.
     */
    private void setShouquanTwolock() {
        ProcessUtil.showProcessDialog(context,"授权中...");
        // int_num must be filled before SetPwdArgument reads int_num[0] as the password number.
        // The random value below is nextInt(900000) plus 100000, so it always lies between 100000
        // and 999999 and has exactly 6 digits.
        int_num = uskdutil.GetPwdNumber(haier_lock_sum_pwd, currentproperties, false);
        //6位随机授权密码
        str_password = (new SecureRandom().nextInt(900000) + 100000) + "";
        currentDevice.execOperation("set_lock_pwd", SetPwdArgument(str_password,smartLocation), 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                ProcessUtil.closeProcessDialog();
                if (result == uSDKErrorConst.RET_USDK_OK) {

                    LogUtil.e("openButton", "发送ok:" + result.toString());
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    LogUtil.e("openButton", "发送fail:" + result.toString());
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }

        });

    }
    /**
     * Builds exactly eight arguments: lock number, password number, type 1, unpadded length, and
     * four groups. The groups come from the password padded with "0" to 16 characters and are
     * parsed as decimal.
     */
    public List<uSDKArgument> SetPwdArgument(String strpwd,String smartLocation) {
        int strpwd_num = strpwd.length();
        String msg = strpwd;

        for(int i=0;i<16-strpwd.length();i++){
            msg = msg+"0";
        }

        List<uSDKArgument> send_Argument = new ArrayList<>();
        send_Argument.add(new uSDKArgument(set_lock_pwd[0], smartLocation));//设置安装密码的锁号
        send_Argument.add(new uSDKArgument(set_lock_pwd[1], "" + int_num[0]));//设置密码编号
        send_Argument.add(new uSDKArgument(set_lock_pwd[2], String.valueOf(1)));//设置密码类型
        send_Argument.add(new uSDKArgument(set_lock_pwd[3], String.valueOf(strpwd_num)));

        // Example: "482913" pads to "4829130000000000", giving 4829, 1300, 0 and 0. Decimal
        // parsing drops leading zeros, so a group "0123" is sent as 123.
        send_Argument.add(new uSDKArgument(set_lock_pwd[4], String.valueOf(Integer.parseInt(msg.substring(0, 4), 10))));
        send_Argument.add(new uSDKArgument(set_lock_pwd[5], String.valueOf(Integer.parseInt(msg.substring(4, 8), 10))));
        send_Argument.add(new uSDKArgument(set_lock_pwd[6], String.valueOf(Integer.parseInt(msg.substring(8, 12), 10))));
        send_Argument.add(new uSDKArgument(set_lock_pwd[7], String.valueOf(Integer.parseInt(msg.substring(12, 16), 10))));
        // The loop logs all eight entries, matching the fixed argument count above.
        for(int i=0;i<8;i++){
            LogUtil.e("授权","="+send_Argument.get(i));
        }
        return send_Argument;
    }


    /**
     * Created as a field on the main thread, so SDK and upload callbacks post here to change views
     * and show dialogs and toasts. Returning false has no effect, because this Handler has no
     * handleMessage override to fall back to.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the generated password stored in str_password; the close and copy buttons
                // are given empty actions.
                case 0:
                    OnePasswordDialog onePasswordDialog = new OnePasswordDialog(context, str_password);
                    onePasswordDialog.builder().setCloseButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setCopyButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                    break;
                case 1:
                    ProcessUtil.closeProcessDialog();
                    Toast.makeText(SecurityLockActivity.this, "设置成功", Toast.LENGTH_SHORT).show();

                    break;
                case -1:
                    Toast.makeText(SecurityLockActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                    // The upload failed: the guard is lowered, then the stored flag and the toggle
                    // are both inverted back to their state before the user's tap, without a
                    // second upload.
                    bl_isremind = false;

                    if (getLockRemind()) {
                        uskdutil.modulesBean.setLockremind("false");
                        acdvLockNotify.getIv_switch_light().setChecked(false);
                    } else {
                        uskdutil.modulesBean.setLockremind("true");
                        acdvLockNotify.getIv_switch_light().setChecked(true);
                    }
                    bl_isremind = true;
                    ProcessUtil.closeProcessDialog();

                    break;
                case 2:
                    Toast.makeText(SecurityLockActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    break;
                // Arming failed, so the switch is unchecked again behind the guard.
                case 3:
                    bl_isswitch = false;
                    switchButton.setChecked(false);
                    bl_isswitch = true;
                    break;
                // Disarming failed, so the switch is checked again behind the guard.
                case 4:
                    bl_isswitch = false;
                    switchButton.setChecked(true);
                    bl_isswitch = true;
                    break;


            }

            return false;
        }
    });
}
