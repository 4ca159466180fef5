/*
 * Lists friend requests and lets the user accept pending ones. Each row shows the requester's
 * name, a fixed request message and the avatar. A status of 0 turns the state view into a button
 * that opens a confirm dialog, and confirming calls confirmAddFriend with the signed-in user and
 * the requester. On a successful reply the adapter shows the server message, posts a
 * NewFriendEvent and stores the new friend through UserInfoManger.
 */
package com.galdarix.intelligent_community.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.galdarix.intelligent_community.bean.AddFriendBean;
import com.galdarix.intelligent_community.bean.Friend;
import com.galdarix.intelligent_community.bean.FriendHisReturn;
import com.galdarix.intelligent_community.event.NewFriendEvent;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.utils.ImageUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.widget.ShowToast;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import community.haier.com.base.basenet.HttpConstant;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewFriendAdapter extends BaseAdapter<FriendHisReturn.AddFriendHistoryBean, NewFriendAdapter.ViewHolder> {

    public NewFriendAdapter(Context context, List<FriendHisReturn.AddFriendHistoryBean> dataList) {
        super(context, dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Name and avatar come from the request bean; the message line is the same fixed text for
        // every row.
        holder.mTvShipName.setText(mDataList.get(position).getNickName());
        holder.mTvShipMessage.setText("请求添加你为好友");
        // Only status 0 is treated as pending; every other value shows the accepted label.
        if (mDataList.get(position).getStatus() == 0) {
            holder.mTvShipState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_theme_corner_5));
            holder.mTvShipState.setText("同意");
            holder.mTvShipState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mContext is cast to Activity for the dialog, so the adapter must be created
                    // with an Activity or the click throws ClassCastException.
                    ShowDialog.showConfirmDialog((Activity) mContext, "添加好友", mDataList.get(position).getNickName() + "请求添加你为好友", "取消", "确认", new OnDialogConfirmClickListener() {
                        @Override
                        public void clickLeft() {

                        }

                        @Override
                        public void clickRight() {
                            // The requester id goes through String.valueOf because
                            // confirmAddFriend takes both ids as strings.
                            confirmAddFriend(UserInfoUtil.getUser_id(), String.valueOf(mDataList.get(position).getFromUserId()));
                        }
                    });
                }
            });
        } else {
            // Background, text colour and listener are set here because holders are recycled.
            // Clearing the listener stops an accepted row from reacting to a click handler left by
            // a pending row shown earlier.
            holder.mTvShipState.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
            holder.mTvShipState.setTextColor(ContextCompat.getColor(mContext, R.color.text_default));
            holder.mTvShipState.setText("已添加");
            holder.mTvShipState.setOnClickListener(null);
        }
        ImageUtil.bindRoundImg(holder.mIvNewHeader, mDataList.get(position).getPath(), R.drawable.de_default_portrait, R.drawable.de_default_portrait);
    }


    /**
     * Sends the accept request for friendUserId on behalf of ownUserId. Start, completion and
     * network errors are ignored, so only a reply that reaches onNext gives the user feedback.
     */
    public void confirmAddFriend(String ownUserId, String friendUserId) {
        ApiService apiService = RxhttpUtils
                .getInstance(mContext)
                .create(ApiService.class);

        RxhttpUtils.getInstance(mContext)
                .call(apiService.addFriend(ownUserId, friendUserId), new BaseSubscriber<AddFriendBean>(mContext) {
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
                    public void onNext(AddFriendBean addFriendBean) {
                        // Success is judged only by the return code matching HttpConstant.SucCode.
                        // In both cases the server's retInfo text is shown as a toast.
                        if (addFriendBean.getRetCode().equals(HttpConstant.SucCode)) {
                            ShowToast.shortToast(addFriendBean.getRetInfo());
                            // The event is posted before the local insert, and this adapter's own
                            // list is not changed here.
                            EventBus.getDefault().post(new NewFriendEvent("update_list"));
                            // Only the first entry of the returned friend info is stored, so a
                            // successful reply must carry at least one entry. The insert result is
                            // ignored.
                            UserInfoManger.getInstance().insertFriend(new Friend(addFriendBean.getFriendInfo().get(0).getUserId(),
                                    addFriendBean.getFriendInfo().get(0).getNickName(),
                                    addFriendBean.getFriendInfo().get(0).getMobile(),
                                    addFriendBean.getFriendInfo().get(0).getPath()),
                                    new UserInfoManger.ResultCallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {

                                        }

                                        @Override
                                        public void onError(String errString) {

                                        }
                                    });
                        } else {
                            ShowToast.shortToast(addFriendBean.getRetInfo());
                        }
                    }
                });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_new_header)
        ImageView mIvNewHeader;
        @BindView(R.id.tv_ship_name)
        TextView mTvShipName;
        @BindView(R.id.tv_ship_message)
        TextView mTvShipMessage;
        @BindView(R.id.tv_ship_state)
        TextView mTvShipState;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
