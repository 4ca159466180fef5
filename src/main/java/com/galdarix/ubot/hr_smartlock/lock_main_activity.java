/*
 * Drives the main screen for a two-slot smart lock: onResume reads the selected device and lock
 * slot from the shared UsdkUtil, checks the connection, refreshes the battery icon and stored
 * credential counts, syncs the lock clock and registers a device listener. Remote unlock runs from
 * the lock icon through a six-digit password dialog into remotePassword, which sends a
 * set_opendoor_pwd operation to currentDevice. Device alarms from the listener are posted to
 * handler_alarm, which shows a warning dialog. A message list is fetched over HTTP on every resume
 * and bound to the list view on the UI thread. The static hex helpers are self-contained and touch
 * no screen state.
 */
package com.galdarix.ubot.hr_smartlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.MessageListAdapter;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.command.HaierSmartLockCommand;
import com.galdarix.ubot.hr_lock.bean.TwoLockMessagebean;
import com.galdarix.ubot.hr_lock.bean.TwoLockMsglistbean;
import com.galdarix.ubot.hr_smartlock.adapter.MessageAdapter;
import com.galdarix.ubot.net.Http;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.AlertDialogUnlock;
import com.galdarix.ubot.widget.MyListView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.io.Reader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class lock_main_activity extends Activity implements View.OnClickListener, HaierSmartLockCommand {
	private Context context;
	private TextView tv_shouquanlock, tv_devjournal;
	private TextView tv_lockstatus, tv_lockstatus1, tv_lockstatus2, tv_openlock;
	private ImageView iv_lock_setting, iv_lock_back;
	private ImageView iv_icon;
	/**
	 * Application-wide helper shared with the other lock screens; this activity reads its selected
	 * MAC, name and slot and writes the credential counts back into it.
	 */
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();


	private String[] trigger_name = {"","","","","","","","","","","","" };

	private  Property[] properties = new Property[12];

	private String selectedDeviceName = null;

	private boolean isNeedRequest = true;
	private String smartLocation="";
	/** 选中的USDK设备，用来执行操作 */
	private uSDKDevice selecteduSDKDevice;
	private String selectedDeviceMac = "";

	private MessageAdapter messageAdapter = new MessageAdapter();

	private MessageListAdapter messageListAdapter = new MessageListAdapter();

	private TextView tv_moremessage;

	private MyListView myListView;
	private boolean alarm=true;
	private int time=0;
	private int time1=0;
	private int times=0;
	@BindView(R.id.iv_electricity)
	ImageView ivElectricity;
	@BindView(R.id.tv_electricity)
	TextView tvElectricity;
	/**
	 * The handler is built while the activity is constructed, so its callback runs on that
	 * thread's looper; alarm callbacks post here through sendmessage rather than creating dialogs
	 * directly. Only what == 1 is handled, and VALUE picks the text: 1/3/5 are lock 1 and 2/4/6
	 * are lock 2 for duress, low battery and tamper. Returning false lets the handler's own
	 * handleMessage run as well.
	 */
	private Handler handler_alarm=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle=msg.getData();
			int value=bundle.getInt("VALUE");
			String locknum=bundle.getString("Locknum");
			switch(msg.what){
				case 1:
					if(value==1){
						dialog("1号门锁胁迫报警");
					}else if(value==2){
						dialog("2号门锁胁迫报警");
					}else if(value==3){
						dialog("1号门锁低电量报警");
					}else if(value==4){
						dialog("2号门锁低电量报警");
					}else if(value==5){
						dialog("1号门锁防撬报警");
					}else if(value==6){
						dialog("2号门锁防撬报警");
					}else if(value==7){
						if(locknum.equals("1")){
							dialog("1号门锁开门");
						}else if(locknum.equals("2")){
							dialog("2号门锁开门");
						}
					}
					break;
				default:
				}
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_main_activity);
		// Binding must come before any call to changeUI or GetBaterry, because rlBg, ivElectricity
		// and tvElectricity are only set by ButterKnife.
		ButterKnife.bind(this);
		context=this;
		initView();
	}

	private void initView(){
		tv_shouquanlock = (TextView) findViewById(R.id.tv_shouquanlock);

		tv_devjournal = (TextView) findViewById(R.id.tv_devjournal);

		iv_lock_setting = (ImageView) findViewById(R.id.iv_lock_setting);

		iv_lock_back = (ImageView) findViewById(R.id.iv_lock_back);
		tv_moremessage=(TextView)findViewById(R.id.tv_moremessage);

		iv_icon =(ImageView)findViewById(R.id.iv_icon);
		myListView =(MyListView)findViewById(R.id.lv_message);
		tv_shouquanlock.setOnClickListener(this);
		tv_devjournal.setOnClickListener(this);
		iv_lock_setting.setOnClickListener(this);
		iv_lock_back.setOnClickListener(this);
		tv_moremessage.setOnClickListener(this);
		iv_icon.setOnClickListener(this);
	}

	/**
	 *
	 * 显示信息列表
	 */
	private  void initMessage(){
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("tel",PreferencesUtils.getString(this, "phone_num"));
		parameter.put("mac",usdkUtil.SelectedDeviceMac);
		// Sends the stored phone number and the selected MAC as query parameters; a failed request
		// is ignored, so the list keeps whatever it showed before.
		Http.getInstance().get("http://api.example:8150/wifilock/getMsgListByTelAndMac.do", parameter, new Http.HttpCallback() {
			@Override
			public void onSucceed(String result) {
				Reader jsonReader = new StringReader(result);
				Gson gson = new GsonBuilder().create();
				LogUtil.e("每日日志"+result);
				try {
					TwoLockMessagebean exampleList = gson.fromJson(jsonReader, TwoLockMessagebean.class);
					final List<TwoLockMsglistbean>  MsgList=exampleList.getMsgList();
					// The parsed list is handed to the adapter via runOnUiThread, since the
					// adapter and list view must only be touched on the UI thread; any parse or
					// null error is caught and only logged.
					lock_main_activity.this.runOnUiThread(  new Runnable() {
						@Override
						public void run() {
							messageListAdapter.setDataSource(lock_main_activity.this, MsgList, true);
							myListView.setAdapter(messageListAdapter);
						}
					});

				}catch (Exception e){
					LogUtil.e("每日日志数据错误！");
				}
			}
			@Override
			public void onFailed(int code, String msg) {
			}
		});
	}


	/**
	 * Builds a dark-themed warning dialog whose two buttons do nothing beyond the default dismiss;
	 * the calendar fields read above are not used in the message.
	 */
	protected void dialog(String str) {
		Calendar c =Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int mYear = c.get(Calendar.YEAR); // 获取当前年份
		int mMonth = c.get(Calendar.MONTH);// 获取当前月份
		int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		int mHour = c.get(Calendar.HOUR_OF_DAY);//时
		int mMinute = c.get(Calendar.MINUTE);//分
		String string=str;
		AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_DARK);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("警告：");
		builder.setMessage(string);
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_icon:
				// Unlocking needs both step_type 0 and a live connection; with step_type 0 but no
				// connection nothing happens, and the offline toast appears only when step_type is
				// not 0.
				if(UsdkUtil.step_type==0){
					if(connected){
						final AlertDialogUnlock alertDialogUnlock = new AlertDialogUnlock(this);
						alertDialogUnlock.builder().setCheck(false).setTitle("远程开锁").setMsgMax(6).setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).setPositiveButtonNdiss("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) { if(!TextUtils.isEmpty(alertDialogUnlock.getString())&&alertDialogUnlock.getString().length()==6){
								remotePassword(alertDialogUnlock.getString(), false);
								alertDialogUnlock.dismiss();
							}else {
								ToastUtil.showShort(context, "请输入6位数字密码");
							}

							}
						}).show();
					}
				}else {
					Toast.makeText(context,"设备离线",Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.tv_shouquanlock:
				Intent intent=new Intent(context,AuthActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_devjournal:
				startActivity(new Intent(context,LockLogActivity.class));
				break;
			case R.id.iv_lock_setting:
				startActivity(new Intent(context,LockSetActivity.class));
				break;
			case R.id.iv_lock_back:
				finish();
				break;
			case R.id.tv_moremessage:
				startActivity(new Intent(context,LockLogActivity.class));

				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, before the device state is read.
		initMessage();
		// Defaults the shared slot to "1" so that the later equals calls on smartLocation never
		// see null.
		if(usdkUtil.SmartLocation==null){
			usdkUtil.SmartLocation="1";
		}
		smartLocation =usdkUtil.SmartLocation;
		selectedDeviceMac = usdkUtil.SelectedDeviceMac;
		selectedDeviceName=usdkUtil.SelectedDeviceName;
		// Device work runs only for step_type 0; in other cases the screen keeps its current look
		// and no listener is registered.
		if(UsdkUtil.step_type==0) {
			if(selectedDeviceMac!=null) {
				Devicestutas devicestutas = usdkUtil.connect_status( this, selectedDeviceMac);
				connected = devicestutas.connect;
				if(connected) {
					selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(selectedDeviceMac);

					if (selecteduSDKDevice != null) {
						currentproperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(selecteduSDKDevice);

						currentDevice = selecteduSDKDevice;
						// Battery and credential counts are read only when the property snapshot
						// is non-empty, but the clock sync still runs for any non-null device.
						if (currentproperties != null && currentproperties.size() != 0) {
							GetBaterry(smartLocation);
							if (smartLocation.equals("1")) {
								// Index 1 of the GetPwdNumber result is stored as the count for
								// each credential kind; slot "1" reads the lock-1 totals and slot
								// "2" the lock-2 totals, and any other slot leaves the previous
								// counts in place.
								usdkUtil.int_lockpwdnum = usdkUtil.GetPwdNumber(haier_lock1_sum_pwd, currentproperties, false)[1];
								usdkUtil.int_lockfigurenum = usdkUtil.GetPwdNumber(haier_lock1_sum_fingerprint, currentproperties, false)[1];
								usdkUtil.int_lockcardnum = usdkUtil.GetPwdNumber(haier_lock1_sum_card, currentproperties, true)[1];
							} else if (smartLocation.equals("2")) {
								usdkUtil.int_lockpwdnum = usdkUtil.GetPwdNumber(haier_lock2_sum_pwd, currentproperties, false)[1];
								usdkUtil.int_lockfigurenum = usdkUtil.GetPwdNumber(haier_lock2_sum_fingerprint, currentproperties, false)[1];
								usdkUtil.int_lockcardnum = usdkUtil.GetPwdNumber(haier_lock2_sum_card, currentproperties, true)[1];
							}
						}
						syncDateTime();

					}else{
						changeUI(false);
					}
				}else{
					changeUI(false);

				}
			}else{
				changeUI(false);
			}
			// Reached for every step_type 0 path, so the listener is registered even when the
			// device was not found; receiveSmartDevciesProperties returns without effect if
			// selecteduSDKDevice is null.
			receiveSmartDevciesProperties();
		}

	}

	/**
	 * true shows the open background, the full-battery icon and enables the lock icon, then lets
	 * GetBaterry replace the icon if properties are loaded; false shows the closed background and
	 * grey icon and disables only the lock icon.
	 */
	public void changeUI(boolean status){
		if(status){
			iv_icon.setClickable(true);
			rlBg.setBackgroundResource(R.drawable.bg_lockbg_open);
			iv_icon.setImageResource(R.drawable.icon_two_lock100);
			tv_shouquanlock.setClickable(true);
			if(currentproperties!=null&&currentproperties.size()!=0){
				GetBaterry(smartLocation);
			}
		}else {
			iv_icon.setClickable(false);
			rlBg.setBackgroundResource(R.drawable.bg_lockbg_close);
			iv_icon.setImageResource(R.drawable.icon_two_lock_gray);
			tv_shouquanlock.setClickable(true);
		}
	}

	/**
	 * Latest attribute snapshot of the selected device; GetBaterry reads battery values from it,
	 * and both onResume and the attribute-change callback replace it.
	 */
	List<uSDKDeviceAttribute> currentproperties;
	private uSDKDevice currentDevice;

	private boolean connected;

	/**
	 * 接收智能设备上报信息
	 */
	private void receiveSmartDevciesProperties()
	{
		if (selecteduSDKDevice != null)
		{
			// Replaces any listener set earlier on this device object, so repeated resumes leave
			// only one active listener.
			selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
				/**
				 * 注册智能设备online变化的监听 Register an smart device online-change listener
				 *
				 * @param device
				 * @param status
				 */
				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int value) {
					Util.getuSDKDeviceStatus(lock_main_activity.this, selecteduSDKDevice);
					/*智能设备开机启动或者入网时候回调 while right access local aps / routers*/
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
						// On CONNECTED the properties are queried again, and only READY switches
						// the screen to its open look.
						Util.querySmartDeviceProperties(device);
					}
					if (uSDKDeviceStatusConst.STATUS_READY == status) {
						changeUI(true);
					}
				}

				/**
				 * 属性改变 attributes-change callback.
				 *
				 * @param device
				 * @param propertiesChanged
				 */
				@Override
				public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> propertiesChanged) {
					LogUtil.d("智能门锁：", "状态改变");
					// The full property list is re-read from the device rather than merging
					// propertiesChanged, and the connection is checked again before the icons are
					// re-enabled.
					List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
					LogUtil.i("propertiesChanged1light", "lsj++==" + propertiesChanged);
					currentDevice = device;
					Devicestutas devicestutas = usdkUtil.connect_status(context, selectedDeviceMac);
					connected=devicestutas.connect;
					if(connected){
						iv_icon.setClickable(true);
						tv_shouquanlock.setClickable(true);}
					currentproperties = deviceProperties;
						if(UsdkUtil.step_type==0){
							GetBaterry(smartLocation);
						}

				}

				/*告警通道*/
				@Override
				public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
					// Each alarm's value is matched by substring against the slot-specific alarm
					// keys; an alarm matching none of them is ignored, and several alarms in one
					// callback queue several dialogs.
					for(uSDKDeviceAlarm alarmItem:alarms){
						String name=alarmItem.getValue();
						if(name.contains("haier_lock1_stress_alarm")){
							sendmessage(1,"1");
						}else if(name.contains("haier_lock2_stress_alarm")){
							sendmessage(2,"2");
						}else if(name.contains("haier_lock1_lowbattery_alarm")){
							sendmessage(3,"1");
						}else if(name.contains("haier_lock2_lowbattery_alarm")){
							sendmessage(4,"2");
						}else if(name.contains("haier_lock1_antitamper_alarm")){
							sendmessage(5,"1");
						}else if(name.contains("haier_lock2_antitamper_alarm")){
							sendmessage(6,"2");
						}
					}
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice device) {

				}
				@Override
				public void onSubDeviceListChange(uSDKDevice device,ArrayList<uSDKDevice> subDevices) {

				}
			});
		}
	}
	/**
	 * Packs the alarm code and lock number into a what == 1 message for handler_alarm.
	 */
	public void sendmessage(int value,String locknum){
		Message msg=new Message();
		msg.what=1;
		Bundle bundle=new Bundle();
		bundle.putInt("VALUE",value);
		bundle.putString("Locknum",locknum);
		msg.setData(bundle);
		handler_alarm.sendMessage(msg);
	}

	private void remotePassword(String msg1, boolean ischeck) {
		ProcessUtil.showProcessDialog(context,"");
		ProcessUtil.DelaycloseDialog();
		List<uSDKArgument> send_Argument = new ArrayList<>();
		String msg = msg1;
		// Arguments are added in the fixed set_opendoor_pwd order: slot, password type (1 when
		// ischeck is true, otherwise 3), length, then four 4-character groups.
		send_Argument.add(new uSDKArgument(set_opendoor_pwd[0], usdkUtil.SmartLocation));
		if(ischeck) {
			send_Argument.add(new uSDKArgument(set_opendoor_pwd[1], String.valueOf(1)));
		}else {
			send_Argument.add(new uSDKArgument(set_opendoor_pwd[1], String.valueOf(3)));
		}
		send_Argument.add(new uSDKArgument(set_opendoor_pwd[2], String.valueOf(msg1.length())));//密码长度
		// pad the password with zeros to 16 digits
		for(int i=0;i<16-msg1.length();i++){
			msg=msg+"0";
		}

		send_Argument.add(new uSDKArgument(set_opendoor_pwd[3], msg.substring(0,4)));
		send_Argument.add(new uSDKArgument(set_opendoor_pwd[4], msg.substring(4,8)));
		send_Argument.add(new uSDKArgument(set_opendoor_pwd[5], msg.substring(8,12)));
		send_Argument.add(new uSDKArgument(set_opendoor_pwd[6], msg.substring(12,16)));
		LogUtil.d("密码锁号："+usdkUtil.SmartLocation);
		LogUtil.d("密码类型："+String.valueOf(3));
		LogUtil.d("密码长度："+String.valueOf (msg1.length()));
		// The operation uses a timeout argument of 10; either callback result closes the progress
		// dialog opened at the start and shows a toast.
		currentDevice.execOperation("set_opendoor_pwd", send_Argument, 10, new IuSDKCallback() {
			@Override
			public void onCallback(uSDKErrorConst errorConst) {
				if (errorConst == uSDKErrorConst.RET_USDK_OK) {
					LogUtil.e("openButton", "onCallback: ok" + errorConst.toString());
					ProcessUtil.closeProcessDialog();
					ToastUtil.showShort(context, "开锁命令发送成功");
				} else {
					ProcessUtil.closeProcessDialog();
					LogUtil.e("openButton", "onCallback: fail" + errorConst.toString());
					ToastUtil.showShort(context, "开锁命令发送失败");
				}
			}
		});
	}



	/**
	 * Accepts an optional "0x"/"0X" prefix only when more characters follow, then needs every
	 * remaining character to be a hex digit; "0x1F" passes, "0x" alone fails on 'x', and an empty
	 * string returns true because the loop never runs.
	 */
	public static boolean IsHex(String strHex) {
		int i = 0;
		if (strHex.length() > 2)
			if (strHex.charAt(0) == '0'
					&& (strHex.charAt(1) == 'X' || strHex.charAt(1) == 'x'))
				i = 2;
		for (; i < strHex.length(); i++) {
			char c = strHex.charAt(i);
			if (((c < '0') || (c > '9')) && ((c < 'A') || (c > 'F'))
					&& ((c < 'a') || (c > 'f')))
				return false;
		}
		return true;
	}

	/**
	 * Maps one hex character to its value by its offset from '0', 'a' or 'A', so 'c' gives 12; any
	 * other character throws.
	 */
	public static int GetHex(char cHex)throws Exception {
		if ((cHex >= '0') && (cHex <= '9'))
			return cHex - 48;
		if ((cHex >= 'a') && (cHex <= 'f'))
			return cHex - 97 + 10;
		if ((cHex >= 'A') && (cHex <= 'F'))
			return cHex - 65 + 10;
		else
			throw new Exception("error param");
	}

	/**
	 * Raises nValue to nCount by repeated int multiplication, giving 1 for a count of 0; for
	 * example GetPower(16, 2) is 256.
	 */
	public static int GetPower(int nValue, int nCount)throws Exception {
		int nSum = 0;
		if (nCount < 0) {
			throw new Exception("nCount can't small than 1!");
		}
		if (nCount == 0)
			return 1;
		nSum = 1;
		for (int i = 0; i < nCount; i++) {
			nSum = nSum * nValue;
		}
		return nSum;
	}

	/**
	 * Returns 0 for input that fails IsHex; otherwise it strips an uppercase "0X" prefix and sums
	 * each digit times 16 to its position from the right, so "1F" gives 15 × 1 + 1 × 16 = 31.
	 */
	public static long HexToInt(String strHex){
		long nResult = 0;

		if (!IsHex(strHex))
			return nResult;

		String str = strHex;
		if (str.length() > 2) {
			if (str.charAt(0) == '0' && str.charAt(1) == 'X') {
				str = str.substring(2);
			}
		}
		int nLen = str.length();
		LogUtil.d("字符串转换=" + str);
		for (int i = 0; i < nLen; i++) {
			char cTmp = str.charAt(nLen - i - 1);
			try {

				// A character that GetHex rejects is logged and skipped, so it adds nothing to the
				// result.
				nResult += GetHex(cTmp) * GetPower(16, i);
			}catch (Exception e){
				e.printStackTrace();
			}


		}
		return nResult;
	}
	@BindView(R.id.rl_bg)
	RelativeLayout rlBg;
	/**
	 * Slot "1" or "2" picks which battery attribute to read from currentproperties; any other slot
	 * keeps the default 50, which shows the 60 icon. The value maps to five 20-point bands, so 75
	 * lands in 60–80 and shows icon_two_lock80; 0, negatives and values above 100 leave the icon
	 * unchanged.
	 */
	public void GetBaterry( String string) {
		int i_value=50;
		if(string.equals("1")) {
			i_value=Integer.valueOf(usdkUtil.getCurrent_devicevalue("haier_lock1_battery", currentproperties));
			usdkUtil.getCurrent_devicevalue("haier_lock1_openorclose", currentproperties);
		}else if(string.equals("2")) {
			i_value=Integer.valueOf (usdkUtil.getCurrent_devicevalue("haier_lock2_battery", currentproperties));
			usdkUtil.getCurrent_devicevalue("haier_lock2_openorclose", currentproperties);
		}
		if(i_value>80&&i_value<=100) {
			iv_icon.setImageResource(R.drawable.icon_two_lock100);
		}
		else  if(i_value<=80&& i_value>60){
			iv_icon.setImageResource(R.drawable.icon_two_lock80);

		}else  if(i_value<=60&& i_value>40){
			iv_icon.setImageResource(R.drawable.icon_two_lock60);

		}else  if(i_value<=40&& i_value>20){
			iv_icon.setImageResource(R.drawable.icon_two_lock40);

		}else  if(i_value<=20&& i_value>0){
			iv_icon.setImageResource(R.drawable.icon_two_lock20);

		}
	}
	/**
	 * Counts clock-sync retries; it is only ever incremented here, so at most one retry happens
	 * for the life of this activity.
	 */
	private int countSync=0;
	private void syncDateTime(){


		// The pattern yields a 17-character string "yy:MM:dd HH:mm:ss"; the first 8 characters are
		// the date part and everything after the space at index 8 is the time part.
		DateFormat fmt =new SimpleDateFormat("yy:MM:dd HH:mm:ss");
		String dataTime = fmt.format(new Date(System.currentTimeMillis()));
		String beginDate =dataTime.substring(0, 8);
		String beginTime =dataTime.substring(9, dataTime.length());

		LogUtil.e("海尔新门锁同步门锁时间|||"+beginDate+"|=====|"+beginTime+"|");
		List<uSDKArgument> send_Argument = new ArrayList<>();
		// Sends slot, date and time in the set_lock_daytime argument order.
		send_Argument.add(new uSDKArgument( set_lock_daytime[0], smartLocation));
		send_Argument.add(new uSDKArgument( set_lock_daytime[1], beginDate));
		send_Argument.add(new uSDKArgument( set_lock_daytime[2], beginTime));
		if (currentDevice != null) {
			currentDevice.execOperation("set_lock_daytime", send_Argument, 10, new IuSDKCallback() {
				@Override
				public void onCallback(uSDKErrorConst errorConst) {
					if (errorConst == uSDKErrorConst.RET_USDK_OK) {
						LogUtil.e("同步时间: ok" + errorConst.toString());
					} else {
						LogUtil.e("同步时间: fail" + errorConst.toString());
						// retry once on failure
						if(countSync<1){
							countSync=countSync+1;
							syncDateTime();
						}

					}
				}
			});
		}

	}

}
