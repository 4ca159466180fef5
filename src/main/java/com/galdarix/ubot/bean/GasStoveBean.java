/*
 * Holds one gas stove's settings and status as strings: an on/off value, temperature, dry
 * temperature, time and fire level for each of the left and right sides, and a work status. Each
 * accessor copies one field straight through, and the accessor names keep the underscores of the
 * fields they wrap. Being Serializable, the whole object can be written with Java serialization.
 */
package com.galdarix.ubot.bean;

import java.io.Serializable;

public class GasStoveBean implements Serializable{
    private String onOff;
    /**
     * The left and right burners each have a matching set of fields, so any new per-side value has
     * to be added to both sides to keep them in step.
     */
    private String left_tem;
    private String left_tem_dry;
    private String right_tem;
    private String right_tem_dry;

    /**
     * Times are strings with no unit or format enforced here; callers must agree on how to parse
     * them.
     */
    private String left_time;
    private String right_time;

    /**
     * The work status and fire levels start as null until set, so a freshly built instance reports
     * no state.
     */
    private String work_statu;
    private String left_fire_level;
    private String right_fire_level;

    public String getOnOff() {
        return onOff;
    }

    public void setOnOff(String onOff) {
        this.onOff = onOff;
    }

    public String getLeft_tem() {
        return left_tem;
    }

    public void setLeft_tem(String left_tem) {
        this.left_tem = left_tem;
    }

    public String getLeft_tem_dry() {
        return left_tem_dry;
    }

    public void setLeft_tem_dry(String left_tem_dry) {
        this.left_tem_dry = left_tem_dry;
    }

    public String getRight_tem() {
        return right_tem;
    }

    public void setRight_tem(String right_tem) {
        this.right_tem = right_tem;
    }

    public String getRight_tem_dry() {
        return right_tem_dry;
    }

    public void setRight_tem_dry(String right_tem_dry) {
        this.right_tem_dry = right_tem_dry;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public String getRight_time() {
        return right_time;
    }

    public void setRight_time(String right_time) {
        this.right_time = right_time;
    }

    public String getWork_statu() {
        return work_statu;
    }

    public void setWork_statu(String work_statu) {
        this.work_statu = work_statu;
    }

    public String getLeft_fire_level() {
        return left_fire_level;
    }

    public void setLeft_fire_level(String left_fire_level) {
        this.left_fire_level = left_fire_level;
    }

    public String getRight_fire_level() {
        return right_fire_level;
    }

    public void setRight_fire_level(String right_fire_level) {
        this.right_fire_level = right_fire_level;
    }
}
