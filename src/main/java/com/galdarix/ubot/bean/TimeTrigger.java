/*
 * Both fields start as empty strings, so a new object is written with "" for hour and min rather
 * than leaving them out. The setter for min is named setmin.
 */
package com.galdarix.ubot.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 时间触发：小时和分钟；未设置时 hour 为空字符串
 */
public class TimeTrigger {

    @SerializedName("hour")
    @Expose
    private String hour = "";
    @SerializedName("min")
    @Expose
    private String min = "";

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setmin(String min) {
        this.min = min;
    }
}
