/*
 * Lists the stored alarm messages of the security host and lets the user expand them, mark them
 * read and delete them all. onCreate finds the host the same way the host screen does and fills
 * list through getFaultMsg. It then hands list to AlarmAdapter; when list is empty, the list view
 * is removed and a placeholder is shown instead. The edit and finish buttons switch the static
 * isDelete flag and rebuild the adapter. The rubbish button asks for confirmation, then deletes
 * every message stored for devId through the provider.
 */
package cn.lanberix.uhome.ui.afbj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.lanberix.uhome.cae.to.DeviceInfo;
import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.provider.cae.Device;
import cn.lanberix.uhome.ui.AsyncImageLoader;
import cn.lanberix.uhome.ui.ProviderUtil;

import com.galdarix.uhome.sip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySecurityHostAlarm extends Activity implements OnClickListener{

	private RelativeLayout item;

	private Button rubbishBtn;
	private Button editBtn;
	private Button closeBtn;
	private Button finishBtn;

	/**
	 * One map per message with keys title, detail, time, isRead and id; the adapter and the item
	 * click both read it by position.
	 */
	private List<Map<String,Object>> list;
	private AlarmAdapter adapter;
	private String devId;
	private List<DeviceInfo> hostList;
	private DeviceInfo deviceInfo;
	private LayoutInflater inflater;
	private RelativeLayout alarmInfoLayout;
	private RelativeLayout noAlarmLayout;
	private ImageView noAlarmIV;
	private AsyncImageLoader imageLoader;
	private ListView listView;
	/**
	 * Public static flag, reset to false on every onCreate and switched by the edit and finish
	 * buttons.
	 */
	public static boolean isDelete;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("memtrace", "44444maxMemory()" + Runtime.getRuntime().maxMemory()
				+ "totalMemory()" + Runtime.getRuntime().totalMemory());
		setContentView(R.layout.security_host_alarm);
		
		Log.d("memtrace", "555555maxMemory()" + Runtime.getRuntime().maxMemory()
				+ "totalMemory()" + Runtime.getRuntime().totalMemory());

		imageLoader = new AsyncImageLoader(this);
		
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.scenebg_title, titleLayout);
		inflater = LayoutInflater.from(this);
		
		alarmInfoLayout = (RelativeLayout)findViewById(R.id.alarm_info_layout);
		noAlarmLayout = (RelativeLayout)findViewById(R.id.no_alarm_layout);
		noAlarmIV = (ImageView)findViewById(R.id.no_alarm_iv);
		
		listView = (ListView)findViewById(R.id.alarm_list);
		editBtn = (Button) findViewById(R.id.edit_btn);
		closeBtn = (Button) findViewById(R.id.close_btn);
		finishBtn = (Button) findViewById(R.id.finish_btn);
		rubbishBtn = (Button) findViewById(R.id.rubbish_btn);


		imageLoader.setAsyDrawable(R.drawable.nomes, noAlarmIV);
		imageLoader.setAsyButtonDrawable(R.drawable.sceneedit_button, editBtn);
		imageLoader.setAsyButtonDrawable(R.drawable.sceneclose, closeBtn);
		imageLoader.setAsyButtonDrawable(R.drawable.notifyinfo_finish, finishBtn);
		imageLoader.setAsyButtonDrawable(R.drawable.notifyinfo_delete, rubbishBtn);

		
		editBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		rubbishBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		
		isDelete = false;
		list = new ArrayList<Map<String, Object>>();
		
		// Uses the same type filter as the host screen; devId stays null when no device is found,
		// and getFaultMsg then returns without adding anything.
		hostList=ProviderUtil.queryDeviceInfo(this, new String[] { "10m000" });
		if (hostList.size() > 0) {
			deviceInfo = hostList.get(0);
			Log.i("defense", "" + deviceInfo.getDevName());
			devId = deviceInfo.getDevID();
		}
		
		// list must be filled before the size check and before the adapter is built from it.
		getFaultMsg(devId);
		if(list.size()==0){
			// Removing listView here is the state that the edit button detects through the child
			// count.
			alarmInfoLayout.removeView(listView);
			noAlarmLayout.setVisibility(View.VISIBLE);
		}
		adapter = new AlarmAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RelativeLayout t1 =  (RelativeLayout) view.findViewById(R.id.alarm_item_layout);
				LinearLayout t2 =	(LinearLayout) view.findViewById(R.id.alarm_item_detail_layout);
				// The row's provider _id, taken from the map, identifies the message to the
				// adapter.
				adapter.updateMapisNoJingbao(String.valueOf(list.get(position).get("id")));
				ImageView imageview = (ImageView) t1.findViewById(R.id.alarm_item_img);
				int visibility = t2.getVisibility();
				LogHelper.logMsg("visibility="+visibility);
				// Toggles the detail panel. Only opening it sends the provider update for that
				// message id; closing it sends nothing.
				switch (visibility) {
				case View.VISIBLE:
					t2.setVisibility(View.GONE);
					imageview.setImageResource(R.drawable.nojingbao);
					break;
				case View.GONE:
					t2.setVisibility(View.VISIBLE);
					imageview.setImageResource(R.drawable.nojingbao);			
					Uri uri = Uri.parse("content://com.uhome.haier.caefunction/updatefaultmsgs/"+list.get(position).get("id"));
					getContentResolver().update(uri,null, null, null);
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
	  Log.d("memtrace", "777777maxMemory()" + Runtime.getRuntime().maxMemory()
			  + "totalMemory()" + Runtime.getRuntime().totalMemory());
	  }

@Override
public void onClick(View v) {
	int ev = v.getId();
	
	if(ev == R.id.edit_btn){
		// A child count of one is taken to mean the list view was removed, either because there
		// were no messages or after deleting, so edit mode is not entered.
		if(alarmInfoLayout.getChildCount()==1)
			return;
		finishBtn.setVisibility(View.VISIBLE);
		editBtn.setVisibility(View.GONE);
		rubbishBtn.setVisibility(View.VISIBLE);
		isDelete = true;
		// A new adapter is built so the rows are bound again under the changed isDelete value.
		AlarmAdapter		adapter = new AlarmAdapter(this, list);
		listView.setAdapter(adapter);
	}else if(ev == R.id.rubbish_btn){
		showInfo();		
	}else if (ev == R.id.close_btn) {
		finish();
	}else if(ev == R.id.finish_btn){
		finishBtn.setVisibility(View.GONE);
		editBtn.setVisibility(View.VISIBLE);
		rubbishBtn.setVisibility(View.GONE);
		isDelete = false;
		AlarmAdapter		adapter = new AlarmAdapter(this, list);
		listView.setAdapter(adapter);
	}
}

/**
 * Cancel does nothing. Confirm hides the list and shows the placeholder before asking the provider
 * to delete rows whose DEVICE_ID equals devId.
 */
public void showInfo(){ 
    AlertDialog.Builder builder = new AlertDialog.Builder(this);//新建一个AlertDialog.Builder对象
    builder.setTitle("确定要删除所有警情信息吗？");//设置标题
    builder.setIcon(R.drawable.dialog);//设置图标
    builder.setPositiveButton("确定",//设置确定按钮
        new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alarmInfoLayout.removeView(listView);
				noAlarmLayout.setVisibility(View.VISIBLE);
				Uri deleteUri = Uri.parse("content://com.uhome.haier.caefunction/deleteallfaultmsg");
				String  where=" DEVICE_ID = ?";
				String[] selectionArgs = {devId};
				getContentResolver().delete(deleteUri, where	, selectionArgs);
				
			}
        	});
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}});         
    builder.show();
  }

/**
 * Queries the provider's message path and keeps only rows whose DEVICE_ID equals devId. For each
 * kept row it looks up the device name through Device.CONTENT_URI and builds the title and detail
 * with SecurityAlarmInfo, then appends a map to list.
 */
private void getFaultMsg(String devId) {
	// A null or empty id leaves list empty.
	if(devId==null||devId.isEmpty()){
		return;
	}
	String selection = "WHERE DEVICE_ID = ?";
	String  []selectionArgs = {devId};
	Uri uri = Uri.parse("content://com.uhome.haier.caefunction/getfaultmsg/");
	Cursor cursor = getContentResolver().query(uri, null,selection, selectionArgs, null);
	if (cursor != null) {
		int count = cursor.getCount() ;	
		LogHelper.logMsg("个数="+count);
		// Rows with another DEVICE_ID are skipped, so n counts only kept rows.
		int n = 0;
		while (cursor.moveToNext()) {
			
			Map<String, Object> mymap = new HashMap<String, Object>();
			String idString = cursor.getString(cursor.getColumnIndex("DEVICE_ID"));
			if(idString.equals(devId)){
			String alarmItemName = cursor.getString(cursor.getColumnIndex("ALARM_ITEM_NAME"));
			String timeString = cursor.getString(cursor.getColumnIndex("TIME"));
			
			String[] projection = null;
			String where = "DEVICE_ID = ?";
			String[] selectionArgs2 = { idString };
			Cursor cs = getContentResolver().query(Device.CONTENT_URI, projection, where, selectionArgs2, null);
			LogHelper.logMsg("--------------size="+cs.getCount());
			// Stays empty when no device row matches, so SecurityAlarmInfo then receives an empty
			// name.
			String deviceName = "";
			if (cs != null && cs.getCount()!=0){
				cs.moveToNext();
				deviceName = cs.getString(cs.getColumnIndex("NAME"));
				Log.i("alarm", "deviceName:"+deviceName);
				cs.close();
			}
			String title = SecurityAlarmInfo.getTitle(alarmItemName, deviceName);
			String detail = SecurityAlarmInfo.getDetail(alarmItemName, deviceName, timeString);
			mymap.put("title", title);
			mymap.put("detail", detail);
			// Holds the raw TIME column, while the detail text is built from the same value.
			mymap.put("time", cursor.getString(cursor.getColumnIndex("TIME")));
			mymap.put("isRead", cursor.getInt(cursor.getColumnIndex("BE_READ")));
			mymap.put("id", cursor.getInt(cursor.getColumnIndex("_id")));
			list.add(mymap);
			n++;
			LogHelper.logMsg("n="+n);
			}
		}
		cursor.close();
		// After the cursor is closed, a parameterless update is sent to another path of the same
		// provider.
		Uri uri1 = Uri.parse("content://com.uhome.haier.caefunction/updatenewfaultmsgs/");
		getContentResolver().update(uri1,null, null, null);
	
	}
}

}
