/*
 * The constructor sets only error and message, so captcha_token stays null on errors built here.
 * The caller reads captcha_token when error is captcha_required and sends it back with the answer.
 */
package com.galdarix.user.center.model;

/**
 * An error answer of the user-centre server: {"error":..,"message":..}; captcha_token comes with
 * the error "captcha_required".
 */
public class BaseError {
    private String error;
    private String message;
    private String captcha_token;

    public BaseError(String error, String message) {
        this.error = error;
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getCaptcha_token() {
        return captcha_token;
    }
}
