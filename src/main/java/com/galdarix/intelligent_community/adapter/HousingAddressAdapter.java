/*
 * Lists housing addresses. Each row shows a logo (a URL loaded through ImageLoader, or the local
 * me_address drawable), the community name, and the address with that name removed. Row clicks go
 * to a ChannelAdapter.OnItemClickListener with the bound position. The list is held as given, and
 * its size is the row count.
 */
package com.galdarix.intelligent_community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.UserAddressListBean;
import com.galdarix.intelligent_community.utils.ImageUtils;

import io.rong.imageloader.core.ImageLoader;

import java.util.List;

public class HousingAddressAdapter extends RecyclerView.Adapter<HousingAddressAdapter.ViewHolder> {

    private Context mContext;
    /**
     * One loader is obtained per adapter and used for every row's logo.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private List<UserAddressListBean.DataBean> list;
    /**
     * Typed as ChannelAdapter's listener, not the OnItemClickListener declared at the end of this
     * class, so callers must pass that type.
     */
    private ChannelAdapter.OnItemClickListener mOnItemClickListener;

    public HousingAddressAdapter(RecyclerView rvHousingAddressList, Context context, List<UserAddressListBean.DataBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(ChannelAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_housing_address, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String logo = list.get(position).getLogo();
        String comunityName = list.get(position).getCommunityName();
        String address = list.get(position).getAddress();
        // When there is no logo URL the default drawable is set directly, so a recycled row does
        // not keep the previous row's logo.
        if (!TextUtils.isEmpty(logo)) {
            imageLoader.displayImage(logo, holder.iv_photo, ImageUtils.getImageOptions(R.drawable.me_address));
        } else {
            holder.iv_photo.setImageResource(R.drawable.me_address);
        }

        if (!TextUtils.isEmpty(comunityName)) {
            holder.tv_community_name.setText(comunityName.trim());
        }
        // For community name N and address "N 3-101", replace removes every occurrence of N and
        // trim gives "3-101". With an empty name the address is only trimmed.
        if (!TextUtils.isEmpty(address)) {
            // Strip the community name from the address when present
            holder.tv_address.setText(TextUtils.isEmpty(comunityName) ? address.trim() : address.replace(comunityName, "").trim());
        }

        // The click passes the position captured at bind time.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Fields are package-visible so the ViewBinding class can assign them; ButterKnife.bind fills
     * all four.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;
        @BindView(R.id.iv_photo)
        ImageView iv_photo;
        @BindView(R.id.tv_community_name)
        TextView tv_community_name;
        @BindView(R.id.tv_addreass)
        TextView tv_address;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
