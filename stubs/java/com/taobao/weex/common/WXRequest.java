// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): a page's HTTP request as
// handed to the IWXHttpAdapter.
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
    public int timeoutMs = 3000;
}
