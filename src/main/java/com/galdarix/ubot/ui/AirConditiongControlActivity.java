/*
 * Drives one air conditioner screen in two modes chosen by the static UsdkUtil.step_type. When
 * step_type is 0 the screen reads the device's attribute list and sends each change straight to
 * the device. Otherwise each control only records a Property and a label into ten shared slots,
 * which bt_save later hands to usdkUtil's save methods. In live mode onResume takes the connection
 * state and an attribute snapshot from usdkUtil.connect_status, then registers a device listener
 * whose attribute callbacks replace currentproperties and call refresh to redraw. Every live write
 * goes through getSmartDevicePropertiesValues, which rebuilds the whole sGrpCmdList attribute
 * group with one value swapped and sends it as a single operation.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.command.AirConditiongControlCommand;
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
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own buttons, and reaches the sGrpCmdList attribute names
 * through the AirConditiongControlCommand interface it implements.
 */
public class AirConditiongControlActivity extends Activity implements View.OnClickListener, AirConditiongControlCommand {

    private String selectedDeviceId = null;
    private String selectedDeviceName = null;
    private TextView tvTitle;
    private ImageView im_air_back;
    private ImageView im_air_state;
    private TextView tvSave;
    private TextView tvOpen;
    private String deviceStatus;
    private RelativeLayout rlBg;
    private ImageView ivDeviceIcon;
    private TextView ivWifi;
    private TextView tvDu;
    private TextView tvMode;
    private TextView tvWind;
    private TextView tv_temp;
    private ImageView iv_temp_less;
    private ImageView iv_temp_add;
    private ImageView iv_aircontroll_state;
    private ImageView iv_aircontroll_wind;
    private LinearLayout ll_air_mode;
    private ImageView ivMode;
    private LinearLayout ll_air_speed;
    private ImageView ivWind;
    boolean bl_switch = false;
    private LightContionDefineView acdvLock;
    private LightContionDefineView acdvLRWind;
    private LightContionDefineView acdvUDWind;
    private LightContionDefineView acdvHeat;
    private LightContionDefineView acdvWet;
    private LightContionDefineView acdvHealth;
    private GridViewAdapter popupAdapter;
    private GridViewAdapter popopAdapter1;
    private uSDKDevice selecteduSDKDevice;
    /**
     * Re-read from usdkUtil.connect_status in onResume and in both listener callbacks. While it is
     * false, live-mode controls send nothing, and the popups show the close dialog instead.
     */
    private boolean connected;
    private int num = 0;
    /**
     * Flips between 0 and 1 on each tv_open tap. At 0 the next tap records the 202002 write into
     * slot 9; at 1 it records 202001.
     */
    private int Num_IFTTT = 0;  //开关机状态标志位
    /**
     * Holds the grid of whichever popup was opened last. Control_device_popupwindow's callback
     * swaps the adapter on this field, so the change lands on the most recently inflated grid.
     */
    private GridView lvPopupList;
    /**
     * Cleared by refresh while it sets the switches from device state, so their change listeners
     * do not send that state back to the device as new commands.
     */
    private boolean isNeedRequest = true;
    private ACProgressFlower loadingDialog;
    /**
     * Starts at 22. The plus and minus buttons keep it within 16 to 30, and refresh overwrites it
     * with the device's 20200E value.
     */
    private int temperature = 22;

    /**
     * Label order here fixes the popup grid positions 0 to 4, and the item click handler relies on
     * this order.
     */
    private String[] positionName = {"送风", "制冷", "自动", "制热", "除湿"};
    /**
     * Each icon_* array lights one slot blue in positionName order. For example icon_zl lights
     * position 1, the second label, and the others stay grey.
     */
    private int icon_sf[] = {R.drawable.btn_bg_blue, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int icon_zl[] = {R.drawable.btn_bg_gray, R.drawable.btn_bg_blue, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int icon_auto[] = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_blue, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int icon_zr[] = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_blue, R.drawable.btn_bg_gray};
    private int icon_cs[] = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_blue};
    /**
     * Foreground icons for the five mode cells, in positionName order; refresh and the item
     * handlers reuse the same drawables for the main mode button.
     */
    private int icon_mode[] = {R.drawable.btn_air_wind, R.drawable.btn_air_cool, R.drawable.btn_air_mode_auto, R.drawable.btn_air_hot, R.drawable.btn_air_wet};


    /**
     * Fan speed labels for the four-column popup; position 0 is auto, which sends 302005, and
     * positions 1 to 3 send 302001 to 302003.
     */
    private String[] positionName1 = {"自动", "高风", "中风", "低风"};
    /**
     * Highlight arrays for the speed grid, each lighting one of the four cells in positionName1
     * order.
     */
    private int icon_windauto[] = {R.drawable.btn_bg_blue, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int icon_windhigh[] = {R.drawable.btn_bg_gray, R.drawable.btn_bg_blue, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int icon_windmid[] = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_blue, R.drawable.btn_bg_gray};
    private int icon_windlow[] = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_blue};
    /**
     * Foreground icons for the speed cells, also copied onto iv_aircontroll_wind when a speed is
     * chosen.
     */
    private int icon_windspeed[] = {R.drawable.icon_kt_mode_auto, R.drawable.icon_kt_mode_fsg, R.drawable.icon_kt_mode_fsz, R.drawable.icon_kt_mode_fsd};


    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    /**
     * Ten slots shared index for index with properties: 0 temperature, 1 mode, 2 fan speed, 3 to 8
     * the six switches, 9 power. bt_save joins the non-empty labels into the saved name.
     */
    private String[] trigger_name = {"", "", "", "", "", "", "", "", "", ""};  //场景模式编辑
    private Action action = new Action();//场景模式编辑时用的数据
    /**
     * Rebuilt from scratch on each bt_save, holding only the slots that carry a property name.
     */
    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * Stays all null until a control is used in editing mode; set_property and the tv_open handler
     * fill it.
     */
    private Property[] properties = new Property[10];//场景模式编辑时用的数据
    private String deviceName;
    /**
     * Latest attribute snapshot of the device. It is null until onResume finds the device
     * connected or the listener reports a change, and getCurrent_devicevalue and
     * getSmartDevicePropertiesValues read it directly.
     */
    List<uSDKDeviceAttribute> currentproperties;
    /**
     * Target of every write and power command. onResume sets it to the selected device, and the
     * attribute callback replaces it with the reporting device.
     */
    private uSDKDevice currentDevice;

    private final int CONNECT_OK = 100;
    /**
     * Redraws the temperature text on the main thread when a CONNECT_OK message arrives.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_OK:
                    tv_temp.setText("" + temperature);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.aircontioncontrol_activity);
        loadingDialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .text("")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY)
                .build();
        // The dialog cannot be closed by an outside touch, so only the power write callback in
        // onOff dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        usdkUtil.LoadingDialog(this, "");
        initView();
        initEvent();
    }

    /**
     * Looks up views and switches the header by mode. Live mode shows the power button, while
     * editing mode shows the save text and the power toggle text instead.
     */
    private void initView() {

        tvTitle = (TextView) findViewById(R.id.tv_air_title);
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivDeviceIcon = (ImageView) findViewById(R.id.iv_device_icon);
        ivWifi = (TextView) findViewById(R.id.tv_wifi);
        tvDu = (TextView) findViewById(R.id.tv_du);
        tvMode = (TextView) findViewById(R.id.tv_mode);
        tvWind = (TextView) findViewById(R.id.tv_wind);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        // Blank placeholder until onResume writes the temperature.
        tv_temp.setText("    ");
        im_air_back = (ImageView) findViewById(R.id.im_air_back);
        im_air_state = (ImageView) findViewById(R.id.im_air_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        if (UsdkUtil.step_type == 0) {
            im_air_state.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);

        } else {
            tvOpen.setVisibility(View.VISIBLE);
            im_air_state.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        iv_temp_less = (ImageView) findViewById(R.id.iv_temp_less);
        iv_temp_add = (ImageView) findViewById(R.id.iv_temp_add);
        iv_aircontroll_state = (ImageView) findViewById(R.id.iv_aircontroll_state);
        iv_aircontroll_wind = (ImageView) findViewById(R.id.iv_aircontroll_wind);
        ll_air_mode = (LinearLayout) findViewById(R.id.ll_air_mode);
        ll_air_speed = (LinearLayout) findViewById(R.id.ll_air_speed);
        acdvLock = (LightContionDefineView) findViewById(R.id.acdv_air_selc1);
        acdvLRWind = (LightContionDefineView) findViewById(R.id.acdv_air_selc2);
        acdvUDWind = (LightContionDefineView) findViewById(R.id.acdv_air_selc3);
        acdvHeat = (LightContionDefineView) findViewById(R.id.acdv_air_selc4);
        acdvWet = (LightContionDefineView) findViewById(R.id.acdv_air_selc5);
        acdvHealth = (LightContionDefineView) findViewById(R.id.acdv_air_selc6);
        acdvLock.setDes("童锁");
        acdvLRWind.setDes("左右摆风");
        acdvUDWind.setDes("上下摆风");
        acdvHeat.setDes("电加热");
        acdvWet.setDes("加湿");
        acdvHealth.setDes("健康");
    }

    /**
     * Each of the six switches follows one pattern. In live mode it sends the on or off code only
     * when connected and isNeedRequest is true. In editing mode it records into its own slot,
     * passing the on value even when unchecked, because set_property then drops the value anyway.
     */
    private void initEvent() {
        im_air_back.setOnClickListener(this);
        im_air_state.setOnClickListener(this);
        iv_temp_less.setOnClickListener(this);
        iv_temp_add.setOnClickListener(this);
        iv_aircontroll_state.setOnClickListener(this);
        iv_aircontroll_wind.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvOpen.setOnClickListener(this);

        acdvLock.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 0) {
                    if (isNeedRequest && connected) {
                        if (isChecked) {
                            // The child lock, heat, humidify and health switches send the same
                            // code as attribute name and value, with a different code for off. The
                            // two swing switches keep one attribute name and change only the
                            // value.
                            Control_device("20200k", "20200k");
                        } else {
                            Control_device("20200j", "20200j");
                        }
                    }
                } else {
                    // Slot 3; an unchecked switch leaves the slot with a null property name, so
                    // bt_save skips it.
                    set_property(3, "20200k", isChecked, "20200k", "童锁,");
                }
            }
        });
        acdvLRWind.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 0) {
                    if (isNeedRequest && connected) {
                        if (isChecked) {
                            // Left-right swing: attribute 20200J gets 302007 to turn on and 302000
                            // to turn off. Up-down swing below uses 20200I with 302008 and 302000.
                            Control_device("20200J", "302007");
                        } else {
                            Control_device("20200J", "302000");
                        }
                    }
                } else {
                    set_property(4, "20200J", isChecked, "302007", "左右摆风开,");
                }
            }
        });
        acdvUDWind.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 0) {
                    if (isNeedRequest && connected) {
                        if (isChecked) {
                            Control_device("20200I", "302008");
                        } else {
                            Control_device("20200I", "302000");
                        }
                    }
                } else {
                    set_property(5, "20200I", isChecked, "302008", "上下摆风开,");
                }
            }
        });
        acdvHeat.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 0) {
                    if (isNeedRequest && connected) {
                        if (isChecked) {
                            Control_device("202008", "202008");
                        } else {
                            Control_device("202007", "202007");
                        }
                    }
                } else {
                    set_property(6, "202008", isChecked, "202008", "电加热开,");
                }
            }
        });
        acdvWet.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 0) {
                    if (isNeedRequest && connected) {
                        if (isChecked) {
                            Control_device("20200a", "20200a");
                        } else {
                            Control_device("202009", "202009");
                        }
                    }
                } else {
                    set_property(7, "20200a", isChecked, "20200a", "加湿开,");
                }
            }
        });
        acdvHealth.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 0) {
                    if (isNeedRequest && connected) {
                        if (isChecked) {
                            Control_device("202006", "202006");
                        } else {
                            Control_device("202005", "202005");
                        }
                    }
                } else {
                    set_property(8, "202006", isChecked, "202006", "健康开,");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_air_back:
                // Finishes first, then lets usdkUtil open the next screen; onKeyDown does the same
                // for the back key.
                finish();
                usdkUtil.JumpActivity(this);
                break;
            case R.id.im_air_state:
                // Power needs a connection, because onOff reads currentproperties and writes to
                // currentDevice.
                if (connected) {
                    onOff();
                }
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            case R.id.tv_open:
                // Each tap overwrites slot 9 with a fresh Property, so the last tap decides
                // whether the saved action powers on or off. For example, the first tap records
                // 202002 with label 开机 and sets the text to 开启.
                if (Num_IFTTT == 0) {
                    Num_IFTTT = 1;
                    properties[9] = new Property();
                    properties[9].setProperty("202002");
                    properties[9].setValue("202002");
                    trigger_name[9] = "开机";
                    tvOpen.setText("开启");
                } else {
                    Num_IFTTT = 0;
                    properties[9] = new Property();
                    properties[9].setProperty("202001");
                    properties[9].setValue("202001");
                    trigger_name[9] = "关机";
                    tvOpen.setText("关机");
                }
                break;
            case R.id.iv_temp_less:
                // Bounded at 16: a tap at 16 does nothing. In live mode the new value is sent and
                // the text waits for refresh to redraw it when the device reports back. In editing
                // mode slot 0 and the text are updated at once, for example 22 becomes 21 with
                // label 温度21,.
                if (temperature > 16) {
                    temperature--;
                    if (UsdkUtil.step_type == 0) {
                        if (connected) {
                            Control_device("20200E", String.valueOf(temperature));
                        }
                    } else {
                        set_property(0, "20200E", true, String.valueOf(temperature), "温度" + String.valueOf(temperature) + ",");
                        tv_temp.setText(temperature + "");
                    }
                }


                break;
            case R.id.iv_temp_add:
                // Upper bound is 30; apart from the direction, the rest mirrors the minus button.
                if (temperature < 30) {
                    temperature++;
                    if (UsdkUtil.step_type == 0) {
                        if (connected) {
                            Control_device("20200E", String.valueOf(temperature));
                        }
                    } else {
                        set_property(0, "20200E", true, String.valueOf(temperature), "温度" + String.valueOf(temperature) + ",");
                        tv_temp.setText(temperature + "");
                    }
                }
                break;
            case R.id.iv_aircontroll_state:
                showModePopupWindow();

                break;
            case R.id.iv_aircontroll_wind:
                showModePopupWindow1();

                break;
            case R.id.acdv_air_selc1:
                break;
            case R.id.acdv_air_selc2:
                break;
            case R.id.acdv_air_selc3:
                break;
            case R.id.acdv_air_selc4:
                break;

            default:
                break;
        }

    }


    /**
     * Inflates a fresh mode grid on each open and picks the highlighted cell from the device's
     * current 20200D value. When not live, not connected, or the value is unrecognized, the auto
     * cell is highlighted. The activity window is dimmed to half alpha until the popup is
     * dismissed.
     */
    private void showModePopupWindow() {
        //设置contentView
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);

        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        // For example, a current 20200D of 302001 picks icon_zl, so the 制冷 cell shows blue.
        if (UsdkUtil.step_type == 0 && connected) {
            String value = getCurrent_devicevalue("20200D");
            if (value.equals("302000")) {
                popupAdapter = new GridViewAdapter(this, positionName, icon_mode, icon_auto);
            } else if (value.equals("302001")) {
                popupAdapter = new GridViewAdapter(this, positionName, icon_mode, icon_zl);
            } else if (value.equals("302002")) {
                popupAdapter = new GridViewAdapter(this, positionName, icon_mode, icon_cs);
            } else if (value.equals("302004")) {
                popupAdapter = new GridViewAdapter(this, positionName, icon_mode, icon_zr);
            } else if (value.equals("302006")) {
                popupAdapter = new GridViewAdapter(this, positionName, icon_mode, icon_sf);
            } else {
                popupAdapter = new GridViewAdapter(this, positionName, icon_mode, icon_auto);
            }
        } else {
            popupAdapter = new GridViewAdapter(this, positionName, icon_mode, icon_auto);

        }
        lvPopupList.setAdapter(popupAdapter);

        final PopupWindow popupWindow = new PopupWindow(contenView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);

        // A background drawable is set so the popup can be dismissed by touching outside it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bg_bg_air));

        popupWindow.showAsDropDown(ll_air_mode);

        // lp is the window's own attributes object; the dismiss listener restores alpha to 1 on
        // this same object.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the tapped cell in positionName order. Each case sends, or records, the
                // 20200D value that refresh maps back to that same label.
                switch (arg2) {
                    case 0:
                        //送风
                        if (UsdkUtil.step_type == 0) {
                            if (connected) {
                                // In live mode the grid highlight changes only after the device
                                // accepts the command, inside Control_device_popupwindow. The main
                                // mode icon and label wait for refresh.
                                Control_device_popupwindow("20200D", "302006", positionName, icon_mode, icon_sf, R.drawable.btn_air_wind, true);
                                popupWindow.dismiss();
                            } else {
                                // When not connected, a dialog from usdkUtil is shown and the
                                // popup stays open.
                                usdkUtil.show_closeDialog(AirConditiongControlActivity.this);
                            }
                        } else {
                            // Editing mode records slot 1 and updates the icon and label locally,
                            // since no device report arrives to redraw them.
                            set_property(1, "20200D", true, "302006", "送风,");
                            GridViewAdapter popopAdapter = new GridViewAdapter(AirConditiongControlActivity.this, positionName, icon_mode, icon_sf);
                            lvPopupList.setAdapter(popopAdapter);
                            iv_aircontroll_state.setImageResource(R.drawable.btn_air_wind);
                            tvMode.setText("送风");
                            popupWindow.dismiss();
                        }
                        break;
                    case 1:
                        //制冷
                        if (UsdkUtil.step_type == 0) {
                            if (connected) {
                                Control_device_popupwindow("20200D", "302001", positionName, icon_mode, icon_zl, R.drawable.btn_air_cool, true);
                                popupWindow.dismiss();

                            } else {
                                usdkUtil.show_closeDialog(AirConditiongControlActivity.this);
                            }
                        } else {
                            set_property(1, "20200D", true, "302001", "制冷,");
                            GridViewAdapter popopAdapter = new GridViewAdapter(AirConditiongControlActivity.this, positionName, icon_mode, icon_zl);
                            lvPopupList.setAdapter(popopAdapter);
                            iv_aircontroll_state.setImageResource(R.drawable.btn_air_cool);
                            tvMode.setText("制冷");
                            popupWindow.dismiss();
                        }
                        break;
                    case 2:
                        //自动
                        if (UsdkUtil.step_type == 0) {
                            if (connected) {
                                Control_device_popupwindow("20200D", "302000", positionName, icon_mode, icon_auto, R.drawable.btn_air_mode_auto, true);
                                popupWindow.dismiss();
                            } else {
                                usdkUtil.show_closeDialog(AirConditiongControlActivity.this);
                            }
                        } else {
                            set_property(1, "20200D", true, "302000", "自动,");
                            GridViewAdapter popopAdapter = new GridViewAdapter(AirConditiongControlActivity.this, positionName, icon_mode, icon_auto);
                            lvPopupList.setAdapter(popopAdapter);
                            iv_aircontroll_state.setImageResource(R.drawable.btn_air_mode_auto);
                            tvMode.setText("自动");
                            popupWindow.dismiss();
                        }
                        break;
                    case 3:
                        //制热
                        if (UsdkUtil.step_type == 0) {
                            if (connected) {
                                Control_device_popupwindow("20200D", "302004", positionName, icon_mode, icon_zr, R.drawable.btn_air_hot, true);
                                popupWindow.dismiss();
                            } else {
                                usdkUtil.show_closeDialog(AirConditiongControlActivity.this);
                            }
                        } else {
                            set_property(1, "20200D", true, "302004", "制热,");
                            GridViewAdapter popopAdapter = new GridViewAdapter(AirConditiongControlActivity.this, positionName, icon_mode, icon_zr);
                            lvPopupList.setAdapter(popopAdapter);
                            iv_aircontroll_state.setImageResource(R.drawable.btn_air_hot);
                            tvMode.setText("制热");
                            popupWindow.dismiss();
                        }
                        break;
                    case 4:
                        //除湿
                        if (UsdkUtil.step_type == 0) {
                            if (connected) {
                                Control_device_popupwindow("20200D", "302002", positionName, icon_mode, icon_cs, R.drawable.btn_air_wet, true);
                                popupWindow.dismiss();
                            } else {
                                usdkUtil.show_closeDialog(AirConditiongControlActivity.this);
                            }
                        } else {
                            set_property(1, "20200D", true, "302002", "除湿,");
                            GridViewAdapter popopAdapter = new GridViewAdapter(AirConditiongControlActivity.this, positionName, icon_mode, icon_cs);
                            lvPopupList.setAdapter(popopAdapter);
                            iv_aircontroll_state.setImageResource(R.drawable.btn_air_wet);
                            tvMode.setText("除湿");
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the half-alpha dimming applied when the popup opened.
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Same flow as showModePopupWindow, but for fan speed. It uses attribute 20200F and slot 2,
     * anchors under ll_air_speed, and highlights auto when the current value is 302005 or
     * unrecognized.
     */
    private void showModePopupWindow1() {
        //设置contentView
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);

        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        // Four columns so the four speed cells sit in one row.
        lvPopupList.setNumColumns(4);
        if (UsdkUtil.step_type == 0 && connected) {
            String value = getCurrent_devicevalue("20200F");
            if (value.equals("302001")) {
                popopAdapter1 = new GridViewAdapter(AirConditiongControlActivity.this, positionName1, icon_windspeed, icon_windhigh);
            } else if (value.equals("302002")) {
                popopAdapter1 = new GridViewAdapter(AirConditiongControlActivity.this, positionName1, icon_windspeed, icon_windmid);
            } else if (value.equals("302003")) {
                popopAdapter1 = new GridViewAdapter(AirConditiongControlActivity.this, positionName1, icon_windspeed, icon_windlow);
            } else if (value.equals("302005")) {
                popopAdapter1 = new GridViewAdapter(AirConditiongControlActivity.this, positionName1, icon_windspeed, icon_windauto);
            } else {
                popopAdapter1 = new GridViewAdapter(AirConditiongControlActivity.this, positionName1, icon_windspeed, icon_windauto);
            }
        } else {
            popopAdapter1 = new GridViewAdapter(AirConditiongControlActivity.this, positionName1, icon_windspeed, icon_windauto);
        }
        lvPopupList.setAdapter(popopAdapter1);
        final PopupWindow popupWindow1 = new PopupWindow(contenView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lvPopupList.measure(0, 0);
        popupWindow1.setTouchable(true);
        popupWindow1.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow1.setContentView(contenView);
        popupWindow1.setFocusable(true);

        popupWindow1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_2));
        popupWindow1.showAsDropDown(ll_air_speed);

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 follows positionName1 order. Position 0 sends 302005, and positions 1 to 3
                // send 302001 to 302003, matching the labels refresh shows for those values.
                switch (arg2) {
                    case 0:
                        //自动
                        if (UsdkUtil.step_type == 0) {
                            if (connected) {
                                Control_device_popupwindow("20200F", "302005", positionName1, icon_windspeed, icon_windauto, R.drawable.icon_kt_mode_auto, false);
                                popupWindow1.dismiss();
                            } else {
                                usdkUtil.show_closeDialog(AirConditiongControlActivity.this);
                            }

                        } else {
                            // Slot 2 holds the recorded speed, replacing any earlier pick, so only
                            // the last choice is saved.
                            set_property(2, "20200F", true, "302005", "自动,");
                            GridViewAdapter popopAdapter = new GridViewAdapter(AirConditiongControlActivity.this, positionName1, icon_windspeed, icon_windauto);
                            lvPopupList.setAdapter(popopAdapter);
                            iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_auto);
                            tvWind.setText("自动");
                            popupWindow1.dismiss();
                        }
                        break;
                    case 1:
                        //高风
                        if (UsdkUtil.step_type == 0) {
                            if (connected) {
                                Control_device_popupwindow("20200F", "302001", positionName1, icon_windspeed, icon_windhigh, R.drawable.icon_kt_mode_fsg, false);
                                popupWindow1.dismiss();
                            } else {
                                usdkUtil.show_closeDialog(AirConditiongControlActivity.this);
                            }

                        } else {
                            set_property(2, "20200F", true, "302001", "高风,");
                            GridViewAdapter popopAdapter = new GridViewAdapter(AirConditiongControlActivity.this, positionName1, icon_windspeed, icon_windhigh);
                            lvPopupList.setAdapter(popopAdapter);
                            iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsg);
                            tvWind.setText("高风");
                            popupWindow1.dismiss();
                        }
                        break;
                    case 2:
                        //中风
                        if (UsdkUtil.step_type == 0) {
                            if (connected) {
                                Control_device_popupwindow("20200F", "302002", positionName1, icon_windspeed, icon_windmid, R.drawable.icon_kt_mode_fsz, false);
                                popupWindow1.dismiss();
                            } else {
                                usdkUtil.show_closeDialog(AirConditiongControlActivity.this);
                            }

                        } else {
                            set_property(2, "20200F", true, "302002", "中风,");
                            GridViewAdapter popopAdapter = new GridViewAdapter(AirConditiongControlActivity.this, positionName1, icon_windspeed, icon_windmid);
                            lvPopupList.setAdapter(popopAdapter);
                            iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsz);
                            tvWind.setText("中风");
                            popupWindow1.dismiss();
                        }
                        break;
                    case 3:
                        //低风
                        if (UsdkUtil.step_type == 0) {
                            if (connected) {
                                Control_device_popupwindow("20200F", "302003", positionName1, icon_windspeed, icon_windlow, R.drawable.icon_kt_mode_fsd, false);
                                popupWindow1.dismiss();
                            } else {
                                usdkUtil.show_closeDialog(AirConditiongControlActivity.this);
                            }

                        } else {
                            set_property(2, "20200F", true, "302003", "低风,");
                            GridViewAdapter popopAdapter = new GridViewAdapter(AirConditiongControlActivity.this, positionName1, icon_windspeed, icon_windlow);
                            lvPopupList.setAdapter(popopAdapter);
                            iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsd);
                            tvWind.setText("低风");
                            popupWindow1.dismiss();
                        }
                        break;
                }
            }
        });

        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置PopupWindow外部区域是否可触摸
        popupWindow1.setOutsideTouchable(true);
    }

    /**
     * Writes the opposite power state: 202001 when status_openorclose reports on, otherwise
     * 202002. The loading dialog is dismissed in each callback whatever the result, and only a
     * success redraws through closeState or openState.
     */
    private void onOff() {
        loadingDialog.show();
        if (status_openorclose()) {
            currentDevice.writeAttribute("202001", "202001", 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst resultCode) {
                    loadingDialog.dismiss();

                    if (resultCode == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.e("openButton", "onCallback: ok");
                        closeState();
                        // num tracks the last confirmed power write, 0 after off and 1 after on.
                        num = 0;

                    } else {
                        LogUtil.e("openButton", "onCallback: error");
                    }
                }
            });

        } else {
            currentDevice.writeAttribute("202002", "202002", 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst resultCode) {
                    loadingDialog.dismiss();
                    if (resultCode == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.e("openButton", "onCallback: ok");
                        openState();
                        num = 1;
                    } else {
                        LogUtil.e("openButton", "onCallback: error");
                    }
                }
            });
        }
    }

    /**
     * Greys the screen and makes every control except the power button unclickable. openState
     * reverses each of these steps, so a control added to one must be added to the other.
     */
    private void closeState() {
        im_air_state.setImageResource(R.drawable.btn_open_nor);
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        iv_aircontroll_state.setBackgroundResource(R.drawable.btn_bg_gray_more);
        iv_aircontroll_wind.setBackgroundResource(R.drawable.btn_bg_gray_more);
        ivDeviceIcon.setImageResource(R.drawable.icon_air_gray);
        tvWind.setTextColor(getResources().getColor(R.color.transparent2));
        tvMode.setTextColor(getResources().getColor(R.color.transparent2));
        tv_temp.setTextColor(getResources().getColor(R.color.transparent2));
        tvDu.setTextColor(getResources().getColor(R.color.transparent2));
        // ivWifi is a text view that shows the device's running or off status.
        ivWifi.setText("关机");
        iv_aircontroll_wind.setClickable(false);
        iv_aircontroll_state.setClickable(false);
        acdvLock.getIv_switch_light().setClickable(false);
        acdvHealth.getIv_switch_light().setClickable(false);
        acdvWet.getIv_switch_light().setClickable(false);
        acdvHeat.getIv_switch_light().setClickable(false);
        acdvLRWind.getIv_switch_light().setClickable(false);
        acdvUDWind.getIv_switch_light().setClickable(false);
        iv_temp_add.setClickable(false);
        iv_temp_less.setClickable(false);
    }

    /**
     * Blue styling and re-enabled controls. It is applied by refresh when the device reports on,
     * and by onOff after a successful power-on.
     */
    private void openState() {
        im_air_state.setImageResource(R.drawable.btn_open_pre);
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        iv_aircontroll_state.setBackgroundResource(R.drawable.btn_bg_blue_more);
        iv_aircontroll_wind.setBackgroundResource(R.drawable.btn_bg_blue_more);
        ivDeviceIcon.setImageResource(R.drawable.icon_air_big);
        tvWind.setTextColor(getResources().getColor(R.color.blue2));
        tvMode.setTextColor(getResources().getColor(R.color.blue2));
        tv_temp.setTextColor(getResources().getColor(R.color.blue2));
        tvDu.setTextColor(getResources().getColor(R.color.blue2));
        ivWifi.setText("运行中");
        iv_aircontroll_wind.setClickable(true);
        iv_aircontroll_state.setClickable(true);
        acdvLock.getIv_switch_light().setClickable(true);
        acdvHealth.getIv_switch_light().setClickable(true);
        acdvWet.getIv_switch_light().setClickable(true);
        acdvHeat.getIv_switch_light().setClickable(true);
        acdvLRWind.getIv_switch_light().setClickable(true);
        acdvUDWind.getIv_switch_light().setClickable(true);
        iv_temp_add.setClickable(true);
        iv_temp_less.setClickable(true);
    }

    /**
     * Registers one listener on selecteduSDKDevice and does nothing when it is null. It stays null
     * until onResume sees the device connected.
     */
    private void receiveSmartDevciesProperties() {

        LogUtil.d("xxxxxxxx", "startlistener");
        if (selecteduSDKDevice != null) {

            LogUtil.d("xxxxxxxx", "startlistener null");

            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int lastReason) {
                    String deviceStatus = Util.getuSDKDeviceStatus(AirConditiongControlActivity.this, selecteduSDKDevice);
                    LogUtil.i("deviceStatus", deviceStatus);
                    // On reconnect a fresh property query is sent. connected is re-read for every
                    // status change, not just this one.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);

                    }
                    Devicestutas devicestutas = usdkUtil.connect_status(AirConditiongControlActivity.this, selectedDeviceId);
                    connected = devicestutas.connect;

                }


                @Override
                public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, final List<uSDKDeviceAttribute> propertiesChanged) {
                    LogUtil.d("xxxxxxxx", "change");
                    // Re-reads the full attribute list from usdkUtil rather than using
                    // propertiesChanged, so currentproperties holds every attribute and not only
                    // the changed ones.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    currentDevice = device;
                    currentproperties = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(AirConditiongControlActivity.this, selectedDeviceId);
                    connected = devicestutas.connect;
                    // Only live mode redraws; in editing mode the screen keeps the values the user
                    // is recording.
                    if (UsdkUtil.step_type == 0) {
                        LogUtil.d("树形状态改变");
                        refresh();
                    }

                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> lastAlarms) {

                    for (uSDKDeviceAlarm alarm : lastAlarms) {

                    }

                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {

                }

            });

        }
    }

    /**
     * Sends one attribute change as a group operation. The current value of every sGrpCmdList
     * attribute, with attri replaced by value, goes to execOperation under 004D5F. For example,
     * turning the lock on sends 20200k set to 20200k plus every other group attribute unchanged.
     * The screen is not updated here; refresh redraws it when the device reports the change.
     */
    public void Control_device(final String attri, final String value) {
        uSDKDeviceAttribute setting = new uSDKDeviceAttribute(attri, value);

        List<uSDKArgument> send_Argument = getSmartDevicePropertiesValues(selecteduSDKDevice, setting);
        ProcessUtil.showProcessDialog(AirConditiongControlActivity.this, "");
        ProcessUtil.DelaycloseDialog();
        currentDevice.execOperation("004D5F", send_Argument, 5, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst resultCode) {
                LogUtil.d("xxxxxxxx", "1111111111111111111: ok");

                // The progress dialog shown before the call is closed on any result; failures are
                // only logged.
                ProcessUtil.closeProcessDialog();
                if (resultCode == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.d("xxxxxxxx", "onCallback: ok");
                } else {

                    LogUtil.d("xxxxxxxxx", "onCallback: error");
                }
            }
        });
    }

    /**
     * Like Control_device, but on success it also replaces lvPopupList's adapter with the given
     * labels, icons and highlight array, so the grid marks the accepted choice.
     */
    public void Control_device_popupwindow(final String attri, final String value,
                                           final String positionName[], final int icon_font[], final int icon_background[], final int id, final boolean bl_windormode) {
        uSDKDeviceAttribute setting = new uSDKDeviceAttribute(attri, value);
        List<uSDKArgument> sendAttri = getSmartDevicePropertiesValues(selecteduSDKDevice, setting);
        ProcessUtil.showProcessDialog(AirConditiongControlActivity.this, "");
        ProcessUtil.DelaycloseDialog();
        currentDevice.execOperation("004D5F", sendAttri, 5, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst resultCode) {
                ProcessUtil.closeProcessDialog();
                if (resultCode == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.d("xxxxxxxxx", "onCallback: ok");
                    GridViewAdapter popopAdapter = new GridViewAdapter(AirConditiongControlActivity.this, positionName, icon_font, icon_background);
                    lvPopupList.setAdapter(popopAdapter);
                } else {

                    LogUtil.d("xxxxxxxxxx", "onCallback: error");
                }
            }
        });
    }

    /**
     * Output order follows sGrpCmdList, not the device list. An attribute absent from
     * currentproperties is left out, even when it is mattribute, and a name listed twice is added
     * twice. For example, with sGrpCmdList [A, B] and mattribute B=5, the result is A at its
     * current value, then B=5.
     */
    public List<uSDKArgument> getSmartDevicePropertiesValues(uSDKDevice device, uSDKDeviceAttribute mattribute) {

        List<uSDKArgument> arguments = new ArrayList<uSDKArgument>();
        List<uSDKDeviceAttribute> mAttrs = currentproperties;

        for (int i = 0; i < sGrpCmdList.length; i++) {
            for (int j = 0; j < mAttrs.size(); j++) {
                if (mAttrs.get(j).getName().equals(sGrpCmdList[i])) {
                    if (mattribute.getName().equals(sGrpCmdList[i])) {
                        arguments.add(new uSDKArgument(mattribute.getName(), mattribute.getValue()));
                        LogUtil.i("mAttrs", "mAttrs" + j + mattribute);
                    } else {
                        arguments.add(new uSDKArgument(mAttrs.get(j).getName(), mAttrs.get(j).getValue()));
                        LogUtil.i("mAttrs", "mAttrs" + j + mAttrs.get(j) + "");
                    }
                }
            }
        }
        return arguments;
    }

    /**
     * Scans currentproperties linearly. When the name appears more than once the last entry wins,
     * and the result is null when it is absent.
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

    /**
     * Returns false only when attribute 202001 currently holds 202001, and true for any other
     * value. onOff and refresh both use it to choose the power direction and the styling.
     */
    public boolean status_openorclose() {
        boolean open_or_close;
        if (getCurrent_devicevalue("202001").equals("202001")) {
            open_or_close = false;

        } else {
            open_or_close = true;
        }
        return open_or_close;
    }

    /**
     * Starts an asynchronous connect and registers the listener right away, without waiting for
     * the callback; the connect result is only logged.
     */
    private void connectDevices() {
        selecteduSDKDevice.connect(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {

                if (result != uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.d("this method exec failed!");
                } else if (result == uSDKErrorConst.RET_USDK_OK) {

                    LogUtil.i("device connect", "connect status ok");
                }
            }
        });
        receiveSmartDevciesProperties();
    }

    /**
     * Fills one slot of properties and trigger_name. When checked it stores value and label. When
     * unchecked it keeps a Property but with a null property name, which bt_save skips, and clears
     * the label. For example, set_property(3, "20200k", false, ...) leaves slot 3 ignored on save.
     */
    private void set_property(int index, String property_name, boolean isChecked, String value, String triggername) {
        properties[index] = new Property();
        properties[index].setProperty(property_name);
        if (isChecked) {
            properties[index].setValue(value);
            trigger_name[index] = triggername;
        } else {
            properties[index].setProperty(null);
            trigger_name[index] = "";
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        Intent lastIntent = getIntent();
        selectedDeviceId = lastIntent.getStringExtra("curuSDKDeviceId");
        selectedDeviceName = lastIntent.getStringExtra("curuSDKDeviceName");

        if (UsdkUtil.step_type == 0) {
            Devicestutas devicestutas = usdkUtil.connect_status(this, selectedDeviceId);
            connected = devicestutas.connect;
            if (connected) {
                selecteduSDKDevice = devicestutas.selecteduSDKDevice;
                currentproperties = devicestutas.currentproperties;
                // currentDevice starts as the selected device until an attribute callback replaces
                // it.
                currentDevice = selecteduSDKDevice;
                bl_switch = true;
                refresh();

            } else {
                closeState();
                // Overrides the 关机 text that closeState just wrote.
                ivWifi.setText("离线");
                ToastUtil.showShort(AirConditiongControlActivity.this, "设备未连接,无法控制");

            }
            // Runs whether or not the device is connected; with no device found it does nothing.
            receiveSmartDevciesProperties();
        }
        // Runs last, so live mode shows the value refresh just read, and editing mode shows 22 or
        // the last edited value.
        tv_temp.setText(temperature + "");
    }

    /**
     * setChecked below fires the switches' change listeners. With isNeedRequest false they send
     * nothing, so redrawing from device state does not produce new commands; it is set back to
     * true at the end.
     */
    public void refresh() {
        isNeedRequest = false;
        String heatValue = getCurrent_devicevalue("202008");
        if (heatValue != null) {
            LogUtil.d("dddddddddddddddddddddd", "开启加热：" + heatValue);
        } else {
            LogUtil.d("dddddddddddddddddddddd", "开启加热：null");
        }
        String childLockValue = getCurrent_devicevalue("20200k");
        if (childLockValue != null) {
            LogUtil.d("dddddddddddddddddddddd", "开启童锁：" + childLockValue);
        } else {
            LogUtil.d("dddddddddddddddddddddd", "开启童锁：null");
        }


        // Power styling is applied first, so the enabled or disabled state of the controls follows
        // the device.
        if (status_openorclose()) {
            openState();
        } else {
            closeState();
        }

        // The device value is parsed as a whole number, for example "24" gives 24; it is not
        // clamped to the 16 to 30 range of the buttons.
        temperature = Integer.parseInt(getCurrent_devicevalue("20200E"));
        tv_temp.setText(temperature + "");
        // Only four of the six switches are synced here; the humidify and health switches keep
        // their current check state.
        if (getCurrent_devicevalue("20200I").equals("302008")) {
            acdvUDWind.getIv_switch_light().setChecked(true);
        } else {
            acdvUDWind.getIv_switch_light().setChecked(false);
        }
        if (getCurrent_devicevalue("20200J").equals("302007")) {
            acdvLRWind.getIv_switch_light().setChecked(true);
        } else {
            acdvLRWind.getIv_switch_light().setChecked(false);
        }
        if (getCurrent_devicevalue("20200k").equals("20200k")) {
            acdvLock.getIv_switch_light().setChecked(true);
        } else {
            acdvLock.getIv_switch_light().setChecked(false);
        }
        if (getCurrent_devicevalue("202008").equals("202008")) {
            acdvHeat.getIv_switch_light().setChecked(true);
        } else {
            acdvHeat.getIv_switch_light().setChecked(false);
        }


        // Maps the 20200D value to a label and icon; an unrecognized value leaves both as they
        // were.
        String value = getCurrent_devicevalue("20200D");
        if (value.equals("302000")) {
            tvMode.setText("自动");
            iv_aircontroll_state.setImageResource(R.drawable.btn_air_mode_auto);
        } else if (value.equals("302001")) {
            tvMode.setText("制冷");
            iv_aircontroll_state.setImageResource(R.drawable.btn_air_cool);
        } else if (value.equals("302002")) {
            tvMode.setText("除湿");
            iv_aircontroll_state.setImageResource(R.drawable.btn_air_wet);
        } else if (value.equals("302004")) {
            tvMode.setText("制热");
            iv_aircontroll_state.setImageResource(R.drawable.btn_air_hot);
        } else if (value.equals("302006")) {
            tvMode.setText("送风");
            iv_aircontroll_state.setImageResource(R.drawable.btn_air_wind);
        }
        // Same mapping for fan speed on 20200F; for example 302003 shows 低风 with the low-speed
        // icon.
        String value_wind = getCurrent_devicevalue("20200F");
        if (value_wind.equals("302001")) {
            tvWind.setText("高风");
            iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsg);
        } else if (value_wind.equals("302002")) {
            tvWind.setText("中风");
            iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsz);
        } else if (value_wind.equals("302003")) {
            tvWind.setText("低风");
            iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsd);
        } else if (value_wind.equals("302005")) {
            tvWind.setText("自动");
            iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_auto);
        }

        isNeedRequest = true;

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Collects non-null, named slots in index order into properties_global and joins their labels.
     * Nothing is saved when no slot is set. The scene path runs when usdkUtil.iftttorscene is set,
     * and otherwise the IFTTT path runs only when step_type is 2. For example, recording 24
     * degrees and cooling gives label 温度24,制冷, and two properties.
     */
    public void bt_save() {

        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < 10; i++) {
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            }
            if (trigger_name[i] != "") {
                tri_name = tri_name + trigger_name[i];
            }
        }
        if (bl_property_num) {
            // Re-reads the id from the Intent into a local that hides the field of the same name.
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");

            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(this, this, selectedDeviceName, selectedDeviceId, action, "00000000000000008080000000041410", tri_name, properties_global);
            } else if (UsdkUtil.step_type == 2) {
                usdkUtil.save_ActionIfttt(this, this, selectedDeviceName, selectedDeviceId, action, "00000000000000008080000000041410", tri_name, properties_global);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;
    }

    /**
     * Draws one popup cell per entry in icons, taking the icon, highlight background and label
     * from three parallel arrays. iconBackgrounds and names must therefore be at least as long as
     * icons.
     */
    private class GridViewAdapter extends BaseAdapter {
        private String[] names;
        private int[] icons;
        private int[] iconBackgrounds;
        private Context mContext;
        private boolean isShowDelete;
        private TextView tv_air_cool;
        private ImageView iv_air_cool;
        private View view;

        public GridViewAdapter(Context context, String[] names, int[] icons, int[] iconBackgrounds) {
            this.mContext = context;
            this.names = names;
            this.icons = icons;
            this.iconBackgrounds = iconBackgrounds;
        }

        public void setIsShowDelete(boolean isShowDelete) {
            this.isShowDelete = isShowDelete;
            notifyDataSetChanged();// 通知UI更新
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return icons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new view is inflated for each cell and convertView is ignored; the grids built in
            // this class hold at most five cells.
            view = View.inflate(getApplicationContext(), R.layout.popup_list_item, null);
            iv_air_cool = (ImageView) view.findViewById(R.id.iv_air_cool);
            tv_air_cool = (TextView) view.findViewById(R.id.tv_air_cool);
            iv_air_cool.setImageResource(icons[position]);
            iv_air_cool.setBackgroundResource(iconBackgrounds[position]);
            tv_air_cool.setText(names[position]);

            return view;
        }

    }


}
