/*
 * Lists a fixed array of names for a popup and marks one chosen entry with a different icon and
 * blue text, while the other rows are grey. The caller sets the marked index through setSeclection
 * and then refreshes the list. getView compares each row's position with that index.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.R;

public class BackgroundMusicBoShengPopupWindowAdapter extends BaseAdapter {
    private Context mContext;
    private String[] names;

    /**
     * Only stores the index, and rows change on the next getView, so the caller must call
     * notifyDataSetChanged. Any value outside 0..length-1, such as the initial -1, marks no row.
     */
    public void setSeclection(int position) {
        this.clickTemp = position;
    }

    private int clickTemp = -1;

    public BackgroundMusicBoShengPopupWindowAdapter(Context mContext, String[] names) {
        this.mContext = mContext;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_timer_pop, null);
            holder = new ViewHolder();
            holder.iv_timer_cool = (ImageView) convertView.findViewById(R.id.iv_timer_cool);
            holder.tv_timer_cool = (TextView) convertView.findViewById(R.id.tv_timer_cool);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_timer_cool.setText(names[position]);
        // Both branches set the icon and the text colour, so a recycled row never keeps the look
        // of the row it showed before.
        if (clickTemp == position) {
            holder.iv_timer_cool.setImageResource(R.drawable.icon_timer_normal);
            holder.tv_timer_cool.setTextColor(Color.parseColor("#149ff7"));
        } else {
            holder.iv_timer_cool.setImageResource(R.drawable.icon_timer_pressed);
            holder.tv_timer_cool.setTextColor(Color.parseColor("#999999"));
        }
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv_timer_cool;
        private TextView tv_timer_cool;
    }
}
