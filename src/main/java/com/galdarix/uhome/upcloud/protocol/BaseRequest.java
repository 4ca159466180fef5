/*
 * Request base class that inherits all its behaviour from BaseBean unchanged.
 */
package com.galdarix.uhome.upcloud.protocol;

/**
 * 请求基类
 * 
 */
public class BaseRequest extends BaseBean {
    private static final long serialVersionUID = 5521866797794888210L;

}
