// Stand-in for the plug module's progress generator (com.dd.processbutton.util, a vendor addition to
// android-process-button 1.0.4, which does not hold it; no registry serves it): the constructor
// WifiConnectActivity calls.
package com.dd.processbutton.util;

public class SelfControllerProgressGenerator extends LvBaseGenerator {

    public SelfControllerProgressGenerator(OnCompleteListener listener) {
        super(listener);
    }
}
