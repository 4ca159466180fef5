// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): the answer an
// IWXHttpAdapter hands back to the page.
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
