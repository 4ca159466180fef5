/*
 * Screen for a networked audio device that works in two modes, chosen by usdkUtil.step_type. In
 * mode 0 it reads the device's attributes on each resume and draws power, volume, mute, input and
 * HDMI output. Each user change in mode 0 goes through controlNetSound to NetSoundControlUtil, and
 * the result comes back to the shared handler as what 1 for success or any other code for failure.
 * In other modes nothing is sent to the device: each change is stored in a five-slot
 * properties/trigger_name pair by set_property and echoed to the same handler by sendmessage, and
 * bt_save passes the filled slots to usdkUtil. The fields isOpen, voiceNum, sourceIndex and
 * outputIndex mirror the values that the handler and changeUiState last applied.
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

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.control.NetSoundControlUtil;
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
 * 控制界面控制网络音响
 */
public class NetSoundControlActivity extends Activity implements
		View.OnClickListener {

	private Context context;
	private ImageView ivBack, ivState, ivWifi, ivIcon, ivVoiceAdd, ivVoiceLess, ivPlay;
	private RelativeLayout rlInputSource, rlBg, rlHdmi;
	private TempPickerView pvInputSource, pvHdmi;
	private TextView tvTitle, tvInput, tvVoice, tvHdmi,tvSave,tvOpen;

	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

	private boolean isOpen;
	/**
	 * Volume as shown on screen, which is half the device's volume value: device value 40 shows as
	 * 20 and is doubled again when sent.
	 */
	private int voiceNum;
	private int voice = 31;

	private ArrayList<String> inputs = new ArrayList<String>();
	private ArrayList<String> outs = new ArrayList<String>();

	private int sourceIndex = 0;
	private int outputIndex = 0;

	private LightContionDefineView idvNoVoice;

	private uSDKDevice device;
	private boolean isConnected;

	private Handler handler;

	private Devicestutas deviceState;

	private List<uSDKDeviceAttribute> deviceAttributes;
	private String deviceId;
	private String deviceName;
	/**
	 * Guards the mute switch listener. It is kept false while code sets the switch, so in mode 0
	 * no command is sent for that change. It starts false and only becomes true after
	 * changeUiState runs or a mute failure message arrives.
	 */
	private boolean isNeedRequest = false;
	private Trigger trigger = new Trigger();
	private Action action = new Action();
	private List<Property> properties_global = new ArrayList<Property>();
	/**
	 * Slots shared by set_property, the open/close toggle and bt_save: index 0 is power, 1 volume,
	 * 2 input, 3 HDMI output and 4 mute. Each trigger_name entry is the text label for its slot
	 * and is joined into the saved name.
	 */
	private String[] trigger_name = {"", "", "", "", ""};
	private Property[] properties = new Property[5];
	/**
	 * Toggle for the tv_open button in edit mode. At 0 the next tap records power on; at 1 it
	 * records power off.
	 */
	private int Num_IFTTT=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initHanlder runs after initData, but the listeners built in initData read the handler
		// field only when they fire, and by then it is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_sound_control);
		context = this;

		initView();

		initData();

		initHanlder();

	}

	private void initData() {
		// 静音状态
		idvNoVoice.getIv_switch_light()
				.setOnCheckedChangeListener(
						new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								// In mode 0 a switch change becomes a device command, but only
								// while isNeedRequest is true, so setChecked calls made by code
								// are ignored. In other modes the change is recorded in slot 4,
								// and switching off clears that slot.
								if(usdkUtil.step_type==0)
								{
								if (isNeedRequest) {
									if (isChecked) {
										controlNetSound(
												device,
												"muteStatus",
												"true", handler);
									} else {
										controlNetSound(
												device,
												"muteStatus",
												"false", handler);
									}
								}}
								else{
									if (isChecked) {
										set_property(4,"muteStatus",true, "1","静音,");
									} else {
										set_property(4,"muteStatus",false, "0","");
									}
								}
							}
						});
		// 初始化音源输入
		initInputData();
		// 初始化HDMI输出
		initOutData();
	}

	private void initHanlder() {
		// Created on the main thread with the default constructor, so handleMessage runs there and
		// can touch views. what 1 applies a confirmed or locally echoed value; any other what is a
		// failure.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String type = bundle.getString("netSoundType");
				String value = bundle.getString("netSoundValue");
				switch (msg.what) {
					case 1: {
						if (type.equals("onOffStatus")) {
							isOpen = Boolean.parseBoolean( value);
							if (isOpen) {
								openState();
							} else {
								closeState();
							}
						}
						// 设置音量
						if (type.equals("volume")) {
							// The device volume is halved for display, e.g. value "40" shows 20.
							voiceNum= Integer.parseInt( value)/2;
							tvVoice.setText(""+voiceNum);
						}
						// 设定HDMI输出
						if (type.equals("hdmiOutput")) {
							// The device index is 1-based while outs is 0-based: value "2" shows
							// outs.get(1), "HDMI Main".
							outputIndex = Integer
									.parseInt(value);
							tvHdmi.setText(outs.get(outputIndex-1));
						}
						// 设定音源
						if (type.equals("input")) {
							// Same 1-based mapping as the HDMI case: value "6" shows
							// inputs.get(5), "PC".
							sourceIndex = Integer
									.parseInt(value);
							tvInput.setText(inputs.get(sourceIndex-1));
						}
						// Only mode 0 opened a progress dialog, so only mode 0 closes one and
						// shows the result toast.
						if(usdkUtil.step_type==0){
							// 关闭弹窗
							ProcessUtil.closeProcessDialog();
							// 提示操作成功
							ToastUtil.showShort(context, "操作成功");
						}
					}
						break;
					default:
						// When a mute command fails, the switch is set to the opposite of the
						// message's value. isNeedRequest is off during that call so the change
						// does not fire another command.
						if (type.equals("muteStatus")) {
							isNeedRequest = false;
							idvNoVoice.getIv_switch_light().setChecked(!Boolean.parseBoolean(value  ));
							isNeedRequest = true;
						}
						// 关闭弹窗
							if(usdkUtil.step_type==0){
								ProcessUtil.closeProcessDialog();
								// 提示操作失败
								ToastUtil.showShort(context, "操作失败");
							}
						break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so device state and the listener are reloaded whenever the screen
		// returns.
		initDevice();
	}

	private void initDevice() {
		(deviceAttributes) = new ArrayList<uSDKDeviceAttribute>();
		// 获取设备ID和名称
		deviceId = getIntent().getStringExtra("curuSDKDeviceId");
		deviceName = getIntent().getStringExtra("curuSDKDeviceName");
		LogUtil.d("backmusic",deviceId+"()"+deviceName);
		// Only mode 0 looks up the live device. In other modes device is never assigned here, so
		// no listener is set and controlNetSound does nothing.
		if(usdkUtil.step_type==0){
			deviceState = usdkUtil.connect_status(this,deviceId);
			isConnected = deviceState.connect;
			if (isConnected) {
				device = deviceState.selecteduSDKDevice;
				deviceAttributes = deviceState.currentproperties;
				// When the device is connected but no attributes are cached yet, the controls are
				// left as they are until onDeviceAttributeChange redraws them.
				if (deviceAttributes != null && deviceAttributes.size() != 0) {
					changeUiState(true);
				}
			} else {
				changeUiState(isConnected);
				ToastUtil.showShort(this, "设备离线");
			}
		initDeviceListener();
		}

	}

	private void initDeviceListener() {
		if (device != null) {
			device.setDeviceListener(new IuSDKDeviceListener() {

				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice device,
						uSDKDeviceStatusConst status, int errorCode) {
					// On a status change it refreshes the status, asks for the properties again
					// once the device is connected, and recomputes isConnected.
					Util.getuSDKDeviceStatus(context,
							NetSoundControlActivity.this.device);
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
						Util.querySmartDeviceProperties(NetSoundControlActivity.this.device);
					}
					Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
					isConnected = devicestutas.connect;
				}

				@Override
				public void onDeviceAttributeChange(uSDKDevice device,
						List<uSDKDeviceAttribute> attrs) {
					// The attrs argument is not used here; the full property list is fetched again
					// and replaces deviceAttributes before the redraw.
					List<uSDKDeviceAttribute> properties = BaseApplication.getUsdkUtil()
							.getSmartDevicePropertiesValues(
									NetSoundControlActivity.this.device);
					LogUtil.d("ppppp","change");
					NetSoundControlActivity.this.device=device;
					deviceAttributes=properties;
					Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
					isConnected = devicestutas.connect;
					changeUiState(isConnected);
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice device) {
				}

				@Override
				public void onSubDeviceListChange(uSDKDevice device,
						ArrayList<uSDKDevice> arg1) {
				}

				@Override
				public void onDeviceAlarm(uSDKDevice device,
						List<uSDKDeviceAlarm> msgs) {
				}
			});
		}

	}

	/**
	 * 初始化视图组件
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivState = (ImageView) findViewById(R.id.iv_state);
		ivWifi = (ImageView) findViewById(R.id.iv_wifi);
		tvSave=(TextView)findViewById(R.id.tv_control_save);
		tvOpen=(TextView)findViewById(R.id.tv_open);
		// Mode 0 shows the power button; the edit modes show the save and open/close text buttons
		// instead.
		if(usdkUtil.step_type==0)
		{
			ivState.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
			tvOpen.setVisibility(View.GONE);
		}
		else
		{
			ivState.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			tvOpen.setVisibility(View.VISIBLE);
		}

		rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);

		tvTitle = (TextView) findViewById(R.id.tv_title);

		tvInput = (TextView) findViewById(R.id.tv_input_source);
		tvVoice = (TextView) findViewById(R.id.tv_voice);
		ivVoiceAdd = (ImageView) findViewById(R.id.iv_voice_add);
		ivVoiceLess = (ImageView) findViewById(R.id.iv_voice_less);
		rlInputSource = (RelativeLayout) findViewById(R.id.rl_input_source);
		ivPlay = (ImageView) findViewById(R.id.iv_play);

		rlHdmi = (RelativeLayout) findViewById(R.id.rl_hdmi);
		tvHdmi = (TextView) findViewById(R.id.tv_hdmi);
		idvNoVoice = (LightContionDefineView) findViewById(R.id.idv_selc1);
		idvNoVoice.setDes("静音");

		rlHdmi.setOnClickListener(this);
		rlInputSource.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivState.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		ivWifi.setOnClickListener(this);
		ivPlay.setOnClickListener(this);
		ivVoiceAdd.setOnClickListener(this);
		ivVoiceLess.setOnClickListener(this);
		tvOpen.setOnClickListener(this);
	}

	/**
	 * 初始化音源选择输入源
	 */
	private void initInputData() {
		pvInputSource = new TempPickerView<String>(this);
		inputs.add("BD/DVD");
		inputs.add("CBL/SAT");
		inputs.add("STB/DVR");
		inputs.add("GAME1");
		inputs.add("GAME2");
		inputs.add("PC");
		inputs.add("AUX");
		inputs.add("TUNER");
		inputs.add("TV/CD");
		inputs.add("PHONO");
		inputs.add("NET");
		inputs.add("USB");

		// Entry order matters: list position p is sent to the device as p+1.
		pvInputSource.setPicker(inputs, null, null, false);
		pvInputSource.setTitle("设定音源输入");
		pvInputSource.setCyclic(false);
		pvInputSource.setSelectOptions(1);
		pvInputSource
				.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// In mode 0 the choice goes to the device. Otherwise slot 2 is filled and
						// the same value is echoed to the handler, so the label updates as if the
						// device had confirmed it.
						if(usdkUtil.step_type==0)
						{
						// 通过发送消息到handler处理
						controlNetSound(device, "input",
								options1 + 1 + "", handler);
						}
						else
						{
							// 通过发送消息到handler处理
							set_property(2, "input", true, options1 + 1 + "", "音源"+inputs.get(options1)+",");
							sendmessage("input", options1 + 1 + "");
						}
					}
				});
	}

	/**
	 * 初始化HDMI输出选项
	 */
	private void initOutData() {
		pvHdmi = new TempPickerView<String>(this);
		outs.add("Analog");
		outs.add("HDMI Main");
		outs.add("HDMI Sub");
		outs.add("Both");
		pvHdmi.setPicker(outs, null, null, false);
		pvHdmi.setTitle("设定HDMI输出");
		pvHdmi.setCyclic(false);// 是否循环滚动
		pvHdmi.setSelectOptions(1);
		pvHdmi.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Same flow as the input picker, using slot 3; picking "Both" at position 3 sends
				// "4".
				if(usdkUtil.step_type==0)
				{
					controlNetSound(device, "hdmiOutput",
						options1 + 1 + "", handler);
				}
				else
				{
					// 通过发送消息到handler处理
					set_property(3, "hdmiOutput", true, options1 + 1 + "", "HDMI输出:"+outs.get(options1)+",");
					sendmessage("hdmiOutput", options1 + 1 + "");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			// Back finishes this screen and then lets usdkUtil open the next one, the same as the
			// hardware back key.
			finish();
			usdkUtil.JumpActivity(this);
		} else if (id == R.id.iv_state) {
			// Sends the opposite of the current isOpen. isOpen itself changes only when the
			// handler receives the result.
			if (isOpen) {
				controlNetSound(device, "onOffStatus",
						"false", handler);
			} else {
				controlNetSound(device, "onOffStatus",
						"true", handler);
			}
		//保存
		} else if (id == R.id.tv_control_save) {
				bt_save();
		} else if (id == R.id.iv_play) {
			// Only swaps the image; no command is sent.
			ivPlay.setImageResource(R.drawable.btn_sound_stop);
		// 增加音量
		} else if (id == R.id.iv_voice_add) {
			// One display step equals two device units: at voiceNum 20 a tap sends "42". The
			// increase is allowed while voiceNum is below 100.
			if (voiceNum < 100) {
				if(usdkUtil.step_type==0)
				{
					controlNetSound(device, "volume",
							(voiceNum+ 1) * 2+"", handler);
				}
				else
				{
					set_property(1,"volume",true,(voiceNum+ 1) * 2+"","音量"+ (voiceNum + 1) * 2+",");
					sendmessage("volume", (voiceNum+1) * 2+"");
				}
			} else {
				ToastUtil.showShort(context, "已达到最大值");
			}
			// 减少音量
		} else if (id == R.id.iv_voice_less) {
			// Stops at 0, so the lowest value sent is "0".
			if (voiceNum > 0) {
				if(usdkUtil.step_type==0)
				{
					controlNetSound(device, "volume",
							(voiceNum - 1) * 2+"", handler);
				}
				else
				{
					set_property(1,"volume",true,(voiceNum- 1) * 2+"","音量"+ (voiceNum - 1) * 2+",");
					sendmessage("volume", (voiceNum - 1) * 2+"");
				}
			} else {
				ToastUtil.showShort(context, "已达到最小值");
			}
		} else if (id == R.id.rl_input_source) {
			// Preselects the current choice by turning the 1-based device index back into a list
			// position.
			pvInputSource.setSelectOptions(sourceIndex-1);
			pvInputSource.show();
		} else if (id == R.id.rl_hdmi) {
			pvHdmi.setSelectOptions(outputIndex-1);
			pvHdmi.show();
		} else if (id == R.id.tv_open) {
				// Records power in slot 0. Each tap flips between on and off, starting with on,
				// and the "=" operator is set only in mode 1.
				properties[0] = new Property();
				properties[0].setProperty("onOffStatus");
				if (usdkUtil.step_type==1){
					properties[0].setLop("=");}
				if(Num_IFTTT==0)
				{
					Num_IFTTT=1;
					properties[0].setValue("true");
					trigger_name[0] = "开启,";
					tvOpen.setText("开启");
				}
				else
				{
					Num_IFTTT=0;
					properties[0].setValue("false");
					trigger_name[0] = "关闭,";
					tvOpen.setText("关闭");
				}
		}
}
/**
 * Redraws every control from deviceAttributes when connected. isNeedRequest is off around
 * setChecked, so restoring the mute switch does not send a command back to the device.
 */
private void changeUiState(boolean isconnected){
	if (isconnected) {
		isOpen =  NetSoundControlUtil.getOnOffStatus(deviceAttributes);
		if(isOpen){
			openState();
		}
		else closeState();
		voiceNum=NetSoundControlUtil.getVolume(deviceAttributes)/2;
		sourceIndex = NetSoundControlUtil.getInput(deviceAttributes);
		outputIndex =  NetSoundControlUtil.getHdmiOutput(deviceAttributes);
		isNeedRequest = false;
		idvNoVoice.setChecked(NetSoundControlUtil.getMuteStatus(deviceAttributes));
		isNeedRequest = true;
		tvVoice.setText(""+voiceNum);
		// Both indices are 1-based device values, hence the -1.
		tvHdmi.setText(outs.get(outputIndex-1));
		tvInput.setText(inputs.get(sourceIndex-1));

	}else closeState();

}

	/**
	 * 关闭显示状态
	 */
	private void closeState() {
		// Besides turning the controls gray, this makes the volume and play buttons non-clickable;
		// openState makes them clickable again.
		ivState.setImageResource(R.drawable.btn_open_nor);
		rlBg.setBackgroundResource(R.drawable.bg_gray);
		ivIcon.setImageResource(R.drawable.icon_infrared_sound_gray);
		ivWifi.setImageResource(R.drawable.icon_state_left);
		tvVoice.setTextColor(getResources().getColor(R.color.transparent2));
		ivVoiceAdd.setImageResource(R.drawable.icon_voc_add);
		ivVoiceLess.setImageResource(R.drawable.icon_voc_less);
		ivPlay.setImageResource(R.drawable.btn_sound_play_gray);
		ivVoiceAdd.setClickable(false);
		ivVoiceLess.setClickable(false);
		ivPlay.setClickable(false);
	}

	/**
	 * 开启后显示状态
	 */
	private void openState() {

		ivState.setImageResource(R.drawable.btn_open_pre);
		rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
		ivIcon.setImageResource(R.drawable.icon_infrared_sound);
		ivWifi.setImageResource(R.drawable.icon_state_on);
		tvVoice.setTextColor(getResources().getColor(R.color.blue2));
		ivVoiceAdd.setImageResource(R.drawable.icon_voice_add_blue);
		ivVoiceLess.setImageResource(R.drawable.icon_voice_less_blue);
		ivPlay.setImageResource(R.drawable.btn_sound_paly);
		ivVoiceAdd.setClickable(true);
		ivVoiceLess.setClickable(true);
		ivPlay.setClickable(true);

	}

	/**
	 * 向设备发送控制命令
	 * 
	 * @param type
	 * @param param
	 */
	private void controlNetSound(uSDKDevice device, String type, String param,
								 Handler handler) {

		// Acts only in mode 0 and only while connected. The dialog is scheduled to close on its
		// own, and the result arrives later at handler.
		if (usdkUtil.step_type==0
				) {
			// 连接网络判断是否成功
			if (isConnected) {
				// 显示弹窗
			ProcessUtil.showProcessDialog(context,"");
				ProcessUtil.DelaycloseDialog();
				// 发送控制命令
				NetSoundControlUtil.setNetSoundStatus(device, type, param,
						handler);
			} else {
				// 弹框
				ToastUtil.show(context, "设备已断开连接", 0);
			}
		}

	}
	private void set_property(int index,String property_name,boolean isChecked ,String value,String triggername){
		// Always replaces the slot. With isChecked false, the property name is set to null so
		// bt_save skips the slot, and the slot's label is cleared.
		properties[index] = new Property();
		properties[index].setProperty(property_name);
		if(isChecked){
			properties[index].setValue(value);
			trigger_name[index]= triggername;
			// The "=" operator is added only in mode 1.
			if(usdkUtil.step_type==1){
				properties[index].setLop("=");	}
		}
		else
		{

			properties[index].setProperty(null);
			trigger_name[index]="";
		}
	}
	private void sendmessage(String attr, String value){
		// Uses the same bundle keys the handler reads, with what 1, so edit mode updates its
		// labels through the success path.
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("netSoundType", attr);
		bundle.putString("netSoundValue", value);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	public  void bt_save(){
		LogUtil.d("save_allow");
		boolean bl_property_num = false;
		String tri_name = "";
		properties_global=new ArrayList<Property>();
		// Keeps slot order 0 to 4 in both the list and the joined label; for example, power on
		// plus volume 42 gives "开启,音量42,".
		for (int i=0;i<5;i++)
		{
			if(properties[i]!=null&&properties[i].getProperty()!=null)
			{
				bl_property_num =true;
				properties_global.add(properties[i]);
			}
			if (trigger_name[i]!="")
				tri_name = tri_name+trigger_name[i];
		}
		// Nothing is saved when no slot holds a property. A scene save takes priority over
		// step_type; otherwise mode 1 saves a trigger and mode 2 an action.
		if(bl_property_num)
		{
			String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
			if(usdkUtil.iftttorscene)
			{
				usdkUtil.save_Actionscene(this,context,deviceName,selectedDeviceId,action,"201c80c70c50031c0f03791e81fede98f3fe2183c1a58e3a7db043a21fa2b240",tri_name,properties_global);
			}
			else if(usdkUtil.step_type==1) {
				usdkUtil.save_TriggerIfttt(this,context,deviceName,selectedDeviceId,trigger,"201c80c70c50031c0f03791e81fede98f3fe2183c1a58e3a7db043a21fa2b240",tri_name,properties_global);
			}
			else if(usdkUtil.step_type==2)
			{
				usdkUtil.save_ActionIfttt(this,context,deviceName,selectedDeviceId,action,"201c80c70c50031c0f03791e81fede98f3fe2183c1a58e3a7db043a21fa2b240",tri_name,properties_global);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and calls JumpActivity; the method returns false for every key,
		// including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			usdkUtil.JumpActivity(this);
		}
		return false;
	}

}
