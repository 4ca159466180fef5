/*
 * Shows open-door messages as an expandable list grouped by date and rebuilds it whenever its
 * refresh broadcast arrives. The receiver is registered when the view is created and unregistered
 * when it is destroyed, so refreshes only reach a live view. action() and messages() are the two
 * hooks a subclass overrides to reuse the same screen for another message list.
 */
package com.galdarix.ubot.hr_smartlock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.LogBean;
import com.galdarix.ubot.hr_lock.bean.TwoLockMsglistbean;
import com.galdarix.ubot.hr_smartlock.adapter.LogListAdapter;
import com.galdarix.ubot.utils.UsdkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开锁记录：UsdkUtil.MsgList_opendoor 按日期分组显示，收到 unlockfragment.ui.refresh 广播时刷新
 */
public class UnlockFragment extends Fragment {
    private ExpandableListView elvLog;
    private List<LogBean> logs = new ArrayList<>();
    private LogListAdapter adapter;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    /**
     * Broadcast action that triggers refresh; subclasses return their own.
     */
    protected String action() {
        return "unlockfragment.ui.refresh";
    }

    protected List<TwoLockMsglistbean> messages() {
        return UsdkUtil.MsgList_opendoor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_log, container, false);
        elvLog = (ExpandableListView) view.findViewById(R.id.elv_log);
        // The adapter must exist before refresh runs, since refresh notifies it.
        adapter = new LogListAdapter(getActivity(), logs);
        elvLog.setAdapter(adapter);
        getActivity().registerReceiver(receiver, new IntentFilter(action()));
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * 时间戳 "日期 时间"：同一日期一组，每条为 "时间&标题%类型"
     */
    private void refresh() {
        // Groups are formed only from consecutive messages with equal dates, so a date that
        // reappears after another date starts a new group.
        logs.clear();
        List<TwoLockMsglistbean> list = messages();
        for (int i = 0; list != null && i < list.size(); i++) {
            TwoLockMsglistbean msg = list.get(i);
            // A null timestamp becomes an empty date with an empty time. Example: "D1 08:30"
            // splits at the first space into date "D1" and time "08:30", while a stamp with no
            // space is all date.
            String stamp = msg.getTimestamp() == null ? "" : msg.getTimestamp().trim();
            int space = stamp.indexOf(' ');
            String date = space < 0 ? stamp : stamp.substring(0, space);
            String time = space < 0 ? "" : stamp.substring(space + 1);
            if (logs.isEmpty() || !date.equals(logs.get(logs.size() - 1).getDate())) {
                LogBean bean = new LogBean();
                bean.setDate(date);
                bean.setChildrenList1(new ArrayList<String>());
                logs.add(bean);
            }
            // Each child entry packs time, title and type, for example "08:30&Open%1".
            logs.get(logs.size() - 1).getChildrenList1().add(time + "&" + msg.getTitlename() + "%" + msg.getMessagetype());
        }
        adapter.notifyDataSetChanged();
        // Expands every group after the data change, so all entries show without tapping.
        for (int i = 0; i < logs.size(); i++) {
            elvLog.expandGroup(i);
        }
    }
}
