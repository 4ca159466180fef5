/*
 * Shows the pairing instructions for one device model and routes the user to the next setup
 * screen, with the model picked by the "type" string extra of the launching intent. onCreate reads
 * that string once into the type field, binds the views and then calls switchDevice, which fills
 * the device image, step 2 text and note from a chain of exact string comparisons. onClick reads
 * the same field again. The next button checks that Wi-Fi is connected before choosing among three
 * follow-up activities, and the search button, made visible for two type strings, opens one of two
 * list screens. Every follow-up intent passes the type string on unchanged.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.widget.AlertDialogMultifunctional;
import com.dormelin.ppsplayer.CameraPlayer;

public class BindingActivity extends Activity implements View.OnClickListener {
	private CameraPlayer mcurplayer = new CameraPlayer();
	private Context mContext;
	private ImageView imgBack;
	private Button btnNext, btSearch;
	private TextView txtStep1, txtStep2, txtStep3, txtNote;
	private ImageView imgDevice;
	/**
	 * Device model key taken from the intent extra "type". Every branch in onCreate, switchDevice
	 * and onClick compares it by exact String.equals, so a key that differs in case, length or
	 * padding matches no branch.
	 */
	private String type;
	/**
	 * Holds the most recently created instance of this activity, assigned at the start of
	 * onCreate. A second instance replaces the first in this static field.
	 */
	static Activity bindingActivity;
	private int bindingMode;
	private String deviceIdentifier;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindingActivity = this;
		mContext = this;
		setContentView(R.layout.binding_activity);
		// Adds this activity to the Camera_activityList kept by the application's utility object,
		// so code that walks that list can reach this screen as well.
		BaseApplication.getUsdkUtil().Camera_activityList.add(this);
		imgBack = (ImageView) findViewById(R.id.iv_back_sysset);
		btnNext = (Button) findViewById(R.id.btn_next);
		btSearch = (Button) findViewById(R.id.btn_search);
		imgDevice = (ImageView) findViewById(R.id.img_device);
		txtStep1 = (TextView) findViewById(R.id.text_step_1);
		txtStep2 = (TextView) findViewById(R.id.text_step_2);
		txtStep3 = (TextView) findViewById(R.id.text_step_3);
		txtNote = (TextView) findViewById(R.id.text_note);
		imgBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btSearch.setOnClickListener(this);
		type = getIntent().getStringExtra("type");
		LogUtil.d("dddddtype" + type);
		// Only these two type strings reveal btSearch and relabel btnNext to the Wi-Fi pairing
		// action. For all other types both buttons keep the visibility and text the layout gives
		// them.
		if (type
				.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340")
				|| type.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {
			btSearch.setVisibility(View.VISIBLE);
			btnNext.setText("Wifi配网添加");
		}
		// Runs only after every findViewById above, because switchDevice writes straight into
		// imgDevice, txtStep1, txtStep2, txtStep3 and txtNote.
		switchDevice();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The three handled ids are the views given this
		// listener in onCreate, and any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.btn_next:
			// Only the next button checks the network. When the Wi-Fi NetworkInfo reports not
			// connected, a dialog is shown instead of starting any screen, and the user can either
			// stay on this screen or close it.
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (!(mWifi.isConnected())) {
				showConfirmDialog("继续操作需打开手机WIFI网络");
			} else if (type
					.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) { // 悠达音乐
				Intent it = new Intent(BindingActivity.this,
						YodarDeviceApActivity.class);
				it.putExtra("type", type);
				startActivity(it);
			} else if (type
					.equals("201c80c70c50031ca1010e8f4527ec0000004eaec756492cd91fa14fcfe7b940")) { // 优空
				Intent it = new Intent(BindingActivity.this,
						UniKongWifiSetActivity.class);
				it.putExtra("type", type);
				startActivity(it);
			} else {
				Intent it = new Intent(BindingActivity.this,
						WifiConnectActivity.class);
				it.putExtra("type", type);
				startActivity(it);
			}
			break;
		case R.id.iv_back_sysset:
			// The back icon closes only this activity; the screens below it in the task stay as
			// they were.
			finish();
			break;
		case R.id.btn_search:
			// The search path picks its screen by the same two type strings that made btSearch
			// visible in onCreate. Each chosen intent carries both the type and a mode extra.
			Intent it = null;
			if (type
					.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340")) {
				it = new Intent(BindingActivity.this, CameraListActivity.class);
			} else if (type
					.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {
				it = new Intent(BindingActivity.this,
						XiongMaiCameraActivity.class);
			}
			it.putExtra("type", type);
			// Mode 1 is sent on the search path only; the intents started by the next button carry
			// the type extra alone.
			it.putExtra("mode", 1);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the instruction views for the current type. Before the chain runs, step 1 always gets
	 * the default Wi-Fi text and step 3 is always hidden. The first matching branch then sets the
	 * image, step 2 and note. If no branch matches, the image, step 2 and note keep whatever the
	 * layout supplied.
	 */
	private void switchDevice() {
		txtStep1.setText("手机已通过WiFi接入互联网");
		txtStep3.setVisibility(View.GONE);
		if (type
				.equals("111c120024000810080300718000674200000000000000000000000000000000")) { // 微酒柜
			imgDevice.setImageResource(R.drawable.wine_cabinet);
			txtStep2.setText("微酒酷已上电，长按微酒酷降温键，直到出现闪烁的光环，进入配置状态");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步。");
		} else if (type
				.equals("111c120024000810010100618002454100000000000061800246000000000000")) { // 冰箱
			imgDevice.setImageResource(R.drawable.wine_cabinet);
			txtStep2.setText("冰箱已上电，长按“锁”按键，直到冰箱面板已被锁住，同时按下“智能”和“净化”，直到Wifi指示灯连续闪烁");
			txtNote.setText("若持续未绑定成功、Wifi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步。");
		} else if (type
				.equals("111c120024000810330200118999990000000000000000000000000000000000")) { // 空气魔方
			imgDevice.setImageResource(R.drawable.air_magic_bg);
			txtStep2.setText("空气魔方已上电，并同时按下定时和风速按键，此时蜂鸣器会回响，WiFi指示灯进入闪烁状态");
			txtNote.setText("若持续未绑定成功、WiFi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步。");
		} else if (type
				.equals("111c120024000810180400418002480000000000000000000000000000000000")) { // 燃气热水器
			imgDevice.setImageResource(R.drawable.gaswaterheater_bg);
			txtStep2.setText("燃气热水器开机无水流状态下长按显示板开关机按键≥4S，根据APP的系统指引，点击“下一步”完成热水器绑定和配置");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步。");
		} else if (type
				.equals("111c1200240008100b0402440000660000000000000000000000000000000000")) { // 消毒柜
			imgDevice.setImageResource(R.drawable.disinfection_bg);
			txtStep2.setText("消毒柜上电，在待机状态下长按wifi信号按键5秒，wifi指示灯闪烁，消毒柜进入绑定状态。");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步。");
		} else if (type
				.equals("111c12002400081021010000005a4e4b32303134303931313031000000000000")) { // 空气净化器
			imgDevice.setImageResource(R.drawable.air_purifier_bg);
			txtStep2.setText("净化器已上电并开机，保持WiFi指示灯持续闪烁，如不闪烁，请长按WiFi复位键直到持续闪烁");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需长按空气净化器WiFi复位键，直到WiFi指示灯持续闪烁(此过程约10秒)。");
		} else if (type
				.equals("111c120024000810090302318001030000000000000000000000000000000000")) { // 油烟机
			imgDevice.setImageResource(R.drawable.rangehood_bg);
			txtStep2.setText("油烟机上电，在待机状态下长按电源按钮5秒，电源图标闪烁，油烟机进入绑定状态。");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步。");
		} else if (type
				.equals("111c1200240008101d0102208006020000000000000000000000000000000000")) { // 灶具
			imgDevice.setImageResource(R.drawable.ignitionrange_bg);
			txtStep2.setText("灶具上电，在待机状态下长按电源键5秒，灶具进入绑定状态");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步。");
		} else if (type
				.equals("101c1200240008101f0100418002570000000000000000000000000000000000")) { // 太阳能热水器
			imgDevice.setImageResource(R.drawable.water_heater_bg);
			txtStep2.setText("太阳能热水器关机状态下长按3D增容键>4S，根据APP的系统指引，点击“下一步”完成太阳能热水器的绑定和配置。");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步。");
		} else if (type
				.equals("101c120024000810140d00118003940000000000000000000000000000000000")) { // 空气盒子
			imgDevice.setImageResource(R.drawable.air_box_bg);
			txtStep2.setText("空气盒子已上电，长按充电口下方小孔，直至WiFi指示灯匀速闪烁，即进入配网模式");
			txtNote.setText("若持续未绑定成功、WiFi指示灯不亮，或路由器SSID、密码、加密方式更改，需给设备重新上电，长触设备背面的复位键3~10秒，直到WiFi指示灯连续闪烁。");
		} else if (type
				.equals("101c120024000810200100418002490000000000000000000000000000000000")) { // 热泵
			imgDevice.setImageResource(R.drawable.heatpumps_bg);
			txtStep2.setText("热泵关机状态下长按显示板“-”按键≥6S，根据APP的系统指引，点击“下一步”完成热泵绑定和配置。");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步。");
		} else if (type.equals("00000000000000008080000000041410")) { // 空调
			imgDevice.setImageResource(R.drawable.air_conditioner_bg);
			txtStep2.setText("空调已上电，并设置为开机、制冷、低风、30度的状态");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) { // 摄像头
			// This branch and the next one share the air_box_bg image and differ only in their
			// text. Their two keys are the same ones that show btSearch in onCreate, so both texts
			// tell the user to choose between Wi-Fi pairing and search.
			imgDevice.setImageResource(R.drawable.air_box_bg);
			txtStep2.setText("红灯闪烁并有提示音等待连接，则设备未配网，请选择wifi添加");
			txtNote.setText("红灯长亮，有线连接到设备或已配网设备，可以直接搜索添加");
		} else if (type
				.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340")) { // 摄像头
			imgDevice.setImageResource(R.drawable.air_box_bg);
			txtStep2.setText("红灯闪烁，设备未配网，请选择wifi添加");
			txtNote.setText("蓝灯长亮，有线连接到设备或已配网设备，可以直接搜索添加");
		} else if (type
				.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")) { // 智能门锁
			imgDevice.setImageResource(R.drawable.icon_smart_lock);
			txtStep2.setText("开机状态下，按下配网按键大于5秒，等到LED灯均匀闪烁，即进入配网模式");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("111c1200240008100b0102440001070000000000000000000000000000000000")) { // 智能门锁
			imgDevice.setImageResource(R.drawable.icon_smart_lock);
			txtStep2.setText("关机状态下，按下配网按键大于5秒，等到wifi灯均匀闪烁，即进入配网模式");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("101c12002400081005010021800067000000f300000000000000000000000000")) { // 滚筒洗衣机
			imgDevice.setImageResource(R.drawable.icon_drum_washing);
			txtStep2.setText("soft app 配网模式");
			// Setting an empty note clears any note text the layout supplies, so nothing is shown
			// below the steps for this type.
			txtNote.setText("");
		} else if (type
				.equals("111c120024000810012400618001404200000000000061800138420000000000")) { // 冰箱
			imgDevice.setImageResource(R.drawable.icon_fridge);
			txtStep2.setText("冰箱已上电，同时按下“温室选择”和“温度调节”，直到Wifi指示灯连续闪烁");
			txtNote.setText("若持续未绑定成功、Wifi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("111c120024000810210100118999960000000000000000000000000000000000")) { // 空气魔方
			imgDevice.setImageResource(R.drawable.icon_air_clear);
			txtStep2.setText("空气魔方已上电，并同时按下定时和风速按键，此时蜂鸣器会回响，WiFi指示灯进入闪烁状态");
			txtNote.setText("若持续未绑定成功、Wifi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("111c120024000810080200718001030000000000000071800101000000000000")) { // 智能冰吧
			imgDevice.setImageResource(R.drawable.icon_ice_bar);
			txtStep2.setText("开机状态下，按下配网按键>5S，等到LED灯均匀闪烁即进入配网模式。");
			txtNote.setText("若持续未绑定成功、Wifi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("111c12002400081005010021800080000000e400000000000000000000000000")) { // 洗衣机
			imgDevice.setImageResource(R.drawable.icon_fridge);
			txtStep2.setText("同时轻触“漂洗”和“烘干”按键持续6秒,进入WiFi配置模式,屏幕显示“Add”可配网。");
			txtNote.setText("若持续未绑定成功、Wifi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("111c120024000810060500418001840000000000000000000000000000000000")) { // 电热水器
			imgDevice.setImageResource(R.drawable.icon_elc_heater);
			txtStep2.setText("热水器关机状态下长按开机按键≥6S，温度、Wifi图标闪烁，进入配置模式。");
			txtNote.setText("若持续未绑定成功、Wifi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("111c120024000810060500418001840000000000000000000000000000000000")) { // 电热水器
			imgDevice.setImageResource(R.drawable.icon_elc_heater);
			txtStep2.setText("热水器关机状态下长按开机按键≥6S，温度、Wifi图标闪烁，进入配置模式。");
			txtNote.setText("若持续未绑定成功、Wifi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("201c80c70c50031c0f03791e81fede98f3fe2183c1a58e3a7db043a21fa2b240")) { // 红外发射
			imgDevice.setImageResource(R.drawable.icon_infrared_sound);
			txtStep2.setText("拨动拨号键，Wifi灯闪烁，进入配置模式。");
			txtNote.setText("若持续未绑定成功、Wifi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040")) { // 投影仪
			imgDevice.setImageResource(R.drawable.icon_projector);
			txtStep2.setText("拨动拨号键，Wifi灯闪烁，进入配置模式。");
			txtNote.setText("若持续未绑定成功、Wifi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("201c80c70c50031c0f0520f7b35f1b3a9dd09df0d12e48fd0a64c46f00783240")) { // 红外发射
			imgDevice.setImageResource(R.drawable.icon_infrared_sound);
			txtStep2.setText("拨动拨号键，Wifi灯闪烁，进入配置模式。");
			txtNote.setText("若持续未绑定成功、Wifi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("101c120024000810140d05400000160000000000000000000000000000000000")) { // 醛知道
			imgDevice.setImageResource(R.drawable.icon_quanknow);
			txtStep2.setText("醛知道已上电，长按充电口旁边小孔，直至WiFi标志变红，匀速闪烁，进入配网模式。");
			txtNote.setText("若持续未绑定成功、Wifi指示灯未闪烁，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("201c80c70c50031c2901379ea002fd4407cca9d566360130f9daf8387483bf40")) { // 空气盒子
			imgDevice.setImageResource(R.drawable.icon_airbox_120);
			txtStep2.setText("长按设备中间按键开机后，连续按压中间键五次，若wifi图标快速闪烁进入配网模式");
			txtNote.setText("未成功则重复上面的第2步");
		} else if (type
				.equals("101c120024000810220100000046373035573030303000000000000000000000")) { // 净水器
			imgDevice.setImageResource(R.drawable.icon_water_clear);
			txtStep2.setText("同时按住复位键和选择键5秒，直至WIFI图标闪烁，进入配网模式");
			txtNote.setText("未成功则重复上面的第2步");
		} else if (type
				.equals("201c80c70c50031c14060dcfe615544ee1689867960aa2e4976054b446e38640")) { // 智能插座
			imgDevice.setImageResource(R.drawable.icon_chazuo);
			txtStep2.setText("请确认插座已上电,并确认wifi处于2.4G频段");
			txtNote.setText("未成功则重复上面的第2步");
		} else if (type
				.equals("200c520800310110210107c67485d6828b64ef904ebd1c98a40eec70012aa740")) { // 空气净化器
			imgDevice.setImageResource(R.drawable.icon_baby_purifier);
			txtStep2.setText("请按照使用说明书介绍操作，让设备进入配网模式");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("201c80c70c50031c11012acaedd2bf000000e31a90a1cae2822c54fd83299440")) { // 智能门锁
			imgDevice.setImageResource(R.drawable.icon_smart_lock);
			txtStep2.setText("请按照使用说明书介绍操作，让设备进入配网模式");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步");
		} else if (type
				.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) { // 悠达音乐
			imgDevice.setImageResource(R.drawable.icon_bg_music);
			// This is the only branch that replaces the default step 1 text set at the top of the
			// method. Its key is also one of the two that the next button routes to a dedicated
			// screen rather than WifiConnectActivity.
			txtStep1.setText("手机已开启WLAN");
			txtStep2.setText("悠达音乐设备已上电");
			txtNote.setText("若持续未搜索到悠达音乐设备的无线AP，请按reset键将设备恢复出厂然后重试");
		} else if (type
				.equals("201c80c70c50031ca1010e8f4527ec0000004eaec756492cd91fa14fcfe7b940")) { // 优空
			// This key is the other one with a dedicated screen from the next button,
			// UniKongWifiSetActivity. Unlike the branch above, it keeps the default step 1 text.
			imgDevice.setImageResource(R.drawable.icon_unikong);
			txtStep2.setText("长按“小U语音”上的配置键约5秒，等待指示灯闪烁");
			txtNote.setText("若持续未绑定成功，或路由器SSID、密码、加密方式更改，需给设备重新上电，并重复上面的第2步。");
		}
	}

	// 未连接WiFi提示框
	private void showConfirmDialog(String msg) {
		// Builds a two-button dialog whose message lines are centered horizontally. Cancel
		// finishes this activity. Confirm only dismisses the dialog and leaves the user on this
		// screen, so pressing next again repeats the Wi-Fi check. The dialog variable is final so
		// the anonymous confirm listener can capture it.
		final AlertDialogMultifunctional dialog = new AlertDialogMultifunctional(
				this);
		dialog.builder().setMsgText0(msg).setMsgText0Gravity(Gravity.CENTER_HORIZONTAL)
				.setMsgText3Gravity(Gravity.CENTER_HORIZONTAL)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// show is called after the builder chain has set the message and both buttons, so the
		// dialog appears with all of them in place.
		dialog.show();
	}
}
