/*
 * Edits one contact or call-record entry received through the intent extras "photo" and "detil",
 * letting the user change the name, address numbers, detail text and photo, then save, delete or
 * close. initview fills the fields from the passed map and wires the digit watchers and buttons.
 * Picking a picture goes through onActivityResult, which replaces headbtmap and sets flag so that
 * saving writes the new photo. Saving looks up the address key in the contact provider, then
 * updates the passed row, rejects an address owned by another row, or inserts a new row, and
 * returns the entered values with result code 11; deleting returns result code 10.
 */
package com.galdarix.uhome.videointercom.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.lanberix.uhome.provider.contact.Contact;
import cn.lanberix.uhome.ui.AsyncImageLoader;

import com.lorverex.sip.ContactManager;
import com.lorverex.sip.Engine;
import com.galdarix.uhome.sip.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class HaierModifyContactActivity extends Activity {

	private EditText edt01;
	private EditText edt02;
	private EditText edt03;
	private EditText edt04;
	private EditText edt05;
	private EditText edt06;
	/**
	 * Current photo: starts as the bitmap decoded from the "photo" extra, is replaced by a picked
	 * image, and is rescaled and compressed when saving.
	 */
	Bitmap headbtmap;
	/**
	 * Values passed as the "detil" extra; the keys read here are name, community, build, unit,
	 * room, detail, id and startTime.
	 */
	HashMap<String, String> hm;
	/**
	 * Request code for the gallery pick, matched in onActivityResult; it is separate from the
	 * result code 10 sent back after a delete.
	 */
	int RESULT_LOAD_IMAGE = 10;
	boolean flag = false;// false 代表未修改图片，true 代表修改了图片
	int typemode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.modifyontact);
		initview();
	}

	public void initview() {
		// 设置页面背景
		AsyncImageLoader imageLoader = new AsyncImageLoader(this);
		LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.inputcontactbg, ll_bg);

		// 显示用户的头像
		ImageView head = (ImageView) findViewById(R.id.headimg);
		Bundle b = this.getIntent().getExtras();
		byte[] b2 = b.getByteArray("photo");
		Bitmap btmout = BitmapFactory.decodeByteArray(b2, 0, b2.length);
		headbtmap = btmout;
		head.setImageBitmap(btmout);
		// 获取传递的值
		hm = (HashMap<String, String>) this.getIntent().getExtras().get("detil");
		edt01 = (EditText) findViewById(R.id.edt01);
		edt02 = (EditText) findViewById(R.id.edt02);
		edt03 = (EditText) findViewById(R.id.edt03);
		edt04 = (EditText) findViewById(R.id.edt04);
		edt05 = (EditText) findViewById(R.id.edt05);
		edt06 = (EditText) findViewById(R.id.edt06);
		// Number keyboards for community, building, unit and room; the name and detail fields keep
		// free text.
		edt02.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		edt03.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		edt04.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		edt05.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		// 判断社区编号的范围
		edt02.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A leading zero or more than two digits clears the field and shows an error, e.g.
				// "05" or "100"; setText("") re-enters this method with an empty string, which
				// matches neither branch, so it does not loop.
				String str = s.toString();
				if (str.startsWith("0")) {
					edt02.setError("社区的范围是从1开始");
					edt02.setText("");
				} else if (str != null && !str.equals("") && str.length() > 2) {
					edt02.setError("社区的范围是从1-99");
					edt02.setText("");
				}
			}
		});
		// 判断楼栋编号的范围
		edt03.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Same rule as the community field but with up to three digits, so 1 to 999 stays
				// and "1000" is cleared.
				if (str.startsWith("0")) {
					edt03.setError("楼栋的范围是从1开始");
					edt03.setText("");
				} else if (str != null && !str.equals("") && str.length() > 3) {
					edt03.setError("楼栋的范围是从1-999");
					edt03.setText("");
				}

			}
		});
		// 判断单元编号的范围
		edt04.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Unit allows at most two digits, so 1 to 99.
				if (str.startsWith("0")) {
					edt04.setError("单元的范围是从1开始");
					edt04.setText("");
				} else if (str != null && !str.equals("") && str.length() > 2) {
					edt04.setError("单元的范围是从1-99");
					edt04.setText("");
				}

			}
		});
		// 判断房间号码的范围
		edt05.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Room allows up to four digits; "10000" is cleared.
				if (str.startsWith("0")) {
					edt05.setError("室的范围是从1开始");
					edt05.setText("");
				} else if (str != null && !str.equals("") && str.length() > 4) {
					edt05.setError("室的范围最大为9999");
					edt05.setText("");
				}
			}
		});
		edt01.setText(hm.get("name").toString());
		edt02.setText(hm.get("community").toString());
		// A community stored as the text "null" is shown as an empty field.
		if (hm.get("community").toString().equals("null")) {
			edt02.setText("");
		}
		// 这里判断楼栋号是不是空的，是的化，也不要显示
		if (hm.get("build").toString().equals("") || hm.get("build").toString().equals("-1")) {
			// Both an empty value and "-1" leave the building field blank.
			edt03.setText("");
		} else {
			edt03.setText(hm.get("build").toString());
		}
		// 这里判断单元号是不是空的，是的化，也不要显示
		if (hm.get("unit").toString().equals("") || hm.get("unit").toString().equals("-1")) {
			edt04.setText("");
		} else {
			edt04.setText(hm.get("unit").toString());
		}

		// 判断房间号是不是空的，是的化，也不要显示
		if (hm.get("room").toString().equals("") || hm.get("room").toString().equals("-1") || hm.get("room").toString().trim().equals("0")) {
			// Room is also hidden when it is "0", the value that saving a new row writes for an
			// empty room.
			edt05.setText("");
		} else {
			edt05.setText(hm.get("room").toString());
		}
		// If the map has no detail entry, toString on the null value throws, the exception is
		// swallowed, and the field stays empty.
		try {
			edt06.setText(hm.get("detail").toString());
		} catch (Exception e) {
		}

		ImageView close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HaierModifyContactActivity.this.finish();
			}
		});

		Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The detail field is not checked; the other five fields must all be non-empty.
				boolean bool = validateEdtInfo(edt01.getText().toString(), edt02.getText().toString(), edt03.getText().toString(), edt04.getText().toString(), edt05.getText().toString());
				if (!bool) {
					Toast.makeText(HaierModifyContactActivity.this, "请输入正确的联系人信息", Toast.LENGTH_LONG).show();
				} else {
					// 先判断通讯录中是不是已经有这个地址了
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					// 得到主键的ID
					String[] projection = new String[] { "_id", "STRINGID" };
					Uri contactsUri = Contact.CONTENT_URI;
					String selection = "STRINGID = ?";
					// Address key that ContactManager builds from community, building, unit and
					// room; rows with the same key are treated as the same address.
					String stringID = ContactManager.getStringIdByDetailInfo(new String[] { edt02.getText().toString(), edt03.getText().toString(), edt04.getText().toString(), edt05.getText().toString() });
					Cursor cur = HaierModifyContactActivity.this.getContentResolver().query(contactsUri, projection, selection, new String[] { stringID }, null);
					// A match means the address already exists: that row is updated only when it
					// is the one being edited, otherwise saving stops with a duplicate message and
					// the activity stays open.
					if (cur.getCount() != 0) {
						// 修改自己
						while (cur.moveToNext()) {
							// 得到主键的id
							long id = cur.getLong(cur.getColumnIndex("_id"));
							// 判断取到的id是否和当前id一致
							if (hm.get("id") != null && id == Long.valueOf(hm.get("id")).longValue()) {
								Uri contactUri = Contact.CONTENT_URI;
								contactUri = contactUri.buildUpon().appendPath(String.valueOf(id)).build();
								Log.i("contactUri", contactUri.toString());
								ContentValues cv = new ContentValues();
								cv.put("STRINGID", stringID);
								cv.put("NAME", edt01.getText().toString());
								cv.put("BUILD_NAME", edt02.getText().toString());
								cv.put("BUILD", edt03.getText().toString());
								cv.put("UNIT", edt04.getText().toString());
								cv.put("ROOM", edt05.getText().toString());
								cv.put("DETAIL", edt06.getText().toString());
								// The photo is scaled to 90x90 and compressed into os whether or
								// not it changed, so the result intent carries photo bytes; PHOTO
								// and SYNC are written to the row only when flag marks a new
								// picture.
								headbtmap = Bitmap.createScaledBitmap(headbtmap, 90, 90, true);
								headbtmap.compress(Bitmap.CompressFormat.PNG, 30, os);
								if (flag) {
									cv.put("PHOTO", os.toByteArray());
									cv.put("SYNC", 9999);// 同步状态设为9999
								}
								getContentResolver().update(contactUri, cv, null, null);
								Toast.makeText(HaierModifyContactActivity.this, "联系人信息修改成功", Toast.LENGTH_LONG).show();
							} else {// 通讯录中已经包含这地址信息
								Toast.makeText(HaierModifyContactActivity.this, "通讯录中已有此地址记录", Toast.LENGTH_LONG).show();
								// Returning here skips setResult and finish, so the user can
								// change the address and save again.
								return;
							}
						}
						cur.close();
					} else {
						// No row has this address: the edited row is moved to it when an id was
						// passed, otherwise a new row is inserted.
						ContentValues cv = new ContentValues();
						cv.put("STRINGID", ContactManager.getStringIdByDetailInfo(new String[] { edt02.getText().toString(), edt03.getText().toString(), edt04.getText().toString(), edt05.getText().toString() }));
						cv.put("NAME", edt01.getText().toString());
						cv.put("BUILD_NAME", edt02.getText().toString());
						// Here building, unit and room are stored as integers, with empty text
						// becoming 0, while the update branch above stores the raw text.
						cv.put("BUILD", Integer.parseInt(edt03.getText().toString().length() == 0 ? "0" : edt03.getText().toString()));
						cv.put("UNIT", Integer.parseInt(edt04.getText().toString().length() == 0 ? "0" : edt04.getText().toString()));
						cv.put("ROOM", Integer.parseInt(edt05.getText().toString().length() == 0 ? "0" : edt05.getText().toString()));
						cv.put("DETAIL", edt06.getText().toString());
						if (flag) {
							// When the photo is unchanged os stays empty, so the result's photo
							// extra is a zero-length array.
							headbtmap = Bitmap.createScaledBitmap(headbtmap, 75, 75, true);
							headbtmap.compress(Bitmap.CompressFormat.PNG, 30, os);
							cv.put("PHOTO", os.toByteArray());
							cv.put("SYNC", 9999);// 同步状态设为9999
						}
						if (hm.get("id") != null) {
							getContentResolver().update(Contact.CONTENT_URI.buildUpon().appendPath(hm.get("id")).build(), cv, null, null);
						} else {
							Uri contactUri = HaierAddContact.CONTENT_URI;
							getContentResolver().insert(contactUri, cv);
						}

						Toast.makeText(HaierModifyContactActivity.this, "联系人信息添加成功", Toast.LENGTH_LONG).show();
					}
					Intent it = new Intent();
					it.putExtra("name", edt01.getText().toString());
					it.putExtra("community", edt02.getText().toString());
					it.putExtra("build", edt03.getText().toString());
					it.putExtra("unit", edt04.getText().toString());
					it.putExtra("room", edt05.getText().toString());
					it.putExtra("detil", edt06.getText().toString());
					it.putExtra("photo", os.toByteArray());
					// Result code 11 tells the caller the entry was saved; the extras carry the
					// entered values, with the detail under "detil".
					HaierModifyContactActivity.this.setResult(11, it);
					HaierModifyContactActivity.this.finish();
				}
			}
		});

		Button delect = (Button) findViewById(R.id.delect);
		delect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 有开始时间时删除呼叫记录，否则删除联系人
				String flag = hm.get("startTime");
				if (flag == null) {
					Uri contactUri = Contact.CONTENT_URI;
					// The entry's id becomes the last path segment of the contact URI, so this
					// branch requires an id in the map.
					contactUri = contactUri.buildUpon().appendPath(hm.get("id")).build();
					HaierModifyContactActivity.this.getContentResolver().delete(contactUri, null, null);
				} else {
					// 时间
					long startTime = Long.valueOf(flag);
					// 删除呼叫历史记录
					Engine.getInstance().getHistoryService().deleteEventByStartTime(startTime);
				}
				// 将返回码设为10
				setResult(10);

				HaierModifyContactActivity.this.finish();
			}
		});

		ImageView headimage = (ImageView) findViewById(R.id.headimg);
		headimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开本地相册
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});
	}

	// 打开本地相册的回调函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the gallery request is handled; a null data intent, as when nothing is picked,
		// leaves the photo unchanged.
		if (requestCode == RESULT_LOAD_IMAGE) {
			if (data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Resolves the picked content URI to a file path through its DATA column so the
				// file can be decoded.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				// 取一定的尺寸
				final ImageView imageView = (ImageView) findViewById(R.id.headimg);
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// Decodes at a quarter of each side, so outWidth and outHeight below give the
				// decoded size, not the file's size.
				options.inSampleSize = 4;
				Bitmap bt = BitmapFactory.decodeFile(picturePath, options);
				if (bt == null) {
					return;
				}
				// 根据系数求具体的长度
				int width_tmp = options.outWidth;
				int height_tmp = options.outHeight;
				int scal = 1;
				// Halves the decoded size while both halves stay at least 250, doubling scal each
				// time; e.g. 1000x750 becomes 500x375 with scal 2, then stops because 375/2 is
				// below 250.
				while (true) {
					if (width_tmp / 2 < 250 || height_tmp / 2 < 250) {
						break;
					}
					width_tmp /= 2;
					height_tmp /= 2;
					scal *= 2;
				}
				// Center-crops a square whose side is the bitmap height divided by scal, 375 in
				// the example above, before scaling to 75x75.
				Bitmap tmepbitmp = ThumbnailUtils.extractThumbnail(bt, bt.getHeight() / scal, bt.getHeight() / scal);// 截取中部
				headbtmap = Bitmap.createScaledBitmap(tmepbitmp, 75, 75, false);// 缩放为75*75
				imageView.setImageBitmap(headbtmap);
				flag = true;// 修改了图片
			}
		}

	}

	/**
	 * Returns true only when name, community, building, unit and room are all non-null and
	 * non-empty, returning false at the first field that fails.
	 */
	private boolean validateEdtInfo(String name, String community, String build, String unit, String room) {
		if (community != null && community.length() != 0) {
		} else {
			return false;
		}
		if (build != null && build.length() != 0) {
		} else {
			return false;
		}
		if (unit != null && unit.length() != 0) {
		} else {
			return false;
		}
		if (room != null && room.length() != 0) {
		} else {
			return false;
		}
		if (name != null && name.length() != 0) {
			return true;
		} else {
			return false;
		}
	}
}
