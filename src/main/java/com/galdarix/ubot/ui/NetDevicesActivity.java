/*
 * Lists the devices the device SDK can see but that are not yet bound to the account, and lets the
 * user pick some of them to pass on to ProductInfoActivity. Each refresh (onResume, the cloud
 * fetch in onbundDevices, or MyBroadcastReceiver) reloads allSightedDevices, filters it in
 * notBound, orders it in sortComplete and hands it to netadapter. Row taps build the selection in
 * position and rbBefore; the Add button then routes through limitGateway for one device or
 * limitGatewayOdd for several. These gateway checks read the static bound-device list
 * UsdkUtil.myDevice_global. Both routes pass data forward, the batch one through the static
 * UsdkUtil.addDeciceOdd.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.NetDevicesListViewAdapter;
import com.galdarix.ubot.bean.MyUsdkDevice;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceListReturnBean;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceTypeInfo;
import com.galdarix.ubot.openapi.callback.UpCloudResponseCallback;
import com.galdarix.ubot.sort.CharacterParser;
import com.galdarix.ubot.sort.PinyinComparatorUsdkDevice;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.MyListView;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 未绑定的设备列表
 */
public class NetDevicesActivity extends Activity {

	private Button add;
	private Button configure;
	/**
	 * Created with no data; setDataSource fills it on every refresh.
	 */
	public NetDevicesListViewAdapter netadapter = new NetDevicesListViewAdapter(this, null);
	private ImageView backsys_iv;
	private MyListView lv_mydevices;
	/**
	 * Rows shown by netadapter, index for index, so positions in position refer to this list;
	 * refreshes replace or reorder it.
	 */
	private List<uSDKDevice> allSightedDevices = new ArrayList<uSDKDevice>();
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	static Activity netDevicesActivity;
	private List<Device> myDevice;
	private String mac, typeId;
	private String name = "";
	private String statusLock = "";
	private int num = 0;
	/**
	 * Radio buttons currently checked, kept so onResume can uncheck them; filled in step with
	 * position.
	 */
	private ArrayList<RadioButton> rbBefore = new ArrayList<RadioButton>();
	/**
	 * Adapter positions of the selected rows, in tap order.
	 */
	private ArrayList<Integer> position = new ArrayList<Integer>();
	private String deviceType = "";
	private ACProgressFlower loadingDialog;
	private CharacterParser characterParser;
	/**
	 * Shared buffer reused by sortBefore, which clears it on every call.
	 */
	private List<MyUsdkDevice> beforeSortDevices;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_devices);
		characterParser = CharacterParser.getInstance();
		beforeSortDevices = new ArrayList<MyUsdkDevice>();
		netDevicesActivity = this;
		add = (Button) findViewById(R.id.btn_add);
		configure = (Button) findViewById(R.id.btn_creat);
		backsys_iv = (ImageView) findViewById(R.id.iv_back_sysset);

		backsys_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_mydevices = (MyListView) findViewById(R.id.lv_mydevices);
		lv_mydevices.setAdapter(netadapter);

		netadapter.setOnMyItemClickListenner(new NetDevicesListViewAdapter.onMyItemClickListenner() {
			@Override
			public void click(int pos, RadioButton button) {
				// The attribute lookup only triggers a list redraw when the device has attributes
				// but no nickName; it does not affect the selection below.
				List<uSDKDeviceAttribute> Attribute = usdkUtil.getSmartDevicePropertiesValues(allSightedDevices.get(pos));
				if (Attribute != null && Attribute.size() != 0) {

					String type_name = BaseApplication.getUsdkUtil().getCurrent_devicevalue("nickName", Attribute);
					LogUtil.d("type_nametype_name111---" + type_name);
					if (TextUtils.isEmpty(type_name)) {

						netadapter.notifyDataSetChanged();
					}

				}
				LogUtil.e("my" + pos + "    shuliang  " + num);
				if (!button.isChecked()) {
					button.setChecked(true);
					rbBefore.add(button);
					position.add(pos);

				} else {
					button.setChecked(false);
					// Boxing the position as an Integer makes remove take the remove(Object)
					// overload, which deletes the first equal value rather than the element at
					// that index. With position [3, 0], tapping row 0 again removes the value 0,
					// not the element 3.
					final Integer pos2 = pos;
					final RadioButton button2 = button;
					rbBefore.remove(button2);
					position.remove(pos2);
					LogUtil.e("fffffffffff", position.toString());
				}
				LogUtil.d("ddddddddddddd" + String.valueOf(position));
				// 判断是不是取消
				if (position.size() == 0) {
					add.setBackgroundResource(R.color.skyblue);
					add.setEnabled(false);

				} else {
					add.setBackgroundResource(R.color.blue2);
					add.setEnabled(true);
					add.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Two or more selected rows use the batch gateway check; exactly one
							// uses the single-device check.
							if (position.size() >= 2) {
								limitGatewayOdd(position);
							} else {
								int pos = position.get(0);
								limitGateway(pos);
							}

						}
					});

				}

			}
		});

		configure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(NetDevicesActivity.this, ConfiguringNewDeviceActivity.class));
			}
		});

		lv_mydevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int pos, long id) {
			}
		});
	}

	/**
	 * Counts selected devices whose type id matches the one the gateway messages refer to, then
	 * allows the batch only within the gateway limit. If a bound device already has that wifi
	 * type, the batch proceeds only with no gateway selected. Otherwise at most one is allowed:
	 * two selected gateways and no bound gateway gives the "only one gateway" toast.
	 */
	private void limitGatewayOdd(ArrayList<Integer> position) {
		int gatewayNum = 0;
		for (int i = 0; i < position.size(); i++) {
			// Also leaves the field typeId holding the type of the last selected device, which
			// addDeciceOdd later puts in its intent.
			typeId = allSightedDevices.get(position.get(i)).getUplusId();
			if (typeId.equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")) {
				gatewayNum ++;
			}
		}
		LogUtil.d("NetDevicesActivity" + gatewayNum);
		if (UsdkUtil.myDevice_global != null && UsdkUtil.myDevice_global.size() > 0) {
			LogUtil.d("NetDevicesActivity" + "myDevice!=null");

			ArrayList<String> typeIds = new ArrayList<String>();

			// Collects the wifi type of every bound device so a single contains check can tell
			// whether a gateway is already bound.
			for (int i = 0; i < UsdkUtil.myDevice_global.size(); i++) {
				typeIds.add(i, UsdkUtil.myDevice_global.get(i).getWifiType());
				LogUtil.d("NetDevicesActivity" + UsdkUtil.myDevice_global.get(i).getDeviceName() + "===" + UsdkUtil.myDevice_global.get(i).getWifiType());
			}

			if (typeIds.contains("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")) {
				if (gatewayNum==0) {
					LogUtil.d("NetDevicesActivity" + "gatewayNum == 0");
					addDeciceOdd(position);
				} else {
					ToastUtil.showShort(NetDevicesActivity.this, "不能重复添加网关");
				}

			} else {
				if (gatewayNum >1) {
					ToastUtil.showShort(NetDevicesActivity.this, "只能添加一个网关");
				} else {
					LogUtil.d("NetDevicesActivity" + "!!!gatewayNum == 0");
					addDeciceOdd(position);
				}
			}
		} else {
			// With no bound devices known, up to one gateway may be added along with other
			// devices.
			if (gatewayNum > 1) {
				ToastUtil.showShort(NetDevicesActivity.this, "只能添加一个网关");
			} else {
				addDeciceOdd(position);
			}
		}
	}

	/**
	 * A non-gateway device goes straight to addDecice. A gateway is blocked when any bound device
	 * already has the gateway wifi type, and is allowed when the bound list is null or empty.
	 */
	private void limitGateway(int pos) {

		// Sets the field typeId, which addDecice reads as a precondition.
		typeId = allSightedDevices.get(pos).getUplusId();
		if (!typeId.equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")) {
			LogUtil.d("NetDevicesActivity=if");
			addDecice(pos);
		} else {
			if (UsdkUtil.myDevice_global != null && UsdkUtil.myDevice_global.size() > 0) {
				ArrayList<String> typeIds = new ArrayList<String>();

				for (int i = 0; i < UsdkUtil.myDevice_global.size(); i++) {
					typeIds.add(i, UsdkUtil.myDevice_global.get(i).getWifiType());
					LogUtil.d("NetDevicesActivity" + UsdkUtil.myDevice_global.get(i).getDeviceName() + "===" + UsdkUtil.myDevice_global.get(i).getWifiType());
				}

				if (typeIds.contains("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")) {
					ToastUtil.showShort(NetDevicesActivity.this, "不能重复添加网关");
				} else {
					addDecice(pos);
				}

			} else {
				LogUtil.d("NetDevicesActivity=else");
				addDecice(pos);
			}

		}

	}

	/**
	 * Resolves a display name with fallbacks, then opens ProductInfoActivity in single mode (sort
	 * 0). The order is the nickName attribute, then deviceAnaly of typeId, then for one type id
	 * the channelName attribute, then the SDK type value.
	 */
	public void addDecice(int pos) {
		mac = allSightedDevices.get(pos).getDeviceId();
		name = usdkUtil.deviceAnaly(typeId);

		List<uSDKDeviceAttribute> Attribute = usdkUtil.getSmartDevicePropertiesValues(allSightedDevices.get(pos));

		if (Attribute != null) {
			name = usdkUtil.getCurrent_devicevalue("nickName", Attribute);

			if (TextUtils.isEmpty(name)) {

				name = BaseApplication.getUsdkUtil().deviceAnaly(typeId);
			}

		} else {
			name = usdkUtil.deviceAnaly(typeId);
		}

		if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {

			if (Attribute != null && Attribute.size() != 0) {
				String type_name = usdkUtil.getCurrent_devicevalue("channelName", Attribute);
				// Newlines are stripped from the channel name before the empty check.
				name = type_name.replace("\n", "");
				if (TextUtils.isEmpty(name)) {

					name = usdkUtil.deviceAnaly(typeId);
				}
			}
		}
		// Last fallback, so the name passed on is the SDK type value whenever every lookup above
		// came back empty.
		if(TextUtils.isEmpty(name)){
			uSDKDeviceTypeConst type = allSightedDevices.get(pos).getType();
			name = type.getValue();
		}


		Intent intent = new Intent(NetDevicesActivity.this, ProductInfoActivity.class);
		intent.putExtra("sort", 0);
		intent.putExtra("mac", mac);
		intent.putExtra("typeId", typeId);
		intent.putExtra("name", name);
		intent.putExtra("sname", "");
		intent.putExtra("from",0);
		intent.putExtra("statusLock", statusLock);
		startActivity(intent);
	}

	/**
	 * Builds one Device bean per selected row, using the same name fallbacks as addDecice. It
	 * stores the list in the static UsdkUtil.addDeciceOdd and opens ProductInfoActivity in batch
	 * mode (sort 1).
	 */
	public void addDeciceOdd(ArrayList<Integer> pos) {
	List<Device> deviceBeans =new ArrayList<>();
		for (int i = 0; i < pos.size(); i++) {
			String deviceTypeId = allSightedDevices.get(pos.get(i)).getUplusId();
			// A single device with one of the four type ids named in the toast aborts the whole
			// batch before anything is stored or started.
			if(deviceTypeId.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")
					||deviceTypeId.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")
					||deviceTypeId.equals("201c80c70c50031c11012acaedd2bf000000e31a90a1cae2822c54fd83299440")
					||deviceTypeId.equals("201c80c70c50031c1101418ccf22c10000006067ba0a38c8daa38d4301f0d140")){
				ToastUtil.showShort( NetDevicesActivity.this,"门锁设备请单独绑定");
				return;
			}
			mac = allSightedDevices.get(pos.get(i)).getDeviceId();
			List<uSDKDeviceAttribute> Attribute = usdkUtil.getSmartDevicePropertiesValues(allSightedDevices.get(pos.get(i)));
			if (Attribute != null) {
				name = usdkUtil.getCurrent_devicevalue("nickName", Attribute);
				if (TextUtils.isEmpty(name)) {
					name = usdkUtil.deviceAnaly(deviceTypeId);
				}

			} else {
				name = usdkUtil.deviceAnaly(deviceTypeId);
			}

			if (deviceTypeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
				if (Attribute != null && Attribute.size() != 0) {
					String type_name = usdkUtil.getCurrent_devicevalue("channelName", Attribute);
					name = type_name.replace("\n", "");
					if (TextUtils.isEmpty(name)) {
						name = usdkUtil.deviceAnaly(deviceTypeId);
					}
				}
			}
			if(TextUtils.isEmpty(name)){
				uSDKDeviceTypeConst type = allSightedDevices.get(pos.get(i)).getType();
				name = type.getValue();
			}
			LogUtil.d("chanpingxinxi111" + name);
			DeviceTypeInfo typeInfo = new DeviceTypeInfo();
			typeInfo.setTypeId(deviceTypeId);
			typeInfo.setDeviceType(deviceType);
			Device deviceBean = new Device();
			deviceBean.setDeviceId(mac);
			deviceBean.setDeviceName(name);
			deviceBean.setTypeInfo(typeInfo);
			deviceBeans.add(deviceBean);
		}
		// Stored before startActivity so the next screen can read the batch; the mac and name
		// extras below carry only the last device's values.
		UsdkUtil.addDeciceOdd = deviceBeans;
        Intent intent = new Intent(this, ProductInfoActivity.class);
        intent.putExtra("sort", 1);
        intent.putExtra("mac", mac);
        intent.putExtra("typeId", typeId);
        intent.putExtra("name", name);
        intent.putExtra("sname", "");
        intent.putExtra("from",0);
        intent.putExtra("statusLock", statusLock);
        startActivity(intent);


	}

	/**
	 * Drops devices with the four lock type ids, then drops every device whose id matches one in
	 * UsdkUtil.myDevice_global. With a null or empty bound list only the lock filter applies.
	 */
	private void notBound() {
		for (int i = 0; i < allSightedDevices.size(); i++) {
			String str_tpyeid = allSightedDevices.get(i).getUplusId();
			LogUtil.e("账号下无设备门锁typeid","typeid=="+str_tpyeid+"mac="+allSightedDevices.get(i).getDeviceId());
			if(str_tpyeid.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")
					||str_tpyeid.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")
					||str_tpyeid.equals("201c80c70c50031c11012acaedd2bf000000e31a90a1cae2822c54fd83299440")
					||str_tpyeid.equals("201c80c70c50031c1101418ccf22c10000006067ba0a38c8daa38d4301f0d140")){
				LogUtil.e("移除门锁typeid","typeid=="+str_tpyeid);
				allSightedDevices.remove(allSightedDevices.get(i));
				// Steps back after each removal because the next element has shifted into index i.
				i--;
			}
		}
		if (UsdkUtil.myDevice_global != null && UsdkUtil.myDevice_global.size() > 0) {

			// Compares every bound device with every remaining sighted device, so duplicate ids
			// are all removed.
			for (int t = 0; t < (UsdkUtil.myDevice_global.size()); t++) {
				for (int i = 0; i < allSightedDevices.size(); i++) {
					String str_id = allSightedDevices.get(i).getDeviceId();
					if (str_id.equals(UsdkUtil.myDevice_global.get(t).getDeviceId())) {
						allSightedDevices.remove(allSightedDevices.get(i));
						i--;
					}

				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}



	/**关闭对话框**/
	public void  closeDialog(){
		// Dismisses loadingDialog five seconds later, and only if it exists and is still showing.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(null != loadingDialog && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}, 5*1000);
	}


	/**
	 * Fetches the account's bound devices from the cloud, then filters, sorts and redraws the
	 * list. On success it first stores the raw list in UsdkUtil.ex_myDevice_global and the list
	 * returned by addMores in UsdkUtil.myDevice_global. On failure notBound filters against
	 * whatever bound list was already stored.
	 */
	private void onbundDevices() {

		BaseApplication.getUsdkUtil().getDeviceList(new UpCloudResponseCallback<DeviceListReturnBean>() {

			@Override
			public void onFailure(Throwable throwable) {
				LogUtil.d("-----throwable"+throwable);
				LogUtil.d("返回的数据...........失败");
				notBound();
				sortComplete();
				netadapter.setDataSource(allSightedDevices);
				netadapter.notifyDataSetChanged();
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(DeviceListReturnBean downloadUserDevicesBeanResp) {
				myDevice = downloadUserDevicesBeanResp.getDeviceinfos();
				UsdkUtil.ex_myDevice_global = myDevice;
				UsdkUtil.myDevice_global = usdkUtil.addMores(BaseApplication.getContext(), myDevice);
				LogUtil.d("-------------------------d" + String.valueOf(myDevice));
				notBound();
				sortComplete();
				netadapter.setDataSource(allSightedDevices);
				LogUtil.d("-------------------------bx`" + String.valueOf(allSightedDevices));
				netadapter.notifyDataSetChanged();
				loadingDialog.dismiss();


			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns, the list is reloaded from the SDK and the selection is
		// reset, so stale positions can't reach the Add handler.
		allSightedDevices.clear();

			allSightedDevices = UsdkUtil.uSDKDeviceMgr.getDeviceList();
			LogUtil.i("测试usdk", "connecttogetway后使用getDeviceList=" + allSightedDevices);
			LogUtil.i("测试usdk", "connecttogetway后使用getDeviceList获取设备数量=" + allSightedDevices.size());
		notBound();
		sortComplete();
		netadapter.setDataSource(allSightedDevices);
		netadapter.notifyDataSetChanged();
		// Unchecks the remembered buttons, clears the remembered positions and disables Add to
		// match.
		for (int i = 0; i < rbBefore.size(); i++) {
			rbBefore.get(i).setChecked(false);
		}
		position.clear();
		add.setBackgroundResource(R.color.skyblue);
		add.setEnabled(false);
	}

	/**
	 * Wraps each device with a sort key, reduces the key to an initial and sorts with
	 * PinyinComparatorUsdkDevice. It then rewrites allSightedDevices in the sorted order, keeping
	 * the same list object the adapter was given.
	 */
	private void sortComplete() {
		List<MyUsdkDevice> data = sortBefore(allSightedDevices);
		data = sortListData(data);
		// Sets the JVM property that asks the java.util sorts to use the legacy merge sort before
		// Collections.sort runs.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(data, new PinyinComparatorUsdkDevice());

		allSightedDevices.clear();
		for (int i=0;i<data.size();i++){

			allSightedDevices.add(data.get(i).getuSDKDevice());
		}
	}

	/**
	 * Replaces each sort key with the upper-cased first letter of its pinyin: "kongtiao" becomes
	 * "K", and a pinyin starting with a non-letter, non-digit becomes "#". Pinyin that is null or
	 * one character long leaves the key unchanged.
	 */
	private List<MyUsdkDevice> sortListData(List<MyUsdkDevice> data) {
		for (MyUsdkDevice model : data) {
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(model.getSort());
			if(pinyin!=null && pinyin.length()>1){
				String sortstring = pinyin.substring(0, 1).toUpperCase();
				if (sortstring.matches("[A-Z]") || Character.isDigit(sortstring.charAt(0))) {
					model.setSort(sortstring);
				} else {
					model.setSort("#");
				}
			}

		}
		return data;
	}

	/**
	 * Builds the sort key for each device from its nickName attribute, or from deviceAnaly of the
	 * field typeId when it has no attributes. The SDK type value is used when either lookup is
	 * empty. The returned list is the shared beforeSortDevices field.
	 */
	private List<MyUsdkDevice> sortBefore(List<uSDKDevice> devices){
		beforeSortDevices.clear();
		LogUtil.d("list",""+devices.size());
		for(int i=0;i<devices.size();i++){
			MyUsdkDevice ushomeDevice = new MyUsdkDevice();
			String name="";
			List<uSDKDeviceAttribute> Attribute = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(devices.get(i));
			if ((Attribute == null || Attribute.size()==0)) {
				name = BaseApplication.getUsdkUtil().deviceAnaly(typeId);
			}else{
				name = BaseApplication.getUsdkUtil().getCurrent_devicevalue("nickName", Attribute);
			}
			if(TextUtils.isEmpty(name)){	
				uSDKDeviceTypeConst type = devices.get(i).getType();
				name = type.getValue();
			}
			ushomeDevice.setSort(name);
			ushomeDevice.setuSDKDevice(devices.get(i));
			beforeSortDevices.add(ushomeDevice);
		}

		return beforeSortDevices;

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; returning false reports every key, back included, as not
		// handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	// 广播接收器，获取usdk中所有的包括预置状态和未绑定的设备

	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the SDK list filtered against the bound list already stored, then starts the
			// cloud fetch, which filters and redraws again when it answers.
			allSightedDevices = UsdkUtil.uSDKDeviceMgr.getDeviceList();

			notBound();
			sortComplete();
			netadapter.setDataSource(allSightedDevices);
			LogUtil.d("-------------------------bx`" + String.valueOf(allSightedDevices));
			netadapter.notifyDataSetChanged();
			onbundDevices();
			LogUtil.d("hhhhhnetworkchange");

		}

	}
}
