/*
 * Shows an alarm panel's arming mode and changes it, and when building automation rules it
 * collects which arming mode and panel alarms belong to a rule. The static UsdkUtil.step_type
 * selects the behaviour. In step 0 (live control), the three mode buttons write the mode attribute
 * to the connected device, and a device listener redraws the screen when attributes change. In
 * steps 1 and 2 (rule editing), button and switch taps only fill the properties and trigger_name
 * slots, and the save button passes the filled slots to UsdkUtil. onCreate binds every view before
 * onResume looks up the device from the intent's id, so any redraw finds its views ready.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.LightContionDefineView;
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
 * Implements OnClickListener itself, so the mode buttons, the save view and the back view share
 * the single switch in onClick.
 */
public class AlarmMainframeActivity extends Activity implements
View.OnClickListener  {
	/**
	 * Set only in live-control mode, from the connection lookup, and replaced by the listener on
	 * each attribute change; it stays null while no connected device has been found, and then no
	 * listener is installed.
	 */
	private uSDKDevice device;
	private String deviceName;
	private String deviceId;
	private TextView tvCurrentStatu;
	private ImageView ivBack ;
	private TextView ivSave;
	private ImageView ivImg;
	private RelativeLayout rlBg;
	private ImageView iv_night; 
	private ImageView iv_no;
	private ImageView iv_out; 
	private RelativeLayout rlAlarm;
	/**
	 * Attribute list the current mode is read from; it is reset on every resume and then replaced
	 * by the connection lookup's list or the listener's list.
	 */
	private List<uSDKDeviceAttribute> deviceAttributes;
	/**
	 * Name of the attribute holding the arming mode; values 1, 2 and 3 map in order to tags, i.e.
	 * disarmed, sleep armed and away armed.
	 */
	public static final String TYPE = "risco_security_placeorremove";
	/**
	 * Indexed by mode minus one, so mode 1 shows tags[0] and mode 3 shows tags[2].
	 */
	private String[] tags = {"撤防","就寝布防","外出布防"};
	private TextView tvTitle;
	
	private UsdkUtil usdkUtil=BaseApplication.getUsdkUtil();
	/**
	 * Gate checked by sendCommand before any write; refreshed on each resume and by both the
	 * attribute and online-status callbacks.
	 */
	private boolean isConnected;
	private Devicestutas deviceState;
    /**
     * trigger is passed unchanged to the trigger save in step 1, and action to the action and
     * scene saves.
     */
    private  Trigger trigger =new Trigger();
    private  Action action=new Action();
    /**
     * Rebuilt from scratch by each bt_save, holding only the slots that have a property name, in
     * slot order.
     */
    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * Parallel to properties: entry i holds the label appended to the rule name while slot i is
     * set, and an empty string otherwise; there are 55 entries, one per slot.
     */
    private String[] trigger_name ={"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""};
    /**
     * 55 fixed slots: index 0 is the arming mode chosen by the three mode buttons, and indexes 1
     * to 54 belong to alarmButton1 to alarmButton54. A null slot, or a slot whose property name is
     * null, is skipped on save.
     */
    private  Property[] properties=new Property[55];
    private  int Num_IFTTT=0;
	/**
	 * Assigned in initData during onCreate, before onResume installs the listener whose callbacks
	 * use it.
	 */
	private Context context;
	/**
	 * Last mode read by getType; 0 means missing or not numeric.
	 */
	private int indexType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_alam);
		// Must follow setContentView, because every findViewById in initView depends on the
		// inflated layout.
		initView();
		initData();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen re-reads the intent, re-checks the
		// connection and sets the device listener again.
		initDevice();
	}
    
	/**
	 * 初始化设备
	 */
	private void initDevice() {
		// Cleared first so that an older list is not kept when this pass does not replace it.
		deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
		deviceId = getIntent().getStringExtra("curuSDKDeviceId");
		deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		// connect_status resolves the id into a connection flag, the selected device object and
		// that device's current properties in one call.
		deviceState = usdkUtil.connect_status(this, deviceId);
		isConnected = deviceState.connect;
		// Only live-control mode touches the device; in the rule editing steps, the mode buttons
		// keep the state the layout gives them.
		if(UsdkUtil.step_type==0)
		{
			 if(deviceState.connect){
					device = deviceState.selecteduSDKDevice;
					deviceAttributes = deviceState.currentproperties;
					// An empty or missing attribute list leaves the screen as laid out until the
					// listener reports attributes.
					if(deviceAttributes == null || deviceAttributes.size() == 0){
					}else{
						changeUiStatus(true);
					}
				}else{
					// When not connected, the screen is greyed; on a first visit device is still
					// null, so initDeviceListener below installs nothing.
					closeStatus();
				}
			// Called whether or not the device is connected; it does nothing when device is null.
			initDeviceListener();
		}
		
	}
	
	
	private void initDeviceListener() {
		if(device != null){
			device.setDeviceListener(new IuSDKDeviceListener() {
				@Override
				public void onDeviceAttributeChange(uSDKDevice device,
						List<uSDKDeviceAttribute> attributeList) {
					// Reads the whole property list through UsdkUtil instead of using
					// attributeList, and reads it from the device held before the next lines
					// replace that field with the callback's device.
					List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(AlarmMainframeActivity.this.device);
					LogUtil.d("risco安防","onDeviceAttributeChange");
					AlarmMainframeActivity.this.device = device;
					AlarmMainframeActivity.this.deviceAttributes = deviceProperties;
					// The connection is re-checked on every change, so a dropped link redraws as
					// the grey screen instead of showing the new values.
					Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
					isConnected = devicestutas.connect;
					changeUiStatus(isConnected);
				}
				
				@Override
				public void onDeviceAlarm(uSDKDevice alarmDevice,
						List<uSDKDeviceAlarm> alarmList) {
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice changedDevice) {
				}

				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice changedDevice,
						uSDKDeviceStatusConst statusConst, int code) {
					LogUtil.d("risco安防","onDeviceOnlineStatusChange");
						// Asks Util for the device status on every online change, and only when
						// the new status is connected does it request the properties again.
						Util.getuSDKDeviceStatus(context,AlarmMainframeActivity.this.device);
					if(uSDKDeviceStatusConst.STATUS_CONNECTED == statusConst
							){
						Util.querySmartDeviceProperties(AlarmMainframeActivity.this.device);
					}
					// Updates the flag used by sendCommand but does not redraw; the screen changes
					// only on the next attribute change or resume.
					Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
					isConnected = devicestutas.connect;
				}

				@Override
				public void onSubDeviceListChange(uSDKDevice parentDevice,
						ArrayList<uSDKDevice> subDevices) {
				}
			});
		}
	}
	

	/**
	 * Greys the background, the icon and all three mode buttons. Only drawables change, so each
	 * button keeps the enabled flag that openStatus or sendCommand last set.
	 */
	private void closeStatus() {
		rlBg.setBackgroundResource(R.drawable.bg_gray);
		ivImg.setImageResource(R.drawable.icon_alarm_gray);
		iv_night.setBackgroundResource(R.drawable.btn_bg_gray);
		iv_no.setBackgroundResource(R.drawable.btn_bg_gray);
		iv_out.setBackgroundResource(R.drawable.btn_bg_gray);
	}
	/**
	 * Colours the screen for a connected device and applies the mode rule. While armed (mode 2 or
	 * 3), only disarm stays blue, and the two arming buttons are greyed and disabled, so a new
	 * arming mode can be chosen only after disarming. Any other value, including 0 for unknown,
	 * enables all three buttons.
	 */
	private void openStatus() {
		rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
		indexType = getType(deviceAttributes);
		if(indexType==2 ||indexType==3)
		{
			iv_night.setBackgroundResource(R.drawable.btn_bg_gray);
			iv_no.setBackgroundResource(R.drawable.btn_bg_blue);
			iv_out.setBackgroundResource(R.drawable.btn_bg_gray);
			iv_night.setEnabled(false);
			iv_out.setEnabled(false);
		}
		else
		{
			iv_night.setBackgroundResource(R.drawable.btn_bg_blue);
			iv_no.setBackgroundResource(R.drawable.btn_bg_blue);
			iv_out.setBackgroundResource(R.drawable.btn_bg_blue);
			iv_night.setEnabled(true);
			iv_out.setEnabled(true);
		}
		
		
	}
	
	/**
	 * Only stores the activity as the context used by dialogs, toasts and the device listener
	 * callbacks.
	 */
	private void initData() {
		context = this;
		
		
	}
	private void initView() {
		// WarningUI must run first, because AlarmVisiale below uses the alarmButton fields that it
		// binds.
		WarningUI();
		ivSave=(TextView)findViewById(R.id.tv_control_save);
		ivBack = (ImageView)findViewById(R.id.iv_back);
		rlBg = (RelativeLayout)findViewById(R.id.rl_bg);
		ivImg = (ImageView)findViewById(R.id.iv_icon);
		iv_night = (ImageView)findViewById(R.id.iv_alarm_night);
		iv_no = (ImageView)findViewById(R.id.iv_alarm_no);
		iv_out = (ImageView)findViewById(R.id.iv_alarm_out);
		tvCurrentStatu = (TextView)findViewById(R.id.tv_current_state);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// Read here for the title; initDevice reads the same extra again on each resume.
		deviceName=getIntent().getStringExtra("curuSDKDeviceName");
		tvTitle.setText(deviceName);
		
		ivSave.setOnClickListener(this);
		iv_out.setOnClickListener(this);
		iv_night.setOnClickListener(this);
		iv_no.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		// Save is hidden in live control, where taps act at once, and shown in both rule editing
		// steps; the alarm switch rows are made visible only in step 1, the trigger step.
		if(UsdkUtil.step_type==0)
		{
			ivSave.setVisibility(View.GONE);
		}
		else
		{
			ivSave.setVisibility(View.VISIBLE);
			if(UsdkUtil.step_type==1)
			{
				AlarmVisiale();		
			}
		}
		
	}
	
	 

	@Override
	public void onClick(View v) {
		// Each mode button either writes mode 2 (sleep), 1 (disarm) or 3 (away) to the device in
		// live control, or, when editing a rule, records that same value in slot 0 and shows the
		// mode as text.
		switch(v.getId()){
		
		case R.id.iv_alarm_night:	//就寝布防
			if(UsdkUtil.step_type==0)
			{
				sendCommand(device,TYPE, String.valueOf(2));	
			}
			else
			{
				// Slot 0 is shared by all three mode buttons, so the last tap wins; for example,
				// tapping sleep and then away leaves slot 0 with value 3 and the label 外出布防.
				set_property(0,TYPE,true,String.valueOf(2),"就寝布防,");
				tvCurrentStatu.setText("夜间布防");
			}
			
		break;
		case R.id.iv_alarm_no:
			if(UsdkUtil.step_type==0)
			{
				sendCommand(device,TYPE, String.valueOf(1));
			}
			else
			{
				set_property(0,TYPE,true,String.valueOf(1),"撤防,");
				tvCurrentStatu.setText(tags[0]);
			}
		break;
		case R.id.iv_alarm_out:
			if(UsdkUtil.step_type==0)
			{
				sendCommand(device,TYPE, String.valueOf(3));
			}
			else
			{
				set_property(0,TYPE,true,String.valueOf(3),"外出布防,");
				tvCurrentStatu.setText(tags[2]);
			}
		break;
		// The save view is visible only in rule editing, so bt_save is reached only from there.
		case R.id.tv_control_save:
			bt_save();
			break;
			
		case R.id.iv_back:
			// finish runs first and then UsdkUtil chooses the next screen; onKeyDown follows the
			// same path for the hardware back key.
			finish();
			usdkUtil.JumpActivity(this);
			break;
		}
	}
	
	/**
	 * Puts a fresh Property into slot i on every call, so a later call fully overwrites an earlier
	 * one. When checked, the slot gets the attribute name and value, and the label goes to
	 * trigger_name[i]. When unchecked, the property name is cleared to null and the label emptied,
	 * which makes bt_save skip the slot; for example, switching gas on and then off leaves slot 16
	 * present but skipped.
	 */
	private  void set_property(int i, String property_name,boolean isChecked,String value,String triggername)
	{
		properties[i]=new Property();
		properties[i].setProperty(property_name);
		if(isChecked)
		{
			properties[i].setValue(value);
			trigger_name[i]=triggername;
			// The = comparison is set only while building a trigger (step 1); in step 2 the
			// property carries only its name and value.
			if(UsdkUtil.step_type==1)
				properties[i].setLop("=");
		}
		else
		{
			properties[i].setProperty(null);
			trigger_name[i]="";
		}
		
	}
	 
	 /**
	  * Collects every slot with a non-null property name into properties_global in index order,
	  * joins the matching labels into one rule name, then saves through UsdkUtil. Example:
	  * choosing sleep mode and switching gas on gives two properties, slot 0 with value 2 and slot
	  * 16 with value 1, and the name 就寝布防,燃气报警,. When no slot is set, nothing is saved and no
	  * message is shown.
	  */
	 public  void bt_save()
		{
			LogUtil.d("save_allow");
			String tri_name="";
			properties_global = new ArrayList<Property>();
			boolean bl_property_num=false;
			int i = 0;
			// 55 matches the size of both arrays: slot 0 for the mode plus the 54 switches.
			for(i=0;i<55;i++)
			{
				if(properties[i]!=null&&properties[i].getProperty()!=null)				
				{
					bl_property_num= true;
					properties_global.add(properties[i]);
				}
				if(trigger_name[i]!="")
				{
					tri_name+=trigger_name[i];
				}	
									
			}		
			// iftttorscene is checked first: when set, the selection is saved as a scene action
			// whatever step_type is. Otherwise step 1 saves a trigger, step 2 saves an action, and
			// any other step saves nothing. All three calls pass the same fixed identifier string.
			if(bl_property_num)
			{			
				//IFTTT
				String selectedDeviceId=getIntent().getStringExtra("curuSDKDeviceId");
				if(usdkUtil.iftttorscene){
					usdkUtil.save_Actionscene(AlarmMainframeActivity.this,AlarmMainframeActivity.this,deviceName,selectedDeviceId,action,"201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240",tri_name,properties_global);
				}else{
					if(UsdkUtil.step_type==1)
					{
						//触发器
						usdkUtil.save_TriggerIfttt(AlarmMainframeActivity.this,AlarmMainframeActivity.this,deviceName,selectedDeviceId, trigger, "201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240",tri_name,properties_global);
					}else if(UsdkUtil.step_type==2){
						usdkUtil.save_ActionIfttt(AlarmMainframeActivity.this,AlarmMainframeActivity.this,deviceName,selectedDeviceId, action, "201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240",tri_name,properties_global);
					}			
				}
				
			}
			
		}
	  
	/**
	 * 改变界面状态
	 * @param isSuccess
	 */
	private void changeUiStatus(boolean isSuccess) {
		// isSuccess is the connection flag: true redraws from the current attributes, false greys
		// the screen.
		if(isSuccess){
			openStatus();
			
			
			// Mode 0 (missing or not numeric) leaves the status text as it was; modes 1 to 3 show
			// tags[mode-1], so mode 3 shows 外出布防.
			indexType = getType(deviceAttributes);
			if(indexType!=0){
				tvCurrentStatu.setText(tags[indexType-1]);
			}
			
			
		}else{
			closeStatus();
		}
	}
	
	 /**
	  * Scans the attribute list linearly by name. With duplicate names the last match wins, and a
	  * missing name gives null, which getType turns into 0.
	  */
	 private  String  getCurrent_devicevalue(final String attri_name,List<uSDKDeviceAttribute> currentproperties)
	 {
		 String str_Current_status = null;
		 for(int i=0;i<currentproperties.size();i++){
				if(currentproperties.get(i).getName().equals(attri_name)){								
					str_Current_status=currentproperties.get(i).getValue();
				}
		 }
		 return str_Current_status;
	 }
	
	
	/**
	 * Reads the arming mode as an int. When the attribute is absent (null) or not numeric, 0 is
	 * returned, which callers treat as no known mode.
	 */
	private int getType(List<uSDKDeviceAttribute> deviceAttributes) {

		// The attribute value arrives as a string, so it is parsed here; for example, "2" gives
		// mode 2.
		String data =getCurrent_devicevalue(TYPE, deviceAttributes);
		int value;
		try {
			value = Integer.parseInt(data);
		} catch (NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 * Writes one attribute value to the device asynchronously. On success it updates the status
	 * text and mode buttons from the value that was sent, without reading the device back. value
	 * is expected to be 1, 2 or 3, because it indexes tags at value minus one. When isConnected is
	 * false, only a disconnected toast is shown.
	 */
	private void sendCommand(final uSDKDevice device,String attr,final String value) {
		if(isConnected){
			// A progress dialog is shown before the write and closed in both branches of the
			// callback.
			ProcessUtil.showProcessDialog(context,"");
			ProcessUtil.DelaycloseDialog();
			device.writeAttribute(attr, value, new IuSDKCallback() {
				@Override
				public void onCallback(uSDKErrorConst errorConst) {
					if(errorConst == uSDKErrorConst.RET_USDK_OK){
						// The sent value picks the label: "1" gives tags[0], "3" gives tags[2].
						int index = Integer.parseInt(value)-1;
						tvCurrentStatu.setText(tags[index]);
						ToastUtil.showShort(context, "操作成功");
						ProcessUtil.closeProcessDialog();
						
						// Same button rule as openStatus: after arming (2 or 3) only disarm stays
						// enabled, and after disarming (1) all three are enabled again.
						if(value.equals("2")||value.equals("3")){
							iv_night.setBackgroundResource(R.drawable.btn_bg_gray);
							iv_no.setBackgroundResource(R.drawable.btn_bg_blue);
							iv_out.setBackgroundResource(R.drawable.btn_bg_gray);
							iv_night.setEnabled(false);
							iv_out.setEnabled(false);
						}else{
							iv_night.setBackgroundResource(R.drawable.btn_bg_blue);
							iv_no.setBackgroundResource(R.drawable.btn_bg_blue);
							iv_out.setBackgroundResource(R.drawable.btn_bg_blue);
							iv_night.setEnabled(true);
							iv_out.setEnabled(true);
						}
					}else{
						// On any error code, the status text and buttons keep their previous
						// state.
						ToastUtil.showShort(context, "操作失败");
						ProcessUtil.closeProcessDialog();
					}
				}
			});
		}
		else{
			ToastUtil.showShort(context, "设备已断开连接");
		}
	}
	
	/**
	 * Switch rows for the alarm conditions; the number in each field name equals the properties
	 * slot its switch writes, from alarmButton1 at slot 1 to alarmButton54 at slot 54.
	 */
	private  LightContionDefineView alarmButton1;
	private  LightContionDefineView alarmButton2;
	private  LightContionDefineView alarmButton3;
	private  LightContionDefineView alarmButton4;
	private  LightContionDefineView alarmButton5;
	private  LightContionDefineView alarmButton6;
	private  LightContionDefineView alarmButton7;
	private  LightContionDefineView alarmButton8;
	private  LightContionDefineView alarmButton9;
	private  LightContionDefineView alarmButton10;
	private  LightContionDefineView alarmButton11;
	private  LightContionDefineView alarmButton12;
	private  LightContionDefineView alarmButton13;
	private  LightContionDefineView alarmButton14;
	private  LightContionDefineView alarmButton15;
	private  LightContionDefineView alarmButton16;
	private  LightContionDefineView alarmButton17;
	private  LightContionDefineView alarmButton18;
	private  LightContionDefineView alarmButton19;
	private  LightContionDefineView alarmButton20;
	private  LightContionDefineView alarmButton21;
	private  LightContionDefineView alarmButton22;
	private  LightContionDefineView alarmButton23;
	private  LightContionDefineView alarmButton24;
	private  LightContionDefineView alarmButton25;
	private  LightContionDefineView alarmButton26;
	private  LightContionDefineView alarmButton27;
	private  LightContionDefineView alarmButton28;
	private  LightContionDefineView alarmButton29;
	private  LightContionDefineView alarmButton30;
	private  LightContionDefineView alarmButton31;
	private  LightContionDefineView alarmButton32;
	private  LightContionDefineView alarmButton33;
	private  LightContionDefineView alarmButton34;
	private  LightContionDefineView alarmButton35;
	private  LightContionDefineView alarmButton36;
	private  LightContionDefineView alarmButton37;
	private  LightContionDefineView alarmButton38;
	private  LightContionDefineView alarmButton39;
	private  LightContionDefineView alarmButton40;
	private  LightContionDefineView alarmButton41;
	private  LightContionDefineView alarmButton42;
	private  LightContionDefineView alarmButton43;
	private  LightContionDefineView alarmButton44;
	private  LightContionDefineView alarmButton45;
	private  LightContionDefineView alarmButton46;
	private  LightContionDefineView alarmButton47;
	private  LightContionDefineView alarmButton48;
	private  LightContionDefineView alarmButton49;
	private  LightContionDefineView alarmButton50;
	private  LightContionDefineView alarmButton51;
	private  LightContionDefineView alarmButton52;
	private  LightContionDefineView alarmButton53;
	private  LightContionDefineView alarmButton54;
	
	/**
	 * Binds the 54 alarm rows, labels each, and attaches a switch listener that records slot N
	 * with value 1, but only while step_type is 1; in other steps, toggling a switch leaves
	 * properties unchanged. Rows 1 to 18 are panel-wide alarms, and rows 19 to 54 are numbered
	 * sensors.
	 */
	private void WarningUI()
	{		
		//设备状态
		alarmButton1=(LightContionDefineView) findViewById(R.id.alarm_button1);
		alarmButton1.setDes("告警解除");
		
		alarmButton2=(LightContionDefineView) findViewById(R.id.alarm_button2);
		alarmButton2.setDes("交流电掉电");
		
		alarmButton3=(LightContionDefineView) findViewById(R.id.alarm_button3);
		alarmButton3.setDes("主机电池电量低");
		
		alarmButton4=(LightContionDefineView) findViewById(R.id.alarm_button4);
		alarmButton4.setDes("主机防拆报警");
		
		alarmButton5=(LightContionDefineView) findViewById(R.id.alarm_button5);
		alarmButton5.setDes("电话线掉线报警");
		
		alarmButton6=(LightContionDefineView) findViewById(R.id.alarm_button6);
		alarmButton6.setDes("外接警号防拆报警");
		
		alarmButton7=(LightContionDefineView) findViewById(R.id.alarm_button7);
		alarmButton7.setDes("无线探头丢失报警");
		
		alarmButton8=(LightContionDefineView) findViewById(R.id.alarm_button8);
		alarmButton8.setDes("无线探头电池电压低报警");
		
		alarmButton9=(LightContionDefineView) findViewById(R.id.alarm_button9);
		alarmButton9.setDes("系统外出布防失败报警");
		
		alarmButton10=(LightContionDefineView) findViewById(R.id.alarm_button10);
		alarmButton10.setDes("系统留守布防失败报警");
		
		alarmButton11=(LightContionDefineView) findViewById(R.id.alarm_button11);
		alarmButton11.setDes("密码破解报警");
		
		alarmButton12=(LightContionDefineView) findViewById(R.id.alarm_button12);
		alarmButton12.setDes("无线干扰报警");
		
		alarmButton13=(LightContionDefineView) findViewById(R.id.alarm_button13);
		alarmButton13.setDes("胁迫报警");
		
		alarmButton14=(LightContionDefineView) findViewById(R.id.alarm_button14);
		alarmButton14.setDes("紧急报警");
		
		alarmButton15=(LightContionDefineView) findViewById(R.id.alarm_button15);
		alarmButton15.setDes("救护报警");
		
		alarmButton16=(LightContionDefineView) findViewById(R.id.alarm_button16);
		alarmButton16.setDes("燃气报警");
		
		alarmButton17=(LightContionDefineView) findViewById(R.id.alarm_button17);
		alarmButton17.setDes("水漏报警");
		
		alarmButton18=(LightContionDefineView) findViewById(R.id.alarm_button18);
		alarmButton18.setDes("周界报警");
		
		alarmButton19=(LightContionDefineView) findViewById(R.id.alarm_button19);
		// Sensor rows start here: row N is sensor N minus 18, so alarmButton19 is sensor 1 and
		// alarmButton54 is sensor 36.
		alarmButton19.setDes("探头1报警");
		
		alarmButton20=(LightContionDefineView) findViewById(R.id.alarm_button20);
		alarmButton20.setDes("探头2报警");
		
		alarmButton21=(LightContionDefineView) findViewById(R.id.alarm_button21);
		alarmButton21.setDes("探头3报警");
		
		alarmButton22=(LightContionDefineView) findViewById(R.id.alarm_button22);
		alarmButton22.setDes("探头4报警");
		
		alarmButton23=(LightContionDefineView) findViewById(R.id.alarm_button23);
		alarmButton23.setDes("探头5报警");
		
		alarmButton24=(LightContionDefineView) findViewById(R.id.alarm_button24);
		alarmButton24.setDes("探头6报警");
		
		alarmButton25=(LightContionDefineView) findViewById(R.id.alarm_button25);
		alarmButton25.setDes("探头7报警");
		
		alarmButton26=(LightContionDefineView) findViewById(R.id.alarm_button26);
		alarmButton26.setDes("探头8报警");
		
		alarmButton27=(LightContionDefineView) findViewById(R.id.alarm_button27);
		alarmButton27.setDes("探头9报警");
		
		alarmButton28=(LightContionDefineView) findViewById(R.id.alarm_button28);
		alarmButton28.setDes("探头10报警");
		
		alarmButton29=(LightContionDefineView) findViewById(R.id.alarm_button29);
		alarmButton29.setDes("探头11报警");
		
		alarmButton30=(LightContionDefineView) findViewById(R.id.alarm_button30);
		alarmButton30.setDes("探头12报警");
		
		alarmButton31=(LightContionDefineView) findViewById(R.id.alarm_button31);
		alarmButton31.setDes("探头13报警");
		
		alarmButton32=(LightContionDefineView) findViewById(R.id.alarm_button32);
		alarmButton32.setDes("探头14报警");
		
		alarmButton33=(LightContionDefineView) findViewById(R.id.alarm_button33);
		alarmButton33.setDes("探头15报警");
		
		alarmButton34=(LightContionDefineView) findViewById(R.id.alarm_button34);
		alarmButton34.setDes("探头16报警");
		
		alarmButton35=(LightContionDefineView) findViewById(R.id.alarm_button35);
		alarmButton35.setDes("探头17报警");
		
		alarmButton36=(LightContionDefineView) findViewById(R.id.alarm_button36);
		alarmButton36.setDes("探头18报警");
		
		alarmButton37=(LightContionDefineView) findViewById(R.id.alarm_button37);
		alarmButton37.setDes("探头19报警");
		
		alarmButton38=(LightContionDefineView) findViewById(R.id.alarm_button38);
		alarmButton38.setDes("探头20报警");
		
		alarmButton39=(LightContionDefineView) findViewById(R.id.alarm_button39);
		alarmButton39.setDes("探头21报警");
		
		alarmButton40=(LightContionDefineView) findViewById(R.id.alarm_button40);
		alarmButton40.setDes("探头22报警");
		
		alarmButton41=(LightContionDefineView) findViewById(R.id.alarm_button41);
		alarmButton41.setDes("探头23报警");
		
		alarmButton42=(LightContionDefineView) findViewById(R.id.alarm_button42);
		alarmButton42.setDes("探头24报警");
		
		alarmButton43=(LightContionDefineView) findViewById(R.id.alarm_button43);
		alarmButton43.setDes("探头25报警");
		
		alarmButton44=(LightContionDefineView) findViewById(R.id.alarm_button44);
		alarmButton44.setDes("探头26报警");
		
		alarmButton45=(LightContionDefineView) findViewById(R.id.alarm_button45);
		alarmButton45.setDes("探头27报警");
		
		alarmButton46=(LightContionDefineView) findViewById(R.id.alarm_button46);
		alarmButton46.setDes("探头28报警");
		
		alarmButton47=(LightContionDefineView) findViewById(R.id.alarm_button47);
		alarmButton47.setDes("探头29报警");
		
		alarmButton48=(LightContionDefineView) findViewById(R.id.alarm_button48);
		alarmButton48.setDes("探头30报警");
		
		alarmButton49=(LightContionDefineView) findViewById(R.id.alarm_button49);
		alarmButton49.setDes("探头31报警");
		
		alarmButton50=(LightContionDefineView) findViewById(R.id.alarm_button50);
		alarmButton50.setDes("探头32报警");
		
		alarmButton51=(LightContionDefineView) findViewById(R.id.alarm_button51);
		alarmButton51.setDes("探头33报警");
		
		alarmButton52=(LightContionDefineView) findViewById(R.id.alarm_button52);
		alarmButton52.setDes("探头34报警");
		
		alarmButton53=(LightContionDefineView) findViewById(R.id.alarm_button53);
		alarmButton53.setDes("探头35报警");
		
		alarmButton54=(LightContionDefineView) findViewById(R.id.alarm_button54);
		alarmButton54.setDes("探头36报警");
		
		// Every switch listener below has this shape: the slot index equals the button number, the
		// recorded value is always 1, and the label with its trailing comma becomes that slot's
		// part of the rule name.
		alarmButton1.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
					// Slot 1 is the only switch whose attribute name lacks the prefix shared by
					// every other switch's attribute.
					set_property(1,"alarmCancel",isChecked,String.valueOf(1),"告警解除,");
				}
			}		
			});	
		alarmButton2.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
    		@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
    			if(UsdkUtil.step_type==1)
    			{
    				set_property(2,"risco_security_ACpowerdown_alarm",isChecked,String.valueOf(1),"交流电掉电,");
    			}
				}		
    		});		
		alarmButton3.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
			   if(UsdkUtil.step_type==1)
    			{
				set_property(3,"risco_security_lowbattery_alarm",isChecked,String.valueOf(1),"主机电池电量低,");
				}
			   }		
		 });		
		alarmButton4.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
				 set_property(4,"risco_security_hostantitamper_alarm",isChecked,String.valueOf(1),"主机防拆报警,");
				 }
				}		
		  });		
		alarmButton5.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
				 set_property(5,"risco_security_telehonedeconnection_alarm",isChecked,String.valueOf(1),"电话线掉线报警,");
				 }
				}		
		  });			
		alarmButton6.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
				 set_property(6,"risco_security_alarmingantitamper_alarm",isChecked,String.valueOf(1),"外接警号防拆报警,");
				 }
				}		
		 });		
		alarmButton7.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
				 set_property(7,"risco_security_wirelesssensormissing_alarm",isChecked,String.valueOf(1),"无线探头丢失报警,");
				 }
				}		
		 });		
		alarmButton8.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
				 set_property(8,"risco_security_wirelesssensor_lowbattery_alarm",isChecked,String.valueOf(1),"无线探头电池电压低报警,");
				 }
				}		
		 });		
		alarmButton9.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
					 if(UsdkUtil.step_type==1)
		    			{
					   set_property(9,"risco_security_system_outplace_alarm",isChecked,String.valueOf(1),"系统外出布防失败报警,");
					 }
					}		
		 });		
		alarmButton10.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
		    	if(UsdkUtil.step_type==1)
    			{
		        set_property(10,"risco_security_system_homeplace_alarm",isChecked,String.valueOf(1),"系统留守布防失败报警,");
		    	}
				}		
			});			
		alarmButton11.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
				  set_property(11,"risco_security_pwdcrack_alarm",isChecked,String.valueOf(1),"密码破解报警,");
				 }
				}		
		 });			
		alarmButton12.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
		    set_property(12,"risco_security_wirelessdistraction",isChecked,String.valueOf(1),"无线干扰报警,");
				 }
				}		
		 });		
		alarmButton13.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
		    set_property(13,"risco_security_stress_alarm",isChecked,String.valueOf(1),"胁迫报警,");
				 }
				}		
		 });		
		alarmButton14.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
				 set_property(14,"risco_security_urgency_alarm",isChecked,String.valueOf(1),"紧急报警,");
				}
				}		
		 });		
		alarmButton15.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
				 set_property(15,"risco_security_rescue_alarm",isChecked,String.valueOf(1),"救护报警,");
				 }
				}		
		 });		
		alarmButton16.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
				 set_property(16,"risco_security_gas_alarm",isChecked,String.valueOf(1),"燃气报警,");
				 }
				}		
		 });			
		alarmButton17.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
			 	set_property(17,"risco_security_hourglass_alarm",isChecked,String.valueOf(1),"水漏报警,");
				 }
				}		
		 });		
		alarmButton18.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		   @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
			 	set_property(18,"risco_security_surrouding_alarm",isChecked,String.valueOf(1),"周界报警,");
				 }
			 }		
		});
		alarmButton19.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 @Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				 if(UsdkUtil.step_type==1)
	    			{
				 	// Sensor attributes are numbered from sensor1 at slot 19; the sensor number is
				 	// the slot index minus 18, so slot 30 writes sensor12.
				 	set_property(19,"risco_security_sensor1_alarm",isChecked,String.valueOf(1),"探头1报警,");
				 }
					}		
			 });			
		alarmButton20.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(20,"risco_security_sensor2_alarm",isChecked,String.valueOf(1),"探头2报警,");
				}
			  }		
		    });
		alarmButton21.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			     @Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
					if(UsdkUtil.step_type==1)
					{
				 	set_property(21,"risco_security_sensor3_alarm",isChecked,String.valueOf(1),"探头3报警,");
					}
					}		
			   });			
		alarmButton22.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		       @Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
					if(UsdkUtil.step_type==1)
					{
					set_property(22,"risco_security_sensor4_alarm",isChecked,String.valueOf(1),"探头4报警,");
					}
					}		
			});		
		alarmButton23.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		       @Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
					if(UsdkUtil.step_type==1)
					{
				 	set_property(23,"risco_security_sensor5_alarm",isChecked,String.valueOf(1),"探头5报警,");
					}
					}		
			});		
		alarmButton24.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		       @Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
					if(UsdkUtil.step_type==1)
					{
				 	set_property(24,"risco_security_sensor6_alarm",isChecked,String.valueOf(1),"探头6报警,");				
					}
					}		
			});			
		alarmButton25.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		      @Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
					if(UsdkUtil.step_type==1)
					{
				 	set_property(25,"risco_security_sensor7_alarm",isChecked,String.valueOf(1),"探头7报警,");
					}
					}		
			 });			
		alarmButton26.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(26,"risco_security_sensor8_alarm",isChecked,String.valueOf(1),"探头8报警,");
				}
				}		
			});		
		alarmButton27.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(27,"risco_security_sensor9_alarm",isChecked,String.valueOf(1),"探头9报警,");
				}
				}		
		   });		
		alarmButton28.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(28,"risco_security_sensor10_alarm",isChecked,String.valueOf(1),"探头10报警,");
				}
				}		
			});		
		alarmButton29.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(29,"risco_security_sensor11_alarm",isChecked,String.valueOf(1),"探头11报警,");
				}
				}		
		   });		
		alarmButton30.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(30,"risco_security_sensor12_alarm",isChecked,String.valueOf(1),"探头12报警,");
				}
				}		
		   });		
		alarmButton31.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(31,"risco_security_sensor13_alarm",isChecked,String.valueOf(1),"探头13报警,");
				}
				}		
		   });		
		alarmButton32.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(32,"risco_security_sensor14_alarm",isChecked,String.valueOf(1),"探头14报警,");
				}
				}		
		   });		
		alarmButton33.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(33,"risco_security_sensor15_alarm",isChecked,String.valueOf(1),"探头15报警,");
				}
				}		
		   });		
		alarmButton34.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(34,"risco_security_sensor16_alarm",isChecked,String.valueOf(1),"探头16报警,");
				}
				}		
		   });		
		alarmButton35.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(35,"risco_security_sensor17_alarm",isChecked,String.valueOf(1),"探头17报警,");
				}
				}		
		   });		
		alarmButton36.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(36,"risco_security_sensor18_alarm",isChecked,String.valueOf(1),"探头18报警,");
				}
				}		
		   });		
		alarmButton37.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(37,"risco_security_sensor19_alarm",isChecked,String.valueOf(1),"探头19报警,");
				}
				}		
		   });			
		alarmButton38.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(38,"risco_security_sensor20_alarm",isChecked,String.valueOf(1),"探头20报警,");
				}
				}		
		   });		
		alarmButton39.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(39,"risco_security_sensor21_alarm",isChecked,String.valueOf(1),"探头21报警,");
				}
				}		
		   });		
		alarmButton40.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(40,"risco_security_sensor22_alarm",isChecked,String.valueOf(1),"探头22报警,");
				}
				}		
		   });		
		alarmButton41.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(41,"risco_security_sensor23_alarm",isChecked,String.valueOf(1),"探头23报警,");
				}
				}		
		   });		
		alarmButton42.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(42,"risco_security_sensor24_alarm",isChecked,String.valueOf(1),"探头24报警,");
				}
				}		
		   });		
		alarmButton43.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(43,"risco_security_sensor25_alarm",isChecked,String.valueOf(1),"探头25报警,");
				}
				}		
		   });			
		alarmButton44.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(44,"risco_security_sensor26_alarm",isChecked,String.valueOf(1),"探头26报警,");
				}
				}		
		   });		
		alarmButton45.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(45,"risco_security_sensor27_alarm",isChecked,String.valueOf(1),"探头27报警,");
				}
				}		
		   });		
		alarmButton46.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(46,"risco_security_sensor28_alarm",isChecked,String.valueOf(1),"探头28报警,");
				}
				}		
		   });		
		alarmButton47.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(47,"risco_security_sensor29_alarm",isChecked,String.valueOf(1),"探头29报警,");
				}
				 }		
		   });		
		alarmButton48.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(48,"risco_security_sensor30_alarm",isChecked,String.valueOf(1),"探头30报警,");
				}
				}		
		   });		
		alarmButton49.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(49,"risco_security_sensor31_alarm",isChecked,String.valueOf(1),"探头31报警,");
				}
				}		
		   });		
		alarmButton50.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(50,"risco_security_sensor32_alarm",isChecked,String.valueOf(1),"探头32报警,");
				}
				}		
		   });		
		alarmButton51.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(51,"risco_security_sensor33_alarm",isChecked,String.valueOf(1),"探头33报警,");
				}
				}		
		   });		
		alarmButton52.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(52,"risco_security_sensor34_alarm",isChecked,String.valueOf(1),"探头34报警,");
				}
				}		
		   });		
		alarmButton53.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	set_property(53,"risco_security_sensor35_alarm",isChecked,String.valueOf(1),"探头35报警,");
				}
				}		
		   });			
		alarmButton54.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				if(UsdkUtil.step_type==1)
				{
			 	// Slot 54 is the last index of the 55-slot arrays; another switch would need
			 	// larger properties and trigger_name arrays and a higher loop bound in bt_save.
			 	set_property(54,"risco_security_sensor36_alarm",isChecked,String.valueOf(1),"探头36报警,");
				}
				}		
		   });	
	
	}	
	/**
	 * Makes all 54 alarm rows visible; it is called only from initView in step 1, so in steps 0
	 * and 2 the rows keep the visibility the layout gives them.
	 */
	private void AlarmVisiale()
	{
		 alarmButton1.setVisibility(View.VISIBLE);	
		 alarmButton2.setVisibility(View.VISIBLE);	 
		 alarmButton3.setVisibility(View.VISIBLE);	
		 alarmButton4.setVisibility(View.VISIBLE);	
		 alarmButton5.setVisibility(View.VISIBLE);	
		 alarmButton6.setVisibility(View.VISIBLE);
		 alarmButton7.setVisibility(View.VISIBLE);	
		 alarmButton8.setVisibility(View.VISIBLE);	  
		 alarmButton9.setVisibility(View.VISIBLE);		 
		 alarmButton10.setVisibility(View.VISIBLE);	
		 alarmButton11.setVisibility(View.VISIBLE);	
		 alarmButton12.setVisibility(View.VISIBLE);	
		 alarmButton13.setVisibility(View.VISIBLE);	
		 alarmButton14.setVisibility(View.VISIBLE);	 
		 alarmButton15.setVisibility(View.VISIBLE);	
		 alarmButton16.setVisibility(View.VISIBLE);	  
		 alarmButton17.setVisibility(View.VISIBLE);		 
		 alarmButton18.setVisibility(View.VISIBLE);	
		 alarmButton19.setVisibility(View.VISIBLE);	
		 alarmButton20.setVisibility(View.VISIBLE);	
		 alarmButton21.setVisibility(View.VISIBLE);	
		 alarmButton22.setVisibility(View.VISIBLE);	 
		 alarmButton23.setVisibility(View.VISIBLE);	
		 alarmButton24.setVisibility(View.VISIBLE);	  
		 alarmButton25.setVisibility(View.VISIBLE);	
		 alarmButton26.setVisibility(View.VISIBLE);	
		 alarmButton27.setVisibility(View.VISIBLE);
		 alarmButton28.setVisibility(View.VISIBLE);	
		 alarmButton29.setVisibility(View.VISIBLE);	  
		 alarmButton30.setVisibility(View.VISIBLE);	
		 alarmButton31.setVisibility(View.VISIBLE);	
		 alarmButton32.setVisibility(View.VISIBLE);	
		 alarmButton33.setVisibility(View.VISIBLE);
		 alarmButton34.setVisibility(View.VISIBLE);	
		 alarmButton35.setVisibility(View.VISIBLE);	  
		 alarmButton36.setVisibility(View.VISIBLE);	
		 alarmButton37.setVisibility(View.VISIBLE);	
		 alarmButton38.setVisibility(View.VISIBLE);
		 alarmButton39.setVisibility(View.VISIBLE);	
		 alarmButton40.setVisibility(View.VISIBLE);	  
		 alarmButton41.setVisibility(View.VISIBLE);	
		 alarmButton42.setVisibility(View.VISIBLE);	
		 alarmButton43.setVisibility(View.VISIBLE);
		 alarmButton44.setVisibility(View.VISIBLE);	
		 alarmButton45.setVisibility(View.VISIBLE);	  
		 alarmButton46.setVisibility(View.VISIBLE);	
		 alarmButton47.setVisibility(View.VISIBLE);	
		 alarmButton48.setVisibility(View.VISIBLE);
		 alarmButton49.setVisibility(View.VISIBLE);	
		 alarmButton50.setVisibility(View.VISIBLE);	  
		 alarmButton51.setVisibility(View.VISIBLE);	
		 alarmButton52.setVisibility(View.VISIBLE);	
		 alarmButton53.setVisibility(View.VISIBLE);
		 alarmButton54.setVisibility(View.VISIBLE);	
	}
	/**
	 * Back finishes the screen and lets UsdkUtil open the next one, the same path as the on-screen
	 * back view. Every key, back included, returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			usdkUtil.JumpActivity(this);
		}
		return false;
	}
	
	
	
}
