// Stand-in for the Hi-Flying SmartLink SDK's v7 linker (com.hiflying.smartlink, a vendor jar that no
// registry serves; the real one sends the Wi-Fi by multicast). It links the simulated modules the
// same way as the v3 stand-in.
package com.hiflying.smartlink.v7;

import com.hiflying.smartlink.v3.SnifferSmartLinker;

public class MulticastSmartLinker extends SnifferSmartLinker {

    private static MulticastSmartLinker instance;

    private MulticastSmartLinker() {
    }

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }
}
