/*
 * Adapts an array for WheelView. getItem and getEmptyItem both go through row, which styles a
 * TextView, and differ only in the text they set; the item count is the array length.
 */
package com.galdarix.intelligent_community.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items from an array: each row is a centred text of the item.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;
    /**
     * Holds the observers added through register, such as WheelView's; unregister removes one by
     * equals.
     */
    private final List<DataSetObserver> observers = new ArrayList<>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as empty.
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView text = row(convertView);
        // Out-of-range indexes and null elements show an empty string instead of throwing;
        // otherwise the element's toString is used.
        text.setText(index >= 0 && index < getItemsCount() && items[index] != null ? items[index].toString() : "");
        return text;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView text = row(convertView);
        text.setText("");
        return text;
    }

    private TextView row(View convertView) {
        // Reuses convertView only when it is a TextView, and reapplies the style either way. The
        // padding is 8dp converted to pixels, for example 16px at density 2.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        return text;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
