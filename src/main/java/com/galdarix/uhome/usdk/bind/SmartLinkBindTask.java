/*
 * Configures a device's Wi-Fi by smart link and then binds it through the gateway. startBinding
 * calls bind, which runs configAndSearch on an AsyncTask2. configAndSearch sends the config with a
 * random seed, waits for a matching ack through a SmartConfigReceiver, and waits through a
 * LinearActuator and SeedSearchTask until the acked device appears in search or time runs out. The
 * result is kept in bindResult for trace reporting, and on success notifyResult binds the device
 * through DeviceBinder. A static flag lets one smart-link bind run at a time: isAvailable claims
 * it and onError clears it.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.uhome.config.core.BindInfoRepository;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.service.SearchService;
import com.galdarix.uhome.search.api.SmartConfigReceiver;
import com.galdarix.uhome.trace.api.TraceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * smart link绑定任务
 *
 * @see CallResult
 * @see AbstractBindTask
 * @see SmartLinkBindInfo
 */

public class SmartLinkBindTask extends AbstractBindTask {
    /**
     * Shared by all instances. compareAndSet in isAvailable admits one bind, and onError resets
     * it.
     */
    private static AtomicBoolean bindInProgress = new AtomicBoolean(false);

    /**
     * Smartlink绑定结果
     */
    private CallResult<uSDKDevice> bindResult;

    /**
     * 配置阶段的trace
     */
    private TraceNode csTraceNode;

    /**
     * 接口参数
     */
    private SmartLinkBindInfo smartLinkBindInfo;

    /**
     * 构造函数
     *
     * @param bindInfo 设备网络信息
     */
    public SmartLinkBindTask(SmartLinkBindInfo bindInfo) {
        super(bindInfo);
        this.smartLinkBindInfo = bindInfo;
    }

    @Override
    public void bind(final IBindCallback<uSDKDevice> callback) {
        // The config trace node is created on the calling thread before the background work starts
        // and is handed to sendSmartLinkTrace afterwards.
        final TraceNode configCS = newConfigTrace();
        new AsyncTask2<Void, Void, CallResult<uSDKDevice>>() {
            @Override
            protected CallResult<uSDKDevice> doInBackground(Void... params) {
                // Cleared so trace code does not see an earlier run's result while this run is in
                // progress.
                bindResult = null;
                return configAndSearch();
            }

            @Override
            protected void onPostExecute(CallResult<uSDKDevice> result) {
                // Must be stored before sendSmartLinkTrace, which reads the field rather than the
                // argument.
                bindResult = result;
                sendSmartLinkTrace(configCS);
                // Only RET_USDK_OK counts as success. Every other code, including
                // ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE, goes to onFailure.
                if (result.getError().equals(ErrorConst.RET_USDK_OK)) {
                    callback.onSuccess(result.getData());
                } else {
                    callback.onFailure(result.getError());
                }
                uSDKLogger.i("CFG&BD", "SMLK", "smlk return<%s>,device is <%s> scm is <%s>",
                        result.getError(), result.getData(), result.getExtra("scm"));
            }

        }.execute(new Void[0]);
    }

    /**
     * 发送智能配置信息，并等待搜索到设备或者超时
     *
     * @return CallResult
     */
    public synchronized CallResult<uSDKDevice> configAndSearch() {
        // config
        final String ssid = smartLinkBindInfo.getSsid();
        final String bSsid = smartLinkBindInfo.getBssid();
        final String password = smartLinkBindInfo.getPassword();
        final String deviceId = smartLinkBindInfo.getDeviceId();
        final ArrayList<String> uplusIdList = smartLinkBindInfo.getUplusIdList();
        final boolean isSecurity = smartLinkBindInfo.isSecurity();
        // The timeout is in seconds; validate restricts it to 30–180. The wait below converts it
        // to milliseconds plus 200, so 60 becomes 60200 ms.
        final int timeout = smartLinkBindInfo.getTimeout();

        // This one result object is shared with the ack receiver and SeedSearchTask. Its code
        // moves from TIMEOUT to CONFIG_OK_BUT_NOT_FIND_DEVICE after an ack, then to OK or INTERNAL
        // after a search hit. A TIMEOUT still present at the end becomes NOT_RECV_ACK.
        final CallResult result = new CallResult();

        //启动配置
        int seedId = new Random().nextInt() & 0x0000ffff; //int值的后4位作为配置seedId
        // Masking keeps the low 16 bits, so the seed lies in 0..65535; for example, 0x1234ABCD
        // gives 0xABCD. The same value goes to sendSmartConfig and to the matcher.
        final SeedMatcher seed = new SeedMatcher(deviceId, uplusIdList, seedId);

        //发送配置
        uSDKError cr = BindInfoRepository.getInstance().sendSmartConfig(ssid, bSsid, password,
                deviceId, uplusIdList, isSecurity, seedId, timeout);
        uSDKLogger.d("send smart config info " + cr);
        // If sending fails, config is stopped and the send error is returned without any search.
        if (!cr.equals(ErrorConst.RET_USDK_OK)) {
            BindInfoRepository.getInstance().stopSmartConfig();
            result.setError(cr);

        } else {
            //默认结果为超时
            result.putExtra("usn", seedId + "");
            // Timeout is the default, so if no ack or device arrives before the wait ends, the
            // code stays TIMEOUT and is translated after the wait.
            result.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());

            //监听
            cr = SearchService.getInstance().setSmartConfigReceiver(new SmartConfigReceiver() {
                @Override
                public void onSmartConfigAck(String deviceId, int seedId, String uplusId) {
                    uSDKLogger.d("receive smlk ack info deviceId = %s seedId = %d uplusId = %s", deviceId, seedId, uplusId);
                    // Acks from other configurations are dropped by the seed, device ID and
                    // uplusId filters. matchAck also records the device ID that matchSearch
                    // depends on.
                    if (seed.matchAck(deviceId, uplusId, seedId)) {
                        //停止配置
                        stopConfigAndSearch(); //收到匹配的ack后，停止配置
                        // This only replaces the default timeout, so a device-found result already
                        // set by SeedSearchTask is kept.
                        if (result.getError().equals(ErrorConst.ERR_USDK_TIMEOUT)) {
                            result.setError(ErrorConst.ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE.toError());
                        }
                        //pass deviceId and uplusId to next step;
                        setDeviceIds(deviceId, uplusId); //设置当前配置设备的devId和typeId
                        // "dId" lets sendSmartLinkTrace report the acked device ID when no device
                        // object was found.
                        result.putExtra("dId", deviceId);
                    }
                }
            });

            // If the receiver cannot be registered, config is stopped and the registration error
            // is returned.
            if (!cr.equals(ErrorConst.RET_USDK_OK)) {
                //注册监听失败
                stopConfigAndSearch();
                result.setError(cr);
            } else {
                final DeviceListener2[] searchListener = new DeviceListener2[1];
                LinearActuator actuator = new LinearActuator<>();
                // The actuator runs searchTask, which only registers the listener. The wait then
                // lasts until SeedSearchTask calls actuator.setResult or timeout*1000+200 ms pass.
                Runnable searchTask = new SeedSearchTask(this, searchListener, seed, result, actuator);

                //搜索到设备或者超时
                actuator.runWithTimeoutMillis(searchTask, result, (timeout * 1000 + 200));
                //不管搜索到还是超时，都需要将监听移除
                SearchService.getInstance().removeListener(searchListener[0]);
                //不管搜到还是超时，都停止配置
                stopConfigAndSearch();

                // A TIMEOUT here means no matching ack arrived, because an ack would have changed
                // it. For example, a 30-second run with no ack returns ERR_USDK_NOT_RECV_ACK.
                if (result.getError().equals(ErrorConst.ERR_USDK_TIMEOUT)) {
                    result.setError(ErrorConst.ERR_USDK_NOT_RECV_ACK.toError());
                }
            }
        }
        return result;
    }

    /**
     * 停止配置并且停止搜索设备
     */
    private void stopConfigAndSearch() {
        // This runs from the ack receiver and again after the wait, so one configuration can stop
        // twice.
        BindInfoRepository.getInstance().stopSmartConfig(); //停止配置
        SearchService.getInstance().stopSearch();
    }

    @Override
    protected void notifyResult(final uSDKDevice device, final ICallback<uSDKDevice> callback) {
        // Prefers the config-phase node from newConfigTrace and falls back to the bind's own node
        // when bind never created one.
        TraceNode csNode = csTraceNode;
        if (csNode == null) {
            csNode = getTraceNode();
        }
        // getRemainingTime gives the gateway binding whatever is left of the overall bind time.
        DeviceBinder.getInstance().bindDeviceViaGateway(device.getDeviceId(), device.getUplusId(), getRemainingTime(), csNode, callback);
    }

    @Override
    protected uSDKError validate() {
        uSDKError error = ErrorConst.RET_USDK_OK.toError();
        // Checks run in this order: token, bind info, password, then ssid, timeout and type IDs
        // together. super.validate runs only if all of these pass.
        if (TextUtils.isEmpty(ServiceContext.getInstance().getToken())) {
            uSDKLogger.e("CFG&BD", "BD-INF", "token is null");
            error = ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        } else if (smartLinkBindInfo == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter uSDKSoftApConfigInfo is null");
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("bindInfo=null");
        } else {

            String password = smartLinkBindInfo.getPassword();

            // A null or empty password is accepted; otherwise it must be 8 to 64 characters long,
            // so a 7-character password fails.
            if (!TextUtils.isEmpty(password) && (password.length() > 64 || password.length() < 8)) {
                uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter password length : " + password.length());
                error = ErrorConst.ERR_USDK_PASSWORD_LENGTH_INVALID.toError();
                error.setFailureReason("password=" + password);
            } else {
                // Collects every failing field so one error can report several of them.
                StringBuilder invalidParamReasonSb = new StringBuilder();

                String ssid = smartLinkBindInfo.getSsid();
                if (TextUtils.isEmpty(ssid) || ssid.length() > 32) {
                    uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter ssid : " + ssid);
                    error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                    invalidParamReasonSb.append(",ssid=").append(ssid);
                }

                // Any timeout from 30 to 180 seconds inclusive passes; for example, 20 is rejected
                // and appended as ",timeout=20".
                if (smartLinkBindInfo.getTimeout() < 30 || smartLinkBindInfo.getTimeout() > 180) {
                    uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter timeout :" + smartLinkBindInfo.getTimeout());
                    error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                    invalidParamReasonSb.append(",timeout=").append(smartLinkBindInfo.getTimeout());
                }

                if (!CollectionUtil.isEmpty(smartLinkBindInfo.getUplusIdList())) {
                    ArrayList<String> typeIdListTemp = new ArrayList<>(smartLinkBindInfo.getUplusIdList());
                    for (String typeId : typeIdListTemp) {
                        // Each type ID must be empty or exactly 32 or 64 characters long. The
                        // first bad ID is recorded and the loop stops.
                        if (TextUtils.isEmpty(typeId)
                                || typeId.length() == 32 || typeId.length() == 64) {
                        } else {
                            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                            invalidParamReasonSb.append(",typeId=").append(typeId);
                            break;
                        }
                    }
                }
                // replaceFirst drops the leading comma, so ",ssid=x,timeout=20" becomes
                // "ssid=x,timeout=20".
                if (error.equals(ErrorConst.ERR_USDK_INVALID_PARAM)) {
                    error.setFailureReason(invalidParamReasonSb.toString().replaceFirst(",", ""));
                } else {
                    error = super.validate();
                }
            }
        }
        return error;
    }

    @Override
    protected boolean isAvailable() {
        // Availability here depends on the flag alone: the call that flips it from false to true
        // gets true, and any call while it is set gets false.
        super.isAvailable();
        return bindInProgress.compareAndSet(false, true);
    }

    @Override
    protected void onError(int errorNo) {
        super.onError(errorNo);
        // Clears the flag so a later smart-link bind can start.
        bindInProgress.set(false);
    }

    @Override
    protected void startBinding(final IBindCallback<uSDKDevice> callback) {

        // Progress reports SEND_CONFIG_INFO before configuration and BIND_DEVICE once
        // configuration succeeds. The gateway result then reaches the same callback.
        notifyProgressOnMainThread(callback, BindProgress.SEND_CONFIG_INFO);
        bind(new BindCallbackAdapter() {
            @Override
            public void onSuccess(Object o) {
                handleDevice((uSDKDevice) o);
            }

            //配置成功
            public void handleDevice(final uSDKDevice device) {
                notifyProgressOnMainThread(callback, BindProgress.BIND_DEVICE);
                // Gateway binding success and failure both go to the outer callback, as do config
                // failures.
                notifyResult(device, new ICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleDeviceResult((uSDKDevice) o);
                    }

                    public void handleDeviceResult(final uSDKDevice device) {
                        callback.onSuccess(device);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        callback.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(uSDKError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    protected void finishBind(int errNo) {
        // A null bindResult means the configuration step never delivered a result.
        if (bindResult == null) {
            uSDKLogger.e("fail to send bindDeviceBySmartLinkSS trace!!");
        } else {
            // The found device ID is null when configuration did not return a device.
            TraceManager.getInstance().sendBindDeviceBySmartLinkSS(errNo, getDevId(),
                    bindResult.getData() == null ? null : bindResult.getData().getDeviceId(), getTraceNode());

        }
    }

    @Override
    protected void prepare() {
        TraceNode srNode;
        if (smartLinkBindInfo == null) {
            // Without bind info, only a generic SR node can be created.
            srNode = TraceManager.getInstance().createBindSR(null);
        } else {
            srNode = TraceManager.getInstance().createSmartLinkSR(smartLinkBindInfo.getSsid(), smartLinkBindInfo.getPassword(),
                    smartLinkBindInfo.getDeviceId(), smartLinkBindInfo.isSecurity(), smartLinkBindInfo.getUplusIdList(),
                    smartLinkBindInfo.getTimeout(), smartLinkBindInfo.getAppCsNode());
        }

        // This node becomes the parent of the config node in newConfigTrace and is used again by
        // finishBind.
        setTraceNode(srNode);
    }


    private TraceNode newConfigTrace() {
        // Cached in csTraceNode so notifyResult can pass the config node to the gateway binding.
        TraceNode csNode = TraceManager.getInstance().createSmartLinkCS(smartLinkBindInfo.getDeviceId(), smartLinkBindInfo.isSecurity(), getTraceNode());
        csTraceNode = csNode;
        return csNode;
    }

    private void sendSmartLinkTrace(TraceNode csNode) {
        CallResult<uSDKDevice> bindResultTemp = bindResult;
        if (bindResultTemp == null || csNode == null) {
            uSDKLogger.e("fail to send smartLinkCR trace!!");
            return;
        }
        // When no device was found, this falls back to the acked "dId" extra and security version
        // -1. "scm" and "usn" come from SeedSearchTask and configAndSearch.
        TraceManager.getInstance().sendSmartLinkCR(bindResultTemp.getError().getCode(), bindResultTemp.getData() == null ? (String) bindResultTemp.getExtra("dId") : bindResultTemp.getData().getDeviceId(),
                bindResultTemp.getData() == null ? -1 : bindResultTemp.getData().getSecurityVersion(), (String) bindResultTemp.getExtra("scm"), (String) bindResultTemp.getExtra("usn"), csNode);

    }

    /**
     * ConfigSeed. 匹配Ack包和uSDKDevice
     */
    class SeedMatcher {
        /**
         * 设备逻辑ID.
         * 第一配置阶段是逻辑ID（不带后缀）
         */
        private String deviceIdFilter;

        /**
         * UplusId列表
         */
        private List<String> uplusIdFilter;

        /**
         * 配置种子ID，同样的种子ID表示同一批配置
         * 为了低位在前，将seedId的低8位和高8位进行转换
         * (seedId & 0x000000ff) << 8 + (seedId & 0x0000ff00) >> 8
         * 比如seedId = 0x0000CDEF
         * 使用转换后seedId==0x0000EFCD
         * 只取了int值的后四位作为seed
         */
        private int seedId;
        /**
         * Empty until matchAck succeeds. It is volatile so the value written in matchAck is seen
         * by matchSearch when they run on different threads.
         */
        private volatile String matchedDeviceId;

        private SeedMatcher(final String deviceId, final List<String> uplusIdList, final int seedId) {
            setDeviceId(deviceId);
            setUplusIdFilter(uplusIdList);
            this.seedId = seedId;
        }

        /**
         * 设置设备逻辑ID（不带后缀）
         */
        public void setDeviceId(final String deviceId) {
            if (deviceId != null) {
                // Upper-cased for suffix comparison. A null deviceId leaves the filter null, which
                // turns the device ID check off.
                this.deviceIdFilter = deviceId.toUpperCase();
            }
        }

        /**
         * 设置UplusId列表
         *
         * @param uplusIdList UplusId列表
         */
        public void setUplusIdFilter(final List<String> uplusIdList) {
            // A null list leaves the filter null, and empty entries are dropped. A list of only
            // empty strings therefore gives an empty filter, which accepts any uplusId.
            if (uplusIdList != null) { //有过滤才搞，否则为空
                this.uplusIdFilter = new ArrayList<String>(uplusIdList.size());
                for (String id : uplusIdList) {
                    if (!TextUtils.isEmpty(id)) {
                        uplusIdFilter.add(id.toUpperCase());
                    }
                }
            }
        }

        private boolean matchAck(String ackDeviceId, String ackUplusId, int ackSeedId) {
            //兼容高低字节交换后的seedId
            final int swappedAckSeedId = ((ackSeedId & 0x000000ff) << 8) + ((ackSeedId & 0x0000ff00) >> 8);
            // Accepts the seed as sent, byte-swapped, or zero. For example, seed 0xCDEF matches
            // ack 0xEFCD because swapping gives 0xCD00 + 0xEF = 0xCDEF.
            if (this.seedId == swappedAckSeedId || this.seedId == ackSeedId || ackSeedId == 0) {
            } else {
                uSDKLogger.d("ConfigSeed ackSeedId Mismatch!");
                return false;
            }
            //判断deviceId
            if (!TextUtils.isEmpty(this.deviceIdFilter)) {
                // The device ID check is a case-insensitive suffix match, so filter "ABC" accepts
                // ack "xyzabc".
                if (TextUtils.isEmpty(ackDeviceId)) {
                    uSDKLogger.d("ConfigSeed. ackDeviceId is empty!");
                    return false;
                } else if (!ackDeviceId.toUpperCase().endsWith(this.deviceIdFilter)) {
                    uSDKLogger.d("ConfigSeed. ackDeviceId Mismatch!");
                    return false;
                }
            }

            //判断uplusId
            if (!CollectionUtil.isEmpty(this.uplusIdFilter)) {
                // With a non-empty filter, the ack's uplusId must equal one entry, ignoring case.
                if (TextUtils.isEmpty(ackUplusId)) {
                    uSDKLogger.d("ConfigSeed. ackUplusId is empty!");
                    return false;
                }
                boolean matched = false;
                for (String tmpUplusId : this.uplusIdFilter) {
                    if (tmpUplusId.equalsIgnoreCase(ackUplusId)) {
                        uSDKLogger.d("ConfigSeed. UplusId matched!");
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    return false;
                }
            }
            // Recording the acked ID is what lets matchSearch accept devices.
            this.matchedDeviceId = ackDeviceId;
            uSDKLogger.d("ConfigSeed. matched ack!");
            return true;
        }

        final boolean matchSearch(String deviceId) {
            // Before an ack matches, every search event is rejected. After that, a device matches
            // when its ID ends with the acked ID, ignoring case.
            if (!TextUtils.isEmpty(this.matchedDeviceId)) {
                if (TextUtils.isEmpty(deviceId)) {
                    uSDKLogger.d("ConfigSeed. deviceId is empty!");
                } else if (!deviceId.toUpperCase().endsWith(this.matchedDeviceId.toUpperCase())) {
                    uSDKLogger.d("ConfigSeed. deviceId Mismatch!");
                } else {
                    uSDKLogger.d("ConfigSeed. matched search!");
                    return true;
                }
            }

            return false;
        }
    }
}
