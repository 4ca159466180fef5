/*
 * Shows the messages of one search result as rows with sender name, avatar and highlighted message
 * text. Rows for the signed-in user are filled straight from the stored profile. Rows for other
 * senders start an asynchronous lookup chosen by the conversation type in mResult: a group member
 * lookup with a server fallback for groups, or a local friend lookup for private chats. A recycled
 * holder can be rebound before a lookup answers, so each callback compares the holder's
 * mBoundMessage with the message it was started for and drops stale answers.
 */
package com.galdarix.intelligent_community.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.BaseAdapter;
import com.galdarix.intelligent_community.bean.Friend;
import com.galdarix.intelligent_community.bean.GetUserInfoBean;
import com.galdarix.intelligent_community.bean.GroupMember;
import com.galdarix.intelligent_community.im.CharacterParser;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.utils.ImageUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SearchConversationResult;

import java.util.List;

public class ChatHistoryAdapter extends BaseAdapter<Message, ChatHistoryAdapter.ViewHolder> {
    /**
     * Its conversation supplies the type that picks the lookup path and the target id passed as
     * the group id to the member lookup.
     */
    private SearchConversationResult mResult;

    public ChatHistoryAdapter(Context context, List<Message> dataList, SearchConversationResult result) {
        super(context, dataList);
        this.mResult = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_his, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The message is stored in the holder and the same reference is captured in the callbacks.
        // A late answer can then tell, by identity, that this holder now shows another row.
        final Message boundMessage = mDataList.get(position);
        holder.mBoundMessage = boundMessage;
        // Own messages need no lookup. equals is called on the sender id, so getSenderUserId must
        // not return null.
        if (mDataList.get(position).getSenderUserId().equals(UserInfoUtil.getUser_id())) {
            holder.mTvChatHisName.setText(UserInfoUtil.getNick_name());
            ImageUtil.bindRoundImg(holder.iv_chat_his_header, UserInfoUtil.getPhoto(), R.drawable.de_default_portrait, R.drawable.de_default_portrait);

            holder.mTvChatHisMessage.setText(CharacterParser.getInstance().getColoredChattingRecord("", mDataList.get(position).getContent()));
        } else {
            if (mResult.getConversation().getConversationType().equals(Conversation.ConversationType.GROUP)) {
                UserInfoManger.getInstance().getGroupMember(mResult.getConversation().getTargetId(), mDataList.get(position).getSenderUserId(), new UserInfoManger.ResultCallback<List<GroupMember>>() {
                    @Override
                    public void onSuccess(List<GroupMember> groupMembers) {
                        if (holder.mBoundMessage != boundMessage) {
                            return;
                        }
                        // Only the first returned member is used. An empty list means the sender
                        // was not found as a group member, so the profile is fetched from the
                        // server instead.
                        if (groupMembers.size() > 0) {
                            holder.mTvChatHisName.setText(groupMembers.get(0).getNickName());
                            ImageUtil.bindRoundImg(holder.iv_chat_his_header, groupMembers.get(0).getUser_path(), R.drawable.de_default_portrait, R.drawable.de_default_portrait);
                        } else {
                            ApiService apiService = RxhttpUtils
                                    .getInstance(mContext)
                                    .create(ApiService.class);

                            // Start, completion and errors are ignored here, so a failed request
                            // leaves the row with the name and avatar it already had.
                            RxhttpUtils.getInstance(mContext)
                                    .call(apiService.getUserInfo(mDataList.get(position).getSenderUserId()), new BaseSubscriber<GetUserInfoBean>(mContext) {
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
                                            // This is checked again because the server reply comes
                                            // after the member lookup, which gives the holder even
                                            // more time to be rebound.
                                            if (holder.mBoundMessage != boundMessage) {
                                                return;
                                            }
                                            holder.mTvChatHisName.setText(getUserInfoBean.getData().getNick_name());
                                            ImageUtil.bindRoundImg(holder.iv_chat_his_header, getUserInfoBean.getData().getPhoto(), R.drawable.de_default_portrait, R.drawable.de_default_portrait);
                                        }
                                    });

                        }
                    }

                    @Override
                    public void onError(String errString) {

                    }
                });
            }

            // A null friend leaves the name and avatar unchanged. Conversation types other than
            // group and private start no lookup at all.
            if (mResult.getConversation().getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                UserInfoManger.getInstance().getFriendByUserId(mDataList.get(position).getSenderUserId(), new UserInfoManger.ResultCallback<Friend>() {
                    @Override
                    public void onSuccess(Friend friend) {
                        if (holder.mBoundMessage != boundMessage) {
                            return;
                        }
                        if (friend != null) {
                            holder.mTvChatHisName.setText(friend.getNickName());
                            ImageUtil.bindRoundImg(holder.iv_chat_his_header, friend.getPath(), R.drawable.de_default_portrait, R.drawable.de_default_portrait);
                        }
                    }

                    @Override
                    public void onError(String errString) {

                    }
                });
            }

            // The text does not depend on the sender lookup, so it is set at once while any lookup
            // is still pending.
            holder.mTvChatHisMessage.setText(CharacterParser.getInstance().getColoredChattingRecord("", mDataList.get(position).getContent()));
        }


    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_chat_his_header)
        ImageView iv_chat_his_header;
        @BindView(R.id.tv_chat_his_name)
        TextView mTvChatHisName;
        @BindView(R.id.tv_chat_his_message)
        TextView mTvChatHisMessage;

        /**
         * Written in onBindViewHolder and read only by the lookup callbacks, to tell whether this
         * holder still shows their message.
         */
        Message mBoundMessage;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
