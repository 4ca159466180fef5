/*
 * Shows one list row per named device group, each with an on/off toggle for the whole group and a
 * grid of that group's devices. Row titles come from bName, and each row's device entries come
 * from the entry at the same position in listHashMap. For each row, getView calls roomUsdk to
 * resolve the row's entries into uSDKDevices and mac, counts the devices that report on, and sets
 * the row toggle from that count. Both arrays are shared and overwritten by every row, so the
 * toggle listener re-runs roomUsdk for its own row before it writes onOffStatus to each device.
 * Device listeners call notifyDataSetChanged when attributes change, which rebuilds the rows and
 * recounts them.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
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

public class WindowListAdapter extends BaseAdapter {
	private Context mContext;
	private uSDKDevice currentDevice;
	private List<String> bName = new ArrayList<String>();
	private NoscrollGridview gv;
	private View view;
	private LightContionDefineView lightContionView;
	/**
	 * Field initializers run before the constructor body, so this first instance gets a null
	 * context; getView replaces it with a new adapter for each row.
	 */
	private WindowControlAdapter windowContrlAdapter=new WindowControlAdapter(mContext,null);
	private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap =new ArrayList<ArrayList<HashMap<String,Object>>>();
	private ToggleButton TB_switch_light;
	private HashMap<String, Object> hashMap;
	private boolean connected=false;
	/**
	 * Filled by roomUsdk so that index i holds the key used to find the i-th entry of uSDKDevices;
	 * a row can hold at most 200 entries.
	 */
	private String[]mac = new String[200];
	private boolean mStatus=false;
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	/**
	 * Counts the devices that report on in the row currently being built; getView resets it before
	 * counting.
	 */
	private int numStatus=0;
	private boolean statusSwich=false;
	private String deviceStatus;
	private ACProgressFlower loadingDialog;
	private uSDKDevice selecteduSDKDevice;
	/**
	 * Stores the caller's lists by reference. getCount uses bName, but getView indexes listHashMap
	 * by the same position, so both lists must have matching lengths and order.
	 */
	public WindowListAdapter(Context mContext,List<String> bName,ArrayList<ArrayList<HashMap<String, Object>>> listHashMap) {
		this.mContext=mContext;
		this.bName = bName;
		this.listHashMap = listHashMap;
	}
	
	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}
	private boolean isShowDelete;
	private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager
			.getSingleInstance();
	/**
	 * Shared by all rows and rebuilt by each roomUsdk call, so it only reflects the row that was
	 * resolved last.
	 */
	private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
	@Override
	public int getCount() {
		return bName.size();
	}

	@Override
	public Object getItem(int position) {
		return bName.get(position); 
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
     final   ArrayList<HashMap<String, Object>> mList1 = listHashMap.get(position);
    roomUsdk(mList1);
        loadingDialog = new ACProgressFlower.Builder(mContext)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text( "")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        loadingDialog.setCanceledOnTouchOutside(false);
		view=LayoutInflater.from(parent.getContext()).inflate(R.layout.light_list_item, null);
		gv = (NoscrollGridview) view.findViewById(R.id.gv_grid);
		lightContionView = (LightContionDefineView) view.findViewById(R.id.light_switch);
		TB_switch_light = (ToggleButton) lightContionView.findViewById(R.id.iv_switch_light);
		// When step_type is nonzero, the group toggle is hidden, and the loop below skips the
		// per-device status reads, so numStatus stays 0.
		if (usdkUtil.step_type != 0) {
			TB_switch_light.setVisibility(View.GONE);
		}
		lightContionView.setDes(bName.get(position));
		numStatus=0;
		for (int i = 0; i < uSDKDevices.size(); i++) {
			mStatus=false;
			if (UsdkUtil.step_type==0) {	
			// Attaches a listener to each device, then reads its stored properties. An empty
			// property list counts as not connected, and only connected devices are asked whether
			// they are on.
			receiveSmartDevciesProperties(uSDKDevices.get(i));
			List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevices.get(i));
			connected=(deviceProperties.size()==0 || deviceProperties == null)?false:true;
			if (connected) {
				mStatus=BaseApplication.getUsdkUtil().getCurrent_devicevalue(deviceProperties);
			}
			if (mStatus) {
				numStatus++;
			}
			}
		}
		// the group switch shows as on when at least half of the devices (rounded up) are on
		int num=uSDKDevices.size()%2==0 ? uSDKDevices.size()/2 : uSDKDevices.size()/2+1;

		// For example, 5 devices give num 3, so 3 on devices turn the toggle on; 0 devices give
		// num 0, so the toggle shows on.
		if (numStatus>=num) {
			statusSwich=true;
		}else {
			statusSwich=false;
		}
    	windowContrlAdapter = new WindowControlAdapter(mContext,mList1);
		gv.setAdapter(windowContrlAdapter);
		windowContrlAdapter.notifyDataSetChanged();

		// The state is set before the listener is attached on this freshly inflated view, so
		// showing the current state does not send any writes.
		lightContionView.getIv_switch_light().setChecked(statusSwich);
		lightContionView.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtil.d( "uSDKDevicesuSDKDevices"+"mList1" + String.valueOf(mList1));
				windowContrlAdapter.setstep(false);
				// Re-resolves this row's devices, because uSDKDevices may hold another row's
				// devices from a later getView call.
				roomUsdk(mList1);
				usdkUtil.LoadingDialog(mContext, "");
				usdkUtil.loadingDialog.show();
				usdkUtil.closeDialog1(mContext);
				
				// Unchecked writes "0" and checked writes "1" to onOffStatus on every non-null
				// device in the row. Each result is only logged, and the displayed state is not
				// updated here.
				if (!isChecked) {
					for (int i = 0; i < uSDKDevices.size(); i++) {
						uSDKDevice  uSDKDevice=uSDKDevices.get(i);
						// Looks up the device status by the key stored at the same index as the
						// device.
						deviceStatus = UsdkUtil.deviceStatus(mContext,mac[i]);
						connected= deviceStatus.equals("就绪");
		                if (uSDKDevice != null) {
		                    uSDKDevice.writeAttribute("onOffStatus", "0", new IuSDKCallback() {
		                        @Override
		                        public void onCallback(uSDKErrorConst error) {
		                            LogUtil.e("LogUtilerror","openButton"+error);
		                            if (error == uSDKErrorConst.RET_USDK_OK) {
									}
		                        }
		                    });

		                }
					}
				}else {
					for (int i = 0; i < uSDKDevices.size(); i++) {
						uSDKDevice  uSDKDevice=uSDKDevices.get(i);
						deviceStatus = UsdkUtil.deviceStatus(mContext,mac[i]);
						connected= deviceStatus.equals("就绪");
		                if (uSDKDevice != null) {
		                    uSDKDevice.writeAttribute("onOffStatus", "1", new IuSDKCallback() {
		                        @Override
		                        public void onCallback(uSDKErrorConst error) {
		                            LogUtil.e("LogUtilerror","openButton"+error);
		                            if (error == uSDKErrorConst.RET_USDK_OK) {
									}
		                        }
		                    });

		                }
					}
				}
				// Dismisses this row's dialog right after the writes are sent, without waiting for
				// their callbacks.
				loadingDialog.dismiss();
				LogUtil.d( "是否执行");
			}
		});
		return view;
    }
  
  /**
   * For each entry, the key is the text after the first "." in its "content" value. For example,
   * "room.A1B2" gives "A1B2", and text with no "." is used whole because indexOf returns -1. Each
   * looked-up device is appended even if the lookup returns null, which the later loops skip with
   * their null checks.
   */
  private void roomUsdk(ArrayList<HashMap<String, Object>> mList1 ){
	    uSDKDevices.clear();
		for (int i = 0; i < mList1.size(); i++) {
			String  mac1=(mList1.get(i).get("content")).toString().substring((mList1.get(i).get("content")).toString().indexOf(".")+1);
			mac[i]=mac1;
			if (mac1!=null) {
				selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac1);
				uSDKDevices.add(selecteduSDKDevice);
			}
		}
		LogUtil.d( "uSDKDevicesuSDKDevices灯光开关"+uSDKDevices);
  }
	/**
	 * Replaces any listener on the device with a new one, so each getView pass re-registers the
	 * listeners for that row's devices.
	 */
	private void receiveSmartDevciesProperties(uSDKDevice uSDKDevice) {
		LogUtil.d("htyhtyhty--x");
		if (uSDKDevice != null) {
			uSDKDevice.setDeviceListener(new IuSDKDeviceListener() {

				@Override
				public void onDeviceOnlineStatusChange(uSDKDevice device,
						uSDKDeviceStatusConst status, int statusCode) {
					if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
						// Once a device connects, its properties are queried so that later reads
						// have values.
						Util.querySmartDeviceProperties(device);
					}
					LogUtil.d("htyhtyhty-1");

				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice device) {
				}

				@Override
				public void onDeviceAttributeChange(uSDKDevice device,
						List<uSDKDeviceAttribute> propertiesChanged) {
					List<uSDKDeviceAttribute> deviceProperties = BaseApplication
							.getUsdkUtil().getSmartDevicePropertiesValues(device);
					LogUtil.i("propertiesChangedwindow","hty++=="+deviceProperties);

					// Records the last device that reported a change, then resets the count and
					// redraws every row so that the toggles are recomputed from fresh properties.
					currentDevice = device;
					currentDevice.getUplusId();
					numStatus=0;
					LogUtil.d("htyhtyhty-2");
					notifyDataSetChanged();

				}

				@Override
				public void onDeviceAlarm(uSDKDevice device,
										  List<uSDKDeviceAlarm> alarms) {
					for (uSDKDeviceAlarm uSDKDeviceAlarm : alarms) {

					}

				}

				@Override
				public void onSubDeviceListChange(uSDKDevice device,
						ArrayList<uSDKDevice> subDevices) {
				}
			});
		}
	}
	

}
