/*
 * Screen for picking friends for a group. initWidget reads the isAddGroupUser extra, which decides
 * the title and the confirm path, and binds an empty friend list to ContactsAdapter. loadData then
 * fills that same list from UserInfoManger and refreshes the adapter. The confirm button reads the
 * adapter's selection and refuses an empty one with a toast. Otherwise it closes the screen after
 * either setting the result or starting CreateGroupActivity.
 */
package com.galdarix.intelligent_community.im.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.Friend;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.im.adapter.ContactsAdapter;
import com.galdarix.intelligent_community.widget.recycleview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员：从好友中勾选，新建群组时交给 CreateGroupActivity（userIds，以逗号分隔），
 * 添加群成员（isAddGroupUser）时返回 GroupInfoActivity
 */
public class ChooseGroupUserActivity extends TitleBarActivity {
    private RecyclerView mUserRv;
    private List<Friend> mFriends;
    private ContactsAdapter mContactsAdapter;
    private boolean isAddGroupUser;

    @Override
    public void initWidget() {
        // Defaults to false, so an intent without the extra takes the new-group path.
        isAddGroupUser = getIntent().getBooleanExtra("isAddGroupUser", false);
        setTitleBarText(isAddGroupUser ? "添加群成员" : "选择群成员");
        setTitleBarRight("确定");
        mUserRv = (RecyclerView) findViewById(R.id.rv_choose_user);
        mUserRv.setLayoutManager(new LinearLayoutManager(mContext));
        mUserRv.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter is built over this list object, so loadData refills it in place with clear
        // then addAll rather than replacing it; that is what lets notifyDataSetChanged show the
        // new rows.
        mFriends = new ArrayList<>();
        mContactsAdapter = new ContactsAdapter(mContext, mFriends, false);
        mUserRv.setAdapter(mContactsAdapter);
    }

    @Override
    public void loadData() {
        UserInfoManger.getInstance().getAllFriendList(new UserInfoManger.ResultCallback<List<Friend>>() {
            @Override
            public void onSuccess(List<Friend> friends) {
                mFriends.clear();
                mFriends.addAll(friends);
                mContactsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errString) {
            }
        });
    }

    @Override
    public void setListener() {
        setTitleBarRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Friend> selected = mContactsAdapter.getSelectList();
                if (selected.isEmpty()) {
                    showToast("请选择群成员");
                    return;
                }
                if (isAddGroupUser) {
                    setResult(RESULT_OK);
                } else {
                    // Ids keep the selection order; e.g. selecting users a then b gives the extra
                    // "a,b".
                    List<String> ids = new ArrayList<>();
                    for (Friend friend : selected) {
                        ids.add(friend.getUserId());
                    }
                    startActivity(new Intent(mContext, CreateGroupActivity.class).putExtra("userIds", TextUtils.join(",", ids)));
                }
                // Both branches close this screen, so going back from CreateGroupActivity does not
                // return here.
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_choose_group_user;
    }
}
