/*
 * Wraps a ConcurrentHashMap as a Map whose entries are removed after a timeout and reported
 * through the abstract onExpired. Plain Map calls go straight to the store and schedule nothing;
 * only put and the two putWithTimeout variants attach expiry. The TimeoutChecker variant polls
 * through ExpiryTask every 500 ms on the TaskScheduler, while the long variant posts a single
 * delayed check. If the caller removes an entry before its check runs, it is not reported, because
 * a check reports only a value that its own remove returned.
 */
package com.galdarix.uhome.usdk.net;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.usdk.api.task.TaskScheduler;
import com.galdarix.uhome.usdk.timer.FixedTimeoutChecker;
import com.galdarix.uhome.usdk.timer.TimeoutChecker;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ExpiringMap<K, V> implements Map<K, V> {

    /**
     * Timeout used by put: 60 * 1000 = 60000 ms, wrapped in a FixedTimeoutChecker.
     */
    private static final long defaultTimeout = 60 * 1000;
    /**
     * Delay in ms between two polls of a TimeoutChecker-based entry.
     */
    private static final long checkInterval = 500;

    private ConcurrentHashMap<K, V> store;

    public ExpiringMap() {
        store = new ConcurrentHashMap<K, V>();
    }

    public ExpiringMap(int initialCapacity) {
        store = new ConcurrentHashMap<K, V>(initialCapacity);
    }

    @Override
    public int size() {
        return store.size();
    }

    @Override
    public boolean isEmpty() {
        return store.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return store.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return store.containsValue(value);
    }

    @Override
    public V get(Object key) {
        return store.get(key);
    }

    @Override
    public V put(final K key, final V value) {
        return putWithTimeout(key, value, new FixedTimeoutChecker(defaultTimeout));
    }

    public V putWithTimeout(final K key, final V value, final TimeoutChecker timeout) {
        // Nulls are rejected before anything is stored or scheduled; ConcurrentHashMap would
        // refuse them too, but only after this point.
        if (key == null || value == null) {
            throw new NullPointerException();
        }

        V ret = store.put(key, value);

        // The first check runs as soon as the scheduler takes the posted task; while the key is
        // present and the checker has not fired, isStillValid returns true and the task reposts
        // itself.
        new ExpiryTask() {

            @Override
            public boolean isStillValid() {
                boolean alive = false;
                if (store.containsKey(key)) {
                    if (timeout.isTimeout()) {
                        // Only the caller whose remove returns the value reports it, so a
                        // concurrent remove by the owner suppresses the expiry report.
                        Object v = store.remove(key);
                        if (v != null) {
                            dispatchExpired(key, (V) v);
                        }
                    } else {
                        alive = true;
                    }
                }
                return alive;
            }

        }.schedule();

        return ret;
    }

    public V putWithTimeout(final K key, final V value, final long timeout) {
        if (key == null || value == null) {
            throw new NullPointerException();
        }

        V ret = store.put(key, value);

        // One delayed check after timeout ms, which removes whatever value is stored under the key
        // at that moment.
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (store.containsKey(key)) {
                    Object v = store.remove(key);
                    if (v != null) {
                        dispatchExpired(key, (V) v);
                    }
                }
            }
        }, timeout);

        return ret;
    }

    /**
     * Expiry is reported by enqueueing onExpired on the MainThreadQueue instead of calling it on
     * the thread that detected the expiry.
     */
    final void dispatchExpired(final K k, final V v) {
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                onExpired(k, v);
            }
        });
    }

    @Override
    public V remove(Object key) {
        return store.remove(key);
    }

    @Override
    public void putAll(Map m) {
        store.putAll(m);
    }

    @Override
    public void clear() {
        store.clear();
    }

    @Override
    public Set keySet() {
        // Resolve through AbstractMap so the call does not bind to ConcurrentHashMap.KeySetView
        return ((AbstractMap) store).keySet();
    }

    @Override
    public Collection values() {
        return store.values();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return store.entrySet();
    }

    public abstract void onExpired(K key, V value);

    /**
     * Self-rescheduling poll: run asks isStillValid and, while that returns true, posts itself
     * again after checkInterval; a false result logs a warning and ends the chain.
     */
    public abstract class ExpiryTask implements Runnable {

        @Override
        public void run() {
            boolean alive = isStillValid();

            if (!alive) {
                uSDKLogger.w("negative regular do!!");
            } else {
                TaskScheduler.getInstance().postDelayed(this, checkInterval);
            }
        }

        public void schedule() {
            TaskScheduler.getInstance().post(this);
        }

        public abstract boolean isStillValid();

    }

}
