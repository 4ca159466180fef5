/*
 * Abstract base with public string fields that subclasses share, each null until assigned.
 */
package request.util;

public abstract class BaseResponse {
    /**
     * 返回状态码
     */
    public String RTN;
    /**
     * 返回消息内容
     */
    public String Content;
    /**
     * 消息ID
     */
    public String ID;

    public String msg;
}
