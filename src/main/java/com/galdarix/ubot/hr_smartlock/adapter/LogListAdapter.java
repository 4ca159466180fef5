/*
 * Backs an expandable list of log entries whose groups are LogBean objects headed by their date
 * and whose children are the plain strings in each group's getChildrenList1 list. Each child
 * string is split into a time, a name and a type code. The time and name fill two text views, and
 * the type code selects at most one of ten icons while the rest stay hidden. Tapping the time text
 * shows the raw entry in a toast and opens lock_main_activity.
 */
package com.galdarix.ubot.hr_smartlock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.LogBean;
import com.galdarix.ubot.hr_smartlock.lock_main_activity;

import java.util.List;

public class LogListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<LogBean> list;
    /**
     * These point at the holder of whichever row was bound last and carry no state from one call
     * to the next.
     */
    private GroupHolder groupHolder;
    private ChildHolder childHolder;


    public LogListAdapter(Context context, List<LogBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child counts come from getChildrenList1, the string list, rather than the Member list
        // that AuthListAdapter reads.
        return list.get(groupPosition).getChildrenList1().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildrenList1().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_log_group, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        groupHolder.tvDate.setText(list.get(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_log_children, parent, false);
            childHolder = new ChildHolder();
            childHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            childHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            childHolder.ivCard = (ImageView) convertView.findViewById(R.id.iv_img_card);
            childHolder.ivKey = (ImageView) convertView.findViewById(R.id.iv_img_key);
            childHolder.ivPwd = (ImageView) convertView.findViewById(R.id.iv_img_pwd);
            childHolder.ivFigure = (ImageView) convertView.findViewById(R.id.iv_img_figure);

            childHolder.ivDoorBaterryLow = (ImageView) convertView.findViewById(R.id.iv_door_baterry_low);
            childHolder.ivDoorBaterryReset = (ImageView) convertView.findViewById(R.id.iv_door_baterry_reset);
            childHolder.ivDoorFigureWarning = (ImageView) convertView.findViewById(R.id.iv_door_figure_warning);
            childHolder.ivDoorOpen5min = (ImageView) convertView.findViewById(R.id.iv_door_open_5min);
            childHolder.ivDoorOpenKey = (ImageView) convertView.findViewById(R.id.iv_door_open_key);
            childHolder.ivDoorPwdInputErrors = (ImageView) convertView.findViewById(R.id.iv_door_pwd_input_errors);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // All ten icons are hidden first because a recycled row may still show the icon of its
        // previous entry; the type check below then turns on at most one.
        childHolder.ivPwd.setVisibility(View.GONE);
        childHolder.ivFigure.setVisibility(View.GONE);
        childHolder.ivCard.setVisibility(View.GONE);
        childHolder.ivKey.setVisibility(View.GONE);

        childHolder.ivDoorBaterryLow.setVisibility(View.GONE);
        childHolder.ivDoorBaterryReset.setVisibility(View.GONE);
        childHolder.ivDoorFigureWarning.setVisibility(View.GONE);
        childHolder.ivDoorOpen5min.setVisibility(View.GONE);
        childHolder.ivDoorOpenKey.setVisibility(View.GONE);
        childHolder.ivDoorPwdInputErrors.setVisibility(View.GONE);

        // Entry format: "time&name%type"
        String str = list.get(groupPosition).getChildrenList1().get(childPosition);
        // For "08:15&guest%2", "&" is at index 5 and "%" at index 11, so time is "08:15", name is
        // "guest" and type is "2". Type takes the whole tail after "%", which lets the
        // two-character code "10" match. An entry missing "&" or "%" makes indexOf return -1, and
        // the substring calls for time or name then throw StringIndexOutOfBoundsException.
        String type = str.substring(str.indexOf("%") + 1, str.length());
        String time = str.substring(0, str.indexOf("&"));
        String name = str.substring(str.indexOf("&") + 1, str.indexOf("%"));

        // Codes are compared as strings. Codes "1" to "4" show the same four icons that
        // MessageAdapter uses, and "5" to "10" show the six door icons in the order they are
        // declared. Any other code, such as "11" or "02", leaves every icon hidden.
        if (type.equals("1")) {
            childHolder.ivPwd.setVisibility(View.VISIBLE);
        } else if (type.equals("2")) {
            childHolder.ivFigure.setVisibility(View.VISIBLE);
        } else if (type.equals("3")) {
            childHolder.ivCard.setVisibility(View.VISIBLE);
        } else if (type.equals("4")) {
            childHolder.ivKey.setVisibility(View.VISIBLE);
        } else if (type.equals("5")) {
            childHolder.ivDoorBaterryLow.setVisibility(View.VISIBLE);
        } else if (type.equals("6")) {
            childHolder.ivDoorBaterryReset.setVisibility(View.VISIBLE);
        } else if (type.equals("7")) {
            childHolder.ivDoorFigureWarning.setVisibility(View.VISIBLE);
        } else if (type.equals("8")) {
            childHolder.ivDoorOpen5min.setVisibility(View.VISIBLE);
        } else if (type.equals("9")) {
            childHolder.ivDoorOpenKey.setVisibility(View.VISIBLE);
        } else if (type.equals("10")) {
            childHolder.ivDoorPwdInputErrors.setVisibility(View.VISIBLE);
        }

        childHolder.tvTime.setText(time);
        childHolder.tvInfo.setText(name);
        // Only the time text reacts to taps, not the whole row.
        childHolder.tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read again by position when the tap happens, so it reflects the
                // list's contents at that moment rather than at bind time.
                String hintum = list.get(groupPosition).getChildrenList1().get(childPosition);
                // The toast shows a fixed prefix followed by the unparsed entry string.
                Toast.makeText(context, "打电话" + hintum, Toast.LENGTH_SHORT).show();
                Intent mIntent = new Intent(context, lock_main_activity.class);
                context.startActivity(mIntent);
            }
        });
        return convertView;
    }

    class ChildHolder {
        TextView tvTime, tvInfo;
        ImageView ivKey, ivCard, ivFigure, ivPwd;
        ImageView ivDoorBaterryLow, ivDoorBaterryReset, ivDoorFigureWarning,
                ivDoorOpen5min, ivDoorOpenKey, ivDoorPwdInputErrors;
    }

    class GroupHolder {
        TextView tvDate;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
