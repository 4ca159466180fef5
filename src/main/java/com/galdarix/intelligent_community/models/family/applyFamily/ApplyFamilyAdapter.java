/*
 * Adapts the activity's application list to rows showing name, masked phone, avatar and either
 * action buttons or a final status label. Each bind re-applies every field and listener because
 * rows are recycled. Button taps are forwarded through a single OnClickListener as a "pass" or
 * "refuse" tag plus the row index, which indexes the shared list.
 */
package com.galdarix.intelligent_community.models.family.applyFamily;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.family.applyFamily.result.ApplyFamilyResult;

import java.util.ArrayList;

public class ApplyFamilyAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's list, not a copy, so the caller's additions appear after
     * notifyDataSetChanged.
     */
    private ArrayList<ApplyFamilyResult.DataBean> list;

    public ApplyFamilyAdapter(Context context, ArrayList<ApplyFamilyResult.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public ApplyFamilyResult.DataBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change when rows move.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in the tag, which avoids repeated findViewById
        // calls.
        if (null == view) {
            view = View.inflate(context, R.layout.item_applyfamily, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.itemFamilyName.setText(getItem(i).getUserName());
        // 隐藏手机号中间四位
        String phoneNum = getItem(i).getPhoneNumber().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        // phoneNum keeps the first 3 and last 4 digits of each eleven-digit run, for example
        // 13812345678 becomes 138****5678, while shorter strings pass through unchanged;
        // getPhoneNumber must not be null.
        viewHolder.itemFamilyPhone.setText(phoneNum);
        Glide.with(context).load(getItem(i).getUserImg()).asBitmap().placeholder(R.drawable.bg_me_headportrait_default).into(viewHolder.itemFamilyHead);

        // Status 1, 2 and 3 hide the buttons and show a fixed label, and any other value is
        // treated as still pending.
        if (getItem(i).getMemberStatus() == 1){//通过
            viewHolder.itemApplyfamilyOperate.setVisibility(View.GONE);
            viewHolder.itemApplyfamilyFinish.setText("已通过");
        }else if (getItem(i).getMemberStatus() == 2){//转移
            viewHolder.itemApplyfamilyOperate.setVisibility(View.GONE);
            viewHolder.itemApplyfamilyFinish.setText("已转移");
        }else if (getItem(i).getMemberStatus() == 3){//拒绝
            viewHolder.itemApplyfamilyOperate.setVisibility(View.GONE);
            viewHolder.itemApplyfamilyFinish.setText("已拒绝");
        }else {//其他状态，显示操作按钮
            // Clearing the label matters because a recycled row may still carry another row's
            // label.
            viewHolder.itemApplyfamilyFinish.setText("");
            viewHolder.itemApplyfamilyOperate.setVisibility(View.VISIBLE);
        }

        // Listeners are set on every bind so the captured i matches the row now shown, not the one
        // the view was first created for.
        viewHolder.itemApplyfamilyPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (listener != null){
                    listener.onClick("pass", i);
                }
            }
        });
        viewHolder.itemApplyfamilyRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onClick("refuse", i);
                }
            }
        });
        return view;
    }

    private OnClickListener listener;

    public void setOnClickLister(OnClickListener lister){
        listener = lister;
    }

    /**
     * from is "pass" or "refuse", and pos is the index into the adapter's list.
     */
    public interface OnClickListener{
        void onClick(String from, int pos);
    }

    static class ViewHolder {
        Button itemApplyfamilyRefuse;
        Button itemApplyfamilyPass;
        CircularImageView itemFamilyHead;
        TextView itemFamilyName;
        TextView itemFamilyPhone;
        LinearLayout itemApplyfamilyOperate;
        TextView itemApplyfamilyFinish;

        public ViewHolder(View item) {
            itemApplyfamilyRefuse = (Button) item.findViewById(R.id.item_applyfamily_refuse);
            itemApplyfamilyPass = (Button) item.findViewById(R.id.item_applyfamily_pass);
            itemFamilyHead = (CircularImageView) item.findViewById(R.id.item_applyfamily_head);
            itemFamilyName = (TextView) item.findViewById(R.id.item_applyfamily_name);
            itemFamilyPhone = (TextView) item.findViewById(R.id.item_applyfamily_phone);
            itemApplyfamilyOperate = (LinearLayout) item.findViewById(R.id.item_applyfamily_operate);
            itemApplyfamilyFinish = (TextView) item.findViewById(R.id.item_applyfamily_finish);
        }
    }
}
