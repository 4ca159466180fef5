/*
 * Binds community messages to a RecyclerView: one row per MessageItem, followed by a single footer
 * row whose text follows the state set by changeState. The list is kept by reference, so the
 * caller changes it and then asks for a refresh. getItemCount, getItemViewType and
 * onBindViewHolder all measure against the list's current size. Row taps go to the listener with
 * the message id, type and position, and MyDeviceMsgAdapter reuses the package-visible holder
 * classes.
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
import com.galdarix.intelligent_community.bean.CommunityMessageBean.MessageItem;

import java.util.List;

/**
 * 社区消息列表：每条消息一行，末尾一行加载状态（1 加载中，2 没有更多）。
 */
public class MyCommunityMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    private List<MessageItem> mList;
    /**
     * Starts at 2, so the footer shows the no-more text until changeState is called; any value
     * other than 1 shows the same text.
     */
    private int mState = 2;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnCommunityMsgItemClickListener mListener;

    public MyCommunityMsgAdapter(Context context, List<MessageItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    //更新底部加载状态
    public void changeState(int state) {
        this.mState = state;
        // Rebinds every row, not only the footer.
        notifyDataSetChanged();
    }

    public void setOnCommunityMsgItemClickListener(OnCommunityMsgItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index mList.size(), one past the last message; with 3 messages,
        // positions 0 to 2 are items and 3 is the footer.
        return position == mList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, not even the footer, so no load state is visible
        // before the first message arrives.
        return mList.size() == 0 ? 0 : mList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_footer, parent, false));
        }
        return new MsgHolder(LayoutInflater.from(mContext).inflate(R.layout.item_community_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class picks the branch, matching the choice onCreateViewHolder made from
        // the view type.
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).tvFooter.setText(mState == 1 ? R.string.msg_loading_more : R.string.msg_no_more);
            return;
        }
        final MessageItem item = mList.get(position);
        MsgHolder msgHolder = (MsgHolder) holder;
        msgHolder.tvTitle.setText(item.getTitle());
        msgHolder.tvType.setText(item.getMsg_type());
        msgHolder.tvTime.setText(item.getMessage_time());
        // The unread marker shows only for status 0.
        msgHolder.vUnread.setVisibility(item.getStatus() == 0 ? View.VISIBLE : View.GONE);
        // A title containing 车位费 gets the parking-fee icon; every other title, including a null
        // one, gets the bill icon.
        if (item.getTitle() != null && item.getTitle().contains("车位费")) {
            msgHolder.ivIcon.setImageResource(R.drawable.icon_news_parkingfee);
        } else {
            msgHolder.ivIcon.setImageResource(R.drawable.icon_news_bill);
        }
        // The click handler captures the item and position at bind time, so a click reports those
        // values.
        msgHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClickListener(item.getMsg_id(), item.getMsg_type(), position);
                }
            }
        });
    }

    static class MsgHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvType;
        TextView tvTime;
        View vUnread;

        MsgHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_msg_item_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_msg_item_title);
            tvType = (TextView) itemView.findViewById(R.id.tv_msg_item_type);
            tvTime = (TextView) itemView.findViewById(R.id.tv_msg_item_time);
            vUnread = itemView.findViewById(R.id.v_msg_item_unread);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView tvFooter;

        FooterHolder(View itemView) {
            super(itemView);
            tvFooter = (TextView) itemView.findViewById(R.id.tv_msg_footer);
        }
    }

    /**
     * Receives msg_id, msg_type and the adapter position of the tapped row.
     */
    public interface OnCommunityMsgItemClickListener {
        void onItemClickListener(int msgId, String msgType, int position);
    }
}
