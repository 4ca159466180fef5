/*
 * Callback through which user-centre request code hands back the outcome, the payload and the
 * error together.
 */
package com.galdarix.user.center.openapi.handler;

import com.galdarix.user.center.model.BaseError;

/**
 * Result of a user-centre request: the success flag, the data (the parsed object, or the body
 * string) and the error.
 */
public interface BaseCallHandler {
    void complete(Boolean success, Object responseData, BaseError error);
}
