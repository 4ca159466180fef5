// Stand-in for the XiongMai FunSDK's result callback (com.lib, the vendor's native SDK jar, which
// no registry serves): the one member its implementers (ubot HomeFragment) override.
package com.lib;

import android.os.Message;

public interface IFunSDKResult {

    /** A result of the native SDK: msg.what is the message id, msg.arg1 the error code (0 = OK). */
    int OnFunSDKResult(Message msg, MsgContent ex);
}
