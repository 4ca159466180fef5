/*
 * Shows numbered message rows, each with a title and a timestamp that setDataSource copies out of
 * TwoLockMsglistbean objects. The two parallel lists are cleared and refilled together, so index i
 * in each belongs to the same message. A flag passed to setDataSource hides the right-hand icon.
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
import com.galdarix.ubot.hr_lock.bean.TwoLockMsglistbean;
import com.galdarix.ubot.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	private ArrayList<String> list=new ArrayList<String>();
	private Context mContext;
	private ArrayList<String> time =new ArrayList<String>();
    private boolean bl_iconvisiable=false;
	/**
	 * Copies the titles and timestamps rather than keeping the beans; the list must not be null,
	 * since the loop reads its size and the null check above only guards the log.
	 */
	public void setDataSource(Context context,List<TwoLockMsglistbean> List,boolean bl_iconvisiable) {
		this.mContext = context;
		if (List!=null) {
			LogUtil.e("MessageListAdapter=="+List.size());
		}
		// Clearing first means repeated calls replace the rows rather than append to them.
		list.clear();
		time.clear();
		for (int i = 0; i < List.size(); i++) {
			list.add(List.get(i).getTitlename());
			time.add(List.get(i).getTimestamp());
				LogUtil.e("MessageListAdapter=="+List.get(i).getTitlename()+"=="+List.get(i).getTimestamp());
		}
		this.bl_iconvisiable=bl_iconvisiable;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_own_define, null);
		        holder = new ViewHolder();
		        holder.tv_message_define = (TextView) convertView.findViewById(R.id.tv_message_define);
		        holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
		        holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
		        holder.iv_iconright = (ImageView) convertView.findViewById(R.id.iv_iconright);
                // The icon flag is applied only when a row view is first inflated, so recycled
                // views keep the visibility they were created with.
                if (bl_iconvisiable) {
                	holder.iv_iconright.setVisibility(View.GONE);
				}
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tv_message_define.setText(list.get(position));
		holder.tv_message_time.setText(time.get(position));
		// Numbering starts at 1, so position 0 shows "1.".
		holder.tv_num.setText((position+1)+".");
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_message_define;
		TextView tv_message_time;
		TextView tv_num;
		 ImageView iv_iconright;
	}

}
