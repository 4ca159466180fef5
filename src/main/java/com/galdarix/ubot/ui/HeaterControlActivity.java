/*
 * Shows one water heater and drives it through the uSDK device API; when usdkUtil.step_type is not
 * 0, it instead lets the user pick an on/off condition and save it as a rule. onCreate builds the
 * views and five option pickers. onResume reads the device id from the intent, asks usdkUtil for
 * the connection state and the cached attribute list, and registers a device listener that keeps
 * connected, currentDevice and currentproperties current. Click and switch handlers turn user
 * actions into single attribute writes through singe_device, each gated on step_type being 0 and
 * connected being true. In rule mode the open-state toggle fills the properties and trigger_name
 * slots, and bt_save gathers the filled slots and passes them to one of the usdkUtil save methods.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.command.HeaterControlCommand;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.LightContionDefineView;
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
import java.util.List;

/**
 * The names sGrpCmdListone and sGrpCmdListtwo are not declared in this class, so
 * getSmartDevicePropertiesValues takes them from the HeaterControlCommand interface it implements.
 */
public class HeaterControlActivity extends Activity implements HeaterControlCommand {

    private ImageView ivBack;
    private ImageView ivIcon;
    private ImageView ivHeat;
    private RelativeLayout rlBg;
    private ImageView tvClose;
    private ImageView ivWifi;
    private TextView tvSave;
    private TextView tvTitle;
    private TextView tvDu, tv_open_state;
    private TextView tvHeat;
    private String deviceName;

    private LinearLayout llHeaterMode;
    private TextView tv_temp;//温度  显示
    private ImageView iv_temp_add;//温度加号
    private ImageView iv_temp_less;//温度减号
    /**
     * Set point shown in tv_temp, starting at 50; the plus and minus handlers keep it within 35 to
     * 75 inclusive.
     */
    private int temperature = 50;
    private int beforeChangeTem = 0;
    private ImageView offOn;
    private RelativeLayout rlMode;
    private TextView tvMode;
    private RelativeLayout rlSetPower;
    private TextView tvSetPower;
    private RelativeLayout rlWash;
    private TextView tvWash;
    private RelativeLayout rlMaintain;
    private TextView tvMaintain;
    private RelativeLayout rlSceneMode;
    private TextView tvSceneMode;

    /**
     * Indexed by popup position, in step with icon and icon2: position 0 is the first label and
     * the first image of each array, and position 1 is the second.
     */
    private String[] positionName = new String[]{"整胆加热", "半胆加热"};

    private int[] icon2 = {R.drawable.btn_bg_blue, R.drawable.btn_bg_gray};
    private int[] icon = {R.drawable.btn_heater_whole, R.drawable.btn_heater_half};
    private GridView lvPopupList;
    private PopupWindowAdapter popupAdapter;
    private TempPickerView pvMode;
    private TempPickerView pvSetPower;
    private TempPickerView pvWash;
    private TempPickerView pvMaintain;
    private TempPickerView pvSceneMode;
    private ArrayList<String> modes = new ArrayList<>();
    private ArrayList<String> powers = new ArrayList<>();
    private ArrayList<String> washs = new ArrayList<>();
    private ArrayList<String> maintains = new ArrayList<>();
    private ArrayList<String> scenes = new ArrayList<>();
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Re-read from the intent on every onResume, and passed to usdkUtil.connect_status whenever
     * the connection state is refreshed.
     */
    private String selectedDeviceId = null;
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    private uSDKDevice selecteduSDKDevice;
    /**
     * Last known attribute list of the device, replaced in onResume and on every attribute-change
     * callback. getCurrent_devicevalue and getSmartDevicePropertiesValues read it, and both need
     * it to be non-null.
     */
    List<uSDKDeviceAttribute> currentproperties;
    /**
     * Gates every device write in this screen; onResume and both listener callbacks refresh it
     * from usdkUtil.connect_status.
     */
    private boolean connected;
    /**
     * Target of every write and group command. onResume sets it to selecteduSDKDevice when
     * connected, and each attribute-change callback replaces it with the reporting device.
     */
    private uSDKDevice currentDevice;
    private ACProgressFlower loadingDialog;
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    /**
     * Rebuilt from scratch on each bt_save, so it holds only the slots that were filled at that
     * moment.
     */
    private List<Property> properties_global = new ArrayList<Property>();
    private LightContionDefineView acdvEnergy;
    private LightContionDefineView acdvECO;
    private LightContionDefineView acdvAppointment;
    private LightContionDefineView acdvAutoClose;
    private LightContionDefineView acdvMention;
    private LightContionDefineView acdvSmartCruise;
    private LightContionDefineView acdv3D;
    private LightContionDefineView acdvNightLight;
    private LightContionDefineView acdvBacteriostat;
    private LightContionDefineView acdvKeepWarm;
    /**
     * Eighteen label slots, one per slot of properties; bt_save joins the entries that are not
     * empty, in slot order, into the rule name.
     */
    private String[] trigger_name = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",};
    /**
     * Condition slots for rule mode. A slot counts as filled only when it is non-null and its
     * property name is non-null.
     */
    private Property properties[] = new Property[18];
    /**
     * Two-state toggle for the open-state condition: 0 means the next tap selects on, and 1 means
     * it selects off.
     */
    private int Num_IFTTT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heater_control);
        // The loading spinner is shown only when onResume finds no connection. It cannot be
        // dismissed by touching outside, so closeDialog's delayed dismiss is what removes it.
        loadingDialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .text("")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        loadingDialog.setCanceledOnTouchOutside(false);
        // initView must run before initData, because the picker listeners set up in initData write
        // into text views that initView looks up.
        initView();
        initData();

    }


    private void initData() {
        initModeData();
        initPowerData();
        initWashData();
        initMaintainData();
        initSceneData();
    }

    private void initSceneData() {
        pvSceneMode = new TempPickerView(this);
        scenes.add("生活热水模式");
        scenes.add("淋浴模式");
        scenes.add("泡缸模式");
        scenes.add("舒适洗浴");
        scenes.add("快速洗浴");

        pvSceneMode.setPicker(scenes, false);
        pvSceneMode.setTitle("情景模式");
        pvSceneMode.setCyclic(false);
        // Preselects the second entry in the wheel only; the text view keeps its layout value
        // until the user confirms a choice.
        pvSceneMode.setSelectOptions(1);
        pvSceneMode.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The scene choice only updates the label and is never written to the device.
                String tx = scenes.get(options1);
                tvSceneMode.setText(tx);
            }
        });
    }

    private void initMaintainData() {
        pvMaintain = new TempPickerView(this);
        maintains.add("阳极保养");
        maintains.add("内胆保养");
        maintains.add("内胆+阳极保养");
        pvMaintain.setPicker(maintains, false);
        pvMaintain.setTitle("保养");
        pvMaintain.setCyclic(false);
        pvMaintain.setSelectOptions(1);
        pvMaintain.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = maintains.get(options1);
                tvMaintain.setText(tx);
            }
        });
    }

    private void initWashData() {
        pvWash = new TempPickerView(this);
        washs.add("关闭分人洗");
        washs.add("1人洗");
        washs.add("2人洗");
        washs.add("3人洗");
        pvWash.setPicker(washs, false);
        pvWash.setTitle("分人洗");
        pvWash.setCyclic(false);
        pvWash.setSelectOptions(1);
        pvWash.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = washs.get(options1);
                tvWash.setText(tx);
            }
        });
    }

    private void initPowerData() {
        pvSetPower = new TempPickerView(this);
        powers.add("低功率：800W");
        powers.add("中功率：1200W");
        powers.add("高功率：2000W");
        pvSetPower.setPicker(powers, false);
        pvSetPower.setTitle("功率设定");
        pvSetPower.setCyclic(false);
        pvSetPower.setSelectOptions(1);
        pvSetPower.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                String tx = powers.get(options1);
                tvSetPower.setText(tx);
            }
        });
    }

    private void initModeData() {
        pvMode = new TempPickerView(this);
        modes.add("即热模式");
        modes.add("冬季模式");
        modes.add("夏季模式");
        pvMode.setPicker(modes, false);
        pvMode.setTitle("运行模式");
        pvMode.setCyclic(false);
        pvMode.setSelectOptions(1);
        //监听确定选择按钮
        pvMode.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = modes.get(options1);
                tvMode.setText(tx);
                // Option index maps to the value written: 0 gives "306000", 1 gives "306001" and 2
                // gives "306002", all to attribute "20600G". For example, choosing the third mode
                // writes "306002". Nothing is written in rule mode or without a connection, even
                // though the label still changes.
                switch (options1) {
                    case 0:
                        if (usdkUtil.step_type == 0) {
                            if (connected) singe_device("20600G", "306000");
                        }
                        break;
                    case 1:
                        if (usdkUtil.step_type == 0) {
                            if (connected) singe_device("20600G", "306001");
                        }
                        break;
                    case 2:
                        if (usdkUtil.step_type == 0) {
                            if (connected) singe_device("20600G", "306002");
                        }
                        break;

                    default:
                        break;

                }
            }
        });
    }


    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_heater_back);
        tvClose = (ImageView) findViewById(R.id.iv_heater_close);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        tv_open_state = (TextView) findViewById(R.id.tv_open_state);
        // In step_type 0 the screen acts as a live remote, so the close button shows. In any other
        // step_type the save button and the open-state condition toggle show instead.
        if (this.usdkUtil.step_type == 0) {
            tvClose.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            tv_open_state.setVisibility(View.GONE);
        } else {
            tvClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            tv_open_state.setVisibility(View.VISIBLE);
        }
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivWifi = (ImageView) findViewById(R.id.tv_wifi);
        ivHeat = (ImageView) findViewById(R.id.iv_heatercontroll_state);
        tvDu = (TextView) findViewById(R.id.tv_du);
        tvHeat = (TextView) findViewById(R.id.tv_heat);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The same name is passed to every save call in bt_save.
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        llHeaterMode = (LinearLayout) findViewById(R.id.ll_heater_mode);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        iv_temp_less = (ImageView) findViewById(R.id.iv_temp_less);
        iv_temp_add = (ImageView) findViewById(R.id.iv_temp_add);
        // Shows the starting set point before any device data arrives; temperature is not read
        // back from the device attributes here.
        tv_temp.setText("" + temperature);
        offOn = (ImageView) findViewById(R.id.im_air_state);
        rlMode = (RelativeLayout) findViewById(R.id.rl_mode);//模式
        tvMode = (TextView) findViewById(R.id.tv_mode);
        rlSetPower = (RelativeLayout) findViewById(R.id.rl_set_power);
        tvSetPower = (TextView) findViewById(R.id.tv_set_power);
        rlMaintain = (RelativeLayout) findViewById(R.id.rl_maintain);
        tvMaintain = (TextView) findViewById(R.id.tv_maintain);
        rlWash = (RelativeLayout) findViewById(R.id.rl_washer);
        tvWash = (TextView) findViewById(R.id.tv_wash);
        rlSceneMode = (RelativeLayout) findViewById(R.id.rl_scene_mode);
        tvSceneMode = (TextView) findViewById(R.id.tv_scene_mode);


        acdvEnergy = (LightContionDefineView) findViewById(R.id.acdv_heater_selc1);
        acdvECO = (LightContionDefineView) findViewById(R.id.acdv_heater_selc2);
        acdvAppointment = (LightContionDefineView) findViewById(R.id.acdv_heater_selc3);
        acdvAutoClose = (LightContionDefineView) findViewById(R.id.acdv_heater_selc4);
        acdvMention = (LightContionDefineView) findViewById(R.id.acdv_heater_selc5);
        acdvSmartCruise = (LightContionDefineView) findViewById(R.id.acdv_heater_selc6);
        acdv3D = (LightContionDefineView) findViewById(R.id.acdv_heater_selc7);
        acdvNightLight = (LightContionDefineView) findViewById(R.id.acdv_heater_selc8);
        acdvBacteriostat = (LightContionDefineView) findViewById(R.id.acdv_heater_selc9);
        acdvKeepWarm = (LightContionDefineView) findViewById(R.id.acdv_heater_selc10);
        acdvEnergy.setDes("节能设置");
        acdvECO.setDes("ECO-SMART");
        acdvAppointment.setDes("预约功能");
        acdvAutoClose.setDes("自动关机功能");
        acdvMention.setDes("快速提档功能");
        acdv3D.setDes("手动3D功能");
        acdvSmartCruise.setDes("智能巡航功能");
        acdvKeepWarm.setDes("中温保温功能");
        acdvNightLight.setDes("动态夜电功能");
        acdvBacteriostat.setDes("抑菌模式");


        //注册监听
        this.ivBack.setOnClickListener(new MyOnClickListener());
        this.llHeaterMode.setOnClickListener(new MyOnClickListener());
        this.iv_temp_less.setOnClickListener(new MyOnClickListener());
        this.iv_temp_add.setOnClickListener(new MyOnClickListener());
        this.rlMode.setOnClickListener(new MyOnClickListener());
        this.rlSceneMode.setOnClickListener(new MyOnClickListener());
        this.rlWash.setOnClickListener(new MyOnClickListener());
        this.rlMaintain.setOnClickListener(new MyOnClickListener());
        this.rlSetPower.setOnClickListener(new MyOnClickListener());
        this.tvClose.setOnClickListener(new MyOnClickListener());
        this.tvSave.setOnClickListener(new MyOnClickListener());
        this.tv_open_state.setOnClickListener(new MyOnClickListener());

        // Each of the three switches maps checked to "306000" and unchecked to "306001" on its own
        // attribute. CompoundButton fires this listener for programmatic changes as well, so
        // setting the state from code also sends a write when connected in step_type 0.
        acdvAppointment.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (usdkUtil.step_type == 0) {
                    if (connected) {
                        if (isChecked) {
                            singe_device("20600b", "306000");//预定
                        } else {
                            singe_device("20600b", "306001");//关闭
                        }
                    }
                }
            }
        });

        acdv3D.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (usdkUtil.step_type == 0) {
                    if (connected) {
                        if (isChecked) {
                            singe_device("20600g", "306000");//开启
                        } else {
                            singe_device("20600g", "306001");//关闭
                        }
                    }
                }
            }
        });

        acdvBacteriostat.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (usdkUtil.step_type == 0) {
                    if (connected) {
                        if (isChecked) {
                            singe_device("20600j", "306000");//开启
                        } else {
                            singe_device("20600j", "306001");//关闭
                        }
                    }
                }
            }
        });


    }

    private void showModePopupWindow() {


        // The popup is inflated fresh on each tap of the heater-mode row, so each opening gets a
        // new adapter and item listener.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);

        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        popupAdapter = new PopupWindowAdapter(this, positionName, icon, icon2);

        lvPopupList.setAdapter(popupAdapter);
        lvPopupList.setNumColumns(2);
        final PopupWindow popupWindow = new PopupWindow(contenView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Measuring the grid before showing lets the WRAP_CONTENT popup size itself to the
        // two-column grid.
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch continue to the popup's normal handling,
                // including outside-touch dismissal.
                return false;
            }
        });
        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_one_1));
        popupWindow.showAsDropDown(llHeaterMode);
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // restores the same LayoutParams object to alpha 1.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 writes "306002" to attribute "206004" when in step_type 0 and
                // connected. Position 1 only logs.
                switch (position) {
                    case 0: //整胆加热

                        if (usdkUtil.step_type == 0) {
                            if (connected) singe_device("206004", "306002");
                        }
                        LogUtil.d("weatheatrcontrol整胆加热");
                        break;

                    case 1:  //半胆加热

                        LogUtil.d("weatheatrcontrol半胆加热");
                        break;

                }

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });

        // Set after showAsDropDown; together with the focusable flag, a touch outside closes the
        // popup and triggers the alpha restore.
        popupWindow.setOutsideTouchable(true);
    }

    private void receiveSmartDevciesProperties() {

        // The listener is attached only when onResume found a connected device. Without one,
        // connected and the cache stay as onResume left them.
        if (selecteduSDKDevice != null) {
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int errorCode) {
                    // Only a transition to connected triggers a property query. Every status
                    // change, including disconnects, refreshes connected.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);
                    }
                    Devicestutas data = usdkUtil.connect_status(HeaterControlActivity.this, selectedDeviceId);
                    connected = data.connect;
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {
                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
                    for (uSDKDeviceAlarm alarm : alarms) {

                    }
                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> propertiesChanged) {

                    // Ignores the changed subset passed in and fetches the full attribute list
                    // from usdkUtil, so currentproperties always holds every attribute rather than
                    // just the delta.
                    List<uSDKDeviceAttribute> properties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("propertiesChanged1light", "tag++==" + properties);
                    currentDevice = device;
                    String deviceId = device.getUplusId();
                    currentproperties = properties;
                    Devicestutas data = usdkUtil.connect_status(HeaterControlActivity.this, selectedDeviceId);
                    connected = data.connect;
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices) {
                }
            });
        }


    }

    /**
     * Builds the argument list for a group command. For each of the first five names in the chosen
     * name list (from 0 picks sGrpCmdListone, any other value picks sGrpCmdListtwo), it scans the
     * cache and adds one argument per cached attribute with that name. For example, if mattribute
     * carries name list[2] with value v, the result holds the cached values for names 0, 1, 3 and
     * 4 and v for name 2. A name that is absent from the cache adds nothing, even when it is
     * mattribute's own name.
     */
    public List<uSDKArgument> getSmartDevicePropertiesValues(uSDKDevice device, uSDKDeviceAttribute mattribute, int from) {
        List<uSDKArgument> mArguments = new ArrayList<uSDKArgument>();
        List<uSDKDeviceAttribute> mAttrs = currentproperties;
        String sGrpCmdList[];
        if (from == 0) {
            sGrpCmdList = sGrpCmdListone;
        } else {
            sGrpCmdList = sGrpCmdListtwo;
        }
        // The outer loop runs over the name list, so argument order follows the name list rather
        // than the cache order. The chosen list must have at least five entries.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < mAttrs.size(); j++) {

                if (mAttrs.get(j).getName().equals(sGrpCmdList[i])) {
                    // Substitution happens only where the cache already has this name; the new
                    // value then replaces the cached one for that single entry.
                    if (mattribute.getName().equals(sGrpCmdList[i])) {
                        mArguments.add(new uSDKArgument(mattribute.getName(), mattribute.getValue()));
                        LogUtil.i("mAttrs", "mAttrs" + j + mattribute);
                    } else {
                        mArguments.add(new uSDKArgument(mAttrs.get(j).getName(), mAttrs.get(j).getValue()));
                        LogUtil.i("mAttrs", "mAttrs" + j + mAttrs.get(j));
                    }
                }

            }
        }
        return mArguments;
    }

    /**
     * Sends a whole group through execOperation: from 0 uses command name "0x0001" and any other
     * value uses "0x0002". The argument list comes from getSmartDevicePropertiesValues, with the
     * new attribute value substituted into the cached ones.
     */
    public void group_device(String attri, String value, int from) {
        final String GRP_CMD_NAME;
        if (from == 0) {
            GRP_CMD_NAME = "0x0001";
        } else {
            GRP_CMD_NAME = "0x0002";
        }

        uSDKDeviceAttribute setting = new uSDKDeviceAttribute(attri, value);
        List<uSDKArgument> send_Argument = getSmartDevicePropertiesValues(selecteduSDKDevice, setting, from);
        // The callback only logs the outcome. Neither the cache nor the UI is changed here, so
        // displayed values update only through a later attribute-change callback.
        currentDevice.execOperation(GRP_CMD_NAME, send_Argument, 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.e("openButton", "onCallback: ok");
                } else {
                    LogUtil.e("openButton", "onCallback: error");
                }
            }
        });

    }

    /**
     * Writes one attribute to currentDevice, which must already be set by onResume or the
     * listener. A failure is only logged and is not reflected back in the UI or in the local
     * fields.
     */
    private void singe_device(String attri, String value) {

        currentDevice.writeAttribute(attri, value, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.e("openButton", "onCallback: ok");
                } else {
                    LogUtil.e("openButton", "onCallback: error");
                }
            }
        });

    }

    /**
     * A new instance is created for each view in initView. All views share this handler, which
     * dispatches on view id.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_heater_back) {//标题栏退出
                finish();
                // finish is called before JumpActivity, in the same order as the hardware back key
                // in onKeyDown.
                usdkUtil.JumpActivity(HeaterControlActivity.this);
            } else if (id == R.id.iv_heater_close) {//关闭热水器
                // The screen is greyed out before the on/off write is sent, unless that write is
                // about to switch the heater on.
                if (!(usdkUtil.step_type == 0 && connected) || status_openorclose()) closeState();
                // The on/off toggle is written only in live mode with a connection. onOff reads
                // the same cached value that the greying test above just read, so both decisions
                // agree.
                if (usdkUtil.step_type == 0) {
                    if (connected) onOff();
                }
            } else if (id == R.id.ll_heater_mode) {//加热模式popupwindow
                showModePopupWindow();
            } else if (id == R.id.iv_temp_add) {
                // Raises the set point by 1 only while it is at least 35 and below 75, so it stops
                // at 75. For example, 74 becomes 75 and is written as "75" to attribute "206002",
                // and a further tap at 75 does nothing.
                if (temperature < 75 && temperature >= 35) {
                    temperature += 1;
                    if (connected) {
                        singe_device("206002", String.valueOf(temperature));
                        tv_temp.setText("" + temperature);
                    }
                }

                // Runs whether or not a write was sent. Without a connection, the local value and
                // the label still change, so the display can move away from the device.
                tv_temp.setText("" + temperature);
            } else if (id == R.id.iv_temp_less) {
                // Lowers the set point by 1 only while it is above 35 and at most 75, so it stops
                // at 35. For example, 36 becomes 35, and the next tap leaves it at 35.
                if (temperature <= 75 && temperature > 35) {
                    temperature -= 1;
                    if (connected) {
                        singe_device("206002", String.valueOf(temperature));
                        tv_temp.setText("" + temperature);
                    }
                }
                tv_temp.setText("" + temperature);
            } else if (id == R.id.rl_mode) {//运行模式设定
                pvMode.show();
            } else if (id == R.id.rl_set_power) {//功率设定
                pvSetPower.show();
            } else if (id == R.id.rl_washer) {//分人洗
                pvWash.show();
            } else if (id == R.id.rl_maintain) { //保养
                pvMaintain.show();
            } else if (id == R.id.rl_scene_mode) {
                pvSceneMode.show();
            } else if (id == R.id.tv_control_save) { //保存IFTTT
                bt_save();
            } else if (id == R.id.tv_open_state) {
                // Slot 0 is replaced on every tap. The "=" operator is set only when step_type is
                // 1, so in other modes the condition carries no operator.
                properties[0] = new Property();
                if (usdkUtil.step_type == 1)
                    properties[0].setLop("=");
                // Alternates the condition between on ("306000") and off ("306001") on attribute
                // "206001", keeping the label, the trigger name and Num_IFTTT in step.
                if (Num_IFTTT == 0) {
                    Num_IFTTT = 1;
                    properties[0].setProperty("206001");
                    properties[0].setValue("306000");
                    trigger_name[0] = "开启,";
                    tv_open_state.setText("开启");
                } else {
                    Num_IFTTT = 0;
                    properties[0].setProperty("206001");
                    properties[0].setValue("306001");
                    trigger_name[0] = "关闭,";
                    tv_open_state.setText("关闭");
                }
            }

        }
    }

    /**
     * Returns false only when the cached value is "306001" (off, as onOff writes it); any other
     * value, including null when the attribute is not cached, returns true, so onOff then sends
     * "306001".
     */
    public boolean status_openorclose() {
        boolean open_or_close;
        String str_Current_status = getCurrent_devicevalue("206001");
        if ("306001".equals(str_Current_status)) {
            open_or_close = false;
        } else
            open_or_close = true;
        return open_or_close;
    }

    /**
     * The cache is not updated after the write. Two taps before an attribute-change callback
     * arrives therefore both read the same cached state and send the same value.
     */
    private void onOff() {
        if (status_openorclose()) {
            singe_device("206001", "306001");//关闭
        } else {
            singe_device("206001", "306000");//开启
        }
    }

    /**
     * Linear scan over the cache in which the last matching entry wins; it returns null when no
     * entry has the name.
     */
    public String getCurrent_devicevalue(String attri_name) {
        String str_Current_status = null;
        for (int i = 0; i < currentproperties.size(); i++) {

            if (currentproperties.get(i).getName().equals(attri_name)) {
                str_Current_status = currentproperties.get(i).getValue();
            }
        }
        return str_Current_status;
    }

    //请求连接设备
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume means the device id always follows the current intent.
        selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");

        if (usdkUtil.step_type == 0) {
            Devicestutas data = usdkUtil.connect_status(this, selectedDeviceId);
            connected = data.connect;
            if (connected) {
                selecteduSDKDevice = data.selecteduSDKDevice;
                currentproperties = data.currentproperties;
                currentDevice = selecteduSDKDevice;
            } else {
                // Shown only in live mode when the device is not connected. closeDialog hides it
                // one second later and shows a toast that the device cannot be controlled.
                loadingDialog.show();
                closeDialog();
            }
            receiveSmartDevciesProperties();
        }
    }

    private void closeDialog() {
        // The Handler binds to the looper of the calling thread, here the main thread from
        // onResume, so the dismiss and the toast run on the UI thread after 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                ToastUtil.showShort(HeaterControlActivity.this, "设备未连接，无法控制");

            }
        }, 1000);

    }

    /**
     * Repaints the background, icon, wifi mark, temperature text and heat indicator in their grey,
     * off look. Nothing here restores the on look.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_ele_heater_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        tv_temp.setTextColor(getResources().getColor(R.color.transparent2));
        tvDu.setTextColor(getResources().getColor(R.color.transparent2));
        ivHeat.setBackgroundResource(R.drawable.btn_bg_gray_more);
        tvHeat.setTextColor(getResources().getColor(R.color.transparent2));

    }

    /**
     * Fills slot i as a condition when isChecked. When unchecked, it clears the property name and
     * the label, which makes bt_save skip the slot while keeping the Property object.
     */
    private void set_property(int i, String property_name, boolean isChecked, String value, String triggername) {
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        if (isChecked) {
            properties[i].setValue(value);
            trigger_name[i] = triggername;
            if (usdkUtil.step_type == 1)
                properties[i].setLop("=");
        } else {
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    /**
     * Collects the filled slots in index order into properties_global and joins their labels into
     * tri_name. For example, with only slot 0 set to on, tri_name is "开启," and one property is
     * saved. Nothing is saved when no slot is filled.
     */
    public void bt_save() {
        LogUtil.d("save_allow");
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < 18; i++) {
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            }
            // Compares against the empty literal by reference. The labels written by this class
            // are either the empty literal or a non-empty literal, so the comparison matches on
            // those.
            if (trigger_name[i] != "") {
                tri_name = tri_name + trigger_name[i];
            }
        }
        if (bl_property_num) {
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            // The iftttorscene flag takes priority over step_type. If it is false and step_type is
            // neither 1 nor 2, nothing is saved even when conditions are filled.
            if (this.usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(this, this, deviceName, selectedDeviceId, action, "111c120024000810060200418003270000000000000000000000000000000000",
                        tri_name, properties_global);
            } else {
                if (usdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(this, this, deviceName, selectedDeviceId, trigger, "111c120024000810060200418003270000000000000000000000000000000000",
                            tri_name, properties_global);
                } else if (usdkUtil.step_type == 2) {
                    usdkUtil.save_ActionIfttt(this, this, deviceName, selectedDeviceId, action, "111c120024000810060200418003270000000000000000000000000000000000",
                            tri_name, properties_global);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes and then calls JumpActivity, like the title-bar arrow. Every key returns
        // false, and super.onKeyDown is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;
    }
}
