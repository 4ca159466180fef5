/*
 * Backs an expandable list whose groups are LogBean entries headed by their date and whose
 * children are the Member objects in each group's children list. Each child row shows the member's
 * name and phone number, and four icons are toggled from the member's key flag and credential
 * lists. Tapping a row stores the member in the shared UsdkUtil fields and opens
 * AuthDetailActivity. The row's delete button removes the member from the shared members_global
 * list and from this adapter's list, refreshes the view, then reports the member to the registered
 * OnDeleteClickListener.
 */
package com.galdarix.ubot.hr_smartlock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.LogBean;
import com.galdarix.ubot.hr_lock.bean.Member;
import com.galdarix.ubot.hr_smartlock.AuthDetailActivity;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.SwipeDragLayout;

import java.util.List;

public class AuthListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<LogBean> list;
    private GroupHolder groupHolder;
    private ListView listView;
    /**
     * Helper taken from BaseApplication when the adapter is created; the click handlers below
     * write its member_global, member_global_temp and members_global fields.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Invoked directly after a successful delete with no null check, so it must be set before any
     * delete button can be tapped.
     */
    private OnDeleteClickListener deleteClickListener;
    private SwipeDragLayout currentSwipeDragLayout;

    public AuthListAdapter(Context context, List<LogBean> list) {
        this.list = list;
        this.context = context;
    }

    public AuthListAdapter(Context context, List<LogBean> list, ListView listView) {
        this.list = list;
        this.context = context;
        this.listView = listView;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count is the size of its Member list, so the group and child
        // positions index the same nested lists that getChild and getChildView read.
        return list.get(groupPosition).getChildrenList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildrenList().get(childPosition);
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
        // Holder reuse: a new row is inflated once and tagged with its holder, and a recycled row
        // hands back that holder, so findViewById runs only on inflation; the groupHolder field
        // just points at the holder of the row being bound.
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
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auth_children, parent, false);
            childHolder.ll_auth = (LinearLayout) convertView.findViewById(R.id.ll_itemauth);
            childHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            childHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            childHolder.ivCard = (ImageView) convertView.findViewById(R.id.iv_img_card);
            childHolder.ivKey = (ImageView) convertView.findViewById(R.id.iv_img_key);
            childHolder.ivPwd = (ImageView) convertView.findViewById(R.id.iv_img_pwd);
            childHolder.ivFigure = (ImageView) convertView.findViewById(R.id.iv_img_figure);
            childHolder.deleteButton = (Button) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // Looked up by the positions given for this bind; both click handlers below close over
        // this object and these positions.
        final Member member = list.get(groupPosition).getChildrenList().get(childPosition);

        // Every icon is set in both branches because a recycled row would otherwise keep the
        // previous member's visibility. The key icon needs the exact string "true", so any other
        // value, such as "TRUE", hides it.
        if (member.getIskey().equals("true")) {
            childHolder.ivKey.setVisibility(View.VISIBLE);
        } else {
            childHolder.ivKey.setVisibility(View.GONE);
        }
        if (member.getPasswords().size() > 0) {
            childHolder.ivPwd.setVisibility(View.VISIBLE);
        } else {
            childHolder.ivPwd.setVisibility(View.GONE);
        }
        // The figure icon shows if either the regular or the warning figure list is non-empty.
        if (member.getFigures().size() > 0 || member.getWarningfigures().size() > 0) {
            childHolder.ivFigure.setVisibility(View.VISIBLE);
        } else {
            childHolder.ivFigure.setVisibility(View.GONE);
        }

        if (member.getCardpwd().size() > 0) {
            childHolder.ivCard.setVisibility(View.VISIBLE);
        } else {
            childHolder.ivCard.setVisibility(View.GONE);
        }
        childHolder.tvName.setText(member.getMemberName());
        childHolder.tvInfo.setText(member.getPhonenum());
        childHolder.ll_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both shared fields are pointed at the same member before the detail screen
                // starts, and the intent carries "from" set to 0.
                usdkUtil.member_global = member;
                usdkUtil.member_global_temp = member;
                Intent mIntent = new Intent(context, AuthDetailActivity.class);
                mIntent.putExtra("from", 0);
                context.startActivity(mIntent);
            }
        });
        childHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Member curMember = member;
                // Matches by member name, not by object identity. Only the first entry with an
                // equal name is removed. If no name matches, nothing is removed and the listener
                // is not called.
                for (int i = 0; i < usdkUtil.members_global.size(); i++) {
                    if (curMember.getMemberName().equals(usdkUtil.members_global.get(i).getMemberName())) {
                        usdkUtil.members_global.remove(i);
                        // Removes by the childPosition captured when this row was bound, then
                        // invalidates the adapter so the attached list redraws from the changed
                        // data.
                        list.get(groupPosition).getChildrenList().remove(childPosition);
                        notifyDataSetInvalidated();
                        // Runs only after both lists have been updated, and receives the removed
                        // member.
                        deleteClickListener.onDeleteClick(curMember);
                        break;
                    }
                }

            }
        });
        return convertView;
    }

    class ChildHolder {
        LinearLayout ll_auth;
        TextView tvName, tvInfo;
        ImageView ivKey, ivCard, ivFigure, ivPwd;
        Button deleteButton;
    }

    class GroupHolder {
        TextView tvDate;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(Member toBeDeleteMember);
    }
}
