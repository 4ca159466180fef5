/*
 * Builds one row per named device group: each row shows the group name, a grid of the group's
 * devices through a FanControlAdapter, and a toggle that writes onOffStatus to every device of
 * that group. For each row, getView resolves the group's entries to uSDK devices through roomUsdk,
 * attaches a device listener, reads each device's current on/off value and sets the toggle from
 * that count. The resolved device list, the mac array and the row views live in fields shared by
 * all rows, so each getView call overwrites them, and the toggle handler calls roomUsdk again to
 * restore its own group before writing. A device attribute change notifies the adapter, which
 * rebinds the rows and recomputes each toggle.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.ubot.widget.NoscrollGridview;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists device groups, each with a switch that turns all devices of the group on or off.
 */
public class FanListAdapter extends BaseAdapter {
	/**
	 * The row views and per-row state below are scratch fields reassigned by every getView call,
	 * not storage kept per row.
	 */
	private View view ;
	private Context mContext ;
	private ImageView im_rl_more_image ;
	private boolean isShowDelete ;
	private TextView tv_homemore_name ;
	private RelativeLayout iv_homemore_del;
	private uSDKDevice currentDevice;
	private uSDKDevice selecteduSDKDevice;
	private LightContionDefineView lightContionView;
	private ToggleButton TB_switch_light ;
	private String deviceStatus;

	private NoscrollGridview gv;
	private List<String> bName = new ArrayList<String>();
	private List<Device> lightList;
	private List<String> lightNameMac;
	private List<String> lightGrid = new ArrayList<String>();
	private List<String> lightGridnew = new ArrayList<>();
	private ACProgressFlower loadingDialog;
	/**
	 * One inner list per group, in the same order as bName; the "content" value of each map
	 * carries the device MAC after its first dot.
	 */
	private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap = new ArrayList<ArrayList<HashMap<String, Object>>>();
	private HashMap<String, Object> hashMap ;

    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
    /**
     * At field initialization mContext has not yet been set by the constructor, so this first
     * instance gets a null context; getView replaces it with a new adapter for each row.
     */
    private FanControlAdapter fanContrlAdapter = new FanControlAdapter(mContext,null);
    private boolean connected = false;
    /**
     * MACs of the group last passed to roomUsdk, indexed by position within that group; a group of
     * more than 200 entries would raise ArrayIndexOutOfBoundsException.
     */
    private String[] mac = new String[200];
    private boolean mStatus = false;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Number of devices in the current row reported as on; reset at the start of each getView
     * call.
     */
    private int numStatus = 0;
    private boolean statusSwich = false;

	public FanListAdapter(Context mContext, List<String> bName,
			ArrayList<ArrayList<HashMap<String, Object>>> listHashMap) {
		this.mContext = mContext;
		this.bName = bName;
		this.listHashMap = listHashMap;
	}



	/**
	 * @param isShowDelete
	 *            the isShowDelete to set
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		// The row count follows bName, so listHashMap must hold at least as many groups, because
		// getView reads it at the same position.
		return bName.size();
	}

	@Override
	public Object getItem(int position) {
		return bName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ArrayList<HashMap<String, Object>> mList1 = listHashMap.get(position);
		// Loads this row's devices into the shared uSDKDevices and mac fields before the status
		// count below reads them.
		roomUsdk(mList1);
		 loadingDialog = new ACProgressFlower.Builder(mContext)
			        .direction(100)
			        .text("")
			        .themeColor(Color.WHITE)
			        .fadeColor(Color.DKGRAY).build();
		loadingDialog.setCanceledOnTouchOutside(false);
        // A fresh row view is inflated on every call and convertView is not reused, so gv and the
        // switch fields always point at the row being returned.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.light_list_item,null);
        gv = (NoscrollGridview) view.findViewById(R.id.gv_grid);
        lightContionView = (LightContionDefineView) view.findViewById(R.id.light_switch);
        TB_switch_light = (ToggleButton) lightContionView.findViewById(R.id.iv_switch_light);
        // A step_type other than 0 hides the group switch and also skips the on/off counting
        // below, so numStatus stays 0.
        if(UsdkUtil.step_type != 0){
			TB_switch_light.setVisibility(View.GONE);
		}
        lightContionView.setDes(bName.get(position));
        numStatus = 0;
        for (int i = 0; i < uSDKDevices.size(); i++) {
			mStatus = false;
			if(UsdkUtil.step_type == 0){
				// Replaces the device's listener so that later attribute changes trigger a rebind
				// of the list.
				receiveSmartDevciesProperties(uSDKDevices.get(i));
				List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevices.get(i));
				// A device counts as connected only when the util returns a non-empty property
				// list; otherwise mStatus stays false and the device is not counted as on.
				connected = deviceProperties.size() != 0 && deviceProperties != null;
				if (connected) {
					mStatus = BaseApplication.getUsdkUtil().getCurrent_devicevalue(deviceProperties);
				}
				if(mStatus){
					numStatus += 1;
				}
			}
		}
        // the group switch shows on when at least half of its devices are on
        int num;
        // num is half the device count rounded up: 4 devices give 2 and 5 give 3. With no devices
        // num is 0, so a numStatus of 0 meets it and the switch shows on.
        if(uSDKDevices.size()%2 == 0 ){
        	num = uSDKDevices.size()/2;
        }else{
        	num = uSDKDevices.size()/2 + 1;
        }
        if(numStatus >= num){
        	statusSwich = true;
        }else{
        	statusSwich = false;
        }
        fanContrlAdapter = new FanControlAdapter(mContext,mList1);
        gv.setAdapter(fanContrlAdapter);
        fanContrlAdapter.notifyDataSetChanged();
        // The state is set while the freshly inflated switch has no listener yet, so restoring it
        // here sends no writes to the devices.
        lightContionView.getIv_switch_light().setChecked(statusSwich);
        lightContionView.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtil.d("uSDKDevicesuSDKDevicesmList1"+mList1+"");
				fanContrlAdapter.setstep(false);
				// The shared device fields may now hold another row's group, since getView has run
				// for other positions after this row was bound; reloading mList1 makes the writes
				// go to this row's devices.
				roomUsdk(mList1);
				usdkUtil.LoadingDialog(mContext, "");
				usdkUtil.loadingDialog.show();
				usdkUtil.closeDialog1(mContext);
				// Unchecked writes "0" and checked writes "1" to onOffStatus on every resolved
				// device, skipping null ones; the writes are asynchronous and their callbacks only
				// log the result.
				if(isChecked == false){
					for (int i = 0; i < uSDKDevices.size(); i++) {
						uSDKDevice uSDKDevice = uSDKDevices.get(i);
						deviceStatus = UsdkUtil.deviceStatus(mContext, mac[i]);
						connected = deviceStatus.equals("就绪");
		                if(uSDKDevice != null){
		                	uSDKDevice.writeAttribute("onOffStatus", "0", new IuSDKCallback() {
		                		@Override
		                		public void onCallback(uSDKErrorConst errorConst) {
		                			LogUtil.e("LogUtilerror","openButton" + errorConst);
		                			if (errorConst == uSDKErrorConst.RET_USDK_OK) {
		                			}
		                		}
		                	});
		                }
					}
				}else{
					for (int i = 0; i < uSDKDevices.size(); i++) {
						uSDKDevice uSDKDevice = uSDKDevices.get(i);
						deviceStatus = UsdkUtil.deviceStatus(mContext, mac[i]);
						connected = deviceStatus.equals("就绪");
		                if(uSDKDevice != null){
		                	uSDKDevice.writeAttribute("onOffStatus", "1", new IuSDKCallback() {
		                		@Override
		                		public void onCallback(uSDKErrorConst errorConst) {
		                			LogUtil.e("LogUtilerror","openButton" + errorConst);
		                			if (errorConst == uSDKErrorConst.RET_USDK_OK) {
		                			}
		                		}
		                	});
		                }
					}
				}
				// Runs right after the writes are issued, without waiting for their callbacks.
				loadingDialog.dismiss();
				LogUtil.d("是否执行");

			}
		});
		return  view;
	}

	/**
	 * Rebuilds uSDKDevices from one group's entries, index-aligned with mac, so mac[i] belongs to
	 * uSDKDevices.get(i).
	 */
	private void roomUsdk(ArrayList<HashMap<String, Object>> mList1) {
        uSDKDevices.clear();
		for (int i = 0; i < mList1.size(); i++) {
            // The MAC is the text after the first dot of the entry's content, e.g. "a.b" gives
            // "b"; with no dot indexOf returns -1, so the whole string is used, and a null content
            // value throws NullPointerException.
            String mac = mList1.get(i).get("content").toString().substring(mList1.get(i).get("content").toString().indexOf(".")+1);
            this.mac[i] = mac;
            if(mac != null){
                // The device is added even when the lookup yields null, keeping indices aligned
                // with mac; the loops that use the list check each entry for null.
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac);
                uSDKDevices.add(selecteduSDKDevice);
            }
	        }
		LogUtil.d("uSDKDevicesuSDKDevices灯光开关"+ uSDKDevices);
	}


	/**
	 * Installs a listener on a non-null device: on reaching the connected state it queries the
	 * device's properties, and on any attribute change it records the device in currentDevice and
	 * calls notifyDataSetChanged, which reruns getView and recomputes every switch from fresh
	 * values.
	 */
	private void receiveSmartDevciesProperties( uSDKDevice uSDKDevice) {
		LogUtil.d("htyhtyhty--x");
		if (uSDKDevice != null){
			uSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice,
						uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == uSDKDeviceStatusConst) {
						Util.querySmartDeviceProperties(uSDKDevice);
					}
					LogUtil.d("htyhtyhty-1");
				}

				@Override
				public void onSubDeviceListChange(uSDKDevice uSDKDevice,
						ArrayList<uSDKDevice> arrayList) {

				}
				@Override
				public void onDeviceAttributeChange(uSDKDevice uSDKDevice,
						final List<uSDKDeviceAttribute> propertiesChanged) {
					List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil()
					.getSmartDevicePropertiesValues(uSDKDevice);
					LogUtil.i("propertiesChangedScreen","hty++=="+deviceProperties);
					currentDevice = uSDKDevice;
					uSDKDevice.getUplusId();
					LogUtil.d("htyhtyhty-2");
					FanListAdapter.this.notifyDataSetChanged();
				}
				@Override
				public void onDeviceAlarm(uSDKDevice uSDKDevice,
						List<uSDKDeviceAlarm> list){
					for (uSDKDeviceAlarm alarm : list) {
						
					}
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

				}
			});

		}
	}
}
