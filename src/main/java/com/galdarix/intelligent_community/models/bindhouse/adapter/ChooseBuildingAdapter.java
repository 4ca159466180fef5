/*
 * Feeds a RecyclerView with building-name strings, one row per string, and shows a check image on
 * at most one row. The selected row is stored as a decimal string of its position and compared
 * with each position as it is bound. A click sends the row's text and position to the one
 * registered listener, if any. setLastSelectedPos only updates the stored value, so callers must
 * have the rows rebound before the new mark appears.
 */
package com.galdarix.intelligent_community.models.bindhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：
 * 选择楼号
 */
public class ChooseBuildingAdapter extends RecyclerView.Adapter<ChooseBuildingAdapter.MyViewHolder>{
    private Context mContext;
    /**
     * Position of the marked row as a decimal string, e.g. "2" marks the third row; null or empty
     * marks no row.
     */
    private String mLastSelectedPos;
    private List<String> mBuildingList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    //定义接口
    public interface OnItemClickListener {
        /**
         * Gets the clicked row's string and its adapter position.
         */
        void onItemClickListener(String name,int pos);
    }
    //定义方法并传给外面的使用者
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ChooseBuildingAdapter(Context context, List<String> buildingList, String lastSelectedPos) {
        this.mContext = context;
        this.mBuildingList = buildingList;
        this.mLastSelectedPos = lastSelectedPos;
    }

    /**
     * Only stores the value; rows already on screen keep their old mark until the adapter rebinds
     * them.
     */
    public void setLastSelectedPos(String lastSelectedPos) {
        this.mLastSelectedPos = lastSelectedPos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rc_building_layout, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The comparison is textual, so "2" matches position 2 but "02" or " 2" matches no row.
        if(!TextUtils.isEmpty(mLastSelectedPos) && String.valueOf(position).equals(mLastSelectedPos)){
            holder.iv_selected.setVisibility(View.VISIBLE);
        }else{
            holder.iv_selected.setVisibility(View.GONE);
        }
        holder.tv_buildingName.setText(mBuildingList.get(position));
        // A new click listener is set on every bind, so a recycled row reports the position it now
        // shows.
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClickListener(mBuildingList.get(position),position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mBuildingList == null ? 0 : mBuildingList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mRootView;
        private TextView tv_buildingName;
        private ImageView iv_selected;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRootView = (LinearLayout) itemView.findViewById(R.id.ll_item_rootView);
            tv_buildingName = (TextView) itemView.findViewById(R.id.tv_item_buildingName);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }
}
