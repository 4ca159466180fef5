/*
 * Shows one air purifier's state and lets the user either control it live or record chosen
 * settings as trigger or action properties. A step_type of 0 means live control: onResume reads
 * the cached connection and attributes, refresh paints the screen, and each picker, switch or
 * popup sends the full command group to the device through group_device. Any other step_type means
 * editing: the same controls only fill the parallel properties and trigger_name slots, and bt_save
 * collects the filled slots and hands them to UsdkUtil as a trigger, action or scene action. The
 * device listener keeps currentproperties and connected up to date and calls refresh again
 * whenever attributes change.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.command.AirClearControlCommand;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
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
 * Implements AirClearControlCommand, which supplies the unqualified command lists used below
 * (sGrpCmdList, settingModeList, fragranceSetList, guidesList, setHumidityList). Each picker index
 * is used both for its label list here and for the matching command list, so the two must stay
 * aligned entry for entry.
 */
public class AirClearControlActivity extends Activity implements View.OnClickListener, AirClearControlCommand {
    private ImageView ivAirClearBack, ivAirClearState, ivDeviceIcon, ivWifi, ivWindVelocity;
    private TextView tvTitle, tvMode, tvSave, tvSetFragrance, tvTime, tvSetWind, tvMoreState, tvSetHumidity, tvWindVelocity;
    private LinearLayout llWind;
    private String deviceName;
    private LightContionDefineView acdvHumdity, acdvDisplay, acdvLock, acdvHeath;
    private RelativeLayout rlClose, rlBg, rlMode, rlSetFragrance, rlSetWind, rlSetHumidity;
    private ToggleButton ivSwitchAirClear;
    /**
     * Power state as last read by refresh or as flipped by onOff after a successful write; onOff
     * uses it to choose which attribute to write.
     */
    private boolean isOpen;
    /**
     * False while refresh is setting the four function switches, so their checked-change listeners
     * only update the screen and do not send commands back to the device; set to true again at the
     * end of refresh.
     */
    private boolean isNeedRequest;
    private ACProgressFlower loadingDialog;
    private GridView lvPopupList;
    private PopupWindowAdapter popupAdapter;
    /**
     * Taken from usdkUtil.connect_status in onResume and in both device listener callbacks; in
     * live mode every send path checks it first, so nothing is sent while it is false.
     */
    private boolean connected;
    /**
     * positionName, icon, icon2 and windCmd are parallel three-entry arrays for the wind popup, so
     * position 0 pairs the low label and icon with "321002", the same value windVelocity maps to
     * the low label.
     */
    private String[] positionName = {"低风", "中风", "高风"};
    private int[] icon2 = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int[] icon = {R.drawable.btn_air_clear_low, R.drawable.btn_air_clear_middle, R.drawable.btn_air_clear_high};
    private String[] windCmd = {"321002", "321001", "321000"};
    private Context context;
    private TempPickerView pvTime;
    private TempPickerView pvMode;
    private TempPickerView pvSetFragrance;
    private TempPickerView pvSetWind;
    private TempPickerView pvSetHumidity;
    private TempPickerView pvPM;
    private TempPickerView pvVOC;
    private
    TextView tv_open;
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> minutes = new ArrayList<>();
    private ArrayList<String> modes = new ArrayList<>();
    private ArrayList<String> fragrances = new ArrayList<>();
    private ArrayList<String> winds = new ArrayList<>();
    private ArrayList<String> humiditys = new ArrayList<>();
    private ArrayList<String> pms = new ArrayList<>();
    private ArrayList<String> vocs = new ArrayList<>();

    /**
     * Indexes into the picker lists, recomputed from device values in refresh; each defaults to 0
     * when the device value matches no entry.
     */
    private int modePosition;
    private int fragrancePosition;
    private int swingPosition;
    private int humidityPosition;
    /**
     * Set from the intent in onResume and passed to usdkUtil.connect_status; getSelecteduSDKDevice
     * reads the same extra into a local variable and leaves this field unchanged.
     */
    private String selectedDeviceId = null;
    private uSDKDevice selecteduSDKDevice;        //当前选中的设备
    /**
     * Cached device attributes from connect_status. getCurrent_devicevalue and
     * getSmartDevicePropertiesValues read it without a null check, so the status helpers test it
     * for null before calling them.
     */
    List<uSDKDeviceAttribute> currentproperties;
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    private String deviceStatus;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    private List<Property> properties_global = new ArrayList<Property>();
    private String selectedDeviceName = null;
    private String typeId = null;
    /**
     * Per-slot label text joined by bt_save into the saved name. It has the same 14 slots as
     * properties, and an empty string marks a slot with no label.
     */
    private String[] trigger_name = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Fourteen slots, one per setting: 0 wind, 1 mode, 2 fragrance, 3 swing, 4 humidity, 5 timer,
     * 6 to 9 the function switches, 10 the main toggle, 11 PM2.5, 12 VOC, 13 on/off. A slot stays
     * null until its control is used; bt_save skips null slots and slots whose property name is
     * null.
     */
    private Property[] properties = new Property[14];
    /**
     * Alternates between 0 and 1 on each tv_open tap, choosing which of the two on/off values slot
     * 13 records next.
     */
    private int Num_IFTTT = 0;
    /**
     * The device that execOperation and writeAttribute are called on. It is assigned in onResume
     * when connected and in onDeviceAttributeChange, so the send paths need one of those to have
     * run first.
     */
    private uSDKDevice currentDevice;

    /**
     * These four views are filled by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.rl_PM25)
    RelativeLayout rlPM25;
    @BindView(R.id.rl_VOC)
    RelativeLayout rlVOC;
    @BindView(R.id.tv_PM25)
    TextView tvPM25;
    @BindView(R.id.tv_VOC)
    TextView tvVOC;
    /**
     * Read-only readouts filled in refresh from attributes 621008, 62100c, 62100b and 62100d.
     */
    private TextView tvHumidity;
    private TextView tvJiaQuan;
    private TextView tvPm25;
    private TextView tvVoc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_clear_control);
        // Must follow setContentView so the bound views exist, and must come before initView,
        // which registers click listeners on rlPM25 and rlVOC.
        ButterKnife.bind(this);
        context = this;

        loadingDialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .text("")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY)
                .build();
        loadingDialog.setCanceledOnTouchOutside(false);
        // initView runs before initData so every view a picker callback writes to is already
        // found; the pickers themselves only open later, from onClick.
        initView();
        initData();
    }

    /**
     * Builds every picker along with its label list. Each list is filled exactly once here,
     * because refresh and the callbacks index into these lists.
     */
    private void initData() {
        initTimeData();
        initModeData();
        initFragranceData();
        initWindData();
        initHumidityData();
        initPMData();
        initVOCData();

    }

    /**
     * Builds 61 labels from "30%" to "90%"; the chosen index goes straight into setHumidityList,
     * so that list needs at least as many entries as can be picked.
     */
    private void initHumidityData() {
        pvSetHumidity = new TempPickerView(this);
        for (int i = 30; i < 91; i++) {
            humiditys.add(i + "%");
        }
        pvSetHumidity.setPicker(humiditys, null, null, false);
        pvSetHumidity.setTitle("设定湿度");
        pvSetHumidity.setCyclic(true);
        // Index 20 preselects "50%" (30 + 20).
        pvSetHumidity.setSelectOptions(20);
        pvSetHumidity.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = humiditys.get(options1);
                tvSetHumidity.setText(tx);
                // In live mode the value is sent only while connected. In editing mode slot 4
                // records it with isChecked true, so it is always stored, e.g. choosing "45%"
                // records index 15 of setHumidityList and the label "湿度45%,".
                if (usdkUtil.step_type == 0) {
                    if (connected) {
                        group_device("22100f", setHumidityList[options1]);
                    }
                } else {
                    set_property(4, "22100f", true, setHumidityList[options1], "湿度" + tx + ",");
                }

            }
        });
    }

    /**
     * Three swing labels mapped by index to guidesList. Slot 3 records the choice in editing mode,
     * while attribute 221006 is sent in live mode.
     */
    private void initWindData() {
        pvSetWind = new TempPickerView(this);
        winds.add("通常");
        winds.add("摆动");
        winds.add("任意");
        pvSetWind.setPicker(winds, null, null, false);
        pvSetWind.setTitle("设定摆风");
        pvSetWind.setCyclic(false);
        pvSetWind.setSelectOptions(1);
        pvSetWind.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = winds.get(options1);
                tvSetWind.setText(tx);
                if (usdkUtil.step_type == 0) {
                    if (connected) {
                        group_device("221006", guidesList[options1]);
                    }
                } else {
                    set_property(3, "221006", true, guidesList[options1], "摆风" + tx + ",");
                }
            }
        });
    }

    /**
     * 49 threshold labels from "10" to "490" in steps of 10; index 1 preselects "20".
     */
    private void initPMData() {
        pvPM = new TempPickerView(this);
        for (int i = 1; i < 50; i++) {
            pms.add(i * 10 + "");
        }
        pvPM.setPicker(pms, null, null, false);
        pvPM.setTitle("设定PM2.5");
        pvPM.setCyclic(true);
        pvPM.setSelectOptions(1);
        pvPM.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = pms.get(options1);
                tvPM25.setText(tx);
                // In live mode this picker only changes the label; nothing is sent. In editing
                // mode slot 11 records the raw label as the value with the comparison ">=", e.g.
                // picking "120" stores value "120" and the label "设置PM2.5>120,".
                if (usdkUtil.step_type != 0) {
                    set_property_lop(11, "62100b", true, ">=", tx, "设置PM2.5>" + tx + ",");
                }
            }
        });
    }

    /**
     * Same shape as the PM2.5 picker: 49 labels from "10" to "490", recorded only in editing mode,
     * into slot 12 under attribute 62100d.
     */
    private void initVOCData() {
        pvVOC = new TempPickerView(this);
        for (int i = 1; i < 50; i++) {
            vocs.add(i * 10 + "");
        }
        pvVOC.setPicker(vocs, null, null, false);
        pvVOC.setTitle("设定VOC");
        pvVOC.setCyclic(true);
        pvVOC.setSelectOptions(1);
        pvVOC.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = vocs.get(options1);
                tvVOC.setText(tx);
                if (usdkUtil.step_type != 0) {
                    set_property_lop(12, "62100d", true, ">=", tx, "设置VOC>" + tx + ",");
                }
            }
        });

    }

    /**
     * Seven fragrance labels mapped by index to fragranceSetList and sent or recorded as attribute
     * 221005 (slot 2).
     */
    private void initFragranceData() {
        pvSetFragrance = new TempPickerView(this);
        fragrances.add("无");
        fragrances.add("桉树");
        fragrances.add("绿茶");
        fragrances.add("青草");
        fragrances.add("柠檬");
        fragrances.add("玫瑰");
        fragrances.add("甜橙");
        pvSetFragrance.setPicker(fragrances, null, null, false);
        pvSetFragrance.setTitle("设定香氛");
        pvSetFragrance.setCyclic(false);
        pvSetFragrance.setSelectOptions(1);
        pvSetFragrance.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = fragrances.get(options1);
                tvSetFragrance.setText(tx);
                if (usdkUtil.step_type == 0) {
                    if (connected) {
                        group_device("221005", fragranceSetList[options1]);
                    }
                } else {
                    set_property(2, "221005", true, fragranceSetList[options1], "香氛" + tx + ",");
                }
            }
        });
    }

    /**
     * Ten mode labels mapped by index to settingModeList; modeStatus maps device values back to
     * the same index for refresh.
     */
    private void initModeData() {
        pvMode = new TempPickerView(this);
        modes.add("手动");
        modes.add("智能（自动）");
        modes.add("睡眠");
        modes.add("杀菌");
        modes.add("自动+杀菌");
        modes.add("睡眠+杀菌");
        modes.add("清新");
        modes.add("加湿清净");
        modes.add("空气清净");
        modes.add("极速净化");

        pvMode.setPicker(modes, null, null, false);
        pvMode.setSelectOptions(0);
        pvMode.setCyclic(false);
        pvMode.setTitle("设定运行模式");
        pvMode.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = modes.get(options1);
                tvMode.setText(tx);
                if (usdkUtil.step_type == 0) {
                    if (connected) {
                        group_device("221003", settingModeList[options1]);
                    }
                } else {
                    set_property(1, "221003", true, settingModeList[options1], "运行模式" + tx + ",");
                }

            }
        });
    }

    /**
     * Two-column picker with hour labels "00小时" to "23小时" and minute labels "00分钟" to "59分钟",
     * zero-padded to two digits so that substring(0, 2) yields the number.
     */
    private void initTimeData() {
        pvTime = new TempPickerView(this);
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i + "小时");
            } else {
                hours.add(i + "小时");
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i + "分钟");
            } else {
                minutes.add(i + "分钟");
            }
        }

        pvTime.setPicker(hours, minutes, null, false);
        pvTime.setTitle("定时关机");
        pvTime.setCyclic(true);
        pvTime.setSelectOptions(1, 1);
        pvTime.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = hours.get(options1);
                String tx2 = minutes.get(option2);
                // Keeps the two leading digits, e.g. "07小时" and "30分钟" give "07" and "30", shown
                // as "07:30:00".
                tx = tx.substring(0, 2);
                tx2 = tx2.substring(0, 2);
                tvTime.setText(tx + ":" + tx2 + ":00");
                LogUtil.d("hours" + tx + "----" + tx2);
                // The whole send block runs only in live mode. When connected, it sends hour and
                // minute as two separate group commands, 221007 and then 221008, each carrying the
                // full group.
                if (usdkUtil.step_type == 0) {
                    if (connected) {
                        group_device("221007", tx);
                        group_device("221008", tx2);
                    } else {
                        set_property(5, "221003", true, tx + tx2, tx + ":" + tx2 + ",");
                    }
                }
            }
        });
    }

    /**
     * Finds the views, sets the title from the curuSDKDeviceName extra and routes every clickable
     * view to onClick. Controls that only make sense for one mode are shown or hidden by
     * step_type.
     */
    private void initView() {
        tv_open = (TextView) this.findViewById(R.id.tv_open);

        tvTitle = (TextView) findViewById(R.id.tv_washer_title);
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivDeviceIcon = (ImageView) findViewById(R.id.iv_device_icon);
        tvMoreState = (TextView) findViewById(R.id.tv_more_state);
        ivWifi = (ImageView) findViewById(R.id.tv_wifi);
        llWind = (LinearLayout) findViewById(R.id.ll_air_clear_wind);
        rlClose = (RelativeLayout) findViewById(R.id.rl_order_close);
        tvTime = (TextView) findViewById(R.id.tv_order_time);
        rlMode = (RelativeLayout) findViewById(R.id.rl_mode);
        tvMode = (TextView) findViewById(R.id.tv_mode);
        rlSetFragrance = (RelativeLayout) findViewById(R.id.rl_set_fragrance);
        tvSetFragrance = (TextView) findViewById(R.id.tv_set_fragrance);
        rlSetWind = (RelativeLayout) findViewById(R.id.rl_set_wind);
        tvSetWind = (TextView) findViewById(R.id.tv_set_wind);
        rlSetHumidity = (RelativeLayout) findViewById(R.id.rl_set_humidity);
        tvSetHumidity = (TextView) findViewById(R.id.tv_set_humidity);
        acdvHumdity = (LightContionDefineView) findViewById(R.id.acdv_air_clear_selc2);
        acdvDisplay = (LightContionDefineView) findViewById(R.id.acdv_air_clear_selc3);
        acdvLock = (LightContionDefineView) findViewById(R.id.acdv_air_clear_selc4);
        acdvHeath = (LightContionDefineView) findViewById(R.id.acdv_air_clear_selc5);
        ivAirClearBack = (ImageView) findViewById(R.id.iv_air_clear_back);
        ivAirClearState = (ImageView) findViewById(R.id.iv_air_clear_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        ivSwitchAirClear = (ToggleButton) findViewById(R.id.iv_switch_air_clear);
        ivWindVelocity = (ImageView) findViewById(R.id.iv_wind_velocity);
        tvWindVelocity = (TextView) findViewById(R.id.tv_wind_velocity);

        // Live mode shows the power button and the more-state link. Editing mode shows the save
        // button and the on/off trigger text instead.
        if (usdkUtil.step_type == 0) {
            ivAirClearState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            tvMoreState.setVisibility(View.VISIBLE);
            tv_open.setVisibility(View.GONE);
        } else {
            ivAirClearState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            tv_open.setVisibility(View.VISIBLE);
            tvMoreState.setVisibility(View.GONE);
        }

        acdvHumdity.setDes("加湿功能");
        acdvDisplay.setDes("屏显功能");
        acdvLock.setDes("童锁");
        acdvHeath.setDes("健康功能");

        llWind.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        ivAirClearBack.setOnClickListener(this);
        ivAirClearState.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        rlMode.setOnClickListener(this);
        rlSetWind.setOnClickListener(this);
        rlSetHumidity.setOnClickListener(this);
        rlSetFragrance.setOnClickListener(this);
        ivSwitchAirClear.setOnClickListener(this);
        tvMoreState.setOnClickListener(this);
        rlPM25.setOnClickListener(this);
        rlVOC.setOnClickListener(this);
        tv_open.setOnClickListener(this);

        // In live mode a change is sent only when connected and isNeedRequest is true, so checks
        // set by refresh stay local. Checked sends "321001" and unchecked sends "321000".
        acdvHumdity.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (usdkUtil.step_type == 0) {
                    if (connected && isNeedRequest) {
                        if (isChecked) {
                            group_device("221009", "321001");
                        } else {
                            group_device("221009", "321000");
                        }
                    }
                } else {
                    // In editing mode unchecking clears slot 6 through set_property, so bt_save
                    // leaves it out. Checking records the fixed value "321000".
                    set_property(6, "221009", isChecked, "321000", "加湿功能,");
                }

            }
        });
        acdvDisplay.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (usdkUtil.step_type == 0) {
                    if (connected && isNeedRequest) {
                        if (isChecked) {
                            group_device("22100b", "321001");
                        } else {
                            group_device("22100b", "321000");
                        }
                    }
                } else {
                    set_property(7, "22100b", isChecked, "321000", "屏显功能,");
                }
            }
        });
        acdvLock.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (usdkUtil.step_type == 0) {
                    if (connected && isNeedRequest) {
                        if (isChecked) {
                            group_device("22100c", "321001");
                        } else {
                            group_device("22100c", "321000");
                        }
                    }
                } else {
                    set_property(8, "22100c", isChecked, "321000", "童锁,");
                }
            }
        });
        acdvHeath.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (usdkUtil.step_type == 0) {
                    if (connected && isNeedRequest) {
                        if (isChecked) {
                            group_device("22100g", "321001");
                        } else {
                            group_device("22100g", "321000");
                        }
                    }
                } else {
                    set_property(9, "22100g", isChecked, "321000", "健康模式,");
                }
            }
        });


        tvHumidity = (TextView) findViewById(R.id.tv_humidity);//621008
        tvJiaQuan = (TextView) findViewById(R.id.tv_jia_quan);//62100c
        tvPm25 = (TextView) findViewById(R.id.tv_pm25);//62100b
        tvVoc = (TextView) findViewById(R.id.tv_voc);//62100d

    }

    /**
     * One click handler for every control. Picker rows just open their picker; the picker's own
     * callback then decides whether to send or to record.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_air_clear_wind:
                showModePopupWindow(getWindMode());
                break;
            case R.id.rl_order_close:
                // The shutdown-timer picker opens only while the main toggle is checked; otherwise
                // a toast asks the user to turn it on.
                if (ivSwitchAirClear.isChecked()) {
                    pvTime.show();
                } else {
                    ToastUtil.showShort(AirClearControlActivity.this, "请打开定时开关");
                }
                break;
            case R.id.tv_more_state:
                Intent intent = new Intent(AirClearControlActivity.this, AirClearMoreStateActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mode:
                pvMode.show();
                break;
            case R.id.rl_set_fragrance:
                pvSetFragrance.show();
                break;
            case R.id.rl_set_wind:
                pvSetWind.show();
                break;
            case R.id.rl_set_humidity:
                pvSetHumidity.show();
                break;
            case R.id.iv_air_clear_state:
                // The power button acts only in live mode with a connected device.
                if (usdkUtil.step_type == 0 && connected) {
                    onOff();
                }
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            case R.id.iv_air_clear_back:
                finish();
                // finish comes first, then usdkUtil.JumpActivity decides where to go next;
                // onKeyDown repeats the same two steps for the back key.
                usdkUtil.JumpActivity(AirClearControlActivity.this);
                break;
            case R.id.iv_switch_air_clear:
                // Unlike the four function switches, this toggle uses a click listener, so it
                // fires only on user taps. In live mode the new checked state picks "321001" or
                // "321000" for 22100e, and in editing mode slot 10 is kept or cleared.
                if (usdkUtil.step_type == 0) {
                    if (connected) {
                        if (ivSwitchAirClear.isChecked()) {
                            group_device("22100e", "321001");
                        } else {
                            group_device("22100e", "321000");
                        }
                    }
                } else {
                    set_property(10, "22100e", ivSwitchAirClear.isChecked(), "321001", "童锁,");
                }

                break;
            case R.id.rl_PM25:
                pvPM.show();
                break;
            case R.id.rl_VOC:
                pvVOC.show();
                break;
            case R.id.tv_open:
                // Slot 13 is rebuilt on every tap with the property and value both set to one
                // string. The first tap records "221001" with the label "开启", the next records
                // "221002" with "关闭", and so on alternately. The "=" comparison is added only when
                // step_type is 1.
                properties[13] = new Property();
                if (usdkUtil.step_type == 1) {
                    properties[13].setLop("=");
                }
                if (Num_IFTTT == 0) {
                    Num_IFTTT = 1;
                    properties[13].setProperty("221001");
                    properties[13].setValue("221001");
                    trigger_name[13] = "开启,";
                    tv_open.setText("开启");
                } else {
                    Num_IFTTT = 0;
                    properties[13].setProperty("221002");
                    properties[13].setValue("221002");
                    trigger_name[13] = "关闭,";
                    tv_open.setText("关闭");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens a three-column grid of wind levels below llWind, with the current level highlighted. A
     * new adapter and window are built on every call, and the popupAdapter field is replaced each
     * time.
     */
    private void showModePopupWindow(int index) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contenView = mLayoutInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        popupAdapter = new PopupWindowAdapter(AirClearControlActivity.this, positionName, icon, icon2);
        // index comes from getWindMode, so it is 0 when nothing is cached or the value is unknown.
        popupAdapter.setSeclection(index);
        lvPopupList.setAdapter(popupAdapter);
        lvPopupList.setNumColumns(3);
        final PopupWindow popupWindow = new PopupWindow(contenView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's own views as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_one_1));
        //弹出窗口位置
        popupWindow.showAsDropDown(llWind);
        // Dims the activity window to half opacity while the popup is up; the dismiss listener
        // sets it back to 1.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // In live mode the chosen windCmd is sent as attribute 221004. In editing mode
                // slot 0 records it, and windVelocity_notconnect updates the label and highlight,
                // because no device value exists to redraw from.
                if (usdkUtil.step_type == 0) {
                    if (connected) {
                        pup_group_device("221004", windCmd[position]);
                    }
                } else {
                    set_property(0, "221004", true, windCmd[position], positionName[position]);
                    windVelocity_notconnect(position, windCmd[position]);
                }
            }
        });
        // Restores the window opacity and redraws the wind label from cached device values,
        // whichever way the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                AirClearControlActivity.this.getWindow().setAttributes(lp);
                windVelocity();
            }
        });
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Does nothing when selecteduSDKDevice is null, which is the case in onResume until a
     * connected device has been cached. Once set, the listener keeps connected, currentDevice and
     * currentproperties current.
     */
    private void receiveSmartDevciesProperties() {
        if (selecteduSDKDevice != null) {
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device,
                                                       uSDKDeviceStatusConst status, int statusCode) {

                    // A newly connected device gets its properties queried. connected is then
                    // re-read from usdkUtil for every status change.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);

                    }

                    Devicestutas devicestutas = usdkUtil.connect_status(AirClearControlActivity.this, selectedDeviceId);
                    connected = devicestutas.connect;

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device,
                                                    List<uSDKDeviceAttribute> propertiesChanged) {
                    // mAttrs is only logged; the cache used for display comes from connect_status,
                    // and refresh then repaints the whole screen from it.
                    List<uSDKDeviceAttribute> mAttrs = BaseApplication.getUsdkUtil()
                            .getSmartDevicePropertiesValues(device);
                    LogUtil.i("propertiesChanged1light", "lsj++==" + mAttrs);
                    currentDevice = device;
                    Devicestutas devicestutas = usdkUtil.connect_status(AirClearControlActivity.this, selectedDeviceId);
                    connected = devicestutas.connect;
                    currentproperties = devicestutas.currentproperties;
                    refresh();
                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
                    for (uSDKDeviceAlarm alarm : alarms) {
                    }
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice2) {

                }

                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKDevice2, ArrayList<uSDKDevice> arrayList) {

                }

            });
        }
    }

    /**
     * Builds the argument list for a group command. It walks sGrpCmdList in order and, for each
     * name present in the cached attributes, adds either the new setting's value (when names
     * match) or the cached value. Example: with group [A, B, C], cache A=1, B=2, C=3 and setting
     * B=9, the result is A=1, B=9, C=3. A setting whose name is not in the cache is left out, and
     * the device argument is not read.
     */
    public List<uSDKArgument> getSmartDevicePropertiesValues(uSDKDevice device,
                                                             uSDKDeviceAttribute mattribute) {
        List<uSDKArgument> arguments = new ArrayList<uSDKArgument>();
        List<uSDKDeviceAttribute> mAttrs = currentproperties;
        LogUtil.d("ddddddddddddddd", currentproperties.toString());

        // The outer loop over sGrpCmdList fixes the argument order; the inner loop adds one entry
        // for each cached attribute with that name.
        for (int i = 0; i < sGrpCmdList.length; i++) {
            for (int j = 0; j < mAttrs.size(); j++) {
                if (mAttrs.get(j).getName().equals(sGrpCmdList[i])) {
                    if (mattribute.getName().equals(
                            sGrpCmdList[i])) {
                        arguments.add(new uSDKArgument(mattribute.getName(), mattribute
                                .getValue()));
                    } else {
                        arguments.add(new uSDKArgument(mAttrs.get(j).getName(), mAttrs.get(j).getValue()));
                    }
                }
            }
        }
        for (int i = 0; i < arguments.size(); i++) {
            LogUtil.d("dddddddd", arguments.get(i).getName() + ":" + arguments.get(i).getValue());
        }
        return arguments;
    }

    /**
     * Looks up the device by the curuSDKDeviceId extra and stores it in selecteduSDKDevice; when
     * the extra is absent, that field keeps its old value.
     */
    private void getSelecteduSDKDevice() {
        String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
        LogUtil.i("di", "id====" + selectedDeviceId);

        if (null != selectedDeviceId) {
            //拿到已选中的设备
            selecteduSDKDevice = uSDKDeviceMgr.getDevice(selectedDeviceId);
            LogUtil.i("di", "id+++==" + selecteduSDKDevice);
        }
    }

    /**
     * Registers the listener, then asks the selected device to connect. selecteduSDKDevice must be
     * non-null here, because connect is called on it directly.
     */
    private void connectDevices() {
        //保证连接之前先注册监听
        LogUtil.i("dfdfd", "dfdf");
        receiveSmartDevciesProperties();

        selecteduSDKDevice.connect(new IuSDKCallback() {
            @Override
            public void onCallback(final uSDKErrorConst result) {

                // A failed connect is only logged; connected changes only through the listener's
                // status callback.
                if (result != uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.d("this method exec failed!");
                }
            }
        });

    }

    /* 功能用于判断设备当前状态
         *返回: boolean
         *true--设备开机
         *false--设备关机
         */
    public boolean status_openorclose() {
        boolean open_or_close = true;
        // The device counts as off only when attribute 221002 currently holds "221002". A missing
        // attribute reads as "", so it counts as on.
        if (getCurrent_devicevalue("221002").equals("221002")) {        //关机属性
            open_or_close = false;
        } else {
            open_or_close = true;
        }
        return open_or_close;
    }

    /**
     * Linear scan of currentproperties; if a name appears more than once, the last match wins.
     */
    public String getCurrent_devicevalue(String attri_name) {
        String str_Current_status = null;
        for (int i = 0; i < currentproperties.size(); i++) {
            if (currentproperties.get(i).getName().equals(attri_name)) {
                str_Current_status = currentproperties.get(i).getValue();

            }
        }
        // Never returns null, so callers can call equals on the result; a missing attribute gives
        // "".
        if (str_Current_status == null) {
            str_Current_status = "";
        }
        return str_Current_status;
    }

    /**
     * Sends one changed attribute as part of the full command group (operation "000001", argument
     * 10 passed to execOperation). It needs currentproperties and currentDevice to be set, and
     * shows a toast for success or failure when the callback arrives.
     */
    public void group_device(String attri, String value) {
        ProcessUtil.showProcessDialog(context, "");
        ProcessUtil.DelaycloseDialog();
        uSDKDeviceAttribute setting = new uSDKDeviceAttribute(attri, value);
        List<uSDKArgument> send_Argument = getSmartDevicePropertiesValues(selecteduSDKDevice, setting);

        // The screen is not updated here; new values appear when the device reports them through
        // onDeviceAttributeChange.
        currentDevice.execOperation("000001", send_Argument, 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                ProcessUtil.closeProcessDialog();
                if (result == uSDKErrorConst.RET_USDK_OK) {
                    ToastUtil.showShort(context, "操作成功");
                } else {
                    ToastUtil.showShort(context, "操作失败");
                }
            }
        });
    }

    /**
     * Same send as group_device, used by the wind popup; the progress dialog is closed on each
     * branch after the toast.
     */
    public void pup_group_device(String attri, String value) {
        ProcessUtil.showProcessDialog(context, "");
        ProcessUtil.DelaycloseDialog();
        uSDKDeviceAttribute setting = new uSDKDeviceAttribute(attri, value);
        List<uSDKArgument> send_Argument = getSmartDevicePropertiesValues(selecteduSDKDevice, setting);
        currentDevice.execOperation("000001", send_Argument, 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                if (result == uSDKErrorConst.RET_USDK_OK) {
                    ToastUtil.showShort(context, "操作成功");
                    LogUtil.e("openButton", "onCallback: ok");
                    ProcessUtil.closeProcessDialog();
                } else {
                    ToastUtil.showShort(context, "操作失败");
                    ProcessUtil.closeProcessDialog();
                }
            }
        });
    }

    /**
     * Writes one attribute, chosen by the current isOpen: 221002 when on, 221001 when off. isOpen
     * is flipped only after a successful write.
     */
    private void onOff() {
        ProcessUtil.showProcessDialog(context, "");
        ProcessUtil.DelaycloseDialog();
        if (isOpen) {
            currentDevice.writeAttribute("221002", "221002", new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    ProcessUtil.closeProcessDialog();
                    if (result == uSDKErrorConst.RET_USDK_OK) {
                        isOpen = false;
                        ToastUtil.showShort(context, "操作成功");
                    } else {
                        ToastUtil.showShort(context, "操作失败");
                    }
                }
            });
        } else {
            currentDevice.writeAttribute("221001", "221001", new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    ProcessUtil.closeProcessDialog();
                    if (result == uSDKErrorConst.RET_USDK_OK) {
                        isOpen = true;
                        ToastUtil.showShort(context, "操作成功");
                    } else {
                        ToastUtil.showShort(context, "操作失败");
                    }
                }
            });
        }
    }

    /**
     * Redraws the wind button from attribute 221004; values other than the three known ones leave
     * the view unchanged.
     */
    private void windVelocity() {
        if (currentproperties != null) {
            String windStatus = getCurrent_devicevalue("221004");
            LogUtil.d("dddddkjsl" + windStatus);
            if (windStatus.equals("321002")) {
                ivWindVelocity.setBackgroundResource(R.drawable.btn_bg_blue);
                ivWindVelocity.setImageResource(R.drawable.btn_air_clear_low);
                tvWindVelocity.setText("低风");
            } else if (windStatus.equals("321001")) {
                ivWindVelocity.setBackgroundResource(R.drawable.btn_bg_blue);
                ivWindVelocity.setImageResource(R.drawable.btn_air_clear_middle);
                tvWindVelocity.setText("中风");
            } else if (windStatus.equals("321000")) {
                ivWindVelocity.setBackgroundResource(R.drawable.btn_bg_blue);
                ivWindVelocity.setImageResource(R.drawable.btn_air_clear_high);
                tvWindVelocity.setText("高风");
            }
        }
    }

    /**
     * Used in editing mode to show the picked level without device data. It also updates the
     * highlight in the popupAdapter that was current when the item was chosen.
     */
    private void windVelocity_notconnect(int pos, String windStatus) {
        popupAdapter.setSeclection(pos);
        popupAdapter.notifyDataSetChanged();
        if (windStatus.equals("321002")) {
            ivWindVelocity.setBackgroundResource(R.drawable.btn_bg_blue);
            ivWindVelocity.setImageResource(R.drawable.btn_air_clear_low);
            tvWindVelocity.setText("低风");
        } else if (windStatus.equals("321001")) {
            ivWindVelocity.setBackgroundResource(R.drawable.btn_bg_blue);
            ivWindVelocity.setImageResource(R.drawable.btn_air_clear_middle);
            tvWindVelocity.setText("中风");
        } else if (windStatus.equals("321000")) {
            ivWindVelocity.setBackgroundResource(R.drawable.btn_bg_blue);
            ivWindVelocity.setImageResource(R.drawable.btn_air_clear_high);
            tvWindVelocity.setText("高风");
        } else if (windStatus.equals("321004")) {
            ivWindVelocity.setBackgroundResource(R.drawable.btn_bg_blue);
            ivWindVelocity.setImageResource(R.drawable.btn_air_mode_auto);
            tvWindVelocity.setText("高风");
        }
    }

    /**
     * Reverse of windCmd: "321000" gives 2, "321001" gives 1 and "321002" gives 0. Anything else,
     * or a null cache, gives 0.
     */
    private int getWindMode() {
        int i = 0;
        if (currentproperties != null) {
            String windStatus = getCurrent_devicevalue("221004");
            if (windStatus.equals("321000")) {
                i = 2;
            } else if (windStatus.equals("321001")) {
                i = 1;
            } else if (windStatus.equals("321002")) {
                i = 0;
            }
        }
        return i;
    }

    /**
     * Returns the index of the last settingModeList entry equal to attribute 221003, or 0 when
     * none matches.
     */
    private int modeStatus() {
        int n = 0;
        if (currentproperties != null) {
            String mode = getCurrent_devicevalue("221003");
            for (int i = 0; i < settingModeList.length; i++) {
                if (mode.equals(settingModeList[i])) {
                    n = i;
                }

            }
        }
        return n;
    }

    /**
     * Same lookup for attribute 221005 in fragranceSetList, defaulting to index 0.
     */
    private int fragranceStatus() {
        int n = 0;
        if (currentproperties != null) {
            String fragrance = getCurrent_devicevalue("221005");
            for (int i = 0; i < fragranceSetList.length; i++) {
                if (fragrance.equals(fragranceSetList[i])) {
                    n = i;
                }

            }
        }
        return n;
    }

    /**
     * Same lookup for attribute 221006 in guidesList, defaulting to index 0.
     */
    private int swingStatus() {
        int n = 0;
        if (currentproperties != null) {
            String swing = getCurrent_devicevalue("221006");
            for (int i = 0; i < guidesList.length; i++) {
                if (swing.equals(guidesList[i])) {
                    n = i;
                }

            }
        }
        return n;
    }

    /**
     * Same lookup for attribute 22100f in setHumidityList, defaulting to index 0 ("30%").
     */
    private int humidityStatus() {
        int n = 0;
        if (currentproperties != null) {
            String humidity = getCurrent_devicevalue("22100f");
            for (int i = 0; i < setHumidityList.length; i++) {
                if (humidity.equals(setHumidityList[i])) {
                    n = i;
                }

            }
        }
        return n;
    }


    /**
     * Re-reads the device id, name and typeId extras on every resume. Only live mode checks the
     * connection and registers the listener; editing mode uses no device data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent lastIntent = getIntent();
        selectedDeviceId = lastIntent.getStringExtra("curuSDKDeviceId");
        selectedDeviceName = lastIntent.getStringExtra("curuSDKDeviceName");
        typeId = lastIntent.getStringExtra("typeId");

        if (usdkUtil.step_type == 0) {
            Devicestutas devicestutas = usdkUtil.connect_status(AirClearControlActivity.this, selectedDeviceId);
            connected = devicestutas.connect;
            // A connected device is cached as both selecteduSDKDevice and currentDevice, along
            // with its attributes, before the screen is painted.
            if (connected) {
                selecteduSDKDevice = devicestutas.selecteduSDKDevice;
                currentproperties = devicestutas.currentproperties;
                LogUtil.d("dddddddddddd", currentproperties.toString());
                currentDevice = selecteduSDKDevice;
                windVelocity();
                refresh();
            } else {
                closeDialog();
            }
            // Runs after the connection check so that a device cached just above gets the
            // listener; when not connected, selecteduSDKDevice may still be null and nothing is
            // registered.
            receiveSmartDevciesProperties();
        }
    }


    /**
     * Repaints everything from currentproperties: power styling, readouts, wind, picker labels and
     * switch states. It is called from onResume and on every attribute change.
     */
    public void refresh() {
        isNeedRequest = false;
        isOpen = status_openorclose();
        if (isOpen) {
            openState();
        } else {
            closeState();
        }

        // These readouts show the raw attribute strings; missing ones show as empty.
        tvJiaQuan.setText(getCurrent_devicevalue("62100c"));
        tvPm25.setText(getCurrent_devicevalue("62100b"));
        tvHumidity.setText(getCurrent_devicevalue("621008"));
        tvVoc.setText(getCurrent_devicevalue("62100d"));

        windVelocity();
        modePosition = modeStatus();
        fragrancePosition = fragranceStatus();
        swingPosition = swingStatus();
        humidityPosition = humidityStatus();
        // Each picker label comes from the index its status helper found, so a device value
        // outside the command list shows the first label.
        tvMode.setText(modes.get(modePosition));
        tvSetFragrance.setText(fragrances.get(fragrancePosition));
        tvSetWind.setText(winds.get(swingPosition));
        tvSetHumidity.setText(humiditys.get(humidityPosition));

        // This toggle uses an OnClickListener rather than a checked-change listener, so setting it
        // here sends no command and needs no isNeedRequest guard. It shows as checked when 22100e
        // equals "321001".
        if (getCurrent_devicevalue("22100e").equals("321001")) {
            ivSwitchAirClear.setChecked(true);
        } else {
            ivSwitchAirClear.setChecked(false);
        }
        if (getCurrent_devicevalue("221009").equals("321001")) {     //加湿功能
            acdvHumdity.getIv_switch_light().setChecked(true);
        } else {
            acdvHumdity.getIv_switch_light().setChecked(false);
        }
        if (getCurrent_devicevalue("22100b").equals("321001")) {    //屏显功能
            acdvDisplay.getIv_switch_light().setChecked(true);
        } else {
            acdvDisplay.getIv_switch_light().setChecked(false);
        }
        if (getCurrent_devicevalue("22100c").equals("321001")) {  //童锁功能
            acdvLock.getIv_switch_light().setChecked(true);
        } else {
            acdvLock.getIv_switch_light().setChecked(false);
        }
        if (getCurrent_devicevalue("22100g").equals("321001")) {  //健康模式
            acdvHeath.getIv_switch_light().setChecked(true);
        } else {
            acdvHeath.getIv_switch_light().setChecked(false);
        }
        // Turns sending back on only after all four switches are set, so the updates above send no
        // commands.
        isNeedRequest = true;
    }

    /**
     * Fills slot i with a fresh Property. With isChecked false, the property name is set to null
     * and the label cleared, so bt_save skips the slot. The "=" comparison is added only when
     * step_type is 1.
     */
    private void set_property(int i, String property_name, boolean isChecked, String value, String triggername) {
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        if (isChecked) {
            properties[i].setValue(value);
            trigger_name[i] = triggername;
            if (usdkUtil.step_type == 1) {
                properties[i].setLop("=");
            }
        } else {
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    /**
     * Like set_property but with a caller-given comparison; with isChecked false and step_type 1,
     * the comparison is also set to "".
     */
    public void set_property_lop(int i, String property_name, boolean isChecked, String lop, String value, String triggername) {
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        if (isChecked) {
            properties[i].setValue(value);
            trigger_name[i] = triggername;
            if (usdkUtil.step_type == 1) {
                properties[i].setLop(lop);
            }
        } else {
            properties[i].setProperty(null);
            trigger_name[i] = "";
            if (usdkUtil.step_type == 1) {
                properties[i].setLop("");
            }
        }

    }


    /**
     * 关闭对话框
     */
    private void closeDialog() {
        // A Handler made here posts to the thread running onResume. After one second it closes
        // loadingDialog if it is showing and tells the user the device is not connected.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showShort(AirClearControlActivity.this, "设备未连接，无法控制");
            }
        }, 1000);
    }


    /**
     * Gathers all 14 slots, in slot order, into properties_global and joins their labels into
     * tri_name. Nothing is saved unless at least one slot has a property name, e.g. mode "睡眠" and
     * humidity "50%" give "运行模式睡眠,湿度50%,".
     */
    public void bt_save() {

        boolean save_allow = false;
        String tri_name = "";
        // A new list is made on each save, so earlier taps of save leave no entries behind.
        properties_global = new ArrayList<Property>();

        for (int i = 0; i < 14; i++) {
            if (properties[i] != null) {
                if (properties[i].getProperty() != null) {
                    save_allow = true;
                    properties_global.add(properties[i]);
                }
            }
            if (trigger_name[i] != "") {
                tri_name = tri_name + trigger_name[i];
            }
        }

        if (save_allow) {
            Intent lastIntent = getIntent();
            String selectedDeviceId = lastIntent.getStringExtra("curuSDKDeviceId");
            // Any "$" in the device name is replaced by "-", e.g. "Room$1" becomes "Room-1".
            selectedDeviceName = lastIntent.getStringExtra("curuSDKDeviceName").replace("$", "-");
            // The iftttorscene flag sends the save to the scene action list, capped at 100
            // entries. Otherwise step_type 1 adds a trigger (at most 10) and step_type 2 adds an
            // action (at most 100); other step types save nothing.
            if (usdkUtil.iftttorscene) {
                if (usdkUtil.Action_global_scene.size() < 100) {
                    usdkUtil.setAction_scene(AirClearControlActivity.this, action,
                            selectedDeviceName, typeId, selectedDeviceId,
                            tri_name, properties_global);
                } else if (usdkUtil.Action_global_scene.size() >= 100) {
                    Toast.makeText(AirClearControlActivity.this, "执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AirClearControlActivity.this, "执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (usdkUtil.step_type == 1) {
                    if (usdkUtil.Trigger_global.size() < 10) {
                        usdkUtil.settri(AirClearControlActivity.this,
                                trigger, selectedDeviceName, typeId,
                                selectedDeviceId, tri_name, properties_global);
                    } else if (usdkUtil.Trigger_global.size() >= 10) {
                        Toast.makeText(AirClearControlActivity.this, "触发条件不能超过10个！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AirClearControlActivity.this, "触发条件不能超过10个！", Toast.LENGTH_SHORT).show();
                    }
                } else if (usdkUtil.step_type == 2) {
                    if (usdkUtil.Action_global.size() < 100) {
                        usdkUtil.setact(AirClearControlActivity.this,
                                action, selectedDeviceName, typeId,
                                selectedDeviceId, tri_name, properties_global);
                    } else if (usdkUtil.Action_global.size() >= 100) {
                        Toast.makeText(AirClearControlActivity.this, "执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AirClearControlActivity.this, "执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Greys out the background, wind button, device icon and power button for the off state.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivWindVelocity.setBackgroundResource(R.drawable.btn_bg_gray_more);
        ivDeviceIcon.setImageResource(R.drawable.icon_air_magic_gray);
        tvWindVelocity.setTextColor(getResources().getColor(R.color.transparent2));
        ivWifi.setImageResource(R.drawable.icon_state_left);
        ivAirClearState.setImageResource(R.drawable.btn_open_nor);
    }

    /**
     * Matching on-state styling, chosen by refresh from status_openorclose.
     */
    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivWindVelocity.setBackgroundResource(R.drawable.btn_bg_blue_more);
        ivDeviceIcon.setImageResource(R.drawable.icon_magic);
        tvWindVelocity.setTextColor(getResources().getColor(R.color.textColorOpen));
        ivWifi.setImageResource(R.drawable.icon_state_on);
        ivAirClearState.setImageResource(R.drawable.btn_open_pre);
    }

    /**
     * The back key does the same as the back arrow: finish, then usdkUtil.JumpActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.usdkUtil.JumpActivity(this);
        }
        return false;
    }
}
