/*
 * Adds a new numeric password to the selected smart lock using three device operations in
 * sequence. onResume takes the device, lock slot and stored-password count from shared UsdkUtil
 * state and attaches a device listener. The confirm button checks the input, starts a 30-second
 * timeout and sends set_lock_pwd. Success is not read from that callback but from a later
 * attribute change: SetPwd_sucess decides whether the name is recorded in member_global and
 * message 0 is posted. The handler then sends the date range, and a second later the time range;
 * the screen closes once the time step returns or the date step fails.
 */
package com.galdarix.ubot.hr_smartlock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.command.HaierSmartLockCommand;
import com.galdarix.ubot.hr_lock.bean.Member;
import com.galdarix.ubot.hr_lock.bean.Password;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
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
 * Key arrays such as set_lock_pwd, set_lock_pwd_date and haier_lock1_sum_pwd are used unqualified
 * and are reached through the implemented HaierSmartLockCommand interface.
 */
public class lock_setnewpassword_activity extends AppCompatActivity implements
		View.OnClickListener, HaierSmartLockCommand {
	private EditText ed_setpwd;
	private EditText et_pwdname;
	private TextView tv_pwdnum;
	private CheckBox cb_pwdvisiable;
	private ImageView iv_back;
	private Button bt_confirm;
	public Context context;
	private String selectedDeviceName = null;
	// usdkutil
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	/**
	 * Lock slot, copied from usdkUtil in onResume. It is compared with "1" and "2" to choose which
	 * count key to read, and it is sent as the first argument of every operation.
	 */
	private String smartLocation = "";
	private uSDKDevice selecteduSDKDevice;
	List<uSDKDeviceAttribute> currentproperties;
	private uSDKDevice currentDevice;
	/**
	 * Assigned only in onResume from connect_status; onClick refuses to send while it is false.
	 */
	private boolean connected;
	private List<Password> passwords = new ArrayList<Password>();
	private Password password = new Password();
	private Member member = new Member();
	/**
	 * Set in onClick and read later by the device listener and the handler, so these fields link
	 * the confirm tap to the device's later attribute change.
	 */
	private String passwordName;
	private String passwordNum;
	/**
	 * Result of GetPwdNumber: index 0 becomes the new password's number and index 1 is the count
	 * already stored, checked against a limit of 100. Both stay 0 until properties are read.
	 */
	private int[] inum={0,0};
	private int[] inum_temp={0,0};

	/**
	 * Message 0 sends the date range, 1 sends the time range, and 2 is the 30-second timeout
	 * posted in onClick.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setnewpassword);
		initView();
		context = lock_setnewpassword_activity.this;
		initHandler();
	}

	private void initHandler(){
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					List<uSDKArgument> send_Argument0 = new ArrayList<uSDKArgument>();
					// Arguments are slot, password number, then begin and end dates from
					// member_global, in the order of the set_lock_pwd_date keys.
					send_Argument0.add(new uSDKArgument(set_lock_pwd_date[0],smartLocation));
					send_Argument0.add(new uSDKArgument(set_lock_pwd_date[1],passwordNum));
					send_Argument0.add(new uSDKArgument(set_lock_pwd_date[2],usdkUtil.member_global.getDatebegin()));
					send_Argument0.add(new uSDKArgument(set_lock_pwd_date[3],usdkUtil.member_global.getDateend()));
					currentDevice.execOperation("set_lock_pwd_date", send_Argument0,10 ,new IuSDKCallback() {
						@Override
						public void onCallback(uSDKErrorConst error) {
							if (error == uSDKErrorConst.RET_USDK_OK){                                  
								LogUtil.e("发送设置日期: ok"+ error.toString());
								// The time step is sent only if the date step was accepted, one
								// second after the reply.
								handler.sendEmptyMessageDelayed(1, 1000);
							} else {
								LogUtil.e("发送设置日期: fail"+ error.toString());
								// Removing the pending timeout keeps its toast from appearing
								// after the screen has closed.
								if(handler.hasMessages(2)){
									handler.removeMessages(2);
								}
								ProcessUtil.closeProcessDialog();
								finish();
							}

						}
					});
					break;
				case 1:
					List<uSDKArgument> send_Argument1 = new ArrayList<uSDKArgument>();
					send_Argument1.add(new uSDKArgument(set_lock_pwd_time[0],smartLocation));
					send_Argument1.add(new uSDKArgument(set_lock_pwd_time[1],passwordNum));
					send_Argument1.add(new uSDKArgument(set_lock_pwd_time[2],usdkUtil.member_global.getTimebegin()));
					send_Argument1.add(new uSDKArgument(set_lock_pwd_time[3],usdkUtil.member_global.getTimeend()));
					currentDevice.execOperation("set_lock_pwd_time", send_Argument1,10 ,new IuSDKCallback() {
						@Override
						public void onCallback(uSDKErrorConst error) {
							if (error == uSDKErrorConst.RET_USDK_OK){                                  
								LogUtil.e("发送设置时间: ok"+ error.toString());
								// Success and failure end the same way: cancel the timeout, hide
								// the dialog and close the screen.
								if(handler.hasMessages(2)){
									handler.removeMessages(2);
								}
								ProcessUtil.closeProcessDialog();
								finish();
							} else {
								LogUtil.e("发送设置时间: fail"+ error.toString());
								if(handler.hasMessages(2)){
									handler.removeMessages(2);
								}
								ProcessUtil.closeProcessDialog();
								finish();
							}
						}
					});
					break;
				case 2:
					// A timeout only hides the dialog and warns. The activity stays open, and a
					// later device reply can still start the date and time steps.
					ProcessUtil.closeProcessDialog();
					ToastUtil.showShort(context, "超时了，请重试");
					break;
				}
				return false;
			}
		});
	}
	private void initView() {
		ed_setpwd = (EditText) findViewById(R.id.et_password);
		et_pwdname = (EditText) findViewById(R.id.et_pwdname);
		tv_pwdnum = (TextView) findViewById(R.id.tv_pwdnum);
		cb_pwdvisiable = (CheckBox) findViewById(R.id.password_visibility);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);

		bt_confirm.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		cb_pwdvisiable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 显示密码
					int index = ed_setpwd.getSelectionStart();
					ed_setpwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					ed_setpwd.setSelection(index);
				} else {
					// 隐藏密码
					int index = ed_setpwd.getSelectionStart();
					ed_setpwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					ed_setpwd.setSelection(index);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			onBackPressed();
		} else if (id == R.id.bt_confirm) {
			// A full lock, 100 stored passwords, is the same limit shown in tv_pwdnum.
			if(inum[1]==100){
				Toast.makeText(this,"已达设置密码最大值", Toast.LENGTH_SHORT).show();
			}else{
				String edit_pwd = ed_setpwd.getText().toString().trim();
				passwordName = et_pwdname.getText().toString().trim();
				// Only the length is checked here. SetPwdArgument later parses the text as decimal
				// chunks.
				if (edit_pwd.length() != 6
						) {
					Toast.makeText(this, "请输入密码，6位纯数字",
							Toast.LENGTH_LONG).show();
				} else {
					if (passwordName.length() < 1
							|| passwordName.length() > 12) {
						Toast.makeText(this, "请输入名称，1-12个字符",
								Toast.LENGTH_LONG).show();
					} else {
						// Names are stored through setpassword, so getpassword returns a name. A
						// clash stops before anything is sent.
						for(int i=0;i<usdkUtil.member_global.getPasswords().size();i++){
							if(passwordName.equals(usdkUtil.member_global.getPasswords().get(i).getpassword())){
								Toast.makeText(lock_setnewpassword_activity.this, "与已有名称重复，请重新输入", Toast.LENGTH_LONG).show();
								return;
							}
						}
						if (connected) {
							// The slot number comes from the last GetPwdNumber result, so it
							// reflects the properties read most recently.
							passwordNum=String.valueOf(inum[0]);
							List<uSDKArgument> send_Argument = SetPwdArgument(edit_pwd);
							if (currentDevice != null) {
								ProcessUtil.showProcessDialog(context, "");
								// The 30-second guard covers the whole chain of three operations,
								// each of which is passed 10 as its own timeout argument.
								handler.sendEmptyMessageDelayed(2, 30000);
								currentDevice.execOperation("set_lock_pwd",send_Argument,10,new IuSDKCallback() {
									@Override
									public void onCallback(uSDKErrorConst errorConst) {
										// Acceptance is only logged. Completion is detected in
										// onDeviceAttributeChange, and the dialog stays up until
										// then or until the timeout.
										if (errorConst == uSDKErrorConst.RET_USDK_OK) {
											LogUtil.e("发送设置密码: ok"+ errorConst.toString());
										} else {
											LogUtil.e("发送设置密码: fail"+ errorConst.toString());
											if(handler.hasMessages(2)){
												handler.removeMessages(2);
											}
											ProcessUtil.closeProcessDialog();
											Toast.makeText(lock_setnewpassword_activity.this, "设置密码失败",
													Toast.LENGTH_SHORT).show();
										}
									}
								});
							} else {
								Toast.makeText(this, "设置密码失败",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "设备离线", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}
		}
	}    

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	// 设置密码参数
	public List<uSDKArgument> SetPwdArgument(String pwd) {
		// Pads the password with zeros to 16 characters and sends four 4-digit chunks. For
		// example, "123456" becomes "1234560000000000", which is sent as 1234, 5600, 0, 0, with 6
		// sent as the length.
		int strpwd_num = pwd.length();
		String msg = pwd;
		for (int i = 0; i < (16 - strpwd_num); i++) {
			msg += "0";
		}
		List<uSDKArgument> send_Argument = new ArrayList<uSDKArgument>();
		send_Argument.add(new uSDKArgument(set_lock_pwd[0], smartLocation));
		send_Argument.add(new uSDKArgument(set_lock_pwd[1], passwordNum));
		send_Argument.add(new uSDKArgument(set_lock_pwd[2], String.valueOf(3)));
		send_Argument.add(new uSDKArgument(set_lock_pwd[3], String.valueOf(strpwd_num)));
		// Integer.parseInt drops leading zeros, so a chunk "0123" is sent as "123". The separate
		// length argument keeps the original digit count.
		send_Argument.add(new uSDKArgument(set_lock_pwd[4], String.valueOf(Integer.parseInt(msg.substring(0,4), 10))));
		send_Argument.add(new uSDKArgument(set_lock_pwd[5], String.valueOf(Integer.parseInt(msg.substring(4,8), 10))));
		send_Argument.add(new uSDKArgument(set_lock_pwd[6], String.valueOf(Integer.parseInt(msg.substring(8,12), 10))));
		send_Argument.add(new uSDKArgument(set_lock_pwd[7], String.valueOf(Integer.parseInt(msg.substring(12,16), 10))));
		return send_Argument;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Shared selection state is read again on every resume, so a slot or device change made
		// elsewhere takes effect here.
		smartLocation = usdkUtil.SmartLocation;
		String selectedDeviceMac = usdkUtil.SelectedDeviceMac;
		selectedDeviceName = usdkUtil.SelectedDeviceName;
		//控制状态
		if (UsdkUtil.step_type == 0) {
			if (selectedDeviceMac != null) {
				selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(selectedDeviceMac);
				if (selecteduSDKDevice != null) {
					currentproperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(selecteduSDKDevice);
					LogUtil.d("currentpropertiestongue" + currentproperties);
					currentDevice = selecteduSDKDevice;

					Devicestutas result = usdkUtil.connect_status(this,selectedDeviceMac);
					connected = result.connect;
					if (currentproperties != null&& currentproperties.size()!=0) {
						if(smartLocation.equals("1")){
							// Any slot other than "1" or "2" leaves inum unchanged.
							inum=usdkUtil.GetPwdNumber(haier_lock1_sum_pwd, currentproperties,false);
						}else if(smartLocation.equals("2")){
							inum=usdkUtil.GetPwdNumber(haier_lock2_sum_pwd, currentproperties,false);
						}
						// With inum[1] = 3 this shows 3 added and 97 remaining.
						tv_pwdnum.setText("已添加"+inum[1]+"条,剩余"+(100-inum[1])+"条");
					}
				}
			}
			receiveSmartDevciesProperties();
		}
		if(usdkUtil.member_global!=null){
			if(usdkUtil.member_global.getPasswords().size()>0){
				// When member_global already has passwords, the local list becomes that same list
				// object, and later additions go straight into it.
				passwords=usdkUtil.member_global.getPasswords();
			}
		}

	}
	private void receiveSmartDevciesProperties() {
		if (selecteduSDKDevice != null) {
			selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {

				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice device,
						uSDKDeviceStatusConst deviceStatusConst,
						int uSDKErrorConst) {
					Util.getuSDKDeviceStatus(lock_setnewpassword_activity.this,selecteduSDKDevice);
					if (uSDKDeviceStatusConst.STATUS_CONNECTED ==deviceStatusConst) {
						// On reconnect the properties are queried again, so the count and success
						// check can be refreshed.
						Util.querySmartDeviceProperties(device);
					}
				}

				@Override
				public void onDeviceAttributeChange(uSDKDevice device,
						List<uSDKDeviceAttribute> usdkattlist) {

					LogUtil.d("智能门锁：", "状态改变");
					List<uSDKDeviceAttribute> properties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
					currentDevice = device;
					String deviceID = device.getUplusId();

					currentproperties = properties;
					if (currentproperties != null&& currentproperties.size()!=0) {
						if(smartLocation.equals("1")){
							inum=usdkUtil.GetPwdNumber(haier_lock1_sum_pwd, currentproperties,false);
						}else if(smartLocation.equals("2")){
							inum=usdkUtil.GetPwdNumber(haier_lock2_sum_pwd, currentproperties,false);
						}
						tv_pwdnum.setText("已添加"+inum[1]+"条,剩余"+(100-inum[1])+"条");
						// SetPwd_sucess decides from the reported properties whether the lock
						// stored the new password.
						boolean sucess=usdkUtil.SetPwd_sucess(smartLocation,currentproperties);
						if(sucess){
							// Both values are non-empty only after a confirm tap in this screen,
							// so attribute changes seen before that are ignored.
							if(!TextUtils.isEmpty(passwordName) && !TextUtils.isEmpty(passwordNum)){
								// If the name is already recorded, a repeated attribute change
								// returns here, so the date and time steps are not started a
								// second time.
								for(int i=0;i<usdkUtil.member_global.getPasswords().size();i++){
									if(passwordName.equals(usdkUtil.member_global.getPasswords().get(i).getpassword())){
										return;
									}
								}
								// The date step is posted 300 ms later, and the name and number
								// are recorded in member_global so the duplicate check above and
								// in onClick can find them.
								handler.sendEmptyMessageDelayed(0, 300);
								password.setpassword(passwordName);
								password.setPasswordnum(passwordNum);
								passwords.add(password);
								usdkUtil.member_global.setPasswords(passwords);
							}
						}

					}
				}

				@Override
				public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> deviceAlarm) {
					for(uSDKDeviceAlarm alarm:deviceAlarm){

					}
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice device) {

				}
				@Override
				public void onSubDeviceListChange(uSDKDevice device,ArrayList<uSDKDevice> subDeviceList) {

				}

			});
		}
	}

}
