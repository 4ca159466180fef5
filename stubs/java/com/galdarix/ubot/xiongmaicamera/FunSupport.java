/*
 * Stand-in for the Xiongmai camera SDK's FunSupport (the vendor's device hub, served by no
 * registry): the process-wide instance and its init. The cameras part adds the members its
 * screens call.
 */
package com.galdarix.ubot.xiongmaicamera;

import android.content.Context;

public class FunSupport {

    private static FunSupport mInstance;

    private Context mContext;

    private FunSupport() {
    }

    public static synchronized FunSupport getInstance() {
        if (mInstance == null) {
            mInstance = new FunSupport();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
