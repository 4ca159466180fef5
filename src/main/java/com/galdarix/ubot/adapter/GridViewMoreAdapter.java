/*
 * Supplies grid cells that each show an icon drawn over a background image, a name, and a delete
 * marker visible only while delete mode is on. The cell count comes from icons, while names and
 * iconss are read at the same position, so both must be at least as long as icons. Cell views are
 * recycled through a ViewHolder kept in each cell's tag.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.LogUtil;

import java.util.ArrayList;

public class GridViewMoreAdapter extends BaseAdapter {
	private boolean isShowDelete = false ;
	private Context mContext ;
	private ArrayList<String> names ;
	private ArrayList<Integer> icons ;
    private ArrayList<Integer> iconss ;
	private ArrayList<String> typeid;
	
	public GridViewMoreAdapter(Context mContext, ArrayList<String> names, ArrayList<Integer> icons, 
			ArrayList<Integer> iconss,ArrayList<String> typeid) {
		super();
		this.mContext = mContext;
		this.names = names;
		this.icons = icons;
		this.iconss = iconss;
		this.typeid = typeid;
	}
	
	/**
	 * @param isShowDelete the isShowDelete to set
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		// Does not refresh the grid itself; the new state shows only once getView runs again, for
		// example after the caller calls notifyDataSetChanged.
		this.isShowDelete = isShowDelete;
	}

	public int getCount() {
		return icons.size();
	}

	public Object getItem(int position) {
		return icons.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		// Only a new cell inflates the layout and looks up its children; a recycled cell reuses
		// the holder from its tag, so every view state below must be set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_homemore, null);
			viewHolder = new ViewHolder();
	        viewHolder.im_rl_more_image = (ImageView) convertView.findViewById(R.id.im_rl_more_image);
	        viewHolder.iv_homemore_del = (ImageView) convertView.findViewById(R.id.iv_homemore_del);
	        viewHolder.tv_homemore_name = (TextView) convertView.findViewById(R.id.tv_homemore_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.im_rl_more_image.setImageResource(icons.get(position));
		viewHolder.im_rl_more_image.setBackgroundResource(iconss.get(position));
		viewHolder.tv_homemore_name.setText(names.get(position));
		LogUtil.d("场景名称11：="+names.get(position));
		// Visibility is set in both branches because a recycled cell may still carry the previous
		// state.
		if (isShowDelete) {
			viewHolder.iv_homemore_del.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_homemore_del.setVisibility(View.GONE);
		}	
		
		return convertView;
	}
	
	/**
	 * Keeps references to the child views of an item.
	 */
	static class ViewHolder {
		/** item name */
		TextView tv_homemore_name;
		/** item icon */
		ImageView im_rl_more_image;
		/** delete marker */
		ImageView iv_homemore_del;
	}
}
