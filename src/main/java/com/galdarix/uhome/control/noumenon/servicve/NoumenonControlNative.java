/*
 * Native binding for noumenon control with no native methods of its own; it only supplies the
 * CTL/NOUMENON log tags to BaseNative.
 */
package com.galdarix.uhome.control.noumenon.servicve;

import com.galdarix.uhome.usdk.base.service.BaseNative;

/**
 * Native side of noumenon control. Its messages arrive through BaseNative.callback.
 */
public class NoumenonControlNative extends BaseNative {

    @Override
    protected String getLogMainModule() {
        return "CTL";
    }

    @Override
    protected String getLogSubModule() {
        return "NOUMENON";
    }
}
