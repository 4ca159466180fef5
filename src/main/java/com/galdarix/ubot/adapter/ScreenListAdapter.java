/*
 * Adapter for a list of named rows, each showing a grid of device items and one master on/off
 * toggle. For each row, getView resolves the row's devices from the text after the first dot of
 * each item's "content" value. When UsdkUtil.step_type is 0, it subscribes to each device's
 * changes, counts the devices reporting on, and checks the toggle if at least half of them are on.
 * Flipping the toggle writes onOffStatus "0" or "1" to every resolved device. Attribute changes
 * call notifyDataSetChanged, which redraws every row and recounts. The device list and MAC array
 * are shared by all rows and rebuilt on each resolve, so the toggle listener resolves its own row
 * again before writing.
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
 * 家电-大屏
 */
public class ScreenListAdapter extends BaseAdapter {
    private List<String> bName = new ArrayList<>();
    private boolean isShowDelete;
    private List<String> lightGrid = new ArrayList<>();
    private RelativeLayout iv_homemore_del;
    private ImageView im_rl_more_image;
    private List<String> lightGridnew = new ArrayList<>();
    private ArrayList<ArrayList<HashMap<String, Object>>> listHashMap = new ArrayList<ArrayList<HashMap<String, Object>>>();
    private TextView tv_homemore_name;
    private NoscrollGridview gv;
    private HashMap<String, Object> hashMap;
    private List<String> lightNameMac;
    private LightContionDefineView lightContionView;
    private ToggleButton TB_switch_light;
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    private ScreenControlAdapter screenContrlAdapter;
    /**
     * Rebuilt by roomUsdk for whichever row resolved last, so it only matches a row right after
     * roomUsdk runs for that row.
     */
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
    private List<Device> lightList;
    private boolean connected = false;
    private uSDKDevice selecteduSDKDevice;
    /**
     * Parallel to uSDKDevices: index i holds the text the device at index i was resolved from. It
     * has room for 200 items per row.
     */
    private String[] mac = new String[200]; // 用于储存每个灯的 mac
    private Context mContext;
    private View view;
    private boolean mStatus = false;
    private uSDKDevice currentDevice;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private ACProgressFlower loadingDialog;
    private String deviceStatus;
    private int numStatus = 0;
    private boolean statusSwich = false;

    /**
     * bName and listHashMap are matched by position. getCount uses bName's size, so listHashMap
     * needs at least as many entries.
     */
    public ScreenListAdapter(Context context, List<String> bName, ArrayList<ArrayList<HashMap<String, Object>>> listHashMap) {
        this.screenContrlAdapter = new ScreenControlAdapter(this.mContext, null);
        this.mContext = context;
        this.bName = bName;
        this.listHashMap = listHashMap;
    }


    /**
     * true:显示删除按钮 false:隐藏删除按钮
     */
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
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
        // The row id is simply its position.
        return position;

    }


    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // This row's grid items, each a map whose "content" value carries the device key after its
        // first dot.
        final ArrayList<HashMap<String, Object>> mList1 = listHashMap.get(position);
        roomUsdk(mList1);
        loadingDialog = new ACProgressFlower.Builder(mContext)
                .direction(100)
                .text("")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        loadingDialog.setCanceledOnTouchOutside(false);

        // A new row view is inflated on every call and convertView is not reused, so each redraw
        // attaches a fresh toggle listener.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.light_list_item, null);
        gv = (NoscrollGridview) view.findViewById(R.id.gv_grid);
        lightContionView = (LightContionDefineView) view.findViewById(R.id.light_switch);
        TB_switch_light = (ToggleButton) lightContionView.findViewById(R.id.iv_switch_light);
        // The master toggle is shown, and devices are counted, only when step_type is 0.
        if (UsdkUtil.step_type != 0) {
            TB_switch_light.setVisibility(View.GONE);
        }
        lightContionView.setDes(bName.get(position));

        // The count is a shared field, so it is zeroed before counting this row.
        numStatus = 0;
        for (int i = 0; i < uSDKDevices.size(); i++) {
            // Reset per device so one device's on state is not carried over to the next one
            // checked.
            mStatus = false;
            if (UsdkUtil.step_type == 0) {
                /**开启属性的订阅***/
                receiveSmartDevciesProperties(uSDKDevices.get(i));
                List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevices.get(i));
                //专屋通属性列表可能为空
                connected = deviceProperties.size() != 0 && deviceProperties != null;
                if (connected) {
                    mStatus = BaseApplication.getUsdkUtil().getCurrent_devicevalue(deviceProperties);
                }
                if (mStatus == true) {
                    numStatus++;
                }
            }
        }
        // 至少一半设备开启时总开关显示为开
        int num;
        // num is half the device count rounded up. For example, 5 devices give 5/2+1 = 3, and 4
        // devices give 2. With no devices, num is 0 and the toggle shows on.
        int a = uSDKDevices.size();
        int b = 2;
        if (a % b == 0) {
            num = a / b;
        } else {
            num = a / b + 1;
        }

        if (numStatus >= num) {
            statusSwich = true;
        } else {
            statusSwich = false;
        }
        // The grid gets its own adapter built from this row's items.
        screenContrlAdapter = new ScreenControlAdapter(mContext, mList1);
        gv.setAdapter(screenContrlAdapter);
        screenContrlAdapter.notifyDataSetChanged();
        // The checked state is set before the listener is attached, so showing the initial state
        // sends no writes to devices.
        lightContionView.getIv_switch_light().setChecked(statusSwich);
        lightContionView.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("uSDKDevicesuSDKDevicesmList1" + mList1);
                // Sets a step flag on the grid's adapter before the bulk write.
                screenContrlAdapter.setstep(false);
                // Re-resolves this row's devices, because later getView calls for other rows have
                // overwritten the shared device list and MAC array.
                roomUsdk(mList1);
                // Shows the shared loading dialog from UsdkUtil, then hands it to closeDialog1.
                usdkUtil.LoadingDialog(mContext, "");
                usdkUtil.loadingDialog.show();
                usdkUtil.closeDialog1(mContext);
                // An unchecked toggle sends onOffStatus "0" to each device; a checked one sends
                // "1" in the else branch.
                if (isChecked != true) {
                    for (int i = 0; i < uSDKDevices.size(); i++) {
                        uSDKDevice uSDKDevice = uSDKDevices.get(i);
                        deviceStatus = UsdkUtil.deviceStatus(mContext, mac[i]);
                        connected = deviceStatus.equals("就绪");
                        // Devices that could not be resolved are skipped. The result of each write
                        // is only logged.
                        if (uSDKDevice != null) {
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
                        connected = deviceStatus.equals("就绪");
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
                // Dismisses this adapter's own flower dialog built in getView, not the UsdkUtil
                // dialog shown above.
                loadingDialog.dismiss();
                LogUtil.d("是否执行");
            }
        });
        return view;
    }

    /**
     * 将获取到的uSDKDevice放进集合中
     */
    private void roomUsdk(ArrayList<HashMap<String, Object>> mList1) {
        // The list is cleared first, so it holds only the devices of the list passed in.
        uSDKDevices.clear();
        for (int i = 0; i < mList1.size(); i++) {
            // Takes the text after the first dot. For example, "light.ABC" gives "ABC". Without a
            // dot, indexOf returns -1, so the whole string is kept.
            String mac1 = mList1.get(i).get("content").toString().substring(mList1.get(i).get("content").toString().indexOf(".") + 1);
            mac[i] = mac1;
            // substring never returns null, so every item adds one entry. The lookup result may
            // still be null, and later loops skip null entries.
            if (mac1 != null) {
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac1);
                uSDKDevices.add(selecteduSDKDevice);
            }
        }
        LogUtil.d("uSDKDevicesuSDKDevices灯光开关" + uSDKDevices);
    }

    /**
     * 设备属性订阅
     *
     * @param uSDKDevice
     */
    private void receiveSmartDevciesProperties(uSDKDevice uSDKDevice) {
        LogUtil.d("htyhtyhty--x");
        // Called once per device on each getView when step_type is 0, so every redraw sets the
        // listener again.
        if (uSDKDevice != null) {
            uSDKDevice.setDeviceListener(new IuSDKDeviceListener() {

                /**
                 * 设备上下线
                 */
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst on, int statusCode) {
                    // When a device comes back online, its properties are queried again so later
                    // reads reflect its current state.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == on) {
                        Util.querySmartDeviceProperties(device);
                    }
                    LogUtil.d("htyhtyhty-1");
                }

                /**
                 * 专属通设备属性变化
                 */
                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> propertiesChanged) {
                    // The fresh property list is only logged here; the recount happens when the
                    // list is redrawn.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevice);

                    LogUtil.i("propertiesChangedScreen", "hty++==" + deviceProperties);
                    currentDevice = uSDKDevice;
                    uSDKDevice.getUplusId();
                    // The count is zeroed and the whole list is redrawn, so getView recounts each
                    // row and refreshes its master toggle.
                    numStatus = 0;

                    LogUtil.d("htyhtyhty-2");
                    ScreenListAdapter.this.notifyDataSetChanged();
                }

                /**
                 * 告警属性变化
                 */
                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> alarms) {
                    // Alarms are iterated but not acted on.
                    for (uSDKDeviceAlarm alarm : alarms) {

                    }

                }

                /**
                 * 设备基本信息变化
                 */
                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }

                /**
                 * 子设备列表发生变化
                 */
                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> uSDKDevicesA) {

                }

            });
        }
    }


}
