/*
 * Receives push messages from the push SDK and turns them into system notifications, in-app
 * dialogs and EventBus events, but only while a user is logged in. onReceiveMessageData sends
 * plain-text payloads to notify11, which shows a fixed notification and reports the text to the
 * server. JSON payloads are routed by their "type" field to handlers posted on the main looper.
 * Each handler parses into the shared geiTuiBaseBean field, then shows a notification through
 * createNotification when the app is in the background, or a dialog or event when it is in the
 * foreground; some types then call newLogin to refresh stored user data and the RongIM cache. The
 * lazily created notificationManager and the static notificationId counter are shared by every
 * handler, and the other SDK callbacks mostly just log.
 */
package com.galdarix.intelligent_community.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.GeiTuiBaseBean;
import com.galdarix.intelligent_community.bean.GetUserInfoBean;
import com.galdarix.intelligent_community.bean.NoneBodyBean;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.models.message.activity.MessageActivity;
import com.galdarix.intelligent_community.models.suggestpraise.activity.SuggestPraiseDetailActivity;
import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.ui.DialogAlertActivity;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.utils.UserTypeUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.LogUtil;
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

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.result.UserInfoResult;
import community.haier.com.base.service.LoginModuleRouterService;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 继承 GTIntentService 接收来自个推的消息<br> onReceiveMessageData 处理透传消息<br> onReceiveClientId 接收
 * cid <br> onReceiveOnlineState cid离线上线通知<br> onReceiveCommandResult 各种事件处理回执<br>
 */
public class GetuiService extends GTIntentService {

    /**
     * Holds the most recently parsed JSON push. Each handler run on the main thread and
     * showUnReadMsg overwrite it and then read it within the same run, so its contents only
     * describe the message currently being handled.
     */
    public GeiTuiBaseBean geiTuiBaseBean;

    public GetuiService() {
    }

    /**
     * Looks only at the most recent running task. It returns true when that task's top activity
     * belongs to another package; an empty task list counts as not backgrounded.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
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
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    /**
     * 接收和处理透传消息, 通过 GTTransmitMessage 的 getPayload() 获取透传消息内容
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        LogUtil.e(new String(msg.getPayload()));
        // All pushes are dropped while no user is logged in. The notification manager is created
        // lazily here, and every handler that calls notificationManager.notify is reached only
        // through this branch, after the assignment.
        if (App.isLogin()) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            }

            byte[] payload = msg.getPayload();
            // A payload not starting with "{" is plain text, e.g. "Door opened" goes to notify11,
            // while {"type":"5",...} takes the JSON branch. A null payload fails this test and
            // reaches the else branch, where the second null check turns it into a no-op.
            if ((payload != null && !new String(payload).startsWith("{"))) {

                String taskid = msg.getTaskId();
                String messageid = msg.getMessageId();
                // Sends a delivery receipt for this task and message id with action id 90001; the
                // boolean result is only printed.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                String data = new String(payload);
                // The task id travels as the extra so the server report in notify11 can tie the
                // text to its push task; the "1" event then tells home-screen listeners a new
                // message arrived.
                notify11(context, data, taskid);
                EventBus.getDefault().post(new HomeMessageEvent("1"));
            } else {
                if (payload != null) {
                    final String data = new String(payload);
                    Logger.d(data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The "type" field of the JSON selects the branch below. It is kept in a
                        // field, so a parse failure drops the message instead of reusing it.
                        type = jsonObject.getString("type");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // One Gson instance is captured by the posted runnables, which parse the same
                    // payload string later on the main thread.
                    Gson gson = new Gson();
                    // Every case posts its work to the main looper, so dialog setup, EventBus
                    // posts and notifications run on the UI thread after this callback has
                    // returned.
                    switch (type) {
                        case "2":
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);

                                    // The static builder slot is filled before the activity is
                                    // started below, so the launched dialog shows this message's
                                    // title and description with a single OK button whose listener
                                    // is empty.
                                    DialogAlertActivity.builder = new DialogAlertActivity.Builder(context)
                                            .setHeight((float) 0.23)
                                            .setWidth((float) 0.65)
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
                                    // NEW_TASK is required because this context is a service, not
                                    // an activity; starting an activity from it without the flag
                                    // fails.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    // Descriptions containing "已" ("already") trigger a profile
                                    // refetch using the phone number, access token and user id
                                    // stored in preferences.
                                    if(geiTuiBaseBean.getDescription().contains("已")){

                                        ApiService apiService = RxhttpUtils.getInstance(context).create(ApiService.class);
                                        String phonenum = PreferencesUtils.getString(context, ConstantUtil.PHONE_NUM);
                                        String token = PreferencesUtils.getString(context, ConstantUtil.UHOME_ACCESS_TOKEN);
                                        String user_id = PreferencesUtils.getString(context, ConstantUtil.UHOME_USER_ID);
                                        // On success with data, home listeners are told to reload
                                        // room permissions, and the user info is stored only when
                                        // a room id is already known. Failures are only logged.
                                        RxhttpUtils.getInstance(context).call(apiService.fetchInfo(phonenum, token, "", user_id), new BaseSubscriber<UserInfoResult>(context) {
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
                                            public void onNext(UserInfoResult o) {

                                                LogUtil.e("hjw", "9.2  fetchInfo成功: " + o.toString());

                                                UserInfoResult.DataEntity dataEntity = o.getData();
                                                if (dataEntity != null) {
                                                    EventBus.getDefault().post(new HomeMessageEvent("getRoomPermission"));
                                                    String room_id = UserInfoUtil.getRoom_id();
                                                    if (!TextUtils.isEmpty(room_id)) {
                                                        LoginModuleRouterService.setUserInfo(o);
                                                    }
                                                }
                                            }
                                        });
                                    }

                                }
                            });
                            // Called on this thread right after posting, so its two requests start
                            // independently of, and usually before, the dialog runnable.
                            newLogin(context);
                            break;
                        case "5":
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // As in the other cases, the bean is parsed inside the
                                    // runnable, so a later push cannot replace it first.
                                    geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
                                    // Messages mentioning "您的爱车" ("your car") are shown only to
                                    // owners; any other description passes for every user type.
                                    if (UserTypeUtil.isOwner(UserInfoUtil.getUserType()) || !geiTuiBaseBean.getDescription().contains("您的爱车")) {
                                        // In the background the message becomes a system
                                        // notification; in the foreground it becomes a
                                        // "showRoundToast" event carrying the description.
                                        if (App.getInstance().isBackground()) {
                                            Intent intent = new Intent();
                                            intent.setClass(context, MainActivity.class);
                                            if (!TextUtils.isEmpty(geiTuiBaseBean.getKey())) {
                                                // A non-empty key must be a decimal integer string,
                                                // because Integer.valueOf parses it into the message
                                                // id extra.
                                                intent.putExtra(MainActivity.INTENT_DATA_MSG_ID, Integer.valueOf(geiTuiBaseBean.getKey()));
                                            }
                                            intent.putExtra(MainActivity.INTENT_DATA_MSG_TYPE, geiTuiBaseBean.getType());
                                            intent.putExtra(MainActivity.INTENT_DATA_MSG_TITLE, geiTuiBaseBean.getTitle());
                                            intent.putExtra(MainActivity.INTENT_DATA_PAYMENT_ID, geiTuiBaseBean.getPayMentId());
                                            // NEW_TASK plus CLEAR_TASK makes a tap start
                                            // MainActivity as the root of a fresh task, which then
                                            // reads the message extras.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            // Pre-incrementing the static counter gives each
                                            // notification a new id, so notifications stack
                                            // instead of replacing each other.
                                            notificationManager.notify(++notificationId, createNotification(context, geiTuiBaseBean.getDescription(), intent));
                                        } else {
                                            EventBus.getDefault().post(new HomeMessageEvent("showRoundToast", geiTuiBaseBean.getDescription()));
                                        }
                                    }
                                }
                            });
                            break;
                        // All of these types share one handler: a visitor-application path, then a
                        // background-notification or foreground-dialog path, followed by a profile
                        // refresh.
                        case "22":
                        case "6":
                        case "8":
                        case "9":
                        case "24":
                        case "25":
                        case "27":
                        case "28":
                        case "29":
                        case "30":
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
                                    // The "showDialog" event is posted for every message of these
                                    // types before any filtering, so foreground listeners see it
                                    // even when the code below shows nothing.
                                    EventBus.getDefault().post(new HomeMessageEvent("showDialog",geiTuiBaseBean.getDescription()));
                                    String title = geiTuiBaseBean.getTitle();
                                    // Locked-car alerts get a fixed dialog title, "车辆报警" ("vehicle
                                    // alarm"). The notification extras below still carry the
                                    // payload's own title.
                                    if(geiTuiBaseBean.getDescription().contains("您已锁定的爱车")){
                                         title="车辆报警";
                                    }
                                    // Locked-car alerts are shown only to owners; other
                                    // descriptions pass for all users.
                                    if (UserTypeUtil.isOwner(UserInfoUtil.getUserType())|| !geiTuiBaseBean.getDescription().contains("您已锁定的爱车")) {
                                        // Visitor applications produce only a notification, and
                                        // only in the background. In the foreground the handler
                                        // returns here, leaving just the "showDialog" event posted
                                        // above.
                                        if (geiTuiBaseBean.getDescription().contains("访客申请")) {
                                            if (!App.getInstance().isBackground()) {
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
                                            notificationManager.notify(++notificationId, createNotification(context,  geiTuiBaseBean.getDescription(), intent));
                                            return;
                                        }
                                        // Background messages become notifications opening
                                        // MainActivity with the message extras; foreground
                                        // messages get the dialog built below.
                                        if (App.getInstance().isBackground()) {
                                            Intent intent = new Intent();
                                            intent.setClass(context, MainActivity.class);
                                            if (!TextUtils.isEmpty(geiTuiBaseBean.getKey())) {
                                                intent.putExtra(MainActivity.INTENT_DATA_MSG_ID, Integer.valueOf(geiTuiBaseBean.getKey()));
                                            }
                                            intent.putExtra(MainActivity.INTENT_DATA_MSG_TYPE, geiTuiBaseBean.getType());
                                            intent.putExtra(MainActivity.INTENT_DATA_MSG_TITLE, geiTuiBaseBean.getTitle());
                                            intent.putExtra(MainActivity.INTENT_DATA_PAYMENT_ID, geiTuiBaseBean.getPayMentId());
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            notificationManager.notify(++notificationId, createNotification(context,  geiTuiBaseBean.getDescription(), intent));
                                        } else {
                                            // Same dialog as type "2", but wider (0.75 of the
                                            // screen width), and the title may be the locked-car
                                            // override.
                                            DialogAlertActivity.builder = new DialogAlertActivity.Builder(context)
                                                    .setHeight((float) 0.23)
                                                    .setWidth((float) 0.75)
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
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                            // Runs for every message in this group, whatever the filters above
                            // decided.
                            newLogin(context);
                            break;
                        // Shows a notification with the payload's own title that opens
                        // MessageActivity without extras, whether the app is in the foreground or
                        // the background.
                        case "26":
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
                                    Intent in = new Intent();
                                    in.setClass(context, MessageActivity.class);
                                    notificationManager.notify(++notificationId, createNotification(context,  geiTuiBaseBean.getTitle(),geiTuiBaseBean.getDescription(), in));
                                }
                            });
                            break;
                        // A praise message opens SuggestPraiseDetailActivity; its payMentId field
                        // carries the service number.
                        case "14"://点赞表扬
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
                                    Intent i = new Intent();
                                    String orderInfo = geiTuiBaseBean.getPayMentId();
                                    i.setClass(context, SuggestPraiseDetailActivity.class);
                                    // A non-numeric or missing service number throws inside
                                    // Long.parseLong and is swallowed, so the activity starts
                                    // without a "servicenum" extra.
                                    try {
                                        long id = Long.parseLong(orderInfo);
                                        i.putExtra("servicenum", id);
                                    } catch (Exception e) {
                                    }
                                    notificationManager.notify(++notificationId, createNotification(context, geiTuiBaseBean.getTitle(), geiTuiBaseBean.getDescription(), i));
                                }
                            });
                            break;
                        // Any other type, or a JSON payload with no matching case, is handled as
                        // an unread message.
                        default:
                            //未读消息
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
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
    }

    //重新登录刷新userinfo 和 RongIM
    public void newLogin(final Context context) {
        // Starts two independent requests with no ordering between them: one stores fresh user
        // info and broadcasts that house info changed, the other refreshes the RongIM profile
        // cache. Errors from both are ignored.
        String userId = UserInfoUtil.getUser_id();
        String token = UserInfoUtil.getToken();
        String phone = UserInfoUtil.getMobile();
        // Runs on the IO scheduler and delivers on the main thread, so the user-info store and the
        // broadcast happen on the UI thread.
        RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER)
                .getUserInfo(phone, token, "", userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfoResult result) {
                        // The broadcast below is sent even when data is null, so receivers may
                        // find the stored user info unchanged.
                        if (result.getData() != null) {
                            LoginModuleRouterService.setUserInfo(result);
                        }
                        // Sent through LocalBroadcastManager, so it reaches only receivers
                        // registered inside this app.
                        Intent intent = new Intent("com.galdarix.saveHouseInfo");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                });
        ApiService apiService = RxhttpUtils.getInstance(context).create(ApiService.class);
        RxhttpUtils.getInstance(context)
                .call(apiService.getUserInfo(userId), new BaseSubscriber<GetUserInfoBean>(context) {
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
                    public void onNext(GetUserInfoBean getUserInfoBean) {
                        // Only a success code refreshes the cache. The RongIM UserInfo is built
                        // from the user id as a string, the nickname and the photo URL parsed as a
                        // Uri.
                        if (getUserInfoBean.getRetCode().equals(HttpConstant.SucCode)) {
                            UserInfo userInfo = new UserInfo(String.valueOf(getUserInfoBean.getData().getUser_id()), getUserInfoBean.getData().getNick_name(), Uri.parse(getUserInfoBean.getData().getPhoto()));
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        }

                    }
                });

    }


    //未读消息
    public void showUnReadMsg(String data, Context context) {
        // Runs on the main thread via the default case. It reparses the payload into the shared
        // bean, then acts only if the description is non-empty.
        Gson gson = new Gson();
        geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
        // Payment ("缴费") messages are kept only for owners. For example, a non-owner receiving a
        // payment reminder gets nothing, while an owner gets the event and possibly a
        // notification.
        if (!TextUtils.isEmpty(geiTuiBaseBean.getDescription()) && (UserTypeUtil.isOwner(UserInfoUtil.getUserType()) || !geiTuiBaseBean.getDescription().contains("缴费"))) {
            // The unread-message event is posted in the foreground and the background alike; only
            // the background case also adds a notification.
            EventBus.getDefault().post(new HomeMessageEvent("showUnReadMsg"));
            if (App.getInstance().isBackground()) {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                if (!TextUtils.isEmpty(geiTuiBaseBean.getKey())) {
                    intent.putExtra(MainActivity.INTENT_DATA_MSG_ID, Integer.valueOf(geiTuiBaseBean.getKey()));
                }
                intent.putExtra(MainActivity.INTENT_DATA_MSG_TYPE, geiTuiBaseBean.getType());
                intent.putExtra(MainActivity.INTENT_DATA_MSG_TITLE, geiTuiBaseBean.getTitle());
                intent.putExtra(MainActivity.INTENT_DATA_PAYMENT_ID, geiTuiBaseBean.getPayMentId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationManager.notify(++notificationId, createNotification(context,geiTuiBaseBean.getDescription(), intent));
            }

        }
    }

    private String type;
    private static int cnt;

    //分发通知消息
    private NotificationManager notificationManager = null;
    /**
     * Static, so the sequence is shared by every instance for the life of the process; the first
     * notification gets id 1.
     */
    private static int notificationId = 0;
    private static int SECOMCODE = 28;

    /**
     * Uses the app name as the title and the description as the text. The PendingIntent request
     * code comes from uptime truncated to int, so notifications created in different milliseconds
     * get separate PendingIntents, and FLAG_UPDATE_CURRENT cannot overwrite an earlier
     * notification's extras.
     */
    private Notification createNotification(Context context, String description, Intent intent) {
        return new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("安住·社区-您有新的消息")
                .setContentTitle("安住·社区")
                .setContentText(description)
                .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
                .setAutoCancel(true)//点击后取消
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
    }

    /**
     * Same as the two-argument variant but with the caller's title. Two notifications built in the
     * same millisecond share a request code, so the second would update the first one's intent
     * extras.
     */
    private Notification createNotification(Context context, String title, String description, Intent intent) {
        return new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("安住·社区-您有新的消息")
                .setContentTitle(title)
                .setContentText(description)
                .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
                .setAutoCancel(true)//点击后取消
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
    }

    private static final String TAG = "GetuiSdkDemo";

    /*
     * 通知服务
     * */
    public void notify11(Context context, String message, String extra) {
        // The fixed id 110 means each new plain-text push replaces the previous one in the shade
        // instead of stacking. These notifications also never share ids with the counter-based
        // ones until that counter reaches 110.
        int Notification_ID_BASE = 110;
        Notification.Builder baseNF = new Notification.Builder(context);
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        //提示内容标题
        CharSequence contentTitle = "安住·社区";
        baseNF.setSmallIcon(R.drawable.icon_smart_lock);
        baseNF.setTicker(message);
        baseNF.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);//声音,震动,灯光
        baseNF.setAutoCancel(true);
        //点击后打开消息页
        Intent notificationIntent = new Intent(context, MessageActivity.class);
        // Request code 0 with no flags returns the same PendingIntent on every call. That is
        // enough here because the intent carries no extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        baseNF.setContentTitle(contentTitle);
        baseNF.setContentText(message);

        baseNF.setContentIntent(contentIntent);

        mNotificationManager.notify(Notification_ID_BASE, baseNF.build());
        // Reports the shown text, the task id passed as extra, and the current user and room ids
        // to the server; every callback is empty, so the outcome is ignored.
        ApiService apiService = RxhttpUtils.getInstance(context).create(ApiService.class);
        RxhttpUtils.getInstance(context)
                .call(apiService.notifyToServer(message,extra,UserInfoUtil.getUser_id(),UserInfoUtil.getRoom_id()), new BaseSubscriber<NoneBodyBean>(context) {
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
        sendMessage(clientid, 1);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * Dispatches on the SDK's action code. Each cast assumes that code always arrives with the
     * matching subclass, and actions not listed here are only logged.
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * Notification-type messages displayed by the SDK itself are only logged, on arrival and on
     * click; they take none of the routing above.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() +
                "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() +
                "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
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
     * Collects the fields of a feedback receipt into a single debug log line.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    /**
     * 发送消息
     *
     * @param data 消息内容
     * @param type 消息类型
     */
    private void sendMessage(String data, int type) {
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = data;
    }

}
