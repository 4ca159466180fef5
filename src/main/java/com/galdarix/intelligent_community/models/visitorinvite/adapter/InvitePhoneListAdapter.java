/*
 * Shows the invite phone history, where each entry is a string of the form "phone;name", in a
 * ListView row with a delete button. Deleting removes the entry from the list passed in, refreshes
 * the list, and saves the remaining entries as JSON in shared preferences under
 * "invitePhoneHistory". Rows reuse recycled views through a holder stored in the view's tag.
 */
package com.galdarix.intelligent_community.models.visitorinvite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galdarix.intelligent_community.R;
import com.galdarix.ubot.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 邀请历史列表的适配器
 */

public class InvitePhoneListAdapter extends BaseAdapter {

    private Context context;
    private List<String> phoneList = new ArrayList<>();


    public InvitePhoneListAdapter(Context context, List<String> phoneList) {
        this.context = context;
        this.phoneList = phoneList;
    }

    @Override
    public int getCount() {
        return phoneList == null ? 0 : phoneList.size();
    }

    @Override
    public String getItem(int i) {
        return phoneList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_invite_phone, null);
            holder.tv_invite_phone_history = (TextView) convertView.findViewById(R.id.tv_invite_phone_history);
            holder.tv_invite_phoneName = (TextView) convertView.findViewById(R.id.tv_invite_phoneName);
            holder.iv_invite_phone_delete = (ImageView) convertView.findViewById(R.id.iv_invite_phone_delete);
            // The holder is stored in the tag so that a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An entry without ";" leaves both text views unchanged, so a recycled row keeps the text
        // of the row it last showed.
        if(phoneList.get(position).contains(";")){
            // Limit -1 keeps trailing empty parts, so "123;" gives ["123", ""] and strings[1]
            // exists; "a;b;c" gives three parts, and only the first two are shown.
            String[] strings = phoneList.get(position).split(";", -1);
            holder.tv_invite_phone_history.setText(strings[0]);
            holder.tv_invite_phoneName.setText(strings[1]);
        }


        holder.iv_invite_phone_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing shifts later entries down by one; the rebind after it gives every row a
                // handler with its new position.
                phoneList.remove(position);
                notifyDataSetChanged();
                Gson gson = new Gson();
                // The whole list is serialized after the removal, so the saved history always
                // matches what is shown.
                String phoneHistory = gson.toJson(phoneList);
                SharedPreferenceUtil.setSharedStringData(context, "invitePhoneHistory", phoneHistory);
            }
        });

        return convertView;
    }


    class ViewHolder {
        TextView tv_invite_phone_history;
        TextView tv_invite_phoneName;
        ImageView iv_invite_phone_delete;
    }
}
