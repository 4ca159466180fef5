/*
 * Lists camera identifiers, labelling rows by their order and marking the ones already added. The
 * adapter holds two parallel lists: localDevices gives each row's identifier, and bl_exist holds
 * "1" at the same index when that camera is already added. The lists come from the constructor or
 * from setDataSource. The no-argument constructor leaves both null, which getCount reports as zero
 * rows.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.R;

import java.util.List;

public class CameraListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> localDevices, bl_exist;

    public CameraListAdapter(List<String> CameraDevices, List<String> bl_exist) {
        this.localDevices = CameraDevices;
        this.bl_exist = bl_exist;
    }
    public CameraListAdapter() {

    }

    /**
     * Replaces both lists without refreshing, so call notifyDataSetChanged afterwards. bl_exist
     * must be at least as long as localDevices, or getView fails on the extra rows.
     */
    public void setDataSource(List<String> CameraDevices, List<String> bl_exist)
    {
        this.localDevices=CameraDevices;
        this.bl_exist=bl_exist;
    };

    @Override
    public String getItem(int position) {
        return localDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the identifier's hash code, so two equal identifiers share the same id.
        return localDevices.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return localDevices == null ? 0 : localDevices.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Context ctx = parent.getContext();
        // The inflater is taken from the parent's context on every call, because the no-argument
        // constructor never receives a context.
        mInflater = LayoutInflater.from(ctx);
        ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_child_camera_list, null);
            holder = new ViewHolder();
            holder.deviceDesc = (TextView) convertView.findViewById(R.id.tv_name);
            holder.deviceNetType = (TextView) convertView.findViewById(R.id.tv_net_type);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            holder.netStatus = (TextView) convertView.findViewById(R.id.tv_online);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the exact string "1" shows the added label; any other value clears the text, so a
        // recycled row does not keep the previous label.
        if (bl_exist.get(position).equals("1"))
        {
            holder.netStatus.setText("已添加");
        }
        else
        {
            holder.netStatus.setText("");
        }

        String cameranum = localDevices.get(position);
        // Titles are numbered from one: position 0 shows 摄像头1, and position 2 shows 摄像头3.
        holder.deviceDesc.setText("摄像头" + (position + 1));
        holder.deviceNetType.setText(cameranum);
        holder.statusIcon.setImageResource(R.drawable.icon_robot_120_120);
        return convertView;
    }

    static class ViewHolder {
        ImageView statusIcon;
        TextView deviceDesc;
        TextView deviceNetType;
        TextView netStatus;
    }
}
