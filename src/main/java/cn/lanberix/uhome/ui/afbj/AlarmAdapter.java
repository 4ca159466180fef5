/*
 * Binds a list of alarm records to list rows and lets each row delete its own record. Each record
 * is a map with keys such as title, time, isRead, detail and id. getView builds every row and
 * reads the static isDelete flag of ActivitySecurityHostAlarm to show either the delete button or
 * the arrow. updateMapisNoJingbao marks a record read in place, so the next redraw shows the read
 * image. The list is held by reference, so the caller sees every removal and update made here.
 */
package cn.lanberix.uhome.ui.afbj;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanberix.uhome.log.LogHelper;

import com.galdarix.uhome.sip.R;

import java.util.List;
import java.util.Map;


public class AlarmAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	private Map<String, Object> map;
	private int[] iCon;

	public AlarmAdapter(Context context, List<Map<String, Object>> list)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		iCon = new int[] { R.drawable.jingbao, R.drawable.nojingbao };
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Sets isRead to 1 on each entry whose id, turned to text with String.valueOf, equals curId;
	 * for example an Integer id 7 matches curId "7". Does nothing when list is null, and nothing
	 * changes on screen until the adapter is redrawn.
	 */
	public void updateMapisNoJingbao(String curId) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				String id = String.valueOf(map.get("id"));
				if (id.equals(curId)) {
					map.put("isRead", 1);
				}

			}
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		LogHelper.logMsg("position=" + position);
		LogHelper.logMsg("list=" + list);
		// A new row is inflated on every call instead of reusing view, so the field map always
		// holds the entry drawn last.
		view = inflater.inflate(R.layout.security_alarm_item, null);
		map = list.get(position);
		ImageView isRead = (ImageView) view.findViewById(R.id.alarm_item_img);
		TextView title = (TextView) view.findViewById(R.id.alarm_item_title);
		title.setText((String) map.get("title"));

		TextView time = (TextView) view.findViewById(R.id.alarm_item_time);
		time.setText(map.get("time").toString());

		// isRead is compared as text, so both Integer 1 and String "1" switch the row to the
		// nojingbao image; any other value leaves the image the layout sets.
		String isRed = map.get("isRead").toString();
		if ("1".equals(isRed))
			isRead.setImageResource(R.drawable.nojingbao);

		TextView detail = (TextView) view
				.findViewById(R.id.alarm_item_detail_text);
		detail.setText("  " + map.get("detail").toString());
		Button delete = (Button) view.findViewById(R.id.alarm_delete_btn);
		ImageView arrow = (ImageView) view
				.findViewById(R.id.alarm_item_right_arrow);

		// The position is kept in the tag so the click handler reads it when the click happens.
		delete.setTag(position);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString());
				String idString= String.valueOf(list.get(position).get("id"));
				// The entry leaves the shared list before the provider row at deletefaultmsg/<id>
				// is deleted; the redraw then moves later rows up one position.
				list.remove(position);
				Uri CONTENT_URI = Uri
						.parse("content://com.uhome.haier.caefunction/deletefaultmsg/"+idString);
				context.getContentResolver().delete(CONTENT_URI, null, null);
				notifyDataSetChanged();
			}
		});
		// The flag is static, so every row of every AlarmAdapter follows the same mode.
		if (ActivitySecurityHostAlarm.isDelete){
			arrow.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
		} else{
			arrow.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
		}
		return view;
	}


}
