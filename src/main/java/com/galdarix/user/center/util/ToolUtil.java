/*
 * Two unrelated static helpers: one decodes a Base64 picture into a Bitmap and the other finds the
 * device's IPv4 address.
 */
package com.galdarix.user.center.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class ToolUtil {

    /**
     * Decodes a Base64 picture (without its "data:...," prefix); null if it is no picture.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // BitmapFactory returns null rather than throwing when the decoded bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The device's first IPv4 address that is not a loopback one; null if it has none.
     */
    public static String getHostIP() {
        try {
            // Interfaces and addresses are taken in the order the system lists them, and the first
            // match wins. On a device with several networks that is whichever interface comes
            // first, and IPv6 addresses are passed over.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}
