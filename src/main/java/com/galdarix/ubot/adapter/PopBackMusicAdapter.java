/*
 * Lists background music choices, pairing each image resource with the name at the same index and
 * highlighting one position. setChecked stores the highlighted position, which starts at 0.
 * getView gives that row a blue background and every other row a gray one.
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

public class PopBackMusicAdapter extends BaseAdapter {

    private Context mContext;
    private View view;
    /**
     * The row count comes from this array, so musicNames must be at least as long.
     */
    private int[] musicImgs;
    private String[] musicNames;

    /**
     * Compared against the position in getView to decide which row is highlighted.
     */
    private int checkedPos;// 点击位置

    public PopBackMusicAdapter(Context mContext, int[] icons, String[] iconss) {

        this.mContext = mContext;
        this.musicImgs = icons;
        this.musicNames = iconss;
        this.checkedPos = 0;

    }

    /**
     * Only stores the position. The caller must call notifyDataSetChanged for the highlight to
     * move.
     */
    public void setChecked(int pos) {
        checkedPos = pos;
    }

    @Override
    public int getCount() {
        return musicImgs.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the image resource id, not the name.
        return musicImgs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_back_music, null);
            holder = new ViewHolder();
            holder.ivMusicImg = (ImageView) convertView.findViewById(R.id.iv_item_music_source_img);
            holder.tvMusicName = (TextView) convertView.findViewById(R.id.tv_item_music_source_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ivMusicImg.setImageResource(musicImgs[position]);
        holder.tvMusicName.setText(musicNames[position]);

        // The background is set in both branches, so a recycled view never keeps the highlight of
        // an earlier row.
        if (checkedPos == position) {
            holder.ivMusicImg.setBackgroundResource(R.drawable.btn_bg_blue);

        } else {
            holder.ivMusicImg.setBackgroundResource(R.drawable.btn_bg_gray);
        }
        return convertView;
    }

    static class ViewHolder {
        private ImageView ivMusicImg;
        private TextView tvMusicName;
    }
}
