// Stand-in for the Android-PickerView library's wheel (com.bigkoo.pickerview 3.x), which no
// registry serves. A plain view: it shows the current item and its label; a tap moves to the next
// item (wrapping when cyclic) and reports the new index to the OnItemSelectedListener.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends TextView and steps one item per tap, where the library's WheelView is a drawn wheel
 * moved by dragging and flinging.
 */
public class WheelView extends TextView implements View.OnClickListener {

    private List<?> items = new ArrayList<Object>();
    private int currentItem;
    private boolean cyclic;
    private String label;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<Object>() : items;
        setCurrentItem(0);
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = items.isEmpty() ? 0 : Math.max(0, Math.min(currentItem, items.size() - 1));
        setText(items.isEmpty() ? "" : items.get(this.currentItem) + (label == null ? "" : label));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
        setCurrentItem(currentItem);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onClick(View v) {
        if (items.isEmpty() || (!cyclic && currentItem == items.size() - 1)) {
            return;
        }
        setCurrentItem((currentItem + 1) % items.size());
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }
}
