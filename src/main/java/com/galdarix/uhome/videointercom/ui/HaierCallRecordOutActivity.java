/*
 * Shows the outgoing call history as a list, and lets the user open a record's contact details or
 * wipe every outgoing record. initview pulls all events from the engine's history service, keeps
 * the Out ones, and joins each one with the local contact database by the username taken from its
 * SIP URI. Each event yields one map in list and one photo entry in imglist, appended together, so
 * a list position indexes both. The adapter, the item click handler and the delete dialog all
 * share these fields and mhistoryEvents.
 */
package com.galdarix.uhome.videointercom.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.lanberix.uhome.ui.AsyncImageLoader;

import com.lorverex.nct.model.NctHistoryEvent;
import com.lorverex.nct.services.INctHistoryService;
import com.lorverex.sip.ContactManager;
import com.lorverex.sip.Engine;
import com.galdarix.uhome.sip.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HaierCallRecordOutActivity extends Activity {
	/**
	 * Adapter over list and imglist; the delete handler hands it the emptied list through setList.
	 */
	CallOutAdapter callOutAdapter;
	private static final String TAG = HaierCallRecordInActivity.class
			.getCanonicalName();
	private INctHistoryService mNctHistiryService;
	/**
	 * Outgoing events currently shown; they are passed to the history service as the set to delete
	 * and are then cleared.
	 */
	private List<NctHistoryEvent> mhistoryEvents = new ArrayList<NctHistoryEvent>();
	List<HashMap<String, String>> list;
	List<byte[]> imglist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_record_out);
		initview();
	}

	@Override
	protected void onResume() {
		initview();
		super.onResume();
	}

	/**
	 * Rebuilds the whole screen. Because both onCreate and onResume call it, the rows are re-read
	 * from the history service and the contact database each time the activity comes to the front,
	 * which replaces imglist and list with new instances and re-registers every listener.
	 */
	public void initview() {
		AsyncImageLoader imageLoader = new AsyncImageLoader(this);
		RelativeLayout rl_titletop = (RelativeLayout) findViewById(R.id.rl_titletop);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.titletop,
				rl_titletop);
		LinearLayout ln = (LinearLayout) findViewById(R.id.bgall);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.bgcon, ln);
		ImageView btn1 = (ImageView) findViewById(R.id.close);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imglist = new ArrayList<byte[]>();
		{

			// The history service returns events of every direction; getDirectionOutEvents narrows
			// them to outgoing calls.
			mNctHistiryService = Engine.getInstance().getHistoryService();
			final List<NctHistoryEvent> historyEvents = mNctHistiryService
					.getEvents();
			mhistoryEvents = getDirectionOutEvents(historyEvents);
		}
		ListView listview = (ListView) findViewById(R.id.callrecordlist);
		list = new ArrayList<HashMap<String, String>>();
		////////获取数据库信息
		final HashMap<String, HashMap<String, Object>> dbList = ContactManager
				.getNameFromContactDb(this);
		// The default head image is encoded once as PNG, and toByteArray gives each contact
		// without a stored photo its own copy of these bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		Bitmap bt = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.default_headimage);
		bt.compress(Bitmap.CompressFormat.PNG, 30, baos);
		Bitmap.createScaledBitmap(bt, 90, 90, true);
		for (NctHistoryEvent event : mhistoryEvents) {
			String id = ContactManager.resolveUsernameFromSipUri(event
					.getRemoteParty());
			HashMap<String, Object> contactDb = dbList.get(id);
			final String[] idDetailInfo = ContactManager.getIdDetailInfo(id);
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String time = dateFormat.format(new Date(event.getStartTime()));
			long startTime = event.getStartTime();
			String duration = ContactManager.getDuration(event.getStartTime(),
					event.getEndTime());
			// A null duration is replaced by a fixed not-connected label, so showNameInfo reads as
			// the name, two spaces, then either the duration or that label.
			if (duration == null) {
				duration = "未接通";
			}
			// A name from the database overrides the one derived from the id whenever the contact
			// exists.
			String name = ContactManager.transformUriToName(id, contactDb);
			if (contactDb != null) {
				name = (String) contactDb.get("name");
			}
			String detail = contactDb == null ? "" : (String) contactDb.get("detail");
			String showNameInfo = name + "  " + duration;
			final NctHistoryEvent.StatusType type = event.getStatus();
			// Exactly one photo is added per event, so imglist stays index-aligned with list.
			if (contactDb!=null&&contactDb.get("buf") != null) {
				imglist.add((byte[]) contactDb.get("buf"));
			} else {
				imglist.add(baos.toByteArray());
			}

			HashMap<String, String> map = new HashMap<String, String>();
			// The id key exists only for stored contacts, so any screen reading this map must cope
			// with its absence.
			if(contactDb!=null){
		        map.put("id", contactDb.get("Id")+"");
			}
			map.put("StringId", id);
			map.put("name", name);
			map.put("showNameInfo", showNameInfo);
			map.put("time", time);
			map.put("type", type + "");
			map.put("startTime", startTime + "");
			// getIdDetailInfo is read at indexes 0 to 3 for community, building, unit and room, so
			// it must return at least four entries.
			map.put("community", idDetailInfo[0]);
			map.put("build", idDetailInfo[1]);
			map.put("unit", idDetailInfo[2]);
			map.put("room", idDetailInfo[3]);
			map.put("detail", detail);
			list.add(map);
		}

		callOutAdapter = new CallOutAdapter(this, list, imglist);
		listview.setAdapter(callOutAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The detil map and the photo bytes are the two extras HaierContactDetailActivity
				// reads.
				intent.putExtra("detil", list.get(position));
				intent.putExtra("photo", imglist.get(position));
				intent.setClass(HaierCallRecordOutActivity.this,
						HaierContactDetailActivity.class);
				startActivityForResult(intent, 0);
			}

		});
		ImageView delect = (ImageView) findViewById(R.id.deleteall);
		delect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty list no dialog is shown.
				if (list != null && list.size() > 0) {
					AlertDialog.Builder build = new AlertDialog.Builder(HaierCallRecordOutActivity.this);
					build.setMessage("数据将会被清空，是否删除？");
					build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Only the outgoing events loaded in initview are deleted; col is the
							// count the service reports.
							int col = Engine.getInstance().getHistoryService()
									.deleteEvents(mhistoryEvents);
							Log.i(TAG, "删除条数" + col);
							// list and mhistoryEvents are both cleared before the adapter is
							// notified, so the view and the next delete match the service.
							list.clear();
							mhistoryEvents.clear();
							callOutAdapter.setList(list);
							callOutAdapter.notifyDataSetChanged();
						}
					});
					build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
					build.create().show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Returns a new list holding only the events whose direction is Out, in their original order.
	 * The input is left unchanged, and an empty input gives an empty result.
	 */
	private List<NctHistoryEvent> getDirectionOutEvents(
			List<NctHistoryEvent> list) {
		List<NctHistoryEvent> target = new ArrayList<NctHistoryEvent>();
		for (Iterator<NctHistoryEvent> it = list.iterator(); it.hasNext();) {
			NctHistoryEvent event = it.next();
			if (event.getDirection() == NctHistoryEvent.DirectionType.Out) {
				target.add(event);
			}
		}
		return target;
	}
}
