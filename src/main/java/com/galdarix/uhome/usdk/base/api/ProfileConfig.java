/*
 * Process-wide holder of the profile service URL and the start arguments; the fields are volatile,
 * so a value set on one thread is seen by others without a lock.
 */
package com.galdarix.uhome.usdk.base.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * Where device profiles come from, and the session each device type gets. The profile engine
 * itself is part of the native library: the handle given to the native layer is 0.
 */
public class ProfileConfig {

    private static final ProfileConfig INSTANCE = new ProfileConfig();

    /**
     * Empty until set; a rejected URL leaves the previous value in place.
     */
    private volatile String profileUrl = "";

    private volatile String startArgs;

    public static ProfileConfig getInstance() {
        return INSTANCE;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    /**
     * RET_USDK_OK, or ERR_USDK_INVALID_PARAM for an empty URL.
     */
    public ErrorConst setProfileServiceUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }
        profileUrl = url;
        return ErrorConst.RET_USDK_OK;
    }

    public int init(Context context, String args) {
        startArgs = args;
        // Always reports 0 and only stores args.
        return 0;
    }

    public long getConfig() {
        return 0;
    }

    public long getConfigHandle() {
        return getConfig();
    }

    /**
     * Every type gets the standard app protocol.
     */
    public DeviceSession getSession(String typeId) {
        // typeId is not looked at, so every device type gets the same session.
        return AppProtocol.APP_PROT_STD;
    }
}
