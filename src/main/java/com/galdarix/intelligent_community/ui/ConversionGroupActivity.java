/*
 * Lists the chat groups held in the local store and opens a group chat when one is tapped.
 * initWidget registers for EventBus events and wires an adapter over the mGroups list; loadData
 * refills that same list from UserInfoManger and notifies the adapter, so the adapter must keep
 * the list reference it was given. The list reloads on every onResume and whenever a
 * "delete_group" event arrives, and the EventBus registration made in initWidget is undone in
 * onDestroy.
 */
package com.galdarix.intelligent_community.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.GroupInfo;
import com.galdarix.intelligent_community.event.GroupEvent;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.im.adapter.GroupAdapter;
import com.galdarix.intelligent_community.im.ui.ChooseGroupUserActivity;
import com.galdarix.intelligent_community.widget.recycleview.DividerItemDecoration;
import com.galdarix.intelligent_community.widget.recycleview.OnItemClickListener;
import com.orhanobut.logger.Logger;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConversionGroupActivity extends TitleBarActivity {

    /**
     * A static reference to the instance that last ran initWidget; nothing in this class clears
     * it.
     */
    public static Activity mActivity;
    @BindView(R.id.rv_chat_group)
    RecyclerView mGroupRv;
    private List<GroupInfo> mGroups;
    private GroupAdapter mGroupAdapter;

    @Override
    public void initWidget() {
        mActivity = this;
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        setTitleBarText("群组");
        setTitleBarRight(R.drawable.ic_action_add);
        setTitleBarRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, ChooseGroupUserActivity.class));
            }
        });

        mGroupRv.setLayoutManager(new LinearLayoutManager(mContext));
        mGroupRv.addItemDecoration(new DividerItemDecoration(this, OrientationHelper.VERTICAL));

        mGroups = new ArrayList<GroupInfo>();
        mGroupAdapter = new GroupAdapter(mContext, mGroups);
        mGroupRv.setAdapter(mGroupAdapter);

    }

    @Override
    public void loadData() {
        // Both callback branches dismiss the dialog, so a failed load still ends the loading
        // spinner.
        showLoadingDialog("正在加载群组数据...");
        UserInfoManger.getInstance().getAllGropFromDb(new UserInfoManger.ResultCallback<List<GroupInfo>>() {
            @Override
            public void onSuccess(List<GroupInfo> groups) {
                Logger.d(groups.size());
                dissmissLoadingDialog();
                // When loads overlap, as onResume and an event can cause, each result just
                // replaces the list contents again.
                mGroups.clear();
                mGroups.addAll(groups);
                mGroupAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errString) {
                Logger.d("erro:" + errString);
                dissmissLoadingDialog();
            }
        });
    }

    @Override
    public void setListener() {
        mGroupAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The group id is turned into a String by concatenation for the chat call; the id
                // and the name both come from the entry at the tapped position.
                RongIM.getInstance().startGroupChat(mContext, mGroups.get(position).getGroupId() + "", mGroups.get(position).getGroupName());

            }

            @Override
            public boolean onItemLongClick(int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chat_group;
    }

    /**
     * 被观察者事件
     */
    @Subscribe
    public void onMessageEvent(GroupEvent event) {
        // Only "delete_group" causes a reload; any other message is ignored.
        switch (event.getMessage()){
            case "delete_group":
                loadData();
                break;

            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while this screen was in the background.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means the destroyed activity no longer gets group
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
