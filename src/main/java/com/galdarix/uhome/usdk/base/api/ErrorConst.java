/*
 * Defines the uSDK result codes, each pairing a numeric id with a Chinese description: 0 is
 * success and the rest are negative, grouped by thousands (10000s general, 12000s SDK management,
 * 13000s configuration, 14000s devices, 15000s tracing, 16000s binding, 17000s UGW, 18000s
 * Bluetooth). A static map built from values() at class load resolves ids to constants, and
 * unknown ids fall back to ERR_INTERNAL. Enum constants are single shared instances, so the
 * setters and lookups that change errorId, errorInfo or secondErrorId change that constant for
 * every caller in the process. toError copies the current id and text into a new uSDKError.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.HashMap;

public enum ErrorConst {

	// 正常返回
	RET_USDK_OK(0, "接口执行成功"),
	
	// 通用错误码
	// 非法参数
	ERR_USDK_INVALID_PARAM(-10001, "无效参数错误"),
	// SDK未开始启动
	ERR_USDK_UNSTARTED(-10002, "SDK未启动"),
	// 接口执行超时
	ERR_USDK_TIMEOUT(-10003, "接口执行超时"),
	// 主线程不允许执行耗时操作
	ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD(-10004, "主线程执行耗时操作"),
	// 未初始化
	ERR_USDK_NOT_CALL_INIT(-10005, "未调用SDK初始化"),
	// 内部错误
	ERR_INTERNAL(-10006, "内部错误"),
	// SDK已经停止
	ERR_USDK_ALREADY_STOPPED(-10007, "SDK已经停止"),
	// 云平台通用错误
	ERR_USDK_CLOUD_COMMON_ERROR(-10008, "云平台通用错误"),
    // 非法命令
    ERR_USDK_INVALID_COMMAND(-10009, "非法命令"),
    // 模块未启动
    ERR_MODULE_UNSTARTED(-10010, "模块未启动"),
    // 模块已经停止
    ERR_MODULE_STOPPED(-10011, "模块已经停止"),
	// appid或appkey为空
	ERR_USDK_APPID_APPKEY_NULL(-10012, "APPID或APPKEY为空"),
    
    // ------------------------ 12w -----------------------------
    // SDK管理
    // 开启失败
    ERR_USDK_START_FAILED(-12001, "SDK启动失败"),
    // 正在启动中
    ERR_USDK_STARTING(-12002, "SDK正在启动"),
    // 路由器版本过低
    ERR_USDK_ROUTER_VERSION_TOO_LOW(-12003, "路由器版本过低"),
    // 路由器型号不支持
    ERR_USDK_ROUTER_TYPE_UNSPPORTED(-12004, "路由器型号不支持"),
    
    // ------------------------ 13w -----------------------------
    // smartconfig
    // 远程设备重复
    ERR_USDK_REMOTE_DEVICE_DUPLICATE(-13001, "远程设备重复"),
    // 远程设备不存在
    ERR_USDK_REMOTE_DEVICE_NOT_EXIST(-13002, "远程设备不存在"),
    // WIFI没有打开
    ERR_USDK_WIFI_NOT_ENABLE(-13003, "WIFI未打开"),
    // 正在扫描设备
    ERR_USDK_DEVICE_SCANNING(-13004, "正在扫描设备"),
    // 没有注册设备扫描监听器
    ERR_USDK_DEVICE_SCANNER_LISTENER_NOT_REGIST(-13005, "未注册设备扫描监听器"),
    // 正在smartconfig配置设备
    ERR_USDK_DEVICE_CONFIG_IN_PROGRESS(-13006, "设备正在配置中"),
    // smartconfig配置被取消
    ERR_USDK_SMARTCONFIG_BE_CANCELED(-13007, "smartlink配置被取消"),
    // 配置完成,但未找到上线设备
    ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE(-13008, "smartlink配置完成,但未找到上线设备"),
    // softap配置完成,但未找到上线设备
    ERR_USDK_SACONFIG_RECV_ACK_BUT_NOT_FIND_DEVICE(-13009, "softap配置完成,但未找到上线设备"),
    // softap配置完成,但当前网络未切换到配置ssid上
    ERR_USDK_RECV_SOFTAP_ACK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID(-13010, "softap配置完成,但当前网络未切换到配置SSID上"),
    // 配置被取消
    ERR_USDK_CONFIG_BE_CANCELED(-13011, "配置被取消"),
    // 配置完成,但未找到上线设备
    ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE(-13012, "配置完成,但未找到上线设备"),
    // 未收到设备确认
    ERR_USDK_NOT_RECV_ACK(-13013, "未收到设备确认"),
    // 当前SSID不是设备热点
    ERR_USDK_CURRENT_SSID_IS_NOT_IOT(-13014, "当前SSID不是设备热点"),
    // 密码长度无效
    ERR_USDK_PASSWORD_LENGTH_INVALID(-13015, "密码长度无效"),

    // ------------------------ 14w -----------------------------
    // 设备管理
    // 设备已连接
    ERR_USDK_DEVICE_ALREADY_CONNECTED(-14001, "设备已连接"),
    // 读取设备参数异常
    ERR_USDK_DEVICE_READ_ATTR(-14002, "读取设备属性异常"),
    // 设备未连接
    ERR_USDK_DEVICE_NOT_CONNECT(-14003, "设备未连接"),
    // 设备不可操作
    ERR_USDK_DEVICE_NOT_CONNECTED(-14004, "设备不可操作"),
    // 子机设备不需要连接
    ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT(-14006, "子机设备不需要连接"),
    // 设备状态繁忙
    ERR_USDK_DEVICE_IS_BUSY(-14007, "设备状态繁忙"),
    // 设备不是本地设备
    ERR_USDK_DEVICE_NOT_LOCAL(-14009, "设备不是本地设备"),

    //调用connectToGateway后，才能使用
    ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST(-14010, "请先调用connectToGateway接口"),
    // 云平台已经连接
    ERR_USDK_GATEWAY_IS_CONNECTED(-14018, "云平台已连接，切换用户需先断开云平台连接，再使用新token连接云平台"),

    // 设备没有bindinfo
    ERR_USDK_DEVICE_IS_NOT_READY_TO_BIND(-14019, "设备没有准备就绪，无法获取bindinfo"),
    //不支持的操作
    ERR_USDK_NOT_SUPPORT(-14020, "不支持的操作"),
    // 设备没有网络质量指标
    ERR_USDK_DEVICE_NOT_NETQUALITY(-14021, "设备没有网络信号质量指标"),
    // 未获取到网络信号质量指标
    ERR_USDK_DEVICE_NOT_GET_NETQUALITY(-14022, "未获取到网络信号质量指标"),

    /**
     * Codes -14023 to -14026 cover device authorization: unsupported, authorize failed, revoke
     * failed and status query failed.
     */
    ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE(-14023, "设备不支持授权"),
    // 授权设备失败
    ERR_USDK_DEVICE_AUTHORIZE_ERROR(-14024, "授权失败"),
    // 取消授权设备失败
    ERR_USDK_DEVICE_AUTHORIZE_INVALID_ERROR(-14025, "取消授权失败"),
    // 查询设备授权状态失败
    ERR_USDK_DEVICE_QUERY_AUTHORIZE_STATUS_FAILURE(-14026, "查询设备授权状态失败"),
	// 找不到设备
	ERR_USDK_DEVICE_NOT_FOUND(-14028, "找不到设备"),
    // 设备离线
    ERR_USDK_DEVICE_IS_OFFLINE(-14029, "设备离线"),
    // 手机没有网络
    ERR_USDK_NETWORK_IS_NONE(-14030, "手机没有网络"),
    // 手机网络已切换
    ERR_USDK_NETWORK_IS_SWITCHED(-14031, "手机网络已切换"),
    // 手机离线
    ERR_USDK_PHONE_IS_OFFLINE(-14032, "手机离线"),
    // 设备uplusId不匹配
    ERR_USDK_DEVICE_UPLUSID_NOT_MATCH(-14033, "设备uplusId不匹配"),
    // ------------------------ 15w -----------------------------
    // 链式跟踪
    // 链式跟踪未创建起点
    ERR_USDK_TRACE_IS_NOT_STARTED(-15001, "链式跟踪未创建起点"),
    // 链式跟踪重复打点
    ERR_USDK_TRACE_NODE_DUPLICATED(-15002, "链式跟踪重复打点"),
    // 链式跟踪打点顺序错误
    ERR_USDK_TRACE_NODE_STEP_DISORDER(-15003, "链式跟踪打点顺序错误"),

    // ------------------------ 16w ------------------------------
    // 设备绑定
    // 设备正在绑定中
    ERR_USDK_DEVICE_IS_IN_BINDING(-16001, "设备正在绑定中"),
    // 设备不在绑定中
    ERR_USDK_DEVICE_IS_NOT_IN_BINDING(-16002, "设备不在绑定中"),
    // 设备绑定已取消
    ERR_USDK_BIND_DEVICE_IS_CANCELED(-16003, "设备绑定已取消"),
    // uSDK获取设备绑定信息超时
    ERR_USDK_GET_BINDINFO_TIMEOUT(-16004, "uSDK获取设备绑定信息超时"),
    // uSDK绑定设备超时
    ERR_USDK_BIND_DEVICE_TIMEOUT(-16005, "uSDK绑定设备超时"),
    /**
     * The binding range runs from -16001 to -16006 without gaps, unlike the 14000s, where ids such
     * as -14005 and -14008 have no constant and so fall back to ERR_INTERNAL on lookup.
     */
    ERR_USDK_BIND_DEVICE_ERROR(-16006, "设备绑定失败"),
    // ------------------------ 17w ------------------------------
    // UGW相关错误码
    // UGW设备正在添加
    ERR_USDK_UGW_DEVICE_ADDING(-17001, "UWG设备正在添加"),
    // UGW设备已经添加
    ERR_USDK_UGW_DEVICE_ALREADY_ADD(-17002, "UGW设备已经添加"),
    // UGW主设备未添加
    ERR_USDK_UGW_HOST_DEVICE_NOT_ADD(-17003, "UGW主设备未添加"),

    // ------------------------ 18w ------------------------------
    // 蓝牙相关错误码
    // 蓝牙未打开
    ERR_USDK_BLE_NOT_OPEN(-18001, "蓝牙未打开"),
    // 未找到蓝牙特征值
    ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND(-18002, "未找到蓝牙特征值"),
    // 蓝牙操作不支持
    ERR_USDK_BLE_OPERATION_NOT_SUPPORT(-18003, "蓝牙操作不支持");

    /**
     * Keyed by each constant's errorId as it was at class load; setErrorId does not update the
     * keys, and a duplicated id would keep only the later constant.
     */
    private static HashMap<Integer, ErrorConst> mMap = new HashMap<Integer, ErrorConst>();
	static {
		ErrorConst[] errorConsts = values();
		for (ErrorConst errorConst : errorConsts) {
			mMap.put(errorConst.errorId, errorConst);
		}
	}
	
	/**
	 * Runs once per constant, so errorId and errorInfo start with the declared values and change
	 * only through the setters or lookups below.
	 */
	private ErrorConst(int id, String info) {
		this.errorId = id;
		this.errorInfo = info;
	}
	
	/**
	 * 某些场景希望更精确或自定义二级错误id用以辅助定位问题
	 */
	private int secondErrorId;
	/**
	 * Stored on the shared constant, so every holder reads the value last set; getErrorConstById
	 * overwrites it on each lookup, with 0 when no second id is given.
	 */
	public void setSecondErrorId(int id) {
		this.secondErrorId = id;
	}
	public int getSecondErrorId() {
		return this.secondErrorId;
	}

	private int errorId;
	public void setErrorId(int errId) {
		this.errorId = errId;
	}
	public int getErrorId() {
		return errorId;
	}
	
	private String errorInfo;
	
	public void  setErrorInfo(String text)
	{
		this.errorInfo = text;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	/**
	 * 转换为对外的错误对象
	 */
	public uSDKError toError() {
		// Only the current errorId and errorInfo go into the new uSDKError; secondErrorId is not
		// copied.
		uSDKError error = new uSDKError(errorId);
		error.setDescription(errorInfo);
		return error;
	}

	/**
	 * 由于在SDK内部有其他模块错误码返回，这里的错误码无法与现有枚举对应，需要使用{@link ErrorConst#getErrorConstById}(errorId)
	 */
	@Deprecated
	public static ErrorConst getInstance(int errorNum) {
		ErrorConst ec;
		try {
			// Indexes by declaration position, not by error id: 0 gives RET_USDK_OK and 1 gives
			// ERR_USDK_INVALID_PARAM, while a negative code such as -10003 is out of range, so the
			// caught exception yields ERR_INTERNAL.
			ec = ErrorConst.values()[errorNum];
		} catch (Exception e) {
			ec = ERR_INTERNAL;
		}
		
		return ec;
	}

	/**
     * 根据错误码获取错误类型实例
     * @param errorId 错误Id
     */
    public static ErrorConst getErrorConstById(int errorId) {
        // Delegates with second error id 0, which also resets any second id left on the returned
        // constant.
        return getErrorConstById(errorId, 0);
    }

    /**
     * @see ErrorConst #getCustomErrorConst(int errorId, String errorInfo)
     */
    public static ErrorConst getCustomInternalErrorConst(int secondErrorId) {
        // Reads ERR_INTERNAL's current id, which is -10006 unless an earlier unknown-id lookup has
        // replaced it.
        return getErrorConstById(ErrorConst.ERR_INTERNAL.getErrorId(), secondErrorId);
    }

    /**
     * 根据错误码获取错误类型实例
     * @param errorId 错误Id
     * @param secondErrorId 二级错误码
     */
    public static ErrorConst getErrorConstById(int errorId, int secondErrorId) {
        ErrorConst resultConst = ErrorConst.ERR_INTERNAL;
        //如果没有error id，将自动将异常码当作error id，放到内部错误中
        if (mMap.get(errorId) == null) {
            // The unknown id is written into ERR_INTERNAL itself: after getErrorConstById(-99999),
            // ERR_INTERNAL reports -99999 to every caller until another write, while the map still
            // files it under -10006.
            resultConst.errorId = errorId;
            uSDKLogger.d("internal uSDK error id :" + errorId);
        } else {
            resultConst = mMap.get(errorId);
        }
        resultConst.setSecondErrorId(secondErrorId);
        return resultConst;
    }

    /**
     * @see ErrorConst #getErrorConstById(int errorId)
     */
    public static ErrorConst getCustomErrorConst(int errorId, String errorInfo) {
        ErrorConst resultConst = ErrorConst.getErrorConstById(errorId);
        // Replaces the description on the shared constant, so getCustomErrorConst(-10003, text)
        // makes ERR_USDK_TIMEOUT carry that text for later lookups and toError calls too.
        resultConst.setErrorInfo(errorInfo);
        return resultConst;
    }

}
