/*
 * Shared static string values used as names and keys: two file-like names, keys for SDK
 * credentials, tokens, user and phone entries and first-launch flags, and app id and key values.
 * None of the fields is final, so any code can reassign them at runtime and every later reader
 * sees the new value.
 */
package community.haier.com.base.utils;

public class ConstantUtil {

    /**
     * 网络请求相关开始
     */
    public static String NET_FILE = "net_file";

    /**
     * Keys in this group share the "ct_sdk_" prefix.
     */
    public static String NET_TOKEN = "ct_sdk_token";

    public static String NET_APPKEY = "ct_sdk_appkey";

    public static String NET_APPSECRET = "ct_sdk_appsecret";

    public static String NET_CLIENTID = "ct_sdk_clientid";

    public static String NET_VERSION = "ct_sdk_v";

    public static String USEDPHONE_FILE = "usedphone_file";

    public static String USED_PHONE = "login_usedphone";

    public static String ACCESS_TOKEN = "access_token";

    public static String TOKEN_TYPE = "token_type";

    public static String UHOME_ACCESS_TOKEN = "home_access_token";

    public static String UHOME_USER_ID = "home_user_id";

    public static String PHONE_NUM = "phone_num";

    public static String LOGIN_REGISTER = "loginRegister";

    public static String HOME_FIRSTIN = "homeFirstIn";

    public static String APP_ID = "YOUR_APP_ID";

    public static String APP_KEY = "YOUR_APP_KEY";

}
