/*
 * Settings screen for a private chat with one user, identified by the userId intent extra.
 * initWidget fetches that user's profile, shows the avatar and nickname, and keeps the profile in
 * userInfoBean. loadData reads the conversation's pinned and do-not-disturb states into two
 * switches, and setListener writes switch changes back through OperationRong. The search row opens
 * ChatHistoryActivity only once the profile has arrived, and the clear row asks for confirmation
 * before clearing the private chat's messages.
 */
package com.galdarix.intelligent_community.im.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.GetUserInfoBean;
import com.galdarix.intelligent_community.im.OperationRong;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.utils.ImageUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.widget.switchbutton.SwitchButton;
import com.wqd.app.dialog.ShowAlertDialog;
import com.wqd.app.listener.DialogOnClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

public class ChatSettingActivity extends TitleBarActivity {
    @BindView(R.id.tv_friend_name)
            TextView mFriendName;

    @BindView(R.id.iv_friend_header)
            ImageView iv_friend_header ;

    @BindView(R.id.sw_chat_top)
    SwitchButton sw_chat_top;

    @BindView(R.id.sw_chat_notfaction)
    SwitchButton sw_chat_notfaction;

    private String targetId;
    GetUserInfoBean userInfoBean;

    @Override
    public void initWidget() {
        // Binds the annotated views and click handlers, which the rest of initWidget and the later
        // callbacks rely on.
        ButterKnife.bind(this);
        setTitleBarText("用户详情");
        // This can be null when the extra is missing; loadData then skips its lookups, but the
        // profile request below is still sent.
        targetId = getIntent().getStringExtra("userId");
        ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        // The response arrives asynchronously. onStart, onCompleted and onError are empty, so on
        // failure the views keep their layout content and userInfoBean stays null.
        RxhttpUtils.getInstance(mContext).call(apiService.getUserInfo(targetId), new BaseSubscriber<GetUserInfoBean>(mContext) {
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
            public void onNext(GetUserInfoBean GetUserInfoBean) {
                // Storing the profile here is what lets searchMessage proceed.
                userInfoBean =GetUserInfoBean ;
                // Loads the photo as a round image and passes de_default_portrait for both
                // drawable arguments.
                ImageUtil.bindRoundImg(iv_friend_header,GetUserInfoBean.getData().getPhoto(),R.drawable.de_default_portrait,R.drawable.de_default_portrait);
                mFriendName.setText(GetUserInfoBean.getData().getNick_name());
            }
        });

    }

    @Override
    public void loadData() {
        // An empty or null targetId skips both state queries, so the switches keep their layout
        // defaults.
        if(!TextUtils.isEmpty(targetId)){
            RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // A null conversation leaves the pin switch unchanged.
                    if(conversation != null)
                    {
                        if(conversation.isTop())
                        {
                            sw_chat_top.setChecked(true);
                        }else {
                            sw_chat_top.setChecked(false);
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

            // The two requests are independent, and each callback sets only its own switch, so the
            // order in which they finish does not matter.
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // Only DO_NOT_DISTURB turns the switch on; any other status turns it off.
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        sw_chat_notfaction.setChecked(true);
                    } else {
                        sw_chat_notfaction.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    @Override
    public void setListener() {
        // A checked state matches DO_NOT_DISTURB in loadData, so true is passed when the user
        // switches do-not-disturb on.
        sw_chat_notfaction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.PRIVATE, targetId, true);
                } else {
                    OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.PRIVATE, targetId, false);
                }
            }
        });

        sw_chat_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Pins or unpins the private conversation to match the switch.
                if (b) {
                    OperationRong.setConversationTop(mContext,Conversation.ConversationType.PRIVATE, targetId, true);
                } else {
                    OperationRong.setConversationTop(mContext,Conversation.ConversationType.PRIVATE, targetId, false);
                }
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_friend_detail;
    }

    @OnClick(R.id.ll_search_messages)
    public void searchMessage()
    {
        // Nothing happens until the profile request has succeeded; after that only targetId is
        // passed on, not the profile data.
        if(userInfoBean != null)
        {
            Intent searchIntent = new Intent(this, ChatHistoryActivity.class);
            // Builds a minimal result holding just a private conversation for targetId, which
            // supplies the type and target id that ChatHistoryActivity.loadData reads.
            SearchConversationResult result = new SearchConversationResult();
            Conversation conversation = new Conversation();
            conversation.setConversationType(Conversation.ConversationType.PRIVATE);
            conversation.setTargetId(targetId);
            result.setConversation(conversation);
            searchIntent.putExtra("searchConversationResult", result);
            startActivity(searchIntent);
        }
    }

    @OnClick(R.id.ll_clean_friend)
    public void cleanFriend()
    {
        // Only the right button (是) clears messages, and the left button's handler is empty. The
        // dialog is set not to cancel on outside touches.
        new ShowAlertDialog.Builder(this).setTitleText("提示").setContentText("确定清除聊天记录?").setLeftButtonText("否").setLeftButtonTextColor(R.color.colorAccent).setRightButtonText("是").setRightButtonTextColor(R.color.colorAccent).setCanceledOnTouchOutside(false).setOnclickListener(new DialogOnClickListener() {
            @Override
            public void clickLeftButton(View view) {

            }

            @Override
            public void clickRightButton(View view) {
                // Clears the private chat's messages, then reports the outcome in an info dialog
                // whose button handler is empty.
                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ShowDialog.showInfoDialog(ChatSettingActivity.this, "清除聊天记录成功！", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // Shows the text of the library's error code.
                        ShowDialog.showInfoDialog(ChatSettingActivity.this, errorCode.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }
                });
            }
        }).build().show();
    }

}
