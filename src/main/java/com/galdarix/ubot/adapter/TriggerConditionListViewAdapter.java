/*
 * Lists devices for choosing trigger conditions. Each row gets an icon from usdkUtil.deviceImage
 * for the device's typeId and a label that is fixed for recognised typeIds or otherwise the device
 * name with "$" removed. It also gets an optional condition text looked up in the first map of
 * infos by typeId. For the listed types the map value is shown as is. For other types the value
 * has the form "text$$deviceId" and is shown only when that id matches this row's device.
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TriggerConditionListViewAdapter extends BaseAdapter {
	private List<Device> localDevices;
	private LayoutInflater mInflater;
	private List<HashMap<String, String>> infos;

	/**
	 * infos must be supplied here before rows are drawn, since the constructor sets only the
	 * devices and getView reads infos without a null check.
	 */
	public void setDataSource(List<Device> smartDevices,
			List<HashMap<String, String>> infos) {
		this.localDevices = smartDevices;
		this.infos = infos;
	}

	public TriggerConditionListViewAdapter(List smartDevices) {
		this.localDevices = smartDevices;
	}

	@Override
	public int getCount() {
		return localDevices == null ? 0 : localDevices.size();
	}

	@Override
	public Device getItem(int position) {
		return localDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id comes from Device.hashCode, so it is only as unique as that method makes it.
		return localDevices.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context ctx = parent.getContext();
		// The inflater is taken from the parent's context on each call, so the adapter needs no
		// Context of its own.
		mInflater = LayoutInflater.from(ctx);
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_trigger_condition_list, null);
			holder = new ViewHolder();
			// 依次拿到item中的名称和状态
			holder.deviceDesc = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvCondition = (TextView) convertView.findViewById(R.id.tv_condition);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_status_icon);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 根据position拿到具体的wifi设备
		Device deviceItem = localDevices.get(position);
		// A null entry returns the view untouched, so a recycled row keeps the icon and texts it
		// last showed.
		if (deviceItem != null) {
			int image = 0;
			String name = deviceItem.getDeviceName().replace("$", "");
			String typeId = deviceItem.getWifiType();
			LogUtil.d("orderActivity-显示typeId" + typeId);

			// 显示图标，根据类型ID
			image = BaseApplication.getUsdkUtil().deviceImage(typeId);
			holder.statusIcon.setImageResource(image);

			// Label choice matches the exact typeId string; recognised types show a fixed category
			// label whatever the device's own name is.
			if (typeId.equals("201c120024000810140200000000000000000000000000000000000000000040")
					|| typeId.equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")) {
				holder.deviceDesc.setText("窗帘设备");
			} else if (typeId.equals("201c120024000810140100000000000000000000000000000000000000000040")
					|| typeId.equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")) {
				holder.deviceDesc.setText("灯光设备");
			} else if (typeId.equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40")) {
				holder.deviceDesc.setText("投影幕设备");
			} else if (typeId.equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40")) {
				holder.deviceDesc.setText("窗户设备");
			} else if (typeId.equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440")) {
				holder.deviceDesc.setText("卷闸门设备");
			}else if (typeId.equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140")) {
				holder.deviceDesc.setText("推窗器设备");
			}else if (typeId.equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940")) {
				holder.deviceDesc.setText("排风扇设备");
			}else if (typeId.equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540")) {
				holder.deviceDesc.setText("20场景设备");
			} else if (typeId.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")
					 || typeId.equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")) {
				LogUtil.d("deviceItem.smartIndex--" + deviceItem.smartIndex);
				// The index is appended with no separator, e.g. name "Panel" and smartIndex "2"
				// give "Panel2".
				if (deviceItem.smartIndex != null) {
					holder.deviceDesc.setText(name + deviceItem.smartIndex);
				}else{
					holder.deviceDesc.setText(name);
				}
			} else {
				holder.deviceDesc.setText(name);
			}
			
			// 显示触发条件：按typeId匹配，其余设备再按deviceId匹配
			holder.tvCondition.setVisibility(View.GONE);
			{
				// The condition view was hidden first so a recycled row never shows stale text;
				// only infos.get(0) is searched, and since map keys are unique at most one entry
				// can match typeId.
				if (infos.size() > 0) {
					Set<Map.Entry<String, String>> set = infos.get(0).entrySet();
					Iterator<Map.Entry<String, String>> iterator = set.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, String> entry = iterator.next();
						if (entry.getKey().equals(typeId)) {
							if (typeId.equals("201c120024000810140200000000000000000000000000000000000000000040") //窗帘
									||typeId.equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440") //窗帘
									||typeId.equals("201c120024000810140100000000000000000000000000000000000000000040")//灯光
									||typeId.equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")//灯光
									||typeId.equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40")//投影幕
									|| typeId.equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940") //排风扇
									|| typeId.equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140") //推窗器
									|| typeId.equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540")//场景
							        || typeId.equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40")//窗户
							        || typeId.equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440")//卷闸门
							        || typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")
									|| typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")
									) {
									// For these types the stored value is the display text itself,
									// with no device id to match.
									holder.tvCondition.setVisibility(View.VISIBLE);
									holder.tvCondition.setText(entry.getValue());
								
								continue;
							}
							
							// For other types the value must hold "$$": e.g. "Door open$$AB12"
							// yields the id "AB12", and on a match the text "Door open" is shown.
							String mac = entry.getValue().substring(entry.getValue().indexOf("$$")+2, entry.getValue().length());
							if (deviceItem.getDeviceId().equals(mac)) {
					
								holder.tvCondition.setVisibility(View.VISIBLE);
								holder.tvCondition.setText(entry.getValue().substring(0, entry.getValue().indexOf("$$")));
							}
						}
					}
				}
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView deviceDesc;
		TextView tvCondition;
		ImageView statusIcon;
	}

}
