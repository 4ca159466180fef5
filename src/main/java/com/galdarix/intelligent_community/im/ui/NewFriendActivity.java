/*
 * Shows the current user's friend-request history in a vertical list and lets a row open a private
 * chat. initWidget builds the RecyclerView around one shared list that the adapter reads directly.
 * loadData fetches the history from the server and refills that same list, and setListener
 * attaches the row handler, so initWidget must run before the other two. The screen also listens
 * on EventBus and fetches again when an update_list event arrives, registering in initWidget and
 * unregistering in onDestroy.
 */
package com.galdarix.intelligent_community.im.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.FriendHisReturn;
import com.galdarix.intelligent_community.event.NewFriendEvent;
import com.galdarix.intelligent_community.im.adapter.NewFriendAdapter;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.widget.recycleview.DividerItemDecoration;
import com.galdarix.intelligent_community.widget.recycleview.OnItemClickListener;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.orhanobut.logger.Logger;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新的朋友
 */

public class NewFriendActivity extends TitleBarActivity {
    @BindView(R.id.rv_friend_new)
    RecyclerView mNewFriendRv;

    private NewFriendAdapter mFriendAdapter;

    /**
     * Backing list handed to the adapter by reference. It is refilled in place rather than
     * replaced, so the adapter keeps reading the same object.
     */
    private List<FriendHisReturn.AddFriendHistoryBean> mFriendListBeen;

    @Override
    public void initWidget() {
        ButterKnife.bind(this);
        // This registration is matched by the unregister in onDestroy; without it the bus would
        // keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        setTitleBarText("新的朋友");
        mNewFriendRv.setLayoutManager(new LinearLayoutManager(mContext));
        mNewFriendRv.addItemDecoration(new DividerItemDecoration(this,
                1));
        mFriendListBeen = new ArrayList<>();
        mFriendAdapter = new NewFriendAdapter(mContext, mFriendListBeen);
        mNewFriendRv.setAdapter(mFriendAdapter);
    }

    @Override
    public void loadData() {
        ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils.getInstance(mContext).call(apiService.getAddFriendHistory(UserInfoUtil.getUser_id()),
                new BaseSubscriber<FriendHisReturn>(mContext) {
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
                    public void onNext(FriendHisReturn friendHisReturn) {
                        // An empty history leaves the current rows untouched: with three rows
                        // shown and a reply of zero entries, all three stay. Errors are ignored,
                        // so the list also stays as it was.
                        if (friendHisReturn.getAddFriendHistory().size() > 0) {
                            mFriendListBeen.clear();
                            mFriendListBeen.addAll(friendHisReturn.getAddFriendHistory());
                            mFriendAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void setListener() {
        mFriendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Only rows with a non-zero status open a chat, and taps on status 0 rows do
                // nothing. The sender id is concatenated into a string because the chat call takes
                // a string target id.
                if (mFriendListBeen.get(postion).getStatus() != 0) {
                    RongIM.getInstance().startPrivateChat(NewFriendActivity.this, "" + mFriendListBeen.get(postion).getFromUserId(),
                            mFriendListBeen.get(postion).getNickName());
                }
            }

            @Override
            public boolean onItemLongClick(int postion) {
                return false;
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(NewFriendEvent newFriendEvent) {
        // Any message other than update_list is ignored. An update_list message reruns loadData,
        // which clears and refills the list when the reply is non-empty.
        switch (newFriendEvent.getMessage()) {
            case "update_list":
                Logger.d("Update List");
                loadData();
                break;
        }
    }
}
