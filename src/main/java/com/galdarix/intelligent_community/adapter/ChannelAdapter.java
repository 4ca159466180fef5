/*
 * RecyclerView adapter that draws one channel list, either the user's own channels or the
 * candidates, depending on the isMine flag. Each row shows the channel name, an icon looked up
 * through ChannelUtil by the channel's inner name, and an edit mark that is visible only in edit
 * mode. A click reports the row's current layout position. A long click opens edit mode through
 * the listener, unless editing is already on, in which case it is left to the drag handling.
 */
package com.galdarix.intelligent_community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.Channel;
import com.galdarix.intelligent_community.bean.GaoPinBean;
import com.galdarix.intelligent_community.utils.ChannelUtil;
import com.galdarix.intelligent_community.widget.ItemDragHelperCallback;

import java.util.List;

/**
 * 频道编辑页的已选频道（mine）和待选频道；编辑模式下每个频道带删除或添加标记
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is kept by reference, so moves or removals the caller makes on it appear
     * once the caller notifies this adapter.
     */
    private List<Channel> mDatas;
    private boolean mIsMine;
    /**
     * setIsEdited only stores the flag; rows show or hide their edit mark at the next bind, so the
     * caller must notify the adapter.
     */
    private boolean mIsEdited = false;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private ItemDragHelperCallback mItemDragHelperCallback;

    public ChannelAdapter(Context context, List<Channel> datas, boolean isMine) {
        mContext = context;
        mDatas = datas;
        mIsMine = isMine;
    }

    public void setIsEdited(boolean isEdited) {
        mIsEdited = isEdited;
    }

    public boolean getEdited() {
        return mIsEdited;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback itemDragHelperCallback) {
        mItemDragHelperCallback = itemDragHelperCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same holder class serves both layouts, so each layout must contain the icon, name
        // and edit view ids.
        View v = LayoutInflater.from(mContext).inflate(mIsMine ? R.layout.item_channel_mine
                : R.layout.item_channel_more, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Channel channel = mDatas.get(position);
        holder.name.setText(channel.getItemname());
        GaoPinBean bean = ChannelUtil.getGaopinData(mContext, channel.getInnerName(), false);
        // imgURL holds a resource id, and -1 means the channel has no icon; INVISIBLE keeps the
        // icon's space in the row.
        if (bean.imgURL == -1) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(bean.imgURL);
        }
        holder.edit.setVisibility(mIsEdited ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getLayoutPosition is read at click time, so a row dragged after binding
                    // reports where it is now, not where it was bound.
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 已在编辑模式时长按交给拖拽
                if (mIsEdited) {
                    // Returning false leaves the event unconsumed for the drag handling; the true
                    // returned below consumes it even when no listener is set.
                    return false;
                }
                if (mOnItemLongClickListener != null) {
                    // Only the view is passed, so the listener gets no position.
                    mOnItemLongClickListener.onItemLongClick(v);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView edit;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_channel_icon);
            name = (TextView) itemView.findViewById(R.id.tv_channel_name);
            edit = (TextView) itemView.findViewById(R.id.tv_channel_edit);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view);
    }
}
