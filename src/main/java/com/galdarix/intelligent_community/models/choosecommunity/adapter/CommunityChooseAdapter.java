/*
 * Shows communities in a RecyclerView as one text row each and reports taps on a name to an
 * optional listener. The list given to the constructor is kept by reference and read on every
 * bind. The listener is checked at click time, so it may be set after the adapter is attached.
 */
package com.galdarix.intelligent_community.models.choosecommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.CommunityChooseBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityChooseAdapter extends RecyclerView.Adapter<CommunityChooseAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The empty initializer is replaced by the constructor argument, so passing null leaves this
     * null, and getItemCount then reports zero rows.
     */
    private List<CommunityChooseBean.CommunityChooseItem> mCommunityList = new ArrayList<>();
    /**
     * Null until setChooseCommunityClickListener is called; taps before that are ignored.
     */
    private ChooseCommunityClickListener mListener;

    public CommunityChooseAdapter(Context context, List<CommunityChooseBean.CommunityChooseItem> communityList) {
        mContext = context;
        mCommunityList = communityList;
    }

    public interface ChooseCommunityClickListener {
        /**
         * Receives the tapped item's name, its id and the position the row was bound at.
         */
        void onItemClickListener(String communityName, int communityId, int position);
    }

    public void setChooseCommunityClickListener(ChooseCommunityClickListener listener) {
        mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_community_choose_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The name and id are copied into final locals here, so a later tap reports the values
        // from this bind, not from the list at click time.
        CommunityChooseBean.CommunityChooseItem communityItem = mCommunityList.get(position);
        final String communityName = communityItem.getCommunity_name();
        final int communityId = communityItem.getCommunity_id();

        holder.communityName.setText(communityName);
        // A new listener is set on each bind and replaces the one left by the holder's previous
        // item, so a recycled row reports its current item.
        holder.communityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClickListener(communityName, communityId, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return null == mCommunityList ? 0 : mCommunityList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView communityName;

        public MyViewHolder(View itemView) {
            super(itemView);
            communityName = (TextView) itemView.findViewById(R.id.tv_choose_communityName);
        }
    }
}
