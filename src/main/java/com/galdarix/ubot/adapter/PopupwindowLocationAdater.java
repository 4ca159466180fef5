/*
 * Lists room names in a popup, one per row, binding each name into tv_location_name of
 * item_popupwindow_location.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.ubot.R;

import java.util.List;

/**
 * 设备位置（房间）选择弹窗的列表：每行一个位置名称
 */
public class PopupwindowLocationAdater extends BaseAdapter {

    private Context mContext;
    private List<String> locations;

    public PopupwindowLocationAdater(Context mContext, List<String> locations) {
        this.mContext = mContext;
        this.locations = locations;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are never called for it.
        return locations == null ? 0 : locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvLocation;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popupwindow_location, null);
            tvLocation = (TextView) convertView.findViewById(R.id.tv_location_name);
            // The tag holds the TextView itself, so a recycled row skips findViewById without
            // needing a holder class.
            convertView.setTag(tvLocation);
        } else {
            tvLocation = (TextView) convertView.getTag();
        }
        tvLocation.setText(locations.get(position));
        return convertView;
    }
}
