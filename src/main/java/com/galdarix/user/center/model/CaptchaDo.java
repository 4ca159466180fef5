/*
 * Token and picture of one captcha; the Base64 PNG is the part of captcha_image after the comma.
 */
package com.galdarix.user.center.model;

/**
 * A captcha: its token and the picture as "data:image/png;base64,<data>".
 */
public class CaptchaDo {
    private String captcha_token;
    private String captcha_image;

    public String getCaptcha_token() {
        return captcha_token;
    }

    public String getCaptcha_image() {
        return captcha_image;
    }
}
