/*
 * A screen for entering one address-book contact: a name, community, building, unit and room
 * numbers, free detail text and an optional head image. Text watchers clear the number fields as
 * soon as they start with 0 or grow too long. Save requires the five main fields to be non-empty,
 * scans the existing contacts for the same address, and inserts a new row only if none matches. A
 * gallery pick replaces the default head bitmap and sets flag, which tells save to store the
 * image.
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lanberix.uhome.provider.contact.Contact;
import cn.lanberix.uhome.ui.AsyncImageLoader;

import com.lorverex.sip.ContactManager;
import com.galdarix.uhome.sip.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class HaierInputContactActivity extends Activity{
	private static final String TAG=HaierInputContactActivity.class.getCanonicalName();
	
	/**
	 * Request code for the gallery pick; onActivityResult uses the same value to recognise the
	 * returning result.
	 */
	int RESULT_LOAD_IMAGE = 10;
	/**
	 * Starts as the decoded default head image. onActivityResult replaces it with a 75x75 picked
	 * image, and it is written to PHOTO only while flag is true.
	 */
	private Bitmap headbtmap;
	/**
	 * Becomes true only after a picked image was decoded, so a contact saved without a pick gets
	 * no PHOTO value.
	 */
	boolean flag=false;
	int typemode=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);                       //隐藏标题为代码
		setContentView(R.layout.inputcontact);
		initview();
	}
	public void initview() {
		AsyncImageLoader imageLoader=new AsyncImageLoader(this);
		LinearLayout ll_bg=(LinearLayout)this.findViewById(R.id.ll_bg);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.inputcontactbg, ll_bg);
		RelativeLayout rl_titletop=(RelativeLayout)this.findViewById(R.id.rl_titletop);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.titletop, rl_titletop);
		headbtmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_headimage);
		
		final EditText edt01 = (EditText) findViewById(R.id.edt01);
		final EditText edt02 = (EditText) findViewById(R.id.edt02);
		final EditText edt03 = (EditText) findViewById(R.id.edt03);
		final EditText edt04 = (EditText) findViewById(R.id.edt04);
		final EditText edt05 = (EditText) findViewById(R.id.edt05);
		final EditText edt06 = (EditText) findViewById(R.id.edt06);
		
		// Only the soft keyboard type changes here. The watchers below check for a leading zero
		// and for length, not for digits.
		edt02.setRawInputType(InputType.TYPE_CLASS_NUMBER); 
		edt03.setRawInputType(InputType.TYPE_CLASS_NUMBER); 
		edt04.setRawInputType(InputType.TYPE_CLASS_NUMBER); 
		edt05.setRawInputType(InputType.TYPE_CLASS_NUMBER); 
		
		edt02.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {						
			}			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {					
			}			
			// A leading 0 or more than two characters clears the field, so "100" is wiped.
			// setText("") fires this watcher again with an empty string, which passes both checks
			// and ends the cycle.
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.startsWith("0")){					
					edt02.setError("社区的范围是从1开始");
					edt02.setText("");
				}else if (str != null&&!str.equals("")) {
					if(str.length()>2){
						edt02.setError("社区的范围是从1-99");
						edt02.setText("");
					}
				}							
			}
		});
		
		edt03.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {						
			}			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {					
			}			
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.startsWith("0")){					
					edt03.setError("楼栋的范围是从1开始");
					edt03.setText("");
				}else if (str != null&&!str.equals("")) {
					// Building allows up to three characters, so "999" stays and "1000" is
					// cleared.
					if(str.length()>3){
						edt03.setError("楼栋的范围是从1-999");
						edt03.setText("");
					}
				}							
			}
		});
		
		edt04.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {						
			}			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {					
			}			
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.startsWith("0")){					
					edt04.setError("单元的范围是从1开始");
					edt04.setText("");
				}else if (str != null&&!str.equals("")) {
					if(str.length()>2){
						edt04.setError("单元的范围是从1-99");
						edt04.setText("");
					}
				}							
			}
		});
		
		edt05.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {						
			}			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {					
			}			
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.startsWith("0")){					
					edt05.setError("室的范围是从1开始");
					edt05.setText("");
				}else if (str != null&&!str.equals("")) {
					// Room allows up to four characters, so "10000" is cleared.
					if(str.length()>4){
						edt05.setError("室的范围最大为9999");
						edt05.setText("");
					}
				}							
			}
		});
		
		final ImageView headimage = (ImageView) findViewById(R.id.headimage);
		headimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
				// Opens the image picker on external media. The chosen item comes back through
				// onActivityResult with RESULT_LOAD_IMAGE.
				Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);				
		}});
		
		Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    String name = edt01.getText().toString();
				

				String community  = edt02.getText().toString();
				
				String build = edt03.getText().toString();
				
				String unit = edt04.getText().toString();
				
				String room = edt05.getText().toString();
				
				//获取数据的完整性,去除不完整数据
				
				if(!validateEdtInfo(name,community,build,unit,room)){
					Toast.makeText(HaierInputContactActivity.this, "请输入正确的联系人信息", Toast.LENGTH_LONG).show();
					return;
				}
				
				//检查数据库中是否存在相同的楼栋明细信息
				 String[] PROJECTION = new String[] {
				            "_id", // 0
				            "STRINGID",//1
				            "NAME",//2				            
				            "BUILD_NAME",//3
				            "BUILD",//4
				            "UNIT",//5
				            "ROOM",//6
				            "DETAIL",//7		           
				            "PHOTO" //8
				        };
				 Uri contactUri_Q = Contact.CONTENT_URI;
				 // Reads every contact row. The sort order does not change the outcome, since the
				 // loop stops at the first matching address.
				 Cursor cur = getContentResolver().query(contactUri_Q, PROJECTION, null, null, "NAME DESC");
				 if(cur!=null){
					 try{
						 while (cur.moveToNext()) {
							   
					            cur.getLong(cur.getColumnIndex("_id"));
					            cur.getString(cur.getColumnIndex("STRINGID"));
					            cur.getString(cur.getColumnIndex("NAME"));
					            String buildNamecon = cur.getString(cur.getColumnIndex("BUILD_NAME"));
					            int buildcon = cur.getInt(cur.getColumnIndex("BUILD"));
					            int unitcon = cur.getInt(cur.getColumnIndex("UNIT"));
					            int roomcon = cur.getInt(cur.getColumnIndex("ROOM"));
					            // The fields are re-read for every row. An empty field would parse
					            // as 0, though validation has already rejected empty input.
					            String buildName = edt02.getText().toString().trim();
					            int buildEdt = Integer.parseInt(edt03.getText().toString().length()==0?"0":edt03.getText().toString());
					            int unitEdt = Integer.parseInt(edt04.getText().toString().length()==0?"0":edt04.getText().toString());
					            int roomEdt = Integer.parseInt(edt05.getText().toString().length()==0?"0":edt05.getText().toString());
					            // A row counts as a duplicate when building, unit and room match
					            // as integers and the trimmed community matches. Stored "
					            // 3"/5/2/301 matches input "3","5","2","301" whatever the names
					            // are. Returning here still runs the finally block, which closes
					            // the cursor.
					            if(buildcon==buildEdt&&unitcon==unitEdt&&roomcon==roomEdt&&buildName.equals(buildNamecon.trim())){
					            	Toast.makeText(HaierInputContactActivity.this, "通讯录中已有此地址记录", Toast.LENGTH_LONG).show();
					            	return;
					            }
					    }
					 }catch(Exception e){
						 Log.e(TAG, "数据库操作失败");
					 }finally{
						 cur.close();
					 }				 
				 }
				 
				 
					ContentValues cv1 = new ContentValues();
					// The unique string id is derived from the four address parts in the order
					// community, build, unit, room.
					cv1.put("STRINGID",ContactManager.getStringIdByDetailInfo(new String[]{community,build,unit,room}));//联系人唯一标识
					cv1.put("NAME",name);//显示别名
					cv1.put("BUILD_NAME",community);//楼栋名
					cv1.put("BUILD",Integer.parseInt(build));//楼栋号
					cv1.put("UNIT",Integer.parseInt(unit));//单元号
					cv1.put("ROOM",Integer.parseInt(room));//房间号
		            cv1.put("DETAIL",edt06.getText().toString());
		            
					if(flag){
						 ByteArrayOutputStream os = new ByteArrayOutputStream(); 
						 // The picked image is rescaled to 90x90 before storing. PNG is lossless,
						 // so the quality argument 30 has no effect. SYNC is set only when a photo
						 // is stored.
						 headbtmap = Bitmap.createScaledBitmap(headbtmap, 90,90 , true);						 
						 headbtmap.compress(Bitmap.CompressFormat.PNG, 30, os);                           //把bitmap转为字节数组
						 byte[] imagePNG = os.toByteArray();
						 cv1.put("PHOTO", imagePNG);
						 cv1.put("SYNC", 9999);
					 }
					 
					// The insert goes to a different URI than the Contact.CONTENT_URI used for the
					// duplicate scan.
					Uri contactUri = HaierAddContact.CONTENT_URI;
					 getContentResolver().insert(contactUri, cv1);
					 
					 Intent popIntent=new Intent();
					 /* finish */
					 HaierInputContactActivity.this.finish();	
				
			}
		});

		Button cancle = (Button) findViewById(R.id.cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/* finish */				
				HaierInputContactActivity.this.finish();
			}
		});
		// Optional prefill from the "detil" extra. A missing bundle, a missing key or a wrong type
		// throws, gets logged, and leaves the fields empty.
		HashMap<String, String> haierDetail=new HashMap<String, String>();
		try{
			 haierDetail=(HashMap<String, String>)HaierInputContactActivity.this.getIntent().getExtras().get("detil");
			// setText runs the watchers, so a prefilled value such as "0" or an over-long number
			// is cleared at once. The detail field is never prefilled.
			edt01.setText(haierDetail.get("name"));
			edt02.setText(haierDetail.get("buildName"));
			edt03.setText(haierDetail.get("build"));
			edt04.setText(haierDetail.get("unit"));
			edt05.setText(haierDetail.get("room"));		
		}catch (Exception e) {
			Log.i("尝试失败", "没有获取到detil");
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only the request code and a non-null data are checked. A cancelled pick normally returns
	    // null data and is ignored.
	    if (requestCode == RESULT_LOAD_IMAGE&& data != null) { 
	        Uri selectedImage = data.getData();  
	        String[] filePathColumn = { MediaStore.Images.Media.DATA };  
	        // Resolves the picked content URI to a file path through the MediaStore DATA column,
	        // so the image can be decoded from disk.
	        Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);  
	        cursor.moveToFirst();  
	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);  
	        String picturePath = cursor.getString(columnIndex);  
	        cursor.close();
	        BitmapFactory.Options opts=new BitmapFactory.Options();
	        opts.inJustDecodeBounds=false;
	        // Decodes at a quarter of the width and height. outWidth and outHeight then report
	        // this reduced size, not the file's size.
	        opts.inSampleSize=4;
	        final ImageView im = (ImageView) findViewById(R.id.headimage);  
	        Bitmap bt = BitmapFactory.decodeFile(picturePath, opts);
	        if (bt == null) {
	            return;
	        }
	        
	        // 获取新的大小
	        int width_tmp = opts.outWidth, height_tmp = opts.outHeight;
	        int be = 1;
		        // Halves the size while both halves stay at least 250. For a decoded 1000x750
		        // image: 500x375 gives be=2, then 375/2=187 is below 250, so the loop stops with
		        // be=2.
		        while (true) {
		            if (width_tmp / 2 < 250 || height_tmp / 2 < 250)
		                break;
		            width_tmp /= 2;
		            height_tmp /= 2;
		            be *= 2;
		        }
	        
	        	int hight = bt.getHeight();
	        	// Centre-crops a square whose side is the decoded height divided by be. In the
	        	// example that is 375x375, which is then scaled down to 75x75 for the preview and
	        	// for saving.
	        	Bitmap copyBitmap= ThumbnailUtils.extractThumbnail(bt, hight/be,hight/be);
		        headbtmap=Bitmap.createScaledBitmap(copyBitmap, 75, 75, false);
		        im.setImageBitmap(headbtmap);
		        flag=true;
	    }
	    
	}

	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 编辑框信息是否完整
	 * @param name
	 * @param community
	 * @param build
	 * @param unit
	 * @param room
	 * @return
	 */
	private boolean validateEdtInfo(String name,String community,String build,String unit,String room){
		// Returns false if any of the five fields is null or empty. Ranges and digits are left to
		// the watchers.
		if(community == null || community.length()==0 || build == null || build.length()==0 || unit == null || unit.length()==0 || room == null || room.length()==0 || name == null ||name.length()==0){
			return false;
		}else{
			return true;
		}
	}

}
