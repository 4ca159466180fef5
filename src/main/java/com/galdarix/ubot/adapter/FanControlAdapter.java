/*
 * Shows a grid of fan devices and, depending on the shared step state in UsdkUtil, either controls
 * a fan directly or records it as an on/off trigger or action. Each row's "content" string holds a
 * name part before the first "." and a MAC after it; getView reads the device's live status from
 * the uSDK device manager to pick the icons. A tap in control mode opens a mode picker that writes
 * attributes to the device. In trigger/action mode the click handler fills the pending tri, act
 * and pro fields and marks the row with setSeclection. The notifyDataSetChanged rebuild then
 * toggles that row and appends the result to UsdkUtil's Trigger_Fan or Action_Fan list.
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

public class FanControlAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Rows shown by the grid; each map's "content" value is read as a string such as
     * "A$Fan.ABC123", giving MAC "ABC123", display name "Fan" and stored device name "A-Fan".
     */
    private ArrayList<HashMap<String, Object>> mList;
    private boolean isShowDelete;
    private LayoutInflater layoutInflater;
    private RelativeLayout iv_homemore_del;
    private TextView tv_homemore_name;
    private View view;

    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
    private uSDKDevice uSDKItem;
    private HashMap<String, Object> hashMap = new HashMap<String, Object>();
    /**
     * Position whose toggle is pending for the next getView; -1 means no row is waiting.
     */
    private int clickTemp = -1;
    private int fromfat = -1;
    /**
     * Set from the device status string and a non-empty attribute list; it decides whether the
     * picker opens and, outside the selection flow, which icon a row shows.
     */
    private boolean connected = false;
    private boolean lightControl = false;
    private String deviceStatus;
    private boolean ismStatus;
    /**
     * Current on/off value read in getView; it picks the row icon when the selection flow is off.
     */
    private boolean mStatus ;
    private LinearLayout llLight;
    private TempPickerView pvMode;
    private List<Property> properties;
    private boolean bl_step=true;
    /**
     * Per-position on/off flag (0 or 1) for the selection flow, so positions must stay below 200.
     */
    int [] clickedList = new int[200];
    /**
     * act, tri and pro are created by the click handler and completed by the next getView for the
     * selected row, so one click's state spans two methods.
     */
    Action act ;
    Trigger tri ;
    Property pro ;
    private ImageView im_rl_more_image;
    private List<String> lightGridnew;
    private UsdkUtil usdkUtil=BaseApplication.getUsdkUtil();
    private uSDKDevice selecteduSDKDevice;
    String mac="";
    private ArrayList<String> modes=new ArrayList<>();
  private ACProgressFlower loadingDialog;
    private String[] trigger_name = new String[] {"", "", "", "", "", "", "", "", "" };

    /**
     * With this constructor mList stays null, so getCount reports 0 and getItem returns null.
     */
    public FanControlAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        for(int i=0;i<200;i++){
            clickedList[i] = 0;
        }
    }

    /**
     * Rows are inflated from the parent's context in getView, so this constructor needs no
     * inflater.
     */
    public FanControlAdapter(Context mContext, ArrayList<HashMap<String, Object>> mList) {

        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Resets the on/off flag of every current row, so each row draws as "off" in the selection
     * flow; mList must be non-null here.
     */
    public void setIsShowDelete(boolean isShowDelete) {

        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
        for(int i=0;i<mList.size();i++){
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
     * Marks the row that getView should toggle and record on its next rebuild.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }
    /**
     * Stores the flag passed by the click handler, false for direct control and true for
     * trigger/action selection.
     */
    public void setstep(boolean bl) {
        bl_step = bl;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is built on every call, so each position gets its own view, and convertView is
        // never reused.
        {
            // Each row gets its own loading dialog; the click handler shows it briefly when the
            // device is not ready.
            loadingDialog = new ACProgressFlower.Builder(mContext)
                    .direction(100)
                    .text("")
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            int positions=position;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_list_item, null);
            llLight=(LinearLayout)view.findViewById(R.id.ll_light);
            im_rl_more_image = (ImageView) view.findViewById(R.id.ib_light_close);
            iv_homemore_del = (RelativeLayout) view.findViewById(R.id.rl_light_close);
            tv_homemore_name = (TextView) view.findViewById(R.id.tv_light_close);

            // Sized to the list but only the slot at this position is filled and read.
            int[] icons = new int[mList.size()];
            int[] iconss = new int[mList.size()];
            // Everything after the first "." of the content string is taken as the device MAC.
            final String mac1 = mList.get(positions).get("content").toString()
                    .substring(mList.get(positions).get("content").toString().indexOf(".")+1);
            if (mac1 != null) {
                LogUtil.d("---uSDKDevices灯光点击" + mac1);
                uSDKItem = uSDKDeviceMgr.getDevice(mac1);
                deviceStatus = UsdkUtil.deviceStatus(mContext,mac1);
            }
            List<uSDKDeviceAttribute> devicePropertie = null;
            if (uSDKItem !=null){
                devicePropertie = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKItem);
                // The device counts as connected only when its status equals the ready string and
                // it reported at least one attribute value.
                connected = deviceStatus.equals("就绪") && devicePropertie.size()!=0;
                LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties" + deviceStatus);
            }
            if(connected){
                mStatus=usdkUtil.getCurrent_devicevalue(devicePropertie);
            }
            // The listener captures this row's position and re-reads its MAC at click time, so the
            // handler is tied to the row it was built for.
            llLight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker is rebuilt on every click so its option list and listener are
                    // fresh before pvMode.show() below.
                    initModeData();
                    String mac = mList.get(positions).get("content").toString()
                            .substring(mList.get(positions).get("content").toString().indexOf(".")+1);
                    FanControlAdapter.this.mac = mac;
                    // Step 0 is direct control: the device is looked up again and its live status
                    // decides whether the picker can open.
                    if(usdkUtil.step_type==0){
                        setstep(false);
                        if (mac != null) {
                            LogUtil.d("---uSDKDevices灯光点击" + mac);
                            uSDKItem = uSDKDeviceMgr.getDevice(mac);
                            deviceStatus = UsdkUtil.deviceStatus(mContext, mac);
                        }
                        List<uSDKDeviceAttribute> devicePropertie = null;
                        // Cleared first so an unknown device, one not returned by the manager,
                        // counts as not connected.
                        connected = false;
                        if (uSDKItem !=null){
                            devicePropertie = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKItem);
                            LogUtil.d("shebeishebei"+devicePropertie);
                            connected = deviceStatus.equals("就绪") && devicePropertie.size()!=0;
                            LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties" + devicePropertie);
                        }
                        if(connected){
                            ismStatus=BaseApplication.getUsdkUtil().getCurrent_devicevalue(devicePropertie);
                        }
                        // When not ready, the dialog shows and closeDialog dismisses it after one
                        // second with a toast.
                        if (connected)
                            pvMode.show();
                        else {
                            loadingDialog.show();
                            closeDialog();
                        }
                    }
                    else {
                        // Step 1 outside the scene/IFTTT flow builds a trigger for this MAC; the
                        // value and name are filled later in getView.
                        if(usdkUtil.step_type==1 && !usdkUtil.iftttorscene){
                            //当前为设定进入条件步骤
                            setstep(true);
                            tri = new Trigger();
                            tri.setDevTypeId("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940");
                            tri.setMac(mac);

                            pro = new Property();
                            properties = new ArrayList<Property>();
                            pro.setProperty("onOffStatus");
                            // notifyDataSetChanged makes the grid call getView again, where
                            // clickTemp matches this row and the toggle is applied.
                            setSeclection(positions);
                            notifyDataSetChanged();
                            LogUtil.d("llLight.getId"+llLight.getBaseline());
                        }else {
                            // Step 2, or any step while iftttorscene is set, builds an action
                            // instead of a trigger.
                            if(usdkUtil.step_type==2 || usdkUtil.iftttorscene){
                                //当前为设定结果步骤
                                setstep(true);
                                act = new Action();
                                act.setDevTypeId("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940");
                                act.setMac(mac);

                                pro = new Property();
                                properties = new ArrayList<Property>();
                                pro.setProperty("onOffStatus");
                                setSeclection(positions);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            // Selection flow: icons follow clickedList; otherwise they follow the device's live
            // on/off value.
            if(usdkUtil.bl_step) {
                // The selected row flips its flag once per click. clickTemp is cleared here, so
                // later rebuilds do not toggle it again or append more entries to the shared lists.
                if (clickTemp == position) {
                    clickTemp = -1;
                    // Either way the click first removes the entries for this MAC, the one stored
                    // by the last click. The index steps back after each removal so the element
                    // shifted into slot i is checked too.
                    if (usdkUtil.iftttorscene || UsdkUtil.step_type == 2) {
                        for (int i = 0; i < usdkUtil.Action_Fan.size(); i++) {
                            if (usdkUtil.Action_Fan.get(i).getMac().equals(mac)) {
                                usdkUtil.Action_Fan.remove(i);
                                i--;
                            }
                        }
                    } else if (UsdkUtil.step_type == 1) {
                        for (int i = 0; i < usdkUtil.Trigger_Fan.size(); i++) {
                            if (usdkUtil.Trigger_Fan.get(i).getMac().equals(mac)) {
                                usdkUtil.Trigger_Fan.remove(i);
                                i--;
                            }
                        }
                    }
                    // Flag 0 means the row was off, so this click turns it on, stores value "1"
                    // and flips the flag to 1.
                    if (clickedList[position] == 0) {
                        icons[position] = R.drawable.btn_exhaust_on;
                        iconss[position] = R.drawable.btn_bg_blue;
                        clickedList[position] = 1;
                        // The stored device name is the text before the first ".", with "$" turned
                        // into "-", e.g. "A$Fan" becomes "A-Fan".
                        String name = mList.get(positions).get("content").toString()
                                .substring(0, mList.get(positions).get("content").toString().indexOf("."))
                                .replace("$", "-");
                        // pro and properties are reused objects, so the list is cleared before the
                        // single property is added.
                        pro.setValue("1");
                        properties.clear();
                        // iftttorscene is checked before step_type, so in that flow an action is
                        // recorded even when step_type is 1.
                        if (usdkUtil.iftttorscene) {
                            properties.add(pro);
                            act.setProperties(properties);
                            act.setDevName(name);
                            act.setTimedelay("0");
                            act.setActionName("打开,");
                            usdkUtil.Action_Fan.add(act);
                        } else {
                            if (usdkUtil.step_type == 1) {
                                // Triggers compare with "=", so the recorded trigger fires when
                                // onOffStatus equals the stored value.
                                pro.setLop("=");
                                properties.add(pro);
                                tri.setProperties(properties);
                                tri.setDevName(name);
                                tri.setTriggerName("打开,");
                                usdkUtil.Trigger_Fan.add(tri);
                            } else {
                                if (usdkUtil.step_type == 2) {
                                    properties.add(pro);
                                    act.setProperties(properties);
                                    act.setDevName(name);
                                    act.setTimedelay("0");
                                    act.setActionName("打开,");
                                    usdkUtil.Action_Fan.add(act);
                                }
                            }
                        }
                    } else {
                        icons[position] = R.drawable.btn_exhaust_stop;
                        iconss[position] = R.drawable.btn_bg_gray;
                        clickedList[position] = 0;
                        String name = mList.get(positions).get("content").toString()
                                .substring(0, mList.get(positions).get("content").toString().indexOf("."))
                                .replace("$", "-");
                        // With the old entries for this MAC removed above, an "off" entry with
                        // value "0" is appended in their place.
                        pro.setValue("0");
                        properties.clear();
                        if (usdkUtil.iftttorscene) {
                            properties.add(pro);
                            act.setProperties(properties);
                            act.setDevName(name);
                            act.setTimedelay("0");
                            act.setActionName("关闭,");
                            usdkUtil.Action_Fan.add(act);
                        } else {
                            if (usdkUtil.step_type == 1) {
                                pro.setLop("=");
                                properties.add(pro);
                                tri.setProperties(properties);
                                tri.setDevName(name);
                                tri.setTriggerName("关闭,");
                                usdkUtil.Trigger_Fan.add(tri);
                            } else {
                                if (usdkUtil.step_type == 2) {
                                    properties.add(pro);
                                    act.setProperties(properties);
                                    act.setDevName(name);
                                    act.setTimedelay("0");
                                    act.setActionName("关闭,");
                                    usdkUtil.Action_Fan.add(act);
                                }
                            }
                        }
                    }
                } else {
                    // Rows not being toggled only redraw from their stored flag, so scrolling or
                    // rebuilding keeps each selection visible.
                    if (clickedList[position] != 0) {
                        icons[position] = R.drawable.btn_exhaust_on;
                        iconss[position] = R.drawable.btn_bg_blue;
                    } else {
                        icons[position] = R.drawable.btn_exhaust_stop;
                        iconss[position] = R.drawable.btn_bg_gray;
                    }
                }
            } else {
              // Outside the selection flow a device that is not ready always shows the stopped
              // icon and gray background.
              if(connected){
                if(mStatus){
                    icons[position] = R.drawable.btn_exhaust_on;
                    iconss[position] = R.drawable.btn_bg_blue;
                }else {
                    icons[position] = R.drawable.btn_exhaust_stop;
                    iconss[position] = R.drawable.btn_bg_gray;
                }
              }
              else{
                  icons[position] = R.drawable.btn_exhaust_stop;
                  iconss[position] = R.drawable.btn_bg_gray;
             }
            }
            im_rl_more_image.setImageResource(icons[position]);
            iv_homemore_del.setBackgroundResource(iconss[position]);
            // The label is the text between the first "$" and the first ".", e.g. "Fan" for
            // "A$Fan.ABC123".
            String name = mList.get(position).get("content").toString()
                    .substring(mList.get(position).get("content").toString().indexOf("$")+1,mList.get(position).get("content").toString().indexOf("."));
            LogUtil.d("--------------------name1"+name);
            tv_homemore_name.setText(name);
        }
        return view;
    }
    /**
     * Posts to the current thread's looper, so it must be called from a thread that has one, such
     * as the UI thread here.
     */
    private void closeDialog(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The dialog may already be gone, so it is dismissed only while still showing; the
                // toast is shown either way.
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
               ToastUtil.showShort(mContext,"设备未就绪，无法控制");
            }
        }, 1000);
    }

    /**
     * Builds a nine-option picker: index 0 and 1 switch the fan off and on, indexes 2 to 8 select
     * a speed level.
     */
    private void initModeData() {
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
        pvMode.setPicker(modes, null, null, false);
        pvMode.setSelectOptions(0);
        pvMode.setCyclic(false);
        pvMode.setTitle("设定运行模式");
        pvMode.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The picked label is read but the write below depends only on the index.
                String tx = modes.get(options1);
                // A progress dialog opens here; the write callbacks close it, and DelaycloseDialog
                // covers a callback that never comes.
                ProcessUtil.showProcessDialog(mContext, "");
                ProcessUtil.DelaycloseDialog();
                if (options1 == 0 || options1 == 1) {
                    // Index 0 or 1 is written unchanged as onOffStatus, so "0" means off and "1"
                    // means on; the target is the device the click handler put in uSDKItem.
                    uSDKItem.writeAttribute("onOffStatus", ""+options1, 5, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst uSDKCode) {
                            LogUtil.e("LogUtilerror", "openButton" + uSDKCode);
                            if (uSDKCode == uSDKErrorConst.RET_USDK_OK) {
                                LogUtil.d("关灯成功");
                            }
                            ProcessUtil.closeProcessDialog();
                        }
                    });
                } else {
                    // Level options map to positions starting at 0, e.g. "3级" at index 4 writes
                    // position "2".
                    int pos = options1 - 2;
                    uSDKItem.writeAttribute("position", "" + (pos), 5, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst uSDKCode) {
                            LogUtil.e("LogUtilerror", "openButton" + uSDKCode);
                            if (uSDKCode == uSDKErrorConst.RET_USDK_OK) {
                                LogUtil.d("关灯成功");
                            }
                            // The dialog closes on success and on failure, since only the log line
                            // depends on the result code.
                            ProcessUtil.closeProcessDialog();
                        }
                    });
                }
            }
        });
    }
}
