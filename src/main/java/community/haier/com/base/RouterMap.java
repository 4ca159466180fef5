/*
 * ARouter path constants. The first segment is the group, so main and login paths fall into
 * separate groups, and the two service paths are how the facades find each module's provider.
 */
package community.haier.com.base;

public class RouterMap {
    /**
     * 分组
     */
    public static final String MAIN_MODULE_SERVICE = "/main/service";
    public static final String LOGIN_MODULE_SERVICE = "/login/service";

    /**
     * main 模块
     */
    public static final String MAIN_COMMUNITYACTIVITY = "/main/communityactivity";

    /**
     * login 模块
     */
    public static final String LOGIN_LOGINACTIVITY = "/login/loginactivity";
}
