/*
 * Public error codes, each a negative id (0 for success) with a Chinese description. getErrorConst
 * translates an internal ErrorConst into one of these, first by constant name and then by id.
 * toError turns a constant into a uSDKError carrying that id and text. Ids fall into bands by
 * area: -10xxx general, -12xxx startup, -13xxx configuration, -14xxx device, -15xxx tracing,
 * -16xxx binding, -17xxx UGW, -18xxx Bluetooth, -19xxx ping.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * 对外的错误码,与内部的{@link ErrorConst}同名同值
 */
public enum uSDKErrorConst {

    /**
     * RET_USDK_OK is the only constant with id 0; every failure is negative.
     */
    RET_USDK_OK(0, "接口执行成功"),
    ERR_USDK_INVALID_PARAM(-10001, "无效参数错误"),
    ERR_USDK_UNSTARTED(-10002, "SDK未启动"),
    ERR_USDK_TIMEOUT(-10003, "接口执行超时"),
    ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD(-10004, "主线程执行耗时操作"),
    ERR_USDK_NOT_CALL_INIT(-10005, "未调用SDK初始化"),
    ERR_INTERNAL(-10006, "内部错误"),
    ERR_USDK_ALREADY_STOPPED(-10007, "SDK已经停止"),
    ERR_USDK_CLOUD_COMMON_ERROR(-10008, "云平台通用错误"),
    ERR_USDK_INVALID_COMMAND(-10009, "非法命令"),
    ERR_MODULE_UNSTARTED(-10010, "模块未启动"),
    ERR_MODULE_STOPPED(-10011, "模块已经停止"),
    ERR_USDK_APPID_APPKEY_NULL(-10012, "APPID或APPKEY为空"),
    ERR_USDK_START_FAILED(-12001, "SDK启动失败"),
    ERR_USDK_STARTING(-12002, "SDK正在启动"),
    ERR_USDK_ROUTER_VERSION_TOO_LOW(-12003, "路由器版本过低"),
    ERR_USDK_ROUTER_TYPE_UNSPPORTED(-12004, "路由器型号不支持"),
    ERR_USDK_REMOTE_DEVICE_DUPLICATE(-13001, "远程设备重复"),
    ERR_USDK_REMOTE_DEVICE_NOT_EXIST(-13002, "远程设备不存在"),
    ERR_USDK_WIFI_NOT_ENABLE(-13003, "WIFI未打开"),
    ERR_USDK_DEVICE_SCANNING(-13004, "正在扫描设备"),
    ERR_USDK_DEVICE_SCANNER_LISTENER_NOT_REGIST(-13005, "未注册设备扫描监听器"),
    ERR_USDK_DEVICE_CONFIG_IN_PROGRESS(-13006, "设备正在配置中"),
    ERR_USDK_SMARTCONFIG_BE_CANCELED(-13007, "smartlink配置被取消"),
    ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE(-13008, "smartlink配置完成,但未找到上线设备"),
    ERR_USDK_SACONFIG_RECV_ACK_BUT_NOT_FIND_DEVICE(-13009, "softap配置完成,但未找到上线设备"),
    ERR_USDK_RECV_SOFTAP_ACK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID(-13010, "softap配置完成,但当前网络未切换到配置SSID上"),
    ERR_USDK_CONFIG_BE_CANCELED(-13011, "配置被取消"),
    ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE(-13012, "配置完成,但未找到上线设备"),
    ERR_USDK_NOT_RECV_ACK(-13013, "未收到设备确认"),
    ERR_USDK_CURRENT_SSID_IS_NOT_IOT(-13014, "当前SSID不是设备热点"),
    ERR_USDK_PASSWORD_LENGTH_INVALID(-13015, "密码长度无效"),
    ERR_USDK_DEVICE_ALREADY_CONNECTED(-14001, "设备已连接"),
    ERR_USDK_DEVICE_READ_ATTR(-14002, "读取设备属性异常"),
    ERR_USDK_DEVICE_NOT_CONNECT(-14003, "设备未连接"),
    ERR_USDK_DEVICE_NOT_CONNECTED(-14004, "设备不可操作"),
    /**
     * Ids within a band are not contiguous (-14005 and -14008 have no constant), so an internal
     * error with such an id maps to ERR_INTERNAL in getErrorConst unless a constant here shares
     * its name.
     */
    ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT(-14006, "子机设备不需要连接"),
    ERR_USDK_DEVICE_IS_BUSY(-14007, "设备状态繁忙"),
    ERR_USDK_DEVICE_NOT_LOCAL(-14009, "设备不是本地设备"),
    ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST(-14010, "请先调用connectToGateway接口"),
    ERR_USDK_GATEWAY_IS_CONNECTED(-14018, "云平台已连接，切换用户需先断开云平台连接，再使用新token连接云平台"),
    ERR_USDK_DEVICE_IS_NOT_READY_TO_BIND(-14019, "设备没有准备就绪，无法获取bindinfo"),
    ERR_USDK_NOT_SUPPORT(-14020, "不支持的操作"),
    ERR_USDK_DEVICE_NOT_NETQUALITY(-14021, "设备没有网络信号质量指标"),
    ERR_USDK_DEVICE_NOT_GET_NETQUALITY(-14022, "未获取到网络信号质量指标"),
    ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE(-14023, "设备不支持授权"),
    ERR_USDK_DEVICE_AUTHORIZE_ERROR(-14024, "授权失败"),
    ERR_USDK_DEVICE_AUTHORIZE_INVALID_ERROR(-14025, "取消授权失败"),
    ERR_USDK_DEVICE_QUERY_AUTHORIZE_STATUS_FAILURE(-14026, "查询设备授权状态失败"),
    ERR_USDK_DEVICE_NOT_FOUND(-14028, "找不到设备"),
    ERR_USDK_DEVICE_IS_OFFLINE(-14029, "设备离线"),
    ERR_USDK_NETWORK_IS_NONE(-14030, "手机没有网络"),
    ERR_USDK_NETWORK_IS_SWITCHED(-14031, "手机网络已切换"),
    ERR_USDK_PHONE_IS_OFFLINE(-14032, "手机离线"),
    ERR_USDK_DEVICE_UPLUSID_NOT_MATCH(-14033, "设备uplusId不匹配"),
    ERR_USDK_TRACE_IS_NOT_STARTED(-15001, "链式跟踪未创建起点"),
    ERR_USDK_TRACE_NODE_DUPLICATED(-15002, "链式跟踪重复打点"),
    ERR_USDK_TRACE_NODE_STEP_DISORDER(-15003, "链式跟踪打点顺序错误"),
    ERR_USDK_DEVICE_IS_IN_BINDING(-16001, "设备正在绑定中"),
    ERR_USDK_DEVICE_IS_NOT_IN_BINDING(-16002, "设备不在绑定中"),
    ERR_USDK_BIND_DEVICE_IS_CANCELED(-16003, "设备绑定已取消"),
    ERR_USDK_GET_BINDINFO_TIMEOUT(-16004, "uSDK获取设备绑定信息超时"),
    ERR_USDK_BIND_DEVICE_TIMEOUT(-16005, "uSDK绑定设备超时"),
    ERR_USDK_BIND_DEVICE_ERROR(-16006, "设备绑定失败"),
    ERR_USDK_UGW_DEVICE_ADDING(-17001, "UWG设备正在添加"),
    ERR_USDK_UGW_DEVICE_ALREADY_ADD(-17002, "UGW设备已经添加"),
    ERR_USDK_UGW_HOST_DEVICE_NOT_ADD(-17003, "UGW主设备未添加"),
    ERR_USDK_BLE_NOT_OPEN(-18001, "蓝牙未打开"),
    ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND(-18002, "未找到蓝牙特征值"),
    ERR_USDK_BLE_OPERATION_NOT_SUPPORT(-18003, "蓝牙操作不支持"),
    /**
     * These -13xxx entries and the -14034 entry below are declared after the -18xxx block;
     * declaration order changes ordinal() and the order getErrorConst scans, but not the ids.
     */
    ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID(-13016, "配置完成,但当前网络未切换到配置SSID上"),
    ERR_USDK_TIMEOUT_WITHOUT_SOFTAPCONFIG_ACK(-13017, "未收到softap配置确认,超时"),
    ERR_USDK_TIMEOUT_WITHOUT_GETCONFIGINFO_ACK(-13018, "未收到设备配置信息,超时"),
    ERR_USDK_SSID_NOT_MATCHING(-13019, "SSID不匹配"),
    ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_SWITCH_TO_CONFIGED_SSID(-13020, "未收到softap确认,且网络未切换到配置SSID上"),
    ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_FIND_DEVICE(-13021, "未收到softap确认,且未找到上线设备"),
    ERR_USDK_DEVICE_REMOTE_STATE_NOT_READY(-14034, "设备远程状态未就绪"),
    ERR_USDK_PING_IS_IN_WORKING(-19001, "ping正在进行中"),
    ERR_USDK_PING_IS_STOPED(-19002, "ping已经停止");

    /**
     * Ids are unique; getErrorConst returns the first constant in declaration order whose id
     * matches, so a duplicate id would hide the later constant.
     */
    private final int errorId;
    private final String value;

    uSDKErrorConst(int errorId, String value) {
        this.errorId = errorId;
        this.value = value;
    }

    public int getErrorId() {
        return errorId;
    }

    /**
     * 二级错误码：对外的错误常量只有一级错误码，二级错误码为 0
     */
    public int getSecondErrorId() {
        return 0;
    }

    /**
     * 错误描述
     */
    public String getValue() {
        return value;
    }

    /**
     * 转换为对外的错误对象
     */
    public uSDKError toError() {
        // Each call builds a new uSDKError, so a caller that changes the returned object does not
        // affect the constant or later calls.
        uSDKError error = new uSDKError(errorId);
        error.setDescription(value);
        return error;
    }

    /**
     * 内部错误转换为对外错误: 同名常量,没有同名常量时按错误码,都没有时为ERR_INTERNAL
     */
    public static uSDKErrorConst getErrorConst(ErrorConst errorConst) {
        // A null internal error is reported as ERR_INTERNAL rather than thrown.
        if (errorConst == null) {
            return ERR_INTERNAL;
        }
        try {
            // The name match is tried first and wins even when the ids differ; valueOf throws
            // IllegalArgumentException only for an unmatched name, which starts the id search
            // below.
            return valueOf(errorConst.name());
        } catch (IllegalArgumentException e) {
            // Linear scan over all constants; for example an internal constant with an unfamiliar
            // name but id -14003 comes back as ERR_USDK_DEVICE_NOT_CONNECT.
            for (uSDKErrorConst c : values()) {
                if (c.errorId == errorConst.getErrorId()) {
                    return c;
                }
            }
            // Neither the name nor the id matched, so the caller still gets a non-null constant.
            return ERR_INTERNAL;
        }
    }
}
