/*
 * Sends a prepared ReqModel and reports the result to the listener; uAccount chooses httpsGet,
 * httpsDelete or httpsPost by the request's method, using AccountHttpClient as the implementation.
 */
package com.galdarix.uhome.account.api.interfaces;

import com.galdarix.uhome.account.model.ReqModel;

/**
 * Transport of the account requests.
 */
public interface IRequest {

    void httpsPost(ReqModel req, IAccountListener uiListener);

    void httpsGet(ReqModel req, IAccountListener uiListener);

    void httpsDelete(ReqModel req, IAccountListener uiListener);

    void sendRequestPic(ReqModel req, IAccountListener uiListener);
}
