/*
 * Hands out request sequence numbers and keeps in-flight requests keyed by them. Each request
 * stays until a response claims it through take, as ResponseDispatcher does, or until clearAll
 * discards them all.
 */
package com.galdarix.uhome.usdk.base.request;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.json.BasicReq;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SequenceGenerator {

    /**
     * A concurrent map, so register, take and clearAll can run on different threads without extra
     * locking.
     */
    private ConcurrentHashMap<Integer, BasicReq> pending = new ConcurrentHashMap<Integer, BasicReq>();

    private AtomicInteger snCounter = new AtomicInteger(0);

    public BasicReq take(int sn) {
        BasicReq req = pending.remove(sn);
        if (req == null) {
            uSDKLogger.i("request <" + sn + "> already handled,so give up this request");
        }
        return req;
    }

    /**
     * init runs before the put, and the key is read from getSn afterwards, so whatever init does
     * to the sn is the value take must later match.
     */
    public void register(BasicReq req) {
        req.init();
        pending.put(req.getSn(), req);
    }

    /**
     * Waiters are woken before the map is emptied, and this path sets no response on their
     * requests.
     */
    public void clearAll() {
        Collection<BasicReq> values = pending.values();
        for (BasicReq value : values) {

            // 唤醒所有在该请求上等待响应的线程
            synchronized (value) {
                value.notifyAll();
            }
        }
        pending.clear();
        snCounter.set(0);
    }

    /**
     * Counts 1, 2, 3 and upward. When the counter holds Integer.MAX_VALUE it is reset to 0, so the
     * call after MAX_VALUE is handed out returns 1.
     */
    public int nextSn() {
        if (snCounter.get() == Integer.MAX_VALUE) {
            snCounter.set(0);
        }
        return snCounter.incrementAndGet();
    }

    private SequenceGenerator () {

    }

    private static class InstanceHolder {
        public static SequenceGenerator instance = new SequenceGenerator();
    }

    public static SequenceGenerator getInstance() {
        return InstanceHolder.instance;
    }
}
