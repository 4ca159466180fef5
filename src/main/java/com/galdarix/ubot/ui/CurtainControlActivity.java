/*
 * Shows the curtains saved in shared preferences, grouped by name, and lets the user either switch
 * every curtain at once or save the pending curtain triggers and actions into the rule being
 * edited. initView builds the groups and the adapter, and initDate then attaches that adapter to
 * the list. The pending lists Trigger_Curtain and Action_Curtain live on the shared UsdkUtil
 * object, and onResume empties them. bt_save merges them into the global rule lists, with a cap of
 * 100 actions or 10 triggers. The value of usdkUtil.step_type decides whether the all-switch icon
 * or the save button is visible.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.CurtainContrlAdapter;
import com.galdarix.ubot.adapter.CurtainListAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.ubot.widget.MyListView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 窗帘控制
 */
public class CurtainControlActivity extends Activity implements View.OnClickListener {

	private GridView gv,gv1;
	private String[] positionName = { "梳妆台", "主窗", "纱窗", "主窗2", "主窗2","主窗2","主窗2","主窗2" };
	private int[] icon = new int[8];
	private int[] icon2 = new int[8];
	private LightContionDefineView lightContionView,lightContionView1;
	private ImageView ivState,im_curtain_back;
	private TextView tvSave;
	/**
	 * curtainNameMac holds the full stored entries; bName holds each distinct group prefix once,
	 * in first-seen order.
	 */
	private List<String> curtainNameMac,bName = new ArrayList<String>();//灯光名称
	private String deviceStatus;
	private boolean offLine;

	// 云云对接设备数据对象
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>(); //支持的设备类型
	private uSDKDevice selecteduSDKDevice,currentDevice;
	private ScrollView scrollView;
	private boolean connected;
	/**
	 * Holds one inner list per group, in the same order as bName, so index i of both describes the
	 * same group for CurtainListAdapter.
	 */
	private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap = new ArrayList<ArrayList<HashMap<String, Object>>>();
	private HashMap<String, Object> hashMap;
	private MyListView lvCurtain;
	private CurtainListAdapter curtainListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curtaincontrol_activity);

		initView();
		initDate();
		initEvent();
	}



	@Override
	protected void onResume() {
		super.onResume();
		usdkUtil.showTop(scrollView); 
		// Fresh lists are made on every resume, so curtain triggers or actions from an earlier
		// visit are never merged by bt_save.
		usdkUtil.Trigger_Curtain = new ArrayList<Trigger>();
		usdkUtil.Action_Curtain = new ArrayList<Action>();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initEvent() {
		im_curtain_back.setOnClickListener(this);
	}

	private void initDate() {
		// Relies on initView having run first, because curtainListAdapter is only created at the
		// end of initView.
		lvCurtain.setAdapter(curtainListAdapter);
		curtainListAdapter.notifyDataSetChanged();
	}

	private void initView() {
		scrollView=(ScrollView)findViewById(R.id.scroll_curtain);
		ivState = (ImageView) findViewById(R.id.im_curtain_state);//
		tvSave = (TextView) findViewById(R.id.tv_control_save);

		// When step_type is 0 the screen is a plain controller and shows the all-switch icon; any
		// other value means a rule step is being edited, so the save button is shown instead.
		if (usdkUtil.step_type == 0) {
			ivState.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
		} else {
			ivState.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
		}
		ivState.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		lvCurtain = (MyListView) findViewById(R.id.lv_curtain);//

		im_curtain_back = (ImageView) findViewById(R.id.im_curtain_back);//

		// Each stored entry holds a group prefix, and the prefix ends at the position that
		// Util.getIndex returns for that entry.
		curtainNameMac = SharedPreferenceUtil.getSharedArrayListData(this,"curtainNameMac");//带mac灯具

		//经处理后没有mac的灯具名 banme
		for (int i = 0; i < curtainNameMac.size(); i++) {
			int index=Util.getIndex(curtainNameMac.get(i));
			if(!bName.contains(curtainNameMac.get(i).substring(0,index))){
				bName.add(curtainNameMac.get(i).substring(0,index));
			}
		}
		// The round trip through the array rebuilds bName with the same contents and the same
		// order.
		String[] bNames = new String[bName.size()];
		for (int i = 0; i < bName.size(); i++) {
			bNames[i] = bName.get(i);
		}
		LogUtil.d("-----------------------curtaincontrolname"+bName);
		bName.clear();
		for (int i = 0; i < bNames.length; i++) {
			bName.add(bNames[i]);
		}
		LogUtil.d("-----------------------curtaincontrolnames"+bName);
		listHashMap.clear();
		// The loops are nested: each group scans every entry, so n groups and m entries cost n×m
		// substring comparisons. Every matching entry becomes a map whose key is "content".
		for (int i = 0; i < bName.size(); i++) {// 房间
			ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
			mList.clear();
			for (int j = 0; j < curtainNameMac.size(); j++) {// 房间名称
				int index=Util.getIndex(curtainNameMac.get(j));		
				if (bName.get(i).equals(curtainNameMac.get(j).substring(0,index))) {					
					hashMap = new HashMap<String, Object>();
					hashMap.put("content", curtainNameMac.get(j));
					mList.add(hashMap);
				}
				LogUtil.e("-------------mlist1"+mList);
			}
			listHashMap.add(mList);
		}
		LogUtil.e("-------------mlist"+listHashMap);
		curtainListAdapter = new CurtainListAdapter(this, bName, listHashMap);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_curtain_back:
			// The flag bl_step is set before the activity finishes and JumpActivity runs. The
			// hardware back key in onKeyDown follows the same order.
			usdkUtil.bl_step = true;
			this.finish();
			usdkUtil.JumpActivity(this);
			break;
		case R.id.iv_switch_light:
			break;
		case R.id.im_curtain_state://窗帘全开/全关
			fullControl();
			break;
		case R.id.tv_control_save:
			bt_save();
			break;
		}
	}

	/**
	 * The device key is the text after the first "."; if an entry has no ".", indexOf returns -1,
	 * so the whole entry is used as the key.
	 */
	private void roomUsdk(List<String> mList1) {
		uSDKDevices.clear();
		for (int i = 0; i < mList1.size(); i++) {//全屋灯光
			String mac1 = mList1.get(i).toString()
					.substring(mList1.get(i).toString().indexOf(".") + 1);
			if (mac1 != null) {
				selecteduSDKDevice = BaseApplication.getUsdkUtil()
						.getSelecteduSDKDevice(mac1);
				uSDKDevices.add(selecteduSDKDevice);
			}
		}
		LogUtil.d("uSDKDevicesuSDKDevices灯光开关"+uSDKDevices);
	}

	public ACProgressFlower loadingDialog;
	/**
	 * allControl starts false, so the first tap sends 3 with the opening text and the second tap
	 * sends 4 with the closing text, alternating from then on.
	 */
	private boolean allControl=false;
	private CurtainContrlAdapter curtainContrlAdapter = new CurtainContrlAdapter(CurtainControlActivity.this, null);
/**
 * The loading dialog is shown, its timed dismissal is scheduled, and only then is the command
 * sent, so the dialog closes after about one second whatever the command's outcome.
 */
private void fullControl(){
	if(allControl){
		ACProgressFlower.Builder builder = new ACProgressFlower.Builder(this);
		loadingDialog = builder.direction(100)
				.text("窗帘全关中...")
				.themeColor(Color.WHITE)
				.fadeColor(Color.DKGRAY).build();
		loadingDialog.setCanceledOnTouchOutside(false);

		loadingDialog.show();
		closeDialog();
		usdkUtil.SendALLon(CurtainControlActivity.this,4);
		allControl=false;

	}else{
		ACProgressFlower.Builder builder = new ACProgressFlower.Builder(this);
		loadingDialog = builder.direction(100)
				.text("窗帘全开中...")
				.themeColor(Color.WHITE)
				.fadeColor(Color.DKGRAY).build();
		loadingDialog.setCanceledOnTouchOutside(false);

		loadingDialog.show();
		closeDialog();
		usdkUtil.SendALLon(CurtainControlActivity.this,3);
		allControl=true;
	}
}
	List<uSDKDeviceAttribute> currentproperties;
	/**
	 * 设备属性状态监听
	 * 此监听是在设备对象初始化时注入，用于监听设备运行时的属性变化回调；
	 * 具体的设备属性由每种设备的接入提供；
	 * 在后续的多设备接入时，需要在此监听回调处写具体的实现逻辑，监听不同设备返回的属性变化；
	 */

	private void receiveSmartDevciesProperties() {
		if (selecteduSDKDevice != null) {
			selecteduSDKDevice
			.setDeviceListener(new IuSDKDeviceListener() {

				@Override
				public void onDeviceOnlineStatusChange(
						uSDKDevice device,
						uSDKDeviceStatusConst status,
						int statusCode) {

					Util
							.getuSDKDeviceStatus(
									CurtainControlActivity.this,
									selecteduSDKDevice);
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
						Util.querySmartDeviceProperties(device);
					}
				}

				@Override
				public void onDeviceAttributeChange(
						uSDKDevice device,
						List<uSDKDeviceAttribute> propertiesChanged) {
					List<uSDKDeviceAttribute> deviceProperties = BaseApplication
							.getUsdkUtil()
							.getSmartDevicePropertiesValues(
									device);

					LogUtil.i("deviceProperties", "deviceProperties==" + deviceProperties);

					currentDevice = device;
					String uplusId = device.getUplusId();
					curtainListAdapter.notifyDataSetChanged();
				}

				@Override
				public void onDeviceAlarm(uSDKDevice device,
						List<uSDKDeviceAlarm> alarms) {
					for (uSDKDeviceAlarm alarm : alarms) {

					}
				}

				@Override
				public void onDeviceBaseInfoChange(
						uSDKDevice uSDKDevice) {

				}

				@Override
				public void onSubDeviceListChange(
						uSDKDevice uSDKDevice,
						ArrayList<uSDKDevice> uSDKDevices) {

				}
			});
		}
	}

	/**
	 * The listener is registered before connect is called, so status and attribute callbacks that
	 * arrive once connected are caught. A failed connect result is only logged.
	 */
	private void connectDevices() {
		LogUtil.i("dfdfd", "dfdf");
		// 注入设备回调监听
		receiveSmartDevciesProperties();
		// 执行设备连接操作
		selecteduSDKDevice.connect(new IuSDKCallback() {

			@Override
			public void onCallback(uSDKErrorConst result) {
				if (result != uSDKErrorConst.RET_USDK_OK) {
					// 本方法执行不成功
					LogUtil.d("this method exec failed!");
				}
			}
		});
	}

	private void closeDialog() {
		// The Handler is tied to the looper of the calling thread, so the dismissal runs on that
		// thread after 1000 ms. It is skipped if the dialog is gone or already hidden.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// do something after 1s
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}, 1000);
	}

	public void bt_save() {//保存窗帘参数
		boolean save_allow=false;
		List<Action> Actions=new ArrayList<Action>() ;
		List<Trigger> Triggers=new ArrayList<Trigger>() ;
		// Nothing happens unless at least one curtain action or trigger is pending.
		if(usdkUtil.Action_Curtain.size()>0||usdkUtil.Trigger_Curtain.size()>0){
			save_allow=true;
		}
		if (save_allow) {
			if(usdkUtil.iftttorscene){//场景

				// Example: 98 scene actions plus 3 curtain actions makes 101, which is over the
				// cap. The toast is shown, the activity stays open, and the scene gets its action
				// list set again.
				if(usdkUtil.Action_global_scene.size()+usdkUtil.Action_Curtain.size()<=100){
					for (int j = 0; j < usdkUtil.Action_Curtain
							.size(); j++) {
						usdkUtil.Action_global_scene
						.add(usdkUtil.Action_Curtain
								.get(j));
					}
					usdkUtil.Ifttt_scene
					.setActions(usdkUtil.Action_global_scene);
					finish();
				}else{
					for (int j = 0; j < Actions
							.size(); j++) {
						usdkUtil.Action_global_scene
						.add(Actions.get(j));
					}
					usdkUtil.Ifttt_scene
					.setActions(usdkUtil.Action_global_scene);
					Toast.makeText(
							this,
							"执行命令不能超过100个！",
							Toast.LENGTH_SHORT)
							.show();
				}

			}else{
				if (usdkUtil.step_type == 1) {

					// Every trigger with one of the two listed device type ids is moved out of
					// Trigger_global into the local Triggers list. The i-- is needed because
					// remove shifts the next element into slot i, which would otherwise be
					// skipped.
					for (int i = 0; i < usdkUtil.Trigger_global.size(); i++) {
						if(usdkUtil.Trigger_global.get(i).getDevTypeId().equals("201c120024000810140200000000000000000000000000000000000000000040")||usdkUtil.Trigger_global.get(i).getDevTypeId().equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")){
							Triggers.add(usdkUtil.Trigger_global.get(i));
							usdkUtil.Trigger_global.remove(i);
							i--;
						}
					}


					// Example: 12 global triggers, 3 of which were moved out, leaves 9; adding 2
					// pending gives 11, which is over 10. The moved triggers are then added back
					// and a toast is shown. If the total fits, the moved triggers stay dropped and
					// the pending curtain triggers take their place.
					if(usdkUtil.Trigger_global.size()+usdkUtil.Trigger_Curtain.size()<=10){
						for (int j = 0; j < usdkUtil.Trigger_Curtain
								.size(); j++) {
							usdkUtil.Trigger_global
							.add(usdkUtil.Trigger_Curtain
									.get(j));
						}
						usdkUtil.Ifttt
						.setTriggers(usdkUtil.Trigger_global);
						finish();
					}else{
						for (int j = 0; j < Triggers
								.size(); j++) {
							usdkUtil.Trigger_global
							.add(Triggers.get(j));
						}
						usdkUtil.Ifttt
						.setTriggers(usdkUtil.Trigger_global);
						Toast.makeText(
								this,
								"触发条件不能超过10个！",
								Toast.LENGTH_SHORT)
								.show();
					}

				} else if (usdkUtil.step_type == 2) {
					if(usdkUtil.Action_global.size()+usdkUtil.Action_Curtain.size()<=100){
						for (int j = 0; j < usdkUtil.Action_Curtain
								.size(); j++) {
							usdkUtil.Action_global
							.add(usdkUtil.Action_Curtain
									.get(j));
						}
						usdkUtil.Ifttt
						.setActions(usdkUtil.Action_global);
						finish();
					}else{
						for (int j = 0; j < Actions
								.size(); j++) {
							usdkUtil.Action_global
							.add(Actions.get(j));
						}
						usdkUtil.Ifttt
						.setActions(usdkUtil.Action_global);
						Toast.makeText(
								this,
								"执行命令不能超过100个！",
								Toast.LENGTH_SHORT)
								.show();
					}

				}
			}
		}
	}

	/**
	 * 实体按键back处理
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			usdkUtil.bl_step = true;
			this.finish();
			usdkUtil.JumpActivity(this);
		}
		// Returns false for every key, so no key event is reported as handled here.
		return false;
	}

}
