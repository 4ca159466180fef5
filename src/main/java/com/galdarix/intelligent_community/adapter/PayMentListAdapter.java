/*
 * Lists Payment records as rows showing type, time and price, and marks one row as selected with
 * an icon. Data arrives later through setAdapterData, and the chosen row is kept in
 * selectPosition. Both setters redraw every row with notifyDataSetChanged. A tap only reports its
 * position to the listener: the caller makes the choice by calling setSelectPosition, and
 * getSelectId then returns that row's id.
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
import com.galdarix.intelligent_community.bean.Payment;

import java.util.ArrayList;

public class PayMentListAdapter extends RecyclerView.Adapter<PayMentListAdapter.ViewHolder> {


    private ArrayList<Payment> mDataList;
    private       Context  mContext;
    /**
     * Starts at 0, so the first row is shown as selected until setSelectPosition runs; the value
     * is never checked against the list size.
     */
    private       int      selectPosition = 0;
    private OnItemClickListener mOnItemClickListener;


    public PayMentListAdapter(Context context) {
        this.mContext = context;
    }

    public void setAdapterData(ArrayList<Payment> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public String getSelectId() {
        // Returns an empty string when there is no data. Otherwise selectPosition must be below
        // the list size, or get throws IndexOutOfBoundsException.
        return (mDataList != null && mDataList.size() > 0) ? mDataList.get(selectPosition).getId() : "";
    }

    @Override
    public int getItemCount() {

        // Until setAdapterData is called, mDataList is null and the list shows no rows.
        return (mDataList != null && mDataList.size() > 0) ? mDataList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_list, parent, false);
        return new ViewHolder(view);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.paymentName.setText(mDataList.get(position).getType());
        holder.paymentTime.setText(mDataList.get(position).getTime());
        // The price is shown after a ￥ sign, so a price of 12.5 reads ￥12.5.
        holder.paymentPrice.setText("￥" + mDataList.get(position).getPrice());

        if (position == selectPosition) {
            holder.paymentIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, so rows do not shift when the
            // selection moves.
            holder.paymentIcon.setVisibility(View.INVISIBLE);
        }

        // A tap does not change selectPosition here. The listener receives the bound position and
        // must call setSelectPosition for the icon to move.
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

        @BindView(R.id.tv_payment_list_item_name)
        TextView paymentName;
        @BindView(R.id.iv_payment_list_select_icon)
        ImageView paymentIcon;
        @BindView(R.id.tv_payment_list_price)
        TextView paymentPrice;
        @BindView(R.id.tv_payment_list_item_time)
        TextView paymentTime;
        @BindView(R.id.rl_payment_list_root)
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
