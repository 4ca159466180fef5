// Stand-in for the Hi-Flying SmartLink SDK's v3 linker (com.hiflying.smartlink, a vendor jar that no
// registry serves; the real one encodes the Wi-Fi into packet lengths that modules sniff). Here the
// modules are simulated: MODULES holds those in SmartLink mode; start() hands each of them the SSID
// and password, reports it with onLinked and then onCompleted, on the main thread; with none, the
// listener hears onTimeOut after TIMEOUT_MILLIS.
package com.hiflying.smartlink.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SnifferSmartLinker implements ISmartLinker {

    /** Modules in SmartLink mode within reach (the device side of the stand-in). */
    public static final List<SmartLinkedModule> MODULES = new CopyOnWriteArrayList<>();
    public static final long TIMEOUT_MILLIS = 60000;

    private static SnifferSmartLinker instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnSmartLinkListener mListener;
    private boolean mRunning;

    protected SnifferSmartLinker() {
    }

    public static synchronized SnifferSmartLinker getInstance() {
        if (instance == null) {
            instance = new SnifferSmartLinker();
        }
        return instance;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        mListener = listener;
    }

    @Override
    public void start(Context context, final String password, final String ssid) throws Exception {
        stop();
        mRunning = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<SmartLinkedModule> linked = new ArrayList<>(MODULES);
                if (!mRunning || linked.isEmpty()) {
                    return;
                }
                mRunning = false;
                mHandler.removeCallbacksAndMessages(null);
                for (SmartLinkedModule module : linked) {
                    module.ssid = ssid;
                    module.password = password;
                    MODULES.remove(module);
                    if (mListener != null) {
                        mListener.onLinked(module);
                    }
                }
                if (mListener != null) {
                    mListener.onCompleted();
                }
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRunning) {
                    mRunning = false;
                    if (mListener != null) {
                        mListener.onTimeOut();
                    }
                }
            }
        }, TIMEOUT_MILLIS);
    }

    @Override
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacksAndMessages(null);
    }
}
