/*
 * A singleton RunnableQueue that hands queued runnables to the main thread's handler, one every 10
 * ms, and runs them inline when enqueued from the main thread itself.
 */
package com.galdarix.library.common.task;

import android.os.Handler;
import android.os.Looper;

public class MainThreadQueue extends RunnableQueue {
	private static final long DISPATCH_DELAY_MS = 10;
	private Handler mainHandler;

	public static MainThreadQueue getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * The shared queue, as getInstance; callers chain enqueue on it.
	 */
	public static MainThreadQueue startDrain() {
		return getInstance();
	}

	private MainThreadQueue() {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void enqueue(Runnable runnable) {
		if (runnable == null)
			return;
		// On the main thread the runnable runs at once, ahead of anything still queued.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			runnable.run();
		} else {
			super.enqueue(runnable);
		}
	}

	/**
	 * The same as enqueue.
	 */
	public void post(Runnable runnable) {
		enqueue(runnable);
	}

	@Override
	public void clear() {
		super.clear();
		// Also drops runnables already handed to the main handler but not yet run.
		mainHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected long getDispatchDelay() {
		return DISPATCH_DELAY_MS;
	}

	@Override
	protected void execute(Runnable runnable) {
		mainHandler.post(runnable);
	}

	private static class InstanceHolder {
		private static MainThreadQueue INSTANCE = new MainThreadQueue();
	}
}
