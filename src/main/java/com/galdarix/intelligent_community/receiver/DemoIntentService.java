/*
 * Receives callbacks from the push SDK and turns pass-through messages into EventBus events,
 * in-app dialogs and system notifications for a logged-in user. onReceiveMessageData is the main
 * path: plain-text payloads go to notify11, which shows a fixed-id notification and reports
 * receipt to the server, while JSON payloads are routed by their "type" field to Runnables posted
 * to the main Looper. Those runnables parse the payload into the shared geiTuiBaseBean field. They
 * use isApplicationBroughtToBackground to choose between a tray notification from
 * createNotification, when another app is on top, and an EventBus event or DialogAlertActivity,
 * when this app is on top. The other SDK callbacks mostly log what they receive.
 */
package com.galdarix.intelligent_community.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */

public class DemoIntentService extends GTIntentService {

    private static final String TAG = "GetuiSdkDemo";
    private static int cnt;
    /**
     * Looked up lazily on the first logged-in message. showUnReadMsg and the type 5 and 6/8/9/22
     * runnables call it without a null check, so it must already be set when they run.
     */
    private NotificationManager notificationManager;
    /**
     * Pre-incremented before each notify, so ids run 1, 2, 3 and so on, and each notification
     * built by createNotification stays separate in the tray instead of replacing the previous
     * one.
     */
    private int notificationId = 0;

    /**
     * Holds the "type" value of the latest JSON payload, or "" when it cannot be read. It is
     * overwritten for every message before the switch reads it.
     */
    private String type;
    /**
     * Overwritten by every runnable and by showUnReadMsg with the payload they just parsed, then
     * read on the main thread within the same call.
     */
    public GeiTuiBaseBean geiTuiBaseBean;

    /**
     * 判断应用是否已处于后台
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        // Asks only for the single most recent task and compares its top activity's package with
        // this app's package. A different package means another app is in front and gives true. An
        // empty task list gives false, as does this app being on top, for example when the top
        // package equals context.getPackageName().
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

    /**
     * Only logs the process id the SDK reports.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);

    }

    /**
     * Entry point for pass-through messages. Messages that arrive while App.isLogin() is false are
     * dropped, and a null payload also leads to no action.
     */
    @Override
    public void onReceiveMessageData(final Context context, GTTransmitMessage msg) {
        if (App.isLogin()) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Only the first character separates the two paths: a payload not starting with '{' is
            // treated as third-party text, and anything starting with '{' is parsed as JSON. The
            // bytes are decoded with the platform default charset, which is UTF-8 on Android.
            byte[] payload = msg.getPayload();

            // 非 JSON 内容: 第三方推送的消息
            if (payload != null && !new String(payload).startsWith("{")) {
                String taskid = msg.getTaskId();
                String messageid = msg.getMessageId();
                // Sends feedback for this task and message id to the SDK with a custom action
                // code. The returned flag is only printed.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                String data = new String(payload);
                notify11(context, data, taskid);

                // Runs after the notification and server report in notify11, and tells EventBus
                // subscribers about the new message with the code "1".
                EventBus.getDefault().post(new HomeMessageEvent("1"));
            } else if (payload != null) {
                String data = new String(payload);
                Logger.d(data);
                try {
                    // A missing "type" key or malformed JSON throws JSONException. In that case
                    // type becomes "" and the message falls to the default branch, which handles
                    // it as an unread message.
                    type = new JSONObject(data).getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                    type = "";
                }
                // The runnables of this message share one Gson instance. Each branch only posts
                // work to the main Looper and returns, so parsing and UI work happen later on the
                // main thread, in posting order.
                Gson gson = new Gson();
                switch (type) {
                    // Type 5: when another app is on top, posts a notification that reopens
                    // MainActivity with the message id, type, title and payment id. When this app
                    // is on top, it asks subscribers to show a round toast with the description
                    // instead.
                    case "5":
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Parsed here, so a later push cannot replace the field
                                        // before this runnable reads it.
                                        geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
                                        if (isApplicationBroughtToBackground(context)) {
                                            Intent intent = new Intent();
                                            intent.setClass(context, MainActivity.class);
                                            if (!TextUtils.isEmpty(geiTuiBaseBean.getKey())) {
                                                // A present key must be decimal-integer text,
                                                // because Integer.valueOf throws
                                                // NumberFormatException for text such as "abc". A
                                                // null or empty key simply leaves out the id extra.
                                                intent.putExtra(MainActivity.INTENT_DATA_MSG_ID, Integer.valueOf(geiTuiBaseBean.getKey()));
                                            }
                                            intent.putExtra(MainActivity.INTENT_DATA_MSG_TYPE, geiTuiBaseBean.getType());
                                            intent.putExtra(MainActivity.INTENT_DATA_MSG_TITLE, geiTuiBaseBean.getTitle());
                                            intent.putExtra(MainActivity.INTENT_DATA_PAYMENT_ID, geiTuiBaseBean.getPayMentId());
                                            // CLEAR_TASK together with NEW_TASK clears the
                                            // existing task, so MainActivity starts fresh with
                                            // these extras. NEW_TASK is also required because the
                                            // launch comes from a service context.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            // The PendingIntent request code that keeps each
                                            // notification's extras apart comes from
                                            // createNotification.
                                            notificationManager.notify(++notificationId, createNotification(context, geiTuiBaseBean.getDescription(), intent));
                                        } else {
                                            EventBus.getDefault().post(new HomeMessageEvent("showRoundToast", geiTuiBaseBean.getDescription()));
                                        }
                                    }
                                });

                        break;
                    // These types always post a "showDialog" event first. A visitor-request
                    // description then only produces a notification when the app is in the
                    // background. Any other description produces a notification in the background,
                    // or DialogAlertActivity in the foreground.
                    case "6":
                    case "8":
                    case "9":
                    case "22":
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // As for type 5, the bean is parsed inside the runnable.
                                        geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
                                        EventBus.getDefault().post(new HomeMessageEvent("showDialog", geiTuiBaseBean.getDescription()));
                                        // Default title is "friendly reminder". A description
                                        // mentioning a locked car ("您已锁定的爱车") switches it to a
                                        // vehicle-alarm title. The description must be non-null,
                                        // since contains is called on it directly.
                                        String title = "温馨提示";
                                        if (geiTuiBaseBean.getDescription().contains("您已锁定的爱车")) {
                                            title = "车辆报警";
                                        }

                                        // A description containing "访客申请" (visitor request) never
                                        // opens the in-app dialog. When this app is on top, the
                                        // runnable ends with only the showDialog event already
                                        // posted.
                                        if (geiTuiBaseBean.getDescription().contains("访客申请")) {
                                            if (!isApplicationBroughtToBackground(context)) {
                                                return;
                                            }
                                            Intent intent = new Intent();
                                            intent.setClass(context, MainActivity.class);
                                            if (!TextUtils.isEmpty(geiTuiBaseBean.getKey())) {
                                                intent.putExtra(MainActivity.INTENT_DATA_MSG_ID, Integer.valueOf(geiTuiBaseBean.getKey()));
                                            }
                                            intent.putExtra(MainActivity.INTENT_DATA_MSG_TYPE, geiTuiBaseBean.getType());
                                            intent.putExtra(MainActivity.INTENT_DATA_MSG_TITLE, geiTuiBaseBean.getTitle());
                                            intent.putExtra(MainActivity.INTENT_DATA_PAYMENT_ID, geiTuiBaseBean.getPayMentId());
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            notificationManager.notify(++notificationId, createNotification(context, geiTuiBaseBean.getDescription(), intent));
                                            // Returning here keeps the general branch below from
                                            // posting a second notification for the same visitor
                                            // request.
                                            return;
                                        }

                                        if (isApplicationBroughtToBackground(context)) {
                                            Intent intent = new Intent();
                                            intent.setClass(context, MainActivity.class);
                                            if (!TextUtils.isEmpty(geiTuiBaseBean.getKey())) {
                                                intent.putExtra(MainActivity.INTENT_DATA_MSG_ID, Integer.valueOf(geiTuiBaseBean.getKey()));
                                            }
                                            intent.putExtra(MainActivity.INTENT_DATA_MSG_TYPE, geiTuiBaseBean.getType());
                                            intent.putExtra(MainActivity.INTENT_DATA_MSG_TITLE, geiTuiBaseBean.getTitle());
                                            intent.putExtra(MainActivity.INTENT_DATA_PAYMENT_ID, geiTuiBaseBean.getPayMentId());
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            notificationManager.notify(++notificationId, createNotification(context, geiTuiBaseBean.getDescription(), intent));
                                        } else {
                                            // The dialog's configuration goes through the static
                                            // DialogAlertActivity.builder field rather than the
                                            // intent. It must be assigned before startActivity,
                                            // and a later message replaces it. The single button's
                                            // listener adds no behaviour.
                                            DialogAlertActivity.builder = new DialogAlertActivity.Builder(context)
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
                                            Intent intent = new Intent(context, DialogAlertActivity.class);
                                            // Starting an activity from a non-Activity context
                                            // such as this service requires
                                            // FLAG_ACTIVITY_NEW_TASK.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }
                                });

                        break;
                    // Type 2 always opens the dialog, whether the app is in front or not, and uses
                    // the payload's own title rather than a fixed one.
                    case "2":
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
                                        DialogAlertActivity.builder = new DialogAlertActivity.Builder(context)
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
                                        Intent intent = new Intent(context, DialogAlertActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        // A description containing "已" (already/has been) also
                                        // triggers a refresh of the user's profile from the
                                        // server. Other type 2 messages only show the dialog.
                                        if (geiTuiBaseBean.getDescription().contains("已")) {
                                            ApiService apiService = RxhttpUtils
                                                    .getInstance(context)
                                                    .create(ApiService.class);
                                            // The phone number is read from one preference store,
                                            // and the token and user id from another. The third
                                            // fetchInfo argument is passed as an empty string.
                                            String phonenum = ShequSPUtil.getString(context, "phone_num");
                                            String token = PreferencesUtils.getString(context, "accessToken_lgsus");
                                            String user_id = PreferencesUtils.getString(context, "openid_lgsus");
                                            RxhttpUtils
                                                    .getInstance(context)
                                                    .call(apiService.fetchInfo(phonenum, token, "", user_id), new BaseSubscriber<NewLoginReturnBean>(context) {
                                                        @Override
                                                        public void onStart() {
                                                        }

                                                        @Override
                                                        public void onCompleted() {
                                                        }

                                                        // A failed fetch is only logged, and the dialog has
                                                        // already been shown either way.
                                                        @Override
                                                        public void onError(Throwable e) {
                                                            LogUtil.e("dbg", "9.1  fetchInfo失败 " + e.getMessage());

                                                        }

                                                        @Override
                                                        public void onNext(NewLoginReturnBean o) {
                                                            LogUtil.e("dbg", "9.2  fetchInfo成功: " + o.toString());
                                                            NewLoginReturnBean.DataEntity dataEntity = o.getData();
                                                            // A null data entity leaves everything unchanged.
                                                            // Otherwise subscribers are asked to reload room
                                                            // permissions, and the profile is saved locally only
                                                            // when a room id is already known.
                                                            if (dataEntity != null) {
                                                                EventBus.getDefault().post(new HomeMessageEvent("getRoomPermission"));
                                                                if (!TextUtils.isEmpty(UserInfoUtil.getRoom_id())) {
                                                                    WXUserInfoModule.saveUserInfoLocal(dataEntity);
                                                                }
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                        break;

                    // Any other type, including "" from an unreadable payload, is handled by
                    // showUnReadMsg on the main thread.
                    default:  //其他消息加入未读消息
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showUnReadMsg(data, context);
                                    }
                                });
                        break;
                }
            }
        }
    }


    /**
     * Re-parses the payload and ignores it when the description is null or empty. Otherwise it
     * posts a "showUnReadMsg" event and, only when another app is on top, a notification with the
     * same extras as type 5. It relies on notificationManager having been set by
     * onReceiveMessageData.
     */
    public void showUnReadMsg(String data, Context context) {
        geiTuiBaseBean = new Gson().fromJson(data, GeiTuiBaseBean.class);
        if (!TextUtils.isEmpty(geiTuiBaseBean.getDescription())) {
            EventBus.getDefault().post(new HomeMessageEvent("showUnReadMsg"));
            if (isApplicationBroughtToBackground(context)) {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                if (!TextUtils.isEmpty(geiTuiBaseBean.getKey())) {
                    intent.putExtra(MainActivity.INTENT_DATA_MSG_ID, Integer.valueOf(geiTuiBaseBean.getKey()));
                }
                intent.putExtra(MainActivity.INTENT_DATA_MSG_TYPE, geiTuiBaseBean.getType());
                intent.putExtra(MainActivity.INTENT_DATA_MSG_TITLE, geiTuiBaseBean.getTitle());
                intent.putExtra(MainActivity.INTENT_DATA_PAYMENT_ID, geiTuiBaseBean.getPayMentId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationManager.notify(++notificationId, createNotification(context, geiTuiBaseBean.getDescription(), intent));
            }
        }

    }

    private Notification createNotification(Context context, String description, Intent intent) {
        // Uses the app icon, a fixed title and ticker, and the description as text. DEFAULT_ALL
        // adds sound, vibration and lights, and auto-cancel removes the notification when tapped.
        // The request code is the uptime in milliseconds cast to int, so notifications built at
        // different moments get separate PendingIntents. Under FLAG_UPDATE_CURRENT, a shared
        // request code with an equal intent would overwrite the earlier notification's extras.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("安住·社区-您有新的消息")
                .setContentTitle("安住·社区")
                .setContentText(description)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
    }

    /**
     * 本地通知栏提示,第三方推过来的
     *
     * @param context
     * @param data
     */
    public void notify11(Context context, String data, String taskId) {
        // With the fixed id 110, each third-party message replaces the previous one in the tray
        // rather than stacking beside it.
        int Notification_ID_BASE = 110;
        Notification.Builder baseNF = new Notification.Builder(context);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence contentTitle = "安住·社区";
        baseNF.setSmallIcon(R.drawable.icon_smart_lock);
        baseNF.setTicker(data);
        baseNF.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        baseNF.setAutoCancel(true);
        Intent notificationIntent = new Intent(context, MessageActivity.class);
        // Request code 0 and flags 0 make every such notification share one PendingIntent. It
        // opens MessageActivity with no extras, so the text is not passed on.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        baseNF.setContentTitle(contentTitle);
        baseNF.setContentText(data);
        baseNF.setContentIntent(contentIntent);

        // Once the notification is shown, the raw text is reported to the server together with the
        // SDK task id, user id and room id.
        mNotificationManager.notify(Notification_ID_BASE, baseNF.build());
        //通知服务器已经收到消息
        ApiService apiService = RxhttpUtils
                .getInstance(context)
                .create(ApiService.class);
        // All four subscriber callbacks are empty, so the outcome of the report, success or
        // failure, has no further effect.
        RxhttpUtils
                .getInstance(context)
                .call(apiService.notifyToServer(data, taskId, UserInfoUtil.getUser_id(), UserInfoUtil.getRoom_id()), new BaseSubscriber<NoneBodyBean>(context) {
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
                    public void onNext(NoneBodyBean o) {

                    }
                });
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // The client id is logged and then passed to sendMessage with what set to 1.
        sendMessage(clientid, 1);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // Dispatches on the action code. Each code is paired with the command-message subclass it
        // is cast to, and any other code is only logged above.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if (action == 10006) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * Only logs the notification's app id, task id, message id, package, client id, title and
     * content. The click callback below does the same.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        Log.d(TAG, "onNotificationMessageArrived -> appid = " + message.getAppid() + "\ntaskid = " + message.getTaskId() + "\nmessageid = " + message.getMessageId() + "\npkg = "
                + message.getPkgName() + "\ncid = " + message.getClientId() + "\ntitle = " + message.getTitle() + "\ncontent = " + message.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
        Log.d(TAG, "onNotificationMessageClicked -> appid = " + message.getAppid() + "\ntaskid = " + message.getTaskId() + "\nmessageid = " + message.getMessageId()
                + "\npkg = " + message.getPkgName() + "\ncid = " + message.getClientId() + "\ntitle = " + message.getTitle() + "\ncontent = " + message.getContent());
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        setTagCmdMsg.getSn();
        setTagCmdMsg.getCode();
    }

    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        bindAliasCmdMessage.getSn();
        bindAliasCmdMessage.getCode();
    }

    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        unBindAliasCmdMessage.getSn();
        unBindAliasCmdMessage.getCode();
    }

    /**
     * Collects the fields of the feedback receipt and logs them in one entry.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid
                + "\ntimestamp = " + timestamp);
    }

    /**
     * Takes a Message from the global pool, sets what to the given code and sets obj to the given
     * string.
     */
    private void sendMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
    }

}
