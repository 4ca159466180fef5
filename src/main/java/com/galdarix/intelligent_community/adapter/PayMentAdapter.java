/*
 * Shows CommunityBean entries as tappable rows in a RecyclerView, each with a name and an icon.
 * The caller passes the list at construction, and the adapter reads it in place.
 * onCreateViewHolder inflates a row, and its ViewHolder binds the views through ButterKnife.
 * onBindViewHolder fills them from the entry at that position. A tap on the row root goes to the
 * listener set through setOnItemClickListener, if one is set.
 */
package com.galdarix.intelligent_community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.CommunityBean;

import java.util.List;

public class PayMentAdapter extends RecyclerView.Adapter<PayMentAdapter.ViewHolder> {


    private List<CommunityBean> mDataList;
    private Context              mContext;

    public PayMentAdapter(Context context, List<CommunityBean> dataList) {
        this.mDataList = dataList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {

        // A null or empty list gives zero rows, so no row is bound and mDataList is not indexed.
        return (mDataList != null && mDataList.size() > 0) ? mDataList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_community_payment, parent, false);
        return new ViewHolder(view);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.paymentName.setText(mDataList.get(position).getPaymentName());
        // getPaymentIcon's value goes to setImageResource, so it must be a drawable resource id.
        holder.paymentIcon.setImageResource(mDataList.get(position).getPaymentIcon());
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps. The position reported is the one captured when this row was last bound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_payment_item)
        TextView paymentName;
        @BindView(R.id.iv_payment_item_icon)
        ImageView paymentIcon;
        @BindView(R.id.rl_payment_root)
        RelativeLayout rootView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
