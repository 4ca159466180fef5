package com.galdarix.library.common.task;

import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;

/**
 * a class for blocking some works running on a {@link Runnable} for a time<br>
 * must call {@link #setResult(Object)} at last to unblock the thread<br>
 * can be called on worker thread only
 * 
 * @param <RET>
 *            the returned type expected
 */

public class LinearActuator<RET> {

	private static final long BASE_SLEEP_MS = 50;
	private static final long MAX_SLEEP_MS = 500;

	private volatile RET result;
	private volatile Runnable pendingRunnable;

	public interface Timeout {

		boolean isTimedOut();
	}

	/**
	 * A result is only taken while runUntil() is waiting; otherwise it is dropped.
	 */
	public void setResult(RET r) {
		if (pendingRunnable != null)
			result = r;
	}

	public synchronized RET runWithTimeoutMillis(final Runnable runnable, RET outTimeResult,
			final long outTime) {
		return runUntil(runnable, outTimeResult, new Timeout() {

			long deadline = System.currentTimeMillis() + outTime;

			@Override
			public boolean isTimedOut() {
				return System.currentTimeMillis() > deadline;
			}
		});
	}

	/**
	 * Runs the runnable on the pool and polls until a non-null result arrives or the timeout
	 * expires. Returns outTimeResult if no result came, and null for a null runnable. Throws on
	 * the main thread.
	 */
	public synchronized RET runUntil(final Runnable runnable, RET outTimeResult,
			final Timeout timeout) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			throw new IllegalThreadStateException("call run LinearActuator on main thread!!");
		}
		if (runnable == null) {
			return null;
		} else if (timeout.isTimedOut()) {
			return outTimeResult;
		}
		pendingRunnable = runnable;

		final Object locker = new Object();
		// set under the locker when the worker is done, so an early notify is not lost
		final boolean[] done = { false };
		AsyncTask2<Void, Void, Void> task = new AsyncTask2<Void, Void, Void>(-2) {

			@Override
			protected Void doInBackground(Void... params) {
				// Cleared before run(), so a result set synchronously inside the runnable is kept.
				result = null;
				runnable.run();
				int i = 0;
				long sleepTime = 0;
				while (result == null && !timeout.isTimedOut()) {
					if ((i + 1) % 16 == 0) {
						uSDKLogger.d("LinearActuator loop %d ...", i + 1);
					}
					// The sleep grows 1 ms per loop: 50, 51, ... It reaches the 500 ms cap after
					// 450 loops.
					sleepTime = BASE_SLEEP_MS + i;
					sleepTime = sleepTime > MAX_SLEEP_MS ? MAX_SLEEP_MS : sleepTime;
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					i++;
				}
				uSDKLogger.d("LinearActuator out");
				synchronized (locker) {
					done[0] = true;
					locker.notifyAll();
				}
				return null;
			}
		};
		task.execute();
		synchronized (locker) {
			try {
				// Loops on the flag so that a spurious wakeup does not end the wait early.
				while (!done[0]) {
					locker.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		task.cancel(true);
		pendingRunnable = null;

		result = result == null ? outTimeResult : result;
		return result;
	}
}
