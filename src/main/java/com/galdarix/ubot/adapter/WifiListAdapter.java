package com.galdarix.ubot.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.ubot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the scanned Wi-Fi access points. Rows follow the list given to setWifiList in its
 * order, since the screens look the tapped position up in that same list.
 */
public class WifiListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ScanResult> wifiList = new ArrayList<>();

    public WifiListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setWifiList(List<ScanResult> wifiList) {
        this.wifiList = wifiList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wifiList == null ? 0 : wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list, parent, false);
            holder = new ViewHolder();
            holder.tv_wifi_name = (TextView) convertView.findViewById(R.id.tv_wifi_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_wifi_name.setText(wifiList.get(position).SSID);
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_wifi_name;
    }
}
