/*
 * Plain holder for one learned key, pairing the attr text that StudyModeAdapter shows with its
 * value. Both start null.
 */
package com.galdarix.ubot.bean;

/**
 * 红外学习的一个按键：属性名和学到的值
 */
public class StudyBean {

    private String attr;
    private String value;

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
