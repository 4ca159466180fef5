/*
 * Single-method callback that hands back an ErrorConst, so it can be written as a lambda.
 */
package com.galdarix.uhome.usdk.base.api;

public interface ErrorConstCallback {
    void onError(ErrorConst errorConst);
}
