/*
 * Adapts an ICallback so that results are delivered through the MainThreadQueue and reach the
 * wrapped callback at most once: each posted runnable checks the delegate, calls it, then clears
 * it, so whichever of onSuccess or onFailure runs first wins and any later result is dropped.
 */
package com.galdarix.uhome.usdk.net;

import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

public class MainThreadCallback<RESULT> implements ICallback<RESULT> {

    /**
     * volatile so that the clearing done inside one queued runnable is seen by the next one.
     */
    protected volatile ICallback<RESULT> delegate;

    public MainThreadCallback(ICallback<RESULT> callback) {
        delegate = callback;
    }

    @Override
    public void onSuccess(final RESULT result) {
        postSuccess(result);
    }

    @Override
    public void onFailure(final uSDKError error) {
        postFailure(error);
    }

    private void postSuccess(final RESULT result) {
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onSuccess(result);
                    delegate = null;
                }
            }
        });
    }

    private void postFailure(final uSDKError error) {
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onFailure(error);
                    delegate = null;
                }
            }
        });
    }
}
