/*
 * Write-only body shared by two requests; each request sets only the fields it needs.
 */
package com.galdarix.user.center.model;

/**
 * Body of the change-password and find-password requests.
 */
public class PasswordDo {
    private String old_password;
    private String new_password;
    private String client_ip;
    private String sms_answer;
    private String mobile;
    private String user_agent;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    /**
     * The code from the SMS sent after an SmsDo request.
     */
    public void setSms_answer(String sms_answer) {
        this.sms_answer = sms_answer;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }
}
