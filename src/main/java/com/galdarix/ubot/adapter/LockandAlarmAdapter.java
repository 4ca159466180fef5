/*
 * Lists devices with an icon chosen from each device's wifi type id and a display name.
 * setDataSource must run before the list is drawn, because getView inflates with the stored
 * context; with no data, the count is zero. Names have "$" replaced by "-", and for two specific
 * type ids the device's smartIndex is appended when present.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;

import java.util.List;

public class LockandAlarmAdapter extends BaseAdapter {

	private List<Device> localDevices;
	private Context context;
	private UsdkUtil usdkUtil= BaseApplication.getUsdkUtil();
	
	
	/**
	 * Stores the list by reference without redrawing, so callers trigger notifyDataSetChanged
	 * themselves.
	 */
	public void setDataSource(Context context,List<Device> smartDevices) {
		this.localDevices = smartDevices;
		this.context =context;
	}

	@Override
	public int getCount() {
		return localDevices == null ? 0 : localDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return localDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildHolder holder;
		// Inflates once per new view and keeps the two child views in a ChildHolder tag, so
		// recycled views skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lockandalarm_children, parent, false);
			holder = new ChildHolder();
			holder.deviceDesc = (TextView) convertView.findViewById(R.id.tv_devicename);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_devices_icon);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Every call binds the row at this position.
		{
			// A null entry leaves a recycled row showing its previous text and icon.
			Device deviceItem = localDevices.get(position);
			if (deviceItem != null) {
				String aliasName = deviceItem.getDeviceName();
				// For example, "Door$1" becomes "Door-1"; the device name must not be null.
				String subname = aliasName.replace("$", "-");
				String typeId = deviceItem.getWifiType();   //设备类型ID
				LogUtil.d("tyepInfo.typeid = " + typeId);
				int image = BaseApplication.getUsdkUtil().deviceImage(typeId);
				holder.statusIcon.setImageResource(image);
				// 这两种设备类型在名称后追加 smartIndex
				boolean item = typeId .equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")
						|| typeId .equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40");
				if (item) {
					LogUtil.d("deviceItem.smartIndex--"+subname+deviceItem.smartIndex);
					// For example, subname "Lock-A" with smartIndex "2" shows "Lock-A2".
					if (deviceItem.smartIndex!=null) {
						holder.deviceDesc.setText(subname+deviceItem.smartIndex);	
					}else {
						holder.deviceDesc.setText(subname);	
					}
					
				}else {
					holder.deviceDesc.setText(subname);
				}
			}
		}
		return convertView;
	}

	static class ChildHolder {
		ImageView statusIcon;
		TextView deviceDesc;
	}

}
