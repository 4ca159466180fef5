/*
 * Lists the keys of infrared study, one row per StudyBean, showing its attr text and never its
 * value. The list given to the constructor is held as is, not copied.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.StudyBean;

import java.util.List;

/**
 * 红外学习的按键列表，一行显示一个按键的名称
 */
public class StudyModeAdapter extends BaseAdapter {

    private Context context;
    private List<StudyBean> list;

    public StudyModeAdapter(Context context, List<StudyBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The constructor list must not be null, since size is called on it without a check.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only new rows are inflated. A recycled row is reused but its TextView is looked up again
        // on every bind, because no holder is kept.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_infrared_study, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(list.get(i).getAttr());
        return view;
    }
}
