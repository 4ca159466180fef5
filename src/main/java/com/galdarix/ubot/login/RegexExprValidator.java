/*
 * Null-safe account format checks used to tell mobile logins from email logins.
 */
package com.galdarix.ubot.login;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public class RegexExprValidator {
    /**
     * Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
