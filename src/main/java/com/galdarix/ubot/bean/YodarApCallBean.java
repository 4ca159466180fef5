/*
 * Request for a page of access points. call is fixed to "wifi.aplist" and has no accessor, tag
 * defaults to "011", and arg stays null until set. Once set, arg gives begin and a page size that
 * defaults to 10.
 */
package com.galdarix.ubot.bean;

/**
 * Yodar 请求 wifi.aplist
 */
public class YodarApCallBean {

    private String call = "wifi.aplist";
    private String tag = "011";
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

        private int begin;
        private int size = 10;

        public int getBegin() {
            return begin;
        }

        public void setBegin(int begin) {
            this.begin = begin;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
