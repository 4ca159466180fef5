/*
 * Gson bean wrapping the JSON msgList array of door lock messages. The list starts empty, so a
 * constructed bean never returns null from getMsgList.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * 门锁消息列表文件
 */
public class Messagebean {

    @SerializedName("msgList")
    @Expose
    private List<Msglistbean> msgList = new ArrayList<>();

    public List<Msglistbean> getMsgList() {
        return msgList;
    }
}
