/*
 * Feeds a flat list of entries in the same "time&name%type" format that LogListAdapter parses, and
 * reuses the item_auth_children row layout. Each row puts the time in the name field and the name
 * in the info field, and only type codes "1" to "4" turn on an icon.
 */
package com.galdarix.ubot.hr_smartlock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    /**
     * Until this is called, getCount reports zero, so no row is requested while the list and
     * context are still unset.
     */
    public void setDataSource(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auth_children, parent, false);
            childHolder = new ChildHolder();
            childHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            childHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            childHolder.ivCard = (ImageView) convertView.findViewById(R.id.iv_img_card);
            childHolder.ivKey = (ImageView) convertView.findViewById(R.id.iv_img_key);
            childHolder.ivPwd = (ImageView) convertView.findViewById(R.id.iv_img_pwd);
            childHolder.ivFigure = (ImageView) convertView.findViewById(R.id.iv_img_figure);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        {
            // Entries are split the same way as in LogListAdapter: "12:30&guest%3" gives time
            // "12:30", name "guest" and type "3". An entry lacking "&" or "%" throws in substring.
            String type = list.get(position).substring(list.get(position).indexOf("%") + 1, list.get(position).length());
            String time = list.get(position).substring(0, list.get(position).indexOf("&"));
            String name = list.get(position).substring(list.get(position).indexOf("&") + 1, list.get(position).indexOf("%"));

            // Icons are reset before the type check so that a recycled row drops its previous
            // icon; codes other than "1" to "4" leave all four hidden.
            childHolder.ivPwd.setVisibility(View.GONE);
            childHolder.ivFigure.setVisibility(View.GONE);
            childHolder.ivCard.setVisibility(View.GONE);
            childHolder.ivKey.setVisibility(View.GONE);
            if (type.equals("1")) {
                childHolder.ivPwd.setVisibility(View.VISIBLE);
            } else if (type.equals("2")) {
                childHolder.ivFigure.setVisibility(View.VISIBLE);
            } else if (type.equals("3")) {
                childHolder.ivCard.setVisibility(View.VISIBLE);
            } else if (type.equals("4")) {
                childHolder.ivKey.setVisibility(View.VISIBLE);
            }

            // The holder's fields are named for the member layout, so tvName here carries the
            // time.
            childHolder.tvName.setText(time);
            childHolder.tvInfo.setText(name);
        }
        return convertView;
    }

    static class ChildHolder {
        TextView tvName, tvInfo;
        ImageView ivKey, ivCard, ivFigure, ivPwd;
    }
}
