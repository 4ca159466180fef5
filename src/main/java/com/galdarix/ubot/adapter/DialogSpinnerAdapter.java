/*
 * Shows a list of strings as spinner rows, using the platform's simple_spinner_item layout and its
 * text1 view.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner rows, one text item each.
 */
public class DialogSpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> items = new ArrayList<>();

    public DialogSpinnerAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<String> items) {
        // Keeps the caller's list rather than a copy, then notifies so that the spinner redraws
        // with the new rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is and only its text changes; BaseAdapter's drop-down
            // view also comes from here.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position));
        return convertView;
    }
}
