/*
 * Wraps ultra-ptr's layout so callers can pass this package's PtrHandler; setPtrHandler installs
 * an adapter that forwards both library callbacks to that handler.
 */
package com.galdarix.intelligent_community.models.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh frame: the ultra-ptr layout, driven by this package's handler types.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPtrHandler(final PtrHandler ptrHandler) {
        // The adapter ignores the library's frame argument and always passes this layout, typed as
        // the package class, so handlers get the subclass without casting.
        final PtrFrameLayout frame = this;
        super.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout f, View content, View header) {
                return ptrHandler.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout f) {
                ptrHandler.onRefreshBegin(frame);
            }
        });
    }
}
