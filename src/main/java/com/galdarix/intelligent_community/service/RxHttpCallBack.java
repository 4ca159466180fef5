/*
 * Callback for RxhttpUtils.call that receives each value or error along with the caller's request
 * id, so one listener can serve several requests.
 */
package com.galdarix.intelligent_community.service;

/**
 * Reply of a request made with RxhttpUtils.call(requestId, ...): the id tells the requests apart.
 */
public interface RxHttpCallBack {
    void onNext(int requestId, Object o);

    void onError(int requestId, Throwable e);
}
