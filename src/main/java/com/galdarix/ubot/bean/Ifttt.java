/*
 * Gson maps a rule's JSON keys onto these fields. triggers and actions are lists, dateTrigger and
 * timeTrigger are nested objects, and numeric settings such as minIntervalMinutes and maxRunTimes
 * are kept as strings. seasonTrigger and the three limit fields have setters only, so this class
 * writes them but never reads them back.
 */
package com.galdarix.ubot.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条联动(IFTTT)规则或场景：触发条件、执行动作和生效时间
 */
public class Ifttt {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * active is text, not a boolean, and this class does not interpret its value.
     */
    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("triggers")
    @Expose
    private List<Trigger> triggers = new ArrayList<>();
    @SerializedName("actions")
    @Expose
    private List<Action> actions = new ArrayList<>();
    @SerializedName("dateTrigger")
    @Expose
    private DateTrigger dateTrigger;
    /**
     * dateTrigger and timeTrigger start null, so a rule has neither object until one is parsed or
     * set.
     */
    @SerializedName("timeTrigger")
    @Expose
    private TimeTrigger timeTrigger;
    /**
     * Has no default, so it stays null unless setSeasonTrigger is called or the JSON supplies it.
     */
    @SerializedName("seasonTrigger")
    @Expose
    private List<String> seasonTrigger;
    /**
     * These three limits are strings, so a number must be turned into text, e.g. "5", before it is
     * set.
     */
    @SerializedName("runConditionRemainMinutes")
    @Expose
    private String runConditionRemainMinutes;
    @SerializedName("minIntervalMinutes")
    @Expose
    private String minIntervalMinutes;
    @SerializedName("maxRunTimes")
    @Expose
    private String maxRunTimes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public List<Trigger> getTriggers() {
        return triggers;
    }

    public void setTriggers(List<Trigger> triggers) {
        this.triggers = triggers;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public DateTrigger getDateTrigger() {
        return dateTrigger;
    }

    public void setDateTrigger(DateTrigger dateTrigger) {
        this.dateTrigger = dateTrigger;
    }

    public TimeTrigger getTimeTrigger() {
        return timeTrigger;
    }

    public void setTimeTrigger(TimeTrigger timeTrigger) {
        this.timeTrigger = timeTrigger;
    }

    public void setSeasonTrigger(List<String> seasonTrigger) {
        this.seasonTrigger = seasonTrigger;
    }

    public void setRunConditionRemainMinutes(String runConditionRemainMinutes) {
        this.runConditionRemainMinutes = runConditionRemainMinutes;
    }

    public void setMinIntervalMinutes(String minIntervalMinutes) {
        this.minIntervalMinutes = minIntervalMinutes;
    }

    public void setMaxRunTimes(String maxRunTimes) {
        this.maxRunTimes = maxRunTimes;
    }
}
