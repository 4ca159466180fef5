/*
 * The Context is final, so a subclass always works with the one passed to its constructor.
 */
package com.galdarix.ubot.base;

import android.content.Context;

/**
 * 接口管理基类，持有发起请求的Context。
 */
public class BaseApiManager {
    protected final Context mContext;

    public BaseApiManager(Context context) {
        this.mContext = context;
    }
}
