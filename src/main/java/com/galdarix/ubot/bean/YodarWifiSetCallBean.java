/*
 * Request that sets the host's Wi-Fi. call is fixed to "wifi.set", tag defaults to "012", and
 * arg.wan gives the ssid, encryption and key. arg and wan both start null, so both must be set
 * before the request carries a network.
 */
package com.galdarix.ubot.bean;

/**
 * Yodar 请求 wifi.set
 */
public class YodarWifiSetCallBean {

    private String call = "wifi.set";
    private String tag = "012";
    private ArgBean arg;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

            private String ssid;
            private String encryption;
            /**
             * key is stored as given, next to ssid and encryption, with no check against the
             * chosen encryption.
             */
            private String key;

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

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }
    }
}
