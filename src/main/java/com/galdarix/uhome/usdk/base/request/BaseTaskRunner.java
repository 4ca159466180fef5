/*
 * Base for classes that run work either one task after another on a private RunnableQueue, or
 * through the queue returned by MainThreadQueue.startDrain. Both paths silently drop null
 * commands.
 */
package com.galdarix.uhome.usdk.base.request;

import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.RunnableQueue;

public class BaseTaskRunner {

    /**
     * There is one queue per instance, so serial ordering holds only among tasks sent to the same
     * runner.
     */
    private RunnableQueue executor = new RunnableQueue();

    protected BaseTaskRunner() {

    }

    protected void executeSerial (Runnable command) {
        if (command != null) {

            executor.enqueue(command);
        }
    }

    protected void executeConcurrent(Runnable command) {
        if (command != null) {
            MainThreadQueue.startDrain().enqueue(command);
        }
    }
}
