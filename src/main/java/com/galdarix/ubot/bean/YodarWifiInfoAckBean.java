/*
 * Reply carrying the host's WAN details, of which only the mac is mapped, as text with no format
 * check. arg and wan start null, so a reply that lacks them makes getArg or getWan return null.
 */
package com.galdarix.ubot.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Yodar 应答
 */
public class YodarWifiInfoAckBean {

    private String tag;
    private int code;
    private ArgBean arg;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArgBean getArg() {
        return arg;
    }

    public void setArg(ArgBean arg) {
        this.arg = arg;
    }

    public static class ArgBean {

        private WanBean wan;

        public WanBean getWan() {
            return wan;
        }

        public void setWan(WanBean wan) {
            this.wan = wan;
        }

        public static class WanBean {

            private String mac;

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }
        }
    }
}
