/*
 * Same shape as Messagebean, but it holds TwoLockMsglistbean entries under msgList. The list
 * starts empty, and getMsgList returns the field itself.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * 二代门锁消息列表文件
 */
public class TwoLockMessagebean {

    @SerializedName("msgList")
    @Expose
    private List<TwoLockMsglistbean> msgList = new ArrayList<>();

    public List<TwoLockMsglistbean> getMsgList() {
        return msgList;
    }
}
