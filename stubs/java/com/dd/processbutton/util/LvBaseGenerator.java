// Stand-in for the plug module's progress generator (com.dd.processbutton.util.LvBaseGenerator, a
// vendor addition to android-process-button 1.0.4, which does not hold it; no registry serves it):
// the members WifiConnectActivity uses.
package com.dd.processbutton.util;

public abstract class LvBaseGenerator {

    public interface OnCompleteListener {
        void onComplete();
    }

    protected final OnCompleteListener mListener;

    protected LvBaseGenerator(OnCompleteListener listener) {
        mListener = listener;
    }
}
