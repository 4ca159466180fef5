package com.galdarix.uhome.upcloud;

import android.content.Context;

import com.galdarix.uhome.upcloud.config.UpCloudConfig;
import com.galdarix.uhome.upcloud.enums.CloudEnvType;
import com.galdarix.uhome.upcloud.util.Log;

/**
 * 抽象API客户端管理者.
 *
 */
@SuppressWarnings("unused")
public abstract class AbstractApiManager {

    protected final UpCloudConfig mUpCloudConfig;							// UpCloud配置
    protected final UpCloudClient mUpCloudClient;							// UpCloudHTTP客户端
    protected final UpCloudClientManager mUpCloudClientManager;				// UpCloudHTTP客户端管理者
    protected final String mBaseURL;										// BaseURL
    protected final Context mContext;										// Android应用上下文对象

    protected String mCharset = "UTF-8";									// 字符集


    /**
     * 初始化BaseURL地址.
     *
     * @param cloudEnvType 运行环境.
     */
    protected abstract String initBaseURL(CloudEnvType cloudEnvType);


    /**
     * 构造函数.
     *
     */
    public AbstractApiManager(Context context, UpCloudConfig config, String clientid) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("");
        }

        mUpCloudConfig = new UpCloudConfig(config);

        // The manager is looked up by the context and client id, and it hands out the HTTP client
        // for this config.
        mUpCloudClientManager = UpCloudClientManager.getInstance(context, clientid);
        mUpCloudClient = mUpCloudClientManager.getUpCloudClient(mUpCloudConfig);

        // initBaseURL runs inside this constructor, before any subclass field initializers, so an
        // override may rely only on its argument and the base fields already set above.
        mBaseURL = initBaseURL(mUpCloudConfig.getCloudEnvType());
        if (!mUpCloudClient.isHttpAddress(mBaseURL)) {
            throw new IllegalArgumentException("");
        }

        mContext = mUpCloudClientManager.getContext();
        Log.e("Constructor initialize finish.");
    }


    /**
     * 获取字符集.
     *
     * @return 字符集.
     */
    public final String getCharset() {
        return mCharset;
    }

}
