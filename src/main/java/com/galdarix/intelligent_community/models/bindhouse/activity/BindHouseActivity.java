/*
 * Collects a community, a room and an identity, then submits a house-binding request through
 * CommitRoomInfoPresenterImpl. The community comes from saved user info, from
 * NUCommunityChooseActivity's result, or from a local broadcast. The room arrives only by local
 * broadcast after ChooseBuildingActivity is opened, and the identity comes from
 * ChooseIdentityActivity's result. onPause and onResume compare the shown community name, so a
 * changed community discards the room name. A successful commit saves the chosen ids through
 * UserInfoUtil, closes the screen and posts a HomeMessageEvent.
 */
package com.galdarix.intelligent_community.models.bindhouse.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.CommitRoomInfoBean;
import com.galdarix.intelligent_community.constants.IntentExtraData;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.bindhouse.presenter.CommitRoomInfoPresenterImpl;
import com.galdarix.intelligent_community.models.bindhouse.view.CommitRoomInfoView;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：绑定房间
 */
public class BindHouseActivity extends BaseActivity implements View.OnClickListener, CommitRoomInfoView {
    private ImageView mBtn_close;
    private LinearLayout mCommunityView;//选择小区
    private LinearLayout mHouseView;//选择房间号
    private LinearLayout mIdentityView;//选择身份
    private TextView mCommunityNameView;
    private TextView mRoomNameView;
    private TextView mBtn_commit;
    private TextView mIdentityName;
    private TextView mBtn_close_txt;
    /**
     * These are the request codes onActivityResult switches on. The room screen is started without
     * a result and reports back by broadcast instead.
     */
    private static final int REQUEST_CODE_FOR_COMMUNITY_ID = 0;
    private static final int REQUEST_CODE_FOR_IDENTITY = 1;
    /**
     * Selection state read by the click checks and by the commit. The community and room ids are
     * kept as strings even when they arrive as ints.
     */
    private String mCommunityId = null;
    private String mRoomId = null;
    private String mCommunityName = null;
    private String mRoomName = null;
    /**
     * Set from the isShowClose extra. It picks both the enter animation in onCreate and the exit
     * animation in finish, so the two stay paired.
     */
    private boolean isShowClose = false;
    /**
     * Identity code returned by ChooseIdentityActivity. It stays empty until one is chosen, and an
     * empty code blocks the commit.
     */
    private String userType = "";
    private CommitRoomInfoPresenterImpl mCommitRoomInfoPresenter;
    private ProgressHUD mProgressDialog;
    /**
     * Community label captured in onPause and compared in onResume, to detect a change of
     * community while another screen was on top.
     */
    private String mLastCommunity;

    /*
  接收选中的房间号，以及从搜索中选中的小区
   */
    private BroadcastReceiver mLocalBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BROADCAST_ACTION_ROOM_NAME)) {
                String roomName = intent.getStringExtra("roomName");
                // A missing roomId extra yields "0" rather than an empty string, so the identity
                // check still passes. For example, roomId 12 becomes "12".
                mRoomId = "" + intent.getIntExtra("roomId", 0);
                mRoomNameView.setText(roomName);
                mRoomName = roomName;
            } else if (intent.getAction().equals(BROADCAST_ACTION_COMMUNITY_NAME)) {
                // A search pick replaces the community without touching the room; onResume then
                // clears the room name because the label differs.
                mCommunityId = intent.getStringExtra("communityIdFromSearch");
                mCommunityName = intent.getStringExtra("communityNameFromSearch");
                mCommunityNameView.setText(mCommunityName);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowClose = getIntent().getBooleanExtra("isShowClose", false);
        if (isShowClose) {
            overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
        } else {
            overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        }
        setContentView(R.layout.activity_bind_house);

        mCommitRoomInfoPresenter = new CommitRoomInfoPresenterImpl(this);
        mCommitRoomInfoPresenter.attachView(this);

        findViewById();
        initListener();
        // Must run after findViewById because it writes to the community label.
        initSpData();
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadCast, getIntentFilter());
    }

    private void initSpData() {
        String communityName = UserInfoUtil.getCommunityName();
        if (!TextUtils.isEmpty(communityName)) {
            mCommunityName = communityName;
            mCommunityNameView.setText(communityName);
        }
        // The id is taken even when the saved name is empty, so the room picker can open with an
        // id but no name shown.
        mCommunityId = UserInfoUtil.getCommunity_id();
    }

    private void findViewById() {
        mBtn_close = (ImageView) findViewById(R.id.iv_bindHouse_close);
        mBtn_close_txt = (TextView) findViewById(R.id.tv_bindhose_colse);
        mCommunityView = (LinearLayout) findViewById(R.id.ll_bindHouse_community);
        mCommunityNameView = (TextView) findViewById(R.id.tv_bindHouse_communityName);
        mHouseView = (LinearLayout) findViewById(R.id.ll_bindHouse_houseNum);
        mRoomNameView = (TextView) findViewById(R.id.tv_bindHouse_houseNum);
        mIdentityView = (LinearLayout) findViewById(R.id.ll_bindHouse_identity);
        mIdentityName = (TextView) findViewById(R.id.tv_bindHouse_identity);
        mBtn_commit = (TextView) findViewById(R.id.tv_bindHouse_commit);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. finishActivity adds the bind-status
        // event, so back behaves like the close buttons.
        super.onBackPressed();
        finishActivity();
    }

    private void finishActivity() {
        finish();
        // Posted on every exit through back, through either close control, or after a successful
        // commit.
        EventBus.getDefault().post(new HomeMessageEvent("updateBindStatus"));
    }

    private void initListener() {
        mBtn_close.setOnClickListener(this);
        mBtn_close_txt.setOnClickListener(this);
        mCommunityView.setOnClickListener(this);
        mHouseView.setOnClickListener(this);
        mIdentityView.setOnClickListener(this);
        mBtn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_bindhose_colse:
                finishActivity();
                break;
            case R.id.iv_bindHouse_close:
                finishActivity();
                break;
            case R.id.ll_bindHouse_community:
                intent = new Intent(this, NUCommunityChooseActivity.class);
                intent.putExtra("isOpenFromBindHouse", true);
                startActivityForResult(intent, REQUEST_CODE_FOR_COMMUNITY_ID);
                break;
            case R.id.ll_bindHouse_houseNum:
                // Choosing a room needs a community id, because ChooseBuildingActivity loads its
                // buildings by that id.
                if (!TextUtils.isEmpty(mCommunityId)) {
                    intent = new Intent(this, ChooseBuildingActivity.class);
                    intent.putExtra("communityId", mCommunityId);
                    startActivity(intent);
                } else {
                    ToastAlone.showToast(this, "请选择小区");
                }
                break;
            case R.id.ll_bindHouse_identity:
                // Choosing an identity needs both ids, because ChooseIdentityActivity is passed
                // the room and the community.
                if (TextUtils.isEmpty(mCommunityId)) {
                    ToastAlone.showToast(this, "请选择小区");
                } else if (TextUtils.isEmpty(mRoomId)) {
                    ToastAlone.showToast(this, "请选择房间号");
                } else {
                    intent = new Intent(this, ChooseIdentityActivity.class);
                    intent.putExtra(IntentExtraData.roomId, mRoomId);
                    intent.putExtra(IntentExtraData.communityId, mCommunityId);
                    startActivityForResult(intent, REQUEST_CODE_FOR_IDENTITY);
                }
                break;
            case R.id.tv_bindHouse_commit:
                // The commit checks names rather than ids. A room name cleared in onResume
                // therefore forces a new room choice, even though mRoomId keeps its old value.
                if (TextUtils.isEmpty(mCommunityName)) {
                    ToastAlone.showToast(this, "请选择小区");
                } else if (TextUtils.isEmpty(mRoomName)) {
                    ToastAlone.showToast(this, "请选择房间号");
                } else if (TextUtils.isEmpty(userType)) {
                    ToastAlone.showToast(this, "请选择身份");
                } else {
                    // The dialog is dismissed in commitSuccess or commitFailed; onFailure leaves
                    // it showing.
                    mProgressDialog = ProgressHUD.show(this, "", true, false, null);
                    mCommitRoomInfoPresenter.commitRoomInfo(HttpConstant.ANZHUSERVER, "", "",
                            UserInfoUtil.getUser_id(), mRoomId, userType);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String communityName;
        int i;
        String identity;
        if (resultCode == RESULT_OK) {
            // A cancelled chooser or a null result leaves the previous selection unchanged.
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE_FOR_COMMUNITY_ID:
                        communityName = data.getStringExtra("communityName");
                        // The community id comes back as an int; a missing extra gives 0, which is
                        // stored as "0".
                        i = data.getIntExtra("communityId", 0);
                        mCommunityId = String.valueOf(i);
                        mCommunityNameView.setText(communityName);
                        mCommunityName = communityName;
                        break;
                    case REQUEST_CODE_FOR_IDENTITY:
                        identity = data.getStringExtra("identityName");
                        // Switching on a null String throws NullPointerException, so the identity
                        // result must carry identityName.
                        switch (identity) {
                            case "1":
                                i = 0;
                                break;
                            case "2":
                                i = 1;
                                break;
                            default:
                                i = -1;
                                break;
                        }
                        // Codes other than "1" and "2" leave the label unchanged, but they are
                        // still stored as userType below and pass the commit check.
                        switch (i) {
                            case 0:
                                mIdentityName.setText("业主");
                                break;
                            case 1:
                                mIdentityName.setText("家人");
                                break;
                        }
                        userType = identity;
                        break;
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the exit animation that pairs with the enter animation chosen in onCreate.
        if (isShowClose) {
            overridePendingTransition(0, R.anim.activity_close);
        } else {
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLastCommunity = mCommunityNameView.getText().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume mLastCommunity is still null, so the room label always starts as
        // 请选择. Later, onActivityResult and any broadcasts delivered while paused run before this
        // check, so a new community name resets the room.
        if (!mCommunityNameView.getText().toString().equals(mLastCommunity)) {
            mRoomNameView.setText("请选择");
            // Only the name is cleared; mRoomId keeps its old value.
            mRoomName = null;
        }
    }

    //广播
    private static final String BROADCAST_ACTION_ROOM_NAME = "com.galdarix.initroominfo";
    /**
     * Action strings the receiver matches; senders must use exactly these values.
     */
    private static final String BROADCAST_ACTION_COMMUNITY_NAME = "com.galdarix.communityNameFromSearch";

    private IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_ROOM_NAME);
        filter.addAction(BROADCAST_ACTION_COMMUNITY_NAME);
        return filter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadCast);
    }

    @Override
    public void onFailure(String from, String msg) {
        ToastAlone.showToast(this, msg);
    }

    @Override
    public void commitSuccess(CommitRoomInfoBean commitRoomInfoBean) {
        // Dismissed first so that every outcome, including a null bean, clears the dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (commitRoomInfoBean != null) {
            // Ids are saved to user info only when the return code equals HttpConstant.SucCode.
            // Otherwise the server's message is shown and the screen stays open.
            if (commitRoomInfoBean.getRetCode().equals(HttpConstant.SucCode)) {
                UserInfoUtil.setCommunityName(mCommunityName);
                UserInfoUtil.setCommunity_id(mCommunityId);
                UserInfoUtil.setRoom_id(mRoomId);
                // Identity "2" (shown as 家人) gets a toast asking the user to contact the owner for
                // approval. Any other code says to wait for the property office's review.
                if (userType.equals("2")) {
                    ToastAlone.showToast(BindHouseActivity.this, "提交成功，请联系业主审核");
                } else {
                    ToastAlone.showToast(BindHouseActivity.this, "提交成功，请等待物业审核");
                }
                finishActivity();
                // Runs after finishActivity, so the bind-status event is posted before the room
                // status is set to "0".
                UserInfoUtil.setAllRoomStatus("0");
            } else {
                ToastAlone.showToast(BindHouseActivity.this, commitRoomInfoBean.getRetInfo());
            }
        }
    }

    @Override
    public void commitFailed(String response) {
        ToastAlone.showToast(this, response);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
