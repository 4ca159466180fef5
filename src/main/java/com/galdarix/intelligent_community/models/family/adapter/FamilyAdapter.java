/*
 * Backs an AdapterView with a list of FamilyResult.DataBean that it holds by reference, so a
 * change to that list shows only after the adapter is notified. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag. It then writes each member's name, masked phone,
 * role label and photo.
 */
package com.galdarix.intelligent_community.models.family.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.family.result.FamilyResult;

import java.util.List;

/**
 * Rows of FamilyActivity: each family member's photo, name, masked phone number and role.
 */
public class FamilyAdapter extends BaseAdapter {

    private Context context;
    private List<FamilyResult.DataBean> list;

    public FamilyAdapter(Context context, List<FamilyResult.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the row count.
        return list.size();
    }

    @Override
    public FamilyResult.DataBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so one is inflated and its holder stored
        // for reuse.
        if (null == view) {
            view = View.inflate(context, R.layout.item_family, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        FamilyResult.DataBean member = getItem(i);
        viewHolder.name.setText(member.getUserName());
        // 隐藏手机号中间四位
        String phone = member.getPhoneNumber();
        // Any run of 11 digits is masked, so 12345678901 becomes 123****8901; shorter numbers show
        // unchanged and null shows empty.
        viewHolder.phone.setText(phone == null ? "" : phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // Only 1 and 2 get a label; any other userType, including a missing key read as 0, leaves
        // the field blank.
        viewHolder.type.setText(member.getUserType() == 1 ? "业主" : member.getUserType() == 2 ? "家属" : "");
        Glide.with(context).load(member.getUserImg()).asBitmap().placeholder(R.drawable.bg_me_headportrait_default).into(viewHolder.head);
        return view;
    }

    static class ViewHolder {
        CircularImageView head;
        TextView name;
        TextView phone;
        TextView type;

        ViewHolder(View item) {
            head = (CircularImageView) item.findViewById(R.id.item_family_head);
            name = (TextView) item.findViewById(R.id.item_family_name);
            phone = (TextView) item.findViewById(R.id.item_family_phone);
            type = (TextView) item.findViewById(R.id.item_family_type);
        }
    }
}
