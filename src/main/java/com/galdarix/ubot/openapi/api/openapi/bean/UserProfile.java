/*
 * Serializable profile holder with public fields; only sex and birthday have setters.
 */
package com.galdarix.ubot.openapi.api.openapi.bean;

import java.io.Serializable;

/**
 * 用户资料：姓名、性别、生日、地址。
 */
public class UserProfile implements Serializable {
    /**
     * Fixed, so serialized profiles stay readable after recompiling as long as the fields remain
     * compatible.
     */
    private static final long serialVersionUID = 7028123154510603768L;
    public String name;
    public String sex;
    public String birthday;
    public String address;

    public UserProfile() {
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
