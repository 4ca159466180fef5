package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.YodarApAckBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the access points that the Yodar music host reports (tag "011"), in the order of
 * the list given to setWifiList.
 */
public class YodarWifiListAdapter extends BaseAdapter {

    private Context mContext;
    private List<YodarApAckBean.ArgBean.WifiBean> wifiList = new ArrayList<>();

    public YodarWifiListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setWifiList(List<YodarApAckBean.ArgBean.WifiBean> wifiList) {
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
        holder.tv_wifi_name.setText(wifiList.get(position).getSsid());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_wifi_name;
    }
}
