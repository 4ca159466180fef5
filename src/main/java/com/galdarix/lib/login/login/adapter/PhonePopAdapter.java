/*
 * Backs a list with the given phone strings, one plain text row per string in list order.
 */
package com.galdarix.lib.login.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 最近登录过的手机号列表
 */
public class PhonePopAdapter extends BaseAdapter {

    private Context context;
    private List<String> phones;

    public PhonePopAdapter(Context context, List<String> phones) {
        this.context = context;
        this.phones = phones;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they don't stay the same when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates the platform single-text row only when no recycled view is given. Its root
            // is a TextView, which is what makes the cast below work.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(phones.get(position));
        return convertView;
    }
}
