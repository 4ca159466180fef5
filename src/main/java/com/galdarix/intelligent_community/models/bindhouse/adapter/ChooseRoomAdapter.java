/*
 * Binds rows like the building adapter, but each list entry packs a display name and a numeric id
 * as "name;id". A row shows only the text before the first ';'. On click, the entry is split
 * again, its id is parsed to an int, and the name, id and position go to the listener. The marked
 * row uses the same position-string rule and changes only when rows are rebound.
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
 * 选择房间号
 */
public class ChooseRoomAdapter extends RecyclerView.Adapter<ChooseRoomAdapter.MyViewHolder>{
    private Context mContext;
    /**
     * Marked position as a decimal string; null or empty hides the check image on every row.
     */
    private String mLastSelectedPos;
    /**
     * Entries have the form "name;id", e.g. "301;15" shows "301" and reports id 15.
     */
    private List<String> mBuildingList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    //定义接口
    public interface OnItemClickListener {
        /**
         * roomid is the integer parsed from after the first ';' of the entry.
         */
        void onItemClickListener(String name,int roomid, int pos);
    }
    //定义方法并传给外面的使用者
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ChooseRoomAdapter(Context context, List<String> buildingList, String lastSelectedPos) {
        this.mContext = context;
        this.mBuildingList = buildingList;
        this.mLastSelectedPos = lastSelectedPos;
    }

    /**
     * Stores the value without rebinding; visible rows change only after the adapter is refreshed.
     */
    public void setLastSelectedPos(String lastSelectedPos) {
        this.mLastSelectedPos = lastSelectedPos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the building row layout, so the holder below finds the same view ids as in the
        // building list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rc_building_layout, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if(!TextUtils.isEmpty(mLastSelectedPos) && String.valueOf(position).equals(mLastSelectedPos)){
            holder.iv_selected.setVisibility(View.VISIBLE);
        }else{
            holder.iv_selected.setVisibility(View.GONE);
        }
        // An entry without ';' is shown whole, because split then returns a single part.
        holder.tv_buildingName.setText(mBuildingList.get(position).split(";")[0]);
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    String value = mBuildingList.get(position).split(";")[0];
                    // Example: "301;15" splits to ["301","15"] and gives 15. Each entry must have
                    // an integer after the first ';', or this line throws inside the click
                    // handler.
                    int valueId = Integer.valueOf(mBuildingList.get(position).split(";")[1]);
                    mOnItemClickListener.onItemClickListener(value,valueId,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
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
