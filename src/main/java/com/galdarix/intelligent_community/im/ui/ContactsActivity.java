/*
 * Contact list screen. loadData runs two independent requests. UserInfoManger supplies the
 * friends, which are placed after three placeholder Friend rows. An HTTP call to
 * getAddFriendHistory counts the entries with status 0 and stores the count in the static fields
 * that ContactsAdapter reads. Either answer can arrive first and each one just refreshes the
 * adapter, so the count can be shown before the friend rows exist. Clicks are routed by position,
 * which depends on the three placeholders always taking rows 0 to 2.
 */
package com.galdarix.intelligent_community.im.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.Friend;
import com.galdarix.intelligent_community.bean.FriendHisReturn;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.im.adapter.ContactsAdapter;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.ui.ConversionGroupActivity;
import com.galdarix.intelligent_community.ui.SearchFriendActivity;
import com.galdarix.intelligent_community.widget.recycleview.DividerItemDecoration;
import com.galdarix.intelligent_community.widget.recycleview.OnItemClickListener;
import com.galdarix.lib.login.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：前三行为添加好友、新的朋友（待处理请求数）、群组，其后为好友
 */
public class ContactsActivity extends TitleBarActivity {
    /** 有待处理的好友请求时为 true，ContactsAdapter 据此在“新的朋友”上画出请求数 */
    public static boolean isHaveNewFriend;
    /**
     * Count of status-0 entries from the last getAddFriendHistory answer. It is static, so it
     * outlives this screen and keeps its value until the next answer replaces it.
     */
    public static int newFriendNum;

    private RecyclerView mContactsRv;
    private List<Friend> mFriends;
    private ContactsAdapter mContactsAdapter;

    @Override
    public void initWidget() {
        setTitleBarText("通讯录");
        mContactsRv = (RecyclerView) findViewById(R.id.rv_contacts);
        mContactsRv.setLayoutManager(new LinearLayoutManager(mContext));
        mContactsRv.addItemDecoration(new DividerItemDecoration(this, 1));
        mFriends = new ArrayList<>();
        // Built over mFriends, which loadData refills in place so the adapter sees the new rows.
        mContactsAdapter = new ContactsAdapter(mContext, mFriends);
        mContactsRv.setAdapter(mContactsAdapter);
    }

    @Override
    public void loadData() {
        UserInfoManger.getInstance().getAllFriendList(new UserInfoManger.ResultCallback<List<Friend>>() {
            @Override
            public void onSuccess(List<Friend> friends) {
                mFriends.clear();
                // After the clear the three placeholders are added again on every successful load,
                // so they always sit at positions 0 to 2 and real friends start at position 3.
                mFriends.add(new Friend("", "添加好友", "", ""));
                mFriends.add(new Friend("", "新的朋友", "", ""));
                mFriends.add(new Friend("", "群组", "", ""));
                mFriends.addAll(friends);
                mContactsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errString) {
            }
        });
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
                        // Entries with status 0 are counted; e.g. statuses 0, 1, 0 give
                        // newFriendNum 2 and isHaveNewFriend true.
                        int pending = 0;
                        // A null history leaves the count at 0, which also clears the flag.
                        if (friendHisReturn.getAddFriendHistory() != null) {
                            for (FriendHisReturn.AddFriendHistoryBean bean : friendHisReturn.getAddFriendHistory()) {
                                if (bean.getStatus() == 0) {
                                    pending++;
                                }
                            }
                        }
                        newFriendNum = pending;
                        isHaveNewFriend = pending > 0;
                        mContactsAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void setListener() {
        mContactsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    startActivity(new Intent(mContext, SearchFriendActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(mContext, NewFriendActivity.class));
                } else if (position == 2) {
                    startActivity(new Intent(mContext, ConversionGroupActivity.class));
                } else {
                    // Because the placeholders hold rows 0 to 2, position indexes mFriends
                    // directly. The friend's userId and isContacts true are passed to the detail
                    // screen.
                    startActivity(new Intent(mContext, UserDetailActivity.class)
                            .putExtra("userId", mFriends.get(position).getUserId()).putExtra("isContacts", true));
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_contacts;
    }
}
