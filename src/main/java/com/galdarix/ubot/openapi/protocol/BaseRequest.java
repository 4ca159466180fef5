/*
 * Base for request beans; it adds only its own serialization id to BaseBean.
 */
package com.galdarix.ubot.openapi.protocol;

/**
 * 网络请求bean基类。
 */
public class BaseRequest extends BaseBean {

    private static final long serialVersionUID = 5521866797794888210L;

}
