/*
 * Carries an error code, description, failure reason and a string map of extra details, all of
 * which can be set after construction. Equality depends on the numeric code alone. An error can
 * also be compared directly with an ErrorConst through its error id.
 */
package com.galdarix.uhome.usdk.base.api;

import java.util.HashMap;

/**
 * 错误信息。
 *
 * 该类的对象包含错误代码，错误描述，失败原因等信息。
 */
public class uSDKError {

    /**
     * 错误编码。
     * */
    private int code;  //错误编码

    /**
     * 错误描述。
     * */
    private String description;  //错误描述

    /**
     * 失败原因。
     * */
    private String failureReason;    //失败原因

    /**
     * 扩展信息。
     * */
    private HashMap<String, String> extendedInfo;   //扩展信息

    /**
     * Leaves the code at 0 and the three reference fields null.
     */
    public uSDKError() {

    }

    public uSDKError(int code) {
        this.code = code;
    }

    /**
     * 取得错误编码。
     *
     * @return 错误编码。
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 取得错误描述。
     *
     * @return 错误描述。
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 取得失败原因。
     *
     * @return 失败原因。
     */
    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    /**
     * 取得错误详细信息。
     *
     * @return 详细信息。
     */
    public HashMap<String, String> getExtendedInfo() {
        return extendedInfo;
    }

    public void setExtendedInfo(HashMap<String, String> extendedInfo) {
        this.extendedInfo = extendedInfo;
    }

    // 判断两个uSDKError对象是否相等，使用错误编码来进行判断
    @Override
    public boolean equals(Object obj) {
        // Another uSDKError matches when the codes are equal, whatever its description, reason or
        // extended info. An ErrorConst matches when its getErrorId equals this code; for example,
        // code 3 equals an ErrorConst with id 3. Any other type falls back to Object identity, and
        // null gives false.
        boolean result = false;
        if (obj != null) {
            if (obj instanceof uSDKError) {
                result = (((uSDKError) obj).getCode() == this.getCode());
            } else if (obj instanceof ErrorConst) {
                result = (((ErrorConst) obj).getErrorId() == this.getCode());
            } else {
                result = super.equals(obj);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Null fields are printed as the text null instead of causing a failure.
        return "uSDKError{code=" + code +
                ", description=" + description +
                ", failureReason=" + failureReason +
                ", extendedInfo=" + extendedInfo +
                "}";
    }
}
