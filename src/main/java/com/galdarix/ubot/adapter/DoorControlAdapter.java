/*
 * Renders one tappable door tile per list entry and, depending on the static UsdkUtil.step_type,
 * either controls the door directly or records a trigger or action step for automation. Each
 * entry's "content" string carries a display prefix, a name and a mac, which getView slices apart
 * to look up the device, check readiness and pick the tile colours. A tile click runs in two
 * stages. The listener builds a fresh Trigger or Action, marks its row in clickTemp and calls
 * notifyDataSetChanged. The getView pass that follows then fills that object and stores it in the
 * shared Trigger_Door or Action_Door list on usdkUtil. Step 0 instead opens a mode picker that
 * writes attributes straight to the device.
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

import com.bigkoo.pickerview.TempPickerView;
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
 * A door grid adapter whose selection and pending step live in shared fields (clickTemp, mac, act,
 * tri, pro, properties) that a click sets and the next getView pass reads.
 */
public class DoorControlAdapter extends BaseAdapter {
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();

    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
    private HashMap<String, Object> hashMap = new HashMap<String, Object>();
    private LayoutInflater layoutInflater;
    /**
     * Each row is a map whose "content" value must contain a "." separating name from mac;
     * getCount and getItem treat a null list as empty.
     */
    private ArrayList<HashMap<String, Object>> mList;
    private Context mContext;
    private View view;

    private uSDKDevice uSDKItem;
    private String deviceStatus;
    private boolean isShowDelete;
    Action act;
    Trigger tri;
    Property pro;
    private List<Property> properties;
    /**
     * Row index whose click is waiting to be applied in getView; -1 means none, and getView clears
     * it back to -1 once applied.
     */
    private int clickTemp = -1;
    private int fromfat = -1;
    private boolean connected = false;
    private ACProgressFlower loadingDialog;
    private boolean lightControl = false;
    private TextView tv_homemore_name;
    private boolean bl_step = true;
    private boolean ismStatus;
    private boolean mStatus;
    private TempPickerView pvMode;
    private ArrayList<String> modes;
    private String[] trigger_name = {"", "", "", "", "", "", "", "", ""};

    private uSDKDevice selecteduSDKDevice;
    private List<String> lightGridnew;

    private LinearLayout llLight;
    private RelativeLayout iv_homemore_del;
    private ImageView im_rl_more_image;

    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    /**
     * Per-row toggle state, 0 for unselected (gray) and 1 for selected (blue), so row positions
     * must stay below 200.
     */
    int[] clickedList = new int[200];// 记住每一个的点击状态

    /**
     * Leaves layoutInflater unset; getView inflates from the parent's context instead.
     */
    public DoorControlAdapter(Context context,
                              ArrayList<HashMap<String, Object>> mList) {
        this.modes = new ArrayList<>();
        this.mContext = context;
        this.mList = mList;

    }

    /**
     * Without a list, mList stays null and getCount reports zero rows until a list is supplied.
     */
    public DoorControlAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.modes = new ArrayList<String>();
        for (int i = 0; i < clickedList.length; i++) {
            clickedList[i] = 0;
        }
    }

    /**
     * Redraws first and then clears the toggle state of every current row, so mList must be
     * non-null here.
     */
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        this.notifyDataSetChanged();
        for (int i = 0; i < mList.size(); i++) {
            clickedList[i] = 0;
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only records the row; the caller's notifyDataSetChanged is what lets getView act on it.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * Sets this adapter's own bl_step field; getView's render branch reads usdkUtil.bl_step
     * instead.
     */
    public void setstep(boolean bl) {
        bl_step = bl;
    }

    /**
     * Mac of the last clicked tile; getView uses it to find which stored trigger or action entries
     * to remove before adding the new one.
     */
    String mac = "";

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


        // A row is built on every call, so each position gets its own view. convertView is never
        // reused.
        {

            {
                // A new dialog replaces the field on every getView call, so the step 0 click shows
                // whichever dialog the latest pass built.
                loadingDialog = new ACProgressFlower.Builder(
                        mContext)
                        .direction(100).text("")// 设定加载文字
                        .themeColor(Color.WHITE)// 设定主颜色
                        .fadeColor(Color.DKGRAY).build();
                loadingDialog.setCanceledOnTouchOutside(false);

                final int positions = position;
                // Inflated with no parent root, so the layout's own root parameters are not
                // applied against the grid.
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.grid_list_item, null);
                llLight = ((LinearLayout) view.findViewById(R.id.ll_light));
                im_rl_more_image = ((ImageView) view
                        .findViewById(R.id.ib_light_close));
                iv_homemore_del = ((RelativeLayout) view
                        .findViewById(R.id.rl_light_close));
                tv_homemore_name = ((TextView) view
                        .findViewById(R.id.tv_light_close));


                // Both arrays are sized to the whole list, but only the slot at this position is
                // ever written or read.
                int[] icons = new int[mList.size()];
                int[] iconss = new int[mList.size()];

                // The mac is everything after the first "."; for a content of "a$Door.AB12" it is
                // "AB12", and with no "." indexOf gives -1, so the whole string is used.
                String mac1 = mList.get(positions).get("content").toString().substring(mList.get(positions).get("content").toString().indexOf(".") + 1);
                if (mac1 != null) {
                    LogUtil.d("---uSDKDevices灯光点击" + mac1);
                    uSDKItem = uSDKDeviceMgr.getDevice(mac1);
                    deviceStatus = UsdkUtil.deviceStatus(mContext, mac1);
                }
                List<uSDKDeviceAttribute> deviceProperties = null;
                // connected is true only when a device is found, its status is "就绪" and it reports
                // at least one property. If no device is found for this mac, connected is false.
                connected = false;
                if (uSDKItem != null) {
                    // Only fetched when a device exists for this mac, so deviceProperties stays
                    // null whenever uSDKItem is null.
                    deviceProperties = BaseApplication.getUsdkUtil()
                            .getSmartDevicePropertiesValues(uSDKItem);
                    if (deviceStatus.equals("就绪")) {
                        if (deviceProperties.size() != 0) {
                            connected = true;
                        } else {
                            connected = false;
                        }
                    } else {
                        connected = false;
                    }
                    LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties"
                            + deviceStatus);
                }

                if (connected) {
                    // Current on/off value used only by the live-status render branch below, and
                    // only updated while the device is connected.
                    mStatus = usdkUtil.getCurrent_devicevalue(deviceProperties);
                }

                // The listener captures the row index through the final positions. It re-reads the
                // mac at click time and stores it in the mac field, which the pass below
                // uses for removal.
                llLight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh picker and option list are built on every click, so a listener
                        // from an earlier click is never reused.
                        initModeData();

                        String mac = mList.get(positions).get("content").toString().substring(mList.get(positions).get("content").toString().indexOf(".") + 1);
                        // Written before any step branch so the removal loop in the next getView
                        // pass matches this tile's mac.
                        DoorControlAdapter.this.mac = mac;

                        // Step 0 is direct control: it repeats the readiness check at click time
                        // rather than trusting the values from the last render.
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

                                if (deviceStatus.equals("就绪")) {
                                    if (deviceProperties.size() != 0) {
                                        connected = true;
                                    } else {
                                        connected = false;
                                    }
                                } else {
                                    connected = false;
                                }
                                LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties" + deviceProperties);
                            }


                            if (connected) {
                                ismStatus = BaseApplication.getUsdkUtil().getCurrent_devicevalue(deviceProperties);
                            }
                            if (connected) {
                                // The picker's selection listener writes to uSDKItem, which was
                                // set just above for this tile's mac.
                                pvMode.show();//显示
                            } else {//未就绪，无法控制设备
                                // Not ready: the spinner shows for one second, then closeDialog
                                // hides it and shows a not-ready toast.
                                loadingDialog.show();
                                closeDialog();
                            }
                        } else if (UsdkUtil.step_type == 1 && !usdkUtil.iftttorscene) {
                            setstep(true);
                            tri = new Trigger();
                            // Fixed device type id paired with the clicked mac; the Property names
                            // onOffStatus, and its value is set later in getView.
                            tri.setDevTypeId("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440");
                            tri.setMac(mac);

                            pro = new Property();
                            properties = new ArrayList<Property>();

                            pro.setProperty("onOffStatus");

                            setSeclection(positions);
                            // Triggers the getView pass where clickTemp equals this row, which
                            // finishes and stores the trigger.
                            notifyDataSetChanged();
                            LogUtil.d("llLight.getId" + llLight.getBaseline());

                        } else if (UsdkUtil.step_type == 2 || usdkUtil.iftttorscene) {
                            setstep(true);
                            act = new Action();
                            act.setDevTypeId("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440");
                            act.setMac(mac);

                            pro = new Property();
                            properties = new ArrayList<Property>();

                            pro.setProperty("onOffStatus");

                            setSeclection(positions);
                            notifyDataSetChanged();

                        }

                    }
                });

                // With usdkUtil.bl_step set, tiles show the step-selection state; otherwise they
                // show the device's live on/off state.
                if (usdkUtil.bl_step) {
                    if (clickTemp == position) {
                        clickTemp = -1;
                        // clickedList toggles between 0 and 1 once per click, as clickTemp is
                        // cleared here. 0 -> 1 records an "open" step with value "1".
                        // Either way the click first removes every entry with the last clicked mac.
                        // Stepping back after remove keeps the next element from being skipped.
                        if (usdkUtil.iftttorscene || UsdkUtil.step_type == 2) {
                            for (int i = 0; i < usdkUtil.Action_Door.size(); i++) {
                                if (usdkUtil.Action_Door.get(i).getMac().equals(mac)) {
                                    usdkUtil.Action_Door.remove(i);
                                    i--;
                                }
                            }
                        } else if (UsdkUtil.step_type == 1) {
                            for (int i = 0; i < usdkUtil.Trigger_Door.size(); i++) {
                                if (usdkUtil.Trigger_Door.get(i).getMac().equals(mac)) {
                                    usdkUtil.Trigger_Door.remove(i);
                                    i--;
                                }
                            }
                        }
                        // A first click (0 to 1) paints the tile blue and stores an "open" entry;
                        // the shared act or tri must already have been built by this row's click.
                        if (clickedList[position] == 0) {

                            icons[position] = R.drawable.btn_door_opens;
                            iconss[position] = R.drawable.btn_bg_blue;
                            clickedList[position] = 1;
                            // Display name is the text before the first "." with "$" turned into
                            // "-"; "a$Door.AB12" gives "a-Door".
                            String name = mList.get(positions).get("content").toString().substring(0, mList.get(positions).get("content").toString().indexOf(".")).replace("$", "-");
                            // Value "1" with action name "打开," marks the open step; the close
                            // branch below uses "0" and "关闭,".
                            pro.setValue("1");
                            properties.clear();
                            // Scene or IFTTT mode always stores an Action, matching the click
                            // branch that built act for this case.
                            if (usdkUtil.iftttorscene) {
                                properties.add(pro);
                                act.setProperties(properties);
                                act.setDevName(name);
                                act.setTimedelay("0");
                                act.setActionName("打开,");
                                usdkUtil.Action_Door.add(act);
                            } else {
                                if (UsdkUtil.step_type == 1) {
                                    // Only triggers get the "=" comparison operator; actions carry
                                    // just the value and a zero time delay.
                                    pro.setLop("=");
                                    properties.add(pro);
                                    tri.setProperties(properties);
                                    tri.setDevName(name);
                                    tri.setTriggerName("打开,");
                                    usdkUtil.Trigger_Door.add(tri);
                                } else if (UsdkUtil.step_type == 2) {

                                    properties.add(pro);
                                    act.setProperties(properties);
                                    act.setDevName(name);
                                    act.setTimedelay("0");
                                    act.setActionName("打开,");
                                    usdkUtil.Action_Door.add(act);
                                }
                            }

                        } else {

                            icons[position] = R.drawable.btn_door_opens;
                            iconss[position] = R.drawable.btn_bg_gray;
                            // Deselecting does not just drop the step. With the mac's entries
                            // removed above, it records a "close" step with value "0".
                            clickedList[position] = 0;


                            String name = mList.get(positions).get("content").toString().substring(0, mList.get(positions).get("content").toString().indexOf(".")).replace("$", "-");
                            pro.setValue("0");
                            properties.clear();
                            if (usdkUtil.iftttorscene) {
                                properties.add(pro);
                                act.setProperties(properties);
                                act.setDevName(name);
                                act.setTimedelay("0");
                                act.setActionName("关闭,");
                                usdkUtil.Action_Door.add(act);
                            } else {
                                if (UsdkUtil.step_type == 1) {
                                    pro.setLop("=");
                                    properties.add(pro);
                                    tri.setProperties(properties);
                                    tri.setDevName(name);
                                    tri.setTriggerName("关闭,");
                                    usdkUtil.Trigger_Door.add(tri);
                                } else if (UsdkUtil.step_type == 2) {
                                    properties.add(pro);
                                    act.setProperties(properties);
                                    act.setDevName(name);
                                    act.setTimedelay("0");
                                    act.setActionName("关闭,");
                                    usdkUtil.Action_Door.add(act);
                                }
                            }
                        }
                    } else {

                        // Rows other than the one just clicked are only repainted from their
                        // stored toggle state, with no change to the stored steps.
                        if (clickedList[position] != 0) {

                            icons[position] = R.drawable.btn_door_opens;
                            iconss[position] = R.drawable.btn_bg_blue;
                        } else {

                            icons[position] = R.drawable.btn_door_opens;
                            iconss[position] = R.drawable.btn_bg_gray;
                        }

                    }

                } else {
                    // Blue only when the device is connected and reports on; a missing or
                    // not-ready device is always drawn gray.
                    if (connected) {

                        if (mStatus) {
                            icons[position] = R.drawable.btn_door_opens;
                            iconss[position] = R.drawable.btn_bg_blue;
                        } else {
                            icons[position] = R.drawable.btn_door_opens;
                            iconss[position] = R.drawable.btn_bg_gray;
                        }

                    } else {
                        icons[position] = R.drawable.btn_door_opens;
                        iconss[position] = R.drawable.btn_bg_gray;
                    }

                }

                // The door icon is the same in every branch; only the background tells selected or
                // on from unselected or off.
                im_rl_more_image.setImageResource(icons[position]);
                iv_homemore_del.setBackgroundResource(iconss[position]);

                // The shown name is the text between the first "$" and the first ".";
                // "a$Door.AB12" shows "Door", and with no "$" it starts at index 0.
                String name1 = mList.get(position).get("content").toString().substring(mList.get(position).get("content").toString().indexOf("$")+1, mList.get(position).get("content").toString().indexOf("."));
                LogUtil.d("--------------------name1"+name1);

                tv_homemore_name.setText(name1);
            }
        }
        // Returns the row built in this call, held in the shared view field.
        return view;
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        // The Handler is created on the calling thread, the UI thread for a click, so the delayed
        // task runs there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The toast is shown whether or not the dialog was still showing at that point.
                ToastUtil.showShort(mContext, "设备未就绪，无法控制");
            }
        }, 1000);
    }

    /**
     * 模式设置弹框
     */
    private void initModeData() {
        // Picker rows run from index 0 to 8: off, on, then levels 1 to 7.
        pvMode = new TempPickerView(mContext);

        modes.clear();
        modes.add("关");
        modes.add("开");
        modes.add("1级");
        modes.add("2级");
        modes.add("3级");
        modes.add("4级");
        modes.add("5级");
        modes.add("6级");
        modes.add("7级");
        // Single-column picker with no linked second or third columns, starting on "关" and not
        // wrapping around.
        pvMode.setPicker(modes, null, null, false);
        pvMode.setSelectOptions(0);
        pvMode.setCyclic(false);
        pvMode.setTitle("设定运行模式");

        pvMode.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String s = modes.get(options1);
                // The progress dialog gets a delayed auto-close as well as the close in each write
                // callback, so it goes away even if no callback arrives.
                ProcessUtil.showProcessDialog(mContext, "");
                ProcessUtil.DelaycloseDialog();

                // Indexes 0 and 1 are written as the onOffStatus value itself, so "关" sends "0"
                // and "开" sends "1".
                if (options1 == 0 || options1 == 1) {
                    // The callback only logs and closes the progress dialog; a failed write gives
                    // no message to the user.
                    uSDKItem.writeAttribute("onOffStatus", "" + options1, 5, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst result) {
                            LogUtil.e("LogUtilerror", "openButton" + result);
                            if (result == uSDKErrorConst.RET_USDK_OK) {
                                LogUtil.d("关灯成功");//成功
                            }
                            ProcessUtil.closeProcessDialog();
                        }
                    });
                } else {
                    // Level rows are shifted down by two for the position attribute: "1级" at index
                    // 2 sends "0", and "7级" at index 8 sends "6".
                    int pos = options1 - 2;
                    uSDKItem.writeAttribute("position", "" + pos, 5, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst result) {
                            LogUtil.e("LogUtilerror", "openButton" + result);
                            if (result == uSDKErrorConst.RET_USDK_OK) {
                                LogUtil.d("关灯成功");//成功
                            }
                            ProcessUtil.closeProcessDialog();
                        }
                    });
                }


            }
        });
    }

}
