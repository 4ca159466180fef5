/*
 * Every callback is an empty default, so a caller subclasses it and overrides only the events it
 * needs.
 */
package com.galdarix.ubot.login;

/**
 * WebAPIManager 的回调，都在主线程调用：onStart，然后 onSuccess/onFailure 或 onError，最后 onFinish
 */
public class WebResponseHandler {

    public void onStart() {
    }

    public void onError(Throwable e) {
    }

    public void onFailure(WebResponse response) {
    }

    public void onSuccess(WebResponse response) {
    }

    public void onFinish() {
    }
}
