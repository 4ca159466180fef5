/*
 * Serializes GATT requests. enqueue adds to the tail of a deque and submits a worker to a
 * ScheduledExecutor. The worker takes requests from the head, posts each to the main thread for
 * the RequestListener, then blocks until signalNext() is called. A request is not posted until the
 * previous one has been signalled, and the worker returns once the deque is empty.
 */
package com.galdarix.uhome.ble.hal.gatt;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.ScheduledExecutor;
import com.galdarix.library.common.util.StringUtil;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Callable;

public class RequestQueue {

    /**
     * Gate between requests; open() from signalNext stays open until the worker closes it for the
     * next request, so a signal is kept.
     */
    private ConditionVariable ready;
    private RequestListener listener;
    /**
     * Every read and change goes through a synchronized method; clear and removeRequests drop only
     * waiting requests, never one already posted.
     */
    private volatile Deque<GattRequest> requests;

    private Callable<GattRequest> worker;
    private ScheduledExecutor executor;
    private Handler handler;

    RequestQueue() {
        this.ready = new ConditionVariable();
        this.requests = new LinkedList<>();
        this.worker = new Callable<GattRequest>() {
            @Override
            public GattRequest call() throws Exception {
                return drainRequests();
            }

            public GattRequest drainRequests() {
                GattRequest request;
                while ((request = pollRequest()) != null) {
                    // closed before the post, so a signalNext() that comes before block() is kept
                    ready.close();
                    try {
                        dispatchRequest(request);
                    } catch (Exception e) {
                        uSDKLogger.e("ReceiveMsgTrigger exception,Exception [%s]", StringUtil.exception2String(e));
                    }
                    // wait until signalNext() releases the next request
                    ready.block();
                }
                uSDKLogger.d("RequestQueue is empty!");
                return null;
            }
        };
        this.executor = new ScheduledExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }


    /**
     * The worker is submitted on every call, so a run is started even when an earlier run has
     * already found the deque empty and returned.
     */
    synchronized void enqueue(GattRequest request) {
        uSDKLogger.d("addRequest %s", request);
        this.requests.offer(request);
        this.executor.submit(this.worker);
    }

    private synchronized GattRequest pollRequest() {
        return this.requests.poll();
    }

    public synchronized void clear() {
        this.requests.clear();
    }

    /**
     * Uses equals on each stored address and keeps other requests in order. Example: [A connect, B
     * read, A write] with address A leaves [B read].
     */
    public synchronized void removeRequests(String address) {
        Iterator<GattRequest> iter = this.requests.iterator();
        while (iter.hasNext()) {
            GattRequest tmp = iter.next();
            if (tmp.getAddress().equals(address)) {
                iter.remove();
            }
        }
    }

    /**
     * Can be called from any thread; an open() that lands before the worker reaches block() lets
     * the worker pass straight through.
     */
    public void signalNext() {
        uSDKLogger.d("do next!");
        this.ready.open();
    }


    /**
     * The worker thread only queues the request; anything the listener throws happens on the main
     * thread, outside the worker's try block.
     */
    private void dispatchRequest(final GattRequest request) {
        uSDKLogger.d("pre handlerRequest %s", request);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequest(request);
                } else {
                    uSDKLogger.d("listener is null, so not handleRequest");
                }
            }
        });
    }

    /**
     * Read when each posted request runs, not when it is queued; if it is null then, the request
     * is logged and dropped, and the worker stays blocked until signalNext().
     */
    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public interface RequestListener {
        void onRequest(GattRequest request);
    }


}
