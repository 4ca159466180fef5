/*
 * Shows a ranking list of strings, and each row has a badge and a scrolling title that both carry
 * the entry text. The badge background cycles through three drawables by row. The badge font is
 * loaded once from the app assets when the adapter is built.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdarix.ubot.R;
import com.galdarix.ubot.widget.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景音乐适配器--排行榜
 */

public class BackgroundMusicBoShengRankAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> rankList;
    private Typeface face;
    /**
     * Badge backgrounds, picked by row index modulo their count of three.
     */
    private int[] icons = {R.drawable.icon_cloud_rank_0, R.drawable.icon_cloud_rank_1, R.drawable.icon_cloud_rank_2};

    public BackgroundMusicBoShengRankAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        rankList = new ArrayList<>();
        // Creating the typeface once here avoids reading the font file on every row bind.
        this.face = Typeface.createFromAsset(context.getAssets(), "fonts/lan_ting_te_hei_jian.ttf");
    }

    public void setRankList(List<String> rankList) {
        this.rankList = rankList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rankList.size();
    }

    @Override
    public Object getItem(int i) {
        return rankList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.view_background_music_bosheng_cloud_rank, null);
            holder.iconTextView = (MarqueeTextView) view.findViewById(R.id.rank_icon_iv);
            holder.nameTextView = (MarqueeTextView) view.findViewById(R.id.rank_title_tv);
            // The font is set only when a row is inflated, because a recycled row already carries
            // it.
            holder.iconTextView.setTypeface(face);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Row 0 uses rank_0, row 1 uses rank_1, row 2 uses rank_2, and row 3 starts over with
        // rank_0.
        holder.iconTextView.setBackgroundResource(icons[i % 3]);
        holder.iconTextView.setText(rankList.get(i));
        holder.nameTextView.setText(rankList.get(i));
        return view;
    }

    class ViewHolder {
        MarqueeTextView iconTextView;
        MarqueeTextView nameTextView;
    }

}
