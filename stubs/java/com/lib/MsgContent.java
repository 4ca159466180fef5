// Stand-in for the XiongMai FunSDK's message payload (com.lib, the vendor's native SDK jar, which
// no registry serves): the fields its readers (ubot HomeFragment) log.
package com.lib;

public class MsgContent {

    public int sender;
    public int seq;
    public String str;
    public int arg3;
    public byte[] pData;
}
