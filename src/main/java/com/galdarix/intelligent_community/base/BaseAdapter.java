/*
 * Keeps the very list the caller passed, not a copy, so changes the caller makes to that list
 * appear after it notifies the adapter. Each bound row reads mOnItemClickListener at click time,
 * so the listener can be set or swapped after rows are bound.
 */
package com.galdarix.intelligent_community.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdarix.intelligent_community.widget.recycleview.OnItemClickListener;

import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses create and fill their rows and call
 * super.onBindViewHolder, which hands row clicks to the OnItemClickListener.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public BaseAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read when the click happens rather than taken from the
                    // bound position, so a row that has shifted since binding reports its current
                    // index. It is RecyclerView.NO_POSITION (-1) while a layout is pending.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener this returns false, so the long press is not consumed.
                // Otherwise the listener's own answer decides.
                return mOnItemClickListener != null && mOnItemClickListener.onItemLongClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }
}
