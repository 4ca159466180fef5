/*
 * Response fields with setters, so a response can be built and filled in code as well as from
 * JSON.
 */
package com.galdarix.uhome.usdk.base.json;

/**
 * Response to a BasicReq, paired with it by sn.
 */
public class BasicResp extends InComing {

    private int sn;

    private int errNo;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    @Override
    public String toString() {
        // For example, sn=7 and errNo=0 print as "sn=7, errNo=0".
        return "sn=" + sn + ", errNo=" + errNo;
    }
}
