/*
 * Runs callables and runnables on one single-thread scheduled executor that each submit or
 * schedule method creates on first use, so all tasks execute one after another on the same thread.
 * shutdown stops it and clears the field, and the next call then starts a fresh executor.
 */
package com.galdarix.library.common.logger;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
	private ScheduledExecutorService executor;

	public <T> Future<T> submit(Callable<T> callable) {
		if (executor == null)
			executor = Executors.newSingleThreadScheduledExecutor();
		return executor.submit(callable);
	}

	public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command,
			long initialDelay, long delay, TimeUnit unit) {
		if (executor == null)
			executor = Executors.newSingleThreadScheduledExecutor();
		return executor
				.scheduleWithFixedDelay(command, initialDelay, delay, unit);
	}

	public ScheduledFuture<?> scheduleDefault(Runnable command) {
		if (executor == null)
			executor = Executors.newSingleThreadScheduledExecutor();
		// Fixed 10 ms delay; the command runs once.
		return executor.schedule(command, 10, TimeUnit.MILLISECONDS);
	}

	public <T> ScheduledFuture<T> schedule(Callable<T> callable, long delay,
			TimeUnit unit) {
		if (executor == null)
			executor = Executors.newSingleThreadScheduledExecutor();
		return executor.schedule(callable, delay, unit);
	}

	public void shutdown() {
		if (executor != null) {
			// shutdownNow interrupts running work and drops tasks still queued.
			executor.shutdownNow();
			executor = null;
		}
	}
}
