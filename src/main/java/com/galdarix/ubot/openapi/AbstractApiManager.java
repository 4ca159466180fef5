/*
 * Base for API managers: the constructor validates its inputs, makes its own UpCloudConfig from
 * the given one, gets an UpCloudClient from the UpCloudClientManager instance, and asks the
 * subclass for a base URL by environment type, rejecting it unless the client accepts it as an
 * HTTP address.
 */
package com.galdarix.ubot.openapi;

import android.content.Context;

import com.galdarix.ubot.openapi.config.UpCloudConfig;
import com.galdarix.ubot.openapi.enums.CloudEnvType;
import com.galdarix.ubot.openapi.util.Log;

public abstract class AbstractApiManager {
    protected final UpCloudConfig mUpCloudConfig;
    protected final UpCloudClientManager mUpCloudClientManager;
    protected final UpCloudClient mUpCloudClient;
    protected final Context mContext;
    protected final String mBaseURL;
    protected String mCharset = "UTF-8";

    public AbstractApiManager(Context context, UpCloudConfig upCloudConfig, String clientid) {
        if (null == context || null == upCloudConfig) {
            throw new IllegalArgumentException("");
        }
        this.mUpCloudConfig = new UpCloudConfig(upCloudConfig);
        this.mUpCloudClientManager = UpCloudClientManager.getInstance(context, clientid);
        this.mUpCloudClient = mUpCloudClientManager.getUpCloudClient(this.mUpCloudConfig);
        // initBaseURL runs inside the superclass constructor, before subclass field initializers
        // or constructor bodies, so it must not depend on subclass fields.
        this.mBaseURL = initBaseURL(mUpCloudConfig.getCloudEnvType());
        if (!mUpCloudClient.isHttpAddress(mBaseURL)) {
            throw new IllegalArgumentException("");
        }

        // The stored context is the manager's, not the one passed in.
        this.mContext = mUpCloudClientManager.getContext();
        Log.e("Constructor initialize finish.");
    }

    protected abstract String initBaseURL(final CloudEnvType cloudEnvType);

    public final String getCharset() {
        return mCharset;
    }
}
