/*
 * Shows and changes the arming mode of a security host device. onCreate registers a receiver for
 * three broadcast actions, wires the three mode buttons, takes the first device the provider
 * returns as the host, and sends one report request per security attribute. onResume issues a
 * status query whose cursor is discarded, so the label only changes when a broadcast is handled.
 * Mode buttons send a control value through a DeviceAttr update. The receiver either reads the
 * execution result or stores the status list in attrList, which getSecurityState and initAttrValue
 * then read.
 */
package cn.lanberix.uhome.ui.afbj;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanberix.uhome.cae.CaeConstants;
import cn.lanberix.uhome.cae.to.DeviceAttribute2;
import cn.lanberix.uhome.cae.to.DeviceCond;
import cn.lanberix.uhome.cae.to.DeviceInfo;
import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.provider.cae.DeviceAttr;
import cn.lanberix.uhome.provider.cae.SetRptCon;
import cn.lanberix.uhome.ui.AsyncImageLoader;
import cn.lanberix.uhome.ui.ProviderUtil;
import cn.lanberix.uhome.util.UHomeUtil;

import com.galdarix.uhome.sip.R;

import java.util.ArrayList;
import java.util.List;

public class ActivitySecurityHost extends Activity{

	/**
	 * Devices returned by the provider for the type filter; only the first entry is ever used.
	 */
	private List<DeviceInfo> hostList;
	private DeviceInfo deviceInfo;
	/**
	 * Stays null when no host device is found; every provider call then carries null, and the
	 * receiver ignores status lists.
	 */
	private String devid;
	private int defenseState;
	public static String NameOfAF="";
	private String safeModeString;
	private ImageView tantoubg;//探头背景
	private TextView currState; //当前模式
	private ImageView add;
	/**
	 * Replaced by every status or push broadcast that matches the host; getSecurityState reads it
	 * later.
	 */
	private List<DeviceAttribute2> attrList;
	private boolean flag=true;
	private boolean flagon=false;
	private int acted=0;
	private String type="0";
	int btnnum=1;
	AsyncImageLoader imageLoader ;
	
	TextView tv1;
	TextView tv2;
	TextView tv3;
	TextView tv4;
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageLoader = new AsyncImageLoader(this);
        setContentView(R.layout.security_host);
       
        tantoubg = (ImageView) findViewById(R.id.tantou);
        
        currState =  (TextView) findViewById(R.id.current_state);
		// Registration here is paired with unregisterReceiver in onDestroy; the receiver listens
		// for status, execution and push actions.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdarix.uhome.DEVICESTATUS");
		filter.addAction("com.galdarix.uhome.DEVICEEXE");
		filter.addAction("com.galdarix.uhome.PUSHDEVICESTATUS");
		this.registerReceiver(receiver, filter);
		initView();
		// If the query returns an empty list, deviceInfo and devid stay null.
		hostList=ProviderUtil.queryDeviceInfo(this, new String[] { "10m000" });
		if (hostList.size() > 0) {
			deviceInfo = hostList.get(0);
			Log.i("defense", "" + deviceInfo.getDevName());
			devid = deviceInfo.getDevID();
		}
		
		// Runs after devid is assigned, because each report request carries devid.
		setRpt();
		
    }
    
    @Override
	public void onResume() {
		super.onResume();
		// Querying on each resume refreshes the state whenever the screen returns to the front.
		getStatus();
		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
    
    private void initImg() {
		RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.titletop, title_bar);
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		imageLoader.setAsyLinearLayoutDrawable(R.drawable.bfcf_background, linearlayout);	
		ImageView tantoubg = (ImageView) findViewById(R.id.tantoubg);
		imageLoader.setAsyBitmap(R.drawable.tantou, tantoubg);
	}
	
	//初始化布局
	public void initView(){
		initImg();
		ImageView close = (ImageView) findViewById(R.id.close);
		imageLoader.setAsyBitmap(R.drawable.close_a, close);
		close.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				ActivitySecurityHost.this.finish();
			}
			
		});
		add=(ImageView)findViewById(R.id.add);
		imageLoader.setAsyBitmap(R.drawable.button_add_a, add);
		add.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		// Each mode button gets a quarter of the screen width, e.g. 720 px wide gives 180 px per
		// button.
		DisplayMetrics dm = new DisplayMetrics();
		ActivitySecurityHost.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		
		Button leaveBtn=(Button)findViewById(R.id.leave_btn);
		Button homeBtn=(Button)findViewById(R.id.home_btn);
		Button cancelBtn=(Button)findViewById(R.id.cancel_btn);
		currState=(TextView)findViewById(R.id.current_state);
		currState.setText(safeModeString);
		leaveBtn.setWidth(dm.widthPixels/4);
		homeBtn.setWidth(dm.widthPixels/4);
		cancelBtn.setWidth(dm.widthPixels/4);
		leaveBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Column 1 of row 0 is the control value sent for the first mode; the DEVICEEXE
				// branch compares results against this same column.
				exeDevice(CaeConstants.WIRELESS_SECURITY_CTRL[0][1]);
				
			}
			
		});
		homeBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				exeDevice(CaeConstants.WIRELESS_SECURITY_CTRL[1][1]);
				
			}
			
		});
		cancelBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				exeDevice(CaeConstants.WIRELESS_SECURITY_CTRL[2][1]);
				
			}
			
		});
		
	}
	
	
	/**
	 * Returns the NAME of every row in order and stores into acted the DEFENCE_ID of the last row
	 * whose ACTIVATED is 1.
	 */
	private List<String> getButtonNames() {
		List<String> names = new ArrayList<String>();
		Uri url = getDefense.CONTENT_URI;
		Log.i("url", url.toString());
		String[] projection = null;
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		Cursor cur = getContentResolver().query(url, projection, selection,
				selectionArgs, sortOrder);
		Log.i("结果", cur.getCount() + "");
		if (cur != null) {
			while (cur.moveToNext()) {
				int id = cur.getInt(cur.getColumnIndex("DEFENCE_ID"));
				String name = cur.getString(cur.getColumnIndex("NAME"));
				int state = cur.getInt(cur.getColumnIndex("ACTIVATED"));
				names.add(name);
				//判断哪个是被激活的模式
				if (state == 1) {
					acted = id;
				}
			}
		}
		return names;
	}
	
	//下发安防模式控制命令
	private void exeDevice(String attrValue){
		try{
    		String[] args = new String[3];
			args[0]=devid;
			args[1]=CaeConstants.WIRELESS_SECURITY_ATTR[0][1];
			args[2]=attrValue;
			getContentResolver().update(DeviceAttr.CONTENT_URI, null, null, args);
    	}catch(Exception e){
    		LogHelper.logMsg("security.onTouchEvent异常："+e.getMessage());
    	}
	}
	
	/**
	 * Sends one update per row of WIRELESS_SECURITY_ATTR, reusing a single args array whose second
	 * slot is overwritten on each pass.
	 */
	private void setRpt() {
		String[] args = new String[2];
		args[0] = devid;
		for (int j = 0; j < CaeConstants.WIRELESS_SECURITY_ATTR.length; j++) {
			args[1] = CaeConstants.WIRELESS_SECURITY_ATTR[j][1];
			getContentResolver().update(SetRptCon.CONTENT_URI, null, null, args);
		}
	}
    
	/**
	 * Passes devid as the selection and the first attribute name as its argument; any Exception or
	 * Error closes the activity.
	 */
	public void getStatus() {
		try {
			String[] attrList =  new String[]{CaeConstants.WIRELESS_SECURITY_ATTR[0][1]};
			Uri contactUri = DeviceAttr.CONTENT_URI;
			getContentResolver().query(contactUri, null, devid, attrList, null);
		} catch (Exception e) {
			finish();
		} catch (Error e) {
			finish();
		}
	}

    /**
	 * 接收设备状态、执行结果及状态推送广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("action", intent.getAction());
			String msg = intent.getStringExtra("msg");
			// A broadcast without an errno extra gets 20000, so it takes the failure branch and
			// shows the error toast.
			int errno = intent.getIntExtra("errno", 20000);
			if (intent.getAction().equals("com.galdarix.uhome.DEVICESTATUS")) {
				if (errno == 0) {
					attrList = intent.getParcelableArrayListExtra("deviceList");
					LogHelper.logMsg("---------------------"+devid);
					LogHelper.logMsg("---------------------"+getDevId(attrList));
					// Applies the list only when its first entry belongs to this host; an empty
					// list yields null and is ignored.
					if (devid != null && devid.equals(getDevId(attrList))) {
						initAttrValue();
					}
				}else{
					UHomeUtil.showToast(ActivitySecurityHost.this, "获取安防状态失败，设备可能不在线");
				}
			} else if (intent.getAction().equals("com.galdarix.uhome.DEVICEEXE")) {
				if (errno == 0) {
					DeviceAttribute2 attr = (DeviceAttribute2) intent.getParcelableExtra("devAttr");
					// Only the first security attribute is handled, and only column 1 values are
					// matched; any other value leaves the label unchanged.
					if(attr.getAttrName().equals(CaeConstants.WIRELESS_SECURITY_ATTR[0][1])){
						if(attr.getAttrValue().equals(CaeConstants.WIRELESS_SECURITY_CTRL[0][1])){
							currState.setText("外出布防");
						}else if(attr.getAttrValue().equals(CaeConstants.WIRELESS_SECURITY_CTRL[1][1])){
							currState.setText("在家布防");
						}else if(attr.getAttrValue().equals(CaeConstants.WIRELESS_SECURITY_CTRL[2][1])){
							currState.setText("撤防");
						}
					}
				}else{
					UHomeUtil.showToast(ActivitySecurityHost.this, "执行安防操作失败！");
				}
			} else if (intent.getAction().equals("com.galdarix.uhome.PUSHDEVICESTATUS")) {
				// Push broadcasts carry no errno check; the loop stops at the first entry whose ID
				// equals devid.
				ArrayList<DeviceCond> deviceList = intent.getParcelableArrayListExtra("deviceList");
				for (DeviceCond deviceCond : deviceList) {
					if (deviceCond.getID().equals(devid)) {
						DeviceCond deviceCondInfo = deviceCond;
						attrList = deviceCondInfo.getCondList();
						System.out.println("attrList=" + attrList);
						initAttrValue();
						return;
					}
				}
			}
		}
	};
	
	/**
	 * Returns the devid of the first attribute, or null for an empty list.
	 */
	private String getDevId(List<DeviceAttribute2> attrList){
		String devid = null;
		if(attrList.size() > 0){
			DeviceAttribute2 deviceAttribute2 =  attrList.get(0);
			devid = deviceAttribute2.getDevid();
		}
		return devid;
	}
	
	// 初始化探头状态
	public void initAttrValue() {
		String state = getSecurityState();
		if (state != null) {
			if (state.equals(CaeConstants.WIRELESS_SECURITY_CTRL[0][0])
					|| state.equals(CaeConstants.WIRELESS_SECURITY_CTRL[0][1])) {
				tantoubg.setVisibility(View.VISIBLE);
				currState.setText("外出布防");
			} else if (state.equals(CaeConstants.WIRELESS_SECURITY_CTRL[1][0])
					|| state.equals(CaeConstants.WIRELESS_SECURITY_CTRL[1][1])) {
				currState.setText("在家布防");
				tantoubg.setVisibility(View.VISIBLE);
			} else if (state.equals(CaeConstants.WIRELESS_SECURITY_CTRL[2][0])
					|| state.equals(CaeConstants.WIRELESS_SECURITY_CTRL[2][1])) {
				currState.setText("撤防");
				tantoubg.setVisibility(View.VISIBLE);
			} else {
				tantoubg.setVisibility(View.VISIBLE);
			}
		}
	}
    
	//返回安防状态
	public String getSecurityState(){
		String attrValue = null;
		if(attrList != null){
			int num =  attrList.size();
			for(int i=0;i<num;i++){
				DeviceAttribute2 attr = attrList.get(i);
				if(attr.getAttrName().equals(CaeConstants.WIRELESS_SECURITY_ATTR[0][1])){
					attrValue = attr.getAttrValue();
					break;
				}
			}
		}
		return attrValue;
	}
	
}
