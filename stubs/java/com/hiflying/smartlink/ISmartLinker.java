// Stand-in for the Hi-Flying SmartLink SDK's linker type (com.hiflying.smartlink, a vendor jar that
// no registry serves): the members UniKongWifiSetActivity calls.
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    /** Sends the Wi-Fi name and password to the modules in SmartLink mode. */
    void start(Context context, String password, String ssid) throws Exception;

    void stop();
}
