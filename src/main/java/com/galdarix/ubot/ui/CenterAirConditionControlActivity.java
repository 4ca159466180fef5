/*
 * Shows and controls one central air conditioner in one of two modes, chosen by
 * usdkUtil.step_type. With step_type 0 the screen drives the device live: onResume reads the
 * connection state and cached attributes, refresh paints the screen from them, the button handlers
 * write attributes to the device, and the registered device listener repaints whenever attributes
 * change. With any other step_type nothing is written to the device; each choice goes into the
 * five-slot properties and trigger_name arrays, which bt_save turns into a scene or rule action.
 * The click handlers, the lock switch listener and refresh all read the shared flags connected,
 * openorclose, bl_switch and isNeedExec to pick a branch.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.command.AirConditiongControlCommand;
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
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

/**
 * sGrpCmdList, used by getSmartDevicePropertiesValues, is inherited from
 * AirConditiongControlCommand; the activity is also the click listener for every button wired in
 * initEvent.
 */
public class CenterAirConditionControlActivity extends Activity implements View.OnClickListener,AirConditiongControlCommand{

	private ImageView im_air_back,ivDeviceIcon,iv_aircontroll_state, iv_temp_less,iv_temp_add,iv_aircontroll_wind;
	private TextView tvTitle,ivWifi,tvDu, tv_temp, tvMode,tvWind,tvSave,tvOpen;
	private ImageView im_air_state;
	private String deviceName;
	private ACProgressFlower loadingDialog;
	List<uSDKDeviceAttribute>  currentproperties;
	private uSDKDevice currentDevice;
	private PopupWindowAdapter popopAdapter1;
	private uSDKDevice selecteduSDKDevice;
	/**
	 * Starts at 22; the plus and minus buttons keep it in 16..30, and refresh overwrites it with
	 * the device's targetTemperature when one is present.
	 */
	private int temperature = 22;
	private LightContionDefineView acdv2, acdv3, acdv4;

	private String deviceStatus;
	private RelativeLayout rlBg;
	private PopupWindowAdapter popupAdapter ;
	private GridView lvPopupList;

	/**
	 * Mode labels in popup order; the popup click handler maps position to the device
	 * operationMode values 3, 1, 0, 2, 4, and pupopModeVelocity maps them back.
	 */
	private  String[] positionName =  {"送风","制冷","自动","制热","除湿"};
	private int[] icon_sf={R.drawable.btn_bg_blue,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,
		                   R.drawable.btn_bg_gray,
		                   };
	private int[] icon_zl={R.drawable.btn_bg_gray,R.drawable.btn_bg_blue,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,
			R.drawable.btn_bg_gray

			};
	private int[] icon_auto={R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,
			R.drawable.btn_bg_gray
			};
	private int[] icon_zr={R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_blue,
			R.drawable.btn_bg_gray
			};
	private int[] icon_cs={R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,
			R.drawable.btn_bg_blue
			};

	/**
	 * Mode icons in the same order as positionName, handed to the mode popup adapter.
	 */
	private int[] icon_mode={R.drawable.btn_air_wind,R.drawable.btn_air_cool,R.drawable.btn_air_mode_auto,R.drawable.btn_air_hot,
			R.drawable.btn_air_wet
			};



	/**
	 * Wind labels in popup order; here the popup position equals the windSpeed value, 0 to 3.
	 */
	private  String[] positionName1 =  {"自动","高风","中风","低风"};
	private int[] icon_windauto={R.drawable.btn_bg_blue,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray
			};

	private int[] icon_windhigh={R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray
			};
	private int[] icon_windmid={R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_blue,R.drawable.btn_bg_gray
			};
	private int[] icon_windlow={R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_blue
			};
	/**
	 * Wind icons in positionName1 order; refresh uses the same drawables on the wind button.
	 */
	private int[] icon_windspeed={R.drawable.icon_kt_mode_auto,R.drawable.icon_kt_mode_fsg,R.drawable.icon_kt_mode_fsz,R.drawable.icon_kt_mode_fsd
			                 };
	 private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	private List<Property> properties_global = new ArrayList<Property>();
	/**
	 * Labels paired with the properties slots: 0 temperature, 1 mode, 2 wind, 3 lock, 4 power;
	 * bt_save joins every non-empty label in slot order.
	 */
	private String[] trigger_name = {"","","","",""};
	/**
	 * Filled by set_property and the tv_open handler; a null slot or a slot whose property name is
	 * null is left out by bt_save.
	 */
	private Property[] properties = new Property[5];
	private Action action = new Action();
	/**
	 * uiHandler treats this code the same way as code 1, by refreshing the temperature label.
	 */
	private final int CONNECT_OK = 100;
	private String selectedDeviceId = null;
	private LinearLayout ll_air_mode;
	   private LinearLayout ll_air_speed;
	  private LightContionDefineView acdvLock;
	  /**
	   * Set true just before refresh runs and reset at its end, so the lock switch listener can
	   * tell a repaint from a user tap.
	   */
	  boolean bl_switch = false;
	  private boolean openorclose = false; //true是开，false是关
	  /**
	   * Flips between 0 and 1 on each tv_open tap, so the recorded power trigger alternates;
	   * starting at 0, the first tap records power on.
	   */
	  private int Num_IFTTT = 0;
	  private String selectedDeviceName = null;
	 /**
	  * Cleared by refresh only around its setChecked calls, so repainting the lock switch does not
	  * write lockStatus back to the device.
	  */
	 private boolean isNeedExec = true;
	/**
	 * Copied from usdkUtil.connect_status in onResume and in both listener callbacks; every live
	 * write path checks it first.
	 */
	private boolean connected;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_aircontion_control);
		 loadingDialog = new ACProgressFlower.Builder(this).direction(100)
				.text("")
				.themeColor(Color.WHITE)
				.fadeColor(Color.DKGRAY).build();
		 loadingDialog.setCanceledOnTouchOutside(false);

		usdkUtil.LoadingDialog(this, "");
		 // Views must be looked up before initEvent attaches listeners to them.
		 initView();
		 initEvent();
	}
	/**
	 * Binds the views and picks which controls are visible: step_type 0 shows the power button and
	 * hides the save and power-trigger labels, and any other value does the reverse. Of the four
	 * option rows, only the lock row stays visible.
	 */
	private void initView() {
		tvTitle=(TextView) findViewById(R.id.tv_air_title);
		deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		tvTitle.setText(deviceName);
		rlBg=(RelativeLayout) findViewById(R.id.rl_bg);
		ivDeviceIcon=(ImageView) findViewById(R.id.iv_device_icon);
		ivWifi=(TextView) findViewById(R.id.tv_wifi);
		tvDu=(TextView) findViewById(R.id.tv_du);
		tvMode=(TextView) findViewById(R.id.tv_mode);
		tvWind=(TextView) findViewById(R.id.tv_wind);
		tv_temp=(TextView) findViewById(R.id.tv_temp);
		tvOpen = (TextView) findViewById(R.id.tv_open);
		// Blank until onResume writes the temperature value.
		tv_temp.setText("    "); //初始温度
		im_air_back=(ImageView)findViewById(R.id.im_air_back);
		 im_air_state=(ImageView) findViewById(R.id.im_air_state);
		tvSave = (TextView) findViewById(R.id.tv_control_save);
		if(usdkUtil.step_type == 0)
		{
			im_air_state.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
			tvOpen.setVisibility(View.GONE);
		}else
		{
			im_air_state.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			tvOpen.setVisibility(View.VISIBLE);
		}	
		iv_temp_less=(ImageView) findViewById(R.id.iv_temp_less);
		iv_temp_add=(ImageView) findViewById(R.id.iv_temp_add);
		iv_aircontroll_state=(ImageView) findViewById(R.id.iv_aircontroll_state);
		iv_aircontroll_wind=(ImageView) findViewById(R.id.iv_aircontroll_wind);
	    ll_air_mode=(LinearLayout) findViewById(R.id.ll_air_mode);
	    ll_air_speed=(LinearLayout) findViewById(R.id.ll_air_speed);	
	    acdvLock = (LightContionDefineView) findViewById(R.id.acdv_air_selc1);
		   acdvLock.setDes("童锁");
		   acdv2 = (LightContionDefineView) findViewById(R.id.acdv_air_selc2);
		   acdv3 = (LightContionDefineView) findViewById(R.id.acdv_air_selc3);
		   acdv4 = (LightContionDefineView) findViewById(R.id.acdv_air_selc4);

		   // Rows 2 to 4 are hidden, so the lock switch is the only option row in use.
		   acdv2.setVisibility(View.GONE);
		   acdv3.setVisibility(View.GONE);
		   acdv4.setVisibility(View.GONE);
	}
	private void initEvent() {
		im_air_back.setOnClickListener(this);
		im_air_state.setOnClickListener(this);
		iv_temp_less.setOnClickListener(this);
		iv_temp_add.setOnClickListener(this);
		iv_aircontroll_state.setOnClickListener(this);
		iv_aircontroll_wind.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvOpen.setOnClickListener(this);
		
		// The lock switch has its own checked listener rather than going through onClick, so it
		// fires both for taps and for the setChecked calls made by refresh.
		acdvLock.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With step_type 0, a user toggle (bl_switch false) writes lockStatus straight to
				// the device, but only while connected and isNeedExec is true. While refresh()
				// runs (bl_switch true), the same callback goes to the else branch and records
				// slot 3 with set_property instead. With any other step_type the callback records
				// the lock choice in slot 3.
				LogUtil.d("中央空调童锁触发1");
				if(usdkUtil.step_type == 0)
				{
					if(!bl_switch)
					{
						if(CenterAirConditionControlActivity.this.connected)
						{
							if(isNeedExec){
								if (isChecked) {
									Control_device("lockStatus","1",2);
								} else {
									Control_device("lockStatus","0",2);
								}
							}
						
						}
					}else
					{
						set_property(3,"lockStatus",isChecked,String.valueOf(isChecked),"童锁,");
					}	
				}else
				{
					set_property(3,"lockStatus",isChecked,"1","童锁,");
				}

			}
		});
	}

	/**
	 * Routes taps on the views registered in initEvent. The acdv cases do nothing, and no click
	 * listener is set on those rows here.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.im_air_back:
			// Finishes first, then asks usdkUtil to open the next screen; the back key does the
			// same in onKeyDown.
			finish();
			 usdkUtil.JumpActivity(this);
			break;
		case R.id.im_air_state:	
			// The power button acts only in live mode with a connected device; in every other case
			// the tap is ignored with no message.
			if(usdkUtil.step_type == 0)
			{
				if(connected == true)
				{	
					onOff();
				}
			}
			break;
		case R.id.tv_control_save:		
			bt_save();
			break;
	    case R.id.tv_open:
	    	// Writes slot 4 directly instead of through set_property, so once tapped this slot
	    	// stays filled and is always included by bt_save.
	    	if(Num_IFTTT ==0)
	    	{
	    		Num_IFTTT = 1;
	    		properties[4] = new Property();
				properties[4].setProperty("onOffStatus");
				properties[4].setValue("1");
				trigger_name[4] = "开机";
				tvOpen.setText("开启");
	    	}else
	    	{
	    		Num_IFTTT = 0;
	    		properties[4] = new Property();
				properties[4].setProperty("onOffStatus");
				properties[4].setValue("0");
				trigger_name[4] = "关机";
				tvOpen.setText("关机");
	    	}
		
			break;
	    case R.id.iv_temp_less:
			// The minimum is 16, and at 16 a tap does nothing. Example: from 22 a tap makes 21. In
			// live mode "21" is written, and the label changes only when the write succeeds and
			// uiHandler gets message 1; when disconnected the field still drops but nothing is
			// written or shown. In record mode slot 0 gets 21 and the label updates at once.
			if(temperature > 16){
				temperature--;
				if(usdkUtil.step_type == 0)
				{
					if(connected == true)
					{	
						Control_device("targetTemperature",String.valueOf(temperature),1);
					}
				}else
				{
					set_property(0,"targetTemperature",true,String.valueOf(temperature),"温度"+String.valueOf(temperature)+",");
					tv_temp.setText(temperature+"");
				}
			}
			break;
		case R.id.iv_temp_add:
			// The maximum is 30, mirroring the minus button, and the field changes before the
			// connection check in the same way.
			if(temperature < 30){
				temperature++;
				if(usdkUtil.step_type == 0)
				{
					if(connected == true)
					{	
						Control_device("targetTemperature",String.valueOf(temperature),1);
					}
				}else
				{
					set_property(0,"targetTemperature",true,String.valueOf(temperature),"温度"+String.valueOf(temperature)+",");
					tv_temp.setText(temperature+"");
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
		
		}

	
		
	}
	/**
	 * Builds a fresh mode popup on each tap, anchored under ll_air_mode. The popupAdapter field is
	 * replaced every time, so Control_device_popupwindow always updates the adapter of the latest
	 * popup.
	 */
	private void showModePopupWindow()
	{	
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
			//得到GridView
			lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
			popupAdapter = new PopupWindowAdapter(this, positionName, icon_mode,icon_auto);
			lvPopupList.setAdapter(popupAdapter);
           // Preselection reads currentproperties, so it runs only in live mode when connected;
           // otherwise the adapter keeps the backgrounds passed in.
           if(usdkUtil.step_type == 0 )
		    {
		    	if(connected){
		    		pupopModeVelocity();
		    	}
		    
		    }

			// 创建一个PopuWidow对象
			final PopupWindow popupWindow = new PopupWindow(contenView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			lvPopupList.measure(0, 0);
			popupWindow.setTouchable(true);
			// Returning false lets every touch go on to the popup's own handling.
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});

			// 设置contenView
			popupWindow.setContentView(contenView);

			// 设置焦点
			popupWindow.setFocusable(true);

			// 设置背景
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bg_bg_air));
			// 显示popuWindow在指定View的底部
			popupWindow.showAsDropDown(ll_air_mode);
			
			//设置显示透明度
			final WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Dims the whole activity window behind the popup; onDismiss reuses this same
			// LayoutParams object to restore alpha 1.
			lp.alpha = 0.5f;
			getWindow().setAttributes(lp);

			lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Maps position to operationMode as 0→3, 1→1, 2→0, 3→2, 4→4. In live mode a
					// connected device gets the write and the popup closes; when disconnected a
					// dialog appears and the popup stays open. In record mode slot 1 is stored,
					// the main icon and label change at once, and the popup closes. In live mode
					// the main icon changes only later, when refresh runs from the
					// attribute-change listener.
					switch (position) {
					case 0://送风
						
						if(usdkUtil.step_type == 0)
						{
							if(connected == true)
							{	
								Control_device_popupwindow("operationMode", "3", position);
								popupWindow.dismiss();
							}else
							{
								usdkUtil.show_closeDialog(CenterAirConditionControlActivity.this);
							}
						}else
						{
							set_property(1,"operationMode",true,String.valueOf(3),"送风,");
							iv_aircontroll_state.setImageResource(R.drawable.btn_air_wind);
							tvMode.setText("送风");
						    popupWindow.dismiss();
						}			
						break;
					case 1://制冷
						if(usdkUtil.step_type == 0)
						{
							if(connected == true)
							{	
								Control_device_popupwindow("operationMode", "1", position);
								popupWindow.dismiss();
							}else
							{
								usdkUtil.show_closeDialog(CenterAirConditionControlActivity.this);
							}
						}else
						{
							set_property(1,"operationMode",true,String.valueOf(1),"制冷,");
							iv_aircontroll_state.setImageResource(R.drawable.btn_air_cool);
							tvMode.setText("制冷");
						    popupWindow.dismiss();
						}					
						break;
					case 2://自动
						if(usdkUtil.step_type == 0)
						{
							if(connected == true)
							{	
								Control_device_popupwindow("operationMode", "0", position);
								popupWindow.dismiss();
							}else
							{
								usdkUtil.show_closeDialog(CenterAirConditionControlActivity.this);
							}
						}else
						{
							set_property(1,"operationMode",true,String.valueOf(0),"自动,");
							iv_aircontroll_state.setImageResource(R.drawable.btn_air_mode_auto);
							tvMode.setText("自动");
						    popupWindow.dismiss();
						}					
						break;			
					case 3://制热
						if(usdkUtil.step_type == 0)
						{
							if(connected == true)
							{	
								Control_device_popupwindow("operationMode", "2", position);
								popupWindow.dismiss();
							}else
							{
								usdkUtil.show_closeDialog(CenterAirConditionControlActivity.this);
							}
						}else
						{
							set_property(1,"operationMode",true,String.valueOf(2),"制热,");
							iv_aircontroll_state.setImageResource(R.drawable.btn_air_hot);
							tvMode.setText("制热");
							popupWindow.dismiss();
						}					
						break;	
					case 4://除湿
						if(usdkUtil.step_type == 0)
						{
							if(connected == true)
							{	
								Control_device_popupwindow("operationMode", "4", position);
								popupWindow.dismiss();
							}else
							{
								usdkUtil.show_closeDialog(CenterAirConditionControlActivity.this);
							}
						}else
						{
							set_property(1,"operationMode",true,String.valueOf(4),"除湿,");
							iv_aircontroll_state.setImageResource(R.drawable.btn_air_wet);
							tvMode.setText("除湿");
							popupWindow.dismiss();
						}					
						break;	
					}
				}
			});  
			
			//关闭事件
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
			
			popupWindow.setOutsideTouchable(true);

	}
	
	/**
	 * Follows the same popup flow as showModePopupWindow, but for wind speed: four columns,
	 * anchored under ll_air_speed, with its own background. popopAdapter1 is replaced each time
	 * the popup opens.
	 */
	private void showModePopupWindow1()
	{
		
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
			//得到GridView
			lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
			lvPopupList.setNumColumns(4);
			popopAdapter1 = new PopupWindowAdapter(this, positionName1, icon_windspeed,icon_windhigh);
			lvPopupList.setAdapter(popopAdapter1);
		    // Preselects the device's current windSpeed, but only in live mode when connected.
		    if(usdkUtil.step_type == 0)
		    {
		    	if(connected){
		    		pupopWindVelocity();
		    	}
		    }
			// 创建一个PopuWidow对象
			final PopupWindow popupWindow = new PopupWindow(contenView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			lvPopupList.measure(0, 0);
			popupWindow.setTouchable(true);
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});

			// 设置contenView
			popupWindow.setContentView(contenView);

			// 设置焦点
			popupWindow.setFocusable(true);

			// 设置背景
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_2));
			// 显示popuWindow在指定View的底部
			popupWindow.showAsDropDown(ll_air_speed);
			
			//设置显示透明度
			final WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.5f;
			getWindow().setAttributes(lp);

			lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Popup position and windSpeed value are the same number, 0 to 3, and slot 2
					// holds the recorded choice; the branching by mode and connection matches the
					// mode popup.
					switch (position) {
					case 0://自动
						if(usdkUtil.step_type == 0)
						{
							if(connected == true)
							{	
								Control_device_popupwindow1("windSpeed", "0", position);
								popupWindow.dismiss();
							}else
							{
								usdkUtil.show_closeDialog(CenterAirConditionControlActivity.this);
							}
						}else
						{
							set_property(2,"windSpeed",true,String.valueOf(0),"自动,");
							iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_auto);
							tvWind.setText("自动");
						    popupWindow.dismiss();
						}
						break;
					case 1://高风							
						if(usdkUtil.step_type == 0)
						{
							if(connected == true)
							{	
								Control_device_popupwindow1("windSpeed", "1", position);
								popupWindow.dismiss();
							}else
							{
								usdkUtil.show_closeDialog(CenterAirConditionControlActivity.this);
							}
						}else
						{
							set_property(2,"windSpeed",true,String.valueOf(1),"高风,");
							iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsg);
							tvWind.setText("高风");
						    popupWindow.dismiss();
						}	
						
						break;
					case 2://中风
						if(usdkUtil.step_type == 0)
						{
							if(connected == true)
							{	
								Control_device_popupwindow1("windSpeed", "2", position);
								popupWindow.dismiss();
							}else
							{
								usdkUtil.show_closeDialog(CenterAirConditionControlActivity.this);
							}
						}else
						{
							set_property(2,"windSpeed",true,String.valueOf(2),"中风,");
							iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsz);
							tvWind.setText("中风");
						    popupWindow.dismiss();
						}	
						
						break;			
					case 3://低风	
						if(usdkUtil.step_type == 0)
						{
							if(connected == true)
							{	
								Control_device_popupwindow1("windSpeed", "3", position);
								popupWindow.dismiss();
							}else
							{
								usdkUtil.show_closeDialog(CenterAirConditionControlActivity.this);
							}
						}else
						{
							set_property(2,"windSpeed",true,String.valueOf(3),"低风,");
							iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsd);
							tvWind.setText("低风");
						    popupWindow.dismiss();
						}	
			
						break;	
					} 
				}
			});  
			
			//关闭事件
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
			
			popupWindow.setOutsideTouchable(true);
			
	}

	/**
	 * Writes the opposite of openorclose to onOffStatus while the loading dialog shows. Only a
	 * successful callback flips openorclose and repaints through openState or closeState; on
	 * failure the flag and the screen stay as they were, and the dialog is dismissed in both
	 * cases. Needs currentDevice, which onResume or the attribute listener sets.
	 */
	private void onOff()
	{
		loadingDialog.show();
		if(openorclose == true)
		{
			currentDevice.writeAttribute("onOffStatus","0",5, new IuSDKCallback() {

				@Override
				public void onCallback(uSDKErrorConst errorCode) {
					loadingDialog.dismiss();
					if (errorCode == uSDKErrorConst.RET_USDK_OK) {
						LogUtil.e("openButton", "onCallback: " + "ok");
						 closeState();
						 openorclose = false;
					} else
					{
						LogUtil.e("openButton", "onCallback: " + "error");
					}
				}
			});
		}else
		{
			currentDevice.writeAttribute("onOffStatus","1",5, new IuSDKCallback() {

				@Override
				public void onCallback(uSDKErrorConst errorCode) {
					loadingDialog.dismiss();
					if (errorCode == uSDKErrorConst.RET_USDK_OK) {
						LogUtil.e("openButton1", "onCallback: " + "ok");
						 openState();
						 openorclose = true;
					} else
					{
						LogUtil.e("openButton1", "onCallback: " + "error");
					}
				}
			});
		}	
	}

	/**
	 * 监听所选设备的在线状态和属性变化
	 */
	private void receiveSmartDevciesProperties() {

		// Does nothing while no device is selected, which is the case when onResume has not yet
		// seen the device connected.
		if (null != selecteduSDKDevice) {

			selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {

				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int statusCode) {
					// This local shadows the field of the same name and is only logged.
					String deviceStatus = Util.getuSDKDeviceStatus(CenterAirConditionControlActivity.this,selecteduSDKDevice);
					LogUtil.i("deviceStatus", deviceStatus);

					// After a reconnect, asks for a fresh property query; connected is then read
					// again from usdkUtil rather than taken from status.
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
						Util.querySmartDeviceProperties(device);
					}
					Devicestutas devicestutas = usdkUtil.connect_status(CenterAirConditionControlActivity.this, selectedDeviceId);
					connected = devicestutas.connect;

				}

				@Override
				public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> propertiesChanged) {
					// Replaces the cached attribute list and the device with the latest ones, so
					// later reads and writes use them.
					List<uSDKDeviceAttribute>  mDevices = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
					currentDevice = device;
					currentproperties = mDevices;
					Devicestutas devicestutas = usdkUtil.connect_status(CenterAirConditionControlActivity.this, selectedDeviceId);
					connected = devicestutas.connect;

					LogUtil.d("jjjjjj测试");
					// Only live mode repaints; setting bl_switch true makes the lock listener
					// record slot 3 instead of writing back while refresh runs.
					if(usdkUtil.step_type == 0)
					{
							 bl_switch = true;
					         refresh();
					}
				}

				@Override
				public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
					for (uSDKDeviceAlarm alarm :
					alarms) {
					}
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice device) {
				}

				@Override
				public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices) {
				}
			});
		}
	}

	/**
	 * Writes one attribute with the loading dialog up and, only on success, sends a message to
	 * uiHandler. Type 1 sends what 1, which refreshes the temperature label; type 2 sends what 2,
	 * which handleMessage has no case for; any other type leaves what at 0. Failures are only
	 * logged.
	 */
	public void Control_device(String attri,String value,final int type)
	{
		loadingDialog.show();
		currentDevice.writeAttribute(attri, value, 5, new IuSDKCallback() {

			@Override
			public void onCallback(uSDKErrorConst errorCode) {
				loadingDialog.dismiss();
				if (errorCode == uSDKErrorConst.RET_USDK_OK) {
					Message message = new Message();

					if(type == 1)
					{
						message.what = 1;
						
					}else if(type == 2)
					{
						message.what = 2;
					}
					uiHandler.sendMessage(message);
					LogUtil.e("openButton", "onCallback: " + "ok");
				} else {
					LogUtil.e("openButton", "onCallback: " + "error");
				}
			}
		});
	}
	
	/**
	 * Writes a wind attribute without the loading dialog; on success it moves the popup highlight
	 * to position, and on failure the highlight stays where it was.
	 */
	public void Control_device_popupwindow1(String attri,String value,final int position)
	{
		
		currentDevice.writeAttribute(attri, value, new IuSDKCallback() {

			@Override
			public void onCallback(uSDKErrorConst errorCode) {
				if (errorCode == uSDKErrorConst.RET_USDK_OK) {
				
					LogUtil.e("openButton", "onCallback: " + "ok");
					popopAdapter1.setSeclection(position);
					popopAdapter1.notifyDataSetChanged();
				} else {
					LogUtil.e("openButton", "onCallback: " + "error");
				}
			}
		});
	}

	/**
	 * Same as the wind version, for operationMode and popupAdapter.
	 */
	public void Control_device_popupwindow(String attri,String value,final int position)
	{

		currentDevice.writeAttribute(attri, value, new IuSDKCallback() {

			@Override
			public void onCallback(uSDKErrorConst errorCode) {
				if (errorCode == uSDKErrorConst.RET_USDK_OK) {
				
					LogUtil.e("openButton", "onCallback: " + "ok");
					popupAdapter.setSeclection(position);
					popupAdapter.notifyDataSetChanged();
				} else {
					LogUtil.e("openButton", "onCallback: " + "error");
				}
			}
		});
	}
	/**
	 * Builds a full argument list for a group command. It walks sGrpCmdList in order and, for each
	 * name, adds one argument per cached attribute of that name, using mattribute's value instead
	 * when mattribute carries that name. Example: if the list named A then B, the cache held both,
	 * and mattribute was B=1, the result is cached A followed by B=1. Names missing from the cache
	 * are left out, duplicate cached names give duplicate arguments, and currentproperties must
	 * not be null.
	 */
	public List<uSDKArgument> getSmartDevicePropertiesValues(uSDKDevice device,uSDKDeviceAttribute mattribute) {

        List<uSDKArgument> arguments = new ArrayList<>();
        List<uSDKDeviceAttribute> mAttrs =  currentproperties;
        for (int i = 0; i < sGrpCmdList.length; i++) {
            for (int j = 0; j < mAttrs.size(); j++) {

                if (mAttrs.get(j).getName().equals(sGrpCmdList[i])) {
                    if (mattribute.getName().equals(sGrpCmdList[i])) {
                        arguments.add(new uSDKArgument(mattribute.getName(), mattribute.getValue()));
                        LogUtil.i("mAttrs", "mAttrs" + j + mattribute);
                    } else {
                        arguments.add(new uSDKArgument(mAttrs.get(j).getName(), mAttrs.get(j).getValue()));
                        LogUtil.i("mAttrs", "mAttrs" + j + String.valueOf(mAttrs.get(j)));
                    }
                }
            }
        }
        return arguments;
    }
	/**
	 * Scans currentproperties linearly; when a name appears more than once the last match wins. A
	 * missing name returns an empty string instead of null, so callers can call equals directly.
	 * Throws if currentproperties is null.
	 */
	public String getCurrent_devicevalue(String attri_name)
	{
		String str_Current_status = null;
		for(int i = 0; i < currentproperties.size();i++)
		{
			if(currentproperties.get(i).getName().equals(attri_name))
			{
				str_Current_status = currentproperties.get(i).getValue();
				LogUtil.e("中央空调属性==="+str_Current_status);
				
			}
		}
		if(str_Current_status == null)
		{
			str_Current_status = "";
		}
		return str_Current_status;
	}

	/**
	 * A found onOffStatus of "0" gives false and any other found value gives true; when the
	 * attribute is missing the result stays false, so the device shows as off.
	 */
	public boolean status_openorclose()
	{
		boolean open_or_close = false;
		String str_off = getCurrent_devicevalue("onOffStatus");
		Log.e("空调开关","=="+str_off);
		if(str_off!="")
		{
			if(str_off.equals("0"))
			{
				open_or_close = false;
			}else
			{
				open_or_close = true;
			}
		}
		return open_or_close;
	}
	
	
	
	/**
	 * Starts the connection and attaches the listener right away, without waiting for the
	 * callback; a failed connect is only logged.
	 */
	private void connectDevices() {
		selecteduSDKDevice.connect(new IuSDKCallback() {
			@Override
			public void onCallback(uSDKErrorConst result) {
				if (result != uSDKErrorConst.RET_USDK_OK) {
					LogUtil.d("this method exec failed!");
				} else {
					if (result == uSDKErrorConst.RET_USDK_OK) {
						LogUtil.i("device connect", "connect status ok");
					}
				}
			}
		});
        receiveSmartDevciesProperties();
	}

	
	/**
	 * Replaces slot i with a new Property. When isChecked is true, the value and the trigger label
	 * are stored; otherwise the property name is nulled and the label emptied, which makes bt_save
	 * skip the slot. Example: set_property(0, "targetTemperature", true, "24", label) leaves slot
	 * 0 saved with value 24.
	 */
	private void set_property(int i,String property_name,boolean isChecked,String value,String triggername)
	{
	
	 properties[i] = new Property();
	 properties[i].setProperty(property_name);
	 if(isChecked)
	 {
		 properties[i].setValue(value);
		 trigger_name[i] =triggername;
	 }
	 else 
	 {
		 properties[i].setProperty(null);
		 trigger_name[i] ="";
	 }
		
	
	}
	/**
	 * Reads the device id and name from the launching intent on every resume. In live mode it
	 * takes the connection state from usdkUtil: when connected it adopts the cached device and
	 * attributes and repaints; otherwise it shows the off look with an offline label and a toast.
	 * The device listener is then set, which takes effect only once a device has been adopted. In
	 * every mode the temperature label ends up showing the temperature field.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		  Intent lastIntent = getIntent();
		  selectedDeviceId = lastIntent.getStringExtra("curuSDKDeviceId");
		  selectedDeviceName = lastIntent.getStringExtra("curuSDKDeviceName");
		if(usdkUtil.step_type == 0)
		{
			Devicestutas devicestutas = usdkUtil.connect_status(this, selectedDeviceId);
			connected = devicestutas.connect;
			
			if(connected)
			{	
				selecteduSDKDevice = devicestutas.selecteduSDKDevice;
				currentproperties = devicestutas.currentproperties;
				LogUtil.d("shuxing==="+currentproperties);
				 currentDevice = selecteduSDKDevice;
				 // refresh resets this to false when it finishes.
				 bl_switch = true;
				 refresh();
				
			}else
			{
				 closeState();
				 ivWifi.setText("离线");
				 ToastUtil.showShort(this, "设备未连接,无法控制");
			}
			
			
			receiveSmartDevciesProperties();
		}

		tv_temp.setText(temperature+"");
	}

	/**
	 * Paints power state and openorclose, temperature, the lock switch, mode and wind from
	 * currentproperties. Unknown or missing mode and wind values leave those controls as they
	 * were. Callers set bl_switch true first, and refresh clears it at the end.
	 */
	public void refresh()
	{
		  if(status_openorclose())
		  {
			  openorclose = true;
			  openState();
		  }else
		  {
			  openorclose = false;
			  closeState();
		  }
		
			
			String str_temp = getCurrent_devicevalue("targetTemperature");
			if(str_temp != "")
			{
				// Integer.parseInt throws if the device reports a non-integer; a missing value
				// keeps the current temperature.
				temperature = Integer.parseInt(str_temp);
			}
			tv_temp.setText(temperature+"");
			// Keeping isNeedExec false around setChecked stops the lock listener from writing back
			// to the device the value refresh just read.
			isNeedExec = false;
			if (getCurrent_devicevalue("lockStatus").equals("1")) {
				acdvLock.getIv_switch_light().setChecked(true);
			} else {
				acdvLock.getIv_switch_light().setChecked(false);
			}
			isNeedExec = true;
			
			// Uses the same value-to-icon mapping as the mode popup: 0 auto, 1 cool, 2 heat, 3
			// fan, 4 dry.
			String value = getCurrent_devicevalue("operationMode");
			 if(value.equals("0"))
			  {
				  iv_aircontroll_state.setImageResource(R.drawable.btn_air_mode_auto);
					tvMode.setText("自动");
				 }else if(value.equals("1"))
				  {
					iv_aircontroll_state.setImageResource(R.drawable.btn_air_cool);
						tvMode.setText("制冷");				
				  }else if(value.equals("4"))
				  {
					iv_aircontroll_state.setImageResource(R.drawable.btn_air_wet);
						tvMode.setText("除湿");				
				  }else if(value.equals("2"))
				  {
					iv_aircontroll_state.setImageResource(R.drawable.btn_air_hot);
						tvMode.setText("制热");				
				  }else if(value.equals("3"))
				  {
				      iv_aircontroll_state.setImageResource(R.drawable.btn_air_wind);
				       tvMode.setText("送风");			    
				  }
			 
			 String value_wind = getCurrent_devicevalue("windSpeed");
			 if(value_wind.equals("0"))
			  {
				  iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_auto);
				  tvWind.setText("自动");
				 }else if(value_wind.equals("1"))
				  {
					  iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsg);
				        tvWind.setText("高风");		  
				  }else if(value_wind.equals("2"))
				  {
					  iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsz);
				        tvWind.setText("中风");		  
				  }else if(value_wind.equals("3"))
				  {
					  iv_aircontroll_wind.setImageResource(R.drawable.icon_kt_mode_fsd);
				        tvWind.setText("低风");		  
				  }
			 
			  bl_switch = false;
	}

	
	
	
	/**
	 * Moves the wind popup highlight to the device's windSpeed, 0 to 3; any other value leaves the
	 * adapter's default. The null check guards the lookup.
	 */
	private void pupopWindVelocity() {
		if(currentproperties!=null)
		{
			String windStatus = getCurrent_devicevalue("windSpeed");
			
			  if(windStatus.equals("0"))
			  {
				  popopAdapter1.setSeclection(0);
				  popopAdapter1.notifyDataSetChanged();
			  }else if(windStatus.equals("1"))
			  {
				  popopAdapter1.setSeclection(1);
				  popopAdapter1.notifyDataSetChanged();
			  }else if(windStatus.equals("2"))
			  {
				  popopAdapter1.setSeclection(2);
				  popopAdapter1.notifyDataSetChanged();
			  }else if(windStatus.equals("3"))
			  {
				  popopAdapter1.setSeclection(3);
				  popopAdapter1.notifyDataSetChanged();
			  }
			
			
		}
	}
	/**
	 * Reverses the popup click mapping: operationMode 0→cell 2, 1→1, 2→3, 3→0, 4→4. There is no
	 * null check here, so it relies on the caller running it only when connected.
	 */
	private void pupopModeVelocity() {
	
		
		String operationMode = getCurrent_devicevalue("operationMode");
		
		  if(operationMode.equals("0"))
		  {
			  popupAdapter.setSeclection(2);
			  popupAdapter.notifyDataSetChanged();
		  }else if(operationMode.equals("1"))
		  {
			  popupAdapter.setSeclection(1);
			  popupAdapter.notifyDataSetChanged();
		  }else if(operationMode.equals("2"))
		  {
			  popupAdapter.setSeclection(3);
			  popupAdapter.notifyDataSetChanged();
		  }else if(operationMode.equals("3"))
		  {
			  popupAdapter.setSeclection(0);
			  popupAdapter.notifyDataSetChanged();
		  }else if(operationMode.equals("4"))
		  {
			  popupAdapter.setSeclection(4);
			  popupAdapter.notifyDataSetChanged();
		  }

	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity, and the label updates posted by Control_device run there.
	 */
	private Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_temp.setText(temperature+"");
				break;
				
			case CONNECT_OK:
				tv_temp.setText(temperature+"");
				break;		
			}

		}
	};

	/**
	 * Collects every slot whose property name is set into properties_global in slot order, and
	 * joins every non-empty trigger name. Example: temperature in slot 0 and wind in slot 2 give
	 * two properties and the two labels joined. Nothing is saved when no slot has a property;
	 * otherwise iftttorscene selects the scene save, and the rule save runs only when step_type is
	 * 2.
	 */
	public void bt_save()
	{
	
		boolean bl_property_num = false;
		String tri_name = "";
		properties_global = new ArrayList<Property>();
		for(int i = 0; i < 5;i++)
		{
			if(properties[i] != null)
			{
				if(properties[i].getProperty()!=null)
				{
					bl_property_num = true;
					LogUtil.d("save_allow"+properties[i]);
					properties_global.add(properties[i]);
				}
			}	
			
			if(trigger_name[i]!="")
			{
				LogUtil.d("save_allow222");
				 tri_name = tri_name+trigger_name[i];
			
			}
		}
				
	
	   if(bl_property_num == true)
	   { String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
		   
			if(usdkUtil.iftttorscene)
			{
				usdkUtil.save_Actionscene(this, this, selectedDeviceName, selectedDeviceId, action,
						"201c80c70c50031c031394b0a91a0d4254222ef0e7f420f80ee1404ff0b57140", tri_name, properties_global);
			}else
			{
			if(usdkUtil.step_type == 2)
				{
					usdkUtil.save_ActionIfttt(this, this, selectedDeviceName, selectedDeviceId, action, "201c80c70c50031c031394b0a91a0d4254222ef0e7f420f80ee1404ff0b57140",
							tri_name, properties_global);
				}
			}		
	   }
		
	}
	
	/**
	 * Off look: grey background and text colors, a status label, and the mode, wind, temperature
	 * and lock controls made unclickable. The power button stays clickable so the device can be
	 * turned back on.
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
		ivWifi.setText("关机");
		 iv_aircontroll_state.setClickable(false);
		 iv_aircontroll_wind.setClickable(false);
		 iv_temp_add.setClickable(false);
		 iv_temp_less.setClickable(false);
		 acdvLock.getIv_switch_light().setClickable(false);
		
	}

	/**
	 * 显示开机状态并启用各控制按钮
	 */
	private void openState() {
		// Undoes, view for view, each change closeState makes.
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
		 iv_aircontroll_state.setClickable(true);
		 iv_aircontroll_wind.setClickable(true);
		 acdvLock.getIv_switch_light().setClickable(true);
		 iv_temp_add.setClickable(true);
		 iv_temp_less.setClickable(true);
	}

	/**
	 * The count is icons.length, and each cell is inflated fresh without reusing convertView,
	 * showing names[i], icons[i] as the image and iconss[i] as the background, so names and iconss
	 * must be at least as long as icons.
	 */
	private class GridViewAdapter extends BaseAdapter {
		private Context mContext;
		private TextView tv_air_cool;
		private ImageView iv_air_cool;
		private String[] names;
		private int[] icons;
		private int[] iconss;
		private boolean isShowDelete;

		public GridViewAdapter(Context mContext, String[] names, int[] icons,int[] iconss) {
			this.mContext = mContext;
			this.names = names;
			this.icons = icons;
			this.iconss = iconss;
		}

		/**
		 * Stores the flag and triggers a redraw of the grid.
		 */
		public void setIsShowDelete(boolean isShowDelete) {
			this.isShowDelete = isShowDelete;
			notifyDataSetChanged();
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

		/**
		 * Overwritten on every getView call and holds only the last cell built.
		 */
		private View view;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			view = View.inflate(getApplicationContext(), R.layout.popup_list_item, null);
				iv_air_cool = (ImageView) view.findViewById(R.id.iv_air_cool);
				tv_air_cool = (TextView) view.findViewById(R.id.tv_air_cool);
				iv_air_cool.setImageResource(icons[position]);
				iv_air_cool.setBackgroundResource(iconss[position]);
				tv_air_cool.setText(names[position]);

			return view;
		}

	}

	/**
	 * Back finishes and hands off to usdkUtil.JumpActivity like the back arrow; the method returns
	 * false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			 usdkUtil.JumpActivity(this);
		}
		return false;
	}

}
