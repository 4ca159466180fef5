package com.galdarix.ubot.version_update;

public class GetServerUrl {
	static String url="http://appserver.example:8150/wifilock/file/appfile";
	static String update_url ="http://appserver.example:8150/wifilock/secuag/getAppMsg.do";
	public static String getUrl() {
		return url;
	}
	public static String getUpdateUrl() {
		return update_url;
	}
	
}
