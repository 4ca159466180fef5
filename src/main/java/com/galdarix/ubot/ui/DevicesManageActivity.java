/*
 * Device management screen that lists the user's devices from the shared UsdkUtil instance, opens
 * a product page for a tapped device, and can push device nicknames through the gateway device.
 * onCreate wires views, the list adapter, the nickname request arguments and the click handlers in
 * that order. Each onResume assigns an initial letter to every device, sorts the shared list in
 * place and hands it to the adapter. When the global refresh flags are set, it also rebuilds the
 * category lists, connects the devices to the gateway, saves the list to a file and attaches
 * status listeners after a delay. Otherwise it attaches the listeners at once, and they redraw
 * visible rows when a device's online status changes.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.DevicesManageAdapter;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceModules;
import com.galdarix.ubot.openapi.api.openapi.bean.ModulesInfoItem;
import com.galdarix.ubot.openapi.util.TextUtils;
import com.galdarix.ubot.sort.CharacterParser;
import com.galdarix.ubot.sort.PinyinComparator;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.MyListView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.videointercom.ui.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//设备管理界面
public class DevicesManageActivity extends Activity implements View.OnClickListener {
	private ImageButton adddevices_Btn;
	private ImageView backsys_Iv;
	private MyListView lv_mydevices;
	private DevicesManageAdapter deviceAdapter=new DevicesManageAdapter();

	/**
	 * The sorted list the adapter shows and that item clicks index into; it is the same list
	 * object as usdkUtil.myDevice_global, so sorting here reorders the global list.
	 */
	private List<Device> myDevice; // 我的所有设备列表
	private List<Device> sortUsdk;
	private UsdkUtil usdkUtil =BaseApplication.getUsdkUtil();		//获取全局的托管服务实例

    /**
     * Read once when the activity is built and passed to connectToGateway in onResume; initDate's
     * local mToken shadows it and reads a different preference key.
     */
    private String mToken = PreferencesUtils.getString(BaseApplication.getContext(), "EaccessToken_lgsus", "");
    private String uid;//设备uuid
    private String typeId;
    /**
     * index and top are saved in onPause and restored at the end of onResume so the list reopens
     * at the same scroll position.
     */
    private int index;//离开界面时记住的列表位置
    private int top;
    private CharacterParser characterParser;

    private uSDKDeviceInfo remoteCtrledDeviceInfo;							//uSDK设备信息
    private uSDKDeviceManager uSDKDeviceMgr;								//云服务设备管理实例
    /**
     * Gateway device looked up once in initView from netgate_mac; a later change to netgate_mac in
     * onResume does not replace it.
     */
    private uSDKDevice usdkevice;
    private List<uSDKDeviceInfo> remotedCtrledDeviceCollection= new ArrayList<>();
    private int mSequenceIdCounter;
    /**
     * Delay in milliseconds before status listeners are attached after a gateway connect.
     */
    private int devicenum=0;
    private ACProgressFlower loadingDialog;
	private Button bt_updatename;
    /**
     * Arguments for the updateDeviceName operation, built once in initDate, so the timeStamp entry
     * keeps the time the screen was created.
     */
    private List<uSDKArgument> mAttrs= new ArrayList<uSDKArgument>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devices_manage);
        StatusBarUtil.setColor(DevicesManageActivity.this, Color.WHITE,26);
		initView();
		initDate();
		initEvent();
	}


	private void initEvent() {
		adddevices_Btn.setOnClickListener(this);
		backsys_Iv.setOnClickListener(this);
		bt_updatename.setOnClickListener(this);
	}

	private void initDate() {
		characterParser = CharacterParser.getInstance();
		lv_mydevices.setAdapter(deviceAdapter);
		lv_mydevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				usdkUtil.homeordevicemanager=2;
				String sname,name;
				// Position indexes the sorted list, which matches the adapter's data source.
				Device deviceItem = sortUsdk.get(position);
				uid=deviceItem.getDeviceId();
				typeId=deviceItem.getWifiType();
				String version = "";
				List<DeviceModules> deviceModules = deviceItem.deviceModules;
				if (deviceModules != null) {
					// Scans every module's info items, so if several carry softwareVers the last
					// one found wins; with no modules version stays empty.
					for (int i = 0; i < deviceModules.size(); i++) {

						List<ModulesInfoItem> moduleInfos = deviceModules.get(i).moduleInfos;
						for (int n = 0; n < moduleInfos.size(); n++) {
							if (moduleInfos.get(n).key.equals("softwareVers")) {
								version = moduleInfos.get(n).value;
							}
						}
					}
				}

				 name=
						sname = deviceItem.getDeviceName();
				// Splits at the first $: for a device name abc$xyz, name becomes xyz and sname
				// becomes abc; without $, both keep the full name.
				if (!TextUtils.isEmpty(name)){
					if (sname.contains("$")){
						name = sname.substring(sname.indexOf("$") + 1);//设备昵称
						sname = sname.substring(0, sname.indexOf("$"));//设备声音昵称
					}
				}

				Intent intent = new Intent(DevicesManageActivity.this,ProductInfoActivity.class);
				// The device id is sent under both mac and uuid.
				intent.putExtra("mac", uid);
				intent.putExtra("typeId", typeId);
				intent.putExtra("uuid", uid);
				intent.putExtra("name", name);
				intent.putExtra("sname", sname);
				intent.putExtra("from", 1);
				intent.putExtra("version", version);
				intent.putExtra("which_activity", 1);
				// model is only added when the device has attributes, so the receiving screen must
				// allow it to be absent.
				if(deviceItem.attrs != null){
					intent.putExtra("model", deviceItem.attrs.model);
				}
				DevicesManageActivity.this.startActivity(intent);
			}
		});
		// This local token shadows the field and is the one sent as accessToken in the nickname
		// request.
		String mToken= PreferencesUtils.getString(BaseApplication.getContext(), "home_access_token","");
		mAttrs.add(new uSDKArgument("appId", "YOUR_APP_ID"));
		mAttrs.add(new uSDKArgument("appKey", "YOUR_APP_KEY"));
		mAttrs.add(new uSDKArgument("accessToken", mToken));
		mAttrs.add(new uSDKArgument("clientId", usdkUtil.mOpenApiManager.getClientId()));
		mAttrs.add(new uSDKArgument("domainIp", usdkUtil.uws_ip));
		mAttrs.add(new uSDKArgument("timeStamp", "" + System.currentTimeMillis()));
		mAttrs.add(new uSDKArgument("appVersion", getVersionName()));
	}

	private void initView() {
		// netgate_mac must already be set by earlier code; if no device matches, usdkevice stays
		// null and the nickname button does nothing.
		usdkevice = usdkUtil.uSDKDeviceMgr.getDevice(usdkUtil.netgate_mac);
		adddevices_Btn = (ImageButton)findViewById(R.id.ib_add_devices);
		backsys_Iv = (ImageView) findViewById(R.id.iv_back_sysset);
		lv_mydevices = (MyListView)findViewById(R.id.lv_mydevices);
		bt_updatename= (Button) findViewById(R.id.bt_updatename);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_add_devices:			//添加设备按钮
			usdkUtil.homeordevicemanager=2;
			Intent intent =new Intent(this,NetDevicesActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_back_sysset:

			finish();
			break;
			case R.id.bt_updatename:
				// Shows a loading dialog, runs updateDeviceName on the gateway with mAttrs and 15,
				// then in the callback closes the dialog after 500 and shows a toast for success
				// or failure.
				if (usdkevice != null) {
					usdkUtil.LoadingDialog(DevicesManageActivity.this, "正在同步昵称");
					usdkUtil.loadingDialog.show();
					usdkevice.execOperation("updateDeviceName", mAttrs, 15, new IuSDKCallback() {
						@Override
						public void onCallback(uSDKErrorConst uSDKErrorConst) {
							LogUtil.e("同步昵称" + uSDKErrorConst + uSDKErrorConst.getErrorId());
							usdkUtil.closeDialog_time(DevicesManageActivity.this, 500);
							if (uSDKErrorConst != uSDKErrorConst.RET_USDK_OK) {
								Toast.makeText(DevicesManageActivity.this, "昵称同步失败", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(DevicesManageActivity.this, "昵称同步成功", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				break;

		default:
			break;
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the back key, and returns false for every key.
		switch (keyCode) {			
		case KeyEvent.KEYCODE_BACK:// 返回键
			this.finish();
			break;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is set again before new data is given to it.
		lv_mydevices.setAdapter(deviceAdapter);
		sortUsdk=usdkUtil.myDevice_global;
		if (sortUsdk != null) {
			LogUtil.e("sortdata", sortUsdk.size() + "size2");
			if (sortUsdk.size() > 0) {
				// sortListData sets each device's sort letter and returns the same list, which
				// PinyinComparator then orders in place.
				List<Device> mSourceDateList = sortUsdk;
				// 根据a-z进行排序源数据
				mSourceDateList = sortListData(mSourceDateList);
				LogUtil.e("sortdata", mSourceDateList.size() + "size2");
				sortUsdk = mSourceDateList;
				LogUtil.e("sortdata", sortUsdk.size() + "size2");
				Collections.sort(sortUsdk, new PinyinComparator());
			}
		}
		deviceAdapter.setDataSource(sortUsdk);
		deviceAdapter.notifyDataSetChanged();//通知数据更新
		// Runs only when a refresh was requested and this screen started the flow
		// (homeordevicemanager 2, set by an item click or the add button); both flags are reset
		// first so the block runs once per request.
		if(usdkUtil.isneeddowndevice&&usdkUtil.homeordevicemanager==2){
			usdkUtil.isneeddowndevice=false;//连接网关操作只生效一次
			usdkUtil.homeordevicemanager=0;
			usdkUtil.transferDevices.clear();
			usdkUtil.cameralist.clear();
			usdkUtil.cameraname.clear();
			remotedCtrledDeviceCollection.clear();
			usdkUtil.lockandalarm.clear();
			//更新了设备列表后把设备列表保存到本地
			String phonenumber=PreferencesUtils.getString(BaseApplication.getContext(),"phone_num");
			// The saved text starts with 11 and each device's Gson JSON is followed by &&, so two
			// devices give 11{...}&&{...}&&.
			String str_device="11";
			String Typeid;//产品类型id
			String mac;
			boolean online;
			LogUtil.e("connecttogateway更新--ok--devicesmanager");
			// Each device is sorted by product type id into the gateway connect list, the gateway
			// address, the camera list and names, the lock and alarm list, or the transfer list;
			// the camera type ids are the only ones left out of the connect list.
			for(int x=0;x<  usdkUtil.myDevice_global.size();x++) {
				Typeid = usdkUtil.myDevice_global.get(x).getWifiType();
				mac = usdkUtil.myDevice_global.get(x).getDeviceId();
				//过滤掉摄像头设备
				if(!Typeid.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340")
						&&!Typeid.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {
					online = usdkUtil.myDevice_global.get(x).isOnline();
					remoteCtrledDeviceInfo = new uSDKDeviceInfo(mac, Typeid, online);
					remotedCtrledDeviceCollection.add(remoteCtrledDeviceInfo);//把要连接网关的设备加入到list
				}
				//给网关设备进行赋值
				if(Typeid.equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")){
						usdkUtil.netgate_mac = usdkUtil.myDevice_global.get(x).getDeviceId();
				}
				//摄像头集合，及名称
				if(Typeid.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340")
						||Typeid.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {
					usdkUtil.cameralist.add(usdkUtil.myDevice_global.get(x));
					LogUtil.d( "摄像头id="+usdkUtil.myDevice_global.get(x).getDeviceId());
					// Camera names store $ as -, so abc$xyz is listed as abc-xyz.
					usdkUtil.cameraname.add(usdkUtil.myDevice_global.get(x).getDeviceName().replace("$","-"));
				}
				//锁及报警类设备
				if(Typeid.equals("201c80c70c50031c110243654c23ce5c32be4acd74966ad2a384617b1082ef40")
						||Typeid.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")
						||Typeid.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")
						||Typeid.equals("201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240")
						) {
					usdkUtil.lockandalarm.add(usdkUtil.myDevice_global.get(x));
				}

				//转接器
				if(Typeid.equals("201c80c70c50031c3001238c12002b30debd59c7c39fcfeca74d46572ec3b140")){
					usdkUtil.transferDevices.add(usdkUtil.myDevice_global.get(x));
				}

				//保存设备列表信息
				Gson json= new Gson();
				str_device=str_device+json.toJson(usdkUtil.myDevice_global.get(x))+ "&&";

			}
			// connectToGateway is only called when at least one device qualifies, but the file is
			// written either way.
			int number= remotedCtrledDeviceCollection.size();
			if(number>0){
				usdkUtil.connectToGateway(mToken, remotedCtrledDeviceCollection);
			}
			usdkUtil.writeFileData(phonenumber+".txt", str_device,this);
			// Integer division adds one second per full 50 devices: 30 devices give 1500 ms, 120
			// give 2*1000+1500 = 3500 ms.
			devicenum=(number/50)*1000+1500;//按设备数量计算延时
			DelayedLoadingData();
		}else{
			LogUtil.e("connecttogateway更新--no--devicesmanager");
			if (usdkUtil.myDevice_global != null) {
				for (int i = 0; i <  usdkUtil.myDevice_global.size(); i++) {
					// Without a pending refresh, listeners are attached immediately to each device
					// the manager can resolve; null results are skipped inside
					// receiveSmartDevciesProperties.
					uSDKDevice device = usdkUtil.getSelecteduSDKDevice(usdkUtil.myDevice_global.get(i).getDeviceId());
					receiveSmartDevciesProperties(device);
				}
			}
		}

		// setSelectionFromTop, which restores the pixel offset, is used from API 21; older
		// versions only restore the first visible row.
		if(Build.VERSION.SDK_INT >= 21){
			lv_mydevices.setSelectionFromTop(index, top);
		}else{
			lv_mydevices.setSelection(index);
		}

	}

	@Override
	public void onPause() {
		index = lv_mydevices.getFirstVisiblePosition();
		View v = lv_mydevices.getChildAt(0);
		// top is the first visible row's pixel offset, or 0 when the list has no child views.
		top = (v == null) ? 0 : v.getTop();
		super.onPause();
	}
	/*     延时为设备设置状态监听 */
	private void DelayedLoadingData() {
		// The handler is created on the calling thread, so the listeners are attached on the main
		// thread after devicenum milliseconds.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// 从虚拟设备管理器获取uSDK设备,并设置设备状态监听器
				if (usdkUtil.myDevice_global != null) {
					for (int i = 0; i < usdkUtil.myDevice_global.size(); i++) {
						uSDKDevice device = usdkUtil.getSelecteduSDKDevice(usdkUtil.myDevice_global.get(i).getDeviceId());
						//监听设备状态
						receiveSmartDevciesProperties(device);
					}
				}
			}
		}, devicenum);
	}
	/**
	 * Rebinds a single row without refreshing the whole list; rows outside the visible range are
	 * skipped. With first 3 and num 5, child 2 is passed to getView for reuse.
	 */
	private void updateItem(int num) {
		int first = lv_mydevices.getFirstVisiblePosition();
		int last = lv_mydevices.getLastVisiblePosition();
		LogUtil.e("updateItem刷新" +first+"num ="+num+"last:"+last);
		if (num < first || num > last) {    // 如果 view 不在列表可见范围内
			return;
		} else {
			View view = lv_mydevices.getChildAt(num - first);
			deviceAdapter.getView(num, view, lv_mydevices); // 重新绑定该条目的视图
		}
	}
	/**
	 * Replaces the device's listener with one that only reacts to online status changes; the base
	 * info, attribute, sub device and alarm callbacks do nothing.
	 */
	private void receiveSmartDevciesProperties(uSDKDevice device){
		if (device != null) {
			// 接收智能设备属性和报警的监听器
			device.setDeviceListener(new IuSDKDeviceListener() {
										 public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst deviceStatus, int arg)
										 {

											 int start=lv_mydevices.getFirstVisiblePosition();//可见的第一条数据
											 int end=lv_mydevices.getLastVisiblePosition();  //可见的最后一条数据
											 // Visible list positions index myDevice_global
											 // directly, which works because the adapter shows
											 // that same list in the same order; the first
											 // matching row is redrawn and the scan stops.
											 for(int i=start;i<=end;i++) {
												 if (usdkUtil.myDevice_global != null) {
													 if (usdkUtil.myDevice_global.get(i).getDeviceId().equals(device.getDeviceId())) {
														 updateItem(i);
														 return;
													 }
												 }
											 }
										 }

										 public void onDeviceBaseInfoChange(uSDKDevice arg0) {
											}

										 @Override
										 public void onDeviceAttributeChange(uSDKDevice arg0,List<uSDKDeviceAttribute> arg1)
										 {

										 }
										 @Override
										 public void onSubDeviceListChange(uSDKDevice arg0,ArrayList<uSDKDevice> arg1) {

										 }
										 @Override
										 public void onDeviceAlarm(uSDKDevice arg0,List<uSDKDeviceAlarm> arg1) {

											 for (uSDKDeviceAlarm alarm : arg1) {

											 }

										 }
									 }

			);
		}
	}

	//把数据按照首字母排序
	private List<Device> sortListData(List<Device> list_alldevice) {
		// Each device gets the uppercase first letter of its spelling from CharacterParser, or #
		// when the name is empty or that letter is not A to Z; a spelling starting with k gives K.
		for (Device model : list_alldevice) {
			if (!TextUtils.isEmpty(model.getDeviceName())) {
				String str = characterParser.getSelling(model.getDeviceName());
				LogUtil.d("拼音==", str);
				String sortstring = str.substring(0, 1).toUpperCase();
				if (sortstring.matches("[A-Z]")) {
					model.sort = sortstring;
				} else {
					model.sort = "#";
				}
			} else {
				model.sort = "#";
			}
		}
		for (int i = 0; i < list_alldevice.size(); i++) {
			LogUtil.d("applog", list_alldevice.get(i).sort);
		}
		return list_alldevice;
	}
	//获取版本号
	public String getVersionName() {
		// 获取packagemanager的实例
		String version="0";
		// Returns the versionCode as text rather than the version name, and 0 if the package
		// lookup fails.
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
			version = packInfo.versionCode+"";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

}
