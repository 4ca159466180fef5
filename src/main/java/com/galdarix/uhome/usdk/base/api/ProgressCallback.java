/*
 * Callback for a long call: optional progress updates, then a required success or failure.
 */
package com.galdarix.uhome.usdk.base.api;

/**
 * Progress of a long call (P), then its result (R) or an error.
 */
public abstract class ProgressCallback<P, R> {

    public void onProgress(P progress) {
    }

    public abstract void onSuccess(R result);

    public abstract void onFailure(uSDKError error);
}
