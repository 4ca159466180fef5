/*
 * Wraps a single-thread ScheduledExecutorService that each submit or schedule method creates on
 * first use, so all work given to one instance runs one task at a time on one thread. shutdown
 * stops it with shutdownNow, dropping pending tasks, and clears the field so a later call creates
 * a new scheduler.
 */
package com.galdarix.library.common.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * create a singled thread {@link ScheduledExecutorService}
 *
 */
public class ScheduledExecutor {
	private ScheduledExecutorService scheduler;

	public <T> Future<T> submit(Callable<T> task) {
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}
		return scheduler.submit(task);
	}

	public void submit(Runnable task) {
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}
		scheduler.submit(task);
	}

	public ScheduledFuture<?> scheduleFixedDelay(Runnable command, long initialDelay,
			long delay, TimeUnit unit) {
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}
		// Each run starts the given delay after the previous run ends, and runs repeat until
		// cancelled or the scheduler shuts down.
		return scheduler.scheduleWithFixedDelay(command, initialDelay, delay, unit);
	}

	public ScheduledFuture<?> scheduleSoon(Runnable command) {
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}
		// Runs the command once after a fixed 10 ms delay.
		return scheduler.schedule(command, 10, TimeUnit.MILLISECONDS);
	}

	public <T> ScheduledFuture<T> scheduleDelayed(Callable<T> task, long delay, TimeUnit unit) {
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}
		return scheduler.schedule(task, delay, unit);
	}

	public void shutdown() {
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
	}
}
