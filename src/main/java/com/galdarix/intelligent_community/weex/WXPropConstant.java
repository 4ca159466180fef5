/*
 * Holds attribute name strings for Weex Android components: an input's maximum length and a
 * checkbox's checked state.
 */
package com.galdarix.intelligent_community.weex;

/**
 *Weex的Android属性
 */

public class WXPropConstant {

    public static final String WX_ATTR_INPUT_MAXLENGTH = "maxlength";//最大长度

    //复选框单选按钮属性
    public static final String WX_ATTR_CHECKBOX_CHECKED = "checked";//是否选中
}
