/*
 * Runs submitted runnables one at a time, in submission order, on a single pooled thread created
 * on first submit. Shutdown clears the executor so a later submit builds a new one.
 */
package com.galdarix.library.common.task;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * a class for managing a thread pool for running tasks one by one
 */
public class LinearTaskExecutor {
	private static final int KEEP_ALIVE_SECONDS = 60;
	private static final int CORE_POOL_SIZE = 1;
	private static final int MAX_POOL_SIZE = 1;
	private static final int QUEUE_CAPACITY = 128;

	private ThreadPoolExecutor executor;
	private int queueCapacity;
	private int keepAliveSeconds;
	private ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadCounter = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "LinearTask #" + threadCounter.getAndIncrement());
		}
	};

	public LinearTaskExecutor(final int keepAliveSeconds, final int queueCapacity) {
		this.keepAliveSeconds = keepAliveSeconds;
		this.queueCapacity = queueCapacity;
	}

	public LinearTaskExecutor() {
		this(KEEP_ALIVE_SECONDS, QUEUE_CAPACITY);
	}

	private ThreadPoolExecutor getExecutor() {
		if (executor == null) {
			ThreadPoolExecutor created = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
					keepAliveSeconds, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(queueCapacity + 2), threadFactory);
			created.allowCoreThreadTimeOut(true);
			executor = created;
		}
		return executor;
	}

	public void submit(Runnable command) throws IllegalStateException {
		ThreadPoolExecutor executor = getExecutor();
		// Only a size above capacity fails: with a capacity of 128, a queue of 129 waiting tasks
		// throws and a queue of 128 does not.
		if (executor.getQueue().size() > queueCapacity) {
			throw new IllegalStateException("Queue full");
		}
		executor.submit(command);
	}

	public void shutdown() {
		if (executor != null) {

			uSDKLogger.d("LinearTask shutdown");
			executor.shutdown();
			// Tasks already queued still run on the old executor, while the next submit builds a
			// fresh one.
			executor = null;
		}
	}

	public void shutdownNow() {
		if (executor != null) {
			uSDKLogger.d("LinearTask shutdownNow");
			// shutdownNow also drops queued tasks and interrupts the running one.
			executor.shutdownNow();
			executor = null;
		}
	}

}
