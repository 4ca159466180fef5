/*
 * Binds a list of Device objects to Android list rows. Each row shows an icon chosen by the
 * device's wifi type id, a display name and, where one matches, a trigger condition. The device
 * list comes from the constructor or from setDataSource, but the condition maps come only from
 * setDataSource, and only the first map is read. Most devices show their name with every "$"
 * removed. Twelve listed type ids get a fixed label instead, or, for two of them, the name plus
 * smartIndex. Condition text is taken from map entries whose key equals the device's type id,
 * either whole or split at "$$" and matched against the device id.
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

public class OrderActivityAdapter extends BaseAdapter {

    /**
     * Reassigned from the parent's context on every getView call, so it only holds the inflater
     * from the most recent call.
     */
    private LayoutInflater mInflater;
    /**
     * Plain reference assignment, so later changes the caller makes to this list show up the next
     * time the list is redrawn.
     */
    private List<Device> localDevices;
    /**
     * Keys are wifi type ids and values are condition text. getView calls size() on this field
     * without a null check, so setDataSource must run before any row is drawn.
     */
    private List<HashMap<String, String>> infos;


    /**
     * 给adapter设置参数
     *
     * @param smartdevice
     * @param info2
     */
    public void setDataSource(List<Device> smartdevice,
                              List<HashMap<String, String>> info2) {
        // Neither field assignment triggers a redraw; the caller has to call notifyDataSetChanged
        // afterwards.
        localDevices = smartdevice;
        infos = info2;
    }

    /**
     * 构造方法，只设置设备列表
     *
     * @param smartdevice
     */
    public OrderActivityAdapter(List smartdevice) {
        // Only the device list is set here; infos stays null until setDataSource is called.
        localDevices = smartdevice;
    }

    /**
     * 获取数据
     */
    @Override
    public int getCount() {
        // A null device list yields zero rows, so the list can be attached before data arrives.
        return localDevices == null ? 0 : localDevices.size();
    }

    /**
     * 获取item数据
     */
    @Override
    public Device getItem(int position) {
        return localDevices.get(position);
    }

    /**
     * 获取设备的id
     */
    @Override
    public long getItemId(int position) {
        // The id is the Device object's hashCode rather than its position.
        return localDevices.get(position).hashCode();
    }

    /**
     * 得到每个item的view对象
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Context ctx = parent.getContext();
        mInflater = LayoutInflater.from(ctx);

        if (convertView == null) {
            // Inflating with a null root means the layout params declared on the item layout's
            // root are not resolved against the parent.
            convertView = mInflater.inflate(R.layout.item_trigger_condition_list,
                    null);
            holder = new ViewHolder();
            holder.deviceDesc = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.tvCondition = (TextView) convertView
                    .findViewById(R.id.tv_condition);
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.iv_status_icon);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Device deviceItem = localDevices.get(position);
        if (deviceItem != null) {
            // Strips every "$" from the name; for example "Lamp$1" becomes "Lamp1". getDeviceName
            // must not return null here.
            String name = deviceItem.getDeviceName().replace("$", "");
            String typeId = deviceItem.getWifiType();
            // The icon resource is looked up from the type id, so devices of the same type share
            // an icon.
            int image = BaseApplication.getUsdkUtil().deviceImage(typeId);
            holder.statusIcon.setImageResource(image);
            // A type id outside these twelve shows the stripped name as is. Each of the twelve is
            // handled by exactly one branch of the else below.
            if (!(typeId
                    .equals("201c120024000810140200000000000000000000000000000000000000000040") || typeId
                    .equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440") || typeId
                    .equals("201c120024000810140100000000000000000000000000000000000000000040") || typeId
                    .equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40") || typeId
                    .equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40") || typeId
                    .equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440") || typeId
                    .equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140") || typeId
                    .equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540") || typeId
                    .equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40") || typeId
                    .equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940") || typeId
                    .equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740") || typeId
                    .equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40"))) {
                holder.deviceDesc.setText(name);
            } else {
                // These branches assign fixed labels, and some pairs of ids share the same label.
                if (typeId
                        .equals("201c120024000810140200000000000000000000000000000000000000000040")
                        || typeId
                        .equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")) {
                    holder.deviceDesc.setText("窗帘设备");
                } else if (typeId
                        .equals("201c120024000810140100000000000000000000000000000000000000000040")
                        || typeId
                        .equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")) {
                    holder.deviceDesc.setText("灯光设备");
                } else if (typeId
                        .equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40")) {
                    holder.deviceDesc.setText("投影幕设备");
                } else if (typeId
                        .equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40")) {
                    holder.deviceDesc.setText("窗户设备");
                } else if (typeId
                        .equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440")) {
                    holder.deviceDesc.setText("卷闸门设备");
                } else if (typeId
                        .equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140")) {
                    holder.deviceDesc.setText("推窗器设备");
                } else if (typeId
                        .equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940")) {
                    holder.deviceDesc.setText("排风扇设备");
                } else if (typeId
                        .equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540")) {
                    holder.deviceDesc.setText("20场景设备");
                } else if (typeId
                        .equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")
                        || typeId
                        .equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")) {
                    // For the last two ids the row keeps the device's own stripped name and
                    // appends smartIndex; for example, name "Switch" with smartIndex 2 shows
                    // "Switch2".
                    LogUtil.d("deviceItem.smartIndex--" + deviceItem.smartIndex);
                    if (deviceItem.smartIndex != null) {
                        holder.deviceDesc.setText(name
                                + deviceItem.smartIndex);
                    } else {
                        // Without a smartIndex the stripped name is shown alone.
                        holder.deviceDesc.setText(name);
                    }
                }
            }

            // The condition is filled in for every bound row; a recycled row starts with no text.
            holder.tvCondition.setText("");
            {
                // Only the first map in infos is scanned. An empty list leaves the condition text
                // cleared.
                if (infos.size() > 0) {
                    Set<Map.Entry<String, String>> set = infos.get(0).entrySet();
                    Iterator<Map.Entry<String, String>> it = set.iterator();
                    // Each entry's key is compared with typeId in turn. Because map keys are
                    // unique, at most one entry can match.
                    while (it.hasNext()) {
                        Map.Entry<String, String> obj = it.next();
                        String key = obj.getKey();
                        if (key.equals(typeId)) {
                            // These are the same twelve ids that received fixed labels above; for
                            // them the whole value is the condition text.
                            if (typeId
                                    .equals("201c120024000810140200000000000000000000000000000000000000000040")
                                    || typeId
                                    .equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")
                                    || typeId
                                    .equals("201c120024000810140100000000000000000000000000000000000000000040")
                                    || typeId
                                    .equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")
                                    || typeId
                                    .equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40")
                                    || typeId
                                    .equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940")
                                    || typeId
                                    .equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140")
                                    || typeId
                                    .equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540")
                                    || typeId
                                    .equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40")
                                    || typeId
                                    .equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440")
                                    || typeId
                                    .equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")
                                    || typeId
                                    .equals("201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40")) {
                                holder.tvCondition.setVisibility(View.VISIBLE);
                                holder.tvCondition.setText(obj.getValue());
                            } else {
                                // 值的格式为 "条件$$设备id"
                                String mac = obj
                                        .getValue()
                                        .substring(
                                                obj.getValue().indexOf("$$") + 2,
                                                obj.getValue().length());
                                if (deviceItem.getDeviceId().equals(mac)) {
                                    holder.tvCondition
                                            .setVisibility(View.VISIBLE);
                                    // The text before the first "$$", which is "temp>30" in the
                                    // example above.
                                    String condition = obj.getValue()
                                            .substring(
                                                    0,
                                                    obj.getValue().indexOf(
                                                            "$$"));
                                    holder.tvCondition.setText(condition);
                                }
                            }
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the row's name view, icon view and condition view so recycled rows can be rebound
     * without lookups.
     */
    static class ViewHolder {
        TextView deviceDesc;// 设备的详细描述
        ImageView statusIcon;// 设备的图标
        TextView tvCondition;
    }

}
