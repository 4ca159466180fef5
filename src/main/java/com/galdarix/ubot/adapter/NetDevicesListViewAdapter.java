/*
 * Lists uSDK devices, with each row showing a display name and the device id, and passes row taps
 * to a registered listener along with that row's status RadioButton. getView picks the name
 * through fallbacks: the "nickName" attribute when attributes are known, otherwise a name from
 * deviceAnaly for the uplus id. One type id uses "channelName" instead, and the device type's
 * value is the last resort. The listener must be set before any row is tapped.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;

import java.util.List;

public class NetDevicesListViewAdapter extends BaseAdapter {
    private Context context;
    private List<uSDKDevice> localDevices;
    private boolean isChecked = true;
    /**
     * Scratch value for the name being bound; every getView call sets it before use, so it carries
     * nothing between rows.
     */
    private String type_name;

    private onMyItemClickListenner onMyItemClickListenner;
    /**
     * Takes a raw List and stores it as uSDK devices without checking the element type.
     */
    public NetDevicesListViewAdapter(Context context,List smartDevices) {
        this.context = context;
        this.localDevices = smartDevices;
    }

    /**
     * Replaces the list by reference without redrawing.
     */
    public void setDataSource(List<uSDKDevice> smartDevices) {
        this.localDevices = smartDevices;
    }


    @Override
    public int getCount() {
        return localDevices == null ? 0 : localDevices.size();
    }

    @Override
    public uSDKDevice getItem(int position) {
        return localDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the device object's hashCode, so they follow the device rather than its
        // position.
        return localDevices.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_netdevice_list, null);
            holder = new ViewHolder();
            holder.deviceDesc = (TextView) convertView.findViewById(R.id.tv_name);
            holder.deviceNetType = (TextView) convertView.findViewById(R.id.tv_net_type);
            holder.deviceType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.deviceTypeId = (TextView) convertView.findViewById(R.id.tv_typeId);
            holder.deviceConnectedStatus = (RadioButton) convertView.findViewById(R.id.btn_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        uSDKDevice deviceItem = localDevices.get(position);
        if (deviceItem != null) {
            String mac  =deviceItem.getDeviceId();
            LogUtil.d("dfdfdccccc-----"+deviceItem);
            List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(deviceItem);
            LogUtil.d("测试usdk", "获取设备属性---"+ deviceProperties);
            uSDKDeviceTypeConst type = deviceItem.getType();

            String typeId = deviceItem.getUplusId();
            deviceItem.getIp();
            // Without attribute values, the name comes from deviceAnaly for the uplus id.
            if (deviceProperties == null||deviceProperties.size()==0) {
                type_name = BaseApplication.getUsdkUtil().deviceAnaly(typeId);
            } else  {
                type_name = BaseApplication.getUsdkUtil().getCurrent_devicevalue("nickName", deviceProperties);
                LogUtil.d("type_nametype_name---" + type_name);
                // An empty nickName falls back to the deviceAnaly name.
                if (TextUtils.isEmpty(type_name)){
                    type_name = BaseApplication.getUsdkUtil().deviceAnaly(typeId);
                }

            }
            // For this type id, when attributes exist, channelName with its line breaks removed
            // replaces the nickName choice; for example, "Ch\n1" shows "Ch1".
            if (typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")) {
                if (deviceProperties!=null&&deviceProperties.size()!=0){
                    type_name = BaseApplication.getUsdkUtil().getCurrent_devicevalue("channelName", deviceProperties).replace("\n", "");
                    if (TextUtils.isEmpty(type_name)){
                        type_name = BaseApplication.getUsdkUtil().deviceAnaly(typeId);
                    }

                }

            }
            LogUtil.d("dfdfdfd" + mac + "----" + typeId);
            deviceItem.getNetType();
            // If every earlier source gave an empty name, the device type's value is shown.
            if (TextUtils.isEmpty(type_name)) {
                type_name = type.getValue();
            }

            holder.deviceDesc.setText(type_name);
            holder.deviceTypeId.setText(mac);
            // Sets the listener on each bind so a recycled view reports the position it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMyItemClickListenner.click(position,holder.deviceConnectedStatus);
                }
            });
            // Making the RadioButton non-clickable stops it from toggling itself on tap; the click
            // listener receives it and handles its state.
            holder.deviceConnectedStatus.setClickable(false);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView deviceDesc;
        RadioButton deviceConnectedStatus;
        TextView deviceTypeId;
        TextView deviceType;
        TextView deviceNetType;
    }
    /**
     * 监听列表item的回调
     **/
    public interface onMyItemClickListenner {
        public void click(int position, RadioButton radioButton);

    }

    public void setOnMyItemClickListenner(onMyItemClickListenner onView) {

        this.onMyItemClickListenner = onView;

    }
}
