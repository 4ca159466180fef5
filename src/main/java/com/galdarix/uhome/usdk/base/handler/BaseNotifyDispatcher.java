/*
 * Gives each dispatcher subclass its own RunnableQueue; post only enqueues the runnable there, and
 * the queue decides when it runs.
 */
package com.galdarix.uhome.usdk.base.handler;

import com.galdarix.library.common.task.RunnableQueue;

/**
 * Hands notify events to listeners one by one, in order, off the caller's thread.
 */
public abstract class BaseNotifyDispatcher {

    private final RunnableQueue queue = new RunnableQueue();

    protected void post(Runnable runnable) {
        queue.enqueue(runnable);
    }
}
