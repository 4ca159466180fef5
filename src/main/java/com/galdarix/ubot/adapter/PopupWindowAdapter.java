/*
 * Lists popup entries as an icon with a name and highlights one selected position. The selected
 * row gets a blue icon background and text color #27baff; every other row gets gray with #999999.
 * The selection starts at -1, which matches no row, so nothing is highlighted until setSeclection
 * is called.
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

public class PopupWindowAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * -1 means no selection, because getView only compares it with positions of 0 or above.
     */
    private int clickTemp = -1;
    private View view;
    private int[] icons;
    private int[] iconss;
    private String[] names;
    private boolean isShowDelete;

    public PopupWindowAdapter(Context mContext, String[] names, int[] icons, int[] iconss) {

        this.mContext = mContext;
        this.names = names;
        this.icons = icons;
        this.iconss = iconss;

    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        // Triggers a redraw immediately, unlike setSeclection.
        notifyDataSetChanged();
    }

    /**
     * Only stores the position. The caller must call notifyDataSetChanged to repaint the rows.
     */
    public void setSeclection(int position) {  
        clickTemp = position;  
    }

    @Override
    public int getCount() {
        // The row count comes from icons, so names must be at least as long.
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_list_item, null);
            holder = new ViewHolder();
            holder.iv_air_cool = (ImageView) convertView.findViewById(R.id.iv_air_cool);
            holder.tv_air_cool = (TextView) convertView.findViewById(R.id.tv_air_cool);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_air_cool.setImageResource(icons[position]);
        holder.tv_air_cool.setText(names[position]);
        
        // Both branches set the background and the text color, so a recycled view always drops the
        // styling of the row it showed before.
        if (clickTemp == position) {
			holder.iv_air_cool.setBackgroundResource(R.drawable.btn_bg_blue);
			holder.tv_air_cool.setTextColor(Color.parseColor("#27baff"));
		} else {
			holder.iv_air_cool.setBackgroundResource(R.drawable.btn_bg_gray);
			holder.tv_air_cool.setTextColor(Color.parseColor("#999999"));
		}
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv_air_cool;
        private TextView tv_air_cool;
    }
}
