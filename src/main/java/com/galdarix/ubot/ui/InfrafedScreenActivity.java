/*
 * Lets the user control a projector through an infrared converter, in one of two modes chosen by
 * UsdkUtil.step_type. At 0, taps and popup picks are sent to the live device through control(),
 * and handleMessage updates the icons and labels. At 1 or 2, the same picks are stored as trigger
 * or action properties, and sendmessage feeds handleMessage directly so the screen still reflects
 * them. onResume reconnects and registers a listener that switches the UI between enabled
 * (openStatus) and greyed (closeState). The properties and trigger_name arrays share slots 0
 * power, 1 signal source and 2 scale, which bt_save collects.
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

public class InfrafedScreenActivity extends Activity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivState,ivWifi,ivBack;
    private TextView tvOpen,tvSave;
    private RelativeLayout rlDefineFunction;//自定义功能
    private LinearLayout llFunction;//功能选择部分
    private LinearLayout llScaleMOde;//屏幕比例	
    private ImageView ivFunction;
    private ImageView ivScaleMode;
    private TextView tvFunction;
    private TextView tvScale;
    private ImageView ivIcon;
    private RelativeLayout rlBg;
    private GridView lvPopupList;
    private PopupWindowAdapter popupAdapter;
    private PopupWindow popupWindow;
    /**
     * Attribute name that every command on this screen writes; only its value changes between
     * power, source and scale.
     */
    public static final String M_CONTROL_ATTR = "modeValue";//模式属性

    /**
     * Entries 1 to 14 hold their own index as text, so the popups add an offset of 9 or 5 to the
     * list position to get the command value.
     */
    private static final String[] M_CONTROL_VALUE = {"0,","1","2","3","4","5","6","7","8","9","10","11","12","13","14"};
    private Context context;
    private Handler handler;
    private Devicestutas deviceState;
    private boolean isConnected;
    private uSDKDevice device;
    private List<uSDKDeviceAttribute> deviceAttributes;
    private String deviceId;
    private String deviceName;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Signal-source names, whose order matches icon and the values 9 to 14 in M_CONTROL_VALUE.
     */
    private String[] positionName = new String[]{ "HDMI1", "HDMI2", "Video", "DVI","YpbPr","VGA",};
    private int[] iconBg = new int[]{R.drawable.btn_bg_white,R.drawable.btn_bg_white,R.drawable.btn_bg_white,R.drawable.btn_bg_white,
            R.drawable.btn_bg_white,R.drawable.btn_bg_white,R.drawable.btn_bg_white};
    private int[] icon = new int[]{ R.drawable.btn_in_screen_hdmi, R.drawable.btn_in_screen_hdmi,R.drawable.btn_in_screen_video,R.drawable.btn_in_screen_dvi,
            R.drawable.btn_in_screen_ypbpr,R.drawable.btn_in_screen_vga,};
	
	
	/**
	 * Scale names, whose order matches icon2 and the values 5 to 8.
	 */
	private String[] positionName2 = new String[]{ "4:3", "16:9", "LBX", "Native",};
    private int[] iconBg2 = new int[]{R.drawable.btn_bg_white,R.drawable.btn_bg_white,R.drawable.btn_bg_white,R.drawable.btn_bg_white};
    private int[] icon2 = new int[]{ R.drawable.btn_in_screen_43, R.drawable.btn_in_screen_169,R.drawable.btn_in_screen_lbx,R.drawable.btn_in_sceen_native};
	
	private String[] value_name = new String[]{"凑数","投影仪开","投影仪关","模式","信号源","4/3","16/9","LBX","Native","HDMI1+","HDMI2","Video","DVI","YpbPr","VGA"};
	
	/**
	 * Power toggle for the live mode; it starts true, so the first tap sends value "1" (on).
	 */
	private boolean onOff = true; 
	
	private Trigger trigger = new Trigger();
	private Action action = new Action();
	private List<Property> properties_global = new ArrayList<Property>();

	
	/**
	 * Per-slot labels joined by bt_save into the saved name: 0 power, 1 source, 2 scale.
	 */
	private String[] trigger_name={"","",""};
	/**
	 * Per-slot properties, left null until the user picks something in that slot.
	 */
	private Property[] properties={null,null,null};
	/**
	 * Toggle for the tv_open button in edit modes; it starts at 0, so the first tap records "1"
	 * (开启).
	 */
	private int Num_IFTTT = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infrared_screen_control);
		context = this;
		initView();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		initDevice();
	}
	
	/**
	 * Handles both device replies and the fake messages from sendmessage; msg.what of 1 means
	 * success.
	 */
	private void initHandler() {
	    handler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            Bundle bundle = msg.getData();
	            String value = bundle.getString("baseValue");
	           // The value must be a decimal integer string, because it is parsed before msg.what
	           // is checked.
	           int v = Integer.parseInt(value);
	            if(msg.what == 1){
					// Values 5 to 8 map to scale index v-5, e.g. 7 gives icon2[2] and "LBX";
					// values 9 to 14 map to source index v-9, e.g. 12 gives "DVI".
					if(v>4 && v<9) {
						 ivScaleMode.setImageResource(icon2[v-5]);
						tvScale.setText(positionName2[v - 5]);
					}
					if(v>=9 && v<=14){
						ivFunction.setImageResource(icon[v - 9]);
						tvFunction.setText(positionName[v - 9]);
					}
					// The progress dialog and power-state switching only apply in live mode; value
					// "2" greys the screen and "1" enables it.
					if(UsdkUtil.step_type == 0) {
						ProcessUtil.closeProcessDialog();
						String type = bundle.getString("baseType");
						if (type.equals(M_CONTROL_ATTR) && value.equals(M_CONTROL_VALUE[2])) {
							closeState();
						} else if (type.equals(M_CONTROL_ATTR) && value.equals(M_CONTROL_VALUE[1])) {
							openStatus();
						}
					}
				}else{
					if(UsdkUtil.step_type == 0) {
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
	 * Runs on every onResume, so the connection state and listener are refreshed each time the
	 * screen returns.
	 */
	private void initDevice() {
		deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
		deviceId = getIntent().getStringExtra("curuSDKDeviceId");
	    deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		// Only live mode touches the device; in edit modes device stays null and no listener is
		// set.
		if(UsdkUtil.step_type == 0) {
			deviceState = usdkUtil.connect_status(this, deviceId);
			isConnected = deviceState.connect;
			if (deviceState.connect) {
				device = deviceState.selecteduSDKDevice;
				openStatus();
			} else {
				closeState();
			}
			// device is only assigned when connected, so if the device was never connected this
			// registers nothing.
			initDeviceListener();
		}
	}
	private void initDeviceListener() {
	    if(device != null) {
	            device.setDeviceListener(new IuSDKDeviceListener() {
	                @Override
	                public void onSubDeviceListChange(uSDKDevice changedDevice,
	                                                  ArrayList<uSDKDevice> subDevices) {
	                }
	                @Override
	                public void onDeviceOnlineStatusChange(uSDKDevice curdevice,
	                                                       uSDKDeviceStatusConst status, int code) {
					// Uses the device field rather than the curdevice argument for the refresh and
					// the property query.
					Util.getuSDKDeviceStatus(context,device);
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
						Util.querySmartDeviceProperties(device);
					}
						// Connection state is recomputed from usdkUtil instead of being taken from
						// status, and the UI is switched to match.
						Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
						isConnected = devicestutas.connect;
						changeUiStatu(isConnected);
	                }
	                @Override
	                public void onDeviceBaseInfoChange(uSDKDevice changedDevice) {
	                }
	                @Override
	                public void onDeviceAttributeChange(uSDKDevice changedDevice,
	                                                    List<uSDKDeviceAttribute> attributes) {
	                }
	                @Override
	                public void onDeviceAlarm(uSDKDevice changedDevice,
	                                          List<uSDKDeviceAlarm> alarms) {
	                }
	            });
	    }
	}
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivBack = (ImageView) findViewById(R.id.im_back);
		ivState = (ImageView) findViewById(R.id.im_state);
		ivWifi = (ImageView) findViewById(R.id.iv_wifi);
		tvSave = (TextView) findViewById(R.id.tv_control_save);
		tvOpen = (TextView) findViewById(R.id.tv_open);
		// Live mode shows the power icon and hides the save and on/off buttons; the edit modes do
		// the reverse.
		if(UsdkUtil.step_type == 0) {
			ivState.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
			tvOpen.setVisibility(View.GONE);
		}else{
			ivState.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			tvOpen.setVisibility(View.VISIBLE);
		}
		rlDefineFunction = (RelativeLayout) findViewById(R.id.rl_define_function);
		ivFunction = (ImageView) findViewById(R.id.iv_function);
		ivScaleMode = (ImageView) findViewById(R.id.iv_scale_mode);
		llFunction = (LinearLayout) findViewById(R.id.ll_function);
		llScaleMOde = (LinearLayout) findViewById(R.id.ll_scale_mode);
		tvFunction = (TextView) findViewById(R.id.tv_function);
		tvScale = (TextView) findViewById(R.id.tv_scale);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
		deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		tvTitle.setText(deviceName);
		ivBack.setOnClickListener(this);
		ivState.setOnClickListener(this);
		tvOpen.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		ivWifi.setOnClickListener(this);
		ivFunction.setOnClickListener(this);
		ivScaleMode.setOnClickListener(this);
		rlDefineFunction.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_back:
				finish();
				break;
			// The flag flips on each tap: true sends "1" (on) and then becomes false, so the next
			// tap sends "2" (off).
			case R.id.im_state:
				if (onOff) {
					onOff = false;
					control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[1], handler);
				} else {
					onOff = true;
					control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[2], handler);
				}
				break;
			case R.id.tv_control_save:
				bt_save();
				break;
			case R.id.iv_wifi:
				break;
			case R.id.iv_function:
				showModePopupWindowForFunction();
				break;
			case R.id.iv_scale_mode:
				showModePopupWindowForMode();
				break;
			case R.id.rl_define_function:
				enterStudyMode();
				break;
			// Fills slot 0 with the power value for a trigger or action; "=" is set as the
			// operator only when step_type is 1.
			case R.id.tv_open:
				properties[0] = new Property();
				properties[0].setProperty(M_CONTROL_ATTR);
				if(UsdkUtil.step_type == 1) {
					properties[0].setLop("=");
				}
				if(Num_IFTTT==0) {
					Num_IFTTT=1;
					properties[0].setValue(M_CONTROL_VALUE[1]);
					trigger_name[0] = "开启" + ",";
					tvOpen.setText("开启");
				}else{
					Num_IFTTT=0;
					properties[0].setValue(M_CONTROL_VALUE[2]);
					trigger_name[0] = "关闭" + ",";
					tvOpen.setText("关闭");
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Fills slot i; when isChecked is false the property name is set to null, so bt_save skips
	 * that slot and its label is cleared.
	 */
	private void set_property(int i,String property_name,boolean isChecked,String value,String triggername) {
		properties[i] = new Property();
		properties[i].setProperty(property_name);
		if (isChecked) {
			properties[i].setValue(value);
			trigger_name[i] = triggername;
			if(UsdkUtil.step_type == 1) {
				properties[i].setLop("=");
			}
		} else {
			properties[i].setProperty(null);
			trigger_name[i] = "";
		}
	}
	/**
	 * Builds a success message with the same keys a device reply uses, so handleMessage updates
	 * the icons in edit modes without a device.
	 */
	private void sendmessage(String attr,String value){
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("baseType",attr);
		bundle.putString("baseValue",value);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	/**
	 * Saves only if at least one slot holds a property name; otherwise it does nothing.
	 */
	public void bt_save()
	{
		LogUtil.d("save_allow");
		// Labels are joined in slot order, e.g. power on plus HDMI2 gives "开启,信号源:HDMI2,".
		String tri_name="";
		boolean bl_property_num = false;
		// Rebuilt on every save, so properties left over from an earlier save are not carried
		// forward.
		properties_global = new ArrayList<Property>();
		for(int i=0;i<3;i++){
			if(properties[i] != null && properties[i].getProperty() != null){
				bl_property_num = true;
				properties_global.add(properties[i]);
			}
			if(trigger_name[i]!="") tri_name+=trigger_name[i];
		}
		if(bl_property_num) {
			String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
			// iftttorscene takes precedence and saves a scene action; otherwise step_type 1 saves
			// a trigger and 2 saves an action, and any other value saves nothing.
			if(usdkUtil.iftttorscene){
				usdkUtil.save_Actionscene(this,this,deviceName,selectedDeviceId,action,"201c80c70c50031c30017e861408da20ae9edb9971f1423ce023c674c5fff140",tri_name,properties_global);
			}else{
			    if(UsdkUtil.step_type == 1) {
					usdkUtil.save_TriggerIfttt(this, this, deviceName, selectedDeviceId, trigger, "201c80c70c50031c30017e861408da20ae9edb9971f1423ce023c674c5fff140", tri_name, properties_global);
				}else if(UsdkUtil.step_type == 2){
					usdkUtil.save_ActionIfttt(this,this,deviceName,selectedDeviceId,action,"201c80c70c50031c30017e861408da20ae9edb9971f1423ce023c674c5fff140",tri_name,properties_global);
				}
			}
		}
	}
	/**
	 * Works in live mode only; it needs both a connected projector and a converter found by
	 * deviceId before anything is written.
	 */
	private void enterStudyMode() {
		usdkUtil.gasvalueCurrentDevice = this.device;
		final Intent intent = new Intent(this, InfraredTVDefineFunction.class);
		intent.putExtra("deviceId",deviceId);
		intent.putExtra("study_type",InfraredTVDefineFunction.PROJECTOR_TAG);
		// This local device is the infrared converter and shadows the projector field.
		final uSDKDevice device = usdkUtil.gettransferDevice(deviceId);
		if(UsdkUtil.step_type == 0) {
			if (isConnected) {
				if (device != null) {
					ProcessUtil.showProcessDialog(context,"进入学习模式……");
					// Writes studyStatus "2" to put the converter into learning mode. The learning
					// screen opens only after this succeeds, and only then is the converter stored
					// as transferDevice.
					device.writeAttribute("studyStatus", "2", new IuSDKCallback() {
						@Override
						public void onCallback(uSDKErrorConst uSDKErrorConst) {
							ProcessUtil.closeProcessDialog();
							if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
								startActivity(intent);
								usdkUtil.transferDevice = device;
							} else {
								ToastUtil.showShort(context, "进入学习模式失败");
							}
						}
					});
				} else {
					ToastUtil.showShort(context, "请先添加匹配的红外转换器");
				}
			} else {
				ToastUtil.showShort(context, "设备已断开连接");
			}
		}
	}
	/**
	 * Builds a new popup on each tap, listing the six signal sources.
	 */
	private void showModePopupWindowForFunction() {
		// 创建一个PopupWindow对象
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
		lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if(UsdkUtil.step_type == 0) {
					// Position p maps to value p+9, e.g. p=0 (HDMI1) sends "9".
					control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[position+9], handler);
				}else{
					// In edit modes the pick goes into slot 1 with a "信号源:" label, and then the UI
					// is updated through sendmessage.
					set_property(1,M_CONTROL_ATTR,true,M_CONTROL_VALUE[position+9],"信号源:"+positionName[position]+",");
					sendmessage(M_CONTROL_ATTR,M_CONTROL_VALUE[position+9]);
				}
				popupWindow.dismiss();
				LogUtil.d("ooooooooooo",""+(9+position));
			}
		});
		popupAdapter = new PopupWindowAdapter(this, positionName, icon,iconBg);
		lvPopupList.setAdapter(popupAdapter);
		popupWindow = new PopupWindow(contenView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lvPopupList.measure(0, 0);
		popupWindow.setTouchable(true);
		// Returning false leaves each touch to the popup's own handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setContentView(contenView);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_1));
		// 设置好参数之后再show
		popupWindow.showAsDropDown(llFunction);
		// The window attributes object is kept so the dismiss listener can restore full opacity on
		// the same instance.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		//设置背景颜色变暗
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
	 * Same construction as the source popup, but it lists the four scale modes and writes slot 2.
	 */
	private void showModePopupWindowForMode() {
		// 创建一个PopupWindow对象
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
		lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
		popupAdapter = new PopupWindowAdapter(this, positionName2, icon2,iconBg2);
		lvPopupList.setAdapter(popupAdapter);
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if(UsdkUtil.step_type == 0) {
					// Position p maps to value p+5, e.g. p=1 (16:9) sends "6".
					control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[position + 5], handler);
				}else{
					// In edit modes the pick goes into slot 2 with a "比例:" label, and then the UI
					// is updated through sendmessage.
					set_property(2,M_CONTROL_ATTR,true,M_CONTROL_VALUE[position+5],"比例:"+positionName2[position]+",");
					sendmessage(M_CONTROL_ATTR,M_CONTROL_VALUE[position+5]);
				}
				popupWindow.dismiss();
				LogUtil.d("ooooooooooo",""+(5+position));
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
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_2));
		// 设置好参数之后再show
		popupWindow.showAsDropDown(llScaleMOde);
		// Dims the activity while the popup is open; the dismiss listener below resets alpha to
		// 1.0.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		//设置背景颜色变暗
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
	 * Greys out the screen and disables its controls. The power icon stays clickable while
	 * connected, so a projector that is off can still be turned on.
	 */
	private void closeState() {
		if (isConnected) {
			ivState.setClickable(true);
		} else {
			ivState.setClickable(false);
		}
		tvOpen.setClickable(false);
		tvSave.setClickable(false);
		ivWifi.setClickable(false);
		ivFunction.setClickable(false);
		ivScaleMode.setClickable(false);
		rlDefineFunction.setClickable(false);
		rlBg.setBackgroundResource(R.drawable.bg_gray);
		ivIcon.setImageResource(R.drawable.icon_infrared_screen_gray);
		ivWifi.setImageResource(R.drawable.icon_state_left);
		ivFunction.setImageResource(R.drawable.btn_in_screen_hdmi_white);
		ivFunction.setBackgroundResource(R.drawable.btn_bg_gray_more);
		ivScaleMode.setImageResource(R.drawable.btn_in_screen_native_white);
		ivScaleMode.setBackgroundResource(R.drawable.btn_bg_gray_more);
		tvFunction.setTextColor(getResources().getColor(R.color.transparent2));
		tvScale.setTextColor(getResources().getColor(R.color.transparent2));
	}
	/**
	 * Enables every control and resets the icons to the default HDMI and Native images, whatever
	 * source or scale was last chosen.
	 */
	private void openStatus() {
		ivState.setClickable(true);
		tvOpen.setClickable(true);
		tvSave.setClickable(true);
		ivWifi.setClickable(true);
		ivFunction.setClickable(true);
		ivScaleMode.setClickable(true);
		rlDefineFunction.setClickable(true);
		rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
		ivIcon.setImageResource(R.drawable.icon_infrared_screen);
		ivWifi.setImageResource(R.drawable.icon_state_on);
		ivFunction.setImageResource(R.drawable.btn_in_screen_hdmi);
		ivFunction.setBackgroundResource(R.drawable.btn_bg_white_more);
		ivScaleMode.setImageResource(R.drawable.btn_in_sceen_native);
		ivScaleMode.setBackgroundResource(R.drawable.btn_bg_white_more);
		tvFunction.setTextColor(getResources().getColor(R.color.transparent2));
		tvScale.setTextColor(getResources().getColor(R.color.transparent2));
	}
	/**
	 * Called from the listener when the online status changes; it maps the connected flag to one
	 * of the two UI states.
	 */
	private void changeUiStatu(boolean p_isConnected) {
		if (p_isConnected) {
			openStatus();
		} else {
			closeState();
		}
	}
	/**
	 * Does nothing outside live mode; when disconnected it shows a toast instead of sending.
	 */
	private void control(uSDKDevice device,String attr,String value,Handler handler){
		if(UsdkUtil.step_type == 0) {
			if (isConnected) {
				// Shows a progress dialog and schedules its delayed close, then hands the command
				// and the handler to BaseControl.
				ProcessUtil.showProcessDialog(context, "");
				ProcessUtil.DelaycloseDialog();
				BaseControl.controlNormalDevice(device, attr, value, handler);
			} else {
				ToastUtil.showShort(this, "设备断开连接");
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
		}
		return false;
	}
}
