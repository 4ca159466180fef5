package com.galdarix.intelligent_community.models.ptr;

import android.view.View;

/**
 * This class is an interface PtrHandler for pull to refresh. The handler provides two methods to check whether it can perform refresh and handle refresh event.
 */
public interface PtrHandler {

    /**
     * Return false to keep the pull from starting a refresh for the current content.
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    public void onRefreshBegin(final PtrFrameLayout frame);

}
