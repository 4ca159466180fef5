/*
 * Holds the phone number, code and password sent together in one request. The constructor sets all
 * three, and the setters let one be replaced before sending.
 */
package com.galdarix.lib.login.login.body;

/**
 * Request body of the community server (JSON via Gson): keys are the field names.
 */
public class RegisterBody {
    /**
     * The field names double as the JSON keys, so renaming one changes the body the server
     * receives.
     */
    private String phone;
    private String code;
    private String password;

    public RegisterBody(String phone, String code, String password) {
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
