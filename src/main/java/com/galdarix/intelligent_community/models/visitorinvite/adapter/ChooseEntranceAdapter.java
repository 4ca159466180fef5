/*
 * Shows a list of entrances in a RecyclerView, with a selection icon only on the row whose
 * position equals the last clicked one. A row click first reports its position to the optional
 * listener, then stores it as the selected position and rebinds every row, so the icon moves to
 * the clicked row. The adapter keeps the list it is given rather than a copy, and the listener may
 * be set at any time after construction.
 */
package com.galdarix.intelligent_community.models.visitorinvite.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.MinJinListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁列表的适配器
 *
 */
public class ChooseEntranceAdapter extends RecyclerView.Adapter<ChooseEntranceAdapter.MyViewHolder> {

    private List<MinJinListBean.MinJinBean> mMinJinBeanList = new ArrayList<>();
    private Context mContext;
    /**
     * Starts at 0 by Java default, so the first row shows the selection icon before any click, as
     * long as the list is not empty.
     */
    private int lastClickPosition;
    private OnEntranceItemClickListener listener;

    public ChooseEntranceAdapter(Context mContext, List<MinJinListBean.MinJinBean> mMinJinBeanList) {
        this.mContext = mContext;
        this.mMinJinBeanList = mMinJinBeanList;
    }

    public void setOnEntranceItemClickListener(OnEntranceItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_entrance_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (position == lastClickPosition) {
            holder.iv_entrance_selection.setVisibility(View.VISIBLE);
        } else {
            holder.iv_entrance_selection.setVisibility(View.GONE);
        }

        holder.tv_entrance_name.setText(mMinJinBeanList.get(position).getName());

        // The click handler captures the position at bind time; every click rebinds all rows, so
        // the handlers are replaced with fresh positions.
        holder.ll_entrance_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs before lastClickPosition changes, so while it runs the
                    // adapter still records the previous selection.
                    listener.itemClick(position);
                }
                lastClickPosition = position;
                // A full rebind is needed because both the old and the new selected rows must
                // redraw their icon.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return mMinJinBeanList == null ? 0 : mMinJinBeanList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_entrance_root;
        TextView tv_entrance_name;
        ImageView iv_entrance_selection;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_entrance_root = (LinearLayout) itemView.findViewById(R.id.ll_entrance_root);
            tv_entrance_name = (TextView) itemView.findViewById(R.id.tv_entrance_name);
            iv_entrance_selection = (ImageView) itemView.findViewById(R.id.iv_entrance_selection);
        }
    }

    public interface OnEntranceItemClickListener {
        public void itemClick(int position);
    }
}
