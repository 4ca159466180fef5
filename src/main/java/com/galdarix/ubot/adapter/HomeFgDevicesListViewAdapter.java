/*
 * Builds the rows of a home-screen device list: setDataSource reads per-category name/MAC lists
 * from shared preferences and drops devices whose id matches a fixed pattern. getView then turns
 * each remaining Device into a row. Each row's label, count line and status text depend on which
 * fixed type string the device's wifiType matches. Category types show a fixed Chinese label plus
 * the size of their stored list; other types show the device name and a live status looked up
 * through the app-wide UsdkUtil. setDataSource has to run before the list is shown, because
 * getCount reports zero until it has stored a list and getView reads the lists it loads.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldario.common.bean.DeviceInfo;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.List;

public class HomeFgDevicesListViewAdapter extends BaseAdapter {

    /**
     * Rows shown by the adapter; null until setDataSource runs, which getCount treats as an empty
     * list.
     */
    private List<Device> localDevices;
    private LayoutInflater mInflater;
    private static int positionLocation;
    private uSDKDevice selecteduSDKDevice;
    /**
     * Taken once from BaseApplication when the adapter is built; only the deviceList lookup in
     * getView reads it, while the other branches call BaseApplication.getUsdkUtil() again.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private boolean first = false;
    /**
     * Filled from shared preferences in setDataSource; getView uses the category lists only for
     * their size, shown as a device count when it is above one.
     */
    private List<String> lightNameMac, curtainNameMac, screenNameMac, windowNameMac, rollinggateNameMac,
            windowpushNameMac, fanNameMac, twentysenceMac, backgroundMusicBoShengNameMac,
            backgroundMusicYodarNameMac, smartLocation, location;
    private Context mContext;

    /**
     * The preference lists are re-read only here, so call this again whenever the devices or
     * stored categories change; it does not call notifyDataSetChanged itself.
     */
    public void setDataSource(List<Device> devices) {
        mContext = BaseApplication.getContext();
        lightNameMac = SharedPreferenceUtil.getSharedArrayListData(mContext, "lightnamemac");
        curtainNameMac = SharedPreferenceUtil.getSharedArrayListData(mContext, "curtainNameMac");
        screenNameMac = SharedPreferenceUtil.getSharedArrayListData(mContext, "screenNameMac");
        windowNameMac = SharedPreferenceUtil.getSharedArrayListData(mContext, "windowNameMac");
        rollinggateNameMac = SharedPreferenceUtil.getSharedArrayListData(mContext, "rollinggateNameMac");
        windowpushNameMac = SharedPreferenceUtil.getSharedArrayListData(mContext, "windowpushNameMac");
        fanNameMac = SharedPreferenceUtil.getSharedArrayListData(mContext, "fanNameMac");
        twentysenceMac = SharedPreferenceUtil.getSharedArrayListData(mContext, "twentysenceMac");
        backgroundMusicBoShengNameMac = SharedPreferenceUtil.getSharedArrayListData(mContext, "backgroundMusicBoShengNameMac");
        backgroundMusicYodarNameMac = SharedPreferenceUtil.getSharedArrayListData(mContext, "backgroundMusicYodarNameMac");
        smartLocation = SharedPreferenceUtil.getSharedArrayListData(mContext, "smartLocation");
        location = SharedPreferenceUtil.getSharedArrayListData(mContext, "location");
        LogUtil.d("开始下载" + fanNameMac.size());
        // Remove devices whose id ends with "010111" from the list
        List<Device> d = devices;
        Device n = new Device();
        // d is the same list object as devices, so each removal edits the caller's list and
        // shrinks devices.size() in the loop test; i-- makes the next pass re-check the index the
        // following element moved into. The id from its third character on must equal "010111"
        // exactly, so "AB010111" is dropped but "AB0101110" is kept; an id shorter than two
        // characters throws from substring.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDeviceId().substring(2).equals("010111")) {
                String m = devices.get(i).getDeviceId();
                LogUtil.i("mmm", "mmm" + m);
                Device nn = devices.get(i);
                d.remove(devices.get(i));
                i--;
                LogUtil.i("size", "size=" + devices.size());
            }
        }
        LogUtil.i("mmmmm");
        LogUtil.i("mmmmm3" + d.size());
        // Stores the argument list itself, so later changes the caller makes to it appear in the
        // rows after a refresh.
        this.localDevices = d;
    }

    @Override
    public int getCount() {
        if (localDevices == null) {
            LogUtil.i("mmmmm2");
            return 0;
        }
        LogUtil.i("mmmmm1");
        return localDevices.size();
    }

    @Override
    public Device getItem(int position) {
        // Positions come from the ListView and stay below getCount, so they are within the stored
        // list.
        return localDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from Device.hashCode, so they are only as stable and distinct as that
        // method makes them.
        return localDevices.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        Context context = parent.getContext();
        mInflater = LayoutInflater.from(context);

        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied; the ListView supplies its own.
            convertView = mInflater.inflate(R.layout.item_child_device_list, null);

            holder = new ViewHolder();
            holder.deviceDesc = (TextView) convertView.findViewById(R.id.tv_name);
            holder.deviceNetType = (TextView) convertView.findViewById(R.id.tv_net_type);
            holder.rl_icon = (RelativeLayout) convertView.findViewById(R.id.rl_icon);
            holder.netStatus = (TextView) convertView.findViewById(R.id.tv_net_status);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status_icon);

            // The holder is kept in the view's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled view as it was and returns it unchanged.
        Device convertLocalDevice = localDevices.get(position);
        if (convertLocalDevice != null) {
            String deviceName = convertLocalDevice.getDeviceName();
            // replace swaps every "$", so "a$b$c" becomes "a-b-c"; the contains check only avoids
            // the call when there is none.
            if (deviceName.contains("$")){
                deviceName=deviceName.replace("$","-");
            }

            String wifiType = convertLocalDevice.getWifiType();

            // The icon is chosen from wifiType alone, before any branch below runs.
            int deviceImage = BaseApplication.getUsdkUtil().deviceImage(wifiType);

            holder.statusIcon.setImageResource(deviceImage);
            // Reset on every bind because a recycled row may still show a count from an earlier
            // category row; each category branch re-shows it as needed.
            holder.deviceNetType.setVisibility(View.GONE);
            holder.deviceNetType.setText("");
            // For the light types the count line appears only when more than one entry is stored:
            // 3 entries give "3个设备", while 1 entry leaves it hidden.
            if (wifiType.equals("201c120024000810140100000000000000000000000000000000000000000040") ||
                    wifiType.equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")) {
                holder.netStatus.setText("");
                holder.deviceDesc.setVisibility(View.VISIBLE);
                holder.deviceDesc.setText("灯光设备");
                if (lightNameMac != null && lightNameMac.size() > 1) {
                    holder.deviceNetType.setVisibility(View.VISIBLE);
                    holder.deviceNetType.setText(lightNameMac.size() + "个设备");
                }
            } else if (wifiType.equals("201c120024000810140200000000000000000000000000000000000000000040") ||
                    wifiType.equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")) {

                // Unlike the light branch, the count line is made visible here even when the
                // stored list has one entry or fewer, and then it shows the empty text set above.
                holder.deviceNetType.setVisibility(View.VISIBLE);
                holder.deviceDesc.setText("窗帘设备");
                holder.netStatus.setText("");
                if (curtainNameMac != null && curtainNameMac.size() > 1) {
                    holder.deviceNetType.setText("" + curtainNameMac.size() + "个设备");
                }
            } else if (wifiType.equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40")) {

                holder.deviceNetType.setVisibility(View.VISIBLE);
                holder.deviceDesc.setText("投影幕设备");
                holder.netStatus.setText("");
                if (screenNameMac != null && screenNameMac.size() > 1) {
                    holder.deviceNetType.setText("" + screenNameMac.size() + "个设备");
                }
            } else if (wifiType.equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40")) {

                holder.deviceNetType.setVisibility(View.VISIBLE);
                holder.deviceDesc.setText("窗户设备");
                holder.netStatus.setText("");
                if (windowNameMac != null && windowNameMac.size() > 1) {
                    holder.deviceNetType.setText("" + windowNameMac.size() + "个设备");
                }
            } else if (wifiType.equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440")) {

                holder.deviceNetType.setVisibility(View.VISIBLE);
                holder.deviceDesc.setText("卷闸门设备");
                holder.netStatus.setText("");
                if (rollinggateNameMac != null && rollinggateNameMac.size() > 1) {
                    holder.deviceNetType.setText("" + rollinggateNameMac.size() + "个设备");
                }
            } else if (wifiType.equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140")) {

                holder.deviceNetType.setVisibility(View.VISIBLE);
                holder.deviceDesc.setText("推窗器设备");
                holder.netStatus.setText("");
                if (windowpushNameMac != null && windowpushNameMac.size() > 1) {
                    holder.deviceNetType.setText("" + windowpushNameMac.size() + "个设备");
                }
            } else if (wifiType.equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940")) {

                holder.deviceNetType.setVisibility(View.VISIBLE);
                holder.deviceDesc.setText("排风扇设备");
                holder.netStatus.setText("");
                if (fanNameMac != null && fanNameMac.size() > 1) {
                    holder.deviceNetType.setText("" + fanNameMac.size() + "个设备");
                }
            } else if (wifiType.equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540")) {

                holder.deviceNetType.setVisibility(View.VISIBLE);
                holder.deviceDesc.setText("20场景设备");
                holder.netStatus.setText("");
                if (twentysenceMac != null && twentysenceMac.size() > 1) {
                    holder.deviceNetType.setText("" + twentysenceMac.size() + "个设备");
                }
            } else if (wifiType.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740") ||
                    wifiType.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")) {
                // For these two types the row shows the device name with smartIndex appended
                // directly, with no separator, or only the name when smartIndex is null, followed
                // by a live status.
                LogUtil.d("deviceItem.smartIndex--" + deviceName + convertLocalDevice.smartIndex);
                if (convertLocalDevice.smartIndex != null) {
                    holder.deviceDesc.setText(deviceName + convertLocalDevice.smartIndex);
                } else {
                    holder.deviceDesc.setText(deviceName);
                }
                // This is a shared field overwritten by every row that reaches here or the
                // catch-all block, so it only ever holds the device of the last row bound.
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(convertLocalDevice.getDeviceId());
                if (selecteduSDKDevice != null) {

                    String status = Util.getuSDKDeviceStatus(convertView.getContext(), selecteduSDKDevice);
                    // Gray is reset here because a recycled row may still be blue from a "就绪"
                    // status.
                    holder.netStatus.setTextColor(Color.GRAY);
                    if (status.equals("就绪")) {
                        holder.netStatus.setTextColor(holder.netStatus.getResources().getColor(R.color.deepskyblue));
                    }
                    holder.netStatus.setText(status);
                    LogUtil.d("ddddddfdafefwaqwe" + selecteduSDKDevice);
                } else {
                    // No live device was found for the id, so the row shows the offline text from
                    // resources in gray.
                    holder.netStatus.setTextColor(Color.GRAY);
                    holder.netStatus.setText(context.getString(R.string.devicestatus_offline));
                }
            } else if (wifiType.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340") ||
                    wifiType.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {
                // these types need no special handling here
            } else if (wifiType.equals("201c80c70c50031c14060dcfe615544ee1689867960aa2e4976054b446e38640")) {
                // This type takes its status from the UsdkUtil.deviceList entries instead of a
                // uSDKDevice; the first entry whose getDevID equals the device id is used, and a
                // null list or no match leaves netStatus untouched.
                DeviceInfo mDeviceInfo = null;
                holder.deviceDesc.setText(deviceName);
                 if (usdkUtil.deviceList != null) {
                        for (int j = 0; j < usdkUtil.deviceList.size(); j++) {
                            if (convertLocalDevice.getDeviceId().equals(usdkUtil.deviceList.get(j).getDevID())) {
                                mDeviceInfo = usdkUtil.deviceList.get(j);
                                break;
                            }
                        }
                    }
                if (mDeviceInfo != null) {
                    String devStatus = mDeviceInfo.getDevStatus();
                    // Only "A003" and "A004" give the ready text in blue; "A002", any other code
                    // and a null status all give "离线".
                    if ("A002".equals(devStatus)) {
                        holder.netStatus.setText("离线");
                    } else if ("A003".equals(devStatus)) {
                        holder.netStatus.setText("就绪");
                        holder.netStatus.setTextColor(holder.netStatus.getResources().getColor(R.color.deepskyblue));
                    } else if ("A004".equals(devStatus)) {
                        holder.netStatus.setText("就绪");
                        holder.netStatus.setTextColor(holder.netStatus.getResources().getColor(R.color.deepskyblue));
                    }else{
                        holder.netStatus.setText("离线");
                    }
                }
            } else if (wifiType.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                //泊声音乐设备
                holder.netStatus.setText("");
                // The count rule is the same as for lights: the count line is shown only when more
                // than one entry is stored.
                holder.deviceDesc.setVisibility(View.VISIBLE);
                holder.deviceDesc.setText("泊声音乐设备");
                if (backgroundMusicBoShengNameMac != null && backgroundMusicBoShengNameMac.size() > 1) {
                    holder.deviceNetType.setVisibility(View.VISIBLE);
                    holder.deviceNetType.setText(backgroundMusicBoShengNameMac.size() + "个设备");
                }
            } else if (wifiType.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") ||
                    wifiType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                //悠达音乐设备
                holder.netStatus.setText("");
                holder.deviceDesc.setVisibility(View.VISIBLE);
                holder.deviceDesc.setText("悠达音乐设备");
                if (backgroundMusicYodarNameMac != null && backgroundMusicYodarNameMac.size() > 1) {
                    holder.deviceNetType.setVisibility(View.VISIBLE);
                    holder.deviceNetType.setText(backgroundMusicYodarNameMac.size() + "个设备");
                }
            }
            // This catch-all covers types with no category label above and shows the device name
            // and live status. The two types of the empty branch above are not in this list, so
            // their rows are filled here too.
            if (!wifiType.equals("201c120024000810140200000000000000000000000000000000000000000040") &&
                    !wifiType.equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440") &&
                    !wifiType.equals("201c120024000810140100000000000000000000000000000000000000000040") &&
                    !wifiType.equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40") &&
                    !wifiType.equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40") &&
                    !wifiType.equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940") &&
                    !wifiType.equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40") &&
                    !wifiType.equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440") &&
                    !wifiType.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740") &&
                    !wifiType.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40") &&
                    !wifiType.equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540") &&
                    !wifiType.equals("201c80c70c50031c14060dcfe615544ee1689867960aa2e4976054b446e38640") &&
                    !wifiType.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40") &&
                    !wifiType.equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140") &&
                    !wifiType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
                holder.deviceDesc.setText(deviceName);
                // When the id is null, only the name is set and netStatus keeps whatever the
                // recycled row showed.
                if (convertLocalDevice.getDeviceId() != null) {
                    selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(convertLocalDevice.getDeviceId());
                    if (selecteduSDKDevice != null) {
                        String status = Util.getuSDKDeviceStatus(convertView.getContext(), selecteduSDKDevice);
                        holder.netStatus.setTextColor(Color.GRAY);
                        if (status.equals("就绪")) {
                            holder.netStatus.setTextColor(holder.netStatus.getResources().getColor(R.color.deepskyblue));
                        }
                        holder.netStatus.setText(status);
                    } else {
                        holder.netStatus.setText(context.getString(R.string.devicestatus_offline));
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Child views of one row, cached in the row's tag.
     */
    static class ViewHolder {
        TextView deviceDesc;
        TextView deviceNetType;
        RelativeLayout rl_icon;
        TextView netStatus;
        ImageView statusIcon;
    }
}
