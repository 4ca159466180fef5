/*
 * Lets the user pick an entrance for a visitor invitation, saves the invitation through a
 * presenter and then offers to share the returned link. onCreate reads the visitor's phone, date,
 * plate, status and name from the starting intent. It then fills the list through
 * MinJInListPresenterImpl, keeping only entries whose devtype is 0 and preselecting the first. The
 * send button builds a SaveVisitorBody from those extras, the user info and the selected entrance.
 * On a success code, saveVisitorSuccess stores the share URL, opens the bottom share popup and
 * updates a saved history of invited phone numbers, whose buttons share through the Umeng library
 * or an SMS intent.
 */
package com.galdarix.intelligent_community.models.visitorinvite.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.SaveVisitorBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.opendoor.presenter.MinJInListPresenterImpl;
import com.galdarix.intelligent_community.models.opendoor.view.MinJinListView;
import com.galdarix.intelligent_community.models.visitorinvite.adapter.ChooseEntranceAdapter;
import com.galdarix.intelligent_community.models.visitorinvite.body.SaveVisitorBody;
import com.galdarix.intelligent_community.models.visitorinvite.presenter.SaveVisitorPresenterImpl;
import com.galdarix.intelligent_community.models.visitorinvite.view.SaveVisitorView;
import com.galdarix.intelligent_community.utils.NetworkUtils;
import com.galdarix.intelligent_community.utils.TimeUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * desc    选择门禁
 */

public class ChooseVisitorEntranceActivity extends BaseActivity implements View
        .OnClickListener, MinJinListView, SaveVisitorView {
    /**
     * Backs the adapter directly: the same list instance is cleared and refilled in
     * getMinJinListSuccess, so the adapter only needs notifyDataSetChanged, and item click
     * positions index into it.
     */
    private List<MinJinListBean.MinJinBean> mMinJinBeanList = new ArrayList<>();
    private MinJInListPresenterImpl mMinJinPresenter;
    private ProgressHUD mProgressDialog;
    private RecyclerView recyclerView;
    private Button mBtn_sendInvite;
    private ChooseEntranceAdapter mAdapter;
    private SaveVisitorPresenterImpl mSaveVisitorPresenter;

    /**
     * Selected entrance sent in the save body; it stays null until the list loads with at least
     * one kept entry or an item is clicked.
     */
    private String entranceGuardId;//门禁ID
    private String entranceGuardName;//门禁名称
    /**
     * The activity window's attributes; the animator writes alpha into them to dim the screen
     * behind the popup.
     */
    private WindowManager.LayoutParams lp;
    private ValueAnimator valueAnimator;
    private PopupWindow popupWindow;//分享的弹框

    /**
     * Set from the save response; shareWeiXinOrQQ may shorten it in place, so later shares use the
     * shortened value.
     */
    private String url;//分享的链接
    private String title;
    private String des;
    /**
     * History of invited numbers, each entry in the form "phone;name", persisted as JSON under the
     * invitePhoneHistory key.
     */
    private List<String> phoneHistoryList;

    /**
     * Extra keys a starting intent must use; initIntentData reads all five as strings, and any
     * absent one stays null.
     */
    public static final String INTENT_DATA_PHONE_NUM = "visitantTelephone";
    public static final String INTENT_DATA_INVITE_DATE = "visitantDate";
    public static final String INTENT_DATA_CAR_LICENSE = "carNumber";
    public static final String INTENT_DATA_VISITANT_STATUS = "visitantStatus";
    public static final String INTENT_DATA_PHONE_NAME = "phoneName";

    private String visitantTelephone;//电话号码
    private String visitantDate;//有效时间
    private String carNumber;//车牌号
    private String visitantStatus;//status
    private String phoneName;//手机名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the entry animation pair, mirrored by the exit pair applied in finish.
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_choose_entrance_layout);
        mMinJinPresenter = new MinJInListPresenterImpl(this);
        mMinJinPresenter.attachView(this);
        mSaveVisitorPresenter = new SaveVisitorPresenterImpl(this);
        mSaveVisitorPresenter.attachView(this);
        mTitleTv.setText("访客邀请");

        // Order matters: views must be found before initView builds the adapter, and the adapter
        // must exist before initListener registers its item listener; the popup is built before
        // any click can reach onClick.
        findViewById();
        initIntentData();
        initView();
        initListener();
        initPopupWindow();

        // Whichever list callback fires dismisses this dialog. Long.valueOf throws
        // NumberFormatException if the stored user id is not numeric.
        mProgressDialog = ProgressHUD.show(ChooseVisitorEntranceActivity.this, "", true, false, null);
        mMinJinPresenter.getMinJinList(HttpConstant.ANZHUSERVER, Long.valueOf(UserInfoUtil.getUser_id()));
    }

    private void initIntentData() {
        Intent intent = getIntent();
        visitantTelephone = intent.getStringExtra(ChooseVisitorEntranceActivity.INTENT_DATA_PHONE_NUM);
        visitantDate = intent.getStringExtra(ChooseVisitorEntranceActivity.INTENT_DATA_INVITE_DATE);
        carNumber = intent.getStringExtra(ChooseVisitorEntranceActivity.INTENT_DATA_CAR_LICENSE);
        visitantStatus = intent.getStringExtra(ChooseVisitorEntranceActivity.INTENT_DATA_VISITANT_STATUS);
        phoneName = intent.getStringExtra(ChooseVisitorEntranceActivity.INTENT_DATA_PHONE_NAME);
    }

    private void findViewById() {
        recyclerView = ((RecyclerView) findViewById(R.id.rc_visitor_entrance));
        mBtn_sendInvite = ((Button) findViewById(R.id.tv_visitor_sendInvite));
    }


    private void initView() {
        mAdapter = new ChooseEntranceAdapter(ChooseVisitorEntranceActivity.this, mMinJinBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mBtn_sendInvite.setOnClickListener(this);
        mAdapter.setOnEntranceItemClickListener(new ChooseEntranceAdapter.OnEntranceItemClickListener() {
            @Override
            public void itemClick(int position) {
                // A tap overrides the default first-entry selection made in getMinJinListSuccess;
                // the id becomes a string by concatenation.
                entranceGuardName = mMinJinBeanList.get(position).getName();
                entranceGuardId = mMinJinBeanList.get(position).getId() + "";
            }
        });
    }

    @Override
    public void actionbarLeft(View view) {
        super.actionbarLeft(view);
        finish();
    }

    @Override
    public void finish() {
        // Plays the reverse animation pair on every finish, including those from the back action
        // and from the date check in onClick.
        super.finish();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    private void initPopupWindow() {
        lp = this.getWindow()
                .getAttributes();
        // One animator serves both directions: callers set the float range before each start, 1 to
        // 0.3 to dim and 0.3 to 1 to restore, each over 350 ms.
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = ((float) animation.getAnimatedValue());
                getWindow().setAttributes(lp);
            }
        });
        View popupWindowView = getLayoutInflater().inflate(R.layout.share_pop_layout, null);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        // Any dismissal, by the cancel button or otherwise, restores full window alpha through
        // this listener.
        popupWindow.setOnDismissListener(new PopupWindow
                .OnDismissListener() {
            @Override
            public void onDismiss() {
                valueAnimator.setFloatValues(0.3f, 1f);
                valueAnimator.start();
            }
        });

        LinearLayout ll_weixin = (LinearLayout) popupWindowView.findViewById(R.id.ll_share_weixin);
        LinearLayout ll_qq = (LinearLayout) popupWindowView.findViewById(R.id.ll_share_qq);
        LinearLayout ll_sms = (LinearLayout) popupWindowView.findViewById(R.id.ll_share_sms);
        TextView tv_share_cancel = (TextView) popupWindowView.findViewById(R.id.tv_share_cancel);

        // All four popup buttons route to this activity's onClick, sharing its switch with the
        // send button.
        ll_weixin.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_sms.setOnClickListener(this);
        tv_share_cancel.setOnClickListener(this);
    }

    private void dismissPopupWindow() {
        // The restore animation starts here and again from the dismiss listener that
        // popupWindow.dismiss() triggers.
        valueAnimator.setFloatValues(0.3f, 1f);
        valueAnimator.start();
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Checked before the switch: when TimeUtil.before reports the invite date as earlier than
        // today's date string, any click, popup buttons included, shows a toast and closes the
        // activity instead of acting.
        if (TimeUtil.before(visitantDate, TimeUtil.dateToStr(new Date()))) {
            ToastAlone.show(ChooseVisitorEntranceActivity.this, "选择时间不能在今天之前");
            finish();
        }else {
            switch (view.getId()) {
                case R.id.tv_visitor_sendInvite:
                    // Combines the logged-in user's data from UserInfoUtil, the current entrance
                    // selection and the intent extras; entranceGuardId may still be null if no
                    // entrance was loaded.
                    SaveVisitorBody saveVisitorBody = new SaveVisitorBody();
                    saveVisitorBody.setCommunityId(UserInfoUtil.getCommunity_id());
                    saveVisitorBody.setOwnerId(UserInfoUtil.getUser_id());
                    saveVisitorBody.setOwnerName(UserInfoUtil.getNick_name());
                    saveVisitorBody.setOwnerMobile(UserInfoUtil.getMobile());
                    saveVisitorBody.setOwnerAddress(UserInfoUtil.getAddress());
                    saveVisitorBody.setEntranceGuardId(entranceGuardId);
                    saveVisitorBody.setEntranceGuardName(entranceGuardName);
                    saveVisitorBody.setVisitantStatus(visitantStatus);
                    saveVisitorBody.setVisitantDate(visitantDate);
                    saveVisitorBody.setVisitantTelephone(visitantTelephone);
                    saveVisitorBody.setCarNumber(carNumber);

                    mSaveVisitorPresenter.saveVisitant(HttpConstant.ANZHUSERVER, saveVisitorBody);

                    // Shown after the request starts; dismissDialog in either save callback closes
                    // it.
                    mProgressDialog = ProgressHUD.show(ChooseVisitorEntranceActivity.this, "", true, false, null);
                    break;
                case R.id.ll_share_weixin:
                    dismissPopupWindow();
                    if (NetworkUtils.isNetworkAvailable(ChooseVisitorEntranceActivity.this)) {
                        shareWeiXinOrQQ(SHARE_MEDIA.WEIXIN);
                    } else {
                        ToastAlone.showToast(this, R.string.net_error);
                    }
                    break;
                case R.id.ll_share_qq:
                    dismissPopupWindow();
                    if (NetworkUtils.isNetworkAvailable(ChooseVisitorEntranceActivity.this)) {
                        shareWeiXinOrQQ(SHARE_MEDIA.QQ);
                    } else {
                        ToastAlone.showToast(this, R.string.net_error);
                    }
                    break;
                case R.id.ll_share_sms:
                    dismissPopupWindow();
                    // Opens the messaging app addressed to the visitor's number with the share URL
                    // in the body, then calls finishAll on mActivityManager without waiting for
                    // any result.
                    String smsTo = "smsto:" + visitantTelephone;
                    Uri smsToUri = Uri.parse(smsTo);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", "开门请点击:" + url);
                    startActivity(intent);
                    mActivityManager.finishAll();
                    break;
                case R.id.tv_share_cancel:
                    dismissPopupWindow();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分享到微信或 QQ
     *
     * @param share_media
     */
    private void shareWeiXinOrQQ(SHARE_MEDIA share_media) {
        // Keeps only the text before the first 请下载 marker, so "ABC请下载XYZ" becomes "ABC"; an index
        // of 0 or -1 leaves url unchanged. The field itself is rewritten.
        int index = url.indexOf("请下载");
        if (index > 0) {
            url = url.substring(0, index);
        }

        // Sent as a web card with title, description and a bundled square icon as thumbnail; the
        // outcome arrives in umShareListener.
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setDescription(des);
        umWeb.setThumb(new UMImage(this, R.drawable.share_icon_square_corner));
        // 添加分享的图片，可直接添加图片

        new ShareAction(ChooseVisitorEntranceActivity.this).withMedia(umWeb).withText(des)
                .setPlatform(share_media).setCallback(umShareListener).share();
    }


    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a completed share calls finishAll; errors and cancels just show a toast and
            // leave this screen open.
            mActivityManager.finishAll();
            ToastAlone.show(ChooseVisitorEntranceActivity.this, "邀请发送成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastAlone.showToast(ChooseVisitorEntranceActivity.this, "邀请发送失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastAlone.showToast(ChooseVisitorEntranceActivity.this, "取消访客邀请");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which the share library needs in order to
        // report outcomes to umShareListener.
        UMShareAPI.get(ChooseVisitorEntranceActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailure(String from, String msg) {
        // Any presenter failure only closes the progress dialog, with no message shown.
        dismissDialog();
    }

    /**
     * 获取门禁列表成功的回调函数
     *
     * @param minJinListBean
     */
    @Override
    public void getMinJinListSuccess(MinJinListBean minJinListBean) {
        dismissDialog();
        // Cleared first, so a null response or a non-success code leaves the list empty.
        mMinJinBeanList.clear();
        if (minJinListBean != null) {
            if (minJinListBean.getRetCode().equals(HttpConstant.SucCode)) {
                List<MinJinListBean.MinJinBean> minJinBeanList = minJinListBean.getData();
                if (minJinBeanList != null && minJinBeanList.size() > 0) {
                    for (int i = 0; i < minJinBeanList.size(); i++) {
                        // Only entries whose devtype is 0 are shown. For example, devtypes [1,0,0]
                        // keep the second and third entries, and the second becomes the default
                        // selection.
                        if (minJinBeanList.get(i).getDevtype() == 0) {
                            mMinJinBeanList.add(minJinBeanList.get(i));
                        }
                    }
                    if (mMinJinBeanList.size() > 0) {
                        entranceGuardName = mMinJinBeanList.get(0).getName();
                        entranceGuardId = mMinJinBeanList.get(0).getId() + "";
                    }
                }
            }
        }
        // Runs in every case, including when the list was left empty.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取门禁列表失败的回调函数
     */
    @Override
    public void getMinJinListFailed() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 保存成功的回调函数
     * @param saveVisitorBean
     */
    @Override
    public void saveVisitorSuccess(SaveVisitorBean saveVisitorBean) {
        dismissDialog();
        if (saveVisitorBean != null) {
            if (saveVisitorBean.getRetCode().equals(HttpConstant.SucCode)) {
                url = saveVisitorBean.getShareUrl();
                title = "访客邀请";
                des = "查看邀请详情";

                // Dims the window to 0.3 alpha and shows the share popup anchored at the bottom of
                // the decor view; a popup already showing is left as is.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    valueAnimator.setFloatValues(1f, 0.3f);
                    valueAnimator.start();
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }

                Gson gson = new Gson();
                String phoneHistoryJson = SharedPreferenceUtil.getSharedStringData(this, "invitePhoneHistory");
                // With no saved history, the list starts with just this number, named by phoneName
                // or by the default 朋友 label.
                if (TextUtils.isEmpty(phoneHistoryJson)) {
                    phoneHistoryList = new ArrayList<>();
                    if (!TextUtils.isEmpty(phoneName)) {
                        phoneHistoryList.add(visitantTelephone + ";" + phoneName);
                    } else {
                        phoneHistoryList.add(visitantTelephone + ";" + "朋友");
                    }
                } else {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    phoneHistoryList = gson.fromJson(phoneHistoryJson, type);
                    // Drops only the last entry when more than four are stored; with five stored
                    // this leaves four, and a new number prepended below makes five again.
                    if (phoneHistoryList.size() > 4) {
                        phoneHistoryList.remove(phoneHistoryList.size() - 1);
                    }
                    List<String> listNum = new ArrayList<>();
                    List<String> listName = new ArrayList<>();
                    // Normalised so an empty name is compared and stored as the default label.
                    if (TextUtils.isEmpty(phoneName)) {
                        phoneName = "朋友";
                    }
                    for (int i = 0; i < phoneHistoryList.size(); i++) {
                        // Each stored entry must contain a ";", in the form written here, or
                        // index 1 is out of bounds; an empty name after it reads as "".
                        String num = phoneHistoryList.get(i).split(";")[0];
                        String name = phoneHistoryList.get(i).split(";", -1)[1];
                        listNum.add(num);
                        listName.add(name);

                        // Replacements only run for a real name. Example: with stored
                        // ["111;A","222;B"] and 222 invited as C, at i=1 the number matches and
                        // the name differs, so the entry becomes "222;C"; 222 is already in
                        // listNum, so nothing is prepended.
                        if (!"朋友".equals(phoneName)) {
                            //同一个号码保存多个不同昵称
                            if (visitantTelephone.equals(num) && !phoneName.equals(name)) {
                                phoneHistoryList.remove(i);
                                phoneHistoryList.add(i, visitantTelephone + ";" + phoneName);
                            }
                            //多个号码保存同一昵称
                            if (!visitantTelephone.equals(num) && phoneName.equals(name)) {
                                // An entry with another number but the same name is overwritten in
                                // place with the new number; listNum still holds the old number,
                                // so a number not stored before is also prepended below.
                                phoneHistoryList.remove(i);
                                phoneHistoryList.add(i, visitantTelephone + ";" + phoneName);
                            }
                        }
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(visitantTelephone).append(";").append(phoneName);
                    // listNum holds the numbers as read before any in-place replacement, so a
                    // number not stored before goes to the front as the newest entry.
                    if (!listNum.contains(visitantTelephone)) {
                        phoneHistoryList.add(0, stringBuilder.toString());
                    }
                }
                // Both branches end here: Gson serialises the whole list, which replaces the
                // stored JSON.
                String phoneHistory = gson.toJson(phoneHistoryList);
                SharedPreferenceUtil.setSharedStringData(this, "invitePhoneHistory", phoneHistory);
            } else {
                // A non-success code shows the server's retInfo text and leaves the popup closed.
                ToastAlone.showToast(ChooseVisitorEntranceActivity.this, saveVisitorBean.getRetInfo());
            }
        }
    }

    /**
     * 保存失败的回调函数
     */
    @Override
    public void saveVisitorFailed() {
        // Failure of the save request closes the progress dialog and shows a retry toast; the
        // popup is not opened.
        dismissDialog();
        ToastAlone.showToast(ChooseVisitorEntranceActivity.this, "邀请发送失败,请重试");
    }
}
