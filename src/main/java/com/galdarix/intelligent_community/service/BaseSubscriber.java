/*
 * Base RxJava subscriber for community requests that keeps the caller's Context for subclasses,
 * which still implement onNext, onError and onCompleted.
 */
package com.galdarix.intelligent_community.service;

import android.content.Context;

import rx.Subscriber;

/**
 * Subscriber of the community requests; keeps the screen's context.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    protected Context context;

    public BaseSubscriber(Context context) {
        this.context = context;
    }
}
