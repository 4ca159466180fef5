/*
 * Plain holder for one channel's alarm switch, alarm type and sensitivity values.
 */
package com.dormelin.ppsplayer;

public class PpsdevAlarmCfg {
    /**
     * Alarm settings of one channel, filled and read by the native layer.
     */
    public int enable;
    public int alarmtype;
    public int sensitivity;
}
