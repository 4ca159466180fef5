/*
 * Shows another user's profile and lets the current user add, delete or chat with them. initWidget
 * reads the target user id from the launching intent. loadData then makes up to two server calls:
 * one checks friendship to decide which buttons show, and one loads the profile into the header.
 * The click handlers act on the same userId. The loaded profile is kept in mGetUserInfoBean, and
 * the chat and add-friend handlers do nothing until it has arrived. Deleting a friend also removes
 * the friend locally through UserInfoManger and clears the private conversation held by the RongIM
 * chat client.
 */
package com.galdarix.intelligent_community.im.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.BaseBean;
import com.galdarix.intelligent_community.bean.GetUserInfoBean;
import com.galdarix.intelligent_community.bean.IsFriendReturnBean;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.utils.ImageUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import community.haier.com.base.basenet.HttpConstant;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 用户详情
 */

public class UserDetailActivity extends TitleBarActivity {
    @BindView(R.id.iv_user_avatar)
    ImageView mIvUserAvatar;
    @BindView(R.id.tv_contact_name)
    TextView mTvContactName;
    @BindView(R.id.tv_contact_phone)
    TextView mTvContactPhone;
    @BindView(R.id.contact_below)
    TextView mContactBelow;
    @BindView(R.id.user_online_status)
    TextView mUserOnlineStatus;
    @BindView(R.id.group_info)
    LinearLayout mGroupInfo;
    @BindView(R.id.tv_start_chat)
    TextView mTvStartChat;
    @BindView(R.id.bt_add_friend)
    Button mBtAddFriend;
    @BindView(R.id.btn_delete_friend)
    Button mDeleteFriend;

    /**
     * Null until the profile request succeeds. startChat and addFriend check it before acting.
     */
    private GetUserInfoBean mGetUserInfoBean;
    /**
     * Target user id taken from the userId intent extra. loadData and the three click handlers all
     * use it, so it must be set before loadData runs.
     */
    private String userId;
    /**
     * Read from the isContacts extra, and true when the extra is absent.
     */
    private boolean isContacts = true;

    @Override
    public void initWidget() {
        ButterKnife.bind(this);
        setTitleBarText("用户详情");
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
        }
        if (getIntent().hasExtra("isContacts")) {
            isContacts = getIntent().getBooleanExtra("isContacts", true);
        }
    }

    @Override
    public void loadData() {
        final ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        // Viewing one's own profile hides the delete button and skips the friendship check. The
        // add and chat buttons then keep whatever visibility the layout gives them.
        if (userId.equals(UserInfoUtil.getUser_id())) {
            mDeleteFriend.setVisibility(View.GONE);
        } else {
            RxhttpUtils.getInstance(mContext).call(apiService.isFriend(UserInfoUtil.getUser_id(), userId),
                    new BaseSubscriber<IsFriendReturnBean>(mContext) {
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
                        public void onNext(IsFriendReturnBean isFriendReturnBean) {
                            // Buttons change only when the reply code equals the success code. On
                            // any other code, or on a network error, they stay in the layout's
                            // initial state. A friend gets the delete and chat buttons; a
                            // non-friend gets only the add button.
                            if (isFriendReturnBean.getRetCode().equals(HttpConstant.SucCode)) {
                                if (isFriendReturnBean.getFriend()) {
                                    mBtAddFriend.setVisibility(View.GONE);
                                    mDeleteFriend.setVisibility(View.VISIBLE);
                                    mTvStartChat.setVisibility(View.VISIBLE);
                                } else {
                                    mBtAddFriend.setVisibility(View.VISIBLE);
                                    mDeleteFriend.setVisibility(View.GONE);
                                    mTvStartChat.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }

        // Runs for every user, including oneself, and does not wait for the friendship request, so
        // the two replies may arrive in either order.
        RxhttpUtils.getInstance(mContext).call(apiService.getUserInfo(userId),
                new BaseSubscriber<GetUserInfoBean>(mContext) {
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
                        // Stored before the views are filled, so the chat and add handlers can
                        // proceed from this point on.
                        mGetUserInfoBean = getUserInfoBean;
                        mTvContactName.setText(getUserInfoBean.getData().getNick_name());
                        mTvContactPhone.setText("手机号:" + getUserInfoBean.getData().getMobile());
                        ImageUtil.bindRoundImg(mIvUserAvatar, getUserInfoBean.getData().getPhoto(),
                                R.drawable.de_default_portrait, R.drawable.de_default_portrait);
                    }
                });
    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_detail;
    }

    @OnClick(R.id.btn_delete_friend)
    public void deleteFriend() {
        // Nothing happens until the right-hand confirm button is pressed. The left-hand cancel
        // button does nothing.
        ShowDialog.showConfirmDialog(this, "删除好友", "确定要删除该好友吗?", "取消", "确定", new OnDialogConfirmClickListener() {
            @Override
            public void clickLeft() {

            }

            @Override
            public void clickRight() {
                // The loading dialog is closed in onNext and in onError, one of which ends each
                // request.
                showLoadingDialog("正在删除好友...");
                ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
                RxhttpUtils.getInstance(mContext).call(apiService.deleteFriend(UserInfoUtil.getUser_id(), userId),
                        new BaseSubscriber<BaseBean>(mContext) {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                dissmissLoadingDialog();
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                dissmissLoadingDialog();
                                if (baseBean.getRetCode().equals(HttpConstant.SucCode)) {
                                    // After the server confirms, the friend is also removed
                                    // locally. A result of 0 from that callback counts as success,
                                    // shows a toast and closes the screen. Any other value shows a
                                    // retry message and keeps the screen open.
                                    UserInfoManger.getInstance().deleteFriendById(userId, new UserInfoManger.ResultCallback<Integer>() {
                                        @Override
                                        public void onSuccess(Integer integer) {
                                            if (integer == 0) {
                                                showToast("删除好友成功");
                                                finish();
                                            } else {
                                                showToast("删除好友失败,请重新尝试");
                                            }
                                        }

                                        @Override
                                        public void onError(String errString) {
                                        }
                                    });
                                    // Runs alongside the local removal without waiting for it.
                                    // Once the private conversation is fetched, its messages are
                                    // cleared, and only after the clear succeeds is the
                                    // conversation itself removed. An error at either step ends
                                    // the chain silently.
                                    RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Conversation>() {
                                        @Override
                                        public void onSuccess(Conversation conversation) {
                                            RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean aBoolean) {
                                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, userId, null);
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });

                                } else {
                                    // When the server rejects the deletion, its message is shown.
                                    // The local entry is still removed, and the screen closes when
                                    // that removal reports success, whatever value it returns.
                                    showToast(baseBean.getRetInfo());
                                    UserInfoManger.getInstance().deleteFriendById(userId, new UserInfoManger.ResultCallback<Integer>() {
                                        @Override
                                        public void onSuccess(Integer integer) {
                                            finish();
                                        }

                                        @Override
                                        public void onError(String errString) {

                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    @OnClick(R.id.tv_start_chat)
    public void startChat() {
        // Ignored until the profile has loaded, since the chat title comes from the profile's
        // nickname.
        if (mGetUserInfoBean != null) {
            RongIM.getInstance().startPrivateChat(this, "" + userId,
                    mGetUserInfoBean.getData().getNick_name());
        }
    }

    @OnClick(R.id.bt_add_friend)
    public void addFriend() {
        // Same readiness check as startChat, although the request itself needs only the two ids.
        // The server's message is shown for both outcomes, and the screen closes only on the
        // success code. Network errors are ignored.
        if (mGetUserInfoBean != null) {
            ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
            RxhttpUtils.getInstance(mContext).call(apiService.requestAddFriend(UserInfoUtil.getUser_id(), userId),
                    new BaseSubscriber<BaseBean>(mContext) {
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
                        public void onNext(BaseBean returnDataBean) {
                            if (returnDataBean.getRetCode().equals(HttpConstant.SucCode)) {
                                showToast(returnDataBean.getRetInfo());
                                finish();
                            } else {
                                showToast(returnDataBean.getRetInfo());
                            }
                        }
                    });
        }
    }
}
