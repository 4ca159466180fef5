/*
 * Sends the cloud client's OpenAPI requests. Each public method turns a request bean into a URL, a
 * header map from mUpCloudClientManager and either a JSON StringEntity or RequestParams. It packs
 * these into an ArgumentConfig and passes that to mUpCloudClient.httpMethod, which answers through
 * the caller's UpCloudResponseCallback. Most addresses extend mBaseURL, picked per CloudEnvType in
 * initBaseURL, while some methods use fixed addresses, and all of them pass through host(). Signed
 * calls give the body text to formatSign before building headers. Login calls store a Certificate
 * under mWhichAPI on success, and logout calls store null.
 */
package com.galdarix.uhome.upcloud.api.openapi;

import android.content.Context;

import com.galdarix.uhome.upcloud.AbstractApiManager;
import com.galdarix.uhome.upcloud.UpCloudClient;
import com.galdarix.uhome.upcloud.UpCloudClientManager;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface.AdditionsFeedbackBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface.AssignResourcesUriBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface.QueryAboutBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface.QueryCityListBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface.QueryInstantWeatherBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface.QueryLatestAppVersionBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface.QueryLocationBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface.QueryOriginalMessagesByIdBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface.QueryStaticResourceInfoBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface.QueryWeatherFutureBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.BindDevicesBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.ChangeDeviceInfoBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.DownloadUserDevicesBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.QueryAssignAdapterBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.QueryAssignBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.QueryDeviceFirmwareVersionBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.QueryDeviceInfoBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.QueryDeviceOnlineStatusesBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.QueryDeviceUsersBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.RenameDeviceBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.UnbindDevicesBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt.ActiveSceneBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt.ChangeHomeSceneRecipeBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt.QueryHomeSceneBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt.QueryHomeSceneListBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.ApplyLoginCodeBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.ChangeUserProfileBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.QueryUserByLoginNameBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.QueryUserEmailBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.QueryUserInfoBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.QueryUserMobileBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.RegisterBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.ThirdUserLoginBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.TokenVerifyBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UApplyResetPwdBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UResetPwdBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UVCSBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UVCSVerifyBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserChangeEmailBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserChangeMobileBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserChangePwdBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserLoginBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserLogoutBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserNewLoginToTokenBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserResetPwdBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface.AdditionsFeedbackBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface.AssignResourcesUriBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface.QueryAboutBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface.QueryCityListBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface.QueryInstantWeatherBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface.QueryLatestAppVersionBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface.QueryLocationBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface.QueryOriginalMessagesByIdBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface.QueryStaticResourceInfoBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface.QueryWeatherFutureBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.BindDevicesBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.ChangeDeviceInfoBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.DownloadUserDevicesBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.QueryAssignAdapterBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.QueryAssignBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.QueryDeviceFirmwareVersionBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.QueryDeviceInfoBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.QueryDeviceOnlineStatusesBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.QueryDeviceUsersBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.RenameDeviceBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.UnbindDevicesBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt.ActiveSceneBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt.ChangeHomeSceneRecipeBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt.QueryHomeSceneBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt.QueryHomeSceneListBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.ApplyLoginCodeBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.ChangeUserProfileBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.QueryUserByLoginNameBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.QueryUserEmailBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.QueryUserInfoBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.QueryUserMobileBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.RegisterBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.ThirdUserLoginBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.TokenVerifyBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UApplyResetPwdBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UResetPwdBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UVCSBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UVCSVerifyBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserChangeEmailBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserChangeMobileBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserChangePwdBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserLoginBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserLogoutBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserNewLoginToTokenBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserResetPwdBeanResp;
import com.galdarix.uhome.upcloud.callback.UpCloudResponseCallback;
import com.galdarix.uhome.upcloud.config.ArgumentConfig;
import com.galdarix.uhome.upcloud.config.UpCloudConfig;
import com.galdarix.uhome.upcloud.enums.CloudEnvType;
import com.galdarix.uhome.upcloud.enums.HttpMethod;
import com.galdarix.uhome.upcloud.enums.ReqType;
import com.galdarix.uhome.upcloud.enums.RespType;
import com.galdarix.uhome.upcloud.enums.WhichAPI;
import com.galdarix.uhome.upcloud.exception.UpCloudParameterException;
import com.galdarix.uhome.upcloud.util.Log;
import com.galdarix.uhome.upcloud.util.TextUtils;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Relies on AbstractApiManager for mBaseURL, mCharset, mUpCloudClient and mUpCloudClientManager.
 * Every request method returns void, so results reach the caller only through the callback it
 * passes in.
 */
public class OpenApiManager extends AbstractApiManager {

    /**
     * Key under which this manager's Certificate is stored and cleared. Field initializers run
     * only after super(...) returns, so code reached from the AbstractApiManager constructor would
     * see this field as null.
     */
    protected final WhichAPI mWhichAPI = WhichAPI.OPEN;

    /**
     * Hands all setup to the superclass. The log line then shows the mBaseURL in effect once
     * super(...) has returned, which tells which environment address the instance ended up with.
     */
    public OpenApiManager(Context context, UpCloudConfig config, String clientid) {
        super(context, config, clientid);
        Log.e("Constructor initialize finish. mBaseURL:" + mBaseURL);
    }

    /**
     * The system property host.openapi (e.g. http://127.0.0.1:8080), when set, replaces the
     * scheme://host:port of the cloud addresses; unset leaves them as written.
     */
    private static String host(String url) {
        // The property is read on every call. Addresses built inside request methods therefore
        // follow a change on their next request, while mBaseURL keeps whatever host() returned
        // when it was built.
        String host = System.getProperty("host.openapi");
        return TextUtils.isEmpty(host) ? url : url.replaceFirst("^[a-z]+://[^/]+", host);
    }

    /**
     * Maps the environment to the OpenAPI base address that all relative paths in this class are
     * appended to.
     */
    @Override
    protected String initBaseURL(CloudEnvType cloudenv) {

        // A null environment is rejected at once with an empty message rather than falling into
        // the switch, where unboxing the enum would throw a NullPointerException instead.
        if (null == cloudenv) {
            throw new IllegalArgumentException("");
        }
        String strUrl;
        // PRODUCTION, VERIFY and COUPLING resolve to the same address and only DEVELOP differs.
        // Any enum constant not listed reaches default and throws, so adding a CloudEnvType value
        // also needs a case here.
        switch (cloudenv) {
            case PRODUCTION: //生产
                strUrl = host("https://cloud-service.example:6503/openapi/v2");
                break;
            case DEVELOP:
                strUrl = host("https://203.0.113.10:6503/openapi/v2");
                break;
            case VERIFY:
                strUrl = host("https://cloud-service.example:6503/openapi/v2");
                break;
            case COUPLING:
                strUrl = host("https://cloud-service.example:6503/openapi/v2");
                break;
            default:
                throw new IllegalArgumentException("Server environment is wrong.");
        }
        return strUrl;
    }

    /**
     * Exposes which API family this manager stores its Certificate under, always OPEN here.
     */
    public WhichAPI getWhichAPI() {
        return mWhichAPI;
    }

    /**
     * 注册
     */
    public final void register(final RegisterBeanReq registBean, final UpCloudResponseCallback<RegisterBeanResp> responseCallback)throws UpCloudParameterException{
          // Registration is a signed POST. The request carries no Certificate handling, so nothing
          // is stored on success and the caller's callback gets the response untouched.
          String url;
        StringEntity entity;
        try {
            url = mBaseURL+"/user/register";
            // The entity and the signed body are two separate serializations of the same bean
            // through the same gson. The bean must not change between the two calls, or the signed
            // text would differ from the text sent.
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            String body =registBean.toJson(mUpCloudClient.gson());
            // Signing comes before buildOpenHeaders below, the same order used for every signed
            // call in this class. Building the headers first would produce them before the manager
            // has seen this body.
            mUpCloudClientManager.formatSign(body);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,RegisterBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Writes the client id straight into mUpCloudClientManager rather than into this object. Later
     * calls that read the id through the manager, such as getClientId and getSign, see the new
     * value.
     */
    public void setClientId(String clientId){
        mUpCloudClientManager.mClientId = clientId;
    }
    /***
     *用户登陆
     *
     */
    public final void userLogin(final UserLoginBeanReq registBean, final UpCloudResponseCallback<UserLoginBeanResp> responseCallback)throws UpCloudParameterException{
        // Signed password login. Unlike register, it wraps the caller's callback so the returned
        // credentials are stored before the caller hears of success.
        String url;
        StringEntity entity;
        try {
            url = mBaseURL+"/user/login";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            String body =registBean.toJson(mUpCloudClient.gson());
            mUpCloudClientManager.formatSign(body);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            // The Compatible list tells httpMethod about the accessToken field of
            // UserLoginBeanResp, in addition to the plain response type. It is built fresh for
            // each request.
            List<UpCloudClient.Compatible> compatibles = new ArrayList<UpCloudClient.Compatible>();
            compatibles.add(new UpCloudClient.Compatible(UserLoginBeanResp.class, "accessToken"));
            mUpCloudClient.httpMethod(argumentConfig, UserLoginBeanResp.class, compatibles, new UpCloudResponseCallback<UserLoginBeanResp>() {
                @Override
                public void onFailure(Throwable t) {
                    // Failures pass straight through and leave any previously stored Certificate
                    // as it was.
                    responseCallback.onFailure(t);

                }

                @Override
                public void onSuccess(UserLoginBeanResp rsp) {
                    // The Certificate is built from openId and accessToken and stored under
                    // mWhichAPI before the caller's onSuccess runs. Code in that callback that
                    // reads the certificate back therefore already sees the new one.
                    mUpCloudClientManager.setCertificate(mWhichAPI,
                            new UpCloudClientManager.Certificate(rsp.openId, rsp.accessToken));
                    responseCallback.onSuccess(rsp);
                }
            });
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /***
     * 连条登陆
     *
     */
    public final void LiantiaouserLogin(final UserLoginBeanReq registBean, final UpCloudResponseCallback<UserLoginBeanResp> responseCallback)throws UpCloudParameterException{
        // Same sign, send and store-certificate flow as userLogin. The address, however, is fixed
        // rather than derived from mBaseURL, so it does not follow the environment chosen at
        // construction; it equals the DEVELOP base plus /user/login, still subject to host().
        StringEntity entity;
        try {
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            String body =registBean.toJson(mUpCloudClient.gson());
            mUpCloudClientManager.formatSign(body);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    host("https://203.0.113.10:6503/openapi/v2/user/login"), // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            List<UpCloudClient.Compatible> compatibles = new ArrayList<UpCloudClient.Compatible>();
            compatibles.add(new UpCloudClient.Compatible(UserLoginBeanResp.class, "accessToken"));
            mUpCloudClient.httpMethod(argumentConfig, UserLoginBeanResp.class, compatibles, new UpCloudResponseCallback<UserLoginBeanResp>() {
                @Override
                public void onFailure(Throwable t) {
                    responseCallback.onFailure(t);

                }

                @Override
                public void onSuccess(UserLoginBeanResp rsp) {
                    // As in userLogin, the certificate takes openId as its user id.
                    mUpCloudClientManager.setCertificate(mWhichAPI,
                            new UpCloudClientManager.Certificate(rsp.openId, rsp.accessToken));
                    responseCallback.onSuccess(rsp);
                }
            });
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }


    /***第三方登陆
     */
    public final void userLogin(final ThirdUserLoginBeanReq registBean, final UpCloudResponseCallback<ThirdUserLoginBeanResp> responseCallback)throws UpCloudParameterException{
        // Overload picked at compile time by the ThirdUserLoginBeanReq argument type. It posts to
        // the /rest/security path and skips formatSign, so its headers come from buildOpenHeaders
        // without signing this body first.
        String url;
        StringEntity entity;
        try {
            url = mBaseURL+"/rest/security/userlogin";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            List<UpCloudClient.Compatible> compatibles = new ArrayList<UpCloudClient.Compatible>();
            compatibles.add(new UpCloudClient.Compatible(ThirdUserLoginBeanResp.class, "accessToken"));
            mUpCloudClient.httpMethod(argumentConfig, ThirdUserLoginBeanResp.class, compatibles, new UpCloudResponseCallback<ThirdUserLoginBeanResp>() {
                @Override
                public void onFailure(Throwable t) {
                    responseCallback.onFailure(t);

                }

                @Override
                public void onSuccess(ThirdUserLoginBeanResp rsp) {
                    // Here the certificate's user id comes from rsp.userId, not openId as in the
                    // password logins. Code reading getUserId() from the stored certificate gets
                    // whichever field the last login type supplied.
                    mUpCloudClientManager.setCertificate(mWhichAPI,
                            new UpCloudClientManager.Certificate(rsp.userId, rsp.accessToken));
                    responseCallback.onSuccess(rsp);
                }
            });
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * 退出
     */

    public final void userLogoutNew(final UserLogoutBeanReq registBean, final UpCloudResponseCallback<UserLogoutBeanResp> responseCallback)throws UpCloudParameterException{
        // Signed logout on the /user path. A successful response replaces the stored certificate
        // with null.
        String url;
        StringEntity entity;
        try {
            url = mBaseURL+"/user/logout";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            String body =registBean.toJson(mUpCloudClient.gson());
            mUpCloudClientManager.formatSign(body);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig, UserLogoutBeanResp.class, new UpCloudResponseCallback<UserLogoutBeanResp>() {

                @Override
                public void onFailure(Throwable t) {
                    responseCallback.onFailure(t);

                }

                @Override
                public void onSuccess(UserLogoutBeanResp rsp) {
                    // Storing null only on success means a failed logout keeps the old
                    // certificate. Calls that dereference it, such as queryAssign, keep working
                    // until a later logout succeeds.
                    mUpCloudClientManager.setCertificate(mWhichAPI,null);
                    responseCallback.onSuccess(rsp);
                }
            });
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     *重新登陆
     */
    public final void userNewLogintogetToken(final String bean, final UpCloudResponseCallback<UserNewLoginToTokenBeanResp> responseCallback)throws UpCloudParameterException{
        // Exchanges the given text for a new token. The input string is not sent as is:
        // formatSign_token turns it into a JWT, and only that JWT, wrapped in
        // UserNewLoginToTokenBeanReq, becomes the JSON body.
        String url;
        StringEntity entity;
        try {
            url = mBaseURL+"/user/token";
            String body =bean;
            String jwt = mUpCloudClientManager.formatSign_token(body);
            Log.e("formatSign_token token generated");
            UserNewLoginToTokenBeanReq obj = new UserNewLoginToTokenBeanReq(jwt);
            entity = new StringEntity(obj.toJson(mUpCloudClient.gson()), mCharset);
            Log.e("formatSign_token httpEntity: " + entity);
            // Uses buildOpenHeaders_token rather than buildOpenHeaders, the header builder paired
            // with formatSign_token above. Swapping either one without the other breaks that
            // pairing.
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders_token(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig, UserNewLoginToTokenBeanResp.class, new UpCloudResponseCallback<UserNewLoginToTokenBeanResp>() {
                @Override
                public void onFailure(Throwable t) {
                    responseCallback.onFailure(t);

                }

                @Override
                public void onSuccess(UserNewLoginToTokenBeanResp rsp) {
                    // Like the password logins, success stores openId and accessToken under
                    // mWhichAPI before the caller's callback runs.
                    mUpCloudClientManager.setCertificate(mWhichAPI,
                            new UpCloudClientManager.Certificate(rsp.openId, rsp.accessToken));
                    responseCallback.onSuccess(rsp);
                }
            });
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }
    /**
     *ifttt bean
     */
    public final Map<String, String> buildheader_iftt(String bean){
        // Signs the given body and returns the matching header map without sending anything; the
        // caller sends the request itself. The body passed to the caller's request must be exactly
        // this string for the headers to match what was signed.
        String body =bean;
        Log.e("buildheaderbody: " + body);
        mUpCloudClientManager.formatSign(body);
        return mUpCloudClientManager.buildOpenHeaders_iftt();
    }

    /**
     * 终端用户登出
     */
    public final void userLogout(final UserLogoutBeanReq registBean, final UpCloudResponseCallback<UserLogoutBeanResp> responseCallback)throws UpCloudParameterException{
        // Unsigned logout on the /rest/security path. Like userLogoutNew, it clears the stored
        // certificate only after a successful response.
        String url;
        StringEntity entity;
        try {
            url = mBaseURL+"/rest/security/userlogout";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig, UserLogoutBeanResp.class, new UpCloudResponseCallback<UserLogoutBeanResp>() {
                @Override
                public void onFailure(Throwable t) {
                    responseCallback.onFailure(t);

                }

                @Override
                public void onSuccess(UserLogoutBeanResp rsp) {
                    mUpCloudClientManager.setCertificate(mWhichAPI,null);
                    responseCallback.onSuccess(rsp);
                }
            });
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 获取终端用户信息
     */
    public final void queryUserInfo(final QueryUserInfoBeanReq queryUserInfoBeanReq, final UpCloudResponseCallback<QueryUserInfoBeanResp> responseCallback)throws UpCloudParameterException{

        // A GET to a fixed serviceAgent address passed through host(), not under mBaseURL. The uid
        // is concatenated into the path without URL encoding.
        String url = host("http://cloud-service.example:7340/serviceAgent/rest/users/")+queryUserInfoBeanReq.uid;
        Map<String, String> param = new HashMap<String, String>();
        // String.valueOf renders each id field as query text. If these fields are object types, a
        // null value becomes the four-letter text null rather than being omitted.
        param.put("accType",String.valueOf(queryUserInfoBeanReq.accType));
        param.put("idType",String.valueOf(queryUserInfoBeanReq.idType));

        RequestParams params = new RequestParams(param);
        //add sign parameter
        String body =queryUserInfoBeanReq.toJson(mUpCloudClient.gson());
        mUpCloudClientManager.formatSign(body);
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                params // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryUserInfoBeanResp.class, responseCallback);

    }

    /**
     * 通过登录名获取用户信息
     */
    public final void queryUserByLoginName(final QueryUserByLoginNameBeanReq registBean, final UpCloudResponseCallback<QueryUserByLoginNameBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Unsigned POST of the bean's JSON. The login name travels in the body, unlike the
            // password reset below, which puts its key in the path.
            url = mBaseURL+"/rest/users/getUserByLoginName";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig, QueryUserByLoginNameBeanResp.class, responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * 修改密码
     */
    public final void userChangePwd(final UserChangePwdBeanReq registBean, final UpCloudResponseCallback<UserChangePwdBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // userId goes into the path by plain concatenation and the whole bean is also sent as
            // the body. A null userId yields the path segment null, and characters like a slash
            // split the path.
            url = mBaseURL+"/rest/users/"+registBean.userId+"/changePwd";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,UserChangePwdBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 重置密码
     */
    public final void userResetPwd(final UserResetPwdBeanReq registBean, final UpCloudResponseCallback<UserResetPwdBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // The path is keyed by loginName, not userId. The value is inserted raw, so a name
            // containing a slash or space changes the URL.
            url = mBaseURL+"/rest/users/"+registBean.loginName+"/resetPwd";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,UserResetPwdBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 获取终端用户邮箱
     */
    public final void queryUserEmail(final QueryUserEmailBeanReq registBean, final UpCloudResponseCallback<QueryUserEmailBeanResp> responseCallback)throws UpCloudParameterException{
        // GET with an empty RequestParams: the only input used from the bean is userId in the
        // path, and no signing step runs here.
        String url = mBaseURL+"/rest/users/"+registBean.userId+"/email";

        RequestParams requestParams = new RequestParams();
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryUserEmailBeanResp.class, responseCallback);


    }

    /**
     *更改邮箱
     */
    public final void userChangeEmail(final UserChangeEmailBeanReq registBean, final UpCloudResponseCallback<UserChangeEmailBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Same path as queryUserEmail; the HTTP method tells the two apart, with PUT here
            // replacing the address using the bean's JSON.
            url = mBaseURL+"/rest/users/"+registBean.userId+"/email";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.PUT, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,UserChangeEmailBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 获取终端用户手机号码
     */
    public final void queryUserMobile(final QueryUserMobileBeanReq queryBean, final UpCloudResponseCallback<QueryUserMobileBeanResp> responseCallback)throws UpCloudParameterException{
        // Like queryUserInfo, this targets the fixed serviceAgent address rather than mBaseURL,
        // with userId concatenated into the path.
        String url = host("http://cloud-service.example:7340/serviceAgent/rest/users/")+queryBean.userId+"/mobile";

        RequestParams requestParams = new RequestParams();
        // The GET has no body, so the empty string is what gets signed before headers are built.
        mUpCloudClientManager.formatSign("");
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryUserMobileBeanResp.class, responseCallback);

    }

    /**
     *更改手机号码
     */
    public final void userChangeMobile(final UserChangeMobileBeanReq registBean, final UpCloudResponseCallback<UserChangeMobileBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // PUT counterpart of queryUserMobile's path, but under mBaseURL and unsigned. The two
            // calls can therefore reach different hosts for the same user resource.
            url = mBaseURL+"/rest/users/"+registBean.userId+"/mobile";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.PUT, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,UserChangeMobileBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 修改终端用户信息
     */
    public final void changeUserProfile(final ChangeUserProfileBeanReq registBean, final UpCloudResponseCallback<ChangeUserProfileBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        String body;
        try {
            // The bean is serialized once and that one string is both signed and sent. Signature
            // and body therefore cannot drift apart, unlike the methods that serialize twice.
            url = host("http://cloud-service.example:7340/serviceAgent/rest/users/")+registBean.userId+"/profile";
            body = registBean.toJson(mUpCloudClient.gson());
            mUpCloudClientManager.formatSign(body);
            entity = new StringEntity(body, mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.PUT, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,ChangeUserProfileBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }
    /**
     * 终端用户身份激活
     */
    public final void uvcs(final UVCSBeanReq registBean, final UpCloudResponseCallback<UVCSBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Signed POST to /user/activate, with the same double serialization as register; the
            // bean must not change between the two toJson calls.
            url = mBaseURL+"/user/activate";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            //add sign parameter
            String body =registBean.toJson(mUpCloudClient.gson());
            mUpCloudClientManager.formatSign(body);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,UVCSBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }
    /**
     * 终端用户身份验证
     */
    public final void uvcsVerify(final UVCSVerifyBeanReq registBean, final UpCloudResponseCallback<UVCSVerifyBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // The uvc value forms a path segment, so it must be non-null and free of slashes to
            // land on the intended resource. The full bean is sent as the body as well.
            url = mBaseURL+"/rest/uvcs/"+registBean.uvc+"/verify";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,UVCSVerifyBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Token验证
     */
    public final void tokenVerify(final TokenVerifyBeanReq registBean, final UpCloudResponseCallback<TokenVerifyBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Unsigned POST of the bean to the validate endpoint. The result goes straight to the
            // caller, and the stored certificate is left untouched whatever the answer.
            url = mBaseURL+"/rest/security/validate";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,TokenVerifyBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 申请密码重置
     */
    public final void uApplyResetPwd(final UApplyResetPwdBeanReq registBean, final UpCloudResponseCallback<UApplyResetPwdBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // First step of the two-step reset; uResetPwd below performs the second. Both are
            // unsigned POSTs of their bean's JSON.
            url = mBaseURL+"/rest/users/applyResetPwd";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig, UApplyResetPwdBeanResp.class, responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }
    /**
     *密码重置
     */
    public final void uResetPwd(final UResetPwdBeanReq registBean, final UpCloudResponseCallback<UResetPwdBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Second reset step. It completes the flow started by uApplyResetPwd, and that call's
            // result must have reached the caller first.
            url = mBaseURL+"/rest/users/resetPwd";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,UResetPwdBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 客户端申请验证码
     */
    public final void applyLoginCode(final ApplyLoginCodeBeanReq registBean, final UpCloudResponseCallback<ApplyLoginCodeBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Unsigned POST asking the server for a login code. Nothing from the response is
            // stored here.
            url = mBaseURL+"/rest/users/applyLoginCode";
            entity = new StringEntity(registBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,ApplyLoginCodeBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    //获取设备列表

    public final void downloadUserDevices(final DownloadUserDevicesBeanReq queryBean, final UpCloudResponseCallback<DownloadUserDevicesBeanResp> responseCallback)throws UpCloudParameterException{

        // The body sent is always the literal empty JSON object, whatever queryBean holds. The
        // bean is serialized only for the log line, and the signed text "{}" matches the sent text
        // exactly.
        String url = mBaseURL +"/device/queryList";

        Map<String,String> classify_params = new HashMap<>();

        try {
            StringEntity entity = new StringEntity("{}", mCharset);
            String body =queryBean.toJson(mUpCloudClient.gson());
            Log.e("userLogin body: " + body);
            mUpCloudClientManager.formatSign("{}");

            new RequestParams(classify_params);


            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig, DownloadUserDevicesBeanResp.class, responseCallback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same /device/queryList path as downloadUserDevices, but filtered. mainType and typeId travel
     * as form parameters of a POST, while the signature is taken over the bean's full JSON.
     */
    public final void downloadUserDeviceList(final DownloadUserDevicesBeanReq queryBean, final UpCloudResponseCallback<DownloadUserDevicesBeanResp> responseCallback)throws UpCloudParameterException{

        String url = mBaseURL +"/device/queryList";
        Map<String,String> classify_params = new HashMap<>();
        classify_params.put("mainType",queryBean.mainType);
        classify_params.put("typeId",queryBean.typeId);
        String body =queryBean.toJson(mUpCloudClient.gson());
        Log.e("userLogin body: " + body);
        // Signing happens before the RequestParams and headers are built. The order is the same as
        // in the entity-based calls even though the sent form differs from the signed JSON.
        mUpCloudClientManager.formatSign(body);

            RequestParams params = new RequestParams(classify_params);

        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.POST, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                params // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, DownloadUserDevicesBeanResp.class, responseCallback);

    }

    /**
     * 获取设备的用户列表
     */
    public final void queryDeviceUsers(final QueryDeviceUsersBeanReq queryBean, final UpCloudResponseCallback<QueryDeviceUsersBeanResp> responseCallback)throws UpCloudParameterException{
        // Unsigned GET with no query parameters; deviceId alone selects the device, inserted into
        // the path unencoded.
        String url = mBaseURL+"/rest/devices/"+queryBean.deviceId+"/users";

        RequestParams requestParams = new RequestParams();
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryDeviceUsersBeanResp.class, responseCallback);

    }

    /**
     * 对设备进行绑定操作
     */
    public final void bindDevices(final BindDevicesBeanReq queryBean, final UpCloudResponseCallback<BindDevicesBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Signed device bind. The signed string and the entity come from two toJson calls on
            // the same bean, so the bean must stay unchanged between them.
            url = mBaseURL+"/device/bind";
            String body = queryBean.toJson(mUpCloudClient.gson());
            mUpCloudClientManager.formatSign(body);
            entity = new StringEntity(queryBean.toJson(mUpCloudClient.gson()), mCharset);

            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig, BindDevicesBeanResp.class, responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 对设备进行解绑定操作
     */
    public final void unbindDevices(final UnbindDevicesBeanReq queryBean, final UpCloudResponseCallback<UnbindDevicesBeanResp> responseCallback)throws UpCloudParameterException{
        // Signing runs outside the try block, so an exception from toJson or formatSign propagates
        // to the caller. Only the charset failure of the entity is caught.
        String url = mBaseURL+"/device/unbind";

        new HashMap<>();

        String body = queryBean.toJson(mUpCloudClient.gson());
        mUpCloudClientManager.formatSign(body);

        try {
            StringEntity entity = new StringEntity(queryBean.toJson(mUpCloudClient.gson()), mCharset);

            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig, UnbindDevicesBeanResp.class, responseCallback);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * 重命名设备
     */
    public final void renameDevice(final RenameDeviceBeanReq queryBean, final UpCloudResponseCallback<RenameDeviceBeanResp> responseCallback)throws UpCloudParameterException{
        StringEntity entity;
        try {
            // The address is fixed, the PRODUCTION base plus /device/updateNickname, rather than
            // built from mBaseURL. It does not follow the chosen environment but still goes
            // through host().
            String body = queryBean.toJson(mUpCloudClient.gson());
                // Uses Android's own Log with a debug tag, unlike the rest of the class, which
                // logs through the project's Log at error level.
                android.util.Log.d("renameDevice", "renameDevice: " + body);
            mUpCloudClientManager.formatSign(body);

            entity = new StringEntity(queryBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    host("https://cloud-service.example:6503/openapi/v2/device/updateNickname"), // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );

            mUpCloudClient.httpMethod(argumentConfig,RenameDeviceBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 获取设备的在线状态
     */
    public final void queryDeviceOnlineStatuses(final QueryDeviceOnlineStatusesBeanReq queryBean, final UpCloudResponseCallback<QueryDeviceOnlineStatusesBeanResp> responseCallback)throws UpCloudParameterException{
        // Unsigned GET; the online status of one device is selected purely by the deviceId path
        // segment.
        String url = mBaseURL+"/rest/devices/"+queryBean.deviceId+"/statuses/online";

        RequestParams requestParams = new RequestParams();
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryDeviceOnlineStatusesBeanResp.class, responseCallback);

    }

    /**
     * 获取设备信息
     */
    public final void queryDeviceInfo(final QueryDeviceInfoBeanReq queryBean, final UpCloudResponseCallback<QueryDeviceInfoBeanResp> responseCallback)throws UpCloudParameterException{
        // Same path that changeDeviceInfo writes with PUT; GET here reads it, with no query
        // parameters and no signing.
        String url = mBaseURL+"/rest/devices/"+queryBean.deviceId;

        RequestParams requestParams = new RequestParams();
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryDeviceInfoBeanResp.class, responseCallback);

    }

    /**
     * 更改设备信息
     */
    public final void changeDeviceInfo(final ChangeDeviceInfoBeanReq queryBean, final UpCloudResponseCallback<ChangeDeviceInfoBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // PUT of the bean's JSON to the device's path. The deviceId field is used both in the
            // path and, through toJson, inside the body.
            url = mBaseURL+"/rest/devices/"+queryBean.deviceId;

            entity = new StringEntity(queryBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.PUT, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,ChangeDeviceInfoBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 分配应用对应的设备适配器
     */
    public final void queryAssignAdapter(final QueryAssignAdapterBeanReq queryBean, final UpCloudResponseCallback<QueryAssignAdapterBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Targets a separate fixed service address with appId as a path segment, not mBaseURL.
            // Environment selection has no effect on it beyond the host() override.
            url = host("http://cloud-service.example:6080/pms/aas/")+queryBean.appId+"/assignAdapter";

            entity = new StringEntity(queryBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,QueryAssignAdapterBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 获取拠点接入地址列表
     */
    public final  void queryAssign(final QueryAssignBeanReq bean, final UpCloudResponseCallback<QueryAssignBeanResp> responseCallback)throws UpCloudParameterException{

        StringEntity entity;

        // Requires a stored OPEN certificate. If getCertificate returns null, for example after a
        // logout stored null, getUserId() throws a NullPointerException before any request is
        // made.
        UpCloudClientManager.Certificate certificate = mUpCloudClientManager.getCertificate(WhichAPI.OPEN);
        // These four fields are overwritten every time, so values the caller set for userId,
        // appId, platform or model are discarded. userId follows whichever login last stored the
        // certificate.
        bean.userId = certificate.getUserId();
        bean.appId = mUpCloudClientManager.getAppID();
        bean.platform="Android_6.0.1";
        bean.model="Samsung s6 edge";
        try {
        entity = new StringEntity(bean.toJson(mUpCloudClient.gson()), mCharset);
            // Posts the completed bean to a fixed address on the same separate service as
            // queryAssignAdapter, without signing.
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST,
                    host("http://cloud-service.example:6080/pms/userag/assign"),
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig, QueryAssignBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }


    }


    /**
     * 获取设备当前版本信息
     */
    public final void queryDeviceFirmwareVersion(final QueryDeviceFirmwareVersionBeanReq queryBeanReq, final UpCloudResponseCallback<QueryDeviceFirmwareVersionBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Unsigned POST; the device ids to check travel in the bean's JSON body rather than
            // the path.
            url = mBaseURL+"/rest/devices/versions";

            entity = new StringEntity(queryBeanReq.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,QueryDeviceFirmwareVersionBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 获取天气预报
     */
    public final void queryWeatherFutureBean(final QueryWeatherFutureBeanReq queryBean, final UpCloudResponseCallback<QueryWeatherFutureBeanResp> responseCallback)throws UpCloudParameterException{
        String url = mBaseURL+"/rest/weather/future";

        // The single query parameter cityCode is the only input used from the bean; the request is
        // an unsigned GET.
        RequestParams requestParams = new RequestParams("cityCode",queryBean.cityCode);
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryWeatherFutureBeanResp.class, responseCallback);

    }

    /**
     * 获取实时天气
     */
    public final void queryInstantWeather(final QueryInstantWeatherBeanReq queryBean, final UpCloudResponseCallback<QueryInstantWeatherBeanResp> responseCallback)throws UpCloudParameterException{
        String url = mBaseURL+"/rest/weather/instant";

        // Same request shape as queryWeatherFutureBean, differing only in the path segment.
        RequestParams requestParams = new RequestParams("cityCode",queryBean.cityCode);
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryInstantWeatherBeanResp.class, responseCallback);

    }

    /**
     * 通过经纬度获取城市和天气
     */
    public final void queryLocation(final QueryLocationBeanReq queryBean, final UpCloudResponseCallback<QueryLocationBeanResp> responseCallback)throws UpCloudParameterException{
        // Fixed serviceAgent address passed through host(). The signature is over the bean's JSON,
        // while the request itself sends only query parameters.
        String url = host("http://cloud-service.example:7340/serviceAgent/rest/locations");
        String body = queryBean.toJson(mUpCloudClient.gson());
        mUpCloudClientManager.formatSign(body);
        Map<String,String> param = new HashMap<String,String>();
        // The query key is "long" while the bean field is named longs. Renaming either side breaks
        // the mapping between them.
        param.put("long",queryBean.longs);
        param.put("lat",queryBean.lat);
        RequestParams requestParams = new RequestParams(param);
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryLocationBeanResp.class, responseCallback);

    }

    /**
     * 这应用关于的信息
     */
    public final void queryAbout(final QueryAboutBeanReq queryBean, final UpCloudResponseCallback<QueryAboutBeanResp> responseCallback)throws UpCloudParameterException{
        // appId is placed in the path; the GET sends no parameters and is not signed.
        String url = mBaseURL+"/rest/apps/"+queryBean.appId+"/about";
        RequestParams requestParams = new RequestParams();
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryAboutBeanResp.class, responseCallback);

    }

    /**
     * App自服务反馈
     */
    public final void additionsFeedback(final AdditionsFeedbackBeanReq queryBean, final UpCloudResponseCallback<AdditionsFeedbackBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // The feedback is posted as the bean's JSON under the app's path, with appId appearing
            // both in the URL and in the body.
            url = mBaseURL+"/rest/apps/"+queryBean.appId+"/feedbacks";

            entity = new StringEntity(queryBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig, AdditionsFeedbackBeanResp.class, responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 获取App最新版本
     */
    public final void queryLatestAppVersion(final QueryLatestAppVersionBeanReq queryBean, final UpCloudResponseCallback<QueryLatestAppVersionBeanResp> responseCallback)throws UpCloudParameterException{
        // Unsigned GET keyed only by appId in the path.
        String url = mBaseURL+"/rest/appVersion/"+queryBean.appId+"/latest";

        RequestParams requestParams = new RequestParams();
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryLatestAppVersionBeanResp.class, responseCallback);

    }

    /**
     * 第三方URI分配
     */
    public final void assignResourcesUri(final AssignResourcesUriBeanReq bean, final UpCloudResponseCallback<AssignResourcesUriBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        String body;
        try {
            // Fixed serviceAgent address. As in changeUserProfile, the body is serialized once and
            // that same string is signed and sent.
            url = host("http://cloud-service.example:7340/serviceAgent/rest/resources/assignUri");

             body = bean.toJson(mUpCloudClient.gson());
             mUpCloudClientManager.formatSign(body);
            entity = new StringEntity(body, mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,AssignResourcesUriBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 城市列表
     */
    public final void queryCityList(final QueryCityListBeanReq bean, final UpCloudResponseCallback<QueryCityListBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Unsigned POST of the bean's JSON; any filtering comes from the body contents, not
            // from the path.
            url = mBaseURL+"/rest/cityList";

            entity = new StringEntity(bean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,QueryCityListBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 获取原始消息列表
     */
    public final void queryOriginalMessagesById(final QueryOriginalMessagesByIdBeanReq queryBean, final UpCloudResponseCallback<QueryOriginalMessagesByIdBeanResp> responseCallback)throws UpCloudParameterException{
        // GET whose filters are built into a query map below. userId goes in the path, and the
        // other fields become parameters.
        String url = mBaseURL+"/rest/users/"+queryBean.userId+"/originalMessages";
        Map<String, String> param = new HashMap<String, String>();
        param.put("messageAppId",queryBean.messageAppId);
        // local is added only when non-empty, so an empty value is omitted rather than sent blank.
        // messageAppId and type are always added.
        if (!TextUtils.isEmpty(queryBean.local)) {
            param.put("local",queryBean.local);
        }
        param.put("type",queryBean.type);
        // messageIds is sent only when type is exactly "M" and the list has at least one entry.
        // For any other type, or an empty or null list, the parameter is left out.
        if (!TextUtils.isEmpty(queryBean.type) && "M".equals(queryBean.type)
                && null != queryBean.messageIds && !queryBean.messageIds.isEmpty()) {
            // 去掉列表toString结果两端的方括号
            String messageIds = queryBean.messageIds.toString();
            // A list's toString joins elements with a comma and a space between brackets, so [12,
            // 34] gives "[12, 34]". Cutting the first and last character leaves "12, 34", space
            // included.
            param.put("messageIds",messageIds.substring(1,messageIds.length() - 1));
        }
        RequestParams requestParams = new RequestParams(param);
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryOriginalMessagesByIdBeanResp.class, responseCallback);

    }

    /**
     * 静态资源检测
     */
    public final void queryStaticResourceInfo(final QueryStaticResourceInfoBeanReq queryBean, final UpCloudResponseCallback<QueryStaticResourceInfoBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Unsigned POST that checks static resources described in the bean's JSON body.
            url = mBaseURL+"/rest/resources/staticResource";

            entity = new StringEntity(queryBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,QueryStaticResourceInfoBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 获取场景列表：终端用户内置的场景列表和用户自定义场景
     */
    public final void queryHomeSceneList(final QueryHomeSceneListBeanReq queryBean, final UpCloudResponseCallback<QueryHomeSceneListBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Unsigned POST returning the user's scene list; the selection comes entirely from the
            // bean's JSON.
            url = mBaseURL+"/rest/ifttt/myList";

            entity = new StringEntity(queryBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,QueryHomeSceneListBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 获取某个场景的详细信息
     */
    public final void queryHomeScene(final QueryHomeSceneBeanReq queryBean, final UpCloudResponseCallback<QueryHomeSceneBeanResp> responseCallback)throws UpCloudParameterException{
        // Reads one scene by GET with userId and recipeId as query parameters.
        // changeHomeSceneRecipe writes the same path with POST.
        String url = mBaseURL+"/rest/ifttt/recipe";

        Map<String, String> param = new HashMap<String, String>();
        param.put("userId",queryBean.userId);
        param.put("recipeId",queryBean.recipeId);
        RequestParams requestParams = new RequestParams(param);
        ArgumentConfig argumentConfig = new ArgumentConfig(
                HttpMethod.GET, // 方法
                url, // url
                mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                ReqType.PARAMS, // 请求体类型
                RespType.TEXT, // 响应体类型
                requestParams // 请求体实体类
        );
        mUpCloudClient.httpMethod(argumentConfig, QueryHomeSceneBeanResp.class, responseCallback);

    }

    /**
     * 修改场景
     */
    public final void changeHomeSceneRecipe(final ChangeHomeSceneRecipeBeanReq queryBean, final UpCloudResponseCallback<ChangeHomeSceneRecipeBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Same /rest/ifttt/recipe path as queryHomeScene; POST with the bean's JSON here
            // changes the recipe instead of reading it.
            url = mBaseURL+"/rest/ifttt/recipe";

            entity = new StringEntity(queryBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,ChangeHomeSceneRecipeBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 改变场景的状态
     */
    public final void activeScene(final ActiveSceneBeanReq queryBean, final UpCloudResponseCallback<ActiveSceneBeanResp> responseCallback)throws UpCloudParameterException{
        String url;
        StringEntity entity;
        try {
            // Unsigned POST that switches a scene's state; the scene and target state come from
            // the bean's JSON body.
            url = mBaseURL+"/rest/ifttt/active";

            entity = new StringEntity(queryBean.toJson(mUpCloudClient.gson()), mCharset);
            ArgumentConfig argumentConfig = new ArgumentConfig(
                    HttpMethod.POST, // 方法
                    url, // url
                    mUpCloudClientManager.buildOpenHeaders(), // 头部信息
                    ReqType.ENTITY, // 请求体类型
                    RespType.TEXT, // 响应体类型
                    entity // 请求体实体类
            );
            mUpCloudClient.httpMethod(argumentConfig,ActiveSceneBeanResp.class,responseCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 请求获取签名逻辑编写
     */
    public final String getSign() {
        // 处理appKey
        String mAppkey_copy = mUpCloudClientManager.getAppKey();
        // The app key is trimmed and every double-quote character removed before hashing. A key
        // stored as ` "k1" ` is therefore hashed as k1. A null app key throws here.
        String mAppkey_copy2 = mAppkey_copy.trim();
        String mAppkey_copy3 = mAppkey_copy2.replaceAll("\"", "");
        StringBuffer sb = new StringBuffer();
        // Concatenates appId, the cleaned key and clientId with no separators. Moving text from
        // the end of one part to the start of the next gives the same input and the same hash.
        sb.append(mUpCloudClientManager.getAppID()).append(mAppkey_copy3).append(mUpCloudClientManager.getClientId());
        // SHA-256 摘要
        MessageDigest md = null;
        byte[] digest = null;
        try {
            // SHA-256 and UTF-8 are both required of every Java platform, so the catch is not
            // reached in practice. If it were, digest would stay null and BinaryToHexString would
            // throw.
            md = MessageDigest.getInstance("SHA-256");
            digest = md.digest(sb.toString().getBytes("utf-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A 32-byte SHA-256 digest becomes 64 lowercase hex characters.
        String mygetSign = BinaryToHexString(digest);
        return mygetSign;
    }
    /**
     * 二进制转16进制
     */
    String BinaryToHexString(byte[] bytes) {
        // Each byte becomes two characters, high nibble first, from this lowercase table. An empty
        // array gives an empty string.
        String hexStr = "0123456789abcdef";
        StringBuilder result = new StringBuilder();
        String hex = "";
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xF0 before the shift stops sign extension. For the byte 0xA7 (int
            // -89), the mask leaves 0xA0, the shift gives 10 and so 'a'. Shifting first would
            // carry the sign bits along.
            hex = String.valueOf(hexStr.charAt((bytes[i] & 0xF0) >> 4));
            // The low nibble needs only the 0x0F mask: for 0xA7 this gives 7, completing "a7".
            hex += String.valueOf(hexStr.charAt(bytes[i] & 0x0F));
            result.append(hex);
        }
        return result.toString();
    }

    // 返回客户端ID
    public final String getClientId(){
       // Reads the id through the manager, so it reflects any earlier setClientId call.
       return mUpCloudClientManager.getClientId();
    }
    // 返回当前应用ID
    public final String getClientAppId(){
       // Returns the same app id that getSign hashes and queryAssign copies into its request bean.
       return mUpCloudClientManager.getAppID();
    }

    /**
     * Stores a certificate without a login request. The user id comes first and the token second,
     * the same order as the Certificate constructor calls in the login methods, and a later logout
     * will clear it like any other.
     */
    public final void settokenanduserid(String userid,String token){
        mUpCloudClientManager.setCertificate(mWhichAPI,new UpCloudClientManager.Certificate(userid, token));
    }

}
