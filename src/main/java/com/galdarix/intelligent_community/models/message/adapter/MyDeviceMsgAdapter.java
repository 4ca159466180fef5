/*
 * Binds device messages to a RecyclerView in the same shape as MyCommunityMsgAdapter: one row per
 * DeviceMessageItem, plus a trailing footer that shows the load state. It reuses that adapter's
 * layouts and holder classes, so a change to item_community_message or its view ids affects both
 * lists. Rows here get no click handling.
 */
package com.galdarix.intelligent_community.models.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.DeviceMessageBean.DeviceMessageItem;

import java.util.List;

/**
 * 设备消息列表：每条消息一行，末尾一行加载状态（1 加载中，2 没有更多）。
 */
public class MyDeviceMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    private List<DeviceMessageItem> mList;
    /**
     * Defaults to 2, so the no-more footer shows until changeState(1) is called.
     */
    private int mState = 2;

    public MyDeviceMsgAdapter(Context context, List<DeviceMessageItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    //更新底部加载状态
    public void changeState(int state) {
        this.mState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, footer included; otherwise the count is size plus one, so
        // 5 messages give 6 rows with the footer at position 5.
        return mList.size() == 0 ? 0 : mList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new MyCommunityMsgAdapter.FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_footer, parent, false));
        }
        return new MyCommunityMsgAdapter.MsgHolder(LayoutInflater.from(mContext).inflate(R.layout.item_community_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyCommunityMsgAdapter.FooterHolder) {
            ((MyCommunityMsgAdapter.FooterHolder) holder).tvFooter.setText(mState == 1 ? R.string.msg_loading_more : R.string.msg_no_more);
            return;
        }
        DeviceMessageItem item = mList.get(position);
        MyCommunityMsgAdapter.MsgHolder msgHolder = (MyCommunityMsgAdapter.MsgHolder) holder;
        // Every device row gets the smart-lock icon.
        msgHolder.ivIcon.setImageResource(R.drawable.icon_smart_lock);
        msgHolder.tvTitle.setText(item.getTitle());
        // The type text view is reused to show the message content.
        msgHolder.tvType.setText(item.getContent());
        msgHolder.tvTime.setText(item.getMessage_time());
        // The unread marker is always hidden, whatever the item holds.
        msgHolder.vUnread.setVisibility(View.GONE);
    }
}
