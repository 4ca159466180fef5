/*
 * Process-wide singleton that keeps the application context and, on init, stores the client id and
 * version code in preferences; getSdkVersion returns a fixed string.
 */
package community.haier.com.base;

import android.app.Application;
import android.content.Context;

import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

public class BaseManager {
    private Context context;
    private static BaseManager sdkManager;

    private BaseManager() {
        //empty，因为不希望外界调用
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static BaseManager getInstance() {
        if (null == sdkManager) {
            sdkManager = new BaseManager();
        }
        return sdkManager;
    }

    /**
     *  初始化
     * @param app
     * @param clientId
     * @param versionCode
     */
    public void init(Application app, String clientId, String versionCode) {
        // Only the first non-null Application is kept, but every call rewrites both preference
        // values with its new arguments.
        if (context == null && app != null) {
            this.context = app;
        }
        PreferencesUtils.putString(getInstance().getContext(), ConstantUtil.NET_FILE, ConstantUtil.NET_CLIENTID, clientId);
        PreferencesUtils.putString(getInstance().getContext(), ConstantUtil.NET_FILE, ConstantUtil.NET_VERSION, versionCode);
    }

    public Context getContext() {
        return context;
    }

    public String getSdkVersion() {
        String version = "1.0";
        return version;
    }
}
