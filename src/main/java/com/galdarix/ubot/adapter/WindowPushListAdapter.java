/*
 * Builds one row per room for a list: each row shows the room name from bName, a grid of that
 * room's device tiles from the matching listHashMap entry, and a master toggle. getView resolves
 * the room's devices through roomUsdk into the shared uSDKDevices and mac fields, counts how many
 * report on, and checks the toggle when at least half of them are on. Flipping the toggle resolves
 * the room again and writes onOffStatus to each of its devices. Device listeners call
 * notifyDataSetChanged on attribute changes, so every row is rebuilt and recounted; because
 * per-room state lives in fields, each step reloads it before use.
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

/**
 * 描述: 灯光总开关的页面
 */

public class WindowPushListAdapter extends BaseAdapter {

    private Context mContext;
    private View view;
    /**
     * Room names; its size sets the row count, and each position must also be a valid index into
     * listHashMap.
     */
    private List<String> bName = new ArrayList<>();
    private NoscrollGridview gv;
    private uSDKDevice selecteduSDKDevice;
    private LightContionDefineView lightContionView;
    /**
     * One list of device entries per room, in the same order as bName; each entry's "content"
     * value holds text whose part after the first dot is the key that roomUsdk looks up.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap = new ArrayList<>();
    private HashMap<String, Object> hashMap;
    private ToggleButton TB_switch_light;// 灯光总开关
    // 当前选中的设备
    private uSDKDevice currentDevice;
    // 删除设备
    private boolean isShowDelete;
    /**
     * Field initializers run before the constructor body, so mContext is still null here; getView
     * replaces this adapter with a new one for every row.
     */
    private WindowPushAdapter windowPushAdapter = new WindowPushAdapter(mContext, null);
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    /**
     * Devices of the room most recently resolved by roomUsdk; overwritten for every row built and
     * every toggle change.
     */
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
    private boolean connected = false;
    /**
     * Keys kept parallel to uSDKDevices by index, filled by roomUsdk and read by the toggle
     * listener for status lookups; slots past the current room's size keep values from earlier
     * rooms.
     */
    private String[] mac = new String[200];
    private boolean mStatus = false;
    private ACProgressFlower loadingDialog;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private String deviceStatus;
    /**
     * Count of devices reporting on in the row being built; reset at the start of each getView.
     */
    private int numStatus = 0;
    private boolean statusSwich = false;

    /**
     * Stores the flag and redraws every row.
     */
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    public WindowPushListAdapter(Context mContext, List<String> bName, ArrayList<ArrayList<HashMap<String, Object>>> listHashMap) {
        this.mContext = mContext;
        this.bName = bName;
        this.listHashMap = listHashMap;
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

        // Resolve this room's devices first, since both the counting below and the toggle listener
        // read the shared uSDKDevices list.
        final ArrayList<HashMap<String, Object>> mList1 = listHashMap.get(position);
        roomUsdk(mList1);//得到当前房间的usdk

        //转圈
        loadingDialog = new ACProgressFlower.Builder(mContext)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text("")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        // A new dialog is built for each row and dismissed by the toggle listener once the writes
        // are sent; touching outside it does not cancel it.
        loadingDialog.setCanceledOnTouchOutside(false);

        // A fresh row is inflated on every call instead of reusing convertView, so each row gets a
        // new toggle with no listener from an earlier pass.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.light_list_item, null);
        gv = (NoscrollGridview) view.findViewById(R.id.gv_grid);
        lightContionView = (LightContionDefineView) view.findViewById(R.id.light_switch);
        TB_switch_light = (ToggleButton) lightContionView.findViewById(R.id.iv_switch_light);
        // When step_type is not 0 the toggle is hidden and the counting loop does nothing, leaving
        // numStatus at 0.
        if (UsdkUtil.step_type != 0) {
            TB_switch_light.setVisibility(View.GONE);
        }
        lightContionView.setDes(bName.get(position));

        numStatus = 0;
        // For each device, register the change listener, then read its attributes; a device counts
        // as on only when it has attributes and getCurrent_devicevalue returns true for them.
        for (int i = 0; i < uSDKDevices.size(); i++) {
            mStatus = false;
            if (UsdkUtil.step_type == 0) {
                receiveSmartDevciesProperties(uSDKDevices.get(i));
                List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevices.get(i));
                connected = (deviceProperties.size() == 0 || deviceProperties == null) ? false : true;
                if (connected) {
                    mStatus = BaseApplication.getUsdkUtil().getCurrent_devicevalue(deviceProperties);
                }
                if (mStatus) {
                    numStatus++;
                }
            }
        }
        // 开启的设备数达到一半（向上取整）即视为总开关打开
        int node = 1;
        // node is half the device count rounded up: 4 devices give 2, 5 give 5/2+1 = 3. An empty
        // room gives 0, so zero devices on still checks the toggle.
        if (uSDKDevices.size() % 2 == 0) {
            node = uSDKDevices.size() / 2;
        } else {
            node = (uSDKDevices.size() / 2) + 1;
        }

        if (numStatus >= node) {
            statusSwich = true;
        } else {
            statusSwich = false;
        }

        // The field keeps only the grid adapter of the row built last, and that is the one the
        // toggle listener calls setstep on.
        windowPushAdapter = new WindowPushAdapter(mContext, mList1);
        gv.setAdapter(windowPushAdapter);
        // The counted state is applied to the toggle before its listener is attached, so showing
        // it does not send any writes to devices.
        windowPushAdapter.notifyDataSetChanged();
        //默认灯光状态判断统计总数
        lightContionView.getIv_switch_light().setChecked(statusSwich);
        //监听
        lightContionView.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("uSDKDevicesuSDKDevicesmList1" + String.valueOf(mList1));
                windowPushAdapter.setstep(false);
                // Resolve again because uSDKDevices and mac may hold another room by now; each
                // getView call overwrites them.
                roomUsdk(mList1);//根据当前房间拿到当前房间的单品
                // Shows the loading dialog held by UsdkUtil while the commands go out.
                usdkUtil.LoadingDialog(mContext, "");
                usdkUtil.loadingDialog.show();
                usdkUtil.closeDialog1(mContext);
                // Unchecked sends onOffStatus "0" and checked sends "1" to every resolved device;
                // null entries are skipped.
                if (!isChecked) {
                    for (int i = 0; i < uSDKDevices.size(); i++) {
                        uSDKDevice uSDKDevice = uSDKDevices.get(i);
                        // mac[i] lines up with uSDKDevices.get(i) because roomUsdk fills both at
                        // the same index.
                        deviceStatus = UsdkUtil.deviceStatus(mContext, mac[i]);
                        connected = deviceStatus.equals("就绪") ? true : false;
                        if (uSDKDevice != null) {
                            // The result arrives in this callback, which only logs it; the loop
                            // does not wait for it.
                            uSDKDevice.writeAttribute("onOffStatus", "0", new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst result) {
                                    LogUtil.e("LogUtilerror", "openButton" + result);
                                    if (result == uSDKErrorConst.RET_USDK_OK) {
                                    }
                                }
                            });
                        }
                    }
                } else {
                    for (int i = 0; i < uSDKDevices.size(); i++) {
                        uSDKDevice uSDKDevice = uSDKDevices.get(i);
                        deviceStatus = UsdkUtil.deviceStatus(mContext, mac[i]);
                        connected = deviceStatus.equals("就绪") ? true : false;
                        if (uSDKDevice != null) {
                            uSDKDevice.writeAttribute("onOffStatus", "1", new IuSDKCallback() {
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
                // Dismisses this row's own dialog right after the commands are issued, before
                // their callbacks report back.
                loadingDialog.dismiss();
                LogUtil.d("是否执行");
            }
        });
        return view;
    }


    /**
     * Rebuilds uSDKDevices and mac from one room's entries: each "content" string is cut after its
     * first dot, so "x.AB12" gives "AB12", and with no dot indexOf is -1 so the whole string is
     * kept. substring never yields null, so every lookup result is appended, null included, which
     * keeps indexes aligned with mac.
     */
    private void roomUsdk(ArrayList<HashMap<String, Object>> mList1) {
        uSDKDevices.clear();
        for (int i = 0; i < mList1.size(); i++) {
            String mac1 = mList1.get(i).get("content").toString().substring(mList1.get(i).get("content").toString()
                    .indexOf(".") + 1);
            mac[i] = mac1;
            if (mac1 != null) {
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac1);
                uSDKDevices.add(selecteduSDKDevice);
            }

        }
        LogUtil.d("uSDKDevicesuSDKDevices灯光开关" + uSDKDevices);
    }

    /**
     * 接收设备变更
     */
    private void receiveSmartDevciesProperties(uSDKDevice uSDKDevice) {

        LogUtil.d("htyhtyhty--x");
        // Null devices get no listener. The listener asks for fresh properties when a device
        // reports connected, and redraws the list on any attribute change, which makes getView
        // recount and reset every toggle.
        if (uSDKDevice != null) {
            uSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst lastStatus, int code) {
                    // 1.判断状态
                    // 2.获取状态
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == lastStatus) {
                        Util.querySmartDeviceProperties(device);
                    }

                    LogUtil.d("htyhtyhty-1");
                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> list) {
                    // 设备属性变化后，会收到该事件
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("propertiesChangedScreen", "hty++==" + deviceProperties);
                    // Records the device whose attributes changed last.
                    currentDevice = device;
                    device.getUplusId();
                    LogUtil.d("htyhtyhty-2");
                    notifyDataSetChanged();
                }

                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {
                    for (uSDKDeviceAlarm alarm : list) {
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
