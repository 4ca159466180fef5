/*
 * Lists cameras found either by Wi-Fi quick configuration or by a LAN search, and marks each one
 * as already bound or not. The intent's "mode" extra picks the path: mode 0 sends the phone's
 * current Wi-Fi name, the given password and its DHCP details through FunSupport's quick config
 * and waits for onDeviceWiFiConfigSetted, while any other mode switches FunSupport to local login
 * and reads or requests the LAN device list, rebuilt again on onLanDeviceListChanged. Both paths
 * refill the index-aligned lists camera_snlist and camera_exist, which the adapter reads, by
 * matching serials against usdkUtil.cameralist device IDs. A loading dialog shown in onCreate is
 * closed by handler messages, a 30-second timeout or the back key.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.CameraListAdapter;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.xiongmaicamera.FunDevice;
import com.galdarix.ubot.xiongmaicamera.FunLoginType;
import com.galdarix.ubot.xiongmaicamera.FunSupport;
import com.galdarix.ubot.xiongmaicamera.MyUtils;
import com.galdarix.ubot.xiongmaicamera.OnFunDeviceListener;
import com.galdarix.ubot.xiongmaicamera.OnFunDeviceWiFiConfigListener;
import com.galdarix.ubot.xiongmaicamera.utils.DeviceWifiManager;
import com.dormelin.ppsplayer.CameraPlayer;

import java.util.ArrayList;
import java.util.List;

public class XiongMaiCameraActivity extends Activity implements View.OnClickListener,OnFunDeviceListener,OnFunDeviceWiFiConfigListener{
	private ImageButton adddevices_Btn;
	private ImageView backsys_Iv;

	//摄像头列表
	private ListView lv_cameradevices;
	/**
	 * Built over camera_snlist and camera_exist, so those lists are only ever cleared and refilled
	 * in place and then notifyDataSetChanged is called; reassigning them would detach the adapter.
	 */
	private CameraListAdapter cameradeviceAdapter=null;
	private CameraPlayer mcurplayer = new CameraPlayer();
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	private List<String> cameralist = new ArrayList<String>();
	/**
	 * Serial numbers of the shown cameras; row i of the list is camera_snlist.get(i).
	 */
	private List<String> camera_snlist = new ArrayList<String>();
	/**
	 * One flag per entry of camera_snlist at the same index: "1" when the serial is already among
	 * usdkUtil.cameralist device IDs, "0" otherwise.
	 */
	private List<String> camera_exist = new ArrayList<String>();

	private boolean mBackPressed = false;
	/**
	 * Grows by one serial plus a newline per configured device and is only written to the log.
	 */
	private String mSettedWifiDevSN = "";
	private List<FunDevice> mLanDeviceList = new ArrayList<>();
	/**
	 * Holds the 30-second dialog timeout posted in initEvent; onDestroy clears it.
	 */
	private Handler handler_delay = new Handler();
	/**
	 * Read from the intent in initEvent and passed on as "typeId" when a row is tapped.
	 */
	private String type;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_list);
		BaseApplication.getUsdkUtil().Camera_activityList.add(this);
		// The dialog is created and shown before either search starts, so every path must end by
		// dismissing it.
		usdkUtil.LoadingDialog(XiongMaiCameraActivity.this, "正在搜索摄像头");
		usdkUtil.loadingDialog.show();
		// The adapter must exist before initDate and initEvent, which both attach it to the list
		// view.
		cameradeviceAdapter = new CameraListAdapter(camera_snlist,camera_exist);
		initView();
		initDate();
        initEvent();
	}
	
	private void initView(){
		backsys_Iv = (ImageView)findViewById(R.id.iv_back_sysset);
		lv_cameradevices = (ListView)findViewById(R.id.lv_cameradevices);
	}
	
	private void initEvent(){
        backsys_Iv.setOnClickListener(this);

		lv_cameradevices.setAdapter(cameradeviceAdapter);
		
		Intent intent = getIntent();
		String strName = intent.getStringExtra("ssid");
		String strPass = intent.getStringExtra("password");
		type =intent.getStringExtra("type");
		// Bundle.getInt yields 0 when the key is absent, so an intent without "mode" takes the
		// quick-config path.
		int mode  =intent.getExtras().getInt("mode");
		if(mode==0)
		{
			// Registered before the config starts so the onDeviceWiFiConfigSetted result reaches
			// this activity.
			FunSupport.getInstance().registerOnFunDeviceWiFiConfigListener(this);
			LogUtil.e("雄迈=","1");
			startQuickSetting(strName,strPass);
		}else
		{
			// Local login is set before the list is read; onDestroy switches the login type back.
			FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_LOCAL);
			FunSupport.getInstance().registerOnFunDeviceListener(this);
			// First shows whatever LAN list FunSupport already holds, then asks for a new search
			// whose result arrives through onLanDeviceListChanged.
			refreshLanDeviceList();
			requestToGetLanDeviceList();
		}
		// Fallback that closes the dialog after 30 seconds even if no device answers.
		handler_delay.postDelayed(new Runnable() {
            @Override
            public void run() {
            	if(usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()){
            		usdkUtil.loadingDialog.dismiss();
                }
            	mBackPressed = true;
            }
        }, 30000);	
    }
	private void initDate(){
		
		lv_cameradevices.setAdapter(cameradeviceAdapter);

		lv_cameradevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Only unbound rows ("0") open the product page; taps on bound rows do nothing.
            	if(camera_exist.get(position).equals("0")){
            		String cameraItem = camera_snlist.get(position);
            		Intent intent = new Intent(XiongMaiCameraActivity.this,ProductInfoActivity.class);
					intent.putExtra("uuid", cameraItem);
					intent.putExtra("typeId",type);
					LogUtil.d("cameractivity="+type);
					// The default name uses the one-based row number, e.g. row index 0 gives the
					// suffix 1.
					intent.putExtra("name","摄像头"+(position+1));
					intent.putExtra("from",0);
					intent.putExtra("sname","");

					startActivity(intent);
            	}
            }
        });
    }
	
	
	//雄迈
	
	private void startQuickSetting(String SSID, String password) {
    	// The SSID sent to the camera is the one the phone is connected to, read from WifiInfo;
    	// the password comes from the caller. Any exception in this block is caught at the end and
    	// logged, and startWiFiQuickConfig is then not called.
    	LogUtil.e("雄迈=","3");
        try {
            WifiManager wifiManage = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        	LogUtil.e("雄迈=","4");
            WifiInfo wifiInfo = wifiManage.getConnectionInfo();
            DhcpInfo wifiDhcp = wifiManage.getDhcpInfo();
            
            // WifiInfo.getSSID wraps the name in double quotes; the bare name is needed both for
            // the scan-result lookup and for the payload.
            String ssid = wifiInfo.getSSID().replace("\"", "");
        	LogUtil.e("雄迈=","5"+ssid);
            ScanResult scanResult = DeviceWifiManager.getInstance(this).getCurScanResult(ssid);
            //ScanResult中保存加密方式的getCapabilities()
        	LogUtil.e("雄迈=","6");
            int pwdType = MyUtils.getEncrypPasswordType(scanResult.capabilities);
        	LogUtil.e("雄迈=","7");
            /**
             *  "S:"+热点SSID信息+"P:"+热点密码+"T:"+热点密码类型
             */
            StringBuffer data = new StringBuffer();
            // Fields are joined without separators, e.g. ssid "Home", password "abc123" and type 3
            // give "S:HomeP:abc123T:3".
            data.append("S:").append(ssid).append("P:").append(password).append("T:").append(pwdType);

            /**
             * DHCP 子网掩码 掩码为0则使用255.255.255.0
             */
            String submask ;
            if (wifiDhcp.netmask == 0) {
                submask = "255.255.255.0";
            } else {
                submask = MyUtils.formatIpAddress(wifiDhcp.netmask);
            }
        	LogUtil.e("雄迈=","8");
            /**
             *  本机MAC地址
             */
            String mac = wifiInfo.getMacAddress();
        	LogUtil.e("雄迈=","9");
            /**
             * Info消息
             * gateway:网关 ip:本机ip submask:子网掩码 dns1：dns1  dns2:dns2  mac：本机mac
             */
        	
            StringBuffer info = new StringBuffer();
            // Space-separated key:value pairs with a trailing space; each address is an int from
            // DhcpInfo turned into text by MyUtils.formatIpAddress.
            info.append("gateway:").append(MyUtils.formatIpAddress(wifiDhcp.gateway)).append(" ")

            .append("ip:").append(MyUtils.formatIpAddress(wifiDhcp.ipAddress)).append(" ")

            .append("submask:").append(submask).append(" ")

            .append("dns1:").append(MyUtils.formatIpAddress(wifiDhcp.dns1)).append(" ")

            .append("dns2:").append(MyUtils.formatIpAddress(wifiDhcp.dns2)).append(" ")

            .append("mac:").append(mac).append(" ");
        	LogUtil.e("雄迈=","10");

            /**
             *  开始极速配置
             */
            FunSupport.getInstance().startWiFiQuickConfig(ssid, data.toString(), info.toString(), MyUtils.formatIpAddress(wifiDhcp.gateway), pwdType, 0, mac,-1);

        } catch (Exception e) {
            e.printStackTrace();
        	LogUtil.e("雄迈=","==="+e.toString());
        }

    }


	/**
	 * Both handled codes only close the loading dialog: 1 after a device was configured, 2 two
	 * seconds after a non-empty LAN list refresh.
	 */
	private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                case 1://配置成功
                	if(usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()){
                		usdkUtil.loadingDialog.dismiss();
                	}
                	break;
                case 2://局域网设备列表已刷新
                	if(usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()){
                		usdkUtil.loadingDialog.dismiss();
                	}
                	break;
                default:
                    break;
            }
        }
	};
	@Override
    public void onDeviceWiFiConfigSetted(final FunDevice funDevice) {
	        if (funDevice != null) {
	            mSettedWifiDevSN += funDevice.getDevSn() + "\n";
	            
	            // Each callback replaces the rows with just this device, so only the latest
	            // configured camera is listed.
	            camera_snlist.clear();
	            camera_exist.clear();
	            camera_snlist.add(funDevice.getDevSn());
	            // An empty bound list or no matching device ID both end in flag "0", keeping
	            // exactly one flag per serial.
	            if(usdkUtil.cameralist.size()>0){
	            	boolean exist = false;
		 			for(int m=0;m<usdkUtil.cameralist.size();m++)
	          		 {
	          			 LogUtil.d("xiangdeng::"+usdkUtil.cameralist.get(m).getDeviceId()+"ccc="+mSettedWifiDevSN);
	          			 if(funDevice.getDevSn().equals(usdkUtil.cameralist.get(m).getDeviceId())){
	          				 exist = true;
	          				 break;
	          			 }
	          		 } 
		 			camera_exist.add(exist ? "1" : "0");
		 		}else{
		 			camera_exist.add("0");
		 		}

	            LogUtil.d("snsnsns:"+mSettedWifiDevSN);
	            cameradeviceAdapter.notifyDataSetChanged();
	            Message message = new Message();
	            message.what = 1;
	            // Closing the dialog goes through the handler as code 1.
	            handler.sendMessage(message);
	        }
    }

    @Override
    public void onDeviceListChanged() {
	        
    }

    @Override
    public void onAPDeviceListChanged() {
	        
    }

    @Override
    public void onDeviceStatusChanged(FunDevice funDevice) {
    	if (cameradeviceAdapter != null) {
    		cameradeviceAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDeviceAddedFailed(Integer errCode) {
	        
    }

    @Override
    public void onDeviceAddedSuccess() {
	        
    }

    @Override
    public void onDeviceRemovedFailed(Integer errCode) {
	        
    }

    @Override
    public void onDeviceRemovedSuccess() {
	        
    }
    


    
	@Override
    public void onLanDeviceListChanged() {
        // A finished LAN search rebuilds the rows from FunSupport's current list.
        refreshLanDeviceList();
    }

    private void requestToGetLanDeviceList(){

        // The outcome of the request itself is not acted on; results come back through
        // onLanDeviceListChanged.
        boolean isSuccess = FunSupport.getInstance().requestLanDeviceList();
        if(!isSuccess){
        }
    }

    private void refreshLanDeviceList(){
        // All three lists are emptied first so the rows show only the current LAN snapshot.
        mLanDeviceList.clear();
        camera_snlist.clear();
        camera_exist.clear();
        mLanDeviceList.addAll(FunSupport.getInstance().getLanDeviceList());

        for(int i=0;i<mLanDeviceList.size();i++)
        {
        	camera_snlist.add(mLanDeviceList.get(i).devSn);
        	LogUtil.d("snsnsns:"+mLanDeviceList.get(i).devSn);
        }
        // Each device gets exactly one flag from a linear search over bound IDs, e.g. three LAN
        // devices where only the second is bound give "0", "1", "0".
        for(int j=0;j<mLanDeviceList.size();j++){
      	   LogUtil.d("xiangdeng");
      	   boolean returnState = false;
      	   for(int m=0;m<usdkUtil.cameralist.size();m++)
      	   {
      		 LogUtil.d("xiangdeng"+usdkUtil.cameralist.get(m).getDeviceId());
      		 if(mLanDeviceList.get(j).devSn.equals(usdkUtil.cameralist.get(m).getDeviceId())){
      			 camera_exist.add("1");
      			 LogUtil.d("xiangdeng"+usdkUtil.cameralist.get(m).getDeviceId()+"ccc="+mLanDeviceList.get(j).devSn);
      			 returnState = true;
      			 break;
      		 }
      	   }
      	   if(!returnState){
      		   camera_exist.add("0");
      	   }
         }
		cameradeviceAdapter.notifyDataSetChanged();
        // Dropping a pending code 2 before reposting means quick successive refreshes close the
        // dialog two seconds after the last non-empty one; an empty list leaves it to the timeout
        // or back key.
        handler.removeMessages(2);
        if(mLanDeviceList.size()>0){
	       	handler.sendEmptyMessageDelayed(2,2000);
	       	    }

    }


    @Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected void onDestroy(){
    	// Stops quick config, detaches the device listener, restores the login type and drops the
    	// pending timeout so it cannot run after the activity is gone.
    	FunSupport.getInstance().stopWiFiQuickConfig();
    	FunSupport.getInstance().removeOnFunDeviceListener(this);
    	FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_INTENTT);
    	handler_delay.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void onBackPressed(){
        // While the dialog is up, back only closes it; the next press finishes the activity.
        if(usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()){
        	usdkUtil.loadingDialog.dismiss();
        }else
        {
        	finish();
        }
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		switch (vId) {
		case R.id.iv_back_sysset:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
