/*
 * Adapts call records to list rows. Each row takes its text from the map at its position and its
 * photo from the byte array at the same position in a second list. Both lists must stay
 * index-aligned.
 */
package com.galdarix.uhome.videointercom.ui;

import android.content.Context;
import android.content.res.ColorStateList;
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

class CallOutAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private static class ViewHolder {
		public ImageView img;
		public TextView tvname, tvtime;
		/**
		 * Holds the name view's original colors, so that a recycled row can be put back to them
		 * after the highlight color was applied.
		 */
		public ColorStateList nameColors;
	}

	private List<HashMap<String, String>> listInner = null;
	List<byte[]> imglistMy;
	LayoutInflater layoutInflater;
	String inflater = "layout_inflater";
	Context context = null;

	/**
	 * Leaves every field null, so only the three-argument constructor yields an adapter that can
	 * build rows.
	 */
	public CallOutAdapter(Context context) {

	}

	public CallOutAdapter(Context context, List<HashMap<String, String>> list, List<byte[]> imglist) {
		imglistMy = imglist;
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(inflater);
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
		// A row is inflated and its child views looked up once; recycled rows reuse the holder
		// stored in the tag.
		if (rowView == null) {
			// Inflater from xml
			rowView = layoutInflater.inflate(R.layout.call_record_item, parent,
					false);
			// assign viewholder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) rowView
					.findViewById(R.id.contactimg);
			viewHolder.tvname = (TextView) rowView.findViewById(R.id.name);
			viewHolder.nameColors = viewHolder.tvname.getTextColors();
			viewHolder.tvtime = (TextView) rowView.findViewById(R.id.time);
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// The photo bytes are decoded again on every bind. BitmapFactory returns null for bytes it
		// cannot decode, and the image view then shows nothing.
		byte[] bt = imglistMy.get(position);
		Bitmap bmpout = BitmapFactory.decodeByteArray(bt, 0, bt.length);
		holder.img.setImageBitmap(bmpout);
		try {
			// Only an "answer" value of exactly "0" gets the answer color; any other value
			// restores the saved colors. A missing key throws a NullPointerException, which the
			// empty catch swallows, so a recycled row keeps its previous color.
			if (listInner.get(position).get("answer").equals("0")) {
				holder.tvname.setTextColor(context.getResources().getColor(R.color.answer));
			} else {
				holder.tvname.setTextColor(holder.nameColors);
			}
		} catch (Exception e) {

		}
		holder.tvname.setText(listInner.get(position).get("showNameInfo"));
		holder.tvtime.setText(listInner.get(position).get("time"));

		return rowView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	/**
	 * Replaces only the row maps, not the photo list. The caller must keep both lists aligned and
	 * call notifyDataSetChanged for the list to redraw.
	 */
	public void setList(List<HashMap<String, String>> list) {
		this.listInner=list;
	}
}
