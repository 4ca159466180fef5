/*
 * Shows the user's devices as a list from which one is picked as a scene trigger, and opens the
 * matching control screen for the tapped device. onResume rebuilds the rows: delnetgate copies the
 * global device list and drops one gateway-type entry, usdkUtil.deleteMore filters that copy, and
 * the result feeds the adapter. The row click maps the device's type string to a target activity,
 * passes the device id, name and any stored trigger name, then closes this screen. Every step
 * shares state through the UsdkUtil instance: step_type is set to 0, 1 or 2, and Trigger_global
 * and timeTrigger hold the chosen triggers, so a time trigger and device triggers lock each other
 * out.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.TriggerConditionListViewAdapter;
import com.galdarix.ubot.bean.TimeTrigger;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.hr_smartlock.lock_main_activity;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.twentyseries.DoorsensorActivity;
import com.galdarix.ubot.twentyseries.InfraredprobeActivity;
import com.galdarix.ubot.twentyseries.JackActivity;
import com.galdarix.ubot.twentyseries.KeypressActivity;
import com.galdarix.ubot.twentyseries.MultifunctionsensorActivity;
import com.galdarix.ubot.twentyseries.QisensationActivity;
import com.galdarix.ubot.twentyseries.SmokedetectorActivity;
import com.galdarix.ubot.twentyseries.SoundlightalarmActivity;
import com.galdarix.ubot.twentyseries.WaterloggingActivity;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择触发条件的界面
 */
public class TriggerConditionAddActivity extends Activity {
	/**
	 * Row list; its row positions index straight into deleteMore because the adapter receives that
	 * same list.
	 */
	private MyListView conditionList;
	private TextView next;
	private Button btnNext;
	private ImageView back;
	/**
	 * Built with no data; onResume supplies the devices and info maps through setDataSource on
	 * every resume.
	 */
	public TriggerConditionListViewAdapter adapter = new TriggerConditionListViewAdapter(
			null);
	/**
	 * Devices currently shown, replaced in onResume; the click handler reads it by row position,
	 * so it must stay the same list the adapter holds.
	 */
	List<Device> deleteMore = new ArrayList<Device>();
	/**
	 * Per-row extra data built by getinfo and handed to the adapter together with deleteMore.
	 */
	private List<HashMap<String, String>> infos;
	private TextView timestatus_condition;
	private RelativeLayout timeset;
	/**
	 * Application-wide helper holding the shared scene-building state, fetched from
	 * BaseApplication.
	 */
	private UsdkUtil usdkUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trigger_condition_add);
		usdkUtil = BaseApplication.getUsdkUtil();
		// Registers this screen in the helper's activity list alongside the others it tracks.
		usdkUtil.activityList.add(this);
		// initView must run first, because initData attaches the adapter and click handler to
		// conditionList, which initView looks up.
		initView();
		initData();
	}

	private void initData() {

		conditionList.setAdapter(adapter);
		conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Set before the type lookup, so it stays 1 even when the tapped device matches no
				// branch and nothing opens.
				usdkUtil.step_type = 1;
				if (deleteMore != null) {
					Intent intent = null;
					Device deviceItem = deleteMore.get(position);
					// The wifi type string, not the device id, selects the target screen below;
					// the device id is sent separately.
					String deviceId = deviceItem.getWifiType();
					// Fallback trigger name when no stored trigger matches; if several triggers
					// share the device's id, the loop keeps the last one's name.
					String triggername = "kong";
					for (int i = 0; i < usdkUtil.Trigger_global.size(); i++) {
						// Stored triggers are matched by comparing their mac field with the device
						// id.
						if (usdkUtil.Trigger_global.get(i).getMac().equals(deviceItem.getDeviceId())) {
							triggername = usdkUtil.Trigger_global.get(i).getTriggerName();
						}
					}
					LogUtil.d("-------deitem" + BaseApplication.getUsdkUtil().getSelecteduSDKDevice(deviceItem.getDeviceId()));
					LogUtil.d("-------strid_twentyscene11" + deviceId);
					// Chain of exact string comparisons on the type string; only the first
					// matching branch runs, and several type strings share one target screen.
					if (deviceId.equals("201c120024000810140100000000000000000000000000000000000000000040")||deviceId.equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")) {
						intent = new Intent(TriggerConditionAddActivity.this,LightControlActivity.class);
					} else if (deviceId.equals("201c80c70c50031c031394b0a91a0d4254222ef0e7f420f80ee1404ff0b57140")) {
						// 空调
						intent = new Intent(TriggerConditionAddActivity.this,TriggerConditionActivity.class);
						// Only the TriggerConditionActivity targets also get the type string under
						// this extra name, on top of the shared extras added below.
						intent.putExtra("curuSDKDevicetypeId", deviceId);
					} else if (deviceId.equals("00000000000000008080000000041410")) {
						// 恒温控制海尔
						intent = new Intent(
								TriggerConditionAddActivity.this,
								TriggerConditionActivity.class);
						intent.putExtra("curuSDKDevicetypeId", deviceId);
					} else if (deviceId.equals("201c120024000810140200000000000000000000000000000000000000000040")||deviceId.equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")) {
						intent = new Intent(TriggerConditionAddActivity.this,CurtainControlActivity.class);
					} else if (deviceId.equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40")) {
						intent = new Intent(TriggerConditionAddActivity.this,ScreenControlActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40")) {
						//触发单元的二级页面
						intent = new Intent(TriggerConditionAddActivity.this,WindowControlActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440")) {
						//触发单元的二级页面
						intent = new Intent(TriggerConditionAddActivity.this,DoorControlActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140")) {
						//推窗
						intent = new Intent(TriggerConditionAddActivity.this, WindowPushingActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940")) {
						//换气
						intent = new Intent(TriggerConditionAddActivity.this, ExhaustControlActivity.class);
					} else if (deviceId.equals("111c120024000810330200118999990000000000000000000000000000000000")) {
						//空气魔方
						intent = new Intent(TriggerConditionAddActivity.this,AirMagicControlActivity.class);
						// AirMagicControlActivity and AirClearControlActivity receive the type
						// string as typeId; AirClear is opened for two different type strings, and
						// this extra is what differs between them.
						intent.putExtra("typeId", "111c120024000810330200118999990000000000000000000000000000000000");
					} else if (deviceId.equals("111c12002400081021010000005a4e4b32303134303931313031000000000000")) {
						//空气魔方
						intent = new Intent(TriggerConditionAddActivity.this,AirClearControlActivity.class);
						intent.putExtra("typeId", "111c12002400081021010000005a4e4b32303134303931313031000000000000");
					} else if (deviceId.equals("201c80c70c50031c110177e6b76efe191c949dae22773d6e103ec20932874340")) {
						//燃气测量仪
						intent = new Intent(TriggerConditionAddActivity.this,GasValueControlActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")) {
						//门锁
						intent = new Intent(TriggerConditionAddActivity.this,SmartLockControlActivity.class);
					} else if (deviceId.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")) {
						//hr门锁
						intent = new Intent(TriggerConditionAddActivity.this, lock_main_activity.class);
					} else if (deviceId.equals("201c120024000810240100000000000000000000000000000000000000000040")) {
						//新风控制
						intent = new Intent(TriggerConditionAddActivity.this,NewWindControlActivity.class);
					} else if (deviceId.equals("201c120024000810140900000000000000000000000000000000000000000040")) {
						//背景音乐
						intent = new Intent(TriggerConditionAddActivity.this, BackgroundMusicControlActivity.class);
					} else if (deviceId.equals("201c120024000810240100000000000000000000000000000000000000000040")) {
						//新风
						intent = new Intent(TriggerConditionAddActivity.this,NewWindControlActivity.class);
					} else if (deviceId.equals("201c120024000810250100000000000000000000000000000000000000000040")) {
						//地热
						intent = new Intent(TriggerConditionAddActivity.this,FloorHeatingControlActivity.class);
					} else if (deviceId.equals("201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040")) {
						//投影仪
						intent = new Intent(TriggerConditionAddActivity.this, ProjectorControlActivity.class);
					} else if (deviceId.equals("201c80c70c50031c0f03791e81fede98f3fe2183c1a58e3a7db043a21fa2b240")) {
						//声音接收器
						intent = new Intent(TriggerConditionAddActivity.this, NetSoundControlActivity.class);
					} else if (deviceId.equals("201c80c70c50031c110243654c23ce5c32be4acd74966ad2a384617b1082ef40")) {
						//门锁
						intent = new Intent(TriggerConditionAddActivity.this, OldSmartLockActivity.class);
					} else if(deviceId.equals("201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240")){
						//报警主机
						intent = new Intent(TriggerConditionAddActivity.this,AlarmMainframeActivity.class);
					} else if (deviceId.equals("101c12002400081005010021800067000000f300000000000000000000000000")) {
						//筒洗 二代
						intent = new Intent(TriggerConditionAddActivity.this,DrumWashingControl2Activity.class);
					} else if (deviceId.equals("111c120024000810090302318001030000000000000000000000000000000000")) {
						//吸油机
						intent = new Intent(TriggerConditionAddActivity.this, HoodControlActivity.class);
					} else if (deviceId.equals("111c120024000810080200718001030000000000000071800101000000000000")) {
						//冰吧
						intent = new Intent(TriggerConditionAddActivity.this, IceBarControlActivity.class);
					} else if (deviceId.equals("101c120024000810080200718000610000000000000000000000000000000000")) {
						//冰吧2代
						intent = new Intent(TriggerConditionAddActivity.this, IceBar2ControlActivity.class);
					} else if (deviceId.equals("111c120024000810060200418003270000000000000000000000000000000000")) {
						//电热
						intent = new Intent(TriggerConditionAddActivity.this, HeaterControlActivity.class);
					} else if (deviceId.equals("111c120024000810060500418001840000000000000000000000000000000000")) {
						//燃气热
						intent = new Intent(TriggerConditionAddActivity.this, HeaterControl2Activity.class);
					} else if (deviceId.equals("111c120024000810210100118999960000000000000000000000000000000000")) {
						//空气魔方
						intent = new Intent(TriggerConditionAddActivity.this,AirClearControlActivity.class);
						intent.putExtra("typeId", "111c120024000810210100118999960000000000000000000000000000000000");
					} else if (deviceId.equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540")) {
						//二十种场景面板
						intent = new Intent(TriggerConditionAddActivity.this,TwentySenceActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1108b84fa0067affee50e428d006f7868c53cd039f64b940")) {
						//多功能传感器
						intent = new Intent(TriggerConditionAddActivity.this, MultifunctionsensorActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1406b84fa0067ac5ff987b14c0847c38debb6083950a6140")) {
						//普通开关
						intent = new Intent(TriggerConditionAddActivity.this, JackActivity.class);
					}else if (deviceId.equals("201c80c70c50031c1106b84fa0067aecdb57dbdc043e9b011caf885b1cea6240")) {
						//水浸
						intent = new Intent(TriggerConditionAddActivity.this, WaterloggingActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1105b84fa0067afe39d1a929c296b1729c1156595c25c140")) {
						//烟雾
						intent = new Intent(TriggerConditionAddActivity.this, SmokedetectorActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1103b84fa0067a1155271e0b874578e018c99e69beac0840")) {
						//开门状态
						intent = new Intent(TriggerConditionAddActivity.this, DoorsensorActivity.class);
					} else if (deviceId.equals("201c80c70c50031c110560717145f6665876dd6ec226b63e65b2612b3f932240")) {
						//五合一
						intent = new Intent(TriggerConditionAddActivity.this, QisensationActivity.class);
					}else if (deviceId.equals("201c80c70c50031c1106b97394238d2808d79185eeb603aa27b4e13947107d40")) {
						//水浸
						intent = new Intent(TriggerConditionAddActivity.this, WaterloggingActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1105b97394238d8e5770f6543e69d03db13c3e7a7442f740")) {
						//烟雾
						intent = new Intent(TriggerConditionAddActivity.this, SmokedetectorActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1103b97394238d1ac923e15a0db9a11d976d3775516c3d40")) {
						//开门状态
						intent = new Intent(TriggerConditionAddActivity.this, DoorsensorActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1105b97394238d0ec887ac9437272fbf05c426a27346d940")) {
						//五合一
						intent = new Intent(TriggerConditionAddActivity.this, QisensationActivity.class);
					}else if (deviceId.equals("201c80c70c50031c1107d45452eead73945be91a4b9d71650b13112ac2163a40")) {
						//声光报警器
						intent = new Intent(TriggerConditionAddActivity.this, SoundlightalarmActivity.class);
					} else if (deviceId.equals("201c80c70c50031c1104d45452eead494cad45f4e9906b4d4f1760061d15fc40")) {
						//红外探头
						intent = new Intent(TriggerConditionAddActivity.this, InfraredprobeActivity.class);
					}else if (deviceId.equals("201c80c70c50031c1101d45452eead9bd7cd2eff981b4558563c165daea37640")) {
						//按键面板
						intent = new Intent(TriggerConditionAddActivity.this, KeypressActivity.class);
					} else if (deviceId.equals("201c80c70c50031c30019591a5e8d49c5169b61e57a495993ef6803adbbf9d40")) {
						intent = new Intent(TriggerConditionAddActivity.this, SixtySceneActivity.class);
					} else if (deviceId.equals("201c80c70c50031c11085acc13a3ab8b482c9a7ed0fc789dbdc32a827b2e5140")) {
						//风雨面板
						intent = new Intent(TriggerConditionAddActivity.this, WindRainActivity.class);
					} else if (deviceId.equals("201c80c70c50031c2901379ea002fd4407cca9d566360130f9daf8387483bf40") ){
						//空气监测控制
						intent = new Intent(TriggerConditionAddActivity.this,AirMonitoringControlActivity.class);
						// Only this target receives the device's model from its attrs.
						intent.putExtra("model", deviceItem.attrs.model);
					}

					// A type string that matches no branch leaves intent null, so nothing opens
					// and this screen stays visible.
					if (intent != null) {
						intent.putExtra("curuSDKDeviceId",deviceItem.getDeviceId());
						intent.putExtra("typeid", deviceId);
						intent.putExtra("triggername", triggername);
						// The two lock types, the same strings as the 门锁 and hr门锁 branches above,
						// also get smartLocation, and their name gets smartIndex appended when it
						// is set; for example, name "Front$Door" with smartIndex "2" becomes
						// "Front-Door2".
						if (deviceId.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")|| deviceId.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")) {
							intent.putExtra("smartLocation", deviceItem.smartIndex);
							if (deviceItem.smartIndex!=null) {
								intent.putExtra("curuSDKDeviceName",deviceItem.getDeviceName().replace("$", "-")+deviceItem.smartIndex);
							}else {
								intent.putExtra("curuSDKDeviceName",deviceItem.getDeviceName().replace("$", "-"));
							}
						}else {
							// All other types send the name with each "$" replaced by "-".
							intent.putExtra("curuSDKDeviceName",deviceItem.getDeviceName().replace("$", "-"));
						}
						startActivity(intent);
						// Finishing here removes this screen from the back stack, so going back
						// from the control screen skips it.
						finish();
					}
				}
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The condition extra is read only when both the request code and the result code equal 1.
		if (requestCode == 1 && resultCode == 1) {
			if (data.getStringExtra("condition") != null) {
			}
		}
	}

	private void initView() {
		next = (TextView) findViewById(R.id.tv_next);
		back = (ImageView) findViewById(R.id.iv_back);
		conditionList = (MyListView) findViewById(R.id.lv_trigger_condition);
		btnNext = (Button) findViewById(R.id.btn_next);
		timestatus_condition = (TextView) findViewById(R.id.tv_timestatus_condition);
		timeset = (RelativeLayout) findViewById(R.id.ll_time);
		// Starts disabled; nothing in this class enables it, though getinfo is handed the button.
		btnNext.setEnabled(false);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The text link advances like the button but skips its trigger clearing, and it
				// does not finish this screen, so this screen stays on the back stack.
				usdkUtil.step_type=2;
				Intent intent = new Intent(TriggerConditionAddActivity.this, ExecuteOrderActivity.class);
				startActivity(intent);

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back resets the step marker to 0 before closing.
				usdkUtil.step_type=0;
				finish();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				usdkUtil.step_type=2;
				// Logs the whole rule collection as JSON, but only when it holds at least one
				// rule.
				if (UsdkUtil.Iftttbean.getIfttts().size()>0) {
					Gson jsonObject = new Gson();
					LogUtil.d("smart2==="+jsonObject.toJson(UsdkUtil.Iftttbean));
				}
				// When a time trigger with an hour is present, the device triggers are dropped so
				// that only the time trigger goes on to the next step.
				if (usdkUtil.timeTrigger != null && usdkUtil.timeTrigger.getHour() != "" && usdkUtil.timeTrigger.getHour() != null) {
					usdkUtil.Trigger_global.clear();
				}
				Intent intent = new Intent(TriggerConditionAddActivity.this, ExecuteOrderActivity.class);
				startActivity(intent);
			}
		});
		timeset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens time setup and closes this screen, so this list is rebuilt in onCreate
				// when it is reached again.
				Intent intent = new Intent(TriggerConditionAddActivity.this, TimeTriggersetActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	public void onResume() {

		super.onResume();
		// Rebuilt on every resume so the rows reflect triggers changed on other screens.
		infos = new ArrayList<HashMap<String, String>>();

		if (UsdkUtil.Iftttbean.getIfttts().size()>0) {
			Gson jsonObject = new Gson();
			LogUtil.d("smart1==="+jsonObject.toJson(UsdkUtil.Iftttbean));
		}
		// In edit mode the shared triggers and time trigger are reloaded from usdkUtil.Ifttt on
		// each resume, overwriting whatever the shared fields held.
		if (usdkUtil.editscene) {
			usdkUtil.Trigger_global = usdkUtil.Ifttt.getTriggers();
			TimeTrigger timeTrigger = usdkUtil.Ifttt.getTimeTrigger();
			usdkUtil.timeTrigger = timeTrigger;
		}
		infos = getinfo(btnNext, usdkUtil.Trigger_global);
		// delnetgate always returns a list, possibly empty, so the adapter is refreshed on every
		// resume.
		List<Device> myDevice = delnetgate();
		if (myDevice != null) {
			deleteMore= usdkUtil.deleteMore(TriggerConditionAddActivity.this, myDevice);
			adapter.setDataSource(deleteMore, infos);
			adapter.notifyDataSetChanged();
		}
		// With no time trigger object, neither the list nor the time row changes its enabled
		// state.
		if (usdkUtil.timeTrigger != null){
			// A set hour disables device picking and shows the time; for example, hour "7" and min
			// "30" display "触发时间点  7:30".
			if (usdkUtil.timeTrigger.getHour() != null && !usdkUtil.timeTrigger.getHour().equals("")){
				conditionList.setEnabled(false);
				timestatus_condition.setText("触发时间点  "+usdkUtil.timeTrigger.getHour()+":"+usdkUtil.timeTrigger.getMin());
			}else {
				conditionList.setEnabled(true);
				// With no hour set but device triggers already chosen, the time row is disabled,
				// so the two trigger kinds are never combined.
				if (usdkUtil.Trigger_global.size()>0){
					timeset.setEnabled(false);
				}
			}
		}
	}

	/**
	 * 复制设备列表，并去掉第一个网关类型的设备
	 */
	public List<Device> delnetgate() {
		// Copies into a new list, so removing the gateway below leaves UsdkUtil.myDevice_global
		// unchanged.
		List<Device> devices = new ArrayList<>();
		if (UsdkUtil.myDevice_global != null) {
			for (int i = 0; i < UsdkUtil.myDevice_global.size(); i++) {
				devices.add(UsdkUtil.myDevice_global.get(i));
			}
			for (int i = 0; i < devices.size(); i++) {
				// Returns right after the first removal, so only one gateway-type entry is
				// dropped, and the index shift caused by remove never affects the loop.
				if (devices.get(i).getWifiType().equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")) {
					devices.remove(i);
					return devices;
				}
			}
		}
		// When the global list is null, or holds no gateway-type entry, this returns an empty list
		// or the full copy.
		return devices;
	}

	public List<HashMap<String, String>> getinfo(Button bt, List<Trigger> list) {
		// The returned list is always new and empty; neither parameter is read.
		List<HashMap<String, String>> info = new ArrayList();

		return info;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key resets the step marker and closes the screen, like the back image;
		// the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			usdkUtil.step_type=0;
			finish();
		}
		return false;
	}


}
