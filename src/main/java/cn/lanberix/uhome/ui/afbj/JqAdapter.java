/*
 * Draws the alarm message rows for Jingqing from a list of maps: title, time, text, a read icon
 * chosen by the icon value, and a delete button or an arrow depending on Jingqing.isDelete. Rows
 * are recycled through a ViewHolder kept in each row's tag, and every image is set through
 * AsyncImageLoader. The list is shared by reference with the activity. updateMapisNoJingbao
 * changes entries in place and updateList swaps in a reloaded list. A delete click removes the
 * entry, deletes it through the content provider and redraws.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.ui.AsyncImageLoader;

import com.galdarix.uhome.sip.R;

import java.util.List;
import java.util.Map;

public class JqAdapter extends BaseAdapter
{
	private Context		context;
	private List		list;
	/**
	 * Holds the entry drawn last by getView; it is shared across calls, not kept per row.
	 */
	Map					map;
	private LayoutInflater	inflater;
	private int[]		iCon;
	AsyncImageLoader		imageLoader;

	public JqAdapter(Context context, List<Map<String, Object>> list)
	{
		this.context = context;
		imageLoader = new AsyncImageLoader(context);
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.iCon = new int[] { R.drawable.jingbao, R.drawable.nojingbao };
	}
	
	public int getCount()
	{
		return list.size();
	}
	
	/**
	 * Does not notify; callers call notifyDataSetChanged afterwards, as Jingqing.onResume does.
	 */
	public void updateList(List<Map<String, Object>> list){
		this.list=list;
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Ids are compared through String.valueOf, so Integer 5 matches "5". A matching entry gets
	 * icon and isRead set to 1, and the log lines record each entry's values before and after.
	 */
	public void updateMapisNoJingbao(String curId)
	{
		LogHelper.logMsg("curId="+curId);
		if (list != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				Map map = (Map) list.get(i);
				String id = String.valueOf(map.get("id"));
				LogHelper.logMsg("111  id="+id);
				LogHelper.logMsg("111  icon="+map.get("icon"));
				LogHelper.logMsg("111  isRead="+map.get("isRead"));
				
				if (id.equals(curId))
				{
					LogHelper.logMsg("22  id="+id);
					map.put("icon", 1);
					map.put("isRead", 1);
				}
				LogHelper.logMsg("33  icon="+map.get("icon"));
				LogHelper.logMsg("33  isRead="+map.get("isRead"));
				
			}
		}
	}

	public View getView(final int position, View view, ViewGroup parent)
	{
		View rowView = view;
		ViewHolder holder = null;
		// Only a new row is inflated and given a ViewHolder; a recycled row already carries one in
		// its tag, and the getTag that follows reads it in both cases.
		if (view == null)
		{
			rowView = inflater.inflate(R.layout.jqlist_item, parent, false);
			holder = new ViewHolder();
			holder.xuanxiang = (RelativeLayout) rowView
					.findViewById(R.id.xuanxiang);
			holder.xinLayout = (LinearLayout) rowView.findViewById(R.id.xinxi);
			holder.isReadIcon = (ImageView) rowView
					.findViewById(R.id.jqlist_item_ima);

			holder.xinxi = (TextView) rowView.findViewById(R.id.jqlist_item_text1);
			holder.shijian = (TextView) rowView
					.findViewById(R.id.jqlist_item_shijian);
			holder.detail = (TextView) rowView.findViewById(R.id.zhuohuo);
			holder.delete = (Button) rowView.findViewById(R.id.delete);
			holder.arrow = (ImageView) rowView.findViewById(R.id.larrow);
			rowView.setTag(holder);
		}
		holder = (ViewHolder) rowView.getTag();

		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.list_a,
				holder.xuanxiang);

		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.message_bg_bf,
				holder.xinLayout);

		map = (Map) list.get(position);
		// icon must be an Integer 0 or 1 because it indexes the two-entry iCon; a value such as 2
		// would throw ArrayIndexOutOfBoundsException.
		int num = (Integer) map.get("icon");
		imageLoader.setAsyDrawable(iCon[num], holder.isReadIcon);
		holder.xinxi.setText((String) map.get("title"));
		holder.shijian.setText(map.get("time").toString());
		holder.detail.setText("  " + map.get("text").toString());

		imageLoader.setAsyButtonDrawable(R.drawable.delete_a, holder.delete);

		imageLoader.setAsyDrawable(R.drawable.bf_arrow, holder.arrow);

		// The tag is rewritten on every bind, so a recycled row's button deletes the entry the row
		// now shows, not the one it was created for.
		holder.delete.setTag(position);
		holder.delete.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				int position = Integer.parseInt(v.getTag().toString());
				String idString= String.valueOf(((Map)list.get(position)).get("id"));
				// The entry leaves the shared list, then the provider row at deletealarmmsgs/<id>
				// is deleted and the list redrawn, so later rows move up one position and get new
				// tags on rebind.
				list.remove(position);
				
				Uri CONTENT_URI = Uri.parse("content://com.uhome.haier.caefunction/"+"deletealarmmsgs/"+idString);
				context.getContentResolver().delete(CONTENT_URI, null, null);
				JqAdapter.this.notifyDataSetChanged();
			}
		});
		// Visibility is set on every bind because a recycled row keeps whatever state it had
		// before.
		if (Jingqing.isDelete)
		{
			holder.arrow.setVisibility(View.GONE);
			holder.delete.setVisibility(View.VISIBLE);
		} else
		{
			holder.arrow.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.GONE);

		}
		return rowView;

	}

	/**
	 * Caches a row's child views so that findViewById runs only when the row is first inflated.
	 */
	class ViewHolder
	{
		public RelativeLayout	xuanxiang;
		public LinearLayout		xinLayout;
		public ImageView		isReadIcon;
		public TextView			xinxi;
		public TextView			shijian;
		public TextView			detail;
		public Button			delete;
		public ImageView		arrow;

	}

}
