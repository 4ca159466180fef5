/*
 * Reply to a cloud.list request. arg holds an id, a page of YodarMusicBean items starting at
 * begin, and total. nodeList starts empty and total has no setter, so both come from the parsed
 * reply.
 */
package com.galdarix.ubot.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Yodar 应答
 */
public class YodarCloudListAckBean {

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

        private int id;
        private int begin;
        private int total;
        /**
         * Items stay in the order they are parsed.
         */
        private List<YodarMusicBean> nodeList = new ArrayList<>();

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBegin() {
            return begin;
        }

        public void setBegin(int begin) {
            this.begin = begin;
        }

        public int getTotal() {
            return total;
        }

        public List<YodarMusicBean> getNodeList() {
            return nodeList;
        }
    }
}
