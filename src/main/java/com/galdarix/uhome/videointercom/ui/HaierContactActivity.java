/*
 * Lists the locally stored contacts from the contact content provider. Depending on the kind
 * extra, it either returns a chosen contact to the caller or opens that contact's detail screen.
 * onCreate parses kind into type, then initview queries every contact sorted by name, filters the
 * rows and fills three parallel lists: list for display, listAll with every column for passing on,
 * and imglist with the photos. All three are appended under the same condition, so a clicked
 * position indexes each of them. A result code 10 from a child screen is reported to this screen's
 * caller as 20, and the list is rebuilt.
 */
package com.galdarix.uhome.videointercom.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.lanberix.uhome.provider.contact.Contact;
import cn.lanberix.uhome.ui.AsyncImageLoader;

import com.galdarix.uhome.sip.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HaierContactActivity extends Activity {
	public List<byte[]> imglist;
	/**
	 * Screen mode: 1 shows every contact and opens details; 0 hides rows whose SYNC is 9999 and
	 * returns the picked contact; 2 hides the same rows and opens details.
	 */
	int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact);
		try {

			// A missing extras bundle, a missing kind or a non-numeric kind throws; the exception
			// is swallowed and type stays at 1.
			String kind = getIntent().getExtras().getString("kind");
			type = Integer.parseInt(kind);
			Log.i("kind", type + "");
		} catch (Exception mye) {

		}
		initview();
	}

	@Override
	protected void onResume() {
		initview();
		super.onResume();
	}

	/**
	 * Runs from both onCreate and onResume, so the query and the adapter are rebuilt each time the
	 * screen returns. imglist is replaced on every call, while list and listAll are local to the
	 * call.
	 */
	public void initview() {
		AsyncImageLoader imageLoader = new AsyncImageLoader(this);
		RelativeLayout rl_titletop = (RelativeLayout) findViewById(R.id.rl_titletop);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.titletop,
				rl_titletop);
		LinearLayout ln = (LinearLayout) findViewById(R.id.bgall);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.bgcon, ln);
		ImageView close = (ImageView) findViewById(R.id.closecontact);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imglist = new ArrayList<byte[]>();
		ImageView btn = (ImageView) findViewById(R.id.addbtn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HaierContactActivity.this,
						HaierInputContactActivity.class);
				// The request code is 0; a result code of 10 from the input screen triggers a
				// refresh in onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		String[] CONTACT_PROJECTIONS = new String[] { HaierContactColumns._ID,
				HaierContactColumns.STRINGID, HaierContactColumns.NAME,
				HaierContactColumns.BUILD_NAME, HaierContactColumns.BUILD,
				HaierContactColumns.UNIT, HaierContactColumns.ROOM,
				HaierContactColumns.DETAIL, HaierContactColumns.PHOTO,
				HaierContactColumns.SYNC };
		Uri contactUri = Contact.CONTENT_URI;
		// Rows are sorted by NAME descending. With a null cursor nothing is bound, and the list
		// view keeps whatever adapter it already had.
		Cursor cur = getContentResolver().query(contactUri,
				CONTACT_PROJECTIONS, null, null, HaierContactColumns.NAME
						+ " DESC");
		if (cur != null) {
			ListView listview = (ListView) findViewById(R.id.contactlist);
			final List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			final List<HashMap<String, String>> listAll = new ArrayList<HashMap<String, String>>();
			while (cur.moveToNext()) {
				String stringId = cur.getString(cur
						.getColumnIndex(HaierContactColumns.STRINGID));
				long id = cur.getLong(cur
						.getColumnIndex(HaierContactColumns._ID));
				String name = cur.getString(cur
						.getColumnIndex(HaierContactColumns.NAME));
				String community = cur.getString(cur
						.getColumnIndex(HaierContactColumns.BUILD_NAME));
				int build = cur.getInt(cur
						.getColumnIndex(HaierContactColumns.BUILD));
				int unit = cur.getInt(cur
						.getColumnIndex(HaierContactColumns.UNIT));
				int room = cur.getInt(cur
						.getColumnIndex(HaierContactColumns.ROOM));
				String detail = cur.getString(cur
						.getColumnIndex(HaierContactColumns.DETAIL));
				byte[] buf = cur.getBlob(cur
						.getColumnIndex(HaierContactColumns.PHOTO));
				int sync = cur
						.getInt(cur.getColumnIndex(HaierContactColumns.SYNC));
				// A row with no stored photo gets the raw default head image bytes, so every entry
				// has a photo.
				if (buf == null) {
					buf = getDefaultImg();
				}

				// keep the photos aligned with the filtered contact lists
				if (type == 1 || ((type == 0 || type == 2) && sync != 9999)) {
					imglist.add(buf);
				}
				HashMap<String, String> map = new HashMap<String, String>();
				HashMap<String, String> mapAll = new HashMap<String, String>();
				map.put("name", name);
				map.put("community", community);
				// Builds the display address. For example, build 3, unit 2 and room 501 give
				// 3栋2单元501, while room 0 is dropped to give 3栋2单元.
				map.put("address", build + "栋" + unit + "单元"
						+ (room == 0 ? "" : room));
				if ((type == 1)) {
					list.add(map);
				} else if (type == 0) {
					if (sync != 9999) {
						list.add(map);
					}
				} else if (type == 2) {
					if (sync != 9999) {
						list.add(map);
					}
				}
				Log.i("aa", "community11:" + community);
				// listAll carries every column as a string; a null community becomes the text
				// null, which the detail screen blanks out.
				mapAll.put("StringId", stringId);
				mapAll.put("id", id + "");
				mapAll.put("name", name);
				mapAll.put("community", community + "");
				mapAll.put("build", build + "");
				mapAll.put("unit", unit + "");
				mapAll.put("room", room + "");
				mapAll.put("detail", detail);
				mapAll.put("sync", sync + "");
				Log.i("type", type + "");
				Log.i("type", sync + "");
				String ss = sync + "";
				Log.i("type1", (!ss.equals("9999")) + "");
				// Same filter as the photo and display lists above; a type other than 0, 1 or 2
				// adds nothing to any of the three lists.
				if ((type == 1)) {
					listAll.add(mapAll);
				} else if (type == 0) {
					if (sync != 9999) {
						listAll.add(mapAll);
					}
				} else if (type == 2) {
					if (sync != 9999) {
						listAll.add(mapAll);
					}
				}
			}
			cur.close();
			ContactListAdapter adapter = new ContactListAdapter(this, list,imglist);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if ((type == 0)) {
						Intent intent = new Intent();
						// Mode 0 acts as a picker: it returns the whole record with result code 30
						// and closes.
						intent.putExtra("sync", (Serializable) listAll
								.get(position));
						setResult(30, intent);
						finish();
					} else if ((type == 1)) {
						// Types 1 and 2 take identical paths; the photo at this position matches
						// because imglist was filtered the same way as listAll.
						Intent intent = new Intent();
						intent.putExtra("detil",
								(Serializable) listAll.get(position));
						intent.putExtra("photo", imglist.get(position));
						intent.setClass(HaierContactActivity.this,
								HaierContactDetailActivity.class);
						startActivityForResult(intent, 0);
					} else if ((type == 2)) {
						// 跳转
						Intent intent = new Intent();
						intent.putExtra("detil",
								(Serializable) listAll.get(position));
						intent.putExtra("photo", imglist.get(position));
						intent.setClass(HaierContactActivity.this,
								HaierContactDetailActivity.class);
						startActivityForResult(intent, 0);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 10 comes from the detail or input screens. It is forwarded to this screen's
		// caller as 20 and the list is re-queried; other codes are ignored.
		if (resultCode == 10) {
			Log.i("resoutcode", resultCode + "");
			setResult(20);
			initview();
		}
	}

	/**
	 * Reads the default head image resource as raw bytes, with the buffer sized by available(); on
	 * an IOException it returns null.
	 */
	private byte[] getDefaultImg() {
		byte[] bs = null;
		InputStream is = getResources().openRawResource(
				R.drawable.default_headimage);
		try {
			bs = new byte[is.available()];
			is.read(bs);
		} catch (IOException e) {
			e.printStackTrace();
			bs = null;
		}
		return bs;
	}
}
