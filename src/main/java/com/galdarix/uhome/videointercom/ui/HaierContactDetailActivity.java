/*
 * Shows one contact's details from the map in the detil extra and the photo bytes in the photo
 * extra, and opens an edit screen for ordinary contacts. initview fills the text fields, blanking
 * placeholder values, and decodes the photo. The fixed door-station names that suppress the
 * address fields also hide the edit button. onActivityResult either closes with result 10 when the
 * edit screen reports 10, or on 11 refreshes the fields, the photo and the hm map, so a later edit
 * starts from the new values.
 */
package com.galdarix.uhome.videointercom.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanberix.uhome.ui.AsyncImageLoader;

import com.galdarix.uhome.sip.R;
import com.galdarix.uhome.videointercom.config.ConfigDBHelper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class HaierContactDetailActivity extends Activity {

	private TextView edt01;
	private TextView edt02;
	private TextView edt03;
	private TextView edt04;
	private TextView edt05;
	private TextView edt06;
	private ImageView head;
	private ImageView edt;

	/**
	 * The record passed in by the caller; it is updated in place after an edit so it can be passed
	 * on again.
	 */
	private HashMap<String, String> hm;
	AsyncImageLoader imageLoader;
	/**
	 * Last decoded head photo, which Image2Byte re-encodes when launching the edit screen; it
	 * stays null while the default image is shown.
	 */
	private Bitmap bmpTemp;

	private ConfigDBHelper config;
	String devicetype = "99";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		imageLoader = new AsyncImageLoader(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_detail);
		initview();
		config = new ConfigDBHelper(this);

	}

	public void initview() {

		RelativeLayout rl_titletop = (RelativeLayout) findViewById(R.id.rl_titletop);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.titletop,
				rl_titletop);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.inputcontactbg);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.inputcontactbg, linearLayout);
		head = (ImageView) findViewById(R.id.headimg);
		edt01 = (TextView) findViewById(R.id.edt01);
		edt02 = (TextView) findViewById(R.id.edt02);
		edt03 = (TextView) findViewById(R.id.edt03);
		edt05 = (TextView) findViewById(R.id.edt05);
		edt04 = (TextView) findViewById(R.id.edt04);
		edt06 = (TextView) findViewById(R.id.edt06);

		hm = (HashMap<String, String>) getIntent().getSerializableExtra("detil");
		edt =(ImageView) findViewById(R.id.edit);

		edt01.setText(hm.get("name"));
		// Address fields are filled only for names other than the fixed door-station names. The
		// literal string null is cleared because the contact list turns a null community into that
		// text.
		if (!"数字门口机".equals(hm.get("name"))) {
			edt02.setText(hm.get("community"));
			if (hm.get("community").equals("null")) {
				edt02.setText("");
			}
			
			if (!"小区门口机".equals(hm.get("name"))) {
				// Empty or -1 means no value for building, unit and room, and room 0 is also
				// blanked. For example, room -1 or 0 shows nothing, while 501 is shown.
				if (hm.get("build").equals("")||hm.get("build").equals("-1")) {
					edt03.setText("");
				} else {
					edt03.setText(hm.get("build"));
				}
				if (hm.get("unit").equals("")||hm.get("unit").equals("-1")) {
					edt04.setText("");
				} else {
					edt04.setText(hm.get("unit"));
				}
				if ((hm.get("room").equals("")||hm.get("room").equals("-1") || hm.get("room").trim().equals("0"))) {
					edt05.setText("");
				} else {
					edt05.setText(hm.get("room"));
				}
			}
		}
		try {
			edt06.setText(hm.get("detail"));
		} catch (Exception e) {
		}
		try {
			// devicetype is taken only from the map and is null when the key is absent.
			devicetype = hm.get("devicetype");
		} catch (Exception e) {
		}
		if (edt01.getText().toString().contains("门口机")) {
		} 
		edt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names containing the door-station marker cannot be edited, which matches
				// visibilityedt hiding the button for them.
				if (!edt01.getText().toString().contains("门口机")) {
					Intent intent = new Intent();
					intent.putExtra("detil", hm);
					// Prefers freshly encoded bytes of the displayed bitmap; when none was
					// decoded, it forwards the original photo bytes unchanged.
					byte[] temp = Image2Byte();
					if (temp != null)
						intent.putExtra("photo", temp);
					else {
						byte[] tt = getIntent().getExtras().getByteArray(
								"photo");
						intent.putExtra("photo",tt);
					}
					intent.setClass(HaierContactDetailActivity.this,
							HaierModifyContactActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});

		ImageView close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		byte[] buf = getIntent().getExtras().getByteArray("photo");
		// Bytes that do not decode give a null bitmap, and the default head image is loaded
		// instead.
		Bitmap bmpout = BitmapFactory.decodeByteArray(buf, 0, buf.length);
		if (bmpout == null) {
			imageLoader.setAsyBitmap(R.drawable.default_headimage, head);
		} else {
			bmpTemp = bmpout;
			head.setImageBitmap(bmpout);
		}
		visibilityedt();

	}

	/**
	 * Shows the edit button only for names that do not contain the door-station marker; it must
	 * run after initview has set the name.
	 */
	private void visibilityedt() {
		if (!edt01.getText().toString().contains("门口机")) {
			
			edt.setVisibility(View.VISIBLE);
		} else {
			edt.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Result 10 is the code HaierContactActivity treats as a signal to refresh its list.
		setResult(10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 10 from the edit screen is passed on and this screen closes; 11 carries the
		// edited values back.
		if (resultCode == 10) {
			setResult(10);
			finish();
		} else if (resultCode == 11) {
			if (data != null) {
				edt01.setText(data.getStringExtra("name"));
				edt02.setText(data.getStringExtra("community"));
				edt03.setText(data.getStringExtra("build"));
				edt04.setText(data.getStringExtra("unit"));
				edt05.setText(data.getStringExtra("room"));
				// The edited detail text arrives under the detil key and is stored in hm under
				// detail, the key initview reads.
				edt06.setText(data.getStringExtra("detil"));
				byte[] buf = data.getExtras().getByteArray("photo");
				Bitmap bmpout = BitmapFactory.decodeByteArray(buf, 0,
						buf.length);
				if (bmpout == null) {
					imageLoader.setAsyBitmap(R.drawable.default_headimage,
							head);
				} else {
					bmpTemp = bmpout;
					head.setImageBitmap(bmpout);
				}
				hm.put("name", data.getStringExtra("name"));
				hm.put("community", data.getStringExtra("community"));
				hm.put("build", data.getStringExtra("build"));
				hm.put("unit", data.getStringExtra("unit"));
				hm.put("room", data.getStringExtra("room"));
				hm.put("detail", data.getStringExtra("detil"));
			}
		}
	}

	/**
	 * Encodes bmpTemp as PNG at quality 100; returns null when no photo bitmap is held.
	 */
	private byte[] Image2Byte() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = null;
		if (bmpTemp != null) {
			bmpTemp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			buff = baos.toByteArray();
		}
		return buff;
	}
}
