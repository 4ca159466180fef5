/*
 * Shows the lock passwords stored in the shared member record and lets the user delete one by
 * swiping it. onResume fills the list from usdkUtil.member_global. When step_type is 0 it also
 * looks up the selected lock, reads its attributes and password count, and installs a device
 * listener, which onPause removes. A delete swipe sends a delete_lock_pwd operation and arms a
 * 30-second timeout message. The local entry is removed only when a later attribute change passes
 * SetPwd_sucess, which also cancels the timeout.
 */
package com.galdarix.ubot.hr_smartlock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.LockFingerCardPwdListAdapter;
import com.galdarix.ubot.command.HaierSmartLockCommand;
import com.galdarix.ubot.hr_lock.bean.Password;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.sdlv.Menu;
import com.galdarix.ubot.widget.sdlv.MenuItem;
import com.galdarix.ubot.widget.sdlv.SlideAndDragListView;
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

public class lock_password_manager_activity extends Activity implements SlideAndDragListView.OnItemDeleteListener, SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener {

	@BindView(R.id.content_lv)
	SlideAndDragListView contentLv;
	@BindView(R.id.prompt_tv)
	TextView promptTv;
	/**
	 * Set in onCreate and cleared in onDestroy, so a timeout message that arrives after
	 * destruction shows no toast.
	 */
	private lock_password_manager_activity context;
	private LockFingerCardPwdListAdapter adapter;
	private uSDKDevice lockDevice;
	private List<uSDKDeviceAttribute> attributeList;
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	/**
	 * Filled by GetPwdNumber, where index 1 is the count of stored passwords. It starts as {0, 0}
	 * so onMenuItemClick can read index 1 before any attributes have been read.
	 */
	private int[] int_num = {0, 0};
	private int passwordSize;
	private int count = 0;
	private boolean isConnected = false;
	/**
	 * The entry whose deletion is waiting for device confirmation. It is cleared once removed, so
	 * a repeated success event cannot remove a second entry.
	 */
	private Password tempPassword;


	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_password_manager);

		ButterKnife.bind(this);

		context = this;
		initView();
	}

	private void initView() {
		Menu menu = initMenu();
		contentLv.setMenu(menu);

		adapter = new LockFingerCardPwdListAdapter(this);
		contentLv.setAdapter(adapter);

		contentLv.setOnItemDeleteListener(this);
		contentLv.setOnListItemClickListener(this);
		contentLv.setOnMenuItemClickListener(this);
	}

	@NonNull
	private Menu initMenu() {
		// Builds a single red delete button. Its direction of -1 is the value onMenuItemClick
		// switches on, and as the only item it arrives there as buttonPosition 0.
		Menu menu = new Menu(false, false, 0);
		MenuItem item = new MenuItem.Builder()
				.setWidth((int) getResources().getDimension(R.dimen.action_button_min_width))
				.setBackground(new ColorDrawable(Color.RED))
				.setText(getString(R.string.delete))
				.setDirection(-1)
				.setTextColor(Color.WHITE)
				.setTextSize(15)
				.build();
		menu.addItem(item);

		return menu;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A missing or empty password list shows the prompt text instead of the list.
		if (usdkUtil.member_global != null && usdkUtil.member_global.getPasswords() != null && !usdkUtil.member_global.getPasswords().isEmpty()) {
			LogUtil.e("members_global数量11=" + usdkUtil.member_global.getPasswords().size());
			promptTv.setVisibility(View.GONE);
			contentLv.setVisibility(View.VISIBLE);

			adapter.setItemList(usdkUtil.member_global.getPasswords());
		} else {
			promptTv.setVisibility(View.VISIBLE);
			contentLv.setVisibility(View.GONE);
		}

		if (UsdkUtil.step_type == 0) {
			lockDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(usdkUtil.SelectedDeviceMac);
			if (lockDevice != null) {
				attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(lockDevice);
				isConnected = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), lockDevice).connect;
				if (attributeList != null && attributeList.size() != 0) {
					// SmartLocation "1" or "2" picks which sum attribute is counted. Any other
					// value leaves int_num unchanged. For example, int_num[1] = 3 logs 3 added and
					// 97 remaining.
					if (usdkUtil.SmartLocation.equals("1"))
						int_num = usdkUtil.GetPwdNumber(HaierSmartLockCommand.haier_lock1_sum_pwd, attributeList, false);
					else if (usdkUtil.SmartLocation.equals("2"))
						int_num = usdkUtil.GetPwdNumber(HaierSmartLockCommand.haier_lock2_sum_pwd, attributeList, false);
					LogUtil.e("已添加" + int_num[1] + "条,剩余" + (100 - int_num[1]) + "条");
				}
				// The listener is installed only when the selected device was found.
				initDeviceListener();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// onResume installs the listener again.
		if (lockDevice != null)
			lockDevice.setDeviceListener(null);
	}

	private void initDeviceListener() {
		lockDevice.setDeviceListener(new IuSDKDeviceListener() {
			@Override
			public void onDeviceAttributeChange( uSDKDevice device, List<uSDKDeviceAttribute> attributes ) {
				if (device != null) {
					lockDevice = device;
					attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
					isConnected = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), device).connect;
					// SetPwd_sucess on the fresh attributes is taken as the lock confirming the
					// pending deletion.
					if (attributeList != null && attributeList.size() != 0 && usdkUtil.SetPwd_sucess(usdkUtil.SmartLocation, attributeList)) {

						// Cancelling message 2 stops the timeout toast from appearing after a
						// confirmed deletion.
						if (handler.hasMessages(2))
							handler.removeMessages(2);
						//设备已确认，删除本地记录
						deleteLocalPassword();
					}
				}
				// The progress dialog is closed on every attribute change, even when the device is
				// null or nothing succeeded.
				ProcessUtil.closeProcessDialog();
			}

			@Override
			public void onDeviceOnlineStatusChange( uSDKDevice device, uSDKDeviceStatusConst status, int errorCode ) {
				// After a reconnect, querying the properties should produce a fresh attribute
				// change for the listener above.
				if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
					Util.querySmartDeviceProperties(device);
				}
			}

			@Override
			public void onDeviceAlarm( uSDKDevice device, List<uSDKDeviceAlarm> alarms ) {

			}

			@Override
			public void onDeviceBaseInfoChange( uSDKDevice device ) {

			}

			@Override
			public void onSubDeviceListChange( uSDKDevice gateway, ArrayList<uSDKDevice> listSubDevice ) {

			}
		});
	}

	@OnClick({R.id.iv_back, R.id.iv_add})
	public void onViewClicked( View view ) {
		switch (view.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.iv_add:
				// The new password is added on another screen. On return, onResume reloads the
				// list from member_global.
				Intent intent = new Intent(this, lock_setnewpassword_activity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		context = null;
	}

	@Override
	public void onItemDelete( View view, int position ) {

	}

	@Override
	public void onListItemClick( View v, int position ) {

	}

	@Override
	public int onMenuItemClick( View v, int itemPosition, int buttonPosition, int direction ) {
		switch (direction) {
			case -1:
				switch (buttonPosition) {
					case 0://删除密码
						ProcessUtil.showProcessDialog(this, "");
						// Delete is reached only through the direction -1 button at position 0.
						// The password number is read from the same member_global list the adapter
						// shows, so itemPosition indexes it directly.
						passwordSize = int_num[1];
						count = 0;
						deletePassword(usdkUtil.member_global.getPasswords().get(itemPosition).getPasswordnum());
						// Remembered so that deleteLocalPassword can later find the matching local
						// entry by password number.
						tempPassword = usdkUtil.member_global.getPasswords().get(itemPosition);
						return 1;
				}
				break;
		}
		return 0;
	}

	private void deletePassword( String num ) {
		count++;
		List<uSDKArgument> send_Argument = new ArrayList<>();
		// The two delete_lock_pwd keys are paired with the lock location and the password number.
		send_Argument.add(new uSDKArgument(HaierSmartLockCommand.delete_lock_pwd[0], usdkUtil.SmartLocation));
		send_Argument.add(new uSDKArgument(HaierSmartLockCommand.delete_lock_pwd[1], num));

		if (lockDevice != null) {
			lockDevice.execOperation("delete_lock_pwd",
					send_Argument, 5, new IuSDKCallback() {
						@Override
						public void onCallback( uSDKErrorConst uSDKErrorConst ) {
							// An OK result means only that the command was accepted. Message 2
							// then fires a timeout toast after 30000 ms unless an attribute change
							// confirms the deletion first.
							if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
								LogUtil.e("发送删除密码: ok" + uSDKErrorConst.toString());
								handler.sendEmptyMessageDelayed(2, 30000);
							} else {
								ProcessUtil.closeProcessDialog();
								LogUtil.e("发送删除密码: fail" + uSDKErrorConst.toString());
							}
						}
					});
		} else {
			ProcessUtil.closeProcessDialog();
		}
	}

	/**
	 * Created when the activity is constructed, so it is bound to that thread's looper. Only
	 * message 2, the delete timeout, is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage( Message msg ) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2://删除密码超时
					// The dialog is closed and the toast shown only while the activity has not
					// been destroyed.
					if (context != null) {
						ProcessUtil.closeProcessDialog();
						ToastUtil.showShort(context, "超时了，请重试");
					}
					break;
			}
		}
	};

	private void deleteLocalPassword(){
		LogUtil.e("删除本地密码");
		if(tempPassword != null) {
			// Removes only the first entry whose password number matches tempPassword. If no entry
			// matches, tempPassword stays set.
			for (int i = 0; i < usdkUtil.member_global.getPasswords().size(); i++) {
				if (tempPassword.getPasswordnum().equals(usdkUtil.member_global.getPasswords().get(i).getPasswordnum())) {
					usdkUtil.member_global.getPasswords().remove(i);
					tempPassword = null;
					break;
				}
			}
		}
		// Switches between the prompt and the list the same way onResume does, since the deletion
		// may have emptied the list.
		if (usdkUtil.member_global.getPasswords().isEmpty()) {
			promptTv.setVisibility(View.VISIBLE);
			contentLv.setVisibility(View.GONE);
		} else {
			promptTv.setVisibility(View.GONE);
			contentLv.setVisibility(View.VISIBLE);
		}
		ProcessUtil.closeProcessDialog();
		// The adapter is refreshed from the shared list after the removal.
		adapter.setItemList(usdkUtil.member_global.getPasswords());
	}
}
