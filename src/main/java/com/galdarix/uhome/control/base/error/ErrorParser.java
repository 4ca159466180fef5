/*
 * Turns a response's errNo into a uSDKError through an ErrorConst lookup.
 */
package com.galdarix.uhome.control.base.error;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * 把应答里的错误码转成 uSDKError。
 */
public class ErrorParser {

    public static uSDKError parseError(BasicResp resp) {
        // A null response becomes ERR_INTERNAL instead of throwing; otherwise getErrNo selects the
        // ErrorConst.
        if (resp == null) {
            return ErrorConst.ERR_INTERNAL.toError();
        }
        return ErrorConst.getErrorConstById(resp.getErrNo()).toError();
    }
}
