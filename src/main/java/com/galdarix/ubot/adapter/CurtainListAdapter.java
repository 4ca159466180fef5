/*
 * Builds one list row per group of curtain devices, showing the group name, a grid of the group's
 * devices and one master toggle. For each row, getView resolves the row's entries to uSDK devices
 * through roomUsdk, counts how many report an on state, and checks the toggle when at least half
 * of them do. Flipping the toggle writes the same onOffStatus value to every device in that row.
 * The fields uSDKDevices and mac are shared by all rows and refilled on each roomUsdk call, so
 * each step that uses them resolves its own row first. Attribute changes reported by a device call
 * notifyDataSetChanged, which redraws the rows and recomputes every toggle.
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

public class CurtainListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> bName = new ArrayList<String>();
    private List<String> lightGrid = new ArrayList<String>();
    private List<String> lightGridnew = new ArrayList<String>();
    private HashMap<String, Object> hashMap;
    private List<Device> lightList;
    private View view;
    /**
     * Holds one list of device entries per row, matched to bName by position; roomUsdk reads each
     * entry's "content" value.
     */
    private ArrayList<ArrayList<HashMap<String,Object>>> listHashMap  = new ArrayList<ArrayList<HashMap<String,Object>>>();
    private NoscrollGridview gv;
    private boolean isShowDelete;
    private RelativeLayout iv_homemore_del;
    private TextView tv_homemore_name;
    private ImageView im_rl_more_image;
    private LightContionDefineView lightContionView;
    private List<String> lightNameMac;
    private uSDKDevice selecteduSDKDevice;
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
    private ToggleButton TB_switch_light;
    /**
     * Field initializers run before the constructor body, so this instance gets a null context;
     * getView replaces it with a new adapter for each row.
     */
    private CurtainContrlAdapter  curtainContrlAdapter = new CurtainContrlAdapter(mContext, null);
    private boolean connected = false;
    private uSDKDevice currentDevice;
    /**
     * Holds the device keys of the row last passed to roomUsdk, indexed like uSDKDevices; a row
     * must hold no more than 200 entries to fit.
     */
    private String[] mac = new String[200];
    private String deviceStatus;
    private boolean mStatus = false;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private int numStatus = 0;
    /**
     * bName and listHashMap must have the same length, because getView indexes both by the same
     * position.
     */
    public CurtainListAdapter(Context context,List<String> bName,ArrayList<ArrayList<HashMap<String,Object>>> listHashMap) {
        this.mContext = context;
        this.bName = bName;
        this.listHashMap  = listHashMap;

    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        // Redraws every row so the new flag reaches the views.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count follows bName alone, so listHashMap needs an entry for each name.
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
        final ArrayList<HashMap<String, Object>> mList1 = listHashMap .get(position);
        // Refills the shared uSDKDevices and mac with this row's devices; everything below in this
        // call reads them.
        roomUsdk(mList1);
        // The field is overwritten on every getView, so the dismiss in the toggle handler acts on
        // the dialog built by the latest call.
        loadingDialog = new ACProgressFlower.Builder(mContext)
                .direction(100).text("").themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        loadingDialog.setCanceledOnTouchOutside(false);
        // A fresh row view is inflated on each call and convertView is not reused, so no listener
        // from an earlier row is carried over.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.light_list_item,null);
        gv = (NoscrollGridview)view.findViewById(R.id.gv_grid);
        lightContionView = (LightContionDefineView)view.findViewById(R.id.light_switch);
        TB_switch_light = (ToggleButton)lightContionView.findViewById(R.id.iv_switch_light);

        // With a nonzero step_type the toggle is hidden and the loop below reads no properties, so
        // numStatus stays 0.
        if (UsdkUtil.step_type !=0){
            TB_switch_light.setVisibility(View.GONE);

        }
        lightContionView.setDes(bName.get(position));

        numStatus = 0;
        // Besides counting, each pass replaces the device listener of every device in the row.
        for (int i=0;i<uSDKDevices.size();i++){
            mStatus = false;
            if (UsdkUtil.step_type == 0){
                receiveSmartDevciesProperties(uSDKDevices.get(i));
                List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevices.get(i));
                // connected is true only when the device returned at least one property.
                connected = deviceProperties.size() != 0 && deviceProperties != null;
                if (connected){
                    mStatus = BaseApplication.getUsdkUtil().getCurrent_devicevalue(deviceProperties);
                }
                if (mStatus){
                    numStatus++;
                }
            }
        }
        int curtain_status;
        // The threshold is half the device count rounded up: 4 devices need 2 on, 5 devices need 3
        // on. A row with no devices gets 0, and 0 >= 0 checks the toggle.
        if (uSDKDevices.size()%2 ==0){
            curtain_status = uSDKDevices.size()/2;
        }else {
            curtain_status = uSDKDevices.size()/2+1;
        }
        if (numStatus >= curtain_status){ //设备一半开启则开启
            statusSwich = true;
        }else {
            statusSwich = false;
        }
        curtainContrlAdapter = new CurtainContrlAdapter(mContext, mList1);
        // A final copy for the listener, because the curtainContrlAdapter field is replaced when
        // the next row is drawn.
        final CurtainContrlAdapter rowContrlAdapter = curtainContrlAdapter;
        gv.setAdapter(curtainContrlAdapter);
        curtainContrlAdapter.notifyDataSetChanged();

        // The checked state is set before the listener is attached, so drawing the row writes
        // nothing to the devices.
        lightContionView.getIv_switch_light().setChecked(statusSwich);
        lightContionView.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                LogUtil.d("uSDKDevicesuSDKDevicesmList1"+String.valueOf(mList1));
                rowContrlAdapter.setstep(false);
                // uSDKDevices may hold another row's devices by now, so this row's entries are
                // resolved again before writing.
                roomUsdk(mList1);//实时重新加在设备
                usdkUtil.LoadingDialog(mContext,"");
                usdkUtil.loadingDialog.show();
                usdkUtil.closeDialog1(mContext);
                // Both branches loop over the same devices and differ only in the value written:
                // "1" when checked, "0" when unchecked.
                if(isChecked)
                {
                    for(int i=0;i<uSDKDevices.size();i++) {
                        uSDKDevice mConncetDevice = uSDKDevices.get(i);
                        deviceStatus = UsdkUtil.deviceStatus(mContext, mac[i]);
                        connected = deviceStatus.equals("就绪");
                        if (mConncetDevice != null) {
                            // The write runs asynchronously and its result is only logged; the
                            // toggle stays in its new state even if the write fails.
                            mConncetDevice.writeAttribute("onOffStatus", "1", new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst result) {
                                    LogUtil.e("LogUtilerror", "openButton" + result);
                                    if (result == uSDKErrorConst.RET_USDK_OK) {
                                    }

                                }
                            });
                        }
                    }
                }
                else
                {
                    for(int i=0;i<uSDKDevices.size();i++){
                        uSDKDevice mConncetDevice = uSDKDevices.get(i);
                        deviceStatus = UsdkUtil.deviceStatus(mContext,mac[i]);
                        connected = deviceStatus.equals("就绪");
                        if (mConncetDevice != null) {
                            mConncetDevice.writeAttribute("onOffStatus", "0", new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst result) {
                                    LogUtil.e("LogUtilerror", "openButton" + result);
                                    if (result == uSDKErrorConst.RET_USDK_OK) {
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
     * Dismisses loadingDialog one second later through a Handler, if the dialog is still showing
     * by then.
     */
    private void closeDialog() {
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        },1000);
    }

    private boolean statusSwich =false;
    private ACProgressFlower loadingDialog;
    /**
     * Fills uSDKDevices and mac at the same index for each entry of one row, replacing the
     * previous contents.
     */
    private void roomUsdk(ArrayList<HashMap<String,Object>> mList1) {//根据子设备循环查找子设备UID
        uSDKDevices.clear();
        for (int i=0;i<mList1.size();i++) {
            // Keeps the text after the first '.': "a.b.c" gives "b.c". With no '.', indexOf
            // returns -1, so the whole string is kept.
            String mac1 = mList1.get(i).get("content").toString().substring(mList1.get(i).get("content").toString().indexOf(".")+1);
            mac[i] = mac1;
            // substring never returns null, so every entry is appended, including those whose
            // lookup returns null; the toggle handler skips the nulls.
            if (mac1 != null) {
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac1);
                uSDKDevices.add(selecteduSDKDevice);
            }
        }
        LogUtil.d("uSDKDevicesuSDKDevices灯光开关"+uSDKDevices);

    }


    /*******
     * 接收设备属性
     * @param uSDKDevice
     */
    private void receiveSmartDevciesProperties(uSDKDevice uSDKDevice) {//监听打开和关闭
        LogUtil.d("htyhtyhty--x");
        if (uSDKDevice != null) {
            uSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> propertiesChanged) {
                    List<uSDKDeviceAttribute> props = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("propertiesChanged1light","hty++=="+props);
                    currentDevice = device;
                    String devId = device.getUplusId();
                    LogUtil.d("htyhtyhty-2");
                    // A full redraw rebuilds every row, which recounts the on states and sets the
                    // toggles again.
                    notifyDataSetChanged();

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int reason) {
                    //监听状态为联机。更新数据
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);
                    }
                    LogUtil.d("htyhtyhty-1");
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
                public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

                }
            });
        }
    }
}
