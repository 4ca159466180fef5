/*
 * Holds a decoded device alarm push: the device ID, the module and the list of Alarm entries, each
 * filled from the JSON key in its annotation. getNotifyHandler passes the push on to
 * AlarmNotifyHandler.
 */
package com.galdarix.uhome.control.base.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.base.json.Alarm;
import com.galdarix.uhome.control.base.notify.AlarmNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;
import java.util.List;

/**
 * 设备告警推送。
 */
public class DeviceAlarmNotify extends BasicNotify {

    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "module")
    private String module;

    @JsonField(name = "alarms")
    private List<Alarm> alarms;

    public String getDevId() {
        return devId;
    }

    public String getModule() {
        return module;
    }

    public List<Alarm> getAlarms() {
        return alarms;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Each call returns a new AlarmNotifyHandler; this class keeps none between calls.
        return new AlarmNotifyHandler();
    }
}
