/*
 * Lists devices on a management screen, showing each device's image, name and readiness.
 * setDataSource filters the list it is given and keeps it, and getCount, getItem and getView then
 * read that list. Readiness comes from one of two sources, chosen by wifi type: for one type, a
 * status code in usdkUtil.deviceList matched by device id; for all others, the uSDK device found
 * by device id. Row views are recycled through ViewHolder tags.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eldario.common.bean.DeviceInfo;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.openapi.util.TextUtils;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.List;

public class DevicesManageAdapter extends BaseAdapter {

    private List<Device> localDevices;
    private uSDKDevice selecteduSDKDevice;
    private List<String> smartLocation;
    private Context mContext;

    /**
     * Removes entries from the caller's list in place, so the caller sees the filtered list too.
     */
    public void setDataSource(List<Device> localDevices) {
        // 整理数据
    	Device mDevice = new Device();
        if (localDevices != null) {//排除不需要显示的子设备
            for (int i = 0; i < localDevices.size(); i++) {
                // Compares the device id from its third character on, so the first two characters
                // may be anything.
                if (localDevices.get(i).getDeviceId().substring(2).equals("010111")) {
                	String m = localDevices.get(i).getDeviceId();
                	LogUtil.i("mmm", "mmm"+m);
                	mDevice = localDevices.get(i);
                    localDevices.remove(localDevices.get(i));
                    LogUtil.i("size", "size="+localDevices.size());
					// Removing shifts the next element into slot i; stepping back makes the loop
					// check it. Without this, two matching ids in a row would leave the second one
					// in place.
					i--;
                }
            }
        }
        this.localDevices = localDevices;
    }

    @Override
    public int getCount() {
        // A null source shows an empty list.
        return localDevices == null ? 0 : localDevices.size();
    }

    @Override
    public Device getItem(int position) {
        return this.localDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the device's hashCode, not its position.
        return this.localDevices.get(position).hashCode();
    }
	
    private LayoutInflater mInflater;

    static class ViewHolder {
        TextView deviceDesc;
        TextView deviceNetType;
        ImageView statusIcon;
        TextView netStatus;

    }
    // 智能设备
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.e("LogUtilerror", "------设备管理刷新"+position);
        Context ctx = parent.getContext();
        mInflater = LayoutInflater.from(ctx);
        smartLocation = SharedPreferenceUtil.getSharedArrayListData(ctx,"smartLocation");
        ViewHolder viewHolder;
        // Inflates and caches the child views only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_child_device_list, null);
            viewHolder = new ViewHolder();
            viewHolder.deviceDesc = (TextView) convertView.findViewById(R.id.tv_name);//设备描述名称
            viewHolder.deviceNetType = (TextView) convertView.findViewById(R.id.tv_net_type);//设备空间位置描述
            viewHolder.netStatus = (TextView) convertView.findViewById(R.id.tv_net_status); //就绪状态
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status_icon);//设备图片
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Device deviceItem = this.localDevices.get(position);
        if (deviceItem != null) {
            String deviceName = deviceItem.getDeviceName();
            String type_Id = deviceItem.getWifiType();
            int deviceImage = BaseApplication.getUsdkUtil().deviceImage(type_Id);
            viewHolder.statusIcon.setImageResource(deviceImage);
        	// Every "$" becomes "-": "a$b" is shown as "a-b".
        	if (!TextUtils.isEmpty(deviceName) && deviceName.contains("$")) {
                deviceName = deviceName.replace("$", "-");
            }
            // For this wifi type the status is taken from usdkUtil.deviceList by matching DevID,
            // not from a uSDK device lookup.
            if(deviceItem.getWifiType().equals("201c80c70c50031c14060dcfe615544ee1689867960aa2e4976054b446e38640")){
            	DeviceInfo mDeviceInfo = null;
            	viewHolder.deviceDesc.setText(deviceName);
            	if(usdkUtil.deviceList != null){
            		for (int i = 0; i < usdkUtil.deviceList.size(); i++) {
    					if(deviceItem.getDeviceId().equals(usdkUtil.deviceList.get(i).getDevID())){
    						mDeviceInfo = usdkUtil.deviceList.get(i);
    						break;
    					}
            		}
    			}
    			if(mDeviceInfo != null){
    				String isStatus = mDeviceInfo.getDevStatus();
    				// The codes A003 and A004 both show as ready in blue; A002 and any other code
    				// show as offline.
    				if("A002".equals(isStatus)){
    					viewHolder.netStatus.setText("离线");
    				}else if("A003".equals(isStatus)){
    					viewHolder.netStatus.setText("就绪");
    					viewHolder.netStatus.setTextColor(viewHolder.netStatus.getResources().getColor(R.color.deepskyblue));
    				}else if("A004".equals(isStatus)){
    					viewHolder.netStatus.setText("就绪");
    					viewHolder.netStatus.setTextColor(viewHolder.netStatus.getResources().getColor(R.color.deepskyblue));
    				}else{
    					viewHolder.netStatus.setText("离线");
    				}
    			}
            }else{
            	 if(deviceItem.getDeviceId() != null){//设备在线状态
                 	selecteduSDKDevice = null;
                 	selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(deviceItem.getDeviceId());
 	           		if(selecteduSDKDevice != null){
 	           			String deviceStatus = Util.getuSDKDeviceStatus(convertView.getContext(), selecteduSDKDevice);
 	           			// The color is reset to gray first, so a recycled row does not keep the
 	           			// blue from an earlier ready device.
 	           			viewHolder.netStatus.setTextColor(Color.GRAY);
 	           			if(deviceStatus.equals("就绪")){
 	           	 	        viewHolder.netStatus.setTextColor(viewHolder.netStatus.getResources().getColor(R.color.deepskyblue));	
 	           			}
 	           			// For these two types the color is updated but the status text is left
 	           			// unchanged.
 	           			if(type_Id.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340") || type_Id.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")){
 	           			}else{
 	           				viewHolder.netStatus.setText(deviceStatus);
 	           			}
 	           			LogUtil.d("deviceStatusdeviceStatusdeviceStatus"+selecteduSDKDevice);
 	           		}
                 }
            }
            viewHolder.deviceDesc.setText(deviceName);
            // For these two types "#()" is removed and smartIndex appended: "Lock#()" with index
            // "2" becomes "Lock2".
            if(type_Id.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740") || type_Id.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")){
            	deviceName = deviceName.replace("#()", "");
            	if(deviceItem.smartIndex != null){
            		viewHolder.deviceDesc.setText(deviceName+deviceItem.smartIndex);	
            	}else{
            		viewHolder.deviceDesc.setText(deviceName);
            	}
                LogUtil.d("strid_smartlock="+deviceItem);
                LogUtil.d("strid_smartlock="+deviceName);
            }
        }
        return convertView;
    }
    /**
     * Set when the adapter is constructed and read by getView for the deviceList lookup.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
}
