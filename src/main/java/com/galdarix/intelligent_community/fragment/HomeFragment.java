/*
 * Runs the home screen of the community app: an ad carousel, a grid of shortcut channels, a
 * group-buy strip, four service tiles, a title bar that fades in as the page scrolls, and
 * shake-to-open-door. loadData starts a set of network calls through RxhttpUtils, each tagged with
 * an integer request code, and every reply comes back through onNext or onError, which switch on
 * that code and update shared fields such as isBindHouse, communityCall, communitySpecialCall, the
 * channel lists and the static car-lock flags. initWidget binds the views that initView then
 * configures, and loadData relies on the adapters initView creates. Pull-to-refresh, EventBus
 * events and local broadcasts all lead back into newLogin and loadData, so the screen is rebuilt
 * along one path.
 */
package com.galdarix.intelligent_community.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.eldario.common.util.DensityUtil;
import cn.lanberix.uhome.ui.bulbcurtain.GlobalData;

import com.bumptech.glide.Glide;
import com.lorverex.nct.events.NctEventArgs;
import com.lorverex.nct.events.NctMessagingEventArgs;
import com.lorverex.nct.events.NctRegistrationEventArgs;
import com.lorverex.nct.events.NctRegistrationEventTypes;
import com.lorverex.nct.sip.NctMessagingSession;
import com.lorverex.nct.utils.NctConfigurationEntry;
import com.lorverex.sip.Engine;
import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.adapter.GaoPinAdapter;
import com.galdarix.intelligent_community.base.NativeFragment;
import com.galdarix.intelligent_community.bean.Advertisement;
import com.galdarix.intelligent_community.bean.CarStatusBean;
import com.galdarix.intelligent_community.bean.Channel;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.CheckAddressBean;
import com.galdarix.intelligent_community.bean.GaoPinBean;
import com.galdarix.intelligent_community.bean.GroupByingReturn;
import com.galdarix.intelligent_community.bean.HomeAdsReturn;
import com.galdarix.intelligent_community.bean.HomeAdv;
import com.galdarix.intelligent_community.bean.LockCarBean;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.NewLoginReturnBean;
import com.galdarix.intelligent_community.bean.PropertyTelBean;
import com.galdarix.intelligent_community.bean.ServiceOtherItemBean;
import com.galdarix.intelligent_community.bean.UnReadMsgReturnBean;
import com.galdarix.intelligent_community.bean.UserAddressListBean;
import com.galdarix.intelligent_community.bean.UserCommunityBody;
import com.galdarix.intelligent_community.bean.WuyeGuanjiaBean;
import com.galdarix.intelligent_community.constants.BroadAction;
import com.galdarix.intelligent_community.constants.SharedPreferenceConstant;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.dao.ChannelDao;
import com.galdarix.intelligent_community.dao.HomeAdvDao;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.models.bindhouse.activity.BindHouseActivity;
import com.galdarix.intelligent_community.models.choosecommunity.activity.HouseChangeActivity;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.intelligent_community.models.login.LoginActivity;
import com.galdarix.intelligent_community.models.message.activity.MessageActivity;
import com.galdarix.intelligent_community.models.opendoor.OpenDoorModule;
import com.galdarix.intelligent_community.models.opendoor.activity.OpenDoorWayChooseActivity;
import com.galdarix.intelligent_community.models.opendoor.widget.OpenDoorDialog;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrDefaultHandler;
import com.galdarix.intelligent_community.models.ptr.PtrFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrHandler;
import com.galdarix.intelligent_community.models.suggestpraise.activity.SuggestPraiseActivity;
import com.galdarix.intelligent_community.models.visitorinvite.activity.VisitorInviteActivity;
import com.galdarix.intelligent_community.models.warranty_repair.WarrantyRepairActivity;
import com.galdarix.intelligent_community.net.Api;
import com.galdarix.intelligent_community.net.HttpConstant;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.RxHttpCallBack;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.ui.ChannelActivity;
import com.galdarix.intelligent_community.ui.CommunityPaymentActivity;
import com.galdarix.intelligent_community.ui.CommunityServiceActivity;
import com.galdarix.intelligent_community.ui.MonitorActivity;
import com.galdarix.intelligent_community.ui.ScanerCodeActivity;
import com.galdarix.intelligent_community.ui.WebDetailsActivity;
import com.galdarix.intelligent_community.ui.WeexActivity;
import com.galdarix.intelligent_community.utils.ChannelUtil;
import com.galdarix.intelligent_community.utils.HouseStatusUtil;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.intelligent_community.utils.PhoneInfoUtil;
import com.galdarix.intelligent_community.utils.SecretUtil;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.utils.ToastAlone;
import com.galdarix.intelligent_community.utils.UserInfoUtil;
import com.galdarix.intelligent_community.widget.ObservableScrollView;
import com.galdarix.intelligent_community.widget.ProgressHUD;
import com.galdarix.intelligent_community.widget.ShowRoundToast;
import com.galdarix.ubot.ui.DevicesManageActivity;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.barlibrary.ImmersionBar;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.Util;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.orhanobut.logger.Logger;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements RxHttpCallBack so this fragment is the single receiver of every request it starts;
 * the integer passed to call() is the only way onNext and onError tell the replies apart.
 */
public class HomeFragment extends NativeFragment implements View.OnClickListener, ObservableScrollView.OnObservableScrollViewListener, RxHttpCallBack {

    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.vp_adv)
    RollPagerView mLoopViewPager;
    @BindView(R.id.rl_bmfw_second)
    RelativeLayout jiaofei;
    @BindView(R.id.rl_bmfw_third)
    RelativeLayout shangcheng;
    @BindView(R.id.rl_bmfw_fourth)
    RelativeLayout jiaju;
    @BindView(R.id.rl_bmfw_first)
    RelativeLayout shequ;
    @BindView(R.id.tv_gengduo)
    TextView gengduo;
    @BindView(R.id.iv_dingwei_icon)
    ImageView positionIcon;
    @BindView(R.id.tv_dingwei_content)
    TextView positionName;
    @BindView(R.id.rl_home_title_position)
    RelativeLayout dingweiLayout;
    @BindView(R.id.rl_home_title)
    RelativeLayout titleLayout;
    @BindView(R.id.rl_home_title_bg)
    RelativeLayout titleLayoutBg;
    @BindView(R.id.v_title)
    View titleLine;
    @BindView(R.id.sl_home)
    ObservableScrollView mObservableScrollView;
    @BindView(R.id.tv_home_message_unread_count)
    TextView messageCount;
    @BindView(R.id.rl_home_title_message)
    RelativeLayout messageLayout;
    @BindView(R.id.iv_message_icon)
    ImageView messageIcon;
    @BindView(R.id.iv_dingwei_arrow)
    ImageView positionArrow;
    @BindView(R.id.rl_miaosha_img)
    LinearLayout miaosha;
    @BindView(R.id.rl_miaosha)
    RelativeLayout miaoshaBg;
    @BindView(R.id.rv_gaopin)
    RecyclerView gaopinView;
    @BindView(R.id.rl_home_part)
    RelativeLayout rlHomePart;

    /**
     * Starts at -1 until HouseStatusUtil reports a status. Any value other than 0 or 1 is treated
     * as "no room" by the click gates, which send the user to the bind-house screen, and -1 on a
     * first launch makes updateCommunityView show the bind prompt.
     */
    private int isBindHouse = -1;// 0待审核，1已绑定，4没绑定房间
    private ProgressHUD mProgressDialog;
    /**
     * Scroll distance over which the title bar fades from transparent to opaque: carousel height
     * minus title bar height, set once after the first layout pass.
     */
    private int mHeight;
    private MyLoopAdapter mLoopAdapter;
    private SharedPreferences sp;
    private Api api;
    private ApiService apiService;
    /**
     * Server-chosen id for the fourth service tile; 1, 2 and 3 each pick both its background in
     * the 10003 reply and its destination in onClick. Any other id leaves the old background and
     * makes the tile do nothing when tapped.
     */
    private int fuwuId = 3;
    private GaoPinAdapter mGaopinAdapter;
    private RxQuery<Channel> channelRxQuery;
    /**
     * Mine holds the items shown in the grid, More holds the rest. Both lists are recreated in
     * loadData, so the adapter is handed the current list through updateView rather than relying
     * on the reference passed at construction.
     */
    private List<Channel> channelListBeenMine, channelListBeenMore;
    private RxDao<Channel, String> channelRxDao;
    protected ImmersionBar mImmersionBar;
    private RxQuery<Advertisement> adRxQuery;
    private RxDao<Advertisement, Long> adRxDao;
    /**
     * Bound to the thread that creates the fragment; used here only to delay restoring the title
     * bar after a refresh.
     */
    Handler mHandler = new Handler() {
    };

    /**
     * Door devices of type 0 from the latest 10008 reply; cleared at the start of every such reply
     * so stale devices never reach the chooser.
     */
    private List<MinJinListBean.MinJinBean> mMinJinBeanList = new ArrayList<>();
    /**
     * Property phone number, or the text to show instead: a server message on a non-zero reply
     * code, or the network error string on failure. openChannel tells a number from text by trying
     * Long.parseLong on it.
     */
    private String communityCall = "";
    /**
     * Butler phone with the same number-or-message convention as communityCall, filled by the
     * 100014 reply or its error.
     */
    private String communitySpecialCall = "";

    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Registers the local broadcast receiver and the shake listener at creation so both work
     * before the view exists; the receiver is removed in onDestroyView and the sensor listener in
     * onDestroy or while hidden.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mLocalBroadCast, getIntentFilter());
        //根据机型和设置计算摇一摇阈值
        if (PhoneInfoUtil.getDeviceBrand().toUpperCase().equals("VIVO")) {
            // Devices reporting the VIVO brand get a fixed threshold and ignore the stored
            // setting.
            shakeThreshold = 2500;
        } else {
            String yao = ShequSPUtil.getString(getActivity(), SharedPreferenceConstant.yao);
            if (TextUtils.isEmpty(yao)) {
                shakeThreshold = 4000;
            } else {
                // Maps the stored shake setting to a speed threshold: 100 gives 100*30+1000 =
                // 4000, 50 gives 2500. The stored value must be an integer string, since parseInt
                // throws on anything else.
                shakeThreshold = Integer.parseInt(yao) * 30 + 1000;
            }
        }
        // SENSOR_DELAY_UI delivers samples faster than the listener uses them; the listener itself
        // drops samples closer than 100 ms apart.
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(shakeListerner, sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * EventBus entry point. Bind-status and permission events re-run newLogin so user info and all
     * home data reload; message events only recount unread messages; "updateChannel" rebuilds the
     * grid from the database; "2" and unknown messages do nothing.
     */
    @Subscribe
    public void onMessageEvent(HomeMessageEvent event) {
        switch (event.getMessage()) {
            case "updateBindStatus":
                newLogin();
                break;
            case "getRoomPermission":
                newLogin();
                break;
            case "showUnReadMsg":
                checkUnreadMsg();
                break;
            case "showDialog":
                newLogin();
                break;
            case "updateMsg":
                checkUnreadMsg();
                break;
            case "updateAddress":
                setTitleBarText(UserInfoUtil.getCommunityName());
                break;
            case "updateChannel":
                upDateChannelView();
                break;
            case "showRoundToast":
                checkUnreadMsg();
                // The toast only appears when the event carries a description, but the unread
                // count is refreshed either way.
                if (!TextUtils.isEmpty(event.getDescription())) {
                    ShowRoundToast.shortToast(event.getDescription(), 10);
                }
                break;
            case "2":
                break;
        }

    }
    /**
     * Set in loadData before any ad reply can arrive, and used by the 10001 reply to replace
     * cached ad rows.
     */
    private HomeAdvDao homeAdvDao;
    @Override
    public void initView() {
        initImmersionBar();
        // "FIRSTENTER" preferences hold only the isFirst flag used by updateCommunityView.
        sp = getActivity().getSharedPreferences("FIRSTENTER", Context.MODE_PRIVATE);
        // Two clients: apiService uses the default base address, api the one named by
        // HttpConstant.ANZHULONGCONNECTION and serves the car-lock calls.
        apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        api = RxhttpUtils.getInstance(mContext, HttpConstant.ANZHULONGCONNECTION).create(Api.class);
        int screenWidth = DensityUtil.getScreenWidth(getActivity());
        // Carousel height keeps a 75:47 ratio to screen width; a 1080 px screen gives 1080*47/75 =
        // 676 px after integer division.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 47 / 75);

        mLoopViewPager.setLayoutParams(layoutParams);
        mLoopViewPager.setPlayDelay(3000);
        mLoopAdapter = new MyLoopAdapter(mLoopViewPager);
        mLoopViewPager.setAdapter(mLoopAdapter);
        mLoopViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {


                // Clicks are ignored while no ads are loaded; otherwise the tapped ad's id opens
                // the web detail page.
                if (mLoopAdapter.dataBeans != null && mLoopAdapter.dataBeans.size() > 0) {
                    startActivity(new Intent(mContext, WebDetailsActivity.class)
                            .putExtra("webId", mLoopAdapter.dataBeans.get(position).getAdId())
                            .putExtra("webType", "HomeAds"));
                }
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The title bar is hidden during a pull so it does not cover the refresh header;
                // finishTopRefreshComplete brings it back after any reply.
                titleLayout.setVisibility(View.GONE);
                newLogin();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }
        });

        // Stops a horizontal swipe on the carousel from starting a pull-to-refresh.
        mPtrFrame.disableWhenHorizontalMove(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        gaopinView.setLayoutManager(layoutManager);
        mGaopinAdapter = new GaoPinAdapter(getActivity(), channelListBeenMine);
        gaopinView.setAdapter(mGaopinAdapter);
        // Same gate used by the service tiles: logged out goes to login, a house under review
        // shows a toast, a bound house opens the channel, anything else goes to house binding.
        mGaopinAdapter.setOnItemClickListener(new GaoPinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    if (isBindHouse == 0) {
                        ToastUtil.showShort(getActivity(), getString(R.string.is_checking_house));
                    } else if (isBindHouse == 1) {
                        String name = channelListBeenMine.get(position).getItemname();
                        String innerName = channelListBeenMine.get(position).getInnerName();
                        openChannel(name, innerName);
                    } else {
                        gotoBindHourseActivity();
                    }
                } else {
                    gotoLoginActivity();
                }
            }
        });
        // Heights read 0 before layout, so mHeight is computed on the first global layout. The
        // listener removes itself to run once, and the scroll listener is attached only then so
        // scrolling never sees an unset mHeight. Example: carousel 676 px and title 120 px give
        // mHeight 556.
        ViewTreeObserver viewTreeObserver = mLoopViewPager.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLoopViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = mLoopViewPager.getHeight() - titleLayout.getHeight();
                mObservableScrollView.setOnObservableScrollViewListener(HomeFragment.this);
            }
        });
        // Places the title bar below the status bar before any data arrives.
        setTitleTopMargin(true);
        mProgressDialog = ProgressHUD.show(getActivity(), "", true, false, null);
    }

    /**
     * Dispatches a grid tap by the channel's inner name; ChannelUtil supplies the item's url using
     * the current lock state. Named channels get fixed handling, other names fall back to the url,
     * and an empty inner name does nothing.
     */
    private void openChannel(String name, String innerName) {
        GaoPinBean bean = ChannelUtil.getGaopinData(mContext, innerName, mIsCarLocked);
        String url = bean.url;
        if (!TextUtils.isEmpty(innerName)) {
            if (innerName.equals("more")) {
                startActivity(new Intent(getActivity(), ChannelActivity.class).putExtra("communityCall", communityCall).putExtra("communitySpecialCall", communitySpecialCall));
            } else if (innerName.equals("yijiansuoche")) {

                // canLock and mIsCarLocked come from the last 10009 car-status reply. A locked car
                // is sent an unlock (100011), an unlocked one a lock (100010); the dialog shown
                // here is dismissed when that reply arrives, or at once if an id is missing.
                if (canLock) {
                    /** 显示等待框 */
                    mProgressDialog = ProgressHUD.show(mContext, "",
                            true, false, null);
                    if (mIsCarLocked) {
                        unLockCar(HttpConstant.ANZHULONGCONNECTION, UserInfoUtil.getUser_id(), UserInfoUtil.getCommunity_id(), UserInfoUtil.getRoom_id());

                    } else {
                        lockCar(HttpConstant.ANZHULONGCONNECTION, UserInfoUtil.getUser_id(), UserInfoUtil.getCommunity_id(), UserInfoUtil.getRoom_id());
                    }
                } else {
                    // When the car cannot be locked, the messages cached by the 10009 reply
                    // explain why; both keys are checked, so both can be shown if both were
                    // stored.
                    String canLockMsg = ShequSPUtil.getString(mContext, "canLockCar");
                    if (!TextUtils.isEmpty(canLockMsg)) {
                        ToastAlone.showToast(getActivity(), canLockMsg);
                    }
                    String noCarMsg = ShequSPUtil.getString(mContext, "noCar");
                    if (!TextUtils.isEmpty(noCarMsg)) {
                        ToastAlone.showToast(getActivity(), noCarMsg);
                    }
                }
            } else if (innerName.equals("kaimen")) {
                // Fetches the door device list (10008); the reply decides between the device
                // chooser and opening directly.
                mProgressDialog = ProgressHUD.show(mContext, "", true, false, null);
                getMinJinList(Long.valueOf(UserInfoUtil.getUser_id()));
            } else if (innerName.equals("wuyedianhua")) {
                if (TextUtils.isEmpty(communityCall)) {
                    ToastAlone.showToast(getActivity(), getString(R.string.no_community_call));
                } else {
                    // parseLong acts only as a "looks like a number" test: "12345678" opens the
                    // dial dialog, while an error text, or a number written with a dash such as
                    // "010-1234", is shown as a toast instead.
                    try {
                        Long.parseLong(communityCall);
                    } catch (Exception e) {
                        ToastAlone.showToast(getActivity(), communityCall);
                        return;
                    }
                    ShowDialog.showConfirmDialog(getActivity(), getString(R.string.channel_property_phone), communityCall,
                            getString(R.string.give_up), getString(R.string.call), new OnDialogConfirmClickListener() {
                                @Override
                                public void clickLeft() {
                                }

                                @Override
                                public void clickRight() {
                                    // ACTION_DIAL only fills in the dialer, so no call permission
                                    // is needed and the user still confirms the call.
                                    Intent in = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + communityCall);
                                    in.setData(data);
                                    startActivity(in);
                                }
                            });
                }
            } else if (innerName.equals("zhuanshuguanjia")) {
                if (TextUtils.isEmpty(communitySpecialCall)) {
                    ToastAlone.showToast(getActivity(), getString(R.string.no_community_special_call));
                } else {
                    try {
                        Long.parseLong(communitySpecialCall);
                    } catch (Exception e) {
                        ToastAlone.showToast(getActivity(), communitySpecialCall);
                        return;
                    }
                    ShowDialog.showConfirmDialog(getActivity(), getString(R.string.channel_wuye_guanjia), communitySpecialCall,
                            getString(R.string.give_up), getString(R.string.call), new OnDialogConfirmClickListener() {
                                @Override
                                public void clickLeft() {
                                }

                                @Override
                                public void clickRight() {
                                    Intent in = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + communitySpecialCall);
                                    in.setData(data);
                                    startActivity(in);
                                }
                            });
                }
            } else if (innerName.equals("baoxiuweixiu")) {
                startActivity(new Intent(getActivity(), WarrantyRepairActivity.class));
            } else if (innerName.equals("jianyibiaoyang")) {
                startActivity(new Intent(getActivity(), SuggestPraiseActivity.class));
            } else if (innerName.equals("yuyinyaoqing")) {
                startActivity(new Intent(getActivity(), VisitorInviteActivity.class));
            } else {
                // Remaining channels are routed by url: a url containing "NATIVE" opens a native
                // screen only when it also names monitors; any other url becomes a Weex bundle
                // path, e.g. url "/a/b" and name "X" give "dist/a/b.js?#X". An empty url does
                // nothing.
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("NATIVE")) {
                        if (url.contains("monitors")) {
                            startActivity(new Intent(getActivity(), MonitorActivity.class));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), WeexActivity.class)
                                .putExtra("title", name)
                                .putExtra("url", "dist" + url + ".js?#" + name));
                    }
                }
            }
        }

    }

    /**
     * Static so its value outlives a recreated fragment; written only by the 10009 reply and read
     * by openChannel.
     */
    public static boolean canLock = false;


    /**
     * Gives the title bar a height of 40 dp and a top margin of the system status bar height,
     * which is read from the platform "status_bar_height" dimension resource, while the refresh
     * frame keeps zero margins.
     */
    private void setTitleTopMargin(boolean b) {

        RelativeLayout.LayoutParams paramsPtrFrame;
        RelativeLayout.LayoutParams paramsTitle;
        int statusBarHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        paramsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getActivity(), 40));
        paramsPtrFrame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        if (b) {
            paramsTitle.setMargins(0, statusBarHeight, 0, 0);
            paramsPtrFrame.setMargins(0, 0, 0, 0);
        } else {
            paramsTitle.setMargins(0, statusBarHeight, 0, 0);
            paramsPtrFrame.setMargins(0, 0, 0, 0);
        }
        titleLayout.setLayoutParams(paramsTitle);
        mPtrFrame.setLayoutParams(paramsPtrFrame);

    }

    /**
     * Called at the start of every reply and error, so whichever request finishes first ends the
     * pull-to-refresh animation; the title bar becomes visible again 400 ms later.
     */
    private void finishTopRefreshComplete() {
        mPtrFrame.refreshComplete();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                titleLayout.setVisibility(View.VISIBLE);

            }
        }, 400);
    }

    /**
     * Carousel adapter; dataBeans is the list whose size LoopPagerAdapter reads through
     * getRealCount.
     */
    private class MyLoopAdapter extends LoopPagerAdapter {
        ArrayList<HomeAdsReturn.DataBean> dataBeans = new ArrayList<>();

        public MyLoopAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        /**
         * Empties the old list before swapping in the new reference, then resumes autoplay only
         * when more than one image exists; with zero or one the carousel stays paused, since there
         * is nothing to rotate.
         */
        public void setImgs(ArrayList<HomeAdsReturn.DataBean> dataBeans) {
            this.dataBeans.clear();
            this.dataBeans = dataBeans;
            notifyDataSetChanged();
            if (dataBeans != null && dataBeans.size() > 1) {
                mLoopViewPager.resume();
            } else {
                mLoopViewPager.pause();
            }
        }


        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (dataBeans != null && dataBeans.size() > 0) {
                Glide.with(HomeFragment.this.getActivity())
                        .load(dataBeans.get(position).getImgUrl())
                        .placeholder(R.color.white)
                        .into(view);

            }

            return view;

        }

        @Override
        public int getRealCount() {
            // A null list counts as zero pages.
            return dataBeans == null ? 0 : dataBeans.size();
        }
    }

    @Override
    public void loadData() {
        // Read first so the click gates use the current status while the replies are pending.
        isBindHouse = HouseStatusUtil.getHouseBoundStatus();
        RegisterTask registerTask2 = new RegisterTask();
        registerTask2.execute("n");

        String token = UserInfoUtil.getToken();
        String communityId = UserInfoUtil.getCommunity_id();
        String roomId = UserInfoUtil.getRoom_id();
        String status = UserInfoUtil.getStatus();
        // Shows ads cached for the current community before the network reply arrives; imageBeans2
        // keeps the cached rows so the 10001 reply can delete them when fresh ads come in.
        homeAdvDao = DbManager.getDaoSession().getHomeAdvDao();
        List<HomeAdv> advertisements = homeAdvDao.queryBuilder().where(HomeAdvDao.Properties.Community_id.eq(communityId)).list();
        if (advertisements != null && advertisements.size() > 0) {
            imageBeans2 = advertisements;
            HomeAdsReturn re = new HomeAdsReturn();
            ArrayList<HomeAdsReturn.DataBean> dataBeanList = new ArrayList<>();
            HomeAdsReturn.DataBean d;
            for (HomeAdv homeAdv : imageBeans2) {
                d = re.new DataBean();
                d.setAdId(homeAdv.getAdv_id());
                d.setImgUrl(homeAdv.getImage_url());
                dataBeanList.add(d);
            }
            if (mLoopAdapter != null && (imageBeans2 != null && imageBeans2.size() > 0))
                mLoopAdapter.setImgs(dataBeanList);
        }


        // These requests need a community id and are skipped until one is chosen: ads 10001,
        // property phone 10002, service item 10003, group buy 10004 and butler phone 100014.
        if (!TextUtils.isEmpty(communityId)) {
            readAdvImage();
            getCommunityCall();
            getGroupBuyImage();
            getBianminFuwu();
            getWuyeGuanjia();
        }

        // Unread messages are counted per room, so the request needs a room id.
        if (!TextUtils.isEmpty(roomId)) {
            checkUnreadMsg();
        }

        // A logged-in user with no community and status "0" gets the first community from their
        // address list (100012).
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(communityId) && status.equals("0")) {
            RxhttpUtils.getInstance(mContext).call(100012, apiService.getUserAddress(UserInfoUtil.getUser_id(), "0"), this);
        }
        // channelRxDao saves channel lists off the main thread in upDateChannelView and the 10005
        // reply.
        channelRxDao = DbManager.getDaoSession().getChannelDao().rx();
        channelRxQuery = DbManager.getDaoSession().getChannelDao().queryBuilder()
                .where(ChannelDao.Properties.CommunityId.eq(UserInfoUtil.getCommunity_id()))
                .rx();
        // New lists on every reload; the old ones are dropped rather than cleared.
        channelListBeenMine = new ArrayList<>();
        channelListBeenMore = new ArrayList<>();
        upDateChannelView();
        // Refreshes canLock and mIsCarLocked; skipped when user, community or room id is missing.
        checkCarStatus(HttpConstant.ANZHULONGCONNECTION, UserInfoUtil.getUser_id(), UserInfoUtil.getCommunity_id(), UserInfoUtil.getRoom_id());
        updateCommunityView();

    }

    /**
     * Rebuilds the grid from the local database, then asks the server for the current channel set;
     * the 10005 reply may replace what is shown here.
     */
    private void upDateChannelView() {

        channelListBeenMine.clear();
        channelListBeenMore.clear();
        // Raw SQL suffix for greenDAO; the placeholder is bound to the current community id.
        String where = "WHERE COMMUNITY_ID=?";
        List<Channel> channels = DbManager.getDaoSession().getChannelDao().queryRaw(where, UserInfoUtil.getCommunity_id());

        if (channels != null && channels.size() > 0) {
            int channelMineNum = 0;
            for (Channel channel :
                    channels) {
                // Only the first eight selected channels enter the grid: the count check passes
                // for 0 to 7. Example: 10 selected channels put 8 in Mine and the last 2 in More,
                // with userSelect rewritten to "0" on the in-memory objects only.
                if ("1".equals(channel.getUserSelect()) && channelMineNum <= 7) {
                    channelListBeenMine.add(channel);
                    channelMineNum++;
                } else {
                    channel.setUserSelect("0");
                    channelListBeenMore.add(channel);
                }
            }
        }
        // Without any selected channel a default set of five is built, ending with the "more"
        // entry, given ids by ChannelActivity.setChannelId, shown at once and saved. Every saved
        // grid therefore includes "more", which is why the database path adds none.
        if (channelListBeenMine.size() == 0) {
            Channel channel1 = new Channel();
            channel1.setCommunityId(UserInfoUtil.getCommunity_id());
            channel1.setItemname(getString(R.string.channel_common_phone));
            channel1.setUserSelect("1");
            channel1.setInnerName("changyongdianhua");
            ChannelActivity.setChannelId(channel1);
            channelListBeenMine.add(channel1);

            Channel channel2 = new Channel();
            channel2.setCommunityId(UserInfoUtil.getCommunity_id());
            channel2.setItemname(getString(R.string.channel_homepage_repair));
            channel2.setUserSelect("1");
            channel2.setInnerName("baoxiuweixiu");
            ChannelActivity.setChannelId(channel2);
            channelListBeenMine.add(channel2);

            Channel channel3 = new Channel();
            channel3.setCommunityId(UserInfoUtil.getCommunity_id());
            channel3.setItemname(getString(R.string.channel_open_door));
            channel3.setUserSelect("1");
            channel3.setInnerName("kaimen");
            ChannelActivity.setChannelId(channel3);
            channelListBeenMine.add(channel3);

            Channel channel4 = new Channel();
            channel4.setCommunityId(UserInfoUtil.getCommunity_id());
            channel4.setItemname(getString(R.string.channel_homepage_praise));
            channel4.setUserSelect("1");
            channel4.setInnerName("jianyibiaoyang");
            ChannelActivity.setChannelId(channel4);
            channelListBeenMine.add(channel4);

            Channel channel5 = new Channel();
            channel5.setCommunityId(UserInfoUtil.getCommunity_id());
            channel5.setUserSelect("1");
            channel5.setItemname(getString(R.string.channel_more));
            channel5.setInnerName("more");
            ChannelActivity.setChannelId(channel5);
            channelListBeenMine.add(channel5);

            mGaopinAdapter.updateView(channelListBeenMine);
            // The save runs asynchronously; nothing depends on its completion, so the subscriber
            // is empty.
            channelRxDao.insertOrReplaceInTx(channelListBeenMine)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Iterable<Channel>>() {
                        @Override
                        public void call(Iterable<Channel> channels) {
                        }
                    });
        } else {
            mGaopinAdapter.updateView(channelListBeenMine);
        }
        // Always followed by the server fetch, so a grid built from the database or from defaults
        // is replaced once 10005 returns data.
        getChannelMsg();
    }

    /**
     * Logged out, data reloads at once; logged in, user info is fetched first (100013) and its
     * reply saves the profile and then calls loadData. The stored token is passed as the password
     * argument.
     */
    private void newLogin() {
        String userId = UserInfoUtil.getUser_id();
        String pwd = UserInfoUtil.getToken();
        String phone = UserInfoUtil.getMobile();
        if (TextUtils.isEmpty(pwd)) {//没有登录的情况下获取用户数据
            loadData();
        } else {//登录过的情况刷新数据
            RxhttpUtils.getInstance(mContext).call(100013, apiService.getUserInfo(phone, pwd, "", userId), this);
        }

    }


    /**
     * Sends user, community and room ids as numbers. A missing or non-numeric id becomes 0, and so
     * does one beyond the int range, for example "3000000000", since Integer.parseInt throws and
     * the catch sets 0.
     */
    private void getChannelMsg() {

        UserCommunityBody userCommunityBody = new UserCommunityBody();
        try {
            userCommunityBody.setUser_id(Integer.parseInt(UserInfoUtil.getUser_id()));
        } catch (Exception e) {
            userCommunityBody.setUser_id((long) 0);
        }

        try {
            userCommunityBody.setCommunity_id(Integer.parseInt(UserInfoUtil.getCommunity_id()));
        } catch (Exception e) {
            userCommunityBody.setCommunity_id((long) 0);

        }
        try {
            userCommunityBody.setRoom_id(Integer.parseInt(UserInfoUtil.getRoom_id()));
        } catch (Exception e) {
            userCommunityBody.setRoom_id((long) 0);
        }

        RxhttpUtils.getInstance(mContext).call(10005, apiService.getChannelNew(userCommunityBody), this);
    }

    /**
     * The request is keyed by room id, despite the variable name; the reply (10006) sets the title
     * badge.
     */
    private void checkUnreadMsg() {
        String communityId2 = UserInfoUtil.getRoom_id();
        RxhttpUtils.getInstance(mContext).call(10006, apiService.getUserMessageCountByNoRead(communityId2, UserInfoUtil.getUser_id()), this);
    }

    private void readAdvImage() {
        RxhttpUtils.getInstance(mContext).call(10001, apiService.getHomeAds(UserInfoUtil.getCommunity_id()), this);

    }

    private void getCommunityCall() {
        RxhttpUtils.getInstance(mContext).call(10002, apiService.getCommunityCall(UserInfoUtil.getCommunity_id()), this);

    }

    private void getGroupBuyImage() {
        RxhttpUtils.getInstance(mContext).call(10004, apiService.getGroupBuyImage(UserInfoUtil.getCommunity_id(), "3", "0"), this);
    }

    private void getBianminFuwu() {
        RxhttpUtils.getInstance(mContext).call(10003, apiService.getOtherItem(UserInfoUtil.getCommunity_id()), this);
    }

    /**
     * Butler phone lookup (100014). A bad user id becomes 0; a bad community id is left unset on
     * the body.
     */
    private void getWuyeGuanjia() {
        UserCommunityBody body = new UserCommunityBody();
        String userId = UserInfoUtil.getUser_id();

        try {
            body.setUser_id(Integer.parseInt(userId));
        } catch (Exception e) {
            body.setUser_id(0L);
        }
        try {
            body.setCommunity_id(Integer.parseInt(UserInfoUtil.getCommunity_id()));
        } catch (Exception e) {

        }
        RxhttpUtils.getInstance(mContext).call(100014, apiService.getWuyeGuanjia(body), this);
    }


    /**
     * Asks whether the user still holds the room; the 10007 reply updates isBindHouse.
     */
    public void checkUserRoom() {
        RxhttpUtils.getInstance(mContext).call(10007, apiService.checkUserRoom(UserInfoUtil.getUser_id(), UserInfoUtil.getRoom_id()), this);

    }

    /**
     * Door devices for the user; handled as 10008.
     */
    private void getMinJinList(Long user_id) {
        RxhttpUtils.getInstance(mContext).call(10008, apiService.getMinJinList(user_id), this);
    }

    @Override
    public void onCompleted() {
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private List<HomeAdv> imageBeans2 = new ArrayList<>();

    /**
     * Every reply first ends the refresh animation and dismisses the progress dialog, so whichever
     * reply arrives first closes the dialog, even one from an unrelated request. Replies are then
     * dispatched by request code.
     */
    @Override
    public void onNext(int request, Object o) {
        finishTopRefreshComplete();//隐藏刷新动画
        dismissProgressDialog();
        switch (request) {
            // Fresh ads replace the carousel and the cache: old rows for the community are
            // deleted, new ones built from the reply and stored. An empty reply keeps the cached
            // ads on screen.
            case 10001:
                HomeAdsReturn mHomeAdsBean = (HomeAdsReturn) o;
                if (mLoopAdapter != null && mHomeAdsBean != null && mHomeAdsBean.getData() != null && mHomeAdsBean.getData().size() > 0) {
                    mLoopAdapter.setImgs(mHomeAdsBean.getData());

                    if (imageBeans2 != null && imageBeans2.size() > 0)
                        homeAdvDao.deleteInTx(imageBeans2);
                    imageBeans2.clear();
                    for (HomeAdsReturn.DataBean dataBean : mHomeAdsBean.getData()) {
                        HomeAdv advertisement = new HomeAdv();
                        advertisement.setCommunity_id(UserInfoUtil.getCommunity_id());
                        advertisement.setAdv_id(dataBean.getAdId());
                        advertisement.setImage_url(dataBean.getImgUrl());
                        imageBeans2.add(advertisement);
                    }
                    homeAdvDao.insertOrReplaceInTx(imageBeans2);
                }
                break;
            case 10002:
                PropertyTelBean dataBean = (PropertyTelBean) o;
                // On success only the first phone is kept, and an empty list leaves the previous
                // value; on a non-zero code the server message is stored so a later tap shows it
                // as a toast.
                if (dataBean.getCode() == 0) {
                    if (dataBean.getData() != null && dataBean.getData().size() > 0) {
                        communityCall = dataBean.getData().get(0).getTelephone();
                    }
                } else {

                    communityCall = dataBean.getMsg();
                }


                break;
            // The server's other-item id selects the fourth tile's background; onClick uses the
            // same fuwuId to pick its destination.
            case 10003:
                ServiceOtherItemBean mOtherBean = (ServiceOtherItemBean) o;
                if (mOtherBean.getOtherItem() != null) {
                    fuwuId = mOtherBean.getOtherItem().getId();
                    switch (fuwuId) {
                        case 1:
                            jiaju.setBackgroundResource(R.drawable.bg_homepage_smarthome);
                            break;
                        case 2:
                            jiaju.setBackgroundResource(R.drawable.bg_homepage_personaltailor);
                            break;
                        case 3:
                            jiaju.setBackgroundResource(R.drawable.bg_homepage_activity);
                            break;
                    }
                }
                break;
            // The group-buy strip is rebuilt or hidden by showMiaosha.
            case 10004:
                GroupByingReturn mGroupByReturn = (GroupByingReturn) o;
                showMiaosha(mGroupByReturn);
                break;
            // The server list becomes the grid: old rows for the shown channels are deleted by
            // key, only items marked "1" are kept, each gets the current community and an id,
            // "more" is appended, and the result is shown and saved. Empty data leaves the grid
            // unchanged.
            case 10005:
                ChannelListBean channelListBean = (ChannelListBean) o;
                List<Channel> data = channelListBean.getData();
                if (data != null && data.size() > 0) {
                    for (Channel channel :
                            channelListBeenMine) {
                        DbManager.getDaoSession().getChannelDao().deleteByKey(channel.getChannelId());
                    }
                    channelListBeenMine.clear();
                    for (Channel channel :
                            data) {
                        String userSelect = channel.getUserSelect();
                        if ("1".equals(userSelect)) {
                            channel.setCommunityId(UserInfoUtil.getCommunity_id());
                            ChannelActivity.setChannelId(channel);
                            channelListBeenMine.add(channel);
                        }
                    }

                    Channel channel = new Channel();
                    channel.setCommunityId(UserInfoUtil.getCommunity_id());
                    channel.setItemname(getString(R.string.channel_more));
                    channel.setUserSelect("1");
                    channel.setInnerName("more");
                    ChannelActivity.setChannelId(channel);
                    channelListBeenMine.add(channel);

                    mGaopinAdapter.updateView(channelListBeenMine);
                    channelRxDao.insertOrReplaceInTx(channelListBeenMine)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Iterable<Channel>>() {
                                @Override
                                public void call(Iterable<Channel> channels) {
                                }
                            });

                }

                break;
            // getCommCount is the community unread count shown on the badge.
            case 10006:
                UnReadMsgReturnBean unReadMsgReturnBean = (UnReadMsgReturnBean) o;
                int messageCount = unReadMsgReturnBean.getCommCount();
                setTitleBarRight(messageCount);
                break;
            // isHave "false" marks the user as having no room (4). Otherwise, if any address has
            // status "1" or "8", the bound status is reread from HouseStatusUtil; a missing
            // address list ends the loop through the empty catch. The title is refreshed only in
            // this second branch.
            case 10007:
                CheckAddressBean checkAddressBean = (CheckAddressBean) o;
                if (checkAddressBean.getCode() == 0) {
                    if (checkAddressBean.getData().getIsHave().equals("false")) {

                        isBindHouse = 4;
                    } else {
                        try {
                            List<CheckAddressBean.DataBean.AddressBean> datas = checkAddressBean.getData().getAddress();
                            for (int i = 0; i < datas.size(); i++) {
                                if ("1".equals(datas.get(i).getStatus()) || "8".equals(datas.get(i).getStatus())) {
                                    isBindHouse = HouseStatusUtil.getHouseBoundStatus();
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                        setTitleBarText(UserInfoUtil.getCommunityName());
                    }

                }
                break;
            // Keeps only devices of type 0. With at least one, the chooser screen gets them as a
            // JSON string extra; with none, or on an error reply, OpenDoorModule opens the door
            // directly.
            case 10008:
                MinJinListBean minJinListBean = (MinJinListBean) o;
                mMinJinBeanList.clear();

                if (minJinListBean != null && minJinListBean.getCode() == 0) {
                    List<MinJinListBean.MinJinBean> minJinBeanList = minJinListBean.getData();
                    if (minJinBeanList != null && minJinBeanList.size() > 0) {
                        for (int i = 0; i < minJinBeanList.size(); i++) {

                            if (minJinBeanList.get(i).getDevtype() == 0) {//开门设备
                                mMinJinBeanList.add(minJinBeanList.get(i));
                            }
                        }
                    }

                }
                if (mMinJinBeanList.size() > 0) {
                    Intent intent = new Intent(mContext, OpenDoorWayChooseActivity.class);
                    Gson gson = new Gson();
                    String minJinListJson = gson.toJson(mMinJinBeanList);
                    intent.putExtra("minJinListJson", minJinListJson);
                    startActivity(intent);
                } else {
                    OpenDoorModule module = new OpenDoorModule();
                    module.openDoor(mContext);
                }
                break;
            // Car status: 1 means locked, 0 and 2 mean unlocked, and all three allow locking; any
            // other status disables it. Code 1 stores a fixed no-bound-car message under
            // "canLockCar", other codes store the server message under "noCar"; openChannel shows
            // these when locking is off.
            case 10009:
                CarStatusBean carStatusBean = (CarStatusBean) o;
                if (carStatusBean != null && carStatusBean.getCode() == 0) {
                    List<CarStatusBean.ResultBean> resultBeans = carStatusBean.getResult();
                    int status = resultBeans.get(0).getStatus();
                    if (status == 1) {//上锁
                        canLock = true;
                        mIsCarLocked = true;
                    } else if (status == 0) {//开锁
                        canLock = true;
                        mIsCarLocked = false;
                    } else if (status == 2) {//开锁
                        canLock = true;
                        mIsCarLocked = false;
                    } else {
                        canLock = false;
                        mIsCarLocked = false;
                    }
                } else if (carStatusBean.getCode() == 1) {
                    canLock = false;
                    mIsCarLocked = false;
                    ShequSPUtil.setString(mContext, "canLockCar", "亲，您还未绑定车辆，可以去物业申请绑定。");
                } else {
                    canLock = false;
                    mIsCarLocked = false;
                    ShequSPUtil.setString(mContext, "noCar", carStatusBean.getMsg());
                }
                // The grid is redrawn after the lock state changes, because ChannelUtil reads
                // mIsCarLocked when building item data.
                mGaopinAdapter.notifyDataSetChanged();
                break;

            // Lock reply: result status 1 means the lock took and the car is locked, 0 means it
            // failed and the car stays unlocked; both toast with the car code. Code 1 reports no
            // car; any other code marks the car unlocked quietly.
            case 100010:
                LockCarBean lockCarBean = (LockCarBean) o;
                if (lockCarBean != null && lockCarBean.getCode() == 0) {
                    LockCarBean.CarBean carBean = lockCarBean.getResult().get(0);
                    if (carBean.getStatus() == 0) {
                        mIsCarLocked = false;
                        ToastAlone.showToast(getActivity(), carBean.getCarcode() + getString(R.string.lock_car_failed));

                    } else if (carBean.getStatus() == 1) {
                        mIsCarLocked = true;
                        ToastAlone.showToast(getActivity(), carBean.getCarcode() + getString(R.string.lock_car_success));

                    }
                } else if (lockCarBean.getCode() == 1) {
                    mIsCarLocked = false;
                    ToastAlone.showToast(getActivity(), getString(R.string.no_car));
                } else {
                    mIsCarLocked = false;
                }
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mGaopinAdapter.notifyDataSetChanged();
                break;
            // Unlock reply mirrors the lock reply with inverted results: status 1 unlocks, status
            // 0 leaves it locked. Every error code leaves mIsCarLocked true, so the next tap tries
            // to unlock again.
            case 100011:
                LockCarBean unLockCarBean = (LockCarBean) o;
                if (unLockCarBean != null && unLockCarBean.getCode() == 0) {
                    LockCarBean.CarBean carBean = unLockCarBean.getResult().get(0);
                    if (carBean.getStatus() == 0) {
                        mIsCarLocked = true;
                        ToastAlone.showToast(getActivity(), carBean.getCarcode() + getString(R.string.unlock_car_failed));

                    } else if (carBean.getStatus() == 1) {
                        mIsCarLocked = false;
                        ToastAlone.showToast(getActivity(), carBean.getCarcode() + getString(R.string.unlock_car_success));
                    }
                } else if (unLockCarBean.getCode() == 1) {
                    mIsCarLocked = true;
                    ToastAlone.showToast(getActivity(), getString(R.string.no_car));
                } else {
                    mIsCarLocked = true;
                }
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mGaopinAdapter.notifyDataSetChanged();
                break;


            //归属地社区列表
            case 100012:
                // On success the first address's community becomes the current community and
                // title; with an empty list nothing changes; on failure the server message is
                // toasted.
                UserAddressListBean communityListReturnBean = (UserAddressListBean) o;
                if (communityListReturnBean.getCode() == 0) {
                    List<UserAddressListBean.DataBean> dataBean1 = communityListReturnBean.getData();
                    if (dataBean1 != null && dataBean1.size() > 0) {
                        String communityId = dataBean1.get(0).getCommunityId();
                        String communityName = dataBean1.get(0).getCommunityName();
                        UserInfoUtil.setCommunity_id(communityId);
                        UserInfoUtil.setCommunityName(communityName);
                        setTitleBarText(communityName);
                    }
                } else {
                    showToast(communityListReturnBean.getMsg());
                }

                break;

            case 100013:
                NewLoginReturnBean loginBean = (NewLoginReturnBean) o;
                NewLoginReturnBean.DataEntity dataEntity = loginBean.getData();
                // Profile data is saved before loadData so the reload uses the refreshed ids and
                // token; a reply without data stops without reloading.
                if (dataEntity != null) {
                    saveUserInfoLocal(dataEntity);//保存返回的用户信息
                    loadData();
                }
                break;
            case 100014:
                WuyeGuanjiaBean wuyeGuanjiaBean = (WuyeGuanjiaBean) o;
                // A butler entry gives the mobile as text; an empty list or non-zero code stores
                // the server message, which a later tap shows as a toast.
                if (wuyeGuanjiaBean.getCode() == 0) {
                    if (wuyeGuanjiaBean.getData() != null && wuyeGuanjiaBean.getData().size() > 0) {
                        WuyeGuanjiaBean.DataBean wuyeBean = wuyeGuanjiaBean.getData().get(0);
                        communitySpecialCall = "" + wuyeBean.getBulterMobile();
                    } else {

                        communitySpecialCall = wuyeGuanjiaBean.getMsg();
                    }
                } else {

                    communitySpecialCall = wuyeGuanjiaBean.getMsg();
                }

                break;
        }

    }

    /**
     * Copies the login reply into UserInfoUtil. Community id and name are written only when
     * present, so an existing selection survives a reply without one; every other field, including
     * room id and status, is overwritten as received.
     */
    private void saveUserInfoLocal(NewLoginReturnBean.DataEntity dataEntity) {
        //用户基本信息
        UserInfoUtil.setUser_id(dataEntity.getUser_id());
        UserInfoUtil.setMobile(dataEntity.getMobile());
        UserInfoUtil.setSex(dataEntity.getSex());
        UserInfoUtil.setHost_name(dataEntity.getHost_name());
        UserInfoUtil.setAddress(dataEntity.getAddress());
        UserInfoUtil.setTrue_name(dataEntity.getTrue_name());
        UserInfoUtil.setNick_name(dataEntity.getNick_name());
        UserInfoUtil.setPhoto(dataEntity.getPhoto());
        UserInfoUtil.setArea_id(dataEntity.getArea_id());
        UserInfoUtil.setWork(dataEntity.getWork());
        UserInfoUtil.setHabit(dataEntity.getHabit());
        //社区相关信息
        if (!TextUtils.isEmpty(dataEntity.getCommunity_id())) {
            UserInfoUtil.setCommunity_id(dataEntity.getCommunity_id());
        }
        if (!TextUtils.isEmpty(dataEntity.getCommunity_name())) {
            UserInfoUtil.setCommunityName(dataEntity.getCommunity_name());
        }
        UserInfoUtil.setRoom_id(dataEntity.getRoom_id());
        UserInfoUtil.setStatus(dataEntity.getStatus());
        UserInfoUtil.setMonitor(dataEntity.getMonitor());
        // The same uhome_token serves as both the app token and the UHome token, and the stored
        // password is cleared.
        UserInfoUtil.setToken(dataEntity.getUhome_token());
        UserInfoUtil.setUHomeToken(dataEntity.getUhome_token());
        UserInfoUtil.setUHomeId(dataEntity.getUhome_id());
        UserInfoUtil.setUserPass("");
        UserInfoUtil.setCommunity_sn(dataEntity.getCommunity_sn());

    }


    /**
     * Failures end the refresh animation and dialog too. The two phone fields get the network
     * error text so a tap explains the failure, a failed group buy hides its strip, and other
     * failures change nothing else.
     */
    @Override
    public void onError(int request, Throwable throwable) {
        finishTopRefreshComplete();//隐藏刷新动画
        dismissProgressDialog();
        switch (request) {
            case 10002:
                if (getActivity() != null) {
                    communityCall = getActivity().getResources().getString(R.string.common_error_toast_net_error);
                }
                break;
            case 10004:
                miaoshaBg.setVisibility(View.GONE);
                break;
            case 100014:
                if (getActivity() != null) {
                    communitySpecialCall = getActivity().getResources().getString(R.string.common_error_toast_net_error);
                }

        }
    }

    @Override
    public void initWidget(View view) {
        // Binding and receiver registration happen here before initView touches any view. The SIP
        // receiver is registered on the context for global broadcasts and removed in onDestroy.
        registerEventBus();
        ButterKnife.bind(this, view);
        IntentFilter filter = new IntentFilter();
        filter.addAction(NctMessagingEventArgs.ACTION_MESSAGING_EVENT);
        filter.addAction(NctRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
        mContext.registerReceiver(sipGuardReceiver, filter);

        // The vibrator gives feedback on an accepted shake.
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the bound status on return, so a house bound on another screen opens the gates
        // without a reload.
        isBindHouse = HouseStatusUtil.getHouseBoundStatus();
        updateCommunityView();
    }

    /**
     * Shows the current community name and, for a logged-in user whose status is still -1, the
     * bind prompt once. Any known status also clears the isFirst flag, so the prompt never appears
     * after a status has been seen.
     */
    private void updateCommunityView() {
        setTitleBarText(UserInfoUtil.getCommunityName());
        boolean isFirst = sp.getBoolean("isFirst", true);
        if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
            // Only the unknown status (-1) can trigger the prompt; 0, 1 and 4 skip it.
            if (isBindHouse == -1) {
                if (isFirst) {
                    //        第一次进入绑定提示框
                    sp.edit().putBoolean("isFirst", false).commit();
                    ShowDialog.showBindHouseDialog(getActivity());
                }
            } else {
                sp.edit().putBoolean("isFirst", false).commit();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * SIP 消息与注册事件广播
     */
    private BroadcastReceiver sipGuardReceiver = new BroadcastReceiver() {
        // Messaging events only have their payload logged as text. A successful registration sends
        // one XML command message to a SIP URI built from the configured IMPI, or a default when
        // none is set, at a fixed host, then deletes the session.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NctMessagingEventArgs.ACTION_MESSAGING_EVENT.equals(intent.getAction())) {

                final NctMessagingEventArgs args = intent.getParcelableExtra(NctMessagingEventArgs.EXTRA_EMBEDDED);

                if (args != null) {
                    Map<String, Object> guardInfo = new HashMap<>();
                    guardInfo.put("information", new String(args.getPayload()));

                    Log.e("----", new String(args.getPayload()));

                }
            } else if (NctRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(intent.getAction())) {
                final NctRegistrationEventArgs args = intent.getParcelableExtra(NctEventArgs.EXTRA_EMBEDDED);

                if (args != null) {
                    NctRegistrationEventTypes type = args.getEventType();
                    if (NctRegistrationEventTypes.REGISTRATION_OK == type) {
                        final String remoteUri = String.format(Locale.CHINA, "sip:%s@%s", Engine.getInstance().getConfigurationService().getString(NctConfigurationEntry.IDENTITY_IMPI, "01c001b01u8999"), "203.0.113.10");
                        final NctMessagingSession session = NctMessagingSession.createOutgoingSession(Engine.getInstance().getSipService().getSipStack(), remoteUri);


                        // The body is a fixed XML command; its head fields are sent as they stand.
                        session.sendTextMessage("<?xml version=\"1.0\" encoding=\"utf-8\"?><data><head><ver>1.0.0</ver><dev_type>DEV_TYPE_HOME</dev_type><dev_sub_type></dev_sub_type><dev_sn>0</dev_sn><cmd>1038</cmd><id></id><rid></rid></head><body></body></data>");
                        // The session is deleted right after sending, so no reply is expected on
                        // it.
                        session.delete();
                    } else if (NctRegistrationEventTypes.REGISTRATION_NOK == type) {
                    }
                }
            }
        }
    };
    /**
     * Time of the last accepted shake; later shakes within 10 s are refused.
     */
    private long vibrateTime = 0;
    //提高遥一摇的幅度
    public static int shakeThreshold;
    /**
     * Last value of the rockOpenDoor broadcast; onHiddenChanged reads it so showing the fragment
     * does not re-enable shaking that was turned off.
     */
    private boolean rockOpenDoorEnabled = true;
    //重力传感检测及类获取
    private SensorEventListener shakeListerner = new SensorEventListener() {
        // Minimum gap between processed samples in milliseconds; the listener keeps the time and
        // last x, y, z between samples.
        static final int UPDATE_INTERVAL = 100;
        long mLastUpdateTime;
        float mLastX;
        float mLastY;
        float mLastZ;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Shaking does nothing without a logged-in user id.
            if(TextUtils.isEmpty(UserInfoUtil.getUser_id())){
                return;
            }
            // The first sample compares against time 0 and zero axes, so its huge time gap gives a
            // near-zero speed; it only seeds the last values.
            long currentTime = System.currentTimeMillis();
            long diffTime = currentTime - mLastUpdateTime;
            if (diffTime < UPDATE_INTERVAL) {
                return;
            }
            mLastUpdateTime = currentTime;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;

            mLastX = x;
            mLastY = y;
            mLastZ = z;

            // Speed is the change in acceleration over elapsed time, scaled by 10000. Example: a
            // change of (3, 4, 0) is 5 over 100 ms, giving 5/100*10000 = 500, far below 4000; a
            // threshold of 4000 needs a change of 40 within 100 ms.
            float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000);
            if (speed > shakeThreshold) {
                // Over the threshold, at most one shake per 10 s is accepted: it vibrates for 800
                // ms and goes to the location-permission check that leads to opening the door.
                // Between 0.5 s and 10 s after an accepted shake a "too frequent" toast appears;
                // within 0.5 s it stays silent.
                if (System.currentTimeMillis() - vibrateTime > 10000) {
                    vibrateTime = System.currentTimeMillis();//本次振动的时间
                    //长振动+蜂鸣声（#^.^#）发送长振动精确到毫秒
                    if (vibrator != null) {
                        vibrator.vibrate(800);
                    }
                    Map<String, String> map = new HashMap<>();

                    checkPermissions();



                } else if (System.currentTimeMillis() - vibrateTime > 500) {
                    ToastAlone.showToast(getActivity(), "请求频繁，请稍后再试");
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    // 需要检测的权限数组
    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * Permissions still missing after the last check; refilled on each getPermissions call.
     */
    private ArrayList<String> needPermissions = new ArrayList<>();

    /**
     * 检测权限
     */
    public void checkPermission() {
        // Adds CAMERA on every call, so the list grows with duplicates; duplicates are only
        // checked again. Below Android M permissions are granted at install, so the scanner opens
        // at once.
        permissions.add(android.Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startActivity(new Intent(mContext, ScanerCodeActivity.class));
        } else {
            getPermissions();
        }
    }

    /**
     * Service tiles and title buttons. The first two tiles open without login, the others follow
     * the same login and bind-status gate as the grid. Group-buy "more" always opens its page, and
     * the community selector lets logged-out users pick a community.
     */
    @OnClick({R.id.rl_bmfw_first, R.id.rl_bmfw_second, R.id.rl_bmfw_third, R.id.rl_bmfw_fourth, R.id.tv_gengduo, R.id.rl_home_title_position,
            R.id.rl_home_title_message})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bmfw_first:
                startActivity(new Intent(getActivity(), CommunityServiceActivity.class));
                break;
            case R.id.rl_bmfw_second:
                startActivity(new Intent(getActivity(), CommunityPaymentActivity.class));
                break;
            case R.id.rl_bmfw_third:
                //判断是否登录
                if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    if (isBindHouse == 0) {
                        ToastUtil.showShort(getActivity(), getString(R.string.is_checking_house));
                    } else if (isBindHouse == 1) {
                        startActivity(new Intent(getActivity(), WeexActivity.class)
                                .putExtra("title", getString(R.string.chaojishangcheng))
                                .putExtra("url", "dist/business-page/supermarket.js?"));
                    } else {
                        gotoBindHourseActivity();
                    }
                } else {
                    gotoLoginActivity();
                }
                break;
            case R.id.rl_bmfw_fourth:
                if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    if (isBindHouse == 0) {
                        ToastUtil.showShort(getActivity(), getString(R.string.is_checking_house));
                    } else if (isBindHouse == 1) {
                        // Destination follows the server's fuwuId: device management, a private
                        // supermarket page, or the community activity list.
                        switch (fuwuId) {
                            case 1:
                                startActivity(new Intent(getActivity(), DevicesManageActivity.class));
                                break;
                            case 2:
                                startActivity(new Intent(getActivity(), WeexActivity.class)
                                        .putExtra("title", getString(R.string.zhinengjiaju_content))
                                        .putExtra("url", "dist/business-page/supermarket.js?type=private"));
                                break;
                            case 3:
                                startActivity(new Intent(getActivity(), WeexActivity.class)
                                        .putExtra("title", getString(R.string.shequhuodong))
                                        .putExtra("url", "dist/neighbor-page/common-list.js?type=1"));
                                break;
                        }
                    } else {
                        gotoBindHourseActivity();
                    }
                } else {
                    gotoLoginActivity();
                }


                break;
            case R.id.tv_gengduo:
                startActivity(new Intent(getActivity(), WeexActivity.class)
                        .putExtra("title", getString(R.string.tuangoumiaosha))
                        .putExtra("url", "dist/home-page/group-seckill.js?"));
                break;
            case R.id.rl_home_title_position:
                // Logged out, the button picks a community; logged in with a house bound or under
                // review it switches houses; otherwise it starts binding.
                if (TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    gotoSelectCommunityActivity();
                } else {
                    if (isBindHouse == 0 || isBindHouse == 1) {
                        Intent intent = new Intent(getActivity(), HouseChangeActivity.class);
                        startActivity(intent);
                    } else {
                        gotoBindHourseActivity();
                    }
                }
                break;
            case R.id.rl_home_title_message:
                if (!TextUtils.isEmpty(UserInfoUtil.getToken())) {
                    if (isBindHouse == 0 || isBindHouse == 1) {
                        Intent intent = new Intent(mContext, MessageActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        gotoBindHourseActivity();
                    }
                } else {
                    gotoLoginActivity();
                }
                break;
        }
    }

    /**
     * Zero hides the badge but keeps its space; 1 to 99 show the number; 100 or more, and any
     * negative count, show "99+". Example: 150 and -1 both give "99+".
     */
    private void setTitleBarRight(int msgCount) {
        if (msgCount != 0) {
            messageCount.setVisibility(View.VISIBLE);
            if (msgCount > 0 && msgCount < 100) {
                messageCount.setText(String.valueOf(msgCount));
            } else {
                messageCount.setText("99+");
            }
        } else {
            messageCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty name is ignored so the previous title stays.
     */
    private void setTitleBarText(String position) {
        if (!TextUtils.isEmpty(position)) {
            positionName.setText(position);
        }
    }

    /**
     * Fades the title bar by scroll offset t against mHeight in three bands: at or above the top
     * it looks transparent over the carousel with white icons and light status bar text; in
     * between a white background grows more opaque with dark icons; past mHeight it is fully white
     * with the divider shown.
     */
    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {


        float scale = (float) t / mHeight;

        if (t <= 0) {
            titleLine.setVisibility(View.GONE);
            titleLayoutBg.setBackgroundResource(R.drawable.home_title_bg);
            titleLayoutBg.setAlpha(1F);
            dingweiLayout.setBackgroundResource(R.drawable.home_title_position_bg);
            mImmersionBar.statusBarDarkFont(false, 0.2F).init();
            positionIcon.setImageResource(R.drawable.icon_ding_wei_white);
            positionName.setTextColor(getActivity().getResources().getColor(R.color.white));
            positionArrow.setImageResource(R.drawable.arrow_homepage_community_white);
            messageIcon.setImageResource(R.drawable.icon_xiao_xi_white);
            dingweiLayout.setAlpha(.5f);

        } else if (t > 0 && t < mHeight) {
            // Alpha grows linearly with scroll: with mHeight 556 and t 139, scale is 0.25 and
            // alpha 63.75 truncates to 63.
            float alpha = 255 * scale;
            titleLayoutBg.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            dingweiLayout.setBackgroundDrawable(null);
            mImmersionBar.statusBarDarkFont(true, 0.2F).init();
            positionIcon.setImageResource(R.drawable.icon_ding_wei);
            positionName.setTextColor(getActivity().getResources().getColor(R.color.black));
            positionArrow.setImageResource(R.drawable.arrow_homepage_community);
            messageIcon.setImageResource(R.drawable.icon_xiao_xi);

            // The divider appears once the bar is over 10% opaque, at t above 55.6 px for mHeight
            // 556.
            if (scale > 0.1) {
                titleLine.setVisibility(View.VISIBLE);

            } else {

                titleLine.setVisibility(View.GONE);

            }

        } else {
            dingweiLayout.setBackgroundDrawable(null);
            mImmersionBar.statusBarDarkFont(false, 0.2F).init();
            positionIcon.setImageResource(R.drawable.icon_ding_wei);
            positionName.setTextColor(getActivity().getResources().getColor(R.color.black));
            positionArrow.setImageResource(R.drawable.arrow_homepage_community);
            messageIcon.setImageResource(R.drawable.icon_xiao_xi);
            titleLayoutBg.setBackgroundColor(Color.argb(255, 255, 255, 255));
            titleLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows up to three group-buy products, each tappable to its detail page; an empty or missing
     * list hides the section.
     */
    private void showMiaosha(GroupByingReturn mGroupByReturn) {
        ArrayList<GroupByingReturn.DataBean> datas = mGroupByReturn.getData();
        if (datas == null || datas.size() == 0) {
            miaoshaBg.setVisibility(View.GONE);
            return;
        }
        miaoshaBg.setVisibility(View.VISIBLE);
        miaosha.removeAllViews();
        int i = 0;
        for (final GroupByingReturn.DataBean bean : datas) {
            // The counter lets the first three items through and returns on the fourth, which also
            // skips any later item.
            if (i <= 2) {
                i++;
            } else {
                return;
            }
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_miaosha, null);
            ImageView icon = (ImageView) v.findViewById(R.id.iv_home_product_icon);
            TextView name = (TextView) v.findViewById(R.id.tv_home_product_name);
            TextView price = (TextView) v.findViewById(R.id.tv_home_product_price);
            int screenWidth = DensityUtil.getScreenWidth(getActivity());
            // Two image columns share the screen minus 30 dp of spacing: a 1080 px screen at
            // density 3 gives (1080 - 90) / 2 = 495 px height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenWidth - Util.dip2px(getActivity(), 30)) / 2);
            icon.setLayoutParams(layoutParams);
            Glide.with(getActivity())
                    .load(TextUtils.isEmpty(bean.getImgURL()) ? "" : bean.getImgURL())
                    .placeholder(R.color.white)
                    .into(icon);
            name.setText(TextUtils.isEmpty(bean.getGoodsName()) ? "" : bean.getGoodsName());
            // An empty price shows nothing rather than a bare currency sign.
            price.setText(TextUtils.isEmpty(bean.getPrice()) ? "" : "￥" + bean.getPrice());

            miaosha.addView(v);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, WeexActivity.class)
                            .putExtra("url", WeexJsInterface.GOOD_DETAIL_URL + "?proId=" + bean.getProId())
                            .putExtra("title", "产品详情"));
                }
            });
        }


    }


    /**
     * Releases what onCreate and initWidget acquired: the shake listener, the SIP receiver and the
     * immersion bar, and disconnects and destroys the shared BleManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(shakeListerner);
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        mContext.unregisterReceiver(sipGuardReceiver);
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }


    /**
     * 初始化沉浸式
     */
    @Override
    protected void initImmersionBar() {
        // Starts with light status bar text to match the transparent title bar at the top of the
        // page; the scroll handler changes it later.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
        mImmersionBar.statusBarDarkFont(false, 0.2F).init();
    }

    /**
     * Static lock state shared with openChannel and ChannelUtil; set by the 10009, 100010 and
     * 100011 replies.
     */
    public static boolean mIsCarLocked = false;
    private static int countNum = 0;

    /**
     * The six actions handled by mLocalBroadCast; only local broadcasts reach it, since it is
     * registered with LocalBroadcastManager.
     */
    private IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdarix.getCommunityNotReadMsgCount");
        filter.addAction("com.galdarix.rockOpenDoor");
        filter.addAction("com.galdarix.saveHouseInfo");
        filter.addAction("com.galdarix.paySuccess");
        filter.addAction("com.galdarix.openDoorSuccess");
        filter.addAction(BroadAction.loginAction);

        return filter;
    }



    private Vibrator vibrator;
    /**
     * Checks the collected permissions and opens the scanner only when none is missing; a missing
     * one gives a toast and is not requested.
     */
    private void getPermissions() {
        needPermissions.clear();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(p);
            }
        }
        Logger.d("needsize:" + needPermissions.size());
        if (needPermissions.size() > 0) {
            showToast(getString(R.string.no_camera_permission));
        } else startActivity(new Intent(mContext, ScanerCodeActivity.class));
    }

    /**
     * Local app events: an unread count (0 when the extra is absent, which hides the badge);
     * turning shake opening on or off; a saved house, which updates the title, starts a
     * pull-to-refresh that runs newLogin, and re-registers SIP with the change flag; payment
     * success, which recounts messages; door opened, which shows a dialog for 2 s; and login,
     * which re-registers SIP.
     */
    private BroadcastReceiver mLocalBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("com.galdarix.getCommunityNotReadMsgCount")) {//接收未读消息
                    int communityNotReadNum = intent.getIntExtra("communityNotReadMsg", 0);
                    setTitleBarRight(communityNotReadNum);
                } else if (intent.getAction().equals("com.galdarix.rockOpenDoor")) {
                    boolean rockOpenDoor = intent.getBooleanExtra("rockOpenDoor", false);
                    rockOpenDoorEnabled = rockOpenDoor;
                    if (rockOpenDoor) {
                        sensorManager.registerListener(shakeListerner, sensorManager
                                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                SensorManager.SENSOR_DELAY_UI);
                    } else {
                        sensorManager.unregisterListener(shakeListerner);
                    }
                } else if (intent.getAction().equals("com.galdarix.saveHouseInfo")) {
                    String communityName = intent.getStringExtra("mCommunityName");
                    setTitleBarText(communityName);
                    // autoRefresh goes through the refresh handler, so onRefreshBegin hides the
                    // title bar and calls newLogin.
                    mPtrFrame.autoRefresh();
                    RegisterTask registerTask = new RegisterTask();
                    registerTask.execute("change");
                } else if (intent.getAction().equals("com.galdarix.paySuccess")) {
                  checkUnreadMsg();
                } else if(intent.getAction().equals("com.galdarix.openDoorSuccess")){
                    final OpenDoorDialog openDoorDialog = new OpenDoorDialog(mContext);
                    openDoorDialog.show();
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openDoorDialog.dismiss();
                        }
                    }, 2000);
                }else if (intent.getAction().equals(BroadAction.loginAction)) {
                    RegisterTask registerTask2 = new RegisterTask();
                    registerTask2.execute("");
                    Log.e("Task", "guang");
                }
            }
        }
    };

    /**
     * Skips the request when any id is empty, which leaves the previous static lock state in
     * place. Non-empty ids must be numeric for Long.valueOf.
     */
    private void checkCarStatus(String baseUrl, String user_id, String community_id, String room_id) {
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(community_id) || TextUtils.isEmpty(room_id)) {
            return;
        }
        RxhttpUtils.getInstance(getActivity(), baseUrl).call(10009, api.getCarStatus(Long.valueOf(user_id), Long.valueOf(community_id), Long.valueOf(room_id)), this);
    }

    private void lockCar(String baseUrl, String user_id, String community_id, String room_id) {
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(community_id) || TextUtils.isEmpty(room_id)) {
            // No reply will come to dismiss the dialog openChannel showed, so it is closed here.
            dismissProgressDialog();
            return;
        }
        RxhttpUtils.getInstance(getActivity()).call(100010, api.lockCar(Long.valueOf(user_id), Long.valueOf(community_id), Long.valueOf(room_id)), this);
    }

    private void unLockCar(String baseUrl, String user_id, String community_id, String room_id) {
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(community_id) || TextUtils.isEmpty(room_id)) {
            dismissProgressDialog();
            return;
        }
        RxhttpUtils.getInstance(getActivity()).call(100011, api.unLockCar(Long.valueOf(user_id), Long.valueOf(community_id), Long.valueOf(room_id)), this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocalBroadCast);
    }

    /**
     * The navigation helpers below share one open and stay transition; the bind screen is asked to
     * show its close button.
     */
    private void gotoSelectCommunityActivity() {
        startActivity(new Intent(getActivity(), NUCommunityChooseActivity.class));
        getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_no);

    }

    private void gotoLoginActivity() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
    }

    private void gotoBindHourseActivity() {
        startActivity(new Intent(getActivity(), BindHouseActivity.class).putExtra("isShowClose", true));
        getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
    }


    /**
     * Runs SIP registration setup off the main thread, and only when a community serial number is
     * stored. "" saves the registration info with the flag false and restarts the engine, "change"
     * does the same with true, and any other argument, such as the "n" from loadData, does
     * nothing.
     */
    private class RegisterTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            if (!UserInfoUtil.getCommunity_sn().equals("")) {
                if (params[0].equals("")) {
                    GlobalData.enableRegistration = true;
                    SecretUtil.saveSipRegistInfo(mActivity, UserInfoUtil.getCommunity_sn(), UserInfoUtil.getCommunityName(), false);
                    SecretUtil.restartEngine(mActivity);
                } else if (params[0].equals("change")) {
                    GlobalData.enableRegistration = true;
                    SecretUtil.saveSipRegistInfo(mActivity, UserInfoUtil.getCommunity_sn(), UserInfoUtil.getCommunityName(), true);
                    SecretUtil.restartEngine(mActivity);
                }
            }
            return null;
        }
    }

    /**
     * The shake listener follows fragment visibility: it is removed while hidden and registered
     * again when shown, unless shake opening has been turned off.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched by show and hide stay alive, so without this a shake on another tab
        // would still open the door.
        if (hidden) {
            sensorManager.unregisterListener(shakeListerner);
        } else if (rockOpenDoorEnabled) {
            sensorManager.registerListener(shakeListerner, sensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    private OnDialogConfirmClickListener mOnDialogConfirmClickListener = new OnDialogConfirmClickListener() {
        @Override
        public void clickLeft() {
        }

        @Override
        public void clickRight() {
            try {
                LoginUtil.logout(mContext);//退出登录
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private SensorManager sensorManager;


    /**
     * Request codes that tell the return from location settings apart from the location permission
     * result.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    /**
     * Opening the door by shake needs fine location. When granted, the door flow continues at
     * once; when not, it is requested, and onRequestPermissionsResult continues the flow only for
     * granted entries, so a refusal ends it silently.
     */
    private void checkPermissions() {
        String[] permissions ={
                android.Manifest.permission.ACCESS_FINE_LOCATION
        };
        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(mContext, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                permissionDeniedList.add(permission);
            }
        }
        if (!permissionDeniedList.isEmpty()) {
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            requestPermissions(deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    private void onPermissionGranted(String permission) {
        switch (permission) {
            case android.Manifest.permission.ACCESS_FINE_LOCATION:
                // From Android M on, a granted permission is not enough when GPS is off: a
                // non-cancelable dialog offers the location settings, and the door opens only when
                // onActivityResult finds GPS on. Cancel ends the flow. Below M the door opens
                // without the GPS check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                            .setPositiveButton(R.string.getgps,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // 跳转到手机原生设置页面
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    OpenDoorModule module = new OpenDoorModule();
                    module.openDoor(mContext);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when the location service is absent or the check throws, which sends the user
     * to the GPS dialog.
     */
    private boolean checkGPSIsOpen() {
        boolean isOpen = false;
        try {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's result code is not used; the GPS state is read again instead, and
        // the door opens only if it is now on.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (checkGPSIsOpen()) {
                OpenDoorModule module = new OpenDoorModule();
                module.openDoor(mContext);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_LOCATION:
                // An empty result array, as for an interrupted request, does nothing; otherwise
                // each granted entry continues its flow.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted(permissions[i]);
                        }
                    }
                }
                break;
        }
    }
}
