/*
 * Binds each list row to one group of devices: the row title comes from bName, and the devices
 * come from the matching entry of listHashMap, whose "content" values hold an id after the first
 * dot. For every row, getView rebuilds the shared uSDKDevices and mac fields through roomUsdk and
 * counts the devices reporting on. It presets the row's toggle from that count and puts a
 * DoorControlAdapter for the same entries into the row's grid. Flipping the toggle rebuilds that
 * row's device list and writes onOffStatus to each device. When UsdkUtil.step_type is 0, a
 * listener on each device calls notifyDataSetChanged on attribute changes, so rows are redrawn and
 * recounted.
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

@SuppressWarnings("all")
public class DoorListAdapter  extends BaseAdapter {
    private Context mContext;
    private List<String> bName = new ArrayList<String>(); // 灯光名
    private List<String> lightGrid = new ArrayList<String>(); // 名字
    private List<String> lightGridnew = new ArrayList<String>(); // 灯光名

    private List<String> lightNameMac;
    private ImageView im_rl_more_image;
    private RelativeLayout iv_homemore_del;
    private TextView tv_homemore_name;
    private ToggleButton TB_switch_light;
    private boolean isShowDelete;

    private NoscrollGridview gv;
    private LightContionDefineView lightContionView;
    private View view;
    /**
     * One list of entry maps per row, indexed like bName, so it must hold at least getCount()
     * entries.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap = new ArrayList<>();
    private DoorControlAdapter doorContrlAdapter;
    private List<Device> lightList;

    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    /**
     * Shared by all rows: it holds only the devices of the row last passed to roomUsdk, so its
     * contents change on every getView call.
     */
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
    private String deviceStatus;
    private uSDKDevice selecteduSDKDevice;
    private uSDKDevice currentDevice;
    private boolean connected = false;
    /**
     * Indexed in step with uSDKDevices; with 200 slots, a row of more than 200 entries makes
     * roomUsdk throw ArrayIndexOutOfBoundsException.
     */
    private String[] mac = new String[200];
    private HashMap<String, Object> hashMap;

    private ACProgressFlower loadingDialog;
    private boolean mStatus = false;

    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    private int numStatus = 0;
    private boolean statusSwich;

    /**
     * The flag is stored and the list redrawn so rows can pick it up.
     */
    public void setIsShowDelete(boolean isShow) {
        isShowDelete = isShow;
        notifyDataSetChanged();
    }

    public DoorListAdapter(Context mContext, List<String> bName, ArrayList<ArrayList<HashMap<String, Object>>> listHashMap) {
        super();
        // getView replaces this instance with a per-row adapter before the toggle listener can use
        // it.
        doorContrlAdapter = new DoorControlAdapter(this.mContext, null);
        this.mContext = mContext;
        this.bName = bName;
        this.listHashMap = listHashMap;

    }

    @Override
    public int getCount() {
        // The row count follows the names alone; listHashMap is indexed with the same positions.
        return bName.size(); // 灯光集合
    }

    @Override
    public Object getItem(int position) {
        return this.bName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ArrayList<HashMap<String, Object>> mList1 = listHashMap.get(position);


        // Fills uSDKDevices and mac for this row before the on-count below reads them.
        this.roomUsdk(mList1);

        loadingDialog = new ACProgressFlower.Builder(mContext)
                .direction(100)
                .text("")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        loadingDialog.setCanceledOnTouchOutside(false);

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.light_list_item, null);
//控制显示条目
        gv = (NoscrollGridview) view.findViewById(R.id.gv_grid);
        lightContionView = (LightContionDefineView) view.findViewById(R.id.light_switch);
        TB_switch_light = (ToggleButton) lightContionView.findViewById(R.id.iv_switch_light);

        // Outside step_type 0 the toggle is hidden and the loop below counts nothing, so numStatus
        // stays 0.
        if (UsdkUtil.step_type != 0) {
            TB_switch_light.setVisibility(View.GONE);
        }
        lightContionView.setDes(bName.get(position));



        // Reset per row because the counter is a field shared across getView calls.
        numStatus = 0;
        for (int i = 0; i < uSDKDevices.size(); i++) {
            mStatus = false;
            if (UsdkUtil.step_type == 0) {
                // Registers the change listener again on every redraw of the row.
                receiveSmartDevciesProperties(uSDKDevices.get(i));
                List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevices.get(i));//获取灯光属性
                // A device counts as connected only when its property list is non-empty; only
                // connected devices are asked for their on state.
                connected = deviceProperties.size() == 0 || deviceProperties == null ? false : true;
                if (connected) {
                    mStatus = BaseApplication.getUsdkUtil().getCurrent_devicevalue(deviceProperties);//获取状态
                }
                if (mStatus) {
                    numStatus++;
                }
            }
        }

        // num is half the device count rounded up, e.g. 5 devices give 5/2+1 = 3, so the toggle
        // shows on when at least 3 report on; with 0 devices num is 0 and the toggle shows on.
        int num;
        if (uSDKDevices.size() % 2 == 0) {
            num = uSDKDevices.size() / 2;
        } else {
            num = uSDKDevices.size() / 2 + 1;
        }
        //点亮
        if (numStatus >= num) {
            statusSwich = true;
        } else {
            statusSwich = false;
        }
        // A fresh grid adapter per row, fed with the same entries that roomUsdk turned into
        // devices.
        doorContrlAdapter = new DoorControlAdapter(mContext, mList1);

        gv.setAdapter(doorContrlAdapter);//转入页面时
        doorContrlAdapter.notifyDataSetChanged();
        // Set before the listener below is attached, so presetting the state writes nothing to the
        // devices.
        lightContionView.getIv_switch_light().setChecked(statusSwich);
//        控制
        lightContionView.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("uSDKDevicesuSDKDevicesmList1" + mList1);
                doorContrlAdapter.setstep(false);

                // Rebuilt here because later getView calls for other rows may have overwritten
                // uSDKDevices and mac.
                DoorListAdapter.this.roomUsdk(mList1);

//                点开点了条目出现的提示
                usdkUtil.LoadingDialog(mContext, "");
                usdkUtil.loadingDialog.show();
                usdkUtil.closeDialog1(mContext);
                // Writes are asynchronous and the loop does not wait; each callback only logs its
                // result code.
                if (!isChecked) {
//                关闭所有灯
                    for (int i = 0; i < uSDKDevices.size(); i++) {
                        uSDKDevice uSDKDevice = uSDKDevices.get(i);
                        deviceStatus = UsdkUtil.deviceStatus(mContext, mac[i]);
                        connected = deviceStatus.equals("就绪") ? true : false;
                        // Entries that produced no device object are skipped.
                        if (uSDKDevice != null) {
                            uSDKDevice.writeAttribute("onOffStatus", "0", new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst result) {
                                    LogUtil.e("LogUtilerror", "openButton" + result);
                                    //RET_USDK_OK 标识操作成功
                                    if (result == uSDKErrorConst.RET_USDK_OK) {
                                    }
                                }
                            });
                        }
                    }
                } else {
//                打开所有灯
                    for (int i = 0; i < uSDKDevices.size(); i++) {
                        uSDKDevice uSDKDevice = uSDKDevices.get(i);
                        deviceStatus = UsdkUtil.deviceStatus(mContext, mac[i]);
                        connected = deviceStatus.equals("就绪") ? true : false;
                        if (uSDKDevice != null) {
                            // "1" turns the device on, mirroring the "0" written in the off
                            // branch.
                            uSDKDevice.writeAttribute("onOffStatus", "1", new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst result) {
                                    LogUtil.e("LogUtilerror", "openButton" + result);
                                    //RET_USDK_OK 标识操作成功
                                    if (result == uSDKErrorConst.RET_USDK_OK) {
                                    }
                                }
                            });
                        }
                    }
                }
                // Dismisses the adapter's loadingDialog field, which is the one built by the most
                // recent getView call, not the usdkUtil dialog shown above.
                loadingDialog.dismiss();
                LogUtil.d("是否执行");
            }


        });
        return view;
    }

    /**
     * Clears and refills uSDKDevices from one row's entries, storing each id in mac at the same
     * index, so uSDKDevices.get(i) and mac[i] describe entry i.
     */
    private void roomUsdk(ArrayList<HashMap<String, Object>> mList1) {
        uSDKDevices.clear();
        for (int i = 0; i < mList1.size(); i++) {
            // Takes the text after the first dot, e.g. "a.B1" gives "B1"; without a dot indexOf
            // returns -1, so the whole string is used, and a missing "content" value throws
            // NullPointerException.
            String mac = mList1.get(i).get("content").toString().
                    substring(mList1.get(i).get("content").toString().indexOf(".") + 1);
            this.mac[i] = mac;// 保存mac
            if (mac != null) {
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac);
                uSDKDevices.add(selecteduSDKDevice);
            }
        }
        LogUtil.d("uSDKDevicesuSDKDevices灯光开关"+uSDKDevices);

    }


    //获取响应属性变化监听
    private void receiveSmartDevciesProperties(uSDKDevice Device) {
        LogUtil.d("htyhtyhty--x");
        // A null device gets no listener.
        if (Device != null) {
            Device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevice);

                    LogUtil.i("propertiesChangedScreen", "hty++==" + deviceProperties);
                    // currentDevice is only assigned here and is not read in the shown code.
                    currentDevice = uSDKDevice;

                    String macId = uSDKDevice.getUplusId();
                    LogUtil.d("htyhtyhty-2");
                    // Redrawing reruns getView, which recounts the on devices and presets the
                    // toggle again.
                    DoorListAdapter.this.notifyDataSetChanged();

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst status, int connectDetailType) {


                    // Once a device reconnects, its properties are queried so later attribute
                    // callbacks bring current values.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(uSDKDevice);
                    }
                    LogUtil.d("htyhtyhty-1");
                }

                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {
                    for (uSDKDeviceAlarm alarm : list){
                    }
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }
            });
        }
    }


}
