/*
 * Fans cloud notifications out to listeners process-wide. The notify handlers call a dispatch
 * method, which wraps the values in a Runnable and hands it to post from BaseNotifyDispatcher.
 * When that Runnable runs, it calls the matching callback on each registered CloudNotifier in the
 * order the notifiers were added. The dispatch methods differ only in which callback they call and
 * which values they carry.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.uhome.usdk.base.handler.BaseNotifyDispatcher;

import java.util.ArrayList;

public class CloudNotifyDispatcher extends BaseNotifyDispatcher {
    /**
     * INSTANCE is created when getInstance first touches InstanceHolder, and JVM class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static CloudNotifyDispatcher INSTANCE = new CloudNotifyDispatcher();
    }

    public static CloudNotifyDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * The list is read by each posted Runnable and appended to by addNotifier. volatile makes the
     * reference visible across threads, and the synchronized addNotifier serializes additions.
     */
    private volatile ArrayList<CloudNotifier> notifiers = new ArrayList<>();

    private CloudNotifyDispatcher() {

    }

    public synchronized void addNotifier(CloudNotifier notifier) {
        // Null is ignored, but duplicates are not: adding the same notifier twice makes it receive
        // each event twice.
        if (notifier != null) {
            notifiers.add(notifier);
        }
    }

    public void dispatchState(final String state, final int errNo) {
        // The parameters are final so the anonymous Runnable can capture them, and the notifiers
        // are called when post runs the Runnable.
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudNotifier notifier : notifiers) {
                    notifier.onState(state, errNo);
                }
            }
        });
    }

    public void dispatchBusinessMessage(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudNotifier notifier : notifiers) {
                    notifier.onBusinessMessage(message);
                }
            }
        });
    }

    public void dispatchBind(final String token, final String deviceId, final String typeId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudNotifier notifier : notifiers) {
                    notifier.onDeviceBound(token, deviceId, typeId);
                }
            }
        });
    }

    public void dispatchUnbind(final String token, final String deviceId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudNotifier notifier : notifiers) {
                    notifier.onDeviceUnbound(token, deviceId);
                }
            }
        });
    }

    public void dispatchInvalidToken(final String token) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudNotifier notifier : notifiers) {
                    notifier.onInvalidToken(token);
                }
            }
        });
    }

    /**
     * DeviceAddNotifyHandler also reports through this method, so a newly added device reaches
     * notifiers as a status change with its online value.
     */
    public void dispatchDeviceStatus(final String deviceId, final int online, final String uplusId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudNotifier notifier : notifiers) {
                    notifier.onDeviceStatusChanged(deviceId, online, uplusId);
                }
            }
        });
    }

    public void dispatchTrace(final String traceId, final String bid, final String bName, final String sys,final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudNotifier notifier : notifiers) {
                    notifier.onTrace(traceId,bid,bName,sys,code);
                }
            }
        });
    }

    /**
     * The three resource dispatchers all lead with the handle from the notification. resId here is
     * the transId that ResourceConnectStateNotifyHandler passes in.
     */
    public void dispatchResourceState(final long handle, final String resId, final int status) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudNotifier notifier : notifiers) {
                    notifier.onResourceState(handle,resId,status);
                }
            }
        });
    }

    public void dispatchResourceData(final long handle, final String resName, final String data) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudNotifier notifier : notifiers) {
                    notifier.onResourceData(handle,resName,data);
                }
            }
        });
    }

    public void dispatchResourceEvent(final long handle, final int event) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudNotifier notifier : notifiers) {
                    notifier.onResourceEvent(handle, event);
                }
            }
        });
    }

}
