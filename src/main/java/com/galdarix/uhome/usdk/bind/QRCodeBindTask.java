/*
 * Binds a device from a scanned QR code string in one of two formats. startBinding first tries to
 * parse the code as JSON. A non-empty object supplies UPID, DID, BDK and VER, and drives a
 * bind-key flow: the key is decoded, bind info is queried from BindInfoRepository, and the result
 * goes to requestBind. Otherwise a plain code of 76 to 96 characters is split into a 64-character
 * uplusId and a trailing devId, and the device is bound through the gateway, either directly or
 * after it is found locally. prepare opens a trace node, and finishBind reports the final error
 * number against the bind info's app node.
 */
package com.galdarix.uhome.usdk.bind;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.json.JsonObject2;
import com.galdarix.uhome.config.bindinfo.BindInfoRepository;
import com.galdarix.uhome.trace.api.TraceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.OperationResult;
import com.galdarix.uhome.usdk.api.R;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;
import com.galdarix.uhome.usdk.timer.TimeoutChecker;
import com.galdarix.uhome.usdk.net.NewDeviceFinder;

public class QRCodeBindTask extends AbstractBindTask {

    /**
     * The same object handed to the superclass; it may be null, which validate, finishBind and
     * prepare each check.
     */
    private QRCodeBindInfo qrCodeBindInfo;
    /**
     * Loaded once in the constructor; a uplusId equal to one of these, ignoring case, skips local
     * device discovery in bindByDevId.
     */
    private String[] customTypeIds;

    private static final int UPLUS_ID_LENGTH                    = 64                ;
    /**
     * Plain-format codes are 76 to 96 characters long, so the trailing devId is 12 to 32
     * characters.
     */
    private static final int MIN_QR_CODE_LENGTH                 = UPLUS_ID_LENGTH + 12;
    private static final int MAX_QR_CODE_LENGTH                 = UPLUS_ID_LENGTH + 32;
    /**
     * Exactly 64 non-whitespace characters, the first being '1' or '2'.
     */
    private static final String UPLUS_ID_PATTERN                ="^([1-2]\\S{63})$" ;


    protected QRCodeBindTask(QRCodeBindInfo info) {
        super(info);
        qrCodeBindInfo = info;
        // The resource lookup needs ServiceContext to already hold a context when the task is
        // built.
        Context mContext = ServiceContext.getInstance().getContext();
        customTypeIds = mContext.getResources().getStringArray(R.array.custom_type_id);
    }

    private String normalizeDevId(String originDevId) {
        // Null or empty input becomes "", so later checks reject it as an empty devId instead of
        // hitting a null.
        return TextUtils.isEmpty(originDevId) ? "" : originDevId.toUpperCase();
    }

    private boolean isQRCodeLengthValid() {
        // Reached only for codes that did not parse to a non-empty JSON object; for example, an
        // 84-character code passes because 76 <= 84 <= 96.
        return qrCodeBindInfo != null
                && qrCodeBindInfo.getQRCode() != null
                && qrCodeBindInfo.getQRCode().length() >= MIN_QR_CODE_LENGTH
                && qrCodeBindInfo.getQRCode().length() <= MAX_QR_CODE_LENGTH;
    }

    @Override
    protected void startBinding(final IBindCallback<uSDKDevice> uSdkCallback) {

        String qrCode = qrCodeBindInfo.getQRCode();

        JsonObject2 jsonObject = null;
        try {
            // A parse exception is swallowed and leaves jsonObject null, so the code falls through
            // to the plain-format branches.
            jsonObject = JsonObject2.parse( new String(qrCode) );
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null && !jsonObject.isEmpty()){
            String uplusId = jsonObject.getString( "UPID" );
            String devId = normalizeDevId( jsonObject.getString( "DID" ) );
            String srcBkKey = jsonObject.getString( "BDK" );
            String version = jsonObject.getString( "VER" );
            // decodeBindKey returns null when BDK is missing or empty; no key-specific check
            // follows, so the query in bindByBindKey runs with that null key.
            String bindKey= decodeBindKey(srcBkKey);

            // Both key values are masked so the bind key never reaches the log.
            uSDKLogger.d("BD", "QR", "get qr Info UPID = %s,DID = %s,BDK = %s, BDK_SRC = %S, VER = %s",uplusId,devId,"***","***",version);

            bindByBindKey(devId, uplusId, version, bindKey,uSdkCallback);

        }else if (!isQRCodeLengthValid()) {
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("qrCode = " + qrCode);
            uSdkCallback.onFailure(error);
        } else {
            /*
            LOGIC FOR ALL PRODUCT
            1. first 64 characters for the uplusId where the 1st character must be within "1~2"
            2. remaining bytes for the devId */
            String uplusId = qrCode.substring(0, UPLUS_ID_LENGTH);
            // For an 80-character code, characters 64 to 79 form a 16-character devId, upper-cased
            // before validation.
            String devId = normalizeDevId( qrCode.substring(UPLUS_ID_LENGTH, qrCode.length()) );
            bindByDevId(devId, uplusId, uSdkCallback);
        }
    }

    @Override
    protected uSDKError validate() {

        // Checks run in order and the first failure wins; super.validate is consulted only when
        // every local check passes.
        uSDKError error = ErrorConst.RET_USDK_OK.toError();

        if (qrCodeBindInfo == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "bindInfo is null");

            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("bindInfo=null");
        }
        else if (TextUtils.isEmpty(ServiceContext.getInstance().getToken())) {
            uSDKLogger.e("CFG&BD", "BD-INF", "token is null");

            error = ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        }
        else if (TextUtils.isEmpty(qrCodeBindInfo.getQRCode())) {
            uSDKLogger.e("CFG&BD", "BD-INF", "qr code is null");

            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("qrCode = null");
        }
        else if (qrCodeBindInfo.getTimeout() < 30
                || qrCodeBindInfo.getTimeout() > 180) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter timeout :" + qrCodeBindInfo.getTimeout());

            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("timeout=" + qrCodeBindInfo.getTimeout());
        }
        else {
            error = super.validate();
        }

        return error;
    }


    private String decodeBindKey(String oriBindKey) {

        String bindKey = null;
        String reverseBk = null;
        int len = 0;

        if (TextUtils.isEmpty(oriBindKey)) {
            return bindKey;
        }

        // Reversing the whole key and then swapping its halves is the same as reversing each half
        // in place, while an odd-length key keeps its middle character in the middle.
        StringBuffer tmp = new StringBuffer(oriBindKey);
        reverseBk = tmp.reverse().toString();

        uSDKLogger.d("get qr Info reverse <%s>", "***");

        len = reverseBk.length();
        if (len <= 0) {
        }
        else if (len == 1) {
            // A single character is returned unchanged.
            bindKey = reverseBk;
        }
        else {
            if ((len % 2) == 0) {
                // Even length, e.g. "abcd": the reverse "dcba" has len/2 = 2, so the result is
                // "ba" + "dc" = "badc".
                bindKey = reverseBk.substring((len/2)) +
                        reverseBk.substring(0, len/2);
            }
            else {
                // Odd length, e.g. "abcde": the reverse "edcba" has len/2 = 2, so the result is
                // substring(3) "ba" + charAt(2) 'c' + substring(0,2) "ed" = "baced".
                bindKey = reverseBk.substring((len/2 + 1)) + reverseBk.charAt(len/2) +
                        reverseBk.substring(0, len/2);
            }

        }
        return bindKey;
    }

    private OperationResult<String> queryBindInfoByKey(String bindKey) {

        OperationResult<String> result = new OperationResult<String>();

        // The query uses the current session token, which validate has already required to be
        // non-empty.
        String bindInfoStr = BindInfoRepository.getInstance().queryBindInfo(ServiceContext.getInstance().getToken(), bindKey);

        uSDKLogger.d("getBindInfoByBindKey bindinfo<%s>", bindInfoStr);
        String retInfo=null;

        if (!TextUtils.isEmpty(bindInfoStr)) {
            // The response must hold a "dev_bind_rsp" object with "ret" and "retInfo"; a parse
            // error propagates to bindByBindKey's catch.
            JsonObject2 js = JsonObject2.parse(bindInfoStr);
            JsonObject2 bindInfo = js.getJsonObject("dev_bind_rsp");

            int ret = bindInfo.getInt("ret");
            retInfo = bindInfo.getString("retInfo");

            // Only a ret equal to the OK error id makes retInfo the result; any other ret becomes
            // ERR_INTERNAL with retInfo as the reason.
            if (ret == uSDKErrorConst.RET_USDK_OK.getErrorId()) {
                result.setError(ErrorConst.RET_USDK_OK.toError());
                result.setResult(retInfo);
            }
            else {
                uSDKError error = ErrorConst.ERR_INTERNAL.toError();
                error.setFailureReason(retInfo);

                result.setError(error);
            }
        }
        else {

            uSDKError error = ErrorConst.ERR_INTERNAL.toError();
            error.setFailureReason("retInfo is null");

            result.setError(error);
        }

        return result;
    }

    private uSDKError validateBindParams(String uplusId,
                                         String devId, String version,
                                         boolean newWayFlag) {
        uSDKError error = ErrorConst.RET_USDK_OK.toError();

        // for binding we have to have a valid 'uplusId' parameter to proceed,
        // otherwise finish as failure
        if ((TextUtils.isEmpty(uplusId) ||
                !uplusId.matches(UPLUS_ID_PATTERN)) ) {
            uSDKLogger.e("checkParam uplusId <%s> is invalid", uplusId);

            error =  ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("uplusId = " + uplusId);
        }
        //新方式（使用bindKey）二维码
        else if (newWayFlag) {
            if (!"1.0".equals(version)) {
                uSDKLogger.e("checkParam version <%s> is invalid", version);

                error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                error.setFailureReason("version = " + version);
            }
            else if (TextUtils.isEmpty(devId)) {
                uSDKLogger.e("checkParam devId <%s> is invalid", devId);
                error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                error.setFailureReason("devId = " + devId);
            }
        }
        //老方式（直接使用devId）二维码
        else if (!isValidDevId(devId)) {
            uSDKLogger.e("checkParam devId <%s> is invalid", devId);
            error =  ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("devId = " + devId);
        }

        return error;
    }

    public static boolean isValidDevId(String devId) {

        boolean valid = false;
        // Null or empty ids are invalid; otherwise the upper-cased id must contain only '0'-'9'
        // and 'A'-'Z', so "a1-b" fails at '-'.
        if (!TextUtils.isEmpty(devId)) {

            String devIdTemp = devId.toUpperCase();
            valid = true;

            for(int i = 0; i < devIdTemp.length(); i++) {
                char ch = devIdTemp.charAt(i);

                if ((ch < '0') || (ch > '9' && ch < 'A') || (ch > 'Z')) {
                    valid = false;
                    break;
                }
            }

        }

        return valid;
    }

    private boolean isCustomTypeId(String uplusId) {

        boolean flg = false;
        if (!TextUtils.isEmpty(uplusId)) {
            for(String typeId : customTypeIds) {
                // The whole uplusId must equal a configured id, ignoring case; a prefix match does
                // not count.
                if (typeId.toUpperCase().contentEquals(uplusId.toUpperCase())) {
                    flg = true;
                    break;
                }
            }
        }

        return flg;
    }

    /**
     * Binds the current device through the gateway and forwards the result to the given callback.
     */
    private void bindViaGateway(final ICallback<uSDKDevice> uSdkCallback) {

        // Results are forwarded through CallbackUtils rather than by calling the caller's callback
        // directly.
        ICallback<uSDKDevice> callback = new ICallback<uSDKDevice>() {

            @Override
            public void onSuccess(uSDKDevice device) {
                CallbackUtils.successCallback(uSdkCallback, device);
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackUtils.failureCallback(uSdkCallback, error);
            }
        };

        // Uses the ids most recently stored by setDeviceIds, which bindByDevId may replace with
        // the found device's own ids before this point.
        DeviceBinder.getInstance().bindDeviceViaGateway(
                this.getDevId(),
                this.getUplusId(),
                getRemainingTime(),
                this.getTraceNode(),
                callback);
    }

    private void bindByDevId(String devId, String uplusId,
                   final IBindCallback<uSDKDevice> callback) {

        uSDKError error = validateBindParams(uplusId, devId, null,false);

        if (!error.equals(ErrorConst.RET_USDK_OK)) {
            callbackError(callback, error);
        }
        else {
            // The ids are stored before either branch, so the gateway call in the custom-type case
            // uses the scanned values.
            this.setDeviceIds(devId, uplusId);

            if (isCustomTypeId(uplusId)) {
                this.bindViaGateway(callback);
            }

            // for normal case we need to query devices before binding to get the target
            // info to set up uplusid and devid into the further binding process
            else {

                ICallback<uSDKDevice> uSdkCallback = new ICallback<uSDKDevice>() {

                    @Override
                    public void onSuccess(final uSDKDevice remoteObject) {

                        String devUplusId = remoteObject.getUplusId();
                        // The found device must report the scanned uplusId, ignoring case. Its own
                        // ids then replace the scanned ones, so the gateway bind uses the
                        // device-reported devId.
                        if (devUplusId != null && devUplusId.equalsIgnoreCase(uplusId)) {
                            setDeviceIds(remoteObject.getDeviceId(), remoteObject.getUplusId());

                                bindViaGateway(callback);
                        }
                        else {
                            uSDKError error = ErrorConst.ERR_USDK_DEVICE_UPLUSID_NOT_MATCH.toError();
                            error.setFailureReason("uplusId=" + uplusId);

                            callbackError(callback, error);
                        }
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        callbackError(callback, error);
                    }
                };

                NewDeviceFinder.getInstance().findDeviceLocal(devId, new TimeoutChecker() {

                            @Override
                            public boolean isTimeout() {
                                // Discovery is stopped by comparing wall-clock time with the task
                                // deadline from getDeadline.
                                return System.currentTimeMillis() > getDeadline();
                            }
                        }, uSdkCallback);
            }
        }
    }


    private void bindByBindKey(String devId, String uplusId,
                               String version, String bindKey,
                               final IBindCallback<uSDKDevice> callback) {
        // Any exception from validation, the repository query or parsing its response is reported
        // as ERR_USDK_INVALID_PARAM with a "json parser error" reason.
        try{

            uSDKError error = validateBindParams(uplusId, devId, version,true);
            if (!error.equals(ErrorConst.RET_USDK_OK)) {
                callbackError(callback, error);
            }
            else {
                // The ids are stored before the query, so they are set even when the query fails.
                this.setDeviceIds(devId, uplusId);
                OperationResult<String> devBindInfo = queryBindInfoByKey(bindKey);

                uSDKLogger.d("getBindInfoByBindKey devBindInfo<%s>", devBindInfo.getResult());

                if (!devBindInfo.getError().equals(ErrorConst.RET_USDK_OK)) {
                    uSDKLogger.e("getBindInfo error <%s>", devBindInfo.getResult());

                    callbackError(callback, devBindInfo.getError());
                } else {

                    // The retInfo string from the query is passed as the bind payload, with the
                    // task deadline and trace node; results go to the callback directly, without
                    // CallbackUtils.
                    requestBind(devBindInfo.getResult(), getDeadline(), getTraceNode(),
                            new ICallback<uSDKDevice>() {
                                @Override
                                public void onSuccess(uSDKDevice device) {

                                    callback.onSuccess(device);
                                }

                                @Override
                                public void onFailure(uSDKError error) {

                                    callback.onFailure(error);
                                }
                            });
                }
            }

        } catch (Exception e){

            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("json parser error," + e.getMessage());
            callbackError(callback, error);
        }
    }

    @Override
    protected void finishBind(int errorNo) {
        // When qrCodeBindInfo is null, the app node passed is null.
        TraceManager.getInstance().reportError(errorNo, getDevId(),
                qrCodeBindInfo == null ? null: qrCodeBindInfo.getAppCsNode());
    }

    @Override
    protected void prepare() {

        TraceNode srNode = null;
        // Without bind info an empty trace is started, so setTraceNode always receives a node from
        // TraceManager.
        if (qrCodeBindInfo == null) {
            srNode = TraceManager.getInstance().startEmptyTrace(null);
        }
        else {
            // The QR trace is started from the raw QR code and the app node supplied with the bind
            // info.
            srNode = TraceManager.getInstance().startQrTrace(qrCodeBindInfo.getQRCode(), qrCodeBindInfo.getAppCsNode());
        }

        this.setTraceNode(srNode);
    }

}
