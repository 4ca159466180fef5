/*
 * Lists button names one per row, binding each name into tv_name of the item_infrared_study
 * layout.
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
 * 红外学习界面自定义按钮的名称列表，一行一个名称
 */
public class InfraredStudyListAdapter extends BaseAdapter {

    private Context context;
    private List<String> buttons;

    public InfraredStudyListAdapter(Context context, List<String> buttons) {
        this.context = context;
        // The caller's list is kept, not copied, so changes the caller makes to it appear in this
        // adapter.
        this.buttons = buttons;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public Object getItem(int i) {
        return buttons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates only when no recycled row is offered; otherwise the old row just gets new
            // text.
            view = LayoutInflater.from(context).inflate(R.layout.item_infrared_study, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(buttons.get(i));
        return view;
    }
}
