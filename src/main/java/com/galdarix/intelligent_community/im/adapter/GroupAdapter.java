/*
 * RecyclerView adapter over a list of GroupInfo. onCreateViewHolder inflates item_group for each
 * row, and ViewHolder looks up the avatar and name views once. onBindViewHolder then fills them
 * from the GroupInfo at that position, with the group name as text and the group portrait loaded
 * through ImageUtil. The context and list are handed to BaseAdapter and read back here as mContext
 * and mDataList.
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
import com.galdarix.intelligent_community.bean.GroupInfo;
import com.galdarix.intelligent_community.utils.ImageUtil;

import java.util.List;

/**
 * 我的群组：每行一个群的头像和名称
 */
public class GroupAdapter extends BaseAdapter<GroupInfo, GroupAdapter.ViewHolder> {

    public GroupAdapter(Context context, List<GroupInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row its layout params from
        // the RecyclerView while leaving the attaching to it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.mTvGroupName.setText(mDataList.get(position).getGroupName());
        // The same default portrait drawable is passed for both drawable arguments of
        // bindRoundImg.
        ImageUtil.bindRoundImg(holder.mIvGroupHeader, mDataList.get(position).getGroupPortrait(), R.drawable.de_default_portrait, R.drawable.de_default_portrait);
    }

    /**
     * Caches the two child views when the holder is created, so binding a recycled row does not
     * repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvGroupHeader;
        TextView mTvGroupName;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvGroupHeader = (ImageView) itemView.findViewById(R.id.iv_group_header);
            mTvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }
}
