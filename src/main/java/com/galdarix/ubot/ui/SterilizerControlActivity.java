/*
 * Drives one sterilizer cabinet screen in two modes chosen by UsdkUtil.step_type. With 0 it shows
 * the live device state and sends switch commands; with any other value it collects on/off
 * conditions into the properties and trigger_name arrays and saves them as a scene or rule.
 * onCreate builds the views, the handler and the switch listeners. onResume then looks up the
 * device by the intent's id, reads its attributes, refreshes the UI through changeUiState and
 * registers a device listener that repeats that refresh when attributes change. Commands go
 * through controlSterilizer to SterilizerControlUtil.setSterilizer, which is handed the handler
 * that shows the success or failure toast.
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

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.control.SterilizerControlUtil;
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

public class SterilizerControlActivity extends Activity implements View.OnClickListener {
	/**
	 * Last connection flag read from connect_status; controlSterilizer refuses to send anything
	 * while it is false.
	 */
	private boolean isConnected;
	/**
	 * Written only by changeUiState from the device's on/off attribute; the im_state button sends
	 * the opposite of this value.
	 */
	private boolean isOpen;//消毒柜总开关
	private Context context;
	private Devicestutas deviceState;
	private uSDKDevice device;
	private ImageView ivBack;
	private ImageView ivState;
	private ImageView ivWifi;
	private TextView tv_open;
	private TextView tvSave;
	private TextView tvTitile;
	private ImageView ivIcon;
	private RelativeLayout rlBg; 
	private LightContionDefineView lcdDisinfection;
	private LightContionDefineView lcdSmart;
	private LightContionDefineView lcdDry;
	private LightContionDefineView lcdWarmDish;
	private LightContionDefineView lcdLock;
	private LightContionDefineView lcdColdSterilization;
	/**
	 * Attribute snapshot that changeUiState reads; it is replaced on each resume and on each
	 * attribute-change callback.
	 */
	private List<uSDKDeviceAttribute> deviceAttributes;
	private SterilizerControlUtil sterilizerControlUtil;
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	private String deviceId;
	private String deviceName;
	private Handler handler;
	/**
	 * False while changeUiState sets the switches from device data, so their checked-change
	 * listeners do not send the device its own state back as commands.
	 */
	private  boolean isNeedRequest = false;
	/**
	 * Passed unchanged to save_TriggerIfttt when step_type is 1.
	 */
	private Trigger trigger = new Trigger();
	private Action action=new Action();// 用于保存设备操作。
	private List<Property> properties_global = new ArrayList<Property>();//用于属性判断
	private String[] trigger_name = {"","","",""};//用于触发条件
	/**
	 * Slot 0 is filled by the tv_open button and set_property can fill any slot by index; bt_save
	 * keeps only the slots whose property name is non-null.
	 */
	private Property[] properties = new Property[4];// 每个属性
	/**
	 * Toggle state for the tv_open condition: 0 means the next tap records "on" (normalCMD[1]), and
	 * 1 means it records "off" (normalCMD[0]).
	 */
	private int Num_IFTTT = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView must run first because initData attaches listeners to the switch
		// views it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sterilizer_control);
		initView();
		initHandler();
		initData();
	}
	@Override
	protected void onResume() {
		// The device lookup runs on every resume rather than once, so returning to the screen
		// re-reads the connection state and attributes.
		super.onResume();
		initDevice();
		
	}
	
	private void initHandler() {
		// A message with what 1 counts as success and anything else as failure. Both branches
		// react only in live mode (step_type 0), which is the only mode in which controlSterilizer
		// shows the progress dialog they close.
		handler = new Handler() {
	        public void handleMessage(Message msg) {
	        	 Bundle bundle= msg.getData();
		         String key=bundle.getString(sterilizerControlUtil.M_TYPE);
		         String value=bundle.getString(sterilizerControlUtil.M_VALUE);
	            switch (msg.what) {
		            case 1://更新
		            	if (UsdkUtil.step_type == 0) {
			               ProcessUtil.closeProcessDialog();
			               ToastUtil.showShort(SterilizerControlActivity.this, "操作成功");
			            }
		               
		            	break;
	           
           
            default:
            	  if (UsdkUtil.step_type == 0) {
	               ProcessUtil.closeProcessDialog();
	               ToastUtil.showShort(SterilizerControlActivity.this, "操作失败");
            	  }
	            }
	        }
		};
	}
	
	private void initData() {
		context = this;
		// Must be set before any listener or changeUiState runs, since both read attribute names
		// and helpers from it.
		sterilizerControlUtil=SterilizerControlUtil.getInstance();
		/******************************消毒柜逻辑代码***********************************/
		lcdLock.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// All six switch listeners share one pattern: in live mode, and only after
			// changeUiState has finished setting the initial states, checked sends normalCMD[1]
			// and unchecked sends normalCMD[0] for that switch's attribute.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (UsdkUtil.step_type == 0) {
					if (isNeedRequest) {
						if (isChecked) {
							controlSterilizer(device, sterilizerControlUtil.childrenLock,sterilizerControlUtil.normalCMD[1],handler);
              
						} else {
							controlSterilizer(device,sterilizerControlUtil.childrenLock,sterilizerControlUtil.normalCMD[0],handler);
              
						}
					}
				}
			}
		});
		
		lcdDisinfection.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (UsdkUtil.step_type == 0) {
					if (isNeedRequest) {
						if (isChecked) {
							controlSterilizer(device, sterilizerControlUtil.disinfection,sterilizerControlUtil.normalCMD[1],handler);
              
						} else {
							controlSterilizer(device,sterilizerControlUtil.disinfection,sterilizerControlUtil.normalCMD[0],handler);
							
						}
					}
				}
		}  });
		lcdSmart.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (UsdkUtil.step_type == 0) {
					if (isNeedRequest) {
						if (isChecked) {
							controlSterilizer(device, sterilizerControlUtil.smart,sterilizerControlUtil.normalCMD[1],handler);
              
						} else {
							controlSterilizer(device,sterilizerControlUtil.smart,sterilizerControlUtil.normalCMD[0],handler);
							
						}
					}
				}
		}  });
		lcdDry.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (UsdkUtil.step_type == 0) {
					if (isNeedRequest) {
						if (isChecked) {
							controlSterilizer(device, sterilizerControlUtil.dry,sterilizerControlUtil.normalCMD[1],handler);
              
						} else {
							controlSterilizer(device,sterilizerControlUtil.dry,sterilizerControlUtil.normalCMD[0],handler);
							
						}
					}
				}
		}  });
		
		lcdWarmDish.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (UsdkUtil.step_type == 0) {
					if (isNeedRequest) {
						if (isChecked) {
							controlSterilizer(device, sterilizerControlUtil.warmDish,sterilizerControlUtil.normalCMD[1],handler);
              
						} else {
							controlSterilizer(device,sterilizerControlUtil.warmDish,sterilizerControlUtil.normalCMD[0],handler);
							
						}
					}
				}
		}  });
		
		lcdColdSterilization.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (UsdkUtil.step_type == 0) {
					if (isNeedRequest) {
						if (isChecked) {
							controlSterilizer(device, sterilizerControlUtil.coldSterilization,sterilizerControlUtil.normalCMD[1],handler);
              
						} else {
							controlSterilizer(device,sterilizerControlUtil.coldSterilization,sterilizerControlUtil.normalCMD[0],handler);
							
						}
					}
				}
		}  });
		
	}
	
	private void initDevice() {
		// Starts from an empty list; the device id and name come from the launching intent's
		// curuSDKDeviceId and curuSDKDeviceName extras.
		deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
		deviceId = getIntent().getStringExtra("curuSDKDeviceId");
		deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		LogUtil.d("backmusic", deviceId+"()"+deviceName);
		// In non-live modes no lookup happens, so device keeps whatever value it had and no
		// listener is registered.
		if (UsdkUtil.step_type == 0) {
			deviceState = usdkUtil.connect_status(this,deviceId);
			if (UsdkUtil.step_type == 0) {
				if (deviceState.connect) {
					LogUtil.d("backmusic", "设备在线");
				    isConnected = deviceState.connect;
					device = deviceState.selecteduSDKDevice;
					deviceAttributes = deviceState.currentproperties;
					LogUtil.d("attr-", deviceAttributes.toString());
					// The refresh is skipped when the device is online but reports no attributes
					// yet; the listener registered below redraws once attributes change.
					if(deviceAttributes != null && deviceAttributes.size() != 0)
				      changeUiState(true);
				} else {
					LogUtil.d("backmusic", "设备离线");
					isConnected = deviceState.connect;
					changeUiState(false);
					ToastUtil.showShort(this, "设备离线");
				}
				// Runs for both outcomes, but initDeviceListener does nothing while device is
				// null, which holds after an offline lookup unless an earlier resume had already
				// set it.
				initDeviceListener();
			}
		}
	}
	
	private void initDeviceListener() {
			if (device != null){
			 device.setDeviceListener(new IuSDKDeviceListener() {
				@Override
				/**设备所有属性的监听**/
				public void onDeviceAttributeChange(uSDKDevice changedDevice,List<uSDKDeviceAttribute> attributes) {
					// Properties are re-read from the previously stored device before the field is
					// replaced with changedDevice; then the connection is re-queried and the whole
					// UI is redrawn from those values.
					List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
					LogUtil.d("ppppp","change");
					device = changedDevice;
					deviceAttributes = deviceProperties;
					 Devicestutas devicestutas = usdkUtil.connect_status(SterilizerControlActivity.this,deviceId);
					 isConnected = devicestutas.connect;
						changeUiState(isConnected);
				}

				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice device,uSDKDeviceStatusConst status, int errorId) {
					// The parameter named device shadows the field, hence the explicit outer
					// reference. On reconnect a fresh property query is requested; this callback
					// itself only updates isConnected and does not redraw.
					Util.getuSDKDeviceStatus(SterilizerControlActivity.this, SterilizerControlActivity.this.device);
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
							Util.querySmartDeviceProperties(SterilizerControlActivity.this.device);
					}
					 Devicestutas devicestutas = usdkUtil.connect_status(SterilizerControlActivity.this,deviceId);
					 isConnected = devicestutas.connect;
				}

				@Override
				public void onDeviceAlarm(uSDKDevice uSDKDevice,List<uSDKDeviceAlarm> alarms) {
					
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {
					
				}

				@Override
				public void onSubDeviceListChange(uSDKDevice parentDevice,ArrayList<uSDKDevice> subDevices) {
					
				}
			});
			}
	}
	
	private void initView() {
		tvTitile = (TextView)findViewById(R.id.tv_title);
		ivBack = (ImageView)findViewById(R.id.im_back);
		ivState = (ImageView)findViewById(R.id.im_state);
		ivWifi = (ImageView)findViewById(R.id.iv_wifi);
		tvSave = (TextView) findViewById(R.id.tv_control_save);
		tv_open = (TextView) findViewById(R.id.tv_open);
		// In live mode the power button shows and the save and condition buttons hide; in any
		// other mode the reverse holds, so the screen edits a rule instead of driving the device.
		if (UsdkUtil.step_type == 0) {
			ivState.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
			tv_open.setVisibility(View.GONE);
		}else {
			ivState.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);	
			tv_open.setVisibility(View.VISIBLE);
		}
	
		
		ivIcon = (ImageView)findViewById(R.id.iv_icon);
		rlBg = (RelativeLayout)findViewById(R.id.rl_bg); 
		lcdLock = (LightContionDefineView)findViewById(R.id.lcd_lock);
		lcdLock.setDes("童锁");
		lcdSmart = (LightContionDefineView)findViewById(R.id.lcd_smart);
		lcdSmart.setDes("智能");
		lcdDisinfection = (LightContionDefineView)findViewById(R.id.lcd_disinfection);
		lcdDisinfection.setDes("消毒");
		lcdDry = (LightContionDefineView)findViewById(R.id.lcd_dry);
		lcdDry.setDes("烘干");
		lcdColdSterilization = (LightContionDefineView)findViewById(R.id.lcd_cold_sterilization);
		lcdColdSterilization.setDes("冷餐杀菌");
		lcdWarmDish = (LightContionDefineView)findViewById(R.id.lcd_warm_dish);
		lcdWarmDish.setDes("暖盘");
		
		// The six switch views get their listeners in initData instead of here.
		ivBack.setOnClickListener(this);
		ivState.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		ivWifi.setOnClickListener(this);
		tv_open.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			// finish runs before JumpActivity; the back key in onKeyDown performs the same pair.
			finish();
			usdkUtil.JumpActivity(this);
			break;
			
		case R.id.im_state:
			// Sends the inverse of the last known power state; isOpen itself changes only when an
			// attribute update redraws the UI.
			if (isOpen) {
				controlSterilizer(device,sterilizerControlUtil.onOff,sterilizerControlUtil.normalCMD[0],handler);
			} else {
				controlSterilizer(device,sterilizerControlUtil.onOff,sterilizerControlUtil.normalCMD[1],handler);
			}
			break;
		case R.id.tv_control_save:
			bt_save();
			break;
		case R.id.iv_wifi:
		// These ids do nothing when clicked.
		case R.id.iv_function:
		case R.id.iv_scale_mode:
			break;
		case R.id.tv_open:
			// Each tap replaces slot 0 with a new Property for the on/off attribute, and the "="
			// operator is set only when step_type is 1. Example: starting from 0, a tap stores
			// normalCMD[1] with label "开启,"; the next tap stores normalCMD[0] with "关闭,".
			properties[0] = new Property();
			properties[0].setProperty(sterilizerControlUtil.onOff);
			if (UsdkUtil.step_type == 1) {
				properties[0].setLop("=");

			}
			if (Num_IFTTT == 0) {
				Num_IFTTT = 1;
				properties[0].setValue(sterilizerControlUtil.normalCMD[1]);
				trigger_name[0] = "开启,";
				tv_open.setText("开启");
				
			} else {
				Num_IFTTT = 0;
				properties[0].setValue(sterilizerControlUtil.normalCMD[0]);
				trigger_name[0] = "关闭,";
				tv_open.setText("关闭");
		}
		    break;
		default:
			break;
		}
	}
	/**
	 * Fills one of the four slots, so index must be 0 to 3. When unchecked the slot still holds a
	 * Property, but its name is nulled so bt_save skips it, and its label is emptied.
	 */
	private void set_property(int index,String property_name,boolean isChecked , String value, String triggername) {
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
	private void sendmessage(String attr, String value) {
		// Posts a what-1 message, which handleMessage treats as success.
		Message msg = new Message();
	    msg.what = 1;
	    Bundle bundle = new Bundle();
	    bundle.putString(sterilizerControlUtil.M_TYPE, attr);
	    bundle.putString(sterilizerControlUtil.M_VALUE, value);
	    msg.setData(bundle);
	    handler.sendMessage(msg);
	}
	//保存按钮
	public void bt_save() {
		LogUtil.d("save_allow");
		// Collects every slot with a non-null property name into a fresh properties_global and
		// joins the non-empty labels in slot order; for example, only slot 0 set to on gives
		// "开启,". Nothing is saved when no slot is set.
		boolean bl_property_num = false;
		String tri_name = "";
		properties_global = new ArrayList<Property>();
		for (int i=0;i<4;i++) {
			if (properties[i] != null && properties[i].getProperty() != null) {
				bl_property_num = true;
				properties_global.add(properties[i]);
			}
			if (trigger_name[i] != "") {
				tri_name = tri_name + trigger_name[i] ;
			}		
		}
	
		if (bl_property_num) {
			// The device id is read again from the intent rather than taken from the deviceId
			// field.
			String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
			// iftttorscene takes priority over step_type; step_type 1 saves the list as a trigger,
			// 2 saves it as an action, and any other value saves nothing. All three calls pass the
			// same fixed string.
			if (usdkUtil.iftttorscene) {
				usdkUtil.save_Actionscene(this,  this, deviceName, selectedDeviceId, action, "201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040", tri_name , properties_global);
			} else if (UsdkUtil.step_type == 1) {
				usdkUtil.save_TriggerIfttt(this, this, deviceName, selectedDeviceId, trigger, "201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040", tri_name, properties_global);
			} else if (UsdkUtil.step_type == 2) {
				usdkUtil.save_ActionIfttt(this, this, deviceName, selectedDeviceId, action, "201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040", tri_name , properties_global);
			}
		}
	}
	
	private void changeUiState(boolean isOnline) {
		// 更新界面
		if (isOnline) {
			// Online redraws power artwork and all six switches from the snapshot; offline only
			// greys the UI and leaves the switch states as they were.
			isOpen = sterilizerControlUtil.getOnOffStatus(deviceAttributes);
			if (isOpen)
				openStatus();
			else
				closeStatus();
			// Without this reset, each setChecked below would fire its listener and send the
			// device its own current value.
			isNeedRequest = false;
			lcdLock.setChecked(sterilizerControlUtil.getChildrenLock(deviceAttributes));
			lcdSmart.setChecked(sterilizerControlUtil.getSmart(deviceAttributes));
			lcdDisinfection.setChecked(sterilizerControlUtil.getDisinfection(deviceAttributes));
			lcdDry.setChecked(sterilizerControlUtil.getDry(deviceAttributes));
			lcdWarmDish.setChecked(sterilizerControlUtil.getWarmDish(deviceAttributes));
			lcdColdSterilization.setChecked(sterilizerControlUtil.getColdSterilizer(deviceAttributes));
			isNeedRequest = true;
		}else{
			closeStatus();
		}
	}
	
	private void closeStatus() {
	// Grey artwork used both for power off and for offline; openStatus sets the matching
	// powered-on images.
	ivState.setImageResource(R.drawable.btn_open_nor);
	rlBg.setBackgroundResource(R.drawable.bg_gray);
	ivIcon.setImageResource(R.drawable.icon_projector_gray);
	ivWifi.setImageResource(R.drawable.icon_state_left);
	}
	
	private void openStatus() {
	  ivState.setImageResource(R.drawable.btn_open_pre);
	  rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
	  ivIcon.setImageResource(R.drawable.icon_projector_blue);
		ivWifi.setImageResource(R.drawable.icon_state_on);
	}
	
	private void controlSterilizer(uSDKDevice device, String attr, String attrValue,Handler handler) {
		// Does nothing outside live mode. When connected it shows a progress dialog, calls
		// ProcessUtil.DelaycloseDialog and then hands the attribute, value and handler to
		// setSterilizer; when disconnected it only shows a toast.
		if (UsdkUtil.step_type == 0) {
			if(isConnected){
				ProcessUtil.showProcessDialog(SterilizerControlActivity.this, "");
				ProcessUtil.DelaycloseDialog();
				sterilizerControlUtil.setSterilizer(device,attr, attrValue,handler);
			}else{
				ToastUtil.show(SterilizerControlActivity.this, "设备已断开连接", 0);
			}
		}
	}
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
          // 监听到按下了返回键
          if (keyCode == KeyEvent.KEYCODE_BACK){	 
        	// 退出这个 Activity
              finish(); 
      		  usdkUtil.JumpActivity(this);
          }
	  // Returns false for every key, so the event is reported as not consumed, even after the back
	  // key has finished the activity.
	  return false;
	}
}
