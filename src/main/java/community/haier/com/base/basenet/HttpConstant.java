/*
 * Base addresses, client credentials and relative endpoint paths for network calls. A static block
 * can point the community servers at one host given by the host.community system property,
 * rewriting each base while keeping its path. The base fields are mutable and read at run time.
 * The final endpoint paths are compile-time constants that callers join onto a base, and some
 * begin with "/" while others do not.
 */
package community.haier.com.base.basenet;

/**
 * ================================================
 * Description:这里配置网络访问的基础URL等参数
 * <p>
 * ================================================
 */
public class HttpConstant {
    /**
     * Non-final so the static block can replace it; readers get whichever value holds after class
     * initialisation.
     */
    public static String PRODUCTURL = "https://account-api.vendor.example/";
    public static String CLIENTSECRET = "YOUR_CLIENT_SECRET";
    /**
     * This field and the two client credential fields are left as declared when the host override
     * runs.
     */
    public static String FORGETPASSWORD = "https://account.vendor.example/forget-password";
    public static String CLIENTID = "YOUR_CLIENT_ID";
    public static String ANZHUSERVER = "https://203.0.113.15:18888/gateway/api/community/IntelligentCommunity-v1/api/";
    /**
     * Empty unless host.community is set.
     */
    public static String ANZHUSERVER_H5 = "";
    public static String ANZHULONGCONNECTION = "https://203.0.113.15:18888/gateway/api/depot/";
    public static String HTTPSURI = "https://203.0.113.15:18888/gateway/api/";
    public static String userSecretPro = "https://account.vendor.example/html/privacypolicy.html";
    public static String userProtocol = "http://files.vendor.example/fastdfs/group1/M00/00/00/Cp8ugVtRSjiAOBl0AACD9os8Xp405.html";

    /**
     * Setting host.community (for example http://127.0.0.1:8080) points every community base above
     * at that server, each keeping its own path.
     */
    static {
        // Read once, when the class is initialised, so the property must be set before
        // HttpConstant is first used.
        String host = System.getProperty("host.community");
        // Without the property, every base keeps its declared default.
        if (host != null) {
            PRODUCTURL = onHost(host, PRODUCTURL);
            ANZHUSERVER = onHost(host, ANZHUSERVER);
            ANZHULONGCONNECTION = onHost(host, ANZHULONGCONNECTION);
            // the H5 pages (owner health, pass) are served from the same host
            ANZHUSERVER_H5 = host + "/";
            // Like the other rewritten bases, only the scheme and authority change; the path after
            // them is kept.
            HTTPSURI = onHost(host, HTTPSURI);
            userSecretPro = onHost(host, userSecretPro);
            userProtocol = onHost(host, userProtocol);
        }
    }

    private static String onHost(String host, String url) {
        return host + url.replaceFirst("^[a-z]+://[^/]+", "");
    }
    ///////////////////////////////////////////////////////////////////////////
    // 其他地址
    ///////////////////////////////////////////////////////////////////////////
    //滑块验证码地址
    public static final String VerificationCode = "v1/captcha";
    //注册接口
    public static final String Register = "/v1/signup";
    //token刷新接口
    public static final String HttpsToken = "app/token.json";
    //登录接口
    public static final String Login = "/oauth/token";
    //第三方刷新token接口
    public static final String ReFreshThirdToken = "oauth/token";
    //快捷登录
    public static final String QuikLogin = "/oauth/token";
    //刷新第三方登录
    public static final String RefreshLogin = "/oauth/token";
    //注册发送验证码
    public static final String SmsCode = "v2/sms-verification-code/send";
    //识别手机号是否注册
    public static final String IdentifierPhone = "v1/users/identifier-available";
    /*******************************支付*************************************/
    //更新支付状态
    public static final String PayUpdate = "pay/updateTradeStatusOfFundpay.json";
    //支付
    public static final String HttpsPay = "pay/getPayUrl.json";
    /*******************************能力平台登录相关*************************************/
    //退出登录
    public static final String Quit = "/uhome/signout";

    ///////////////////////////////////////////////////////////////////////////
    //卡接通
    ///////////////////////////////////////////////////////////////////////////
    public static final String HTTPS_GET_KJT_PAYINFO = "merchant/payChannel.json";
    public static final String HTTPS_CONFIRM_PAYMENT = "merchant/confirmPayment.json";
    /*******************************报修相关*************************************/
    //获取报修价格
    public static final String GetRepairPrice = "Repair/getRepairQuotation.json";
    //提交报修
    public static final String AddRepair = "Repair/repair.json";
    /*******************************服务相关*************************************/
    //服务大厅列表
    public static final String ServiceList = "Service/getList.json";
    //获取token
    public static final String GetToken = "oauth/token";
    //服务评价
    public static final String ServiceEvaluate = "Service/ordersEva.json";
    //服务确认接口
    public static final String ServiceSure = "Service/ordersSure.json";

    /**
     * Unlike the final paths, which are inlined into callers, these codes are read at run time.
     */
    public static String SucCode = "00000";
    public static String Code_1 = "1";
    //问卷链接
    public static final String XikemuAnfang = "https://www.wjx.cn/jq/22656403.aspx";
}
