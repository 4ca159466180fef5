/*
 * Shows and switches the home's arming mode, and lets the user rename the four modes. The afbjt
 * layout holds four mode buttons named from the defence content provider. Pressing one asks the
 * provider to set that mode and stores a 1-based selection in SharedPreferences. A broadcast
 * receiver takes the device-reported state, converts it to the same 1-based number and updates the
 * label and indicator. The add image swaps in the bftj rename layout, and its close image calls
 * init() to restore afbjt, so the flag field must match the current layout.
 */
package cn.lanberix.uhome.ui.afbj;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanberix.uhome.ui.AsyncImageLoader;

import com.galdarix.uhome.sip.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ActivityBFCF_afbj extends Activity {
	ImageView add;
	BroadcastReceiver receiver;
	public static String NameOfAF = "";
	private ImageView tantoubg;
	private boolean flag = true;// 判断加号还是列表
	private boolean flagon = false;// 是否已开启布防
	/**
	 * Button number (1-4) derived from the last DefenseState broadcast; it stays 0 until a
	 * recognised byte arrives.
	 */
	private int defenseState;
	/**
	 * DEFENCE_ID of the last row with ACTIVATED == 1 seen by getButtonNames.
	 */
	private int acted = 0;
	/**
	 * 0-based mode index of the last mode button pressed in initview, one less than the stored
	 * selection.
	 */
	private String type = "0";
	private TextView tv;
	TextView tv1, tv2, tv3, tv4;
	AsyncImageLoader imageLoader;
	/**
	 * Which rename row (1-4) opened the edit dialog; the shared DialogBack reads it to pick the
	 * label and provider row.
	 */
	int btnnum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageLoader = new AsyncImageLoader(this);
		setContentView(R.layout.afbjt);
		tantoubg = (ImageView) findViewById(R.id.tantou);

		tv = (TextView) findViewById(R.id.currentype);
		
		// Handles state replies to the QueryDefenseState broadcast sent in onResume, as well as
		// unsolicited state reports.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				Set<String> keys = bundle.keySet();
				try {
					if (keys != null) {
						for (String key : keys) {
							// Only this key is used. The byte is remapped to a button number: 1→4,
							// 2→2, 3→1, 4→3. Any other byte leaves defenseState at its previous
							// value.
							if (key.equals("DefenseState")) {
								// 将协议的布防状态映射为按钮序号
								switch (bundle.getByte("DefenseState", (byte) 0)) {
								case 1:
									defenseState = 4;
									break;
								case 2:
									defenseState = 2;
									break;
								case 3:
									defenseState = 1;
									break;
								case 4:
									defenseState = 3;
									break;
								}
								Log.d("OnreceiveState", defenseState + "");
								// The stored value is re-read below, so the label follows what
								// SharedPreferences holds.
								WriteSharedPreferences(defenseState);
								Log.d("OnreceiveState", ReadSharedPreferences() + "");
								List<String> lt = getButtonNames();
								// A stored 0 means no mode has been recorded, so the indicator is
								// hidden.
								if(ReadSharedPreferences() == 0){
									tantoubg.setVisibility(android.view.View.INVISIBLE);
								} else {
									tantoubg.setVisibility(android.view.View.VISIBLE);
									
									// Stored 1 shows the first provider name, and so on. Example:
									// byte 3 → 1 → lt.get(0). The catch below discards any
									// exception, so fewer than four names leaves the label
									// unchanged.
									switch (ReadSharedPreferences()) {
									case 1:
										tv.setText(lt.get(0));
										break;
									case 2:
										tv.setText(lt.get(1));
										break;
									case 3:
										tv.setText(lt.get(2));
										break;
									case 4:
										tv.setText(lt.get(3));
										break;
									}
								}
							}
						}
					}

				} catch (Exception e) {

				}
			}

		};
		IntentFilter filter = new IntentFilter("com.uhome.haier.talking.protocol2ui");
		// Paired with unregisterReceiver in onDestroy; registering here keeps the receiver live
		// while the activity is in the background.
		registerReceiver(receiver, filter);

		// Builds the afbjt screen for the first time; flag is still true, so init does not inflate
		// it again.
		init();

	}
	private String safeModeString ;
	/**
	 * Loads the title bar, background and indicator images asynchronously onto the afbjt layout.
	 */
	private void initImg(){
		RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.titletop, title_bar);
		
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.bfcf_background, linearlayout);
		
		ImageView tantoubg = (ImageView) findViewById(R.id.tantoubg);
		imageLoader.setAsyBitmap(R.drawable.tantou, tantoubg);
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Asks the protocol side for the current state each time the screen comes forward; the
		// reply arrives at the receiver registered in onCreate.
		Intent intent = new Intent("com.uhome.haier.talking.ui2protocol");
		intent.putExtra("QueryDefenseState", "");
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Restores the afbjt screen. When flag is false the rename layout is showing, so afbjt is
	 * inflated again and tantoubg re-bound before initview wires the new views.
	 */
	private void init(){
		if ( flag == false) {
			setContentView(R.layout.afbjt);
			tantoubg = (ImageView) findViewById(R.id.tantou);
			flag = true;
		}

		initview();

		// Queries the updatealarmMsgs/3 path for its effect; the returned cursor is not read.
		Uri uri4 = Uri
				.parse("content://com.uhome.haier.caefunction/updatealarmMsgs/3");
		getContentResolver().query(uri4, null, null, null, null);

		ImageView close = (ImageView) findViewById(R.id.close);
		imageLoader.setAsyBitmap(R.drawable.close_a, close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Sets the current-mode label, skipping the call when tv has not been bound.
	 */
	private void setTitle(String result) {
		if (tv != null) {
			tv.setText(result);
		}
	}

	/**
	 * Binds the afbjt views: images, the add image that opens the rename layout, and the four mode
	 * buttons with their names and click handlers.
	 */
	public void initview() {
		initImg();
		add = (ImageView) findViewById(R.id.add);
		imageLoader.setAsyBitmap(R.drawable.button_add_a, add);
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Keeps the label text, because the layout switch below replaces tv; initview
				// writes it back when afbjt returns.
				safeModeString = tv.getText().toString();
				setContentView(R.layout.bftj);
				flag = false;
				initviews();
			}
		});
		
		// The buttons share the screen width equally. A 1080-pixel-wide display gives 270 pixels
		// each.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		final Button bfbtn01 = (Button) findViewById(R.id.bfbtn01);
		final Button bfbtn02 = (Button) findViewById(R.id.bfbtn02);
		final Button bfbtn03 = (Button) findViewById(R.id.bfbtn03);
		final Button bfbtn04 = (Button) findViewById(R.id.bfbtn04);
		tv = (TextView) findViewById(R.id.currentype);
		// Shows the saved label, or the last name entered in the rename dialog, since the dialog
		// callback also updates safeModeString.
		tv.setText(safeModeString);
		bfbtn01.setWidth(dm.widthPixels / 4);
		bfbtn02.setWidth(dm.widthPixels / 4);
		bfbtn03.setWidth(dm.widthPixels / 4);
		bfbtn04.setWidth(dm.widthPixels / 4);
		List<String> lt = getButtonNames();
		// The four gets need at least four rows from getButtonNames.
		if(lt!=null){
			bfbtn01.setText(lt.get(0));
			bfbtn02.setText(lt.get(1));
			bfbtn03.setText(lt.get(2));
			bfbtn04.setText(lt.get(3));
		}

		bfbtn01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("aa", "111111");
				// The provider path is 0-based ("0"–"3"), while the stored selection is 1-based so
				// that 0 can mean "none"; this button sends "0" and stores 1.
				type = "0";
				flagon = true;
				tantoubg.setVisibility(android.view.View.VISIBLE);

				tv.setText(bfbtn01.getText());
				// Keeps up to the first two characters of the label, with Math.min guarding short
				// names. "Home mode" gives "Ho" and "A" gives "A".
				NameOfAF = tv.getText().toString().substring(0, Math.min(2, tv.getText().length()));
				setDefense("0");


				WriteSharedPreferences(1);
			}

		});
		bfbtn02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("aa", "aaaaaa");
				type ="1";
				flagon = true;
				tantoubg.setVisibility(android.view.View.VISIBLE);
				
					
					
					tv.setText(bfbtn02.getText());
					NameOfAF = tv.getText().toString().substring(0, Math.min(2, tv.getText().length()));
					setDefense("1");
					
					
					WriteSharedPreferences(2);
					
			}
		});
		bfbtn03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				type = "2";
				flagon = true;
				tantoubg.setVisibility(android.view.View.VISIBLE);
				
				tv.setText(bfbtn03.getText());
				NameOfAF = tv.getText().toString().substring(0, Math.min(2, tv.getText().length()));
				setDefense("2");
				
				
				WriteSharedPreferences(3);
			}
		});
		bfbtn04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				type = "3";
				flagon = true;
				tantoubg.setVisibility(android.view.View.VISIBLE);

				tv.setText(bfbtn04.getText());
				NameOfAF = tv.getText().toString().substring(0, Math.min(2, tv.getText().length()));
				setDefense("3");

				
				WriteSharedPreferences(4);
			}
		});
	}

	/**
	 * Reads every row of the defence table in cursor order and returns the NAME values. Callers
	 * index 0-3 as the four mode buttons, in that row order.
	 */
	public List<String> getButtonNames() {
		List<String> temp = new ArrayList<String>();
		Uri url = getDefense.CONTENT_URI;
		Log.i("url", url.toString());
		Cursor cur = getContentResolver().query(url, null, null, null, null);
		Log.i("结果", cur.getCount() + "");
		if (cur != null) {
			while (cur.moveToNext()) {
				// 遍历表中所有的行，重新填充到集合
				int id = cur.getInt(cur
						.getColumnIndex("DEFENCE_ID"));
				String name = cur.getString(cur
						.getColumnIndex("NAME"));
				int state = cur.getInt(cur
						.getColumnIndex("ACTIVATED"));

				// Every row is added, activated or not; only the ACTIVATED flag decides acted.
				temp.add(name);
				// 记录了被激活的布防模式id
				if (state == 1) {
					// When several rows are activated, the last one in cursor order wins.
					acted = id;
				}
			}
		}
		return temp;
	}

	/**
	 * Binds mode-button click handlers on the current layout with the same set-defence, label and
	 * stored-selection effects as initview; only the first handler also updates type.
	 */
	public void setListener() {
		final Button bfbtn01 = (Button) findViewById(R.id.bfbtn01);
		HorizontalScrollView ho = (HorizontalScrollView) findViewById(R.id.btnly);
		final Button bfbtn02 = (Button) findViewById(R.id.bfbtn02);
		final Button bfbtn03 = (Button) findViewById(R.id.bfbtn03);
		final Button bfbtn04 = (Button) findViewById(R.id.bfbtn04);

		bfbtn01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				type = "0";
				flagon = true;
				tantoubg.setVisibility(android.view.View.VISIBLE);

				tv.setText(bfbtn01.getText());
				NameOfAF = tv.getText().toString().substring(0, Math.min(2, tv.getText().length()));
				setDefense("0");


				WriteSharedPreferences(1);
			}

		});
		bfbtn02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flagon = true;
				tantoubg.setVisibility(android.view.View.VISIBLE);

				tv.setText(bfbtn02.getText());
				NameOfAF = tv.getText().toString().substring(0, Math.min(2, tv.getText().length()));
				setDefense("1");

				
				WriteSharedPreferences(2);

			}
		});
		bfbtn03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flagon = true;
				tantoubg.setVisibility(android.view.View.VISIBLE);

				tv.setText(bfbtn03.getText());
				NameOfAF = tv.getText().toString().substring(0, Math.min(2, tv.getText().length()));
				setDefense("2");

				
				WriteSharedPreferences(3);

			}
		});
		bfbtn04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flagon = true;
				tantoubg.setVisibility(android.view.View.VISIBLE);

				tv.setText(bfbtn04.getText());
				NameOfAF = tv.getText().toString().substring(0, Math.min(2, tv.getText().length()));
				setDefense("3");

				
				WriteSharedPreferences(4);

			}
		});
	}

	/**
	 * Builds the bftj rename screen: each row shows a provider name, and its rename button opens
	 * an EditDialog whose result goes to the shared callback.
	 */
	public void initviews() {
		
		RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.titletop, title_bar);
		
		LinearLayout linaerlayout1 = (LinearLayout) findViewById(R.id.linaerlayout1);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.list_a, linaerlayout1);
		
		LinearLayout linaerlayout2 = (LinearLayout) findViewById(R.id.linaerlayout2);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.list_a, linaerlayout2);
		
		LinearLayout linaerlayout3 = (LinearLayout) findViewById(R.id.linaerlayout3);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.list_a, linaerlayout3);
		
		LinearLayout linaerlayout4 = (LinearLayout) findViewById(R.id.linaerlayout4);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.list_a, linaerlayout4);
		
		LinearLayout linaerlayout5 = (LinearLayout) findViewById(R.id.linaerlayout5);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.list_a, linaerlayout5);
		
		ImageView close1 = (ImageView) findViewById(R.id.close1);
		imageLoader.setAsyBitmap(R.drawable.menu_nonselect, close1);
		
		ImageView close2 = (ImageView) findViewById(R.id.close2);
		imageLoader.setAsyBitmap(R.drawable.menu_nonselect, close2);
		
		ImageView close3 = (ImageView) findViewById(R.id.close3);
		imageLoader.setAsyBitmap(R.drawable.menu_nonselect, close3);
		
		ImageView close4 = (ImageView) findViewById(R.id.close4);
		imageLoader.setAsyBitmap(R.drawable.menu_nonselect, close4);

		// Names are reloaded from the provider on every call, so a rename written in the callback
		// shows up when this method runs again.
		List<String> lt = getButtonNames();
		TextView tv11 = (TextView) findViewById(R.id.tv01);
		TextView tv21 = (TextView) findViewById(R.id.tv02);
		TextView tv31 = (TextView) findViewById(R.id.tv03);
		TextView tv41 = (TextView) findViewById(R.id.tv04);
		Log.i("aaaaa", lt.size()+"");
		tv11.setText(lt.get(0));
		tv21.setText(lt.get(1));
		tv31.setText(lt.get(2));
		tv41.setText(lt.get(3));

		final Button bfbtn01 = (Button) findViewById(R.id.rename01);
		final Button bfbtn02 = (Button) findViewById(R.id.rename02);
		final Button bfbtn03 = (Button) findViewById(R.id.rename03);
		final Button bfbtn04 = (Button) findViewById(R.id.rename04);
		
		imageLoader.setAsyButtonDrawable(R.drawable.delete_a, bfbtn01);
		imageLoader.setAsyButtonDrawable(R.drawable.delete_a, bfbtn02);
		imageLoader.setAsyButtonDrawable(R.drawable.delete_a, bfbtn03);
		imageLoader.setAsyButtonDrawable(R.drawable.delete_a, bfbtn04);
		
		ImageView close = (ImageView) findViewById(R.id.close);
		imageLoader.setAsyBitmap(R.drawable.close_a, close);
		
		// Goes back to the mode screen; flag is false here, so init inflates afbjt again.
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				init();
			}
		});

		// The dialog result handler is shared by all four rename buttons, which set btnnum before
		// opening the dialog. Its label fields are looked up once, against the bftj views present
		// when it is created.
		final DialogBack db = new DialogBack() {
			TextView tv1 = (TextView) findViewById(R.id.tv01);
			TextView tv2 = (TextView) findViewById(R.id.tv02);
			TextView tv3 = (TextView) findViewById(R.id.tv03);
			TextView tv4 = (TextView) findViewById(R.id.tv04);

			@Override
			public void callback(String str) {
				safeModeString = str;
				// The row number is 1-based and the provider path is 0-based. For example, btnnum
				// 2 updates tv02 and writes NAME to setdefencesnames/1.
				switch (btnnum) {
				case 1:
					tv1.setText(str);
					Uri uri1 = Uri
							.parse("content://com.uhome.haier.caefunction/setdefencesnames/0");
					ContentValues cv1 = new ContentValues();
					cv1.put("NAME", str);
					getContentResolver().update(uri1, cv1, null, null);
					break;
				case 2:
					tv2.setText(str);

					Uri uri2 = Uri
							.parse("content://com.uhome.haier.caefunction/setdefencesnames/1");
					ContentValues cv2 = new ContentValues();
					cv2.put("NAME", str);
					getContentResolver().update(uri2, cv2, null, null);
					break;
				case 3:
					tv3.setText(str);

					Uri uri3 = Uri
							.parse("content://com.uhome.haier.caefunction/setdefencesnames/2");
					ContentValues cv3 = new ContentValues();
					cv3.put("NAME", str);
					getContentResolver().update(uri3, cv3, null, null);
					break;
				case 4:
					tv4.setText(str);

					Uri uri4 = Uri
							.parse("content://com.uhome.haier.caefunction/setdefencesnames/3");
					ContentValues cv4 = new ContentValues();
					cv4.put("NAME", str);
					getContentResolver().update(uri4, cv4, null, null);
					break;

				}
				// Inflating bftj again and rebuilding gives fresh views and re-reads the names,
				// including the one just written.
				setContentView(R.layout.bftj);
				initviews();
			}

		};
		
		// Records the row before showing the dialog, because the callback reads btnnum only after
		// the user confirms.
		bfbtn01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 btnnum=1;

				EditDialog ed = new EditDialog(ActivityBFCF_afbj.this, db);
				ed.show();

			}
		});
		bfbtn02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnnum=2;

				EditDialog ed = new EditDialog(ActivityBFCF_afbj.this, db);
				ed.show();

			}
		});
		bfbtn03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnnum=3;

				EditDialog ed = new EditDialog(ActivityBFCF_afbj.this, db);
				ed.show();
			}
		});
		bfbtn04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnnum=4;

				EditDialog ed = new EditDialog(ActivityBFCF_afbj.this, db);
				ed.show();
			}
		});
	}

	/**
	 * Selects a mode by querying a path that ends in the 0-based index; type "2" queries
	 * .../setdefences/2. The returned cursor is not read.
	 */
	public void setDefense(String type) {
		Log.i("布防", "###");
		Uri uri = Uri.parse("content://com.uhome.haier.caefunction/setdefences/"	+ type);
		getContentResolver().query(uri, null, null, null, null);
	}
	/**
	 * Returns the stored 1-based selection, or 0 when nothing has been stored yet.
	 */
	public int ReadSharedPreferences() {
		SharedPreferences user = getSharedPreferences("afbj_selected", MODE_PRIVATE);  
		return user.getInt("selected", 0);
	}
	public void WriteSharedPreferences(int selected){
		SharedPreferences user = getSharedPreferences("afbj_selected", MODE_PRIVATE);
		// commit writes synchronously, so the receiver's read straight after this write sees the
		// new value.
		user.edit().putInt("selected", selected).commit();
	}
}
