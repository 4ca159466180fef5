/*
 * Login entry screen that hands sign-in to the UserCenterApi SDK and then moves on to
 * MainActivity. onCreate adds the activity to usdkUtil's newloginactivityList, starts a thread
 * that stores usdkUtil.ip() in uhome_ip, registers a receiver for the "Login_Error" action, and
 * schedules the initLister runnable for two seconds later. That runnable configures the user
 * center and either starts authorization or refreshes the saved token. A refreshed token goes to
 * loadLoginnew, which gives the token and user id to the open API manager, saves them in
 * preferences and calls GotoMainActivity. Refresh errors and error broadcasts both end in a dialog
 * whose confirm button stops the uSDK and exits the process.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.login.PreferenceService;
import com.galdarix.ubot.services.UsdkConnectService;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.AlertDialog;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKLogLevelConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.user.center.UserCenterConfig;
import com.galdarix.user.center.model.AccessToken;
import com.galdarix.user.center.model.BaseError;
import com.galdarix.user.center.openapi.UserCenterApi;
import com.galdarix.user.center.openapi.handler.ClientTokenCallHandler;
import com.galdarix.user.center.openapi.handler.UserInfoCallHandler;

import java.util.List;

public class NewLoginActivity extends Activity  {

	public static uSDKManager uSDKDeviceMgr = uSDKManager.getSingleInstance();
	private PreferenceService preferenceService;

	/**
	 * usdk 工具类
	 */
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	/**
	 * 获取到设备信息
	 */

	private List<uSDKDevice> allSightedDevices = null;

	String TAG = "UsdkConnectService";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		// GotoMainActivity passes this same list to usdkUtil.delete just before MainActivity
		// opens.
		usdkUtil.newloginactivityList.add(this);
		preferenceService = new PreferenceService(getApplicationContext());

		LogUtil.e("clientIdNewLoginActivity");
		// Each instance owns its own Thread object, so start is called once per instance and the
		// IP lookup stays off the main thread.
		upload.start();

		registerBoradcastReceiver();

		initLister();

	}

	/**
	 * Cancel does nothing. Confirm asks uSDKManager to stop and calls System.exit(0) only inside
	 * the stop callback, so the process ends after the SDK reports back.
	 */
	public void ShowDialog(String title){
		AlertDialog dialog = new AlertDialog(this).builder();
		dialog.setTitle("提示").setMsg(title)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						uSDKManager.getSingleInstance().stopSDK(new IuSDKCallback() {
							@Override
							public void onCallback(uSDKErrorConst uSDKErrorConst) {
								System.exit(0);

							}
						});
					}
				}).show();
	}

	/**
	 * onCreate always calls this, so the unregisterReceiver call in onDestroy always has a
	 * registration to remove.
	 */
	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("Login_Error");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消广播注册
		unregisterReceiver(mBroadcastReceiver);

	}

	/**
	 * new Handler() binds to the calling thread's Looper, which is the main thread when called
	 * from onCreate. The user center setup and the login decision therefore run there 2000 ms
	 * after creation.
	 */
	private void initLister(){

		Runnable runnableDevice = new Runnable() {
			@Override
			public void run() {

				String appId = "YOUR_APP_ID";
				String appSecret = "YOUR_APP_SECRET";
				// Reads the client id, client app id and signature from mOpenApiManager, so that
				// manager must already exist when the delayed runnable fires.
				String clientId = usdkUtil.mOpenApiManager.getClientId();
				String clientAppId = usdkUtil.mOpenApiManager.getClientAppId();
				String sign = usdkUtil.mOpenApiManager.getSign();
				UserCenterApi.initUserCenter(NewLoginActivity.this, appId, appSecret,clientId,clientAppId,sign);

				UserCenterConfig.getInstance().setOauthDomain(
						"https://account.example"); // 需要在开放平台获取。
				UserCenterConfig.getInstance().setDomain(
						"https://account-api.example"); // 需要在开放平台获取。
				UserCenterConfig.getInstance().setTheme("00ffff");
				UserCenterConfig.getInstance().setTimeout(10);
				UserCenterConfig.getInstance().setLimitProgress(70);
				UserCenterConfig.getInstance().setMasterScheme(
						"HaierUserCenterSDK://com.galdarix.usercenter.sdk");
				UserCenterConfig.getInstance().setRediredct_url("haieranzhu" + "://" + "oauth");

				// With no stored login the SDK's authorize flow starts. Otherwise the stored
				// refresh token is exchanged, and success passes the uhome access token and user
				// id to loadLoginnew.
				if (!UserCenterApi.isLogin()) {
					//去跳转登录页。
					LogUtil.e("usercenterrefresh", "islogin");
					UserCenterApi.authorize(NewLoginActivity.this);
				} else {
					UserCenterApi.refreshAccessToken(
							UserCenterApi.getLoginToken().getRefresh_token(),
							new ClientTokenCallHandler() {
								@Override
								public void onSuccess(AccessToken accesstoken) {

									LogUtil.e("usercenterrefresh", "refresh");
									loadLoginnew(accesstoken.getUhome_access_token(),accesstoken.getUhome_user_id());
								}

								@Override
								public void onFailed(BaseError error) {
									LogUtil.e("用户登录="+error.getError());
									ShowDialog(error.getError());
								}
							});
				}

			}
		};
		final Handler handler = new Handler();
		handler.postDelayed(runnableDevice, 2000);
	}

	private void loadLoginnew(final String token, final String userid) {

		// getUserInfo is asynchronous; the token saving and GotoMainActivity below run straight
		// away without waiting for the phone number.
		UserCenterApi.getUserInfo(new UserInfoCallHandler() {

			@Override
			public void onSuccess(String userinfo) {
				// For userinfo {"phone_number":"123","phone_number_verified":true} the key sits at
				// index 2, so start = 2 + 15 = 17. That skips the 12-character key plus three
				// characters of quote, colon and quote. "phone_number_verified" begins at 23, so
				// end = 23 - 3 = 20 and substring(17, 20) gives "123".
				String key = "phone_number";
				int start = userinfo.indexOf(key) + 15;
				int end = userinfo.indexOf("phone_number_verified") - 3;
				// A missing key gives start = -1 + 15 = 14. A missing "phone_number_verified"
				// gives end = -4. Either way, or any end below start, returns without saving
				// phone_num.
				if (userinfo.indexOf(key) < 0 || end < start) {
					return;
				}
				String phonenum  = userinfo.substring(start, end);
				SharedPreferenceUtil.setSharedStringData(BaseApplication.getContext(), "phone_num", phonenum);

				LogUtil.d("用户手机号---"+phonenum);
			}

			@Override
			public void onFailed(BaseError baseError) {

			}
		});

		// settokenanduserid takes the user id first and the token second, the reverse of this
		// method's parameter order.
		usdkUtil.mOpenApiManager.settokenanduserid(userid, token);
		LogUtil.d("登录成功了。。。。。。。。。。。。。。");
		PreferencesUtils.putString(BaseApplication.getContext(), "accessToken_lgsus", token);
		PreferencesUtils.putString(BaseApplication.getContext(), "openid_lgsus", userid);
		LogUtil.d("login_checklogin_checklogin");
		LogUtil.d("login_checklogin_checklogin" + userid);

		GotoMainActivity();
	}





	/**
	 * 接收登录错误广播, 按错误类型弹出提示
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		// A missing "type" extra defaults to 2, the network-failure message. Types other than 1, 2
		// or 3 show nothing.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			int type = intent.getIntExtra("type", 2);
			if (action.equals("Login_Error")) {
				switch (type){
					case 1:
                         ShowDialog("用户取消授权,请重启app");
						break;
					case 2:
						ShowDialog("网络连接失败,请重启app");
						break;
					case 3:
						ShowDialog("连接超时,请重启app");
						break;
				}
			}

		}
	};

	/**
	 * 在子线程中获取IP, 避免阻塞主线程
	 */
	private Thread upload = new Thread() {
		public void run() {
			usdkUtil.uhome_ip = usdkUtil.ip();
		}
	};

	/**
	 * Types 1, 2 and 3 map to the cancelled, network and timeout dialogs in mBroadcastReceiver of
	 * every instance still registered.
	 */
	public void send_login_message(int type) {
		Intent mIntent = new Intent("Login_Error");
		mIntent.putExtra("type", type);
		//发送广播
		sendBroadcast(mIntent);
	}



	/**
	 * 刷新当前已经获取到的设备列表信息
	 * 
	 * @param devicesChanged 通过发现回调或者离线回调得到的设备列表，未用于过滤，始终重新获取完整设备列表
	 */
	private void refreshSightedDeviceList(List<uSDKDevice> devicesChanged) {
		// Reads through UsdkUtil's static uSDKDeviceMgr rather than this class's own field of the
		// same name.
		allSightedDevices = UsdkUtil.uSDKDeviceMgr.getDeviceList();
		LogUtil.d("返回的数据list::::"+allSightedDevices);
	}

	/**
	 * The service starts at once. After 1000 ms on this thread's Looper, the login activity list
	 * is handed to delete, MainActivity opens with a fade, and this screen finishes.
	 */
	private void GotoMainActivity(){
		Intent usdkintenet = new Intent(NewLoginActivity.this, UsdkConnectService.class);
		startService(usdkintenet);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				BaseApplication.getUsdkUtil().delete(BaseApplication.getUsdkUtil().newloginactivityList);
				Intent intent = new Intent();
				intent.setClass(NewLoginActivity.this, MainActivity.class);
				NewLoginActivity.this.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				NewLoginActivity.this.startActivity(intent);
				NewLoginActivity.this.finish();
			}
		}, 1000);

	}

	private void initUSDK() {
		//usdk相关初始化
		usdkUtil.initDeviceInteractive(new IuSDKDeviceManagerListener() {
			@Override
			public void onDevicesRemove(List<uSDKDevice> devicesChanged) {
				refreshSightedDeviceList(devicesChanged);
				LogUtil.i("registerDevices", "onDevicesRemove: ");
			}

			@Override
			public void onDevicesAdd(List<uSDKDevice> devicesChanged) {
				refreshSightedDeviceList(devicesChanged);
				LogUtil.i("registerDevices", "onDevicesAdd: ");

			}

			@Override
			public void onDeviceUnBind(String devicesChanged) {

			}

			@Override
			public void onDeviceBind(String devicesChanged) {


			}

			@Override
			public void onCloudConnectionStateChange(uSDKCloudConnectionState status) {
				if(status == uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED){

				}
			}
		}, new IuSDKCallback() {

			@Override
			public void onCallback(uSDKErrorConst uSDKStartResult) {
				LogUtil.d("IuSDKCallback");
				if (uSDKStartResult
						== uSDKErrorConst.RET_USDK_OK) {
					usdkUtil.initAutoFoundunJoinedSmartDevice();
					refreshSightedDeviceList(null);
					uSDKDeviceMgr.initLog(
							uSDKLogLevelConst.USDK_LOG_DEBUG,
							false, null);
				}

			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring getRepeatCount() == 0 ignores auto-repeats from a held key, so stopSDK and the
		// exit are requested once per press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
			// 停止SDK并退出应用

			uSDKManager.getSingleInstance().stopSDK(new IuSDKCallback() {
				@Override
				public void onCallback(uSDKErrorConst uSDKErrorConst) {
					System.exit(0);
				}
			});
		}

		return false;

	}

}
