/*
 * Receives broadcasts from the push SDK and turns each message payload into in-app events,
 * dialogs, status-bar notifications or server calls, and only while a user is logged in. onReceive
 * reads the payload for action 10001 and branches: a payload not starting with "{" is treated as
 * plain text and goes to notify11, while a JSON payload is routed by its "type" field. The JSON
 * branches share the fields geiTuiBaseBean, notificationManager and notificationId with
 * showUnReadMsg, which builds on the manager that onReceive fetches. Whether the app's task is on
 * top decides between a dialog and a status-bar notification.
 */
package com.galdarix.intelligent_community.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.GeiTuiBaseBean;
import com.galdarix.intelligent_community.bean.NewLoginReturnBean;
import com.galdarix.intelligent_community.bean.NoneBodyBean;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.ui.DialogAlertActivity;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.ui.MessageActivity;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.utils.UserInfoUtil;
import com.galdarix.intelligent_community.weex.module.WXUserInfoModule;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps the last parsed bean, the message type and a running notification id across
 * the calls it handles.
 */
public class GeiturReceiver extends BroadcastReceiver {

    /**
     * Overwritten by every Gson parse in onReceive and showUnReadMsg, so it always holds the most
     * recently parsed payload.
     */
    public GeiTuiBaseBean geiTuiBaseBean;

    /**
     * Fetched lazily in onReceive; showUnReadMsg and the "6"/"9"/"22" branch call notify on it, so
     * they depend on onReceive having set it first.
     */
    private NotificationManager notificationManager = null;

    //通知的id
    private int notificationId = 0;

    /**
     * Set from the JSON "type" key; a parse failure leaves the value it already had.
     */
    private String type;

    /**
     * 判断当前应用程序是否处于后台
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        // Looks at the single top task only; it returns true when that task's top activity belongs
        // to another package, so an empty task list counts as foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i("xxxx","onReceive");
        // Pushes that arrive while logged out are dropped without any handling or feedback.
        if (App.isLogin()) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // 获取SDK传递过来的参数
            Bundle bundle = intent.getExtras();

            // Only action 10001 (payload delivery) is handled; every other action falls through to
            // the empty default.
            switch (bundle.getInt("action")) {
                // 获取payload
                case 10001:
                    // The first character decides the format: for example "Your parcel has
                    // arrived" goes to the plain-text branch, while {"type":"5",...} is parsed as
                    // JSON.
                    byte[] payload = bundle.getByteArray("payload");
                    //判断消息类型
                    if (payload != null && !new String(payload).startsWith("{")) {

                        // Task and message ids from the bundle are used both for the SDK receipt
                        // and for the server report in notify11.
                        String taskid = bundle.getString("taskid");
                        String messageid = bundle.getString("messageid");
                        // 第三方回执调用接口
                        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                        System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                        String data = new String(payload);
                        // Shows the fixed-id notification that opens MessageActivity and reports
                        // the message and task id to the server.
                        notify11(context, data, taskid);
                        // Tells home-screen listeners that a plain-text message arrived.
                        EventBus.getDefault().post(new HomeMessageEvent("1"));
                    } else if (payload != null) {
                        // Handles JSON payloads; a null payload matches neither branch and nothing
                        // happens.
                        String data = new String(payload);
                        Logger.d(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // getString throws JSONException when "type" is absent; the exception
                            // is only printed and processing continues with the current field
                            // value.
                            type = jsonObject.getString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("hjw", "个推 " + data);

                        /**************************对消息类型进行判断START****************************/
                        if (type == null) {
                            // This break leaves the outer action switch, so no type-specific
                            // handling runs.
                            break;
                        }
                        Gson gson = new Gson();
                        // Routes on the type string: "2" dialog plus optional refresh, "5" unread
                        // notice plus toast event, "6"/"9"/"22" alert, "8" ignored, anything else
                        // unread notice.
                        switch (type) {
                            case "2":

                                // Type "2" always shows a dialog, whether the app is in front or
                                // not.
                                geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
                                //弹出对话框
                                DialogAlertActivity.builder =
                                        new DialogAlertActivity.Builder(context)
                                                .setHeight(0.23f)
                                                .setWidth(0.65f)
                                                .setTitleVisible(true)
                                                .setTitleText(geiTuiBaseBean.getTitle())
                                                .setTitleTextColor(R.color.black_light)
                                                .setContentText(geiTuiBaseBean.getDescription())
                                                .setContentTextColor(R.color.black_light)
                                                .setSingleMode(true)
                                                .setSingleButtonText("确定")
                                                .setSingleListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });

                                // The builder is stored in DialogAlertActivity's static field
                                // before this launch; NEW_TASK is required because a receiver's
                                // context is not an Activity.
                                Intent intent1 = new Intent(context, DialogAlertActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);


                                //更新房屋信息
                                if (geiTuiBaseBean.getDescription().contains("已")) {
                                    // Only descriptions containing "已" trigger the profile
                                    // refresh, using the phone number, token and open id read from
                                    // stored preferences.
                                    ApiService apiService = RxhttpUtils.getInstance(context).create(ApiService.class);
                                    String phonenum = ShequSPUtil.getString(context,"phone_num");
                                    String token = PreferencesUtils.getString(context, "accessToken_lgsus");
                                    String user_id = PreferencesUtils.getString(context, "openid_lgsus");

                                    // The request is asynchronous; the receiver does not wait for
                                    // it, and failures are only logged.
                                    RxhttpUtils.getInstance(context)
                                            .call(apiService.fetchInfo(phonenum, token, "", user_id), new BaseSubscriber<NewLoginReturnBean>(context) {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    LogUtil.e("hjw", "9.1  fetchInfo失败 " + e.getMessage());
                                                }

                                                @Override
                                                public void onNext(NewLoginReturnBean loginReturn) {
                                                    LogUtil.e("hjw", "9.2  fetchInfo成功: " + loginReturn.toString());
                                                    // Nothing is posted or saved when the response
                                                    // carries no data block.
                                                    NewLoginReturnBean.DataEntity dataEntity = loginReturn.getData();
                                                    if (dataEntity != null) {
                                                        EventBus.getDefault().post(new HomeMessageEvent("getRoomPermission"));
                                                        // Local user info is overwritten only when a room id
                                                        // is already known; the room-permission event is
                                                        // posted either way.
                                                        if (!TextUtils.isEmpty(UserInfoUtil.getRoom_id())){
                                                            WXUserInfoModule.saveUserInfoLocal(dataEntity);
                                                        }
                                                    }
                                                }
                                            });
                                }
                                break;
                            case "5":
                                // 有未读消息
                                showUnReadMsg(data, context);

                                // Parsed again after showUnReadMsg, which already set the same
                                // bean from the same data, then posted as a round-toast event with
                                // the description.
                                geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
                                EventBus.getDefault().post(new HomeMessageEvent("showRoundToast", geiTuiBaseBean.getDescription()));
                                break;
                            case "6":
                            case "9":
                            case "22":
                                geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
                                // The showDialog event is posted before the foreground check, so
                                // listeners get it in both branches.
                                EventBus.getDefault().post(new HomeMessageEvent("showDialog", geiTuiBaseBean.getDescription()));

                                String title = "温馨提示";
                                // The title switches to the vehicle-alarm text when the
                                // description mentions a locked car; otherwise the generic prompt
                                // title is used.
                                if (geiTuiBaseBean.getDescription().contains("您已锁定的爱车")){
                                    title = "车辆报警";
                                }

                                //程序在前台 弹出对话框 程序在后台  在状态栏显示信息
                                if (isApplicationBroughtToBackground(context)) {
                                    // In the background the alert becomes a notification that
                                    // reopens MainActivity carrying the message id, type, title
                                    // and payment id.
                                    Intent intent3 = new Intent();
                                    intent3.setClass(context, MainActivity.class);
                                    if (!TextUtils.isEmpty(geiTuiBaseBean.getKey())) {
                                        // The key must be numeric: Integer.valueOf throws
                                        // NumberFormatException on text such as "abc", which ends
                                        // onReceive with an exception.
                                        intent3.putExtra(MainActivity.INTENT_DATA_MSG_ID, Integer.valueOf(geiTuiBaseBean.getKey()));
                                    }
                                    intent3.putExtra(MainActivity.INTENT_DATA_MSG_TYPE, geiTuiBaseBean.getType());
                                    intent3.putExtra(MainActivity.INTENT_DATA_MSG_TITLE, geiTuiBaseBean.getTitle());
                                    intent3.putExtra(MainActivity.INTENT_DATA_PAYMENT_ID, geiTuiBaseBean.getPayMentId());
                                    // CLEAR_TASK together with NEW_TASK starts MainActivity as the
                                    // root of a fresh task; the pre-increment gives the first
                                    // notification id 1 and each later one a new id, so alerts
                                    // stack instead of replacing each other.
                                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    //发送状态栏通知
                                    notificationManager.notify(++notificationId, createNotification(context, geiTuiBaseBean.getDescription(), intent3));
                                } else {


                                    // In the foreground the alert is shown as a dialog with the
                                    // chosen title; the button listener does nothing, so the
                                    // dialog's own handling decides what dismissal does.
                                    DialogAlertActivity.builder =
                                            new DialogAlertActivity.Builder(context)
                                                    .setHeight(0.23f)
                                                    .setWidth(0.65f)
                                                    .setTitleVisible(true)
                                                    .setTitleText(title)
                                                    .setTitleTextColor(R.color.black_light)
                                                    .setContentText(geiTuiBaseBean.getDescription())
                                                    .setContentTextColor(R.color.black_light)
                                                    .setSingleMode(true)
                                                    .setSingleButtonText("确定")
                                                    .setSingleListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                        }
                                                    });

                                    Intent intent2 = new Intent(context, DialogAlertActivity.class);
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent2);
                                }
                                break;
                            // Type "8" is accepted but deliberately produces no event, dialog or
                            // notification.
                            case "8":
                                break;
                            // Any other type, including one not listed, is treated as an
                            // unread-message notice.
                            default:
                                // 有未读消息
                                showUnReadMsg(data, context);
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 创建通知
    private Notification createNotification(Context context, String msg, Intent intent) {
        // The request code comes from uptime milliseconds so each notification gets its own
        // PendingIntent; with FLAG_UPDATE_CURRENT a matching request code would replace the
        // earlier intent's extras, for example giving two stacked alerts the same message id.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("安住·社区-您有新的消息")
                .setContentTitle("安住·社区")
                .setContentText(msg)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(context, (int) SystemClock
                        .uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = mBuilder.build();
        return notification;
    }

    /**
     * 未读消息有信息显示通知
     *
     * @param data
     * @param context
     */
    public void showUnReadMsg(String data, Context context) {

        Log.i("xxxx", "data  " + data);

        Gson gson = new Gson();
        // The parsed bean is stored in the shared field, so callers see it after this returns.
        geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
        // An empty or missing description ends here with no event and no notification.
        if (!TextUtils.isEmpty(geiTuiBaseBean.getDescription())) {
            //刷新首页未读消息
            EventBus.getDefault().post(new HomeMessageEvent("showUnReadMsg"));

            //程序在后台  在状态栏显示信息
            if (isApplicationBroughtToBackground(context)) {
                // Only the background case notifies; in the foreground the showUnReadMsg event is
                // the sole signal.
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                if (!TextUtils.isEmpty(geiTuiBaseBean.getKey())) {
                    // As in onReceive, a non-numeric key throws NumberFormatException before any
                    // notification is posted.
                    intent.putExtra(MainActivity.INTENT_DATA_MSG_ID, Integer.valueOf(geiTuiBaseBean.getKey()));
                }
                intent.putExtra(MainActivity.INTENT_DATA_MSG_TYPE, geiTuiBaseBean.getType());
                intent.putExtra(MainActivity.INTENT_DATA_MSG_TITLE, geiTuiBaseBean.getTitle());
                intent.putExtra(MainActivity.INTENT_DATA_PAYMENT_ID, geiTuiBaseBean.getPayMentId());
                Log.i("xxxx", "  " + geiTuiBaseBean.getPayMentId());
                // Same flags and id counter as the alert branch, so unread notices and alerts
                // share one sequence of ids.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                //发送状态栏通知
                notificationManager.notify(++notificationId, createNotification(context, geiTuiBaseBean.getDescription(), intent));
            }
        }
    }


    /**
     * 显示进入信息列表的通知，并回报服务器
     *
     * @param context
     * @param message
     * @param taskId
     */
    public void notify11(Context context, String message, final String taskId) {
        // 定义NotificationManager
        String ns = Context.NOTIFICATION_SERVICE;
        // A fixed id means each plain-text message replaces the previous one in the status bar
        // instead of stacking.
        int Notification_ID_BASE = 110;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        CharSequence contentTitle = "安住·社区";

        // Uses the platform builder and its own NotificationManager, independent of the
        // notificationManager field.
        Notification.Builder baseNF = new Notification.Builder(context);
        baseNF.setSmallIcon(R.drawable.icon_smart_lock);
        baseNF.setTicker(message);
        baseNF.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        baseNF.setAutoCancel(true);
        Intent notificationIntent = new Intent(context, MessageActivity.class);
        // Request code 0 with no flags means repeated calls share one PendingIntent to
        // MessageActivity, which carries no extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        baseNF.setContentTitle(contentTitle);
        baseNF.setContentText(message);
        baseNF.setContentIntent(contentIntent);


        // Posted before the server report, so the user sees the message even if the report fails.
        mNotificationManager.notify(Notification_ID_BASE, baseNF.build());

        ApiService apiService = RxhttpUtils.getInstance(context).create(ApiService.class);
        // Reports the message text, task id, user id and room id; every callback is empty, so
        // success and failure are both ignored.
        RxhttpUtils.getInstance(context).call(apiService.notifyToServer(message, taskId, UserInfoUtil.getUser_id(), UserInfoUtil.getRoom_id()), new BaseSubscriber<NoneBodyBean>(context) {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(NoneBodyBean msgBean) {

            }
        });
    }

}
