package com.galdarix.uhome.base.service;

import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.b.Logger;
import com.galdarix.uhome.base.b.PackageReceiver;

public abstract class BaseNative {

    protected abstract int getTo();

    private PackageReceiver mPackageReceive;

    public void setUserPackageReceive(PackageReceiver packageReceive) {
        mPackageReceive = packageReceive;
    }

    /**
     * content is Base64 without line wraps. Null, undecodable or empty payloads are dropped
     * silently. Messages that arrive before a receiver is set are discarded.
     */
    public void callback(String content) {
        String s = null;
        try {
            s = new String(Base64.decode(content.getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            Logger.d("ignore");
        }
        if (!TextUtils.isEmpty(s)) {
            Logger.a("%s get msg:%s", getClass().getSimpleName(), s);
            if (mPackageReceive != null) {
                mPackageReceive.receive(getTo(), s);
            }
        }
    }
}
