/*
 * Lists houses as rows showing community name and address, and highlights the house whose status
 * is "8" as the current one, with a selected background, white text and a visible marker. Taps on
 * a row's root layout are forwarded to an optional OnHouseItemClickListener with the position and
 * the bound item. The list reference from the constructor is read on every bind, and getItemCount
 * treats a null list as empty.
 */
package com.galdarix.intelligent_community.models.choosecommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.HouseInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 我的房屋信息RecyclerView的adapter
 */

public class HouseChangeAdapter extends RecyclerView.Adapter<HouseChangeAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The constructor overwrites this initializer, so a null argument leaves it null.
     */
    private List<HouseInfoBean.HouseInfoItem> mHouseList = new ArrayList<>();
    private OnHouseItemClickListener mListener;

    public HouseChangeAdapter(Context context, List<HouseInfoBean.HouseInfoItem> houseList) {
        mContext = context;
        mHouseList = houseList;

    }

    public interface OnHouseItemClickListener {
        /**
         * Gets the position the row was bound at and the item object from that position.
         */
        void onHouseItemClickListener(int position, HouseInfoBean.HouseInfoItem item);
    }

    public void setOnHouseItemClickListener(OnHouseItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_house_change_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final HouseInfoBean.HouseInfoItem houseInfoItem = mHouseList.get(position);
        holder.tv_chooseHouse_communityName.setText(houseInfoItem.getCommunityName());  //小区名
        holder.tv_chooseHouse_address.setText(houseInfoItem.getAddress());      //地址

        /** 根据room的 status判断是否是当前房间*/
        String statusCode = houseInfoItem.getStatus();
        // Status "8" marks the current house. Calling equals on the literal means a null status
        // falls to the else branch instead of throwing. For example, status "8" gives the selected
        // background, white text and a shown marker, while "1" or null gives the normal look.
        if ("8".equals(statusCode)) {
            //当前房间，选中的背景，及文字颜色
            holder.ll_chooseHouse_rootView.setBackgroundResource(R.drawable.item_house_selected_bg);
            holder.tv_chooseHouse_communityName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_chooseHouse_address.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_currentHouse.setVisibility(View.VISIBLE);
        } else {
            //其他房间，未选中的背景，及文字颜色
            holder.ll_chooseHouse_rootView.setBackgroundResource(R.drawable.item_house_normal_bg);
            holder.tv_chooseHouse_communityName.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
            holder.tv_chooseHouse_address.setTextColor(mContext.getResources().getColor(R.color.translucent_white));
            // GONE rather than INVISIBLE, so the marker takes no space on rows that are not the
            // current house.
            holder.tv_currentHouse.setVisibility(View.GONE);
        }

        /** recyclerView item点击时回调给consumer做相关处理*/
        holder.ll_chooseHouse_rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // houseInfoItem was captured at bind time, so the callback gets the object bound
                // to this row even if the list has been changed since.
                if(mListener != null){
                    mListener.onHouseItemClickListener(position, houseInfoItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return null==mHouseList? 0: mHouseList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_currentHouse;   //当前房屋标记
        private TextView tv_chooseHouse_communityName;   //小区名
        private TextView tv_chooseHouse_address;     //房屋地址
        private LinearLayout ll_chooseHouse_rootView;    //整个item布局

        public MyViewHolder(View itemView) {
            super(itemView);
            // The child views are looked up once per holder, so binding only sets values and does
            // not search the view tree again.
            ll_chooseHouse_rootView = (LinearLayout) itemView.findViewById(R.id.ll_chooseHouse_rootView);
            tv_chooseHouse_communityName = (TextView) itemView.findViewById(R.id.tv_chooseHouse_communityName);
            tv_chooseHouse_address = (TextView) itemView.findViewById(R.id.tv_chooseHouse_address);
            tv_currentHouse = (TextView) itemView.findViewById(R.id.tv_currentHouse);
        }
    }
}
