// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): engine settings given to
// WXSDKEngine.initialize (only the HTTP adapter here).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;

public class InitConfig {
    private IWXHttpAdapter httpAdapter;

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        /**
         * Reuses one object each call; the library's build makes a new one.
         */
        public InitConfig build() {
            return config;
        }
    }
}
