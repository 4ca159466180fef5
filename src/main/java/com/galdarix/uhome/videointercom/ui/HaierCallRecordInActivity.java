/*
 * Shows the incoming call history. initview fetches every history event, keeps the incoming ones,
 * joins each with the contact database by SIP username, and builds index-aligned row maps and
 * photo bytes for MyAdapter. Tapping a row marks an unread missed call as read and opens the
 * contact detail screen. The delete button, after confirmation, deletes every listed event through
 * the history service.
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
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HaierCallRecordInActivity extends Activity {
	private INctHistoryService mNctHistiryService;
	/**
	 * The incoming events currently listed, in the same order as the row maps and imglist. The
	 * start-time lookup and delete-all both work on this list.
	 */
	private List<NctHistoryEvent> mhistoryEvents = new ArrayList<NctHistoryEvent>();
	/**
	 * Photo bytes per row, aligned by index with the row maps and mhistoryEvents; each tap passes
	 * one array to the detail screen.
	 */
	List<byte[]> imglist;
	MyAdapter myAdapter;
	/**
	 * Holds the last row map built; a new map is created for each event, so earlier rows are not
	 * overwritten.
	 */
	HashMap<String, String> map;
	private static final String TAG = HaierCallRecordInActivity.class.getCanonicalName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_record);
		initview();
		Log.i("aa", "HaierCallRecordInActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("aa", "HaierCallRecordInActivity11");
		// initview also runs here, so the list is built twice on first launch. Coming back from
		// the detail screen rebuilds it, which picks up read flags changed there or on tap.
		initview();
	}

	public void initview() {
		AsyncImageLoader imageLoader = new AsyncImageLoader(this);
		RelativeLayout rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.titletop, rl_title);
		LinearLayout ln = (LinearLayout) this.findViewById(R.id.bgall);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.bgcon, ln);
		ImageView btn1 = (ImageView) findViewById(R.id.close);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HaierCallRecordInActivity.this.finish();
			}

		});
		// A fresh list each build, so photos from an earlier build never mix with the new rows.
		imglist = new ArrayList<byte[]>();
		String id, name, detail, time, showNameInfo;
		long startTime;
		mNctHistiryService = Engine.getInstance().getHistoryService();
		mhistoryEvents = getDirectionInEvents(mNctHistiryService.getEvents());
		ListView listview = (ListView) findViewById(R.id.callrecordlist);
		final List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, HashMap<String, Object>> dbList = ContactManager
				.getNameFromContactDb(this);
		// The default head image is encoded once to PNG bytes, and those bytes are reused for
		// every row whose contact has no stored photo.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bt = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.default_headimage);
		bt.compress(Bitmap.CompressFormat.PNG, 30, baos);
		Bitmap.createScaledBitmap(bt, 90, 90, true);
		for (NctHistoryEvent tempStr : mhistoryEvents) {
			// 先解析逆向获取请求的sip字符串
			String id1 = null;
			// The username from the remote SIP URI is the key into dbList. contactDb is null when
			// that user is not in the contact database.
			id1 = ContactManager
					.resolveUsernameFromSipUri(tempStr.getRemoteParty());
			HashMap<String, Object> contactDb = dbList.get(id1);

			// 获取姓名、地址信息
			String[] idDetailInfo = ContactManager.getIdDetailInfo(id1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The start time is shown as year-month-day hour:minute:second in the default time
			// zone.
			time = sdf.format(new Date(tempStr.getStartTime()));
			startTime = tempStr.getStartTime();
			String durationStr = ContactManager.getDuration(
					tempStr.getStartTime(), tempStr.getEndTime());
			// A null duration is shown with the fixed missed-call label instead. showNameInfo
			// joins the name, two spaces and that text, so a duration d appears as "name  d".
			if (durationStr == null) {
				durationStr = "未接";
			}
			name = ContactManager.transformUriToName(id1, contactDb);

			detail = (contactDb == null) ? "" : (String) contactDb.get("detail");

			showNameInfo = name + "  " + durationStr;
			// The read flag becomes "true" or "false" in the row map, and the click handler
			// compares it with "false".
			boolean answer = tempStr.getRead();
			NctHistoryEvent.StatusType type = tempStr.getStatus();
			if (contactDb != null && contactDb.get("buf") != null) {
				byte[] buf1 = (byte[]) contactDb.get("buf");
				imglist.add(buf1);
			} else {
				imglist.add(baos.toByteArray());
			}
			map = new HashMap<String, String>();
			// "id" is set only for known contacts; other rows have no such key.
			if (contactDb != null) {
				id = String.valueOf(contactDb.get("Id"));
				map.put("id", id);
			}
			map.put("StringId", id1);
			map.put("name", name);
			map.put("showNameInfo", showNameInfo);
			map.put("time", time);
			map.put("answer", String.valueOf(answer));
			map.put("type", String.valueOf(type));
			// Stored as decimal text so the click handler can parse it back and find the matching
			// event by start time.
			map.put("startTime", String.valueOf(startTime));
			map.put("community", idDetailInfo[0]);
			map.put("build", idDetailInfo[1]);
			map.put("unit", idDetailInfo[2]);
			map.put("room", idDetailInfo[3]);
			map.put("detail", detail);
			list.add(map);
		}
		myAdapter = new MyAdapter(this, list, imglist);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Only a row whose type text trims to "Missed" and whose read flag is "false" is
				// updated. The row map itself still says "false" until the list is rebuilt in
				// onResume.
				if(list.get(arg2).get("type").trim().equals("Missed") && list.get(arg2).get("answer").equals("false")) {
					long start = Long.valueOf(list.get(arg2).get("startTime"));
					NctHistoryEvent e = getHistoryEventByStartTime(start);
					if(e != null) {
						e.setRead(true);
						Engine.getInstance().getHistoryService().updateEvent(e);
					} else {
						Log.i(TAG, "该未接来电不存在！");
					}
				}
				Intent it = new Intent();
				String s = list.get(arg2).get("StringId");
				// HashMap is Serializable, so the whole row goes into the intent under "detil",
				// with its photo bytes under "photo".
				it.putExtra("detil", (Serializable) list.get(arg2));
				it.putExtra("photo", imglist.get(arg2));
				it.setClass(HaierCallRecordInActivity.this,
						HaierContactDetailActivity.class);
				// Request code 0; onActivityResult ignores the result, and the refresh comes from
				// onResume instead.
				HaierCallRecordInActivity.this.startActivityForResult(it, 0);
			}
		});

		/* 清空通话记录按钮的功能实现 */
		ImageView delect = (ImageView) findViewById(R.id.deleteall);
		delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// With no rows, the tap does nothing and no dialog is shown.
				if (list.size() > 0) {

					AlertDialog.Builder builder = new AlertDialog.Builder(HaierCallRecordInActivity.this);
					builder.setMessage("数据将会被清空，是否删除？");

					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The service deletes the listed events first. Clearing list
									// and mhistoryEvents then keeps the screen and the stored
									// events in step, and the adapter's count drops to zero.
									int deleteResult = Engine.getInstance().getHistoryService().deleteEvents(mhistoryEvents);
									Log.i(TAG, "删除条数" + deleteResult);
									list.clear();
									mhistoryEvents.clear();
									myAdapter.setList(list);
									myAdapter.notifyDataSetChanged();
								}
							});

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.create().show();
				}

			}
		});
	}
	
	/**
	 * Linear scan that returns the first event with this exact start time. If two events share a
	 * start time, the earlier one in the list wins; null if none match.
	 */
	private NctHistoryEvent getHistoryEventByStartTime(long start) {
		for(NctHistoryEvent e : mhistoryEvents) {
			if(e.getStartTime() == start) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Empty, so results from the detail screen are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	/**
	 * Keeps only incoming events, in their original order, in a new list. Clearing mhistoryEvents
	 * later therefore does not touch the list the service returned.
	 */
	private List<NctHistoryEvent> getDirectionInEvents(List<NctHistoryEvent> list) {
		List<NctHistoryEvent> target = new ArrayList<NctHistoryEvent>();
		for(NctHistoryEvent e : list) {
			if(e.getDirection() == NctHistoryEvent.DirectionType.In) {
				target.add(e);
			}
		}
		return target;
	}

}
