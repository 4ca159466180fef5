/*
 * Shows one door lock and works in one of two modes picked by usdkUtil.step_type: 0 for live
 * control, 1 for building a trigger condition. In live mode, onResume connects through usdkUtil,
 * fills the status views from the device attributes, registers a device listener that redraws on
 * changes, and lets the lock be opened or the family-reminder switch saved to the server. In
 * trigger mode, each switch fills one slot of the parallel properties and trigger_name arrays, and
 * bt_save sends every filled slot to save_TriggerIfttt. initView must run before initData, because
 * initData attaches listeners to views that initView looks up.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TempPickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.OldLockBean;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.SmartLockInfoBean;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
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
 * 老门锁
 */
public class OldSmartLockActivity extends Activity implements View.OnClickListener {

	private ImageView ivImg;
	private TextView tvSave;// 保存
	private TextView tvOpen;// 开启 
	private TextView tvTitle;
	private ImageView ivBack;
	private RelativeLayout rlAlarm;
	private Context context;
	private String deviceName,deviceId;
	private RelativeLayout rlBg;
	private TextView tvCurrentStatu;
	private LightContionDefineView lcdButton;
	private uSDKDevice device;
	/**
	 * Lock state labels (off, on, held open), indexed by the open/close attribute value minus one.
	 */
	private String[] tags = {"关","开","长开"};
	/**
	 * Latest attribute snapshot of the device; changeUiStatus reads the lock states from it.
	 */
	private List<uSDKDeviceAttribute> deviceAttributes;
	private int indexType;
	private boolean isConnected;
	private Devicestutas deviceState;
	/**
	 * Cleared while the family-reminder switch is set from code, so its checked listener does not
	 * start another server upload.
	 */
	private boolean isNeedRequest = true;
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	private TempPickerView pvType;
	private ArrayList<String> datas;
	
	private SmartLockInfoBean smartLockInfoBean;
	
	
	private Trigger trigger=new Trigger();//发送条件
	private Action action=new Action();  //行为
	private List<Property> properties_global=new ArrayList<Property>(); 
	/**
	 * Trigger label per slot, parallel to properties; bt_save joins the non-empty ones into the
	 * trigger name.
	 */
	private String[] trigger_name={"","","","","","","",};//名称拓展
	/**
	 * Seven trigger slots: 0 is the open/close state, 1 the family reminder, 2 to 6 the alarm
	 * switches; a slot whose property name is null is skipped when saving.
	 */
	private Property[] properties=new Property[7];//帮助提交数据
	private LightContionDefineView  alarmButton1,alarmButton2,alarmButton3,alarmButton4,alarmButton5;
 	/**
 	 * Toggled by each tap on tvOpen: 0 means the next tap selects open, 1 means it selects close.
 	 */
 	private int Num_IFTTT=0;//开关切换标记
 	
	/**
	 * Receives the upload result through sendSmartLockFile: what 1 stores the edited bean in the
	 * shared UsdkUtil.SmartLockInfoBean and writes it locally, what -1 only closes the dialog and
	 * reports failure.
	 */
	private Handler handler=new Handler(){
	      public void handleMessage(Message msg) {
	          switch(msg.what){
	              case 1:
	            	  Toast.makeText(OldSmartLockActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
	            	  UsdkUtil.SmartLockInfoBean = smartLockInfoBean;
	            	  usdkUtil.write_smartinfo(OldSmartLockActivity.this);
	            	  ProcessUtil.closeProcessDialog();
	                  break;
	              case -1:
	            	  ProcessUtil.closeProcessDialog();
	            	  Toast.makeText(OldSmartLockActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
	                  break;
	          }
	      };
	};
	/**
	 * Attribute and trigger names written to the device or used as trigger properties.
	 */
	public static final String TYPE = "haier_lock_open_close_normalopen";
	public static final String ACTIVE_REPORTING = "haier_lock_report";
	public static final String haier_lock_alarm_unlock = "haier_lock_alarm_unlock";            // 门未锁好
	public static final String haier_lock_stress_alarm = "haier_lock_stress_alarm";            // 胁迫开门
	public static final String haier_lock_lowbattery_alarm = "haier_lock_lowbattery_alarm";    // 电量不足
	public static final String haier_lock_crack_alarm = "haier_lock_crack_alarm";   		   // 恶意破解
	public static final String alarmCancel = "alarmCancel";   								   // 告警解除
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_smart_lock);
		initView();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reread every time the activity comes back, so the connection state and listener follow
		// the current intent's device.
		initDevice();
		smartLockInfoBean = UsdkUtil.SmartLockInfoBean;
		if(smartLockInfoBean == null)
			return;
		List<OldLockBean> oldLockList = smartLockInfoBean.getOldLocks();
		// Restores the family-reminder switch from the saved record whose mac matches deviceId;
		// the guard flag keeps this restore from uploading again.
		if(oldLockList != null) {			
			OldLockBean bean = null;
			for(int i=0; i<oldLockList.size(); i++) {
				bean = oldLockList.get(i);
				if(deviceId.equals(bean.getMac())) {
					isActiveReport = Boolean.valueOf(bean.getActiveReporting());
					isNeedRequest = false;
					lcdButton.setChecked(isActiveReport);
					isNeedRequest = true;
					return;
				}
			}
		}
	}
	/**
	 * 初始化设备
	 */
	private void initDevice() {
		deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
		deviceId = this.getIntent().getStringExtra("curuSDKDeviceId");
		deviceName = this.getIntent().getStringExtra("curuSDKDeviceName");
		// connect_status supplies both the connected flag and, when connected, the selected device
		// and its current attributes.
		deviceState=usdkUtil.connect_status(this, deviceId);
	    isConnected=deviceState.connect;
	    	
	    // Only live control binds a device; in trigger mode device stays unset, and the lock tap
	    // is hidden there by initView.
	    if(usdkUtil.step_type==0){//实时控制
	    		if(deviceState.connect){	    		
				device=deviceState.selecteduSDKDevice;
					deviceAttributes = deviceState.currentproperties;
					// An empty attribute list leaves the views as they are, since changeUiStatus
					// parses the open/close attribute.
					if(deviceAttributes !=null && deviceAttributes.size()!=0)
					  changeUiStatus(true);// 界面初定义为开启状态
				}else{
					closeStatus();//界面初定义为关闭状态
				}
				initDeviceListener();
	    	}
	}
	/**
	 * 设置设备状态变化的监听器
	 */
	private void initDeviceListener() {
		// Without a bound device, for example when the first connect failed, no updates are
		// received.
		if (device != null) {
			device.setDeviceListener(new IuSDKDeviceListener() {
				//设备属性发生变化
				@Override
				public void onDeviceAttributeChange(uSDKDevice dev, List<uSDKDeviceAttribute> list) {
					// Attributes are read again from the field device, not from the passed list,
					// before the field is replaced by dev.
					List<uSDKDeviceAttribute> listtemp=BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
					device=dev;
					deviceAttributes=listtemp;
					Devicestutas deviceState= usdkUtil.connect_status(context, deviceId);
					isConnected=deviceState.connect;
					changeUiStatus(isConnected);
				}
				//设备在线状态发生变化
				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice dev,uSDKDeviceStatusConst state, int code) {
					Util.getuSDKDeviceStatus(context, device);
					// On reconnection the properties are queried again, so a later attribute
					// change refreshes the views; only isConnected changes here.
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == state) {
						Util.querySmartDeviceProperties(device);
					}
					Devicestutas deviceState= usdkUtil.connect_status(context, deviceId);
					isConnected=deviceState.connect;
				}

				@Override
				public void onDeviceAlarm(uSDKDevice device,	List<uSDKDeviceAlarm> alarmList) {
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice dev) {
				}

				@Override
				public void onSubDeviceListChange(uSDKDevice dev,	ArrayList<uSDKDevice> subDevices) {
				}
			});
		}
	}
	
	/**
	 * 关闭状态
	 */
	private void closeStatus() {

		rlBg.setBackgroundResource(R.drawable.bg_gray);
		ivImg.setImageResource(R.drawable.icon_alarm_gray);
		iv_openlock.setImageResource(R.drawable.btn_open_nor);
		// Disables the family-reminder switch while the device is offline.
		lcdButton.getIv_switch_light().setEnabled(false);
	}
	/**
	 * 开启状态
	 */
	private void openStatus() {

		rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
		
	}


	/**
	 * 获取数据
	 */
	private void initData() {

		// Saved here because the device listener and the command callbacks use context rather than
		// this.
		context = this;
		// 亲情提醒监听器
		lcdButton.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// In live mode a user toggle is uploaded at once; in any other mode it
						// only fills trigger slot 1.
						if(usdkUtil.step_type==0){
						if(isNeedRequest)
							sendSaveLockInfo(isChecked);// 提交服务器
						}else
							set_property(1,ACTIVE_REPORTING,isChecked,String.valueOf(1),"亲情提醒开,");
					}
				});
		// The five alarm switches fill trigger slots 2 to 6 only in trigger mode; in live mode
		// they do nothing.
		alarmButton1.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(usdkUtil.step_type==1)
					set_property(2,alarmCancel,isChecked,String.valueOf(1),"告警解除,");
			}
		});
		alarmButton2.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(usdkUtil.step_type==1)
					set_property(3,haier_lock_alarm_unlock,isChecked,String.valueOf(1),"门未锁好,");
			}
		});
		alarmButton3.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(usdkUtil.step_type==1)
					set_property(4,haier_lock_stress_alarm,isChecked,String.valueOf(1),"胁迫开门,");
			}
		});
		alarmButton4.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(usdkUtil.step_type==1)
					set_property(5,haier_lock_lowbattery_alarm,isChecked,String.valueOf(1),"电量不足,");
			}
		});
		alarmButton5.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(usdkUtil.step_type==1)
					set_property(6,haier_lock_crack_alarm,isChecked,String.valueOf(1),"恶意破解,");
			}
		});
	
	}

	private ImageView iv_openlock;
	/**
	 * 初始化界面
	 */
	private void initView() {
		iv_openlock = (ImageView) findViewById(R.id.iv_lock_state);
		iv_openlock.setOnClickListener(this);
		rlBg = (RelativeLayout) findViewById(R.id.rl_bg);// 界面背景
		ivImg = (ImageView) findViewById(R.id.iv_icon);//门锁图标
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvCurrentStatu = (TextView) findViewById(R.id.tv_current_state);
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		deviceName = this.getIntent().getStringExtra("curuSDKDeviceName");
		tvTitle.setText(deviceName);
		
		lcdButton = (LightContionDefineView) this.findViewById(R.id.lcd_button);//亲情提醒
		lcdButton.setDes("亲情提醒");
		
		alarmButton1 =(LightContionDefineView) this.findViewById(R.id.alarm_button1);//告警解除
		alarmButton1.setDes("告警解除");
		
		alarmButton2 =(LightContionDefineView) this.findViewById(R.id.alarm_button2);//门未上锁
		alarmButton2.setDes("门未锁好");
		
		alarmButton3 =(LightContionDefineView) this.findViewById(R.id.alarm_button3);//胁迫开门
		alarmButton3.setDes("胁迫开门");
		
		alarmButton4 =(LightContionDefineView) this.findViewById(R.id.alarm_button4);//电量不足
		alarmButton4.setDes("电量不足");
		
		alarmButton5 =(LightContionDefineView) this.findViewById(R.id.alarm_button5);//恶意破解
		alarmButton5.setDes("恶意破解");
		
		
		tvOpen=(TextView)findViewById(R.id.tv_open);
		tvOpen.setOnClickListener(this);
		tvSave=(TextView)findViewById(R.id.tv_control_save);
		tvSave.setOnClickListener(this);
		
		ivBack.setOnClickListener(this);
		// Live mode shows the lock tap target and the status text; the other modes show the save
		// and open/close buttons, and only mode 1 shows the alarm switches.
		if(usdkUtil.step_type==0){
			tvSave.setVisibility(View.GONE);
			tvOpen.setVisibility(View.GONE);
			iv_openlock.setVisibility(View.VISIBLE);
			tvCurrentStatu.setVisibility(View.VISIBLE);
		}else{
			tvSave.setVisibility(View.VISIBLE);
			tvOpen.setVisibility(View.VISIBLE);
			iv_openlock.setVisibility(View.GONE);
			tvCurrentStatu.setVisibility(View.GONE);
			if(usdkUtil.step_type==1){
				alarmButton1.setVisibility(View.VISIBLE);
				alarmButton2.setVisibility(View.VISIBLE);
				alarmButton3.setVisibility(View.VISIBLE);
				alarmButton4.setVisibility(View.VISIBLE);
				alarmButton5.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_lock_state:
			// Writes value 2 to the open/close attribute, the value the state labels read as "on".
			sendCommand(device, TYPE,String.valueOf(2));
			break;
		case R.id.tv_control_save://保存条件
			bt_save();
			break;
		case R.id.tv_open://单击开
			// Rebuilt on every tap; the "=" operator is set only in mode 1.
			properties[0] = new Property();
			properties[0].setProperty(TYPE);
			if(usdkUtil.step_type==1)
				properties[0].setLop("=");
			// Alternates: the first tap stores "2" labelled open, the next stores "1" labelled
			// close, and so on.
			if (Num_IFTTT == 0) {
				Num_IFTTT = 1;
				properties[0].setValue("2");
				trigger_name[0]="开启,";
				tvOpen.setText("开启");
			} else {
				Num_IFTTT = 0;
				properties[0].setValue("1");
				trigger_name[0]="关闭,";
				tvOpen.setText("关闭");
			}
			break;
		case R.id.iv_back:
			this.finish();
			// Both this and the back key finish the activity and then let usdkUtil go to the next
			// screen.
			usdkUtil.JumpActivity(this);
			break;
		}
	}
	public void bt_save(){
	LogUtil.d("save_allow");
	boolean bl_property_num=false;
	String tri_name="";
	properties_global.clear();
	// Gathers every slot that still has a property name, keeping slot order, and joins their
	// labels; for example, open plus low battery gives "开启,电量不足,".
	for(int i=0;i<7;i++){
		 if(properties[i]!=null && properties[i].getProperty()!=null){
	    	bl_property_num=true;
	    	properties_global.add(properties[i]);
	    }
	     if(trigger_name[i]!="")
	     tri_name=tri_name+trigger_name[i];
	}	
	// Nothing is saved when no slot is filled, and the call happens only in mode 1.
	if(bl_property_num){
	String selectedDeviceId=this.getIntent().getStringExtra("curuSDKDeviceId");
	if(usdkUtil.step_type==1){
		usdkUtil.save_TriggerIfttt(this,this,deviceName,selectedDeviceId,trigger,
				"201c80c70c50031c110243654c23ce5c32be4acd74966ad2a384617b1082ef40",tri_name,properties_global);
		}
	 }
	}
    /**
     * Fills trigger slot i: when checked it stores the value and label (and "=" in mode 1); when
     * unchecked it clears the property name and label so bt_save leaves the slot out.
     */
    private void set_property(int i,String property_name,boolean isChecked,String value,String triggername){
    	  properties[i] = new Property();
		  properties[i].setProperty(property_name);
          if(isChecked){
        	 properties[i].setValue(value);
        	 trigger_name[i]=triggername;
      		 if(usdkUtil.step_type==1)
       			properties[i].setLop("=");
          }else{
        	 properties[i].setProperty(null);
        	 trigger_name[i]="";
          }
    }
	// 根据从云端获取到的数据改变界面UI状态
	private void changeUiStatus(boolean state) {
		if (state) {
			openStatus();
			// Open/close value 1 is off and skips the credential states; 2 or 3 also reads card,
			// password and fingerprint states, and 0 sets no text.
			indexType = getType(deviceAttributes);
			//门是否有上锁
			if (indexType != 1) {
				// Credential states default to 0 when the attribute is missing, and 0 means that
				// credential is not reported.
				int Haier_lock_card_state =getlockstate("Haier_lock_card_state",deviceAttributes);
				int Haier_lock_pwd_state =getlockstate("Haier_lock_pwd_state",deviceAttributes);
				int Haier_lock_fignerprint_state =getlockstate("Haier_lock_fignerprint_state",deviceAttributes);
				if(indexType != 0){
					// Later checks overwrite earlier text: with card 3 and fingerprint 5 at value
					// 2, the text shows fingerprint 5 with "开".
					if(Haier_lock_card_state != 0)
					tvCurrentStatu.setText("门锁状态:卡" + Haier_lock_card_state+tags[indexType-1]+"的门");
					if(Haier_lock_pwd_state != 0)
					tvCurrentStatu.setText("门锁状态:密码" + Haier_lock_pwd_state+tags[indexType-1]+"的门");
					if(Haier_lock_fignerprint_state != 0)
					tvCurrentStatu.setText("门锁状态:指纹" + Haier_lock_fignerprint_state+tags[indexType-1]+"的门");
					if(Haier_lock_card_state ==0 && Haier_lock_pwd_state ==0 && Haier_lock_fignerprint_state ==0)
					tvCurrentStatu.setText("门锁状态:"+tags[indexType-1]);	
					if(Haier_lock_card_state ==0 && Haier_lock_pwd_state ==0 && Haier_lock_fignerprint_state ==0)
					tvCurrentStatu.setText("门锁状态:"+tags[indexType-1]);					
				}
			} else {
				if(indexType != 0)
				tvCurrentStatu.setText("门锁状态:"+tags[indexType-1]);
			}
		} else {
			closeStatus();
		}
	}
	private String getCurrent_devicevalue(String attri_name,List<uSDKDeviceAttribute> currentproperties){
		String str_Current_status = null;
	    // Scans the whole list, so if a name appears twice the last value wins; returns null when
	    // the name is absent.
	    for(int i=0;i<currentproperties.size();i++){
	    	if(currentproperties.get(i).getName().equals(attri_name)){
	    		str_Current_status = currentproperties.get(i).getValue();
	    	}
	    }
		return str_Current_status;
	}
	// 获取开关状态
	private int getType(List<uSDKDeviceAttribute> properties) {
		// Expects the open/close attribute to be present and numeric, since the value goes
		// straight to Integer.parseInt.
		String data = getCurrent_devicevalue("haier_lock_open_close_normalopen",properties);
		int value = Integer.parseInt(data);
		return value;
	}

	// 获取亲情提醒状态
	private boolean getActiveReport(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue("haier_lock_report",properties);
	    LogUtil.d("门锁亲情提醒="+data);
		// Accepts both "true" and "1" as enabled.
		return data.equals("true")||data.equals("1");
	}

	// 获取门锁状态
	private int getlockstate(String type,List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(type,properties);
		int value = data == null ? 0 : Integer.parseInt(data);
		return value;
	}

	/**
	 * 发送命令到门锁(单击开)
	 * @param device
	 * @param attr
	 */
	private void sendCommand(uSDKDevice device,String attr,String type) {
		// With no connection only a toast is shown and nothing is written.
		if (isConnected) {
			ProcessUtil.showProcessDialog(context, "");
			//延时关闭加载框
			ProcessUtil.DelaycloseDialog();
			device.writeAttribute(attr,type, new IuSDKCallback() {
						@Override
						public void onCallback(uSDKErrorConst error) {
							//关闭界面进度提示
							ProcessUtil.closeProcessDialog();
							if (error == uSDKErrorConst.RET_USDK_OK) {
								ToastUtil.showShort(context, "操作成功");
							} else {
								ToastUtil.showShort(context, "操作失败");
							}
						}
					});
		} else {
			ToastUtil.showShort(context, "设备已断开连接");
		}
	}
	/**
	 * 发送命令到门锁 (改变选择)
	 * @param device
	 * @param attr
	 */
	private void sendChangeChose(uSDKDevice device,String attr,final String value) {
		if (isConnected) {
			ProcessUtil.showProcessDialog(context, "");
			//延时关闭加载框
			ProcessUtil.DelaycloseDialog();
			device.writeAttribute(attr,value,
					new IuSDKCallback() {
						@Override
						public void onCallback(uSDKErrorConst error) {
							//关闭界面进度提示
							ProcessUtil.closeProcessDialog();
							if (error == uSDKErrorConst.RET_USDK_OK) {
								ToastUtil.showShort(context, "操作成功");
							} else {
								//控制不成功，返回用户操作前的状态UI
								isNeedRequest = false;
								// On a failed write the switch goes back to its previous state: a
								// request for "0" means it was checked before; the guard keeps
								// this from writing again.
								lcdButton.setChecked(value.equals("0") ? true : false);
								isNeedRequest = true;
								ToastUtil.showShort(context, "操作失败");
							}
						}
					});
		} else {
			ToastUtil.showShort(context, "设备已断开连接");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			usdkUtil.JumpActivity(this);
		}
		// Returns false for every key, so the activity does not report the key as consumed.
		return false;
	}
	
	private boolean isActiveReport;
	/**
	 * 保存亲情提醒状态到服务器
	 */
	private void sendSaveLockInfo(final boolean isChecked) {
		
		// Edits the shared bean loaded in onResume, or starts a new one when none was stored.
		if(smartLockInfoBean == null) {
			smartLockInfoBean = new SmartLockInfoBean();
		}
		
		String phonenum = PreferencesUtils.getString(this, "phone_num");
		// The uploaded file name is built from the stored phone number, e.g.
		// SmartLockInfo_<phone>.json.
		final String fileName = "SmartLockInfo_"+phonenum+".json";
		smartLockInfoBean.setUserId(phonenum);;
		List<OldLockBean> oldLockList = smartLockInfoBean.getOldLocks();
		if(oldLockList != null) {
			OldLockBean bean ;
			int i =0;
			// Updates only the entry whose mac matches deviceId; when a list exists but has no
			// such entry, no entry is added.
			for(; i<oldLockList.size(); i++) {
				bean = oldLockList.get(i);
				if(deviceId.equals(bean.getMac())) {
					bean.setActiveReporting(String.valueOf(isChecked));
					oldLockList.set(i, bean);
					break;
				}
			}
			if(i<oldLockList.size()) {
				smartLockInfoBean.setOldLocks(oldLockList);
			}
			
		} else {
			OldLockBean bean = new OldLockBean();
			bean.setMac(deviceId);
			bean.setActiveReporting(String.valueOf(isChecked));
			List<OldLockBean> newLockList = new ArrayList<OldLockBean>();
			newLockList.add(bean);
			smartLockInfoBean.setOldLocks(newLockList);
		}
		Gson gson = new GsonBuilder().create();
		LogUtil.d("老门锁SmartLockInfoBean="+gson.toJson(smartLockInfoBean));
		// The upload runs off the main thread, and its result comes back through handler;
		// exceptions are only printed.
		new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                	usdkUtil.sendSmartLockFile(handler,OldSmartLockActivity.this,smartLockInfoBean, "http://config.example:8150/wifilock/ConfigFileUpload.do?fileName="
    						+ fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
	}
}
