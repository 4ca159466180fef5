/*
 * Singleton that starts and stops native smart-config broadcasts through its own ConfigNative
 * instance. startSmartConfig turns null strings into empty ones and the type-id list into an
 * array. When the Wi-Fi access point is enabled, it passes the matching local address as localIp,
 * and otherwise an empty string. The password is masked in the log.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.CollectionUtils;
import com.galdarix.library.common.util.NetworkMonitor2;
import com.galdarix.uhome.usdk.base.bridge.NativeSender;
import com.galdarix.uhome.usdk.base.bridge.UserPackageReceiver;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * SmartLink配置服务<br/>
 *
 */
public class SmartConfigService implements NativeSender {

	private ConfigNative nativeApi = new ConfigNative();

	private static class InstanceHolder {
		private static SmartConfigService INSTANCE= new SmartConfigService();
	}

	public static SmartConfigService getInstance(){
		return InstanceHolder.INSTANCE;
	}

	private SmartConfigService() {
		nativeApi.setUserPackageReceive(UserPackageReceiver.getInstance());
	}

	/**
	 * Package-private; SmartLinkManager calls it after capping txtimeout. Returns the native
	 * result unchanged.
	 */
	int startSmartConfig(String ssid,String bssid,String password,String devId, ArrayList<String> typeIdList, int security, int seedId,int txtimeout) {
		if (ssid == null) {
			ssid = "";
		}
		if (bssid == null) {
			bssid = "";
		}
		if (password == null) {
			password = "";
		}
		if(devId == null ){
			devId = "";
		}
		Object[] typeIds;
		// When CollectionUtils reports the list empty, a zero-length String array is passed;
		// otherwise toArray yields an Object array of the ids.
		if (CollectionUtils.isEmpty(typeIdList)) {
			typeIds = new String[0];
		} else {
			typeIds = typeIdList.toArray();
		}
		String localIp = "";
		if(NetworkMonitor2.isWifiApEnabled(ServiceContext.getInstance().getContext())){
			localIp = getLocalApIp();
		}
		// A non-empty password is logged as six asterisks, and the type ids are joined with "|".
		uSDKLogger.d("CFG&BD","SMLK", "startSmartConfig(\n ssid = %s,\n bssid = %s,\n password = %s,\n devId = %s,\n typeIdList = %s,\n security = %d,\n seedId = %d,\n txtimeout = %d,\n localIp = %s).",ssid, bssid, password.isEmpty() ? "" : "******", devId,joinTypeIds(typeIds),security,seedId,txtimeout,localIp);
		int ret = nativeApi.startSmartConfig(ssid, bssid, password, devId, localIp, typeIds, security,seedId,txtimeout);
		uSDKLogger.d("CFG&BD","SMLK", "startSmartConfig %s ret %d", devId, ret);
		return ret;
	}

	/**
	 * Puts "|" between elements, so ["a","b"] gives "a|b", and null gives "".
	 */
	private String joinTypeIds(Object[] typeIds){
		if(typeIds == null){
			return "";
		}else{
			StringBuilder ret = new StringBuilder();
			for(Object o:typeIds){
				if(ret.length()>0){
					ret.append("|");
				}
				ret.append(o);
			}
			return ret.toString();
		}
	}

	private String getLocalApIp(){
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddress.nextElement();
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress.getHostAddress()!=null) {
						if(inetAddress.getHostAddress().equals("192.168.43.1"))
							return "192.168.43.1";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			uSDKLogger.e("CFG&BD","SMLK", "get my wifi ap ip fail");
		}
		return "";
	}
	public int stopSmartConfig() {
		uSDKLogger.d("CFG&BD","SMLK", "stopSmartConfig().");
		int ret = nativeApi.stopSmartConfig();
		uSDKLogger.d("CFG&BD","SMLK", "stopSmartConfig() ret %d", ret);
		return ret;
	}

	@Override
	public int sendRequest(BasicReq request) {
		return 0;
	}

}
