/*
 * Carries a url string and an int image value as public fields.
 */
package com.galdarix.intelligent_community.bean;

/**
 * 高频功能
 */

public class GaoPinBean {

    public String url;
    public int imgURL;
}
