/*
 * Shows a list of scene names, one per row, in the light_own_define layout, reusing rows through a
 * ViewHolder kept in each row's tag. Binding sets only the row's text.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdarix.ubot.R;

import java.util.List;

public class SixSceneAdapter extends BaseAdapter {
    List<String> scenenames;
    /**
     * 视图加载器
     */
    private LayoutInflater mInflater;

    public SixSceneAdapter() {
        super();
    }

    /**
     * 设置数据源
     *
     * @param scenenames 数据源
     */
    public void setDataSource(List<String> scenenames) {
        // Keeps the list reference; a null list makes getCount return 0, so the adapter shows no
        // rows.
        this.scenenames = scenenames;
    }

    @Override
    public int getCount() {
        return scenenames == null ? 0 : scenenames.size();
    }

    @Override
    public long getItemId(int position) {

        // The id is the name's hashCode, so duplicate scene names share an id.
        return scenenames.get(position).hashCode();
    }

    @Override
    public String getItem(int position) {
        return scenenames.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        mInflater = LayoutInflater.from(ctx);
        final ViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            //获取卡片视图
            convertView = mInflater.inflate(R.layout.light_own_define, null);
            //获取组件
            holder = new ViewHolder();
            holder.tv_scenename= (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_switch=(ToggleButton)convertView.findViewById(R.id.iv_switch_light);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String scenename=scenenames.get(position);
        // Only the name is bound on each call; the toggle keeps whatever state the reused row had.
        holder.tv_scenename.setText(scenename);
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_scenename;
        private ToggleButton iv_switch;
    }
}
