/*
 * Adapts a list of call-record maps to rows of the call_record_item layout, each showing a
 * picture, a name line and a time. Row i takes map i and image bytes i from the parallel image
 * list, so both lists must have the same length and order. getView reuses row views through a
 * ViewHolder stored as the view tag.
 */
package com.galdarix.uhome.videointercom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.sip.R;

import java.util.HashMap;
import java.util.List;

class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	Context context = null;
	String inflater = Context.LAYOUT_INFLATER_SERVICE;
	LayoutInflater layoutInflater;
	private List<HashMap<String, String>> listInner = null;
	List<byte[]> imglistMy;

	public MyAdapter(Context context, List<HashMap<String, String>> list, List<byte[]> imglist) {
		imglistMy = imglist;
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(inflater);

		this.listInner = list;
	}

	/**
	 * Leaves context, inflater and both lists unset; of these, only the row list can be supplied
	 * later, through setList.
	 */
	public MyAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return listInner.size();
	}

	@Override
	public Object getItem(int position) {
		return listInner.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			rowView = layoutInflater.inflate(R.layout.call_record_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) rowView.findViewById(R.id.contactimg);
			holder.tvname = (TextView) rowView.findViewById(R.id.name);
			holder.tvtime = (TextView) rowView.findViewById(R.id.time);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// 图片
		byte[] bt = imglistMy.get(position);
		// The stored image bytes are decoded again on every bind.
		Bitmap btmout = BitmapFactory.decodeByteArray(bt, 0, bt.length);
		holder.img.setImageBitmap(btmout);
		// 区分未接来电、已接
		if (listInner.get(position).get("type").trim().equals("Missed")) {
			// 决定字体颜色
			if (listInner.get(position).get("answer").equals("false")) {
				// Missed calls whose answer value is "false" get the answer color and every other
				// row gets bg_color; the type is trimmed before comparing but answer is not.
				holder.tvname.setTextColor(context.getResources().getColor(R.color.answer));
			} else {
				holder.tvname.setTextColor(context.getResources().getColor(R.color.bg_color));
			}
		} else {
			holder.tvname.setTextColor(context.getResources().getColor(R.color.bg_color));

		}

		// 主要信息
		holder.tvname.setText(listInner.get(position).get("showNameInfo"));

		// 显示的时间
		holder.tvtime.setText(listInner.get(position).get("time"));
		return rowView;
	}

	class ViewHolder {
		public ImageView img;
		public TextView tvname;
		public TextView tvtime;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	}

	/**
	 * Replaces the row list without notifying observers; the image list is kept, so it must still
	 * match the new rows by position.
	 */
	public void setList(List<HashMap<String, String>> list) {
		listInner = list;
	}
}
