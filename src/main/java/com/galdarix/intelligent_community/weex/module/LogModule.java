/*
 * Forwards a string from Weex script to the Logger debug output.
 */
package com.galdarix.intelligent_community.weex.module;

import com.orhanobut.logger.Logger;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class LogModule extends WXModule {

    @WXModuleAnno
    public void log(String data) {
        Logger.d(data);
    }
}
