/*
 * JNI entry points for LAN search. Start, stop and network change return int codes, as do
 * smlkOpenAck and smlkCloseAck.
 */
package com.galdarix.uhome.search.service;

import com.galdarix.uhome.usdk.base.service.BaseNative;

/**
 * LAN search of the native layer; its notifies come back through BaseNative.callback.
 */
public class SearchNative extends BaseNative {

    public native int searchStart(int flag);

    public native int searchStop(int flag);

    public native int searchNetworkChange(String json);

    public native int smlkOpenAck();

    public native int smlkCloseAck();
}
