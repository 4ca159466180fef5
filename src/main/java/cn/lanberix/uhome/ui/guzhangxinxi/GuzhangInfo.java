/*
 * Shows the stored fault messages. onCreate loads backgrounds in the background, then fills list
 * through getFaultMsg before it checks for an empty list and builds a GuzhangAdapter on that same
 * list. A tap on a row opens or closes its detail panel and marks the row read, both in memory
 * and, when it opens, in the provider. The edit and finish buttons flip the static isDelete flag
 * and set a new adapter so that the rows redraw. The rubbish button asks first and then deletes
 * every message through the provider.
 */
package cn.lanberix.uhome.ui.guzhangxinxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import cn.lanberix.uhome.provider.cae.Device;
import cn.lanberix.uhome.ui.AsyncImageLoader;

import com.galdarix.uhome.sip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuzhangInfo extends Activity implements View.OnClickListener{
	LayoutInflater inflater;
	RelativeLayout relative,warn,item;//有警报的
	ListView listView;//item 
	Button edit,close,finish,rubbish;//编辑，关闭，结束，删除
	GuzhangAdapter adapter;
	AsyncImageLoader imageLoader ;
	/**
	 * GuzhangAdapter.getView reads this flag to choose between the delete button and the arrow. It
	 * is static, so it lives on past one activity instance, and onCreate resets it for that
	 * reason.
	 */
	public static boolean isDelete;
	List list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("", "44444maxMemory()" + Runtime.getRuntime().maxMemory() + "totalMemory()" + Runtime.getRuntime().totalMemory());
		setContentView(R.layout.guzhangxinxi);
		Log.d("", "555555maxMemory()" + Runtime.getRuntime().maxMemory() + "totalMemory()" + Runtime.getRuntime().totalMemory());

		imageLoader = new AsyncImageLoader(this);
		
		RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
		// The background drawables are loaded by the AsyncImageLoader, not set directly on the
		// views.
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.scenebg_title, relativelayout);
		inflater = LayoutInflater.from(this);
		relative=(RelativeLayout) findViewById(R.id.guzhang_relative);
		warn=(RelativeLayout) findViewById(R.id.guzhang_nomessage);
		// item and relative both look up the same view id, so they refer to one view.
		item=(RelativeLayout) findViewById(R.id.guzhang_relative);
		listView=(ListView) findViewById(R.id.guzhang_list);
		edit=(Button) findViewById(R.id.guzhang_edit);
		close=(Button) findViewById(R.id.guzhang_close);
		finish=(Button) findViewById(R.id.guzhang_finish);
		rubbish=(Button) findViewById(R.id.guzhang_rubbish);
		// 设置背影图片
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.notifyinfo_mainbg, relative);
		imageLoader.setAsyButtonDrawable(R.drawable.sceneedit_button, edit);
		imageLoader.setAsyButtonDrawable(R.drawable.sceneclose, close);
		imageLoader.setAsyButtonDrawable(R.drawable.notifyinfo_finish, finish);
		imageLoader.setAsyButtonDrawable(R.drawable.notifyinfo_delete, rubbish);
		//edit close finish rubbish 添加监听
		edit.setOnClickListener(this);
		close.setOnClickListener(this);
		rubbish.setOnClickListener(this);
		finish.setOnClickListener(this);
		isDelete=false;
		list=new ArrayList();
		// The list must be filled before the size check and before the adapter is built, because
		// the adapter keeps this same list.
		getFaultMsg();
		if(list.size()==0){
			//如果是无警报则显示
			relative.removeView(listView);
			warn.setVisibility(View.VISIBLE);
		}
		adapter=new GuzhangAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RelativeLayout t1=(RelativeLayout) view.findViewById(R.id.guzhang_relative);
				LinearLayout t2=(LinearLayout) view.findViewById(R.id.guzhang_xinxi);
                
                // The row's map is the same object held in list, so the adapter sees the read flag
                // on its next draw.
                adapter.updateMapisNoJingbao(String.valueOf(((Map) list.get(position)).get("")));
                ImageView isNojingbao = (ImageView) t1.findViewById(R.id.guzhang_item_ima);
				int visibility = t2.getVisibility(); 
                LogHelper.logMsg("visibility=" + visibility);

				// Both branches switch to the read icon. Only opening the panel (GONE to VISIBLE)
				// also sends the update to the provider.
				switch (visibility) {

				case View.VISIBLE:
					// 如果可见则改为不可见
					t2.setVisibility(View.GONE);
					isNojingbao.setImageResource(R.drawable.nojingbao);
					break;
				case View.GONE:
					t2.setVisibility(View.VISIBLE);
					isNojingbao.setImageResource(R.drawable.nojingbao);
					
					 // The URI ends with the row's _id, taken from the map key that getFaultMsg
					 // filled.
					 Uri uri = Uri.parse("content://com.uhome.haier.caefunction/updatefaultmsgs/"+((Map) list.get(position)).get(""));
					 getContentResolver().update(uri, null, null, null);
					 
					break;
				default:
					break;

				}

			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("", "777777maxMemory()" + Runtime.getRuntime().maxMemory() + "totalMemory()" + Runtime.getRuntime().totalMemory());

	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		//编辑事件
		if (viewId == R.id.guzhang_edit) {
			
		// Edit mode starts only when relative's child count is not 1.
		if(relative.getChildCount() != 1){
			finish.setVisibility(View.VISIBLE);
			edit.setVisibility(View.GONE);
			rubbish.setVisibility(View.VISIBLE);
			isDelete=true;
			// A new adapter makes every row redraw with the new isDelete value. This local
			// variable hides the field adapter, and the item-click handler keeps using the field,
			// which still works on the same list.
			GuzhangAdapter adapter=new GuzhangAdapter(this, list);
			listView.setAdapter(adapter);
		}	
		//删除
		} else if (viewId == R.id.guzhang_rubbish) {
			showInfo();			
		//关闭
		} else if (viewId == R.id.guzhang_close) {
			this.finish();
		//取消
		} else if (viewId == R.id.guzhang_finish) {
			finish.setVisibility(View.GONE);
			edit.setVisibility(View.VISIBLE);
			rubbish.setVisibility(View.GONE);
			isDelete=false;
			GuzhangAdapter adapter1=new GuzhangAdapter(this, list);
			listView.setAdapter(adapter1);
		}
	}
	
	public void showInfo() {
		// The positive button removes the list view, shows the no-message view and asks the
		// provider to delete all fault messages. The negative button does nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("");
		builder.setIcon(R.drawable.dialog);
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//点击确定移除listview
				relative.removeView(listView);
				warn.setVisibility(View.VISIBLE);
				//需调用删除全部的方法
				
				Uri contentUri = Uri.parse("content://com.uhome.haier.caefunction/deleteallfaultmsg");
				GuzhangInfo.this.getContentResolver().delete(contentUri, null, null);
			}
		});

		builder.setNegativeButton("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.show();
	}
	
	/**
	 * Queries every fault message and turns each cursor row into a map with title, detail, time,
	 * isRead and _id for the adapter. The device name comes from a second query on Device by
	 * DEVICE_ID. If that query finds no row, the name stays blank.
	 */
	public void getFaultMsg() {
        //定义FaultMessageuri
	    Uri uri = Uri
		        .parse("content://com.uhome.haier.caefunction/getfaultmsg/");
	    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
   
        if(cursor != null){
            
            int allNumber = cursor.getCount();
            LogHelper.logMsg(allNumber + "");
            int messageIndex = 0;
         
			while (cursor.moveToNext()) {
				Map<String, Object> mymap = new HashMap<String, Object>();
				String deviceIdString = cursor.getString(cursor.getColumnIndex("DEVICE_ID"));
				String itemString = cursor.getString(cursor.getColumnIndex("ALARM_ITEM_NAME"));
				String timeString = cursor.getString(cursor.getColumnIndex("TIME"));
	
                String device= "";
                Cursor cursora =  getContentResolver().query(Device.CONTENT_URI, null, "DEVICE_ID = ?",
						new String[]{deviceIdString}, null);
                
				if (cursora != null) {
					LogHelper.logMsg("--------------size=" + cursora.getCount());
					if (cursora.getCount() != 0) {
						cursora.moveToNext();
						// 设备名称
						device = cursora.getString(cursora.getColumnIndex("NAME"));
						// A row whose device TYPE equals the compared value is skipped. The device
						// cursor is closed before the continue so it is not left open.
						if (cursora.getString(cursora.getColumnIndex("TYPE")).equals("")) {
							cursora.close();
							continue;
						}
					}
					cursora.close();
				}
                // The item name and device name go through GuzhangNumInfo, not SecurityAlarmInfo.
                String title = GuzhangNumInfo.getTitle(itemString, device);

                String detail = GuzhangNumInfo.getDetal(itemString, device,timeString);

				mymap.put("title", title);
				mymap.put("detail", detail);
				mymap.put("time", cursor.getString(cursor.getColumnIndex("TIME")));
				// BE_READ is stored as an Integer, which the adapter compares as text with "1".
				mymap.put("isRead", cursor.getInt(cursor.getColumnIndex("BE_READ")));
				// The _id goes under the same key that the adapter and the item-click handler read
				// back.
				mymap.put("", cursor.getInt(cursor.getColumnIndex("_id")));
				list.add(mymap);
				messageIndex++;
				LogHelper.logMsg("" + messageIndex);
			}
			cursor.close(); 
            
         // 查询完后，将所有的信息设置为已读
	            Uri uriUpdate = Uri.parse("content://com.uhome.haier.caefunction/updatenewfaultmsgs/");
	            // This update runs only when the query gave back a cursor, and only after that
	            // cursor is closed.
	            getContentResolver().update(uriUpdate, null, null, null);
	      
        }
	}
	
}
