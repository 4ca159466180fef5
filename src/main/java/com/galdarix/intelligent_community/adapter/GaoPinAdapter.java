/*
 * Shows Channel rows, each with a label and an icon from ChannelUtil.getGaopinData. The lock-car
 * entry's label is chosen by HomeFragment.mIsCarLocked. The holder finds its views with
 * findViewById, updateView replaces the list and rebinds everything, and clicks report the
 * holder's layout position at click time.
 */
package com.galdarix.intelligent_community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.Channel;
import com.galdarix.intelligent_community.bean.GaoPinBean;
import com.galdarix.intelligent_community.models.main.home.HomeFragment;
import com.galdarix.intelligent_community.utils.ChannelUtil;

import java.util.ArrayList;
import java.util.List;

public class GaoPinAdapter extends RecyclerView.Adapter<GaoPinAdapter.ViewHolder>{

    /**
     * The initial empty list is replaced by the constructor argument, which may be null;
     * getItemCount then returns zero.
     */
    private List<Channel> mDatas=new ArrayList<Channel>();
	private  Context mContext;

	private OnItemClickListener onItemClickListener;
	
	public GaoPinAdapter(Context mContext,List<Channel> mDataList){
		this.mContext=mContext;
		this.mDatas=mDataList;

	}
	public void updateView(List<Channel> datas){
		mDatas=datas;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener=onItemClickListener;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// With a null parent, the layout_ attributes on the XML root are not applied, and the
		// layout manager supplies default params.
		View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_gaopin, null);
		ViewHolder viewHolder = new ViewHolder(v);
		return viewHolder;
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (mDatas != null) {
			String itemName = mDatas.get(position).getItemname();
			String innerName = mDatas.get(position).getInnerName();
			GaoPinBean bean = ChannelUtil.getGaopinData(mContext, innerName, HomeFragment.mIsCarLocked);
			// Lock-car is matched by display name against channel_lock_car. While mIsCarLocked is
			// true, the row shows the unlock text instead.
			if (mContext.getString(com.galdarix.intelligent_community.R.string.channel_lock_car).equals(itemName)) {
				if (HomeFragment.mIsCarLocked) {
					holder.tv.setText(mContext.getString(com.galdarix.intelligent_community.R.string.channel_unlock_car));
				} else {
					holder.tv.setText(mContext.getString(com.galdarix.intelligent_community.R.string.channel_lock_car));
				}
			} else {
				holder.tv.setText(mDatas.get(position).getItemname());
			}

			int imgUrl = bean.imgURL;
			// -1 means no icon: a fallback image is set but hidden with INVISIBLE, which keeps its
			// layout space.
			if (imgUrl == -1) {
				holder.iv.setImageResource(R.drawable.icon_homepage_property_phone);
				holder.iv.setVisibility(View.INVISIBLE);
			} else {
				holder.iv.setVisibility(View.VISIBLE);
				holder.iv.setImageResource(imgUrl);
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onItemClickListener!=null){
						// Position is read when the row is clicked, not captured at bind, so it
						// follows the row if items moved since binding.
						int pos=holder.getLayoutPosition();
						onItemClickListener.onItemClick(holder.itemView,pos);
					}
				}
			});
		}




	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv;
		ImageView iv;
		public ViewHolder(View inflate) {
			super(inflate);
				iv= (ImageView) inflate.findViewById(R.id.iv_item_gaopin);
				tv=(TextView) inflate.findViewById(R.id.tv_item_gaopin);
			
		}
	}

	public interface OnItemClickListener{
		void onItemClick(View v,int position);
	}

}
