/*
 * Holds two fixed server addresses: the file one is returned unchanged, while the update one is
 * passed through Http.mapHost first.
 */
package com.galdarix.ubot.version_update;

import com.galdarix.ubot.net.Http;

public class GetServerUrl {
	static String url="http://appserver.example:8150/wifilock/file/appfile";
	static String update_url ="http://appserver.example:8150/wifilock/secuag/getAppMsg.do";
	public static String getUrl() {
		return url;
	}
	public static String getUpdateUrl() {
		// host.wifilock (net/Http.mapHost) points it at a local stand-in
		return Http.mapHost(update_url);
	}
	
}
