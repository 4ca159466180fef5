/*
 * Lets a Weex page raise a local system notification that carries alarm text. The builder sets
 * auto-cancel, the default sound, vibration and lights, and public lock-screen visibility, then
 * posts through NotificationManager. The callback is never invoked.
 */
package com.galdarix.intelligent_community.weex.module;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.galdarix.intelligent_community.R;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class WXShowNotificationModule extends WXModule {

    @WXModuleAnno
    public void sendAlarmInfo(String alarmInfo, JSCallback callback) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(mWXSDKInstance.getContext());
        b.setAutoCancel(true)
                .setTicker("您有一条新的"+"报警消息")
                .setContentTitle("报警消息")
                .setContentText(alarmInfo)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setVisibility(Notification.VISIBILITY_PUBLIC);
        b.setFullScreenIntent(null,true);
        NotificationManager manager = (NotificationManager) mWXSDKInstance.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is fixed, a new alarm replaces the one still shown instead of stacking
        // beside it.
        manager.notify(405326, b.build());
    }
}
