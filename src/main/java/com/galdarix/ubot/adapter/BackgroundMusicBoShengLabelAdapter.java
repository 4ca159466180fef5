/*
 * Shows a whole list of label strings as one tag cloud, so the list view has a single row holding
 * a TagCloudView. setLabelList replaces the labels and refreshes the view. A tap on a tag is
 * passed by its position to the listener given through setTagClickListener.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdarix.ubot.R;
import com.galdarix.ubot.widget.TagCloudView;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景音乐适配器--标签
 */

public class BackgroundMusicBoShengLabelAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> labelList;
    private TagCloudView.OnTagClickListener tagClickListener;

    public BackgroundMusicBoShengLabelAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        labelList = new ArrayList<>();
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
        this.notifyDataSetChanged();
    }

    public void setTagClickListener(TagCloudView.OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    @Override
    public int getCount() {
        // There is always exactly one row, whatever the list size, because every label goes into
        // the same cloud.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return labelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return labelList.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.view_background_music_bosheng_cloud_label, null);
            holder.cloudView = (TagCloudView) view.findViewById(R.id.labell_name_tcv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The cloud gets the full list and a fresh click listener on every bind, so a reused row
        // always reflects the current labels.
        holder.cloudView.setTags(labelList);
        holder.cloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // Forwards the tag's index in labelList. The listener must be set before any tag
                // is tapped, because it is called without a null check.
                tagClickListener.onTagClick(position);
            }
        });
        return view;
    }

    class ViewHolder {
        TagCloudView cloudView;
    }
}
