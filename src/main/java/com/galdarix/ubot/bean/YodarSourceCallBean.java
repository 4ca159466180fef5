/*
 * Request to select a source. call is fixed to "media.source", tag and arg stay null until set,
 * and arg holds one int source that is 0 unless setSource is called.
 */
package com.galdarix.ubot.bean;

/**
 * Yodar 请求 media.source
 */
public class YodarSourceCallBean {

    private String call = "media.source";
    private String tag;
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

        private int source;

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }
}
