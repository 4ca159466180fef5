/*
 * Keeps a shared list of ModuleListener objects and fans each device update, device delete and
 * config-ack event out to all of them. Handlers call one of the notify methods on the single
 * instance from getInstance. Each of those methods wraps its loop in a Runnable passed to the
 * inherited executeConcurrent, and the loop walks a snapshot of the list. The list is the only
 * state, and it is guarded by locking on the list itself.
 */
package com.galdarix.uhome.search.notify;

import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.request.BaseTaskRunner;

import java.util.ArrayList;

/**
 * 设备相关推送的事件总线, 将推送分发给已注册的通知器
 *
 */
public class SearchEventBus extends BaseTaskRunner {
    /**
     * Notifiers are only ever added, never removed; dispatch tasks iterate a copy of this list.
     */
    private ArrayList<ModuleListener> notifiers = new ArrayList<ModuleListener>();

    /**
     * Private, so the holder's static field is the only instance.
     */
    private SearchEventBus() {

    }

    /**
     * 获取事件通知总线的全局实例
     *
     * @return 事件通知总线的全局实例
     */
    public static SearchEventBus getInstance() {
        return SearchEventBus.InstanceHolder.instance;
    }

    /**
     * 添加通知器
     *
     * @param notifier 设备变化的回调接口
     */
    public void addNotifier(ModuleListener notifier) {
        // A null notifier is dropped. The same notifier added twice is stored twice and called
        // twice per event.
        if (notifier != null) {
            synchronized (notifiers) {
                notifiers.add(notifier);
            }
        }
    }

    /**
     * Copies the list under the same lock that addNotifier uses, so a dispatch loop never iterates
     * the live list while another thread appends to it.
     */
    private ArrayList<ModuleListener> snapshot() {
        synchronized (notifiers) {
            return new ArrayList<ModuleListener>(notifiers);
        }
    }

    /**
     * 分发设备更新通知
     *
     * @param module       模块
     * @param deviceInfo 新设备信息
     */
    public void notifyDeviceUpdate(final String module,
                                   final DeviceInfo deviceInfo) {
        executeConcurrent(new Runnable() {
            @Override
            public void run() {
                for (ModuleListener notifier : snapshot()) {
                    notifier.onDeviceUpdate(module, deviceInfo);
                }
            }
        });
    }

    /**
     * 分发设备删除通知
     *
     * @param module   模块
     * @param devId 被删设备标识
     * @param reason 删除原因
     */
    public void notifyDeviceDelete(final String module,
                                   final String devId,
                                   final int reason) {
        executeConcurrent(new Runnable() {
            @Override
            public void run() {
                for (ModuleListener notifier : snapshot()) {
                    notifier.onDeviceDelete(module, devId, reason);
                }
            }
        });
    }

    /**
     * 配网确认
     *
     * @param devId 设备devId
     * @param seedId smartlink密码
     * @param uplusId 设备uplusId
     */
    public void notifyConfigAck(final String devId,
                                final int seedId,
                                final String uplusId) {
        executeConcurrent(new Runnable() {
            @Override
            public void run() {
                for (ModuleListener notifier : snapshot()) {
                    notifier.onConfigAck(devId, seedId, uplusId);
                }
            }
        });
    }

    /**
     * The holder class is initialised, and the instance built, on the first getInstance call. JVM
     * class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static SearchEventBus instance = new SearchEventBus();
    }
}
