/*
 * Fans out device state, alarm and attribute notifications to every registered NotifyListener. A
 * single instance is shared. Each dispatch method wraps delivery in a Runnable and hands it to the
 * inherited post. When it runs, the Runnable takes a snapshot of the listener list and loops over
 * it. The listener list is the only shared state, and its own monitor guards it.
 */
package com.galdarix.uhome.control.base.notify;

import com.galdarix.uhome.control.base.device.DeviceAlarm;
import com.galdarix.uhome.control.base.device.DeviceAttribute3;
import com.galdarix.uhome.control.base.device.DeviceStatus2;

import java.util.ArrayList;
import java.util.List;

public class NotifyDispatcher extends com.galdarix.uhome.usdk.base.handler.BaseNotifyDispatcher {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static NotifyDispatcher INSTANCE = new NotifyDispatcher();
    }

    public static NotifyDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * No method removes entries, so a listener stays registered for the dispatcher's lifetime.
     */
    private ArrayList<NotifyListener> listeners;

    private NotifyDispatcher() {
        listeners = new ArrayList<>();
    }

    public void addListener(NotifyListener notifier) {
        // Null listeners are ignored; adding the same listener twice keeps both entries, so it is
        // notified twice.
        if (notifier != null) {
            synchronized (listeners) {
                listeners.add(notifier);
            }
        }
    }

    private List<NotifyListener> getListeners() {
        synchronized (listeners) {
            // The copy is made under the lock, so dispatch loops run without holding it and a
            // concurrent addListener cannot cause ConcurrentModificationException.
            return new ArrayList(listeners);
        }
    }

    public void dispatchAlarms(final String module, final String devId, final List<DeviceAlarm> alarms) {
        post(new Runnable() {
            @Override
            public void run() {
                List<NotifyListener> notifierList = getListeners();
                for (NotifyListener notifier : notifierList) {
                    notifier.onDeviceAlarm(module, devId, alarms);
                }
            }
        });
    }

    public void dispatchAttrs(final String module, final String devId, final List<DeviceAttribute3> attrs) {
        post(new Runnable() {
            @Override
            public void run() {
                List<NotifyListener> notifierList = getListeners();
                for (NotifyListener notifier : notifierList) {
                    notifier.onDeviceAttr(module, devId, attrs);
                }
            }
        });
    }

    public void dispatchState(final String module, final String devId, final DeviceStatus2 statusConst, final int errNo) {
        post(new Runnable() {
            @Override
            public void run() {
                List<NotifyListener> notifierList = getListeners();
                for (NotifyListener notifier : notifierList) {
                    notifier.onDeviceState(module, devId, statusConst, errNo);
                }
            }
        });
    }
}
