/*
 * Adapts contact entries to list rows. Each row shows the photo decoded from the byte array at its
 * position, the contact name, and a second line chosen from the row map by the contact's name. The
 * map list and the photo list must be index-aligned.
 */
package com.galdarix.uhome.videointercom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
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

class ContactListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private static class ViewHolder {
		public ImageView img;
		public TextView tvname, tvtime;
	}

	private List<HashMap<String, String>> listInner = null;
	List<byte[]> MyImgArr;
	LayoutInflater layoutInflater;
	String inflater = "layout_inflater";
	Context context = null;

	/**
	 * Sets none of the fields, so rows can only be built through the three-argument constructor.
	 */
	public ContactListAdapter(Context context) {

	}

	public ContactListAdapter(Context context,
			List<HashMap<String, String>> list, List<byte[]> imglist) {
		MyImgArr = imglist;
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(inflater);
		this.listInner = list;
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
		if (rowView == null) {
			// Inflater from xml
			rowView = layoutInflater.inflate(R.layout.haier_contact_item,
					parent, false);
			// assign viewholder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) rowView
					.findViewById(R.id.contactimg);
			viewHolder.tvname = (TextView) rowView.findViewById(R.id.name);
			// The holder field named tvtime is bound to the address view and carries the row's
			// second line, not a time.
			viewHolder.tvtime = (TextView) rowView.findViewById(R.id.address);
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// Decoded on every bind. A byte array BitmapFactory cannot decode gives null, which leaves
		// the image empty.
		byte[] bt = MyImgArr.get(position);
		Bitmap bmpout = BitmapFactory.decodeByteArray(bt, 0, bt.length);
		holder.img.setImageBitmap(bmpout);
		// Logs the building name every time a row is bound, including rows that do not show it.
		Log.i("aa",
				"buildName:"
						+ listInner.get(position).get("buildName"));

		holder.tvname.setText(listInner.get(position).get("name"));
		// The two fixed door-station names show buildName on the second line, and the second one
		// appends 区. Every other row shows its address value.
		if ("数字门口机".equals(listInner.get(position).get("name"))) {
			holder.tvtime.setText(listInner.get(position).get("buildName"));	
		}else if ("小区门口机".equals(listInner.get(position).get("name"))) {
			// String concatenation turns a missing buildName into the text "null" followed by 区.
			holder.tvtime.setText(listInner.get(position).get("buildName")+"区");
		}else{
			holder.tvtime.setText(listInner.get(position).get("address"));
		}

		return rowView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
