/*
 * Shows a list of trigger name strings, one TextView per row, using a ViewHolder cached in each
 * row's tag for recycling.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.ubot.R;

import java.util.List;

public class TtiggerOrderListAdapter extends BaseAdapter {
	private List<String> triggername;
	private LayoutInflater mInflater;

	/**
	 * Only swaps the list; callers must call notifyDataSetChanged to redraw.
	 */
	public void setDataSource(List<String> trigger) {
		this.triggername = trigger;
	}

	@Override
	public int getCount() {
		return triggername == null ? 0 : triggername.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context ctx = parent.getContext();
		mInflater = LayoutInflater.from(ctx);
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_child_trigger_list, null);
			holder = new ViewHolder();
			// 拿到item中的名称
			holder.Trigger_Name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 根据position拿到具体的触发名称
		String triggerItem = triggername.get(position);
		// A null name leaves a recycled row showing its previous text.
		if (triggerItem != null) {

			holder.Trigger_Name.setText(triggerItem);

		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The id is the name's hashCode, so two rows with equal names share an id, and a null
		// entry throws here.
		return triggername.get(position).hashCode();
	}

	@Override
	public String getItem(int position) {
		return triggername.get(position);
	}

	static class ViewHolder {
		TextView Trigger_Name;
	}

}
