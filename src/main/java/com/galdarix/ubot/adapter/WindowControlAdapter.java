/*
 * Feeds a grid of window devices, one row per map whose "content" string holds a name and a device
 * mac, and lets a tap either drive the device or record it as a scene step. getView inflates each
 * row, looks up the mac through the device manager and reads its status and attributes. A tap's
 * click listener then picks a path from the shared step_type and iftttorscene flags. In control
 * mode a picker writes onOffStatus or position to the device. In trigger or action mode the
 * listener only marks the row with setSeclection and notifyDataSetChanged, and the next getView
 * pass toggles that row and rewrites its entry in the shared Trigger_windows or Action_windows
 * list, using the pro, tri, act and mac fields the listener filled.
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
 * @description 设备列表的适配器
 */
public class WindowControlAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Each map's "content" value is read as a string such as "room$Window.A1B2": the text after
     * the first "." is the mac ("A1B2"), and the text between the first "$" and that "." is the
     * shown name ("Window").
     */
    private ArrayList<HashMap<String, Object>> mList;
    private LayoutInflater layoutInflater;
    private View view;

    private boolean isShowDelete;
    private TempPickerView pvMode;
    /**
     * Shared device manager; getDevice(mac) supplies the device object for a row.
     */
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    /**
     * Device of the row built or tapped last; the picker from initModeData writes to whatever this
     * holds when an option is chosen.
     */
    private uSDKDevice uSDKItem;
    private uSDKDevice selecteduSDKDevice;
    private String deviceStatus;
    private HashMap<String, Object> hashMap = new HashMap<String, Object>();
    /**
     * Rebuilt on every getView call, so closeDialog dismisses the dialog built last.
     */
    private ACProgressFlower loadingDialog;
    /**
     * Position tapped in trigger or action mode, or -1 when no tap is pending; getView consumes it
     * once.
     */
    private int clickTemp = -1;
    private int fromfat = -1;
    /**
     * Live on/off reading of the row's device, read only when connected is true; true draws the
     * open icons.
     */
    private boolean mStatus;
    private boolean connected = false;
    private boolean lightControl = false;
    private boolean ismStatus;

    private boolean bl_step = true;
    private LinearLayout llLight;
    private TextView tv_homemore_name;
    private ImageView im_rl_more_image;
    private RelativeLayout iv_homemore_del;
    /**
     * pro, act and tri are created by the click listener and filled by the following getView pass
     * for the tapped row, which adds these same objects to the shared lists.
     */
    Property pro;
    Action act;
    Trigger tri;
    private List<String> lightGridnew;
    private List<Property> properties;
    /**
     * Per-position selection, 1 selected and 0 not; with 200 slots, row positions must stay below
     * 200.
     */
    int[] clickedList = new int[200];
    /**
     * Mac of the row tapped last; getView's removal loops compare list entries against this field,
     * not against the row's own mac.
     */
    String mac = "";
    /**
     * Picker labels; the chosen index decides which attribute initModeData writes and with what
     * value.
     */
    private ArrayList<String> modes = new ArrayList<>();
    private String[] trigger_name = {"", "", "", "", "", "", "", "", ""};
    /**
     * Shared holder of the bl_step, step_type and iftttorscene flags and the Trigger_windows and
     * Action_windows lists that this adapter edits.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    /**
     * Leaves mList null, so getCount reports 0 rows.
     */
    public WindowControlAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        // 默认都未点击
        for (int i = 0; i < 200; i++) {
            clickedList[i] = 0;
        }


    }

    /**
     * Keeps the caller's list itself, so later changes to it appear after notifyDataSetChanged;
     * getView inflates through the parent's context rather than layoutInflater.
     */
    public WindowControlAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        this.mContext = context;
        this.mList = data;

    }


    // 设置是否显示删除控件
    public void setIsShowDelete(boolean isShowDelete) {
        // Needs mList set; afterwards every current row reads as unselected in clickedList.
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
        for (int i = 0; i < mList.size(); i++) {
            // 默认都未点击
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


    // 点击变色
    public void setSeclection(int position) {
        // Only records the position; the caller must follow with notifyDataSetChanged so getView
        // runs and handles the tap.
        clickTemp = position;
    }

    public void setstep(boolean bl) {
        this.bl_step = bl;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Builds the row for position on every call. The view built last is kept in the field.
        {

            loadingDialog = new ACProgressFlower.Builder(mContext)
                    .direction(100)
                    .text("")
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);

            final int positions = position;
            // convertView is not reused; a fresh row is inflated on each call.
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.grid_list_item, null);
            llLight = (LinearLayout) view.findViewById(R.id.ll_light);
            im_rl_more_image = (ImageView) view.findViewById(R.id.ib_light_close);
            iv_homemore_del = (RelativeLayout) view.findViewById(R.id.rl_light_close);
            tv_homemore_name = (TextView) view.findViewById(R.id.tv_light_close);

            // Sized to the whole list, but only the slot at position is written and read.
            int[] icons = new int[mList.size()];
            int[] iconss = new int[mList.size()];
            // Everything after the first "." is the mac; for "room$Window.A1B2" this yields
            // "A1B2".
            String mac = (mList.get(positions).get("content")).toString().substring((mList.get(positions).get("content"))
                    .toString().indexOf(".") + 1);
            if (mac != null) {
                LogUtil.d("---uSDKDevices灯光点击" + mac);
                uSDKItem = uSDKDeviceMgr.getDevice(mac);
                deviceStatus = UsdkUtil.deviceStatus(mContext, mac);
            }

            List<uSDKDeviceAttribute> deviceProperties = null;
            // connected is reset for each row, so a row with no device for its mac shows as not
            // ready.
            connected = false;
            if (uSDKItem != null) {
                deviceProperties =
                        BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKItem);
                // Ready means the status string equals 就绪 and the device reports at least one
                // attribute.
                connected = deviceStatus.equals("就绪") && deviceProperties.size() != 0;
                LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties" + deviceStatus);
            }
            if (connected) {
                mStatus = usdkUtil.getCurrent_devicevalue(deviceProperties);
            }

            // step_type selects what a tap does: 0 controls the device directly, 1 starts a
            // Trigger and 2 starts an Action for this row. A set iftttorscene makes any step
            // but 0 start an Action, as the scene branch below adds one.
            llLight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A fresh picker is built on every tap, before the branch, so pvMode exists
                    // when step 0 shows it.
                    initModeData();
                    String mac = (mList.get(positions).get("content")).toString().substring((mList.get(positions).get("content"))
                            .toString().indexOf(".") + 1);
                    // Stored for the removal loops in the getView pass that this tap triggers.
                    WindowControlAdapter.this.mac = mac;

                    // Control mode re-reads the device at tap time, so the choice uses current
                    // status rather than the state seen when the row was drawn.
                    if (UsdkUtil.step_type == 0) {
                        setstep(false);
                        if (mac != null) {
                            LogUtil.d("---uSDKDevices灯光点击" + mac);
                            uSDKItem = uSDKDeviceMgr.getDevice(mac);
                            deviceStatus = UsdkUtil.deviceStatus(mContext, mac);

                        }


                        List<uSDKDeviceAttribute> deviceProperties = null;
                        if (uSDKItem != null) {
                            deviceProperties =
                                    BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKItem);
                            LogUtil.d("shebeishebei" + deviceProperties);
                            connected = deviceStatus.equals("就绪") && deviceProperties.size() != 0;
                            LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties" + deviceProperties);
                        }
                        if (connected) {
                            ismStatus = BaseApplication.getUsdkUtil().getCurrent_devicevalue(deviceProperties);
                        }


                        // Not ready: the loading dialog is shown and closeDialog dismisses it
                        // after one second with a toast.
                        if (connected) {
                            pvMode.show();
                        } else {
                            loadingDialog.show();
                            closeDialog();
                        }
                    } else if (UsdkUtil.step_type == 1 && !usdkUtil.iftttorscene) {


                        setstep(true);
                        tri = new Trigger();
                        // Fixed device type id for every trigger built here.
                        tri.setDevTypeId("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40");
                        tri.setMac(mac);
                        pro = new Property();
                        // New empty list per tap; getView fills it with pro once the row is
                        // toggled.
                        properties = new ArrayList();
                        pro.setProperty("onOffStatus");
                        setSeclection(positions);
                        // Causes getView to run again, where clickTemp matches this row and the
                        // trigger is queued.
                        notifyDataSetChanged();
                        LogUtil.d("llLight.getId" + llLight.getBaseline());

                    } else if (UsdkUtil.step_type == 2 || usdkUtil.iftttorscene) {

                        setstep(true);

                        act = new Action();
                        act.setDevTypeId("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40");
                        act.setMac(mac);
                        pro = new Property();
                        properties = new ArrayList();
                        pro.setProperty("onOffStatus");
                        setSeclection(positions);
                        // Same as the trigger path: the redraw queues act for this row.
                        notifyDataSetChanged();

                    }
                }
            });
            // Selection mode draws the stored taps; otherwise icons follow the live device state.
            if (usdkUtil.bl_step) {
                // clickedList flips once per tap. clickTemp is cleared so later runs of getView for
                // this row only show the stored state.
                if (clickTemp == position) {
                    clickTemp = -1;
                    //移除相同的mac的Action
                    if (usdkUtil.iftttorscene || UsdkUtil.step_type == 2) {
                        // Drops every queued action for the tapped mac so a row never has two
                        // entries; i-- re-checks the slot an element just shifted into, e.g. [X,
                        // X] removes index 0, then re-checks index 0 and removes the second.
                        for (int i = 0; i < usdkUtil.Action_windows.size(); i++) {
                            if (usdkUtil.Action_windows.get(i).getMac().equals(this.mac)) {
                                usdkUtil.Action_windows.remove(i);
                                i--;
                            }
                        }
                    } else if (UsdkUtil.step_type == 1) {
                        for (int i = 0; i < usdkUtil.Trigger_windows.size(); i++) {
                            if (usdkUtil.Trigger_windows.get(i).getMac().equals(this.mac)) {
                                usdkUtil.Trigger_windows.remove(i);
                                i--;
                            }
                        }
                    }
                    // First tap selects (value "1"), the next deselects (value "0").
                    if (clickedList[position] == 0) {
                        // 已点击
                        icons[position] = R.drawable.btn_window_opens;
                        iconss[position] = R.drawable.btn_bg_blue;
                        clickedList[position] = 1;
                        // Full name keeps the prefix with "$" replaced by "-": "room$Window.A1B2"
                        // gives "room-Window".
                        String name = mList.get(positions).get("content")
                                .toString()
                                .substring(0, mList.get(positions).get("content").toString().indexOf(".")).replace("$", "-");
                        pro.setValue("1");
                        properties.clear();
                        // Scene mode always queues an action, whatever step_type is.
                        if (usdkUtil.iftttorscene == true) {
                            properties.add(pro);
                            act.setProperties(properties);
                            act.setDevName(name);
                            act.setTimedelay("0");
                            act.setActionName("打开,");
                            usdkUtil.Action_windows.add(act);
                        } else {
                            if (UsdkUtil.step_type == 1) {
                                // Triggers also set the comparison operator "=" so the value is
                                // matched exactly.
                                pro.setLop("=");
                                properties.add(pro);
                                tri.setProperties(properties);
                                tri.setDevName(name);
                                tri.setTriggerName("打开,");
                                usdkUtil.Trigger_windows.add(tri);
                            } else if (UsdkUtil.step_type == 2) {
                                properties.add(pro);
                                act.setProperties(properties);
                                act.setDevName(name);
                                act.setTimedelay("0");
                                act.setActionName("打开,");
                                usdkUtil.Action_windows.add(act);
                            }
                        }

                    } else {
                        icons[position] = R.drawable.btn_window_close;
                        iconss[position] = R.drawable.btn_bg_gray;
                        clickedList[position] = 0;

                        String name = mList.get(positions).get("content")
                                .toString()
                                .substring(0, mList.get(positions).get("content").toString().indexOf(".")).replace("$", "-");
                        // With the entries removed above, closing queues a fresh entry with value
                        // "0".
                        pro.setValue("0");
                        properties.clear();

                        if (usdkUtil.iftttorscene == true) {
                            properties.add(pro);
                            act.setProperties(properties);
                            act.setDevName(name);
                            act.setTimedelay("0");
                            act.setActionName("关闭,");
                            usdkUtil.Action_windows.add(act);
                        } else {
                            if (UsdkUtil.step_type == 1) {
                                pro.setLop("=");
                                properties.add(pro);
                                tri.setProperties(properties);
                                tri.setDevName(name);
                                tri.setTriggerName("关闭,");
                                usdkUtil.Trigger_windows.add(tri);
                            } else if (UsdkUtil.step_type == 2) {
                                properties.add(pro);
                                act.setProperties(properties);
                                act.setDevName(name);
                                act.setTimedelay("0");
                                act.setActionName("关闭,");
                                usdkUtil.Action_windows.add(act);
                            }
                        }

                    }
                } else {
                    // Rows not just tapped are drawn from clickedList only; no list is changed.
                    if (clickedList[position] != 0) {
                        // 已点击
                        icons[position] = R.drawable.btn_window_opens;
                        iconss[position] = R.drawable.btn_bg_blue;
                    } else {
                        icons[position] = R.drawable.btn_window_close;
                        iconss[position] = R.drawable.btn_bg_gray;
                    }

                }
            } else {
                // A device that is not ready always shows the closed icons, whatever its last
                // reading.
                if (connected) {
                    LogUtil.d("--------------------name11");
                    if (mStatus) {
                        LogUtil.d("--------------------name22");
                        icons[position] = R.drawable.btn_window_opens;
                        iconss[position] = R.drawable.btn_bg_blue;
                    } else {
                        LogUtil.d("--------------------name33");
                        icons[position] = R.drawable.btn_window_close;
                        iconss[position] = R.drawable.btn_bg_gray;
                    }

                } else {
                    LogUtil.d("--------------------name44");
                    icons[position] = R.drawable.btn_window_close;
                    iconss[position] = R.drawable.btn_bg_gray;

                }

            }

            im_rl_more_image.setImageResource(icons[position]);

            iv_homemore_del.setBackgroundResource(iconss[position]);
            // Shown name is the text between the first "$" and the first ".": "room$Window.A1B2"
            // shows "Window".
            String name = mList.get(position).get("content").toString()
                    .substring(mList.get(position).get("content").toString().indexOf("$") + 1,
                            mList.get(position).get("content").toString().indexOf("."));
            LogUtil.d("--------------------name1" + name);
            tv_homemore_name.setText(name);
        }
        return view;
    }

    // 关闭加载的对话框
    private void closeDialog() {
        // The Handler binds to the calling thread's looper; the click handler calls this on the UI
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 关闭对话框
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The toast appears after the delay even if the dialog was already gone.
                ToastUtil.showShort(mContext, "设备未就绪，无法控制");
            }
        }, 1000);
    }

    private void initModeData() {

        // Options run 0 off, 1 on, 2 to 8 levels 1 to 7.
        pvMode = new TempPickerView<String>(mContext);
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
        pvMode.setPicker(modes, null, null, false);
        pvMode.setSelectOptions(0);
        pvMode.setCyclic(false);
        pvMode.setTitle("设定运行模式");
        pvMode.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                final String mode = modes.get(options1);
                // The progress dialog is closed by DelaycloseDialog or by the write callback,
                // whichever comes first.
                ProcessUtil.showProcessDialog(mContext, "");
                ProcessUtil.DelaycloseDialog();
                // Indexes 0 and 1 are written as the onOffStatus value itself, "0" or "1".
                if (options1 == 0 || options1 == 1) { //开关
                    uSDKItem.writeAttribute("onOffStatus", "" + options1, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst result) {
                            LogUtil.e("LogUtilerror", "openButton");
                            if (result == uSDKErrorConst.RET_USDK_OK) {
                                LogUtil.d("关灯成功");
                            }
                            // Closed whether or not the write succeeded; only success is logged.
                            ProcessUtil.closeProcessDialog();
                        }
                    });
                } else {//档位
                    // Levels start at index 2, so "3级" at index 4 writes position "2".
                    final int pos = options1 - 2;
                    uSDKItem.writeAttribute("position", "" + pos, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst result) {
                            LogUtil.e("LogUtilerror", "openButton" + pos);
                            if (result == uSDKErrorConst.RET_USDK_OK) {
                                LogUtil.d("关灯成功");
                            }
                            ProcessUtil.closeProcessDialog();
                        }
                    });
                }

            }
        });

    }

}
