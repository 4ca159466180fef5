/*
 * Write-only body: a phone number, the SMS code sent to it, and the chosen password.
 */
package com.galdarix.user.center.model;

/**
 * Body of the sign-up request.
 */
public class RegistDo {
    private String phone_number;
    private String verification_code;
    private String password;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    /**
     * The code from the SMS sent after an SmsDo request.
     */
    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
