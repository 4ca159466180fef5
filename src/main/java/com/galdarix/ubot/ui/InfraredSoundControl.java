/*
 * Activity screen for an infrared sound system that works in one of two ways, chosen by the static
 * UsdkUtil.step_type. When step_type is 0, taps send live commands through
 * BaseControl.controlNormalDevice, and the shared handler closes the progress dialog and updates
 * the UI. Otherwise taps fill fixed property slots and post a synthetic success message to the
 * same handler, and the save button passes the collected properties to a UsdkUtil save method.
 * onCreate builds the views and the handler. onResume then resolves the device, sets the controls
 * to enabled or greyed out, and registers a status listener that keeps isConnected and the UI in
 * sync.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.control.BaseControl;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外音响控制页面
 *
 */
public class InfraredSoundControl extends Activity implements View.OnClickListener {
	private ImageView ivBack, ivState, ivStateOff, ivWifi, ivInput, ivIcon,ivVoiceAdd,ivVoiceLess;
	private RelativeLayout rlBg, rlDefineFunction;
	private LinearLayout llInputSouce;
	private TextView tvSave, tvTitle, tvInput, tvVoice, tvOpen, tvClose, idvNoVoice;
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	/**
	 * Labels line up by index with M_CONTROL_VALUE, so index 9 is 音量+ and index 12 is 关机.
	 */
	private String value_name[] = new String[] { "凑数","开机","待机","音响CD","音响DVD","音响A5_1","音响AUX","音响OPT","音响CO","音量+","音量减","静音","关机"};
	/**
	 * Input sources in popup order. Popup position p sends mode value p+3, so CD is "3" and CO is
	 * "8", and the handler maps values 3 to 8 back with v-3.
	 */
	private String[] positionName = { "CD", "DVD", "A5_1", "AUX", "OPT", "CO" };
	private int[] iconBg = { R.drawable.btn_bg_white,R.drawable.btn_bg_white,R.drawable.btn_bg_white, R.drawable.btn_bg_white,
			 R.drawable.btn_bg_white,R.drawable.btn_bg_white, R.drawable.btn_bg_white };
	/**
	 * Indexed the same way as positionName: by popup position, and by v-3 in the handler, so six
	 * entries cover values 3 to 8.
	 */
	private int[] icon = { R.drawable.btn_infrared_sound_dvd,R.drawable.btn_infrared_sound_dvd,
			R.drawable.btn_infrared_sound_mp3, R.drawable.btn_infrared_sound_aux, R.drawable.btn_infrared_sound_aux,R.drawable.btn_infrared_sound_dvd};
	private uSDKDevice device;
	private List<uSDKDeviceAttribute> deviceAttributes;
	private String deviceName, deviceId;
	private Handler handler;
	private Context context;
	private boolean isConnected;
	private Devicestutas deviceState;
	private Trigger trigger = new Trigger();
	private Action action = new Action();
	private List<Property> properties_global = new ArrayList<Property>();
	/**
	 * Five slots with fixed roles set in onClick: 0 power on, 1 volume, 2 input source, 3 mute, 4
	 * power off. Volume up and volume down share slot 1, so the last tap overwrites the earlier
	 * one.
	 */
	private String trigger_name[] = new String[] { "", "", "", "", "" };
	/**
	 * Parallel to trigger_name. A slot stays null until set_property fills it, and bt_save skips
	 * null slots.
	 */
	private Property properties[] = new Property[trigger_name.length];
	public static final String M_CONTROL_ATTR = "modeValue";
	/**
	 * Each string equals its own index, so M_CONTROL_VALUE[12] is "12", the power-off command.
	 */
	private static final String[] M_CONTROL_VALUE = {"0","1","2","3","4","5","6","7","8","9","10","11","12"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infrared_sound_control);
		context = this;
		initView();
		initData();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the connection state, the enabled or greyed UI
		// and the device listener are refreshed after another activity closes.
		initDevice();
	}

	/**
	 * Must exist before any click, because control and sendmessage both pass or use this field.
	 */
	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String value = bundle.getString("baseValue");
				// Integer.parseInt needs a numeric baseValue; a null or non-numeric string throws
				// NumberFormatException.
				int v = Integer.parseInt(value);
				// what 1 is treated as success; sendmessage always posts 1.
				if (msg.what == 1) {
					// Only values 3 to 8 are input sources. For example, "5" gives icon[2] and the
					// label "A5_1". Power and volume values leave the input display alone.
					if (v > 2 && v < 9) {
						ivInput.setImageResource(icon[v - 3]);
						tvInput.setText(positionName[v - 3]);
					}
					// Only live mode opened a progress dialog and changes device state, so only
					// there is the dialog closed and the power UI switched.
					if (UsdkUtil.step_type == 0) {
						ProcessUtil.closeProcessDialog();
						String type = bundle.getString("baseType");
						// A confirmed power off ("12") greys the controls out, and a confirmed
						// power on ("1") enables them. Other commands keep the current look.
						if (type.equals(M_CONTROL_ATTR)&& value.equals(M_CONTROL_VALUE[12])) {
							closeState();
						}else if (type.equals(M_CONTROL_ATTR) && value.equals(M_CONTROL_VALUE[1])) {
							openStatus();
						}
					}
				}else{
					// Any what other than 1 counts as a failure, but it is reported only in live
					// mode.
					if (UsdkUtil.step_type == 0) {
						ProcessUtil.closeProcessDialog();
						ToastUtil.showShort(context, "操作失败");
					}
				}
			}
		};
	}

	private void initData() {
		initHandler();
	}

	/**
	 * 获取设置参数
	 */
	private void initDevice() {
		// The device id and name come from the launching intent's extras curuSDKDeviceId and
		// curuSDKDeviceName.
		deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
		deviceId = getIntent().getStringExtra("curuSDKDeviceId");
		deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		// Outside live mode the connection is never queried, so device stays null and the controls
		// keep their layout state.
		if (UsdkUtil.step_type == 0) {
			deviceState = usdkUtil.connect_status(this, deviceId);
			isConnected = deviceState.connect;
			if (deviceState.connect) {
				device = deviceState.selecteduSDKDevice;
				openStatus();
			} else {
				closeState();
			}
			// Called after device is set. When the device is not connected, device may still be
			// null and no listener is attached.
			initDeviceListener();
		}

	}

	private void initDeviceListener() {
		if (device != null) {
			// Only online-status changes are handled. Base info, alarms, attribute changes and
			// sub-device lists are ignored.
			device.setDeviceListener(new IuSDKDeviceListener() {

						@Override
						public void onDeviceOnlineStatusChange(
								uSDKDevice device, uSDKDeviceStatusConst status,
								int code) {
							// Uses the activity's device field rather than the callback parameter.
							Util.getuSDKDeviceStatus(context, InfraredSoundControl.this.device);
							if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
								// Device properties are queried again only when the device reports
								// STATUS_CONNECTED.
								Util.querySmartDeviceProperties(InfraredSoundControl.this.device);
							}
							// isConnected is recomputed through connect_status rather than from
							// status, so the UI follows whatever connect_status reports.
							Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
							isConnected = devicestutas.connect;
							changeUiStatu(isConnected);
						}

						@Override
						public void onDeviceBaseInfoChange(uSDKDevice device) {
						}

						@Override
						public void onDeviceAlarm(uSDKDevice device,
								List<uSDKDeviceAlarm> alarms) {
						}

						@Override
						public void onDeviceAttributeChange(uSDKDevice device,
								List<uSDKDeviceAttribute> attrs) {
						}

						@Override
						public void onSubDeviceListChange(uSDKDevice device,
								ArrayList<uSDKDevice> subDeviceList) {
						}
					});
		}

	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivState = (ImageView) findViewById(R.id.iv_state);
		ivStateOff = (ImageView) findViewById(R.id.iv_state_off);
		ivWifi = (ImageView) findViewById(R.id.iv_wifi);
		tvSave = (TextView) findViewById(R.id.tv_control_save);
		tvOpen = (TextView) findViewById(R.id.tv_open);
		tvClose = (TextView) findViewById(R.id.tv_close_tv);
		// Live mode shows the power icons and hides the save, open and close text buttons.
		// Recording mode does the reverse, so tv_open and tv_close can only be tapped when
		// step_type is not 0.
		if (UsdkUtil.step_type == 0) {
			ivState.setVisibility(View.VISIBLE);
			ivStateOff.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
			tvOpen.setVisibility(View.GONE);
			tvClose.setVisibility(View.GONE);
		} else {
			ivState.setVisibility(View.GONE);
			ivStateOff.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			tvOpen.setVisibility(View.VISIBLE);
			tvClose.setVisibility(View.VISIBLE);
		}
		rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		tvTitle.setText(deviceName);
		ivInput = (ImageView) findViewById(R.id.iv_input_souce);
		tvInput = (TextView) findViewById(R.id.tv_input_source);
		tvVoice = (TextView) findViewById(R.id.tv_voice);
		ivVoiceAdd = (ImageView) findViewById(R.id.iv_voice_add);
		ivVoiceLess = (ImageView) findViewById(R.id.iv_voice_less);
		rlDefineFunction = (RelativeLayout) findViewById(R.id.rl_define_function);
		idvNoVoice = (TextView) findViewById(R.id.sound_mute_tv);
		llInputSouce = (LinearLayout) findViewById(R.id.ll_input_souce);
		llInputSouce.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivState.setOnClickListener(this);
		ivStateOff.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvOpen.setOnClickListener(this);
		tvClose.setOnClickListener(this);
		ivWifi.setOnClickListener(this);
		ivVoiceAdd.setOnClickListener(this);
		ivVoiceLess.setOnClickListener(this);
		rlDefineFunction.setOnClickListener(this);
		idvNoVoice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// In live mode, commands go to the device. In other modes, a slot is filled and a success
		// message is posted so the UI reflects the choice before saving.
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.iv_state) {
			if (UsdkUtil.step_type == 0) {
				// iv_state and iv_state_off act only in live mode. Their recording counterparts
				// are tv_open and tv_close.
				control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[1],handler);
			}
		} else if (id == R.id.iv_state_off) {
			if (UsdkUtil.step_type == 0) {
				control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[12],handler);
			}
		} else if (id == R.id.tv_control_save) {
			bt_save();
		} else if (id == R.id.iv_wifi) {
		} else if (id == R.id.iv_voice_add) {
			if (UsdkUtil.step_type == 0) {
				control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[9],handler);
			}else{
				set_property(1, M_CONTROL_ATTR,true, M_CONTROL_VALUE[9],"音量加,");
				sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[9]);
			}
		} else if (id == R.id.iv_voice_less) {
			if (UsdkUtil.step_type == 0) {
				control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[10],handler);
			}else{
				set_property(1, M_CONTROL_ATTR,true, M_CONTROL_VALUE[10],"音量减,");
				sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[10]);
			}
		} else if (id == R.id.ll_input_souce) {
			// 2 is the preselected item passed to the adapter.
			showModePopupWindowForFunction(2);
		} else if (id == R.id.rl_define_function) {
			enterStudyMode();
		} else if (id == R.id.tv_open) {
			set_property(0, M_CONTROL_ATTR,true, M_CONTROL_VALUE[1],"开机,");
			sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[1]);
		} else if (id == R.id.tv_close_tv) {
			set_property(4, M_CONTROL_ATTR,true, M_CONTROL_VALUE[12],"关机,");
			sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[12]);
		} else if (id == R.id.sound_mute_tv) {
			if (UsdkUtil.step_type == 0) {
				control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[11],handler);
			}else{
				set_property(3, M_CONTROL_ATTR,true, M_CONTROL_VALUE[11],"静音,");
				sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[11]);
			}
		}
	}
	private void enterStudyMode() {
		// The sound device is stored on UsdkUtil before the infrared transfer device is looked up
		// by the same id.
		usdkUtil.gasvalueCurrentDevice = device;
		Intent intent = new Intent(this, InfraredTVDefineFunction.class);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("study_type", InfraredTVDefineFunction.SOUND_TAG);
		// This local variable shadows the device field. It holds the transfer device that receives
		// the studyStatus write, not the sound device.
		final uSDKDevice device = usdkUtil.gettransferDevice(deviceId);
		// Outside live mode the method does nothing. In live mode three checks apply in order:
		// connection, transfer device present, then the write result.
		if (UsdkUtil.step_type == 0) {
			if (isConnected) {
				if (device != null) {
					ProcessUtil.showProcessDialog(context, "进入学习模式……");
					// Writing studyStatus "2" switches the transfer device into learning. Only on
					// RET_USDK_OK is it stored as transferDevice and the define-function screen
					// opened with SOUND_TAG.
					device.writeAttribute("studyStatus", "2", new IuSDKCallback() {

				@Override
				public void onCallback(uSDKErrorConst result) {
					ProcessUtil.closeProcessDialog();
					if (result == uSDKErrorConst.RET_USDK_OK) {
						usdkUtil.transferDevice = device;
						InfraredSoundControl.this.startActivity(intent);
					} else {
						ToastUtil.showShort(context, "进入学习模式失败");
					}
				}
			});
				} else {
					ToastUtil.showShort(context, "请先添加匹配的红外转换器");
				}
			}else{
				ToastUtil.showShort(context, "设备已断开连接");
			}
		}
	}

	private GridView lvPopupList;
	private PopupWindowAdapter popupAdapter;
	private PopupWindow popupWindow;
	
	/**
	 * Builds a new popup on each call. Selecting item p sends or records value p+3; for example,
	 * tapping DVD (p=1) sends "4". The popup is then dismissed.
	 */
	private void showModePopupWindowForFunction(int index) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
		lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
		popupAdapter = new PopupWindowAdapter(this, positionName, icon, iconBg);
		popupAdapter.setSeclection(index);
		lvPopupList.setAdapter(popupAdapter);
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (UsdkUtil.step_type == 0) {
				control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[position + 3],handler);
				} else {
				// Input source always uses slot 2, labelled "输入源:" plus the source name, for
				// example "输入源:AUX".
				set_property(2, M_CONTROL_ATTR, true ,M_CONTROL_VALUE[position + 3], "输入源:"+ positionName[position]);
				sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[position + 3]);
				}
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(contenView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lvPopupList.measure(0, 0);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setContentView(contenView);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_1));
		popupWindow.showAsDropDown(llInputSouce);
		// Dims the activity window to half opacity while the popup is open. The dismiss listener
		// restores full opacity through the same params object.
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
	 * Grey, disconnected look. The power icons stay clickable only while isConnected is true, so a
	 * device that is reachable but switched off can still be powered on.
	 */
	private void closeState() {
		if (isConnected) {
			ivState.setClickable(true);
			ivStateOff.setClickable(true);
		} else {
			ivState.setClickable(false);
			ivStateOff.setClickable(false);
		}
		llInputSouce.setClickable(false);
		tvSave.setClickable(false);
		tvOpen.setClickable(false);
		tvClose.setClickable(false);
		ivWifi.setClickable(false);
		ivVoiceAdd.setClickable(false);
		ivVoiceLess.setClickable(false);
		rlDefineFunction.setClickable(false);
		idvNoVoice.setClickable(false);
		rlBg.setBackgroundResource(R.drawable.bg_gray);
		ivIcon.setImageResource(R.drawable.icon_infrared_sound_gray);
		ivWifi.setImageResource(R.drawable.icon_state_left);
		ivInput.setImageResource(R.drawable.btn_infrared_sound_dvd_white);
		ivInput.setBackgroundResource(R.drawable.btn_bg_gray_more);
		tvInput.setTextColor(getResources().getColor(R.color.transparent2));
		tvVoice.setTextColor(getResources().getColor(R.color.transparent2));
		ivVoiceAdd.setImageResource(R.drawable.icon_voc_add);
		ivVoiceLess.setImageResource(R.drawable.icon_voc_less);

	}

	/**
	 * Enables every control and restores the colored resources, undoing closeState.
	 */
	private void openStatus() {
		llInputSouce.setClickable(true);
		ivState.setClickable(true);
		ivStateOff.setClickable(true);
		tvSave.setClickable(true);
		tvOpen.setClickable(true);
		tvClose.setClickable(true);
		ivWifi.setClickable(true);
		ivVoiceAdd.setClickable(true);
		ivVoiceLess.setClickable(true);
		rlDefineFunction.setClickable(true);
		idvNoVoice.setClickable(true);
		rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
		ivIcon.setImageResource(R.drawable.icon_infrared_sound);
		ivWifi.setImageResource(R.drawable.icon_state_on);
		ivInput.setImageResource(R.drawable.btn_infrared_sound_dvd);
		ivInput.setBackgroundResource(R.drawable.btn_bg_white_more);
		tvInput.setTextColor(getResources().getColor(R.color.textColorOpen));
		tvVoice.setTextColor(getResources().getColor(R.color.textColorOpen));
		ivVoiceAdd.setImageResource(R.drawable.ubot_control_add);
		ivVoiceLess.setImageResource(R.drawable.ubot_control_less);
	}

	/**
	 * Used by the status listener so online changes pick the open or closed look.
	 */
	private void changeUiStatu(boolean isConnected) {
		if (isConnected) {
			openStatus();
		} else {
			closeState();
		}
	}

	private void control(uSDKDevice device, String type, String value,
			Handler handler) {
		// Does nothing outside live mode. When connected, it shows a progress dialog and schedules
		// its delayed close before sending, so the dialog goes away even if no reply reaches the
		// handler.
		if (UsdkUtil.step_type == 0) {
			if (isConnected) {
				ProcessUtil.showProcessDialog(context, "");
				ProcessUtil.DelaycloseDialog();
				BaseControl.controlNormalDevice(device, type, value, handler);
			} else {
				ToastUtil.showShort(this, "设备断开连接");
			}
		}
	}

	/**
	 * Overwrites slot i. With isChecked false the property name is nulled and the label cleared,
	 * so bt_save skips the slot. The comparison operator "=" is set only when step_type is 1.
	 */
	private void set_property(int i, String property_name, boolean isChecked,
			String value, String triggername) {
		properties[i] = new Property();
		properties[i].setProperty(property_name);
		if (isChecked) {
			properties[i].setValue(value);
			trigger_name[i] = triggername;
			if (UsdkUtil.step_type == 1) {
				properties[i].setLop("=");
			}
		} else {
			properties[i].setProperty(null);
			trigger_name[i] = "";
		}
	}

	private void sendmessage(String type, String basevalue) {
		// Always what 1, so the handler treats it as success. Outside live mode this only updates
		// the input-source icon and label.
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("baseType", type);
		bundle.putString("baseValue", basevalue);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public void bt_save() {
		LogUtil.d("save_allow");
		// Becomes true when at least one slot has a property name. Without one, nothing is saved.
		boolean bl_property_num = false;
		String tri_name = "";
		// Slots are walked in index order, so labels concatenate in that order; for example, slots
		// 0 and 3 give "开机,静音,". Filled properties are collected in a fresh properties_global.
		properties_global = new ArrayList<Property>();
		for (int i = 0; i < properties.length; i++) {
			if (properties[i] != null) {
				if (properties[i].getProperty() != null) {
					bl_property_num = true;
					properties_global.add(properties[i]);
				}
			}
			if (trigger_name[i] != "") {
				tri_name += trigger_name[i];
			}
		}
		// The chosen save path depends on usdkUtil.iftttorscene first, then on step_type. Scenes
		// use save_Actionscene, step_type 1 saves a trigger, and step_type 2 saves an action. Any
		// other step_type saves nothing.
		if (bl_property_num) {
			String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
			if (usdkUtil.iftttorscene) {
				usdkUtil.save_Actionscene(this, context, deviceName, selectedDeviceId,action,"201c80c70c50031c30017e861408da39e4795ba3e1f9fb11a8c37b6d45146e40", tri_name,properties_global);
			} else {
				if (UsdkUtil.step_type == 1) {
					usdkUtil.save_TriggerIfttt(this, context, deviceName,selectedDeviceId,trigger,"201c80c70c50031c30017e861408da39e4795ba3e1f9fb11a8c37b6d45146e40",tri_name,properties_global);
				} else if (UsdkUtil.step_type == 2) {
					usdkUtil.save_ActionIfttt(this, context, deviceName,selectedDeviceId,action,"201c80c70c50031c30017e861408da39e4795ba3e1f9fb11a8c37b6d45146e40", tri_name,properties_global);
				}
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly. Returning false for every key leaves the event
		// unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
