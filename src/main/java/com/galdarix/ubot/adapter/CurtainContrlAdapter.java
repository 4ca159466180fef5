/*
 * Shows curtain devices as toggle rows and either controls each one live or records it as an
 * automation step. Each row's map holds a "content" string from which getView takes the device
 * mac, the shown label and the step name. A click reads the static UsdkUtil.step_type: 0 writes
 * the onOffStatus attribute to the device at once, while 1 or 2 builds a pending Trigger or Action
 * and marks the row with setSeclection. The rebuild that notifyDataSetChanged then causes is where
 * getView, when usdkUtil.bl_step is set, flips clickedList and adds the entry to usdkUtil's lists.
 * Click and rebuild share state through the fields mac, clickTemp, currentTrigger, act,
 * currentProperty and properties, so that rebuild must follow its click.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 控制窗帘设备
 */
public class CurtainContrlAdapter extends BaseAdapter {
    /**
     * Set only by the one-argument constructor; getView inflates through the parent's context
     * instead.
     */
    private LayoutInflater layoutInflater;
    /**
     * Shown by a step-0 click on an offline device and dismissed one second later by closeDialog.
     */
    private ACProgressFlower loadingDialog;
    private boolean isShowDelete;
    /**
     * Row most recently built by getView, which returns it.
     */
    private View view;
    /**
     * Row data; each map needs a "content" string shaped like "A$B.C", which gives label "B", mac
     * "C" and step name "A-B".
     */
    private ArrayList<HashMap<String, Object>> mList;
    private Context mContext;
    /**
     * Looks up a uSDKDevice by mac, both when a row is built and when it is clicked.
     */
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
    private HashMap<String, Object> hashMap = new HashMap<String, Object>();
    private List<String> lightGridnew;
    private RelativeLayout iv_homemore_del;
    private TextView tv_homemore_name;
    private ImageView im_rl_more_image;
    /**
     * Position of the last step-1 or step-2 click, or -1; the next getView for that position
     * consumes it and resets it to -1.
     */
    private int clickTemp = -1;
    private int fromfat = -1;
    /**
     * True only when the device was found, its status text equals "就绪" and it reports at least one
     * attribute.
     */
    private boolean connected = false;
    private boolean lightControl = false;
    /**
     * Set by setstep on each click: false for step 0, true for steps 1 and 2.
     */
    private boolean bl_step = true;
    /**
     * Per-position selection flag, indexed by row position, so it covers positions 0 to 199.
     */
    int[] clickedList = new int[200];
    /**
     * On/off value read while building a connected row; picks that row's icon when
     * usdkUtil.bl_step is false.
     */
    private boolean mStatus;
    /**
     * Value read fresh on a step-0 click; true leads to writing "0", false to writing "1".
     */
    private boolean ismStatus;
    /**
     * Mac of the last clicked row; the following rebuild removes list entries by this mac.
     */
    String mac = "";
    private LinearLayout llLight;
    private String[] trigger_name = {"", "", "", "", "", "", "", "", ""};
    private String deviceStatus;
    /**
     * Shared helper whose bl_step, iftttorscene, Trigger_Curtain and Action_Curtain fields steer
     * this adapter and receive its selections.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Built by a step-1 click, then completed and stored by the rebuild that follows.
     */
    Trigger currentTrigger;
    /**
     * onOffStatus property of the pending trigger or action; the rebuild sets its value to "1" or
     * "0".
     */
    Property currentProperty;
    private List<Property> properties;
    /**
     * Built by a step-2 or iftttorscene click, then completed and stored by the following rebuild.
     */
    Action act;
    /**
     * Device for the row or click being handled; null when the manager knows no device for the
     * mac.
     */
    private uSDKDevice uSDKItem;
    private uSDKDevice selecteduSDKDevice;

    /**
     * Used without row data: mList stays null, so getCount reports zero rows.
     */
    public CurtainContrlAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        for (int i = 0; i < 200; i++) {
            clickedList[i] = 0;
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
     */
    public CurtainContrlAdapter(Context mContext, ArrayList<HashMap<String, Object>> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    /**
     * Expects mList to be set, since it loops over its size. Clearing after notifyDataSetChanged
     * still takes effect because ListView and GridView rebuild their rows on a later layout pass.
     */
    public void setIsShowDelete(boolean isShow) {
        this.isShowDelete = isShow;
        notifyDataSetChanged();
        for (int i = 0; i < mList.size(); i++) {
            clickedList[i] = 0;
        }
    }

    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Marks the row whose next rebuild toggles its selection; the click handler calls it right
     * before notifyDataSetChanged.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    public void setstep(boolean bl) {
        this.bl_step = bl;
    }

    /**
     * Builds a fresh row, reads the device's live state and installs the click handler. On the
     * rebuild after a selection click it also updates clickedList and usdkUtil's lists, then picks
     * the icon and background.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is built on every call, so each position gets its own view; `convertView` is
        // ignored.
        {
            // Each row built replaces the shared loading dialog, so `closeDialog` dismisses
            // whichever dialog was built last.
            loadingDialog = new ACProgressFlower.Builder(mContext)
                    .direction(100)
                    .text("").themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            // Touches outside do not close the dialog; only closeDialog dismisses it.
            loadingDialog.setCanceledOnTouchOutside(false);
            final int positions = position;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_list_item, null);
            llLight = (LinearLayout) view.findViewById(R.id.ll_light);
            im_rl_more_image = (ImageView) view.findViewById(R.id.ib_light_close);
            iv_homemore_del = (RelativeLayout) view.findViewById(R.id.rl_light_close);
            tv_homemore_name = (TextView) view.findViewById(R.id.tv_light_close);
            // Only index position of these arrays is written and then read.
            int[] icons = new int[mList.size()];
            int[] iconss = new int[mList.size()];
            // The mac is the text after the first "."; with no "." indexOf gives -1, so the whole
            // string is used.
            String mac1 = mList.get(positions).get("content").toString().substring(mList.get(positions).get("content").toString().indexOf(".") + 1);
            if (mac1 != null) {
                LogUtil.d("---uSDKDevices灯光点击" + mac1);
                uSDKItem = uSDKDeviceMgr.getDevice(mac1);
                deviceStatus = UsdkUtil.deviceStatus(mContext, mac1);
            }
            List<uSDKDeviceAttribute> deviceProperties = null;
            // Reset before the lookup so a row whose device is missing or not ready shows as
            // disconnected instead of keeping the previous row's value.
            connected = false;
            if (uSDKItem != null) {
                deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKItem);
                connected = (deviceStatus.equals("就绪") && deviceProperties.size() != 0);
                LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties" + deviceStatus);
            }
            if (connected) {
                // Read only for a connected row; otherwise the row shows the closed look whatever
                // mStatus holds.
                mStatus = usdkUtil.getCurrent_devicevalue(deviceProperties);
                LogUtil.d("窗帘属性" + deviceProperties);
            }
            llLight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Re-parses the mac when clicked and stores it in the field, which the rebuild
                    // later uses to remove old entries.
                    final String mac = mList.get(positions).get("content").toString().substring(mList.get(positions).get("content").toString().indexOf(".") + 1);
                    CurtainContrlAdapter.this.mac = mac;
                    // Step 0 controls the device directly and re-reads its state at click time
                    // rather than trusting the state seen when the row was built.
                    if (UsdkUtil.step_type == 0) {
                        setstep(false);
                        if (mac != null) {
                            LogUtil.d("---uSDKDevices灯光点击" + mac);
                            uSDKItem = uSDKDeviceMgr.getDevice(mac);
                            deviceStatus = UsdkUtil.deviceStatus(mContext, mac);
                        }
                        List<uSDKDeviceAttribute> deviceProperties = null;
                        connected = false;
                        if (uSDKItem != null) {
                            deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKItem);
                            LogUtil.d("shebeishebei" + deviceProperties);
                            connected = (deviceStatus.equals("就绪") && deviceProperties.size() != 0);
                            LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties" + deviceProperties);
                        }
                        if (connected) {
                            ismStatus = BaseApplication.getUsdkUtil().getCurrent_devicevalue(deviceProperties);
                        }
                        if (connected) {
                            // The device reports on, so "0" is written; the callback closes the
                            // progress dialog whether or not the write succeeded.
                            if (ismStatus) {//关
                                ProcessUtil.showProcessDialog(mContext, "");
                                ProcessUtil.DelaycloseDialog();
                                uSDKItem.writeAttribute("onOffStatus", "0", 5, new IuSDKCallback() {
                                    @Override
                                    public void onCallback(uSDKErrorConst result) {
                                        // Records the direction of the last command, set even when
                                        // the write failed.
                                        lightControl = false;
                                        LogUtil.e("LogUtilerror", "openButton" + result);
                                        if (result == uSDKErrorConst.RET_USDK_OK) {
                                            LogUtil.d("关灯成功");
                                        }
                                        ProcessUtil.closeProcessDialog();
                                    }
                                });
                            } else {// 开
                                ProcessUtil.showProcessDialog(mContext, "");
                                ProcessUtil.DelaycloseDialog();
                                uSDKItem.writeAttribute("onOffStatus", "1", 5, new IuSDKCallback() {
                                    @Override
                                    public void onCallback(uSDKErrorConst errorConst) {
                                        // Records the direction of the last command, set even when
                                        // the write failed.
                                        lightControl = true;
                                        LogUtil.e("LogUtilerror", "SDKErrorConst" + errorConst);
                                        if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                                            LogUtil.d("开灯成功");
                                        }
                                        ProcessUtil.closeProcessDialog();
                                    }
                                });
                            }
                        } else {
                            // An offline or unready device only gets the loading dialog and, one
                            // second later, the offline toast.
                            loadingDialog.show();
                            closeDialog();
                        }
                    } else if (UsdkUtil.step_type == 1 && !usdkUtil.iftttorscene) {//第一步
                        // Uses the mac stored above; a device the manager does not know gets a
                        // fixed type id instead.
                        uSDKItem = uSDKDeviceMgr.getDevice(mac);
                        setstep(true);
                        currentTrigger = new Trigger();
                        if (uSDKItem != null) {
                            currentTrigger.setDevTypeId(uSDKItem.getUplusId());
                        } else {
                            currentTrigger.setDevTypeId("201c120024000810140200000000000000000000000000000000000000000040");
                        }
                        currentTrigger.setMac(mac);
                        // The property's value and comparison are filled in by the rebuild, not
                        // here.
                        currentProperty = new Property();
                        properties = new ArrayList<Property>();
                        currentProperty.setProperty("onOffStatus");
                        // setSeclection plus notifyDataSetChanged hand the pending trigger to
                        // getView for this position.
                        setSeclection(positions);
                        notifyDataSetChanged();
                        LogUtil.d("llLight.getId" + llLight.getBaseline());
                    } else if (UsdkUtil.step_type == 2 || usdkUtil.iftttorscene) {//动作
                        uSDKItem = uSDKDeviceMgr.getDevice(mac);
                        setstep(true);
                        act = new Action();
                        if (uSDKItem != null) {
                            act.setDevTypeId(uSDKItem.getUplusId());
                        } else {
                            act.setDevTypeId("201c120024000810140200000000000000000000000000000000000000000040");
                        }
                        act.setMac(mac);
                        currentProperty = new Property();
                        properties = new ArrayList<Property>();
                        currentProperty.setProperty("onOffStatus");
                        setSeclection(positions);
                        notifyDataSetChanged();
                    }
                }
            });

            // In selection mode a row's look comes from clickedList; otherwise it comes from the
            // device's live state.
            if (usdkUtil.bl_step) {
                LogUtil.d("窗帘界面11");
                // The first rebuild of the selected row after a click flips its state in
                // `clickedList`, where 0 means not chosen and 1 means chosen.
                if (clickTemp == position) {
                    clickTemp = -1;
                    LogUtil.d("窗帘界面111");
                    // Either way the click first removes every entry for the mac. Stepping `i`
                    // back after each removal re-checks the element that moved into the freed slot.
                    if (usdkUtil.iftttorscene || UsdkUtil.step_type == 2) {
                        for (int i = 0; i < usdkUtil.Action_Curtain.size(); i++) {
                            if (usdkUtil.Action_Curtain.get(i).getMac().equals(mac)) {
                                usdkUtil.Action_Curtain.remove(i);
                                i = i - 1;
                            }
                        }
                    } else if (UsdkUtil.step_type == 1) {
                        for (int i = 0; i < usdkUtil.Trigger_Curtain.size(); i++) {
                            if (usdkUtil.Trigger_Curtain.get(i).getMac().equals(mac)) {
                                usdkUtil.Trigger_Curtain.remove(i);
                                i = i - 1;
                            }
                        }
                    }
                    // Example: a first click on unselected row 3 sets clickedList[3] to 1, removes
                    // old entries for the mac and adds one "打开," entry with value "1"; a second
                    // click sets it back to 0 and adds a "关闭," entry with value "0".
                    if (clickedList[position] == 0) {
                        LogUtil.d("窗帘界面1111");
                        icons[position] = R.drawable.btn_curtain_opens;
                        iconss[position] = R.drawable.btn_bg_blue;
                        clickedList[position] = 1;
                        // Step name is the text before the first ".", with "$" turned into "-", so
                        // "A$B.C" gives "A-B"; content must contain a "." here, as an end index of
                        // -1 would throw.
                        String name1 = mList.get(positions).get("content").toString().substring(0, mList.get(positions).get("content").toString().indexOf(".")).replace("$", "-");
                        currentProperty.setValue("1");
                        properties.clear();
                        // iftttorscene is checked before step_type, matching the click handler,
                        // which built act in that case.
                        if (usdkUtil.iftttorscene) {
                            properties.add(currentProperty);
                            act.setProperties(properties);
                            act.setDevName(name1);
                            act.setTimedelay("0");
                            act.setActionName("打开,");
                            usdkUtil.Action_Curtain.add(act);
                        } else if (UsdkUtil.step_type == 1) {
                            // Triggers compare with "="; actions carry no comparison but a zero
                            // delay.
                            currentProperty.setLop("=");
                            properties.add(currentProperty);
                            currentTrigger.setProperties(properties);
                            currentTrigger.setDevName(name1);
                            currentTrigger.setTriggerName("打开,");
                            usdkUtil.Trigger_Curtain.add(currentTrigger);
                        } else if (UsdkUtil.step_type == 2) {
                            properties.add(currentProperty);
                            act.setProperties(properties);
                            act.setDevName(name1);
                            act.setTimedelay("0");
                            act.setActionName("打开,");
                            usdkUtil.Action_Curtain.add(act);
                        }
                    } else {
                        LogUtil.d("窗帘界面11111");
                        icons[position] = R.drawable.btn_curtain_close;
                        iconss[position] = R.drawable.btn_bg_gray;
                        clickedList[position] = 0;
                        // With every entry for the mac removed above, deselecting records a
                        // "关闭" entry with value "0" in their place.
                        String name1 = mList.get(positions).get("content").toString().substring(0, mList.get(positions).get("content").toString().indexOf(".")).replace("$", "-");
                        currentProperty.setValue("0");
                        properties.clear();
                        if (usdkUtil.iftttorscene) {
                            properties.add(currentProperty);
                            act.setProperties(properties);
                            act.setDevName(name1);
                            act.setTimedelay("0");
                            act.setActionName("关闭,");
                            usdkUtil.Action_Curtain.add(act);
                        } else if (UsdkUtil.step_type == 1) {
                            currentProperty.setLop("=");
                            properties.add(currentProperty);
                            currentTrigger.setProperties(properties);
                            currentTrigger.setDevName(name1);
                            currentTrigger.setTriggerName("关闭,");
                            usdkUtil.Trigger_Curtain.add(currentTrigger);
                        } else if (UsdkUtil.step_type == 2) {
                            properties.add(currentProperty);
                            act.setProperties(properties);
                            act.setDevName(name1);
                            act.setTimedelay("0");
                            act.setActionName("关闭,");
                            usdkUtil.Action_Curtain.add(act);
                        }

                    }
                } else {
                    // Rows not just clicked keep the look of their stored flag.
                    if (clickedList[position] != 0) {
                        icons[position] = R.drawable.btn_curtain_opens;
                        iconss[position] = R.drawable.btn_bg_blue;
                    } else {
                        icons[position] = R.drawable.btn_curtain_close;
                        iconss[position] = R.drawable.btn_bg_gray;
                    }
                }
            } else {
                if (connected) {
                    //设备是在线状态
                    if (mStatus) {
                        icons[position] = R.drawable.btn_curtain_opens;
                        iconss[position] = R.drawable.btn_bg_blue;
                    } else {
                        icons[position] = R.drawable.btn_curtain_close;
                        iconss[position] = R.drawable.btn_bg_gray;
                    }
                } else {
                    // A missing or unready device always shows the closed look.
                    icons[position] = R.drawable.btn_curtain_close;
                    iconss[position] = R.drawable.btn_bg_gray;
                }
            }
            im_rl_more_image.setImageResource(icons[position]);
            iv_homemore_del.setBackgroundResource(iconss[position]);
            // The label lies between the first "$" and the first "."; with no "$" indexOf gives
            // -1, plus 1 makes it start at index 0.
            String name1 = mList.get(position).get("content").toString().substring(mList.get(position).get("content").toString().indexOf("$") + 1, mList.get(position).get("content").toString().indexOf("."));
            LogUtil.d("--------------------name1" + name1);
            tv_homemore_name.setText(name1);
        }
        return view;
    }

    // 设备离线时一秒后隐藏加载框并提示
    private void closeDialog() {
        // Bound to the calling thread's looper, which is the UI thread when called from the click
        // handler.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked because by now the field may hold a newer dialog built by a later
                // getView that was never shown.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // The toast appears even when the dialog was already gone.
                ToastUtil.showShort(mContext, "设备离线，无法控制");
            }
        }, 1000);
    }
}
