/*
 * Hosts the app's five bottom tabs, each backed by one fragment held in mFragments and attached to
 * R.id.content under its TAB_NAME tag, and moves between them by hiding the shown fragment and
 * showing the chosen one. onCreate starts the USDK service, builds or recovers the fragments,
 * checks for updates and, when the launching intent carries a message type, opens the matching
 * detail screen. The NativeActivity hooks show the home tab, register an unread-count observer
 * with RongIM and report the app visit to the server. A static reference to the live instance lets
 * other code close it through finishMyself; onDestroy clears that reference and the observer.
 */
package com.galdarix.intelligent_community.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.update.AppUtils;
import com.app.update.DownloadService;
import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.NativeActivity;
import com.galdarix.intelligent_community.bean.AcessAppBean;
import com.galdarix.intelligent_community.fragment.ServeFragment;
import com.galdarix.intelligent_community.fragment.ShopFragment;
import com.galdarix.intelligent_community.models.family.FamilyActivity;
import com.galdarix.intelligent_community.models.main.UserFragmentNew;
import com.galdarix.intelligent_community.models.main.home.HomeFragment;
import com.galdarix.intelligent_community.models.message.activity.BillDetailActivity;
import com.galdarix.intelligent_community.models.message.activity.MessageDetailActivity;
import com.galdarix.intelligent_community.models.message.activity.PayDetailActivity;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.intelligent_community.utils.UpdateUtils;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.services.UsdkConnectService;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.wqd.app.dialog.ShowAlertDialog;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends NativeActivity implements IUnReadMessageObserver, View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy; being static, it lets finishMyself reach the
     * running instance without a reference to it.
     */
    public static MainActivity sMainActivity = null;
    @BindView(R.id.iv_home_icon)
    ImageView homeIcon;
    @BindView(R.id.tv_home_text)
    TextView homeText;
    @BindView(R.id.iv_device_icon)
    ImageView deviceIcon;
    @BindView(R.id.tv_device_text)
    TextView deviceText;
    @BindView(R.id.iv_neighbor_icon)
    ImageView neighborIcon;
    @BindView(R.id.tv_neighbor_text)
    TextView neighborText;
    @BindView(R.id.iv_business_icon)
    ImageView businessIcon;
    @BindView(R.id.tv_business_text)
    TextView bussinessText;
    @BindView(R.id.iv_me_icon)
    ImageView meIcon;
    @BindView(R.id.tv_me_text)
    TextView meText;
    private Fragment fragment;

    /**
     * Extra keys that onCreate reads to route a launch that comes from a push message.
     */
    public static String INTENT_DATA_MSG_ID = "msgId";
    public static String INTENT_DATA_MSG_TYPE = "msgType";
    public static String INTENT_DATA_MSG_TITLE = "msgTitle";
    public static String INTENT_DATA_PAYMENT_ID = "payMentId";

    /**
     * Time in milliseconds of the last back press that only showed the exit hint; starting at 0
     * means the first press always shows the hint.
     */
    private Long exitTime = 0L;
    /**
     * Taken from the launching intent's "isFromLogin" extra in loadData, false when the extra is
     * absent.
     */
    public boolean isFromLogin = false;
    /**
     * One fragment per tab, indexed by the page constants below and filled by initFragment.
     */
    private Fragment[] mFragments;
    /**
     * Index of the fragment now shown; switchContent compares against it so that picking the
     * current tab again does nothing.
     */
    private int mCurFragmentIdx;
    /**
     * Page indexes are positions in both mFragments and TAB_NAME, so they must stay within
     * 0..PAGE_COUNT-1 and in the same order as TAB_NAME.
     */
    private final int HOME_PAGE = 0;
    private final int DEVICE_PAGE = 1;
    private final int NEIGHBOUR_PAGE = 2;
    private final int BUSSINESS_PAGE = 3;
    private final int ME_PAGE = 4;
    private final int PAGE_COUNT = 5;
    /**
     * Last tab picked in onClick; it drives both the fragment switch and the tab bar highlight.
     */
    private int tabPosition = 0;
    private ShowAlertDialog mUpdateDialog;
    /**
     * Labels serve as fragment tags, which is how initFragment finds the restored fragments after
     * recreation, so they must stay distinct.
     */
    private String[] TAB_NAME = {"首页", "设备", "邻里", "商圈", "我"};

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initWidget() {
        // mCurFragmentIdx starts as 0, which is HOME_PAGE, so on first display this call changes
        // nothing; the home fragment is attached by initFragment.
        switchContent(mCurFragmentIdx, HOME_PAGE);
        setTabView(tabPosition);
        App.getInstance().connect();
    }

    @Override
    public void loadData() {
        isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);

        // Unread counts are watched for these five conversation types; onCountChanged receives the
        // count whenever it changes.
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE};

        // Paired with removeUnReadMessageCountChangedObserver in onDestroy.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, conversationTypes);
        //接口访问App
        accessApp();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick({R.id.ll_home, R.id.ll_device, R.id.ll_neighbor, R.id.ll_business, R.id.ll_mine})
    @Override
    public void onClick(View view) {
        // An id outside these cases leaves tabPosition unchanged, so the current tab is picked
        // again and switchContent does nothing.
        switch (view.getId()) {
            case R.id.ll_home:
                tabPosition = HOME_PAGE;
                break;
            case R.id.ll_device:
                tabPosition = DEVICE_PAGE;
                break;
            case R.id.ll_neighbor:
                tabPosition = NEIGHBOUR_PAGE;
                break;
            case R.id.ll_business:
                tabPosition = BUSSINESS_PAGE;
                break;
            case R.id.ll_mine:
                tabPosition = ME_PAGE;
                break;
        }
        // Both calls use tabPosition, so the shown fragment and the highlighted tab stay in step.
        switchContent(mCurFragmentIdx, tabPosition);
        setTabView(tabPosition);
    }

    /**
     * Each case sets all five icon and text pairs: the chosen tab gets its select drawable and
     * tab_select color, every other tab its normal drawable and tab_normal color. A value outside
     * 0..4 changes nothing.
     */
    private void setTabView(int selectPosition) {
        switch (selectPosition) {
            case HOME_PAGE:
                homeIcon.setImageResource(R.drawable.icon_homepage_tab_serve_select);
                homeText.setTextColor(getResources().getColor(R.color.tab_select));
                deviceIcon.setImageResource(R.drawable.icon_homepage_tab_facility);
                deviceText.setTextColor(getResources().getColor(R.color.tab_normal));
                neighborIcon.setImageResource(R.drawable.icon_homepage_tab_neighbor);
                neighborText.setTextColor(getResources().getColor(R.color.tab_normal));
                businessIcon.setImageResource(R.drawable.icon_homepage_tab_businessarea);
                bussinessText.setTextColor(getResources().getColor(R.color.tab_normal));
                meIcon.setImageResource(R.drawable.icon_homepage_tab_me);
                meText.setTextColor(getResources().getColor(R.color.tab_normal));
                break;
            case DEVICE_PAGE:
                homeIcon.setImageResource(R.drawable.icon_homepage_tab_serve);
                homeText.setTextColor(getResources().getColor(R.color.tab_normal));
                deviceIcon.setImageResource(R.drawable.icon_homepage_tab_facility_select);
                deviceText.setTextColor(getResources().getColor(R.color.tab_select));
                neighborIcon.setImageResource(R.drawable.icon_homepage_tab_neighbor);
                neighborText.setTextColor(getResources().getColor(R.color.tab_normal));
                businessIcon.setImageResource(R.drawable.icon_homepage_tab_businessarea);
                bussinessText.setTextColor(getResources().getColor(R.color.tab_normal));
                meIcon.setImageResource(R.drawable.icon_homepage_tab_me);
                meText.setTextColor(getResources().getColor(R.color.tab_normal));
                break;
            case NEIGHBOUR_PAGE:
                homeIcon.setImageResource(R.drawable.icon_homepage_tab_serve);
                homeText.setTextColor(getResources().getColor(R.color.tab_normal));
                deviceIcon.setImageResource(R.drawable.icon_homepage_tab_facility);
                deviceText.setTextColor(getResources().getColor(R.color.tab_normal));
                neighborIcon.setImageResource(R.drawable.icon_homepage_tab_neighbor_select);
                neighborText.setTextColor(getResources().getColor(R.color.tab_select));
                businessIcon.setImageResource(R.drawable.icon_homepage_tab_businessarea);
                bussinessText.setTextColor(getResources().getColor(R.color.tab_normal));
                meIcon.setImageResource(R.drawable.icon_homepage_tab_me);
                meText.setTextColor(getResources().getColor(R.color.tab_normal));
                break;
            case BUSSINESS_PAGE:
                homeIcon.setImageResource(R.drawable.icon_homepage_tab_serve);
                homeText.setTextColor(getResources().getColor(R.color.tab_normal));
                deviceIcon.setImageResource(R.drawable.icon_homepage_tab_facility);
                deviceText.setTextColor(getResources().getColor(R.color.tab_normal));
                neighborIcon.setImageResource(R.drawable.icon_homepage_tab_neighbor);
                neighborText.setTextColor(getResources().getColor(R.color.tab_normal));
                businessIcon.setImageResource(R.drawable.icon_homepage_tab_businessarea_select);
                bussinessText.setTextColor(getResources().getColor(R.color.tab_select));
                meIcon.setImageResource(R.drawable.icon_homepage_tab_me);
                meText.setTextColor(getResources().getColor(R.color.tab_normal));
                break;
            case ME_PAGE:
                homeIcon.setImageResource(R.drawable.icon_homepage_tab_serve);
                homeText.setTextColor(getResources().getColor(R.color.tab_normal));
                deviceIcon.setImageResource(R.drawable.icon_homepage_tab_facility);
                deviceText.setTextColor(getResources().getColor(R.color.tab_normal));
                neighborIcon.setImageResource(R.drawable.icon_homepage_tab_neighbor);
                neighborText.setTextColor(getResources().getColor(R.color.tab_normal));
                businessIcon.setImageResource(R.drawable.icon_homepage_tab_businessarea);
                bussinessText.setTextColor(getResources().getColor(R.color.tab_normal));
                meIcon.setImageResource(R.drawable.icon_homepage_tab_me_select);
                meText.setTextColor(getResources().getColor(R.color.tab_select));
                break;
        }
    }

    /**
     * On a fresh start all five fragments are created but only the default one is attached;
     * switchContent adds the others on their first visit. On recreation each fragment is looked up
     * by its tag, so one the fragment manager restored is reused rather than added twice. Any
     * missing fragment is created and added, then every fragment is hidden and the default one is
     * shown.
     */
    private void initFragment(int whichIsDefault, Bundle savedInstanceState) {
        mFragments = new Fragment[PAGE_COUNT];
        if (savedInstanceState == null) {
            mFragments[HOME_PAGE] = new HomeFragment();
            mFragments[DEVICE_PAGE] = new com.galdarix.ubot.fragment.HomeFragment();
            mFragments[NEIGHBOUR_PAGE] = new ServeFragment();
            mFragments[BUSSINESS_PAGE] = new ShopFragment();
            mFragments[ME_PAGE] = new UserFragmentNew();
            Fragment fragment = mFragments[whichIsDefault];
            String tag = TAB_NAME[whichIsDefault];
            // commitAllowingStateLoss lets the commit run even after state has been saved, at the
            // cost of the change being lost if the activity is later restored.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment, tag)
                    .commitAllowingStateLoss();

        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mFragments[HOME_PAGE] = getSupportFragmentManager().findFragmentByTag(TAB_NAME[HOME_PAGE]);
            if (mFragments[HOME_PAGE] == null) {
                mFragments[HOME_PAGE] = new HomeFragment();
                ft.add(R.id.content, mFragments[HOME_PAGE], TAB_NAME[HOME_PAGE]);
            }
            mFragments[DEVICE_PAGE] = getSupportFragmentManager().findFragmentByTag(TAB_NAME[DEVICE_PAGE]);
            if (mFragments[DEVICE_PAGE] == null) {
                mFragments[DEVICE_PAGE] = new com.galdarix.ubot.fragment.HomeFragment();
                ft.add(R.id.content, mFragments[DEVICE_PAGE], TAB_NAME[DEVICE_PAGE]);
            }
            mFragments[NEIGHBOUR_PAGE] = getSupportFragmentManager().findFragmentByTag(TAB_NAME[NEIGHBOUR_PAGE]);
            if (mFragments[NEIGHBOUR_PAGE] == null) {
                mFragments[NEIGHBOUR_PAGE] = new ServeFragment();
                ft.add(R.id.content, mFragments[NEIGHBOUR_PAGE], TAB_NAME[NEIGHBOUR_PAGE]);
            }
            mFragments[BUSSINESS_PAGE] = getSupportFragmentManager().findFragmentByTag(TAB_NAME[BUSSINESS_PAGE]);
            if (mFragments[BUSSINESS_PAGE] == null) {
                mFragments[BUSSINESS_PAGE] = new ShopFragment();
                ft.add(R.id.content, mFragments[BUSSINESS_PAGE], TAB_NAME[BUSSINESS_PAGE]);
            }
            mFragments[ME_PAGE] = getSupportFragmentManager().findFragmentByTag(TAB_NAME[ME_PAGE]);
            if (mFragments[ME_PAGE] == null) {
                mFragments[ME_PAGE] = new UserFragmentNew();
                ft.add(R.id.content, mFragments[ME_PAGE], TAB_NAME[ME_PAGE]);
            }
            Fragment fragment = mFragments[whichIsDefault];
            // Hiding all five before showing the default leaves exactly one tab visible even if
            // several restored fragments came back shown; with whichIsDefault 0 only HomeFragment
            // stays visible.
            ft.hide(mFragments[HOME_PAGE])
                    .hide(mFragments[DEVICE_PAGE])
                    .hide(mFragments[NEIGHBOUR_PAGE])
                    .hide(mFragments[BUSSINESS_PAGE])
                    .hide(mFragments[ME_PAGE])
                    .show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Example: tapping the 商圈 tab from home gives formIdx 0 and toIdx 3. If ShopFragment is not
     * yet added, home is hidden, ShopFragment is added under its tag and shown, and
     * mCurFragmentIdx becomes 3. The index is updated before the transaction is built.
     */
    private void switchContent(int formIdx, int toIdx) {
        if (mCurFragmentIdx != toIdx) {
            mCurFragmentIdx = toIdx;
            Fragment from = mFragments[formIdx];
            Fragment to = mFragments[toIdx];
            String tag = TAB_NAME[toIdx];
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Adding happens only once per fragment; later visits just show it, so its view and
            // state are kept while it is hidden.
            if (!to.isAdded()) {
                ft.hide(from).add(R.id.content, to, tag).show(to).commitAllowingStateLoss();
            } else {
                ft.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else so finishMyself can close this instance from here on.
        sMainActivity = this;
        //启动USDK服务
        startService(new Intent(this, UsdkConnectService.class));
        LogUtil.e("启动USDK服务");
        //设置首页显示标签
        mCurFragmentIdx = HOME_PAGE;
        // The index is set before initFragment so the default fragment and mCurFragmentIdx agree.
        initFragment(mCurFragmentIdx, savedInstanceState);
        //检测升级版本
        checkforUpdate();
        //消息推送intent逻辑处理
        //payMentId 为交费记录id
        String msgType = getIntent().getStringExtra(INTENT_DATA_MSG_TYPE);
        String payMentId = getIntent().getStringExtra(INTENT_DATA_PAYMENT_ID);
        Log.i("xxxx", "payMentId  " + payMentId);
        // msgId falls back to 0 when the extra is absent.
        int msgId = getIntent().getIntExtra(INTENT_DATA_MSG_ID, 0);
        String title = getIntent().getStringExtra(INTENT_DATA_MSG_TITLE);
        // Routing runs only when a message type is present, so a normal launch skips it. The three
        // listed codes each open their own screen, and every other type opens
        // MessageDetailActivity with the message id.
        if (!TextUtils.isEmpty(msgType)) {
            if (msgType.equals("23")) {
                Intent intent = new Intent(this, BillDetailActivity.class);
                intent.putExtra("msg_id", msgId);
                startActivity(intent);
            } else if (msgType.equals("17")) {
                Intent intent = new Intent(this, PayDetailActivity.class);
                intent.putExtra("msg_pay_id", msgId);
                intent.putExtra("order_id", payMentId);
                intent.putExtra("msg_pay_type", "缴费");
                if (!TextUtils.isEmpty(title)) {
                    // The 物业费 check comes first, so a title containing both phrases gets 6. An
                    // empty title, or one matching neither phrase, leaves "type" unset.
                    if (title.contains("物业费")) {
                        intent.putExtra("type", 6);    //物业费类型
                    } else if (title.contains("车位费")) {
                        intent.putExtra("type", 7);      //车位费类型
                    }
                }
                startActivity(intent);

            } else if (msgType.equals("24")) {
                Intent intent = new Intent(this, FamilyActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MessageDetailActivity.class);
                intent.putExtra("msg_id", msgId);
                startActivity(intent);
            }
            // The activity is registered with App only on a launch from a message.
            App.getInstance().addActivity(this);
        }
    }

    /**
     * Stores the latest count through UserInfoUtil so other screens can read it.
     */
    @Override
    public void onCountChanged(int i) {
        //set main Activity bubble update
        UserInfoUtil.setUnReadMsg(i);
    }

    @Override
    public void onBackPressed() {

        // Two presses within 2000 ms exit. For example, a press at 10000 shows the hint, a press
        // at 11500 gives 1500 and exits, while a press at 12500 would show the hint again and
        // restart the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            BaseApplication.getUsdkUtil();
            // Clears the shared static device reference before the activity closes.
            UsdkUtil.myDevice_global = null;
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the UpdateUtils helper that checkforUpdate used.
        UpdateUtils.getInstance(this).onDestory();

        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        // Cleared so finishMyself returns false once this instance is gone.
        sMainActivity = null;
    }

    /**
     * Once bound, it runs checkAppVersionUpdate unless the DownloadService reports a download in
     * progress; a null binder also leads to the check. A non-null binder must be a
     * DownloadService.MyBinder, or the cast throws.
     */
    class DownloadServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                DownloadService downloadService = ((DownloadService.MyBinder) service).getService();
                if (!downloadService.isDownLoading) {
                    checkAppVersionUpdate();
                }

            } else {
                checkAppVersionUpdate();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    public void checkAppVersionUpdate() {
    }

    private void checkforUpdate() {
        // Asks UpdateUtils to check for a newer version under the given key; the helper is
        // released in onDestroy.
        UpdateUtils.getInstance(this).checkforUpdate("YOUR_UPDATE_APP_KEY");
    }

    /**
     * 接口访问App
     */
    public void accessApp() {
        // Builds a form of user id, a fixed content text, device model, device id, app version and
        // a fixed type, then sends it through ApiService.accessApp.
        ApiService mService = RxhttpUtils
                .getInstance(mContext)
                .create(ApiService.class);
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);//用于获取手机的imei设备标识
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserInfoUtil.getUser_id());
        map.put("content", "App访问");
        map.put("ua", Build.MODEL);
        // Starts out empty so that if reading the device id throws SecurityException, the request
        // is still sent without a device id.
        String imei = "";
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            Log.w("MainActivity", "device id unavailable", e);
        }
        map.put("imei", imei);
        map.put("version", AppUtils.getVersionName(mContext));
        map.put("type", "1");

        RxhttpUtils
                .getInstance(mContext)
                .call(mService.accessApp(map), new BaseSubscriber<AcessAppBean>(mContext) {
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
                    public void onNext(AcessAppBean bean) {


                    }
                });
    }

    /**
     * 结束主界面，返回是否已结束
     */
    public static boolean finishMyself() {
        // Returns true only when a live instance is registered. finish() only requests closing, so
        // the activity can exist briefly after this returns.
        if (sMainActivity != null) {
            sMainActivity.finish();
            return true;
        }
        return false;
    }

    /**
     * The empty body ignores every orientation request made on this activity, including any made
     * from the base class.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }

    /**
     * The right button logs the user out through LoginUtil; the left button does nothing.
     */
    private OnDialogConfirmClickListener mOnDialogConfirmClickListener = new OnDialogConfirmClickListener() {

        @Override
        public void clickRight() {
            LoginUtil.logout(mContext);
        }

        @Override
        public void clickLeft() {
        }
    };
}
