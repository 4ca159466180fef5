// Stand-in for the Hi-Flying SmartLink SDK's callback (com.hiflying.smartlink, a vendor jar that no
// registry serves): the members UniKongWifiSetActivity implements.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {

    /** A module took the Wi-Fi and is on the network. */
    void onLinked(SmartLinkedModule module);

    /** Linking finished. */
    void onCompleted();

    /** No module linked within the linker's time. */
    void onTimeOut();
}
