/*
 * Base for native bridges that receive Base64 messages: callback decodes the text and hands any
 * non-empty result to the registered UserPackageReceiver, logging under module names that
 * subclasses can override.
 */
package com.galdarix.uhome.usdk.base.service;

import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;

public abstract class BaseNative {

    protected String getLogMainModule() {
        return "uSDK";
    }

    protected String getLogSubModule() {
        return "NATIVE";
    }

    private UserPackageReceiver mPackageReceive;

    public void setUserPackageReceive(UserPackageReceiver packageReceive) {
        mPackageReceive = packageReceive;
    }

    public void callback(String content) {
        String s = null;
        try {
            // Null or malformed content throws inside the try, so the message is only logged as
            // ignored and dropped.
            s = new String(Base64.decode(content.getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            uSDKLogger.d("ignore");
        }
        if (!TextUtils.isEmpty(s)) {
            uSDKLogger.d(getLogMainModule(), getLogSubModule(), "%s get msg:%s", getClass().getSimpleName(), s);
            // Without a receiver the decoded message is logged but discarded.
            if (mPackageReceive != null) {
                mPackageReceive.receive(s);
            }
        }
    }
}
