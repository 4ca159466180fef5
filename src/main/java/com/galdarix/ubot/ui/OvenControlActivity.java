/*
 * Drives an oven control screen: it shows the device's reported state and turns taps, picker
 * choices and switch toggles into commands sent through OvenUtil.setOven. onCreate binds the
 * views, fills four pickers and creates the result Handler. onResume reads the device id from the
 * Intent and asks UsdkUtil for the connection state; when UsdkUtil.step_type is 0 it also loads
 * the attributes and registers a device listener. Commands go through controlFridge, which passes
 * the handler on so the outcome ends as a toast. Attribute-change callbacks redraw the screen via
 * changeUiState, which also caches the flags that onClick uses to choose between paired commands.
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
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.control.OvenUtil;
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

public class OvenControlActivity extends Activity implements View.OnClickListener {

	// /////////////////////////////////////////////////////////////////////////
	// Views
	private GridView lvPopupList;

	private ImageView back;

	private TextView tvOpen;
	private TextView tvSave;
	private ImageView close;
	private TextView ivWiff;

	private RelativeLayout rlBg;

	private ImageView ivIcon;

	private TextView tvTitle;

	private ImageView ivTempAdd;
	private ImageView ivTempLess;
	private TextView tvTemp;
	private TextView tvDu;

	private ImageView ivState;
	private ImageView ivOn;

	private TextView tvState;
	private TextView tvOn;

	private RelativeLayout rlSetTime;
	private RelativeLayout rlSetTemp;
	private RelativeLayout rlMode;
	private RelativeLayout rlCategory;

	private TextView tvSetTime;
	private TextView tvSetTemp;
	private TextView tvMode;
	private TextView tvCategory;

	private LightContionDefineView lcdvLight;
	private LightContionDefineView lcdvClear;
	private LightContionDefineView lcdvWind;
	private LightContionDefineView lcdvRota;

	// /////////////////////////////////////////////////////////////////////////
	// Variables
	private OvenUtil ovenUtil;
	private PopupWindow popupWindow;
	private PopupWindowAdapter popupAdapter;
	private uSDKDevice device;
	private List<uSDKDeviceAttribute> deviceAttributes;
	private String deviceId;
	private String deviceName;

	private Devicestutas deviceState;
	/**
	 * Four option pickers, built in onCreate and shown from onClick; each selection listener sends
	 * one command.
	 */
	private TempPickerView pvTime, pvTemp, pvMode, pvCategory;

	/**
	 * Last baking temperature read from the device attributes. The plus and minus buttons send
	 * this value plus or minus one, bounded to 50..250, so the shown value changes only after the
	 * device reports back.
	 */
	private int tempBake;
	/**
	 * Flags cached by changeUiState. isOpen and isLock choose between the on/off and lock/unlock
	 * commands, and isConnected gates controlFridge. isNeedRequest is false while the switches are
	 * set from device data, so their listeners send nothing. isStart is filled from the
	 * attributes.
	 */
	private boolean isOpen,
					isNeedRequest,
					isConnected,
					isStart,
					isLock;
	/**
	 * Index into modes for the current mode; it must be below modes.size(), or the get in
	 * changeUiState throws.
	 */
	private int modeIndex;

	/**
	 * 0,startFry
	 * 1,stopFry
	 * 2,on
	 */
	private int[] icon2 = { R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
			R.drawable.btn_bg_gray };
	/**
	 * Labels for the popup grid. positionName, icon and icon2 are parallel three-entry arrays
	 * handed together to PopupWindowAdapter, so entry i of each describes the same cell.
	 */
	private String[] positionName = { "启动", "暂停","待机" };
	private int[] icon = new int[] { R.drawable.btn_oven_play,
			R.drawable.btn_oven_stop,  R.drawable.btn_oven_on,
			};

	/**
	 * Picker backing lists, filled once in onCreate; changeUiState also uses modes and category to
	 * turn device indexes into labels.
	 */
	private ArrayList<String> modes= new ArrayList<String>(),
							  category= new ArrayList<String>(),
							  hours= new ArrayList<String>(),
							  minutes= new ArrayList<String>(),
							  temp= new ArrayList<String>();
	/**
	 * Current food category index from the device. It labels tvCategory and preselects the
	 * category picker before it opens.
	 */
	private int foodTypeIndex;

	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

	private Handler handler;

	// /////////////////////////////////////////////////////////////////////////
	// Activity
	private Context context;
	/**
	 * Order matters here. initView must run before initData, whose listeners are attached to the
	 * switch views. initData sets ovenUtil before initModeData reads ovenUtil.modeNames. The
	 * pickers are filled before onResume because changeUiState reads the modes and category lists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oven_control);
		initView();
		initData();
		initTempData();
		initCategoryData();
		initModeData();
		initTimeData();
		initHandler();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Device state is reloaded on every resume, so returning to the screen redraws from the
		// device's current attributes.
		initDevice();
	}

	private void initData() {
		// ovenUtil is a shared singleton; context keeps this Activity for toasts and dialogs
		// started from callbacks.
		ovenUtil= OvenUtil.getInstance();
		context=this;
		// Each of the four switch listeners sends a command only while isNeedRequest is true, so
		// the setChecked calls in changeUiState are not echoed back as new commands. Turntable and
		// fan send ovenUtil.states[1] for on and states[0] for off under one attribute name.
		// Cleaning and light send a separate on or off command name as both name and value.
		lcdvRota.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isNeedRequest) {
					if (isChecked) {
						controlFridge(device, ovenUtil.turntable, ovenUtil.states[1], handler);
					} else {
						controlFridge(device, ovenUtil.turntable, ovenUtil.states[0], handler);
					}
				}
			}
		});
		lcdvClear.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isNeedRequest) {
					if (isChecked) {
						controlFridge(device, ovenUtil.cleanOn, ovenUtil.cleanOn, handler);
					} else {
						controlFridge(device, ovenUtil.cleanOff, ovenUtil.cleanOff, handler);
					}
				}
			}
		});
		lcdvLight.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isNeedRequest) {
					if (isChecked) {
						controlFridge(device, ovenUtil.lightOn, ovenUtil.lightOn, handler);
					} else {
						controlFridge(device, ovenUtil.lightOff, ovenUtil.lightOff, handler);
					}
				}
			}
		});

		lcdvWind.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isNeedRequest) {
					if (isChecked) {
						controlFridge(device, ovenUtil.wind, ovenUtil.states[1], handler);
					} else {
						controlFridge(device, ovenUtil.wind, ovenUtil.states[0], handler);
					}
				}
			}
		});

	}
	/*
	 * 初始化设备
	 * */
	private void initDevice() {
		// Replaced first, so a disconnected device leaves an empty list rather than the previous
		// attributes.
		deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
		deviceId = getIntent().getStringExtra("curuSDKDeviceId");
		deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		LogUtil.d("backmusic",deviceId+"()"+deviceName);
		// connect_status returns the connection flag, the selected device and its current
		// properties together in one Devicestutas.
		deviceState = usdkUtil.connect_status(this, deviceId);
		isConnected = deviceState.connect;
		// The screen talks to the device only when step_type is 0; otherwise the views stay as
		// initView left them and no listener is registered.
		if (UsdkUtil.step_type == 0) {
			if (deviceState.connect) {
				device = deviceState.selecteduSDKDevice;
				deviceAttributes = deviceState.currentproperties;
				// A device that is connected but has no attributes yet is drawn as closed, because
				// changeUiState reads every value from this list.
				if (deviceAttributes != null && deviceAttributes.size() > 0) {
					LogUtil.d("bbbbbbb","deviceAttributes" + deviceAttributes.toString()+ "no  null");
					changeUiState(true);
				} else {
					closeState();
				}
			} else {
				closeState();
			}
			// When not connected, device keeps its earlier value (null on the first resume), and
			// initDeviceListener then does nothing.
			initDeviceListener();
		}
	}

	/**
	 * 监听设备信息变化
	 */
	private void initDeviceListener() {
		if (device != null) {
			device.setDeviceListener(new IuSDKDeviceListener() {
				@Override
				public void onDeviceAttributeChange(uSDKDevice device,List<uSDKDeviceAttribute> attributes) {
					// Fresh properties are read from the stored device field before that field is
					// replaced by the callback's device.
					List<uSDKDeviceAttribute> list = BaseApplication
							.getUsdkUtil()
							.getSmartDevicePropertiesValues(
									OvenControlActivity.this.device);
					LogUtil.d("bbbbbbbb", "change");
					OvenControlActivity.this.device = device;
					deviceAttributes = list;
					// Connection state is queried again, so an update that arrives while offline
					// draws the closed state instead of attribute values.
					Devicestutas devicestutas = usdkUtil.connect_status(
							context, deviceId);
					isConnected = devicestutas.connect;
					changeUiState(isConnected);
				}

				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice device,
						uSDKDeviceStatusConst status, int errorCode) {
					// On reconnect the properties are queried again; this callback only updates
					// isConnected and draws nothing itself.
					Util.getuSDKDeviceStatus(context, OvenControlActivity.this.device);
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
						Util.querySmartDeviceProperties(OvenControlActivity.this.device);
					}
					Devicestutas devicestutas = usdkUtil.connect_status(
							context, deviceId);
					isConnected = devicestutas.connect;
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice device) {
					return;
				}

				@Override
				public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
					return;
				}

				@Override
				public void onSubDeviceListChange(uSDKDevice device,ArrayList<uSDKDevice> subDevices) {
					return;
				}
			});
		}
	}

	private void initHandler() {
		// Receives command results from OvenUtil.setOven through the handler passed in
		// controlFridge: what == 1 means success, and any other value means failure. Both branches
		// close the progress dialog opened in controlFridge; the success branch does so only when
		// step_type is 0, the only mode in which controlFridge sends anything.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				String type = b.getString(ovenUtil.M_TYPE);
				String value = b.getString(ovenUtil.M_VALUE);
				if (msg.what == 1) {
					if (UsdkUtil.step_type == 0) {
						ProcessUtil.closeProcessDialog();
						ToastUtil.showShort(context, "操作成功");
					}
				} else {
					ProcessUtil.closeProcessDialog();
					ToastUtil.showShort(context, "操作失败");
				}
			}
		};
	}
	private void initView(){
		back = (ImageView) findViewById(R.id.iv_back);
		close = (ImageView) findViewById(R.id.iv_close);
		tvSave = (TextView) findViewById(R.id.tv_control_save);
		tvOpen = (TextView) findViewById(R.id.tv_open);
		// step_type 0 shows the power button for live control. Any other value hides it and shows
		// the save and open texts instead, and controlFridge then sends nothing.
		if(UsdkUtil.step_type==0){
			close.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
			tvOpen.setVisibility(View.GONE);
		}else{
			close.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			tvOpen.setVisibility(View.VISIBLE);
		}
		ivWiff = (TextView) findViewById(R.id.tv_wifi);
		rlBg=(RelativeLayout)findViewById(R.id.rl_bg);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivTempAdd = (ImageView) findViewById(R.id.iv_temp_add);
		ivTempLess = (ImageView) findViewById(R.id.iv_temp_less);
		tvTemp = (TextView) findViewById(R.id.tv_temp);
		ivState = (ImageView) findViewById(R.id.iv_state);
		ivOn = (ImageView) findViewById(R.id.iv_on);
		tvState = (TextView) findViewById(R.id.tv_state);
		tvOn = (TextView) findViewById(R.id.tv_on);
		rlSetTime = (RelativeLayout) findViewById(R.id.rl_set_time);
		rlSetTemp = (RelativeLayout) findViewById(R.id.rl_set_temp);
		rlMode = (RelativeLayout) findViewById(R.id.rl_mode);
		rlCategory = (RelativeLayout) findViewById(R.id.rl_category);
		tvSetTime = (TextView) findViewById(R.id.tv_set_time);
		tvSetTemp = (TextView) findViewById(R.id.tv_set_temp);
		tvMode = (TextView) findViewById(R.id.tv_mode);
		tvDu = (TextView) findViewById(R.id.tv_du);
		tvCategory = (TextView) findViewById(R.id.tv_category);

		// Four switch rows; their labels are set here and their change listeners in initData.
		lcdvLight=(LightContionDefineView)findViewById(R.id.acdv_selc1);
		lcdvClear=(LightContionDefineView)findViewById(R.id.acdv_selc2);
		lcdvWind=(LightContionDefineView)findViewById(R.id.acdv_selc3);
		lcdvRota=(LightContionDefineView)findViewById(R.id.acdv_selc4);
		lcdvRota.setDes("转烧功能");
		lcdvLight.setDes("照明");
		lcdvClear.setDes("清洁");
		lcdvWind.setDes("风机");

		// All click targets share onClick, which tells them apart by view id.
		back.setOnClickListener(this);
		close.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		ivTempLess.setOnClickListener(this);
		ivTempAdd.setOnClickListener(this);
		ivOn.setOnClickListener(this);
		ivState.setOnClickListener(this);
		rlCategory.setOnClickListener(this);
		rlMode.setOnClickListener(this);
		rlSetTemp.setOnClickListener(this);
		rlSetTime.setOnClickListener(this);


	}

	/**
	 * 初始化模式数据
	 */
	private void initModeData(){
		pvMode =  new TempPickerView<String>(this);
		// The labels come from ovenUtil.modeNames, and selection pos is sent as
		// ovenUtil.modes[pos], so entry pos of modeNames must label the value at modes[pos].
		for (int i = 0; i < ovenUtil.modeNames.length; i++) {
			modes.add(ovenUtil.modeNames[i]);
		}
		//选项1
		pvMode.setPicker(modes, null, null, false);
		//设置默认选中的选项
		pvMode.setSelectOptions(0);
		//设置是否循环滚动
		pvMode.setCyclic(false);
		pvMode.setTitle("设定烘烤模式");
		pvMode.setOnoptionsSelectListener( new TempPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int pos, int option2, int options3) {
				controlFridge(device, ovenUtil.mode, ovenUtil.modes[pos], handler);
			}
		});
	}

	/**
	 * 初始化分类数据
	 */
	private void initCategoryData(){
		pvCategory =  new TempPickerView<String>(this);
		// Five categories. changeUiState indexes this list by the device's food type, and
		// selection options1 is sent as ovenUtil.foods[options1], so both must line up with these
		// positions.
		category.add("糕点类");
		category.add("面包类");
		category.add("鱼类");
		category.add("肉类");
		category.add("蔬菜类");
		pvCategory.setPicker(category, null, null, false);
		//设置默认选中的选项
		pvCategory.setSelectOptions(0);
		//设置是否循环滚动
		pvCategory.setCyclic(false);
		pvCategory.setTitle("设定烘烤食品类别");
		pvCategory.setOnoptionsSelectListener( new TempPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				controlFridge(device, ovenUtil.foodType, ovenUtil.foods[options1], handler);
			}
		});
	}

	/**
	 * 初始化时间数据
	 */
	private void initTimeData(){
		pvTime =  new TempPickerView<String>(this);
		// Hours 0 to 23 and minutes 0 to 59 form two linked wheels whose selected indexes equal
		// the numbers shown.
		for (int i=0;i<24;i++){
			hours.add(i+"小时");
		}
		//循环添加分钟0-59
		for (int i=0;i<60;i++){
			minutes.add(i+"分钟");
		}
		pvTime.setPicker(hours, minutes, null, false);
		pvTime.setTitle("设定烘烤时间");
		pvTime.setCyclic(true);
		// Index 1 on each wheel preselects 1 hour 1 minute.
		pvTime.setSelectOptions(1, 1);
		pvTime.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Hours and minutes are joined by a colon without padding; for example, 1 hour 5
				// minutes gives "1:5".
				String data=options1+":"+option2;
				controlFridge(device, ovenUtil.timeBake, data, handler);
			}
		});
	}
	/**
	 * 初始化设定温度数据
	 */
	private void initTempData(){
		pvTemp =  new TempPickerView<String>(this);
		//循环添加温度50-250
		for (int i=50;i<251;i++){
			temp.add(i+"℃");
		}
		//选项1
		pvTemp.setPicker(temp, null, null, false);
		pvTemp.setTitle("设定烘烤温度");
		pvTemp.setCyclic(true);
		// Index 20 preselects 70℃.
		pvTemp.setSelectOptions(20);
		pvTemp.setOnoptionsSelectListener( new TempPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int pos, int option2, int options3) {
				String tx = temp.get(pos);
				// The label is set at once from the picked entry, before the device confirms; a
				// later attribute change overwrites it with the reported value.
				tvSetTemp.setText(tx);
				// The index converts back to degrees by adding 50; for example, pos 130 sends
				// "180".
				controlFridge(device, ovenUtil.tempBake, (pos+50)+"", handler);
			}
		});
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			// Back finishes this screen and hands navigation to UsdkUtil.JumpActivity; onKeyDown
			// does the same for the hardware back key.
			finish();
			usdkUtil.JumpActivity(this);
		} else if (id == R.id.iv_close) {
			// Power toggles on the cached isOpen, which flips only after the device reports back,
			// so repeated taps before that send the same command again.
			if (isOpen) {
				controlFridge(device, ovenUtil.off, ovenUtil.off, handler);
			} else {
				controlFridge(device, ovenUtil.on, ovenUtil.on, handler);
			}

		} else if (id == R.id.tv_control_save) {
		} else if (id == R.id.iv_temp_add) {
			// With tempBake 180, plus sends "181"; at 250 it shows the maximum toast and sends
			// nothing, and minus likewise stops at 50.
			if (tempBake < 250) {
				controlFridge(device, ovenUtil.tempBake,
						(tempBake + 1) + "", handler);
			} else {
				ToastUtil.showShort(context, "已达到最大值");
			}

		} else if (id == R.id.iv_temp_less) {
			if (tempBake > 50) {
				controlFridge(device, ovenUtil.tempBake,
						(tempBake - 1) + "", handler);
			} else {
				ToastUtil.showShort(context, "已达到最小值");
			}
		} else if (id == R.id.iv_state) {
			// Sends the start command name as both attribute and value on each tap.
			controlFridge(device, ovenUtil.start, ovenUtil.start, handler);
		} else if (id == R.id.iv_on) {
			// Lock toggles on isLock from the last attributes received.
			if(isLock){
				controlFridge(device, ovenUtil.unLock, ovenUtil.unLock, handler);
			}else{
				controlFridge(device, ovenUtil.lock, ovenUtil.lock, handler);
			}
		} else if (id == R.id.rl_set_time) {
			pvTime.show();
		} else if (id == R.id.rl_set_temp) {
			pvTemp.show();
		} else if (id == R.id.rl_mode) {
			pvMode.show();
		} else if (id == R.id.rl_category) {
			// The category picker is reset to the device's current food type before each showing;
			// the other pickers keep their last position.
			pvCategory.setSelectOptions(foodTypeIndex);
			pvCategory.show();
		}

	}
	/**
	 * 显示下拉
	 * @param index
	 */
	private void showModePopupWindow(int index) {
		// 加载popupWindow的布局文件
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Builds a three-column grid from the three parallel label and icon arrays, with cell
		// index highlighted through setSeclection. It shows the grid under ivState and dims the
		// activity window while it is open.
		View contenView = inflater.inflate(R.layout.air_mode_popups, null);
		lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
		popupAdapter = new PopupWindowAdapter(this, positionName, icon, icon2);
		popupAdapter.setSeclection(index);
		lvPopupList.setAdapter(popupAdapter);
		lvPopupList.setNumColumns(3);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(contenView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// 测量列表的宽高
		lvPopupList.measure(0, 0);
		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopuWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

			}
		});
		popupWindow.setContentView(contenView);
		// 一定要设置。这里需要点击屏幕或者按返回键，让PopuWindow 消失的话，非要设置不可
		popupWindow.setFocusable(true);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_1));

		// 在状态按钮下方弹出
		popupWindow.showAsDropDown(ivState);

		// 弹出窗口，让背景后部的窗口变暗
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The dismiss listener captures this same LayoutParams object and sets alpha back to 1, so
		// the dimming lasts exactly as long as the popup.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		// 恢复窗口透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		popupWindow.setOutsideTouchable(true);
	}
	//===================DATA========================================

	private void changeUiState(boolean state){
		if (state) {
			// isOpen chooses the colours and enabled controls; the values below are drawn whether
			// the oven is on or off.
			isOpen = ovenUtil.getOnOff(deviceAttributes);
			if (isOpen) {
				openState();
			} else {
				closeState();
			}
			tempBake = ovenUtil.getTempBake(deviceAttributes);
			tvSetTemp.setText(tempBake+"℃");
			tvTemp.setText(tempBake + "");
			foodTypeIndex = ovenUtil.getFoodType(deviceAttributes);
			// foodTypeIndex must be 0..4 and modeIndex below modes.size(); any value outside these
			// ranges makes get throw IndexOutOfBoundsException.
			tvCategory.setText(category.get(foodTypeIndex));
			modeIndex=ovenUtil.getMode(deviceAttributes);
			tvMode.setText(modes.get(modeIndex));
			isLock = ovenUtil.getLock(deviceAttributes);
			// The lock button image and label follow the reported lock state, and the next tap
			// sends the opposite command.
			if(isLock){
				ivOn.setImageResource(R.drawable.btn_oven_lock);
				tvOn.setText("关");
			}else{
				ivOn.setImageResource(R.drawable.btn_unlock);
				tvOn.setText("开");
			}

			isStart= ovenUtil.getStart(deviceAttributes);
			tvSetTime.setText(ovenUtil.getTimeBake(deviceAttributes));
			// 刷新开关状态时不下发控制命令
			isNeedRequest = false;
			lcdvRota.setChecked(ovenUtil.getTurntable(deviceAttributes));
			lcdvWind.setChecked(ovenUtil.getWind(deviceAttributes));
			lcdvLight.setChecked(ovenUtil.getLightOn(deviceAttributes));
			lcdvClear.setChecked(ovenUtil.getCleanOn(deviceAttributes));
			// Set back to true only after all four setChecked calls, so switch changes made by the
			// user afterwards send commands.
			isNeedRequest = true;
		} else {
			closeState();
		}
	}

	private void closeState() {
		// Greys the screen and disables the controls that need the oven on, including the light
		// switch. The power button is left clickable so the oven can still be switched on.
		rlBg.setBackgroundResource( R.drawable.bg_gray);
		ivIcon.setImageResource(R.drawable.icon_oven_gray);
		ivWiff.setText("关闭");
		close.setImageResource(R.drawable.btn_open_nor);
		tvTemp.setTextColor( getResources().getColor( R.color.transparent2));
		tvDu.setTextColor( getResources().getColor( R.color.transparent2));
		tvState.setTextColor( getResources().getColor( R.color.transparent2));
		tvOn.setTextColor( getResources().getColor( R.color.transparent2));
		ivState.setBackgroundResource( R.drawable.btn_bg_gray);
		ivOn.setBackgroundResource( R.drawable.btn_bg_gray);
		ivTempAdd.setClickable(false);
		ivTempLess.setClickable( false);
		ivState.setClickable( false);
		ivOn.setClickable( false);
		rlSetTime.setClickable( false);
		rlSetTemp.setClickable(false);
		rlMode.setClickable(false);
		rlCategory.setClickable(false);
		lcdvLight.getIv_switch_light().setClickable(false);
	}

	private void openState() {
		// Mirror of closeState: it applies the active colours and re-enables the same controls.
		rlBg.setBackgroundResource( R.drawable.bg_airbg_open);
		ivIcon.setImageResource(R.drawable.icon_oven);
		ivWiff.setText("进行中");
		close.setImageResource(R.drawable.btn_open_pre);
		tvTemp.setTextColor( getResources().getColor( R.color.blue2));
		tvDu.setTextColor( getResources().getColor( R.color.blue2));
		ivState.setBackgroundResource( R.drawable.btn_bg_blue_more);
		ivOn.setBackgroundResource( R.drawable.btn_bg_blue);
		tvState.setTextColor( getResources().getColor( R.color.blue2));
		tvOn.setTextColor( getResources().getColor( R.color.blue2));
		ivTempAdd.setClickable(true);
		ivTempLess.setClickable( true);
		ivState.setClickable( true);
		ivOn.setClickable( true);
		rlSetTime.setClickable( true);
		rlSetTemp.setClickable(true);
		rlMode.setClickable(true);
		rlCategory.setClickable(true);
		lcdvLight.getIv_switch_light().setClickable(true);
	}

	private void controlFridge(uSDKDevice device, String fun, String val,
			Handler handler) {
		// Outside step_type 0 nothing is sent; when disconnected only a toast appears. Otherwise a
		// progress dialog opens, DelaycloseDialog is called, and setOven receives the handler that
		// later closes the dialog with a result toast.
		if (UsdkUtil.step_type == 0) {
			if (isConnected) {
				ProcessUtil.showProcessDialog(context, "");
				ProcessUtil.DelaycloseDialog();
				ovenUtil.setOven(device, fun,val, handler);
			} else {
				ToastUtil.show(context, "设备已断开连接", Toast.LENGTH_SHORT);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes this screen and calls JumpActivity like the back button; every key
		// returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			usdkUtil.JumpActivity(this);
		}
		return false;
	}
}
