/*
 * Builds one row per group name, each row showing a grid of that group's lights and a master
 * switch that turns them all on or off. For a row, getView takes that position's map list from
 * listHashMap, and roomUsdk turns each map's "content" text into a device id, then loads the
 * matching uSDKDevice into the shared uSDKDevices list and mac array. When step_type is 0, it
 * counts how many of those devices report on and checks the master switch if at least half
 * (rounded up) do. Toggling the switch reloads that row's devices and writes "onOffStatus" to each
 * one. Attribute changes reported by the device listeners call notifyDataSetChanged, which
 * rebuilds every row.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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

public class LightListAdapter extends BaseAdapter {
    /**
     * Its size is the row count, and position i here pairs with entry i of listHashMap.
     */
    private List<String> bName = new ArrayList<>();//设备的分组名
    private List<Device> lightList;
    private List<String> lightNameMac;
    private TextView tv_homemore_name;
    private RelativeLayout iv_homemore_del;
    private List<String> lightGrid = new ArrayList<>();
    private List<String> lightGridnew = new ArrayList<>();
    private NoscrollGridview gv;
    private ToggleButton TB_switch_light;
    private boolean isShowDelete;
    private View view;
    private Context mContext;
    private HashMap<String, Object> hashMap;
    private ImageView im_rl_more_image;
    private String deviceStatus;
    private LightContionDefineView lightContionView;

    private uSDKDevice currentDevice;
    private LightContrlAdapter lightContrlAdapter=new LightContrlAdapter(mContext,null);
    private boolean connected = false;
    private uSDKDevice selecteduSDKDevice;
    /**
     * Holds the devices of the row most recently passed to roomUsdk; all rows share it, so it is
     * refilled whenever getView or a switch toggle runs for any row.
     */
    private ArrayList<uSDKDevice> uSDKDevices;
    /**
     * Holds the device ids parsed in roomUsdk, indexed like the current row's map list; slots past
     * that row's size keep values from earlier rows.
     */
    private String[] mac=new String[200];
    private boolean  mStatus=false;

    private UsdkUtil usdkUtil= BaseApplication.getUsdkUtil();

    /**
     * Holds one map list per row; each map's "content" string supplies the device id after its
     * first '.'.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap;
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
	private ACProgressFlower loadingDialog;
    /**
     * Counts the devices found on during the latest getView; it is reset to 0 at the start of each
     * call.
     */
    private int numStatus=0;
    private boolean statusSwich=false;//总开关状态
    /**
     * Keeps both lists by reference; getView indexes both with the same position, so listHashMap
     * needs at least as many entries as bName.
     */
    public LightListAdapter(Context mContext, List<String> bName, ArrayList<ArrayList<HashMap<String, Object>>> listHashMap) {
    	this.uSDKDevices =new ArrayList<>();
        this.mContext = mContext;
        this.bName = bName;
        this.listHashMap=listHashMap;
    }

    /**
     * 设置是否展示删除
     */
    public void setIsShowDelete(boolean isShow) {
        this.isShowDelete = isShow;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // Declared final so the switch listener below acts on this row's list, not on whichever
        // row roomUsdk loaded last.
        final ArrayList<HashMap<String, Object>> mList1 = listHashMap.get(position);//根据前面生成的数组的不同而取值

        // Loads this row's devices into the shared uSDKDevices before their states are counted.
        roomUsdk(mList1);
        
       loadingDialog = new ACProgressFlower.Builder(mContext) .direction(100) .text("") .themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
       loadingDialog.setCanceledOnTouchOutside(false);
        // Inflates a fresh row view on every call; convertView is not reused.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.light_list_item, null);
        gv =view.findViewById(R.id.gv_grid);
        lightContionView = (LightContionDefineView) view.findViewById(R.id.light_switch);
        TB_switch_light =  lightContionView.findViewById(R.id.iv_switch_light);
        // Hides the master switch unless step_type is 0, the same condition under which device
        // states are counted below.
        if (usdkUtil.step_type!=0){
        	TB_switch_light.setVisibility(View.GONE);
        }
        lightContionView.setDes(bName.get(position));
        numStatus=0;
        for (int i = 0; i < uSDKDevices.size(); i++) {
        	mStatus =false;
			// When step_type is not 0, no listeners are attached and numStatus stays 0.
			if(usdkUtil.step_type == 0){
				// Attaches a listener so later attribute changes redraw the list.
				receiveSmartDevciesProperties(uSDKDevices.get(i));
				List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevices.get(i));
				// A device with no attribute values counts as not connected and is never checked
				// for its on state.
				connected = deviceProperties.size()==0||deviceProperties==null?false:true;
				if (connected) {
					mStatus = BaseApplication.getUsdkUtil().getCurrent_devicevalue(deviceProperties);
				}
				if(mStatus){
					LogUtil.e("LogUtilerror", "openButton-"+"zaixian");
					numStatus++;
				}
			}
		}
        int a = uSDKDevices.size();
        LogUtil.e("LogUtilerror", "openButton-"+"a"+a);
        // m is half the device count rounded up: 4 devices give m=2, and 5 give m=3.
        int m;
        if(a%2==0){
        	 m = a/2;
        }else {
			 m = a/2+1;
		}
        
        LogUtil.e("LogUtilerror","openButton-"+"m"+ m);
        LogUtil.e("LogUtilerror","openButton-"+"numStatus"+ numStatus);
        // With 5 devices, 3 on checks the switch and 2 on leaves it off; with no devices, m and
        // numStatus are both 0, so the switch is checked.
        if (numStatus>=m) {
        	statusSwich = true;
        	LogUtil.e("LogUtilerror","openButton-"+"statusSwich"+ statusSwich);
		}else {
			statusSwich = false;
			LogUtil.e("LogUtilerror","openButton-"+"statusSwich"+ statusSwich);
		}
        
        //根据数据源判断设备状态，来动态设置当前开关状态
       //设置表格数据源
        lightContrlAdapter=new LightContrlAdapter(mContext, mList1);	
        // Each row gets its own grid adapter built from its map list; the field keeps only the
        // most recently built one, and the switch listener reads that field.
        gv.setAdapter(lightContrlAdapter);
        lightContrlAdapter.notifyDataSetChanged();
        // Sets the state before the listener is attached, so this call triggers no writes.
        lightContionView.getIv_switch_light().setChecked(statusSwich);
        LogUtil.d("uSDKDevicesuSDKDevicesmList1dssdsdfas"+statusSwich);
        lightContionView.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	LogUtil.d("uSDKDevicesuSDKDevicesmList1"+String.valueOf(mList1));
            	lightContrlAdapter.setstep(false);
            	// Reloads this row's devices and ids into the shared fields, since another row's
            	// getView may have replaced them after this row was drawn.
            	roomUsdk(mList1);
            	usdkUtil.LoadingDialog(mContext, "");
            	usdkUtil.loadingDialog.show();
            	usdkUtil.closeDialog1(mContext);
            	// Unchecked writes "0" and checked writes "1" to each device's onOffStatus; the
            	// writes are asynchronous and their callbacks only log.
            	if (isChecked == false) {
            		for (int i = 0; i < uSDKDevices.size(); i++) {
                		uSDKDevice uSDKDevice = uSDKDevices.get(i);
                		deviceStatus= UsdkUtil.deviceStatus(mContext, mac[i]);
                		connected = deviceStatus.equals("\u5c31\u7eea");

                		LogUtil.d("onOffStatusonOffStatusonOffStatus"+ deviceStatus);
                		// A device that getSelecteduSDKDevice did not find is null and is skipped.
                		if (uSDKDevice != null) {
                			//关开关
    						uSDKDevice.writeAttribute("onOffStatus", "0",new IuSDKCallback() {
    							@Override
    							public void onCallback(uSDKErrorConst result) {
    								if (result == uSDKErrorConst.RET_USDK_OK) {
    									LogUtil.d("总开关关");
    								}
    							}
    						});
						}
                	}
				}else {
					for (int i = 0; i < uSDKDevices.size(); i++) {
                		uSDKDevice uSDKDevice = uSDKDevices.get(i);
                		deviceStatus= UsdkUtil.deviceStatus(mContext, mac[i]);
                		connected = deviceStatus.equals("\u5c31\u7eea");
                		if (uSDKDevice != null) {
                			uSDKDevice.writeAttribute("onOffStatus", "1",new IuSDKCallback() {
    							@Override
    							public void onCallback(uSDKErrorConst result) {
    								LogUtil.e("LogUtilerror","openButton"+ result);
    								if (result == uSDKErrorConst.RET_USDK_OK) {
    									LogUtil.d("总开关开");
    								}
    							}
    						});
						}
                	}
				}
            		loadingDialog.dismiss();
            		LogUtil.d("是否执行");
			}
        });
        return view;
    }
    

    /**
     * Hides loadingDialog after 3000 ms if it is still showing; the no-argument Handler posts to
     * the calling thread's looper.
     */
    private void closeDialog() {
		Handler handler = new Handler() ;
		handler.postDelayed(new Runnable() {       
		    public void run() {                   
		        //execute the task          
		    	if(loadingDialog != null && loadingDialog.isShowing()){
		    		loadingDialog.dismiss();
		    	}
		    }
		}, 3000);
	}

	/**
	 * Takes the text after the first '.' of each "content" as the device id, so "x.ABC" gives
	 * "ABC", and text with no '.' is used whole because indexOf returns -1. Each id is stored in
	 * mac[i], and usdkUtil's device for it is appended to uSDKDevices.
	 */
	private void roomUsdk(ArrayList<HashMap<String, Object>> mList1) {
		// Clearing first leaves only this call's row in the shared list.
		uSDKDevices.clear();
		//设备列表，获取uSDKDevice对象
		for (int i = 0; i <mList1.size(); i++) {
             String mac1 = mList1.get(i).get("content").toString().
                     substring(mList1.get(i).get("content").toString().indexOf(".") + 1);
            mac[i]=mac1.toString();
            if (mac1!=null) {
            	selecteduSDKDevice = usdkUtil.getSelecteduSDKDevice(mac1);
            	uSDKDevices.add(selecteduSDKDevice);
			}
		}
		LogUtil.d("uSDKDevicesuSDKDevices灯光开关"+uSDKDevices);
	}
    
    /**
     * Replaces the device's listener with one bound to this adapter; null devices are skipped.
     */
    private void receiveSmartDevciesProperties(uSDKDevice uSDKDevice) {
    	LogUtil.d("htyhtyhty--x");
        if (uSDKDevice != null) {
        	uSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int statusCode) {
                	// On reconnection, requests fresh attribute values.
                	if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
						Util.querySmartDeviceProperties(device);
					}
                	LogUtil.d("htyhtyhty-1");
                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device,List<uSDKDeviceAttribute> propertiesChanged) {
                	List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
					LogUtil.i("propertiesChanged1light", "hty++=="+deviceProperties);
                    // Records the last device that reported a change.
                    currentDevice = device;
                	device.getUplusId();
                	LogUtil.d("htyhtyhty-2");
                	// Any attribute change redraws all rows, which re-reads states and reattaches
                	// listeners.
                	notifyDataSetChanged();
                }

				@Override
				public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
					
					for (uSDKDeviceAlarm alarm : alarms) {
					}
				}

				@Override
				public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {
					
				}

				@Override
				public void onSubDeviceListChange(uSDKDevice uSDKDevice,
						ArrayList<uSDKDevice> uSDKDevices) {
					
				}
            });
        }
    }
}
