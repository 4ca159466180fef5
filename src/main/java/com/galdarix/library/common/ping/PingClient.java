/*
 * Pings hosts on one background thread built from the settings in PingClientBuilder. start()
 * launches the thread, which tries every host count times and fills one PingResult per host. It
 * reports progress after each attempt and the whole list at the end. The worker field, guarded by
 * the client's monitor, is the only shared state. stop() clears it, so a stopped run ends without
 * calling onFinished and a new start() may run at once.
 */
package com.galdarix.library.common.ping;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Pings each host a number of times on a worker thread (InetAddress.isReachable, the reachability
 * test Java offers) and reports one PingResult per host.
 */
public class PingClient {

    /**
     * onProgress and onFinished run on the worker thread; onError runs on the thread that called
     * start.
     */
    public interface PingListener {
        void onProgress(double progress);

        void onFinished(List<PingResult> resultList);

        void onError(String error);
    }

    public static class PingClientBuilder {
        private List<String> urls = new ArrayList<>();
        /**
         * Milliseconds, cast to int for each reachability check.
         */
        private long timeout = 1000L;
        /**
         * Values below 1 still give one attempt per host.
         */
        private int count = 1;
        private int packetLength = 64;
        private boolean verbose;

        public PingClientBuilder setUrls(List<String> urls) {
            // The list is kept as given, not copied.
            this.urls = urls;
            return this;
        }

        public PingClientBuilder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public PingClientBuilder setPingParams(int count, int packetLength) {
            this.count = count;
            this.packetLength = packetLength;
            return this;
        }

        public PingClientBuilder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public PingClient build() {
            return new PingClient(this);
        }
    }

    /**
     * The builder itself is kept rather than a copy of its values, so setter calls made on it
     * later reach this client.
     */
    private final PingClientBuilder params;

    /**
     * Volatile so isRunning sees the latest value from any thread; null means idle.
     */
    private volatile Thread worker;

    private PingClient(PingClientBuilder params) {
        this.params = params;
    }

    public boolean isRunning() {
        return worker != null;
    }

    public synchronized void start(final PingListener listener) {
        // A second start while a run is active is ignored, and its listener is never called.
        if (worker != null) {
            return;
        }
        if (params.urls == null || params.urls.isEmpty()) {
            listener.onError("no host to ping");
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                List<PingResult> results = new ArrayList<>();
                // One progress step per attempt, so 2 hosts with count 3 give total 6, and the
                // first attempt reports 1/6.
                int total = params.urls.size() * Math.max(1, params.count);
                int done = 0;
                for (String url : params.urls) {
                    // The interrupt from stop() is checked only before each host, so the host
                    // being pinged still finishes all its attempts.
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    PingResult result = new PingResult();
                    result.setUrl(url);
                    result.setPacketLength(params.packetLength);
                    double sum = 0;
                    double fastest = 0;
                    double slowest = 0;
                    int received = 0;
                    for (int i = 0; i < Math.max(1, params.count); i++) {
                        long start = System.currentTimeMillis();
                        boolean reachable;
                        try {
                            // A failed name lookup, or any other exception, counts as an
                            // unanswered attempt.
                            reachable = InetAddress.getByName(url).isReachable((int) params.timeout);
                        } catch (Exception e) {
                            reachable = false;
                        }
                        // The cost covers the name lookup as well as the reachability wait.
                        double cost = System.currentTimeMillis() - start;
                        result.setSendCount(result.getSendCount() + 1);
                        if (reachable) {
                            received++;
                            sum += cost;
                            // The first success seeds fastest, because taking the minimum with the
                            // initial 0 would keep it at 0; with costs 30 ms, a failure, then 20
                            // ms, fastest is 20, slowest 30 and the average (50/2) is 25.
                            fastest = received == 1 ? cost : Math.min(fastest, cost);
                            slowest = Math.max(slowest, cost);
                        }
                        listener.onProgress(++done / (double) total);
                    }
                    result.setReceiveCount(received);
                    result.setStatus(received > 0 ? PingResult.STATUS_SUCCESS : PingResult.STATUS_FAILURE);
                    // A fraction, not a percent: with 2 of 3 attempts answered it is 1 - 2/3,
                    // about 0.333.
                    result.setPacketLossRate(1 - received / (double) result.getSendCount());
                    result.setAverageTimeCost(received == 0 ? 0 : sum / received);
                    result.setFastestTimeCost(fastest);
                    result.setSlowestTimeCost(slowest);
                    results.add(result);
                }
                synchronized (PingClient.this) {
                    // Checked under the same lock stop() takes, so a stopped run neither clears a
                    // newer run's worker nor reports its results.
                    if (worker != Thread.currentThread()) {
                        return;
                    }
                    worker = null;
                }
                // Called outside the lock, so listener code cannot block start() or stop().
                listener.onFinished(results);
            }
        }, "PingClient");
        worker.start();
    }

    public synchronized void stop() {
        if (worker != null) {
            // Clearing worker right away lets start() begin a new run even while the old thread is
            // still finishing its current host.
            worker.interrupt();
            worker = null;
        }
    }
}
