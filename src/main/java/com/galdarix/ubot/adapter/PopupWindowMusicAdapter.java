/*
 * Shows a grid of icons in a popup, each cell an ImageView with its image from icons and its
 * background from iconss at the same position.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galdarix.ubot.R;

/**
 * 图标选择弹窗：每格一个图标（icons），背景取同一位置的 iconss
 */
public class PopupWindowMusicAdapter extends BaseAdapter {

    private Context mContext;
    private int[] icons;
    /**
     * Read by the same position as icons, so it needs at least as many entries.
     */
    private int[] iconss;

    public PopupWindowMusicAdapter(Context mContext, int[] icons, int[] iconss) {
        this.mContext = mContext;
        this.icons = icons;
        this.iconss = iconss;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_music, null);
        }
        // The root of item_popup_music is used directly as the ImageView, so that layout must be a
        // lone ImageView.
        ImageView imageView = (ImageView) convertView;
        imageView.setImageResource(icons[position]);
        imageView.setBackgroundResource(iconss[position]);
        return convertView;
    }
}
