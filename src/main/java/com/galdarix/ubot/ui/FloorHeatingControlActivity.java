/*
 * Shows a floor-heating device's state and either controls it live or records its settings as
 * conditions to save, depending on usdkUtil.step_type. In mode 0 the screen reads the connected
 * device's attributes, refreshes the UI from attribute-change callbacks, and sends on/off,
 * temperature and lock commands whose results come back through a shared Handler. In the other
 * modes the same controls instead fill a three-slot Property array and matching label strings,
 * which bt_save gathers and hands to a trigger, action or scene save call. onCreate must build the
 * handler before the views and the views before the listeners, because the listeners capture both.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.control.FloorHeatControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

/**
 * 地暖控制
 *
 */
public class FloorHeatingControlActivity extends Activity implements View.OnClickListener {
	/**
	 * Labels for the two cells of the mode popup; icon and icon2 are passed alongside them to
	 * PopupWindowAdapter, so all three arrays must keep the same length and order.
	 */
	private String[] positionName = { "手动", "自动" };
	private int[] icon2 = { R.drawable.btn_bg_blue, R.drawable.btn_bg_gray };

	private int[] icon = { R.drawable.btn_floor_head, R.drawable.btn_floor_auto };
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	private uSDKDevice device;
	private List<uSDKDeviceAttribute> deviceAttributes;

	private ImageView ivBack, ivState, ivTempLess, ivTempAdd, ivWifi, ivModeControl, ivStatusImg;
	private TextView tvSave, tvOpen;
	private TextView tvHeatStatus, tvIndoorTem, tvTargetTem, tvStatusMode, tvTempFuHao;
	private RelativeLayout rlStatusBg;
	private LightContionDefineView acdvLock;
	private GridView lvPopupList;

	private String deviceId, deviceName;
	private boolean isOpen = false;
	private boolean heatingStatus, lockStatus;
	/**
	 * Starts at 22 so the plus and minus buttons have a value to step from before any device
	 * attributes are read; changeUiStatus overwrites it with the device's target.
	 */
	private int targetTem = 22;
	private int indoorTem;
	private PopupWindowAdapter popupAdapter;
	private LinearLayout llFloorMode;
	public Handler handler;// 温度控制返回handler
	private boolean isConnected;
	private Devicestutas deviceState;
	private Trigger trigger = new Trigger();
	private Action action = new Action();
	private List<Property> properties_global = new ArrayList<Property>();
	/**
	 * Slots 0, 1 and 2 hold on/off, target temperature and lock, in that order, both here and in
	 * properties; bt_save concatenates the labels in slot order.
	 */
	private String trigger_name[] = { "", "", "" };
	private Property properties[] = new Property[3];
	/**
	 * Toggle for the tv_open button: 0 means the next tap records on ("1"), 1 means it records off
	 * ("0").
	 */
	private int Num_IFTTT = 0;
	/**
	 * Cleared while changeUiStatus sets the lock switch from device state, so that if this change
	 * fires the checked listener, no lock command is sent back to the device.
	 */
	private boolean bl_switch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floor_heating_control);
		// Order matters: the lock listener and the click handlers pass handler, and
		// initLockListener dereferences acdvLock, which only exists after initView.
		initHandler();
		initView();
		initData();
	}

	/**
	 * 控制地暖返回状态码处理
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// A what of 1 means success and carries the changed property in the bundle keys
				// newWindType and newWindValue; any other what is treated as failure and closes
				// the progress dialog.
				if (msg.what == 1) {
					Bundle bundle = msg.getData();
					String type = bundle.getString("newWindType");
					String value = bundle.getString("newWindValue");
					if (type.equals("onOffStatus")) {
						// The device reports on/off as "1" or "0"; any value other than 1 is taken
						// as off.
						isOpen = (Integer.parseInt(value) == 1) ? true : false;
						if (isOpen) {
							openStatus();
						} else {
							closeStatus();
						}
					}
					if (type.equals("targetTemperature")) {
						targetTem = Integer.parseInt(value);
						tvTargetTem.setText(targetTem + "");
					}
					// The progress dialog and success toast only belong to live control; in the
					// editing modes the same message only updates the display.
					if (usdkUtil.step_type == 0) {
						ProcessUtil.closeProcessDialog();
						ToastUtil.showShort(FloorHeatingControlActivity.this, "操作成功");
					}
				} else {
					ProcessUtil.closeProcessDialog();
					ToastUtil.showShort(FloorHeatingControlActivity.this, "操作失败");
				}
				return false;
			}
		});
	}

	private void initData() {
		initLockListener();
		initDevice();
	}

	/**
	 * 设备对象获取、状态更新回调接口、首次UI刷新
	 */
	private void initDevice() {
		deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
		deviceId = getIntent().getStringExtra("curuSDKDeviceId");
		deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		// connect_status is queried even outside mode 0, because isConnected also gates the lock
		// listener.
		deviceState = usdkUtil.connect_status(this, deviceId);
		isConnected = deviceState.connect;
		if (usdkUtil.step_type == 0) {
			if (deviceState.connect) {
				device = deviceState.selecteduSDKDevice;
				deviceAttributes = deviceState.currentproperties;
				// With no attributes yet the UI keeps its layout defaults; the first
				// onDeviceAttributeChange callback fills it in.
				if (deviceAttributes == null || deviceAttributes.size() == 0) {
				} else {
					changeUiStatus(true);
				}
			} else {
				closeStatus();
			}
			// device is only assigned when connected, so for a disconnected device this registers
			// nothing and the screen does not update by itself.
			initDeviceListener();
		}
	}

	private void initDeviceListener() {
		if (device != null) {
			device.setDeviceListener(new IuSDKDeviceListener() {

				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice changedDevice, uSDKDeviceStatusConst status, int errorCode) {
					Util.getuSDKDeviceStatus(FloorHeatingControlActivity.this, device);
					// When the device comes back online its properties are queried again, which
					// should lead to onDeviceAttributeChange and a UI refresh.
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
						Util.querySmartDeviceProperties(device);
					}
					Devicestutas deviceState = usdkUtil.connect_status(FloorHeatingControlActivity.this, deviceId);
					isConnected = deviceState.connect;
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice changedDevice) {

				}

				@Override
				public void onDeviceAlarm(uSDKDevice changedDevice, List<uSDKDeviceAlarm> alarms) {

				}

				@Override
				public void onDeviceAttributeChange(uSDKDevice changedDevice, List<uSDKDeviceAttribute> attributes) {
					// The full attribute list is re-read from the device rather than using only
					// the changed attributes passed in, so changeUiStatus always sees every
					// property.
					List<uSDKDeviceAttribute> newattris = BaseApplication.getUsdkUtil()
							.getSmartDevicePropertiesValues(device);
					LogUtil.d("ffffff", "change");
					device = changedDevice;
					deviceAttributes = newattris;
					Devicestutas deviceState = usdkUtil.connect_status(FloorHeatingControlActivity.this, deviceId);
					isConnected = deviceState.connect;
					changeUiStatus(isConnected);

				}

				@Override
				public void onSubDeviceListChange(uSDKDevice changedDevice, ArrayList<uSDKDevice> subDevices) {

				}
			});
		}
	}

	/**
	 * 锁定监听
	 */
	private void initLockListener() {
		acdvLock.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// In mode 0 a toggle becomes a lock command, but only if the device is connected
				// and the change came from the user (bl_switch true); in the editing modes it
				// fills slot 2, and unchecking clears that slot so it is left out on save.
				if (isChecked) {
					if (usdkUtil.step_type == 0) {
						if (bl_switch && isConnected) {
							controlFloorHeat(device, "lockStatus", "1", handler);
						}
					} else {
						set_property(2, "lockStatus", true, "1", "锁定,");
					}
				} else {
					if (usdkUtil.step_type == 0) {
						if (bl_switch && isConnected) {
							controlFloorHeat(device, "lockStatus", "0", handler);
						}
					} else {
						set_property(2, "lockStatus", false, "0", "");
					}
				}
			}
		});
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_floor_back);
		ivState = (ImageView) findViewById(R.id.iv_floor_state);
		tvSave = (TextView) findViewById(R.id.tv_control_save);
		tvHeatStatus = (TextView) findViewById(R.id.tv_heat_status);
		tvIndoorTem = (TextView) findViewById(R.id.tv_indoor_temp);
		tvTargetTem = (TextView) findViewById(R.id.tv_target_temp);
		ivTempLess = (ImageView) findViewById(R.id.iv_temp_less);
		ivTempAdd = (ImageView) findViewById(R.id.iv_temp_add);
		acdvLock = (LightContionDefineView) findViewById(R.id.acdv_floor_selc1);
		llFloorMode = (LinearLayout) findViewById(R.id.ll_floor_mode);
		ivWifi = (ImageView) findViewById(R.id.iv_wifi);
		rlStatusBg = (RelativeLayout) findViewById(R.id.rl_status_bg);// 左边背景
		ivStatusImg = (ImageView) findViewById(R.id.iv_status_img);
		tvTempFuHao = (TextView) findViewById(R.id.tv_temp_fu_hao);
		tvStatusMode = (TextView) findViewById(R.id.tv_status_mode);
		ivModeControl = (ImageView) findViewById(R.id.iv_state_control);
		tvOpen = (TextView) findViewById(R.id.tv_open);
		// tv_open is only visible in the editing modes, where each tap alternates the on/off
		// condition recorded in slot 0.
		tvOpen.setOnClickListener(this);

		// Mode 0 shows the live power button and the heating and indoor readouts; the editing
		// modes hide them and show the save and on/off buttons instead.
		if (usdkUtil.step_type == 0) {
			ivState.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
			tvOpen.setVisibility(View.GONE);
			tvHeatStatus.setVisibility(View.VISIBLE);
			tvIndoorTem.setVisibility(View.VISIBLE);
		} else {
			ivState.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			tvOpen.setVisibility(View.VISIBLE);
			tvHeatStatus.setVisibility(View.GONE);
			tvIndoorTem.setVisibility(View.GONE);
		}

		acdvLock.setDes("锁定");

		llFloorMode.setOnClickListener(this);// 工作模式
		ivBack.setOnClickListener(this);
		ivState.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		ivTempAdd.setOnClickListener(this);
		ivTempLess.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_floor_back) {
			finish();
			// Back from the title bar does the same as the hardware back key in onKeyDown: finish,
			// then let usdkUtil decide which screen to open.
			usdkUtil.JumpActivity(this);
		} else if (v.getId() == R.id.iv_floor_state) {
			LogUtil.d("ffffffff", "开关：" + isOpen);
			// The command is the opposite of the last known state; isOpen itself only changes when
			// the handler receives the device's reply.
			if (isOpen) {
				controlFloorHeat(device, "onOffStatus", "0", handler);
			} else {
				controlFloorHeat(device, "onOffStatus", "1", handler);
			}
		} else if (v.getId() == R.id.tv_control_save) {
			bt_save();
		} else if (v.getId() == R.id.iv_temp_less) {
			// Keeps the target within 1 to 30: from 2 a tap sends 1, and at 1 it only shows a
			// toast.
			if (targetTem > 1) {
				targetTem--;
				if (usdkUtil.step_type == 0) {
					controlFloorHeat(device, "targetTemperature", targetTem + "", handler);
				} else {
					set_property(1, "targetTemperature", true, "" + targetTem, "温度" + targetTem + ",");
					// In editing mode there is no device reply, so a message using the handler's
					// bundle keys is sent to refresh the shown target temperature.
					usdkUtil.sendmessage("newWindType", "newWindValue", "targetTemperature", targetTem + "", handler);
				}
			} else {
				ToastUtil.show(this, "温度已达到最小值", Toast.LENGTH_SHORT);
			}
		} else if (v.getId() == R.id.iv_temp_add) {
			// Upper bound: from 29 a tap sends 30, and at 30 it only shows a toast.
			if (targetTem < 30) {
				targetTem++;
				if (usdkUtil.step_type == 0) {
					controlFloorHeat(device, "targetTemperature", targetTem + "", handler);
				} else {
					set_property(1, "targetTemperature", true, "" + targetTem, "温度" + targetTem + ",");
					usdkUtil.sendmessage("newWindType", "newWindValue", "targetTemperature", targetTem + "", handler);
				}
			} else {
				ToastUtil.show(this, "温度已达到最大值", Toast.LENGTH_SHORT);
			}
		} else if (v.getId() == R.id.ll_floor_mode) {
			showModePopupWindow();
		} else if (v.getId() == R.id.tv_open) {

			properties[0] = new Property();
			properties[0].setProperty("onOffStatus");// 设置属性名
			// The "=" comparison is only set when editing a trigger (mode 1); action and scene
			// properties carry just a name and value.
			if (usdkUtil.step_type == 1) {
				properties[0].setLop("=");// 设置比较符
			}
			// Example: the first tap records onOffStatus = "1" with label "开启,"; a second tap
			// records "0" and "关闭,".
			if (Num_IFTTT == 0) {
				Num_IFTTT = 1;
				properties[0].setValue("1");
				trigger_name[0] = "开启,";
				tvOpen.setText("开启");
			} else {
				Num_IFTTT = 0;
				properties[0].setValue("0");
				trigger_name[0] = "关闭,";
				tvOpen.setText("关闭");
			}

		}
	}

	/**
	 * Replaces the slot with a fresh Property each time. When isChecked is false the property name
	 * is nulled, so bt_save skips the slot and its label is emptied.
	 */
	private void set_property(int index, String property_name, boolean isChecked, String value, String triggername) {
		properties[index] = new Property();
		properties[index].setProperty(property_name);// 设置属性名
		if (isChecked) {
			properties[index].setValue(value);
			trigger_name[index] = triggername;
			if (usdkUtil.step_type == 1) {
				properties[index].setLop("=");// 设置比较符
			}
		} else {
			properties[index].setProperty(null);
			trigger_name[index] = "";
		}
	}

	/**
	 * 工作模式选择
	 */
	private void showModePopupWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
		lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
		popupAdapter = new PopupWindowAdapter(this, positionName, icon, icon2);
		lvPopupList.setAdapter(popupAdapter);
		lvPopupList.setNumColumns(2);
		// The last argument makes the popup focusable, so it takes key and touch focus while
		// shown.
		final PopupWindow popupWindow = new PopupWindow(contenView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lvPopupList.measure(0, 0);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch reach the popup's normal handling.
				return false;
			}
		});
		popupWindow.setContentView(contenView);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_one_1));
		popupWindow.showAsDropDown(llFloorMode);
		// The activity window is dimmed to half opacity while the popup is open, and the dismiss
		// listener restores full opacity.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Reads on/off, heating, indoor temperature, target temperature and lock from deviceAttributes
	 * through FloorHeatControlUtil and mirrors them into the views; when disconnected it only
	 * greys the controls out.
	 */
	private void changeUiStatus(boolean isConnected) {
		if (isConnected) {
			isOpen = FloorHeatControlUtil.getOnOffStatus(deviceAttributes);
			if (isOpen) {
				openStatus();
			} else {
				closeStatus();
			}
			LogUtil.d("ffffff", "isOpen:" + isOpen);
			heatingStatus = FloorHeatControlUtil.getHeatingStatus(deviceAttributes);
			LogUtil.d("ffffff", "heatingstatus:" + heatingStatus);
			indoorTem = FloorHeatControlUtil.getIndoorTem(deviceAttributes);
			LogUtil.d("ffffff", "indoorTem:" + indoorTem);
			targetTem = FloorHeatControlUtil.getTargetTem(deviceAttributes);
			LogUtil.d("ffffff", "targetTem:" + targetTem);
			lockStatus = FloorHeatControlUtil.getLockStatus(deviceAttributes);
			LogUtil.d("ffffff", "lockStatus:" + lockStatus);
			tvHeatStatus.setText(heatingStatus ? "加热中" : "未加热");
			tvIndoorTem.setText(indoorTem + "");
			tvTargetTem.setText(targetTem + "");
			bl_switch = false;
			acdvLock.setChecked(lockStatus);
			bl_switch = true;
		} else {
			closeStatus();
		}

	}

	/**
	 * Enables the temperature, mode and lock controls and switches the colours and images to the
	 * active set; closeStatus is its exact inverse.
	 */
	private void openStatus() {
		ivWifi.setImageResource(R.drawable.icon_state_on);
		ivTempLess.setClickable(true);
		ivTempAdd.setClickable(true);
		llFloorMode.setClickable(true);
		acdvLock.setClickable(true);
		ivState.setImageResource(R.drawable.btn_open_pre);
		tvTargetTem.setTextColor(getResources().getColor(R.color.textColorOpen));
		rlStatusBg.setBackgroundResource(R.drawable.bg_airbg_open);
		ivStatusImg.setImageResource(R.drawable.icon_floor_heating);
		tvTempFuHao.setTextColor(getResources().getColor(R.color.textColorOpen));
		tvStatusMode.setTextColor(getResources().getColor(R.color.textColorOpen));
		ivModeControl.setBackgroundResource(R.drawable.btn_bg_blue_more);
	}

	private void closeStatus() {
		ivState.setImageResource(R.drawable.btn_open_nor);
		ivWifi.setImageResource(R.drawable.icon_state_left);
		ivTempLess.setClickable(false);
		ivTempAdd.setClickable(false);
		llFloorMode.setClickable(false);
		acdvLock.setClickable(false);
		rlStatusBg.setBackgroundResource(R.drawable.bg_gray);
		ivStatusImg.setImageResource(R.drawable.icon_floor_heating_gray);
		tvTempFuHao.setTextColor(getResources().getColor(R.color.textColorGray));
		tvStatusMode.setTextColor(getResources().getColor(R.color.textColorGray));
		ivModeControl.setBackgroundResource(R.drawable.btn_bg_gray_more);
		tvTargetTem.setTextColor(getResources().getColor(R.color.textColorGray));
	}

	/**
	 * 地暖控制
	 */
	private void controlFloorHeat(uSDKDevice dev, String property, String value, Handler cbHandler) {
		if (usdkUtil.step_type == 0) {
			if (isConnected) {
				ProcessUtil.showProcessDialog(FloorHeatingControlActivity.this, "");
				ProcessUtil.DelaycloseDialog();
				FloorHeatControlUtil.setFloorHeatingStatus(dev, property, value, cbHandler);
			} else {
				ToastUtil.show(this, "设备已断开连接", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Collects every slot with a non-null property name, in slot order, and joins their labels.
	 * Example: on, then one tap on plus from 22, gives onOffStatus=1 and targetTemperature=23 with
	 * the label "开启,温度23,". Nothing is saved if no slot is set.
	 */
	public void bt_save() {
		LogUtil.d("save_allow");
		boolean bl_property_num = false;// 有属性选择
		String tri_name = "";
		properties_global = new ArrayList<Property>();
		for (int i = 0; i < 3; i++) {
			if (properties[i] != null && properties[i].getProperty() != null) {
				bl_property_num = true;
				properties_global.add(properties[i]);
			}
			if (trigger_name[i] != "") {
				tri_name = tri_name + trigger_name[i];
			}
		}
		if (bl_property_num) {
			String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
			// A scene save takes precedence over step_type. Otherwise mode 1 saves a trigger and
			// mode 2 an action; any other mode saves nothing.
			if (usdkUtil.iftttorscene) {
				usdkUtil.save_Actionscene(FloorHeatingControlActivity.this, this, deviceName, selectedDeviceId, action,
						"201c120024000810250100000000000000000000000000000000000000000040", tri_name, properties_global);
			} else {
				if (usdkUtil.step_type == 1) {
					usdkUtil.save_TriggerIfttt(FloorHeatingControlActivity.this, this, deviceName, selectedDeviceId,
							trigger, "201c120024000810250100000000000000000000000000000000000000000040", tri_name,
							properties_global);
				} else if (usdkUtil.step_type == 2) {
					usdkUtil.save_ActionIfttt(FloorHeatingControlActivity.this, this, deviceName, selectedDeviceId,
							action, "201c120024000810250100000000000000000000000000000000000000000040", tri_name,
							properties_global);
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and hands navigation to usdkUtil, matching the back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			usdkUtil.JumpActivity(this);
		}
		return false;
	}

}
