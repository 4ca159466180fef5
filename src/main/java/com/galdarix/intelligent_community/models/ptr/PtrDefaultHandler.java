/*
 * Adapts ultra-ptr's default pull-down check to this package's PtrHandler: checkCanDoRefresh
 * delegates to the library's static helper, so subclasses supply only onRefreshBegin.
 */
package com.galdarix.intelligent_community.models.ptr;

import android.view.View;

/**
 * Refresh allowed when the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
