/*
 * Generic request callback: success delivers a code with a typed response, and failed delivers a
 * code with a message.
 */
package community.haier.com.base.basenet;

/**
 * ================================================
 * Description:请求回调接口
 * <p>
 * ================================================
 */
public interface MPInterface<T> {

    /**
     * 返回成功
     *
     * @param errorcode
     * @param response
     */
    void success(String errorcode, T response);

    void failed(String errorcode, String errorMsg);
}
