/*
 * Declares callbacks a PtrFrameLayout sends to UI parts on reset, refresh prepare, begin and
 * complete, and on position changes with touch state, status byte and indicator.
 */
package com.galdarix.intelligent_community.models.ptr;

import com.galdarix.intelligent_community.models.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {

    public void onUIReset(PtrFrameLayout frame);

    public void onUIRefreshPrepare(PtrFrameLayout frame);

    public void onUIRefreshBegin(PtrFrameLayout frame);

    public void onUIRefreshComplete(PtrFrameLayout frame);

    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

}
