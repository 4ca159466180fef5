/*
 * Turns typed request beans into HTTP calls to the common cloud service and passes each reply,
 * parsed into the matching response bean, to the caller's asynchronous callback. Every public
 * method takes the same path: build a URL, choose the HTTP method, take shared headers from
 * mUpCloudClientManager, encode the data as a JSON body or as query parameters, bundle it into an
 * ArgumentConfig, and hand it to mUpCloudClient.httpMethod with the response class. Most URLs
 * start from the inherited mBaseURL. Login, logout, UAG validation and the adapter and gateway
 * calls pick their host from the configured environment instead. Both login overloads and logout
 * also set or clear the certificate stored under this class's WhichAPI key.
 */
package com.galdarix.uhome.upcloud.api.commonapi;

import android.content.Context;

import com.galdarix.uhome.upcloud.AbstractApiManager;
import com.galdarix.uhome.upcloud.UpCloudClient;
import com.galdarix.uhome.upcloud.UpCloudClientManager;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.AdditionsFeedbackBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.AfterSaleUpdateBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.AssignResourcesClassificationUriBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.AssignResourcesUriBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.DownloadResourcesBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryAboutBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryAfterSaleBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryAirQualityIndexBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryDeviceManualBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryFeedbackAndReplyByTimeBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryFeedbackBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryFeedbackInfoBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryFeedbackInfoByTimeBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryFeedbackReplyUnreadCountBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryFeedbackUnreadCountBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryInstantWeatherBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryLatestAppVersionBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryLocationsBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryMessagesByIdBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryMeteorologicalDataBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryMeteorologicalIndexBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryOriginalMessagesBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryResourcesClassificationInfoBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryResourcesInfoBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.QueryWeatherFutureBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface.StayMessagesConfirmBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface.AssignAdapterBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface.AssignGatewayBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface.BindDeviceBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface.DownloadUserDeviceBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface.ModifyDeviceInfoBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface.QueryDeviceInfoBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface.QueryDeviceStatusBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface.QueryDeviceUserBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface.RenameDeviceBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface.UnbindDeviceBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.ApplyLoginCodeBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.ChangePwdBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.FillThirdUserProfileBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.ModifyUserEmailBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.ModifyUserMobileBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.ModifyUserProfileBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.QueryThirdUserProfileBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.QueryUserEmailBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.QueryUserInfoBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.QueryUserListBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.QueryUserListByAttrBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.QueryUserMobileBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.RegisterBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.ResetPwdBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.ThirdUserLoginBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.UAGValidateBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.UApplyResetPwdBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.UResetPwdBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.UVCSBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.UVCSVerifyBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.UserLoginBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface.UserLogoutBeanReq;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.AdditionsFeedbackBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.AfterSaleUpdateBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.AssignResourcesClassificationUriBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.AssignResourcesUriBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.DownloadResourcesBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryAboutBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryAfterSaleBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryAirQualityIndexBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryDeviceManualBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryFeedbackAndReplyByTimeBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryFeedbackBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryFeedbackInfoBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryFeedbackInfoByTimeBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryFeedbackReplyUnreadCountBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryFeedbackUnreadCountBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryInstantWeatherBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryLatestAppVersionBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryLocationsBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryMessagesByIdBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryMeteorologicalDataBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryMeteorologicalIndexBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryOriginalMessagesBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryResourcesClassificationInfoBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryResourcesInfoBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.QueryWeatherFutureBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface.StayMessagesConfirmBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface.AssignAdapterBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface.AssignGatewayBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface.BindDeviceBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface.DownloadUserDeviceBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface.ModifyDeviceInfoBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface.QueryDeviceInfoBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface.QueryDeviceStatusBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface.QueryDeviceUserBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface.RenameDeviceBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface.UnbindDeviceBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.ApplyLoginCodeBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.ChangePwdBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.FillThirdUserProfileBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.ModifyUserEmailBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.ModifyUserMobileBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.ModifyUserProfileBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.QueryThirdUserProfileBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.QueryUserEmailBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.QueryUserInfoBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.QueryUserListBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.QueryUserListByAttrBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.QueryUserMobileBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.RegisterBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.ResetPwdBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.ThirdUserLoginBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.UAGValidateBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.UApplyResetPwdBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.UResetPwdBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.UVCSBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.UVCSVerifyBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.UserLoginBeanResp;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface.UserLogoutBeanResp;
import com.galdarix.uhome.upcloud.callback.UpCloudResponseCallback;
import com.galdarix.uhome.upcloud.config.ArgumentConfig;
import com.galdarix.uhome.upcloud.config.UpCloudConfig;
import com.galdarix.uhome.upcloud.enums.CloudEnvType;
import com.galdarix.uhome.upcloud.enums.ErrorCode;
import com.galdarix.uhome.upcloud.enums.HttpMethod;
import com.galdarix.uhome.upcloud.enums.ReqType;
import com.galdarix.uhome.upcloud.enums.RespType;
import com.galdarix.uhome.upcloud.enums.WhichAPI;
import com.galdarix.uhome.upcloud.exception.UpCloudParameterException;
import com.galdarix.uhome.upcloud.util.Log;
import com.galdarix.uhome.upcloud.util.TextUtils;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * Uses fields it does not declare (mBaseURL, mUpCloudClient, mUpCloudClientManager,
 * mUpCloudConfig, mCharset), so they come from AbstractApiManager. Every public method only builds
 * an ArgumentConfig and starts the call. None returns a result or blocks; results and failures
 * arrive only through the UpCloudResponseCallback passed in.
 */
public class CommonApiManager extends AbstractApiManager {

	/**
	 * Key used when the login overloads store a certificate and when logout clears it. It is fixed
	 * to COMMON, so every login through this class overwrites the same slot in
	 * mUpCloudClientManager.
	 */
	protected final WhichAPI mWhichAPI = WhichAPI.COMMON;

	/**
	 * All setup is left to the superclass constructor. The only extra step here is logging the
	 * base URL that mBaseURL holds once that constructor has returned.
	 */
	public CommonApiManager(Context context, UpCloudConfig upCloudConfig, String clientid) {
		super(context, upCloudConfig, clientid);
		// The base URL is logged at error level, so it appears even where lower log levels are
		// filtered out.
		Log.e("Constructor initialize finish. mBaseURL:" + mBaseURL);
	}

	/**
	 * 初始化不同的环境下的URL
	 * 
	 * @param cloudEnvType
	 * @return
	 */
	@Override
	protected String initBaseURL(CloudEnvType cloudEnvType) {
		// 检查环境
		if (cloudEnvType == null) {
			// The null check must come before the switch, because switching on a null enum
			// reference throws NullPointerException rather than reaching the default branch.
			throw new IllegalArgumentException("");
		}

		// Declaring baseURL as a final local without an initializer makes the compiler check that
		// every case either assigns it exactly once or throws. A new enum constant added without a
		// branch therefore falls to the default and fails at run time, never with an unset URL.
		final String baseURL;
		switch (cloudEnvType) {
		// Only PRODUCTION uses an https address with its own port. All the other environments
		// share one plain http host, so switching environment changes both scheme and host.
		case PRODUCTION:
			baseURL = "https://cloud.example:6003/commonapp";
			break;
		case VERIFY:
			baseURL = "http://203.0.113.10:40000/commonapp";
			break;
		// DEVELOP falls through to COUPLING with no statements of its own, so both get exactly the
		// same base URL as VERIFY. They are kept as separate labels, which lets either be split
		// off later without touching the others.
		case DEVELOP:
		case COUPLING:
			baseURL = "http://203.0.113.10:40000/commonapp";
			break;
		default:
			// Reached only for an enum constant not listed above. It throws
			// IllegalArgumentException, so construction fails instead of building requests against
			// an undefined address.
			throw new IllegalArgumentException("Server environment is wrong.");
		}
		// The result has no trailing slash. Every method appends a path that starts with a slash,
		// for example mBaseURL + "/users/register".
		return baseURL;
	}

	/**
	 * Returns the same constant that keys this manager's certificate, so code outside can find
	 * which stored certificate login and logout touch.
	 */
	public WhichAPI getWhichAPI() {
		return mWhichAPI;
	}

	/**************** 用户接口 ****************/
	/*********************************************************************************************/

	/**
	 * POST /users/register
	 * 
	 * @param reqBean
	 *            注册
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void register(final RegisterBeanReq reqBean, final UpCloudResponseCallback<RegisterBeanResp> respCallback) throws UpCloudParameterException {

		// POST /users/register
		try {
			// 构造请求地址
			final String url = mBaseURL + "/users/register";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// The JSON body comes from reqBean.toJson using the client's own Gson instance, so
			// field naming follows that shared Gson setup. The StringEntity is encoded with
			// mCharset. There is no null check here, so a null reqBean throws NullPointerException
			// when toJson is called. The callback goes straight to httpMethod without being
			// wrapped.
			mUpCloudClient.httpMethod(config, RegisterBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			// Only the StringEntity constructor can throw UnsupportedEncodingException, when
			// mCharset names an unsupported charset. In that case the error is logged and printed,
			// httpMethod is never reached, and respCallback is not called by this method.
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /security/userlogin
	 * 
	 * @param reqBean
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void userlogin(final UserLoginBeanReq reqBean, final UpCloudResponseCallback<UserLoginBeanResp> respCallback) throws UpCloudParameterException {

		// 检查参数
		if (reqBean == null || respCallback == null) {
			// Both arguments are checked before any work starts. A null callback takes precedence:
			// if reqBean and respCallback are both null the error code is CALLBACK, and PARAMETER
			// is used only when the callback is present and reqBean is null. This check sits
			// outside the try, so the exception reaches the caller directly.
			throw new UpCloudParameterException(respCallback == null ? ErrorCode.CALLBACK : ErrorCode.PARAMETER);
		}

		try {
			// 构造请求地址
			final String url;
			// Login does not use mBaseURL; it picks a separate host per environment. PRODUCTION
			// uses an https host on a port different from the base URL, while VERIFY, DEVELOP and
			// COUPLING reuse the shared test host. The path is always /security/userlogin.
			switch (mUpCloudConfig.getCloudEnvType()) {
			case PRODUCTION:
				url = "https://cloud.example:9083" + "/security/userlogin";
				break;
			case VERIFY:
				url = "http://203.0.113.10:40000" + "/security/userlogin";
				break;
			case DEVELOP:
			case COUPLING:
				url = "http://203.0.113.10:40000" + "/security/userlogin";
				break;
			default:
				// This IllegalArgumentException is unchecked and is not caught by the
				// UnsupportedEncodingException handler below, so an unknown environment reaches
				// the caller as a thrown exception.
				throw new IllegalArgumentException("Server environment is wrong.");
			}

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// Builds a one-element list of UpCloudClient.Compatible that pairs UserLoginBeanResp
			// with the field name accessToken. The list goes to the httpMethod overload that takes
			// compatibles, which is used only by the two login methods in this class.
			final List<UpCloudClient.Compatible> compatibles = new ArrayList<UpCloudClient.Compatible>();
			compatibles.add(new UpCloudClient.Compatible(UserLoginBeanResp.class, "accessToken"));
			// The caller's callback is wrapped instead of passed on, so the session certificate
			// can be recorded from the reply before the caller sees it.
			mUpCloudClient.httpMethod(config, UserLoginBeanResp.class, compatibles, new UpCloudResponseCallback<UserLoginBeanResp>() {

				@Override
				public void onSuccess(final UserLoginBeanResp response) {
					// Builds the certificate from response.userId and response.accessToken and
					// stores it under mWhichAPI. A second successful login replaces the first
					// certificate, because the key is always COMMON.
					mUpCloudClientManager.setCertificate(mWhichAPI, new UpCloudClientManager.Certificate(response.userId, response.accessToken));
					// The certificate is stored before the caller is told of success, so anything
					// the caller starts inside its own onSuccess already finds the new certificate
					// in mUpCloudClientManager.
					respCallback.onSuccess(response);
				}

				@Override
				public void onFailure(final Throwable exception) {
					// On failure the stored certificate is left alone, so a failed login does not
					// remove a certificate from an earlier successful one. The exception object is
					// passed on unchanged.
					respCallback.onFailure(exception);
				}
			});
		} catch (UnsupportedEncodingException e) {
			// If mCharset cannot be used to build the body, the error is only logged. No request
			// is sent and neither the wrapper nor respCallback is called.
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /security/userlogin
	 * 
	 * @param reqBean
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void userlogin(final ThirdUserLoginBeanReq reqBean, final UpCloudResponseCallback<ThirdUserLoginBeanResp> respCallback) throws UpCloudParameterException {

		// 检查参数
		if (reqBean == null || respCallback == null) {
			// Same null rules as the account login: a null callback gives CALLBACK, otherwise a
			// null bean gives PARAMETER. This overload differs only in its request and response
			// types, so callers choose it by passing a ThirdUserLoginBeanReq.
			throw new UpCloudParameterException(respCallback == null ? ErrorCode.CALLBACK : ErrorCode.PARAMETER);
		}

		try {
			// 构造请求地址
			final String url;
			// Uses the same endpoint and the same environment-to-host mapping as the account
			// login. Both overloads post to /security/userlogin and differ only in the JSON body
			// produced by the bean.
			switch (mUpCloudConfig.getCloudEnvType()) {
			case PRODUCTION:
				url = "https://cloud.example:9083" + "/security/userlogin";
				break;
			case VERIFY:
				url = "http://203.0.113.10:40000" + "/security/userlogin";
				break;
			case DEVELOP:
			case COUPLING:
				url = "http://203.0.113.10:40000" + "/security/userlogin";
				break;
			default:
				throw new IllegalArgumentException("Server environment is wrong.");
			}

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// Mirrors the account login: ThirdUserLoginBeanResp is paired with the field name
			// accessToken, and that pairing goes into httpMethod.
			final List<UpCloudClient.Compatible> compatibles = new ArrayList<UpCloudClient.Compatible>();
			compatibles.add(new UpCloudClient.Compatible(ThirdUserLoginBeanResp.class, "accessToken"));
			mUpCloudClient.httpMethod(config, ThirdUserLoginBeanResp.class, compatibles, new UpCloudResponseCallback<ThirdUserLoginBeanResp>() {

				@Override
				public void onSuccess(final ThirdUserLoginBeanResp response) {
					// Third-party login writes to the same mWhichAPI slot as account login.
					// Whichever login succeeds last owns the stored certificate, regardless of
					// which overload produced it.
					mUpCloudClientManager.setCertificate(mWhichAPI, new UpCloudClientManager.Certificate(response.userId, response.accessToken));
					respCallback.onSuccess(response);
				}

				@Override
				public void onFailure(final Throwable exception) {
					respCallback.onFailure(exception);
				}
			});
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /security/userlogout
	 * 
	 * @param reqBean
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void userlogout(final UserLogoutBeanReq reqBean, final UpCloudResponseCallback<UserLogoutBeanResp> respCallback) throws UpCloudParameterException {

		try {
			// 检查参数
			if (reqBean == null || respCallback == null) {
				// Unlike the login overloads, this check is inside the try. It still reaches the
				// caller, because the catch only handles UnsupportedEncodingException. The
				// precedence is the same: a null callback gives CALLBACK before a null bean gives
				// PARAMETER.
				throw new UpCloudParameterException(respCallback == null ? ErrorCode.CALLBACK : ErrorCode.PARAMETER);
			}

			// 构造请求地址
			final String url;
			// Logout builds its address from the environment just as login does, using the login
			// host for each environment with the path /security/userlogout.
			switch (mUpCloudConfig.getCloudEnvType()) {
			case PRODUCTION:
				url = "https://cloud.example:9083" + "/security/userlogout";
				break;
			case VERIFY:
				url = "http://203.0.113.10:40000" + "/security/userlogout";
				break;
			case DEVELOP:
			case COUPLING:
				url = "http://203.0.113.10:40000" + "/security/userlogout";
				break;
			default:
				// An environment missing from the cases throws IllegalArgumentException, which
				// propagates out of this method.
				throw new IllegalArgumentException("");
			}

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// A wrapper callback again sits between httpMethod and the caller, this time so the
			// stored certificate can be cleared.
			mUpCloudClient.httpMethod(config, UserLogoutBeanResp.class, new UpCloudResponseCallback<UserLogoutBeanResp>() {

				@Override
				public void onSuccess(final UserLogoutBeanResp response) {
					// Passing null to setCertificate under mWhichAPI is how the certificate is
					// removed. It runs before the caller's onSuccess, so code in that callback
					// sees no certificate stored for COMMON.
					mUpCloudClientManager.setCertificate(mWhichAPI, null);
					respCallback.onSuccess(response);
				}

				@Override
				public void onFailure(final Throwable exception) {
					// A failed logout keeps the existing certificate, so the client stays in the
					// state it was in before the call.
					respCallback.onFailure(exception);
				}
			});
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * GET /users/{uid}?accType=&idType=
	 * 
	 * @param reqBean
	 *            查询用户信息
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryUserInfo(final QueryUserInfoBeanReq reqBean, final UpCloudResponseCallback<QueryUserInfoBeanResp> respCallback) throws UpCloudParameterException {

		// GET /users/{uid}?accType=&idType=
		// 构造请求地址
		final String url = mBaseURL + "/users/" + reqBean.uid;

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// Both values are converted with String.valueOf. If either is an object reference that is
		// null, the text null is sent as the parameter value.
		map.put("accType", String.valueOf(reqBean.accType));
		map.put("idType", String.valueOf(reqBean.idType));
		// A PARAMS request puts its data in the query string: uid goes in the path and the two
		// types in the query. With uid u42 the request is GET mBaseURL + "/users/u42" with accType
		// and idType appended.
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// Unlike register, this method has no try, because nothing here throws
		// UnsupportedEncodingException. A null reqBean throws NullPointerException when
		// reqBean.uid is read.
		mUpCloudClient.httpMethod(config, QueryUserInfoBeanResp.class, respCallback);
	}

	/**
	 * POST /users/{uid}/changePwd
	 * 
	 * @param reqBean
	 *            更改密码
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void changePwd(final ChangePwdBeanReq reqBean, final UpCloudResponseCallback<ChangePwdBeanResp> respCallback) throws UpCloudParameterException {

		// POST /users/{uid}/changePwd
		try {

			// 构造请求地址
			final String url = mBaseURL + "/users/" + reqBean.userId + "/changePwd";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// userId is inserted into the path without escaping, so it must be valid as a single
			// path segment. With userId u42 the address is mBaseURL + "/users/u42/changePwd", and
			// the whole bean is also sent as the JSON body.
			mUpCloudClient.httpMethod(config, ChangePwdBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /users/{loginName}/resetPwd
	 * 
	 * @param reqBean
	 *            重置密码
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void resetPwd(final ResetPwdBeanReq reqBean, final UpCloudResponseCallback<ResetPwdBeanResp> respCallback) throws UpCloudParameterException {

		// POST /users/{loginName}/resetPwd
		try {
			// 构造请求地址
			final String url = mBaseURL + "/users/" + reqBean.loginName + "/resetPwd";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// This endpoint is keyed by loginName rather than a user id. For loginName alice the
			// address is mBaseURL + "/users/alice/resetPwd", and the bean is serialized into the
			// body.
			mUpCloudClient.httpMethod(config, ResetPwdBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * GET /users/{userId}/email?sequenceId=
	 * 
	 * @param reqBean
	 *            查询用户邮箱
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryUserEmail(final QueryUserEmailBeanReq reqBean, final UpCloudResponseCallback<QueryUserEmailBeanResp> respCallback) throws UpCloudParameterException {

		// GET /users/{userId}/email?sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/users/" + reqBean.userId + "/email";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams("sequenceId", reqBean.sequenceId);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The single-pair RequestParams constructor puts sequenceId as the only query parameter,
		// while userId goes into the path, giving for example /users/u42/email?sequenceId=... on
		// the base URL.
		mUpCloudClient.httpMethod(config, QueryUserEmailBeanResp.class, respCallback);
	}

	/**
	 * PUT /users/{userId}/email
	 * 
	 * @param reqBean
	 *            修改用户邮箱
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void modifyUserEmail(final ModifyUserEmailBeanReq reqBean, final UpCloudResponseCallback<ModifyUserEmailBeanResp> respCallback) throws UpCloudParameterException {

		// PUT /users/{userId}/email
		try {
			// 构造请求地址
			final String url = mBaseURL + "/users/" + reqBean.userId + "/email";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.PUT;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// This PUT uses the same path as the matching GET in queryUserEmail. The verb and the
			// presence of a JSON body are the only differences, so the two calls must keep their
			// HttpMethod and ReqType in step.
			mUpCloudClient.httpMethod(config, ModifyUserEmailBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * GET /users/{userId}/mobile?sequenceId=
	 * 
	 * @param reqBean
	 *            查询用户手机号
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryUserMobile(final QueryUserMobileBeanReq reqBean, final UpCloudResponseCallback<QueryUserMobileBeanResp> respCallback) throws UpCloudParameterException {

		// GET /users/{userId}/mobile?sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/users/" + reqBean.userId + "/mobile";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams("sequenceId", reqBean.sequenceId);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// Mirrors queryUserEmail with the path segment mobile. sequenceId is the only query
		// parameter and the user id goes in the path.
		mUpCloudClient.httpMethod(config, QueryUserMobileBeanResp.class, respCallback);
	}

	/**
	 * PUT /users/{userId}/mobile
	 * 
	 * @param reqBean
	 *            修改用户手机号
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void modifyUserMobile(final ModifyUserMobileBeanReq reqBean, final UpCloudResponseCallback<ModifyUserMobileBeanResp> respCallback) throws UpCloudParameterException {

		// PUT /users/{userId}/mobile
		try {
			// 构造请求地址
			final String url = mBaseURL + "/users/" + reqBean.userId + "/mobile";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.PUT;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// A PUT on the same path as queryUserMobile, with the new data carried as JSON in the
			// body.
			mUpCloudClient.httpMethod(config, ModifyUserMobileBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * PUT /users/{userId}/profile
	 * 
	 * @param reqBean
	 *            修改用户信息
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void modifyUserProfile(final ModifyUserProfileBeanReq reqBean, final UpCloudResponseCallback<ModifyUserProfileBeanResp> respCallback) throws UpCloudParameterException {

		// PUT /users/{userId}/profile
		try {
			// 构造请求地址
			final String url = mBaseURL + "/users/" + reqBean.userId + "/profile";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.PUT;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// The profile data goes as a JSON body to /users/{userId}/profile. The id is read from
			// the bean while building the URL, before serialization, so a null bean fails before
			// any encoding.
			mUpCloudClient.httpMethod(config, ModifyUserProfileBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /uvcs
	 * 
	 * @param reqBean
	 *            验证码获取
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void uvcs(final UVCSBeanReq reqBean, final UpCloudResponseCallback<UVCSBeanResp> respCallback) throws UpCloudParameterException {

		// POST /uvcs
		try {

			// 构造请求地址
			final String url = mBaseURL + "/uvcs";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// The path has no variable parts, so everything the server needs must be in the JSON
			// serialized from the bean.
			mUpCloudClient.httpMethod(config, UVCSBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /uvcs/{uvc}/verify
	 * 
	 * @param reqBean
	 *            验证码验证
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void uvcsVerify(final UVCSVerifyBeanReq reqBean, final UpCloudResponseCallback<UVCSVerifyBeanResp> respCallback) throws UpCloudParameterException {

		// POST /uvcs/{uvc}/verify
		try {

			// 构造请求地址
			final String url = mBaseURL + "/uvcs/" + reqBean.uvc + "/verify";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// uvc appears in the path and, being a bean field, is presumably serialized into the
			// body too. With uvc 123456 the address is mBaseURL + "/uvcs/123456/verify".
			mUpCloudClient.httpMethod(config, UVCSVerifyBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /users/{userId}/thirdUserProfile
	 * 
	 * @param reqBean
	 *            补全第三方用户信息接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void fillThirdUserProfile(final FillThirdUserProfileBeanReq reqBean, final UpCloudResponseCallback<FillThirdUserProfileBeanResp> respCallback)
			throws UpCloudParameterException {

		// POST /users/{userId}/thirdUserProfile
		try {

			// 构造请求地址
			final String url = mBaseURL + "/users/" + reqBean.userId + "/thirdUserProfile";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// The bean's userId fills the path segment; the rest of the profile travels in the
			// JSON body as a POST.
			mUpCloudClient.httpMethod(config, FillThirdUserProfileBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * GET /users/thirdUserProfile?thirdPartyName=&thirdPartyAccType=
	 * 
	 * @param reqBean
	 *            查询第三方用户信息接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryThirdUserProfile(final QueryThirdUserProfileBeanReq reqBean, final UpCloudResponseCallback<QueryThirdUserProfileBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /users/thirdUserProfile?thirdPartyName=&thirdPartyAccType=
		// 构造请求地址
		final String url = mBaseURL + "/users/thirdUserProfile";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// thirdPartyName is put in as given, while thirdPartyAccType is converted with
		// String.valueOf. The path is fixed, so both values travel in the query.
		map.put("thirdPartyName", reqBean.thirdPartyName);
		map.put("thirdPartyAccType", String.valueOf(reqBean.thirdPartyAccType));
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// Passes the callback through unchanged. Any parsing or transport failure reaches the
		// caller only through respCallback.onFailure, as handled by the client.
		mUpCloudClient.httpMethod(config, QueryThirdUserProfileBeanResp.class, respCallback);
	}

	/**
	 * GET /users/list?userId=&userIds=
	 * 
	 * @param reqBean
	 *            （根据用户 Id 列表）查询用户列表接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryUserList(final QueryUserListBeanReq reqBean, final UpCloudResponseCallback<QueryUserListBeanResp> respCallback) throws UpCloudParameterException {

		// GET /users/list?userId=&userIds=
		// 构造请求地址
		final String url = mBaseURL + "/users/list";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// userId goes in through the map constructor, so it holds a single value. userIds is added
		// separately below because it can repeat.
		map.put("userId", reqBean.userId);
		final RequestParams requestParams = new RequestParams(map);
		// The list is sent only when it is non-null and non-empty. Otherwise the empty branch
		// below runs, so the server always receives a userIds key.
		if (reqBean.userIds != null && !reqBean.userIds.isEmpty()) {
			for (final String userIds : reqBean.userIds) {
				// RequestParams.add keeps every value under the same key instead of replacing it.
				// A list [a, b, c] produces three userIds entries in the query.
				requestParams.add("userIds", userIds);
			}
		} else {
			// put sets a single empty value, so a null or empty list is sent as userIds with no
			// content rather than being left out.
			requestParams.put("userIds", "");
		}
		final RequestParams requestDatas = requestParams;

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		mUpCloudClient.httpMethod(config, QueryUserListBeanResp.class, respCallback);
	}

	/**
	 * GET /users/list/byAttr?attribName=&attribValue=&queryType=
	 * 
	 * @param reqBean
	 *            根据属性查询用户列表接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryUserListByAttr(final QueryUserListByAttrBeanReq reqBean, final UpCloudResponseCallback<QueryUserListByAttrBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /users/list/byAttr?attribName=&attribValue=&queryType=
		// 构造请求地址
		final String url = mBaseURL + "/users/list/byAttr";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// Both attribute strings are placed as given, while queryType goes through String.valueOf.
		// All three keys are always present, even when a value is null.
		map.put("attribName", reqBean.attribName);
		map.put("attribValue", reqBean.attribValue);
		map.put("queryType", String.valueOf(reqBean.queryType));
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		mUpCloudClient.httpMethod(config, QueryUserListByAttrBeanResp.class, respCallback);
	}

	/**
	 * POST /security/uagvalidate
	 * 
	 * @param reqBean
	 *            UAG账号密码验证接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void uAGValidate(final UAGValidateBeanReq reqBean, final UpCloudResponseCallback<UAGValidateBeanResp> respCallback) throws UpCloudParameterException {

		// POST /security/uagvalidate
		try {

			// 构造请求地址
			final String url;
			// UAG validation uses the login hosts rather than mBaseURL. PRODUCTION takes the https
			// login host and the other environments the shared test host, with the path
			// /security/uagvalidate.
			switch (mUpCloudConfig.getCloudEnvType()) {
			case PRODUCTION:
				url = "https://cloud.example:9083" + "/security/uagvalidate";
				break;
			case VERIFY:
				url = "http://203.0.113.10:40000" + "/security/uagvalidate";
				break;
			case DEVELOP:
			case COUPLING:
				url = "http://203.0.113.10:40000" + "/security/uagvalidate";
				break;
			default:
				throw new IllegalArgumentException("Server environment is wrong.");
			}

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// This method has no parameter check like userlogin, and it does not wrap the
			// callback, so a successful validation stores no certificate.
			mUpCloudClient.httpMethod(config, UAGValidateBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /secuag/users/applyResetPwd
	 * 
	 * @param reqBean
	 *            UAG密码找回接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void uApplyResetPwd(final UApplyResetPwdBeanReq reqBean, final UpCloudResponseCallback<UApplyResetPwdBeanResp> respCallback) throws UpCloudParameterException {

		// POST /secuag/users/applyResetPwd
		try {

			// 构造请求地址
			final String url = mBaseURL + "/secuag/users/applyResetPwd";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// Unlike uagvalidate, this path hangs off mBaseURL, so it follows the environment
			// chosen when the base URL was built.
			mUpCloudClient.httpMethod(config, UApplyResetPwdBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /secuag/users/resetPwd
	 * 
	 * @param reqBean
	 *            UAG密码重置接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void uResetPwd(final UResetPwdBeanReq reqBean, final UpCloudResponseCallback<UResetPwdBeanResp> respCallback) throws UpCloudParameterException {

		// POST /secuag/users/resetPwd
		try {

			// 构造请求地址
			final String url = mBaseURL + "/secuag/users/resetPwd";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// Also built on mBaseURL under /secuag/users; the reset data travels entirely in the
			// JSON body.
			mUpCloudClient.httpMethod(config, UResetPwdBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /secuag/users/applyLoginCode
	 * 
	 * @param reqBean
	 *            UAG登录下发验证码接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void applyLoginCode(final ApplyLoginCodeBeanReq reqBean, final UpCloudResponseCallback<ApplyLoginCodeBeanResp> respCallback) throws UpCloudParameterException {
		// POST /secuag/users/applyLoginCode
		try {

			// 构造请求地址
			final String url = mBaseURL + "/secuag/users/applyLoginCode";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// The path is fixed and all input goes in the body. The response type is
			// ApplyLoginCodeBeanResp, and this call does not touch the certificate.
			mUpCloudClient.httpMethod(config, ApplyLoginCodeBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**************** 设备接口 ****************/
	/*********************************************************************************************/

	/**
	 * GET /users/{userId}/devices?type=&subType=&specialCode=&typeIdentifier=&sequenceId=
	 * 
	 * @param reqBean
	 *            下载用户设备
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void downloadUserDevice(final DownloadUserDeviceBeanReq reqBean, final UpCloudResponseCallback<DownloadUserDeviceBeanResp> respCallback) throws UpCloudParameterException {

		// GET /users/{userId}/devices?type=&subType=&specialCode=&typeIdentifier=&sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/users/" + reqBean.userId + "/devices";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// All five filters are always sent. Each goes through String.valueOf, so a null object
		// field arrives as the text null instead of being left out.
		map.put("type", String.valueOf(reqBean.type));
		map.put("subType", String.valueOf(reqBean.subType));
		map.put("specialCode", String.valueOf(reqBean.specialCode));
		map.put("typeIdentifier", String.valueOf(reqBean.typeIdentifier));
		map.put("sequenceId", String.valueOf(reqBean.sequenceId));
		// Unlike queryWeatherFuture, no filter here is optional: the map always has five entries
		// and only userId goes into the path.
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The devices list comes back parsed as DownloadUserDeviceBeanResp through the callback;
		// nothing is cached here.
		mUpCloudClient.httpMethod(config, DownloadUserDeviceBeanResp.class, respCallback);
	}

	/**
	 * GET /devices/{deviceId}/users?sequenceId=
	 * 
	 * @param reqBean
	 *            下载设备用户列表
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryDeviceUser(final QueryDeviceUserBeanReq reqBean, final UpCloudResponseCallback<QueryDeviceUserBeanResp> respCallback) throws UpCloudParameterException {

		// GET /devices/{deviceId}/users?sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/devices/" + reqBean.deviceId + "/users";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams("sequenceId", reqBean.sequenceId);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// This is keyed by deviceId in the path, the reverse of downloadUserDevice, which is keyed
		// by user. sequenceId is the only query parameter.
		mUpCloudClient.httpMethod(config, QueryDeviceUserBeanResp.class, respCallback);
	}

	/**
	 * POST /users/{userId}/devices
	 * 
	 * @param reqBean
	 *            绑定设备
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void bindDevice(final BindDeviceBeanReq reqBean, final UpCloudResponseCallback<BindDeviceBeanResp> respCallback) throws UpCloudParameterException {

		// POST /users/{userId}/devices
		try {

			// 构造请求地址
			final String url = mBaseURL + "/users/" + reqBean.userId + "/devices";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// Binding posts to the same /users/{userId}/devices path that downloadUserDevice reads
			// with GET. The device details go in the JSON body.
			mUpCloudClient.httpMethod(config, BindDeviceBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * DELETE /users/{userId}/devices/{deviceId}?sequenceId=&userIds=
	 * 
	 * @param reqBean
	 *            解绑设备
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void unbindDevice(final UnbindDeviceBeanReq reqBean, final UpCloudResponseCallback<UnbindDeviceBeanResp> respCallback) throws UpCloudParameterException {

		// DELETE /users/{userId}/devices/{deviceId}?sequenceId=&userIds=
		// 构造请求地址
		final String url = mBaseURL + "/users/" + reqBean.userId + "/devices/" + reqBean.deviceId;

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.DELETE;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// sequenceId is put in directly, with no String.valueOf, so the field is used as a String
		// as it stands.
		map.put("sequenceId", reqBean.sequenceId);
		// 列表的字符串形式去掉首尾的方括号
		final String userIds = reqBean.userIds.toString();
		// List.toString for an ArrayList gives a bracketed, comma-and-space list, and the
		// substring drops the first and last characters. For [u1, u2] the sent value is "u1, u2"
		// with the space kept, and an empty list gives "". A null userIds throws
		// NullPointerException at toString.
		map.put("userIds", userIds.substring(1, userIds.length() - 1));
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// This DELETE carries its data as query parameters, with both userId and deviceId in the
		// path.
		mUpCloudClient.httpMethod(config, UnbindDeviceBeanResp.class, respCallback);
	}

	/**
	 * PUT /users/{userId}/devices/{deviceId}/name
	 * 
	 * @param reqBean
	 *            重命名设备
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void renameDevice(final RenameDeviceBeanReq reqBean, final UpCloudResponseCallback<RenameDeviceBeanResp> respCallback) throws UpCloudParameterException {

		// PUT /users/{userId}/devices/{deviceId}/name
		try {
			// 构造请求地址
			final String url = mBaseURL + "/users/" + reqBean.userId + "/devices/" + reqBean.deviceId + "/name";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.PUT;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// The new name goes in the JSON body, while both ids go in the path, for example
			// /users/u42/devices/d7/name.
			mUpCloudClient.httpMethod(config, RenameDeviceBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * GET /devices/{deviceId}/statuses/online?sequenceId=
	 * 
	 * @param reqBean
	 *            设备查询各接口在线状态查询
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryDeviceStatus(final QueryDeviceStatusBeanReq reqBean, final UpCloudResponseCallback<QueryDeviceStatusBeanResp> respCallback) throws UpCloudParameterException {

		// GET /devices/{deviceId}/statuses/online?sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/devices/" + reqBean.deviceId + "/statuses/online";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams("sequenceId", reqBean.sequenceId);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The suffix statuses/online is fixed. Only deviceId varies in the path, and sequenceId is
		// the only query parameter.
		mUpCloudClient.httpMethod(config, QueryDeviceStatusBeanResp.class, respCallback);
	}

	/**
	 * GET /devices/{deviceId}?sequenceId=
	 * 
	 * @param reqBean
	 *            查询设备的设备类型信息
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryDeviceInfo(final QueryDeviceInfoBeanReq reqBean, final UpCloudResponseCallback<QueryDeviceInfoBeanResp> respCallback) throws UpCloudParameterException {

		// GET /devices/{deviceId}?sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/devices/" + reqBean.deviceId;

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams("sequenceId", reqBean.sequenceId);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// A GET on the bare device path. modifyDeviceInfo below sends a PUT to the same address.
		mUpCloudClient.httpMethod(config, QueryDeviceInfoBeanResp.class, respCallback);
	}

	/**
	 * PUT /devices/{deviceId}
	 * 
	 * @param reqBean
	 *            修改设备属性
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void modifyDeviceInfo(final ModifyDeviceInfoBeanReq reqBean, final UpCloudResponseCallback<ModifyDeviceInfoBeanResp> respCallback) throws UpCloudParameterException {

		// PUT /devices/{deviceId}
		try {

			// 构造请求地址
			final String url = mBaseURL + "/devices/" + reqBean.deviceId;

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.PUT;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// Shares the /devices/{deviceId} address with queryDeviceInfo. The changed attributes
			// go in the JSON body.
			mUpCloudClient.httpMethod(config, ModifyDeviceInfoBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /aas/{appId}/assignAdapter
	 * 
	 * @param reqBean
	 *            分配APP到LocalAdapter接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void assignAdapter(final AssignAdapterBeanReq reqBean, final UpCloudResponseCallback<AssignAdapterBeanResp> respCallback) throws UpCloudParameterException {

		// POST /aas/{appId}/assignAdapter
		try {

			// 构造请求地址
			final String url;
			// Adapter assignment uses neither mBaseURL nor the login host. It joins an environment
			// host, the /pms prefix, and /aas/{appId}/assignAdapter.
			switch (mUpCloudConfig.getCloudEnvType()) {
			case PRODUCTION:
				// In PRODUCTION this call uses plain http on its own port, unlike the https used
				// by the base and login URLs. appId is concatenated without escaping.
				url = "http://cloud.example:6080" + "/pms" + "/aas/" + reqBean.appId + "/assignAdapter";
				break;
			case VERIFY:
				url = "http://203.0.113.10:40000" + "/pms" + "/aas/" + reqBean.appId + "/assignAdapter";
				break;
			case DEVELOP:
			case COUPLING:
				url = "http://203.0.113.10:40000" + "/pms" + "/aas/" + reqBean.appId + "/assignAdapter";
				break;
			default:
				// An unknown environment throws IllegalArgumentException, which is not caught
				// below and so reaches the caller.
				throw new IllegalArgumentException("");
			}

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// The request still uses the common headers, even though the host differs from the
			// rest of this manager.
			mUpCloudClient.httpMethod(config, AssignAdapterBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /userag/assign
	 * 
	 * @param reqBean
	 *            分配UAG接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void assignGateway(final AssignGatewayBeanReq reqBean, final UpCloudResponseCallback<AssignGatewayBeanResp> respCallback) throws UpCloudParameterException {

		// POST /userag/assign
		try {
			// 构造请求地址
			final String url;
			// Same host mapping and /pms prefix as assignAdapter, but the path is fixed, so all
			// input must be in the body.
			switch (mUpCloudConfig.getCloudEnvType()) {
			case PRODUCTION:
				url = "http://cloud.example:6080" + "/pms" + "/userag/assign";
				break;
			case VERIFY:
				url = "http://203.0.113.10:40000" + "/pms" + "/userag/assign";
				break;
			case DEVELOP:
			case COUPLING:
				url = "http://203.0.113.10:40000" + "/pms" + "/userag/assign";
				break;
			default:
				throw new IllegalArgumentException("");
			}

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// The gateway assignment reply arrives as AssignGatewayBeanResp; this class does not
			// store or inspect it.
			mUpCloudClient.httpMethod(config, AssignGatewayBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**************** 服务接口 ****************/
	/*********************************************************************************************/

	/**
	 * GET /weather/future?cityCode=&language=
	 * 
	 * @param reqBean
	 *            天气预报接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryWeatherFuture(final QueryWeatherFutureBeanReq reqBean, final UpCloudResponseCallback<QueryWeatherFutureBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /weather/future?cityCode=&language=
		// 构造请求地址
		final String url = mBaseURL + "/weather/future";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// cityCode is always included, even when null.
		map.put("cityCode", reqBean.cityCode);
		// language is added only when TextUtils.isEmpty does not report it empty, so otherwise the
		// key is missing from the query altogether and not sent blank.
		if (!TextUtils.isEmpty(reqBean.language)) {
			map.put("language", reqBean.language);
		}
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The forecast is returned only through the callback. When language is left out, the query
		// holds only cityCode.
		mUpCloudClient.httpMethod(config, QueryWeatherFutureBeanResp.class, respCallback);
	}

	/**
	 * GET /weather/instant?sequenceId=&cityCode=
	 * 
	 * @param reqBean
	 *            实时天气接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryInstantWeather(final QueryInstantWeatherBeanReq reqBean, final UpCloudResponseCallback<QueryInstantWeatherBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /weather/instant?sequenceId=&cityCode=
		// 构造请求地址
		final String url = mBaseURL + "/weather/instant";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// Both keys are always present. Unlike queryWeatherFuture, this endpoint has no optional
		// field.
		map.put("sequenceId", reqBean.sequenceId);
		map.put("cityCode", reqBean.cityCode);
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The same path pattern as the forecast call, ending in instant, and with no language
		// parameter.
		mUpCloudClient.httpMethod(config, QueryInstantWeatherBeanResp.class, respCallback);
	}

	/**
	 * GET /locations?sequenceId=&long=&lat=
	 * 
	 * @param reqBean
	 *            获取所在地区消息
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryLocations(final QueryLocationsBeanReq reqBean, final UpCloudResponseCallback<QueryLocationsBeanResp> respCallback) throws UpCloudParameterException {

		// GET /locations?sequenceId=&long=&lat=
		// 构造请求地址
		final String url = mBaseURL + "/locations";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		map.put("sequenceId", reqBean.sequenceId);
		// The query key is long while the bean field is longs, since long is a Java keyword and
		// cannot name a field. Coordinates are sent as the strings the bean holds.
		map.put("long", reqBean.longs);
		map.put("lat", reqBean.lat);
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The reply is parsed as QueryLocationsBeanResp. Latitude and longitude are not checked
		// here.
		mUpCloudClient.httpMethod(config, QueryLocationsBeanResp.class, respCallback);
	}

	/**
	 * GET /aftersale/{deviceId}
	 * 
	 * @param reqBean
	 *            查看服务列表接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryAfterSale(final QueryAfterSaleBeanReq reqBean, final UpCloudResponseCallback<QueryAfterSaleBeanResp> respCallback) throws UpCloudParameterException {

		// GET /aftersale/{deviceId}
		// 构造请求地址
		final String url = mBaseURL + "/aftersale/" + reqBean.deviceId;

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams();

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// An empty RequestParams means no query string is added: the device id in the path is the
		// only input. The reqBean is used only for deviceId.
		mUpCloudClient.httpMethod(config, QueryAfterSaleBeanResp.class, respCallback);
	}

	/**
	 * PUT /aftersale/{deviceId}
	 * 
	 * @param reqBean
	 *            更改预约接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void afterSaleUpdate(final AfterSaleUpdateBeanReq reqBean, final UpCloudResponseCallback<AfterSaleUpdateBeanResp> respCallback) throws UpCloudParameterException {

		// PUT /aftersale/{deviceId}
		try {

			// 构造请求地址
			final String url = mBaseURL + "/aftersale/" + reqBean.deviceId;

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.PUT;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// The update is a PUT with a JSON body to the same /aftersale/{deviceId} address that
			// queryAfterSale reads.
			mUpCloudClient.httpMethod(config, AfterSaleUpdateBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * GET /users/{userId}/messages?appId=&sequenceId=&local=&type=&messageIds=
	 * 
	 * @param reqBean
	 *            名称:获取指定消息列表接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryMessagesById(final QueryMessagesByIdBeanReq reqBean, final UpCloudResponseCallback<QueryMessagesByIdBeanResp> respCallback) throws UpCloudParameterException {

		// GET /users/{userId}/messages?appId=&sequenceId=&local=&type=&messageIds=
		// 构造请求地址
		final String url = mBaseURL + "/users/" + reqBean.userId + "/messages";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// appId, sequenceId and type always go in through the map, even when null. local and
		// messageIds are handled conditionally below.
		map.put("appId", reqBean.appId);
		map.put("sequenceId", reqBean.sequenceId);
		// local is sent only when not empty, so a blank locale leaves the key out.
		if (!TextUtils.isEmpty(reqBean.local)) {
			map.put("local", reqBean.local);
		}
		map.put("type", reqBean.type);
		final RequestParams requestParams = new RequestParams(map);
		// A null or empty id list falls to the else branch, which always sends an empty
		// messageIds.
		if (reqBean.messageIds != null && !reqBean.messageIds.isEmpty()) {
			// The type decides how many ids go out. Only the exact type M sends every id as a
			// repeated messageIds key; any other type uses the single-value branch.
			if (TextUtils.equals("M", reqBean.type)) {
				for (final String messageIds : reqBean.messageIds) {
					requestParams.add("messageIds", messageIds);
				}
			} else {
				// For any type other than M only the first id is sent, with put. A list [m1, m2]
				// with type S sends just messageIds=m1.
				requestParams.put("messageIds", reqBean.messageIds.get(0));
			}
		} else {
			// An empty value is put here, so the server always receives a messageIds key, even
			// with no ids.
			requestParams.put("messageIds", "");
		}
		final RequestParams requestDatas = requestParams;

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The response class is QueryMessagesByIdBeanResp. queryOriginalMessages below uses the
		// same parameter rules on a different path.
		mUpCloudClient.httpMethod(config, QueryMessagesByIdBeanResp.class, respCallback);
	}

	/**
	 * GET /users/{userId}/originalMessages?appId=&sequenceId=&local=&type=&messageIds=
	 * 
	 * @param reqBean
	 *            名称:获取原始消息列表接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryOriginalMessages(final QueryOriginalMessagesBeanReq reqBean, final UpCloudResponseCallback<QueryOriginalMessagesBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /users/{userId}/originalMessages?appId=&sequenceId=&local=&type=&messageIds=
		// 构造请求地址
		final String url = mBaseURL + "/users/" + reqBean.userId + "/originalMessages";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// The parameters are assembled exactly as in queryMessagesById; only the path suffix
		// originalMessages and the response type differ.
		map.put("appId", reqBean.appId);
		map.put("sequenceId", reqBean.sequenceId);
		if (!TextUtils.isEmpty(reqBean.local)) {
			map.put("local", reqBean.local);
		}
		map.put("type", reqBean.type);
		final RequestParams requestParams = new RequestParams(map);
		// The same three-way choice as queryMessagesById: null or empty gives an empty value, type
		// M repeats every id, and other types send the first id only.
		if (reqBean.messageIds != null && !reqBean.messageIds.isEmpty()) {
			if (TextUtils.equals("M", reqBean.type)) {
				for (final String messageIds : reqBean.messageIds) {
					requestParams.add("messageIds", messageIds);
				}
			} else {
				requestParams.put("messageIds", reqBean.messageIds.get(0));
			}
		} else {
			requestParams.put("messageIds", "");
		}
		final RequestParams requestDatas = requestParams;

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The result arrives as QueryOriginalMessagesBeanResp. A change to the id-list rules must
		// be made in both message methods to keep them matching.
		mUpCloudClient.httpMethod(config, QueryOriginalMessagesBeanResp.class, respCallback);
	}

	/**
	 * GET /deviceTypes/{deviceType}/manual?sequenceId=
	 * 
	 * @param reqBean
	 *            名称:获取说明书
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryDeviceManual(final QueryDeviceManualBeanReq reqBean, final UpCloudResponseCallback<QueryDeviceManualBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /deviceTypes/{deviceType}/manual?sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/deviceTypes/" + reqBean.deviceType + "/manual";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams("sequenceId", reqBean.sequenceId);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The path is keyed by deviceType rather than a device id. With deviceType T1 the address
		// is mBaseURL + "/deviceTypes/T1/manual" with sequenceId in the query.
		mUpCloudClient.httpMethod(config, QueryDeviceManualBeanResp.class, respCallback);
	}

	/**
	 * GET /apps/{appId}/about?sequenceId=
	 * 
	 * @param reqBean
	 *            名称:关于我们
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryAbout(final QueryAboutBeanReq reqBean, final UpCloudResponseCallback<QueryAboutBeanResp> respCallback) throws UpCloudParameterException {

		// GET /apps/{appId}/about?sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/apps/" + reqBean.appId + "/about";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams("sequenceId", reqBean.sequenceId);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// appId fills the path and sequenceId the query; nothing else from the bean is sent.
		mUpCloudClient.httpMethod(config, QueryAboutBeanResp.class, respCallback);
	}

	/**
	 * POST /apps/{appId}/feedbacks
	 * 
	 * @param reqBean
	 *            名称:新增意见反馈
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void additionsFeedback(final AdditionsFeedbackBeanReq reqBean, final UpCloudResponseCallback<AdditionsFeedbackBeanResp> respCallback)
			throws UpCloudParameterException {

		// POST /apps/{appId}/feedbacks
		try {

			// 构造请求地址
			final String url = mBaseURL + "/apps/" + reqBean.appId + "/feedbacks";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// New feedback is a POST with a JSON body to /apps/{appId}/feedbacks. appId is read
			// from the bean and also serialized with it.
			mUpCloudClient.httpMethod(config, AdditionsFeedbackBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * GET /apps/{appId}/feedbacks/{feedId}?sequenceId=
	 * 
	 * @param reqBean
	 *            名称:查看反馈内容
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryFeedback(final QueryFeedbackBeanReq reqBean, final UpCloudResponseCallback<QueryFeedbackBeanResp> respCallback) throws UpCloudParameterException {

		// GET /apps/{appId}/feedbacks/{feedId}?sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/apps/" + reqBean.appId + "/feedbacks/" + reqBean.feedId;

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams("sequenceId", reqBean.sequenceId);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// Both appId and feedId are path segments. For app a1 and feedback f9 the address ends in
		// /apps/a1/feedbacks/f9.
		mUpCloudClient.httpMethod(config, QueryFeedbackBeanResp.class, respCallback);
	}

	/**
	 * GET /apps/{appId}/feedbacks/{userId}/info?sequenceId=&pageIndex=&pageSize=
	 * 
	 * @param reqBean
	 *            名称:查看反馈列表
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryFeedbackInfo(final QueryFeedbackInfoBeanReq reqBean, final UpCloudResponseCallback<QueryFeedbackInfoBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /apps/{appId}/feedbacks/{userId}/info?sequenceId=&pageIndex=&pageSize=
		// 构造请求地址
		final String url = mBaseURL + "/apps/" + reqBean.appId + "/feedbacks/" + reqBean.userId + "/info";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		map.put("sequenceId", reqBean.sequenceId);
		// Paging values go through String.valueOf; with pageIndex 2 and pageSize 20 the query
		// holds pageIndex=2&pageSize=20. This class does not check their range.
		map.put("pageIndex", String.valueOf(reqBean.pageIndex));
		map.put("pageSize", String.valueOf(reqBean.pageSize));
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The feedback list is returned as QueryFeedbackInfoBeanResp; the paging is up to the
		// caller.
		mUpCloudClient.httpMethod(config, QueryFeedbackInfoBeanResp.class, respCallback);
	}

	/**
	 * POST /resources/assignUri
	 * 
	 * @param reqBean
	 *            分配资源文件上传URI
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void assignResourcesUri(final AssignResourcesUriBeanReq reqBean, final UpCloudResponseCallback<AssignResourcesUriBeanResp> respCallback)
			throws UpCloudParameterException {

		// POST /resources/assignUri
		try {

			// 构造请求地址
			final String url = mBaseURL + "/resources/assignUri";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// The path is fixed and the bean becomes the JSON body. The reply type is
			// AssignResourcesUriBeanResp.
			mUpCloudClient.httpMethod(config, AssignResourcesUriBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * POST /resources/{useType}/assignUri
	 * 
	 * @param reqBean
	 *            分配资源文件上传URI
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void assignResourcesClassificationUri(final AssignResourcesClassificationUriBeanReq reqBean, final UpCloudResponseCallback<AssignResourcesClassificationUriBeanResp> respCallback)
			throws UpCloudParameterException {

		// POST /resources/{useType}/assignUri
		try {

			// 构造请求地址
			final String url = mBaseURL + "/resources/" + reqBean.useType + "/assignUri";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// This differs from assignResourcesUri only by the useType segment inserted into the
			// path, for example /resources/avatar/assignUri.
			mUpCloudClient.httpMethod(config, AssignResourcesClassificationUriBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * GET /resources/{resId}/info?sequenceId=
	 * 
	 * @param reqBean
	 *            根据资源ID获取资源信息
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryResourcesInfo(final QueryResourcesInfoBeanReq reqBean, final UpCloudResponseCallback<QueryResourcesInfoBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /resources/{resId}/info?sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/resources/" + reqBean.resId + "/info";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams("sequenceId", reqBean.sequenceId);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// resId goes in the path as /resources/{resId}/info, with sequenceId as the query.
		mUpCloudClient.httpMethod(config, QueryResourcesInfoBeanResp.class, respCallback);
	}

	/**
	 * GET /resources/types/{resId}/info?sequenceId=
	 * 
	 * @param reqBean
	 *            根据资源实例ID获取资源信息
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryResourcesClassificationInfo(final QueryResourcesClassificationInfoBeanReq reqBean, final UpCloudResponseCallback<QueryResourcesClassificationInfoBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /resources/types/{resId}/info?sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/resources/types/" + reqBean.resId + "/info";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams("sequenceId", reqBean.sequenceId);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// Same shape as queryResourcesInfo, but under /resources/types, so the same resId value
		// reaches a different endpoint.
		mUpCloudClient.httpMethod(config, QueryResourcesClassificationInfoBeanResp.class, respCallback);
	}

	/**
	 * GET {resId}
	 * 
	 * @param reqBean
	 *            根据资源ID下载资源
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void downloadResources(final DownloadResourcesBeanReq reqBean, final UpCloudResponseCallback<DownloadResourcesBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET {resId}
		// 构造请求地址
		final String url = reqBean.resId;

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.BINARY;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// The map is always empty, so no query parameters are added. resId is used as the whole
		// address, not joined to mBaseURL, so it must already be a complete absolute URL.
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// This is the only method here that asks for RespType.BINARY. The body is delivered for
		// DownloadResourcesBeanResp and not read as text.
		mUpCloudClient.httpMethod(config, DownloadResourcesBeanResp.class, respCallback);
	}

	/**
	 * GET /appVersion/{appId}/latest?sequenceId=
	 * 
	 * @param reqBean
	 *            获取APP最新版本信息
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryLatestAppVersion(final QueryLatestAppVersionBeanReq reqBean, final UpCloudResponseCallback<QueryLatestAppVersionBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /appVersion/{appId}/latest?sequenceId=
		// 构造请求地址
		final String url = mBaseURL + "/appVersion/" + reqBean.appId + "/latest";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams("sequenceId", reqBean.sequenceId);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// appId is a path segment, for example /appVersion/a1/latest, and sequenceId is the only
		// query parameter.
		mUpCloudClient.httpMethod(config, QueryLatestAppVersionBeanResp.class, respCallback);
	}

	/**
	 * GET /weather/meteorologicalIndex?sequenceId=&areaId=
	 * 
	 * @param reqBean
	 *            气象指数查询
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryMeteorologicalIndex(final QueryMeteorologicalIndexBeanReq reqBean, final UpCloudResponseCallback<QueryMeteorologicalIndexBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /weather/meteorologicalIndex?sequenceId=&areaId=
		// 构造请求地址
		final String url = mBaseURL + "/weather/meteorologicalIndex";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// sequenceId and areaId are both always sent. The meteorological index, air quality and
		// meteorological data calls build identical parameters and differ only by path.
		map.put("sequenceId", reqBean.sequenceId);
		map.put("areaId", reqBean.areaId);
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The reply is parsed as QueryMeteorologicalIndexBeanResp and delivered through the
		// callback.
		mUpCloudClient.httpMethod(config, QueryMeteorologicalIndexBeanResp.class, respCallback);
	}

	/**
	 * GET /weather/airQualityIndex?sequenceId=&areaId=
	 * 
	 * @param reqBean
	 *            空气质量指数查询
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryAirQualityIndex(final QueryAirQualityIndexBeanReq reqBean, final UpCloudResponseCallback<QueryAirQualityIndexBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /weather/airQualityIndex?sequenceId=&areaId=
		// 构造请求地址
		final String url = mBaseURL + "/weather/airQualityIndex";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		map.put("sequenceId", reqBean.sequenceId);
		map.put("areaId", reqBean.areaId);
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The same parameters as the index call, sent to /weather/airQualityIndex.
		mUpCloudClient.httpMethod(config, QueryAirQualityIndexBeanResp.class, respCallback);
	}

	/**
	 * GET /weather/meteorologicalData?sequenceId=&areaId=
	 * 
	 * @param reqBean
	 *            气象数据查询
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryMeteorologicalData(final QueryMeteorologicalDataBeanReq reqBean, final UpCloudResponseCallback<QueryMeteorologicalDataBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /weather/meteorologicalData?sequenceId=&areaId=
		// 构造请求地址
		final String url = mBaseURL + "/weather/meteorologicalData";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		map.put("sequenceId", reqBean.sequenceId);
		map.put("areaId", reqBean.areaId);
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The same areaId and sequenceId pair again, sent to /weather/meteorologicalData.
		mUpCloudClient.httpMethod(config, QueryMeteorologicalDataBeanResp.class, respCallback);
	}

	/**
	 * GET /apps/{appId}/feedbacks/{userId}/queryByTime?sequenceId=&startId=&towards&batchSize
	 * 
	 * @param reqBean
	 *            查看反馈列表
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryFeedbackInfoByTime(final QueryFeedbackInfoByTimeBeanReq reqBean, final UpCloudResponseCallback<QueryFeedbackInfoByTimeBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /apps/{appId}/feedbacks/{userId}/queryByTime?sequenceId=&startId=&towards&batchSize
		// 构造请求地址
		final String url = mBaseURL + "/apps/" + reqBean.appId + "/feedbacks/" + reqBean.userId + "/queryByTime";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// startId is sent as given, while towards and batchSize go through String.valueOf. With
		// towards 1 and batchSize 10 the query gets towards=1&batchSize=10 after sequenceId and
		// startId.
		map.put("sequenceId", reqBean.sequenceId);
		map.put("startId", reqBean.startId);
		map.put("towards", String.valueOf(reqBean.towards));
		map.put("batchSize", String.valueOf(reqBean.batchSize));
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// Paging here is by start id, not page number, so the caller passes back the id it last
		// saw as startId.
		mUpCloudClient.httpMethod(config, QueryFeedbackInfoByTimeBeanResp.class, respCallback);
	}

	/**
	 * GET /users/{userId}/messages/unreadCount?sequenceId=&appId=
	 * 
	 * @param reqBean
	 *            获取未读消息数量接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryFeedbackUnreadCount(final QueryFeedbackUnreadCountBeanReq reqBean, final UpCloudResponseCallback<QueryFeedbackUnreadCountBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /users/{userId}/messages/unreadCount?sequenceId=&appId=
		// 构造请求地址
		final String url = mBaseURL + "/users/" + reqBean.userId + "/messages/unreadCount";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// Despite the method name, the path is /users/{userId}/messages/unreadCount, and appId
		// travels in the query rather than the path.
		map.put("sequenceId", reqBean.sequenceId);
		map.put("appId", reqBean.appId);
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// The count arrives parsed as QueryFeedbackUnreadCountBeanResp.
		mUpCloudClient.httpMethod(config, QueryFeedbackUnreadCountBeanResp.class, respCallback);
	}

	/**
	 * GET /apps/{appId}/feedbacks/{userId}/queryFeedbackAndReply?startTime=&endTime=&order&pageNumber&pageSize
	 * 
	 * @param reqBean
	 *            查看反馈列表和回复列表
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryFeedbackAndReplyByTime(final QueryFeedbackAndReplyByTimeBeanReq reqBean, final UpCloudResponseCallback<QueryFeedbackAndReplyByTimeBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /apps/{appId}/feedbacks/{userId}/queryFeedbackAndReply?startTime=&endTime=&order&pageNumber&pageSize
		// 构造请求地址
		final String url = mBaseURL + "/apps/" + reqBean.appId + "/feedbacks/" + reqBean.userId + "/queryFeedbackAndReply";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final Map<String, String> map = new HashMap<String, String>();
		// The time bounds are sent as the strings the bean holds, and order, pageNumber and
		// pageSize go through String.valueOf. All five keys are always present.
		map.put("startTime", reqBean.startTime);
		map.put("endTime", reqBean.endTime);
		map.put("order", String.valueOf(reqBean.order));
		map.put("pageNumber", String.valueOf(reqBean.pageNumber));
		map.put("pageSize", String.valueOf(reqBean.pageSize));
		final RequestParams requestDatas = new RequestParams(map);

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// Uses pageNumber, not the pageIndex used by queryFeedbackInfo, so the bean field names
		// must match this endpoint.
		mUpCloudClient.httpMethod(config, QueryFeedbackAndReplyByTimeBeanResp.class, respCallback);
	}

	/**
	 * GET /apps/{appId}/feedbacks/{userId}/unreadCount
	 * 
	 * @param reqBean
	 *            查看反馈列表回复未读数
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void queryFeedbackReplyUnreadCount(final QueryFeedbackReplyUnreadCountBeanReq reqBean, final UpCloudResponseCallback<QueryFeedbackReplyUnreadCountBeanResp> respCallback)
			throws UpCloudParameterException {

		// GET /apps/{appId}/feedbacks/{userId}/unreadCount
		// 构造请求地址
		final String url = mBaseURL + "/apps/" + reqBean.appId + "/feedbacks/" + reqBean.userId + "/unreadCount";

		// 构造请求方式
		final HttpMethod httpMethod = HttpMethod.GET;

		// 构造请求头
		final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

		// 构造请求类型
		final ReqType reqType = ReqType.PARAMS;

		// 构造响应类型
		final RespType respType = RespType.TEXT;

		// 构造请求数据
		final RequestParams requestDatas = new RequestParams();

		// 封装成配置文件
		final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
		// No query parameters are sent. appId and userId in the path are the only inputs.
		mUpCloudClient.httpMethod(config, QueryFeedbackReplyUnreadCountBeanResp.class, respCallback);
	}

	/**
	 * POST /users/{userId}/messages/confirm
	 * 
	 * @param reqBean
	 *            消息停留确认接口
	 * @param respCallback
	 * @throws UpCloudParameterException
	 */
	public final void stayMessagesConfirm(final StayMessagesConfirmBeanReq reqBean, final UpCloudResponseCallback<StayMessagesConfirmBeanResp> respCallback)
			throws UpCloudParameterException {

		// POST /users/{userId}/messages/confirm
		try {

			// 构造请求地址
			final String url = mBaseURL + "/users/" + reqBean.userId + "/messages/confirm";

			// 构造请求方式
			final HttpMethod httpMethod = HttpMethod.POST;

			// 构造请求头
			final Map<String, String> headers = mUpCloudClientManager.buildCommonHeaders();

			// 构造请求类型
			final ReqType reqType = ReqType.ENTITY;

			// 构造响应类型
			final RespType respType = RespType.TEXT;

			// 构造请求数据
			final HttpEntity requestDatas = new StringEntity(reqBean.toJson(mUpCloudClient.gson()), mCharset);

			// 封装成配置文件
			final ArgumentConfig config = new ArgumentConfig(httpMethod, url, headers, reqType, respType, requestDatas);
			// The confirmation is a POST with a JSON body to /users/{userId}/messages/confirm;
			// this class keeps no state from the reply.
			mUpCloudClient.httpMethod(config, StayMessagesConfirmBeanResp.class, respCallback);
		} catch (UnsupportedEncodingException e) {
			// As in every JSON-body method here, a charset failure is only logged and printed. No
			// request goes out and respCallback is not called by this method.
			Log.e("Exception " + e.getMessage());
			e.printStackTrace();
		}
	}
}
