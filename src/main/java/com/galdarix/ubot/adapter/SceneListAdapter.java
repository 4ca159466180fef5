/*
 * Shows a list of name strings, one text row per string, using a recycled view holder.
 * setDataSource replaces the list without a redraw, and a null list gives zero rows.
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

public class SceneListAdapter extends BaseAdapter {

    /**
     * Held by reference from setDataSource; it stays null until that method is called.
     */
    private List<String> triggername;
    private LayoutInflater mInflater;

    /**
     * 给adapter设置参数
     *
     */
    public void setDataSource(
                              List<String> trigger) {
        // Does not call notifyDataSetChanged; the caller must do that to refresh the list.
        triggername = trigger;
    }

    /**
     * 获取数据
     */
    @Override
    public int getCount() {
        return triggername == null ? 0 : triggername.size();
    }

    /**
     * 获取item数据
     */
    @Override
    public String getItem(int position) {
        return triggername.get(position);
    }

    /**
     * 获取item的id
     */
    @Override
    public long getItemId(int position) {
        // The id is the string's hashCode, so two rows with equal names get the same id.
        return triggername.get(position).hashCode();
    }

    /**
     * 得到每个item的view对象
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Context ctx = parent.getContext();
        // The inflater is rebuilt from the parent's context on every call.
        mInflater = LayoutInflater.from(ctx);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_child_scene_list,
                    null);
            holder = new ViewHolder();
            holder.Trigger_Name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String tirggerItem = triggername.get(position);
        // A null entry skips setText, so the row keeps whatever text its reused view last showed.
        if (tirggerItem != null) {
            holder.Trigger_Name.setText(tirggerItem);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView Trigger_Name;

    }

}
