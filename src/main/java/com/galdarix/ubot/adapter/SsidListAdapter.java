/*
 * Generic base for SSID list adapters. Subclasses only say how to read an SSID from their item
 * type, and this class does the counting, row inflation and view recycling. Each setWifiList call
 * swaps in a new list and asks the list view to redraw through notifyDataSetChanged.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.ubot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per access point, showing its SSID, in the order of the list given to setWifiList
 * (the screens look the tapped position up in that same list).
 */
public abstract class SsidListAdapter<T> extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty rather than null, so the row count can be asked for before setWifiList is ever
     * called.
     */
    private List<T> wifiList = new ArrayList<>();

    public SsidListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setWifiList(List<T> wifiList) {
        // The caller's list itself is stored, not a copy, so later edits to it show only after
        // another notify.
        this.wifiList = wifiList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null passed to setWifiList counts as zero rows.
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
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs once per
        // inflated row, not once per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list, parent, false);
            holder = new ViewHolder();
            holder.tv_wifi_name = (TextView) convertView.findViewById(R.id.tv_wifi_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_wifi_name.setText(ssid(wifiList.get(position)));
        return convertView;
    }

    /** The SSID an item shows. */
    protected abstract String ssid(T item);

    static class ViewHolder {
        private TextView tv_wifi_name;
    }
}
