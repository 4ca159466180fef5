/*
 * Lists alarm messages read from a content provider, expands a message when it is tapped and marks
 * it read, and deletes one or all messages. getAlarmMsg loads each provider row into a map in list
 * and records the row ids by position in id_2. onCreate and onResume then either swap the list
 * view for the empty-state layout or give list to JqAdapter. The edit and finish buttons switch
 * the static isDelete flag, which JqAdapter reads to show delete buttons, and the adapter is
 * rebuilt after each switch.
 */
package cn.lanberix.uhome.ui.afbj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.ui.AsyncImageLoader;

import com.galdarix.uhome.sip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class Jingqing extends Activity implements View.OnClickListener
{
	Button								edit;
	Button								close;
	Button								delete, finish, rubbish;
	/**
	 * Static so JqAdapter can read it; reset to false in onCreate and on each later resume.
	 */
	public static boolean	isDelete	= false;
	/**
	 * getAlarmMsg replaces this list rather than clearing it, so any adapter holding the old list
	 * must be given the new one.
	 */
	List								list	= new ArrayList();
	LayoutInflater						inflater;
	ListView							listView;
	JqAdapter							adapter;
	RelativeLayout						item, relative, warn, titlelayout;
	ImageView							nomes;
	Uri									uri;
	LinearLayout						linear;

	AsyncImageLoader					imageLoader;
	/**
	 * Provider _ID of each loaded row, indexed by list position as getAlarmMsg loaded them.
	 */
	int[]								id_2;
	/**
	 * Stays false until the first onResume, which follows onCreate and must not reload the data
	 * onCreate has just loaded.
	 */
	boolean								isOnCreate	= false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageLoader = new AsyncImageLoader(this.getApplicationContext());
		setContentView(R.layout.jingqing);
		inflater = LayoutInflater.from(this);
		linear = (LinearLayout) findViewById(R.id.linearlayout);
		titlelayout = (RelativeLayout) findViewById(R.id.titlelayout);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.af_bg_title,
				titlelayout);
		relative = (RelativeLayout) findViewById(R.id.relative);
		warn = (RelativeLayout) findViewById(R.id.nomessage);
		item = (RelativeLayout) findViewById(R.id.xuanxiang);
		listView = (ListView) findViewById(R.id.test_list);

		edit = (Button) findViewById(R.id.edit);
		close = (Button) findViewById(R.id.close);
		imageLoader.setAsyButtonStateDrawable(R.drawable.close_a,
				R.drawable.close_b, close);
		imageLoader.setAsyButtonStateDrawable(R.drawable.edit_a,
				R.drawable.edit_b, edit);

		delete = (Button) findViewById(R.id.delete);
		finish = (Button) findViewById(R.id.finish);
		rubbish = (Button) findViewById(R.id.rubbish);
		imageLoader.setAsyButtonDrawable(R.drawable.rubish, rubbish);

		imageLoader.setAsyButtonDrawable(R.drawable.finish, finish);

		edit.setOnClickListener(this);
		close.setOnClickListener(this);
		rubbish.setOnClickListener(this);
		finish.setOnClickListener(this);

		nomes = (ImageView) findViewById(R.id.nomes);
		imageLoader.setAsyDrawable(R.drawable.nomes, nomes);
		isDelete = false;
		getAlarmMsg();
		// With no messages, the list view is detached from relative and the empty-state layout is
		// shown; the edit button later checks relative's child count to see this.
		if (list.size() == 0)
		{
			relative.removeView(listView);
			warn.setVisibility(View.VISIBLE);
		}
		adapter = new JqAdapter(this, list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				RelativeLayout t1 = (RelativeLayout) arg1
						.findViewById(R.id.xuanxiang);
				LinearLayout t2 = (LinearLayout) arg1.findViewById(R.id.xinxi);

				// The message id is sent to the provider's updatealarmMsgs path through a query
				// call, and the same id is then marked read in the activity's and the adapter's
				// lists.
				Uri contentUri = Uri
						.parse("content://com.uhome.haier.caefunction/"
								+ "updatealarmMsgs/"
								+ id_2[position]);
				getContentResolver().query(contentUri, null, null, null, null);

				String curId = String.valueOf(id_2[position]);
				updateMapisNoJingbao(curId);
				adapter.updateMapisNoJingbao(curId);

				ImageView imageview = (ImageView) t1
						.findViewById(R.id.jqlist_item_ima);
				int visibility = t2.getVisibility();
				LogHelper.logMsg("visibility=" + visibility);
				// Toggles the tapped row's detail panel; both branches set the nojingbao image on
				// the row icon.
				switch (visibility)
				{
					case View.VISIBLE:
						t2.setVisibility(View.GONE);
						imageLoader.setAsyDrawable(R.drawable.nojingbao,
								imageview);
						break;
					case View.GONE:
						t2.setVisibility(View.VISIBLE);
						imageLoader.setAsyDrawable(R.drawable.nojingbao,
								imageview);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Sets icon and isRead to 1 on the entry whose id matches curId as text; JqAdapter uses icon
	 * as an index into its two drawables, so 1 selects the second.
	 */
	public void updateMapisNoJingbao(String curId)
	{
		if (list != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				Map map = (Map) list.get(i);
				String id = String.valueOf(map.get("id"));
				if (id.equals(curId))
				{
					map.put("icon", 1);
					map.put("isRead", 1);
				}

			}
		}
	}

	@Override
	public void onClick(View v)
	{
		int ev = v.getId();
		if (ev == R.id.edit)
		{
			// Edit mode is entered only when relative does not have exactly one child; removing
			// the list view for an empty list lowers that count.
			int size = relative.getChildCount();
			if (size != 1)
			{
				finish.setVisibility(View.VISIBLE);
				edit.setVisibility(View.GONE);
				rubbish.setVisibility(View.VISIBLE);
				isDelete = true;
				// A new adapter is set so every row is rebuilt and picks up the changed isDelete
				// flag.
				adapter = new JqAdapter(this, list);
				listView.setAdapter(adapter);
			}

		} else if (ev == R.id.rubbish)
		{
			showInfo();
		} else if (ev == R.id.close)
		{
			this.finish();
		} else if (ev == R.id.finish)
		{
			finish.setVisibility(View.GONE);
			edit.setVisibility(View.VISIBLE);
			rubbish.setVisibility(View.GONE);
			isDelete = false;
			adapter = new JqAdapter(this, list);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Asks for confirmation. On OK the list view is detached and the empty state shown, and then
	 * the provider's deleteallalarmmsgs path is called. list keeps its entries until the next
	 * getAlarmMsg.
	 */
	public void showInfo()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定要删除所有警情信息吗？");
		builder.setIcon(R.drawable.dialog);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						relative.removeView(listView);
						warn.setVisibility(View.VISIBLE);

						Uri contentUri = Uri
								.parse("content://com.uhome.haier.caefunction/"
										+ "deleteallalarmmsgs");
						getContentResolver()
								.delete(contentUri, null, null);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
		builder.show();
	}

	protected void onResume()
	{
		LogHelper.logMsg("Jingqing onResume");
		super.onResume();
		if (isOnCreate)
		{
			isDelete = false;
			getAlarmMsg();
			if (list.size() == 0)
			{
				relative.removeView(listView);
				warn.setVisibility(View.VISIBLE);
			} else if (listView.getParent() == null)
			{
				relative.addView(listView);
				warn.setVisibility(View.GONE);
			}
			// The reloaded list is a new object, so the adapter is pointed at it before
			// notifyDataSetChanged.
			adapter.updateList(list);
			adapter.notifyDataSetChanged();
		} else
		{
			isOnCreate = true;
		}
	}

	public void getAlarmMsg()
	{
		uri = Uri.parse("content://com.uhome.haier.caefunction/" + "alarmMsgs/");
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);

		// If the query returns null, list and id_2 keep their previous contents.
		if (cursor != null)
		{
			int count = cursor.getCount();
			// Sized from the cursor count so that id_2[n] lines up with list index n.
			id_2 = new int[count];
			int n = 0;
			list = new ArrayList();
			while (cursor.moveToNext())
			{
				Map map = new HashMap<String, Object>();
				// BE_READ fills both isRead and icon, so icon starts as the read value and selects
				// JqAdapter's drawable.
				map.put("isRead",
						cursor.getInt(cursor
								.getColumnIndex(AlarmColumns.BE_READ)));
				map.put("title",
						cursor.getString(cursor
								.getColumnIndex(AlarmColumns.TITLE)));
				// DETAIL is stored under the key text, which is the key JqAdapter reads for the
				// detail line.
				map.put("text",
						cursor.getString(cursor
								.getColumnIndex(AlarmColumns.DETAIL)));
				map.put("time",
						cursor.getString(cursor
								.getColumnIndex(AlarmColumns.TIME)));
				map.put("icon",
						cursor.getInt(cursor
								.getColumnIndex(AlarmColumns.BE_READ)));
				map.put("id",
						cursor.getInt(cursor.getColumnIndex(AlarmColumns._ID)));
				list.add(map);
				id_2[n] = cursor.getInt(cursor
						.getColumnIndex(AlarmColumns._ID));
				n++;
			}
			cursor.close();

		}

	}

}
