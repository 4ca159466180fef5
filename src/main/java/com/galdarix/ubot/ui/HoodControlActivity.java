/*
 * Drives one range-hood control screen in two modes chosen by the shared usdkUtil.step_type. With
 * 0 it is live control: initDevice looks up the device named in the intent, changeUiState paints
 * its attributes, taps go through controlHood to HoodControlUtil.setHood, and the Handler redraws
 * the screen or shows the failure. With any other value it edits an automation rule instead. Taps
 * fill the properties and trigger_name slots through set_property, and bt_save gathers them into a
 * trigger, action or scene save. isNeedRequest is shared across these paths so that setting the
 * delay switch from code does not send a command.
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
import com.galdarix.ubot.control.HoodControlUtil;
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
 * 油烟机控制页面
 */
public class HoodControlActivity extends Activity implements OnClickListener{

	/**
	 * Set from the connection lookup in initDevice and replaced by the listener's source on each
	 * attribute change; it stays null outside live mode or when the device is offline.
	 */
	private uSDKDevice device;// 当前设备
	private List<uSDKDeviceAttribute> deviceAttributes;// 设备的属性信息

	private ImageView ivWifi;
	private RelativeLayout rlBg;
	private ImageView ivIcon;
	private ImageView ivOpen;
	private ImageView ivWind;
	private TextView tvOpen;
	private TextView tvWind;
	private TextView tvStatus;
	private ImageView ivBack;
	private ImageView ivClose;
	private TextView tvTitle;
	private TextView tvSave;
	private PopupWindow popupWindow;

	private TextView tvWindNum;
	private TextView tvHoodNum;
	/**
	 * Application-wide helper; its step_type selects live control (0) or rule editing, where
	 * bt_save treats 1 as a trigger and 2 as an action.
	 */
	private UsdkUtil usdkUtil=BaseApplication.getUsdkUtil();
	private GridView lvPopupList;

	/**
	 * positionName2, icon2 and iconBg2 are indexed by wind mode 0 to 3, the same index used for
	 * normalOrders, so the four arrays must stay the same length and order.
	 */
	private String[] positionName2 = new String[] { "自动", "低速", "中速", "高速"};
	private PopupWindowAdapter popupAdapter;
	private int[] iconBg2 = new int[] {  R.drawable.btn_bg_gray,
			R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,R.drawable.btn_bg_gray };
	private int[] icon2 = new int[] { R.drawable.icon_kt_mode_auto,
			R.drawable.icon_kt_mode_fsd, R.drawable.icon_kt_mode_fsz,R.drawable.icon_kt_mode_fsg};
	/**
	 * The on/off arrays are indexed by isLightOpen: 0 is off and 1 is on.
	 */
	private int[] onOffImgs = {R.drawable.btn_light_close,R.drawable.btn_light_open};
	private String[] onOffNames = {"关","开"};
	private int[] onOffBgs = {R.drawable.btn_bg_gray,R.drawable.btn_bg_gray};
	private boolean isOpen;
	private int windNum = 0;
	private int hoodNum = 0;
	private Handler handler;
	private int windMode = 0;
	/**
	 * Kept as an int rather than a boolean because it is used directly as an index into onOffNames
	 * and onOffImgs.
	 */
	private int isLightOpen = 0;

	private boolean isTimeDelay = false;
	/**
	 * False while code (not the user) sets the delay switch, so the switch listener skips sending
	 * a command; it is restored to true right after.
	 */
	private boolean isNeedRequest = false;
	private Context context;
	/**
	 * Command values shared by the wind setting (index = mode) and the delay setting (index 0
	 * means off, 1 means on).
	 */
	private String[] normalOrders = new String[] {"309000","309001","309002","309003"};
	private LightContionDefineView lcdvDelay;
	private boolean isConnected;
	private String deviceId;
	private Devicestutas deviceState;
	//手动IFTTT

	private Trigger trigger=new Trigger();
	private Action action=new Action();
	private String deviceName;
	private List<Property> properties_global=new ArrayList<Property>();
	private TextView tv_open_state;//开启和关闭

	/**
	 * trigger_name and properties share slot numbers: 0 is power, 1 is light, 2 is wind speed and
	 * 3 is delay. bt_save reads all four in that order.
	 */
	private String[] trigger_name={"","","",""};//开启、照明、风速和延时功能的名字
	private Property[] properties=new Property[4];
	/**
	 * 0 means the next tap on tv_open_state records "on"; 1 means it records "off".
	 */
	private int Num_IFTTT=0;//开启/关闭选择的切换标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hood_control);
		initView();
		initData();
		initHandler();
	}

	/**
	 * The handler reads the setting code from "hoodType" and its value from "hoodValue". what == 1
	 * is treated as success; any other value is treated as failure.
	 */
	private void initHandler() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String type = bundle.getString("hoodType");
				String value = bundle.getString("hoodValue");
				if(msg.what==1){
					if(type.equals("209001")){//开关
						isOpen = Boolean.parseBoolean(value);
						if(isOpen) {
							openState();
						} else {
							closeState();
						}
					}
					if(type.equals("209002")){
						// Only the last character of the value is used as the index. For example,
						// the wind value "309002" ends in '2', which selects "中速" and icon2[2].
						// This relies on the value ending in a digit that fits the arrays.
						isLightOpen = Integer.parseInt(value.substring(value.length()-1));
						tvOpen.setText(onOffNames[isLightOpen]);
						ivOpen.setImageResource(onOffImgs[isLightOpen]);
					}
					if(type.equals("209004")){
						windMode = Integer.parseInt(value.substring(value.length()-1));
						tvWind.setText(positionName2[windMode]);
						ivWind.setImageResource(icon2[windMode]);
					}
					// The progress dialog and result toast only belong to live mode, where
					// controlHood opened the dialog.
					if(usdkUtil.step_type==0){
						ProcessUtil.closeProcessDialog();
						ToastUtil.showShort(context, "操作成功");
					}
				}else{
					// On a failed delay command the switch is put back to match the sent value:
					// "309000" unchecks it and anything else checks it. isNeedRequest is lowered
					// around the change so the revert does not send another command.
					if(type.equals("209003")){//延时开启
						isNeedRequest=false;
						lcdvDelay.getIv_switch_light().setChecked(!value.equals(normalOrders[0])?true:false);
						isNeedRequest=true;
					}
					if(usdkUtil.step_type==0){
						ProcessUtil.closeProcessDialog();
						ToastUtil.showShort(context, "操作失败");
					}
				}
			}
		};
	}

	private void initData() {
		context = HoodControlActivity.this;
		// In live mode a user toggle sends the delay command at once, but only when isNeedRequest
		// allows it. In edit mode the toggle only records slot 3 for bt_save.
		lcdvDelay.getIv_switch_light().setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(usdkUtil.step_type==0){
					if(isNeedRequest){
						if(isChecked){
							controlHood(device, "209003", normalOrders[1], handler);
						}else{
							controlHood(device, "209003", normalOrders[0], handler);
						}
					}
				}else{
					if(isChecked){
						set_property(3,"209003",true, "309001","延时功能开,");
					}else{
						set_property(3,"209003",true, "309000","延时功能关,");
					}
				}
			}
		});
		LogUtil.d("hhhhhhhhh", "添加设备");
		initDevice();
	}

	/**
	 * Reads the target id and name from the intent. In edit mode it stops there, leaving device
	 * null and adding no listener.
	 */
	private void initDevice() {
		deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
		deviceId = getIntent().getStringExtra("curuSDKDeviceId");
		deviceName=getIntent().getStringExtra("curuSDKDeviceName");
		LogUtil.d("backmusic",deviceId+"()"+deviceName);
		if(usdkUtil.step_type==0){
			deviceState =usdkUtil.connect_status(this,deviceId);
			isConnected=deviceState.connect;
			if(isConnected){
				device = deviceState.selecteduSDKDevice;
				deviceAttributes=deviceState.currentproperties;
				LogUtil.d("dddddddddd",String.valueOf(deviceAttributes));
				// A connected device with no attributes yet is drawn as switched off instead of
				// reading values from an empty list.
				if(deviceAttributes!=null&&deviceAttributes.size()!=0){
					changeUiState(true);
				} else {
					closeState();
				}
			}else{
				changeUiState(false);
				ToastUtil.showShort(this, "设备离线");
			}
			initDeviceListener();
		}
	}

	/**
	 * The listener is only added when initDevice found a connected device.
	 */
	private void initDeviceListener() {
		if(device != null ){
			device.setDeviceListener(new IuSDKDeviceListener(){
				@Override
				public void onDeviceAttributeChange(uSDKDevice source,List<uSDKDeviceAttribute> changedAttributes) {
					// Fresh values are pulled through the helper instead of using
					// changedAttributes. The query uses the current device field before it is
					// replaced by source.
					List<uSDKDeviceAttribute> properties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
					LogUtil.d("ppppp", "change");
					device = source;
					deviceAttributes =properties;
					Devicestutas devicestat=usdkUtil.connect_status(context, deviceId);
					isConnected =devicestat.connect;
					changeUiState(isConnected);
				}

				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice source,uSDKDeviceStatusConst newStatus, int errorCode) {
					// A status change only asks for the properties again when the device
					// reconnects; the redraw happens later in onDeviceAttributeChange.
					Util.getuSDKDeviceStatus(context, device);
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == newStatus) {
						Util.querySmartDeviceProperties(device);
					}
					Devicestutas devicestat=usdkUtil.connect_status(context, deviceId);
					isConnected=devicestat.connect;
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice arg0) {
				}

				@Override
				public void onDeviceAlarm(uSDKDevice arg0,List<uSDKDeviceAlarm> arg1) {
				}



				@Override
				public void onSubDeviceListChange(uSDKDevice subDevice,
												  ArrayList<uSDKDevice> arg1) {
				}
			});
		}
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivClose = (ImageView) findViewById(R.id.iv_close);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvSave = (TextView) findViewById(R.id.tv_control_save);
		tv_open_state=(TextView)findViewById(R.id.tv_open_state);
		// Live mode shows the power button. Edit mode hides it and shows the save button and the
		// power-state selector instead.
		if(usdkUtil.step_type==0){
			ivClose.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
			tv_open_state.setVisibility(View.GONE);
		}else{
			ivClose.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			tv_open_state.setVisibility(View.VISIBLE);
		}
		ivWifi = (ImageView) findViewById(R.id.tv_wifi);
		rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		ivOpen = (ImageView) findViewById(R.id.iv_open);
		ivWind = (ImageView) findViewById(R.id.iv_wind);
		tvOpen = (TextView) findViewById(R.id.tv_open);
		tvWind = (TextView) findViewById(R.id.tv_wind);
		tvStatus = (TextView) findViewById(R.id.tv_gasStatus);
		lcdvDelay = (LightContionDefineView) findViewById(R.id.acdv_selc1);
		lcdvDelay.setDes("延时功能");
		ivBack.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		ivOpen.setOnClickListener(this);
		ivWind.setOnClickListener(this);
		tv_open_state.setOnClickListener(this);
		tvWindNum = (TextView) findViewById(R.id.tv_wind_num);
		tvHoodNum = (TextView) findViewById(R.id.tv_hood_num);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// finish() is called first, then the helper is asked where to jump next.
		if (id == R.id.iv_back) {
			finish();
			usdkUtil.JumpActivity(this);
		} else if (id == R.id.iv_close) {
			// Sends the opposite of the current power state: onOff[0] while on, onOff[1] while
			// off.
			if(isOpen) {
				controlHood(device, "209001", HoodControlUtil.onOff[0],handler);
			}else {
				controlHood(device, "209001", HoodControlUtil.onOff[1],handler);
			}
		} else if (id == R.id.tv_control_save) {
			bt_save();
		} else if (id == R.id.iv_open) {
			showOnOff(isLightOpen);
		} else if (id == R.id.iv_wind) {
			showModePopupWindowForWind(windMode);
		} else if (id == R.id.tv_open_state) {
			// Slot 0 is rebuilt on every tap. The "=" operator is set only when editing a trigger
			// (step_type 1), and each tap flips between on and off.
			properties[0]=new Property();
			properties[0].setProperty("209001");
			if(usdkUtil.step_type==1){
				properties[0].setLop("=");
			}
			if(Num_IFTTT==0){
				Num_IFTTT=1;
				properties[0].setValue(HoodControlUtil.onOff[1]);
				trigger_name[0]="开启,";
				tv_open_state.setText("开启");
			}else{
				Num_IFTTT=0;
				properties[0].setValue(HoodControlUtil.onOff[0]);
				trigger_name[0]="关闭,";
				tv_open_state.setText("关闭");
			}
		}
	}
	/**
	 * Fills one slot. When points is false the property name is set to null and the label cleared,
	 * so bt_save skips the slot.
	 */
	private void set_property(int num,String property_name,boolean points,String value_name,String triggername){
		properties[num]=new Property();
		properties[num].setProperty(property_name);
		if(points==true){
			properties[num].setValue(value_name);
			trigger_name[num]=triggername;
			if(usdkUtil.step_type==1){
				properties[num].setLop("=");
			}
		}else{
			properties[num].setProperty(null);
			trigger_name[num]="";
		}

	}
	/**
	 * Collects every slot whose property name is set and joins the labels in slot order. For
	 * example, power on plus high wind gives "开启,高速,". Nothing is saved if no slot was set.
	 */
	public void bt_save(){
		LogUtil.d("save_allow");
		boolean bl_property_num=false;
		String tri_name="";
		properties_global=new ArrayList<Property>();
		for(int i=0;i<4;i++){
			if(properties[i]!=null&&properties[i].getProperty()!=null){
				bl_property_num=true;
				properties_global.add(properties[i]);
			}
			if(trigger_name[i]!=""){
				tri_name+=trigger_name[i];
			}
		}
		if(bl_property_num){
			String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
			// A scene save takes priority. Otherwise step_type 1 saves a trigger and 2 saves an
			// action; any other value saves nothing. The same constant string is passed to all
			// three calls.
			if (usdkUtil.iftttorscene) {
				usdkUtil.save_Actionscene(this, context, deviceName, selectedDeviceId, action, "111c120024000810090302318001030000000000000000000000000000000000", tri_name, properties_global);
			} else {
				if (usdkUtil.step_type == 1) {
					usdkUtil.save_TriggerIfttt(this, context, deviceName, selectedDeviceId, trigger, "111c120024000810090302318001030000000000000000000000000000000000", tri_name, properties_global);
				} else if (usdkUtil.step_type == 2) {
					usdkUtil.save_ActionIfttt(this, context, deviceName, selectedDeviceId, action, "111c120024000810090302318001030000000000000000000000000000000000", tri_name, properties_global);
				}
			}
		}
	}

	// 风速的pop
	private void showModePopupWindowForWind(int curLocationIndex) {
		// A one-element array holds the window attributes so the dismiss listener can read a value
		// assigned after it was created.
		final WindowManager.LayoutParams[] lp = new WindowManager.LayoutParams[1];
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View contenView = mLayoutInflater.inflate(R.layout.air_mode_popups, null);
		lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);

		popupAdapter = new PopupWindowAdapter(HoodControlActivity.this,positionName2, icon2, iconBg2);
		popupAdapter.setSeclection(curLocationIndex);
		lvPopupList.setAdapter(popupAdapter);
		lvPopupList.setNumColumns(4);

		popupWindow = new PopupWindow(contenView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		lvPopupList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		popupWindow.setTouchable(true);
		// Returning false lets touches go on to the popup's own handling.
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setContentView(contenView);
		popupWindow.setFocusable(true);

		//设置背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_2));

		// Shown under the wind icon while the activity window is dimmed to half opacity; the
		// dismiss listener restores full opacity.
		popupWindow.showAsDropDown(ivWind);
		lp[0] = getWindow().getAttributes();
		lp[0].alpha = (float)0.5; // 0.0-1.0
		getWindow().setAttributes(lp[0]);

		lvPopupList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Live mode sends normalOrders[position] as the wind command. Edit mode records
				// slot 2 and passes the same code and value under the keys the handler reads, so
				// the screen shows the choice.
				popupWindow.dismiss();
				if(usdkUtil.step_type==0){
					controlHood(device, "209004", normalOrders[position], handler);
				}else {
					set_property(2, "209004", true, normalOrders[position], positionName2[position]+",");
					usdkUtil.sendmessage("hoodType", "hoodValue", "209004", normalOrders[position], handler);
				}
			}
		});

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				lp[0].alpha = 1; //0.0-1.0
				getWindow().setAttributes(lp[0]);
			}
		});
		popupWindow.setOutsideTouchable(true);
	}

	// 照明的开关
	private void showOnOff(int curLocationIndex) {

		final WindowManager.LayoutParams[] lp = new WindowManager.LayoutParams[1];
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View contenView = mLayoutInflater.inflate(R.layout.air_mode_popups, null);
		lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
		popupAdapter = new PopupWindowAdapter(HoodControlActivity.this, onOffNames, onOffImgs, onOffBgs);
		popupAdapter.setSeclection(curLocationIndex);
		lvPopupList.setAdapter(popupAdapter);
		lvPopupList.setNumColumns(2);

		popupWindow = new PopupWindow(contenView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);

		lvPopupList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setContentView(contenView);
		popupWindow.setFocusable(true);

		//设置背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_2));

		popupWindow.showAsDropDown(ivWind);
		lp[0] = getWindow().getAttributes();
		lp[0].alpha = (float)0.5; // 0.0-1.0
		getWindow().setAttributes(lp[0]);

		lvPopupList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The light value comes from HoodControlUtil.lightOnOff at the tapped index. Live
				// mode sends it; edit mode records slot 1 and passes it on for the handler to
				// display.
				popupWindow.dismiss();
				if(usdkUtil.step_type==0){
					controlHood(device, "209002", HoodControlUtil.lightOnOff[position],handler);
				}else{
					set_property(1, "209002", true, HoodControlUtil.lightOnOff[position],onOffNames[position]+",");
					usdkUtil.sendmessage("hoodType", "hoodValue", "209002", HoodControlUtil.lightOnOff[position],handler);
				}
			}
		});

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

				lp[0].alpha = 1; //0.0-1.0
				getWindow().setAttributes(lp[0]);
			}
		});

		popupWindow.setOutsideTouchable(true);

	}

	// 根据设备的在线情况，控制ui的开关
	private void changeUiState(boolean isOnline) {
		if(isOnline) {
			isOpen = HoodControlUtil.getOnOffStatus(deviceAttributes);
			if(isOpen) {
				openState();
			} else {
				closeState();
			}
			windNum = HoodControlUtil.getWindNum(deviceAttributes);
			hoodNum = HoodControlUtil.getHoodNum(deviceAttributes);
			isLightOpen = HoodControlUtil.getLightOnOff(deviceAttributes);
			windMode = HoodControlUtil.getWindMode(deviceAttributes);
			tvWind.setText(positionName2[windMode]);
			ivWind.setImageResource(icon2[windMode]);
			tvOpen.setText(onOffNames[isLightOpen]);
			ivOpen.setImageResource(onOffImgs[isLightOpen]);
			tvWindNum.setText(windNum+"");
			tvHoodNum.setText(hoodNum+"");
			LogUtil.d("hhhhhhhhhh",isOpen+"");
			LogUtil.d("hhhhhhhhhh",windNum+"");
			LogUtil.d("hhhhhhhhhh",windMode+"");
			LogUtil.d("hhhhhhhhhh",isLightOpen+"");
			LogUtil.d("hhhhhhhhhh",""+windMode);
			// Stops the delay switch's listener from sending a command for a change that only
			// reflects the device state.
			isNeedRequest=false;
			lcdvDelay.setChecked(HoodControlUtil.getTime(deviceAttributes));
			isNeedRequest=true;
		} else {
			closeState();
		}
	}

	// 关闭状态
	private void closeState() {
		rlBg.setBackgroundResource(R.drawable.bg_gray);
		ivClose.setImageResource(R.drawable.btn_open_nor);
		ivIcon.setImageResource(R.drawable.icon_hood_gray);
		ivOpen.setBackgroundResource(R.drawable.btn_bg_gray);
		ivWind.setBackgroundResource(R.drawable.btn_bg_gray_more);
		ivWifi.setImageResource(R.drawable.icon_state_left);
		tvOpen.setTextColor(getResources().getColor(R.color.transparent2));
		tvWind.setTextColor(getResources().getColor(R.color.transparent2));
		ivWind.setClickable(false);
	}

	//开启状态
	private void openState() {
		rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
		ivClose.setImageResource(R.drawable.btn_open_pre);
		ivIcon.setImageResource(R.drawable.icon_hood);
		ivWifi.setImageResource(R.drawable.icon_state_on);
		ivOpen.setBackgroundResource(R.drawable.btn_bg_blue);
		ivWind.setBackgroundResource(R.drawable.btn_bg_blue_more);
		tvOpen.setTextColor(getResources().getColor(R.color.blue2));
		tvWind.setTextColor(getResources().getColor(R.color.blue2));
		ivOpen.setClickable(true);
		ivWind.setClickable(true);
	}

	/**
	 * Does nothing outside live mode. When connected, it shows a progress dialog that also closes
	 * itself after a delay, then sends the command with the handler that will get the result.
	 */
	private void controlHood(uSDKDevice device, String type, String value,Handler handler2) {
		if(usdkUtil.step_type==0){
			if(isConnected){
				ProcessUtil.showProcessDialog(context, "");
				ProcessUtil.DelaycloseDialog();
				HoodControlUtil.setHood(device, type, value,handler2);
			}else{
				ToastUtil.show(context, "设备已断开连接", Toast.LENGTH_SHORT);
			}

		}
	}
	/**
	 * Back behaves like the back icon. False is returned for every key, so each key event is
	 * reported as not handled here.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			usdkUtil.JumpActivity(HoodControlActivity.this);
		}
		return false;
	}

}
