/*
 * handlerIntent calls it exactly once per call, whether sign-in succeeded or failed.
 */
package com.galdarix.user.center.OAuth;

import com.galdarix.user.center.model.modelbase.SendAuth;

/**
 * Receives the authorization result that UserCenterApi.handlerIntent reads from the redirect
 * intent.
 */
public interface IHAPIEventHanlder {
    void onResp(SendAuth.Resp resp);
}
