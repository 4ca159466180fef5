/*
 * Lists the saved color lights, reading the stored list once when the adapter is built and showing
 * each light's name.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.SharedPreferenceUtil;

import java.util.List;

/**
 * 彩光灯列表：灯光列表 lightnamemac（房间$名称.mac）中的灯，一行一个名称
 */
public class RGBLightListAdapter extends BaseAdapter {

    private Context context;
    private List<String> lights;

    public RGBLightListAdapter(Context context) {
        this.context = context;
        // Read only here, so later changes to the stored list need a new adapter.
        this.lights = SharedPreferenceUtil.getSharedArrayListData(context, "lightnamemac");
    }

    @Override
    public int getCount() {
        return lights.size();
    }

    @Override
    public Object getItem(int i) {
        return lights.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_infrared_study, viewGroup, false);
        }
        // The row shows the text between the first '$' and the last '.', so "Kitchen$Lamp.mac"
        // shows "Lamp"; with no '$' the text starts from the beginning.
        String light = lights.get(i);
        ((TextView) view.findViewById(R.id.tv_name)).setText(light.substring(light.indexOf("$") + 1, light.lastIndexOf(".")));
        return view;
    }
}
