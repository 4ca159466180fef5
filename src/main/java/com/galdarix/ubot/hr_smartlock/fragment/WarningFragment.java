/*
 * Reuses UnlockFragment's layout, date grouping and receiver lifecycle for warning messages. It
 * changes only the broadcast action it listens for and the static list it reads.
 */
package com.galdarix.ubot.hr_smartlock.fragment;

import com.galdarix.ubot.hr_lock.bean.TwoLockMsglistbean;
import com.galdarix.ubot.utils.UsdkUtil;

import java.util.List;

/**
 * 警告信息：UsdkUtil.MsgList_warning，收到 warningfragment.ui.refresh 广播时刷新
 */
public class WarningFragment extends UnlockFragment {

    @Override
    protected String action() {
        return "warningfragment.ui.refresh";
    }

    @Override
    protected List<TwoLockMsglistbean> messages() {
        return UsdkUtil.MsgList_warning;
    }
}
