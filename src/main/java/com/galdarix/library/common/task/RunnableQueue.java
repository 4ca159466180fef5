package com.galdarix.library.common.task;

import android.os.SystemClock;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A queue of {@link Runnable}s, drained one by one on a background thread
 */
public class RunnableQueue {
	private static final long DISPATCH_DELAY_MS = 10;
	protected ArrayList<Runnable> queue = new ArrayList<Runnable>();
	private AtomicBoolean draining = new AtomicBoolean(false);

	public RunnableQueue() {
		super();
	}

	public void enqueue(Runnable runnable) {
		if (runnable == null)
			return;
		synchronized (queue) {
			queue.add(runnable);
		}
		startDrain();
	}

	protected void remove(Runnable runnable) {
		synchronized (queue) {
			queue.remove(runnable);
		}
	}

	public void clear() {
		synchronized (queue) {
			queue.clear();
		}
	}

	/**
	 * The draining flag ensures only one drain thread exists at a time.
	 */
	private synchronized void startDrain() {
		if (draining.compareAndSet(false, true)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						ArrayList<Runnable> deviceListTemp;
						synchronized (queue) {
							// Copies the queue under the lock, so the runnables execute without
							// holding it.
							deviceListTemp = new ArrayList<Runnable>(queue);
						}
						if (deviceListTemp.isEmpty()) {
							draining.set(false);
							// Re-checks after clearing the flag. A runnable enqueued in that gap
							// is drained by this thread or by the one its enqueue started, not lost.
							if (queue.size() > 0 && draining.compareAndSet(false, true)) {
								run();
							}
							break;
						}
						for (Runnable dev : deviceListTemp) {
							remove(dev);
							execute(dev);
							// Spaces out dispatches by getDispatchDelay() ms each.
							SystemClock.sleep(getDispatchDelay());
						}
					}
				}
			}).start();
		}
	}

	protected long getDispatchDelay() {
		return DISPATCH_DELAY_MS;
	}

	/**
	 * Each runnable goes to the AsyncTask2 pool, so runs may overlap; the queue only orders
	 * dispatch.
	 */
	protected void execute(final Runnable runnable) {
		new AsyncTask2<Void, Void, Void>(-2) {
			@Override
			protected Void doInBackground(Void... params) {
				if (runnable == null) {
					uSDKLogger.e("exec with null runnable!!!");
				} else {
					runnable.run();
				}
				return null;
			}
		}.execute();
	}
}
