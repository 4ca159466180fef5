/*
 * A second name for ErrorParser.parseError, so null responses here also map to ERR_INTERNAL.
 */
package com.galdarix.uhome.control.base.error;

import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * 应答错误码的转换，与 ErrorParser 相同。
 */
public class ResponseErrors {

    public static uSDKError fromResponse(BasicResp resp) {
        return ErrorParser.parseError(resp);
    }
}
