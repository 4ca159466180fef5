package com.galdarix.library.common.task;

import android.os.Handler;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.LinkedList;

/**
 * Runs enqueued tasks in order. Each task receives the previous task's result, and the first task
 * receives null. An optional final task runs after the last one. The chain stays locked from run()
 * until it resets.
 */
public class TaskChain {
	private Handler defaultHandler;
	private TaskNode finalTask;
	private boolean locked;
	private boolean finished;
	private Object output;

	/**
	 * Implement this interface for running task into work thread
	 * 
	 * @param <IN>
	 *            the input type that this task accepts
	 * @param <OUT>
	 *            the output type that this task returns
	 */
	public static interface Task<IN, OUT> {
		public OUT process(IN input);
	}

	/**
	 * process() blocks the calling thread until execute() hands over a non-null result through
	 * setResult(). The timeout never expires, so a null result keeps it waiting. It throws if
	 * called on the main thread.
	 */
	public static abstract class BlockingTask<IN, OUT> implements Task<IN, OUT> {
		private LinearActuator<OUT> actuator = new LinearActuator<OUT>();
		private OUT result = null;

		/**
		 * {@link Task#process(Object)Task.process()} will be called
		 * on a looper thread, call {@link BlockingTask#execute}
		 * blocking on this thread and return result of the executing of
		 * {@link BlockingTask#setResult(Object)}
		 */
		@Override
		public OUT process(final IN in) {
			return actuator.runUntil(new Runnable() {
				@Override
				public void run() {
					execute(in);
				}
			}, result, new LinearActuator.Timeout() {

				@Override
				public boolean isTimedOut() {
					return false;
				}
			});
		}

		public void setResult(OUT r) {
			if (actuator != null) {
				actuator.setResult(r);
			}
		}

		/**
		 * implement asynchronous task in this method, and call
		 * {@link #setResult}
		 * at last
		 * 
		 * @param in
		 *            the input of this task
		 */
		public abstract void execute(IN in);
	}

	private class TaskNode<IN, OUT> {
		private Handler handler;
		private Task<IN, OUT> task;
		private OUT result;
		private Runnable postAction;

		private TaskNode(Handler handler, Task<IN, OUT> task) {
			this.handler = handler;
			this.task = task;
		}

		/**
		 * Runs postAction on the handler's thread when a handler is set, otherwise on the
		 * AsyncTask2 pool.
		 */
		private void dispatch() {
			if (handler != null) {
				handler.post(postAction);
			} else {
				new AsyncTask2<Void, Void, Void>(-2) {

					@Override
					protected Void doInBackground(Void... params) {
						postAction.run();
						return null;
					}
				}.execute();
			}
		}
	}

	private LinkedList<TaskNode> tasks = new LinkedList<TaskChain.TaskNode>();

	/**
	 * create a default task chain, then all tasks in this chain will be running
	 * without new {@link Handler} supplied, such as {@link AsyncTask2} which is
	 * scheduled to get parallelism, the default executor is
	 * {@link AsyncTask2#THREAD_POOL_EXECUTOR}
	 */
	public TaskChain() {
		this(null);
	}

	/**
	 * create a task chain with a default thread {@link Looper}, then all tasks
	 * in this chain will be running on this thread without new {@link Handler}
	 * supplied
	 * 
	 * @param defaultHandler
	 *            the default thread {@link Looper} that this task chain runs on
	 */
	public TaskChain(Handler defaultHandler) {
		this.defaultHandler = defaultHandler;
		locked = false;
	}

	/**
	 * enqueue a task into this chain without new {@link Handler}
	 * 
	 * @param task
	 *            the task to enqueue
	 * @return this task chain
	 */
	public <IN, OUT> TaskChain enqueue(final Task<IN, OUT> task) {
		return enqueue(null, task);
	}

	/**
	 * enqueue a task into this chain on a specified thread
	 * 
	 * @param handler
	 *            a {@link Handler} which specified the thread that this task
	 *            runs on
	 * @param task
	 *            the task to enqueue
	 * @return this task chain
	 */
	public synchronized <IN, OUT> TaskChain enqueue(Handler handler, final Task<IN, OUT> task) {
		if (locked) {
			uSDKLogger.e("enqueue when lock");
			throw new IllegalStateException("enqueue when lock");
		}
		// A null handler falls back to the chain default. If that is also null, the task runs on
		// the AsyncTask2 pool.
		Handler h = handler == null ? defaultHandler : handler;
		tasks.add(new TaskNode(h, task));
		return this;
	}

	/**
	 * supply a task at last which runs on UI thread, and the task on work
	 * thread will be an object of {@link Void}, usually as a callback of a
	 * chain of task
	 * 
	 * @param callback
	 *            the task to run at last
	 * @return this task chain
	 */
	public <IN> TaskChain enqueueLast(Task<IN, Void> callback) {
		return enqueueLast(null, callback);
	}

	/**
	 * Manual finish the chain
	 * 
	 * @param out
	 *            the output handed to the last task
	 */
	public void finish(Object out) {
		finished = true;
		this.output = out;
		// On an empty chain this only records the output for the final task.
		TaskNode node = tasks.size() > 0 ? tasks.getLast() : null;
		if (node != null) {
			node.result = out;
		}

	}

	/**
	 * supply a task at last which runs on specified thread
	 * or UI thread if null is passed, and the task on work thread will be an
	 * object of {@link Void}, usually as a callback of a chain of task
	 * 
	 * @param handler
	 *            which specified a thread that calls back task runs on</br>if
	 *            null supplied, task will run on UI thread
	 * @param callback
	 *            the task to run at last
	 * @return this task chain
	 */
	public synchronized <IN> TaskChain enqueueLast(Handler handler, Task<IN, Void> callback) {
		if (locked) {
			uSDKLogger.e("enqueue when lock");
			throw new IllegalStateException("enqueue when lock");
		}
		// A null handler puts the final task on the main looper.
		Handler h = handler == null ? new Handler(Looper.getMainLooper()) : handler;
		finalTask = new TaskNode(h, callback);
		// The final task reads the result of whichever node was last when this method was called.
		final TaskNode lastNode = tasks.size() > 0 ? tasks.getLast() : null;
		finalTask.postAction = new Runnable() {

			@Override
			public void run() {
				// Output given to finish() wins over the last node's result. With no tasks and no
				// finish(), the final task gets null.
				IN in = output != null ? (IN) output : lastNode == null ? null : (IN) lastNode.result;
				finalTask.result = finalTask.task.process(in);
				// Clears and unlocks the chain, so it can be filled and run again.
				reset();
			}
		};
		return this;
	}

	private synchronized void lock() {
		locked = true;
	}

	private synchronized void reset() {
		tasks.clear();
		finalTask = null;
		output = null;
		locked = false;
	}

	/**
	 * The same as run.
	 */
	public boolean execute() {
		return run();
	}

	/**
	 * run the task by order<br>
	 * some reference about {@link Handler}:<br>
	 * 
	 * {@link Handler#Handler()}<br>
	 * Default constructor associates this handler with the {@link Looper} for
	 * the
	 * current thread.<br>
	 * 
	 * If this thread does not have a looper, this handler won't be able to
	 * receive messages so an exception
	 * is thrown.
	 * 
	 * @return false if there is nothing to run
	 */
	@SuppressWarnings("rawtypes")
	public synchronized boolean run() {
		// Returns without locking when nothing is enqueued, and a lone final task is not run.
		if (tasks.size() == 0) {
			uSDKLogger.e("nothing to run!!");
			return false;
		}
		finished = false;
		lock();
		// Actions only capture neighbouring nodes and read previous.result when they run, so
		// building them back to front is harmless.
		for (int i = tasks.size() - 1; i >= 0; i--) {
			final TaskNode task = tasks.get(i);
			final TaskNode previous = i > 0 ? tasks.get(i - 1) : null;
			final TaskNode next = i + 1 < tasks.size() ? tasks.get(i + 1) : null;
			if (null != previous && null != previous.result) {

			}
			if (tasks.size() == i + 1) {
				task.postAction = new Runnable() {
					public void run() {
						// After finish(), the remaining tasks skip process() but still pass
						// control on, so the final task still runs.
						if (!finished) {
							task.result = (task.task).process(previous == null ? null : previous.result);
						}
						// Without a final task, the chain resets here, once its last node has run.
						if (null == finalTask) {
							reset();
						} else {
							finalTask.dispatch();
						}
					}
				};
			} else {
				task.postAction = new Runnable() {
					public void run() {
						// After finish(), this task is skipped, but the next node is still
						// dispatched.
						if (!finished) {
							task.result = (task.task).process(previous == null ? null : previous.result);
						}
						next.dispatch();
					}
				};
			}
		}

		TaskNode firstTask = tasks.get(0);
		firstTask.dispatch();
		return true;
	}

}
