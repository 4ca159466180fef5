/*
 * Gson fills retCode, retInfo and userId from the login reply; only userId is exposed.
 */
package com.galdarix.ubot.login;

/**
 * 登录应答正文（Gson）
 */
public class LoginResponseBean {
    private String retCode;
    private String retInfo;
    private String userId;

    public String getUserId() {
        return userId;
    }
}
