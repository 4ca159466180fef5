/*
 * Binds Android Wi-Fi scan results to the shared SSID row, taking each name from the SSID field of
 * ScanResult.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;

/**
 * Adapter for the scanned Wi-Fi access points.
 */
public class WifiListAdapter extends SsidListAdapter<ScanResult> {

    public WifiListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected String ssid(ScanResult item) {
        return item.SSID;
    }
}
