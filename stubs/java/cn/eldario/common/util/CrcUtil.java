// Stand-in for the smart-plug cloud SDK's digest helper (cn.eldario.common), which no registry
// serves: called members only.
package cn.eldario.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CrcUtil {

    /** MD5 of the UTF-8 text as 32 lower-case hex digits. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
