/*
 * Shows communities with a check image on the row whose id matches the id string given at
 * construction, and sends the tapped row's name and id to an optional listener. The marked id is
 * fixed when the adapter is created. Tapped rows read their values from the list at click time,
 * using the position from the last bind.
 */
package com.galdarix.intelligent_community.models.choosecommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.CommunityListBean;

import java.util.ArrayList;
import java.util.List;

public class NUCommunityChooseAdapter extends RecyclerView.Adapter<NUCommunityChooseAdapter.MyViewHolder> {

    private Context mContext;
    private List<CommunityListBean.CommunityItemBean> mCommunityList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * The community id to mark, as text. If it is null or matches no row, no check image is shown.
     */
    private String mLastCommunityId;

    public NUCommunityChooseAdapter(Context context, List<CommunityListBean.CommunityItemBean> list, String lastCommunityId) {
        super();

        mContext = context;
        mCommunityList = list;
        mLastCommunityId = lastCommunityId;
    }

    public interface OnItemClickListener {
        void onItemClickListener(String communityName, int communityId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_nu_community_choose, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CommunityListBean.CommunityItemBean dataBean = mCommunityList.get(position);

        /** 选中的给一个标志*/
        if (String.valueOf(dataBean.getCommunity_id()).equals(mLastCommunityId)) {
            holder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility, so a recycled row does not keep the check image from
            // an earlier item.
            holder.iv_selected.setVisibility(View.GONE);
        }

        holder.communityName.setText(dataBean.getCommunity_name());

        holder.communityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Name and id are looked up from the list when the tap happens, using the
                    // position captured at bind. They are not taken from values copied during
                    // bind.
                    mOnItemClickListener.onItemClickListener(mCommunityList.get(position).getCommunity_name(), mCommunityList.get(position).getCommunity_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null.
        return null == mCommunityList ? 0 : mCommunityList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView communityName;
        private ImageView iv_selected;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Both views are found once per holder and reused on every bind.
            communityName = (TextView) itemView.findViewById(R.id.tv_communityName);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_community_selected);
        }
    }
}
