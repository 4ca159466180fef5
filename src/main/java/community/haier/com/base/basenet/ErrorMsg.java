package community.haier.com.base.basenet;

/**
 * 整个系统的错误代码汇总
 */
public class ErrorMsg {
    //header请求参数有误 没有client和clientsecret
    public static String invalid_request = "invalid_request";
    //未授权
    public static String unauthorized = "unauthorized";
    //无效的access_token
    public static String invalid_token = "invalid_token";
    //验证手机号错误
    public static String identifierPhone = "identifierPhone";
    //签名验证（账号已存在）
    public static String available = "available";
}
