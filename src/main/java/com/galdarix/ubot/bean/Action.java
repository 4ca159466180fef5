/*
 * Holds one device operation bound to a scene: which device, by name, type id and mac, the text
 * shown for the operation, an optional delay, and the property values to apply. Gson maps the
 * fields through their SerializedName keys, and @Expose marks them for inclusion when Gson is
 * configured to require that annotation.
 */
package com.galdarix.ubot.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 场景点击绑定的数据类，主要是绑定了要操作的设备以及对设备进行的操作
 */

public class Action {


    @SerializedName("devName")
    @Expose
    private String devName;// 设备名
    @SerializedName("actionName")
    @Expose
    private String actionName;//设备操作名称，用于展示
    @SerializedName("devTypeId")
    @Expose
    private String devTypeId;//设备id
    @SerializedName("mac")
    @Expose
    private String mac;//设备的mac
    /**
     * Stored as text; nothing here parses the delay or checks its range.
     */
    @SerializedName("timedelay")
    @Expose
    private String timedelay;//操作延时
    /**
     * Starts as an empty list, so getProperties is non-null unless setProperties is given null;
     * the getter returns this list itself, so callers that add to it change this object.
     */
    @SerializedName("properties")
    @Expose
    private List<Property> properties = new ArrayList<>();

    public void setTimedelay(String timedelay){
        this.timedelay = timedelay;
    }
    public String getTimedelay(){
        return timedelay;
    }
    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevName() {
        return devName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getDevTypeId() {
        return devTypeId;
    }

    public void setDevTypeId(String devTypeId) {
        this.devTypeId = devTypeId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }
}
