/*
 * A FlexibleAdapter item for one house row. Callers fill it through its setters, and the adapter
 * inflates getLayoutRes and gets a holder from createViewHolder. bindViewHolder then writes the
 * icon, the title, the role-prefixed detail and the status label.
 */
package com.galdarix.intelligent_community.models.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdarix.intelligent_community.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

/**
 * One bound house in MyHouseActivity's list. status is the display rank that MyHouseActivity maps
 * the server status to: 0 current house, 1 bound, 2 under review, 3 refused, 4 expired.
 */
public class MyHouseItem implements IFlexible<MyHouseItem.ViewHolder> {

    /**
     * Indexed by status, so the order must match the ranks listed above; inserting an entry shifts
     * every label after it.
     */
    private static final String[] STATUS_TEXT = {"当前房屋", "已认证", "审核中", "未通过", "已失效"};

    /**
     * Starts at -1, which shows no label until setStatus is called.
     */
    private int status = -1;
    private String iconUrl;
    private String titleText;
    private String detailText;
    private int userType;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_my_house;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        Glide.with(holder.itemView.getContext()).load(iconUrl)
                .placeholder(R.drawable.bg_me_headportrait_default).into(holder.icon);
        holder.title.setText(titleText);
        // 业主 for userType 1, 家属 for 2
        holder.detail.setText(userType == 1 ? "业主 " + detailText : userType == 2 ? "家属 " + detailText : detailText);
        // The bounds check turns -1, or any rank past 4, into an empty label instead of an index
        // error.
        holder.status.setText(status >= 0 && status < STATUS_TEXT.length ? STATUS_TEXT[status] : "");
    }

    /**
     * Caches the four child views so that binding needs no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView detail;
        TextView status;

        ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.item_my_house_icon);
            title = (TextView) view.findViewById(R.id.item_my_house_title);
            detail = (TextView) view.findViewById(R.id.item_my_house_detail);
            status = (TextView) view.findViewById(R.id.item_my_house_status);
        }
    }
}
