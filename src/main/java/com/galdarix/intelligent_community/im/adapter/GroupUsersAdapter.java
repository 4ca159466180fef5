/*
 * Grid adapter over group members. Each cell inflates item_group_user, and its ViewHolder caches
 * the avatar and name views. onBindViewHolder fills them from the GroupMember at that position,
 * using path as the avatar image and nickName as the label. The last position is always drawn as
 * the add button instead of a member.
 */
package com.galdarix.intelligent_community.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.BaseAdapter;
import com.galdarix.intelligent_community.bean.GroupMember;
import com.galdarix.intelligent_community.utils.ImageUtil;

import java.util.List;

/**
 * 群成员网格：每格一个成员的头像和昵称，最后一格为添加成员按钮
 */
public class GroupUsersAdapter extends BaseAdapter<GroupMember, GroupUsersAdapter.ViewHolder> {

    public GroupUsersAdapter(Context context, List<GroupMember> dataList) {
        super(context, dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_user, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The final element of mDataList is never shown as a member, so its data is ignored. With
        // 4 entries, positions 0 to 2 show members and position 3 shows the add icon.
        if (position == mDataList.size() - 1) {
            holder.mIvUserHeader.setImageResource(R.drawable.ic_action_add);
            // Holders are recycled, so the name must be cleared; otherwise a holder that last
            // showed a member would keep that name under the add icon.
            holder.mTvUserName.setText("");
        } else {
            ImageUtil.bindRoundImg(holder.mIvUserHeader, mDataList.get(position).getPath(), R.drawable.de_default_portrait, R.drawable.de_default_portrait);
            holder.mTvUserName.setText(mDataList.get(position).getNickName());
        }
    }

    /**
     * Holds the cell's avatar and name views, found once when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvUserHeader;
        TextView mTvUserName;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvUserHeader = (ImageView) itemView.findViewById(R.id.iv_group_user_header);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_group_user_name);
        }
    }
}
