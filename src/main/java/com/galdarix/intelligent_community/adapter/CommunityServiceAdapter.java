/*
 * Shows Channel items as rows with a label and an icon. The icon comes from
 * ChannelUtil.getGaopinData and the label from the item, except the lock-car item, whose label
 * follows the static HomeFragment.mIsCarLocked flag. updateView swaps the list and redraws every
 * row. Row clicks go to one optional OnItemClickListener with the bound position.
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
import com.galdarix.intelligent_community.bean.Channel;
import com.galdarix.intelligent_community.bean.GaoPinBean;
import com.galdarix.intelligent_community.models.main.home.HomeFragment;
import com.galdarix.intelligent_community.utils.ChannelUtil;

import java.util.List;

public class CommunityServiceAdapter extends RecyclerView.Adapter<CommunityServiceAdapter.ViewHolder> {

    private Context mContext;

    private List<Channel> mDataList;

    /**
     * @param dataList 编辑数据源变化
     */
    public void updateView(List<Channel> dataList) {
        // The caller's list is kept by reference. notifyDataSetChanged rebinds all rows because no
        // finer change is known.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public CommunityServiceAdapter(Context context, List<Channel> dataList) {
        mDataList = dataList;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataList == null || mDataList.size() <= 0 ? 0 : mDataList.size();
    }

    @Override
    public CommunityServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params but the row is not attached, because RecyclerView
        // attaches it itself.
        return new CommunityServiceAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_community_payment, parent, false));
    }

    private CommunityServiceAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(CommunityServiceAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(CommunityServiceAdapter.ViewHolder holder, final int position) {

        // Text and icon are filled only for a non-empty list; the click listener below is set
        // either way.
        if (mDataList != null && mDataList.size() > 0) {
            String itemName = mDataList.get(position).getItemname();
            String innerName = mDataList.get(position).getInnerName();
            // imgURL is used as a drawable resource id, and -1 marks a channel with no icon; the
            // lock flag is passed through to the lookup.
            GaoPinBean bean = ChannelUtil.getGaopinData(mContext, innerName, HomeFragment.mIsCarLocked);
            // The lock-car item is matched by comparing its display name with channel_lock_car.
            // While mIsCarLocked is true it shows the unlock text, otherwise the lock text.
            if (mContext.getString(com.galdarix.intelligent_community.R.string.channel_lock_car).equals(itemName)) {
                if (HomeFragment.mIsCarLocked) {
                    holder.paymentName.setText(mContext.getString(com.galdarix.intelligent_community.R.string.channel_unlock_car));
                } else {
                    holder.paymentName.setText(mContext.getString(com.galdarix.intelligent_community.R.string.channel_lock_car));
                }
            } else {
                holder.paymentName.setText(mDataList.get(position).getItemname());
            }

            int imgUrl = bean.imgURL;
            // For -1 a fallback drawable is still set, but the view is INVISIBLE. It keeps its
            // layout space, so labels line up with rows that have icons.
            if (imgUrl == -1) {
                holder.paymentIcon.setImageResource(R.drawable.icon_homepage_property_phone);
                holder.paymentIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.paymentIcon.setVisibility(View.VISIBLE);
                holder.paymentIcon.setImageResource(imgUrl);
            }
        }
        // The click uses the position captured at bind time. The listener is checked at click
        // time, so setOnItemClickListener may be called after binding.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    /**
     * Fields are package-private so the ViewBinding class in this package can assign them;
     * ButterKnife.bind fills them from the item view.
     */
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
