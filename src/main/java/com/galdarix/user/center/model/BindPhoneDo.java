/*
 * Write-only request body: all three fields are set through setters, and nothing here reads them
 * back.
 */
package com.galdarix.user.center.model;

/**
 * Body of the bind-mobile-by-mail request.
 */
public class BindPhoneDo {
    private String code;
    private String email;
    private String mobile;

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
