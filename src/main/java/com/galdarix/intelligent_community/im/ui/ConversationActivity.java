/*
 * Chat screen for one conversation, whose target id, conversation type and title are read from the
 * launching Intent's data Uri. Group chats get a group-info button and a title looked up by group
 * id. They also fill the member caches and register a members provider that RongIM calls for
 * @-mentions. That provider stores RongIM's callback in mMentionMemberCallback, and
 * getGroupMembersForMention answers it later when the member list arrives. Private, public-service
 * and discussion chats get a user-info button and take their title from the Uri. EventBus
 * registration in initWidget is paired with unregistration in onDestroy, and a "rename" event or
 * each resume refreshes a group's title.
 */
package com.galdarix.intelligent_community.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.GroupInfo;
import com.galdarix.intelligent_community.bean.GroupMember;
import com.galdarix.intelligent_community.event.ConversationEvent;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.orhanobut.logger.Logger;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 当前聊天的界面
 */
public class ConversationActivity extends TitleBarActivity {
    private String title;
    /**
     * Group id for group chats and user id for the other types; it is passed on as the "groupId"
     * or "userId" extra.
     */
    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    /**
     * Assigned the most recently initialized instance in initWidget, so it refers to whichever
     * ConversationActivity ran initWidget last.
     */
    public static Activity mActivity;
    /**
     * Set each time RongIM asks the provider for members; the async member lookup replies through
     * whichever callback is stored here when it finishes.
     */
    private RongIM.IGroupMemberCallback mMentionMemberCallback ;

    @Override
    public int bindLayout() {
        return R.layout.activity_conversation;
    }

    @Override
    public void initWidget() {
        mActivity = this;
        EventBus.getDefault().register(this);

        // Expects a Uri whose last path segment is a conversation type and whose query holds
        // targetId and title; a missing query parameter yields null.
        mTargetId = getIntent().getData().getQueryParameter("targetId");
        // Upper-casing with Locale.ROOT turns a segment such as "group" into the enum name "GROUP"
        // whatever the device locale. A segment matching no constant makes valueOf throw
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.ROOT));
        title = getIntent().getData().getQueryParameter("title");

        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            setTitleBarRightVisibility(View.VISIBLE);
            setTitleBarRight(R.drawable.ic_chat_group);
            setTitleBarRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, GroupInfoActivity.class).putExtra("groupId", mTargetId));
                }
            });
            // The group title is filled in by the async callback, not from the Uri's title
            // parameter that the other branch uses.
            updateGroupTitle();
            //把群成员信息添加到缓存中
            UserInfoManger.getInstance().getGroupMembers(mTargetId);
            RongUserInfoManager.getInstance().getGroupInfo(mTargetId);
            //为@功能提供群成员
            RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
                @Override
                public void getGroupMembers(String s, final RongIM.IGroupMemberCallback iGroupMemberCallback) {
                    mMentionMemberCallback=iGroupMemberCallback;
                    getGroupMembersForMention();
                }
            });
        } else if(mConversationType.equals(Conversation.ConversationType.PRIVATE)
                |mConversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)
                |mConversationType.equals(Conversation.ConversationType.DISCUSSION)){
            setTitleBarRightVisibility(View.VISIBLE);
            setTitleBarRight(R.drawable.ic_user_info);
            setTitleBarRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, ChatSettingActivity.class).putExtra("userId", mTargetId));
                }
            });
            //把用户信息添加到缓存中
            Logger.d(mTargetId);
            // Asks RongIM's user-info cache for the target so name and portrait can show in the
            // message list.
            RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            setTitleBarText(title);
        } else {
            // Any other conversation type gets no right-hand button.
            setTitleBarRightVisibility(View.GONE);
        }
    }

    /**
     * 群聊标题
     */
    private void updateGroupTitle() {
        // Runs from initWidget, onResume and the "rename" event. The title changes only when a
        // group comes back with a non-empty name. Errors are ignored, so the previous title stays.
        UserInfoManger.getInstance().getGroupById(mTargetId, new UserInfoManger.ResultCallback<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo groupInfo) {
                Logger.d(groupInfo.getGroupPortrait());
                if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getGroupName())) {
                    setGroupTitleText(groupInfo.getGroupName());
                }
            }

            @Override
            public void onError(String errString) {

            }
        });
    }
    /**
     * 异步获取群成员，为@提供数据源
     */
    private void getGroupMembersForMention() {
        // Each non-null GroupMember becomes a UserInfo of user id, nickname and parsed portrait
        // Uri. That UserInfo is pushed into RongIM's user cache and added to the result in member
        // order. On error the stored callback gets null instead of a list.
        UserInfoManger.getInstance().getGroupMembers(mTargetId, new UserInfoManger.ResultCallback<List<GroupMember>>() {
            @Override
            public void onSuccess(List<GroupMember> groupMembers) {
                Logger.d("group" + groupMembers.size());
                List<UserInfo> userInfos = new ArrayList<>();
                if (groupMembers != null) {
                    for (GroupMember member : groupMembers) {
                        if (member != null) {
                            UserInfo userInfo = new UserInfo(member.getUserId(), member.getNickName(), Uri.parse(member.getUser_path()));
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                            userInfos.add(userInfo);
                            //把群成员信息添加到缓存中
                            RongUserInfoManager.getInstance().getGroupUserInfo(mTargetId, member.getUserId());
                        }
                    }
                }
                mMentionMemberCallback.onGetGroupMembersResult(userInfos);
            }

            @Override
            public void onError(String errString) {
                mMentionMemberCallback.onGetGroupMembersResult(null);
            }
        });
    }
    @Override
    public void loadData() {

    }


    @Override
    public void setListener() {

    }

    @Subscribe
    public void onMessageEvent(ConversationEvent conversationEvent) {
        // Only "rename" has an effect, by re-reading the group title; every other message falls
        // through with no action.
        switch (conversationEvent.getMessage()) {
            case "rename":
                updateGroupTitle();
                Logger.d("rename");
                break;
            case "delete_group":
                break;
            default:
                break;
        }
    }
    /**
     * Public so the title can also be set from outside the activity, beyond updateGroupTitle.
     */
    public void setGroupTitleText(String title) {
        setTitleBarText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Depends on mConversationType having been set by initWidget before the first resume. It
        // refreshes the title when the screen comes back into view, for example after group info
        // was edited.
        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            updateGroupTitle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the provider stops RongIM from keeping a provider that refers to this destroyed
        // activity.
        RongIM.getInstance().setGroupMembersProvider(null);
        EventBus.getDefault().unregister(this);
    }
}
