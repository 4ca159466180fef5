/*
 * Reply to the AP-list request. arg holds one page of access points starting at begin, and total
 * gives a separate count. Each WifiBean carries ssid, encryption and quality as text, and
 * YodarWifiListAdapter shows the entries by ssid.
 */
package com.galdarix.ubot.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Yodar 应答
 */
public class YodarApAckBean {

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

        private int begin;
        private int total;
        /**
         * Starts empty, so a reply without apList gives an empty page instead of null.
         */
        private List<WifiBean> apList = new ArrayList<>();

        public int getBegin() {
            return begin;
        }

        public void setBegin(int begin) {
            this.begin = begin;
        }

        /**
         * total has no setter, so it is only filled from the parsed reply.
         */
        public int getTotal() {
            return total;
        }

        public List<WifiBean> getApList() {
            return apList;
        }

        public static class WifiBean {

            private String ssid;
            private String encryption;
            private String quality;

            public String getSsid() {
                return ssid;
            }

            public void setSsid(String ssid) {
                this.ssid = ssid;
            }

            public String getEncryption() {
                return encryption;
            }

            public void setEncryption(String encryption) {
                this.encryption = encryption;
            }

            public String getQuality() {
                return quality;
            }
        }
    }
}
