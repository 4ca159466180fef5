/*
 * Adds an int commCount to the base answer; Gson sets it to 0 when the key is missing, the same
 * value as a real zero count.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class UnReadMsgReturnBean extends BaseBean {
    private int commCount;

    public int getCommCount() {
        return commCount;
    }

    public void setCommCount(int commCount) {
        this.commCount = commCount;
    }
}
