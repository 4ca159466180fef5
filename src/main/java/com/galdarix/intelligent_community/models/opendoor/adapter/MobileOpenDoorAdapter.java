/*
 * Lists door entries in a RecyclerView, each row showing a name and a selection icon. Binding
 * reads lastClickPosition to choose the checked or the empty icon. Tapping a name stores that row
 * as the selection, passes the entry's ip, doorID and contNO to the registered listener, then
 * rebinds every row so only the tapped one shows the check.
 */
package com.galdarix.intelligent_community.models.opendoor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.MinJinListBean;

import java.util.List;

public class MobileOpenDoorAdapter extends RecyclerView.Adapter<MobileOpenDoorAdapter.MyViewHolder>{

    private Context mContext; //上下文对象
    /**
     * The caller's list is stored as given; null is allowed and gives zero items.
     */
    private List<MinJinListBean.MinJinBean> minJinBeanList;//门禁列表对象
    private OnMinJinItemClickListener mListener;
    /**
     * Starts at 0, so before any tap the first row shows the checked icon.
     */
    private int lastClickPosition=0;//最后一次点击的item

  public   MobileOpenDoorAdapter(Context context, List<MinJinListBean.MinJinBean> minJinBeans){
        mContext = context;
        minJinBeanList = minJinBeans;
    }

    public void setOnMinJinItemClickListener(OnMinJinItemClickListener listener){
        mListener = listener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_minjin_list_layout,parent,false);
      MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MinJinListBean.MinJinBean minJinBean = minJinBeanList.get(position);
        holder.minJinName.setText(minJinBean.getName());
        // Both branches set an image because row views are recycled. With lastClickPosition 2, row
        // 2 gets the check, and a view reused from row 0 is reset to the frame.
        if(position == lastClickPosition){
            Glide.with(mContext).load(R.mipmap.bg_selection_check).dontAnimate().into(holder.iv_select);
        }else{
            Glide.with(mContext).load(R.mipmap.bg_selection_frame).dontAnimate().into(holder.iv_select);
        }
        // Only the name text is clickable, and position and minJinBean are captured when the row
        // is bound.
        holder.minJinName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastClickPosition = position;
                if(mListener!=null){
                    mListener.onMinJinItemClick(position,minJinBean.getIp(),minJinBean.getDoorID(),minJinBean.getContNO());
                }
                // Rebinds all rows, which clears the old check without having to remember the
                // previous position.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return minJinBeanList == null ? 0 : minJinBeanList.size();
    }

    public   static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView minJinName;//门禁名字
        private ImageView iv_select;//被选中的图标
        public MyViewHolder(View itemView) {
            super(itemView);
            minJinName = (TextView)itemView.findViewById(R.id.tv_minJinName);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_minJin_selected);
        }
    }

    public interface OnMinJinItemClickListener{
        public void onMinJinItemClick(int position,String station_no,String door_id,String contNo);
    }



}
