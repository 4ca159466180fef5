package com.galdarix.host;

import java.io.IOException;

/**
 * Starts the three CCTV stand-ins once per class loader (media relay, control server, master
 * controller, all on 127.0.0.1) and points the setting host.cctv_master at the master controller.
 */
public final class CctvStandIns {

    public static CctvMediaRelay relay;
    public static CctvControlServer control;
    public static CctvMasterServer master;

    private CctvStandIns() {
    }

    public static synchronized void start() throws IOException {
        if (master == null) {
            relay = new CctvMediaRelay();
            control = new CctvControlServer(relay);
            master = new CctvMasterServer(control.port());
        }
        System.setProperty("host.cctv_master", master.url());
    }
}
