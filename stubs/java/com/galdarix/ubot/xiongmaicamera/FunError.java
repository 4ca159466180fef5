/*
 * Stand-in for the Xiongmai camera SDK's error texts (FunError of the vendor's wrapper over the
 * native FunSDK, served by no registry): the one member the ubot screens call.
 */
package com.galdarix.ubot.xiongmaicamera;

public class FunError {

    public static String getErrorStr(int errCode) {
        return errCode == 0 ? "OK" : "FunSDK error " + errCode;
    }
}
