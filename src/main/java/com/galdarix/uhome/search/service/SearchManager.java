/*
 * Wraps SearchNative in a singleton whose public methods log each call, forward it to the matching
 * native function and return the native int result unchanged. The constructor attaches the shared
 * UserPackageReceiver to the native layer, so packages can be delivered there as soon as the
 * instance exists. Through RequestSender, other code can also push JSON requests to the native
 * network-change entry point.
 */
package com.galdarix.uhome.search.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.protocol.RequestSender;
import com.galdarix.uhome.usdk.base.protocol.UserPackageReceiver;

public class SearchManager implements RequestSender {
    private SearchNative searchNative;

    private SearchManager() {

        this.searchNative = new SearchNative();
        this.searchNative.setUserPackageReceive(UserPackageReceiver.getInstance());
    }

    /**
     * The holder class builds the instance, and with it the native object, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static SearchManager instance = new SearchManager();
    }

    public static SearchManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * flag is passed through as is, and the meaning of the return code is defined by the native
     * layer.
     */
    public int startService(int flag) {
        uSDKLogger.d("SEARCH", "LO", "startService(%d).", new Object[] { Integer.valueOf(flag) });
        int ret = this.searchNative.searchStart(flag);
        uSDKLogger.d("SEARCH", "LO", "startService(%d) ret %d.", new Object[] { Integer.valueOf(flag), Integer.valueOf(ret) });
        return ret;
    }

    public int stopService(int flag) {
        uSDKLogger.d("SEARCH", "LO", "stopService(%d).", new Object[] { Integer.valueOf(flag) });
        int ret = this.searchNative.searchStop(flag);
        uSDKLogger.d("SEARCH", "LO", "stopService(%d) ret %d.", new Object[] { Integer.valueOf(flag), Integer.valueOf(ret) });
        return ret;
    }

    public int registerAckReceiver() {
        uSDKLogger.d("SEARCH", "SCK", "registerACKReceiver().");
        int ret = this.searchNative.smlkOpenAck();
        uSDKLogger.d("SEARCH", "SCK", "registerACKReceiver() ret %d.", new Object[] { Integer.valueOf(ret) });
        return ret;
    }

    public int unregisterAckReceiver() {
        uSDKLogger.d("SEARCH", "SCK", "unregisterACKReceiver().");
        int ret = this.searchNative.smlkCloseAck();
        uSDKLogger.d("SEARCH", "SCK", "unregisterACKReceiver() ret %d.", new Object[] { Integer.valueOf(ret) });
        return ret;
    }

    // Forwards the request as JSON to the native network-change handler
    @Override
    public int sendRequest(BasicReq req) {
        // req must be non-null, since buildJson is called on it directly.
        String json = req.buildJson();
        return this.searchNative.searchNetworkChange(json);
    }
}
