/*
 * Shows the access points listed in a Yodar AP-list reply, reading each name through
 * WifiBean.getSsid, in the order of the apList handed to setWifiList.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;

import com.galdarix.ubot.bean.YodarApAckBean;

/**
 * Adapter for the access points that the Yodar music host reports (tag "011").
 */
public class YodarWifiListAdapter extends SsidListAdapter<YodarApAckBean.ArgBean.WifiBean> {

    public YodarWifiListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected String ssid(YodarApAckBean.ArgBean.WifiBean item) {
        return item.getSsid();
    }
}
