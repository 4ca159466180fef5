/*
 * Response base that subclasses implement to expose a code, a message and a success flag;
 * UpCloudException reads the code and message.
 */
package com.galdarix.uhome.upcloud.protocol;

/**
 * 响应基类
 * 
 */
public abstract class BaseResponse extends BaseBean {
    private static final long serialVersionUID = -1081847487462410373L;

    /**
     * 请求代码
     * 
     * @return
     */
    public abstract String getResponseCode();

    /**
     * 返回信息描述
     * 
     * @return
     */
    public abstract String getResponseInfo();

    public abstract boolean isSuccessResponse();
}
