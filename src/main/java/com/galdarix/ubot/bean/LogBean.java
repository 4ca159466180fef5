/*
 * Groups log entries under one date string. It holds two child lists, one of Member objects and
 * one of plain strings; both are null until set, and the setters store the given list object as it
 * is.
 */
package com.galdarix.ubot.bean;

import com.galdarix.ubot.hr_lock.bean.Member;

import java.util.List;

public class LogBean {
    private String date;
    private List<Member> childrenList;
    private List<String> childrenList1;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public List<Member> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<Member> childrenList) {
        this.childrenList = childrenList;
    }

    public List<String> getChildrenList1() {
        return childrenList1;
    }

    public void setChildrenList1(List<String> childrenList1) {
        this.childrenList1 = childrenList1;
    }
}
