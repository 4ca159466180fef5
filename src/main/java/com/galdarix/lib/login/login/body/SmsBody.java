/*
 * Holds the four strings that smsCode in LoginModelImpl sends as the request body when asking for
 * an SMS code: phone number, scenario, captcha token and captcha answer. Its fields are plain
 * mutable properties with a getter and setter each.
 */
package com.galdarix.lib.login.login.body;

import java.io.Serializable;

public class SmsBody implements Serializable{
    
    private String phone_number;
    private String scenario;
    private String captcha_token;
    private String captcha_answer;


    /**
     * smsCode builds the body in one step through this constructor, so the argument order here
     * decides which value lands in which field.
     */
    public SmsBody(String phone_number, String scenario, String captcha_token, String captcha_answer) {
        this.phone_number = phone_number;
        this.scenario = scenario;
        this.captcha_token = captcha_token;
        this.captcha_answer = captcha_answer;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public String getCaptcha_token() {
        return captcha_token;
    }

    public void setCaptcha_token(String captcha_token) {
        this.captcha_token = captcha_token;
    }

    public String getCaptcha_answer() {
        return captcha_answer;
    }

    public void setCaptcha_answer(String captcha_answer) {
        this.captcha_answer = captcha_answer;
    }
}
