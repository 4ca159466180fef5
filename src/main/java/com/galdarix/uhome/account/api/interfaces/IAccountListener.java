/*
 * Receives exactly one of three outcomes of an account request; uAccount hands the listener on
 * unchanged to the IRequest transport.
 */
package com.galdarix.uhome.account.api.interfaces;

import com.galdarix.uhome.account.model.RespCommonModel;

/**
 * Result of an account request: the body when retCode is "00000", else the server's retCode and
 * retInfo, or a transport error (-10004 timeout, -10000 other).
 */
public interface IAccountListener<T> {

    void onResponseSuccess(T response);

    void onResponseFailed(RespCommonModel failed);

    void onHttpError(RespCommonModel error);
}
