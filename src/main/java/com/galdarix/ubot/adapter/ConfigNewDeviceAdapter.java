/*
 * Lists newly configured devices as strings, with a radio button on each row showing whether it is
 * picked. BaseApplication.getUsdkUtil() turns each string into a display name and an icon. A tap
 * anywhere on a row goes to onMyItemClickListenner together with that row's radio button, so the
 * listener decides the checked state. setDataSource changes the rows only after the caller
 * refreshes the list.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;

import java.util.ArrayList;

/**
 * 类描述：新配置设备列表适配器
 */
public class ConfigNewDeviceAdapter extends BaseAdapter {


    private Context context;
    private onMyItemClickListenner onMyItemClickListenner;
    private ArrayList<String> congfigList = new ArrayList<String>();
    private boolean isChecked=true;
    public ConfigNewDeviceAdapter(Context context,ArrayList<String> congfigList) {
        this.context = context;
        this.congfigList=congfigList;
    }

    /**
     * Swaps the list without refreshing, so the caller must call notifyDataSetChanged. A null list
     * gives zero rows.
     */
    public void setDataSource(ArrayList<String> congfigList)
    {
        this.congfigList=congfigList;
    };
    @Override
    public int getCount() {
        return congfigList == null ? 0 : congfigList.size();
    }

    @Override
    public String getItem(int position) {
        return congfigList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return congfigList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_netdevice_list, null);
            holder = new ViewHolder();
            // The layout's MAC line is hidden and the configured-name line is shown, because these
            // rows display only a name and an icon.
            holder.tvMac = (TextView) convertView.findViewById(R.id.tv_mac);
            holder.tvMac.setVisibility(View.GONE);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            holder.deviceDesc = (TextView) convertView.findViewById(R.id.tv_nameconfig);
            holder.deviceDesc.setVisibility(View.VISIBLE);
            holder.deviceNetType = (TextView) convertView.findViewById(R.id.tv_net_type);
            holder.deviceType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.deviceTypeId = (TextView) convertView.findViewById(R.id.tv_typeId);
            holder.deviceConnectedStatus = (RadioButton) convertView.findViewById(R.id.btn_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String device = congfigList.get(position);
        // deviceAnaly gives the row text and deviceImage gives a drawable resource id, both worked
        // out from the same device string.
        String  devicename=BaseApplication.getUsdkUtil().deviceAnaly(device);
        int image=BaseApplication.getUsdkUtil().deviceImage(device);
        holder.deviceDesc.setText(devicename);
        holder.statusIcon.setImageResource(image);
        //设置点击item 选中效果
        final ViewHolder finalHolder=holder;
        // A new click listener is set on every bind, so a reused row reports its current position
        // rather than the position it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.deviceConnectedStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked)
                        {
                            finalHolder.deviceConnectedStatus.setChecked(true);
                        }
                        else
                        {
                            finalHolder.deviceConnectedStatus.setChecked(false);
                        }

                    }
                });

                // Passes the row's own RadioButton so the listener can check or uncheck it.
                // onMyItemClickListenner must be set before any row is tapped, because it is
                // called without a null check.
                onMyItemClickListenner.click(position,finalHolder.deviceConnectedStatus);
            }
        });

        // Because the button is not clickable, taps fall through to the row's click handler
        // instead of toggling the button directly.
        holder.deviceConnectedStatus.setClickable(false);

        return convertView;
    }
    public void setOnMyItemClickListenner(onMyItemClickListenner onMyItemClickListenner)
    {
        this.onMyItemClickListenner=onMyItemClickListenner;
    }
    /**
     * Callback for row taps, given the row position and that row's RadioButton.
     */
    public interface onMyItemClickListenner {
        public void click(int position,RadioButton rb);
    }
    static class  ViewHolder
    {
        ImageView statusIcon;
        TextView deviceDesc;
        TextView deviceNetType;
        TextView deviceType;
        TextView tvMac;
        TextView deviceTypeId;
        RadioButton  deviceConnectedStatus;

    }
}
