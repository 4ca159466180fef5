/*
 * Drives an infrared air-conditioner screen in one of two ways, chosen by usdkUtil.step_type. When
 * step_type is 0, taps write modeValue codes straight to the connected uSDKDevice: 1 on, 2 off, 3
 * to 7 modes, 8 and 9 swing, 10 and up learned orders. The write callbacks then restyle the
 * buttons. For any other step_type, taps record a Property in one of the 15 slots of the
 * properties array, with a matching label in trigger_name, and mirror that label in the condition
 * list; bt_save later gathers the slots into a scene or IFTTT action. The learned order list is
 * loaded from SharedPreferences, extended or trimmed by the result of InfraredACDefineFunction,
 * and gets its toggle listener in onResume.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.InfraredOrderListAdapter;
import com.galdarix.ubot.adapter.TtiggerOrderListAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.InfraredDefineView;
import com.galdarix.ubot.widget.MyListView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

//空调控制界面

public class InfraredAirconditionControl extends Activity implements View.OnClickListener {

	private ImageView back, close;
	private TextView tvSave;
	private InfraredDefineView idvLeftRight, idvUpDown;

	private TextView tvTitle;
	private String deviceName;
	private ImageView ivIcon;
	private RelativeLayout rlBg;
	private ImageView ivHot, ivCold, ivHumidity, ivWind, ivAuto;
	private TextView tvHot, tvCold, tvhumidity, tvWind, tvAuto;
	private LinearLayout llCold, llHot, llDehumidity, llWind, llAuto;
	private RelativeLayout rlDefineFuction;
	private TextView ivWiff;

	/**
	 * Shared helper from BaseApplication; its step_type, iftttorscene, transferDevice and
	 * gasvalueCurrentDevice fields carry state between this screen and others.
	 */
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

	private InfraredOrderListAdapter infraredOrderListAdapter;
	private MyListView lvOrder, lvCondition;
	/**
	 * Static, so one adapter instance is shared by every instance of this screen and by any class
	 * that reads it. setLvCondition and onResume swap its data source.
	 */
	public static TtiggerOrderListAdapter triggeradapter = new TtiggerOrderListAdapter();
	/**
	 * Holds the same list object as order once a saved "order" list is found in onCreate.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Names of the learned orders shown in lvOrder. The index of each name drives both the value
	 * it sends (index + 10) and the slot it fills when configuring (index + 8).
	 */
	private ArrayList<String> order = new ArrayList<String>();
	private ArrayList<String> btnNew = new ArrayList<String>();
	private ArrayList<Integer> btnRemove = new ArrayList<Integer>();

	/**
	 * Power state assumed for live control; it starts true, so the first tap on the power icon
	 * sends off ("2").
	 */
	private boolean on_stutas = true;
	private ACProgressFlower loadingDialog;

	private String selectedDeviceId = null;
	private String selectedDeviceName = null;
	private uSDKDevice selecteduSDKDevice;
	private uSDKDevice currentDevice;
	List<uSDKDeviceAttribute> currentproperties;

	private boolean coolheat_status = true;
	/**
	 * Set only in onResume when step_type is 0. Every live write checks it first, so an offline
	 * device makes those taps do nothing.
	 */
	private boolean connected;
	private int bgs_icon[] = { R.drawable.btn_bg_white,
			R.drawable.btn_bg_white, R.drawable.btn_bg_white,
			R.drawable.btn_bg_white };
	private int bg_icon[] = { R.drawable.btn_bg_white, R.drawable.btn_bg_white,
			R.drawable.btn_bg_white, R.drawable.btn_bg_white };
	/**
	 * Per-button toggle flags used while configuring. Of the five mode flags, the code keeps at
	 * most one true, because selecting a mode clears the other four.
	 */
	private boolean dehumiditify_status = false, wind_status = false,
			auto_status = false, cold_status = false, hot_status = false,
			open_status = false, lrwind_status = false, udwind_status = false;

	private Trigger trigger = new Trigger();
	/**
	 * Passed unchanged to usdkUtil.save_Actionscene or save_ActionIfttt in bt_save.
	 */
	private Action action = new Action();
	/**
	 * Rebuilt from scratch by bt_save as the list of filled slots to be saved.
	 */
	private List<Property> properties_global = new ArrayList<Property>();
	/**
	 * Labels kept in parallel with properties, one per slot. An empty string means the slot adds
	 * nothing to the saved trigger name.
	 */
	private String[] trigger_name = { "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "" };
	/**
	 * Slot layout used by set_property: 0 power, 1 the one active mode, 6 left-right swing, 7
	 * up-down swing, 8 to 14 learned orders. A null entry, or one whose property is null, is
	 * skipped on save.
	 */
	private Property properties[] = new Property[15];
	private List<Property> properties1 = new ArrayList<Property>();

	private TextView tv_notelv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infrared_aircondition_control);
		// Spinner shown during power writes and while the offline notice is pending; taps outside
		// it do not cancel it.
		loadingDialog = new ACProgressFlower.Builder(this)
				.direction(ACProgressConstant.DIRECT_CLOCKWISE).text("")
				.themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
		loadingDialog.setCanceledOnTouchOutside(false);
		// initView must run first, because it assigns lvOrder, which the adapter is attached to
		// below.
		initView();
		// The saved list is used only when the preference lookup returns non-null; otherwise order
		// stays the empty list created at field init.
		if (SharedPreferenceUtil.getSharedArrayListData(this, "order") != null) {
			list = SharedPreferenceUtil.getSharedArrayListData(this, "order");
			order = list;
		}

		// The click listener for this adapter is attached in onResume, which runs after onCreate.
		infraredOrderListAdapter = new InfraredOrderListAdapter(this, order);

		lvOrder.setAdapter(infraredOrderListAdapter);
		infraredOrderListAdapter.notifyDataSetChanged();
	}

	/**
	 * Looks up every view, wires clicks to onClick, and sets which controls are visible for the
	 * current step_type.
	 */
	private void initView() {

		back = (ImageView) findViewById(R.id.iv_back);
		close = (ImageView) findViewById(R.id.iv_state);
		tvSave = (TextView) findViewById(R.id.tv_control_save);
		tvOpen = (TextView) findViewById(R.id.tv_open);
		idvLeftRight = (InfraredDefineView) findViewById(R.id.idv_selc1);
		idvUpDown = (InfraredDefineView) findViewById(R.id.idv_selc2);
		idvLeftRight.setDes("左右摆风");
		idvUpDown.setDes("上下摆风");
		idvLeftRight.setBackgroundResource(R.drawable.ubot_control_mute);
		idvUpDown.setBackgroundResource(R.drawable.ubot_control_mute);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		tvTitle.setText(deviceName);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
		ivHot = (ImageView) findViewById(R.id.iv_hot);
		tvCold = (TextView) findViewById(R.id.tv_cold);
		ivCold = (ImageView) findViewById(R.id.iv_cold);
		ivHumidity = (ImageView) findViewById(R.id.iv_humidity);
		ivWind = (ImageView) findViewById(R.id.iv_wind);
		ivAuto = (ImageView) findViewById(R.id.iv_auto);
		tvHot = (TextView) findViewById(R.id.tv_hot);
		tvhumidity = (TextView) findViewById(R.id.tv_humidity);
		tvWind = (TextView) findViewById(R.id.tv_wind);
		tvAuto = (TextView) findViewById(R.id.tv_auto);
		llCold = (LinearLayout) findViewById(R.id.ll_cold);
		llHot = (LinearLayout) findViewById(R.id.ll_hot);
		llDehumidity = (LinearLayout) findViewById(R.id.ll_dehumiditify);
		llWind = (LinearLayout) findViewById(R.id.ll_wind);
		llAuto = (LinearLayout) findViewById(R.id.ll_auto);
		rlDefineFuction = (RelativeLayout) findViewById(R.id.rl_custom_function);

		ivWiff = (TextView) findViewById(R.id.iv_wifi);

		lvOrder = (MyListView) findViewById(R.id.lv_order);
		lvCondition = (MyListView) findViewById(R.id.lv_condition);

		tv_notelv = (TextView) findViewById(R.id.tv_notelv);

		back.setOnClickListener(this);
		close.setOnClickListener(this);

		llCold.setOnClickListener(this);
		tvSave.setOnClickListener(this);

		llHot.setOnClickListener(this);
		llDehumidity.setOnClickListener(this);
		llWind.setOnClickListener(this);
		llAuto.setOnClickListener(this);
		rlDefineFuction.setOnClickListener(this);
		idvLeftRight.setOnClickListener(this);
		idvUpDown.setOnClickListener(this);
		tvOpen.setOnClickListener(this);

		// Live control shows the power icon and hides the save button, the power-condition text
		// and both swing switch indicators. Any other step_type shows them and hides the power
		// icon.
		if (usdkUtil.step_type == 0) {
			close.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
			tvOpen.setVisibility(View.GONE);
			idvLeftRight.getIv_switch_light().setVisibility(View.GONE);
			idvUpDown.getIv_switch_light().setVisibility(View.GONE);
		} else {
			close.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			tvOpen.setVisibility(View.VISIBLE);
			idvLeftRight.getIv_switch_light().setVisibility(View.VISIBLE);
			idvUpDown.getIv_switch_light().setVisibility(View.VISIBLE);

		}

		// Only live control reacts here; while configuring, the adapter's own toggle listener set
		// in onResume handles taps on learned orders.
		lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				LogUtil.e("hongwai", "hongwai");

				// Live control only. List position p sends modeValue p + 10, so the first learned
				// order sends "10", after the fixed keys' 1 to 9.
				if (usdkUtil.step_type == 0) {
					if (connected) {
						currentDevice.writeAttribute("modeValue",
								String.valueOf(position + 10),
								new IuSDKCallback() {
									@Override
									public void onCallback(
											uSDKErrorConst uSDKErrorConst1)
											 {
										// Success is only logged; no view changes after a learned
										// order is sent.
										if (uSDKErrorConst1 == uSDKErrorConst.RET_USDK_OK) {

											LogUtil.d("openButton"
													+ uSDKErrorConst1);
										} else {
											LogUtil.e("openButton",
													"onCallback: error");
										}
									}
								});
					}

				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Each mode and swing button branches on step_type. 0 writes the code to the device at
		// once, and any other value toggles a stored slot and its condition label.
		switch (v.getId()) {

		case R.id.iv_back:
			finish();
			break;
		// Power icon, acted on only during live control with a connected device.
		case R.id.iv_state:
			if (usdkUtil.step_type == 0) {
				if (connected) {
					onOff();
				}
			}
			break;
		case R.id.iv_wifi:
			break;
		// Configuring power. open_status starts false, so the first tap stores value "1" with
		// label "开机," in slot 0, the second stores "2" with "关机,", and so on.
		case R.id.tv_open:
			if (open_status) {
				open_status = false;
				set_property(0, "modeValue", true, "2", "关机,");
				tvOpen.setText("关闭");
				
				
				// The opposite label is removed first so the condition list never holds both the
				// on and off labels at once.
				conditions.remove("开机,");
				setLvCondition("关机,",true);

			} else {
				open_status = true;
				set_property(0, "modeValue", true, "1", "开机,");
				tvOpen.setText("开启");
				
				conditions.remove("关机,");
				setLvCondition("开机,",true);
			}

			break;

		// In live control the write and restyle go through coolHeat(true), which sends "3".
		case R.id.ll_cold:// 制冷
			String name = "制冷开,";//名称
			if (usdkUtil.step_type == 0) {
				if (connected) {
					coolHeat(true);
				}
				
				

			} else {


				// Tapping the active cold mode again clears slot 1 and its label, and restores the
				// unselected look.
				if (cold_status) {
					bl_type = false;
					cold_status = false;
					set_property(1, "modeValue", false, "3", "");

					ivCold.setBackgroundResource(R.drawable.btn_bg_white);

					tvCold.setTextColor(getResources().getColor(
							R.color.transparent2));
					ivCold.setImageResource(R.drawable.icon_kt_mode_cool_blue);

					setLvCondition(name,false);

				} else {
					// Another mode was active. Its label (typename) is dropped, all mode buttons
					// are reset, and the other flags cleared. Slot 1 is then overwritten by the
					// new mode, so only one mode is ever saved.
					if (bl_type) {
						
						conditions.remove(typename);
								
						UIchange(6);

						wind_status = false;
						auto_status = false;
						hot_status = false;
						dehumiditify_status = false;
						// 按钮初始化
					}
					// bl_type and typename record that a mode is now active and which label it
					// added, so the next mode switch can remove that label.
					bl_type = true;
					typename = name;
					cold_status = true;
					set_property(1, "modeValue", true, "3", "制冷开,");
					ivCold.setImageResource(R.drawable.btn_air_cool);
					tvCold.setText("制冷");
					tvCold.setTextColor(getResources()
							.getColor(R.color.blue2));

					ivCold.setBackgroundResource(R.drawable.btn_bg_blue);
					
					setLvCondition(name,true);

				}
			}
			break;
		case R.id.ll_hot:// 制热

			// Same flow as cold with value "4". Live control goes through coolHeat(false).
			String name1 = "制热开,";//名称
			if (usdkUtil.step_type == 0) {
				if (connected) {
					coolHeat(false);
				}
				
			} else {
				if (hot_status) {
					bl_type = false;
					hot_status = false;
					set_property(1, "modeValue", false, "4", "");

					ivHot.setBackgroundResource(R.drawable.btn_bg_white);

					tvHot.setTextColor(getResources().getColor(
							R.color.transparent2));
					ivHot.setImageResource(R.drawable.icon_kt_mode_hot_blue);

					setLvCondition(name1,false);


				} else {
					if (bl_type) {
						
						conditions.remove(typename);
						
						UIchange(6);

						wind_status = false;
						auto_status = false;
						cold_status = false;
						dehumiditify_status = false;
					}
					bl_type = true;
					typename = name1;
					
					
					hot_status = true;
					set_property(1, "modeValue", true, "4", "制热开,");
					
					tvHot.setTextColor(getResources().getColor(R.color.blue2));
					ivHot.setBackgroundResource(R.drawable.btn_bg_blue);

					ivHot.setImageResource(R.drawable.btn_air_hot);
					tvHot.setText("制热");
					
					setLvCondition(name1,true);
				}
			}
			break;
		// Same flow with value "5"; in live control the write happens inline instead of through a
		// helper method.
		case R.id.ll_dehumiditify:// 除湿
			String name2 = "除湿开,";//名称
			if (usdkUtil.step_type == 0) {
				if (connected) {
					ProcessUtil.showProcessDialog(InfraredAirconditionControl.this, null);
					ProcessUtil.DelaycloseDialog();
					currentDevice.writeAttribute("modeValue", "5",
							new IuSDKCallback() {
								@Override
								public void onCallback(
										uSDKErrorConst uSDKErrorConst1)
										 {
									if (uSDKErrorConst1 == uSDKErrorConst.RET_USDK_OK) {
										LogUtil.d("openButton"
												+ uSDKErrorConst1);
										// UIchange(3) highlights dehumidify and resets the other
										// four mode buttons.
										UIchange(3);
										ProcessUtil.closeProcessDialog();
									} else {
										ToastUtil.showShort(InfraredAirconditionControl.this,"操作失败");
										LogUtil.e("openButton",
												"onCallback: error");
										// On failure only this row is set back to unselected; the
										// dialog is left to ProcessUtil.DelaycloseDialog.
										ivHumidity.setImageResource(R.drawable.icon_kt_mode_cs_blue);
										ivHumidity.setBackgroundResource(R.drawable.btn_bg_white);
										tvhumidity.setTextColor(getResources().getColor(R.color.transparent2));
									}
								}
							});
				}

				

			} else {
				// Configuring dehumidify follows the cold pattern with value "5" in slot 1.
				if (dehumiditify_status) {
					bl_type = false;
					dehumiditify_status = false;
					set_property(1, "modeValue", false, "5", "");

					ivHumidity.setImageResource(R.drawable.icon_kt_mode_cs_blue);
					
					ivHumidity.setBackgroundResource(R.drawable.btn_bg_white);

					tvhumidity.setTextColor(getResources().getColor(
							R.color.transparent2));

					setLvCondition(name2,false);
				} else {
					if (bl_type) {

						conditions.remove(typename);
						UIchange(6);
						wind_status = false;
						auto_status = false;
						cold_status = false;
						hot_status = false;
					}
					bl_type = true;
					typename = name2;
					
					dehumiditify_status = true;
					set_property(1, "modeValue", true, "5", "除湿开,");
					ivHumidity.setImageResource(R.drawable.btn_air_wet);
					ivHumidity.setBackgroundResource(R.drawable.btn_bg_blue);

					tvhumidity.setTextColor(getResources().getColor(
							R.color.blue2));

					setLvCondition(name2,true);
				}
			}
			break;
		// Same flow with value "6"; success calls UIchange(4).
		case R.id.ll_wind:// 送风
			String name3 = "送风开,";//名称
			if (usdkUtil.step_type == 0) {
				if (connected) {
					ProcessUtil.showProcessDialog(InfraredAirconditionControl.this, null);
					ProcessUtil.DelaycloseDialog();
					currentDevice.writeAttribute("modeValue", "6",
							new IuSDKCallback() {
								@Override
								public void onCallback(
										uSDKErrorConst uSDKErrorConst1)
										 {
									if (uSDKErrorConst1 == uSDKErrorConst.RET_USDK_OK) {
										LogUtil.d("openButton"
												+ uSDKErrorConst1);

										UIchange(4);
										ProcessUtil.closeProcessDialog();
									} else {
										ToastUtil.showShort(InfraredAirconditionControl.this,"操作失败");
										LogUtil.e("openButton",
												"onCallback: error");
										// The failure path reuses the dehumidify icon for the wind
										// row.
										ivWind.setImageResource(R.drawable.icon_kt_mode_cs_blue);
										ivWind.setBackgroundResource(R.drawable.btn_bg_white);
										tvWind.setTextColor(getResources().getColor(R.color.transparent2));
									}
								}
							});
				}

			

			} else {
				// Configuring wind follows the cold pattern with value "6" in slot 1.
				if (wind_status) {
					bl_type = false;
					wind_status = false;
					set_property(1, "modeValue", false, "6", "");

					ivWind.setImageResource(R.drawable.icon_kt_mode_sf_blue);
					ivWind.setBackgroundResource(R.drawable.btn_bg_white);
					tvWind.setTextColor(getResources().getColor(
							R.color.transparent2));

					setLvCondition(name3,false);

				} else {
					if (bl_type) {

						conditions.remove(typename);
						UIchange(6);

						auto_status = false;
						cold_status = false;
						hot_status = false;
						dehumiditify_status = false;
					}
					bl_type = true;
					typename = name3;
					wind_status = true;
					set_property(1, "modeValue", true, "6", "送风开,");

					ivWind.setImageResource(R.drawable.icon_kt_mode_sf);
					ivWind.setBackgroundResource(R.drawable.btn_bg_blue);
					tvWind.setTextColor(getResources().getColor(R.color.blue2));

					setLvCondition(name3,true);

				}
			}
			break;
		// Same flow with value "7"; success calls UIchange(5).
		case R.id.ll_auto:// 自动
			String name4 = "自动开,";//名称
			if (usdkUtil.step_type == 0) {
				if (connected) {
					ProcessUtil.showProcessDialog(InfraredAirconditionControl.this, null);
					ProcessUtil.DelaycloseDialog();
					currentDevice.writeAttribute("modeValue", "7",
							new IuSDKCallback() {
								@Override
								public void onCallback(
										uSDKErrorConst uSDKErrorConst1)
										 {
									if (uSDKErrorConst1 == uSDKErrorConst.RET_USDK_OK) {
										LogUtil.d("openButton"
												+ uSDKErrorConst1);
										UIchange(5);

										ProcessUtil.closeProcessDialog();
									} else {
										ToastUtil.showShort(InfraredAirconditionControl.this,"操作失败");
										LogUtil.e("openButton",
												"onCallback: error");
										ivAuto.setImageResource(R.drawable.icon_kt_mode_auto);
										ivAuto.setBackgroundResource(R.drawable.btn_bg_white);
										tvAuto.setTextColor(getResources().getColor(R.color.transparent2));
									}
								}
							});
				}

			

			} else {
				// Configuring auto follows the cold pattern with value "7" in slot 1.
				if (auto_status) {
					bl_type = false;
					auto_status = false;
					set_property(1, "modeValue", false, "7", "");

					ivAuto.setImageResource(R.drawable.icon_kt_mode_auto_blue);
					ivAuto.setBackgroundResource(R.drawable.btn_bg_white);
					tvAuto.setTextColor(getResources().getColor(
							R.color.transparent2));

					setLvCondition(name4,false);
				} else {
					if (bl_type) {

						conditions.remove(typename);
						UIchange(6);
						wind_status = false;
						cold_status = false;
						hot_status = false;
						dehumiditify_status = false;
					}
					bl_type = true;
					typename = name4;
					auto_status = true;
					set_property(1, "modeValue", true, "7", "自动开,");
					ivAuto.setImageResource(R.drawable.icon_kt_mode_auto);
					ivAuto.setBackgroundResource(R.drawable.btn_bg_blue);
					tvAuto.setTextColor(getResources().getColor(R.color.blue2));

					setLvCondition(name4,true);
				}
			}
			break;
		case R.id.rl_custom_function:
			// These two steps run for every step_type, even though the activity is started only
			// during live control.
			usdkUtil.gasvalueCurrentDevice = currentDevice;

			final Intent intent = new Intent(this, InfraredACDefineFunction.class);
			intent.putExtra("curuSDKDeviceId", selectedDeviceId);

			final uSDKDevice device = usdkUtil
					.gettransferDevice(selectedDeviceId);
			// Outside live control, or when not connected, tapping this row does nothing further.
			if (usdkUtil.step_type == 0) {
				if (connected) {
					if (device != null) {

						ProcessUtil.showProcessDialog(InfraredAirconditionControl.this, "进入学习模式……");
						// The transfer device must first accept studyStatus "2". Only after that
						// succeeds is it stored in usdkUtil and InfraredACDefineFunction started
						// with request code 1, which onActivityResult expects.
						device.writeAttribute("studyStatus", "2",
								new IuSDKCallback() {
									@Override
									public void onCallback(
											uSDKErrorConst uSDKErrorConst) {
										if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
											LogUtil.e("openButton",
													"onCallback: ok");
											ProcessUtil.closeProcessDialog();
											usdkUtil.transferDevice = device;
											startActivityForResult(intent, 1);
										} else {
											ProcessUtil.closeProcessDialog();
											ToastUtil.showShort(InfraredAirconditionControl.this,"进入学习模式失败");
											LogUtil.e("openButton",
													"onCallback: error");

										}
									}
								});
					}else{
						// No transfer device was found for the selected id, so the user is told to
						// add a matching infrared converter first.
						ToastUtil.showShort(InfraredAirconditionControl.this,"请先添加匹配的红外转换器");
					}
				}

			}
			break;
		// Left-right swing sends "8". Unlike the modes, it has its own slot (6) and its own label,
		// so it can be saved together with a mode.
		case R.id.idv_selc1:// 左右摆风
			String name5 = "左右摆风开,";//名称
			if (usdkUtil.step_type == 0) {
				if (connected) {
					ProcessUtil.showProcessDialog(InfraredAirconditionControl.this, null);
					ProcessUtil.DelaycloseDialog();
					currentDevice.writeAttribute("modeValue", "8",
							new IuSDKCallback() {
								@Override
								public void onCallback(
										uSDKErrorConst uSDKErrorConst1)
										 {
									// A successful swing write only closes the dialog; no view is
									// restyled.
									if (uSDKErrorConst1 == uSDKErrorConst.RET_USDK_OK) {
										ProcessUtil.closeProcessDialog();
										LogUtil.d("openButton"
												+ uSDKErrorConst1);
									} else {
										ToastUtil.showShort(InfraredAirconditionControl.this,"操作失败");
										LogUtil.e("openButton",
												"onCallback: error");

									}
								}
							});
				}

			
			} else {
				// Configuring toggles slot 6 and the switch indicator together, so the checked
				// state matches the stored slot.
				if (lrwind_status) {
					lrwind_status = false;
					set_property(6, "modeValue", false, "8", "");
					idvLeftRight.getIv_switch_light().setChecked(false);
					
					setLvCondition(name5,false);

				} else {
					lrwind_status = true;
					set_property(6, "modeValue", true, "8", "左右摆风开,");
					idvLeftRight.getIv_switch_light().setChecked(true);
					
					setLvCondition(name5,true);
				}
			}

			break;
		// Up-down swing mirrors left-right with value "9" and slot 7.
		case R.id.idv_selc2:// 上下摆风
			String name6 = "上下摆风开,";//名称
			if (usdkUtil.step_type == 0) {
				if (connected) {
					ProcessUtil.showProcessDialog(InfraredAirconditionControl.this, null);
					ProcessUtil.DelaycloseDialog();
					currentDevice.writeAttribute("modeValue", "9",
							new IuSDKCallback() {
								@Override
								public void onCallback(
										uSDKErrorConst uSDKErrorConst1)
										 {
									if (uSDKErrorConst1 == uSDKErrorConst.RET_USDK_OK) {
										ProcessUtil.closeProcessDialog();
										LogUtil.d("openButton"
												+ uSDKErrorConst1);
									} else {
										ToastUtil.showShort(InfraredAirconditionControl.this,"操作失败");
										LogUtil.e("openButton",
												"onCallback: error");

									}
								}
							});
				}
				

			} else {
				if (udwind_status) {
					udwind_status = false;
					set_property(7, "modeValue", false, "9", "");
					idvUpDown.getIv_switch_light().setChecked(false);
					setLvCondition(name6,false);
				} else {
					udwind_status = true;
					set_property(7, "modeValue", true, "9", "上下摆风开,");
					idvUpDown.getIv_switch_light().setChecked(true);
					setLvCondition(name6,true);
				}
			}
			break;
		// Saving is only reachable while configuring, because initView hides this button when
		// step_type is 0.
		case R.id.tv_control_save:
			bt_save();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the return from InfraredACDefineFunction; only request code 1 together with result
	 * code 1 edits the order list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1) {
			if (data.getStringArrayListExtra("btnnew") != null) {

				// New order names are appended to the end, so they take the next positions, values
				// and slots.
				btnNew = data.getStringArrayListExtra("btnnew");
				for (int i = 0; i < btnNew.size(); i++) {
					order.add(btnNew.get(i));

				}

			}
			if (data.getStringArrayListExtra("btnremove") != null) {
				btnRemove = data.getIntegerArrayListExtra("btnremove");
				LogUtil.d("btnremoveacdfunction---" + btnRemove);

				for (int i = 0; i < btnRemove.size(); i++) {
					// Each returned index is looked up in order and the name at that index
					// removed.
					order.remove(order.get(btnRemove.get(i)));
				}
			}
		}
		// The adapter is rebuilt on every return, whatever the result. Android calls
		// onActivityResult before onResume, so the onResume that follows attaches the click
		// listener to this new adapter.
		infraredOrderListAdapter = new InfraredOrderListAdapter(this, order);

		lvOrder.setAdapter(infraredOrderListAdapter);

		infraredOrderListAdapter.notifyDataSetChanged();

	}

	/**
	 * Adds the label when isornot is true and removes one occurrence when false. Either way the
	 * shared adapter is pointed at conditions and re-attached so the list redraws. Adding the same
	 * label twice leaves two entries.
	 */
	private void setLvCondition(String string,boolean isornot) {
		if (isornot) {
			conditions.add(string);
			triggeradapter.setDataSource(conditions);
			lvCondition.setAdapter(triggeradapter);
		}else{
			conditions.remove(string);
			triggeradapter.setDataSource(conditions);
			lvCondition.setAdapter(triggeradapter);
		}
		
	}

	/**
	 * Gives the same look as UIchange(3) but leaves the dehumidify caption text unchanged.
	 */
	private void ChangeUi_dehumiditify() {
		ivHumidity.setImageResource(R.drawable.btn_air_wet);
		ivHumidity.setBackgroundResource(R.drawable.btn_bg_blue);

		tvhumidity.setTextColor(getResources().getColor(R.color.blue2));

		tvHot.setTextColor(getResources().getColor(R.color.transparent2));
		tvWind.setTextColor(getResources().getColor(R.color.transparent2));
		tvAuto.setTextColor(getResources().getColor(R.color.transparent2));
		tvCold.setTextColor(getResources().getColor(R.color.transparent2));

		ivHot.setBackgroundResource(R.drawable.btn_bg_white);
		ivWind.setBackgroundResource(R.drawable.btn_bg_white);
		ivAuto.setBackgroundResource(R.drawable.btn_bg_white);
		ivCold.setBackgroundResource(R.drawable.btn_bg_white);

		ivWind.setImageResource(R.drawable.icon_kt_mode_sf_blue);
		ivAuto.setImageResource(R.drawable.icon_kt_mode_auto_blue);
		ivHot.setImageResource(R.drawable.icon_kt_mode_hot_blue);
		ivCold.setImageResource(R.drawable.icon_kt_mode_cool_blue);

	}

	/**
	 * Offline or powered-off look: gray background and buttons, "关闭" status, and the five mode
	 * rows plus the custom-function row made unclickable. The two swing views keep their state.
	 */
	private void closeState() {
		rlBg.setBackgroundResource(R.drawable.bg_gray);
		ivIcon.setImageResource(R.drawable.icon_infrared_air_gray);
		ivWiff.setText("关闭");

		close.setImageResource(R.drawable.btn_open_nor);

		ivHot.setBackgroundResource(R.drawable.btn_bg_gray);
		ivCold.setBackgroundResource(R.drawable.btn_bg_gray);
		ivHumidity.setBackgroundResource(R.drawable.btn_bg_gray);
		ivWind.setBackgroundResource(R.drawable.btn_bg_gray);
		ivAuto.setBackgroundResource(R.drawable.btn_bg_gray);

		tvHot.setTextColor(getResources().getColor(R.color.transparent2));
		tvCold.setTextColor(getResources().getColor(R.color.transparent2));
		tvhumidity.setTextColor(getResources().getColor(R.color.transparent2));
		tvWind.setTextColor(getResources().getColor(R.color.transparent2));
		tvAuto.setTextColor(getResources().getColor(R.color.transparent2));

		ivCold.setImageResource(R.drawable.btn_air_cool);
		ivHot.setImageResource(R.drawable.btn_air_hot);
		ivWind.setImageResource(R.drawable.icon_kt_mode_sf);
		ivHumidity.setImageResource(R.drawable.btn_air_wet);
		ivAuto.setImageResource(R.drawable.icon_kt_mode_auto);

		llHot.setClickable(false);
		llCold.setClickable(false);
		llDehumidity.setClickable(false);
		llWind.setClickable(false);
		llAuto.setClickable(false);
		rlDefineFuction.setClickable(false);

	}

	/**
	 * Reverses closeState: normal background, "进行中" status, all mode captions blue with their
	 * outline icons, and the same six rows clickable again.
	 */
	private void openState() {
		rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
		ivIcon.setImageResource(R.drawable.icon_infrared_air);
		ivWiff.setText("进行中");
		close.setImageResource(R.drawable.btn_open_pre);

		ivCold.setBackgroundResource(R.drawable.btn_bg_white);
		ivHot.setBackgroundResource(R.drawable.btn_bg_white);
		ivHumidity.setBackgroundResource(R.drawable.btn_bg_white);
		ivWind.setBackgroundResource(R.drawable.btn_bg_white);
		ivAuto.setBackgroundResource(R.drawable.btn_bg_white);

		tvCold.setTextColor(getResources().getColor(R.color.blue2));
		tvHot.setTextColor(getResources().getColor(R.color.blue2));
		tvhumidity.setTextColor(getResources().getColor(R.color.blue2));
		tvWind.setTextColor(getResources().getColor(R.color.blue2));
		tvAuto.setTextColor(getResources().getColor(R.color.blue2));

		ivCold.setImageResource(R.drawable.icon_kt_mode_cool_blue);
		ivHot.setImageResource(R.drawable.icon_kt_mode_hot_blue);
		ivWind.setImageResource(R.drawable.icon_kt_mode_sf_blue);
		ivHumidity.setImageResource(R.drawable.icon_kt_mode_cs_blue);
		ivAuto.setImageResource(R.drawable.icon_kt_mode_auto_blue);

		llHot.setClickable(true);
		llDehumidity.setClickable(true);
		llWind.setClickable(true);
		llAuto.setClickable(true);
		llCold.setClickable(true);
		rlDefineFuction.setClickable(true);

	}

	/**
	 * Device id and name are re-read from the launching intent on every resume, so they track
	 * whatever intent the activity holds.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Intent lastIntent = getIntent();
		selectedDeviceId = lastIntent.getStringExtra("curuSDKDeviceId");
		selectedDeviceName = lastIntent.getStringExtra("curuSDKDeviceName");
		
		// While configuring, the saved trigger name is split on "," into the condition list. For
		// example, "开机,制冷开," becomes the two entries "开机" and "制冷开".
		if (usdkUtil.step_type != 0) {
			selectedDevicetriggername = lastIntent.getStringExtra("triggername");
			
			lvCondition.setVisibility(View.VISIBLE);
			tv_notelv.setVisibility(View.VISIBLE);
			
			if (!"".equals(selectedDevicetriggername)) {
				List<String> triname = UsdkUtil.stringtolist(",",
						selectedDevicetriggername);
				triggeradapter.setDataSource(triname);
				lvCondition.setAdapter(triggeradapter);
				triggeradapter.notifyDataSetChanged();
			}
		}
		// For live control the connection is checked on each resume. When connected, currentDevice
		// is the device returned by connect_status and every write goes to it.
		if (usdkUtil.step_type == 0) {
			Devicestutas devicestutas = usdkUtil.connect_status(InfraredAirconditionControl.this, selectedDeviceId);
			connected = devicestutas.connect;
			if (connected) {
				selecteduSDKDevice = devicestutas.selecteduSDKDevice;
				
				currentproperties = devicestutas.currentproperties;
				currentDevice = selecteduSDKDevice;
				
			} else {
				// Offline: gray closed look, "离线" status, then the spinner, which closeDialog
				// dismisses after 1000 ms with a toast.
				closeState();
				ivWiff.setText("离线");
				loadingDialog.show();
				 closeDialog();
			}
		}
		// Toggle handler for learned orders while configuring. A tap that turns a button on fills
		// slot pos + 8 and adds the label; a tap on a checked button clears both.
		infraredOrderListAdapter
				.setOnMyItemClickListenner(new InfraredOrderListAdapter.onMyItemClickListenner() {

					@Override
					public void click(int pos, ToggleButton button) {
						// Label is the order name plus "开,". For example, an order named "睡眠"
						// gives "睡眠开,", which is what setLvCondition adds or removes.
						String name =order.get(pos)+"开,";
						LogUtil.e("hongwai22", "" + pos);
						// The button's checked state is the toggle flag for that order; it is
						// flipped here by hand before the slot is set.
						if (!button.isChecked()) { // 之前没有选中

							button.setChecked(true);

							// The button and its position are recorded so the checked orders can
							// be tracked; onPause clears only position.
							rbBefore.add(button);
							
							position.add(pos);
							LogUtil.e("hongwai33", position.toString());
							// The custom order at list position pos lands in slot pos + 8 and
							// carries value pos + 10. For example, position 2 uses slot 10 and
							// value "12".
							set_property(pos + 8, "modeValue", true,
									String.valueOf(pos + 10),order.get(pos)+"开,");
							setLvCondition(name,true);
						} else {
							
							button.setChecked(false);
							int obc = pos;
							ToggleButton ob = button;
							// 之前选中了

							rbBefore.remove(ob);
							// The cast makes Java call remove(Object), which removes the Integer
							// equal to pos, instead of remove(int), which would remove the element
							// at index pos.
							position.remove((Object) obc);
							LogUtil.e("hongwai44", position.toString());
							 // Passing false makes set_property null the slot's property and blank
							 // its label, so the value and label passed here are not stored.
							 set_property(pos + 8, "modeValue", false, String.valueOf(pos + 10), "" + order.get(pos));
							
								setLvCondition(name,false);

						}
					}
				});
	}

	/**
	 * The Handler is created on the thread that calls this method (onResume, the main thread), so
	 * the dismissal and toast run there 1000 ms later.
	 */
	private void closeDialog() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtil.showShort(InfraredAirconditionControl.this, "设备未连接，无法控制");

			}
		}, 1000);

	}

	/**
	 * Live power toggle; the caller has already checked that the device is connected.
	 */
	private void onOff() {
		LogUtil.d("sfsdon_stutas--" + on_stutas);
		loadingDialog.show();
		// on_stutas flips as soon as the write is sent, not in the callback. The spinner is
		// dismissed in the callback on both success and failure.
		if (on_stutas) {
			on_stutas = false;
			currentDevice.writeAttribute("modeValue", "2", new IuSDKCallback() {
				@Override
				public void onCallback(uSDKErrorConst uSDKErrorConst1) {
					loadingDialog.dismiss();
					LogUtil.d("openButton" + uSDKErrorConst1);
					if (uSDKErrorConst1 == uSDKErrorConst.RET_USDK_OK) {
						// Only a successful off write grays out the screen; a successful on write
						// restores it through openState.
						closeState();
					} else {
						LogUtil.e("openButton", "onCallback: error");
					}
				}
			});
		} else {
			on_stutas = true;
			currentDevice.writeAttribute("modeValue", "1", new IuSDKCallback() {
				@Override
				public void onCallback(uSDKErrorConst uSDKErrorConst1) {
					LogUtil.d("openButton" + uSDKErrorConst1);
					loadingDialog.dismiss();
					if (uSDKErrorConst1 == uSDKErrorConst.RET_USDK_OK) {
						openState();
					} else {
						LogUtil.e("openButton", "onCallback: error");
					}
				}
			});
		}
	}

	/**
	 * Writes "3" for cool when coolHot is true, otherwise "4" for heat. On success the matching
	 * UIchange(1) or UIchange(2) highlights that mode.
	 */
	private void coolHeat(final boolean coolHot) {

		ProcessUtil.showProcessDialog(InfraredAirconditionControl.this, null);
		ProcessUtil.DelaycloseDialog();
		if (coolHot) {
			currentDevice.writeAttribute("modeValue", "3",
					new IuSDKCallback() {
						@Override
						public void onCallback(uSDKErrorConst uSDKErrorConst1)
								 {
							if (uSDKErrorConst1 == uSDKErrorConst.RET_USDK_OK) {
								LogUtil.d("openButton" + uSDKErrorConst1);
								UIchange(1);
								ProcessUtil.closeProcessDialog();
							} else {
								ProcessUtil.closeProcessDialog();
								ToastUtil.showShort(InfraredAirconditionControl.this,"操作失败");
								LogUtil.e("openButton", "onCallback: error");

							}
						}
					});
		} else {
			currentDevice.writeAttribute("modeValue", "4",
					new IuSDKCallback() {
						@Override
						public void onCallback(uSDKErrorConst uSDKErrorConst1)
								 {
							if (uSDKErrorConst1 == uSDKErrorConst.RET_USDK_OK) {
								LogUtil.d("openButton" + uSDKErrorConst1);

								UIchange(2);
								ProcessUtil.closeProcessDialog();

							} else {
								ProcessUtil.closeProcessDialog();
								ToastUtil.showShort(InfraredAirconditionControl.this,"操作失败");

								LogUtil.e("openButton", "onCallback: error");
							}
						}
					});
		}
	}

	/**
	 * Types 1 to 5 highlight cold, hot, dehumidify, wind and auto in that order, which is the
	 * modeValue minus 2 (value "5" gives type 3). Type 6 resets all five to unselected, and other
	 * values change nothing.
	 */
	public void UIchange(int type) {
		switch (type) {
		case 1:
			ivCold.setImageResource(R.drawable.btn_air_cool);
			tvCold.setText("制冷");
			tvCold.setTextColor(getResources()
					.getColor(R.color.blue2));

			ivCold.setBackgroundResource(R.drawable.btn_bg_blue);
			tvHot.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvhumidity.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvWind.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvAuto.setTextColor(getResources().getColor(
					R.color.transparent2));
			ivHot.setBackgroundResource(R.drawable.btn_bg_white);
			ivHumidity.setBackgroundResource(R.drawable.btn_bg_white);
			ivWind.setBackgroundResource(R.drawable.btn_bg_white);
			ivAuto.setBackgroundResource(R.drawable.btn_bg_white);
			ivWind.setImageResource(R.drawable.icon_kt_mode_sf_blue);
			ivHumidity
					.setImageResource(R.drawable.icon_kt_mode_cs_blue);
			ivAuto.setImageResource(R.drawable.icon_kt_mode_auto_blue);
			ivHot.setImageResource(R.drawable.icon_kt_mode_hot_blue);
			break;
		case 2:
			tvHot.setTextColor(getResources()
					.getColor(R.color.blue2));
			ivHot.setBackgroundResource(R.drawable.btn_bg_blue);

			ivHot.setImageResource(R.drawable.btn_air_hot);
			tvHot.setText("制热");

			tvhumidity.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvWind.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvAuto.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvCold.setTextColor(getResources().getColor(
					R.color.transparent2));
			ivHumidity.setBackgroundResource(R.drawable.btn_bg_white);
			ivWind.setBackgroundResource(R.drawable.btn_bg_white);
			ivAuto.setBackgroundResource(R.drawable.btn_bg_white);
			ivCold.setBackgroundResource(R.drawable.btn_bg_white);

			ivWind.setImageResource(R.drawable.icon_kt_mode_sf_blue);
			ivHumidity
					.setImageResource(R.drawable.icon_kt_mode_cs_blue);
			ivAuto.setImageResource(R.drawable.icon_kt_mode_auto_blue);
			ivCold.setImageResource(R.drawable.icon_kt_mode_cool_blue);

			break;
		case 3:
			ivHumidity.setImageResource(R.drawable.btn_air_wet);
			ivHumidity.setBackgroundResource(R.drawable.btn_bg_blue);

			tvhumidity.setTextColor(getResources().getColor(R.color.blue2));
			tvhumidity.setText("除湿");
			tvHot.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvWind.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvAuto.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvCold.setTextColor(getResources().getColor(
					R.color.transparent2));
			ivHot.setBackgroundResource(R.drawable.btn_bg_white);
			ivWind.setBackgroundResource(R.drawable.btn_bg_white);
			ivAuto.setBackgroundResource(R.drawable.btn_bg_white);
			ivCold.setBackgroundResource(R.drawable.btn_bg_white);

			ivWind.setImageResource(R.drawable.icon_kt_mode_sf_blue);
			ivAuto.setImageResource(R.drawable.icon_kt_mode_auto_blue);
			ivHot.setImageResource(R.drawable.icon_kt_mode_hot_blue);
			ivCold.setImageResource(R.drawable.icon_kt_mode_cool_blue);

			break;
		case 4:
			ivWind.setImageResource(R.drawable.icon_kt_mode_sf);
			ivWind.setBackgroundResource(R.drawable.btn_bg_blue);

			tvWind.setTextColor(getResources().getColor(R.color.blue2));
			tvWind.setText("送风");

			tvHot.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvhumidity.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvAuto.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvCold.setTextColor(getResources().getColor(
					R.color.transparent2));
			ivHot.setBackgroundResource(R.drawable.btn_bg_white);
			ivHumidity.setBackgroundResource(R.drawable.btn_bg_white);
			ivAuto.setBackgroundResource(R.drawable.btn_bg_white);
			ivCold.setBackgroundResource(R.drawable.btn_bg_white);

			ivHumidity
					.setImageResource(R.drawable.icon_kt_mode_cs_blue);
			ivAuto.setImageResource(R.drawable.icon_kt_mode_auto_blue);
			ivHot.setImageResource(R.drawable.icon_kt_mode_hot_blue);
			ivCold.setImageResource(R.drawable.icon_kt_mode_cool_blue);

			break;
		case 5:
			ivAuto.setImageResource(R.drawable.icon_kt_mode_auto);
			ivAuto.setBackgroundResource(R.drawable.btn_bg_blue);

			tvAuto.setTextColor(getResources().getColor(
					R.color.blue2));
			tvAuto.setText("自动");

			tvHot.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvhumidity.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvWind.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvCold.setTextColor(getResources().getColor(
					R.color.transparent2));
			ivHot.setBackgroundResource(R.drawable.btn_bg_white);
			ivHumidity.setBackgroundResource(R.drawable.btn_bg_white);
			ivWind.setBackgroundResource(R.drawable.btn_bg_white);
			ivCold.setBackgroundResource(R.drawable.btn_bg_white);

			ivHumidity
					.setImageResource(R.drawable.icon_kt_mode_cs_blue);
			ivWind.setImageResource(R.drawable.icon_kt_mode_sf_blue);
			ivHot.setImageResource(R.drawable.icon_kt_mode_hot_blue);
			ivCold.setImageResource(R.drawable.icon_kt_mode_cool_blue);

			break;
		// Used when switching modes while configuring, so the previous mode's highlight is cleared
		// before the new one is drawn.
		case 6:
			ivAuto.setImageResource(R.drawable.icon_kt_mode_auto_blue);
			ivAuto.setBackgroundResource(R.drawable.btn_bg_white);

			tvAuto.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvHot.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvhumidity.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvWind.setTextColor(getResources().getColor(
					R.color.transparent2));
			tvCold.setTextColor(getResources().getColor(
					R.color.transparent2));
			ivHot.setBackgroundResource(R.drawable.btn_bg_white);
			ivHumidity.setBackgroundResource(R.drawable.btn_bg_white);
			ivWind.setBackgroundResource(R.drawable.btn_bg_white);
			ivCold.setBackgroundResource(R.drawable.btn_bg_white);

			ivHumidity
					.setImageResource(R.drawable.icon_kt_mode_cs_blue);
			ivWind.setImageResource(R.drawable.icon_kt_mode_sf_blue);
			ivHot.setImageResource(R.drawable.icon_kt_mode_hot_blue);
			ivCold.setImageResource(R.drawable.icon_kt_mode_cool_blue);
			break;
		default:
			break;
		}

	}

	/**
	 * Resets the captions and backgrounds of the hot, dehumidify, wind and auto rows; the cold row
	 * is not touched.
	 */
	private void changePhotos(int position) {

		tvHot.setTextColor(getResources().getColor(R.color.transparent2));
		tvhumidity.setTextColor(getResources().getColor(
				R.color.transparent2));
		tvWind.setTextColor(getResources().getColor(R.color.transparent2));
		tvAuto.setTextColor(getResources().getColor(R.color.transparent2));
		ivHot.setBackgroundResource(R.drawable.btn_bg_white);
		ivHumidity.setBackgroundResource(R.drawable.btn_bg_white);
		ivWind.setBackgroundResource(R.drawable.btn_bg_white);
		ivAuto.setBackgroundResource(R.drawable.btn_bg_white);

		ivHot.setBackgroundResource(R.drawable.btn_air_cool);
		ivHumidity.setBackgroundResource(R.drawable.icon_kt_mode_sf_blue);

		ivHumidity.setImageResource(R.drawable.icon_kt_mode_cs_blue);
		ivAuto.setImageResource(R.drawable.icon_kt_mode_auto_blue);

	}

	private int[] clickedList = { 0, 0, 0, 0, 0, 0, 0, 0 };
	private int num = 0;
	/**
	 * The power-condition text (tv_open), visible only while configuring.
	 */
	private TextView tvOpen;

	/**
	 * Replaces slot i with a fresh Property, so an earlier value in that slot is always discarded.
	 * Checked: the value and label are stored, and when step_type is 1 the operator "=" is also
	 * set. Unchecked: the property name is nulled so bt_save skips the slot.
	 */
	private void set_property(int i, String property_name, boolean isChecked,
			String value, String triggername) {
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
	 * Collects every slot whose property is set and joins their labels in slot order. For example,
	 * slot 0 "开机," and slot 1 "制冷开," give "开机,制冷开,". Nothing is saved when no slot is set.
	 */
	public void bt_save() {
		boolean bl_property_num = false;
		String tri_name = "";
		properties_global = new ArrayList<Property>();
		for (int i = 0; i < properties.length; i++) {
			if (properties[i] != null && properties[i].getProperty() != null) {
				bl_property_num = true;
				LogUtil.d("save_allow" + properties[i]);
				// properties_global starts empty on each call, so only the current slots are
				// collected.
				properties_global.add(properties[i]);
			}
			if (trigger_name[i] != "") {
				// Labels are joined with no separator added, because each label already ends with
				// ",".
				tri_name = tri_name + trigger_name[i];
			}
		}

		if (bl_property_num) {
			Intent intent = getIntent();
			String selectedDeviceId = intent.getStringExtra("curuSDKDeviceId");

			// iftttorscene is checked before step_type, so it wins when both could apply. When
			// neither it nor step_type 2 holds, nothing is saved.
			if (usdkUtil.iftttorscene) {
				usdkUtil.save_Actionscene(this,
						InfraredAirconditionControl.this, selectedDeviceName,
						selectedDeviceId, action,
						"201c80c70c50031c3001c6e3aa93c379256f3d884f3f11389ddbde6b6a5b0440",
						tri_name, properties_global);
			} else if (usdkUtil.step_type == 2) {
				usdkUtil.save_ActionIfttt(this,
						InfraredAirconditionControl.this, selectedDeviceName,
						selectedDeviceId, action,
						"201c80c70c50031c3001c6e3aa93c379256f3d884f3f11389ddbde6b6a5b0440",
						tri_name, properties_global);

			}
		}
	}

	/**
	 * Toggle buttons and list positions of the learned orders checked while configuring; position
	 * is emptied in onPause.
	 */
	private ArrayList<ToggleButton> rbBefore = new ArrayList<ToggleButton>();
	private ArrayList<Integer> position = new ArrayList<Integer>();
	/**
	 * Labels shown in lvCondition, edited only through setLvCondition and the direct removes in
	 * onClick.
	 */
	List<String> conditions = new ArrayList<String>();
	private String selectedDevicetriggername;
	/**
	 * True while a mode occupies slot 1. typename holds that mode's label so it can be removed
	 * from conditions when another mode replaces it.
	 */
	private boolean bl_type = false;
	private String typename = "";

	@Override
	protected void onPause() {
		super.onPause();

		position.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen directly; false is returned for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return false;
	}
}
