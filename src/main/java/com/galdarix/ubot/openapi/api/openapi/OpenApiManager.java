/*
 * Sends signed HTTP requests to a device cloud to list, bind, unbind and rename a user's devices,
 * and links the user's access token to the uSDK gateway connection. Each request method builds its
 * URL from the inherited mBaseURL and serializes any request bean with the client's gson. It then
 * calls formatSign with that URL and the body text, asks buildOpenHeaders for headers, and hands
 * an ArgumentConfig to mUpCloudClient.httpMethod, which delivers the parsed response type to the
 * callback. settokenanduserid stores the user's certificate under mWhichAPI before it starts the
 * gateway connection.
 */
package com.galdarix.ubot.openapi.api.openapi;

import android.content.Context;

import com.galdarix.ubot.openapi.AbstractApiManager;
import com.galdarix.ubot.openapi.UpCloudClientManager;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceListReturnBean;
import com.galdarix.ubot.openapi.api.openapi.bean.RenameDeviceBeanReq;
import com.galdarix.ubot.openapi.callback.UpCloudResponseCallback;
import com.galdarix.ubot.openapi.config.ArgumentConfig;
import com.galdarix.ubot.openapi.config.UpCloudConfig;
import com.galdarix.ubot.openapi.enums.CloudEnvType;
import com.galdarix.ubot.openapi.enums.HttpMethod;
import com.galdarix.ubot.openapi.enums.ReqType;
import com.galdarix.ubot.openapi.enums.RespType;
import com.galdarix.ubot.openapi.enums.WhichAPI;
import com.galdarix.ubot.openapi.exception.UpCloudParameterException;
import com.galdarix.ubot.openapi.protocol.BaseRequest;
import com.galdarix.ubot.openapi.protocol.BaseResponse;
import com.galdarix.ubot.openapi.util.Log;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * ubot open cloud
 */
public class OpenApiManager extends AbstractApiManager {
	/**
	 * Default gateway host, used only when the system property host.usdk_gateway is not set in
	 * connectToGateway.
	 */
	final private static String USDK_GATEWAY_HOST = "gateway.example";
	/** port of uSDK gateway */
	final private static int USDK_GATEWAY_PORT = 56811;
	/**
	 * Key under which settokenanduserid stores the certificate; getWhichAPI also returns it.
	 */
	protected final WhichAPI mWhichAPI = WhichAPI.OPEN;

	public OpenApiManager(Context context, UpCloudConfig upCloudConfig,
			String clientid) {
		super(context, upCloudConfig, clientid);
		Log.e("Constructor initialize finish. mBaseURL:" + mBaseURL);
	}

	/**
	 * Maps the environment to a base URL: PRODUCTION and VERIFY share one host, and DEVELOP and
	 * COUPLING share the other. A non-empty host.ubot_cloud system property wins over both.
	 */
	@Override
	protected String initBaseURL(CloudEnvType cloudEnvType) {
		String baseURL = null;

		// A switch on a null enum would throw NullPointerException, so null is rejected here with
		// IllegalArgumentException instead.
		if (cloudEnvType == null) {
			throw new IllegalArgumentException("");
		}

		switch (cloudEnvType) {
		case PRODUCTION:
		case VERIFY:
			baseURL = "https://cloud.example";
			break;
		case DEVELOP:
		case COUPLING:
			baseURL = "https://dev-cloud.example";
			break;
		// Reached by any enum constant not listed above, such as one added to CloudEnvType later.
		default:
			throw new IllegalArgumentException(
					"Server environment is wrong.");
		}

		// host.ubot_cloud: the cloud base URL of a local stand-in, the code's host by default.
		return System.getProperty("host.ubot_cloud", baseURL);
	}

	public WhichAPI getWhichAPI() {
		return mWhichAPI;
	}

	/**
	 * GET of the user's device list, with an empty body. The sign is formed over the URL and an
	 * empty string. If mCharset is not a supported encoding, the exception is printed, no request
	 * is sent and respCallback is never called.
	 */
	public final void downloadUserDevices(
			UpCloudResponseCallback<DeviceListReturnBean> respCallback
	) throws UpCloudParameterException {

		String url = mBaseURL
				+ "/uds/v1/protected/deviceinfos";

			HashMap<String, String> params = new HashMap<String, String>();
			HttpEntity StringEntity;
			try {
				StringEntity = new StringEntity("",mCharset);
				mUpCloudClientManager.formatSign(url ,"");
				RequestParams requestParams = new RequestParams(params);
				ArgumentConfig config = new ArgumentConfig(HttpMethod.GET, url,
						mUpCloudClientManager.buildOpenHeaders(), ReqType.ENTITY, RespType.TEXT,StringEntity);
			mUpCloudClient.httpMethod(config, DeviceListReturnBean.class, respCallback);
		} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	}

	/**
	 * POST of the serialized bind request. The JSON is built once, so the text that is signed is
	 * the same text that is sent.
	 */
	public final void bindDevices(BaseRequest reqBean,
			UpCloudResponseCallback<BaseResponse> respCallback
	) throws UpCloudParameterException {
		try {
			String url = mBaseURL + "/uds/v1/protected/bindDevice";
			String json = reqBean.toJson(mUpCloudClient.gson());
			mUpCloudClientManager.formatSign(url, json);
			HttpEntity StringEntity = new StringEntity(json, mCharset);
			ArgumentConfig config = new ArgumentConfig(HttpMethod.POST, url,
					mUpCloudClientManager.buildOpenHeaders(), ReqType.ENTITY,
					RespType.TEXT,StringEntity);
			mUpCloudClient.httpMethod(config, BaseResponse.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception "+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST with an empty body. deviceId is pasted into the path as given, without URL encoding.
	 * Unlike the other requests, the sign is formed before the try block.
	 */
	public final void unbindDevices(String deviceId,
			UpCloudResponseCallback<BaseResponse> respCallback)
			throws UpCloudParameterException {
		String url = mBaseURL
				+ "/uds/v1/protected/" + deviceId  + "/unbindDevice";
		mUpCloudClientManager.formatSign(url ,"");
		HttpEntity StringEntity;
		try {
			StringEntity = new StringEntity("",mCharset);
			ArgumentConfig config = new ArgumentConfig(HttpMethod.POST,
					url, mUpCloudClientManager.buildOpenHeaders(), ReqType.ENTITY, RespType.TEXT,StringEntity);
			mUpCloudClient.httpMethod(config, BaseResponse.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * PUT to the device's aliasName path. The body is the serialized RenameDeviceBeanReq, and the
	 * same serialization of reqBean is passed to formatSign.
	 */
	public final void renameDevice(String deviceId, RenameDeviceBeanReq reqBean,
			UpCloudResponseCallback<BaseResponse> respCallback
	) throws UpCloudParameterException {
		try {
			String url = mBaseURL + "/uds/v1/protected/" + deviceId
					+ "/aliasName";
			String json = reqBean.toJson(mUpCloudClient.gson());

			mUpCloudClientManager.formatSign(url, json);
			HttpEntity StringEntity = new StringEntity(
					reqBean.toJson(mUpCloudClient.gson()), mCharset);

			ArgumentConfig config = new ArgumentConfig(HttpMethod.PUT, url,
					mUpCloudClientManager.buildOpenHeaders(), ReqType.ENTITY,
					RespType.TEXT,StringEntity);

			mUpCloudClient.httpMethod(config, BaseResponse.class, respCallback);
		}catch (UnsupportedEncodingException e) {
				Log.e("Exception "+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Signs with an empty URL and the caller's string as the body, then returns the headers from
	 * buildOpenHeaders_iftt instead of the standard ones.
	 */
	public final Map<String, String>	buildheader_iftt(String length){

		Log.e("buildheaderbody: "+length);
		mUpCloudClientManager.formatSign("", length);
		return	mUpCloudClientManager.buildOpenHeaders_iftt();
	}

	/**
	 * SHA-256 of appID + appKey + clientId, encoded as UTF-8 and returned as 64 lowercase hex
	 * characters. Before concatenation the key is trimmed and stripped of double quotes, so a
	 * stored value of "abc" with quotes and spaces contributes just abc.
	 */
	public final String getSign() {
		String key = mUpCloudClientManager.getAppKey().trim().replaceAll("\"", "");
		StringBuffer strBuff = new StringBuffer();
		byte[] sign = null;
		strBuff.append(mUpCloudClientManager.getAppID()).append(key).append(mUpCloudClientManager.getClientId());
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			sign = md.digest(strBuff.toString().getBytes("utf-8"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return BinaryToHexString(sign);
	}

	/**
	 * Writes two lowercase hex digits per byte, high nibble first. Masking with 0xf0 and 0xf drops
	 * the sign extension of Java's signed bytes. Byte -1 (0xFF) gives "ff" and byte 10 gives "0a".
	 */
	String BinaryToHexString(byte[] bytes) {
		StringBuilder hexStr = new StringBuilder();
		String hexDigital = "0123456789abcdef";
		for (int i = 0; i < bytes.length; i++) {
			hexStr.append(String.valueOf(hexDigital.charAt((bytes[i] & 0xf0) >> 4)));
			hexStr.append(String.valueOf(hexDigital.charAt(bytes[i] & 0xf)));
		}
		return hexStr.toString();
	}

	public final String getClientId(){
		return mUpCloudClientManager.getClientId();
	}
	public final String getClientAppId(){
		return mUpCloudClientManager.getAppID();
	}

	/**
	 * The certificate is stored first, then the same token is used to connect to the gateway.
	 */
	public final void settokenanduserid(String userid,String token){
		mUpCloudClientManager.setCertificate(mWhichAPI, new UpCloudClientManager.Certificate(userid, token));
		connectToGateway(token);
	}

	/**
	 * Does nothing when uSDK already reports a connected cloud state; otherwise it connects with
	 * the access token. The callback takes no action on the result.
	 */
	public void connectToGateway(String accesstoken){
		/* get cloud server connection status */
		uSDKCloudConnectionState stat = uSDKDeviceManager
				.getSingleInstance().getCloudConnectionState();
		if (stat != uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED)
		{
			/* connect to cloud server; the setting host.usdk_gateway ("host:port") replaces the address */
			String gateway = System.getProperty("host.usdk_gateway", USDK_GATEWAY_HOST + ":" + USDK_GATEWAY_PORT);
			// The split is at the last colon: "myhost:8080" gives host myhost and port 8080. A
			// value with no colon makes substring throw StringIndexOutOfBoundsException, and a
			// non-numeric port throws NumberFormatException.
			int colon = gateway.lastIndexOf(':');
			uSDKDeviceManager.getSingleInstance()
					.connectToGateway(accesstoken, gateway.substring(0, colon),
							Integer.parseInt(gateway.substring(colon + 1)), new IuSDKCallback() {
								@Override
								public void onCallback(uSDKErrorConst errConst) {
								}
							});
		}
	}
}
