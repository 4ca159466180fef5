/*
 * Runs a subclass's doInBackground on a shared static thread pool and delivers its result and
 * progress to the main thread through one lazily created Handler. A task moves from PENDING to
 * RUNNING when executed, and to FINISHED once the main thread has delivered its result. The worker
 * callable is wrapped in a FutureTask. The worker posts the result after doInBackground returns;
 * if the worker never ran, the future's done hook posts it instead. When the pool and its 128-slot
 * queue are both full, the rejection handler doubles the maximum pool size and resubmits the task.
 */
package com.galdarix.library.common.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * a variant of {@link android.os.AsyncTask} running on its own shared thread
 * pool, whose maximum size grows when tasks are rejected
 * 
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 */
public abstract class AsyncTask2<Params, Progress, Result> {
	private static final String LOG_TAG = "uSDKAsyncTask";

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * The CPU count minus one is clamped to 2..4 and then doubled: with 8 CPUs, min(7,4)=4 gives 8
	 * core threads; with 1 CPU, max(2,0)=2 gives 4.
	 */
	private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4)) * 2;
	/**
	 * With 8 core threads this is 17, but the rejection handler can raise the live maximum above
	 * it.
	 */
	private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2 + 1;
	private static final int KEEP_ALIVE_SECONDS = 60;

	private static final int MESSAGE_POST_RESULT = 1;
	private static final int MESSAGE_POST_PROGRESS = 2;

	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger threadCounter = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "uSDKAsyncTask #" + threadCounter.getAndIncrement());
		}
	};
	/**
	 * The queue is bounded at 128, so the pool only adds threads past the core size once 128 tasks
	 * are already waiting.
	 */
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);
	public static final Executor THREAD_POOL_EXECUTOR;
	private static volatile Executor defaultExecutor;
	static {
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
				CORE_POOL_SIZE,
				MAXIMUM_POOL_SIZE,
				KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
				workQueue,
				THREAD_FACTORY,
				new ExpandingRejectionHandler());
		// Even core threads exit after 60 idle seconds, so an idle pool keeps no threads.
		threadPoolExecutor.allowCoreThreadTimeOut(true);
		THREAD_POOL_EXECUTOR = threadPoolExecutor;
		defaultExecutor = THREAD_POOL_EXECUTOR;
	}

	public enum Status {
		PENDING,
		RUNNING,
		FINISHED,
	}

	private volatile Status status = Status.PENDING;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	private final AtomicBoolean taskInvoked = new AtomicBoolean();

	private final WorkerCallable<Params, Result> worker;
	private final FutureTask<Result> future;

	private static InternalHandler mainHandler;

	/**
	 * The main-looper handler is created on first use under the class lock, so concurrent first
	 * calls share one instance.
	 */
	private static Handler getHandler() {
		synchronized (AsyncTask2.class) {
			if (mainHandler == null) {
				mainHandler = new InternalHandler();
			}
			return mainHandler;
		}
	}

	public AsyncTask2() {
		this(Process.THREAD_PRIORITY_BACKGROUND);
	}

	public AsyncTask2(final int priority) {
		worker = new WorkerCallable<Params, Result>() {
			public Result call() throws Exception {
				// Marks that the worker ran, so onTaskResult in done() does not post the result a
				// second time.
				taskInvoked.set(true);
				Process.setThreadPriority(priority);
				// The worker posts the result to the main thread itself as soon as doInBackground
				// returns.
				return sendResult(doInBackground(params));
			}
		};

		future = new FutureTask<Result>(worker) {
			@Override
			protected void done() {
				try {
					onTaskResult(get());
				} catch (InterruptedException e) {
					Log.w(LOG_TAG, e);
				} catch (ExecutionException e) {
					// An exception from doInBackground is rethrown, with its cause, on the pool
					// thread that ran the future.
					throw new RuntimeException("An error occured while executing doInBackground()",
							e.getCause());
				} catch (CancellationException e) {
					// A task cancelled before its worker started gets a null result, which still
					// reaches finish() and therefore onCancelledWithResult.
					onTaskResult(null);
				}
			}
		};
		uSDKLogger.d(String.format(
				Locale.ENGLISH,
				"uSDKAsyncTask-work queue size:%d-pool size:%d",
				workQueue.size(),
				((ThreadPoolExecutor) THREAD_POOL_EXECUTOR).getPoolSize()));
	}

	/**
	 * Posts only when the worker never started; otherwise the worker has already posted, or will
	 * post, the result itself.
	 */
	private void onTaskResult(Result result) {
		boolean wasTaskInvoked = taskInvoked.get();
		if (!wasTaskInvoked) {
			sendResult(result);
		}
	}

	private Result sendResult(Result result) {
		Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT,
				new ResultMessage<Result>(this, result));
		message.sendToTarget();
		return result;
	}

	public final Status getStatus() {
		return status;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelledWithResult(Result result) {
		onCancelled();
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// The flag stays set even when future.cancel returns false because the task already
		// completed, so a result not yet delivered goes to onCancelledWithResult.
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	public final Result get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
			ExecutionException, TimeoutException {
		return future.get(timeout, unit);
	}

	/**
	 * runs the task on the default executor
	 * 
	 * @param params
	 *            the parameters handed to {@link #doInBackground}
	 * @return this task
	 */
	public final AsyncTask2<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(defaultExecutor, params);
	}

	private final AsyncTask2<Params, Progress, Result> executeOnExecutor(
			Executor exec,
			Params... params) {
		// Only a PENDING task may start; RUNNING and FINISHED both throw, so each instance
		// executes once.
		if (status != Status.PENDING) {
			switch (status) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task:"
							+ " the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task:"
							+ " the task has already been executed "
							+ "(a task can be executed only once)");
				default:
					break;
			}
		}

		// The status becomes RUNNING, and onPreExecute runs on the caller's thread, before the
		// future is submitted.
		status = Status.RUNNING;

		onPreExecute();

		// The params are stored before submission, so the worker reads them when it runs.
		worker.params = params;
		exec.execute(future);

		return this;
	}

	public static void executeRunnable(Runnable command) {
		defaultExecutor.execute(command);
	}

	/**
	 * This method can be invoked from {@link #doInBackground} to
	 * publish updates on the UI thread while the background computation is
	 * still running. Each call to this method will trigger the execution of
	 * {@link #onProgressUpdate} on the UI thread.
	 * 
	 * {@link #onProgressUpdate} will not be called if the task has been
	 * canceled.
	 * 
	 * @param values The progress values to update the UI with.
	 * 
	 * @see #onProgressUpdate
	 * @see #doInBackground
	 */
	protected final void publishProgress(Progress... values) {
		// Progress published after cancel is dropped here, but updates already queued on the main
		// handler are still delivered.
		if (!isCancelled()) {
			getHandler().obtainMessage(MESSAGE_POST_PROGRESS,
					new ResultMessage<Progress>(this, values)).sendToTarget();
		}
	}

	private void finish(Result result) {
		if (isCancelled()) {
			onCancelledWithResult(result);
		} else {
			onPostExecute(result);
		}
		status = Status.FINISHED;
	}

	private static class InternalHandler extends Handler {
		public InternalHandler() {
			super(Looper.getMainLooper());
		}

		@SuppressWarnings({
				"rawtypes",
				"unchecked"
		})
		@Override
		public void handleMessage(Message msg) {
			// Both message kinds carry a ResultMessage; for a result, data is a one-element array
			// built by the varargs constructor.
			ResultMessage result = (ResultMessage) msg.obj;
			switch (msg.what) {
				case MESSAGE_POST_RESULT:
					// There is only one result
					result.owner.finish(result.data[0]);
					break;
				case MESSAGE_POST_PROGRESS:
					result.owner.onProgressUpdate(result.data);
					break;
				default:
					break;
			}
		}
	}

	private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
		Params[] params;
	}

	private static class ResultMessage<Data> {
		final AsyncTask2 owner;
		final Data[] data;

		/**
		 * Varargs let one constructor wrap a single result as a one-element array and pass a
		 * progress array through as is.
		 */
		ResultMessage(AsyncTask2 task, Data... data) {
			this.owner = task;
			this.data = data;
		}
	}

	/**
	 * A {@link RejectedExecutionHandler} that expands the thread pool.
	 */
	private static class ExpandingRejectionHandler implements RejectedExecutionHandler {
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			// After shutdown the rejected task is dropped without an exception; otherwise doubling
			// the maximum, for example from 17 to 34, lets the resubmitted task start a new
			// thread.
			if (!executor.isShutdown()) {
				// double the maximum pool size
				executor.setMaximumPoolSize(executor.getMaximumPoolSize() * 2);
				// re-enqueue the task
				executor.execute(r);
			}
		}
	}
}
