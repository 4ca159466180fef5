/*
 * Write-only body of one SMS code request.
 */
package com.galdarix.user.center.model;

/**
 * Body of the SMS verification code request; scenario names what the code is for.
 */
public class SmsDo {
    private String phone_number;
    private String captcha_token;
    private String captcha_answer;
    private String scenario;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    /**
     * The token from a CaptchaDo, sent with the user's answer to that captcha.
     */
    public void setCaptcha_token(String captcha_token) {
        this.captcha_token = captcha_token;
    }

    public void setCaptcha_answer(String captcha_answer) {
        this.captcha_answer = captcha_answer;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }
}
