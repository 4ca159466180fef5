/*
 * Drives one projector screen in two modes chosen by UsdkUtil.step_type: at 0 it sends live
 * on/off, source, aspect-ratio and input-lock commands and mirrors device state; otherwise the
 * same controls only record Property entries to save as a trigger, action or scene. onResume reads
 * the device from the intent extras, draws its attributes through changeUiState and installs an
 * SDK listener that redraws on attribute changes. Command outcomes and locally posted messages all
 * end in the Handler built in initHandler, which reads "ProjectorType" and "ProjectorValue" from
 * the message bundle. The properties and trigger_name arrays share slot numbers and are gathered
 * by bt_save.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.galdarix.ubot.control.ProjectorCotrolUtil;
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

public class ProjectorControlActivity extends Activity implements OnClickListener {

	private TextView tvTitile;
	private ImageView ivBack;
	private TextView tvOpen;
	private ImageView ivState;
	private TextView tvSave;
	/**
	 * Labels and icons for the source picker, indexed by source value minus one, except that value
	 * 6 maps to the last entry.
	 */
	private String[] positionName = { "自动搜索", "HDMI1", "HDMI2", "VGA" };
	private int iconBg[] = { R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
			R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
			R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
			R.drawable.btn_bg_gray, R.drawable.btn_bg_gray };

	private int icon[] = { R.drawable.btn_projector_search,
			R.drawable.btn_projector_hdmi1, R.drawable.btn_projector_hdmi2,
			R.drawable.btn_projector_vga };

	/**
	 * Aspect-ratio labels and icons, indexed by aspectRatioNum minus one, so value 1 shows "16/9"
	 * and value 4 shows "1/1".
	 */
	private String[] positionName2 = { "16/9", "4/3", "LetterBo", "1/1" };
	private int iconBg2[] = { R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
			R.drawable.btn_bg_gray, R.drawable.btn_bg_gray };

	private int icon2[] = { R.drawable.btn_projector_169,
			R.drawable.btn_projector_43, R.drawable.btn_projector_lbx,
			R.drawable.btn_projector_native };

	private ImageView ivWifi;
	private ImageView ivFunction;
	private ImageView ivScaleMode;
	private TextView tvFunction;
	private TextView tvScale;
	private ImageView ivIcon;
	private RelativeLayout rlBg;
	private LightContionDefineView lcdvLock;

	private Handler handler;
	private boolean isOpen;
	private GridView lvPopupList;
	private PopupWindowAdapter popupAdapter;
	private PopupWindow popupWindow;
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	private int aspectRatioNum = 0;
	private int sourceNum = 0;
	/**
	 * When false, the lock switch's listener sends no command, so the code can set the switch from
	 * device state without echoing it back.
	 */
	private boolean isNeedRequest = false;
	private boolean isConnected;
	private uSDKDevice device;
	private List<uSDKDeviceAttribute> deviceAttributes;
	private String deviceId;
	private String deviceName;
	private Devicestutas deviceState;

	private Trigger trigger = new Trigger();
	private Action action = new Action();
	private List<Property> properties_global = new ArrayList<Property>();
	/**
	 * Parallel to properties: slot 0 on/off, slot 1 source or lock, slot 2 aspect ratio, slot 3
	 * input lock; bt_save joins the non-empty names into one label.
	 */
	private String[] trigger_name = { "", "", "", "" };
	private Property[] properties = new Property[4];
	/**
	 * Toggle for the on/off button in edit mode: 0 means the next tap records "true", 1 means it
	 * records "false".
	 */
	private int Num_IFTTT = 0;

	/**
	 * The handler is created after initView, and the lock listener plus device read happen in
	 * onResume, so every view field is set before any message can be drawn.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projector_control);
		initView();
		initHandler();
	}

	private void initHandler() {
		handler = new Handler() {
			// Messages with what 1 are taken as success and redraw the matching control; other
			// codes are taken as failure, where only the input-lock value is applied.
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String type = bundle.getString("ProjectorType");
				String value = bundle.getString("ProjectorValue");
				// Each attribute check runs independently, so one message updates only the control
				// named by its type.
				if (msg.what == 1) {
					if (type.equals("onOffStatus")) {
						isOpen = Boolean.parseBoolean(value);
						if (isOpen) {
							openStatus();
						} else {
							closeStatus();
						}
					}

					if (type.equals("aspectRatio")) {
						aspectRatioNum = Integer.parseInt(value);
						// The value is 1-based; a value of 2 selects icon2[1] and the label "4/3".
						ivScaleMode.setImageResource(icon2[aspectRatioNum - 1]);
						tvScale.setText(positionName2[aspectRatioNum - 1]);
					}

					if (type.equals("source")) {		
							sourceNum = Integer.parseInt(value);
						// Source 6 has no slot of its own and is stored as 3, showing the fourth
						// entry; another value such as 2 shows index 1, "HDMI1".
						if (sourceNum == 6)
						{
							sourceNum = 3;
							ivFunction.setImageResource(icon[3]);
							tvFunction.setText(positionName[3]);
						}
						else {
							ivFunction.setImageResource(icon[sourceNum-1]);
							tvFunction.setText(positionName[sourceNum-1]);
						}

					}
					
					// Only live control shows a progress dialog, so the toast and dialog close
					// apply just to step_type 0; edit mode posts messages locally and needs
					// neither.
					if(UsdkUtil.step_type == 0){
						ProcessUtil.closeProcessDialog();
						ToastUtil.showShort(ProjectorControlActivity.this, "操作成功");
					}
				} else {
					if (type.equals("inputLockStatus")) {
						// The flag is lowered while the switch is set so onCheckedChanged does not
						// send the value straight back to the device.
						isNeedRequest = false;
						lcdvLock.setChecked(Boolean.parseBoolean(value));
						isNeedRequest = true;
					}
					
					if(UsdkUtil.step_type == 0){
						ProcessUtil.closeProcessDialog();
						ToastUtil.showShort(ProjectorControlActivity.this, "操作失败");
					}
				}
			};
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * 设置数据
	 */
	private void initData() {
		// Runs on every onResume, replacing the listener each time and re-reading the device.
		lcdvLock.getIv_switch_light().setOnCheckedChangeListener(
				new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// In live mode a user toggle becomes a command; in edit mode it fills slot
						// 3, and unchecking clears the slot so bt_save leaves it out.
						if (UsdkUtil.step_type == 0) {
							if (isNeedRequest) {
								if (isChecked) {
									controlProjector(device, "inputLockStatus",
											"true", handler);
								} else {
									controlProjector(device, "inputLockStatus",
											"false", handler);
								}
							}
						}

						else {
							if (isChecked) {

								set_property(3, "inputLockStatus", true,
										"true", "信号源锁定,");
							} else {
								set_property(3, "inputLockStatus", false,
										"false", "");
							}
						}

					}
				});

		initDevice();
	}

	/**
	 * Takes the device id and name from the launching intent; only live mode (step_type 0) asks
	 * the SDK for connection state and attributes.
	 */
	private void initDevice() {
		deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
		deviceId = getIntent().getStringExtra("curuSDKDeviceId");
		deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		LogUtil.d("backmusic", deviceId + "()" + deviceName);
		if (UsdkUtil.step_type == 0) {

			deviceState = usdkUtil.connect_status(this, deviceId);
			if (deviceState.connect) {
				LogUtil.d("backmusic", "设备在线");
				isConnected = deviceState.connect;
				device = deviceState.selecteduSDKDevice;
				deviceAttributes = deviceState.currentproperties;
				// The screen is drawn as on only when attributes arrived; an empty or null list
				// leaves the views as laid out.
				if (deviceAttributes != null && deviceAttributes.size() != 0)
					changeUiState(true);
			} else {
				LogUtil.d("backmusic", "设备离线");
				isConnected = deviceState.connect;
				// The SDK's device, if it knows one, still gets the listener, so the screen
				// follows it once it comes online.
				device = deviceState.selecteduSDKDevice;
				changeUiState(false);
				ToastUtil.showShort(ProjectorControlActivity.this, "设备离线");
			}

			initDeviceListener();
		}

	}

	private void initDeviceListener() {
		if (device != null) {
			// The listener keeps device, deviceAttributes and isConnected current for
			// controlProjector and redraws the screen from them.
			device.setDeviceListener(new IuSDKDeviceListener() {

				@Override
				public void onDeviceAlarm(uSDKDevice changedDevice, List<uSDKDeviceAlarm> alarms) {
					
				}

				@Override
				public void onDeviceAttributeChange(uSDKDevice changedDevice, List<uSDKDeviceAttribute> attributes) {
					// Values are read from the device held before this event, then the field is
					// replaced by the device the SDK reports.
					List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
					LogUtil.d("ppppp", "change");
					device = changedDevice;
					deviceAttributes = deviceProperties;
					Devicestutas devicestutas = usdkUtil.connect_status(ProjectorControlActivity.this, deviceId);
					isConnected = devicestutas.connect;
					// Redraws from the fresh values when online and shows the off look when not.
					changeUiState(isConnected);
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice changedDevice) {
				}

				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice changedDevice, uSDKDeviceStatusConst status, int errorCode) {
					// On reconnect it asks for the properties again; this callback only updates
					// isConnected and leaves redrawing to the later attribute change.
					Util.getuSDKDeviceStatus(ProjectorControlActivity.this, device);
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
						Util.querySmartDeviceProperties(device);
					}
					Devicestutas devicestutas = usdkUtil.connect_status(ProjectorControlActivity.this, deviceId);
					isConnected = devicestutas.connect;
				}

				@Override
				public void onSubDeviceListChange(uSDKDevice changedDevice, ArrayList<uSDKDevice> subDevices) {
					
				}

			});
		}
	}

	/**
	 * Binds the views and shows either the live power button or the edit-mode save and on/off
	 * buttons, depending on step_type.
	 */
	private void initView() {
		tvTitile = (TextView) findViewById(R.id.tv_title);
		ivBack = (ImageView) findViewById(R.id.im_back);
		ivState = (ImageView) findViewById(R.id.im_state);
		ivWifi = (ImageView) findViewById(R.id.iv_wifi);
		tvSave = (TextView) findViewById(R.id.tv_control_save);
		tvOpen = (TextView) findViewById(R.id.tv_open);

		if (UsdkUtil.step_type == 0) {
			ivState.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
			tvOpen.setVisibility(View.GONE);
		} else {
			ivState.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			tvOpen.setVisibility(View.VISIBLE);
		}

		ivFunction = (ImageView) findViewById(R.id.iv_function);
		ivScaleMode = (ImageView) findViewById(R.id.iv_scale_mode);
		tvFunction = (TextView) findViewById(R.id.tv_function);
		tvScale = (TextView) findViewById(R.id.tv_scale);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
		lcdvLock = (LightContionDefineView) findViewById(R.id.lcdv_selc);
		lcdvLock.setDes("信号源锁定");

		ivBack.setOnClickListener(this);
		ivState.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		ivWifi.setOnClickListener(this);
		ivFunction.setOnClickListener(this);
		ivScaleMode.setOnClickListener(this);

		tvOpen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All clickable views share this handler and are told apart by id.
		int id = v.getId();
		if (id == R.id.im_back) {
			// Back closes this screen and then calls JumpActivity, the same path used by the
			// hardware back key.
			finish();
			usdkUtil.JumpActivity(this);
		} else if (id == R.id.im_state) {
			// The power button sends the opposite of the last known isOpen; the screen changes
			// only when the handler gets the result.
			if (isOpen) {
				controlProjector(device, "onOffStatus", "false", handler);
			} else {
				controlProjector(device, "onOffStatus", "true", handler);
			}
		} else if (id == R.id.tv_control_save) {
			bt_save();
		} else if (id == R.id.iv_wifi) {
		} else if (id == R.id.iv_function) {
			// 自动搜索
			if (UsdkUtil.step_type == 0) {
				controlProjector(device, "inputLockStatus", "false", handler);
			}

			else {
				ivFunction.setBackgroundResource(R.drawable.btn_bg_blue_more);
				ivFunction.setImageResource(icon[0]);
				set_property(1, "inputLockStatus", true, "false", "自动搜索,");
			}
		} else if (id == R.id.iv_scale_mode) {
			// The picker highlights the current ratio; before any state arrives aspectRatioNum is
			// 0, so -1 is passed as the selection.
			showModePopupWindowForMode(aspectRatioNum - 1);
		} else if (id == R.id.tv_open) {
			// Slot 0 is rebuilt on each tap; the "=" operator is set only when step_type is 1.
			properties[0] = new Property();
			properties[0].setProperty("onOffStatus");
			if (UsdkUtil.step_type == 1) {
				properties[0].setLop("=");
			}

			if (Num_IFTTT == 0) {
				Num_IFTTT = 1;
				properties[0].setValue("true");
				trigger_name[0] = "开启,";
				tvOpen.setText("开启");
			} else {
				Num_IFTTT = 0;
				properties[0].setValue("false");
				trigger_name[0] = "关闭,";
				tvOpen.setText("关闭");
			}
		}

	}

	/**
	 * Fills one slot of properties and trigger_name; with isChecked false the slot stays non-null
	 * but its property name is nulled, which bt_save treats as empty.
	 */
	private void set_property(int index, String property_name,
			boolean isChecked, String value, String triggername) {
		properties[index] = new Property();
		properties[index].setProperty(property_name);
		if (isChecked) {
			properties[index].setValue(value);
			trigger_name[index] = triggername;
			if (UsdkUtil.step_type == 1) {
				properties[index].setLop("=");
			}

		} else {
			properties[index].setProperty(null);
			trigger_name[index] = "";
		}
	}

	/**
	 * Posts a what 1 message to this activity's own handler, so edit-mode picks redraw the screen
	 * as if the device had confirmed them.
	 */
	private void sendmessage(String attr, String value) {
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("ProjectorType", attr);
		bundle.putString("ProjectorValue", value);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Gathers the property slots in order 0 to 3 and concatenates their trigger names; if no slot
	 * holds a named property, nothing is saved.
	 */
	public void bt_save() {
		LogUtil.d("save_allow");
		boolean bl_property_num = false;
		String tri_name = "";
		properties_global = new ArrayList<Property>();
		for (int i = 0; i < 4; i++) {
			if (properties[i] != null) {
				if (properties[i].getProperty() != null) {
					bl_property_num = true;
					// Appends to properties_global, which each save starts afresh.
					properties_global.add(properties[i]);
				}
			}

			if (trigger_name[i] != "") {
				tri_name += trigger_name[i];
			}

		}

		if (bl_property_num) {
			String selectedDeviceId = getIntent().getStringExtra(
					"curuSDKDeviceId");
			// The usdkUtil flag picks a scene action before step_type is looked at; otherwise
			// step_type 1 saves a trigger, 2 saves an action, and any other value saves nothing.
			if (usdkUtil.iftttorscene) {
				usdkUtil.save_Actionscene(
						ProjectorControlActivity.this,
						ProjectorControlActivity.this,
						deviceName,
						selectedDeviceId,
						action,
						"201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040",
						tri_name, properties_global);
			} else {
				if (UsdkUtil.step_type == 1) {
					usdkUtil.save_TriggerIfttt(
							ProjectorControlActivity.this,
							ProjectorControlActivity.this,
							deviceName,
							selectedDeviceId,
							trigger,
							"201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040",
							tri_name, properties_global);
				} else if (UsdkUtil.step_type == 2) {
					usdkUtil.save_ActionIfttt(
							ProjectorControlActivity.this,
							ProjectorControlActivity.this,
							deviceName,
							selectedDeviceId,
							action,
							"201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040",
							tri_name, properties_global);
				}
			}

		}
	}

	/**
	 * 功能控制
	 */
	private void showModePopupWindowForFunction(int posChecked) {
		// 一个自定义的布局，作为显示的内容
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
		lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
		popupAdapter = new PopupWindowAdapter(this, positionName, icon, iconBg);
		popupAdapter.setSeclection(posChecked);
		lvPopupList.setAdapter(popupAdapter);
		lvPopupList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 控制设备
				popupWindow.dismiss();
				// Position 0 means auto search and is sent as inputLockStatus "false"; position 3
				// sends source 6; positions 1 and 2 send position plus one.
				if (position == 0) {
					if (UsdkUtil.step_type == 0) {
						// 自动搜索
						controlProjector(device, "inputLockStatus", "false",
								handler);
					}

					else {
						set_property(1, "inputLockStatus", true, "false",
								"信号源解锁,");
						// The local message carries type inputLockStatus with value "0", which the
						// handler's success branch checks nothing for, so only the recorded slot
						// changes.
						sendmessage("inputLockStatus", "0");
					}

				} else {
					if (position == 3) {
						if (UsdkUtil.step_type == 0) {
							controlProjector(device, "source", "6", handler);
						}

						else {
							set_property(1, "source", true, "6", "信号源"
									+ positionName[position] + ",");
							sendmessage("source", "6");
						}

					} else {
						if (UsdkUtil.step_type == 0) {
							controlProjector(device, "source",
									"" + (position + 1), handler);
						}

						else {
							// In this branch the label is taken from positionName at position plus
							// one, while the value sent is also position plus one.
							set_property(1, "source", true, "" + (position + 1),
									"信号源" + positionName[position + 1] + ",");
							sendmessage("source", "" + (position + 1));
						}

					}
				}
			}
		});
		lvPopupList.setNumColumns(5);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(contenView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		lvPopupList.measure(0, 0);

		popupWindow.setTouchable(true);

		// Returning false lets touches reach the popup, so a tap outside can still dismiss it.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		popupWindow.setContentView(contenView);
		// 设置好参数之后再show
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_open_two_1));
		popupWindow.showAsDropDown(ivFunction);

		// The activity window is dimmed to half opacity while the popup shows; the dismiss
		// listener restores full opacity on the same captured params object.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 更改模式
	 */
	private void showModePopupWindowForMode(int pos) {
		// 一个自定义的布局，作为显示的内容
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
		lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
		popupAdapter = new PopupWindowAdapter(this, positionName2, icon2,
				iconBg2);
		popupAdapter.setSeclection(pos);
		lvPopupList.setAdapter(popupAdapter);
		lvPopupList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				if (UsdkUtil.step_type == 0) {
					controlProjector(device, "aspectRatio",
							"" + (position + 1), handler);
				}

				else {
					// Slot 2 holds the ratio and its label such as "比例:4/3,", and the local
					// message redraws the scale icon at once.
					set_property(2, "aspectRatio", true, "" + (position + 1),
							"比例:" + positionName2[position] + ",");
					sendmessage("aspectRatio", "" + (position + 1));
				}

			}
		});
		lvPopupList.setNumColumns(4);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(contenView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		// Measuring with 0,0 uses unspecified size specs, matching the popup's wrap-content size.
		lvPopupList.measure(0, 0);

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		popupWindow.setContentView(contenView);
		// 设置好参数之后再show
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_open_two_2));
		popupWindow.showAsDropDown(ivScaleMode);

		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 改变UI状态
	 * 
	 * @param state
	 */
	private void changeUiState(boolean state) {
		// When online, power, aspect ratio and lock come from the attribute list, while the source
		// icon always resets to its first entry, auto search.
		if (state) {
			isOpen = ProjectorCotrolUtil.getOnOffStatus(deviceAttributes);
			if (isOpen) {
				openStatus();
			} else {
				closeStatus();
			}
			aspectRatioNum = ProjectorCotrolUtil
					.getAspectRatio(deviceAttributes);
			ivFunction.setImageResource(icon[0]);
			tvFunction.setText(positionName[0]);
			ivScaleMode.setImageResource(icon2[aspectRatioNum - 1]);
			tvScale.setText(positionName2[aspectRatioNum - 1]);
			// The lock switch is set with requests turned off so the change does not loop back to
			// the device as a command.
			isNeedRequest = false;
			lcdvLock.setChecked(ProjectorCotrolUtil
					.getInputLockStatus(deviceAttributes));
			isNeedRequest = true;
			LogUtil.d("ppppppisOpen:" + isOpen);
			LogUtil.d("ppppppsourceNum:" + sourceNum);
			LogUtil.d("ppppppaspectRatioNum:" + aspectRatioNum);
			LogUtil.d("pppppplock:"
					+ ProjectorCotrolUtil.getInputLockStatus(deviceAttributes));
		} else {
			// Offline is shown with the same gray look as a switched-off projector.
			closeStatus();
		}
	}

	/**
	 * Gray styling shared by the off state and the offline state; it also resets the source icon
	 * to auto search.
	 */
	private void closeStatus() {
		ivState.setImageResource(R.drawable.btn_open_nor);
		rlBg.setBackgroundResource(R.drawable.bg_gray);
		ivIcon.setImageResource(R.drawable.icon_projector_gray);
		ivWifi.setImageResource(R.drawable.icon_state_left);
		ivFunction.setBackgroundResource(R.drawable.btn_bg_gray_more);
		ivFunction.setImageResource(icon[0]);
		ivScaleMode.setBackgroundResource(R.drawable.btn_bg_gray_more);
		tvFunction.setTextColor(getResources().getColor(R.color.transparent2));
		tvScale.setTextColor(getResources().getColor(R.color.transparent2));
	}

	private void openStatus() {
		ivState.setImageResource(R.drawable.btn_open_pre);
		rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
		ivIcon.setImageResource(R.drawable.icon_projector_blue);
		ivWifi.setImageResource(R.drawable.icon_state_on);
		ivFunction.setBackgroundResource(R.drawable.btn_bg_blue_more);
		ivScaleMode.setBackgroundResource(R.drawable.btn_bg_blue_more);
		tvFunction.setTextColor(getResources()
				.getColor(R.color.textColorOpen));
		tvScale.setTextColor(getResources().getColor(R.color.textColorOpen));
	}

	/**
	 * Acts only in live mode; without a connection it shows a toast and sends nothing.
	 */
	private void controlProjector(uSDKDevice device, String attr, String value,
			Handler handler) {
		if (UsdkUtil.step_type == 0) {
			if (isConnected) {
				// The dialog gets a scheduled close as well, so it does not stay up if no result
				// message arrives.
				ProcessUtil.showProcessDialog(ProjectorControlActivity.this, "");
				ProcessUtil.DelaycloseDialog();
				ProjectorCotrolUtil.setProjectorStatus(device, attr, value,
						handler);
			} else {
				ToastUtil.show(this, "设备已断开连接", Toast.LENGTH_SHORT);
			}
		}

	}

	/**
	 * 监听系统按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes and calls JumpActivity; false is returned for every key, so no key is
		// reported as consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			usdkUtil.JumpActivity(this);
		}

		return false;

	}
}
