/*
 * Shows roller doors saved under "rollinggateNameMac" as a grouped list, lets the user open or
 * close all of them at once, and saves door triggers or actions into the shared rule being edited.
 * initView reads the saved entries and groups them by name prefix for DoorListAdapter. onResume
 * rebuilds the device list and clears the per-screen trigger and action lists. Clicks then lead
 * either to fullControl, which writes onOffStatus to every ready device, or to bt_save, which
 * merges the door entries into the global lists held by usdkUtil.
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
import com.galdarix.ubot.adapter.DoorControlAdapter;
import com.galdarix.ubot.adapter.DoorListAdapter;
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

public class DoorControlActivity extends Activity implements View.OnClickListener{
	private ImageView ivState,im_door_back;
	private ScrollView scrollView;
	private MyListView lv_door;
	private UsdkUtil usdkUtil=BaseApplication.getUsdkUtil();
	//灯光定义
	private LightContionDefineView lightContionView,lightContionView1;
	private GridView gv,gv1;
	/**
	 * Eight labels, matching the length of icon and icon2.
	 */
	private String[] positionName={"梳妆台","主窗","纱窗","主窗2","主窗2","主窗2","主窗2","主窗2"};
	private int[] icon=new int[8];
	private int[] icon2=new int[8];
	private List<String> rollinggateNameMac;
	private HashMap<String, Object> hashMap;
	private TextView tvSave;
	private DoorListAdapter doorListAdapter;
	private List<String> bName=new ArrayList<String>();
	
	private uSDKDevice currentDevice;
	private uSDKDevice selecteduSDKDevice;
	/**
	 * Filled in the same order as rollinggateNameMac, so index i here lines up with mac[i].
	 */
	private ArrayList<uSDKDevice> uSDKDevices=new ArrayList<>();
	List<uSDKDeviceAttribute> currentproperties ; 	
	private boolean connected;
	private boolean offLine;
	private String deviceStatus;
	private ArrayList<ArrayList<HashMap<String,Object>>> listHashMap=new ArrayList<ArrayList<HashMap<String,Object>>>(); 
	/**
	 * 加载对话框
	 */
	public ACProgressFlower loadingDialog;
	/**
	 * Remembers the last bulk command: false means the next state-icon press opens all doors, true
	 * means it closes them.
	 */
	private boolean allControl=false;
	private DoorControlAdapter doorContrlAdapter=new DoorControlAdapter(this, null);

	/**
	 * Holds the address part of each saved entry, by index; more than 50 saved entries would index
	 * past its end in roomUsdk.
	 */
	private String[] mac=new String[50];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_door_control);
		initView();
		initDate();
		initEvent();
	}

	private void initView(){
		scrollView=(ScrollView)findViewById(R.id.scroll_door);
		ivState=(ImageView)findViewById(R.id.iv_door_state);
		tvSave=(TextView)findViewById(R.id.tv_control_save);

		// step_type 0 shows the state icon used for bulk control; any other step hides it and
		// shows the save text instead.
		if (UsdkUtil.step_type==0) {
			ivState.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
		}else {
			ivState.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
		}
		ivState.setOnClickListener(this);
		tvSave.setOnClickListener(this);

		lv_door=(MyListView) findViewById(R.id.lv_door);

		im_door_back=(ImageView) findViewById(R.id.iv_door_back);

		rollinggateNameMac=SharedPreferenceUtil.getSharedArrayListData(DoorControlActivity.this,"rollinggateNameMac");
		// Collects the distinct name prefixes in first-seen order; Util.getIndex gives the prefix
		// length for each entry.
		for (int i = 0; i < rollinggateNameMac.size(); i++) {
			int index = Util.getIndex(rollinggateNameMac.get(i));
			if (!bName.contains(rollinggateNameMac.get(i).substring(0, index))) {
				bName.add(rollinggateNameMac.get(i).substring(0, index));
			}
		}
		// Copies the prefixes into an array and back into bName, so the list keeps the same names
		// in the same order.
		String[] bNames = new String[bName.size()];  
		for (int i = 0; i < bName.size(); i++) {
			String str=bName.get(i);
			bNames[i] =str;

		}
		LogUtil.d("-----------------------doorcontrolname"+bName);
		bName.clear();
		for (int i = 0; i < bNames.length; i++) {
			String str=bNames[i];
			bName.add(str);
		}
		LogUtil.d("-----------------------doorcontrolnames"+bName);

		listHashMap.clear();
		// Builds one group per prefix: for prefixes P and Q with entries P1, P2 and Q1, the result
		// is [[P1, P2], [Q1]], each entry wrapped in a map under the key "content".
		for (int i = 0; i < bName.size(); i++) {

			ArrayList<HashMap<String, Object>> mList=new ArrayList<HashMap<String, Object>>();
			mList.clear();
			for (int j = 0; j < rollinggateNameMac.size(); j++) {
				int index=Util.getIndex(rollinggateNameMac.get(j));
				if (bName.get(i).equals(rollinggateNameMac.get(j).substring(0,index))) {

					hashMap=new HashMap<String, Object>();
					hashMap.put("content", rollinggateNameMac.get(j));
					mList.add(hashMap);
				}
				LogUtil.e("-------------mlist1"+mList);
			}
			listHashMap.add(mList);

		}
		LogUtil.e("-------------mlist"+listHashMap);
		// The adapter gets bName and listHashMap themselves, so both must be fully built before
		// initDate attaches it.
		doorListAdapter=new DoorListAdapter(DoorControlActivity.this, bName, listHashMap);
	}

	@Override
	protected void onResume() {
		super.onResume();
		usdkUtil.showTop(scrollView);
		// Fresh lists on every resume mean bt_save only sees door triggers and actions added since
		// this screen last came to the front.
		usdkUtil.Trigger_Door=new ArrayList<Trigger>();
		usdkUtil.Action_Door=new ArrayList<Action>();
		roomUsdk(rollinggateNameMac);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void initEvent() {
		im_door_back.setOnClickListener(this);
	}

	private void initDate() {        
		lv_door.setAdapter(doorListAdapter);

		doorListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_door_back) {
			usdkUtil.bl_step=true;
			finish();
		} else if (id != R.id.iv_switch_light) {
			if (id == R.id.iv_door_state) {
				fullControl();
			} else if (id == R.id.tv_control_save) {
				bt_save();
			}
		}
	}

	private void roomUsdk(List<String> mList1){
		uSDKDevices.clear();
		for (int i = 0; i <mList1.size(); i++) {
			// Takes the text after the first "."; if there is no ".", indexOf gives -1 and the
			// whole entry becomes the address.
			String	mac1=mList1.get(i).toString().substring(mList1.get(i).toString().indexOf(".")+1);
			mac[i]=mac1;
			if (mac1!=null) {

				// One device is added per entry, even when the lookup returns null, which keeps
				// the device index equal to the mac index.
				selecteduSDKDevice=BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac1);
				uSDKDevices.add(selecteduSDKDevice);
			}
		}
		LogUtil.d("uSDKDevicesuSDKDevices灯光开关"+uSDKDevices);
	}
	/**
	 * Sends value to every device whose status text for the matching mac[i] is "就绪"; other devices
	 * and null devices are skipped. The callback only logs the result.
	 */
	private void sendAllonoff(String value) {
		for (int i = 0; i < uSDKDevices.size(); i++) {
			uSDKDevice	uSDKDevice1=uSDKDevices.get(i);
			// Reads mac[i] by the same index as uSDKDevices, which relies on roomUsdk having
			// filled both lists in one pass.
			deviceStatus=UsdkUtil.deviceStatus(DoorControlActivity.this,mac[i]);
			connected=deviceStatus.equals("就绪");
			if (uSDKDevice1!=null&&connected) {
				uSDKDevice1.writeAttribute("onOffStatus",value,new IuSDKCallback() {

					@Override
					public void onCallback(uSDKErrorConst result) {
						LogUtil.e("openButton"+ result );
						if (result == uSDKErrorConst.RET_USDK_OK) {
						}
					}
				});
			}
		}
	}

	//全控
	private void fullControl() {
		if (allControl) {
			// The loading dialog is closed after one second by closeDialog, no matter whether the
			// write callbacks have come back.
			loadingDialog= new ACProgressFlower.Builder(DoorControlActivity.this)
			.direction(100)
			.text("卷闸门全关中...")
			.themeColor(Color.WHITE)
			.fadeColor(Color.DKGRAY).build();
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			closeDialog();
			// "0" goes with the close text and "1" with the open text; the flag then flips so the
			// next press sends the other value.
			sendAllonoff("0");
			allControl=false;
		}else{
			loadingDialog= new ACProgressFlower.Builder(DoorControlActivity.this)
			.direction(100)
			.text("卷闸门全开中...")
			.themeColor(Color.WHITE)
			.fadeColor(Color.DKGRAY).build();
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			closeDialog();
			sendAllonoff("1");
			allControl=true;
		}
	}


	//接受推送过来的设备状态变化等，暂不用
	private void receiveSmartDevciesProperties() {
		// Registers a listener on the device last looked up in roomUsdk, which is the final entry
		// of the saved list.
		if (null != selecteduSDKDevice) {
			// 设置当前设备的device监听器
			selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
				@Override
				// 设备当前在线状态改变回调
				public void onDeviceOnlineStatusChange(uSDKDevice device,
						uSDKDeviceStatusConst devStatus, final int reason) {
					Util.getuSDKDeviceStatus(DoorControlActivity.this, selecteduSDKDevice);
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == devStatus) {
						// A device that comes back to the connected state has its properties
						// queried again.
						Util.querySmartDeviceProperties(device);
					}
				}

				@Override
				// 设备属性变化回调
				public void onDeviceAttributeChange(uSDKDevice device,
						List<uSDKDeviceAttribute> propertiesChanged) {
					List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
					LogUtil.i("deviceProperties", "deviceProperties=="+deviceProperties);

					currentDevice = device;
					device.getUplusId();
					// Stores the changed device and redraws the list; the property list read here
					// is only logged.
					doorListAdapter.notifyDataSetChanged();

				}

				@Override
				// 设备报警回调
				public void onDeviceAlarm(uSDKDevice device,
						List<uSDKDeviceAlarm> alarms) {
					for (uSDKDeviceAlarm alarm : alarms) {

					}
				}

				@Override
				public void onSubDeviceListChange(uSDKDevice uSDKDevice,
						ArrayList<uSDKDevice> arrayList) {

				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

				}

			});

		}
	}

	private void connectDevices() {
		LogUtil.i("dfdfd", "dfdf");
		// The listener is set before connect is called, so status changes during connecting reach
		// it; selecteduSDKDevice must not be null here.
		receiveSmartDevciesProperties();
		selecteduSDKDevice.connect(new IuSDKCallback() {
			@Override
			public void onCallback(uSDKErrorConst result) {
				if (result != uSDKErrorConst.RET_USDK_OK) {
					LogUtil.d("this method exec failed!");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back sets bl_step before closing, the same as the back icon in onClick; false is
		// returned for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			usdkUtil.bl_step=true;
			finish();
		}
		return false;

	}

	private void closeDialog(){
		// The Handler is bound to the thread this runs on, the UI thread when reached from a
		// click, so dismiss runs there after 1000 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null&&loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}, 1000);
	}
	
	public void bt_save() {
        boolean save_allow = false;
		List<Trigger> Triggers=new ArrayList<>();
		List<Action> Actions=new ArrayList<>();
		// Saving proceeds only when this screen has added at least one door trigger or action.
		if (usdkUtil.Action_Door.size()>0||usdkUtil.Trigger_Door.size()>0) {
			
			save_allow = true;
		}
		if (save_allow) {
			// When iftttorscene is set, door actions go to the scene's action list, which is
			// capped at 100 in total.
			if (usdkUtil.iftttorscene) {//第一步所输入的类型
				// For example, 95 existing scene actions plus 5 door actions gives 100, which is
				// allowed; 6 door actions would give 101 and show the toast instead.
				if (usdkUtil.Action_global_scene.size()+usdkUtil.Action_Door.size()<=100) {
					for (int i = 0; i < usdkUtil.Action_Door.size(); i++) {
						usdkUtil.Action_global_scene.add(usdkUtil.Action_Door.get(i));
					}
					usdkUtil.Ifttt_scene.setActions(usdkUtil.Action_global_scene);
					finish();
				}else {
					for (int i = 0; i < Actions.size(); i++) {
						usdkUtil.Action_global_scene.add(Actions.get(i));
					}
					usdkUtil.Ifttt_scene.setActions(usdkUtil.Action_global_scene);
					Toast.makeText(this,"执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
				}

			}else {
				if (UsdkUtil.step_type==1) {
					// Removes every existing trigger with this device type id from Trigger_global
					// and keeps it in Triggers; i is stepped back after each removal so the next
					// element is not skipped.
					for (int i = 0; i < usdkUtil.Trigger_global.size(); i++) {
						if (usdkUtil.Trigger_global.get(i).getDevTypeId().equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440")) {
							Triggers.add(usdkUtil.Trigger_global.get(i));
							usdkUtil.Trigger_global.remove(i);
							i--;
						}
					}
					// After that removal, the remaining triggers plus the door triggers may total
					// at most 10; if they fit, the door triggers are appended and the screen
					// closes.
					if (usdkUtil.Trigger_global.size()+usdkUtil.Trigger_Door.size()<=10) {
						for (int j = 0; j < usdkUtil.Trigger_Door.size(); j++) {
							usdkUtil.Trigger_global.add(usdkUtil.Trigger_Door.get(j));
						}
						usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
						finish();
					}else {
						// Over the limit, the triggers that were removed are appended again and
						// the rule gets the list back before the toast is shown.
						for (int j = 0; j < Triggers.size(); j++) {
							usdkUtil.Trigger_global.add(Triggers.get(j));
						}
						usdkUtil.Ifttt.setTriggers(usdkUtil.Trigger_global);
						Toast.makeText(this,"触发条件不能超过10个！", Toast.LENGTH_SHORT).show();
					}
				}else if (UsdkUtil.step_type==2) {
					// step_type 2 treats door entries as actions of the rule, capped at 100 in
					// total, the same way the scene branch does.
					if (usdkUtil.Action_global.size()+usdkUtil.Action_Door.size()<=100) {
						for (int i = 0; i < usdkUtil.Action_Door.size(); i++) {
							usdkUtil.Action_global.add(usdkUtil.Action_Door.get(i));
						}
						usdkUtil.Ifttt.setActions(usdkUtil.Action_global);
						finish();
					}else {
						for (int i = 0; i < Actions.size(); i++) {
							usdkUtil.Action_global.add(Actions.get(i));
						}
						usdkUtil.Ifttt.setActions(usdkUtil.Action_global);
						Toast.makeText(this,"执行命令不能超过100个！", Toast.LENGTH_SHORT).show();
					}
				}
			}

		}
	}

}
