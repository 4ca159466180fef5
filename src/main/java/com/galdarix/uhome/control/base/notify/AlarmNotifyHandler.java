/*
 * Turns an incoming alarm notification into device alarms and forwards them to registered
 * listeners. handleNotify casts the base notification to its alarm form and maps each parsed Alarm
 * to a DeviceAlarm through alarmConverter. It then hands the list, with the module and device id,
 * to the NotifyDispatcher singleton and logs it.
 */
package com.galdarix.uhome.control.base.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.device.DeviceAlarm;
import com.galdarix.uhome.control.base.json.Alarm;
import com.galdarix.uhome.control.base.json.notify.DeviceAlarmNotify;
import com.galdarix.uhome.usdk.base.json.BasicNotify;
import com.galdarix.uhome.usdk.base.notify.BaseNotifyHandler;

import java.util.List;

public class AlarmNotifyHandler extends BaseNotifyHandler {

    /**
     * Only the name and value of each parsed alarm are carried over.
     */
    public Converter<Alarm, DeviceAlarm> alarmConverter = new Converter<Alarm, DeviceAlarm>() {
        @Override
        public DeviceAlarm convert(Alarm source) {
            return new DeviceAlarm(source.getName(), source.getValue());
        }
    };

    @Override
    protected void handleNotify(BasicNotify notify) {
        // A notification that is not the alarm subtype makes this cast throw ClassCastException.
        DeviceAlarmNotify alarmNotify = (DeviceAlarmNotify) notify;
        List<DeviceAlarm> alarms = ListUtil.convert(alarmNotify.getAlarms(), alarmConverter);
        NotifyDispatcher.getInstance().dispatchAlarms(alarmNotify.getModule(),
                alarmNotify.getDevId(), alarms);
        uSDKLogger.d("notify device %s alarm msg %s", alarmNotify.getDevId(), alarms);
    }
}
