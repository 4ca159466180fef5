/*
 * Backs a list of background music entries, one string per row, with each row showing a song name
 * and a singer. setMusicList swaps in a new list and refreshes the attached view. getView reuses
 * rows through a ViewHolder tag and splits each string into its two parts.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.ubot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景音乐列表适配器
 */

public class BackgroundMusicBoShengAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> musicList;

    public BackgroundMusicBoShengAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        musicList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list as given and asks the attached view to redraw. The list must not be
     * null, because getCount calls size on it.
     */
    public void setMusicList(List<String> musicList) {
        this.musicList = musicList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int i) {
        return musicList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return musicList.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_background_music_bosheng_list, null);
            holder.nameTextView = (TextView) view.findViewById(R.id.item_name_tv);
            holder.singerTextView = (TextView) view.findViewById(R.id.item_singer_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 条目格式："歌名$&歌手"
        if (musicList.get(i).contains("$&")) {
            // For "Song$&Singer" the split gives ["Song", "Singer"]. The $ is escaped because
            // split takes a regular expression. When the split does not give exactly two parts,
            // only the name is set here.
            String[] temp = musicList.get(i).split("\\$&");
            holder.nameTextView.setText(temp[0].trim());
            if (temp.length == 2) {
                String singer = temp[1].trim();
                // The literal text "null" is shown as an empty singer.
                if (singer == null || singer.equals("null")) {
                    singer = "";
                }
                holder.singerTextView.setText(singer);
            }
        } else {
            holder.nameTextView.setText(musicList.get(i));
            holder.singerTextView.setText("");
        }
        return view;
    }

    class ViewHolder {
        TextView nameTextView;
        TextView singerTextView;
    }
}
